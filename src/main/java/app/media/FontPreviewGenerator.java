/*
 * Runs as a coroutine body that renders each font's name in that font and saves the image as a
 * WebP preview in the app's typefaces folder. One 320 by 64 bitmap, canvas, paint and bounds rect
 * are shared by every font, so the canvas is cleared before each drawing. For each entry the
 * typeface comes from the app's fonts folder when the entry is custom, or from the fonts/ assets
 * otherwise. The extension is then cut from the name, and the text size drops one step at a time
 * from 64 until the text fits. Each preview file is named after the font without its extension,
 * plus .webp.
 */
package app.media;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;

import com.pellania.changebgofvideo.MainActivity;

import app.picker.FontEntry;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;
import kotlin.text.StringsKt;

public final class FontPreviewGenerator extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainActivity activity;
    public final List<FontEntry> fonts;

    public FontPreviewGenerator(MainActivity mainActivity, ArrayList arrayList, Continuation continuation) {
        super(2, continuation);
        this.activity = mainActivity;
        this.fonts = arrayList;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new FontPreviewGenerator(this.activity, (ArrayList) this.fonts, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((FontPreviewGenerator) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        Paint paint = new Paint();
        paint.setFilterBitmap(true);
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.CENTER);
        // -1 is the ARGB value 0xFFFFFFFF, opaque white.
        paint.setColor(-1);
        // The fit limits used below, 310 wide by 56 high, leave a small margin inside this 320 by
        // 64 bitmap.
        Bitmap createBitmap = Bitmap.createBitmap(320, 64, Bitmap.Config.ARGB_8888);
        Intrinsics.checkNotNullExpressionValue(createBitmap, "createBitmap(...)");
        Canvas canvas = new Canvas(createBitmap);
        Rect rect = new Rect();
        MainActivity mainActivity = this.activity;
        Intrinsics.checkNotNullParameter(mainActivity, "context");
        File file = new File(mainActivity.getFilesDir(), "typefaces");
        if (!file.exists()) {
            file.mkdir();
        }
        // FileUtils.deleteRecursively is called on the previews folder before the loop, so all
        // previews written below are created after that call.
        FileUtils.deleteRecursively(file);
        Iterator<FontEntry> it = this.fonts.iterator();
        while (it.hasNext()) {
            FontEntry next = it.next();
            String fontName = next.name;
            // The null value is kept for default.ttf or when loading throws, and a null typeface
            // makes the paint use the platform default font.
            Typeface typeface = null;
            if (!Intrinsics.areEqual(fontName, "default.ttf")) {
                try {
                    // Custom fonts are read from files/fonts, which is created when absent.
                    // Built-in fonts are read from the fonts/ asset folder. A load error is
                    // printed and the default typeface is used.
                    if (next.custom) {
                        File fontsDir = new File(mainActivity.getFilesDir(), "fonts");
                        if (!fontsDir.exists()) {
                            fontsDir.mkdir();
                        }
                        typeface = Typeface.createFromFile(new File(fontsDir, fontName));
                    } else {
                        typeface = Typeface.createFromAsset(mainActivity.getAssets(), "fonts/" + fontName);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            paint.setTypeface(typeface);
            Intrinsics.checkNotNullParameter(fontName, "fileName");
            // Searches backwards from the last character, so the name is cut at its last dot:
            // Roboto.Bold.ttf becomes Roboto.Bold, and a name with no dot stays whole.
            int dotIndex = StringsKt.lastIndexOf(fontName, ".", StringsKt.getLastIndex(fontName), false);
            if (dotIndex != -1) {
                fontName = fontName.substring(0, dotIndex);
                Intrinsics.checkNotNullExpressionValue(fontName, "substring(...)");
            }
            // shrink the text until the preview fits into the bitmap
            float textSize = 64.0f;
            // Example: if the text measures 340 wide at size 64, the size falls to 63, 62 and so
            // on until the bounds are at most 310 by 56. The loop ends only after a write succeeds
            // or fails.
            while (true) {
                paint.setTextSize(textSize);
                paint.getTextBounds(fontName, 0, fontName.length(), rect);
                if (rect.height() <= 56 && rect.width() <= 310) {
                    // Color 0 with CLEAR mode wipes the previous font's pixels to transparent, so
                    // previews do not overlap.
                    canvas.drawColor(0, PorterDuff.Mode.CLEAR);
                    // Only the drawn text has its first character upper-cased, using Locale.ROOT,
                    // so roboto is drawn as Roboto while the file name keeps the original case.
                    String substring = fontName.substring(0, 1);
                    Intrinsics.checkNotNullExpressionValue(substring, "substring(...)");
                    Locale locale = Locale.ROOT;
                    Intrinsics.checkNotNullExpressionValue(locale, "ROOT");
                    String upperCase = substring.toUpperCase(locale);
                    Intrinsics.checkNotNullExpressionValue(upperCase, "toUpperCase(...)");
                    String rest = fontName.substring(1);
                    Intrinsics.checkNotNullExpressionValue(rest, "substring(...)");
                    // CENTER alignment centres the text on x=160. The baseline sits at 32 plus
                    // about a third of the text height, so a text 45 pixels high gives 32 + (int)
                    // 15.3 = 47.
                    canvas.drawText(upperCase.concat(rest), 160.0f, (int) (rect.height() * 0.34f) + 32, paint);
                    File previewFile = new File(file, fontName.concat(".webp"));
                    boolean loaded = MainActivity.mediaLoaded;
                    String name = previewFile.getName();
                    Intrinsics.checkNotNullExpressionValue(name, "getName(...)");
                    // The preview name built above always ends in .webp, so this extension selects
                    // the WebP branch.
                    String extension = StringsKt.substringAfterLast(name, '.', "");
                    try {
                        FileOutputStream stream;
                        if (extension.equals("png")) {
                            FileOutputStream fileOutputStream = new FileOutputStream(previewFile);
                            createBitmap.compress(Bitmap.CompressFormat.PNG, 90, fileOutputStream);
                            stream = fileOutputStream;
                        } else if (extension.equals("webp")) {
                            FileOutputStream webpStream = new FileOutputStream(previewFile);
                            // API 30 and above use WEBP_LOSSY because the plain WEBP constant is
                            // deprecated there. Quality 90 is passed for every format.
                            createBitmap.compress(Build.VERSION.SDK_INT >= 30 ? Bitmap.CompressFormat.WEBP_LOSSY : Bitmap.CompressFormat.WEBP, 90, webpStream);
                            stream = webpStream;
                        } else {
                            FileOutputStream jpegStream = new FileOutputStream(previewFile);
                            createBitmap.compress(Bitmap.CompressFormat.JPEG, 90, jpegStream);
                            stream = jpegStream;
                        }
                        stream.flush();
                        stream.close();
                        // Leaving the shrink loop moves on to the next font, whether the write
                        // succeeded or threw.
                        break;
                    } catch (Exception e2) {
                        e2.printStackTrace();
                        break;
                    }
                } else {
                    textSize += -1.0f;
                    paint.setTextSize(textSize);
                }
            }
        }
        return Unit.INSTANCE;
    }
}
