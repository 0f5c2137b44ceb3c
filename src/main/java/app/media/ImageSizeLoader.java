/*
 * Coroutine body that measures the images of a list of MediaClip objects in place. create builds a
 * fresh instance over the same list, and invoke creates one and runs it. invokeSuspend walks every
 * clip whose sizeKnown is false and writes into that clip's imageSize point.
 */
package app.media;

import android.graphics.Point;

import androidx.recyclerview.widget.PixelSize;

import kotlin.Unit;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import kotlinx.coroutines.CoroutineScope;

public final class ImageSizeLoader extends SuspendLambda implements Function2<Object, Object, Object> {
    public final List L$0;

    public ImageSizeLoader(ArrayList clips, Continuation completion) {
        super(2, completion);
        this.L$0 = clips;
    }

    @Override
    public final Continuation create(Object obj, Continuation completion) {
        return new ImageSizeLoader(((ArrayList)this.L$0), completion);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((ImageSizeLoader)this.create(((CoroutineScope)obj), ((Continuation)continuation))).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        PixelSize size;
        ResultKt.throwOnFailure(result);
        for(Object item : ((List)this.L$0)) {
            MediaClip clip = (MediaClip)item;
            // Clips with sizeKnown set are skipped. If the file exists, the clip gets the two
            // values from MediaUtils.getImageSize. If the file is missing, it gets (0, 0), which
            // differs from the (-1, -1) a MediaClip starts with.
            if(!clip.sizeKnown) {
                Point point = clip.imageSize;
                if(new File(clip.path).exists()) {
                    size = MediaUtils.getImageSize(clip.path);
                    point.set(size.a, size.b);
                }
                else {
                    point.set(0, 0);
                }
            }
        }
        return Unit.INSTANCE;
    }
}
