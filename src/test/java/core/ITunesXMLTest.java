/*
 * Builds a small library XML with TestHome.writeLibraryXML and checks two things. ITunesXML must
 * read the music folder and the track locations from it, and it must decode URL-encoded,
 * XML-escaped location lines.
 */
package core;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import support.TestHome;

class ITunesXMLTest {

    @TempDir
    File dir;

    @Test
    void readsTheMusicFolderAndTheTrackLocationsThatExist() throws IOException {
        // The space and the brackets in the folder name must survive being encoded into the XML
        // and decoded back.
        File music = new File(dir, "iTunes [Media]");
        File spaced = TestHome.file(music, "My Song.mp3");
        File ampersand = TestHome.file(music, "Rock & Roll+1.mp3");
        // The second location writes & as the entity &#38;. The third names Gone.mp3, which is
        // never created, so the expected list leaves it out.
        File xml = TestHome.writeLibraryXML(new File(dir, "library.xml"), music,
                spaced.toURI().getRawPath(), music.toURI().getRawPath() + "Rock%20&#38;%20Roll+1.mp3",
                music.toURI().getRawPath() + "Gone.mp3");

        ITunesXML iTunesXML = new ITunesXML(xml);
        assertEquals(music.getAbsoluteFile(), iTunesXML.getITunesDirectory());
        assertEquals(Arrays.asList(spaced, ampersand), iTunesXML.getITunesTrackLocationsByLine());
    }

    @Test
    void decodesLocations() {
        ITunesXML iTunesXML = new ITunesXML(null);
        // The expected text keeps + as it is, while %20 becomes a space and &#38; becomes &.
        assertEquals("/home/u/Music/My Song+1 & 2.mp3", iTunesXML.decodeXMLURLLocation(
                "<key>Location</key><string>file://localhost/home/u/Music/My%20Song+1%20&#38;%202.mp3</string>"));
        // A drive-letter path loses the slash after localhost, but a path that starts with two
        // slashes keeps both.
        assertEquals("C:/Music/a.mp3", iTunesXML.decodeXMLURLLocation(
                "<key>Location</key><string>file://localhost/C:/Music/a.mp3</string>"));
        assertEquals("//server/share/a.mp3", iTunesXML.decodeXMLURLLocation(
                "<key>Location</key><string>file://localhost//server/share/a.mp3</string>"));
    }
}
