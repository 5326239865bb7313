/*
 * Keeps a list of strings backed by a text file, one entry per line, used for the exclusions file
 * and the added tracks file. read loads a file into a new list, and write merges the file's
 * current lines into this list and then rewrites the file with the result. Both first call
 * checkFileExists, which asks Data for the data folder and creates an empty file if needed, so a
 * missing file reads as an empty list instead of failing.
 */
package data;

import display.Display;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Scanner;
import java.util.logging.Level;
import java.util.logging.Logger;

public class OutputStringArrayList extends ArrayList<String> {

    public static final String EXCLUSIONS_FILE_NAME = Data.DATA_FOLDER_PATH+"exclusions.dat";
    public static final String ADDED_TRACKS_FILENAME = Data.DATA_FOLDER_PATH+"added_tracks.txt";
    private String fileName;
    private Logger log = Logger.getLogger("global");

    public OutputStringArrayList(String fileName) {
        this.fileName = fileName;
    }

    /**
     * Entries already in this list keep their order and come first, and file lines not yet present
     * are appended after them; for example the list a,b with file lines b,c writes a,b,c.
     * Duplicates already inside this list are kept.
     */
    public void write(String fileName) {
        checkFileExists(fileName);

        // read returns null when the file cannot be opened, and there is nothing to merge.
        ArrayList<String> old = read(fileName);
        if (old != null) {
            for (String oldEntry : old) {
                if (!this.contains(oldEntry)) {
                    this.add(oldEntry);
                }
            }
        }
        PrintWriter printWriter = null;
        FileWriter fw = null;

        try {
            // FileWriter opens without append, so the file is replaced by the merged list.
            fw = new FileWriter(fileName);

            printWriter = new PrintWriter(fw, true);
            for (String entry : this) {
                printWriter.println(entry);
                printWriter.flush();
            }

        } catch (IOException e) {
        	log.log(Level.SEVERE, getClass().getName(), e);
        } finally {
            if (fw != null) {
                try {
                    fw.close();
                } catch (IOException e) {
                	log.log(Level.SEVERE, getClass().getName(), e);
                }
            }
            if (printWriter != null) {
                printWriter.close();
            }
        }
    }

    /**
     * Returns one entry per line, with an empty list for an empty file and null on any I/O
     * failure, which is logged.
     */
    public static OutputStringArrayList read(String fileName) {
        try {
            checkFileExists(fileName);
            FileReader reader = new FileReader(new File(fileName));
            Scanner in = new Scanner(reader);
            OutputStringArrayList list = new OutputStringArrayList(fileName);

            // Scanner's hasNextLine reports no extra empty line after a final line separator, so
            // the trailing newline that write leaves adds no entry.
            while (in.hasNextLine()) {
                list.add(in.nextLine());

            }
            in.close();
            reader.close();
            return list;
        } catch (FileNotFoundException e) {
            Logger.getLogger("global").log(Level.SEVERE, OutputStringArrayList.class.getName(), e);
        } catch (IOException e) {
            Logger.getLogger("global").log(Level.SEVERE, OutputStringArrayList.class.getName(), e);
        }
        return null;
    }

    /**
     * Creates the data folder and then an empty file. A failure only shows a dialog, or is logged,
     * and callers carry on regardless.
     */
    private static void checkFileExists(String fileName) {
        try {
            boolean folderSuccess = Data.checkDataFolderExists();

            if (!new File(fileName).exists()) {
                File file = new File(fileName);
                boolean fileSuccess = file.createNewFile();
                // The dialog appears only when the file was missing; if the data folder could not
                // be made, createNewFile normally throws instead, and that is only logged.
                if (!folderSuccess || !fileSuccess) {
                    Display.newWarningMessage("Unable to create exclusions file",
                            "Sorry, iTunesDSM was unable to create the exclusions file in the directory "
                            +file.getPath()+"."
                            + "\n\nUnfornately, iTunesDSM will not be able "
                            + "to record tracks you've added to iTunes"
                            + "from outside the iTunes music directory.  "
                            + "If you are not sure why this occurred, contact the developer at "+Display.DEVELOPER_EMAIL);
                }
            }
        } catch (SecurityException e) {
            Logger.getLogger("global").log(Level.SEVERE, OutputStringArrayList.class.getName(), e);
        } catch (IOException e) {
            Logger.getLogger("global").log(Level.SEVERE, OutputStringArrayList.class.getName(), e);
        }

    }
}
