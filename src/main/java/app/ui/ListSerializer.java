/*
 * Java-serializes a list with ObjectOutputStream and returns the bytes as Base64 text. It returns
 * null if writing throws an IOException, for example when an element is not Serializable.
 */
package app.ui;

import kotlin.text.Charsets;
import android.util.Base64;
import android.util.Base64OutputStream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

public abstract class ListSerializer {
    public static String serializeToBase64(ArrayList arrayList) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        try {
            new ObjectOutputStream(byteArrayOutputStream).writeObject(arrayList);
            byteArrayOutputStream.close();
            byte[] byteArray = byteArrayOutputStream.toByteArray();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // Base64.DEFAULT keeps padding and inserts line breaks, so long output is not a single
            // line.
            Base64OutputStream b64os = new Base64OutputStream(bos, Base64.DEFAULT);
            b64os.write(byteArray);
            // Closing the Base64 stream writes the final group and its padding. Reading bos before
            // this would lose the tail.
            b64os.close();
            bos.close();
            byte[] bytes = bos.toByteArray();
            String encodedStr = new String(bytes, Charsets.UTF_8);
            return encodedStr;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
