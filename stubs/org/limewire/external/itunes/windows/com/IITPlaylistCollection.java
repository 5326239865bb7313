/*
 * Stand-in for the iTunes COM type wrapper IITPlaylistCollection (see ItemCollection).
 */
package org.limewire.external.itunes.windows.com;

import java.util.Collection;

public class IITPlaylistCollection extends ItemCollection<IITPlaylist> {

    IITPlaylistCollection(Collection<IITPlaylist> items) {
        super(items);
    }
}
