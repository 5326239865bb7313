package core;

import data.Data;

import display.Display;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Scanner;
import java.util.logging.FileHandler;
import java.util.logging.Level;
import java.util.logging.Logger;

import logging.HTMLFormatter;

public class ITunesXML {
	
	public static final String ITUNES_XML_FILE_NAME = "iTunes Music Library.xml";
	
	private static String LOG_DIR = Data.DATA_FOLDER_PATH + "logs" + Data.SEPARATOR;
	
	
	/**The iTunes XML log file location*/
    public static String DEFAULT_LOG_FILE_NAME =  LOG_DIR + "iTunes_XML.html";
    
    private Logger log = Logger.getLogger(this.getClass().getName());
	
	/**
	 * A character for space in iTunes XML file
	 */
	private static final String SPACE_CHAR = "%20";

	private static final String LOCATION_PREFIX = "file://localhost";
	
	/**
	 * The HTML symbol code for an ampersand
	 */
	private static final String AMP = "&#38;";

	private static String ITUNES_XML_MF_LINE = "<key>Music Folder</key>";
	
	private static String ITUNES_XML_VERSION_LINE = "<key>Application Version</key>";
	
	private File iTunesXMLFile;
	
	public ITunesXML(File iTunesXMLFile) 	{
		this.iTunesXMLFile = iTunesXMLFile;
		try {
        	Data.checkDataFolderExists();
			// Passing false overwrites the log each time an instance is made, and every instance
			// adds another handler to the same named logger.
			FileHandler htmlFile = new FileHandler(DEFAULT_LOG_FILE_NAME, false); 
	        htmlFile.setFormatter(new HTMLFormatter());
	        log.addHandler(htmlFile);
	        
        } catch (IOException e) {
        	// If the log file cannot be opened, construction still succeeds and messages go only
        	// to the default handlers.
        	log.log(Level.SEVERE, this.getClass().getName(), e);
        } 
	}
	
	public ITunesXML() {
		this(null);
	}
	
	

