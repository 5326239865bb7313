/*
 * Drives the locally installed iTunes through its COM automation interface using JACOB. It can
 * remove library file tracks whose location is empty, add files to the library and to a dedicated
 * playlist, and read the library XML path. Adds are queued on a one-thread executor, so files are
 * added one at a time in submission order. Orphan removal runs on a SwingWorker with a modal
 * progress dialog. Every COM session is wrapped in ComThread.InitMTA and ComThread.Release on the
 * thread that uses it, and whether the COM component can be created is cached in a static field
 * shared by all add tasks.
 */
package core;

import com.jacob.activeX.ActiveXComponent;
import com.jacob.com.ComFailException;
import com.jacob.com.ComThread;
import com.jacob.com.Dispatch;

import display.Display;

import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingWorker;

import org.limewire.external.itunes.windows.com.IITFileOrCDTrack;
import org.limewire.external.itunes.windows.com.IITLibraryPlaylist;
import org.limewire.external.itunes.windows.com.IITOperationStatus;
import org.limewire.external.itunes.windows.com.IITPlaylist;
import org.limewire.external.itunes.windows.com.IITPlaylistCollection;
import org.limewire.external.itunes.windows.com.IITSource;
import org.limewire.external.itunes.windows.com.IITSourceCollection;
import org.limewire.external.itunes.windows.com.IITTrack;
import org.limewire.external.itunes.windows.com.IITTrackCollection;
import org.limewire.external.itunes.windows.com.IITUserPlaylist;
import org.limewire.external.itunes.windows.com.IiTunes;

import ui.ProgressMonitorDialog;

/**
 * Mediator to manage adding new files to iTunes on the local computer in a separate thread.
 * 
 */
public class ItunesMediator {
    /**
     * ProgID handed to ActiveXComponent at the start of every COM session to get the iTunes
     * automation object.
     */
    public static final String ITUNES_ACTIVEX_NAME = "iTunes.Application";
    /**
     * Every added file also goes into this playlist. It is looked up by exact, case-sensitive name
     * and created when absent.
     */
    private static final String ITUNES_DSM_PLAYLIST_NAME = "iTunesDSM Added Tracks";
    /**
     * A single worker thread keeps queued adds serial, so two adds never run at the same time.
     */
    private static final int MAX_THREADS = 1;
    /**
     * Poll interval used while iTunes reports that an add is still in progress.
     */
    private static final int MILLISECS_SLEEP = 10;
    private static Logger log = Logger.getLogger(ItunesMediator.class.getName());
    private ExecutorService executor = Executors.newFixedThreadPool(MAX_THREADS);

