package core.filter;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * File chooser filter that shows folders and .xml files.
 */
public class XMLFileFilter extends FileFilter {

	private static String XML_EXT = ".xml";

	@Override
	public boolean accept(File file) {
		// Folders are accepted so the chooser can still open them.
		return file.isDirectory() || file.getName().toLowerCase().endsWith(XML_EXT);
	}

	@Override
	public String getDescription() {
		return "iTunes XML file (*.xml)";
	}
}
