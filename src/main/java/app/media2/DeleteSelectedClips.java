/*
 * Coroutine body that deletes every project the user marked as selected in the projects list,
 * removing both its database row and its folder on disk. It first makes sure the shared Room
 * database instance is open, then walks the adapter's items from last to first. For each selected
 * item it clears the editor's current project if that is the one being deleted, runs the prepared
 * delete statement inside a transaction, and removes the project's folder under the given base
 * directory. It reads the fragment's adapter list and writes the activity's view model, so both
 * must exist while it runs.
 */
package app.media2;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;

import app.data.DbHolder;
import app.data.ProjectInfo;
import app.media.MediaUtils;
import androidx.room.Room;
import app.util.TransactionSource;
import com.pellania.changebgofvideo.MainActivity;
import com.pellania.changebgofvideo.VideoEditorViewModel;
import com.pellania.db.AppDb;
import com.pellania.fragments.MyProjectsFragment;

import java.io.File;

public final class DeleteSelectedClips extends SuspendLambda implements Function2<Object, Object, Object> {

    public final MyProjectsFragment fragment;
    /**
     * Base folder under which each project's entry is found by the project's path field.
     */
    public final File directory;

    public DeleteSelectedClips(MyProjectsFragment fragment, File directory, Continuation completion) {
        super(2, completion);
        this.fragment = fragment;
        this.directory = directory;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new DeleteSelectedClips(fragment, directory, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((DeleteSelectedClips) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.ResultKt.throwOnFailure(result);
        MainActivity activity = fragment.getMainActivity();
        RoomDatabase database = AppDb.instance;
        // The shared database is rebuilt when it was never built or has been closed, and the new
        // instance replaces the static field.
        if (database == null || !database.isOpen()) {
            synchronized (AppDb.class) {
                AppDb.instance = (AppDb) Room.databaseBuilder(activity, AppDb.class, "appDb").build();
            }
        }
        AppDb appDb = AppDb.instance;
        Intrinsics.checkNotNull(appDb);
        DbHolder projectDao = appDb.getProjectDao();
        // Walks indexes from size minus one down to zero. With an empty list the body never runs.
        // Only the selected flag is read, and the list itself is not changed here.
        for (int i = this.fragment.getAdapter().getItems().size() - 1; -1 < i; i--) {
            if (((ProjectInfo) this.fragment.getAdapter().getItems().get(i)).selected) {
                ProjectInfo projectInfo = (ProjectInfo) this.fragment.getAdapter().getItems().get(i);
                // If the project being deleted is the one open in the editor, the editor's current
                // project is cleared and the static saveChanges flag is set to true.
                if (fragment.getMainActivity().getViewModel().currProject != null) {
                    ProjectInfo currProject = fragment.getMainActivity().getViewModel().currProject;
                    Intrinsics.checkNotNull(currProject);
                    if (currProject.id == projectInfo.id) {
                        VideoEditorViewModel.saveChanges = true;
                        fragment.getMainActivity().getViewModel().currProject = null;
                    }
                }
                int id = projectInfo.id;
                RoomDatabase roomDb = (RoomDatabase) projectDao.database;
                roomDb.assertNotSuspendingTransaction();
                SharedSQLiteStatement source = (TransactionSource) projectDao.transactionSource;
                // The shared statement is acquired for each project and bound to its id as
                // argument 1. The outer finally releases it even when the delete throws.
                SupportSQLiteStatement statement = source.acquire();
                statement.bindLong(1, id);
                try {
                    // endTransaction without setTransactionSuccessful rolls the delete back, so a
                    // failing executeUpdateDelete leaves the row in place and the exception
                    // propagates out of the loop.
                    roomDb.beginTransaction();
                    try {
                        statement.executeUpdateDelete();
                        roomDb.setTransactionSuccessful();
                    } finally {
                        roomDb.endTransaction();
                    }
                } finally {
                    source.release(statement);
                }
                String name = projectInfo.path;
                // A null path throws NullPointerException here, after the row has already been
                // deleted.
                Intrinsics.checkNotNull(name);
                File file = new File(directory, name);
                MediaUtils.deleteRecursively(file);
                // If anything still exists at the path after the recursive delete, one plain
                // delete is tried, and its result is not checked.
                if (file.exists()) {
                    file.delete();
                }
            }
        }
        return Unit.INSTANCE;
    }
}
