/*
 * Checks how Extensions parses a typed list of file types: the text goes in through setExtensions
 * and the split array comes back from getExtensions.
 */
package core;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

class ExtensionsTest {

    private String[] parse(String text) {
        Extensions extensions = new Extensions();
        extensions.setExtensions(text);
        return extensions.getExtensions();
    }

    @Test
    void splitsOnEverySeparatorAndDropsEmptyItems() {
        // Comma, slash, backslash and semicolon all separate items, while blanks and the empty
        // item between the two semicolons vanish. The second check expects toString of the
        // defaults to parse back to the same array.
        assertArrayEquals(new String[] {".mp3", ".m4a", ".wav", ".aac", ".mp4"},
                parse(" .mp3, .m4a/.wav\\.aac;;.mp4; "));
        assertArrayEquals(Extensions.DEFAULT_FORMATS, parse(new Extensions(Extensions.DEFAULT_FORMATS).toString()));
    }

    @Test
    void noExtensionsWhenEveryItemIsEmpty() {
        assertNull(parse(" ; , "));
        assertNull(parse(""));
        assertNull(parse(null));
    }
}