    /**
     * Removes iTunes tracks that reference non-existent files i.e., orphaned tracks. If the music
     * was removed from a previously used external device, then the music files are expected to
     * still reside on the external device but are no longer accessible. If the music was deleted or
     * corrupted then removing the orphaned music files from iTunes is desired.
     */
    public static void removeOrphanedFiles(Component c) {
        // create worker thread to delete orphaned files from iTunes
        class RemoveOrphaned extends SwingWorker<Void, Void> {
            /**
             * Built as a field, so the modal dialog is created on the thread that calls
             * removeOrphanedFiles, before execute starts the background work.
             */
            private ProgressMonitorDialog mon = new ProgressMonitorDialog(new JFrame(),
                    "Remove orphaned progress", true);

            @Override
            public Void doInBackground() {
                // JACOB needs COM initialised on this worker thread before any Dispatch is
                // created. The finally block releases it whether the work succeeds or throws.
                ComThread.InitMTA();
                try {
                    ActiveXComponent iTunesCom = new ActiveXComponent(ITUNES_ACTIVEX_NAME);
                    Dispatch iTunesController = iTunesCom.getObject();
                    IiTunes it = new IiTunes(iTunesController);
                    IITLibraryPlaylist pl = it.getLibraryPlaylist();

                    // find orphaned iTunes tracks
                    IITTrackCollection coll = pl.getTracks();
                    // Orphans are gathered first and deleted in a second pass, so no track is
                    // deleted while the index loop is still walking the collection.
                    ArrayList<IITFileOrCDTrack> orphanedFiles = new ArrayList<IITFileOrCDTrack>();
                    int count = coll.getCount();
                    // The collection is read 1-based, so i runs from 1 through count inclusive.
                    // The scan maps onto progress 0 to 50: with 200 tracks, track 50 gives
                    // (50/200)*50 = 12.5, truncated to 12. Cancelling the dialog ends the scan
                    // early, and only the orphans found so far are removed.
                    for (int i = 1; i <= count && !mon.isCanceled(); i++) {
                        IITTrack track = coll.getItem(i);

                        // kind 1 is a file track
                        if (track.getKind() == 1) {
                            IITFileOrCDTrack file = new IITFileOrCDTrack(track);
                            // file may not exist
                            if (file.getLocation().equals("")) {
                                orphanedFiles.add(file);
                            }
                        }
                        // update progress first half of progress monitor
                        mon.setProgress((int) (((double) i / count) * 50.0));
                        mon.setText("Checking iTunes track " + i + "/" + count);
                    }

                    // remove orphaned iTunes tracks
                    int orphanedCounter = 0;
                    // Fixed before the loop as the divisor for the second half of the progress.
                    // With 4 orphans, the first removal gives (1/4)*50 = 12.5, truncated to 12,
                    // plus 50 = 62, and the last gives 100. With none, the loop is skipped and
                    // progress goes straight to 100.
                    int orphanedCount = orphanedFiles.size();
                    // Always works on the head of the list: the track is deleted in iTunes, then
                    // dropped from the list. The counter therefore counts deletions actually made,
                    // which is the number reported to the user. Cancelling leaves the remaining
                    // orphans in iTunes.
                    while (orphanedFiles.size() > 0 && !mon.isCanceled()) {
                        mon.setText("Removing track " + orphanedFiles.get(0).getName());
                        orphanedFiles.get(0).delete();
                        orphanedFiles.remove(0);
                        orphanedCounter++;
                        // update progress second half of progress monitor
                        mon.setProgress((int) (((double) orphanedCounter / orphanedCount) * 50.0) + 50);
                    }
                    // orphaned iTunes tracks removed
                    mon.setProgress(100);

                    // let user knew orphaned iTunes tracks removed
                    JOptionPane.showMessageDialog(new JFrame(), "Removed " + orphanedCounter
                            + " orphaned files from iTunes.", "iTunesDSM",
                            JOptionPane.INFORMATION_MESSAGE);
                } catch (Throwable e) {
                    // Any failure lands here, including a native library that cannot load or
                    // iTunes not starting. Progress is set to 100 and a warning is shown in place
                    // of the count.
                    log.log(Level.SEVERE, getClass().getName(), e);
                    mon.setProgress(100);
                    Display.newWarningMessage("Unable to remove orphaned tracks",
                            "Sorry, iTunesDSM was unable to remove the orphaned tracks from iTunes.");
                } finally {
                    ComThread.Release();
                }

                return null;
            }

            @Override
            public void done() {
            }
        } // end removeOrphaned SwingWorker
        // execute returns at once; the scan and the removal run on the SwingWorker background
        // thread.
        RemoveOrphaned remove = new RemoveOrphaned();
        remove.execute();
    } // end removeOrphanedFiles

    /**
     * Windows is detected by os.name containing "Windows". On other hosts an
     * UnsupportedOperationException is thrown before anything is queued. Otherwise the call
     * returns as soon as the add is queued, and failures inside the task are only logged.
     */
    public void addToWindowsITunes(File fileToAdd) {
        if (!System.getProperty("os.name").contains("Windows")) {
            throw new UnsupportedOperationException("The host system is not Windows.");
        }
        executor.submit(new AddFileToWindowsITunes(fileToAdd));
    }

