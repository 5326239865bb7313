package ui;

/**
 * Receives the background monitor's messages for the user.
 */
public interface Status {

	/**
	 * Called with each message of the background monitor for the user.
	 */
	public void setBackgroundText(String text);
}
