/*
 * Keeps the most recent log records in memory up to a capacity and dumps them on request to a
 * string, a writer or a file. printRecord appends to a deque under its lock and recycles the
 * oldest entry once the deque is full. drainRecords copies, and optionally clears, the deque under
 * the same lock. Each dump method then formats that copy one entry per line.
 */
package logging;

import android.annotation.TargetApi;
import android.text.TextUtils;

import app.log.FileUtils;
import app.log.LogEntry;
import app.log.Logger2.LogLevel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.util.ArrayDeque;
import java.util.Deque;

@TargetApi(9)
public class QueueLogPrinter implements RecordPrinter {
    public LogLevel level = LogLevel.VERBOSE;
    /**
     * Read on every printRecord; the constructor turns zero or less into 5000, while setCapacity
     * stores any value as given.
     */
    public int capacity;

    public final String name;
    public final Deque<LogEntry> records = new ArrayDeque<LogEntry>();

    public QueueLogPrinter() {
        this(null, -1);
    }

    public QueueLogPrinter(String name) {
        this(name, -1);
    }

    public QueueLogPrinter(int capacity) {
        this(null, capacity);
    }

    public QueueLogPrinter(String name, int capacity) {
        if (TextUtils.isEmpty(name)) {
            name = getClass().getSimpleName();
        }
        if (capacity <= 0) {
            capacity = 5000;
        }
        this.name = name;
        this.capacity = capacity;
    }

    @Override
    public void print(String tag, LogLevel level, String content) {
        printRecord(System.currentTimeMillis(), Thread.currentThread().getId(), tag, level, content);
    }

    /**
     * 设置日志等级
     * @param level 日志等级
     */
    @Override
    public void setLevel(LogLevel level) {
        this.level = level;
    }

    @Override
    public void printRecord(long timestamp, long thread, String tag, LogLevel level, String content) {
        if (level.ordinal() < this.level.ordinal()) {
            return;
        }
        LogEntry record;
        synchronized (this.records) {
            // Once full, the oldest entry is removed and overwritten in place instead of
            // allocating. Example with capacity 3: after records A, B, C, D the deque holds B, C,
            // D, with D stored in A's former object. If capacity drops below the current size, the
            // size stays put because each call removes one and adds one.
            if (this.records.size() >= capacity) {
                record = this.records.poll();
                record.set(timestamp, thread, tag, level, content);
            } else {
                record = new LogEntry(timestamp, thread, tag, level, content);
            }
            this.records.add(record);
        }
    }

    /**
     * 取出所有缓存的日志记录
     * @param clear 是否在之后清除缓存的数据
     * @return 日志记录数组
     */
    private LogEntry[] drainRecords(boolean clear) {
        synchronized (this.records) {
            // Copy and clear run under one lock, so no record can arrive between them and be lost.
            // With clear false the array shares entries still in the deque, which printRecord may
            // later overwrite in place once the deque is full.
            final LogEntry[] records = this.records.toArray(new LogEntry[this.records.size()]);
            if (clear) {
                this.records.clear();
            }
            return records;
        }
    }

    /**
     * 清除所有日志记录.
     */
    public void clear() {
        synchronized (this.records) {
            this.records.clear();
        }
    }

    /**
     * 判断是否相等
     * @param obj 被比较的对象
     */
    @Override
    public boolean equals(Object obj) {
        return obj != null
                && obj instanceof LogPrinter
                && getName().equals(((LogPrinter) obj).getName());
    }

    /**
     * 导出日志到字符串
     * @param clear 是否在之后清除缓存的数据
     * @return 日志字符串
     */
    public String dumpToString(boolean clear) {
        final StringBuilder sb = new StringBuilder();
        dumpTo(sb, clear);
        return sb.toString();
    }

    /**
     * 追加日志记录到字符串眉脚.
     * @param builder 字符串构造器
     * @param clear 是否在之后清除缓存的数据
     * @return 含有总共内容的字符串构造器
     */
    public StringBuilder dumpTo(StringBuilder builder, boolean clear) {
        final LogEntry[] records = drainRecords(clear);
        for (LogEntry record : records) {
            // No markers are added here, only one line per record in deque order, oldest first.
            record.appendTo(builder).append("\n");
        }
        return builder;
    }

    /**
     * 获取该日志输出器的名称
     * @return 该日志输出器的名称
     */
    @Override
    public String getName() {
        return name;
    }

    /**
     * 将所有日志记录输出到日志文件
     *
     * @param logFile 输出的日志文件
     * @param clear 是否在之后清除缓存的数据
     * @throws IOException 打开文件失败产生的异常
     */
    public void dumpToFile(File logFile, boolean clear) throws IOException {
        if (!logFile.exists()) {
            FileUtils.ensureFile(logFile);
        }
        OutputStreamWriter writer = null;
        try {
            // Opened without append, so existing content is replaced; the finally block closes the
            // writer even when dumping throws.
            writer = new OutputStreamWriter(new FileOutputStream(logFile), Charset.defaultCharset());
            dumpToWriter(writer, clear);
        } finally {
            if (writer != null) {
                writer.close();
            }
        }
    }

    /**
     * 获取该对象的哈希值
     */
    @Override
    public int hashCode() {
        return getName().hashCode();
    }

    /**
     * 将所有记录输出到字符流
     * @param writer 字符流对象
     * @param clear 是否在之后清除缓存的数据
     * @throws IOException 输出的时候发生错误
     */
    public void dumpToWriter(OutputStreamWriter writer, boolean clear) throws IOException {
        // These markers carry no timestamp, unlike the ones FileLogPrinter writes.
        writer.write("----- start log -----\n");
        final StringBuilder sb = new StringBuilder();
        // Drained before writing, so a slow writer does not hold the deque's lock.
        final LogEntry[] records = drainRecords(clear);
        for (LogEntry record : records) {
            writer.write(record.appendTo(sb).toString());
            writer.write("\n");
            // One builder is reused for every record and reset after each write.
            sb.setLength(0);
        }
        writer.write("----- finish log -----\n");
        // Flushes but does not close; the caller owns the writer.
        writer.flush();
    }

    /**
     * 将所有记录输出到指定路径的文件中
     * @param filePath 文件路径
     * @throws IOException 输出的时候发生错误
     */
    public void dumpToPath(String filePath, boolean clear) throws IOException {
        dumpToFile(new File(filePath), clear);
    }

    public void setCapacity(int newCapacity) {
        // Takes effect on the next printRecord; records already held are not trimmed.
        this.capacity = newCapacity;
    }
}
