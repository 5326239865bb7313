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
        findOrAddToLibrary(path);
        return new IITOperationStatus();
    }
}
