/*
 * Turns java.util.logging records into rows of an HTML table for a log file. The handler writes
 * getHead once, then one format result per record, then getTail, which together give a table with
 * level, time, source and message, and exception columns. Each cell passes through getCellString,
 * which splits text into paragraphs at line breaks, and rows for WARNING and SEVERE get a
 * background colour.
 */
package logging;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.Formatter;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;

/**
 * A Formater for formatting java.util.logging.LogRecord events into html.
 */
public class HTMLFormatter extends Formatter {

    private static String HTML_TITLE = "iTunesDSM Log";

    @Override
    public String format(LogRecord rec) {
        String tableRow = getRowTag(rec);

        String level = rec.getLevel().getName();
        String levelCell = getCellString(level);
        tableRow += levelCell;


        String timeCell = getCellString(calcDate(rec.getMillis()));
        tableRow += timeCell;

        // The source class and method go on the first line and the message on the second, so the
        // cell holds two paragraphs; getMessage is the raw text, with any parameters not filled
        // in.
        String messageCell = getCellString(rec.getSourceClassName()
                + "." + rec.getSourceMethodName()
                + "\n" + rec.getMessage());
        tableRow += messageCell;

        String parametersCell = "";
        if (rec.getThrown() != null) {
            parametersCell = getExceptionString(rec);
        }
        // A record with no throwable gives an empty string here, which getCellString turns into an
        // empty <td></td>.
        parametersCell = getCellString(parametersCell);
        tableRow += parametersCell;
        tableRow += "</tr>\n";
        return tableRow;
    }

    private String calcDate(long millisecs) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "MMM dd,yyyy HH:mm:ss");
        return dateFormat.format(new Date(millisecs));
    }

    /*
     * Provide the ability to override the standard getHead method.
     */
    @Override
    public String getHead(Handler handler) {
        return "<HTML>\n<HEAD>\n" + new Date() + "\n" + "<title>" + HTML_TITLE + "</title>" + "\n"
                + "</HEAD>\n<BODY>\n<PRE>\n" + "<table border>\n  "
                + "<tr><th>Level</th><th>Time</th><th>Log Message</th>" + "<th>Parameter</th>" + "</tr>\n";
    }

    /*
     * Provide the ability to override the standard getTail method.
     */
    @Override
    public String getTail(Handler handler) {
        return "</table>\n  </PRE></BODY>\n" + "</HTML>\n";
    }

    /**
     * Wraps the given text in a table cell, turning each line into a paragraph
     * and dropping empty paragraphs.
     */
    private static String getCellString(String content) {
        String cell = "<td>";
        boolean openTag = false;
        String openPar = "<p>";
        String closePar = "</p>";

        content = openPar + content;
        // content.length() is read again each pass because every replacement makes the string
        // longer; for a\nb the text becomes <p>a</p><p>b</p>.
        for (int i = 0; i < content.length(); i++) {
            if (content.charAt(i) == '\n' && i > 0) {
                content = content.substring(0, i) + closePar + openPar + content.substring(i + 1);
            }
        }
        content = content + closePar;

        // Removes paragraphs left empty by leading, trailing or repeated line breaks, so a\n\nb
        // ends as <p>a</p><p>b</p>; the pattern has no regex metacharacters, so replaceAll matches
        // it literally.
        content = content.replaceAll(openPar + closePar, "");

        cell += content;
        cell += "</td>";

        return cell;
    }

    public String getRowTag(LogRecord rec) {
        String tableRow = "<tr>";
        if (rec.getLevel().intValue() == Level.WARNING.intValue()) {
            tableRow = "<tr bgcolor=\"#FFFF00\">";
        } else if (rec.getLevel().intValue() == Level.SEVERE.intValue()) {
            tableRow = "<tr bgcolor=\"FF9966\">";
        }
        return tableRow;
    }

    public String getExceptionString(LogRecord rec) {
        Throwable threw = rec.getThrown();
        StackTraceElement[] trace = threw.getStackTrace();

        String traceString = "Exception class:  " + threw.getClass().getName() + "\n";
        for (int i = 0; i < trace.length; i++) {
            traceString += "\tat " + trace[i].getClassName() + "." + trace[i].getMethodName() + "("
                    + trace[i].getFileName() + ":" + trace[i].getLineNumber() + ")" + "\n";
        }
        System.out.println(traceString);
        return rec.getThrown().getMessage() + "\n" + traceString;
    }
}
