/*
 * Checks that write returns null instead of throwing when the copy fails, both when the
 * destination folder does not exist and when the original file is missing.
 */
package core;

import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.File;
import java.io.IOException;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import support.TestHome;

class CopyFileTest {

    @TempDir
    File dir;

    @Test
    void aFailedCopyGivesNull() throws IOException {
        File original = TestHome.file(dir, "a.mp3");
        assertNull(new CopyFile(original).write(new File(dir, "missing/a.mp3"), false));
        assertNull(new CopyFile(new File(dir, "gone.mp3")).write(new File(dir, "b.mp3"), false));
    }
}
