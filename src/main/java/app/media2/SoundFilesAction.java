/*
 * Deferred action for a sound-files fragment whose invoke does one of five jobs, chosen by the
 * mode given to the constructor. Mode 0 syncs scroll positions, commits changes and lets the
 * activity handle a deep link. Mode 1 updates FAB visibility. Mode 2 removes each clip not marked
 * selected and then launches a reload. Mode 3 launches a refresh. Any other value passes a
 * PostRunnable with code 29 to the UI thread. The coroutine jobs run on the fragment's lifecycle
 * scope.
 */
package app.media2;

import java.util.ArrayList;

import com.pellania.fragments.SoundFilesFragment;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;
import androidx.lifecycle.LifecycleOwnerKt;
import app.audio.editor.AudioClip;
import E.PostRunnable;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class SoundFilesAction implements Function0 {
    public final SoundFilesFragment fragment;
    public final int action;

    public SoundFilesAction(SoundFilesFragment fragment, int mode) {
        this.action = mode;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        switch (action) {
            case 0: {
                SoundFilesFragment fragment = this.fragment;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                fragment.syncScrollPositions();
                fragment.commitChanges();
                fragment.getMainActivity().handleDeepLink();
                break;
            }
            case 1: {
                SoundFilesFragment fragment = this.fragment;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                fragment.updateFabVisibility();
                break;
            }
            case 2: {
                SoundFilesFragment fragment = this.fragment;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                // Walks the view model's list from last to first. Each unselected clip is looked
                // up with indexOf in the fragment's own list, so removeItem gets its position
                // there, not its position in the view model list.
                for (int i = fragment.getMainActivity().getViewModel().soundFiles.size() - 1; -1 < i; i--) {
                    Object obj = fragment.getMainActivity().getViewModel().soundFiles.get(i);
                    Intrinsics.checkNotNullExpressionValue(obj, "get(...)");
                    AudioClip audioClip = (AudioClip) obj;
                    if (!audioClip.selected) {
                        ArrayList arrayList = fragment.soundFiles;
                        // The fragment's list is a late-initialised property, and reading it
                        // before it is set throws UninitializedPropertyAccessException naming
                        // soundFilesSorted.
                        if (arrayList == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("soundFilesSorted");
                            throw null;
                        }
                        fragment.removeItem(arrayList.indexOf(audioClip));
                    }
                }
                // The reload is launched only after the loop, so it starts once every removeItem
                // call has returned.
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(fragment), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (s, cont) -> ReloadSoundFilesJobKt.reloadSoundFilesJob(fragment, cont));
                break;
            }
            case 3: {
                SoundFilesFragment fragment = this.fragment;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(fragment), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (s, cont) -> RefreshSoundFilesJobKt.refreshSoundFilesJob(fragment, cont));
                break;
            }
            default: {
                BaseFragment fragment = this.fragment;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                // runOnUiThread runs the runnable at once when already on the UI thread and
                // otherwise posts it to that thread.
                fragment.getMainActivity().runOnUiThread(new PostRunnable(fragment, 29));
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
