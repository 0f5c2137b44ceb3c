/*
 * Consumes one decoded video frame per call while generating thumbnails, and chains to the next
 * frame until enough are made. Each call draws the frame into thumbDstRect on thumbCanvas, writes
 * thumbBmp to a numbered WebP file in thumbsDir, advances the shared counter and timestamp, and
 * posts percentage progress. It then posts a SampleSeekTask for the next timestamp to the decoder
 * worker's handler. When the count reaches frameCount or stopFlag is set, it instead recycles
 * thumbBmp, passes the worker host's video info and vidThumbnails to buildThumbnails, hides the
 * wait dialog and calls onCreated.
 */
package app.media2;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;

import androidx.lifecycle.MutableLiveData;

import app.media.MediaUtils;
import app.render.BackgroundWorker;
import app.render.SampleSeekTask;
import app.render.VideoFrameSource;
import app.support.ChainBuilder;

import com.pellania.changebgofvideo.MainActivity;
import com.pellania.changebgofvideo.VideoEditorViewModel;
import com.pellania.fragments.MainFragment;

import java.io.File;
import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

public final class ThumbnailCreationCallback implements Function1 {
    public final Canvas thumbCanvas;
    public final Rect thumbDstRect;
    public final Paint paint;
    public final File thumbsDir;
    /**
     * Shared Ref holders keep the count and timestamp across calls; each call updates them in
     * place.
     */
    public final Ref.IntRef createdThumbs;
    public final Bitmap thumbBmp;
    public final Ref.LongRef thumbUsecs;
    public final float durationSec;
    public final MainFragment fragment;
    public final int frameCount;
    /**
     * Read after each saved thumbnail, so setting it elsewhere ends the chain only after the
     * current frame is saved.
     */
    public final Ref.BooleanRef stopFlag;
    public final BackgroundWorker decoderLooper;
    public final ArrayList vidThumbnails;
    public final Function0 onCreated;

    public ThumbnailCreationCallback(Canvas canvas, Rect rect, Paint paint, File file, Ref.IntRef intRef, Bitmap bitmap, Ref.LongRef longRef, float f, MainFragment mainFragment, int i, Ref.BooleanRef booleanRef, BackgroundWorker backgroundWorker, ArrayList arrayList, Function0 voidCallback) {
        this.thumbCanvas = canvas;
        this.thumbDstRect = rect;
        this.paint = paint;
        this.thumbsDir = file;
        this.createdThumbs = intRef;
        this.thumbBmp = bitmap;
        this.thumbUsecs = longRef;
        this.durationSec = f;
        this.fragment = mainFragment;
        this.frameCount = i;
        this.stopFlag = booleanRef;
        this.decoderLooper = backgroundWorker;
        this.vidThumbnails = arrayList;
        this.onCreated = voidCallback;
    }

    @Override
    public final Object invoke(Object obj) {
        Bitmap bitmap = (Bitmap) obj;
        Canvas thumbCanvas = this.thumbCanvas;
        Intrinsics.checkNotNullParameter(thumbCanvas, "$thumbCanvas");
        Rect thumbDstRect = this.thumbDstRect;
        Intrinsics.checkNotNullParameter(thumbDstRect, "$thumbDstRect");
        Paint paint = this.paint;
        Intrinsics.checkNotNullParameter(paint, "$paint");
        File thumbsDir = this.thumbsDir;
        Intrinsics.checkNotNullParameter(thumbsDir, "$thumbsDir");
        Ref.IntRef createdThumbs = this.createdThumbs;
        Intrinsics.checkNotNullParameter(createdThumbs, "$createdThumbs");
        Bitmap thumbBmp = this.thumbBmp;
        Intrinsics.checkNotNullParameter(thumbBmp, "$thumbBmp");
        Ref.LongRef thumbUsecs = this.thumbUsecs;
        Intrinsics.checkNotNullParameter(thumbUsecs, "$thumbUsecs");
        MainFragment fragment = this.fragment;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        Ref.BooleanRef stopFlag = this.stopFlag;
        Intrinsics.checkNotNullParameter(stopFlag, "$stopThumbnailsCreation");
        BackgroundWorker decoderLooper = this.decoderLooper;
        Intrinsics.checkNotNullParameter(decoderLooper, "$videoDecoderLooper");
        ArrayList vidThumbnails = this.vidThumbnails;
        Intrinsics.checkNotNullParameter(vidThumbnails, "$vidThumbnails");
        Function0 onCreated = this.onCreated;
        Intrinsics.checkNotNullParameter(onCreated, "$onCreated");
        Intrinsics.checkNotNullParameter(bitmap, "bitmap");
        // A null source rect draws the whole frame scaled into thumbDstRect.
        thumbCanvas.drawBitmap(bitmap, (Rect) null, thumbDstRect, paint);
        // The file index is the count before the increment below, so the first frame is saved with
        // index 0.
        File destPathFile = new File(thumbsDir, ChainBuilder.buildFileName(createdThumbs.element, "t", ".webp"));
        MediaUtils.saveBitmap(destPathFile, thumbBmp);
        createdThumbs.element++;
        // The next timestamp steps by durationSec in microseconds, truncated to long: 0.5 s adds
        // 500,000 microseconds.
        thumbUsecs.element += (long) (this.durationSec * 1000000);
        MainActivity mainActivity = fragment.getMainActivity();
        VideoEditorViewModel viewModel = mainActivity.getViewModel();
        MutableLiveData progress = viewModel.progress;
        int frameCount = this.frameCount;
        // Integer percentage: 3 of 8 frames posts 37. frameCount must be positive, since zero
        // makes this division throw ArithmeticException.
        progress.postValue(Integer.valueOf((createdThumbs.element * 100) / frameCount));
        if (createdThumbs.element < frameCount && !stopFlag.element) {
            long thumbUs = thumbUsecs.element;
            BackgroundWorker videoDecoderLooper = this.decoderLooper;
            Handler handler = videoDecoderLooper.workerHandler;
            // The next seek is queued on the worker's handler rather than run on the current
            // thread.
            handler.post(new SampleSeekTask(videoDecoderLooper, thumbUs, 0));
        } else {
            // thumbBmp is recycled only here, after the last save, because every earlier call
            // saves it again.
            thumbBmp.recycle();
            VideoEditorViewModel viewModel2 = fragment.getMainActivity().getViewModel();
            BackgroundWorker videoDecoderLooper2 = this.decoderLooper;
            VideoFrameSource videoFrameSource = videoDecoderLooper2.host;
            // host must be non-null at this point; checkNotNull throws otherwise.
            Intrinsics.checkNotNull(videoFrameSource);
            viewModel2.buildThumbnails(videoFrameSource.toVideoInfo(), vidThumbnails);
            fragment.getMainActivity().hidePleaseWait();
            onCreated.invoke();
        }
        return Unit.INSTANCE;
    }
}
