/*
 * Part of the iTunes COM type wrapper stand-ins: what their collections share. Like COM
 * collections, items are numbered from 1. A collection holds the items as they were when it was
 * made.
 */
package org.limewire.external.itunes.windows.com;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

abstract class ItemCollection<T> {

    private final List<T> items;

    ItemCollection(Collection<T> items) {
        this.items = new ArrayList<T>(items);
    }

    public int getCount() {
        return items.size();
    }

    public T getItem(int index) {
        return items.get(index - 1);
    }
}
