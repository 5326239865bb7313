package core;

import java.io.File;
import java.util.ArrayList;

/**
 * Flags files whose base name is another file's name in the same folder plus a trailing number,
 * such as "Song 1.mp3" beside "Song.mp3".
 */
public class DuplicateFiles {
	
	/**
	 * Tests the name against every entry in directoryFiles, including the file itself.
	 */
	public boolean isDuplicate(File file, File[] directoryFiles) {	
		return checkFileNameEndsWithIterations(file, directoryFiles);
	}

	public ArrayList<File> getDuplicatesInFolder(File[] filesInFolder) throws NullPointerException {
		if (filesInFolder == null)
			throw new NullPointerException("File array is null cannot search for duplicates");
		
		ArrayList<File> duplicatesInFolder = new ArrayList<File>();
		for (int i = 0; i < filesInFolder.length; i++) {
			File aFile = filesInFolder[i];
			if (isDuplicate(aFile, filesInFolder)) {
				duplicatesInFolder.add(aFile);
			}
		}
		return duplicatesInFolder;
	}
	
	/**
	 * Determines how many characters are to be included in
	 * the <code>fileName</code> String as iterations (ex. 1, 2, ... 10, 11)
	 * @return the number of iteration characters and the one space before
	 * them in the <code>fileName</code> String, 0 when it does not end with a number
	 */
	private int getNumOfIterationChars(String fileName) {
		int iterationCharsAndSpace = 0;
		// For "Song 12" the digits "12" count 2 and the space before them makes 3; "Song" gives 0.
		while (iterationCharsAndSpace < fileName.length()
				&& Character.isDigit(fileName.charAt(fileName.length() - 1 - iterationCharsAndSpace))) {
			iterationCharsAndSpace++;
		}
		if (iterationCharsAndSpace > 0 && iterationCharsAndSpace < fileName.length()
				&& fileName.charAt(fileName.length() - 1 - iterationCharsAndSpace) == ' ') {
			iterationCharsAndSpace++;
		}
		return iterationCharsAndSpace;
	}
	
	private boolean checkFileNameEndsWithIterations(File file, File[] directoryFiles) {
		assert file != null;
		assert directoryFiles.length >= 0;
		String fileNameAndExtension = file.getName();
		int lastPeriodInFilename = file.getName().lastIndexOf('.');
		// A name without an extension, such as a folder's, is no one's duplicate.
		if (lastPeriodInFilename < 0) {
			return false;
		}
		String fileExtension = fileNameAndExtension.substring(lastPeriodInFilename + 1);
		String fileName = fileNameAndExtension.substring(0, lastPeriodInFilename);
		int iterationCharsAndSpace = getNumOfIterationChars(fileName);
		// A name without a trailing number is no one's duplicate.
		if (iterationCharsAndSpace == 0) {
			return false;
		}
		
		// For "Song 12.mp3" the dot is at 7 and the count is 3, so this builds "Song.mp3" and
		// compares that against the folder listing.
		String fileNameWithoutIteratorString = fileNameAndExtension
				.substring(0, (lastPeriodInFilename - iterationCharsAndSpace)) +
				"." + fileExtension;
		for (int i = 0; i < directoryFiles.length; i++) {
			if (directoryFiles[i].getName().equals(fileNameWithoutIteratorString))
				return true;
		}
		return false;
	}
}
