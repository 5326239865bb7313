/*
 * Stand-in for the iTunes COM type wrapper IITPlaylist: a named list of tracks in the iTunes
 * stand-in (see IiTunes).
 */
package org.limewire.external.itunes.windows.com;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IITPlaylist {

    private final String name;
    private final List<IITTrack> tracks = Collections.synchronizedList(new ArrayList<IITTrack>());

    IITPlaylist(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    List<IITTrack> getTrackList() {
        return tracks;
    }

    void addTrack(IITTrack track) {
        tracks.add(track);
    }

    void removeTrack(IITTrack track) {
        tracks.remove(track);
    }

    /**
     * @return the library's track for the file, added to the library when it is not there yet
     */
    IITTrack findOrAddToLibrary(String path) {
        IITLibraryPlaylist library = IiTunes.getLibrary();
        synchronized (library.getTrackList()) {
            for (IITTrack track : library.getTrackList()) {
                if (track.getLocation().equals(path)) {
                    return track;
                }
            }
        }
        IITTrack track = new IITTrack(path);
        library.addTrack(track);
        System.out.println("iTunes stand-in: added track " + path);
        return track;
    }
}
