package core;

import display.Display;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;
import javax.swing.SwingWorker;

/**
 * A program version such as 1.0.0, and the check for a newer one: the update server answers with
 * the newest version number on its first line.
 */
public class Version extends SwingWorker<Boolean, Void> {

	/**
	 * This is the running program's version, which the server's answer is compared with.
	 */
	public static final Version ITUNESDSM_VERSION = new Version(1, 0, 0);

	/**
	 * The system property that holds the update server's address.
	 */
	public static final String UPDATE_URL_PROPERTY = "itunesdsm.update.url";

	public static final String DEFAULT_UPDATE_URL = Display.HOMEPAGE_URL + "version.txt";

	private Logger log = Logger.getLogger("global");
	private int major, minor, revision;
	private boolean tellWhenCurrent;
	private Version newest;

	/**
	 * @param tellWhenCurrent also tell the user when no newer version exists
	 */
	public Version(boolean tellWhenCurrent) {
		// Made this way, the version numbers stay 0. The object only runs the check, and the
		// server's version is kept in newest.
		this.tellWhenCurrent = tellWhenCurrent;
	}

	private Version(int major, int minor, int revision) {
		this.major = major;
		this.minor = minor;
		this.revision = revision;
	}

	/**
	 * @param version a version such as "1.0.0"
	 * @throws NumberFormatException if the parts are not numbers
	 */
	public static Version parseVersion(String version) {
		String[] parts = version.trim().split("\\.");
		int[] numbers = new int[3];
		for (int i = 0; i < parts.length && i < numbers.length; i++) {
			numbers[i] = Integer.parseInt(parts[i]);
		}
		return new Version(numbers[0], numbers[1], numbers[2]);
	}

	/**
	 * Major is compared first, then minor, then revision, so 1.10.0 is newer than 1.9.5.
	 */
	public boolean isNewerThan(Version other) {
		if (major != other.major) {
			return major > other.major;
		}
		if (minor != other.minor) {
			return minor > other.minor;
		}
		return revision > other.revision;
	}

	/**
	 * Reads the newest version from the update server.
	 * @return true when it is newer than this program
	 */
	@Override
	public Boolean doInBackground() throws Exception {
		// The system property, when set, replaces the default address.
		URL url = new URL(System.getProperty(UPDATE_URL_PROPERTY, DEFAULT_UPDATE_URL));
		try (BufferedReader in = new BufferedReader(new InputStreamReader(url.openStream()))) {
			newest = parseVersion(in.readLine());
		}
		return newest.isNewerThan(ITUNESDSM_VERSION);
	}

	@Override
	public void done() {
		try {
			// get() rethrows any failure of doInBackground, including an unreachable server or an
			// unreadable line. The catch below then only logs it, and the user sees nothing.
			if (get()) {
				int choice = Display.newYesNoOptionMessage("New Version Available",
						"iTunesDSM " + newest + " is available.  You have version " + ITUNESDSM_VERSION
						+ ".\n\nWould you like to open the iTunesDSM homepage?");
				if (choice == JOptionPane.YES_OPTION) {
					Display.openWebPage(Display.HOMEPAGE_URL);
				}
			}
			else if (tellWhenCurrent) {
				Display.newInfoMessage("No New Version", "You have the newest version of iTunesDSM, " + ITUNESDSM_VERSION + ".");
			}
		}
		catch (Exception e) {
			log.log(Level.WARNING, "Unable to check for a new version of iTunesDSM", e);
		}
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof Version)) {
			return false;
		}
		Version v = (Version) other;
		return major == v.major && minor == v.minor && revision == v.revision;
	}

	@Override
	public int hashCode() {
		// Equal versions give equal hashes: 1.2.3 gives 1002003.
		return (major * 1000 + minor) * 1000 + revision;
	}

	@Override
	public String toString() {
		return major + "." + minor + "." + revision;
	}
}
