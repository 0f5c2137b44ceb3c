/*
 * Android ViewModel that holds the audio list state for a screen and keeps it in step with the
 * device's media store. startObserving registers one content observer on external audio. It then
 * launches LoadAudiosCoroutine on the IO dispatcher every time it is called, and onCleared
 * unregisters that observer. State and UI requests go out through LiveData: loading, songs, and
 * the deleteRequest sender built by requestDelete. currentSong reads the loaded list at the
 * current position.
 */
package app.media;

import android.app.Application;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import app.render.CallbackDispatcher;
import com.pellania.changebgofvideo.MainActivity;

import java.util.ArrayList;
import java.util.List;

public final class SongListViewModel extends androidx.lifecycle.AndroidViewModel {

    public static final Object LOCK = new Object();

    /**
     * Columns requested from the media store: row id, the display-name column named by
     * MainActivity, artist, and the _data file-path column.
     */
    public static final String[] PROJECTION = {"_id", MainActivity.displayNameColumn, "artist", "_data"};

    public String searchQuery;

    public final androidx.lifecycle.MutableLiveData<Boolean> loading;

    public MediaChangeObserver observer;

    public final androidx.lifecycle.MutableLiveData<android.content.IntentSender> deleteRequest;

    /**
     * Not final and not set in the constructor, so it stays null until assigned elsewhere;
     * currentSong fails with NullPointerException before then.
     */
    public androidx.lifecycle.MutableLiveData<java.util.List<AudioItem>> songs;

    public boolean hasMore;

    public int pendingRequest;

    public final androidx.lifecycle.MutableLiveData<android.content.IntentSender> messages;

    public int position;

    public SongListViewModel(Application application) {
        super(application);
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(application, "application");
        // searchQuery starts empty rather than null, and loading starts as false, so observers see
        // a defined value at once.
        this.searchQuery = "";
        this.loading = new androidx.lifecycle.MutableLiveData(Boolean.FALSE);
        this.deleteRequest = new androidx.lifecycle.MutableLiveData();
        this.messages = new androidx.lifecycle.MutableLiveData();
    }

    @Override
    public final void onCleared() {
        // Skipped when startObserving never ran, since only that method creates the observer.
        if (this.observer != null) {
            ContentResolver contentResolver = getApplication().getContentResolver();
            MediaChangeObserver mediaChangeObserver = this.observer;
            kotlin.jvm.internal.Intrinsics.checkNotNull(mediaChangeObserver);
            contentResolver.unregisterContentObserver(mediaChangeObserver);
        }
    }

    public final void requestDelete(ArrayList<Uri> uris) {
        // MediaStore.createDeleteRequest needs API 30 or later and returns a PendingIntent that
        // asks the user to confirm deleting the given uris.
        PendingIntent pendingIntentCreateDeleteRequest = MediaStore.createDeleteRequest(getApplication().getContentResolver(), uris);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(pendingIntentCreateDeleteRequest, "createDeleteRequest(...)");
        // postValue may be called from any thread, and posting the IntentSender lets an observer
        // launch the system confirmation.
        this.deleteRequest.postValue(pendingIntentCreateDeleteRequest.getIntentSender());
    }

    public final void startObserving() {
        // The null guard registers at most one observer, however often this is called. Passing
        // true for notifyForDescendants means changes to individual item uris also trigger it, and
        // callbacks arrive on the main thread through the handler.
        if (this.observer == null) {
            ContentResolver contentResolver = getApplication().getContentResolver();
            kotlin.jvm.internal.Intrinsics.checkNotNull(contentResolver);
            Uri EXTERNAL_CONTENT_URI = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(EXTERNAL_CONTENT_URI, "EXTERNAL_CONTENT_URI");
            MediaChangeObserver mediaChangeObserver = new MediaChangeObserver(new CallbackDispatcher(this, 2), new Handler(Looper.getMainLooper()), 0);
            contentResolver.registerContentObserver(EXTERNAL_CONTENT_URI, true, mediaChangeObserver);
            this.observer = mediaChangeObserver;
        }
        // Runs on every call, even when the observer already exists, so each call reloads the list
        // off the main thread. The job is cancelled with viewModelScope when the ViewModel is
        // cleared.
        kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(this), kotlinx.coroutines.Dispatchers.getIO(), kotlinx.coroutines.CoroutineStart.DEFAULT, new LoadAudiosCoroutine(this, null));
    }

    public final AudioItem currentSong() {
        androidx.lifecycle.LiveData g_2 = this.songs;
        kotlin.jvm.internal.Intrinsics.checkNotNull(g_2);
        Object objD = g_2.getValue();
        kotlin.jvm.internal.Intrinsics.checkNotNull(objD);
        // Throws NullPointerException if songs or its value is null, and IndexOutOfBoundsException
        // if position is outside the list; for example, position 3 with a three-song list fails.
        return (AudioItem) ((List) objD).get(this.position);
    }
}
