package core;

public class OSUtils {

	/**
	 * @return true when the host system is Windows, by the same os.name test as ItunesMediator
	 */
	public static boolean isWindows() {
		// This match is case-sensitive and tests only the os.name system property.
		return System.getProperty("os.name").contains("Windows");
	}
}
