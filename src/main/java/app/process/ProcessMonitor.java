/*
 * Serves a remote viewer's device-info requests. onPacket picks an action by message id: it either
 * runs a kill action or builds a memory, chart, device, log or process-list packet, and sends the
 * answer back on the data channel. The process list lives in the static ProcessCache. startUpdater
 * rebuilds its entries from the running processes, then starts a ProcessResourceUpdater thread
 * that adds labels and icons, sorts the list and stores the item packets from buildItemPackets on
 * the controller. Callers join that thread before reading controller.processItemPackets. Text
 * payloads use '&/' between fields and '&&' between records, encoded as UTF-16LE with two trailing
 * zero bytes.
 */
package app.process;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Log;

import com.raltetix.rs.activity.RCActivity;
import com.raltetix.rs.util.Logger;

import app.util2.SignatureUtil;
import app.util2.NetworkChecker;
import app.util2.AppUtils;
import app.util2.ByteConverter;

import app.log.Logger2;
import remote.config.RemoteConstants;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.StringTokenizer;

import app.device.EngineController;
import app.di.ProvisionFunction;
import app.drawing.channel.DataChannel2;
import app.net.model.RcpPacketMsg;
import core.RemoteController;

/**
 * One monitor wraps a Context. It shares the static processCache with every other instance and
 * with each updater thread it starts.
 */
public class ProcessMonitor {

    public static final String LOG_TAG = "ProcessInfo";

    /**
     * The viewer's device-info requests on the data channel (payload 231), each answered with the same
     * id: the process list (the item packets one after another), memory, chart, device (MSISDN/IMEI)
     * and log packets (one a chunk); a kill request is answered with the new process list.
     */
    public static final int PAYLOAD_INFO = 231, PROCESS_LIST = 20, MEMORY_INFO = 21, CHART_INFO = 22, DEVICE_INFO = 23,
            LOG_INFO = 24, KILL_TARGET = 25, KILL_BROWSER = 26, KILL_CAMERA = 27, KILL_PROTECTED = 28;

    /**
     * Holds the process list that is sent to the viewer. updateProcessList, isTargetAlive and
     * buildItemPackets lock on this object, and its snapshot and sortEntries methods use the same
     * lock.
     */
    public static final ProcessCache processCache = new ProcessCache();

    /**
     * Used for system services, the package manager and size formatting. killTarget also closes it
     * as an activity when the target process runs in the foreground.
     */
    public Context context;
    public final ActivityManager activityManager;

    public LinkedHashSet<String> pendingPackages;

    /**
     * The thread started most recently. startUpdater flags the previous one to stop before
     * replacing it, and the request paths join this field to wait for fresh item packets.
     */
    public ProcessResourceUpdater updater;

    /**
     * Set only by getMemoryInfo and read by getPriorityFlag. Until the first memory query it stays
     * 0, so any positive memory usage then yields the priority flag "0".
     */
    public static long totalMemory;

    public ProcessMonitor(Context context) {
        this.context = context;
        activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        pendingPackages = new LinkedHashSet<String>();
    }

    /**
     * One device-info request of the viewer. A log request holds the log type and length mode (ints,
     * little-endian), then the viewer's logcat command line (UTF-16LE), if any, for the other modes.
     */
    public void onPacket(RcpPacketMsg packet) throws InterruptedException {
        // With no controller there is nowhere to send an answer, so the request is dropped before
        // any kill action runs.
        DataChannel2 controller = EngineController.obtain(null).controller;
        if (packet.getPayloadType() != PAYLOAD_INFO || controller == null) return;
        // A missing payload is treated as an empty array, so later reads from data need no null
        // check.
        byte[] data = packet.getData() == null ? new byte[0] : packet.getData();
        byte[] answer = null;
        int id = packet.getMsgId();
        switch (id) {
            case KILL_TARGET:
                // The payload is the target label in UTF-16LE. NUL characters are stripped so a
                // zero-terminated string can still equal a cached label or process name.
                killTarget(new String(data, StandardCharsets.UTF_16LE).replace("\0", ""));
                break;
            case KILL_BROWSER:
                killBrowser(context);
                break;
            case KILL_CAMERA:
                killCamera();
                break;
            case KILL_PROTECTED:
                killProtectedProcesses(context);
                break;
            // Leaves answer null on purpose, so the process-list branch below builds the reply.
            case PROCESS_LIST:
                break;
            case MEMORY_INFO:
                answer = getMemoryInfoPacket();
                break;
            case CHART_INFO:
                answer = getChartInfoPacket();
                break;
            case DEVICE_INFO:
                answer = new LogcatReader(context).buildDevicePacket();
                break;
            case LOG_INFO:
                // The first 8 bytes hold the two ints, and any bytes after them are the viewer's
                // command line. For example, a 20-byte payload passes 12 bytes, which is 6
                // UTF-16LE characters, to the log request function.
                if (data.length > 8) new ProvisionFunction(RemoteController.LOG_REQUEST).apply(new String(data, 8, data.length - 8, StandardCharsets.UTF_16LE));
                // The two little-endian ints at offsets 0 and 4 are the log type and the length
                // mode.
                byte[][] chunks = new LogcatReader(context).getLogPackets(ByteConverter.readIntLEAt(data, 0), ByteConverter.readIntLEAt(data, 4));
                // Each log chunk goes out as its own packet with the same id. A null result sends
                // nothing, and the early return skips the process-list fallback.
                for (int i = 0; chunks != null && i < chunks.length; i++) controller.sendPacketData(PAYLOAD_INFO, LOG_INFO, chunks[i], chunks[i].length);
                return;
            default:
                return;
        }
        // Every kill request and the process-list request arrive here with no answer. The list is
        // refreshed, the new updater thread is joined, and the per-item packets are joined into
        // one payload. For example, items of 40, 52 and 60 bytes give one 152-byte payload. The id
        // is rewritten, so a kill request is answered as a process list.
        if (answer == null) {
            startUpdater();
            // The updater stores processItemPackets at the end of its run, so joining first makes
            // the loop below read the packets from this refresh.
            updater.join();
            ByteArrayOutputStream list = new ByteArrayOutputStream();
            for (byte[] item : controller.processItemPackets) list.write(item, 0, item.length);
            answer = list.toByteArray();
            id = PROCESS_LIST;
        }
        controller.sendPacketData(PAYLOAD_INFO, id, answer, answer.length);
    }

