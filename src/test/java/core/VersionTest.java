/*
 * Points Version's update check at a version file through a system property. doInBackground is
 * expected to be true only when that file's version is newer than ITUNESDSM_VERSION, and to throw
 * when the file cannot be read.
 */
package core;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class VersionTest {

    @TempDir
    File dir;

    /**
     * Writes the server's version, with a trailing newline, into a temporary file and passes its
     * file: URI, so no network is used.
     */
    private boolean newerOnServer(String newest) throws Exception {
        File server = new File(dir, "version.txt");
        Files.writeString(server.toPath(), newest + "\n");
        System.setProperty(Version.UPDATE_URL_PROPERTY, server.toURI().toString());
        return new Version(false).doInBackground();
    }

    /**
     * Clearing the property keeps one test's server from leaking into the next test.
     */
    @AfterEach
    void clearServer() {
        System.clearProperty(Version.UPDATE_URL_PROPERTY);
    }

    @Test
    void tellsANewerVersionFromTheSameOrAnOlderOne() throws Exception {
        // This relative file: URL resolves against the working directory, so this check needs the
        // project root as that directory.
        System.setProperty(Version.UPDATE_URL_PROPERTY, "file:stubs/update/version.txt");
        assertTrue(new Version(false).doInBackground());
        assertTrue(newerOnServer("1.0.10"));
        assertFalse(newerOnServer(Version.ITUNESDSM_VERSION.toString()));
        assertFalse(newerOnServer("0.9.12"));
    }

    @Test
    void aServerThatCanNotBeReachedFailsTheCheck() {
        System.setProperty(Version.UPDATE_URL_PROPERTY, new File(dir, "missing.txt").toURI().toString());
        assertThrows(IOException.class, () -> new Version(false).doInBackground());
    }
}
