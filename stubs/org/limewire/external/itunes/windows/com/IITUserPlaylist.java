/*
 * Stand-in for the iTunes COM type wrapper IITUserPlaylist: a playlist the user made in the
 * iTunes stand-in (see IiTunes).
 */
package org.limewire.external.itunes.windows.com;

import java.io.File;

public class IITUserPlaylist {

    private final IITPlaylist playlist;

    public IITUserPlaylist(IITPlaylist playlist) {
        this.playlist = playlist;
    }

    /**
     * Adds the file's track to this playlist, and to the library when it is not there yet.
     * @return a finished status, or null when the file does not exist
     */
    public IITOperationStatus addFile(String path) {
        if (!new File(path).isFile()) {
            return null;
        }
        playlist.addTrack(IiTunes.getLibrary().findOrAdd(path));
        System.out.println("iTunes stand-in: added " + path + " to playlist " + playlist.getName());
        return new IITOperationStatus();
    }
}
