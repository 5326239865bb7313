/*
 * Starts core.Icon's main in a separate headless JVM. Its working directory is an empty temporary
 * folder, and the test expects it to exit with status 0.
 */
package core;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class IconTest {

    @TempDir
    File dir;

    @Test
    void loadsNoIconsWhenStartedOutsideTheProgramFolder() throws Exception {
        String classes = new File(Icon.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
        Process run = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-Djava.awt.headless=true", "-cp", classes, "core.Icon")
                .directory(dir).redirectErrorStream(true).start();
        // The output is read fully before waitFor, so a full pipe cannot stall the child. The same
        // output becomes the failure message.
        String output = new String(run.getInputStream().readAllBytes());
        assertEquals(0, run.waitFor(), output);
    }
}
