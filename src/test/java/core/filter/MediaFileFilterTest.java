/*
 * Lists a temporary folder through MediaFileFilter and expects only regular files whose names end
 * in one of the given types, with case ignored on either side.
 */
package core.filter;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import support.TestHome;

class MediaFileFilterTest {

    @TempDir
    File dir;

    @Test
    void acceptsFilesOfTheTypesInAnyCaseAndNoFolders() throws IOException {
        File upper = TestHome.file(dir, "LOUD.MP3");
        File m4a = TestHome.file(dir, "quiet.m4a");
        TestHome.file(dir, "notes.txt");
        new File(dir, "folder.mp3").mkdir();

        File[] accepted = dir.listFiles(new MediaFileFilter(new String[] {".mp3", ".M4A"}));
        // listFiles promises no order, so sorting makes the comparison stable; LOUD.MP3 sorts
        // before quiet.m4a.
        Arrays.sort(accepted);
        assertEquals(Arrays.asList(upper, m4a), Arrays.asList(accepted));
    }
}
