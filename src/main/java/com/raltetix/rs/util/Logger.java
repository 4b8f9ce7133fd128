/*
 * Writes debug messages to the Android log under one fixed tag, with the caller's tag and line
 * number in front of each message. Every public overload turns its argument into text: strings as
 * given, ints through String.valueOf, and exceptions as full stack traces. Each then goes through
 * one private print method, which does nothing while debugging is off.
 */
package com.raltetix.rs.util;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;

/**
 * Debug logger. Level values follow the order of the Android log levels.
 */
public class Logger {

    public static final int LEVEL_VERVOSE = 0;
    public static final int LEVEL_DEBUG = 1;
    public static final int LEVEL_INFO = 2;
    public static final int LEVEL_WARN = 3;
    public static final int LEVEL_ERROR = 4;

    public static final String TAG = "RemoteCall";

    /**
     * On by default, so messages are written until setDebug(false) is called.
     */
    private static boolean isDebug = true;

    /**
     * Throws so that even a reflective call cannot create an instance.
     */
    private Logger() {
        throw new RuntimeException();
    }

    /**
     *
     * @param debugMode whether logging is enabled
     */
    public static void setDebug(boolean debugMode) {
        isDebug = debugMode;
    }


    public static void v(String tag, String msg) {
        Logger.print(LEVEL_VERVOSE, tag, msg);
    }

    public static void d(String tag, String msg) {
        Logger.print(LEVEL_DEBUG, tag, msg);
    }

    public static void i(String tag, String msg) {
        Logger.print(LEVEL_INFO, tag, msg);
    }

    public static void w(String tag, String msg) {
        Logger.print(LEVEL_WARN, tag, msg);
    }

    public static void e(String tag, String msg) {
        Logger.print(LEVEL_ERROR, tag, msg);
    }

    public static void v(String tag, int msg) {
        Logger.print(LEVEL_VERVOSE, tag, String.valueOf(msg));
    }

    public static void d(String tag, int msg) {
        Logger.print(LEVEL_DEBUG, tag, String.valueOf(msg));
    }
    
    public static void i(String tag, int msg) {
        Logger.print(LEVEL_INFO, tag, String.valueOf(msg));
    }

    public static void w(String tag, int msg) {
        Logger.print(LEVEL_WARN, tag, String.valueOf(msg));
    }

    public static void e(String tag, int msg) {
        Logger.print(LEVEL_ERROR, tag, String.valueOf(msg));
    }

    public static void v(String tag, Exception e) {
        Logger.print(LEVEL_VERVOSE, tag, Logger.getExceptionMessage(e));
    }

    public static void d(String tag, Exception e) {
        Logger.print(LEVEL_DEBUG, tag, Logger.getExceptionMessage(e));
    }

    public static void i(String tag, Exception e) {
        Logger.print(LEVEL_INFO, tag, Logger.getExceptionMessage(e));
    }

    public static void w(String tag, Exception e) {
        Logger.print(LEVEL_WARN, tag, Logger.getExceptionMessage(e));
    }

    public static void e(String tag, Exception e) {
        Logger.print(LEVEL_ERROR, tag, Logger.getExceptionMessage(e));
    }

    /**
     * Logs each element on its own line at debug level, as "params[0] : x". A null array logs
     * nothing, and a null element prints as "null".
     */
    public static void print(String tag, Object[] params) {
        if (params != null) {
            for (int i = 0, len = params.length; i < len; i++) {
                Logger.print(Logger.LEVEL_DEBUG, tag, new StringBuilder()
                        .append("params[").append(i).append("] : ")
                        .append(params[i]).toString());
            }
        }
    }

    /**
     * Same as the debug-level array overload, but at the given level.
     */
    public static void print(int level, String tag, Object[] params) {
        if (params != null) {
            for (int i = 0, len = params.length; i < len; i++) {
                Logger.print(level, tag, new StringBuilder()
                        .append("params[").append(i).append("] : ")
                        .append(params[i]).toString());
            }
        }
    }


    
    private static void print(int level, String tag, String msg) {
        if (!isDebug) {
            return;
        }
        StringBuffer sb = new StringBuffer();
        
        StackTraceElement stackTraceElemnt = new Throwable().getStackTrace()[2];
        sb.append("(").append(tag).append(", ").append(
                stackTraceElemnt.getLineNumber()).append(") ").append(msg);
        
        // A level outside 0 to 4 is silently dropped.
        switch (level) {
            case LEVEL_VERVOSE:
                Log.v(Logger.TAG, sb.toString());
                break;
            case LEVEL_DEBUG:
                Log.d(Logger.TAG, sb.toString());
                break;
            case LEVEL_INFO:
                Log.i(Logger.TAG, sb.toString());
                break;
            case LEVEL_WARN:
                Log.w(Logger.TAG, sb.toString());
                break;
            case LEVEL_ERROR:
                Log.e(Logger.TAG, sb.toString());
                break;
            default:
                break;
        }
    }

    /**
     * Returns the stack trace of the given exception as a string.
     */
    private static String getExceptionMessage(final Exception e) {
        String localString = null;
        ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream();
        PrintStream localPrintStream = null;
        try {
            localByteArrayOutputStream.reset();
            localPrintStream = new PrintStream(localByteArrayOutputStream);
            e.printStackTrace(localPrintStream);
            localPrintStream.flush();
            localString = localByteArrayOutputStream.toString();
        } catch (Exception localException2) {
            Log.e(TAG, Log.getStackTraceString(localException2));
        } finally {
            try {
                localByteArrayOutputStream.close();
            } catch (IOException localIOException4) {
                Log.e(TAG, Log.getStackTraceString(localIOException4));
            }
            if (localPrintStream != null) {
                localPrintStream.close();
            }
        }

        return localString;
    }
}
