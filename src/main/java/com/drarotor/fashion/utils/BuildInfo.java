/*
 * Reports debug mode as a constant; isDebugMode always returns false.
 */
package com.drarotor.fashion.utils;

public class BuildInfo {

    public static boolean isDebugMode() {
        return false;
    }
}
