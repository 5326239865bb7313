package core.filter;

import java.io.File;
import java.io.FileFilter;

/**
 * Accepts files, never folders, whose name ends with one of the extensions (".mp3"), ignoring case.
 */
public class MediaFileFilter implements FileFilter {

	private String[] extensions;

	public MediaFileFilter(String[] extensions) {
		this.extensions = extensions;
	}

	@Override
	public boolean accept(File file) {
		// Folders and missing paths are rejected, so a listing holds only media files.
		if (!file.isFile()) {
			return false;
		}
		String name = file.getName().toLowerCase();
		for (String extension : extensions) {
			// Both sides are lowercased, so ".MP3" matches "song.Mp3".
			if (name.endsWith(extension.toLowerCase())) {
				return true;
			}
		}
		return false;
	}
}
