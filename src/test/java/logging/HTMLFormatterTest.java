/*
 * Formats log records into HTML table rows. The test checks the row colour for each level, one
 * paragraph per message line, and the thrown exception's message and class for a SEVERE record.
 */
package logging;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.logging.Level;
import java.util.logging.LogRecord;

import org.junit.jupiter.api.Test;

class HTMLFormatterTest {

    @Test
    void writesARowPerRecordColouredByLevel() {
        HTMLFormatter formatter = new HTMLFormatter();
        String warning = formatter.format(new LogRecord(Level.WARNING, "first\nsecond"));
        assertTrue(warning.startsWith("<tr bgcolor=\"#FFFF00\"><td><p>WARNING</p></td>"));
        assertTrue(warning.contains("<p>first</p><p>second</p>"));
        // The last cell stays empty when the record carries no exception.
        assertTrue(warning.endsWith("<td></td></tr>\n"));

        LogRecord severe = new LogRecord(Level.SEVERE, "failed");
        severe.setThrown(new IllegalStateException("broken"));
        String row = formatter.format(severe);
        assertTrue(row.startsWith("<tr bgcolor=\"FF9966\">"));
        assertTrue(row.contains("<p>broken</p><p>Exception class:  java.lang.IllegalStateException</p>"));
    }
}
