/*
 * Coroutine body that builds the My Videos list. It first adds video items made from the files in
 * a "my_videos" folder under the app's external files directory, then rows from a first MediaStore
 * query, and, only when the view model has no session, rows from a second query. The combined
 * list, in that order, is posted to the view model's videosLiveData. invoke creates a fresh
 * instance and runs invokeSuspend directly, which has no suspension point.
 */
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
import app.ui.CursorMapper;

public final class VideoLoader extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final MyVideosViewModel viewModel;

    public VideoLoader(MyVideosViewModel viewModel, kotlin.coroutines.Continuation continuation) {
        // Arity 2 matches the (scope, continuation) pair that create and invoke receive.
        super(2, continuation);
        this.viewModel = viewModel;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        MyVideosViewModel myVideosViewModel = this.viewModel;
        VideoLoader videoLoader = new VideoLoader(myVideosViewModel, continuation);
        return videoLoader;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        VideoLoader videoLoader = (VideoLoader) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        videoLoader.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.ResultKt.throwOnFailure(obj);
        ArrayList arrayList = new ArrayList();
        String[] strArr = MyVideosViewModel.PROJECTION;
        MyVideosViewModel myVideosViewModel = this.viewModel;
        Context context = myVideosViewModel.getApplication();
        // getExternalFilesDir returns null when shared storage is unavailable, and the internal
        // files directory is used in that case.
        File externalFilesDir = context.getExternalFilesDir(null);
        if (externalFilesDir == null) {
            externalFilesDir = context.getFilesDir();
        }
        File file = new File(externalFilesDir, "my_videos");
        if (!file.exists()) {
            // mkdir's result is not checked. If the folder still does not exist, listFiles returns
            // null and the loop is skipped.
            file.mkdir();
        }
        File[] files = file.listFiles();
        if (files != null) {
            Iterator it = kotlin.jvm.internal.ArrayIteratorKt.iterator(files);
            while (it.hasNext()) {
                File file2 = (File) it.next();
                boolean mediaLoaded = MainActivity.mediaLoaded;
                Application context2 = myVideosViewModel.getApplication();
                String path = file2.getAbsolutePath();
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(path, "getAbsolutePath(...)");
                // Files for which createVideoItem returns null are left out of the list.
                MediaFile videoItem = MediaUtils.createVideoItem(context2, path);
                if (videoItem != null) {
                    arrayList.add(videoItem);
                }
            }
        }
        Cursor cursor = MyVideosViewModel.queryVideos(myVideosViewModel, 1);
        while (true) {
            // A null cursor from queryVideos throws here instead of being treated as empty.
            kotlin.jvm.internal.Intrinsics.checkNotNull(cursor);
            if (!cursor.moveToNext()) {
                break;
            }
            // CursorMapper.read gets true for this query and false for the second one. Rows it
            // maps to null are skipped.
            MediaFile mediaFile = CursorMapper.read(myVideosViewModel.getApplication(), cursor, true);
            if (mediaFile != null) {
                arrayList.add(mediaFile);
            }
        }
        cursor.close();
        if (!myVideosViewModel.hasSession) {
            Cursor cursor2 = MyVideosViewModel.queryVideos(myVideosViewModel, 2);
            while (true) {
                kotlin.jvm.internal.Intrinsics.checkNotNull(cursor2);
                if (!cursor2.moveToNext()) {
                    break;
                }
                MediaFile mediaFile2 = CursorMapper.read(myVideosViewModel.getApplication(), cursor2, false);
                if (mediaFile2 != null) {
                    arrayList.add(mediaFile2);
                }
            }
            cursor2.close();
        }
        androidx.lifecycle.MutableLiveData videos = myVideosViewModel.videosLiveData;
        kotlin.jvm.internal.Intrinsics.checkNotNull(videos);
        // postValue may be called from any thread, and observers receive the list later on the
        // main thread.
        videos.postValue(arrayList);
        return kotlin.Unit.INSTANCE;
    }
}
