/*
 * Parcelable wrapper around one PendingIntent in the safe-parcel layout. writeToParcel opens an
 * object header, writes the intent as field 1, then closes the header with the final size.
 * Instances are read back through ParcelCreator(15).
 */
package app.parcelable;

import app.creators.ParcelCreator;
import app.ui.ParcelWriter;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public final class IntentHolder extends AbstractSafeParcelable {
   @NonNull
   public static final Parcelable.Creator<IntentHolder> CREATOR = new ParcelCreator(15);
   public final PendingIntent pendingIntent;

   public IntentHolder(PendingIntent pendingIntent) {
      this.pendingIntent = pendingIntent;
   }

   @Override
   public final void writeToParcel(Parcel dest, int flags) {
      // beginObjectHeader returns the value that finishObjectHeader needs to fill in the length,
      // so the two calls must stay paired around the fields.
      int parcelSize = ParcelWriter.beginObjectHeader(dest, 20293);
      ParcelWriter.writeParcelable(dest, 1, this.pendingIntent, flags);
      ParcelWriter.finishObjectHeader(dest, parcelSize);
   }
}
