package com.pellania.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentValues;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import com.pellania.changebgofvideo.MainActivity;
import com.pellania.changebgofvideo.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

/** Choose songs for the music track from the device's audio files. */
@RunWith(RobolectricTestRunner.class)
public class ChooseSongJobTest {
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_VIDEO,
                Manifest.permission.READ_MEDIA_IMAGES);
        FakeMediaStore media = Robolectric.setupContentProvider(FakeMediaStore.class, MediaStore.AUTHORITY);
        for (String name : new String[] {"Rain on the roof", "Sea breeze"}) {
            File file = new File(app.getCacheDir(), name + ".wav");
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(new byte[64]);
            }
            ContentValues row = new ContentValues();
            row.put("_data", file.getAbsolutePath());
            row.put("_display_name", file.getName());
            row.put("title", name);
            row.put("artist", "Test");
            row.put("album", "Sounds");
            row.put("is_music", 1);
            media.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, row);
        }
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private Fragment current() {
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(2131362625);
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    @Test
    public void chooserListsAndSearchesTheDeviceSongs() throws Exception {
        ((MainFragment) current()).selectMenuItem(R.id.map);
        idle();
        ChooseSongFragment chooser = (ChooseSongFragment) current();
        waitFor(() -> chooser.adapter.getItemCount() == 2);

        // The toolbar's search field filters the list by name.
        android.widget.SearchView search = activity.findViewById(2131362948);
        search.setQuery("rain", false);
        waitFor(() -> chooser.adapter.getItemCount() == 1);
        assertEquals("Rain on the roof", chooser.adapter.differ.getCurrentList().get(0).title);
        search.setQuery("", false);
        waitFor(() -> chooser.adapter.getItemCount() == 2);
    }
}
