/*
 * Adds or removes a Startup-folder shortcut by asking Windows, through rundll32 and
 * ShellExec_RunDLL, to open a VBScript file. The scripts are resolved against the working
 * directory. Each call only starts the process and does not wait, so a warning appears only when
 * exec itself throws.
 */
package core;

import display.Display;

import java.io.File;
import java.util.logging.Logger;

public class StartupShortcut {
    private Logger log = Logger.getLogger("global");
    /**
     * Ends with a space so that appending the script path forms one command line.
     */
    private static String PREFIX = "rundll32 SHELL32.DLL, ShellExec_RunDLL ";
    /**
     * Relative path, so getAbsolutePath resolves it against the JVM's working directory.
     */
    private static String ADD_SHORTCUT_PATH = "vbs\\add_shortcut.vbs";
    private static String REMOVE_SHORTCUT_PATH = "vbs\\remove_shortcut.vbs";
    
    /**
     * Adds a shortcut to iTunesDSM in the Startup folder located in the Start
     * menu.  This is so that iTunesDSM will start when Windows starts up.
     */
    public static void addStartupShortcut() {
        try {
            File addVBS = new File(ADD_SHORTCUT_PATH);
            Runtime.getRuntime().exec(PREFIX + addVBS.getAbsolutePath());
        } catch (Exception e) {
            Display.newWarningMessage("Unable to add to Startup Folder", "iTunesDSM was unable to add the shortcut to the iTunesDSM.exe file so that iTunesDSM will start when Windows starts.  You can still do this manually by creating a shortcut to theiTunesDSM.exe file and placing the shortcut in the Startup folder in the Start menu.");
        }
    }
    
    public static void removeStartupShortcut() {
        try {
            File removeVBS = new File(REMOVE_SHORTCUT_PATH);
            Runtime.getRuntime().exec(PREFIX + removeVBS.getAbsolutePath());
        } catch (Exception e) {
            Display.newWarningMessage("Unable to add to remove startup shortcut", "iTunesDSM was unable to remove the shortcut placed in the Start menu's Startup folder.  You can still do this manually by deleting the shortcut in the Startup folder in the Start Menu.");
        }
    }

}
