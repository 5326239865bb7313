/*
 * Runs in a background SwingWorker to find media files in the configured music folders that the
 * iTunes library does not list yet, and hands them to iTunes. doInBackground runs four stages in
 * order: read track locations from the iTunes XML file, walk the folders collecting files that
 * pass the extension filter, drop known and excluded files, and add the rest through
 * ItunesMediator. It then waits for the mediator's executor, saves the exclusions and the added
 * tracks list, backs up and removes temporary copies, and returns the count added. Progress goes
 * to setProgress and, when requested, a ProgressMonitorDialog; either cancel source stops the walk
 * and the add loop.
 */
package task;

import core.CopyFile;
import core.ITunesXML;
import core.ItunesMediator;
import core.filter.MediaFileFilter;
import core.options.Options;

import data.Data;
import data.OutputStringArrayList;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingWorker;

import ui.ProgressMonitorDialog;
import ui.SysTrayMain;
import ui.table.SongTable;

public class AddTracksTask extends SwingWorker<Integer, Void> {
    /**
     * Progress percentages reported while reading the XML file and while waiting for iTunes.
     */
    public static final int         READING_XML     = 10,
                               AWAITING_ITUNES = 90;
    /**
     * Seconds to wait for the mediator's executor before moving on.
     */
    private static int itunes_timeout = 100;
    private Logger log = Logger.getLogger("global");
    private ItunesMediator im = new ItunesMediator();
    private int numOfTracksAdded = 0;
    private Options options;
    private String[] acceptedExtensions;
    private MediaFileFilter filter;
    private SongTable songTable;
    private ArrayList<File> newTracksDirectories;
    private File[] rootDirectoryFolders;
    private ArrayList<File> iTunesTrackLocations,
            allMediaFiles = new ArrayList<File>(),
            tempFiles = new ArrayList<File>(),
            addedFiles = new ArrayList<File>();
    private OutputStringArrayList exc;
    /**
     * With four stages each stage spans processMultiplier = 25 percent; completedOperations counts
     * finished stages and places the folder walk's progress within its span.
     */
    private int numOfOperations = 4, processMultiplier = (100 / numOfOperations),
            completedOperations =0;
    private ProgressMonitorDialog monitor;
    private boolean monitorProgress    = false;

    public AddTracksTask(SongTable table, boolean monitorProgress) {
        this(SysTrayMain.OPTIONS, table, monitorProgress);
    }

    public AddTracksTask(Options options, SongTable songTable, boolean monitorProgress) {
        this.songTable = songTable;
        this.options = options;
        this.monitorProgress = monitorProgress;
    }

    /**
     * Leaves songTable null, so added files are not shown in any table.
     */
    public AddTracksTask(boolean monitorProgress) {
        this.options = SysTrayMain.OPTIONS;
        this.monitorProgress = monitorProgress;
    }

    @Override
    public Integer doInBackground() {
        // Returns -1 before touching any file when the options are not ready.
        if (!options.isReady()) {
            return -1;
        }
        if (monitorProgress) {
            monitor = new ProgressMonitorDialog(new JFrame(), "Adding new tracks...", true);
        }

        Data.checkDataFolderExists();

        // read returns null on an I/O failure, and findNewFiles then throws NullPointerException
        // for it.
        exc = OutputStringArrayList.read(OutputStringArrayList.EXCLUSIONS_FILE_NAME);
        newTracksDirectories = options.getMusicDirectories();

        acceptedExtensions = options.getExtensions();
        filter = new MediaFileFilter(acceptedExtensions);

        // These top folders are only used to place progress marks during the walk.
        rootDirectoryFolders = Options.getChildDirectories(newTracksDirectories);

        getITunesLibraryFilePaths();
        completedOperations++;

        getAllMediaFiles(newTracksDirectories);
        completedOperations++;

        allMediaFiles = findNewFiles(allMediaFiles, iTunesTrackLocations, exc);
        completedOperations++;
        addNewTracks(allMediaFiles);
        completedOperations++;
        try {
            setProgress(AWAITING_ITUNES);
            if (monitor != null) {
                monitor.setText("Waiting for iTunes to finish...");
                monitor.setIndeterminate(true);
            }
            // Waits at most itunes_timeout seconds. addNewTracks must already have called
            // shutdown, or this wait always runs to the full timeout. After a timeout the
            // temporary files are kept for iTunes.
            im.getExecutor().awaitTermination(itunes_timeout, TimeUnit.SECONDS);
            if (monitor != null) {
                monitor.setIndeterminate(false);
            }
        } catch (InterruptedException e) {
            log.log(Level.SEVERE, getClass().getName(), e);
        }

        // The exclusions are saved after the wait; write merges them with the file's current
        // lines.
        exc.write(OutputStringArrayList.EXCLUSIONS_FILE_NAME);

        createdAddedTracksFile();

        clearMapsAndTempFiles();
        if (monitor != null) {
            monitor.setText("Added " + numOfTracksAdded + " to iTunes.");
            monitor.setProgress(100);
        }
        setProgress(100);
        return numOfTracksAdded;
    }

