/*
 * Coroutine body that passes one song to MediaUtils.deleteSongs and hands back the int that call
 * returns. The launching code builds the task with a shared Ref.IntRef. create copies the
 * activity, the song and that same IntRef into a fresh instance for each start, and invoke runs it
 * with Unit. invokeSuspend does all the work in one step, with no suspension points, and writes
 * the result into the shared reference.
 */
package app.media;

import com.pellania.changebgofvideo.MainActivity;

import java.util.ArrayList;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Ref;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineScope;

public final class AddSongToPlaylistTask extends SuspendLambda implements Function2<Object, Object, Object> {

    public final AudioItem song;

    /**
     * This reference is shared with the launcher rather than copied. create passes the same IntRef
     * on, so the write in invokeSuspend is visible to whoever created the task.
     */
    public final Ref.IntRef countRef;

    public final MainActivity context;


    public AddSongToPlaylistTask(Ref.IntRef intRef, MainActivity mainActivity, AudioItem song, Continuation continuation) {
        super(2, continuation);
        this.countRef = intRef;
        this.context = mainActivity;
        this.song = song;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        MainActivity mainActivity = this.context;
        AudioItem song = this.song;
        return new AddSongToPlaylistTask(this.countRef, mainActivity, song, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((AddSongToPlaylistTask) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows if the coroutine was resumed with a failure, so a failed start never reaches
        // deleteSongs.
        ResultKt.throwOnFailure(obj);
        MainActivity context = this.context;
        Intrinsics.checkNotNullParameter(context, "context");
        AudioItem song = this.song;
        Intrinsics.checkNotNullParameter(song, "song");
        // deleteSongs takes a list, so the single song is wrapped in a new one-element list.
        ArrayList arrayList = new ArrayList();
        arrayList.add(song);
        // The caller reads the result from countRef.element once the coroutine finishes.
        this.countRef.element = MediaUtils.deleteSongs(context, arrayList);
        return Unit.INSTANCE;
    }
}
