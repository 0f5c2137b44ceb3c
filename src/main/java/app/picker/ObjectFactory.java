/*
 * Kotlin Function0 whose invoke either builds a fresh object or sets a shared static flag,
 * depending on the kind code fixed at construction. Object-building kinds return a new ArrayList,
 * RectF, PointF, Path, DashPathEffect or Paint on each call, so no two calls share an instance.
 * Flag-setting kinds change static state in other classes and return Unit.
 */
package app.picker;

import kotlin.jvm.functions.Function0;
import kotlin.Unit;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import com.google.android.gms.internal.ads.VideoImporter;
import com.pellania.changebgofvideo.MainActivity;
import com.pellania.changebgofvideo.ThumbnailsRecyclerView;
import com.pellania.changebgofvideo.VideoEditorViewModel;
import com.pellania.changebgofvideo.VideoRendererWorker;
import com.pellania.myviews.ThumbnailBgConstraintLayout;

import java.util.ArrayList;

import app.media.AppState;

public final class ObjectFactory implements Function0 {
    public final int kind;

    public ObjectFactory(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        // Any kind above 19, or below 0, falls to the default and builds a new Path.
        switch (this.kind) {
            case 0:
                return new ArrayList();
            case 1:
                return new RectF();
            case 2:
                boolean mediaLoaded = MainActivity.mediaLoaded;
                return new ArrayList();
            case 3:
                boolean mediaLoaded2 = MainActivity.mediaLoaded;
                return unit;
            case 4:
                boolean mediaLoaded3 = MainActivity.mediaLoaded;
                // Kind 4 sets the importer's cancelled flag, while kinds 5, 8, 9 and 10 all set
                // the same AppState.CANCEL flag to true.
                VideoImporter.cancelled = true;
                return unit;
            case 5:
                boolean mediaLoaded4 = MainActivity.mediaLoaded;
                AppState.CANCEL = true;
                return unit;
            case 6:
                int itemWidth = ThumbnailsRecyclerView.itemWidth;
                // Kind 6 gives dashes and gaps of 4 pixels each, starting at phase 0.
                return new DashPathEffect(new float[]{4.0f, 4.0f}, 0.0f);
            case 7:
                // Kind 7 clears the view model's audio-belongs-to-video flag; kinds 11 and 12 both
                // clear the renderer worker's paused flag.
                VideoEditorViewModel.audioBelongsToVideo = false;
                return unit;
            case 8:
                AppState.CANCEL = true;
                return unit;
            case 9:
                AppState.CANCEL = true;
                return unit;
            case 10:
                AppState.CANCEL = true;
                return unit;
            case 11:
                VideoRendererWorker.paused = false;
                return unit;
            case 12:
                VideoRendererWorker.paused = false;
                return unit;
            case 13:
                int handleWidth = ThumbnailBgConstraintLayout.handleWidth;
                return new RectF();
            case 14:
                int handleWidth2 = ThumbnailBgConstraintLayout.handleWidth;
                Paint paint = new Paint();
                // Kind 14 builds a fill-only paint with a fixed ARGB color and zero stroke width.
                paint.setColor(-1728041669);
                paint.setStrokeWidth(0.0f);
                paint.setStyle(Paint.Style.FILL);
                return paint;
            case 15:
                return new PointF();
            case 16:
                return new RectF();
            case 17:
                return new Path();
            case 18:
                return new PointF();
            case 19:
                return new PointF();
            default:
                return new Path();
        }
    }
}
