package app.media2;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;

import com.pellania.changebgofvideo.MainActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

import app.media.MediaFile;
import app.media.MediaUtils;
import utils.CursorMediaMapper;

/**
 * Coroutine body that builds the full video list off the main thread and posts it to the view
 * model's videos.
 */
public final class VideoLoader extends I4.f_2 implements O4.p_2 {
    public final MyVideosViewModel viewModel;

    public VideoLoader(MyVideosViewModel viewModel, G4.d_2 continuation) {
        super(2, continuation);
        this.viewModel = viewModel;
    }

    @Override
    public final G4.d_2 g(Object obj, G4.d_2 continuation) {
        MyVideosViewModel myVideosViewModel = this.viewModel;
        VideoLoader videoLoader = new VideoLoader(myVideosViewModel, continuation);
        return videoLoader;
    }

    @Override
    public final Object i(Object obj, Object obj2) {
        VideoLoader videoLoader = (VideoLoader) g((Z4.t_2) obj, (G4.d_2) obj2);
        D4.t_2 unit = D4.t_2.a;
        videoLoader.k(unit);
        return unit;
    }

    @Override
    public final Object k(Object obj) {
        K2.s_2.b(obj);
        ArrayList arrayList = new ArrayList();
        String[] strArr = MyVideosViewModel.projection;
        MyVideosViewModel myVideosViewModel = this.viewModel;
        Context context = myVideosViewModel.getContext();
        // Falls back to internal storage when external files storage is unavailable, so the
        // my_videos folder always has a parent.
        File externalFilesDir = context.getExternalFilesDir(null);
        if (externalFilesDir == null) {
            externalFilesDir = context.getFilesDir();
        }
        File file = new File(externalFilesDir, "my_videos");
        if (!file.exists()) {
            file.mkdir();
        }
        File[] files = file.listFiles();
        // listFiles returns null on I/O error; then app-private files are simply skipped. Files
        // that createVideoItem cannot read are also left out.
        if (files != null) {
            Iterator it = P4.r_2.e(files);
            while (it.hasNext()) {
                File file2 = (File) it.next();
                boolean mediaLoaded = MainActivity.mediaLoaded;
                Application context2 = myVideosViewModel.getContext();
                String path = file2.getAbsolutePath();
                P4.h_2.e(path, "getAbsolutePath(...)");
                MediaFile videoItem = MediaUtils.createVideoItem(context2, path);
                if (videoItem != null) {
                    arrayList.add(videoItem);
                }
            }
        }
        // Order of the result: app-private files first, then query 1 items, then query 2 items.
        Cursor cursor = MyVideosViewModel.queryCursor(myVideosViewModel, 1);
        while (true) {
            P4.h_2.c(cursor);
            if (!cursor.moveToNext()) {
                break;
            }
            MediaFile mediaFile = CursorMediaMapper.toMediaFile(myVideosViewModel.getContext(), cursor, true);
            if (mediaFile != null) {
                arrayList.add(mediaFile);
            }
        }
        // The second query runs only when hasSession is false.
        if (!myVideosViewModel.hasSession) {
            Cursor cursor2 = MyVideosViewModel.queryCursor(myVideosViewModel, 2);
            while (true) {
                P4.h_2.c(cursor2);
                if (!cursor2.moveToNext()) {
                    break;
                }
                MediaFile mediaFile2 = CursorMediaMapper.toMediaFile(myVideosViewModel.getContext(), cursor2, false);
                if (mediaFile2 != null) {
                    arrayList.add(mediaFile2);
                }
            }
        }
        androidx.lifecycle.G_2 videos = myVideosViewModel.videos;
        P4.h_2.c(videos);
        // Posted with i from this background thread rather than set directly.
        videos.i(arrayList);
        return D4.t_2.a;
    }
}
