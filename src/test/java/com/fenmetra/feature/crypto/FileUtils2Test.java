/*
 * Checks FileUtils2's static helpers on files under a TemporaryFolder: resolving and building
 * paths, deleting, copying, the size limit and reading text. file() writes the given bytes and
 * creates parent folders first. A failure in copyFile is logged under tag "ContextHelper" rather
 * than thrown, while copyStream throws to its caller. ShadowLog counts both logged failures.
 */
package com.fenmetra.feature.crypto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class FileUtils2Test {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File file(String name, byte[] data) throws IOException {
        File file = new File(tmp.getRoot(), name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), data);
        return file;
    }

    @Test
    public void resolvesNamesAndGivesNullForBlankOnes() {
        // The name resolves against base's parent folder, so a/b.txt plus c.txt gives a/c.txt; a
        // blank name or a null base gives null.
        File base = new File(tmp.getRoot(), "a/b.txt");
        assertEquals(new File(tmp.getRoot(), "a/c.txt"), FileUtils2.resolveFile(base, "c.txt"));
        assertNull(FileUtils2.resolveFile(base, " "));
        assertNull(FileUtils2.resolveFile(null, "c.txt"));
        // An empty folder name or a null file name gives null.
        assertEquals(new File("d", "n"), FileUtils2.buildFile("d", "n"));
        assertNull(FileUtils2.buildFile("", "n"));
        assertNull(FileUtils2.buildFile("d", null));
    }

    @Test
    public void deletesFilesPathsAndDirectories() throws IOException {
        File a = file("a", new byte[1]);
        File b = file("b", new byte[1]);
        FileUtils2.deleteFile(a);
        // Deleting a file that is already gone does not throw.
        FileUtils2.deleteFile(a);
        FileUtils2.deletePath(b.getPath());
        // A blank path is ignored.
        FileUtils2.deletePath(" ");
        assertFalse(a.exists());
        assertFalse(b.exists());
        File full = file("d/1", new byte[1]).getParentFile();
        file("d/2", new byte[1]);
        File plain = file("p", new byte[1]);
        File empty = tmp.newFolder("e");
        // Covers a folder with files, a plain file, an empty folder and a missing path; none
        // throws, and each is gone afterwards.
        for (File f : new File[]{full, plain, empty, new File(tmp.getRoot(), "none")}) {
            FileUtils2.clearDirectory(f);
            assertFalse(f.exists());
        }
    }

    @Test
    public void copiesFilesAndStreams() throws IOException {
        // 12000 bytes: more than two 5120-byte buffers, the last one partly filled.
        byte[] data = new byte[12000];
        for (int i = 0; i < data.length; i++) {
            // The byte pattern repeats every 251 bytes, which does not divide 5120, so a buffer
            // written at the wrong offset would not compare equal.
            data[i] = (byte) (i % 251);
        }
        File dst = new File(tmp.getRoot(), "dst");
        FileUtils2.copyFile(file("src", data), dst);
        assertArrayEquals(data, Files.readAllBytes(dst.toPath()));
        boolean[] closed = {false};
        File dst2 = new File(tmp.getRoot(), "dst2");
        // close is overridden to show that copyStream closes its input.
        FileUtils2.copyStream(new ByteArrayInputStream(data) {
            @Override
            public void close() {
                closed[0] = true;
            }
        }, dst2);
        assertArrayEquals(data, Files.readAllBytes(dst2.toPath()));
        assertTrue(closed[0]);
    }

    @Test
    public void copyFailuresGoToTheHandlerAndStreamOnesToTheCaller() throws IOException {
        File dst = new File(tmp.getRoot(), "dst");
        // A missing source throws nothing and creates no destination.
        FileUtils2.copyFile(new File(tmp.getRoot(), "missing"), dst);
        assertFalse(dst.exists());
        assertThrows(FileNotFoundException.class,
                () -> FileUtils2.copyStream(new ByteArrayInputStream(new byte[3]), tmp.getRoot()));
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("ContextHelper");
        // One log for each failure above, each carrying its FileNotFoundException.
        assertEquals(2, logs.size());
        for (ShadowLog.LogItem item : logs) {
            assertTrue(item.throwable instanceof FileNotFoundException);
        }
    }

    @Test
    public void sizeLimitFallsBackToMaxSizeForZero() throws IOException {
        // isWithinLimit is true when the length exceeds the limit: 10 bytes against 9 gives true.
        // A limit of 0 falls back to MAX_SIZE, so 10 bytes gives false and MAX_SIZE + 1 gives
        // true.
        File small = file("small", new byte[10]);
        File big = new File(tmp.getRoot(), "big");
        try (RandomAccessFile raf = new RandomAccessFile(big, "rw")) {
            // setLength makes the file MAX_SIZE + 1 bytes long without writing any data.
            raf.setLength(FileUtils2.MAX_SIZE + 1);
        }
        assertTrue(FileUtils2.isWithinLimit(small, 9));
        assertFalse(FileUtils2.isWithinLimit(small, 0));
        assertTrue(FileUtils2.isWithinLimit(big, 0));
    }

    @Test
    public void readTextReadsFromTheFilesFolder() throws IOException {
        Context context = RuntimeEnvironment.getApplication();
        // readText reads by name from the context's files folder; a missing file throws
        // NullPointerException rather than returning null.
        Files.write(new File(context.getFilesDir(), "t.txt").toPath(), "hello".getBytes());
        assertEquals("hello", FileUtils2.readText(context, "t.txt"));
        assertThrows(NullPointerException.class, () -> FileUtils2.readText(context, "none.txt"));
    }
}
