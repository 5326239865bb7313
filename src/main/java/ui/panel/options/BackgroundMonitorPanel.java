/*
 * Options panel that turns background scanning of the music directories on or off, sets the scan
 * interval in hours, and starts or stops the shared background monitor. It reads and writes the
 * Options and BackgroundMonitor instances held by SysTrayMain. Checkbox and button actions write
 * options and call the monitor. The button label and spinner state change only when the monitor
 * reports STARTED or STOPPED to the status listener registered in the constructor. setPanel must
 * be called after construction to load saved values and attach the widget listeners.
 */
package ui.panel.options;

import core.OSUtils;
import core.background.BackgroundMonitor;
import core.background.BackgroundMonitorStatusEvent;
import core.background.BackgroundMonitorStatusListener;
import core.options.Options;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;

import ui.OptionsPanel;
import ui.SysTrayMain;
import ui.TimeSpinner;

public class BackgroundMonitorPanel extends JPanel implements OptionsPanel {

    /**
     * Both fields refer to application-wide instances, so any change made here is seen by every
     * other user of them.
     */
    private Options options = SysTrayMain.OPTIONS;
    private BackgroundMonitor backgroundMonitor = SysTrayMain.BACKGROUND_MONITOR;
    /**
     * The button's text doubles as its state: START means the next click starts the monitor, and
     * STOP means it stops it.
     */
    private static String START = "Start";
    private static String STOP = "Stop";
    private JCheckBox backgroundMonitorCheckbox;
    private JLabel hoursLabel;
    private JLabel scanLabel;
    private JButton startBackgroundMonitorButton;
    private TimeSpinner timeSpinner;

    public BackgroundMonitorPanel() {
        initComponents();
        addBackgroundMonitorListener();
    }

