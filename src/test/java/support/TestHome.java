package support;

import core.options.Options;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

/**
 * The tests' home folder (user.home, under target/), emptied once per test run, with the iTunes
 * library XML where iTunes keeps it. The library lists New/known.mp3 and iTunes Media/old.mp3.
 */
public class TestHome {

    /**
     * The static block deletes everything under this folder, so user.home must point at a
     * test-only place.
     */
    public static final File HOME = new File(System.getProperty("user.home"));
    public static final File ITUNES_MEDIA = new File(HOME, "Music/iTunes/iTunes Media");
    public static final File LIBRARY_XML = new File(HOME, "Music/iTunes/iTunes Music Library.xml");
    public static final File NEW_MUSIC = new File(HOME, "New");

    static {
        try {
            if (HOME.exists()) {
                try (Stream<Path> paths = Files.walk(HOME.toPath())) {
                    // Reverse order visits children before their parents, so each folder is
                    // already empty when it is deleted.
                    paths.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
                }
            }
            // Recreated because the walk also deletes the home itself.
            HOME.mkdirs();
            // known.mp3 and old.mp3 are listed in the library, so tests treat them as already in
            // iTunes.
            writeLibraryXML(LIBRARY_XML, ITUNES_MEDIA, file(NEW_MUSIC, "known.mp3").toURI().getRawPath(),
                    file(ITUNES_MEDIA, "old.mp3").toURI().getRawPath());
        } catch (IOException e) {
            // A failed set-up fails class loading, so no test runs on a half-built home.
            throw new ExceptionInInitializerError(e);
        }
    }

    /**
     * Writes an iTunes library XML with the music folder and the raw (URL-encoded) track paths.
     */
    public static File writeLibraryXML(File xml, File musicFolder, String... rawPaths) throws IOException {
        StringBuilder tracks = new StringBuilder();
        for (String rawPath : rawPaths) {
            tracks.append("\t\t<dict>\n\t\t\t<key>Location</key><string>file://localhost")
                    .append(rawPath).append("</string>\n\t\t</dict>\n");
        }
        musicFolder.mkdirs();
        xml.getParentFile().mkdirs();
        Files.writeString(xml.toPath(), "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<plist version=\"1.0\">\n<dict>\n"
                + "\t<key>Application Version</key><string>10.7</string>\n\t<key>Tracks</key>\n\t<dict>\n" + tracks
                + "\t</dict>\n\t<key>Music Folder</key><string>file://localhost"
                + musicFolder.toURI().getRawPath() + "</string>\n</dict>\n</plist>\n");
        return xml;
    }

    /**
     * Creates the file, and its folders, with a little content.
     */
    public static File file(File dir, String name) throws IOException {
        File file = new File(dir, name);
        file.getParentFile().mkdirs();
        // The content is the name, so no file is empty.
        Files.writeString(file.toPath(), name);
        return file;
    }

    /**
     * @return options that are ready without a question: .mp3 and .m4a files in the music
     *         directories, and the home's iTunes library XML
     */
    public static Options readyOptions(File... musicDirs) {
        Options options = new Options();
        options.setExtensions(".mp3; .m4a");
        for (File musicDir : musicDirs) {
            options.addMusicDirectory(musicDir);
        }
        options.setiTunesXMLFile(LIBRARY_XML);
        return options;
    }
}