    /**
     * Static bridge used by ProcessResourceUpdater.run, which reaches the monitor through
     * ProcessMonitor.this.
     */
    public static byte[][] getItemPackets(ProcessMonitor processMonitor) {
        return processMonitor.buildItemPackets();
    }

    /**
     * Picks the value shown in the percent column. Before M it is always the CPU usage from
     * ProcessStats for the pid. From M on it is the entry's score ("0" while unset), except when
     * isOwnPackageSigned is false and the engine code is below 330; then the ProcessStats CPU
     * usage is used.
     */
    public static String getDisplayId(ProcessEntry item, Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!SignatureUtil.isOwnPackageSigned(context)) {
                int engineVersion = EngineController.obtain(null).getEngineCode();
                return engineVersion >= 330 ? item.score == null ? "0" : item.score : String.valueOf(ProcessStats.getInstance().getCpuUsage(item.processInfo.pid));
            }
            return item.score == null ? "0" : item.score;
        }
        return String.valueOf(ProcessStats.getInstance().getCpuUsage(item.processInfo.pid));
    }

    /**
     * Calls ActivityManager.restartPackage for each name. A null list, or a null name inside it,
     * is skipped without error.
     */
    public static void restartPackages(ActivityManager activityManager, String[] pkgList) {
        if (pkgList != null) {
            for (String pkgName : pkgList) {
                if (pkgName != null) {
                    activityManager.restartPackage(pkgName);
                    Logger.i(LOG_TAG, "restartPackage : " + pkgName);
                }
            }
        }
    }

    /**
     * Ignores both arguments and always answers true.
     */
    @Deprecated
    public static boolean isPackageAllowed(Context context, String packageName) {
        return true;
    }

    /**
     * Always returns the given default and never reads the key.
     */
    @Deprecated
    public static boolean getBooleanDefault(Context context, String key, boolean defaultValue) {
        return defaultValue;
    }

    /**
     * Always returns the given default and never reads the key.
     */
    @Deprecated
    public static int getIntDefault(Context context, String key, int defaultValue) {
        return defaultValue;
    }

    /**
     * Returns "0" when the parsed number is above 50 or the usage is above half of totalMemory,
     * and "1" otherwise. For example, ("30", 1 GiB) with 4 GiB total gives "1", while ("60", 1
     * GiB) gives "0". A string that is not an integer makes parseInt throw NumberFormatException.
     */
    public static String getPriorityFlag(String pid, long memUsage) {
        return (Integer.parseInt(pid) > 50 || memUsage > (totalMemory / 2)) ? "0" : "1";
    }

    /**
     * The caller must pass a lowercased name. The result is true for exact matches against a fixed
     * set of names, or when the name contains one fixed fragment. Every check runs, and any single
     * match is enough.
     */
    public static boolean isProtectedProcess(String lowerProcessName) {
        boolean allowedProcess = false;
        if (lowerProcessName.equals("com.raltetix.uinput"))
            allowedProcess = true;

        if (lowerProcessName.equals("com.raltetix.input"))
            allowedProcess = true;

        if (lowerProcessName.equals("com.raltetix.srn"))
            allowedProcess = true;

        if (lowerProcessName.equals("com.raltetix.ktuinput"))
            allowedProcess = true;

        if (lowerProcessName.equals("com.raltetix.ktsrn"))
            allowedProcess = true;

        if (lowerProcessName.equals(""))
            allowedProcess = true;

        if (lowerProcessName.equals("com.raltetix.lgusrn"))
            allowedProcess = true;

        if (lowerProcessName.contains("com.raltetix.rsperm"))
            allowedProcess = true;

        return allowedProcess;
    }

    /**
     * Scans the whole list without stopping at the first match. The engine supplies the list, and
     * ActivityManager is used only when the engine call throws.
     */
    public static boolean hasProtectedProcess(Context context) {
        List<ActivityManager.RunningAppProcessInfo> processes = null;
        try {
            processes = EngineController.obtain(null).getRunningProcesses();
        } catch (Exception exception) {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            processes = activityManager.getRunningAppProcesses();
        }

        boolean hasProcess = false;
        int runningProcSize = processes.size();
        for (int procIndex = 0; procIndex < runningProcSize; procIndex++) {
            ActivityManager.RunningAppProcessInfo proc = processes.get(procIndex);
            String lowerProcessName = proc.processName.toLowerCase();

            if (ProcessMonitor.isProtectedProcess(lowerProcessName)) {
                hasProcess = true;
            }
        }
        return hasProcess;
    }

    /**
     * Acts only on the first process whose lowercased name contains "browser". Later matches are
     * left running, and nothing is logged when none match.
     */
    public static void killBrowser(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = null;
        try {
            processes = EngineController.obtain(null).getRunningProcesses();
        } catch (Exception exception) {
            processes = activityManager.getRunningAppProcesses();
        }

        int runningProcSize = processes.size();
        for (int procIndex = 0; procIndex < runningProcSize; procIndex++) {
            ActivityManager.RunningAppProcessInfo proc = processes.get(procIndex);
            String lowerProcessName = proc.processName.toLowerCase();
            if (lowerProcessName.contains("browser")) {
                restartPackages(activityManager, proc.pkgList);
                Logger.i(LOG_TAG, proc.processName + " killed");
                break;
            }
        }
    }

    /**
     * Unlike killBrowser and killCamera, this restarts the packages of every matching process. A
     * null or empty list does nothing.
     */
    public static void killProtectedProcesses(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = null;
        try {
            processes = EngineController.obtain(null).getRunningProcesses();
        } catch (Exception exception) {
            processes = activityManager.getRunningAppProcesses();
        }

        if (processes != null && !processes.isEmpty()) {
            int runningProcSize = processes.size();
            for (int procIndex = 0; procIndex < runningProcSize; procIndex++) {
                ActivityManager.RunningAppProcessInfo proc = processes.get(procIndex);
                String lowerProcessName = proc.processName.toLowerCase();

                if (ProcessMonitor.isProtectedProcess(lowerProcessName)) {
                    restartPackages(activityManager, proc.pkgList);
                    Logger.i(LOG_TAG, lowerProcessName + " killed");
                }
            }
        }
    }

    /**
     * The label is matched the same way the list displays it: against the cached label, or against
     * the process name when no label is set. Excluded names return at once. Only the first
     * matching cache entry is acted on.
     */
    public void killTarget(String label) {
        if (isExcluded(label)) {
            return;
        }

        List<ProcessEntry> processEntries = processCache.entries;
        int entryCount = processEntries.size();

        for (int index = 0; index < entryCount; index++) {
            ProcessEntry pi = processEntries.get(index);
            String pName = pi.label;

            if (pName == null) {
                pName = pi.processInfo.processName;
            }

            if (label.equals(pName)) {
                ActivityManager activityManager = (ActivityManager) context
                        .getSystemService(Context.ACTIVITY_SERVICE);

                List<ActivityManager.RunningAppProcessInfo> processes = null;
                try {
                    processes = EngineController.obtain(null).getRunningProcesses();
                } catch (Exception exception) {
                    processes = activityManager.getRunningAppProcesses();
                }

                // A null process list leaves the count at 0, so the foreground check is skipped
                // and the kill still goes ahead.
                int procSize = 0;
                if (processes != null) {
                    procSize = processes.size();
                } else {
                    procSize = 0;
                }
                // 프로세스가 Foreground일 경우 딜레이
                for (int j = 0; j < procSize; j++) {
                    if (processes.get(j).processName.equals(pi.processInfo.processName)) {
                        if (processes.get(j).importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                                || processes.get(j).importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE) {
                            Logger.i(LOG_TAG, pName + " Importance : FOREGROUND");
                            if (context != null) {
                                Logger.i(LOG_TAG, "activity name : " + context.getClass().getName());
                                if (context instanceof RCActivity) {
                                    ((RCActivity) context).exitWithoutAnimation();
                                } else {
                                    AppUtils.exitActivity(context);
                                }
                            }
                            try {
                                Thread.sleep(2000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                        // Stops at the first running process with the same name, whatever its
                        // importance.
                        break;
                    }
                }

                // 프로세스를 kill 하기 전에 자신의 앱이 포링될 경우 engine 닫기
                if (context.getPackageName().equals(pi.processInfo.processName)) {
                    EngineController.obtain(null).tryClose();
                    return;
                }
                // Uses the package list stored in the cached entry, which may be older than the
                // live process list read above.
                restartPackages(activityManager, pi.processInfo.pkgList);
                // Refreshes the list and waits for the updater, so the reply built in onPacket no
                // longer shows the killed process.
                startUpdater();
                try {
                    updater.join();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }

    /**
     * The order matters. The entries are rebuilt first, on the calling thread, and the M-and-later
     * details are applied on top of them. Only then is the old thread told to stop and a new one
     * started, so the new thread's snapshot sees the fresh entries. readProcessStat does file I/O
     * for each process, so this call blocks the caller.
     */
    public void startUpdater() {
        final List<ActivityManager.RunningAppProcessInfo> processes = getRunningProcesses();
        updateProcessList(processes);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            updateProcessDetails(processes);
        }

        if (updater != null) {
            // stopRequested is volatile, so the old thread sees the flag at its next entry check.
            // It then returns without sorting or storing packets.
            updater.stopRequested = true;
        }
        updater = new ProcessResourceUpdater(context, processCache);
        updater.start();
    }

    /**
     * Reads the whole file in 512-byte chunks and keeps the text after the last ')', so a name
     * containing spaces or ')' cannot shift the fields. It counts whitespace tokens from 0 and
     * multiplies token 21 by 4096. For example, a token of "1500" gives 6,144,000. A missing file,
     * a denied read or any parse error returns 0.
     */
    public final long readProcessStat(long pid) {
        long usage = 0;
        FileInputStream stream = null;
        try {
            stream = new FileInputStream(AppUtils.decodeString("") +
                    pid + AppUtils.decodeString(""));

            ByteArrayOutputStream bout = new ByteArrayOutputStream();
            byte[] buf = new byte[512];
            while (true) {
                int len = stream.read(buf);
                if (len == -1) {
                    break;
                }
                bout.write(buf, 0, len);
            }
            bout.close();
            String str = bout.toString();
            if (str != null) {
                str = str.trim();
                // Using lastIndexOf rather than indexOf means a ')' inside the name does not end
                // the search early.
                int index = str.lastIndexOf(')');
                if (index != -1) {
                    str = str.substring(index + 1);
                    str = str.trim();
                    StringTokenizer tok = new StringTokenizer(str);
                    String elements = null;
                    int count = 0;
                    while (tok.hasMoreTokens()) {
                        String stat = tok.nextToken();
                        // Once index 21 is captured, the check below exits the loop, so later
                        // tokens are never read.
                        if (count == 21) {
                            elements = stat;
                        }
                        if (elements != null) {
                            break;
                        }
                        count++;
                    }
                    if (elements != null) {
                        usage = Long.parseLong(elements) * 4096;
                    }
                }
            }
        } catch (FileNotFoundException ee) {
            Logger.w(LOG_TAG, "Cannot read Usage Information(Permission denied) :: pid = " + pid);
        } catch (SecurityException se) {
            Logger.w(LOG_TAG, "Cannot read Usage Information(Permission denied) :: pid = " + pid);
        } catch (Exception e) {
            Logger.e(LOG_TAG, e.getMessage());
        } finally {
            try {
                if (stream != null) {
                    stream.close();
                }
            } catch (IOException e) {
            }
        }
        return usage;
    }

    /**
     * Finds the first line with the expected prefix and parses "<number> <unit>" after its ':'.
     * The units kb, mb and gb are accepted in any case. For example, " 2048 kB" gives 2,097,152.
     * An unknown unit is logged, and the raw number is returned unscaled.
     */
    public final long readMemoryValue() {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(new File(AppUtils.decodeString("")))),
                    1024);

            // find the first line with the expected prefix
            String line;
            do {
                line = reader.readLine();
            } while (line != null && !line.startsWith(AppUtils.decodeString("")));

            // TextUtils.isEmpty also covers null, which readLine returns at the end of the file
            // when no line matched.
            if (TextUtils.isEmpty(line)) {
                return -1;
            }
            int idx = line.indexOf(':');
            if (idx < 0) {
                // A line without ':' returns -1.
                return -1;
            }
            String memStatusStr = line.substring(idx + 1).trim();
            idx = memStatusStr.lastIndexOf(' ');
            // A value with no space before the unit returns -1. An I/O failure opening or reading
            // the file returns 0 instead.
            if (idx < 0) {
                return -1;
            }
            String scale = memStatusStr.substring(idx + 1);
            try {
                long value = Long.parseLong(memStatusStr.substring(0, idx).trim());
                if ("kb".equalsIgnoreCase(scale)) {
                    // value is a long, so the product cannot overflow for any realistic count.
                    // 1024 * 1024 * 1024 still fits in an int before it is widened.
                    value = 1024 * value;
                } else if ("mb".equalsIgnoreCase(scale)) {
                    value = 1024 * 1024 * value;
                } else if ("gb".equalsIgnoreCase(scale)) {
                    value = 1024 * 1024 * 1024 * value;
                } else {
                    Logger.e(LOG_TAG, "Unexpected mem unit format: " + memStatusStr);
                }
                return value;
            } catch (Exception e) {
                Logger.e(LOG_TAG, e.getLocalizedMessage());
                return -1;
            }
        } catch (IOException e) {
            Logger.e(LOG_TAG, e.getLocalizedMessage());
            return 0;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Rebuilds the entry list under the cache lock in the order of the running-process list.
     * entriesByName is not cleared here, so an entry seen before is reused and keeps the label and
     * icon that an earlier updater loaded.
     */
    public final void updateProcessList(List<ActivityManager.RunningAppProcessInfo> processes) {
        synchronized (processCache) {
            processCache.entries.clear();
            PackageManager packageManager = context.getPackageManager();
            for (ActivityManager.RunningAppProcessInfo proc : processes) {
                String processName = proc.processName;
                boolean isSystemApp = false;
                // isProtected becomes true as soon as any package of the process is a system app.
                // A package the package manager cannot find is skipped.
                for (String pkg : proc.pkgList) {
                    try {
                        ApplicationInfo appinfo = packageManager.getApplicationInfo(pkg, 0);
                        if (AppItem.isSystemApp(appinfo)) {
                            isSystemApp = true;
                            break;
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                    }
                }

                ProcessEntry pi = processCache.entriesByName.get(processName);
                if (pi == null) {
                    pi = new ProcessEntry();
                }
                // processInfo is replaced on each refresh, so a reused entry always carries the
                // current pid and package list.
                pi.processInfo = proc;
                pi.isProtected = isSystemApp;
                // This value is replaced for a matching name when updateProcessDetails runs on M
                // and later.
                pi.memoryUsage = readProcessStat(proc.pid);

                processCache.entries.add(pi);
            }
        }
        Logger.i(LOG_TAG, "updateProcess_end");
    }

    /**
     * This step is skipped with an error log when isOwnPackageSigned is false and the engine code
     * is below 330, the same threshold getDisplayId checks. Otherwise it reads CPU percent and
     * memory for every process.
     */
    public final void updateProcessDetails(List<ActivityManager.RunningAppProcessInfo> processes) {
        if (!SignatureUtil.isOwnPackageSigned(context)) {
            int engineVersion = EngineController.obtain(null).getEngineCode();
            if (engineVersion < 330) {
                Logger.e(LOG_TAG, "Cannot update Process Information :: RSPerm version is too low");
                return;
            }
        }

        List<ProcessStatsReader.ProcessInfo> processInfos = ProcessStatsReader.toProcessInfos(processes);
        ProcessStatsReader.readCpuPercent(processInfos);
        ProcessStatsReader.readMemoryUsage(processInfos);
        // Copies the CPU percent and memoryKb into the first cache entry with the same process
        // name. Processes with no entry are ignored. The nested scan costs processes times
        // entries.
        for (ProcessStatsReader.ProcessInfo pi : processInfos) {
            List<ProcessEntry> processEntries = processCache.entries;
            int entryCount = processEntries.size();
            for (int index = 0; index < entryCount; index++) {
                ProcessEntry processEntry = processEntries.get(index);
                if (processEntry.processInfo.processName.equals(pi.processName)) {
                    processEntry.score = String.valueOf(pi.cpuPercent);
                    processEntry.memoryUsage = pi.memoryKb;
                    break;
                }
            }
        }
    }

    /**
     * Uses the killTarget matching rule. When an entry has a label, only the label is compared and
     * its process name is ignored.
     */
    public boolean isTargetAlive(String name) {
        Logger.i(LOG_TAG, "kill target name : " + name);
        synchronized (processCache) {
            List<ProcessEntry> processEntries = processCache.entries;
            int entryCount = processEntries.size();
            for (int index = 0; index < entryCount; index++) {
                ProcessEntry pi = processCache.entries.get(index);
                if (pi.label != null) {
                    Logger.i(LOG_TAG, "pi.label : " + pi.label);
                    if (name.equals(pi.label)) {
                        Logger.i(LOG_TAG, pi.label + " is live!!!");
                        return true;
                    }
                } else {
                    Logger.i(LOG_TAG, "pi.procInfo.processName : " + pi.processInfo.processName);
                    if (name.equals(pi.processInfo.processName)) {
                        Logger.i(LOG_TAG, pi.processInfo.processName + " is live!!!");
                        return true;
                    }
                }
            }
            return false;
        }
    }

    /**
     * Compares the lowercased name with each SERVICE_KEYWORDS entry, so only lowercase keywords
     * can match. One further fixed name is excluded only when this app's package has one specific
     * name.
     */
    public final boolean isExcluded(String processName) {
        for (int i = 0; i < RemoteConstants.SERVICE_KEYWORDS.length; i++) {
            if (processName.toLowerCase().equals(RemoteConstants.SERVICE_KEYWORDS[i])) {
                return true;
            }
        }
        return (processName.toLowerCase().equals("android.process.acore")
                && context.getPackageName().equals("com.raltetix.rs.activity.lge"));
    }

    /**
     * Uses the same parsing as readMemoryValue on a single given line. For example, "Total: 512
     * mB" gives 536,870,912. It returns -1 for null, for a line without ':' or without a space,
     * and for a number that fails to parse.
     */
    public long parseMemorySize(String memStatusStr) {
        long value = -1;
        if (memStatusStr != null) {
            int idx = memStatusStr.indexOf(':');
            if (idx != -1) {
                memStatusStr = memStatusStr.substring(idx + 1);
                memStatusStr = memStatusStr.trim();
                idx = memStatusStr.lastIndexOf(' ');
                if (idx != -1) {
                    String scale = memStatusStr.substring(idx + 1);
                    try {
                        value = Long.parseLong(memStatusStr.substring(0, idx).trim());
                        if ("kb".equalsIgnoreCase(scale)) {
                            value = 1024 * value;
                        } else if ("mb".equalsIgnoreCase(scale)) {
                            value = 1024 * 1024 * value;
                        } else if ("gb".equalsIgnoreCase(scale)) {
                            value = 1024 * 1024 * 1024 * value;
                        } else {
                            Logger.e(LOG_TAG, "Unexpected mem unit format: " + memStatusStr);
                        }
                    } catch (Exception e) {
                        Logger.e(LOG_TAG, e.getLocalizedMessage());
                    }
                }
            }
        }
        return value;
    }

    /**
     * Uses the platform Formatter, so the text and units depend on the context's locale and the OS
     * version.
     */
    public final String formatSize(long size) {
        return Formatter.formatFileSize(context, size);
    }

    /**
     * Builds "<memory %>&&<storage %>&&" and then appends CPU usage text. Before M, ProcessStats
     * is refreshed and fed the running list. From M on, the result of readCpuPercent on an empty
     * list is appended. For example, "45&&62&&..." is encoded in UTF-16LE with two zero bytes
     * added.
     */
    public byte[] buildProcessInfoPacket() {
        StringBuilder statusBuilder = new StringBuilder();

        statusBuilder.append(getMemoryUsagePercent());
        statusBuilder.append("&&");
        statusBuilder.append(getStorageUsagePercent());
        statusBuilder.append("&&");

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            ProcessStats.getInstance().refresh();
            List<ActivityManager.RunningAppProcessInfo> procList = getRunningProcesses();
            statusBuilder.append(ProcessStats.getInstance().buildUsageInfo(procList));
        } else {
            // The list passed in is empty, so only what readCpuPercent returns is appended. No
            // per-process data comes from this call.
            statusBuilder.append(ProcessStatsReader.readCpuPercent(new ArrayList<ProcessStatsReader.ProcessInfo>()));
        }

        byte[] byData = null;
        try {
            // UTF-16LE is a charset every Java platform must support, so the catch branch, which
            // would return null, is not reached in practice.
            byData = statusBuilder.toString().getBytes("UTF-16LE");
            byte[] packet = new byte[byData.length + 2];
            System.arraycopy(byData, 0, packet, 0, byData.length);
            byData = packet;
        } catch (UnsupportedEncodingException e) {
            Logger.e(LOG_TAG, Log.getStackTraceString(e));
        }
        return byData;
    }

    public byte[] getChartInfoPacket() {
        Logger.i(LOG_TAG, "getChartInfoPacket");
        byte[] chartInfoPacket = buildProcessInfoPacket();
        // Prefixes the body with its length as a 4-byte little-endian int. For example, a 30-byte
        // body becomes 34 bytes, starting with 30, 0, 0, 0.
        byte[] resultPacket = new byte[4 + chartInfoPacket.length];
        System.arraycopy((byte[]) ByteConverter.intToBytesLE((int) chartInfoPacket.length), (int) 0, (byte[]) resultPacket, (int) 0, (int) 4);
        System.arraycopy((byte[]) chartInfoPacket, (int) 0, (byte[]) resultPacket, (int) 4, (int) chartInfoPacket.length);
        return resultPacket;
    }

    /**
     * 개요 : 내부 데이터 사용량을 Percent 단위로 반환한다.
     */
    public int getStorageUsagePercent() {

        /* 내부 메모리 */
        StatFs internalStat = new StatFs(
                Environment.getDataDirectory().getAbsolutePath());
        // The block counts of the data directory and of external storage are added together before
        // the percentage is taken.
        long internalBlockSize = internalStat.getBlockCountLong();
        long internalAvailableBlockSize = internalStat.getAvailableBlocksLong();

        /* 내부 메모리 - 추가 */
        StatFs internalStat2 = new StatFs(
                Environment.getExternalStorageDirectory().getAbsolutePath());
        long totalBlocks = internalStat2.getBlockCountLong() + internalBlockSize;
        long availableBlocks = internalStat2.getAvailableBlocksLong() + internalAvailableBlockSize;

        // The result is used blocks over total blocks, truncated and never below 1. For example,
        // 1000 total and 400 available gives 60. With 0 total blocks, 0/0.0 is NaN, which casts to
        // 0, so the result is 1.
        return Math
                .max(1,
                        (int) (100 * (totalBlocks - availableBlocks)
                                / (double) totalBlocks));
    }

    /**
     * Expects {total, used, ...}. It returns "0" when used is at least 80% of total, where total
     * is divided by 10 first, and "1" otherwise. For example, with total 4000, used 3200 gives "0"
     * and used 3199 gives "1".
     */
    public final String getLowMemoryFlag(long[] memoryFlag) {
        long totalMem = memoryFlag[0];
        long usedMem = memoryFlag[1];
        return totalMem / 10 * 8 <= usedMem ? "0" : "1";
    }

    /**
     * Returns {total, total - available, available} in bytes. As a side effect it stores the total
     * in the static totalMemory that getPriorityFlag reads.
     */
    public final long[] getMemoryInfo() {
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        totalMemory = memoryInfo.totalMem;

        return new long[]{memoryInfo.totalMem,
                memoryInfo.totalMem - memoryInfo.availMem,
                memoryInfo.availMem};
    }

    /**
     * Builds three records, "0&/<total>&/", "1&/<used>&/" and "2&/<available>&/<low flag>", joined
     * by "&&". Only the last record fills its final field.
     */
    public final byte[] buildMemoryInfoBytes() {
        byte[] byData = null;

        long[] memoryFlag = getMemoryInfo();
        String total = formatSize(memoryFlag[0]);
        String used = formatSize(memoryFlag[1]);
        String available = formatSize(memoryFlag[2]);

        StringBuilder statusBuilder = new StringBuilder();
        statusBuilder.append("0");
        statusBuilder.append("&/");
        statusBuilder.append(total);
        statusBuilder.append("&/");
        statusBuilder.append("&&");

        statusBuilder.append("1");
        statusBuilder.append("&/");
        statusBuilder.append(used);
        statusBuilder.append("&/");
        statusBuilder.append("&&");

        statusBuilder.append("2");
        statusBuilder.append("&/");
        statusBuilder.append(available);
        statusBuilder.append("&/");
        statusBuilder.append(getLowMemoryFlag(memoryFlag));

        try {
            byData = statusBuilder.toString().getBytes("UTF-16LE");
            byte[] packet = new byte[byData.length + 2];
            System.arraycopy(byData, 0, packet, 0, byData.length);
            byData = packet;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return byData;
    }

    /**
     * Layout is one type byte set to 0, then the body length as a 4-byte little-endian int at
     * offset 1, then the body at offset 5.
     */
    public byte[] getMemoryInfoPacket() {
        Logger.i(LOG_TAG, "getMemoryInfoPacket");
        byte[] memInfo = buildMemoryInfoBytes();
        byte[] byData = new byte[1 + 4 + memInfo.length];
        byData[0] = 0;
        System.arraycopy((byte[]) ByteConverter.intToBytesLE((int) memInfo.length),
                (int) 0, byData, 1, (int) 4);
        System.arraycopy(memInfo, 0, byData, 5, memInfo.length);
        return byData;
    }

    /**
     * 개요 : 메모리 사용량을 Percent 단위로 반환한다.
     */
    public int getMemoryUsagePercent() {
        try {
            long[] memoryInfo = getMemoryInfo();
            return (int)(100 * memoryInfo[1] / (double)memoryInfo[0]);
        } catch (Exception e) {
            Logger2.error("Failed to get memory usage percent :: " + e.getMessage());
            Logger2.warnTrace(e);
        }
        return 0;
    }

    /**
     * 개요 : 프로세스 목록 아이템에 대한 정보 및 아이콘이 포함된
     * byte[] 배열을 생성하여 반환한다.
     */
    public final byte[][] buildItemPackets() {
        byte[][] writeBytes = null;

        // icons are only included when one of the network checks passes
        int networkType = 0;
        if (NetworkChecker.Instance.isWifiConnected()
                || NetworkChecker.Instance.isEthernetConnected()) {
            networkType = 1;
        }

        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        Bitmap bitmap = null;

        synchronized (processCache) {
            int entryCount = processCache.entries.size();
            writeBytes = new byte[entryCount][];
            for (int index = 0; index < entryCount; index++) {
                ProcessEntry pi = processCache.entries.get(index);

                byte[] byIcon = null;
                if (pi.icon != null) {
                    if (networkType == 1) {
                        // The class must be exactly BitmapDrawable, so subclasses and other
                        // drawables go without an icon, with an icon length of 0.
                        if (pi.icon.getClass().equals(BitmapDrawable.class)) {
                            bitmap = ((BitmapDrawable) pi.icon).getBitmap();
                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                            byIcon = outputStream.toByteArray();
                        }
                    }
                }

                if (pi.label != null && pi.label.equals("Camera")) {
                    Logger.i(LOG_TAG, pi.processInfo.processName);
                    Logger.i(LOG_TAG, pi.processInfo.pkgList[0] + " / ");
                }

                // The text fields are the label (or the process name when there is none), the
                // display value followed by " %", and the formatted memory. The protected flag and
                // the priority flag come after them.
                String processDescription = (pi.label != null ? pi.label + "&/" : pi.processInfo.processName + "&/")
                        + getDisplayId(pi, context)
                        + " %&/" + formatSize(pi.memoryUsage) + "&/";

                // 2. 버튼 Enable 정보
                // (ProtectedProcess = 0, UserProcess = 1)
                if (pi.isProtected) {
                    processDescription += "0&/";
                } else {
                    processDescription += "1&/";
                }

                // 3. 프로세스 우선 순위
                processDescription += getPriorityFlag(getDisplayId(pi, context), pi.memoryUsage);

                byte[] proc = null;
                try {
                    byte[] procBuffer = processDescription.getBytes("UTF-16LE");
                    // The two extra bytes stay zero and end the UTF-16LE text.
                    proc = new byte[procBuffer.length + 2];
                    System.arraycopy(procBuffer, 0, proc, 0, procBuffer.length);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                byte[] writeData = null;
                if (byIcon != null) {
                    writeData = new byte[1 + 4 + 4 + proc.length + byIcon.length];
                } else {
                    writeData = new byte[1 + 4 + 4 + proc.length];
                }

                // Only the lowest byte of the little-endian int 1 is copied, so the type byte is
                // 1.
                byte[] byTC = ByteConverter.intToBytesLE((int) 1);
                byte[] byTemp = new byte[]{byTC[0]};
                System.arraycopy(byTemp, 0, writeData, 0, 1); // Type

                System.arraycopy(ByteConverter.intToBytesLE((int) proc.length), 0,
                        writeData, 1, 4); // ProcessInfo Length

                if (byIcon != null) {
                    System.arraycopy(ByteConverter.intToBytesLE((int) byIcon.length), 0,
                            writeData, 5, 4); // Icon Length
                } else {
                    byTemp = ByteConverter.intToBytesLE((int) 0);
                    System.arraycopy(byTemp, 0, writeData, 5, 4); // Icon Length
                }

                System.arraycopy(proc, 0, writeData, 9, proc.length); // ProcessInfo
                if (byIcon != null) {
                    System.arraycopy(byIcon, 0, writeData, 9 + proc.length, byIcon.length); // Icon
                }

                writeBytes[index] = writeData;

                // The single output stream is shared across entries. Resetting it keeps each
                // icon's bytes from including the PNGs written for earlier entries.
                outputStream.reset();
            }
        }
        try {
            outputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        Logger.i(LOG_TAG, "return processItemsBytes");
        return writeBytes;
    }

    /**
     * Asks the engine for the list and falls back to ActivityManager only when that call throws.
     * Either source may return null, which callers such as updateProcessList do not check.
     */
    public final List<ActivityManager.RunningAppProcessInfo> getRunningProcesses() {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = null;
        try {
            processes = EngineController.obtain(null).getRunningProcesses();
        } catch (Exception exception) {
            Logger2.error("Failed to get running app processes :: " + exception.getMessage());
            processes = activityManager.getRunningAppProcesses();
        }

        return processes;
    }

    /**
     * Acts only on the first process whose lowercased name contains "camera". After restarting its
     * packages it refreshes the list and waits for the updater.
     */
    public void killCamera() {
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);

        List<ActivityManager.RunningAppProcessInfo> processes = null;
        try {
            processes = EngineController.obtain(null).getRunningProcesses();
        } catch (Exception exception) {
            processes = activityManager.getRunningAppProcesses();
        }

        int procSize = processes.size();
        for (int procIndex = 0; procIndex < procSize; procIndex++) {
            ActivityManager.RunningAppProcessInfo proc = processes.get(procIndex);
            String lowerProcessName = proc.processName.toLowerCase();
            if (lowerProcessName.contains("camera")) {
                restartPackages(activityManager, proc.pkgList);
                startUpdater();
                try {
                    updater.join();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }

    /**
     * A non-static inner class, so run can build item packets through ProcessMonitor.this.
     */
    public final class ProcessResourceUpdater extends Thread {

        public PackageManager packageManager;
        public ProcessCache processCache;
        /**
         * Set by startUpdater on an older thread when a newer one replaces it. It is checked once
         * per entry.
         */
        public volatile boolean stopRequested;

        public ProcessResourceUpdater(Context context, ProcessCache pCache) {
            super("ProcessResourceUpdater");
            this.packageManager = context.getPackageManager();
            this.processCache = pCache;
        }

        @Override
        public void run() {
            boolean changed = false;
            // The snapshot is copied under the cache lock, so a concurrent updateProcessList
            // clearing the list cannot disturb this loop.
            List<ProcessEntry> entries = processCache.snapshot();
            for (ProcessEntry pi : entries) {
                if (stopRequested) {
                    return;
                }
                String processName = pi.processInfo.processName;

                // A name already in the map was loaded by an earlier run and is skipped. Together
                // with the entry reuse in updateProcessList, this loads each process's label and
                // icon only once.
                if (processCache.entriesByName.containsKey(processName)) {
                    // already processed
                    continue;
                }

                for (String pkg : pi.processInfo.pkgList) {
                    // A label and icon are loaded only when a package name equals the process
                    // name. Otherwise the label stays null, and the list falls back to the process
                    // name.
                    if (processName.equals(pkg)) {
                        // update icon and label
                        try {
                            ApplicationInfo appinfo = packageManager.getApplicationInfo(pkg, 0);
                            CharSequence label = packageManager.getApplicationLabel(appinfo);
                            if (!TextUtils.isEmpty(label)) {
                                pi.label = label.toString();
                            }
                            try {
                                Drawable icon = packageManager.getApplicationIcon(appinfo);
                                if (icon == null) {
                                    icon = packageManager.getDefaultActivityIcon();
                                }

                                pi.icon = icon;
                            } catch (OutOfMemoryError e) {
                                Logger.e(LOG_TAG, "OOM when loading : " + pkg + " : " + e.getMessage());
                            }
                        } catch (PackageManager.NameNotFoundException e) {
                        }
                    }
                }

                // The name is recorded even when no label or icon was found, so later runs do not
                // try again.
                processCache.entriesByName.put(processName, pi);
                changed = true;
            }

            // Sorting runs only when at least one new name was recorded in this run.
            if (changed) {
                processCache.sortEntries();
            }

            Logger.i(LOG_TAG, "ResourceUpdaterThread_end");
            // Stores the new packets on the controller, which is where onPacket reads them after
            // joining this thread.
            if (EngineController.obtain(null) != null && EngineController.obtain(null).controller != null) {
                EngineController.obtain(null).controller
                        .processItemPackets = ProcessMonitor.getItemPackets(ProcessMonitor.this);
            }
        }
    }

    /**
     * entries is the current list in display order. entriesByName maps a process name to its entry
     * and keeps entries across refreshes. The synchronized methods lock the same object as the
     * synchronized (processCache) blocks.
     */
    public static final class ProcessCache {
        public HashMap<String, ProcessEntry> entriesByName = new HashMap<String, ProcessEntry>();
        public ArrayList<ProcessEntry> entries = new ArrayList<ProcessEntry>();

        /**
         * Returns a new list with the same entry objects, so changes made to an entry through the
         * copy are visible in the cache.
         */
        public synchronized ArrayList<ProcessEntry> snapshot() {
            ArrayList<ProcessEntry> result = new ArrayList<ProcessEntry>();
            result.addAll(entries);
            return result;
        }

        public synchronized void sortEntries() {
            // Sorts by the label, or by the process name when there is no label, using the
            // default-locale Collator. Two entries with the same text compare as equal.
            Collections.sort(entries, new Comparator<ProcessEntry>() {
                Collator collator = Collator.getInstance();

                @Override
                public int compare(ProcessEntry lhs, ProcessEntry rhs) {
                    String lLabel = lhs.label;
                    if (lLabel == null) {
                        lLabel = lhs.processInfo.processName;
                    }
                    String rLabel = rhs.label;
                    if (rLabel == null) {
                        rLabel = rhs.processInfo.processName;
                    }

                    return collator.compare(lLabel, rLabel);
                }
            });
        }
    }

    /**
     * Fields are filled in stages. updateProcessList sets processInfo, isProtected and
     * memoryUsage. updateProcessDetails replaces memoryUsage and sets score on M and later. The
     * updater sets label and icon.
     */
    public static final class ProcessEntry {
        public ActivityManager.RunningAppProcessInfo processInfo;
        public Drawable icon;
        public String label;
        public boolean isProtected;
        public long memoryUsage;
        public String score;

        /**
         * Two entries count as equal when their pids match, whatever their names or other fields.
         */
        @Override
        public boolean equals(Object o) {
            if (o instanceof ProcessEntry) {
                return processInfo.pid == ((ProcessEntry) o).processInfo.pid;
            }
            return false;
        }
    }
}
