/*
 * Reads per-process CPU and memory figures by running shell commands through ShellExecutor and
 * parsing each output line. A line's value goes to the first ProcessInfo whose pid text and
 * process name both appear in it. A CPU line that matches no process may instead set the returned
 * total. Holder lets the anonymous line listeners write a result that the enclosing method
 * returns. The parsing helpers return -1 or null for lines without a usable value, so such lines
 * are skipped.
 */
package app.process;

import android.app.ActivityManager;

import app.util2.AppUtils;
import app.util2.ShellExecutor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ProcessStatsReader {
    public static final String cpuTag = AppUtils.decodeString("");
    public static final String memTag = AppUtils.decodeString("");
    public static final int NO_PID = -1;

    /**
     * Copies only pid and process name; memory and CPU stay 0 until the read methods fill them.
     */
    public static List<ProcessInfo> toProcessInfos(List<ActivityManager.RunningAppProcessInfo> procs) {
        List<ProcessInfo> ret = new ArrayList<>(procs.size());

        for(ActivityManager.RunningAppProcessInfo pi : procs) {
            ret.add(new ProcessInfo(pi.pid, pi.processName));
        }

        return ret;
    }

    public static class Holder<T> {
        public T value;

        public Holder(T initV) {
            value = initV;
        }
    }

    public static class ProcessInfo {
        /**
         * Kept as text because output lines are matched with String.contains.
         */
        public final String pid;
        public final String processName;
        public long memoryKb;      // bytes
        public int cpuPercent;    // 0~100

        public ProcessInfo(int pid, String processName) {
            this.pid = String.valueOf(pid);
            this.processName = processName;
        }
    }

    /**
     * Returns the value from the last total line, one containing TOTAL, Total or total that
     * matched no process, or 0 if no such line appeared.
     */
    public static int readCpuPercent(final List<ProcessInfo> processes) {
        final Holder<Integer> percentH = new Holder(0);

        ShellExecutor.executeCommand(cpuTag, new ShellExecutor.OutputLineListener() {
            @Override
            public void onLine(String line) {
                final int percent = parsePercent(line);
                if(percent < 0) {
                    return;
                }

                /* application 별 개별 CPU 사용량을 읽는다. */
                for(ProcessInfo pi : processes) {
                    if(line.contains(pi.pid)
                            && line.contains(pi.processName)) {

                       // An earlier nonzero reading wins, so a process listed twice keeps its
                       // first value.
                       if(pi.cpuPercent > 0) {
                            // keep the value already read for this process.
                        } else {
                            pi.cpuPercent = percent;
                        }

                        return;
                    }
                }

                /* total CPU 사용량을 읽는다. */
                if(line.contains("TOTAL")
                        || line.contains("Total")
                        || line.contains("total")) {
                    percentH.value = percent;
                }
            }
        }, true);

        return percentH.value;
    }

    public static void readMemoryUsage(final List<ProcessInfo> processes) {
        ShellExecutor.executeCommand(memTag, new ShellExecutor.OutputLineListener() {
            @Override
            public void onLine(String line) {
                long memory = parseMemoryKb(line);
                if(memory < 0) {
                    return;
                }

                for(ProcessInfo pi : processes) {
                    if(line.contains(pi.pid)
                            && line.contains(pi.processName)) {
                        // Later matching lines overwrite the value, unlike the CPU reader.
                        pi.memoryKb = memory;
                        return;
                    }
                }
            }
        }, true);
    }

    /**
     * Returns the first percent figure rounded to an int, so "12.5%" gives 13 and ".4%" gives 0. A
     * line with no % or starting with % gives -1.
     */
    public static int parsePercent(String line) {
        try {
            int percentI = line.indexOf("%");

            if (percentI <= 0) {
                return -1;
            }

            String percentS = findPercent(line);
            if (percentS == null) {
                return -1;
            }

            String percentS2 = percentS.replaceAll("%", "");
            float percentF = Float.parseFloat(percentS2);
            return Math.round(percentF);
        } catch (Exception e) {
            return -1;
        }
    }

    public static String findNumber(String line) {
        // Matches digits with optional comma-grouped thousands, so "1,234,567K" yields
        // "1,234,567".
        Pattern pattern = Pattern.compile("[0-9]+([,][0-9]{3})*");
        Matcher matcher = pattern.matcher(line);

        if (!matcher.find()) {
            return null;
        }

        return matcher.group();
    }

    public static String findPercent(String line) {
        // Accepts forms such as 12%, 12.5%, 12.% and .5%, including the percent sign.
        Pattern pattern2 = Pattern.compile("(([\\d]+([\\.](\\d)*)?)|([\\.](\\d)+))%");
        Matcher matcher2 = pattern2.matcher(line);

        if (!matcher2.find()) {
            return null;
        }

        return matcher2.group();
    }

    /**
     * Takes the first number before the first colon and multiplies it by 1024, so "1,234K: app
     * (pid 42)" gives 1,263,616. A line without a colon, with a colon first or with no number
     * gives -1.
     */
    public static long parseMemoryKb(String line) {
        try {
            int i = line.indexOf(':');

            if (i <= 0) {
                return -1;
            }

            String numStr = line.substring(0, i);
            String numStr2 = findNumber(numStr);

            if (numStr2 == null) {
                return -1;
            }

            if (numStr2.indexOf(',') >= 0) {
                numStr2 = numStr2.replaceAll(",", "");
            }

            return 1024 * Long.parseLong(numStr2);
        } catch (Exception e) {
            return -1;
        }
    }
}
