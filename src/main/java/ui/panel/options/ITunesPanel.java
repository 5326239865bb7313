/*
 * Builds the iTunes options panel: labels for the XML file and the music directory, a button that
 * asks the options to locate the XML file, and two check boxes for iTunes settings. setPanel fills
 * the controls and then registers with the options, so the labels are redrawn when an XML file
 * change or iTunes directory change event arrives. The Locate button never sets the labels itself;
 * it relies on that event.
 */
package ui.panel.options;

import core.options.Options;
import core.options.OptionsChangeEvent;
import core.options.OptionsChangeListener;

import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import ui.OptionsPanel;
import ui.SysTrayMain;

/**
 * Options panel for the iTunes XML file, the iTunes music directory read from it, and the iTunes
 * settings that iTunesDSM must mirror.
 */
public class ITunesPanel extends JPanel implements OptionsPanel {

    private Options options = SysTrayMain.OPTIONS;
    private JLabel xmlFileLabel = new JLabel();
    private JLabel musicDirLabel = new JLabel();
    private JButton locateButton = new JButton("Locate iTunes XML File");
    private JCheckBox copiesCheckbox = new JCheckBox("iTunes copies files to the iTunes music folder when adding to the library");
    private JCheckBox organizedCheckbox = new JCheckBox("iTunes keeps the iTunes music folder organized");

    public ITunesPanel() {
        super(new GridLayout(0, 1));
        setBorder(BorderFactory.createTitledBorder("iTunes"));
        add(xmlFileLabel);
        add(musicDirLabel);
        JPanel locatePanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        locatePanel.add(locateButton);
        add(locatePanel);
        add(copiesCheckbox);
        add(organizedCheckbox);
    }

    /**
     * Shows the XML file and the music directory; the directory is only asked for once a file is
     * known, since it is read from that file.
     */
    private void setLabels() {
        File xmlFile = options.getiTunesXMLFile();
        // With no XML file, the directory is not read and shows as unknown; a located file whose
        // directory comes back null also shows unknown.
        File musicDir = xmlFile != null ? options.getiTunesXMLMusicDir() : null;
        xmlFileLabel.setText("iTunes XML file:  " + (xmlFile != null ? xmlFile.getPath() : "not located"));
        musicDirLabel.setText("iTunes music directory:  " + (musicDir != null ? musicDir.getPath() : "unknown"));
    }

    public void setPanel() {
        setLabels();
        // The boxes are set before their item listeners are added, so loading them does not write
        // the same values back.
        copiesCheckbox.setSelected(options.isiTunesCopiesToFolder());
        organizedCheckbox.setSelected(options.isiTunesKeepsOrganized());

        options.addOptionsChangeListener(new OptionsChangeListener() {

            public void optionsChangeEvent(OptionsChangeEvent event) {
                // Any other event type leaves the labels as they are.
                if (event.getEventType() == OptionsChangeEvent.ITUNES_XML_FILE_CHANGE
                        || event.getEventType() == OptionsChangeEvent.ITUNES_DIR_CHANGE) {
                    setLabels();
                }
            }
        });

        locateButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                options.setiTunesXMLFile();
            }
        });

        copiesCheckbox.addItemListener(new ItemListener() {

            public void itemStateChanged(ItemEvent evt) {
                options.setiTunesCopiesToFolder(evt.getStateChange() == ItemEvent.SELECTED);
            }
        });

        organizedCheckbox.addItemListener(new ItemListener() {

            public void itemStateChanged(ItemEvent evt) {
                options.setiTunesKeepsOrganized(evt.getStateChange() == ItemEvent.SELECTED);
            }
        });
    }
}
