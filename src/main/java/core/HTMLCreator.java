/*
 * Builds a small HTML page on a background thread and writes it into the application's data
 * folder. run calls createFile, which joins the opening tag, the head from createHead carrying
 * TITLE, one embed element from embedMedia, and the closing tag. The page is written only after
 * the data folder check, and write failures are logged at SEVERE rather than thrown.
 */
package core;

import data.Data;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.logging.Level;
import java.util.logging.Logger;

public class HTMLCreator extends Thread {
	
	/**
	 * The filename of the html file created
	 */
	private static final String FILENAME = Data.DATA_FOLDER_PATH 
												+ "added_files.html";
	
	public static final String TITLE = "iTunesDSM Added Songs";
	
	private Logger log = Logger.getLogger("global");
	
	@Override
	public void run() {
		createFile();
	}
	
	/**
	 * Creates the html file
	 */
	@SuppressWarnings("resource")
	private void createFile() {
		try {
			StringBuilder htmlString = new StringBuilder(1000);
			htmlString.append("<HTML>");
			htmlString.append(createHead());
			htmlString.append(embedMedia(
							new File("\\\\fileserver.example\\music\\shared music\\" +
									"_38 Special\\Flashback_ The Best of " +
									".38 Special\\05 Caught Up in You.MP3")));

			htmlString.append("</HTML>");
			// This must come before the writer opens, because FileWriter fails when the parent
			// folder is missing.
			Data.checkDataFolderExists();
			// FileWriter replaces any existing contents, so each run leaves only the latest page.
			FileWriter fw = new FileWriter(new File(FILENAME));
			PrintWriter printWriter = new PrintWriter(fw);
			printWriter.println(htmlString.toString());
			printWriter.flush();
			printWriter.close();
			fw.close();
		}
		catch(IOException e) {
			log.log(Level.SEVERE, this.getClass().getName(), e);
		}
	}
	
	/**
	 * Embeds the <code>fileToLink</code> located on the user system
	 * to the html code 
	 * @param fileToLink
	 * @return the html code to link the <code>fileToLink</code>
	 */
	public String embedMedia(File fileToLink) {
		// toURI gives an absolute file: URI with spaces percent-encoded, so local paths containing
		// spaces still resolve.
		String embedString = "<embed src=\"" + fileToLink.toURI() + "\" autostart=\"false\"></embed>\n";

		return embedString;
	}
	
	public String createHead() {
		StringBuilder sb = new StringBuilder(100);
		sb.append("<Head>\n");
		sb.append("<Title>");
		sb.append(TITLE);
		sb.append("</Title>\n");
		sb.append("</Head>" + "\n" + "\n" + "\n");
		return sb.toString();
	}
	
	public String createBody() {
		return "";
	}
	
	public static void main(String[] args) {
		new HTMLCreator().start();
	}

}
