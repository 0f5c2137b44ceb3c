/*
 * A coroutine body that builds the video list for VideoLibraryViewModel and posts it to
 * videosLiveData. It first adds an item for each file in the app's my_videos folder, creating the
 * folder if it is absent, then appends rows from a media store query. A second query runs only
 * when singleSource is false. Entries that MediaUtils or CursorMapper return as null are skipped.
 * The result is posted with postValue, so the body can run off the main thread.
 */
package app.media2;

import android.app.Application;
import android.database.Cursor;

import androidx.lifecycle.MutableLiveData;

import com.pellania.changebgofvideo.MainActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

import app.media.MediaUtils;
import app.media.MediaFile;
import app.ui.CursorMapper;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.ArrayIteratorKt;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;

public final class VideoListLoader extends SuspendLambda implements Function2<Object, Object, Object> {
    public final VideoLibraryViewModel viewModel;

    public VideoListLoader(VideoLibraryViewModel videoLibraryViewModel, Continuation continuation) {
        super(2, continuation);
        this.viewModel = videoLibraryViewModel;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        return ((VideoListLoader) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Continuation create(Object obj, Continuation continuation) {
        return new VideoListLoader(this.viewModel, continuation);
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        ArrayList arrayList = new ArrayList();
        VideoLibraryViewModel videoLibraryViewModel = this.viewModel;
        Application application = videoLibraryViewModel.application;
        Intrinsics.checkNotNullParameter(application, "context");
        // Falls back to internal app storage when getExternalFilesDir returns null because
        // external storage is unavailable.
        File externalFilesDir = application.getExternalFilesDir(null);
        if (externalFilesDir == null) {
            externalFilesDir = application.getFilesDir();
        }
        File file = new File(externalFilesDir, "my_videos");
        if (!file.exists()) {
            file.mkdir();
        }
        // listFiles returns null when the folder can't be listed, and in that case no local files
        // are added.
        File[] listFiles = file.listFiles();
        Application context = videoLibraryViewModel.application;
        if (listFiles != null) {
            Iterator it = ArrayIteratorKt.iterator(listFiles);
            while (it.hasNext()) {
                File file2 = (File) it.next();
                boolean z = MainActivity.mediaLoaded;
                String absolutePath = file2.getAbsolutePath();
                Intrinsics.checkNotNullExpressionValue(absolutePath, "getAbsolutePath(...)");
                MediaFile mediaFile = MediaUtils.createVideoItem(context, absolutePath);
                if (mediaFile != null) {
                    arrayList.add(mediaFile);
                }
            }
        }
        Cursor queryVideos = VideoLibraryViewModel.queryVideos(videoLibraryViewModel, videoLibraryViewModel.internalMode);
        // A null cursor returns before anything is posted, so observers keep their previous list
        // and the local files gathered above are discarded.
        if (queryVideos == null) {
            return Unit.INSTANCE;
        }
        while (queryVideos.moveToNext()) {
            // Rows from this first query are read with the flag true, while the second query
            // passes false.
            MediaFile mediaFile2 = CursorMapper.read(context, queryVideos, true);
            if (mediaFile2 != null) {
                arrayList.add(mediaFile2);
            }
        }
        queryVideos.close();
        if (!videoLibraryViewModel.singleSource) {
            Cursor queryVideos2 = VideoLibraryViewModel.queryVideos(videoLibraryViewModel, videoLibraryViewModel.externalMode);
            if (queryVideos2 == null) {
                return Unit.INSTANCE;
            }
            while (queryVideos2.moveToNext()) {
                MediaFile mediaFile3 = CursorMapper.read(context, queryVideos2, false);
                if (mediaFile3 != null) {
                    arrayList.add(mediaFile3);
                }
            }
            queryVideos2.close();
        }
        MutableLiveData videosLiveData = videoLibraryViewModel.videosLiveData;
        // The constructor never assigns videosLiveData, so it must be set before the loader runs
        // or checkNotNull throws.
        Intrinsics.checkNotNull(videosLiveData);
        // The posted list holds local files first, then media store rows in descending _id order.
        videosLiveData.postValue(arrayList);
        return Unit.INSTANCE;
    }
}
