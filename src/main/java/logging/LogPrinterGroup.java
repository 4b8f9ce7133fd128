/*
 * Forwards each log call synchronously, on the caller's thread, to every registered LogPrinter
 * once it passes the group's own level. Printers live in a copy-on-write list, so adding or
 * removing one during a print does not disturb the running loop. Membership checks go through
 * equals and lookup goes through getName.
 */
package logging;

import app.log.Logger2.LogLevel;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LogPrinterGroup implements LogPrinter {

    public static final String NAME = "LogPrinterGroup";
    public LogLevel level = LogLevel.VERBOSE;
    public List<LogPrinter> printers = new CopyOnWriteArrayList<>();

    @Override
    public void print(final String tag, final LogLevel level, final String content) {
        if (level.ordinal() < this.level.ordinal()) {
            return;
        }
        // A record below this group's level never reaches the members, whatever their own levels
        // are.
        for (LogPrinter output : printers) {
            output.print(tag, level, content);
        }
    }

    @Override
    public void setLevel(LogLevel level) {
        this.level = level;
    }

    public void addPrinter(LogPrinter printer) {
        // contains uses equals, which compares names here, so a second LogcatPrinter or a second
        // group is ignored.
        if (printers.contains(printer)) {
            return;
        }
        printers.add(printer);
    }

    public void removePrinter(LogPrinter printer) {
        if (!printers.contains(printer)) {
            return;
        }
        printers.remove(printer);
    }

    public void removePrinterByName(String name) {
        LogPrinter printer = findPrinter(name);
        if (printer != null) {
            printers.remove(printer);
        }
    }

    @Override
    public boolean equals(Object obj) {
        return obj != null
                && obj instanceof LogPrinter
                && NAME.equals(((LogPrinter) obj).getName());
    }

    public void clear() {
        this.printers.clear();
    }

    @Override
    public int hashCode() {
        return NAME.hashCode();
    }

    public LogPrinter findPrinter(String name) {
        for (LogPrinter output : printers) {
            // Returns the first match in insertion order, or null when no printer has that name.
            if (output.getName().equals(name)) {
                return output;
            }
        }
        return null;
    }

    @Override
    public String getName() {
        return NAME;
    }

    public LogPrinter[] toPrinterArray() {
        return printers.toArray(new LogPrinter[printers.size()]);
    }
}
