/*
 * Builds the General options panel, a single column with a file type field and four check boxes,
 * and ties them to the shared options object. The constructor only lays out the controls. setPanel
 * fills them from the options and attaches the listeners only afterwards, so filling them does not
 * fire the listeners and write the same values back. Each check box writes its own setting when it
 * changes, and the field saves through saveExtensions when Enter is pressed or focus leaves it.
 */
package ui.panel.options;

import core.Extensions;
import core.OSUtils;
import core.StartupShortcut;
import core.options.Options;

import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import ui.OptionsPanel;
import ui.SysTrayMain;

/**
 * Options panel for the file types to look for and for how iTunesDSM starts and closes.
 */
public class GeneralPanel extends JPanel implements OptionsPanel {

    private Options options = SysTrayMain.OPTIONS;
    private JTextField extensionsField = new JTextField(30);
    private JCheckBox startVisibleCheckbox = new JCheckBox("Show the iTunesDSM window when iTunesDSM starts");
    private JCheckBox minimizeCheckbox = new JCheckBox("Minimize to the system tray when the window is closed");
    private JCheckBox startOnBootCheckbox = new JCheckBox("Start iTunesDSM when Windows starts (Windows Only)");
    private JCheckBox checkForUpdateCheckbox = new JCheckBox("Check for a new version when iTunesDSM starts");

    public GeneralPanel() {
        super(new GridLayout(0, 1));
        setBorder(BorderFactory.createTitledBorder("General"));
        JPanel extensionsPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        extensionsPanel.add(new JLabel("File types to look for:  "));
        extensionsPanel.add(extensionsField);
        extensionsField.setToolTipText("File extensions separated by semicolons, for example .mp3; .m4a");
        add(extensionsPanel);
        add(startVisibleCheckbox);
        add(minimizeCheckbox);
        add(startOnBootCheckbox);
        add(checkForUpdateCheckbox);
    }

    /**
     * Saves the typed file types when they differ from the saved ones, then shows them as saved.
     */
    private void saveExtensions() {
        // The field is compared with the saved list as Extensions renders it, so leaving the field
        // untouched, or retyping the same text, writes nothing.
        String saved = new Extensions(options.getExtensions()).toString();
        if (!extensionsField.getText().equals(saved)) {
            options.setExtensions(extensionsField.getText());
            // The field is refilled from what the options now hold rather than from the typed
            // text, so it shows the list as the options stored it.
            saved = new Extensions(options.getExtensions()).toString();
            extensionsField.setText(saved != null ? saved : "");
        }
    }

    public void setPanel() {
        // When no file types are saved yet, the defaults are stored first, so the field below is
        // filled from them.
        if (options.getExtensions() == null) {
            options.setExtensions(Extensions.DEFAULT_FORMATS);
        }
        extensionsField.setText(new Extensions(options.getExtensions()).toString());
        startVisibleCheckbox.setSelected(options.isStartVisible());
        minimizeCheckbox.setSelected(options.isMinimizeToTrayWhenClose());
        startOnBootCheckbox.setSelected(options.isStartOnBoot());
        // On a system other than Windows, the box still shows the saved value but cannot be
        // changed.
        startOnBootCheckbox.setEnabled(OSUtils.isWindows());
        checkForUpdateCheckbox.setSelected(options.isCheckForUpdate());

        extensionsField.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                saveExtensions();
            }
        });
        // Pressing Enter and then leaving the field calls saveExtensions twice; the second call
        // writes again only when the text no longer matches the saved list.
        extensionsField.addFocusListener(new FocusAdapter() {

            public void focusLost(FocusEvent evt) {
                saveExtensions();
            }
        });

        // Item listeners receive the new state in the event, and SELECTED means the box was just
        // ticked.
        startVisibleCheckbox.addItemListener(new ItemListener() {

            public void itemStateChanged(ItemEvent evt) {
                options.setStartVisible(evt.getStateChange() == ItemEvent.SELECTED);
            }
        });

        minimizeCheckbox.addItemListener(new ItemListener() {

            public void itemStateChanged(ItemEvent evt) {
                options.setMinimizeToTrayWhenClose(evt.getStateChange() == ItemEvent.SELECTED);
            }
        });

        // An action listener, since the shortcut scripts may show a dialog, which must not open
        // while the check box is still changing.
        startOnBootCheckbox.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                // When an action event fires, isSelected already holds the new state, so it gives
                // the choice the user just made.
                boolean startOnBoot = startOnBootCheckbox.isSelected();
                if (startOnBoot) {
                    StartupShortcut.addStartupShortcut();
                } else {
                    StartupShortcut.removeStartupShortcut();
                }
                options.setStartOnBoot(startOnBoot);
            }
        });

        checkForUpdateCheckbox.addItemListener(new ItemListener() {

            public void itemStateChanged(ItemEvent evt) {
                options.setCheckForUpdate(evt.getStateChange() == ItemEvent.SELECTED);
            }
        });
    }
}
