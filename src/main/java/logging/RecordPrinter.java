package logging;

import app.log.Logger2.LogLevel;

/**
 * 支持输出时间戳、线程（进程）ID和异步统一执行的日志输出器
 */
public interface RecordPrinter extends LogPrinter {
    /**
     * 写入记录
     * @param timestamp 日志发生时间
     * @param thread 线程ID
     * @param tag 日志tag
     * @param level 日志等级
     * @param content 日志内容
     */
    void printRecord(long timestamp, long thread, String tag, LogLevel level, String content);
}
