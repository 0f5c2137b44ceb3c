/*
 * Deferred action bound to a projects fragment and a list position, with two modes.
 */
package app.media2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import com.pellania.changebgofvideo.VideoEditorViewModel;
import com.pellania.fragments.MyProjectsFragment;

public final class MyProjectsDeferred implements Function0 {

    public final int mode;
    public final MyProjectsFragment fragment;
    public final int position;

    public MyProjectsDeferred(MyProjectsFragment fragment, int position, int mode) {
        this.mode = mode;
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public final Object invoke() {
        MyProjectsFragment owner;
        switch (this.mode) {
            case 0:
                owner = this.fragment;
                Intrinsics.checkNotNullParameter(owner, "this$0");
                // Mode 0 wraps the position in a SelectionCallback. It starts processing when a
                // project is open in the editor, and otherwise first shows the save-as dialog with
                // that callback.
                SelectionCallback okListener = new SelectionCallback(owner, this.position, 1);
                if (owner.getMainActivity().getViewModel().currProject != null) {
                    owner.getMainActivity().startVideoProcessing(okListener);
                } else {
                    owner.getMainActivity().showSaveAsDialog(okListener);
                }
                break;
            default:
                owner = this.fragment;
                Intrinsics.checkNotNullParameter(owner, "this$0");
                // Any other mode clears the saveChanges flag and opens the project at the position
                // directly.
                VideoEditorViewModel.saveChanges = false;
                owner.openProject(this.position);
                break;
        }
        return Unit.INSTANCE;
    }
}
