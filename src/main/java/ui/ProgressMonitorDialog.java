package ui;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

/**
 * A dialog with a line of text, a progress bar and a Cancel button. It is shown later on the Swing
 * thread, so creating it never blocks the creating thread, and every update may come from any
 * thread. It closes itself at 100 and on Cancel.
 */
public class ProgressMonitorDialog extends JDialog {

	private JLabel textLabel = new JLabel(" ");
	private JProgressBar progressBar = new JProgressBar(0, 100);
	/**
	 * volatile, since it is set on the Swing thread and read by the worker thread.
	 */
	private volatile boolean canceled = false;

	public ProgressMonitorDialog(JFrame owner, String title, boolean modal) {
		super(owner, title, modal);
		JButton cancelButton = new JButton("Cancel");
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				cancel();
			}
		});
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				cancel();
			}
		});
		// Closing with the window button also goes through cancel, so canceled is set.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		progressBar.setStringPainted(true);

		JPanel panel = new JPanel(new BorderLayout(5, 5));
		panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		panel.add(textLabel, BorderLayout.NORTH);
		panel.add(progressBar, BorderLayout.CENTER);
		panel.add(cancelButton, BorderLayout.EAST);
		add(panel);
		setSize(450, 110);
		setLocationRelativeTo(null);

		// Shown later, so the constructor returns even for a modal dialog.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				// A modal dialog blocks here on the Swing thread until it is closed.
				setVisible(true);
			}
		});
	}

	public void setText(final String text) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				textLabel.setText(text);
			}
		});
	}

	public void setProgress(final int progress) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				progressBar.setValue(progress);
				// Any value of 100 or more closes the dialog. canceled stays false, so finishing
				// does not count as a cancel.
				if (progress >= 100) {
					dispose();
				}
			}
		});
	}

	public void setIndeterminate(final boolean indeterminate) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				progressBar.setIndeterminate(indeterminate);
			}
		});
	}

	/**
	 * May be read from any thread.
	 */
	public boolean isCanceled() {
		return canceled;
	}

	private void cancel() {
		canceled = true;
		dispose();
	}
}
