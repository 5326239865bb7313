/*
 * Stand-in for JACOB's ActiveXComponent, which creates or attaches to a COM server by its ProgID.
 * Only the iTunes stand-in is served ("iTunes.Application"); any other ProgID fails.
 */
package com.jacob.activeX;

import com.jacob.com.ComFailException;
import com.jacob.com.Dispatch;

public class ActiveXComponent extends Dispatch {

    public static final String ITUNES_PROG_ID = "iTunes.Application";

    public ActiveXComponent(String progId) {
        if (!ITUNES_PROG_ID.equals(progId)) {
            throw new ComFailException("Can't get object clsid from progid " + progId);
        }
    }

    public Dispatch getObject() {
        return this;
    }
}
