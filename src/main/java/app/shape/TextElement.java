/*
 * Draws a multi-line text label inside a rotatable rectangle and serializes its label settings to
 * and from a value list. loadFromList fills labelStyle, enabled and scale from list entries 29 to
 * 31. updatePath rebuilds the outline from outRect's four rotated corners. drawShape maps outRect
 * onto the destination rectangle and stores the result in bounds2, which lineHeight then divides
 * among the lines. For each line it draws an optional shadow or box, then the border, then the
 * fill, fading everything by playback time.
 */
package app.shape;

import helpers.MathUtil;

import app.ui.AppUtilsKt;

import app.lazy.LazyValue;

import app.util.StringUtils;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

import app.picker.ObjectFactory;

import app.media.PlaybackController;
import app.media.MediaUtils;

public final class TextElement extends EditablePath {
   /**
    * Static, so one switch covers every instance; when true, drawShape keeps opacity at 1 whatever
    * the playback time.
    */
   public static boolean fadeDisabled;
   /**
    * Read from list entry 30 by loadFromList and appended by toString.
    */
   public boolean enabled;
   public Paint.Align defaultAlign;
   public String[] labels;
   public int lineIndex;
   /**
    * Screen-space rectangle written by each drawShape call; lineHeight reads it, so line height
    * reflects the most recent draw.
    */
   public final RectF bounds2 = new RectF();
   /**
    * Scratch rectangle reused for text measurement and the per-line boxes, so drawing allocates no
    * Rect.
    */
   public final Rect textBounds = new Rect();
   public LabelStyle labelStyle;
   /**
    * Divides the per-line height to give the paint text size; 1 leaves the size equal to the line
    * height.
    */
   public float scale;
   public String text;
   // Margin added around outRect when the text is hit-tested, in outRect units.
   public float expandSize;
   // Seconds the text takes to fade in after minX and to fade out before minY.
   public float fadeDuration;
   // Mirroring: 1 horizontal, 2 vertical, 3 both, anything else none.
   public int extraMode;
   // Paint the text is drawn with.
   public final Paint paint = new Paint();
   /**
    * getValue is cast to a Path that is reset and refilled with the mode 1024 line boxes on each
    * draw.
    */
   public final LazyValue pathCache;

   public TextElement(Context context) {
      super(context, 9);
      this.labelStyle = new LabelStyle(context);
      this.scale = 1.0F;
      this.text = "";
      ObjectFactory factory = new ObjectFactory(20);
      this.pathCache = new LazyValue(factory);
      // Four reusable corner points that updatePath overwrites in the order top-left, top-right,
      // bottom-right, bottom-left.
      PointF[] corners = new PointF[4];
      for (int index = 0; index < 4; index++) {
         corners[index] = new PointF();
      }
      this.outPoints = corners;
      LabelStyle style = this.labelStyle;
      // With no lines, drawShape skips all text drawing until loadFromList supplies some.
      String[] emptyLines = new String[0];
      style.lines = emptyLines;
      // Opaque white fill and opaque black border as ARGB ints.
      this.fillColor = -1;
      this.borderColor = -16777216;
   }

