/*
 * Holds recent log records in a RingBuffer of fixed capacity and dumps them on request to a
 * string, a writer or a file. printRecord stores entries under the buffer's monitor and reuses an
 * entry taken from the buffer once it reports full. drainRecords snapshots, and optionally clears,
 * the buffer under the same monitor. Each dump method formats that snapshot one entry per line,
 * adding start and finish markers when writing to a stream.
 */
package logging;

import android.text.TextUtils;

import buffer.RingBuffer;
import app.log.FileUtils;
import app.log.LogEntry;
import app.log.Logger2.LogLevel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;

public class RingBufferLogPrinter implements RecordPrinter {
    public LogLevel level = LogLevel.VERBOSE;

    public final String name;
    /**
     * Sized once in the constructor; no method here changes its capacity.
     */
    public final RingBuffer<LogEntry> buffer;

    public RingBufferLogPrinter() {
        this(null, -1);
    }

    public RingBufferLogPrinter(String name) {
        this(name, -1);
    }

    public RingBufferLogPrinter(int capacity) {
        this(null, capacity);
    }

    public RingBufferLogPrinter(String name, int capacity) {
        if (TextUtils.isEmpty(name)) {
            name = getClass().getSimpleName();
        }
        // A capacity of zero or less, including the -1 passed by the shorter constructors, becomes
        // 5000.
        if (capacity <= 0) {
            capacity = 5000;
        }
        this.name = name;
        this.buffer = new RingBuffer<LogEntry>(capacity);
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

    /**
     * 写入记录
     * @param timestamp 日志发生时间
     * @param thread 线程ID
     * @param tag 日志tag
     * @param level 日志等级
     * @param content 日志内容
     */
    @Override
    public void printRecord(long timestamp, long thread, String tag, LogLevel level, String content) {
        // Records below the threshold are dropped before the lock is taken.
        if (level.ordinal() < this.level.ordinal()) {
            return;
        }
        synchronized (this.buffer) {
            LogEntry record;
            // When full, an entry is taken out and refilled through set, so once the buffer has
            // filled, further logging allocates no new LogEntry objects.
            if (buffer.isFull()) {
                record = buffer.take();
                record.set(timestamp, thread, tag, level, content);
            } else {
                record = new LogEntry(timestamp, thread, tag, level, content);
            }
            buffer.add(record);
        }
    }

    /**
     * 取出所有缓存的日志记录
     * @param clear 是否在之后清除缓存的数据
     * @return 日志记录数组
     */
    public final LogEntry[] drainRecords(boolean clear) {
        synchronized (this.buffer) {
            // Copy and clear share one lock, so no record slips in between and is lost. With clear
            // false the array shares live entries that printRecord may refill later.
            final LogEntry[] records = this.buffer.toArray(new LogEntry[buffer.size()]);
            if (clear) {
                this.buffer.clear();
            }
            return records;
        }
    }

    /**
     * 清除所有日志记录.
     */
    public void clear() {
        synchronized (this.buffer) {
            this.buffer.clear();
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
        // Each record is followed by a newline, and no start or finish markers are added.
        for (LogEntry record : records) {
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
            // Opened without append, so earlier file content is replaced; the writer is closed in
            // finally even if dumping fails.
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
        writer.write("----- start log -----\n");
        final StringBuilder sb = new StringBuilder();
        // The snapshot is taken before writing, so the buffer's lock is not held during file
        // output.
        final LogEntry[] records = drainRecords(clear);
        for (LogEntry record : records) {
            writer.write(record.appendTo(sb).toString());
            writer.write("\n");
            // A single builder serves every record and is reset after each one.
            sb.setLength(0);
        }
        writer.write("----- finish log -----\n");
        // Flushes but leaves the writer open; closing it is the caller's job.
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
}
