/*
 * Writes each log record as one formatted text line to a file and flushes after every line. Each
 * constructor settles a name and calls open, which truncates the target file and writes a start
 * marker. printRecord formats a line under the builder's lock, then hands it to writeString, which
 * writes under the object's lock. closeWriter, deleteFile and switchFile end or replace the
 * current file. While no writer is open, records are dropped without error.
 */
package logging;

import android.text.TextUtils;

import app.log.FileUtils;
import app.log.Logger2.LogLevel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Locale;

@Deprecated
public class FileLogPrinter implements RecordPrinter {
    public LogLevel level = LogLevel.VERBOSE;

    public final String name;
    /**
     * Shared scratch buffer whose monitor also guards dateFormat, since SimpleDateFormat is not
     * thread-safe.
     */
    public final StringBuilder builder;
    public final SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.getDefault());
    /**
     * Kept after closeWriter so closeAndGetFile can return it; only deleteFile sets it to null.
     */
    public File file;
    public OutputStreamWriter writer = null;

    /**
     * 使用日志文件的绝对路径构造该日志输出器
     * @param filePath 日志文件的绝对路径
     * @throws IOException 打开日志文件时发生错误
     */
    public FileLogPrinter(String filePath) throws IOException {
        this(null, new File(filePath));
    }

    /**
     * 使用日志文件对象构造该日志输出器
     * @param logFile 日志文件对象
     * @throws IOException 打开日志文件时发生错误
     */
    public FileLogPrinter(File logFile) throws IOException {
        this(null, logFile);
    }

    /**
     * 使用指定的名字和路径构造该日志输出器
     * @param name 日志输出器的名字
     * @param filePath 日志文件的绝对路径
     * @throws IOException 构造 {@link java.io.File} 对象或者打开日志文件出错
     */
    public FileLogPrinter(String name, String filePath) throws IOException {
        this(name, new File(filePath));
    }

    /**
     * 使用指定的名字和日志文件对象构造该日志输出器
     * @param name 日志输出器的名字
     * @param logFile 日志文件
     * @throws IOException 打开日志文件出错
     */
    public FileLogPrinter(String name, File logFile) throws IOException {
        this.builder = new StringBuilder();
        if (TextUtils.isEmpty(name)) {
            // An empty or null name becomes the class name plus the absolute path, as in
            // FileLogPrinter[<absolute path>], so printers on different files keep distinct names
            // and are not merged by name-based equals in the groups.
            name = getClass().getSimpleName() + "[" + logFile.getAbsolutePath() + "]";
        }
        if (logFile == null) {
            throw new NullPointerException("logFile == null");
        }
        this.name = name;
        open(logFile);
    }

    /**
     * 打印该条日志
     * @param tag 日志tag
     * @param level 日志等级
     * @param content 日志主题
     */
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
     * 写入一条日志
     * @param timestamp 日志发生的时间
     * @param threadId 线程ID
     * @param tag 日志的tag
     * @param level 日志等级
     * @param content 日志主体
     */
    @Override
    public void printRecord(long timestamp, long threadId, String tag, LogLevel level, String content) {
        // Example: with this.level at ordinal 2, a record at ordinal 1 returns here and is never
        // formatted.
        if (level.ordinal() < this.level.ordinal()) {
            return;
        }
        String log;
        // Produces "MM-dd HH:mm:ss.SSS threadId symbol/tag content" plus a newline; the builder is
        // reset before the lock is released so the next caller starts from empty.
        synchronized (this.builder) {
            log = builder.append(dateFormat.format(timestamp)).append(" ")
                    .append(threadId).append(" ")
                    .append(level.symbol).append("/").append(tag)
                    .append(" ").append(content).append("\n").toString();
            this.builder.setLength(0);
        }
        // Called after the builder lock is released, so formatting and file output never hold both
        // monitors at once here.
        writeString(log);
    }

    /**
     * 写字符串
     * @param str 被写入的字符串
     */
    public final synchronized void writeString(String str) {
        // The writer is null after closeWriter or deleteFile until open succeeds again.
        if (this.writer == null) {
            return;
        }
        try {
            this.writer.write(str);
            this.writer.flush();
        } catch (IOException e) {
            // Failures are printed, not thrown, so a broken file never reaches the code doing the
            // logging.
            e.printStackTrace();
        }
    }

    /**
     * 删除掉正在记录的日志文件
     * @return 是否删除成功
     */
    public synchronized boolean deleteFile() {
        if (this.file == null) {
            return true;
        }
        // Closing first writes the finish marker and releases the stream before the file is
        // deleted.
        closeWriter();
        boolean deleteSuccessful = this.file.delete();
        // With both file and writer null, later records are dropped until open is given a new
        // file.
        this.file = null;
        return deleteSuccessful;
    }

    /**
     * 判断两个日志输出器是否相等
     * @param obj 被比较的日志输出器
     * @return 是否相等
     */
    @Override
    public boolean equals(Object obj) {
        return obj != null
                && obj instanceof LogPrinter
                && getName().equals(((LogPrinter) obj).getName());
    }

    /**
     * 关闭日志输出流
     */
    public synchronized void closeWriter() {
        if (this.writer == null) {
            return;
        }
        try {
            this.writer.write("----- finish log [" + formatTime(System.currentTimeMillis()) + "] -----\n");
            this.writer.flush();
            this.writer.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Set to null even if close fails, so writeString stops using that stream.
            this.writer = null;
        }
    }

    public synchronized File closeAndGetFile() {
        if (this.writer != null) {
            closeWriter();
        }
        return this.file;
    }

    private String formatTime(long time) {
        synchronized (this.builder) {
            // Takes the builder's lock because printRecord uses the same dateFormat from other
            // threads.
            return dateFormat.format(time);
        }
    }

    /**
     * 获取日志输出器的名称
     * @return 日志输出器的名称
     */
    @Override
    public String getName() {
        return name;
    }

    /**
     * 打开一个日志文件
     * @param logFile 需要打开的日志文件
     * @throws IOException 打开日志文件时发生的错误
     */
    public synchronized void open(File logFile) throws IOException {
        if (this.writer != null) {
            closeWriter();
        }
        if (!logFile.exists()) {
            FileUtils.ensureFile(logFile);
        }
        // If ensureFile or the stream constructor throws, the old writer is already closed while
        // this.file still names the old file.
        this.file = logFile;
        // FileOutputStream without the append flag replaces whatever the file held before.
        this.writer = new OutputStreamWriter(new FileOutputStream(this.file), Charset.defaultCharset());
        this.writer.write("----- start log [" + formatTime(System.currentTimeMillis()) + "] -----\n");
        this.writer.flush();
    }

    /**
     * 判断当前日志输出器的哈希值
     * @return 当前日志输出器的哈希值
     */
    @Override
    public int hashCode() {
        return getName().hashCode();
    }

    /**
     * 切换到另外一个日志文件继续记录
     * @param newLogFile 所要切换到的日志文件
     * @return 原先的日志文件
     * @throws IOException 打开新的日志文件时发生异常
     */
    public synchronized File switchFile(File newLogFile) throws IOException {
        final File oldFile = this.file;
        // open closes the old writer first, writing its finish marker, so the returned file is
        // complete.
        open(newLogFile);
        return oldFile;
    }

    /**
     * 根据日志路径创建文件并且切换到该文件
     * @param newLogFilePath 新的日志文件绝对路径
     * @return 原先的日志文件对象
     * @throws IOException 打开新的日志文件时产生的异常
     */
    public synchronized File switchFileByPath(String newLogFilePath) throws IOException {
        return switchFile(new File(newLogFilePath));
    }
}
