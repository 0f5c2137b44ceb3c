/*
 * Coroutine body that renames one project. It sets the new title on the given ProjectInfo and
 * saves that row through the project DAO. It then rewrites the info file in the project's folder
 * and retitles the activity's current project if it has the same id. AppDb is built on demand,
 * using the fragment's MainActivity as the context.
 */
package app.media2;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.pellania.changebgofvideo.MainActivity;
import com.pellania.db.AppDb;
import com.pellania.fragments.MyProjectsFragment;

import app.data.ProjectInfo;
import app.media.MediaUtils;
import java.io.File;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;

public final class ProjectTitleUpdater extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MyProjectsFragment fragment;
    public final ProjectInfo project;
    public final String title;

    /**
     * The constructor takes the title before the project, while the fields are stored in the other
     * order; create passes them back in the same constructor order.
     */
    public ProjectTitleUpdater(Continuation continuation, MyProjectsFragment fragment, String title, ProjectInfo project) {
        super(2, continuation);
        this.fragment = fragment;
        this.project = project;
        this.title = title;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        ProjectInfo projectInfo = this.project;
        String title = this.title;
        return new ProjectTitleUpdater(continuation, this.fragment, title, projectInfo);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ProjectTitleUpdater) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        // The activity serves both as the Room context and as the base for the projects directory
        // below.
        MainActivity mainActivity = this.fragment.getMainActivity();
        RoomDatabase database = AppDb.instance;
        if (database == null || !database.isOpen()) {
            synchronized (AppDb.class) {
                AppDb.instance = (AppDb) Room.databaseBuilder(mainActivity, AppDb.class, "appDb").build();
            }
        }
        AppDb appDb = AppDb.instance;
        Intrinsics.checkNotNull(appDb);
        // The caller's ProjectInfo is changed in place before the update, so anyone holding it
        // sees the new title even if the update throws.
        this.project.title = this.title;
        appDb.getProjectDao().update(this.project);
        // The project folder's info file, which an import reads the title from, takes it too.
        MainActivity.writeProjectInfo(new File(MediaUtils.getProjectsDir(mainActivity), this.project.path), this.title,
                this.project.path, this.project.size, String.valueOf(this.project.thumbnail));
        // keep the open project in sync with the renamed one
        if (this.fragment.getMainActivity().getViewModel().currProject != null) {
            ProjectInfo projectInfo = this.fragment.getMainActivity().getViewModel().currProject;
            Intrinsics.checkNotNull(projectInfo);
            // Projects are matched by id, not by object, so a separate ProjectInfo for the same
            // row is also retitled; for example, renaming project 7 also renames the open project
            // 7.
            if (projectInfo.id == this.project.id) {
                ProjectInfo projectInfo2 = this.fragment.getMainActivity().getViewModel().currProject;
                Intrinsics.checkNotNull(projectInfo2);
                projectInfo2.title = this.title;
            }
        }
        return Unit.INSTANCE;
    }
}
