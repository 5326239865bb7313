/*
 * Stand-in for JACOB's Dispatch, a handle to a COM object. The only COM object served here is the
 * iTunes stand-in, which lives in the iTunes type wrappers, so the handle carries nothing.
 */
package com.jacob.com;

public class Dispatch {
}
