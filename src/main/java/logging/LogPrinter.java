package logging;

import app.log.Logger2.LogLevel;

/**
 * Implementations here are equal when getName() matches, so names identify printers.
 */
public interface LogPrinter {
    /**
     * 输出一条日志
     * @param tag 日志标签
     * @param level 日志等级
     * @param content 日志内容
     */
    void print(String tag, LogLevel level, String content);

    /**
     * 设置日志等级
     * @param level 日志等级
     */
    void setLevel(LogLevel level);

    /**
     * 获取该日志输出器的名称
     * @return 该输出器的名称
     */
    String getName();
}
