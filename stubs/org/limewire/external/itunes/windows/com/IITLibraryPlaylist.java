/*
 * Stand-in for the iTunes COM type wrapper IITLibraryPlaylist: every track of the iTunes stand-in
 * (see IiTunes).
 */
package org.limewire.external.itunes.windows.com;

import java.io.File;

public class IITLibraryPlaylist extends IITPlaylist {

    IITLibraryPlaylist() {
        super("Library");
    }

    public IITTrackCollection getTracks() {
        return new IITTrackCollection(getTrackList());
    }

    /**
     * Adds a file track for an existing file.
     * @return a finished status, or null when the file does not exist
     */
    public IITOperationStatus addFile(String path) {
        if (!new File(path).isFile()) {
            return null;
        }
        findOrAdd(path);
        return new IITOperationStatus();
    }

    /**
     * @return the library's track for the file, added to the library when it is not there yet
     */
    IITTrack findOrAdd(String path) {
        synchronized (getTrackList()) {
            for (IITTrack track : getTrackList()) {
                if (track.getLocation().equals(path)) {
                    return track;
                }
            }
        }
        IITTrack track = new IITTrack(path);
        addTrack(track);
        System.out.println("iTunes stand-in: added track " + path);
        return track;
    }
}
