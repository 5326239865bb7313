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
}