   @Override
   public final void loadFromList(List values) {
      super.loadFromList(values);
      LabelStyle style = this.labelStyle;
      // Entry 29 holds one record: fields split on fieldSeparator, where field 0 is the lines and
      // fields 1 to 5 are font name, stroke width, size, color and alignment code.
      String data = (String) values.get(29);
      String fieldSeparator = style.fieldSeparator;
      List fields = StringUtils.split(data, new String[] {fieldSeparator});
      // Escaped field separators are decoded only after the field split, so a separator inside the
      // text does not end the field.
      String linesData = AppUtilsKt.decodeEscapedChar((String) fields.get(0), fieldSeparator.charAt(0));
      String lineSeparator = style.itemSeparator;
      List parts = StringUtils.split(linesData, new String[] {lineSeparator});
      ArrayList<String> lines = new ArrayList<>();

      // Each line is decoded separately after splitting on itemSeparator, for the same reason as
      // the field decode.
      for (String part : (List<String>) parts) {
         lines.add(AppUtilsKt.decodeEscapedChar(part, lineSeparator.charAt(0)));
      }

      style.lines = lines.toArray(new String[0]);
      style.fontName = (String) fields.get(1);
      // Integer.parseInt throws NumberFormatException on a malformed field, leaving the style
      // partly updated.
      style.strokeWidth = Integer.parseInt((String) fields.get(2));
      style.size = Integer.parseInt((String) fields.get(3));
      style.color = Integer.parseInt((String) fields.get(4));
      int alignCode = Integer.parseInt((String) fields.get(5));
      Paint.Align align;
      // Code 0 gives LEFT, 1 CENTER, and any other value, including 2 or -1, RIGHT.
      switch (alignCode) {
         case 0:
            align = Paint.Align.LEFT;
            break;
         case 1:
            align = Paint.Align.CENTER;
            break;
         default:
            align = Paint.Align.RIGHT;
      }

      style.align = align;
      Context context = style.context;
      // Without a context the typeface is not loaded and keeps its previous value.
      if (context != null) {
         style.typeface = MediaUtils.loadFont(context, style.fontName);
      }

      // Boolean.parseBoolean gives false for anything other than "true" in any case.
      this.enabled = Boolean.parseBoolean((String) values.get(30));
      this.scale = Float.parseFloat((String) values.get(31));
   }

   @Override
   public final void updatePath(Path bezierPath, boolean reset, boolean clockwise) {
      PointF[] corners = this.outPoints;
      ArrayList points = this.points;
      // Rotation pivot is the midpoint of the first two control points, not the centre of outRect.
      float centerX = (((PointF) points.get(1)).x + ((PointF) points.get(0)).x) / 2.0F;
      float centerY = (((PointF) points.get(1)).y + ((PointF) points.get(0)).y) / 2.0F;
      RectF rect = this.outRect;
      // Each corner is taken from outRect and then rotated in place by rotation around the pivot.
      PointF topLeft = corners[0];
      topLeft.x = rect.left;
      topLeft.y = rect.top;
      AppUtilsKt.rotatePoint(topLeft, centerX, centerY, this.rotation);
      PointF topRight = corners[1];
      topRight.x = rect.right;
      topRight.y = rect.top;
      AppUtilsKt.rotatePoint(topRight, centerX, centerY, this.rotation);
      PointF bottomRight = corners[2];
      bottomRight.x = rect.right;
      bottomRight.y = rect.bottom;
      AppUtilsKt.rotatePoint(bottomRight, centerX, centerY, this.rotation);
      PointF bottomLeft = corners[3];
      bottomLeft.x = rect.left;
      bottomLeft.y = rect.bottom;
      AppUtilsKt.rotatePoint(bottomLeft, centerX, centerY, this.rotation);
      PointF[] pathPoints = this.outPoints;
      // Without reset no moveTo is issued, so the lineTo calls continue from the path's current
      // point and append to an existing outline.
      if (reset) {
         bezierPath.reset();
         // Clockwise starts at top-left and runs top-right, bottom-right, bottom-left; otherwise
         // it starts at bottom-left and runs the reverse way.
         if (clockwise) {
            bezierPath.moveTo(pathPoints[0].x, pathPoints[0].y);
         } else {
            bezierPath.moveTo(pathPoints[3].x, pathPoints[3].y);
         }
      }

      if (clockwise) {
         bezierPath.lineTo(pathPoints[1].x, pathPoints[1].y);
         bezierPath.lineTo(pathPoints[2].x, pathPoints[2].y);
         bezierPath.lineTo(pathPoints[3].x, pathPoints[3].y);
      } else {
         bezierPath.lineTo(pathPoints[2].x, pathPoints[2].y);
         bezierPath.lineTo(pathPoints[1].x, pathPoints[1].y);
         bezierPath.lineTo(pathPoints[0].x, pathPoints[0].y);
      }

      bezierPath.close();
      // Marks the outline as fillable before refreshPath rebuilds derived state.
      this.filled = true;
      this.refreshPath();
   }

