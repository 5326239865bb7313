/*
 * Runs FindDuplicatesTask over a folder of numbered copies. It checks the duplicates returned, the
 * rows added to the song table with the matching file list, and that removing a selected row
 * leaves the other row.
 */
package task;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import support.TestHome;
import ui.table.SongTable;

class FindDuplicatesTaskTest {

    @Test
    void listsTheDuplicatesOfEachFolderAndRemovesTheSelectedRow() throws Exception {
        File dir = new File(TestHome.HOME, "Duplicates");
        TestHome.file(dir, "Song.mp3");
        File song1 = TestHome.file(dir, "Song 1.mp3");
        TestHome.file(dir, "Album/Track.m4a");
        File track2 = TestHome.file(dir, "Album/Track 2.m4a");
        TestHome.file(dir, "Album/Track 3.wav");
        // Track 3.wav is neither .mp3 nor .m4a and the .hidden files are left out, so only Song 1
        // and Track 2 are expected.
        TestHome.file(dir, ".hidden/Song.mp3");
        TestHome.file(dir, ".hidden/Song 4.mp3");
        SongTable songTable = new SongTable();
        ArrayList<File> tableFiles = new ArrayList<File>();

        FindDuplicatesTask task = new FindDuplicatesTask(TestHome.readyOptions(dir), songTable, tableFiles);
        task.execute();
        assertEquals(Arrays.asList(song1, track2), task.get());
        // Rows can reach the table after get returns, so this polls for up to about five seconds.
        for (int i = 0; i < 50 && songTable.getRowCount() < 2; i++) {
            Thread.sleep(100);
        }
        assertEquals(Arrays.asList(song1, track2), tableFiles);

        SwingUtilities.invokeAndWait(() -> songTable.setRowSelectionInterval(1, 1));
        assertEquals(Arrays.asList(track2), songTable.getSelectedFiles(tableFiles));
        songTable.removeRow(track2);
        // Running an empty task on the event thread waits until anything already queued there has
        // run before the row count is read.
        SwingUtilities.invokeAndWait(() -> { });
        assertEquals(1, songTable.getRowCount());
        assertEquals(song1.getPath(), songTable.getValueAt(0, 0));
    }
}
