package task;

import core.options.Options;

import javax.swing.SwingWorker;

/**
 * Writes the options to the options file off the Swing thread.
 */
public class OptionsWriteTask extends SwingWorker<Void, Void> {

	private Options options;

	public OptionsWriteTask(Options options) {
		this.options = options;
	}

	@Override
	public Void doInBackground() {
		// One write at a time, so two changes in a row cannot interleave in the file.
		synchronized (options) {
			options.write();
		}
		return null;
	}
}
