/*
 * Loads a MediaClip's image through Glide as a bitmap sized to fit the preview bounds. The bitmap
 * is wrapped with the clip path as caption in a ThumbnailItem placed in resultHolder.
 * FutureTarget.get blocks this thread until decoding ends. Any Throwable becomes a failure value,
 * which is handed to ResultBox.box in the same way as the success Unit.
 */
package app.media;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.RectF;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.FutureTarget;
import com.pellania.changebgofvideo.VideoEditorViewModel;
import com.pellania.fragments.MainFragment;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Ref;
import kotlinx.coroutines.CoroutineScope;

public final class LoadBitmapCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainFragment fragment;
    public final Ref.ObjectRef resultHolder;
    public final int size;
    public final MediaClip target;

    public LoadBitmapCoroutine(MediaClip mediaClip, MainFragment mainFragment, Ref.ObjectRef resultHolder, int i, Continuation continuation) {
        super(2, continuation);
        this.target = mediaClip;
        this.fragment = mainFragment;
        this.resultHolder = resultHolder;
        this.size = i;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Continuation create(Object obj, Continuation continuation) {
        return new LoadBitmapCoroutine(this.target, this.fragment, this.resultHolder, this.size, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // Returns invokeSuspend's boxed result rather than a plain Unit.
        return ((LoadBitmapCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        MediaClip mediaClip = this.target;
        // An x of zero or less means the size was never measured, so it is read from the file once
        // and cached on the clip.
        if (mediaClip.imageSize.x <= 0) {
            androidx.recyclerview.widget.PixelSize mediaSize = MediaUtils.getImageSize(mediaClip.path);
            mediaClip.imageSize.set(mediaSize.a, mediaSize.b);
        }
        Point dimensions = mediaClip.imageSize;
        int x = dimensions.x;
        int y = dimensions.y;
        int longest;
        if (x < y) {
            longest = y;
        } else {
            longest = x;
        }
        RectF bounds = VideoEditorViewModel.emptyRect;
        // The limit is the larger side of the shared VideoEditorViewModel.emptyRect.
        int max = Math.max((int) bounds.width(), (int) bounds.height());
        // double the sample size until the longest side fits into the preview bounds
        int sampleSize = 1;
        // Example: a 4000x3000 image with a 1920 limit tests 4000, then 2000, then 1000, ends with
        // sampleSize 4 and requests 1000x750.
        for (int side = longest; side > max; side = longest / sampleSize) {
            sampleSize *= 2;
        }
        int width = x / sampleSize;
        int height = y / sampleSize;
        MainFragment mainFragment = this.fragment;
        Ref.ObjectRef objectRef = this.resultHolder;
        Object result;
        try {
            RequestManager requestManager = Glide.with(mainFragment);
            RequestBuilder requestBuilder = requestManager.asBitmap()
                    .load(mediaClip.path);
            FutureTarget futureTarget = requestBuilder.submit(width, height);
            Object loaded = futureTarget.get();
            Bitmap bitmap = (Bitmap) loaded;
            String path = mediaClip.path;
            ThumbnailItem loadedBitmap = new ThumbnailItem();
            loadedBitmap.bitmap = bitmap;
            loadedBitmap.caption = path;
            objectRef.element = loadedBitmap;
            result = Unit.INSTANCE;
        } catch (Throwable th) {
            result = ResultKt.createFailure(th);
        }
        return ResultBox.box(result);
    }
}