    /**
     * Runs synchronously on the caller's thread. It creates the iTunes object, prints the absolute
     * path of the library XML file and reads the current track. An UnsatisfiedLinkError from the
     * JACOB native library, or a ComFailException, is logged rather than thrown. The non-Windows
     * check still throws.
     */
    public void forceWriteITunesXMLFile() {
        if (!System.getProperty("os.name").contains("Windows")) {
            throw new UnsupportedOperationException("The host system is not Windows.");
        }
        try {
            ComThread.InitMTA();
            try {
                ActiveXComponent iTunesCom = new ActiveXComponent(ITUNES_ACTIVEX_NAME);
                Dispatch iTunesController = iTunesCom.getObject();
                IiTunes it = new IiTunes(iTunesController);
                File xmlFile = new File(it.getLibraryXMLPath());

                System.out.println(xmlFile.getAbsolutePath());

                it.getCurrentTrack();
            } finally {
                ComThread.Release();
            }
        } catch (UnsatisfiedLinkError ex) {
            log.log(Level.SEVERE, getClass().getName(), ex);
        } catch (ComFailException ex) {
            log.log(Level.SEVERE, getClass().getName(), ex);
        }
    }

    /**
     * Through this pool callers can shut down the executor or wait for queued adds to finish.
     */
    public ExecutorService getExecutor() {
        return executor;
    }

    /**
     * One queued add. It first checks, once per class, that the COM component can be created, then
     * adds the file to the library and the playlist inside its own COM session.
     */
    private static class AddFileToWindowsITunes implements Runnable {
        /**
         * null means not yet checked. Being static, one answer serves every task, so after a
         * failed check later tasks return false without trying COM again.
         */
        private static Boolean ready = null;
        private final File file;

        public AddFileToWindowsITunes(File file) {
            this.file = file;
        }

        @Override
        public void run() {
            try {
                // The boolean result is discarded. ComFailException and IllegalStateException are
                // logged here; any other exception ends up in the Future that submit returned.
                addFileToLibrary(file);
            } catch (ComFailException e) {
                log.log(Level.SEVERE, getClass().getName(), e);
            } catch (IllegalStateException e) {
                log.log(Level.SEVERE, getClass().getName(), e);
            }
        }

        /**
         * The first call creates and discards a component only to prove COM and iTunes are
         * reachable, inside its own InitMTA/Release pair. The outcome is stored in ready and
         * returned on later calls without touching COM.
         */
        public synchronized boolean isReady() {
            if (ready != null) {
                return ready;
            }
            try {
                ComThread.InitMTA();
                try {
                    new ActiveXComponent(ITUNES_ACTIVEX_NAME);
                } finally {
                    ComThread.Release();
                }
            } catch (UnsatisfiedLinkError ex) {
                log.log(Level.SEVERE, getClass().getName(), ex);
                ready = Boolean.FALSE;
                return false;
            } catch (ComFailException ex) {
                log.log(Level.SEVERE, getClass().getName(), ex);
                ready = Boolean.FALSE;
                return false;
            }
            ready = Boolean.TRUE;
            return true;
        }

