/*
 * Stand-in for the iTunes COM type wrapper IITFileOrCDTrack: the file side of a track of the
 * iTunes stand-in (see IiTunes).
 */
package org.limewire.external.itunes.windows.com;

import java.io.File;

public class IITFileOrCDTrack {

    private final IITTrack track;

    public IITFileOrCDTrack(IITTrack track) {
        this.track = track;
    }

    /**
     * @return the file's path, or "" when the file is gone
     */
    public String getLocation() {
        return new File(track.getLocation()).exists() ? track.getLocation() : "";
    }

    /**
     * @return the file name without its extension
     */
    public String getName() {
        String name = new File(track.getLocation()).getName();
        return name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name;
    }

    public void delete() {
        IiTunes.deleteTrack(track);
    }
}
