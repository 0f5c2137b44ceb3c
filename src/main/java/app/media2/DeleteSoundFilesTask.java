/*
 * Runs as a Kotlin coroutine body that deletes leftover sound files. It lists the gains directory
 * of the fragment's activity through SoundFileFilter, which keeps only names that no clip in the
 * view model's soundFiles uses, and deletes each listed file. All work happens inside
 * invokeSuspend with no suspension point, and the result is always Unit.
 */
package app.media2;

import app.media.MediaUtils;

import com.pellania.fragments.SoundFilesFragment;

import java.io.File;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.Unit;
import kotlinx.coroutines.CoroutineScope;

public final class DeleteSoundFilesTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final SoundFilesFragment fragment;

    public DeleteSoundFilesTask(SoundFilesFragment soundFilesFragment, Continuation continuation) {
        super(2, continuation);
        this.fragment = soundFilesFragment;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new DeleteSoundFilesTask(this.fragment, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Each call builds a fresh task through create and runs its body synchronously; the body's
        // result is dropped and Unit is returned instead.
        DeleteSoundFilesTask task = (DeleteSoundFilesTask) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        task.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        SoundFilesFragment soundFilesFragment = this.fragment;
        File gainsDir = MediaUtils.getGainsDir(soundFilesFragment.getMainActivity());
        if (gainsDir.exists()) {
            File[] listFiles = gainsDir.listFiles(new SoundFileFilter(soundFilesFragment));
            // listFiles returns null when the path is not a readable directory, so nothing is
            // deleted then; the boolean from delete is ignored, so a file that cannot be removed
            // stays without any report.
            if (listFiles != null) {
                for (File file : listFiles) {
                    file.delete();
                }
            }
        }
        return Unit.INSTANCE;
    }
}