   public final float lineHeight() {
      // Height of bounds2 split evenly; for example 120 pixels with 3 lines gives 40.
      return this.bounds2.height() / (this.labelStyle.lines.length * 1.0F);
   }

   @Override
   public final EditablePath createCopy(boolean keepId) {
      TextElement copy = new TextElement(this.context);
      this.copy(copy, keepId);
      this.copyStyleTo(copy);
      LabelStyle style = this.labelStyle;
      LabelStyle styleCopy = new LabelStyle(style.context);
      // The lines array reference is shared, not cloned, so both styles point at the same array.
      styleCopy.lines = style.lines;
      styleCopy.fontName = style.fontName;
      styleCopy.strokeWidth = style.strokeWidth;
      styleCopy.size = style.size;
      styleCopy.color = style.color;
      styleCopy.typeface = style.typeface;
      styleCopy.align = style.align;
      copy.labelStyle = styleCopy;
      // Rebuilds the copy's outline from scratch, using its relative flag as the winding
      // direction.
      copy.updatePath(copy.path, true, copy.relative);
      return copy;
   }

   @Override
   public final void drawShape(Canvas canvas, RectF dstRectF, boolean preview) {
      // outRect is in units of the shorter destination side; with a 1000 by 500 destination, min
      // is 500 and a left of 0.1 maps to dstRectF.left plus 50.
      float min = Math.min(dstRectF.width(), dstRectF.height());
      RectF drawRect = this.bounds2;
      float left = dstRectF.left;
      RectF rect = this.outRect;
      float rectLeft = rect.left * min + left;
      float top = dstRectF.top;
      drawRect.set(rectLeft, rect.top * min + top, rect.right * min + left, rect.bottom * min + top);
      canvas.save();
      float centerX = drawRect.centerX();
      float centerY = drawRect.centerY();
      // Rotation is in radians and applied negated, around the mapped rectangle's centre.
      canvas.rotate(-AppUtilsKt.radiansToDegrees(this.rotation), centerX, centerY);
      float flipCenterX = drawRect.centerX();
      float flipCenterY = drawRect.centerY();
      // Mirroring is applied after rotation, around the same centre, so the text flips within its
      // rotated frame.
      int flipMode = this.extraMode;
      if (flipMode != 1) {
         if (flipMode != 2) {
            if (flipMode == 3) {
               canvas.scale(-1.0F, -1.0F, flipCenterX, flipCenterY);
            }
         } else {
            canvas.scale(1.0F, -1.0F, flipCenterX, flipCenterY);
         }
      } else {
         canvas.scale(-1.0F, 1.0F, flipCenterX, flipCenterY);
      }

      if (this.labelStyle.lines.length != 0) {
         float start = this.minX;
         float fade = this.fadeDuration;
         float fadeInEnd = start + fade;
         float end = this.minY;
         float fadeOutStart = end - fade;
         // Fade in after the start and fade out before the end of the element's time span
         float opacity;
         // Example with minX 2, minY 10 and fadeDuration 1: time 2.5 gives opacity 0.5, time 9.75
         // gives 0.25, and any time from 3 to 9 gives 1.
         if (!fadeDisabled) {
            float time = PlaybackController.playbackTime;
            if (time < fadeInEnd) {
               opacity = MathUtil.coerceAtMost((time - start) / fade, 1.0F);
            } else if (time > fadeOutStart) {
               opacity = MathUtil.coerceAtMost((end - time) / fade, 1.0F);
            } else {
               opacity = 1.0F;
            }
         } else {
            opacity = 1.0F;
         }

         Paint paint = this.paint;
         // Each line's text size is its share of the rectangle height divided by scale.
         paint.setTextSize(this.lineHeight() / this.scale);
         paint.setStyle(Paint.Style.FILL);
         paint.setAntiAlias(true);
         paint.setTextAlign(this.labelStyle.align);
         // Horizontal scale is reset to 1 before measuring, so the widths below are unscaled.
         paint.setTextScaleX(1.0F);
         paint.setTypeface(this.labelStyle.typeface);

         // labelStyle.size is used as a style code here: 1 fake bold, 2 skewed, 3 both, anything
         // else plain.
         switch (this.labelStyle.size) {
            case 1:
               paint.setTextSkewX(0.0F);
               paint.setFakeBoldText(true);
               break;
            case 2:
               paint.setTextSkewX(-0.25F);
               paint.setFakeBoldText(false);
               break;
            case 3:
               paint.setTextSkewX(-0.25F);
               paint.setFakeBoldText(true);
               break;
            default:
               paint.setTextSkewX(0.0F);
               paint.setFakeBoldText(false);
         }

         float width = drawRect.width();
         int lineCount = this.labelStyle.lines.length;
         float maxWidth = 0.0F;

         for (int i = 0; i < lineCount; i++) {
            float measured = paint.measureText(this.labelStyle.lines[i]);
            if (measured > maxWidth) {
               maxWidth = measured;
            }
         }

         // Stretch the text horizontally so the widest line fills the rectangle
         paint.setTextScaleX(width / maxWidth);
         String[] lines = this.labelStyle.lines;
         Rect textBounds = this.textBounds;
         float textHeight;
         if (lines.length != 0) {
            String sample;
            // The sample glyph matches the case of the first character, so the height of the last
            // line follows whether the text starts upper or lower case.
            if (lines[0].length() > 0 && Character.isUpperCase(this.labelStyle.lines[0].charAt(0))) {
               sample = "O";
            } else {
               sample = "o";
            }

            paint.getTextBounds(sample, 0, sample.length(), textBounds);
            int sampleHeight = textBounds.height();
            float extraLines = this.labelStyle.lines.length - 1;
            // Example: 3 lines of height 40 and a sample 28 pixels tall give 40 times 2 plus 28,
            // so 108.
            textHeight = this.lineHeight() * extraLines + sampleHeight;
         } else {
            textHeight = 0.0F;
         }

         float two = 2;
         // Half the unused height; with a 120 pixel rectangle and 108 of text this is 6.
         float verticalOffset = (drawRect.height() - textHeight) / two;
         float anchorX;
         // The anchor matches the paint's text alignment, so drawText places each line flush left,
         // flush right or centred in the rectangle.
         switch (this.labelStyle.align) {
            case LEFT:
               anchorX = drawRect.left;
               break;
            case RIGHT:
               anchorX = drawRect.right;
               break;
            default:
               anchorX = drawRect.centerX();
               break;
         }

         // First baseline one line height below the top, moved up by the vertical offset; with the
         // numbers above it is top plus 34.
         float baseline = this.lineHeight() + drawRect.top - verticalOffset;
         float minSide = Math.min(dstRectF.width(), dstRectF.height());
         paint.setStrokeWidth(this.borderWidth * minSide);
         // Shadow offsets and blur scale with the square root of outRect's area; a 0.4 by 0.1
         // outRect on a 500 pixel side gives 0.2 times 500, so 100, and a blurRadius of 0.05 then
         // gives a 5 pixel shadowSize.
         float size = (float) Math.sqrt(rect.width() * rect.height()) * minSide;
         float shadowSize = this.blurRadius * size;
         float y;
         if (this.blurCount == 1024) {
            // Mode 1024 draws a rounded box behind each line instead of a shadow
            LazyValue cache = this.pathCache;
            ((Path) cache.getValue()).reset();
            int boxCount = this.labelStyle.lines.length;
            // y keeps the first baseline while baseline itself advances through the boxes, so the
            // text loop still starts at the top line.
            y = baseline;

            for (int i = 0; i < boxCount; i++) {
               String line = this.labelStyle.lines[i];
               paint.getTextBounds(line, 0, line.length(), textBounds);
               int lineWidth = textBounds.width();
               int lineTextHeight = Math.abs(textBounds.height());
               // Each box is placed by the same alignment rule as the text, using the measured
               // width of that line.
               switch (this.labelStyle.align) {
                  case LEFT:
                     textBounds.left = (int) anchorX;
                     break;
                  case RIGHT:
                     textBounds.left = (int) (anchorX - (float) lineWidth);
                     break;
                  default:
                     textBounds.left = (int) (anchorX - (float) (lineWidth / 2));
                     break;
               }

               switch (this.labelStyle.align) {
                  case LEFT:
                     textBounds.right = (int) ((float) lineWidth + anchorX);
                     break;
                  case RIGHT:
                     textBounds.right = (int) anchorX;
                     break;
                  default:
                     textBounds.right = (int) ((float) (lineWidth / 2) + anchorX);
                     break;
               }

               textBounds.top = (int) (baseline - (float) lineTextHeight);
               textBounds.bottom = (int) baseline;
               // The box is shifted down by shadowSize and padded by twice shadowSize on every
               // side; the corner radius is a quarter of the padded height.
               textBounds.offset(0, (int) shadowSize);
               int padding = (int) (two * shadowSize);
               textBounds.left -= padding;
               textBounds.right += padding;
               textBounds.top -= padding;
               textBounds.bottom += padding;
               float radius = textBounds.height() / 4.0F;
               ((Path) cache.getValue())
                     .addRoundRect(textBounds.left, textBounds.top, textBounds.right, textBounds.bottom, radius, radius, Path.Direction.CW);
               baseline += this.lineHeight();
            }

            paint.setStyle(Paint.Style.FILL);
            paint.setColor(this.shadowColor);
            paint.setAlpha((int) (this.fillAlpha() * opacity));
            // All boxes are filled in one draw with the shadow color, before any text, so every
            // line sits on top of them.
            canvas.drawPath((Path) cache.getValue(), paint);
         } else {
            y = baseline;
         }

         int drawCount = this.labelStyle.lines.length;

         for (int i = 0; i < drawCount; i++) {
            // Shadows are skipped for previews and whenever blurRadius or blurCount is zero.
            if (this.blurRadius > 0.0F && this.blurCount > 0.0F && !preview) {
               paint.setColor(this.shadowColor);
               if (minSide != 0.0F && shadowSize > 0.5F) {
                  int mode = this.blurCount;
                  // The blur filter is rebuilt only when shadowSize changes, and only for modes
                  // other than 10 and 1024, which do not use it.
                  if (mode != 10 && mode != 1024 && (this.blurFilter == null || shadowSize != this.lastBlur)) {
                     this.lastBlur = shadowSize;
                     this.blurFilter = new BlurMaskFilter(shadowSize, BlurMaskFilter.Blur.NORMAL);
                  }
               }

               float dx = this.shadowOffX * size;
               float dy = this.shadowOffY * size;
               int mode = this.blurCount;
               if (mode == 10) {
                  // Mode 10 draws an outline shadow without blur
                  float strokeWidth = paint.getStrokeWidth();
                  // The stroke is widened by shadowSize for the shadow and then restored, so the
                  // border drawn next keeps its own width.
                  paint.setStrokeWidth(paint.getStrokeWidth() + shadowSize);
                  paint.setStyle(Paint.Style.FILL);
                  paint.setAlpha((int) (this.fillAlpha() * opacity));
                  String line = this.labelStyle.lines[i];
                  float shadowX = dx + anchorX;
                  float shadowY = dy + y;
                  canvas.drawText(line, shadowX, shadowY, paint);
                  paint.setStyle(Paint.Style.STROKE);
                  paint.setAlpha((int) (this.strokeAlpha() * opacity));
                  canvas.drawText(this.labelStyle.lines[i], shadowX, shadowY, paint);
                  paint.setStrokeWidth(strokeWidth);
               } else if (mode != 1024) {
                  paint.setMaskFilter(this.blurFilter);
                  // Repeat count equals blurCount, so mode 3 draws the blurred shadow three
                  // times.
                  int repeat = this.blurCount;

                  // The blurred shadow is drawn once per mode step to make it denser
                  for (int pass = 0; pass < repeat; pass++) {
                     paint.setStyle(Paint.Style.FILL);
                     paint.setAlpha((int) (this.fillAlpha() * opacity));
                     String line = this.labelStyle.lines[i];
                     float shadowX = anchorX + dx;
                     float shadowY = y + dy;
                     canvas.drawText(line, shadowX, shadowY, paint);
                     paint.setStyle(Paint.Style.STROKE);
                     paint.setAlpha((int) (this.strokeAlpha() * opacity));
                     canvas.drawText(this.labelStyle.lines[i], shadowX, shadowY, paint);
                  }

                  paint.setMaskFilter(null);
               }
            }

            // The border is drawn before the fill, so the fill covers the inner half of the
            // stroke.
            if (this.borderWidth > 0.0F) {
               GradientPaint strokeShader = this.strokeShader;
               if (strokeShader == null) {
                  // setColor also sets alpha, so setAlpha must come after it; for example alpha
                  // 255, opacity 0.5 and paintAlpha 200 give 127.5 times 200 over 255, so 100.
                  paint.setColor(this.borderColor);
                  paint.setAlpha((int) (Color.alpha(this.borderColor) * opacity / 255.0F * this.paintAlpha));
                  paint.setStyle(Paint.Style.STROKE);
                  canvas.drawText(this.labelStyle.lines[i], anchorX, y, paint);
               } else {
                  strokeShader.updateMatrix(dstRectF, this.getBounds(), rect, 0.0F);
                  paint.setAlpha((int) (255 * opacity));
                  paint.setShader(this.strokeShader.shader);
                  paint.setStyle(Paint.Style.STROKE);
                  canvas.drawText(this.labelStyle.lines[i], anchorX, y, paint);
                  // The shader is cleared after each use so the next plain color draw is not
                  // tinted by it.
                  paint.setShader(null);
               }
            }

            GradientPaint fillShader = this.fillShader;
            if (fillShader == null) {
               paint.setColor(this.fillColor);
               paint.setAlpha((int) (Color.alpha(this.fillColor) * opacity / 255.0F * this.paintAlpha));
               paint.setStyle(Paint.Style.FILL);
               canvas.drawText(this.labelStyle.lines[i], anchorX, y, paint);
            } else {
               // The gradient matrix is recomputed for the current destination before every line
               // is drawn with the shader.
               fillShader.updateMatrix(dstRectF, this.getBounds(), rect, 0.0F);
               paint.setAlpha((int) (this.paintAlpha * opacity));
               paint.setShader(this.fillShader.shader);
               paint.setStyle(Paint.Style.FILL);
               canvas.drawText(this.labelStyle.lines[i], anchorX, y, paint);
               paint.setShader(null);
            }

            // Advances to the next line's baseline by one line height.
            y += this.lineHeight();
         }

         // Clears the typeface so the shared paint does not keep a reference to it between draws.
         paint.setTypeface(null);
      }

      // Pairs with the save above, so the rotation and mirroring do not leak into later drawing on
      // the canvas.
      canvas.restore();
   }

   @Override
   public final String toString() {
      // Appends the label style, enabled and scale, each on its own line, after the base
      // description.
      StringBuilder sb = new StringBuilder(super.toString());
      sb.append("\n");
      sb.append(this.labelStyle);
      sb.append("\n");
      sb.append(this.enabled);
      sb.append("\n");
      sb.append(this.scale);
      String retString = sb.toString();
      return retString;
   }
}
