/*
 * Writes an ErrorEvent into a ChainContext as four tagged fields. The static block builds one
 * FieldDescriptor per field, each carrying a ChainTargetTag numbered 1 to 4 in field order, and
 * then creates the shared INSTANCE. handle casts its two arguments and calls encodeObject once per
 * descriptor in that same order.
 */
package app.ui;

import chain.ChainHandler;
import app.encoding.ChainContext;
import app.encoding.FieldDescriptor;
import app.support.ChainBuilder;

import java.io.IOException;
import java.util.HashMap;

public final class ErrorEventEncoder implements ChainHandler {
    public static final ErrorEventEncoder INSTANCE;

    public static final FieldDescriptor errorCodeDescriptor;
    public static final FieldDescriptor isColdCallDescriptor;
    public static final FieldDescriptor imageInfoDescriptor;
    public static final FieldDescriptor detectorOptionsDescriptor;

    @Override
    public final void handle(Object obj, Object obj2) throws IOException {
        // The casts fail with ClassCastException unless obj is an ErrorEvent and obj2 a
        // ChainContext. An IOException from any encodeObject call propagates and skips the fields
        // after it.
        ErrorEvent errorEvent = (ErrorEvent) obj;
        ChainContext chainContext = (ChainContext) obj2;
        ErrorCode errorCode = errorEvent.errorCode;
        chainContext.encodeObject(errorCodeDescriptor, errorCode);
        chainContext.encodeObject(isColdCallDescriptor, errorEvent.isColdCall);
        // imageInfo is always written with a null value, whatever the event holds.
        chainContext.encodeObject(imageInfoDescriptor, null);
        chainContext.encodeObject(detectorOptionsDescriptor, errorEvent.detectorOptions);
    }

    static {
        // Tag numbers are positional: errorCode 1, isColdCall 2, imageInfo 3, detectorOptions 4.
        // Each descriptor gets its own map, turned into properties by ChainBuilder.toProperties.
        ChainTargetTag tag = new ChainTargetTag(1);
        HashMap mapOf = ChainBuilder.mapOf(ChainTarget.class, tag);
        errorCodeDescriptor = new FieldDescriptor("errorCode", ChainBuilder.toProperties(mapOf));
        ChainTargetTag tag2 = new ChainTargetTag(2);
        HashMap mapOf2 = ChainBuilder.mapOf(ChainTarget.class, tag2);
        isColdCallDescriptor = new FieldDescriptor("isColdCall", ChainBuilder.toProperties(mapOf2));
        ChainTargetTag tag3 = new ChainTargetTag(3);
        HashMap mapOf3 = ChainBuilder.mapOf(ChainTarget.class, tag3);
        imageInfoDescriptor = new FieldDescriptor("imageInfo", ChainBuilder.toProperties(mapOf3));
        ChainTargetTag tag4 = new ChainTargetTag(4);
        HashMap mapOf4 = ChainBuilder.mapOf(ChainTarget.class, tag4);
        detectorOptionsDescriptor = new FieldDescriptor("detectorOptions", ChainBuilder.toProperties(mapOf4));
        INSTANCE = new ErrorEventEncoder();
    }

}
