/*
 * Stand-in for the iTunes COM type wrapper IiTunes and, behind it, for iTunes for Windows itself,
 * which can't run here. One library per running program: at the first connection its file tracks
 * are loaded from the library XML where iTunes keeps it, <user.home>/Music/iTunes/iTunes Music
 * Library.xml (empty when there is none). It has one source, "Library", holding the user playlists.
 * Each change prints one line to standard output.
 */
package org.limewire.external.itunes.windows.com;

import com.jacob.com.Dispatch;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class IiTunes {

    private static final Pattern LOCATION = Pattern.compile("<key>Location</key><string>(.*)</string>");
    private static final Pattern CHAR_REFERENCE = Pattern.compile("&#(\\d+);");
    private static IITLibraryPlaylist library;
    private static IITSource source;

    /**
     * The Dispatch argument is ignored in this stub; the real wrapper drives iTunes through it.
     */
    public IiTunes(Dispatch iTunes) {
        connect();
    }

    private static synchronized void connect() {
        if (library != null) {
            return;
        }
        library = new IITLibraryPlaylist();
        source = new IITSource("Library");
        File xml = getLibraryXMLFile();
        if (!xml.exists()) {
            return;
        }
        try {
            for (String line : Files.readAllLines(xml.toPath())) {
                Matcher location = LOCATION.matcher(line.trim());
                if (location.matches()) {
                    library.addTrack(new IITTrack(new URI(unescapeXML(location.group(1))).getPath()));
                }
            }
        } catch (IOException | URISyntaxException e) {
            System.out.println("iTunes stand-in: unable to read " + xml + ": " + e);
        }
        System.out.println("iTunes stand-in: loaded " + library.getTracks().getCount() + " track(s) from " + xml);
    }

    private static String unescapeXML(String text) {
        Matcher reference = CHAR_REFERENCE.matcher(text);
        StringBuilder plain = new StringBuilder();
        while (reference.find()) {
            reference.appendReplacement(plain, Matcher.quoteReplacement(
                    String.valueOf((char) Integer.parseInt(reference.group(1)))));
        }
        reference.appendTail(plain);
        return plain.toString().replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&");
    }

    static File getLibraryXMLFile() {
        return new File(System.getProperty("user.home"), "Music/iTunes/iTunes Music Library.xml");
    }

    /**
     * Removes the track from the library and from every user playlist.
     */
    static synchronized void deleteTrack(IITTrack track) {
        library.removeTrack(track);
        for (IITPlaylist playlist : source.getPlaylistList()) {
            playlist.removeTrack(track);
        }
        System.out.println("iTunes stand-in: deleted track " + track.getLocation());
    }

    static IITLibraryPlaylist getLibrary() {
        return library;
    }

    public IITLibraryPlaylist getLibraryPlaylist() {
        return library;
    }

    public String getLibraryXMLPath() {
        return getLibraryXMLFile().getAbsolutePath();
    }

    /**
     * Nothing is playing in the stand-in.
     */
    public IITTrack getCurrentTrack() {
        return null;
    }

    /**
     * Always one source here, unlike iTunes, which also lists devices and shared libraries.
     */
    public IITSourceCollection getSources() {
        return new IITSourceCollection(source);
    }

    public IITPlaylist createPlaylist(String name) {
        IITPlaylist playlist = new IITPlaylist(name);
        source.getPlaylistList().add(playlist);
        System.out.println("iTunes stand-in: created playlist " + name);
        return playlist;
    }
}
