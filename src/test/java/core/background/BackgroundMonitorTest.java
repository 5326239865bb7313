/*
 * Drives BackgroundMonitor through one automatic scan. The shared SysTrayMain.OPTIONS point at a
 * folder with one new .mp3 and at the home's library XML. Status messages and listener events go
 * into blocking queues, and the test waits on those queues instead of sleeping. It then stops the
 * monitor and expects it to stop running and the STOPPED event to have been sent.
 */
package core.background;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

import support.TestHome;
import ui.SysTrayMain;

class BackgroundMonitorTest {

    @Test
    void startsScansOnItsOwnAndStopsOnRequest() throws Exception {
        String osName = System.getProperty("os.name");
        File watched = new File(TestHome.HOME, "Watched");
        TestHome.file(watched, "new.mp3");
        SysTrayMain.OPTIONS.setExtensions(".mp3");
        SysTrayMain.OPTIONS.setMusicDirectories(new ArrayList<File>(Arrays.asList(watched)));
        SysTrayMain.OPTIONS.setiTunesXMLFile(TestHome.LIBRARY_XML);
        // Short delays keep the whole run inside the queue timeouts below.
        SysTrayMain.OPTIONS.setBackgroundDelay(200);
        BlockingQueue<Integer> events = new LinkedBlockingQueue<Integer>();
        BlockingQueue<String> messages = new LinkedBlockingQueue<String>();
        BackgroundMonitor monitor = new BackgroundMonitor(200L);
        monitor.setStatus(messages::add);
        monitor.addBackgroundMonitorStatusListener(event -> events.add(event.getEventType()));
        // os.name is global to the JVM, so it is swapped to a Windows name only for this run and
        // put back in the finally block.
        System.setProperty("os.name", "Windows 10");
        try {
            // Zero hours until the start takes the options' delay, so the run loop does not sleep
            // for an hour in between.
            monitor.startBackgroundMonitor(SysTrayMain.OPTIONS.getMusicDirectories(), 0);
            assertEquals(BackgroundMonitorStatusEvent.STARTED, events.poll(10, TimeUnit.SECONDS));
            assertNotNull(monitor.getNextRunTime());

            // Only new.mp3 is in the watched folder and it is not in the library XML, so exactly
            // one added track is expected. The 20-second wait covers the start plus one scan.
            String message = messages.poll(20, TimeUnit.SECONDS);
            assertNotNull(message);
            assertTrue(message.startsWith("1 new track(s) have been added to iTunes."), message);
            assertTrue(monitor.isRunning());
        } finally {
            // Stopping in finally keeps a failed assertion from leaving the monitor running into
            // later tests.
            monitor.stopBackgroundMonitor();
            System.setProperty("os.name", osName);
        }
        assertFalse(monitor.isRunning());
        assertTrue(events.contains(BackgroundMonitorStatusEvent.STOPPED));
    }
}
