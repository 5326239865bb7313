/*
 * Options panel that shows the configured music directories. It lets the user add one through a
 * directory chooser, remove the selected one, or include the iTunes music directory found through
 * the iTunes XML file. Edits never touch the list directly: each handler calls Options, and
 * setListFilePaths rebuilds the list and checkbox when Options reports MUSIC_DIRECTORY_CHANGE. An
 * ITUNES_XML_FILE_CHANGE event decides whether the iTunes checkbox can be used. setPanel loads the
 * initial list and attaches the widget listeners, so it runs after construction.
 */
package ui.panel.options;

import core.ITDSMFileChooser;
import core.options.Options;
import core.options.OptionsChangeEvent;
import core.options.OptionsChangeListener;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;

import ui.OptionsPanel;
import ui.SysTrayMain;

public class DirectoriesPanel extends JPanel implements OptionsPanel {

    /**
     * Assigned and read only in setPanel; change events read the list from options again.
     */
    private ArrayList<File> musicDirectories;
    private JButton addDirectoryButton;
    private JList directoryList;
    private JScrollPane directoryListScrollPane;
    private JButton removeDirectoryButton;
    private JCheckBox useITunesDirCheckbox;
    private Options options = SysTrayMain.OPTIONS;
    private DefaultListModel listModel;
    private static String MUSIC_DIR_TOOLTIP = "The directory containing duplicate files, or new tracks to add to iTunes.";
    private static String USE_ITUNES_DIRECTORY_TOOLTIP = "Sets the music directory to the directory iTunes stores music to.";
    private static String XML_NOT_FOUND_TOOLTIP = "Please locate the iTunes XML file in the iTunes options panel.";

    /** Creates new form DirectoriesPanel */
    public DirectoriesPanel() {
        initComponents();
        addOptionsChangeListener();
        // The cast holds because initComponents installs a DefaultListModel. The list's rows are
        // absolute path strings.
        listModel = (DefaultListModel) directoryList.getModel();
    }

