package core;

import core.filter.XMLFileFilter;

import java.io.File;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JFileChooser;
import javax.swing.JFrame;

public class ITDSMFileChooser extends JFileChooser {
	
	private Logger log = Logger.getLogger("global");

	public ITDSMFileChooser() {
		//No operation
	}
	
	
	public File getDirectory(String title) {
		// Each call makes a new hidden frame that serves only as the dialog parent, so the dialog
		// carries the application icons; it is disposed once the dialog closes.
		JFrame frame = new JFrame();
		frame.setIconImages(Icon.getIcons());
		JFileChooser fc = new JFileChooser();
		fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		fc.setDialogTitle(title);
		// showOpenDialog blocks until the user approves or cancels.
		int returnVal = fc.showOpenDialog(frame);
		frame.dispose();
	    
	    if (returnVal == JFileChooser.APPROVE_OPTION) {
	    	File dir = fc.getSelectedFile();
	    	log.log(Level.FINE, "Directory returned is " + dir.getPath());
	    	return dir;
	    }
	    else { //cancelled
	    	log.log(Level.FINE, "Directory returned is null");
	    	return null;
	    }

	}
	
	
	/**
	 * Retrieves the iTunes XML File from user
	 * @return the selected iTunes XML file
	 */
	public File getITunesXMLFileManual() {
		JFrame frame = new JFrame();
		frame.setIconImages(Icon.getIcons());
		JFileChooser fc = new JFileChooser();
		// Folders can be selected too, so the result may be a directory rather than an XML file.
		fc.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
		fc.addChoosableFileFilter(new XMLFileFilter());
		fc.setDialogTitle("Please Locate the iTunes XML File");
		int returnVal = fc.showOpenDialog(frame);
		frame.dispose();
	    
	    if (returnVal == JFileChooser.APPROVE_OPTION) {
	    	return fc.getSelectedFile();
	    }
	    else {
	    	return null; //cancelled
	    }
	}
}
