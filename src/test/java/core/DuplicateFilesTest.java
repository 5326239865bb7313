/*
 * Tests getDuplicatesInFolder on Files made from bare names, and compares the names it returns, in
 * order, with the expected lists.
 */
package core;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

class DuplicateFilesTest {

    private List<String> duplicates(String... names) {
        File[] files = new File[names.length];
        for (int i = 0; i < names.length; i++) {
            files[i] = new File(names[i]);
        }
        List<String> found = new ArrayList<String>();
        for (File file : new DuplicateFiles().getDuplicatesInFolder(files)) {
            found.add(file.getName());
        }
        return found;
    }

    @Test
    void flagsANameWithATrailingNumberBesideTheName() {
        // Beside Song.mp3, names made of the same stem plus a number, with or without a space, are
        // flagged when they share its extension; Song 1.mp3 beside only Song.m4a is not flagged.
        assertEquals(Arrays.asList("Song 1.mp3", "Song 12.mp3", "Song1.mp3"),
                duplicates("Song.mp3", "Song 1.mp3", "Song 12.mp3", "Song1.mp3"));
        assertEquals(Arrays.asList(), duplicates("Song 1.mp3", "Song.m4a"));
    }

    @Test
    void flagsNoOtherName() {
        // None of these is flagged: a shorter stem, a stem that is cut short before the number, an
        // all-digit name, or names without an extension.
        assertEquals(Arrays.asList(), duplicates("Song.mp3", "So.mp3"));
        assertEquals(Arrays.asList(), duplicates("Song1.mp3", "Son.mp3"));
        assertEquals(Arrays.asList(), duplicates("Track12.mp3", "Trac.mp3"));
        assertEquals(Arrays.asList(), duplicates("A.mp3", "12.mp3"));
        assertEquals(Arrays.asList(), duplicates("Album 2", "Album", "Song.mp3"));
    }
}