    // BEGIN AUTO GENERATED CODE
    private void initComponents() {
        useITunesDirCheckbox = new JCheckBox();
        addDirectoryButton = new JButton();
        removeDirectoryButton = new JButton();
        directoryListScrollPane = new JScrollPane();
        directoryList = new JList<>();

        setBorder(BorderFactory.createTitledBorder("Music Directories"));
        useITunesDirCheckbox.setText("Include iTunes Music Directory");
        useITunesDirCheckbox.setToolTipText(USE_ITUNES_DIRECTORY_TOOLTIP);
        // Disabled until an iTunes XML file is known, either in setPanel or through an options
        // change event.
        useITunesDirCheckbox.setEnabled(false);

        addDirectoryButton.setText("Add Directory");

        removeDirectoryButton.setText("Remove Directory");

        directoryList.setModel(new DefaultListModel<>());
        // Single selection means the remove handler sees at most one index.
        directoryList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        directoryListScrollPane.setViewportView(directoryList);

        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(directoryListScrollPane, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 625, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(useITunesDirCheckbox)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 230, Short.MAX_VALUE)
                        .addComponent(removeDirectoryButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(addDirectoryButton)))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addComponent(directoryListScrollPane, GroupLayout.DEFAULT_SIZE, 284, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(addDirectoryButton)
                    .addComponent(removeDirectoryButton)
                    .addComponent(useITunesDirCheckbox))
                .addContainerGap())
        );
    }// </editor-fold>//GEN-END:initComponents

    private void removeDirectoryButtonActionPerformed(ActionEvent evt) {
        // Rows hold absolute paths, so each one is turned back into a File and removed through
        // options. The row itself disappears only when the resulting change event rebuilds the
        // list. With no selection the array is empty and nothing happens.
        int[] selectedRows = directoryList.getSelectedIndices();
        for (int i = 0; i < selectedRows.length; i++) {
            String rowString = (String) listModel.getElementAt(selectedRows[i]);
            options.removeMusicDirectory(new File(rowString));
        }
    }

    private void addDirectoryButtonActionPerformed(ActionEvent evt) {
        // A null result adds nothing. A chosen directory reaches the list only through the change
        // event.
        File newDir = new ITDSMFileChooser().getDirectory("Open Music Directory");
        if (newDir != null) {
            options.addMusicDirectory(newDir);
        }
    }

    /**
     * Adds or removes the music directory read from the iTunes XML data; when that is null, the
     * click changes only the box. setListFilePaths also calls setSelected on this box, so this
     * handler runs whenever a rebuild flips it. One example is after the iTunes directory is added
     * with the Add button.
     */
    private void useITunesDirCheckboxItemStateChanged(ItemEvent evt) {
        int select = evt.getStateChange();
        if (select == ItemEvent.SELECTED) {
            File xmlMusicDir = options.getiTunesXMLMusicDir();
            if (xmlMusicDir != null) {
                options.addMusicDirectory(xmlMusicDir);
            }
        } else if (select == ItemEvent.DESELECTED) {
            File xmlMusicDir = options.getiTunesXMLMusicDir();
            if (xmlMusicDir != null) {
                options.removeMusicDirectory(xmlMusicDir);
            }
        }
    }

    private void addOptionsChangeListener() {
        options.addOptionsChangeListener(new OptionsChangeListener() {

            public void optionsChangeEvent(OptionsChangeEvent event) {
                // A null XML file swaps in the hint tooltip but leaves the box's enabled state as
                // it was.
                if (event.getEventType() == OptionsChangeEvent.ITUNES_XML_FILE_CHANGE) {
                    File xmlFile = options.getiTunesXMLFile();
                    if (xmlFile != null) {
                        useITunesDirCheckbox.setEnabled(true);
                        useITunesDirCheckbox.setToolTipText(USE_ITUNES_DIRECTORY_TOOLTIP);
                    } else {
                        useITunesDirCheckbox.setToolTipText(XML_NOT_FOUND_TOOLTIP);
                    }
                } else if (event.getEventType() == OptionsChangeEvent.MUSIC_DIRECTORY_CHANGE) {
                    setListFilePaths(options.getMusicDirectories());
                }
            }
        });
    }

    /**
     * Clears and refills the model in the given order, and checks the box exactly when one of the
     * entries equals the iTunes music directory. For example, entries for a user folder and the
     * iTunes folder give two rows and a checked box; removing the iTunes folder gives one row and
     * an unchecked box. The test uses java.io.File equality, which compares abstract pathnames
     * without touching the disk.
     */
    private void setListFilePaths(ArrayList<File> dirs) {
        listModel.clear();
        boolean containsITunesDir = false;
        for (File dir : dirs) {
            if (dir.equals(options.getiTunesXMLMusicDir())) {
                containsITunesDir = true;
            }
            listModel.add(listModel.getSize(), dir.getAbsolutePath());
        }
        useITunesDirCheckbox.setSelected(containsITunesDir);
    }

    /**
     * Listeners are attached after the initial setSelected calls, so loading state does not run
     * the checkbox handler and write to options. Each call adds another listener per widget.
     */
    public void setPanel() {

        musicDirectories = options.getMusicDirectories();
        setListFilePaths(musicDirectories);

        File iTunesXMLFile = options.getiTunesXMLFile();
        File iTunesMusDir = null;
        if (iTunesXMLFile != null) {
            iTunesMusDir = options.getiTunesXMLMusicDir();
            useITunesDirCheckbox.setEnabled(true);
        }

        // Repeats the contains test that setListFilePaths already made. It only ever checks the
        // box and never clears it.
        if (musicDirectories != null && iTunesMusDir != null) {
            if (musicDirectories.contains(iTunesMusDir)) {
                useITunesDirCheckbox.setSelected(true);
            }
        }

        /** START Listeners **/
        useITunesDirCheckbox.addItemListener(new ItemListener() {

            public void itemStateChanged(ItemEvent evt) {
                useITunesDirCheckboxItemStateChanged(evt);
            }
        });

        addDirectoryButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                addDirectoryButtonActionPerformed(evt);
            }
        });

        removeDirectoryButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                removeDirectoryButtonActionPerformed(evt);
            }
        });
        /** END Listeners **/
    }
}
