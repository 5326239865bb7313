/*
 * Runs HTMLCreator as a thread and checks the added-tracks page it writes into the data folder.
 */
package core;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import data.Data;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

import support.TestHome;

class HTMLCreatorTest {

    @Test
    void writesTheAddedSongsPage() throws Exception {
        assertTrue(TestHome.HOME.isDirectory());
        HTMLCreator creator = new HTMLCreator();
        creator.start();
        // join waits for the thread to finish, so the page is read only after it has been written
        // and not while it is missing or half done.
        creator.join();

        String page = Files.readString(new File(Data.DATA_FOLDER_PATH, "added_files.html").toPath());
        assertTrue(page.contains("<Title>" + HTMLCreator.TITLE + "</Title>"));
        assertTrue(page.contains("<embed src=\"file:"));
        assertFalse(page.contains("null"));
    }
}
