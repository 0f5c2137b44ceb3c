/*
 * A Function1 used for several projects-screen callbacks, with kind choosing the behaviour. Kind 0
 * stores an index in the view model's sortMode and opens that project, and kind 1 refreshes the
 * toolbar. Kind 2 applies a new project list, kind 3 runs a contextual-menu action on the item at
 * sortMode, and any other kind posts a progress value. Kind 3 uses whatever index was last stored
 * in sortMode, for example by kind 0. Every branch returns Unit, and kinds 0 and 3 throw when vm
 * is unset.
 */
package app.media2;

import android.content.Context;
import android.widget.TextView;

import com.pellania.fragments.MyProjectsFragment;

import java.io.File;
import java.util.List;

import databinding.FragmentMyVideosBinding;
import app.data.ProjectInfo;
import app.ads.ui.TextInputFragment;
import app.media.ClickAction;
import app.media.MyAction;
import app.picker.ProjectAdapter;
import app.ui.AppUtilsKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class ProjectsFragmentCallback implements Function1 {
    public final int kind;
    public final MyProjectsFragment fragment;

    public ProjectsFragmentCallback(MyProjectsFragment myProjectsFragment, int i2) {
        this.kind = i2;
        this.fragment = myProjectsFragment;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        Unit unit = Unit.INSTANCE;
        MyProjectsFragment myProjectsFragment = this.fragment;
        switch (this.kind) {
            case 0:
                int intValue = ((Integer) obj).intValue();
                Intrinsics.checkNotNullParameter(myProjectsFragment, "this$0");
                ProjectsViewModel projectsViewModel = myProjectsFragment.vm;
                if (projectsViewModel != null) {
                    // The same integer serves as sortMode and as the argument to openProject.
                    projectsViewModel.sortMode = intValue;
                    myProjectsFragment.openProject(intValue);
                    return unit;
                }
                Intrinsics.throwUninitializedPropertyAccessException("vm");
                throw null;
            case 1:
                int intValue2 = ((Integer) obj).intValue();
                Intrinsics.checkNotNullParameter(myProjectsFragment, "this$0");
                // Passes the integer straight to updateToolbar.
                myProjectsFragment.updateToolbar(intValue2);
                return unit;
            case 2:
                List list = (List) obj;
                Intrinsics.checkNotNullParameter(myProjectsFragment, "this$0");
                // Selection mode and its count are reset when the list becomes empty, so a later refill
                // starts with no selection.
                if (list.isEmpty() && myProjectsFragment.getAdapter().selectionMode) {
                    ProjectAdapter projectAdapter = myProjectsFragment.getAdapter();
                    projectAdapter.selectedCount = 0;
                    projectAdapter.selectionMode = false;
                }
                myProjectsFragment.getAdapter().differ.submitList(list);
                myProjectsFragment.getMainActivity().hidePleaseWait();
                // An empty list shows the message and picks its text from two string resources,
                // using the second one while the activity's search is visible; a non-empty list
                // hides the message.
                if (list.size() == 0) {
                    FragmentMyVideosBinding fragmentMyVideosBinding = myProjectsFragment.binding;
                    Intrinsics.checkNotNull(fragmentMyVideosBinding);
                    TextView textView = fragmentMyVideosBinding.noItemsMessage;
                    Intrinsics.checkNotNullExpressionValue(textView, "noItemsMessage");
                    AppUtilsKt.showView(textView);
                    int i2 = 2132017680;
                    if (myProjectsFragment.getMainActivity().isSearchVisible()) {
                        i2 = 2132017681;
                    }
                    FragmentMyVideosBinding fragmentMyVideosBinding2 = myProjectsFragment.binding;
                    Intrinsics.checkNotNull(fragmentMyVideosBinding2);
                    fragmentMyVideosBinding2.noItemsMessage.setText(i2);
                } else {
                    FragmentMyVideosBinding fragmentMyVideosBinding3 = myProjectsFragment.binding;
                    Intrinsics.checkNotNull(fragmentMyVideosBinding3);
                    TextView textView2 = fragmentMyVideosBinding3.noItemsMessage;
                    Intrinsics.checkNotNullExpressionValue(textView2, "noItemsMessage");
                    AppUtilsKt.hideView(textView2);
                }
                // The toolbar is refreshed with 0 after every list change.
                myProjectsFragment.updateToolbar(0);
                return unit;
            case 3:
                MyAction myAction = (MyAction) obj;
                Intrinsics.checkNotNullParameter(myProjectsFragment, "this$0");
                Intrinsics.checkNotNullParameter(myAction, "it");
                // The contextual menu is hidden before any action id is checked, so it closes even
                // when the id matches no branch.
                myProjectsFragment.getMainActivity().hideContextualMenu();
                int i3 = myAction.id;
                // Passes the stored sortMode index back to openProject.
                if (i3 == 2131361900) {
                    ProjectsViewModel projectsViewModel2 = myProjectsFragment.vm;
                    if (projectsViewModel2 != null) {
                        myProjectsFragment.openProject(projectsViewModel2.sortMode);
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("vm");
                        throw null;
                    }
                } else if (i3 == 2131361916) {
                    ProjectsViewModel projectsViewModel3 = myProjectsFragment.vm;
                    if (projectsViewModel3 != null) {
                        // The item is looked up by sortMode, and an index past the end of the list
                        // throws from List.get.
                        ProjectInfo projectInfo = (ProjectInfo) myProjectsFragment.getAdapter().getItems().get(projectsViewModel3.sortMode);
                        Context context = myProjectsFragment.getMainActivity();
                        // The folder sits under the app's external files directory and falls back
                        // to internal storage when getExternalFilesDir returns null; the Projects
                        // folder is created if it is absent.
                        File externalFilesDir = context.getExternalFilesDir(null);
                        if (externalFilesDir == null) {
                            externalFilesDir = context.getFilesDir();
                        }
                        File file = new File(externalFilesDir, "Projects");
                        if (!file.exists()) {
                            file.mkdir();
                        }
                        String fileName = projectInfo.path;
                        Intrinsics.checkNotNull(fileName);
                        // The alert gets the project's path field resolved inside that folder as
                        // an absolute path; for example, a path of demo gives .../Projects/demo.
                        String absolutePath = new File(file, fileName).getAbsolutePath();
                        AppUtilsKt.showFinalAlert(myProjectsFragment.getMainActivity(), null, absolutePath, 4);
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("vm");
                        throw null;
                    }
                } else if (i3 == 2131361912) {
                    List items = myProjectsFragment.getAdapter().getItems();
                    ProjectsViewModel projectsViewModel4 = myProjectsFragment.vm;
                    if (projectsViewModel4 != null) {
                        ProjectInfo projectInfo2 = (ProjectInfo) items.get(projectsViewModel4.sortMode);
                        // The text-input dialog gets the project's title in its title field and a
                        // ClickAction of kind 7 bound to this project and fragment as its
                        // listener, and it is shown under the tag ProjectName.
                        TextInputFragment textInputFragment = new TextInputFragment();
                        String name = projectInfo2.title;
                        Intrinsics.checkNotNull(name);
                        textInputFragment.title = name;
                        textInputFragment.listener = new ClickAction(projectInfo2, 7, myProjectsFragment);
                        AppUtilsKt.showDialogByTag(myProjectsFragment.getMainActivity(), textInputFragment, "ProjectName");
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("vm");
                        throw null;
                    }
                } else if (i3 == 2131361863) {
                    List items2 = myProjectsFragment.getAdapter().getItems();
                    ProjectsViewModel projectsViewModel5 = myProjectsFragment.vm;
                    if (projectsViewModel5 != null) {
                        // The confirmation message is formatted with the project's title, and
                        // confirming runs MyProjectsAction of kind 1.
                        String string2 = myProjectsFragment.getString(2132017381, ((ProjectInfo) items2.get(projectsViewModel5.sortMode)).title);
                        Intrinsics.checkNotNullExpressionValue(string2, "getString(...)");
                        AppUtilsKt.showConfirmationWithMessage(myProjectsFragment.getMainActivity(), string2, new MyProjectsAction(myProjectsFragment, 1));
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("vm");
                        throw null;
                    }
                }
                return unit;
            default:
                Integer integer = (Integer) obj;
                // Unboxing a null value here throws NullPointerException before anything is
                // posted.
                integer.intValue();
                // Posts the boxed value to the editor's progress.
                myProjectsFragment.getMainActivity().getViewModel().progress.postValue(integer);
                return unit;
        }
    }
}
