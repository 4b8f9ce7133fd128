package app.process;

import android.app.ActivityManager;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * CPU use read from /proc (which apps may read before Android M): refresh() takes a sample of the
 * whole CPU's time and of each process asked about, and a process's usage is its share, in percent,
 * of the CPU time between the last two samples.
 */
public class ProcessStats {
    static final ProcessStats instance = new ProcessStats();

    long lastTotal, total;
    final Map<Integer, long[]> processTimes = new HashMap<>();

    public static ProcessStats getInstance() {
        return instance;
    }

    public synchronized void refresh() {
        lastTotal = total;
        total = readTimes("/proc/stat", 1, 8);
        for (Map.Entry<Integer, long[]> entry : processTimes.entrySet()) {
            entry.getValue()[0] = entry.getValue()[1];
            entry.getValue()[1] = readProcessTime(entry.getKey());
        }
    }

    /** The process's CPU use in percent; 0 until two samples include it. */
    public synchronized int getCpuUsage(int pid) {
        long[] times = processTimes.get(pid);
        if (times == null) {
            long now = readProcessTime(pid);
            processTimes.put(pid, new long[]{now, now});
            return 0;
        }
        return total > lastTotal ? (int) (100 * (times[1] - times[0]) / (total - lastTotal)) : 0;
    }

    /** The CPU use of the listed processes together, in percent, as the chart shows it. */
    public String buildUsageInfo(List<ActivityManager.RunningAppProcessInfo> processes) {
        int usage = 0;
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            usage += getCpuUsage(process.pid);
        }
        return String.valueOf(Math.min(usage, 100));
    }

    /** utime + stime (fields 14 and 15 of /proc/<pid>/stat, after the command name). */
    static long readProcessTime(int pid) {
        return readTimes("/proc/" + pid + "/stat", 11, 12);
    }

    /** The sum of the numbers from field first to last of the file's first line (after ")" if any); 0 if unreadable. */
    static long readTimes(String path, int first, int last) {
        try (BufferedReader reader = new BufferedReader(new FileReader(path))) {
            String line = reader.readLine();
            String[] fields = line.substring(line.lastIndexOf(')') + 1).trim().split("\\s+");
            long sum = 0;
            for (int i = first; i <= last && i < fields.length; i++) {
                sum += Long.parseLong(fields[i]);
            }
            return sum;
        } catch (IOException | RuntimeException e) {
            return 0;
        }
    }
}