    @Override
    public void done() {
        // done runs on the event dispatch thread after doInBackground returns or the task is
        // cancelled; the summary dialog appears only when a progress dialog was used.
        if (monitor != null) {
            JOptionPane.showMessageDialog(new JFrame(),
                    "Added " + numOfTracksAdded
                    + " tracks to iTunes.", "iTunesDSM",
                    JOptionPane.INFORMATION_MESSAGE);
        }
        log.log(Level.INFO, this.getClass().getName()+"\nAdded " + numOfTracksAdded
                + " tracks to iTunes.");
    }

    public void getITunesLibraryFilePaths() {
        setProgress(READING_XML);
        if (monitor != null) {
            monitor.setText("Reading iTunes XML File...");
            monitor.setIndeterminate(true);
        }
        iTunesTrackLocations = new ITunesXML(options.getiTunesXMLFile()).getITunesTrackLocationsByLine();


        if (monitor != null) {
            monitor.setIndeterminate(false);
        }
        // An empty library cancels the task; the walk no longer descends and addNewTracks checks
        // isCancelled before each file, so nothing is added.
        if (iTunesTrackLocations.size() == 0) {
            cancel(true);
        }
    }

    /**
     * Determines whether the given file lies within the iTunes XML music
     * directory.
     */
    private boolean iTunesDirAndMusicDirEqual(File musicDir) {

        // Compares whole path names, so a sibling folder whose name only begins with the iTunes
        // folder's name is not inside it.
        return musicDir.getAbsoluteFile().toPath().startsWith(options.getiTunesXMLMusicDir().toPath());
    }

    private void visitAllDirsAndFiles(File dir) {
        for (int i = 0; i < rootDirectoryFolders.length; i++) {
            // Progress moves only when the walk reaches one of the top folders; during the walk
            // completedOperations is 1, so with 4 top folders the third (i = 2) sets 25 + 25 * 2 /
            // 4 = 37.
            if (dir.equals(rootDirectoryFolders[i])) {
                setProgress((100 * completedOperations / numOfOperations)
                        +(processMultiplier * i / rootDirectoryFolders.length));
                if (monitor != null) {
                    monitor.setProgress(getProgress());
                }
            }
        }
        // Plain files are ignored here; they are collected by the filtered listing of their
        // parent, so a root that is itself a file adds nothing. Hidden folders and those whose
        // name ends in .tmp are skipped with everything under them.
        if (dir.isDirectory() && !dir.isHidden() && !dir.getName().endsWith(".tmp")) {
            if (monitor != null) {
                monitor.setText("Scanning " + dir.getName());
            }
            // listFiles returns null for an unreadable directory, which is skipped.
            File[] children = dir.listFiles();
            if (children == null) {
                return;
            }
            // Stops descending once the task or the dialog is cancelled, though the current
            // folder's own matching files are still collected below.
            for (int i = 0; i < children.length && !isCancelled() && (monitor == null || !monitor.isCanceled()); i++) {
                visitAllDirsAndFiles(children[i]);
            }
            File[] files = dir.listFiles(filter);
            for (int i = 0; i < files.length; i++) {
                allMediaFiles.add(files[i]);
            }
        }
    }

    private void getAllMediaFiles(ArrayList<File> allFoldersToFindMediaFiles) {
        for (File folder : allFoldersToFindMediaFiles) {
            visitAllDirsAndFiles(folder);
        }
    }

    public ArrayList<File> findNewFiles(ArrayList<File> allPotentialNewFiles,
            ArrayList<File> iTunesFiles, OutputStringArrayList exclusions) {
        if (allPotentialNewFiles == null) {
            throw new NullPointerException("All potential files is null");
        } else if (iTunesFiles == null) {
            throw new NullPointerException("iTunes file locations is null");
        } else if (exclusions == null) {
            throw new NullPointerException("Exclusions are null");
        }

        // Removal uses File.equals on the path as written, so a scanned file matches an iTunes
        // location or an exclusion only when both spell the path the same way, and remove drops
        // only the first copy of a duplicate.
        for (File iTunesFile : iTunesFiles) {
            if (allPotentialNewFiles.contains(iTunesFile)) {
                allPotentialNewFiles.remove(iTunesFile);
            }
        }

        for (String exclusion : exclusions) {
            File aFile = new File(exclusion);
            if (allPotentialNewFiles.contains(aFile)) {
                allPotentialNewFiles.remove(aFile);
            }
        }

        // Files inside the iTunes music folder go first, then the rest, each group keeping scan
        // order; for example [outside.mp3, inside.mp3] becomes [inside.mp3, outside.mp3].
        ArrayList<File> sortedList = new ArrayList<File>();
        for (File potentialFile : allPotentialNewFiles) {
            if (iTunesDirAndMusicDirEqual(potentialFile)) {
                sortedList.add(potentialFile);
            }
        }

        for (File potentialFile : allPotentialNewFiles) {
            if (!sortedList.contains(potentialFile)) {
                sortedList.add(potentialFile);
            }
        }

        for (File sortedFile : sortedList) {
            log.log(Level.INFO, "New file:  "
                    + sortedFile.getAbsolutePath()
                    + "\n");
        }
        return sortedList;
    }

