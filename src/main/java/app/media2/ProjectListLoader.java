/*
 * Coroutine body, launched by ProjectsViewModel.loadProjects, that reads project rows from the
 * Room database and posts them to the view model's projects LiveData. It first builds AppDb if no
 * open instance is cached. It then runs one of two queries, depending on whether the view model's
 * searchQuery is empty, and maps each row into a ProjectInfo. The list is delivered with postValue
 * rather than setValue, so the body can run off the main thread. create copies the view model into
 * a fresh instance, and invoke creates one and runs its body.
 */
package app.media2;

import android.app.Application;
import android.database.Cursor;

import androidx.lifecycle.MutableLiveData;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.pellania.db.AppDb;

import app.data.DbHolder;
import app.data.ProjectInfo;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;

import java.util.ArrayList;

public final class ProjectListLoader extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ProjectsViewModel viewModel;

    public ProjectListLoader(ProjectsViewModel projectsViewModel, Continuation continuation) {
        // Arity 2 matches the (scope, continuation) pair that invoke receives.
        super(2, continuation);
        this.viewModel = projectsViewModel;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // The scope argument is ignored; only the view model carries over to the new instance.
        return new ProjectListLoader(this.viewModel, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ProjectListLoader) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ArrayList list;
        // Rethrows if the coroutine was resumed with a failure. The body has no suspension points,
        // so it runs straight through once.
        ResultKt.throwOnFailure(obj);
        Application application = this.viewModel.getApplication();
        RoomDatabase database = AppDb.instance;
        // A new AppDb named "appDb" is built when none is cached or the cached one has been
        // closed, and it is stored in the shared static AppDb.instance.
        if (database == null || !database.isOpen()) {
            synchronized (AppDb.class) {
                AppDb.instance = (AppDb) Room.databaseBuilder(application, AppDb.class, "appDb").build();
            }
        }
        AppDb appDb = AppDb.instance;
        // Throws if no database instance is available even after the build step.
        Intrinsics.checkNotNull(appDb);
        DbHolder dbHolder = appDb.getProjectDao();
        // An empty search lists every project; otherwise only titles that match the query are
        // returned.
        if (this.viewModel.searchQuery.length() == 0) {
            dbHolder.getClass();
            // Newest first by descending id, with no bind arguments.
            RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select * from project order by id DESC", 0);
            RoomDatabase roomDatabase = (RoomDatabase) dbHolder.database;
            roomDatabase.assertNotSuspendingTransaction();
            Cursor cursor = DBUtil.query(roomDatabase, query, false);
            try {
                // Column positions are looked up by name once, before the loop; a missing column
                // throws instead of reading the wrong field.
                int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                int titleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "title");
                int sizeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "size");
                int thumbnailIndex = CursorUtil.getColumnIndexOrThrow(cursor, "thumbnail");
                int pathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "path");
                int dateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "date");
                // Sized to the row count, so adding rows never grows the list.
                list = new ArrayList(cursor.getCount());
                while (cursor.moveToNext()) {
                    ProjectInfo projectInfo = new ProjectInfo();
                    projectInfo.id = cursor.getInt(idIndex);
                    // Text columns keep SQL NULL as Java null instead of reading it as a string.
                    projectInfo.title = cursor.isNull(titleIndex) ? null : cursor.getString(titleIndex);
                    projectInfo.size = cursor.isNull(sizeIndex) ? null : cursor.getString(sizeIndex);
                    projectInfo.thumbnail = cursor.isNull(thumbnailIndex) ? null : cursor.getString(thumbnailIndex);
                    projectInfo.path = cursor.isNull(pathIndex) ? null : cursor.getString(pathIndex);
                    projectInfo.date = cursor.getLong(dateIndex);
                    list.add(projectInfo);
                }
            } finally {
                // Runs even if mapping throws, so the cursor is closed and the query is returned
                // to Room's pool.
                cursor.close();
                query.release();
            }
        } else {
            // Wraps the query in % wildcards so LIKE matches it anywhere in the title; for
            // example, "trip" becomes "%trip%" and matches "My trip 2". A % or _ typed in the
            // query also acts as a wildcard.
            String pattern = "%" + this.viewModel.searchQuery + "%";
            dbHolder.getClass();
            RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select * from project where title like ? order by id DESC", 1);
            if (pattern == null) {
                query.bindNull(1);
            } else {
                query.bindString(1, pattern);
            }
            RoomDatabase roomDatabase = (RoomDatabase) dbHolder.database;
            roomDatabase.assertNotSuspendingTransaction();
            Cursor cursor = DBUtil.query(roomDatabase, query, false);
            try {
                int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                int titleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "title");
                int sizeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "size");
                int thumbnailIndex = CursorUtil.getColumnIndexOrThrow(cursor, "thumbnail");
                int pathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "path");
                int dateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "date");
                list = new ArrayList(cursor.getCount());
                while (cursor.moveToNext()) {
                    ProjectInfo projectInfo = new ProjectInfo();
                    projectInfo.id = cursor.getInt(idIndex);
                    projectInfo.title = cursor.isNull(titleIndex) ? null : cursor.getString(titleIndex);
                    projectInfo.size = cursor.isNull(sizeIndex) ? null : cursor.getString(sizeIndex);
                    projectInfo.thumbnail = cursor.isNull(thumbnailIndex) ? null : cursor.getString(thumbnailIndex);
                    projectInfo.path = cursor.isNull(pathIndex) ? null : cursor.getString(pathIndex);
                    projectInfo.date = cursor.getLong(dateIndex);
                    list.add(projectInfo);
                }
            } finally {
                cursor.close();
                query.release();
            }
        }
        MutableLiveData projects = this.viewModel.projects;
        // The view model's projects field must be assigned before loading, or this check throws.
        Intrinsics.checkNotNull(projects);
        // postValue hands the list to the main thread; if several posts arrive before delivery,
        // observers receive only the last one.
        projects.postValue(list);
        return Unit.INSTANCE;
    }
}
