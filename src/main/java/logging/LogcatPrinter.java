/*
 * Sends log calls straight to Android's Log, choosing the method from the level's ordinal. Every
 * instance reports the same name, so all instances count as equal and a group keeps at most one.
 */
package logging;

import android.util.Log;

import app.log.Logger2.LogLevel;

public class LogcatPrinter implements LogPrinter {

    public static final String NAME = "LogcatPrinter";

    public LogLevel level = LogLevel.VERBOSE;

    @Override
    public void print(String tag, LogLevel level, String content) {
        // Example: with this.level at ordinal 3, only ordinals 3 and above get through to the
        // switch.
        if (level.ordinal() < this.level.ordinal()) {
            return;
        }
        // 按日志等级的序号选择对应的 Log 方法，序号 4 及以上都按错误输出
        switch (level.ordinal()) {
            case 0:
                Log.v(tag, content);
                break;
            case 1:
                Log.d(tag, content);
                break;
            case 2:
                Log.i(tag, content);
                break;
            case 3:
                Log.w(tag, content);
                break;
            case 4:
            case 5:
            case 6:
            case 7:
                // An ordinal above 7 matches no case and prints nothing.
                Log.e(tag, content);
                break;
        }
    }

    @Override
    public void setLevel(LogLevel level) {
        this.level = level;
    }

    /**
     * 是否和另外一个日志输出器相等
     *
     * @param obj 被比较的对象
     */
    @Override
    public boolean equals(Object obj) {
        // Any LogPrinter named "LogcatPrinter" counts as equal, whatever its class or level.
        return obj != null
                && obj instanceof LogPrinter
                && NAME.equals(((LogPrinter) obj).getName());
    }

    /**
     * 获取输出器的名字
     *
     * @return 输出器的名称
     */
    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public int hashCode() {
        return NAME.hashCode();
    }
}
