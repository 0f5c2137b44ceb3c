/*
 * Parcelable pair of a boolean and an int in the safe-parcel layout, with the flag as field 1 and
 * the count as field 2. Instances are read back through ParcelCreator(14).
 */
package app.parcelable;

import app.creators.ParcelCreator;
import app.ui.ParcelWriter;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public final class ResponseFlags extends AbstractSafeParcelable {
   @NonNull
   public static final Parcelable.Creator<ResponseFlags> CREATOR = new ParcelCreator(14);
   public final boolean flag;
   public final int count;

   public ResponseFlags(boolean flag, int count) {
      this.flag = flag;
      this.count = count;
   }

   @Override
   public final void writeToParcel(Parcel dest, int flags) {
      int parcelSize = ParcelWriter.beginObjectHeader(dest, 20293);
      // Each field is written as a header with its id and a 4-byte size, followed by an int value;
      // the boolean is stored as 1 or 0.
      ParcelWriter.writeHeader(dest, 1, 4);
      dest.writeInt(this.flag ? 1 : 0);
      ParcelWriter.writeHeader(dest, 2, 4);
      dest.writeInt(this.count);
      ParcelWriter.finishObjectHeader(dest, parcelSize);
   }

}
