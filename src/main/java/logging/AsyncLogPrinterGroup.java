/*
 * Fans each log call out to a list of RecordPrinter instances on a background DispatchQueue, so
 * the caller does not wait on the outputs. print filters by the group's own level and stamps the
 * calling thread and time. It then posts one task that passes the same record to each registered
 * printer in list order. Printers sit in a copy-on-write list and are deduplicated through their
 * equals.
 */
package logging;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.di.DispatchQueue;
import app.log.Logger2.LogLevel;

public class AsyncLogPrinterGroup implements LogPrinter {

    public static final String NAME = "AsyncLogPrinterGroup";
    /**
     * A record whose level ordinal is below this one's is dropped before anything is posted.
     */
    public LogLevel level = LogLevel.VERBOSE;
    public DispatchQueue queue;
    public List<RecordPrinter> printers = new CopyOnWriteArrayList<>();

    public AsyncLogPrinterGroup() {
        this.queue = new DispatchQueue("AsyncLogPrintQueue");
    }

    @Override
    public void print(final String tag, final LogLevel level, final String content) {
        if (level.ordinal() < this.level.ordinal()) {
            return;
        }
        // Captured here, not inside run, because there the current thread would be the queue's
        // worker and the time would be when the task ran.
        final long thread = Thread.currentThread().getId();
        final long timestamp = System.currentTimeMillis();
        this.queue.post(new Runnable() {
            @Override
            public void run() {
                // Reads the list as it is when the task runs, so a printer added after posting
                // still gets this record.
                for (RecordPrinter output : printers) {
                    output.printRecord(timestamp, thread, tag, level, content);
                }
            }
        });
    }

    @Override
    public void setLevel(LogLevel level) {
        this.level = level;
    }

    public void addPrinter(RecordPrinter printer) {
        // contains goes through the printers' equals, which in this package compares getName, so a
        // second printer with a taken name is ignored.
        if (printers.contains(printer)) {
            return;
        }
        printers.add(printer);
    }

    public void removePrinter(RecordPrinter printer) {
        if (!printers.contains(printer)) {
            return;
        }
        printers.remove(printer);
    }

    public void removePrinterByName(String name) {
        RecordPrinter printer = findPrinter(name);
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

    public RecordPrinter findPrinter(String name) {
        for (RecordPrinter output : printers) {
            if (output.getName().equals(name)) {
                return output;
            }
        }
        return null;
    }

    public void shutdown() {
        // Cleared first, so tasks still queued find an empty list and write nothing.
        clear();
        queue.quitSafely();
    }

    @Override
    public String getName() {
        return NAME;
    }

    public RecordPrinter[] toPrinterArray() {
        return printers.toArray(new RecordPrinter[printers.size()]);
    }
}
