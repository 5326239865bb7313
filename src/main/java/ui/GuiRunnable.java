package ui;

import java.awt.SystemTray;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;

/**
 * Sets up the main window on the Swing thread and shows it. Closing the window hides it when the
 * options say to minimize to the tray and a tray exists; otherwise the program exits.
 */
public class GuiRunnable implements Runnable {

	private GuiMain gui;
	private SysTrayMain tray;

	public GuiRunnable(GuiMain gui, SysTrayMain tray) {
		this.gui = gui;
		this.tray = tray;
	}

	public void run() {
		// The panels are filled before the window is first shown.
		for (OptionsPanel panel : gui.getOptionsPanels()) {
			panel.setPanel();
		}
		// The window must not close by itself, so the listener below decides. dispose only hides
		// the window, and the program keeps running in the tray.
		gui.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		gui.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				if (SysTrayMain.OPTIONS.isMinimizeToTrayWhenClose() && SystemTray.isSupported()) {
					gui.dispose();
				}
				else {
					tray.exit();
				}
			}
		});
		gui.pack();
		// pack comes first so the size is known; null centres the window on the screen.
		gui.setLocationRelativeTo(null);
		gui.setVisible(true);
	}
}
