/*
 * Checks Options persistence and setup. Values saved with write come back equal from read, and a
 * file marked with another version reads back as the defaults. A plain new Options finds the
 * home's library XML on its own, and readiness holds with both iTunes copy settings on. All tests
 * share the TestHome folders under user.home.
 */
package core.options;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

import support.TestHome;

class OptionsTest {

    @Test
    void keptAcrossWriteAndRead() {
        File rock = new File(TestHome.HOME, "Rock");
        File jazz = new File(TestHome.HOME, "Jazz");
        Options options = Options.loadDefaultOptions();
        options.addMusicDirectory(rock);
        options.addMusicDirectory(jazz);
        // Adding rock twice and null once, then removing jazz, leaves a single rock entry, which
        // read returns as an absolute file.
        options.addMusicDirectory(rock);
        options.addMusicDirectory(null);
        options.removeMusicDirectory(jazz);
        options.setExtensions(new String[] {".mp3", ".wav"});
        options.setMinimizeToTrayWhenClose(true);
        options.setBackgroundDelayHours(3);
        options.write();

        Options read = Options.read();
        assertTrue(options.equals(read));
        assertEquals(Arrays.asList(rock.getAbsoluteFile()), read.getMusicDirectories());
        assertArrayEquals(new String[] {".mp3", ".wav"}, read.getExtensions());
        assertTrue(read.isMinimizeToTrayWhenClose());
        assertEquals(3, read.getBackgroundDelayHours());
    }

    @Test
    void resetWhenWrittenByAnotherVersion() {
        Options options = Options.loadDefaultOptions();
        options.addMusicDirectory(TestHome.NEW_MUSIC);
        options.setStartVisible(false);
        // A Version property other than the current one makes read discard every saved value,
        // including the music folder and startVisible.
        options.setProperty("Version", "0.9.0");
        options.write();

        Options read = Options.read();
        assertTrue(read.equals(Options.loadDefaultOptions()));
        assertTrue(read.getMusicDirectories().isEmpty());
        assertTrue(read.isStartVisible());
    }

    @Test
    void findsTheLibraryXMLUnderHomeAndReadsTheMusicFolderFromIt() throws InterruptedException {
        Options options = new Options();
        assertNull(options.getiTunesXMLFile());
        // The library XML is found in the background, after the constructor returns. The loop
        // polls every 100 ms for up to about 10 seconds.
        for (int i = 0; i < 100 && options.getiTunesXMLFile() == null; i++) {
            Thread.sleep(100);
        }
        assertEquals(TestHome.LIBRARY_XML.getAbsoluteFile(), options.getiTunesXMLFile());
        assertEquals(TestHome.ITUNES_MEDIA.getAbsoluteFile(), options.getiTunesXMLMusicDir());
    }

    @Test
    void readyWithoutAQuestionWhenITunesDoesNotCopyOrKeepsOrganized() {
        Options options = TestHome.readyOptions(TestHome.NEW_MUSIC);
        assertTrue(options.isReady());
        // Even with iTunes both copying to its folder and keeping it organized, the options stay
        // ready without asking the user anything.
        options.setiTunesCopiesToFolder(true);
        options.setiTunesKeepsOrganized(true);
        assertTrue(options.isReady());
    }
}
