/*
 * Writes an InferenceEvent into a ChainContext as three tagged fields. The static block builds
 * descriptors for logEventKey, eventCount and inferenceDurationStats with ChainTargetTag 1, 2 and
 * 3, then creates the shared INSTANCE. handle calls encodeObject for each field in that order.
 */
package app.ui;

import chain.ChainHandler;
import app.encoding.ChainContext;
import app.encoding.FieldDescriptor;
import app.support.ChainBuilder;

import java.io.IOException;
import java.util.HashMap;

public final class InferenceEventEncoder implements ChainHandler {

    public static final FieldDescriptor logEventKeyDescriptor;
    public static final FieldDescriptor eventCountDescriptor;
    public static final FieldDescriptor inferenceDurationStatsDescriptor;
    public static final InferenceEventEncoder INSTANCE;

    @Override
    public final void handle(Object obj, Object obj2) throws IOException {
        // The casts fail with ClassCastException for other argument types. An IOException from any
        // encodeObject call stops the remaining fields.
        InferenceEvent inferenceEvent = (InferenceEvent) obj;
        ChainContext chainContext = (ChainContext) obj2;
        // logEventKey is typed as an ErrorEvent and goes to encodeObject as a plain object, so the
        // context decides how it is nested.
        ErrorEvent errorEvent = inferenceEvent.logEventKey;
        chainContext.encodeObject(logEventKeyDescriptor, errorEvent);
        chainContext.encodeObject(eventCountDescriptor, inferenceEvent.eventCount);
        chainContext.encodeObject(inferenceDurationStatsDescriptor, inferenceEvent.inferenceDurationStats);
    }

    static {
        // Tag numbers follow field order. Each descriptor wraps its own ChainTarget.class map
        // through ChainBuilder.toProperties.
        ChainTargetTag tag = new ChainTargetTag(1);
        HashMap mapOf = ChainBuilder.mapOf(ChainTarget.class, tag);
        logEventKeyDescriptor = new FieldDescriptor("logEventKey", ChainBuilder.toProperties(mapOf));
        ChainTargetTag tag2 = new ChainTargetTag(2);
        HashMap mapOf2 = ChainBuilder.mapOf(ChainTarget.class, tag2);
        eventCountDescriptor = new FieldDescriptor("eventCount", ChainBuilder.toProperties(mapOf2));
        ChainTargetTag tag3 = new ChainTargetTag(3);
        HashMap mapOf3 = ChainBuilder.mapOf(ChainTarget.class, tag3);
        inferenceDurationStatsDescriptor = new FieldDescriptor("inferenceDurationStats", ChainBuilder.toProperties(mapOf3));
        INSTANCE = new InferenceEventEncoder();
    }
}
