/*
 * Runs AddTracksTask with os.name set to Windows against the iTunes COM classes on the classpath.
 * It reads the lines those classes print to System.out to see which tracks reached iTunes and its
 * playlist. Each test builds tracks under the TestHome folders. It then checks the returned count,
 * the song table, the exclusions and added-tracks files, and, for the copying case, the zip
 * backup.
 */
package task;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import core.options.Options;

import data.Data;
import data.OutputStringArrayList;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.zip.ZipFile;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import support.TestHome;
import ui.table.SongTable;

class AddTracksTaskTest {

    /**
     * The original os.name and System.out are captured when the test instance is built, so restore
     * can put them back after each test.
     */
    private final String osName = System.getProperty("os.name");
    private final PrintStream out = System.out;
    private final ByteArrayOutputStream iTunesLines = new ByteArrayOutputStream();
    private SongTable songTable;

    @BeforeEach
    void reportWindowsAndWatchITunes() {
        songTable = new SongTable();
        System.setProperty("os.name", "Windows 10");
        // Autoflush pushes each println into the buffer at once, so every line is there when the
        // test reads it after the task.
        System.setOut(new PrintStream(iTunesLines, true));
    }

    @AfterEach
    void restore() {
        System.setOut(out);
        System.setProperty("os.name", osName);
    }

    /**
     * execute runs the task in the background, and get blocks until it finishes, returning the
     * number of tracks it added.
     */
    private int addTracks(Options options) throws Exception {
        AddTracksTask task = new AddTracksTask(options, songTable, false);
        task.execute();
        return task.get();
    }

    @Test
    void addsOnlyTheNewTracksToITunesAndItsPlaylist() throws Exception {
        File fresh = TestHome.file(TestHome.NEW_MUSIC, "fresh.mp3");
        File nested = TestHome.file(TestHome.NEW_MUSIC, "Album/nested.M4A");
        File excluded = TestHome.file(TestHome.NEW_MUSIC, "excluded.mp3");
        TestHome.file(TestHome.NEW_MUSIC, "notes.txt");
        // The exclusions file lists excluded.mp3's canonical path, so the task must skip that file
        // even though it is new.
        OutputStringArrayList exclusions = new OutputStringArrayList(OutputStringArrayList.EXCLUSIONS_FILE_NAME);
        exclusions.add(excluded.getCanonicalPath());
        exclusions.write(OutputStringArrayList.EXCLUSIONS_FILE_NAME);

        // In New, notes.txt has no allowed type, known.mp3 is already in the library XML, and
        // excluded.mp3 is excluded. That leaves 2: fresh.mp3 and the upper-case nested.M4A from a
        // subfolder.
        assertEquals(2, addTracks(TestHome.readyOptions(TestHome.NEW_MUSIC)));

        String lines = iTunesLines.toString();
        for (File added : Arrays.asList(fresh, nested)) {
            assertTrue(lines.contains("added track " + added.getPath() + "\n"), lines);
            assertTrue(lines.contains("added " + added.getPath() + " to playlist iTunesDSM Added Tracks"), lines);
        }
        assertFalse(lines.contains("known.mp3"), lines);
        assertFalse(lines.contains("excluded.mp3"), lines);
        assertEquals(2, songTable.getRowCount());
        // The added tracks' canonical paths go into the exclusions file, while the added-tracks
        // file holds their plain paths.
        OutputStringArrayList written = OutputStringArrayList.read(OutputStringArrayList.EXCLUSIONS_FILE_NAME);
        assertTrue(written.containsAll(Arrays.asList(fresh.getCanonicalPath(), nested.getCanonicalPath())));
        OutputStringArrayList addedTracks = OutputStringArrayList.read(OutputStringArrayList.ADDED_TRACKS_FILENAME);
        assertTrue(addedTracks.containsAll(Arrays.asList(fresh.getPath(), nested.getPath())));
    }

    @Test
    void addsATempCopyAndBacksItUpWhenITunesCopiesIntoItsFolder() throws Exception {
        File moved = TestHome.file(TestHome.ITUNES_MEDIA, "moved.mp3");
        Options options = TestHome.readyOptions(TestHome.ITUNES_MEDIA);
        options.setiTunesCopiesToFolder(true);
        options.setiTunesKeepsOrganized(true);

        assertEquals(1, addTracks(options));

        File temp = new File(Data.DATA_FOLDER_PATH, moved.getName());
        // With copying and organizing on, a track inside the iTunes Media folder reaches iTunes as
        // a copy of the same name in the data folder. Afterwards neither the original nor the copy
        // remains, and one zip backup holds the track under its file name.
        assertTrue(iTunesLines.toString().contains("added track " + temp.getPath() + "\n"), iTunesLines.toString());
        assertFalse(moved.exists());
        assertFalse(temp.exists());
        File[] backups = Data.DATA_FOLDER.listFiles((dir, name) -> name.endsWith(".zip"));
        assertEquals(1, backups.length);
        try (ZipFile zip = new ZipFile(backups[0])) {
            assertTrue(zip.getEntry("moved.mp3") != null);
        }
    }

    @Test
    void leavesTracksInAFolderBesideTheITunesFolderWhereTheyAre() throws Exception {
        // This folder's path begins with the iTunes Media path but is a different folder. Its
        // track must be added where it is and left in place.
        File beside = TestHome.file(new File(TestHome.ITUNES_MEDIA.getPath() + " Extra"), "beside.mp3");
        Options options = TestHome.readyOptions(beside.getParentFile());
        options.setiTunesCopiesToFolder(true);
        options.setiTunesKeepsOrganized(true);

        assertEquals(1, addTracks(options));

        assertTrue(beside.exists());
        assertTrue(iTunesLines.toString().contains("added track " + beside.getPath() + "\n"), iTunesLines.toString());
    }

    @Test
    void addsNothingFromADeletedMusicFolder() throws Exception {
        // A music folder that was never created adds nothing and does not fail.
        assertEquals(0, addTracks(TestHome.readyOptions(new File(TestHome.HOME, "Deleted"))));
    }

    @Test
    void addsTracksWhenTheAddedTracksFileCanNotBeRead() throws Exception {
        // A folder at the added-tracks file's path cannot be read as a file. The finally removes
        // the folder so later tests can write the file again.
        File addedTracks = new File(OutputStringArrayList.ADDED_TRACKS_FILENAME);
        addedTracks.delete();
        addedTracks.mkdirs();
        try {
            File unlisted = TestHome.file(new File(TestHome.HOME, "Unlisted"), "unlisted.mp3");
            assertEquals(1, addTracks(TestHome.readyOptions(unlisted.getParentFile())));
        } finally {
            addedTracks.delete();
        }
    }
}
