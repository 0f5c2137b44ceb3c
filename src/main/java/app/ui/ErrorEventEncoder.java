package app.ui;

import app.support.ChainBuilder;

import java.io.IOException;
import java.util.HashMap;

public final class ErrorEventEncoder implements A3.d_2 {
    public static final ErrorEventEncoder INSTANCE;

    public static final A3.c_2 errorCodeDescriptor;
    public static final A3.c_2 isColdCallDescriptor;
    public static final A3.c_2 imageInfoDescriptor;
    public static final A3.c_2 detectorOptionsDescriptor;

    /**
     * Writes four fields under tags 1 to 4. imageInfo is always written as null.
     */
    @Override
    public final void a(Object obj, Object obj2) throws IOException {
        ErrorEvent errorEvent = (ErrorEvent) obj;
        A3.e_2 chainContext = (A3.e_2) obj2;
        ErrorCode errorCode = errorEvent.errorCode;
        chainContext.a(errorCodeDescriptor, errorCode);
        chainContext.a(isColdCallDescriptor, errorEvent.isColdCall);
        chainContext.a(imageInfoDescriptor, null);
        chainContext.a(detectorOptionsDescriptor, errorEvent.detectorOptions);
    }

    static {
        // Tags 1 to 4 follow the field order; renumbering changes the encoded form.
        ChainTargetTag tag = new ChainTargetTag(1);
        HashMap mapOf = ChainBuilder.mapOf(ChainTarget.class, tag);
        errorCodeDescriptor = new A3.c_2("errorCode", ChainBuilder.toProperties(mapOf));
        ChainTargetTag tag2 = new ChainTargetTag(2);
        HashMap mapOf2 = ChainBuilder.mapOf(ChainTarget.class, tag2);
        isColdCallDescriptor = new A3.c_2("isColdCall", ChainBuilder.toProperties(mapOf2));
        ChainTargetTag tag3 = new ChainTargetTag(3);
        HashMap mapOf3 = ChainBuilder.mapOf(ChainTarget.class, tag3);
        imageInfoDescriptor = new A3.c_2("imageInfo", ChainBuilder.toProperties(mapOf3));
        ChainTargetTag tag4 = new ChainTargetTag(4);
        HashMap mapOf4 = ChainBuilder.mapOf(ChainTarget.class, tag4);
        detectorOptionsDescriptor = new A3.c_2("detectorOptions", ChainBuilder.toProperties(mapOf4));
        // Created after all descriptors so they are set before any use.
        INSTANCE = new ErrorEventEncoder();
    }

}
