/*
 * Blurs a source bitmap into a target bitmap by running repeated box blurs over int pixel arrays.
 * The constructor also sets up RenderScript, a blur intrinsic and one allocation per bitmap, and
 * records in available whether that setup succeeded; release destroys whichever of those objects
 * exist. blur copies the source pixels into a reusable buffer, runs three pairs of boxBlurPass
 * calls through a second buffer, and writes the result to the target.
 */
package app.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.BaseObj;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

public final class RenderScriptBlur {
   public Allocation inputAllocation;
   public Allocation outputAllocation;
   public RenderScript renderScript;
   public ScriptIntrinsicBlur blurScript;
   public final boolean available;
   public final Bitmap sourceBitmap;
   /**
    * Working buffer; it is reallocated together with tempPixels only when the pixel count changes.
    */
   public int[] pixels;
   public final Bitmap targetBitmap;
   public float blurRadius;
   public float blurScale;
   public int[] tempPixels;

   public RenderScriptBlur(Context context, Bitmap inBmp, Bitmap outBmp) {
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(inBmp, "inBmp");
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(outBmp, "outBmp");
      this.sourceBitmap = inBmp;
      this.targetBitmap = outBmp;

      boolean ok;
      try {
         RenderScript rs = RenderScript.create(context);
         this.renderScript = rs;
         ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(rs, Element.RGBA_8888(rs));
         this.blurScript = script;
         Allocation.MipmapControl control = Allocation.MipmapControl.MIPMAP_NONE;
         this.inputAllocation = Allocation.createFromBitmap(rs, inBmp, control, 1);
         this.outputAllocation = Allocation.createFromBitmap(rs, outBmp, control, 1);
         // Any failure, whether a null allocation, an exception or an
         // IncompatibleClassChangeError, releases what was created and leaves available false.
         if (this.inputAllocation != null && this.outputAllocation != null) {
            ok = true;
         } else {
            this.release();
            ok = false;
         }
      } catch (Exception e) {
         this.release();
         ok = false;
      } catch (IncompatibleClassChangeError e) {
         this.release();
         ok = false;
      }

      this.available = ok;
   }

   public final void blur(float radius) {
      // The radius is truncated, so any value below 1 leaves the target untouched: 0.9 does
      // nothing, and 2.7 blurs with radius 2.
      int blurRadius = (int)radius;
      if (blurRadius > 0) {
         Bitmap src = this.sourceBitmap;
         int w = src.getWidth();
         int h = src.getHeight();
         int[] pixels = this.pixels;

         int numPixels = w * h;
         // Reusing the arrays avoids allocating two w×h buffers on every call while the size stays
         // the same.
         if (pixels == null || pixels.length != numPixels) {
            this.pixels = new int[numPixels];
            this.tempPixels = new int[numPixels];
         }

         pixels = this.pixels;
         kotlin.jvm.internal.Intrinsics.checkNotNull((Object)pixels);
         this.sourceBitmap.getPixels(pixels, 0, w, 0, 0, w, h);

         // Three horizontal/vertical box-blur pass pairs approximate a gaussian blur
         for(int pass = 0; pass < 3; pass++) {
            int[] current = this.pixels;
            kotlin.jvm.internal.Intrinsics.checkNotNull((Object)current);
            int[] temp = this.tempPixels;
            kotlin.jvm.internal.Intrinsics.checkNotNull((Object)temp);
            // The first pass reads rows of width w and writes them transposed into temp. The
            // second pass treats temp as rows of width h and transposes back, so each pair blurs
            // horizontally and then vertically and ends in pixels.
            boxBlurPass(w, h, blurRadius, current, temp);
            temp = this.tempPixels;
            kotlin.jvm.internal.Intrinsics.checkNotNull((Object)temp);
            int[] output = this.pixels;
            kotlin.jvm.internal.Intrinsics.checkNotNull((Object)output);
            boxBlurPass(h, w, blurRadius, temp, output);
         }

         int[] result = this.pixels;
         kotlin.jvm.internal.Intrinsics.checkNotNull((Object)result);
         // The target must be at least as large as the source, because setPixels writes a w×h
         // block.
         this.targetBitmap.setPixels(result, 0, w, 0, 0, w, h);
      }

   }

   // Blurs each line of src and writes the result transposed into dst
   private static void boxBlurPass(int lineLength, int lineCount, int r, int[] src, int[] dst) {
      // Division is replaced by a lookup table: with r = 2 the window holds 5 samples, channel
      // sums reach at most 1275, and the 1280-entry table maps each sum to sum / 5.
      int maxIndex = lineLength - 1;
      int divisorCount = r * 2 + 1;
      int tableSize = divisorCount * 256;
      int[] divTable = new int[tableSize];

      for(int k = 0; k < tableSize; ++k) {
         divTable[k] = k / divisorCount;
      }

      int yi = 0;

      for(int line = 0; line < lineCount; yi += lineLength) {
         int offset = -r;
         int alphaSum = 0;
         int redSum = 0;
         int greenSum = 0;
         int blueSum = 0;
         int clamped;
         // The window for the first output sums offsets -r to r, clamping at the line's ends so
         // that edge pixels repeat.
         if(offset <= r){
         while(true){
            if (offset < 0) {
               clamped = 0;
            } else if (offset > maxIndex) {
               clamped = maxIndex;
            } else {
               clamped = offset;
            }

            int pixel = src[yi + clamped];
            alphaSum += pixel >> 24 & 255;
            redSum += pixel >> 16 & 255;
            greenSum += pixel >> 8 & 255;
            blueSum += pixel & 255;
            if (offset == r) {
               break;
            }

            ++offset;
         }
        }
         int outIndex = line;

         for(int x = 0; x < lineLength; ++x) {
            // Each output pixel lands at column line of row x, which transposes the image;
            // outIndex steps by lineCount.
            dst[outIndex] = divTable[alphaSum] << 24 | divTable[redSum] << 16 | divTable[greenSum] << 8 | divTable[blueSum];
            int subIndex = x - r;
            // The window slides one step: the sample entering at x + r + 1 is added and the one
            // leaving at x - r is removed, both clamped to the line.
            int addIndex = x + r + 1;
            if (addIndex > maxIndex) {
               addIndex = maxIndex;
            }

            if (subIndex < 0) {
               subIndex = 0;
            }

            int val1 = src[yi + addIndex];
            int val2 = src[yi + subIndex];
            alphaSum += (val1 >> 24 & 255) - (val2 >> 24 & 255);
            // Red and green keep their channel in place for the subtraction and then shift the
            // difference down. The difference is an exact multiple of the channel weight, so the
            // arithmetic shift stays exact even when it is negative.
            redSum += (val1 & 16711680) - (val2 & 16711680) >> 16;
            greenSum += (val1 & 0xff00) - (val2 & 0xff00) >> 8;
            blueSum += (val1 & 255) - (val2 & 255);
            outIndex += lineCount;
         }

         ++line;
      }

   }

   /**
    * Each RenderScript object is destroyed only if it exists, so this also works after a partial
    * setup.
    */
   public final void release() {
      Allocation allocation = this.inputAllocation;
      if (allocation != null) {
         allocation.destroy();
      }

      allocation = this.outputAllocation;
      if (allocation != null) {
         allocation.destroy();
      }

      BaseObj script = this.blurScript;
      if (script != null) {
         script.destroy();
      }

      RenderScript rs = this.renderScript;
      if (rs != null) {
         rs.destroy();
      }

   }
}
