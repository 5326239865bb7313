package task;

import core.DuplicateFiles;
import core.filter.MediaFileFilter;
import core.options.Options;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.SwingWorker;

import ui.table.SongTable;

/**
 * Searches each music directory, and the visible folders below it, for duplicate media files and
 * lists them in the song table as they are found.
 */
public class FindDuplicatesTask extends SwingWorker<ArrayList<File>, File> {
    private Logger log = Logger.getLogger("global");
    private Options options;
    private SongTable songTable;
    private ArrayList<File> tableFiles;
    /**
     * Filled on the worker thread. tableFiles is changed only in process, on the Swing thread.
     */
    private ArrayList<File> duplicates = new ArrayList<File>();
    private DuplicateFiles duplicateFiles = new DuplicateFiles();
    private MediaFileFilter filter;

    /**
     * @param tableFiles the list that keeps the files shown in the table, for
     *                   <code>SongTable.getSelectedFiles</code>
     */
    public FindDuplicatesTask(Options options, SongTable songTable, ArrayList<File> tableFiles) {
        this.options = options;
        this.songTable = songTable;
        this.tableFiles = tableFiles;
    }

    /**
     * @return the duplicates found, none when the options are not ready
     */
    @Override
    public ArrayList<File> doInBackground() {
        // When the options are not ready, nothing is searched or published.
        if (!options.isReady()) {
            return duplicates;
        }
        filter = new MediaFileFilter(options.getExtensions());
        for (File musicDir : options.getMusicDirectories()) {
            findDuplicates(musicDir);
        }
        return duplicates;
    }

    private void findDuplicates(File dir) {
        // Only this folder's media files are compared, so duplicates are found within a folder,
        // never across folders.
        File[] mediaFiles = dir.listFiles(filter);
        // null when the folder is missing or can not be read
        if (mediaFiles == null || isCancelled()) {
            return;
        }
        for (File duplicate : duplicateFiles.getDuplicatesInFolder(mediaFiles)) {
            duplicates.add(duplicate);
            publish(duplicate);
        }
        // This second listing has no filter, so subfolders are found. Hidden folders are skipped.
        for (File child : dir.listFiles()) {
            if (child.isDirectory() && !child.isHidden()) {
                findDuplicates(child);
            }
        }
    }

    @Override
    protected void process(List<File> found) {
        // A single call may carry several published files at once.
        for (File duplicate : found) {
            tableFiles.add(duplicate);
            songTable.addRow(duplicate);
        }
    }

    @Override
    public void done() {
        // The count is logged even when the task was cancelled.
        log.log(Level.INFO, getClass().getName() + "\nFound " + duplicates.size() + " duplicate files.");
    }
}
