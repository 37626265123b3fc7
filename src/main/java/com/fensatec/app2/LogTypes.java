/*
 * Holds the log tag shared by the callbacks and entry activities.
 */
package com.fensatec.app2;

/**
 * Log tags.
 */
public class LogTypes {
    public static final String UNITY = "Unity";
}
