/*
 * View model that loads the device's images from the media store and loads them again when the
 * store changes. startLoading registers a content observer on the first call only, then launches a
 * background load. The load reads the current query and posts its result into the images live
 * data. onCleared unregisters the observer if one was registered. The query string and the images
 * live data are shared with the load job.
 */
package app.media2;

import android.app.Application;
import android.content.ContentResolver;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.lifecycle.AndroidViewModel;

import kotlin.jvm.internal.Intrinsics;

import app.media.MediaChangeObserver;
import app.render.CallbackDispatcher;
import com.pellania.changebgofvideo.MainActivity;

public final class GalleryViewModel extends AndroidViewModel {

    /**
     * Columns read for each image: the row id, the file path and the display-name column chosen by
     * the main activity.
     */
    public static final String[] PROJECTION;

    /**
     * Receives the list of MediaItem posted by the load job. It must be set before a load runs,
     * because the job throws if it is null.
     */
    public androidx.lifecycle.MutableLiveData images;
    public MediaChangeObserver observer;
    /**
     * Text filter applied to names and titles. The empty default means no filter.
     */
    public String query = "";

    static {
        boolean mediaLoaded = MainActivity.mediaLoaded;
        PROJECTION = new String[]{"_id", "_data", MainActivity.displayNameColumn};
    }

    public GalleryViewModel(Application application) {
        super(application);
        Intrinsics.checkNotNullParameter(application, "application");
    }

    @Override
    public final void onCleared() {
        if (this.observer != null) {
            ContentResolver contentResolver = getApplication().getContentResolver();
            MediaChangeObserver mediaChangeObserver = this.observer;
            Intrinsics.checkNotNull(mediaChangeObserver);
            contentResolver.unregisterContentObserver(mediaChangeObserver);
        }
    }

    public final void startLoading() {
        // The observer is created only on the first call, and later calls just start another load.
        if (this.observer == null) {
            ContentResolver contentResolver = getApplication().getContentResolver();
            Intrinsics.checkNotNullExpressionValue(contentResolver, "getContentResolver(...)");
            Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            Intrinsics.checkNotNullExpressionValue(uri, "EXTERNAL_CONTENT_URI");
            CallbackDispatcher callbackDispatcher = new CallbackDispatcher(this, 7);
            Looper mainLooper = Looper.getMainLooper();
            Intrinsics.checkNotNull(mainLooper);
            // Changes under the images URI, descendants included, are delivered through a Handler
            // on the main looper to a CallbackDispatcher bound to this view model.
            MediaChangeObserver mediaChangeObserver = new MediaChangeObserver(callbackDispatcher, new Handler(mainLooper), 1);
            contentResolver.registerContentObserver(uri, true, mediaChangeObserver);
            this.observer = mediaChangeObserver;
        }
        // The load runs on the IO dispatcher in the view model scope, so clearing the view
        // model cancels it.
        kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(this), kotlinx.coroutines.Dispatchers.getIO(), kotlinx.coroutines.CoroutineStart.DEFAULT, new LoadGalleryImages(this, null));
    }
}
