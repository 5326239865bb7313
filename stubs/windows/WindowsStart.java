/*
 * Stand-in for the Windows host: starts the program as it starts on Windows, so its Windows-only
 * jobs run here against the iTunes stand-in. Setting os.name on the command line breaks AWT on
 * this host (its font code then loads Windows libraries, and starting a process fails), so AWT,
 * Swing and process starting are brought up first, and only then is the OS reported as Windows.
 */
package windows;

import java.awt.GraphicsEnvironment;

import javax.swing.JLabel;
import javax.swing.UIManager;

import ui.SysTrayMain;

public class WindowsStart {

    public static void main(String[] args) throws ClassNotFoundException {
        GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();
        UIManager.getLookAndFeel();
        new JLabel("iTunesDSM").getPreferredSize();
        Class.forName("java.lang.ProcessImpl");
        System.setProperty("os.name", "Windows 10");
        SysTrayMain.main(args);
    }
}
