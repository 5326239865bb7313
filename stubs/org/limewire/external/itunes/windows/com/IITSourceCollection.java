/*
 * Stand-in for the iTunes COM type wrapper IITSourceCollection (see ItemCollection).
 */
package org.limewire.external.itunes.windows.com;

import java.util.Collections;

public class IITSourceCollection extends ItemCollection<IITSource> {

    IITSourceCollection(IITSource source) {
        super(Collections.singletonList(source));
    }
}
