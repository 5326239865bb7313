package core;

import java.awt.Image;
import java.awt.Toolkit;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;

public class Icon {
	
	public static final String TRAY_ICON_LOCATION = "img/title16x16.png";
	
	private static String PNG_FILE_EXT = ".png";
	
	private static String ICON_DIR = "img";
	
	public Icon() {
	}
	
	/**
	 * Retrieves image icons and stores them in the created <code>List</code>
	 * @return the list of icons images used in application
	 */
	public static List<Image> getIcons () {
		// The relative "img" folder is resolved against the working directory; if it is missing,
		// listFiles returns null and no icons are returned.
		File[] imageFiles = (new File(ICON_DIR)).listFiles();
		ArrayList<Image> icons = new ArrayList<Image>();
		if (imageFiles == null) {
			return icons;
		}
		for (File icon : imageFiles) {
			// The match is case sensitive, so ".PNG" files are skipped.
			if (icon.getAbsolutePath().endsWith(PNG_FILE_EXT)) {
				icons.add(new ImageIcon(icon.getAbsolutePath()).getImage());
			}
		}
		return icons;
	}
	
	/**
	 * @return the tray icon
	 */
	public static Image getTrayIcon() {
		// Toolkit loads the image lazily, so a missing file gives no error here.
		return Toolkit.getDefaultToolkit().getImage(TRAY_ICON_LOCATION);
	}
	
	
	public static void main(String[] args) {
		System.out.println(new File(TRAY_ICON_LOCATION).getAbsolutePath());
		new Icon();
		getTrayIcon();
		getIcons();
	}

}
