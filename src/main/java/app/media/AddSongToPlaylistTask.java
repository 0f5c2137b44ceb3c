package app.media;

import com.pellania.changebgofvideo.MainActivity;

import java.util.ArrayList;

/**
 * Coroutine body that deletes one song and stores the result count in the shared int reference.
 */
public final class AddSongToPlaylistTask extends I4.f_2 implements O4.p_2 {

    public final Song song;

    public final P4.m_2 countRef;

    public final MainActivity context;


    public AddSongToPlaylistTask(P4.m_2 intRef, MainActivity mainActivity, Song song, G4.d_2 continuation) {
        super(2, continuation);
        this.countRef = intRef;
        this.context = mainActivity;
        this.song = song;
    }

    /**
     * Builds a fresh copy bound to the new continuation and keeps the same reference, activity and
     * song.
     */
    @Override
    public final G4.d_2 g(Object obj, G4.d_2 continuation) {
        MainActivity mainActivity = this.context;
        Song song = this.song;
        return new AddSongToPlaylistTask(this.countRef, mainActivity, song, continuation);
    }

    @Override
    public final Object i(Object obj, Object obj2) {
        return ((AddSongToPlaylistTask) g((Z4.t_2) obj, (G4.d_2) obj2)).k(D4.t_2.a);
    }

    @Override
    public final Object k(Object obj) {
        K2.s_2.b(obj);
        MainActivity context = this.context;
        P4.h_2.f(context, "context");
        Song song = this.song;
        P4.h_2.f(song, "song");
        // Wraps the single song in a list because deleteSongs works on a collection.
        ArrayList arrayList = new ArrayList();
        arrayList.add(song);
        // The caller reads the result from countRef.b once the coroutine finishes.
        this.countRef.b = MediaUtils.deleteSongs(context, arrayList);
        return D4.t_2.a;
    }
}
