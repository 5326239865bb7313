/*
 * Stand-in for the iTunes COM type wrapper IITTrack: a track of the iTunes stand-in (see IiTunes).
 * Every track there is a file track.
 */
package org.limewire.external.itunes.windows.com;

public class IITTrack {

    static final int FILE_KIND = 1;
    private final String location;

    IITTrack(String location) {
        this.location = location;
    }

    /**
     * Always file kind here, unlike iTunes.
     */
    public int getKind() {
        return FILE_KIND;
    }

    String getLocation() {
        return location;
    }
}
