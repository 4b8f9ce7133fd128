/*
 * Static logging front end. Every level helper calls log, which drops messages below minLevel,
 * puts the caller's file name and line number in front, and passes the text to the current printer
 * under TAG when logging is enabled. One shared StringBuilder backs both that prefix and the
 * Formatter used by the Format helpers. Every use of it therefore locks the builder and clears it
 * afterwards. The printer, minimum level, tag and on/off switch are global mutable settings.
 */
package app.log;

import android.util.Log;

import logging.LogPrinter;
import logging.LogcatPrinter;

import java.util.Formatter;
import java.util.Locale;

public class Logger2
{
    public static LogPrinter printer = new LogcatPrinter();
    public static LogLevel minLevel = LogLevel.VERBOSE;
    public static String TAG = "Vendor";
    public static boolean enabled = true;
    /**
     * Shared scratch buffer that the formatter also writes into. Callers must hold its lock and
     * reset its length to zero when done.
     */
    public static final StringBuilder buffer = new StringBuilder();
    public static final Formatter formatter = new Formatter(buffer, Locale.getDefault());

    /**
     * Declaration order matters: log compares ordinals, so a level passes when it is declared at
     * or after minLevel. REPORT and WTF rank above ERROR and ASSERT.
     */
    public enum LogLevel
    {
        VERBOSE('V'),
        DEBUG('D'),
        INFO('I'),
        WARN('W'),
        ERROR('E'),
        ASSERT('A'),
        REPORT('R'),
        WTF('F');

        /**
         * One-letter code that LogEntry writes into formatted lines, e.g. 'W' for WARN.
         */
        public final char symbol;
        LogLevel(char level)
        {
            this.symbol = level;
        }
        public char getSymbol()
        {
            return symbol;
        }
    }

    public static void log(LogLevel level, String message)
    {
        // Example: with minLevel WARN, DEBUG (ordinal 1) is skipped before any stack walk, while
        // ERROR (ordinal 4) goes on.
        if (level.ordinal() >= minLevel.ordinal()) {
            // Get caller stack frame
            String file;
            int line;
            // Frame 0 is log and frame 1 is the level helper that called it, so frame 2 is the
            // user's code. This holds only when log is reached through one of the helpers; calling
            // log directly makes frame 2 the caller's caller.
            StackTraceElement[] stack = new Throwable().getStackTrace();
            // When the stack is too shallow, the prefix falls back to "unknown" and line -1.
            if (stack.length > 2)
            {
                file = stack[2].getFileName();
                line = stack[2].getLineNumber();
            } else
            {
                file = "unknown";
                line = -1;
            }
            // Prepend caller stack frame
            final String formatted;
            synchronized (buffer) {
                buffer.append("(").append(file).append(", ").append(line).append(") ").append(message);
                formatted = buffer.toString();
                buffer.setLength(0);
            }
            // The prefix is still built when logging is disabled. Only minLevel skips all the
            // work; enabled only controls whether the text is printed.
            if (enabled) {
                printer.print(TAG, level, formatted);
            }
        }
    }

    public static String format(String format, Object ... args)
    {
        synchronized (buffer)
        {
            // The Formatter appends to the shared buffer, so the result is copied out and the
            // buffer cleared while still locked. Otherwise the next log or format call would pick
            // up this text.
            String formatted = formatter.format(format, args).toString();
            buffer.setLength(0);
            return formatted;
        }
    }
    
    /**
     * Uses Android's Log.getStackTraceString to turn a throwable into its printed stack trace
     * text.
     */
    public static String stackTraceOf(Throwable e)
    {
        return Log.getStackTraceString(e);
    }

    public static void debug(String message)
    {
        log(LogLevel.DEBUG, message);
    }

    public static void debugFormat(String format, Object ... args)
    {
        log(LogLevel.DEBUG, format(format, args));
    }

    public static void debugTrace(Throwable e)
    {
        log(LogLevel.DEBUG, stackTraceOf(e));
    }

    public static void verbose(String message)
    {
        log(LogLevel.VERBOSE, message);
    }

    public static void verboseFormat(String format, Object ... args)
    {
        log(LogLevel.VERBOSE, format(format, args));
    }

    public static void verboseTrace(Throwable e)
    {
        log(LogLevel.VERBOSE, stackTraceOf(e));
    }

    public static void info(String message)
    {
        log(LogLevel.INFO, message);
    }

    public static void infoFormat(String format, Object ... args)
    {
        log(LogLevel.INFO, format(format, args));
    }

    public static void infoTrace(Throwable e)
    {
        log(LogLevel.INFO, stackTraceOf(e));
    }

    public static void warn(String message)
    {
        log(LogLevel.WARN, message);
    }

    public static void warnFormat(String format, Object ... args)
    {
        log(LogLevel.WARN, format(format, args));
    }

    public static void warnTrace(Throwable e)
    {
        log(LogLevel.WARN, stackTraceOf(e));
    }

    public static void error(String message)
    {
        log(LogLevel.ERROR, message);
    }

    public static void errorFormat(String format, Object ... args)
    {
        log(LogLevel.ERROR, format(format, args));
    }

    public static void errorTrace(Throwable e)
    {
        log(LogLevel.ERROR, stackTraceOf(e));
    }

    public static void report(String message)
    {
        log(LogLevel.REPORT, message);
    }

    public static void reportFormat(String format, Object ... args)
    {
        log(LogLevel.REPORT, format(format, args));
    }

    public static void reportTrace(Throwable e)
    {
        log(LogLevel.REPORT, stackTraceOf(e));
    }

    public static void wtf(String message)
    {
        log(LogLevel.WTF, message);
    }

    public static void wtfFormat(String format, Object ... args)
    {
        log(LogLevel.WTF, format(format, args));
    }

    public static void wtfTrace(Throwable e)
    {
        log(LogLevel.WTF, stackTraceOf(e));
    }

    public static LogPrinter getPrinter()
    {
        return printer;
    }
    
    public static void setPrinter(LogPrinter p)
    {
        // A null argument is ignored, so this setter never leaves printer null.
        if (p == null) return;
        printer = p;
    }

    public static void setEnabled(boolean en)
    {
        enabled = en;
    }

    public static void setMinLevel(LogLevel level)
    {
        minLevel = level;
    }

    public static void setTag(String tag)
    {
        TAG = tag;
    }
}