    // BEGIN AUTO GENERATED CODE
    private void initComponents() {
        backgroundMonitorCheckbox = new JCheckBox();
        scanLabel = new JLabel();
        timeSpinner = new TimeSpinner();
        startBackgroundMonitorButton = new JButton();
        hoursLabel = new JLabel();

        setBorder(BorderFactory.createTitledBorder("Background Monitoring"));
        backgroundMonitorCheckbox.setText("Monitor the music directory for new tracks and add them to iTunes in the background (Windows Only)");

        scanLabel.setText(" iTunesDSM should scan for new files every");

        timeSpinner.setEnabled(false);
        startBackgroundMonitorButton.setText("Start");
        startBackgroundMonitorButton.setEnabled(false);
        hoursLabel.setText("hour(s).");

        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(backgroundMonitorCheckbox)
                    .addGroup(layout.createSequentialGroup()
                        .addGap(21, 21, 21)
                        .addComponent(scanLabel)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(timeSpinner, GroupLayout.PREFERRED_SIZE, 39, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(hoursLabel)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(startBackgroundMonitorButton)))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(backgroundMonitorCheckbox)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(scanLabel)
                    .addComponent(timeSpinner, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(hoursLabel)
                    .addComponent(startBackgroundMonitorButton))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Checking the box only enables the controls and records the setting; it does not start the
     * monitor. Unchecking stops the monitor first, whether or not it is running, then disables the
     * controls and records the setting. The setSelected call inside setBackgroundMonitoringEnabled
     * matches the box's current state, so it fires no second event.
     */
    private void backgroundMonitorCheckboxItemStateChanged(ItemEvent evt) {
        int select = evt.getStateChange();
        if (select == ItemEvent.SELECTED) {
            setBackgroundMonitoringEnabled(true);
            options.setAddTracksInBackgroundEnabled(true);
        } else if (select == ItemEvent.DESELECTED) {
            stopBackgroundMonitoring();
            setBackgroundMonitoringEnabled(false);
            options.setAddTracksInBackgroundEnabled(false);
        }
    }

    private void startBackgroundMonitorButtonActionPerformed(ActionEvent evt) {
        // Compares the label rather than asking the monitor, so the action follows whatever the
        // last STARTED or STOPPED event showed.
        if (startBackgroundMonitorButton.getText().equals(START)) {
            startBackgroundMonitoring();
        } else {
            stopBackgroundMonitoring();
        }
    }

    public void addBackgroundMonitorListener() {
        // The label is switched on status events rather than in the start and stop methods, so it
        // reflects the monitor's own report.
        backgroundMonitor.addBackgroundMonitorStatusListener(new BackgroundMonitorStatusListener() {

            // Only the started and stopped events change the panel; any other type is ignored.
            public void statusChange(BackgroundMonitorStatusEvent event) {
                if (event.getEventType() == BackgroundMonitorStatusEvent.STARTED) {
                    setPanelForBackgroundMonitoring(true);
                } else if (event.getEventType() == BackgroundMonitorStatusEvent.STOPPED) {
                    setPanelForBackgroundMonitoring(false);
                }
            }
        });
    }

    private void setBackgroundMonitoringEnabled(boolean enabled) {
        backgroundMonitorCheckbox.setSelected(enabled);
        startBackgroundMonitorButton.setEnabled(enabled);
        timeSpinner.setEnabled(enabled);
    }

    private void startBackgroundMonitoring() {
        // Does nothing when the monitor is already running, so neither a repeated click nor
        // setPanel can launch it twice. The spinner value is saved first and then read back from
        // options, so the monitor gets the same hours that will be restored next time. The cast
        // requires the spinner to hold an Integer.
        if (!backgroundMonitor.isRunning()) {
            options.setBackgroundDelayHours((Integer) timeSpinner.getValue());
            backgroundMonitor.startBackgroundMonitor(options.getMusicDirectories(), options.getBackgroundDelayHours());
            options.setAddTracksInBackgroundRunning(true);
        }
    }

    private void stopBackgroundMonitoring() {
        System.out.println("Background monitoring stopped in Background Monitor Panel stopBAckgroundMonitoring method");
        // Runs without an isRunning check, including from the checkbox handler when the monitor
        // was never started. Clearing the running flag keeps setPanel from restarting it on the
        // next load.
        backgroundMonitor.stopBackgroundMonitor();
        options.setAddTracksInBackgroundRunning(false);
    }

    private void setPanelForBackgroundMonitoring(boolean isRunning) {
        if (isRunning) {
            startBackgroundMonitorButton.setText(STOP);
        } else {
            startBackgroundMonitorButton.setText(START);
        }
        // The interval is editable only while the monitor is stopped and the feature is on. For
        // example, a running monitor gives false, and a stopped one with the option off also gives
        // false.
        timeSpinner.setEnabled(!isRunning && options.isAddTracksInBackgroundEnabled());
    }

    /**
     * Loads saved state into the widgets, then attaches the widget listeners. The listeners come
     * last so that the setSelected and setValue calls above do not run the handlers and write
     * options back. Each call adds one more listener per widget, so it should run once per panel.
     */
    public void setPanel() {
        timeSpinner.setValue(options.getBackgroundDelayHours());
        setBackgroundMonitoringEnabled(options.isAddTracksInBackgroundEnabled());

        // Start background monitoring if the options mark it as running
        // and it is not running yet.
        if (options.isAddTracksInBackgroundRunning()
                && (options.getMusicDirectories().size() > 0)
                && !backgroundMonitor.isRunning()) {
            startBackgroundMonitoring();
        }

        // Syncs the label and spinner with the monitor's real state, which also covers a monitor
        // that was already running before this panel was set up.
        setPanelForBackgroundMonitoring(backgroundMonitor.isRunning());

        // Outside Windows the box is locked in its loaded state, while the button and spinner
        // follow the saved option as set above.
        if (!OSUtils.isWindows()) {
            backgroundMonitorCheckbox.setEnabled(false);
        }

        backgroundMonitorCheckbox.addItemListener(new ItemListener() {

            public void itemStateChanged(ItemEvent evt) {
                backgroundMonitorCheckboxItemStateChanged(evt);
            }
        });

        startBackgroundMonitorButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                startBackgroundMonitorButtonActionPerformed(evt);
            }
        });
    }
}
