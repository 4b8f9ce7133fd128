/*
 * Holds one log record and renders it as a single text line. The fields are public and can be
 * replaced through set, so one instance can be refilled instead of allocating a new one.
 */
package app.log;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class LogEntry
{
    /**
     * One formatter is shared by all entries. SimpleDateFormat keeps internal state and is not
     * thread-safe, so every use of it is done while holding a lock on this object.
     */
    public static final SimpleDateFormat TIME_FORMAT =
            new SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.getDefault());
    public long timestamp;
    public long pid;
    public String tag;
    public Logger2.LogLevel level;
    public String message;

    public LogEntry(long timestamp, long pid, String tag, Logger2.LogLevel level, String message)
    {
        set(timestamp, pid, tag, level, message);
    }

    public void set(long timestamp, long pid, String tag, Logger2.LogLevel level, String message)
    {
        this.timestamp = timestamp;
        this.pid = pid;
        this.tag = tag;
        this.level = level;
        this.message = message;
    }

    public StringBuilder appendTo(StringBuilder buffer)
    {
        final String date;
        synchronized (TIME_FORMAT) {
            date = TIME_FORMAT.format(timestamp);
        }
        // The output is the time, pid, level symbol, a slash, the tag and the message, e.g. "...
        // 42 I/Net hello" for pid 42, INFO and tag Net.
        return buffer.append(date).append(" ")
                     .append(pid).append(" ")
                     .append(level.getSymbol()).append("/")
                     .append(tag).append(" ")
                     .append(message);
    }

    @Override
    public String toString()
    {
        return appendTo(new StringBuilder()).toString();
    }
}
