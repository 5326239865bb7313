/*
 * Stand-in for the iTunes COM type wrapper IITSource: the iTunes stand-in's one source, "Library",
 * which holds the user playlists (see IiTunes).
 */
package org.limewire.external.itunes.windows.com;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IITSource {

    private final String name;
    private final List<IITPlaylist> playlists = Collections.synchronizedList(new ArrayList<IITPlaylist>());

    IITSource(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    List<IITPlaylist> getPlaylistList() {
        return playlists;
    }

    public IITPlaylistCollection getPlaylists() {
        return new IITPlaylistCollection(playlists);
    }
}
