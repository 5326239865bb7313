/*
 * Builds the main window with two tabs: a Tracks tab whose buttons start jobs that fill or act on
 * the song table, and an Options tab that stacks the options panels in a column. The duplicates
 * list is state shared with the table. Find Duplicates clears it and hands it to a
 * FindDuplicatesTask that appends each file it finds, and Delete Selected reads the selection
 * through it and removes what it deletes. The panels are created here but are filled only when
 * setPanel is called on each one, which GuiRunnable does through getOptionsPanels.
 */
package ui;

import core.Icon;
import core.ItunesMediator;
import core.OSUtils;

import display.Display;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

import task.AddTracksTask;
import task.FindDuplicatesTask;

import ui.panel.options.BackgroundMonitorPanel;
import ui.panel.options.DirectoriesPanel;
import ui.panel.options.GeneralPanel;
import ui.panel.options.ITunesPanel;
import ui.table.RowCountLabel;
import ui.table.RowCountListener;
import ui.table.SelectionListener;
import ui.table.SongTable;

/**
 * The main window: the song table with the jobs that fill it, and the options panels.
 */
public class GuiMain extends JFrame {

	private Logger log = Logger.getLogger("global");
	private SongTable songTable = new SongTable();
	private RowCountLabel rowCountLabel = new RowCountLabel();
	/**
	 * The duplicate files listed in the song table.
	 */
	private ArrayList<File> duplicates = new ArrayList<File>();
	private OptionsPanel[] optionsPanels = {new DirectoriesPanel(), new ITunesPanel(),
			new GeneralPanel(), new BackgroundMonitorPanel()};

	public GuiMain() {
		super(SysTrayMain.LONG_TITLE);
		setIconImages(Icon.getIcons());
		// The model listener and the selection listener are both handed the label shown below the
		// table.
		songTable.getModel().addTableModelListener(new RowCountListener(songTable, rowCountLabel));
		songTable.getSelectionModel().addListSelectionListener(new SelectionListener(songTable, rowCountLabel));

		JButton addTracksButton = new JButton("Add New Tracks");
		addTracksButton.setToolTipText("Adds the new tracks in the music directories to iTunes (Windows Only)");
		// The button is greyed out on any system that the os.name test in OSUtils does not report
		// as Windows.
		addTracksButton.setEnabled(OSUtils.isWindows());
		addTracksButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				new AddTracksTask(songTable, true).execute();
			}
		});
		JButton findDuplicatesButton = new JButton("Find Duplicates");
		findDuplicatesButton.setToolTipText("Lists the duplicate files in the music directories");
		findDuplicatesButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The table and the list are cleared together before the task starts, because the
				// task appends to both and getSelectedFiles relies on the list matching the rows.
				songTable.clearTable();
				duplicates.clear();
				new FindDuplicatesTask(SysTrayMain.OPTIONS, songTable, duplicates).execute();
			}
		});
		JButton deleteButton = new JButton("Delete Selected");
		deleteButton.setToolTipText("Deletes the selected duplicate files");
		deleteButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				deleteSelectedDuplicates();
			}
		});
		JButton removeOrphanedButton = new JButton("Remove Orphaned Tracks");
		removeOrphanedButton.setToolTipText("Removes the iTunes tracks whose files are gone");
		removeOrphanedButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				ItunesMediator.removeOrphanedFiles(GuiMain.this);
			}
		});

		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
		buttons.add(addTracksButton);
		buttons.add(findDuplicatesButton);
		buttons.add(deleteButton);
		buttons.add(removeOrphanedButton);
		JPanel tracksTab = new JPanel(new BorderLayout());
		tracksTab.add(buttons, BorderLayout.NORTH);
		tracksTab.add(new JScrollPane(songTable), BorderLayout.CENTER);
		tracksTab.add(rowCountLabel, BorderLayout.SOUTH);

		JPanel optionsTab = new JPanel();
		optionsTab.setLayout(new BoxLayout(optionsTab, BoxLayout.Y_AXIS));
		for (OptionsPanel panel : optionsPanels) {
			optionsTab.add((JPanel) panel);
		}

		JTabbedPane tabs = new JTabbedPane();
		tabs.addTab("Tracks", tracksTab);
		tabs.addTab("Options", new JScrollPane(optionsTab));
		add(tabs);
		setJMenuBar(createMenuBar());
	}

	private JMenuBar createMenuBar() {
		JMenu help = new JMenu("Help");
		help.add(createWebPageItem("iTunesDSM Homepage", Display.HOMEPAGE_URL));
		help.add(createWebPageItem("Support Forum", Display.SUPPORT_FORUM_URL));
		help.add(createWebPageItem("Donate", Display.DONATE_URL));
		JMenuBar menuBar = new JMenuBar();
		menuBar.add(help);
		return menuBar;
	}

	/**
	 * The url parameter is final so that the anonymous listener can capture it, which gives each
	 * menu item its own page.
	 */
	private JMenuItem createWebPageItem(String text, final String url) {
		JMenuItem item = new JMenuItem(text);
		item.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Display.openWebPage(url);
			}
		});
		return item;
	}

	/**
	 * Deletes the selected duplicate files, once the user agrees, and removes their rows.
	 */
	private void deleteSelectedDuplicates() {
		// The selection is mapped through the duplicates list, and nothing happens when no row is
		// selected.
		ArrayList<File> selected = songTable.getSelectedFiles(duplicates);
		if (selected.isEmpty()) {
			return;
		}
		int choice = Display.newYesNoOptionMessage("Delete Duplicate Files",
				"Delete these " + selected.size() + " file(s)?\n\n" + getPaths(selected));
		if (choice != JOptionPane.YES_OPTION) {
			return;
		}
		// Each file is handled on its own. A deleted file leaves both the list and the table,
		// while a file that fails to delete keeps its row and raises its own warning, so three
		// failures give three dialogs.
		for (File file : selected) {
			if (file.delete()) {
				duplicates.remove(file);
				songTable.removeRow(file);
				log.log(Level.INFO, "Deleted duplicate file " + file.getPath());
			}
			else {
				Display.newWarningMessage("Unable to delete file", "iTunesDSM was unable to delete\n" + file.getPath());
			}
		}
	}

	/**
	 * Joins the paths one per line, with a trailing newline, so two files give "a.mp3\nb.mp3\n".
	 */
	private String getPaths(ArrayList<File> files) {
		String paths = "";
		for (File file : files) {
			paths += file.getPath() + "\n";
		}
		return paths;
	}

	/**
	 * @return the options panels, each to be set once with <code>setPanel</code>
	 */
	public OptionsPanel[] getOptionsPanels() {
		return optionsPanels;
	}
}
