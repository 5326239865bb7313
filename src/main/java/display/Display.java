/*
 * Gathers the program's user-facing output: console messages through an instance, and static
 * helpers that show Swing dialogs or hand a web address or the added tracks file to the desktop's
 * default application. Other classes call the static dialog methods directly, without creating a
 * Display, so those calls do not set the look and feel chosen in the constructor.
 */
package display;

import data.OutputStringArrayList;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.URI;

import javax.swing.JOptionPane;
import javax.swing.UIManager;

public class Display {

  private PrintWriter printWriter;
  public static final String HOMEPAGE_URL = "http://www.itunesdsm.example/";
  public static final String DONATE_URL = "http://donate.itunesdsm.example/";
  public static final String SUPPORT_FORUM_URL = "https://forum.itunesdsm.example/";
  public static final String DEVELOPER_EMAIL = "support@itunesdsm.example";

  public Display() {
    try {
      UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
    } catch (Exception e) {
      e.printStackTrace();
      System.out.println("Error in Main Gui Setup");
    }

    // A PrintWriter over System.out made this way has no auto flush, so displayMessage flushes
    // after every line.
    printWriter = new PrintWriter(System.out);
  }

  public void displayMessage(String message) {
    printWriter.println(message);
    printWriter.flush();
  }

  public static void newWarningMessage(String warningTitle, String message) {
    // Each dialog has Swing's shared hidden frame as its owner, so it is not tied to any open
    // window. These calls block until the user answers.
    JOptionPane.showMessageDialog(null, message, warningTitle, JOptionPane.WARNING_MESSAGE);
  }

  public static void newInfoMessage(String title, String message) {
    JOptionPane.showMessageDialog(null, message, title, JOptionPane.INFORMATION_MESSAGE);
  }

  /**
   * Returns JOptionPane's YES_OPTION, NO_OPTION or CANCEL_OPTION, or CLOSED_OPTION when the dialog
   * is closed without a choice.
   */
  public static int newYesNoCancelOptionMessage(String title, String message) {
    return JOptionPane.showConfirmDialog(null, message, title,
            JOptionPane.YES_NO_CANCEL_OPTION);
  }

  public static int newYesNoOptionMessage(String title, String message) {
    return JOptionPane.showConfirmDialog(null, message, title,
            JOptionPane.YES_NO_OPTION);
  }

  /**
   * A browser failure raises IOException and a missing desktop takes the else branch, both shown
   * as warnings; anything else, such as a malformed address throwing URISyntaxException, reaches
   * the outer catch and is shown as an info dialog.
   */
  public static void openWebPage(String url) {
    try {
      if (Desktop.isDesktopSupported()) {
        Desktop desktop = Desktop.getDesktop();
        try {
          desktop.browse(new URI(url));
        } catch (IOException e) {
          Display.newWarningMessage("Unable to load web browser",
                  "Sorry, iTunesDSM was unable to load the web page "
                  + "in your default brower");
        }
      } else {
        Display.newWarningMessage("Unable to load web browser",
                "Sorry, iTunesDSM was unable to load the web page "
                + "in your default brower.");
      }
    } catch (Exception e) {
      Display.newInfoMessage("Unable to load web browser",
              "Sorry, iTunesDSM was unable to load the web page "
              + "in your default brower");
    }
  }

  public static void openAddedFilesDocument() {
    try {
      if (Desktop.isDesktopSupported()) {
        Desktop desktop = Desktop.getDesktop();
        try {
          // Desktop.open hands the file to the application the system associates with it; a
          // missing file raises IllegalArgumentException, which the outer catch turns into the
          // same warning.
          desktop.open(new File(OutputStringArrayList.ADDED_TRACKS_FILENAME));
        } catch (IOException e) {
          Display.newWarningMessage("Unable to load " + OutputStringArrayList.ADDED_TRACKS_FILENAME,
                  "Sorry, iTunesDSM was unable to load the file "
                  + OutputStringArrayList.ADDED_TRACKS_FILENAME);
        }
      } else {
        Display.newWarningMessage("Unable to load " + OutputStringArrayList.ADDED_TRACKS_FILENAME,
                "Sorry, iTunesDSM was unable to load the file "
                + OutputStringArrayList.ADDED_TRACKS_FILENAME);
      }
    } catch (Exception e) {
      Display.newWarningMessage("Unable to load " + OutputStringArrayList.ADDED_TRACKS_FILENAME,
              "Sorry, iTunesDSM was unable to load the file "
              + OutputStringArrayList.ADDED_TRACKS_FILENAME);

    }
  }

  /**
   * Shows one warning dialog to check that dialogs appear.
   */
  public static void main(String[] args) {
    newWarningMessage("test", "Test2");

  }
}
