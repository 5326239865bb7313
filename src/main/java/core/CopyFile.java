package core;

import data.Data;

import display.Display;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Copies a track to another place, and backs up tracks into a zip file in the data folder.
 */
public class CopyFile {

	private static String BACKUP_PREFIX = "backup ";
	private static String BACKUP_DATE_FORMAT = "yyyy-MM-dd HH-mm-ss";
	private static String ZIP_FILE_EXT = ".zip";

	private Logger log = Logger.getLogger("global");
	private File original;

	public CopyFile() {
		//No operation
	}

	public CopyFile(File original) {
		this.original = original;
	}

	/**
	 * Copies the original file to <code>destination</code>.
	 * @param monitorProgress a person is watching, so a failure is also shown to them
	 * @return the written copy, or null when the copy failed
	 */
	public File write(File destination, boolean monitorProgress) {
		try {
			// An existing destination is overwritten. A missing original or a missing destination
			// folder throws here, and the method returns null.
			Files.copy(original.toPath(), destination.toPath(), StandardCopyOption.REPLACE_EXISTING);
			return destination;
		}
		catch (IOException e) {
			log.log(Level.SEVERE, getClass().getName() + "\nUnable to copy " + original.getPath()
					+ " to " + destination.getPath(), e);
			if (monitorProgress) {
				Display.newWarningMessage("Unable to copy track", "iTunesDSM was unable to copy\n"
						+ original.getPath() + "\nto\n" + destination.getPath());
			}
			return null;
		}
	}

	/**
	 * Writes the files into one new zip file in the data folder; an earlier backup is never
	 * overwritten. A file listed twice is stored once.
	 */
	public void createZIPFileBackup(ArrayList<File> files) {
		// The data folder must exist before the zip file is opened for writing below.
		Data.checkDataFolderExists();
		String name = BACKUP_PREFIX + new SimpleDateFormat(BACKUP_DATE_FORMAT).format(new Date());
		File zipFile = new File(Data.DATA_FOLDER_PATH + name + ZIP_FILE_EXT);
		// Two backups in the same second would share a name, so a counter is added until the name
		// is free, as in "backup <time>.zip", then "backup <time> 1.zip", then "backup <time>
		// 2.zip".
		for (int i = 1; zipFile.exists(); i++) {
			zipFile = new File(Data.DATA_FOLDER_PATH + name + " " + i + ZIP_FILE_EXT);
		}
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(zipFile))) {
			// The set drops a file listed twice and keeps the list order, so each entry is written
			// once.
			for (File file : new LinkedHashSet<File>(files)) {
				zip.putNextEntry(new ZipEntry(file.getName()));
				Files.copy(file.toPath(), zip);
				zip.closeEntry();
			}
			log.log(Level.INFO, "Backed up " + files.size() + " track(s) to " + zipFile.getPath());
		}
		catch (IOException e) {
			log.log(Level.SEVERE, getClass().getName(), e);
		}
	}
}
