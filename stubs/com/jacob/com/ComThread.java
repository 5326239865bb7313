/*
 * Stand-in for JACOB's ComThread (the Java-COM bridge), which only works on Windows with its
 * native library. Here there is no COM apartment to enter or leave, so both calls do nothing.
 */
package com.jacob.com;

public class ComThread {

    public static void InitMTA() {
    }

    public static void Release() {
    }
}
