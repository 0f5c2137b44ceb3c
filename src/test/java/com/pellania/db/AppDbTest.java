/*
 * Runs the project database on a worker thread, inserting, listing, updating, saving and deleting
 * rows through the DAO, and then reopening the database over its file. Rows are read back with a
 * raw query, highest id first, as title|path|thumbnail strings.
 */
package com.pellania.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import android.content.Context;
import android.database.Cursor;

import androidx.sqlite.db.SupportSQLiteStatement;

import app.data.DbHolder;
import app.data.ProjectInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class AppDbTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void closeDatabase() {
        // Closes and clears the singleton after each test so that the next getInstance builds a
        // fresh one.
        if (AppDb.instance != null) {
            AppDb.instance.close();
            AppDb.instance = null;
        }
    }

    @Test
    public void savesListsRenamesAndDeletesProjects() throws Throwable {
        // Room refuses queries on the main thread, so the work runs on a thread of its own.
        offMainThread(() -> {
            AppDb db = AppDb.getInstance(context);
            DbHolder dao = db.getProjectDao();
            dao.insert(project("Wildcat clip", "p1"));
            dao.insert(project("Beach", "p2"));
            // Ids follow insertion order, 1 then 2, and the query sorts by id descending, so the
            // later Beach row comes first.
            assertEquals(Arrays.asList("Beach|p2|t1.webp", "Wildcat clip|p1|t1.webp"), rows(db));

            ProjectInfo cat = project("Wildcat", "p1");
            // Id 1 targets the first inserted row, so update renames it and save then writes the
            // new thumbnail to it.
            cat.id = 1;
            dao.update(cat);
            cat.thumbnail = "t2.webp";
            dao.save(cat);
            assertEquals(Arrays.asList("Beach|p2|t1.webp", "Wildcat|p1|t2.webp"), rows(db));

            // The shared delete-by-id statement, used as the callers use it.
            SupportSQLiteStatement statement = dao.transactionSource.acquire();
            // The statement's single parameter is the project id; releasing the statement hands it
            // back to the shared source for reuse.
            statement.bindLong(1, cat.id);
            statement.executeUpdateDelete();
            dao.transactionSource.release(statement);
            assertEquals(Collections.singletonList("Beach|p2|t1.webp"), rows(db));
        });
    }

    @Test
    public void closedDatabaseIsBuiltAgainOverTheSavedFile() throws Throwable {
        offMainThread(() -> {
            AppDb first = AppDb.getInstance(context);
            first.getProjectDao().insert(project("Beach", "p2"));
            first.close();

            // The new instance opens the existing file, so the stored schema hash has to match.
            AppDb second = AppDb.getInstance(context);
            // After close, getInstance returns a different object, and that object still reads the
            // row the first one wrote to the file.
            assertNotSame(first, second);
            assertEquals(Collections.singletonList("Beach|p2|t1.webp"), rows(second));
        });
    }

    private static List<String> rows(AppDb db) {
        List<String> rows = new ArrayList<>();
        try (Cursor cursor = db.query("select title, path, thumbnail from project order by id DESC", null)) {
            while (cursor.moveToNext()) {
                rows.add(cursor.getString(0) + "|" + cursor.getString(1) + "|" + cursor.getString(2));
            }
        }
        return rows;
    }

    private static ProjectInfo project(String title, String path) {
        ProjectInfo info = new ProjectInfo();
        info.title = title;
        info.path = path;
        info.size = "1 MB";
        info.thumbnail = "t1.webp";
        return info;
    }

    private static void offMainThread(Runnable body) throws Throwable {
        AtomicReference<Throwable> failure = new AtomicReference<>();
        Thread thread = new Thread(() -> {
            // Anything the body throws, assertion failures included, is kept and rethrown on the
            // test thread after join, because JUnit does not see a failure raised on another
            // thread.
            try {
                body.run();
            } catch (Throwable t) {
                failure.set(t);
            }
        });
        thread.start();
        thread.join();
        if (failure.get() != null) {
            throw failure.get();
        }
    }
}
