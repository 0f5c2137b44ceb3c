package com.pellania.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import android.content.Context;

import app.data.DbHolder;
import app.data.ProjectInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class AppDbTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void closeDatabase() {
        if (AppDb.instance != null) {
            AppDb.instance.close();
            AppDb.instance = null;
        }
    }

    @Test
    public void savesListsRenamesAndDeletesProjects() throws Throwable {
        // Room refuses queries on the main thread, so the work runs on a thread of its own.
        offMainThread(() -> {
            DbHolder dao = AppDb.getInstance(context).getProjectDao();
            dao.insert(project("Wildcat clip", "p1"));
            dao.insert(project("Beach", "p2"));

            List<ProjectInfo> all = dao.getAll();
            assertEquals(2, all.size());
            assertEquals("Beach", all.get(0).title);
            ProjectInfo cat = dao.search("%cat%").get(0);
            assertEquals("p1", cat.path);

            cat.title = "Wildcat";
            dao.update(cat);
            cat.thumbnail = "t2.webp";
            dao.save(cat);
            List<ProjectInfo> found = dao.search("%cat%");
            assertEquals(1, found.size());
            assertEquals("Wildcat", found.get(0).title);
            assertEquals("t2.webp", found.get(0).thumbnail);

            dao.deleteById(cat.id);
            all = dao.getAll();
            assertEquals(1, all.size());
            assertEquals("p2", all.get(0).path);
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
            assertNotSame(first, second);
            assertEquals("Beach", second.getProjectDao().getLast().title);
        });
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
