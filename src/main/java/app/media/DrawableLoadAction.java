/*
 * Coroutine body that loads nine drawables from the application's resources, converts each to a
 * bitmap with MediaUtils.drawableToBitmap, and stores the results in static bitmap fields of
 * VideoEditorViewModel. The view model passed to the constructor only supplies the application
 * Resources. Because the results live in statics, every view model instance sees them once this
 * has run. create, invoke and invokeSuspend follow the usual suspend-lambda pattern, and the body
 * never suspends.
 */
package app.media;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.pellania.changebgofvideo.VideoEditorViewModel;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import androidx.core.content.res.ResourcesCompat;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.ResultKt;

public final class DrawableLoadAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final VideoEditorViewModel activity;

    /**
     * Keeps the view model so create can rebuild the lambda around a new continuation.
     */
    public DrawableLoadAction(VideoEditorViewModel videoEditorViewModel, Continuation continuation) {
        super(2, continuation);
        this.activity = videoEditorViewModel;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new DrawableLoadAction(this.activity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Casts the first argument to the coroutine scope and the second to the continuation, then
        // runs the body immediately with Unit as the resume value.
        return ((DrawableLoadAction) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Fails fast if the coroutine was resumed with an exception.
        ResultKt.throwOnFailure(obj);
        int initMarker = VideoEditorViewModel.bgColor;
        VideoEditorViewModel videoEditorViewModel = this.activity;
        Resources resources = videoEditorViewModel.getApplication().getResources();
        Intrinsics.checkNotNullExpressionValue(resources, "getResources(...)");
        ThreadLocal threadCache = null;
        // A null theme loads the drawable without theme attributes. Each checkNotNull throws
        // NullPointerException if a resource gives no drawable, so a failure among these first
        // seven loads aborts before any static field is written.
        Drawable drawable = ResourcesCompat.getDrawable(resources, 2131231184, null);
        Intrinsics.checkNotNull(drawable);
        Resources resources2 = videoEditorViewModel.getApplication().getResources();
        Intrinsics.checkNotNullExpressionValue(resources2, "getResources(...)");
        Drawable drawable1 = ResourcesCompat.getDrawable(resources2, 2131231155, null);
        Intrinsics.checkNotNull(drawable1);
        Resources resources3 = videoEditorViewModel.getApplication().getResources();
        Intrinsics.checkNotNullExpressionValue(resources3, "getResources(...)");
        Drawable drawable2 = ResourcesCompat.getDrawable(resources3, 2131231156, null);
        Intrinsics.checkNotNull(drawable2);
        Resources resources4 = videoEditorViewModel.getApplication().getResources();
        Intrinsics.checkNotNullExpressionValue(resources4, "getResources(...)");
        Drawable drawable3 = ResourcesCompat.getDrawable(resources4, 2131231115, null);
        Intrinsics.checkNotNull(drawable3);
        Resources resources5 = videoEditorViewModel.getApplication().getResources();
        Intrinsics.checkNotNullExpressionValue(resources5, "getResources(...)");
        Drawable drawable4 = ResourcesCompat.getDrawable(resources5, 2131231143, null);
        Intrinsics.checkNotNull(drawable4);
        Resources resources6 = videoEditorViewModel.getApplication().getResources();
        Intrinsics.checkNotNullExpressionValue(resources6, "getResources(...)");
        Drawable drawable5 = ResourcesCompat.getDrawable(resources6, 2131231178, null);
        Intrinsics.checkNotNull(drawable5);
        Resources resources7 = videoEditorViewModel.getApplication().getResources();
        Intrinsics.checkNotNullExpressionValue(resources7, "getResources(...)");
        Drawable drawable6 = ResourcesCompat.getDrawable(resources7, 2131231059, null);
        Intrinsics.checkNotNull(drawable6);
        // From here bitmaps are assigned one field at a time. A failure in the two later loads
        // below leaves bitmapY to bitmapC0 replaced by this run, while bitmapD0 onward keep their
        // previous values.
        VideoEditorViewModel.bitmapY = MediaUtils.drawableToBitmap(drawable);
        VideoEditorViewModel.bitmapZ = MediaUtils.drawableToBitmap(drawable1);
        VideoEditorViewModel.bitmapA0 = MediaUtils.drawableToBitmap(drawable2);
        VideoEditorViewModel.bitmapB0 = MediaUtils.drawableToBitmap(drawable3);
        VideoEditorViewModel.bitmapC0 = MediaUtils.drawableToBitmap(drawable4);
        Resources resources8 = videoEditorViewModel.getApplication().getResources();
        Intrinsics.checkNotNullExpressionValue(resources8, "getResources(...)");
        // Loaded only after the first five bitmaps are stored, unlike the seven drawables above.
        Drawable drawable7 = ResourcesCompat.getDrawable(resources8, 2131231170, null);
        Intrinsics.checkNotNull(drawable7);
        VideoEditorViewModel.bitmapD0 = MediaUtils.drawableToBitmap(drawable7);
        Resources resources9 = videoEditorViewModel.getApplication().getResources();
        Intrinsics.checkNotNullExpressionValue(resources9, "getResources(...)");
        Drawable drawable8 = ResourcesCompat.getDrawable(resources9, 2131231090, null);
        Intrinsics.checkNotNull(drawable8);
        VideoEditorViewModel.bitmapE0 = MediaUtils.drawableToBitmap(drawable8);
        // drawable5 and drawable6 were loaded earlier but are converted last, so the field order
        // differs from the load order.
        VideoEditorViewModel.bitmapF0 = MediaUtils.drawableToBitmap(drawable5);
        VideoEditorViewModel.bitmapG0 = MediaUtils.drawableToBitmap(drawable6);
        // Callers read the bitmaps from the static fields; the return value carries nothing.
        return Unit.INSTANCE;
    }
}
