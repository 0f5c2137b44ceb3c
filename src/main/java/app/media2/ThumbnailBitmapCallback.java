/*
 * Handles the two kinds of subject-masking result for a fragment, with kind choosing the result
 * type; both end by calling onComplete. Kind 0 takes a list of SubjectSize entries. With a
 * non-empty list it makes sure the activity's mainBitmap is an ALPHA_8 bitmap sized like
 * RenderState.sharedBitmap, turns the first entry into a mask bitmap through it, and paints that
 * mask on the activity's bitmapCanvas. The other kind takes a ready mask Bitmap and paints it the
 * same way, or shows an alert when it is null.
 */
package app.media2;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.pellania.changebgofvideo.MainActivity;
import com.pellania.fragments.MainFragment;

import java.util.List;

import app.media.MediaUtils;
import app.media.RenderState;
import app.media.SubjectSize;
import app.ui.AppUtilsKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class ThumbnailBitmapCallback implements Function1 {
    public final int kind;
    public final MainFragment fragment;
    /**
     * Called at the end of every invoke, on null or empty input too.
     */
    public final Function0 onComplete;

    public ThumbnailBitmapCallback(MainFragment mainFragment, MainFragmentAction mainFragmentAction, int i) {
        this.kind = i;
        this.fragment = mainFragment;
        this.onComplete = mainFragmentAction;
    }

    @Override
    public final Object invoke(Object obj) {
        Unit unit = Unit.INSTANCE;
        Function0 onComplete = this.onComplete;
        MainFragment fragment = this.fragment;
        switch (this.kind) {
            case 0:
                List faces = (List) obj;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Intrinsics.checkNotNullParameter(onComplete, "$onComplete");
                // mainBitmap is reused only when it exists, is not recycled, and matches
                // sharedBitmap in both width and height; any failed check leaves needsNewBitmap
                // true. Example: 720x1280 against 720x1280 is reused, but against 1080x1920 it is
                // replaced.
                boolean needsNewBitmap = true;
                if (faces != null && (!faces.isEmpty())) {
                    if (fragment.getMainActivity().mainBitmap != null) {
                        Bitmap bitmap = fragment.getMainActivity().mainBitmap;
                        Intrinsics.checkNotNull(bitmap);
                        if (!bitmap.isRecycled()) {
                            Bitmap bitmap2 = fragment.getMainActivity().mainBitmap;
                            Intrinsics.checkNotNull(bitmap2);
                            int width = bitmap2.getWidth();
                            Bitmap bitmap3 = RenderState.sharedBitmap;
                            Intrinsics.checkNotNull(bitmap3);
                            if (width == bitmap3.getWidth()) {
                                Bitmap bitmap4 = fragment.getMainActivity().mainBitmap;
                                Intrinsics.checkNotNull(bitmap4);
                                int height = bitmap4.getHeight();
                                Bitmap bitmap5 = RenderState.sharedBitmap;
                                Intrinsics.checkNotNull(bitmap5);
                                if (height == bitmap5.getHeight()) {
                                    needsNewBitmap = false;
                                }
                            }
                        }
                    }
                    if (needsNewBitmap) {
                        Bitmap bitmap6 = fragment.getMainActivity().mainBitmap;
                        if (bitmap6 != null) {
                            // The old bitmap is recycled before the reference is replaced,
                            // releasing its pixels at once.
                            bitmap6.recycle();
                        }
                        MainActivity mainActivity = fragment.getMainActivity();
                        Bitmap bitmap7 = RenderState.sharedBitmap;
                        Intrinsics.checkNotNull(bitmap7);
                        int width2 = bitmap7.getWidth();
                        Bitmap bitmap8 = RenderState.sharedBitmap;
                        Intrinsics.checkNotNull(bitmap8);
                        // ALPHA_8 stores one byte per pixel, so a 720x1280 mask takes 921,600
                        // bytes.
                        mainActivity.mainBitmap = Bitmap.createBitmap(width2, bitmap8.getHeight(), Bitmap.Config.ALPHA_8);
                    }
                    boolean featureEnabled = MainActivity.mediaLoaded;
                    // Only the first list entry is used; later entries are ignored.
                    SubjectSize subjectSize = (SubjectSize) faces.get(0);
                    Bitmap bitmap9 = fragment.getMainActivity().mainBitmap;
                    Intrinsics.checkNotNull(bitmap9);
                    Bitmap subjectBmp = MediaUtils.maskToBitmap(subjectSize, bitmap9);
                    Bitmap bitmap10 = fragment.getMainActivity().scratchBitmap;
                    // Painting needs a non-recycled scratchBitmap and a non-null renderState; if
                    // either is missing, the mask is built but not drawn.
                    if (bitmap10 != null && !bitmap10.isRecycled()) {
                        RenderState renderState = fragment.getMainActivity().getViewModel().renderState;
                        if (renderState != null) {
                            Canvas canvas = fragment.getMainActivity().bitmapCanvas;
                            Intrinsics.checkNotNull(canvas);
                            renderState.applyMaskToCanvas(subjectBmp, canvas);
                        }
                    }
                }
                onComplete.invoke();
                break;
            default:
                Bitmap bitmap12 = (Bitmap) obj;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Intrinsics.checkNotNullParameter(onComplete, "$onComplete");
                // A null mask is not drawn; an alert from a string resource is shown instead.
                if (bitmap12 != null) {
                    Bitmap bitmap13 = fragment.getMainActivity().scratchBitmap;
                    if (bitmap13 != null && !bitmap13.isRecycled()) {
                        RenderState renderState2 = fragment.getMainActivity().getViewModel().renderState;
                        if (renderState2 != null) {
                            Canvas canvas2 = fragment.getMainActivity().bitmapCanvas;
                            Intrinsics.checkNotNull(canvas2);
                            renderState2.applyMaskToCanvas(bitmap12, canvas2);
                        }
                        // The incoming bitmap is recycled right after painting, within the
                        // scratchBitmap check, so a painted bitmap must not be reused afterwards.
                        bitmap12.recycle();
                    }
                } else {
                    AppUtilsKt.showFinalAlertByResId(fragment.getMainActivity(), null, 2132017842, null, 5);
                }
                onComplete.invoke();
                break;
        }
        return unit;
    }
}
