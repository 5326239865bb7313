package ui;

import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * Spinner for whole hours from 1 to 6, stepping by 1 and starting at 1.
 */
public class TimeSpinner extends JSpinner {

	/**
	 * The static bounds below are set when the class is loaded, before this initializer runs.
	 */
	private SpinnerNumberModel model = new SpinnerNumberModel(CURRENT, MIN, MAX, STEP);
	private static Integer MIN = new Integer(1);
	private static Integer MAX = new Integer(6);
	private static Integer CURRENT = new Integer(1);
	private static Integer STEP = new Integer(1);
		
	public TimeSpinner() {
		super();		
		setModel(model);		
	}
}
