/*
 * Stand-in for the iTunes COM type wrapper IITTrackCollection (see ItemCollection).
 */
package org.limewire.external.itunes.windows.com;

import java.util.Collection;

public class IITTrackCollection extends ItemCollection<IITTrack> {

    IITTrackCollection(Collection<IITTrack> items) {
        super(items);
    }
}
