package ui;

/**
 * An options panel of the main window.
 */
public interface OptionsPanel {

	/**
	 * Fills the controls from the options and attaches their listeners. Called once per panel.
	 */
	public void setPanel();
}
