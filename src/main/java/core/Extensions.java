package core;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;

public class Extensions implements Serializable {
	
	/**
	 * Contains iTunes audio formats supported
	 */
	public static final String[] ITUNES_AUDIO_FORMATS = {".mp3", ".m4a", ".wav", ".mp4", ".m4p", ".m4b", ".aac", 
		 												".aif", ".aiff", ".aifc", ".mr4"};
		
	public static final String[] ITUNES_VIDEO_FORMATS = {".m4v", ".3gp", ".mov"};
	
	public static final String[] ALL_ITUNES_MEDIA_FORMATS = {".mp3", ".m4a", ".wav", ".m4v", ".3gp", ".mov", 
 															 ".mp4", ".m4p", ".m4b", ".aac", 
 															 ".aif", ".aiff", ".aifc", ".mr4"};	
	
	public static final String[] DEFAULT_FORMATS = {".mp3", ".m4a", ".mp4"};
	
	private String[] extensions;
	
	public Extensions() {
		//No operation
	}
	
	public Extensions(String[] ext) {
		this.extensions = ext;
	}
	
	/**
	 * Attempts to clean the String and then populate the 
	 * various file extensions
	 * @param str
	 */
	public void setExtensions(String str) {
		try {
			str = removeSpaces(str);
			str = fixSeperator(str);
			// Spaces are stripped and commas and slashes become semicolons first, so ".mp3,
			// .m4a/.wav" splits into three items.
			String[] customExt = str.split("\\;");
			if (customExt.length == 0) {
				this.extensions = null;
				return;
			}
			
			// Items left empty by doubled or trailing separators are dropped; if every item is
			// empty this stores null.
			this.extensions = removeEmptyItems(customExt);
		}
		catch(Exception e) {
			this.extensions = null;
		}
	}
	
	/**
	 * Fixes the separators in the extensions String
	 * to be a semicolon (;)
	 */
	private String fixSeperator(String str) {
		str = str.replace(',', ';');
		str = str.replace('/', ';');
		str = str.replace('\\', ';');
		return str;
	}
	
	private String removeSpaces(String str) {
		if (str == null) {
			return null;
		}
		String fixedString = "";
		for (int i = 0; i < str.length(); i++) {
			if (str.charAt(i) != ' ') {
				// Only the plain space character is removed; tabs and other whitespace stay in the
				// items.
				fixedString += str.charAt(i);
			}
		}
		return fixedString;
	}
	
	private String[] removeEmptyItems(String[] ext) {
		ArrayList<String> fixedArray = new ArrayList<String>();
		for (int i = 0; i < ext.length; i++) {
			if (!ext[i].equals("")) {
				fixedArray.add(ext[i]);
			}
		}
		if (fixedArray.size() == 0) {
			return null;
		}
		return fixedArray.toArray(new String[fixedArray.size()]);
	}
	
	public void setExtensions(String[] ext) {
		this.extensions = ext;
	}
	
	public String[] getExtensions() {
		// An empty array gives "" from toString, so callers get null both for no list and for an
		// empty list.
		if(toString() == null) {
			return null;
		}
		if(toString().equals(""))  {
			return null;
		}
		return extensions;
	}
	
	/**
	 * 
	 * @return the String version of the extensions variable.
	 * The extensions are separated with a semicolon (;)
	 */
	@Override
	public String toString() {
		String defaultFileTypes = "";
		if (extensions == null) return null;
		
		for (int i = 0; i < this.extensions.length; i++) {
			defaultFileTypes += this.extensions[i];
			if (i != this.extensions.length - 1) {
				// The separator has a trailing space; setExtensions(String) strips it again, so
				// the output can be parsed back in.
				defaultFileTypes += "; ";
			}
		}
		return defaultFileTypes;
	}
	
	/**
	 * Determines if <code>testArray</code> is identical to <code>anArray</code>
	 * @return true if they are equal
	 */
	public static boolean equals(String[] anArray, String[] testArray) {
		return Arrays.equals(anArray, testArray);
	}
}