    private void addNewTracks(ArrayList<File> newFilesToAdd) {
        boolean addedFromTemp, addToExclusion;
        File originalFile, trackFile;


        for (File newFile : newFilesToAdd) {
            if (isCancelled() || (monitor != null && monitor.isCanceled())) {
                break;
            }
            try {
                addedFromTemp = false;
                addToExclusion = true;
                trackFile = newFile;

                // When iTunes copies added tracks into its own folder, a file already inside that
                // folder is moved to a temporary copy and the original deleted, and it is not
                // recorded as an exclusion, unlike every other added file.
                if (options.isiTunesCopiesToFolder() && iTunesDirAndMusicDirEqual(trackFile)) {
                    originalFile = trackFile;
                    trackFile = getTempFile(trackFile);
                    // A null copy cancels the task and stops adding; the shutdown below still
                    // runs.
                    if (trackFile == null) {
                        cancel(true);
                        break;
                    }

                    tempFiles.add(trackFile);
                    addedFromTemp = true;
                    addToExclusion = false;

                    // The original is deleted before iTunes is called, so from here the temporary
                    // copy is the only one, which is why it is zipped before removal later.
                    originalFile.delete();
                }
                // If this throws, the file is logged and skipped, but a temporary copy made above
                // stays in tempFiles and is still zipped.
                im.addToWindowsITunes(trackFile);
                // Records the scanned path, not the temporary copy, for the added tracks file.
                addedFiles.add(newFile);
                if (addToExclusion) {
                    // Stores the canonical path, which findNewFiles compares against on later
                    // runs.
                    exc.add(trackFile.getCanonicalPath());
                }
                if (songTable != null) {
                    songTable.addRow(trackFile, addedFromTemp);
                }
                numOfTracksAdded++;
            } catch (IOException e) {
            	log.log(Level.SEVERE, getClass().getName(), e);
            }
        }

        // Shutting down lets awaitTermination in doInBackground return once the queued additions
        // finish; it runs after a cancel too.
        im.getExecutor().shutdown();
    }

    private File getTempFile(File original) {
        CopyFile copy = new CopyFile(original);
        // The copy keeps only the file's name, so it sits directly in the data folder.
        File tempFile = new File(Data.DATA_FOLDER_PATH + Data.SEPARATOR + original.getName());
        return copy.write(tempFile, monitorProgress);
    }

    private void createdAddedTracksFile() {
        // Records the new files that were handed to iTunes, not the ones left after a cancel.
        OutputStringArrayList list = OutputStringArrayList.read(OutputStringArrayList.ADDED_TRACKS_FILENAME);
        // read returns null when the file can not be read; the new entries are still written.
        if (list == null) {
            list = new OutputStringArrayList(OutputStringArrayList.ADDED_TRACKS_FILENAME);
        }
        for (File newFile : addedFiles) {
            // Paths already in the file are not added twice.
            if (!list.contains(newFile.getPath())) {
                list.add(newFile.getPath());
            }
        }
        list.write(OutputStringArrayList.ADDED_TRACKS_FILENAME);
    }

    private void clearMapsAndTempFiles() {
        if (tempFiles.size() > 0) {
            if (monitor != null) {
                monitor.setText("Creating zip file backup of added tracks...");
                monitor.setIndeterminate(true);
            }
            // The temporary files are deleted only after they are zipped, since they may be the
            // last copy of a moved track, and only once iTunes has finished adding them.
            new CopyFile().createZIPFileBackup(tempFiles);
            if (monitor != null) {
                monitor.setIndeterminate(false);
            }
            if (im.getExecutor().isTerminated()) {
                for (File tempFile : tempFiles) {
                    tempFile.delete();
                }
            }
        }
        tempFiles.clear();

        if (iTunesTrackLocations != null) {
            iTunesTrackLocations.clear();
        }
        if (allMediaFiles != null) {
            allMediaFiles.clear();
        }
        // Only the in-memory list is emptied; the exclusions were already saved.
        exc.clear();
    }

    /**
     * Runs only the XML reading step with the shared options.
     */
    public static void main(String[] args) throws Exception {
//		test only
        AddTracksTask task = new AddTracksTask(true);
        task.getITunesLibraryFilePaths();


    }
}
