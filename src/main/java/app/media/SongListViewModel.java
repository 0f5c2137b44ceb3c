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

/**
 * Holds the audio list state, the search query, the current position and the MediaStore change
 * observer for the song screen.
 */
public final class SongListViewModel extends androidx.lifecycle.a_2 {

    public static final Object LOCK = new Object();

    /**
     * Columns requested from MediaStore: id, display name, artist and file path.
     */
    public static final String[] PROJECTION = {"_id", MainActivity.DATA_DISPLAY_NAME_COL, "artist", "_data"};

    public String searchQuery;

    public final androidx.lifecycle.J_2 loading;

    public MediaChangeObserver observer;

    public final androidx.lifecycle.J_2 deleteRequest;

    public androidx.lifecycle.J_2 songs;

    public boolean hasMore;

    public int pendingRequest;

    public final androidx.lifecycle.J_2 messages;

    public int position;

    public SongListViewModel(Application application) {
        super(application);
        P4.h_2.f(application, "application");
        this.searchQuery = "";
        this.loading = new androidx.lifecycle.J_2(Boolean.FALSE);
        this.deleteRequest = new androidx.lifecycle.J_2();
        this.messages = new androidx.lifecycle.J_2();
    }

    /**
     * Unregisters the observer when the model is cleared, so a content change no longer calls back
     * into a dead model.
     */
    @Override
    public final void d() {
        if (this.observer != null) {
            ContentResolver contentResolver = e().getContentResolver();
            MediaChangeObserver mediaChangeObserver = this.observer;
            P4.h_2.c(mediaChangeObserver);
            contentResolver.unregisterContentObserver(mediaChangeObserver);
        }
    }

    /**
     * The system confirmation intent is posted as an IntentSender, because the UI must launch it;
     * the deletion happens only if the user confirms.
     */
    public final void requestDelete(ArrayList<Uri> uris) {
        PendingIntent pendingIntentCreateDeleteRequest = MediaStore.createDeleteRequest(e().getContentResolver(), uris);
        P4.h_2.e(pendingIntentCreateDeleteRequest, "createDeleteRequest(...)");
        this.deleteRequest.i(pendingIntentCreateDeleteRequest.getIntentSender());
    }

    public final void startObserving() {
        // Registers at most one observer, watching the external audio URI and its descendants;
        // change callbacks run on the main looper.
        if (this.observer == null) {
            ContentResolver contentResolver = e().getContentResolver();
            P4.h_2.c(contentResolver);
            Uri EXTERNAL_CONTENT_URI = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            P4.h_2.e(EXTERNAL_CONTENT_URI, "EXTERNAL_CONTENT_URI");
            MediaChangeObserver mediaChangeObserver = new MediaChangeObserver(new CallbackDispatcher(this, 2), new Handler(Looper.getMainLooper()), 0);
            contentResolver.registerContentObserver(EXTERNAL_CONTENT_URI, true, mediaChangeObserver);
            this.observer = mediaChangeObserver;
        }
        // The reload runs on every call, even when the observer already exists.
        Z4.v_2.k(androidx.lifecycle.Y.i(this), Z4.D_2.b, new LoadAudiosCoroutine(this, null), 2);
    }

    /**
     * Throws if songs or its value is unset, or if position is outside the list.
     */
    public final Song currentSong() {
        androidx.lifecycle.G_2 g_2 = this.songs;
        P4.h_2.c(g_2);
        Object objD = g_2.d();
        P4.h_2.c(objD);
        return (Song) ((List) objD).get(this.position);
    }
}