        /**
         * Returns false when the component is unavailable, when addFile returns null, or when the
         * wait is interrupted. Returns true once the file has been added to the library and then
         * to the playlist.
         */
        private boolean addFileToLibrary(File newFile) {
            if (!isReady()) {
                return false;
            }

            ComThread.InitMTA();
            try {
                ActiveXComponent iTunesCom = new ActiveXComponent(ITUNES_ACTIVEX_NAME);
                Dispatch iTunesController = iTunesCom.getObject();
                IiTunes it = new IiTunes(iTunesController);

                IITLibraryPlaylist pl = it.getLibraryPlaylist();
                // The returned status is polled below until iTunes no longer reports the add as in
                // progress, so the playlist step sees a finished add.
                IITOperationStatus status = pl.addFile(newFile.getAbsolutePath());

                if (status == null) {
                    return false;
                }

                // wait for iTunes to complete addFile
                while (status.getInProgress()) {
                    // Sleeps 10 ms between polls, with no upper bound on the total wait. An
                    // interrupt abandons the add and returns false without touching the playlist.
                    try {
                        TimeUnit.MILLISECONDS.sleep(MILLISECS_SLEEP);
                    } catch (InterruptedException ex) {
                        return false;
                    }
                }

                // iTunesDSM tracks playlist
                IITUserPlaylist dsmPlaylist = null;

                // look for iTunesDSM tracks playlist
                IITSourceCollection sources = it.getSources();
                int sourcesCount = sources.getCount();
                // Searches every source named exactly "Library" and keeps the last playlist with
                // the dedicated name, so duplicates still yield a single playlist.
                for (int i = 1; i <= sourcesCount; i++) {
                    IITSource source = sources.getItem(i);
                    if (source.getName().equals("Library")) {

                        // look at iTunesDSM playlists
                        IITPlaylistCollection coll = source.getPlaylists();

                        int collCount = coll.getCount();
                        for (int j = 1; j <= collCount; j++) {
                            IITPlaylist playlist = coll.getItem(j);
                            if (playlist.getName().equals(ITUNES_DSM_PLAYLIST_NAME)) {
                                dsmPlaylist = new IITUserPlaylist(playlist);
                            }
                        }
                    }
                }

                // didn't find iTunesDSM playlist, create it
                if (dsmPlaylist == null) {
                    // The playlist returned by createPlaylist is wrapped as a user playlist so
                    // that addFile can be called on it.
                    dsmPlaylist = new IITUserPlaylist(it.createPlaylist(ITUNES_DSM_PLAYLIST_NAME));
                }

                // add added track to iTunesDSM playlist
                dsmPlaylist.addFile(newFile.getAbsolutePath());
                return true;
            } finally {
                // no matter what, release this
                ComThread.Release();
            }
        }
    }

    /**
     * Adds a file to an iTunes playlist by running an AppleScript through osascript.
     */
    @SuppressWarnings("unused")
    private static class ExecOSAScriptCommand implements Runnable {
        private final File file;

        public ExecOSAScriptCommand(File file) {
            this.file = file;
        }

        /**
         * Builds the osascript command that adds the file to the iTunesDSM playlist,
         * creating the playlist when it does not exist.
         */
        @SuppressWarnings("unused")
        private String[] createOSAScriptCommand(File file) {
            // escape the path so it stays inside the AppleScript string literal
            String path = file.getAbsolutePath().replace("\\", "\\\\").replace("\"", "\\\"");
            // Name of the playlist this script looks for, creates when missing and adds to.
            String playlist = "iTunesDSM Added Songs";

            // Each -e argument supplies one line of the script. Finder turns the POSIX path into a
            // file reference, iTunes is launched, the playlist is made if missing and the file is
            // added. The path was escaped backslashes first, so the backslash inserted before a
            // quote is not doubled: a"b becomes a\"b.
            String[] command = { "osascript", "-e", "tell application \"Finder\"", "-e",
                    "set hfsFile to (POSIX file \"" + path + "\")", "-e",
                    "set thePlaylist to \"" + playlist + "\"", "-e", "tell application \"iTunes\"",
                    "-e", "launch", "-e", "if not (exists playlist thePlaylist) then", "-e",
                    "set thisPlaylist to make new playlist", "-e",
                    "set name of thisPlaylist to thePlaylist", "-e", "end if", "-e",
                    "add hfsFile to playlist thePlaylist", "-e", "end tell", "-e", "end tell" };
            return command;
        }

        @Override
        public void run() {
            try {
                // The array form passes each element as its own argument with no shell between.
                // The process is started but not waited for, so only a failure to start it is
                // logged.
                Runtime.getRuntime().exec(createOSAScriptCommand(file));
            } catch (IOException err) {
                log.log(Level.SEVERE, getClass().getName(), err);
            }
        }

    }

    /**
     * Command-line entry that performs a single forceWriteITunesXMLFile call.
     */
    public static void main(String[] args) {
        new ItunesMediator().forceWriteITunesXMLFile();
    }
}
