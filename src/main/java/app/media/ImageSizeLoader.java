package app.media;

import android.graphics.Point;

import androidx.recyclerview.widget.Z_2;

import D4.t_2;
import I4.f_2;
import K2.s_2;
import G4.d_2;
import O4.p_2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Coroutine body that reads the pixel size of each clip whose size is not yet known.
 */
public final class ImageSizeLoader extends f_2 implements p_2 {
    public final List L$0;

    public ImageSizeLoader(ArrayList clips, d_2 completion) {
        super(2, completion);
        this.L$0 = clips;
    }

    @Override
    public final d_2 g(Object obj, d_2 completion) {
        return new ImageSizeLoader(((ArrayList)this.L$0), completion);
    }

    @Override
    public final Object i(Object obj, Object continuation) {
        return ((ImageSizeLoader)this.g(((Z4.t_2)obj), ((d_2)continuation))).k(t_2.a);
    }

    @Override
    public final Object k(Object result) {
        Z_2 size;
        s_2.b(result);
        for(Object item : ((List)this.L$0)) {
            MediaClip clip = (MediaClip)item;
            if(!clip.sizeKnown) {
                Point point = clip.imageSize;
                // A missing file gets size (0, 0), so it is no longer left at the (-1, -1) unread
                // marker.
                if(new File(clip.path).exists()) {
                    size = MediaUtils.getImageSize(clip.path);
                    point.set(size.a, size.b);
                }
                else {
                    point.set(0, 0);
                }
            }
        }
        return t_2.a;
    }
}