	/**
	 * Parses the iTunes XML file for the iTunes track locations
	 * @return ArrayList<File> of iTunes track locations
	 * @throws NullPointerException if the iTunes XML File is null;
	 * cannot search iTunes XML File
	 */
	public ArrayList<File> getITunesTrackLocationsByLine() {
		if (iTunesXMLFile == null) throw new NullPointerException("The XML file is null");
		// getITunesVersion scans the file once before the main pass; if the version key is
		// missing, extractStringProperty gets null and throws.
		log.log(Level.INFO, this.getClass().getName() + "\n" + 
				"iTunes Version:  " + getITunesVersion());
		ArrayList<File> locations = new ArrayList<File>();
		BufferedReader in = null;
		FileReader xmlFileReader = null;
		String line = null;
		try {
			xmlFileReader = new FileReader(iTunesXMLFile);
			in = new BufferedReader(xmlFileReader);
			String originalLine;
			while ((line = in.readLine()) != null) {
				originalLine = line;
				// Any line that contains "Location" is decoded as a track path, not only the
				// Location key lines.
				if (line.contains("Location")) {
					line = decodeXMLURLLocation(line);
					// Paths that do not exist on this machine are logged and skipped, so the list
					// holds only existing files.
					if (!(new File(line)).exists()) {
						log.log(Level.WARNING, this.getClass().getName() + "\n" +
								"File path not recognized:  " + line + "\n" + 
								"Original XML line:  " + originalLine);
					}
					else {
						locations.add(new File(line));	
					}
				}
			}
		}
		catch (IOException ex) {
			log.log(Level.SEVERE, this.getClass().getName(), ex);
			Display.newWarningMessage("Error parsing iTunes XML", 
					"Sorry, but iTunesDSM was unable to " +
					"parse the iTunes XML file.  Be sure this file has been located" + 
					".\n\nIf problems continue email the developer at developer@mail.example");
			// After a read error the list is emptied, so the caller gets nothing rather than a
			// partial list.
			locations.clear();
		}
		finally {
			if (xmlFileReader != null) {
				try {
					xmlFileReader.close();
				} catch (IOException e) {
					log.log(Level.SEVERE, this.getClass().getName(), e);
				} 
			}
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					log.log(Level.SEVERE, this.getClass().getName(), e);
				}
			}
		}
		return locations;
	}
	
	/**
	 * Removes the extra XML characters from the <code>urlString</code>.
	 * The following is an example of what the XML line could be:
	 * <code><key>Location</key><string>file://localhost/mnt/disk2/music/...
	 * %28live%29.mp3</string></code>
	 * @param urlString
	 * @return the line url without the XML extra characters
	 */
	private String removeXMLTags(String urlString) {
		// replaceAll treats the prefix as a regex; it has no special characters, so it matches
		// literally.
		urlString = urlString.replaceAll(LOCATION_PREFIX, "");
		String openString = "<string>";
		String closeString = "</string>";
		int openStringIndex = urlString.lastIndexOf(openString);
		openStringIndex = openStringIndex + openString.length();
		int closeStringIndex = urlString.lastIndexOf(closeString);
		// Uses the last tag pair on the line; if a tag is missing the indexes are wrong and
		// substring throws.
		urlString = urlString.substring(openStringIndex, closeStringIndex);

		//Fixes starting with a / for Windows which begin with a drive letter
		if (urlString.matches("/[A-Za-z]:.*")) {
			urlString = urlString.substring(1);
		}

		return urlString;
		
	}
	
	/**
	 * Decodes a <code>url</code> String for the iTunes XML.
	 * Extra (xml) tags are removed if they are present.</br>
	 * If there is an error decoding the URL, the argument is
	 * returned instead.
	 */
	@SuppressWarnings("finally")
	public String decodeXMLURLLocation(String url) {
		try {
			url = removeXMLTags(url);
			/*
			 * 	Replace + with %2B for proper decoding:
			 * 	Locations with a + sign will be decoded as ' ' without this fix
			 */
			url = url.replaceAll("\\+", "%2B"); 
			
			url = URLDecoder.decode(url, "UTF-8"); //assuming UTF-8 encoding
			// Runs after URL decoding, so an encoded "&#38;" in the path also ends up as "&".
			url = url.replaceAll(AMP, "&"); //replace HTML code for ampersand
			return url;
		} catch (UnsupportedEncodingException e) {
			log.log(Level.SEVERE, this.getClass().getName(), e);
			return url;
		} finally {
			// The finally return overrides the catch and also swallows any runtime exception from
			// removeXMLTags, so the caller gets url as it stood at that point.
			return url;
		}
	}
	
	/**
	 * Searches the iTunes XML file for the <code>searchLine</code> line.
	 * The line must include the tags above and below it to uniquely identify
	 * the line to search for.
	 * @param searchLine
	 * @return the line found or null if not found
	 */
	public String searchXMLForProperty(String searchLine) {
		if (iTunesXMLFile == null) throw new NullPointerException("The iTunes XML File is null");
		try {
			FileReader reader = new FileReader(iTunesXMLFile);
			Scanner in = new Scanner(reader);
			String line = null;
			while (in.hasNextLine()) {
				line = in.nextLine();
				
				// Returns the first line that contains the key; closing the scanner closes the reader.
				if (line.contains(searchLine)) {
					in.close();
					return line;
				}
			}
			reader.close();
			in.close();
		} catch (FileNotFoundException e) {
			log.log(Level.SEVERE, this.getClass().getName(), e);
		} catch (IOException e) {
			log.log(Level.SEVERE, this.getClass().getName(), e);
		}
		// Reached both on I/O errors and when the key is absent, so both show the same warning and
		// return null.
		Display.newWarningMessage("Error parsing iTunes XML File", 
				"There was an error parsing the iTunes XML " +
				"file.  Please verify you have selected a valid iTunes XML file.");
		log.log(Level.WARNING, this.getClass().getName() + 
				" iTunesXML file string property not found.  " +
				"The line to search for in the " +
				"iTunesXML file is:  " + searchLine);
		return null;
	}
	
	public File getITunesDirectory() {
		String dirString = searchXMLForProperty(ITUNES_XML_MF_LINE);
		File musDir = null;
		try {
			// The music folder is a file URL like the track locations, and is decoded the same way.
			musDir = new File(decodeXMLURLLocation(dirString));
			log.log(Level.INFO, this.getClass().getName() + "\n" + 
					"Parsed iTunes" +
					"XML file music location:  " + musDir.getPath());
		} catch (NullPointerException e) {
			log.log(Level.SEVERE, this.getClass().getName(), e);
		} catch (IllegalArgumentException e) {
			log.log(Level.SEVERE, this.getClass().getName(), e);
		}
		
		return musDir;
	}
	
	/**
	 * Extracts the string from the iTunes XML;
	 * the url entries and everything else is stripped
	 * leaving only text.
	 * @param str
	 * @return a String property without url info
	 */
	private String extractStringProperty(String str) {
		String openString = "<string>";
		String closeString = "</string>";
		int openStringIndex = str.lastIndexOf(openString);
		openStringIndex = openStringIndex + openString.length();
		int closeStringIndex = str.lastIndexOf(closeString);
		str = str.substring(openStringIndex, closeStringIndex);
		// Only "%20" is decoded here; other percent escapes in the folder path stay encoded.
		str = str.replaceAll(SPACE_CHAR, " ");
		str = str.replaceAll(LOCATION_PREFIX, "");

		log.log(Level.FINE, this.getClass().getName() + 
				" property in XML found:  " + str);
		
		return str;
	}
	
	public String getITunesVersion() {
		String versionLine  = searchXMLForProperty(ITUNES_XML_VERSION_LINE);
		// Throws NullPointerException when the version line is not found.
		String version = extractStringProperty(versionLine);
		return version;
	}

	/**
	 * @return the iTunesXMLFile
	 */
	public File getiTunesXMLFile() {
		return iTunesXMLFile;
	}

	/**
	 * @param iTunesXMLFile the iTunesXMLFile to set
	 */
	public void setiTunesXMLFile(File iTunesXMLFile) {
		this.iTunesXMLFile = iTunesXMLFile;
	}

	public static void main(String[] args) throws Exception {
		ITunesXML xml = new ITunesXML(new File("C:\\Users\\user\\Music\\iTunes\\iTunes Music Library.xml"));
		ArrayList<File> locations = xml.getITunesTrackLocationsByLine();
		
		for (File location : locations) {
			System.out.println(location.getPath());
		}
	}
}
