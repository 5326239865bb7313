/*
 * Logs one INFO record on the "global" logger with the operating system, Java runtime, heap
 * memory, program version and data folder; as a SwingWorker, the work runs off the Swing thread
 * once execute is called.
 */
package logging;

import core.Version;

import data.Data;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.SwingWorker;

/**
 * Writes the facts of the system the program runs on to the "global" log.
 */
public class SysInfo extends SwingWorker<Void, Void> {

	private Logger log = Logger.getLogger("global");

	@Override
	public Void doInBackground() {
		Runtime runtime = Runtime.getRuntime();
		// Memory figures are bytes divided by 1024 with integer division, so 1,536,000 free bytes
		// are logged as 1500 KB.
		log.log(Level.INFO, "System information\n"
				+ "OS:  " + System.getProperty("os.name") + " " + System.getProperty("os.version") + "\n"
				+ "Java:  " + System.getProperty("java.version") + " " + System.getProperty("java.vendor") + "\n"
				+ "Memory:  " + runtime.freeMemory() / 1024 + " KB free of " + runtime.totalMemory() / 1024
				+ " KB, at most " + runtime.maxMemory() / 1024 + " KB\n"
				+ "iTunesDSM version:  " + Version.ITUNESDSM_VERSION + "\n"
				+ "Data folder:  " + Data.DATA_FOLDER_PATH);
		return null;
	}
}
