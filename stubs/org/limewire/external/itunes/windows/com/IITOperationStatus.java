/*
 * Stand-in for the iTunes COM type wrapper IITOperationStatus. The iTunes stand-in adds files at
 * once, so an operation is never still in progress.
 */
package org.limewire.external.itunes.windows.com;

public class IITOperationStatus {

    public boolean getInProgress() {
        return false;
    }
}
