/*
 * The leading int lets the reader tell null from a value. The reader must read that int first and
 * read the value only when it is 1.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Writes values into call parcels.
 */
public abstract class ParcelWriter {
    /**
     * Writes 0 for null; otherwise 1 and then the value's own parcel form.
     */
    public static void writeTyped(Parcel parcel, Parcelable value) {
        if (value == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            value.writeToParcel(parcel, 0);
        }
    }
}
