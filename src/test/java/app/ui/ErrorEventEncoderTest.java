/*
 * Drives ErrorEventEncoder with a fake ChainContext that logs each encodeObject call as the
 * field's ChainTarget tag, its descriptor name and its value, and fails on any encodeLong. The
 * event has errorCode, isColdCall and detectorOptions set and imageInfo left unset. The log must
 * therefore list all four fields in tag order, with imageInfo null.
 */
package app.ui;

import static org.junit.Assert.assertEquals;

import app.encoding.ChainContext;
import app.encoding.FieldDescriptor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class ErrorEventEncoderTest {

    @Test
    public void writesFieldsInOrderUnderTagsOneToFourWithNullImageInfo() throws Exception {
        ErrorEvent event = new ErrorEvent();
        event.errorCode = new ErrorCode();
        event.isColdCall = Boolean.TRUE;
        event.detectorOptions = "options";

        List<String> written = new ArrayList<>();
        ChainContext context = new ChainContext() {
            @Override
            public ChainContext encodeObject(FieldDescriptor descriptor, Object field) {
                // The tag is read from the descriptor's ChainTarget annotation, so a descriptor
                // without it would throw a NullPointerException here.
                ChainTarget target = (ChainTarget) descriptor.getAnnotation(ChainTarget.class);
                written.add(target.tag() + " " + descriptor.name + "="
                        + (field == event.errorCode ? "code" : field));
                // Returning the same context lets the encoder chain its next call on it.
                return this;
            }

            @Override
            public ChainContext encodeLong(FieldDescriptor descriptor, long field) {
                throw new AssertionError("no long fields");
            }
        };

        ErrorEventEncoder.INSTANCE.handle(event, context);

        assertEquals(Arrays.asList("1 errorCode=code", "2 isColdCall=true", "3 imageInfo=null",
                "4 detectorOptions=options"), written);
    }
}
