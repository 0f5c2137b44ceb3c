/*
 * Parcelable pair of an int and a boolean in the safe-parcel layout, with the count as field 1 and
 * the flag as field 2. Instances are read back through ParcelCreator(16).
 */
package app.parcelable;

import app.creators.ParcelCreator;
import app.ui.ParcelWriter;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public final class ResultFlags extends AbstractSafeParcelable {
   @NonNull
   public static final Parcelable.Creator<ResultFlags> CREATOR = new ParcelCreator(16);
   public final int count;
   public final boolean flag;

   public ResultFlags(int count, boolean flag) {
      this.count = count;
      this.flag = flag;
   }

   @Override
   public final void writeToParcel(Parcel dest, int flags) {
      int parcelSize = ParcelWriter.beginObjectHeader(dest, 20293);
      // Each field gets a header with its id and a size of 4 bytes; the flag is written as the int
      // 1 or 0, not as a single byte.
      ParcelWriter.writeHeader(dest, 1, 4);
      dest.writeInt(this.count);
      ParcelWriter.writeHeader(dest, 2, 4);
      dest.writeInt(this.flag ? 1 : 0);
      ParcelWriter.finishObjectHeader(dest, parcelSize);
   }

}
