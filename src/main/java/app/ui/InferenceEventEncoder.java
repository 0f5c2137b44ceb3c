package app.ui;

import app.support.ChainBuilder;

import java.io.IOException;
import java.util.HashMap;

public final class InferenceEventEncoder implements A3.d_2 {

    public static final A3.c_2 logEventKeyDescriptor;
    public static final A3.c_2 eventCountDescriptor;
    public static final A3.c_2 inferenceDurationStatsDescriptor;
    public static final InferenceEventEncoder INSTANCE;

    /**
     * Writes the three fields under tags 1, 2 and 3, in that order.
     */
    @Override
    public final void a(Object obj, Object obj2) throws IOException {
        InferenceEvent inferenceEvent = (InferenceEvent) obj;
        A3.e_2 chainContext = (A3.e_2) obj2;
        ErrorEvent errorEvent = inferenceEvent.logEventKey;
        chainContext.a(logEventKeyDescriptor, errorEvent);
        chainContext.a(eventCountDescriptor, inferenceEvent.eventCount);
        chainContext.a(inferenceDurationStatsDescriptor, inferenceEvent.inferenceDurationStats);
    }

    static {
        // The tag numbers fix each field's identity in the output; renumbering changes the encoded
        // form.
        ChainTargetTag tag = new ChainTargetTag(1);
        HashMap mapOf = ChainBuilder.mapOf(ChainTarget.class, tag);
        logEventKeyDescriptor = new A3.c_2("logEventKey", ChainBuilder.toProperties(mapOf));
        ChainTargetTag tag2 = new ChainTargetTag(2);
        HashMap mapOf2 = ChainBuilder.mapOf(ChainTarget.class, tag2);
        eventCountDescriptor = new A3.c_2("eventCount", ChainBuilder.toProperties(mapOf2));
        ChainTargetTag tag3 = new ChainTargetTag(3);
        HashMap mapOf3 = ChainBuilder.mapOf(ChainTarget.class, tag3);
        inferenceDurationStatsDescriptor = new A3.c_2("inferenceDurationStats", ChainBuilder.toProperties(mapOf3));
        // INSTANCE is created last, so the descriptors already exist whenever it can be used.
        INSTANCE = new InferenceEventEncoder();
    }
}
