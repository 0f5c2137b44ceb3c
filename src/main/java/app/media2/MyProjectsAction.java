/*
 * Action for the projects screen that shows a please-wait dialog and launches a projects load job
 * in the fragment's lifecycle scope. Mode 0 does only that. Any other mode first marks one adapter
 * item as selected, using the view model's sortMode as the index.
 */
package app.media2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import app.data.ProjectInfo;
import callbacks.VoidCallback;
import com.pellania.changebgofvideo.MainActivity;
import com.pellania.fragments.MyProjectsFragment;

import java.util.List;

public final class MyProjectsAction implements Function0, VoidCallback {

    public final int mode;
    public final MyProjectsFragment fragment;

    public MyProjectsAction(MyProjectsFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        MyProjectsFragment owner;
        switch (this.mode) {
            case 0:
                owner = this.fragment;
                Intrinsics.checkNotNullParameter(owner, "this$0");
                owner.getMainActivity().showPleaseWait(null, null);
                // Because the job runs in the fragment's lifecycle scope, it is cancelled when
                // that lifecycle is destroyed.
                kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.LifecycleOwnerKt.getLifecycleScope(owner), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (s, cont) -> ProjectsLoadJobKt.ProjectsLoadJob(fragment, cont));
                break;
            default:
                owner = this.fragment;
                Intrinsics.checkNotNullParameter(owner, "this$0");
                List items = owner.getAdapter().getItems();
                ProjectsViewModel viewModel = owner.vm;
                if (viewModel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("vm");
                    throw null;
                }
                ((ProjectInfo) items.get(viewModel.sortMode)).selected = true;
                owner.getMainActivity().showPleaseWait(null, null);
                kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.LifecycleOwnerKt.getLifecycleScope(owner), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (s, cont) -> ProjectsLoadJobKt.ProjectsLoadJob(fragment, cont));
                break;
        }
        return Unit.INSTANCE;
    }
}
