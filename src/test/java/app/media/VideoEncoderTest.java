/*
 * Tests VideoEncoder's folder copy and archive extraction against real files in a JUnit temporary
 * folder. Progress reaches each test through a Kotlin Function1 listener that records the boxed
 * Integer percent. The cancel tests set the static AppState.CANCEL flag from inside that listener,
 * so the copy sees it on its next progress check. The byte count, the -1 result and the static
 * aborted flag are then read back.
 */
package app.media;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import kotlin.Unit;

public class VideoEncoderTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The content is the index cast to a byte, so it repeats every 256 bytes; a comparison of the
     * copy then catches shifted or missing chunks.
     */
    private static void write(File file, int size) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            byte[] data = new byte[size];
            for (int i = 0; i < size; i++) {
                data[i] = (byte) i;
            }
            out.write(data);
        }
    }

    @Test
    public void restoresProjectFolderAndReportsBytesAndFullProgress() throws IOException {
        File project = tmp.newFolder("projects", "p7");
        write(new File(project, "session.txt"), 3000);
        write(new File(project, "media/clip.mp4"), 5000);
        File current = new File(tmp.getRoot(), "currProj");
        List<Integer> percents = new ArrayList<>();

        // The listener is a Kotlin Function1, so it must return Unit.INSTANCE rather than null.
        long bytes = new VideoEncoder().encode(project, current, p -> {
            percents.add((Integer) p);
            return Unit.INSTANCE;
        });

        // The two files hold 3000 and 5000 bytes, and 3000 + 5000 = 8000 bytes are copied.
        assertEquals(8000L, bytes);
        assertFalse(VideoEncoder.aborted);
        assertArrayEquals(Files.readAllBytes(new File(project, "media/clip.mp4").toPath()),
                Files.readAllBytes(new File(current, "media/clip.mp4").toPath()));
        // Only the last reported percent is checked, because how many whole percents come before
        // it depends on the chunk size.
        assertEquals(100, (int) percents.get(percents.size() - 1));
    }

    @Test
    public void cancelDuringCopyStopsItAndMarksItAborted() throws IOException {
        File project = tmp.newFolder("p8");
        write(new File(project, "a.bin"), 10000);
        write(new File(project, "b.bin"), 10000);
        File current = new File(tmp.getRoot(), "out");

        // The wait dialog's cancel button sets the shared cancel flag while the copy runs.
        long result = new VideoEncoder().copy(project, current, p -> {
            // The flag is set on the first progress callback, after the first chunk.
            AppState.CANCEL = true;
            return Unit.INSTANCE;
        });

        // A cancelled copy returns -1 instead of a byte count.
        assertEquals(-1L, result);
        assertTrue(VideoEncoder.aborted);
        // Copying stops at the first chunk, so the second file is never started.
        assertEquals(1, current.list().length);
    }

    @Test
    public void measuresCopyProgressAgainstTheWholeSizeOfAFileOver4GiB() throws IOException {
        File project = tmp.newFolder("p9");
        // Sparse, so the file takes no room on the disk.
        try (RandomAccessFile clip = new RandomAccessFile(new File(project, "clip.mp4"), "rw")) {
            // (4L << 30) + 4096 is 4294971392 bytes, beyond int range. One percent of it is about
            // 42.9 million bytes, so the progress must be computed in long.
            clip.setLength((4L << 30) + 4096);
        }
        List<Integer> percents = new ArrayList<>();

        new VideoEncoder().copy(project, new File(tmp.getRoot(), "out"), p -> {
            percents.add((Integer) p);
            AppState.CANCEL = true;
            return Unit.INSTANCE;
        });

        // The first chunk of 2048 bytes is far less than a percent of the file.
        assertEquals(Arrays.asList(0), percents);
    }

    @Test
    public void extractsAnArchiveIntoAFolderReachedThroughALink() throws IOException {
        // As Android's /data/user/0 is a link to /data/data, the folder is given by a path that is
        // not its canonical one.
        File real = tmp.newFolder("data");
        File link = Files.createSymbolicLink(new File(tmp.getRoot(), "user").toPath(), real.toPath()).toFile();
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            // The trailing slash makes this a directory entry.
            out.putNextEntry(new ZipEntry("Projects/p7/"));
            // Empty, so no progress is reported.
            out.putNextEntry(new ZipEntry("Projects/p7/session.txt"));
        }

        // The archive's byte size serves as the progress total; the listener may be null here.
        assertTrue(new VideoEncoder().encode(new ByteArrayInputStream(zip.toByteArray()), link.getPath(), zip.size(), null));
        assertTrue(new File(real, "Projects/p7/session.txt").isFile());
    }
}
