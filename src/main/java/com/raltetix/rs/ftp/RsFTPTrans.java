package com.raltetix.rs.ftp;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.widget.RemoteViews;

import com.raltetix.rs.activity.raltetix.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import app.context.AppContext;
import app.device.EngineController;
import com.raltetix.rs.service.AgentService;
import app.ftp.FtpLegacyFile;
import app.log.Logger2;
import app.net.model.RcpPacketMsg;
import app.util2.MainThread;
import com.raltetix.rs.activity.lock.ApplicationLockActivity;
import file.FileDelete;
import notification.NotificationTask;

/**
 * File transfers of the session: whether a download or an upload is running, and their
 * notifications.
 * <p>
 * A file the viewer sends arrives on the data channel as payload type 209: 40 = the file record
 * (FtpLegacyFile: target folder, size, time, attributes, name), 41 = a piece of its content,
 * 42 = the end of the file. The user is asked first (ApplicationLockActivity type 1, 3 for a folder);
 * on the answer 52 it is written into the named folder (the Download folder when none is named),
 * on 53 it is dropped; DownloadThread shows the progress and, at the end, a notification that opens it.
 * 43 = the viewer fetches a device file (UTF-16LE path): type 2, on 54 the file goes to the viewer as
 * 40 (FtpLegacyFile.toFolderBytes), 41..., 42, with UploadThread's notification. 44 = the viewer deletes
 * device files ("path;path", UTF-16LE): type 5, on 56 FileDelete removes them.
 */
public class RsFTPTrans {
    public static final int PAYLOAD_FTP = 209, FILE_INFO = 40, FILE_DATA = 41, FILE_END = 42, FETCH_REQUEST = 43, DELETE_REQUEST = 44;
    /** The user's answers, as ApplicationLockActivity and NorveNoDialog send them. */
    public static final int DOWNLOAD_AGREED = 52, DOWNLOAD_REFUSED = 53, UPLOAD_AGREED = 54, UPLOAD_REFUSED = 55, DELETE_AGREED = 56, DELETE_REFUSED = 57;

    public static volatile boolean isRunningDownload;
    public static volatile boolean isRunningUpload;
    public static NotificationManager notificationManager;
    public static RemoteViews remoteViewDown;
    public static RemoteViews remoteViewUp;

    static final Map<Integer, FTPMapInfo> downloads = new ConcurrentHashMap<>();
    static final Map<Integer, FTPMapInfo> uploads = new ConcurrentHashMap<>();
    static final AtomicInteger nextId = new AtomicInteger(1000);
    static volatile boolean finished;
    static FileOutputStream output;
    static FTPMapInfo current;
    static long expected, written;
    /** The viewer's request the user is asked about: a file record, a device file, the paths to delete. */
    static FtpLegacyFile pendingDownload;
    static String pendingUpload, pendingDelete;

    /** A new session starts with no transfer. */
    public static void reset() {
        isRunningDownload = false;
        isRunningUpload = false;
        finished = false;
        downloads.clear();
        uploads.clear();
    }

    /** true once the session is over: the progress threads stop. */
    public static boolean isFinish() {
        return finished || !EngineController.connected;
    }

    public static void cancelNotification(int id) {
        manager().cancel(id);
    }

    public static FTPMapInfo getDownloadFTPInfoToMap(int id) {
        return downloads.get(id);
    }

    public static FTPMapInfo getUploadFTPInfoToMap(int id) {
        return uploads.get(id);
    }

    public static int getDownloadProgressToMap(int id) {
        FTPMapInfo info = downloads.get(id);
        return info == null ? 0 : info.progress;
    }

    public static void removeDownloadToMap(int id) {
        downloads.remove(id);
    }

    public static void removeUploadToMap(int id) {
        uploads.remove(id);
    }

    public static void endDownloadNotification(int id, String fullName, String name) {
        showState(id, "Download complete : " + name, openIntent("ftpfiledownload", id, fullName));
        isRunningDownload = false;
    }

    public static void cancelDownloadNotification(int id, String fullName, String name) {
        showState(id, "Download canceled : " + name, null);
        isRunningDownload = false;
    }

    public static void endUploadNotification(int id, String fullName, String name) {
        showState(id, "Upload complete : " + name, openIntent("ftpfileupload", id, fullName));
        isRunningUpload = false;
    }

    public static void cancelUploadNotification(int id, String fullName, String name) {
        showState(id, "Upload canceled : " + name, null);
        isRunningUpload = false;
    }

    /** After an upload, the viewer gets the listing of the folder the file came from. */
    public static void sendPathList(String fullName) {
        EngineController engine = EngineController.getInstance();
        if (engine == null || engine.controller == null || fullName == null) return;
        File folder = new File(fullName).getParentFile();
        byte[] listing = new file.FileQuery().listFiles(folder == null ? "" : folder.getPath()).readBytes();
        engine.controller.sendMessage(PAYLOAD_FTP, 32, listing, listing.length);
        engine.controller.sendMessage(PAYLOAD_FTP, 33);
    }

    /** The viewer's data channel: the file transfer packets. */
    public static synchronized void onPacket(RcpPacketMsg packet) {
        if (packet.getPayloadType() != PAYLOAD_FTP) return;
        try {
            if (packet.getMsgId() == FILE_INFO && packet.getData() != null) {
                askDownload(packet.getData());
            } else if (packet.getMsgId() == FETCH_REQUEST && packet.getData() != null) {
                pendingUpload = text(packet.getData());
                ask(2, pendingUpload, new File(pendingUpload).getName());
            } else if (packet.getMsgId() == DELETE_REQUEST && packet.getData() != null) {
                pendingDelete = AgentService.pendingPath = text(packet.getData());
                ask(5, pendingDelete.split(";")[0], null);
            } else if (packet.getMsgId() == FILE_DATA && output != null && packet.getData() != null) {
                output.write(packet.getData());
                written += packet.getData().length;
                current.progress = expected <= 0 ? 99 : (int) Math.min(99, written * 100 / expected);
            } else if (packet.getMsgId() == FILE_END && output != null) {
                output.close();
                output = null;
                current.progress = 100;
            }
        } catch (IOException e) {
            Logger2.error("File transfer failed :: " + e);
            current.canceled = true;
            output = null;
        }
    }

    /** The viewer stopped the download: the partly written file is dropped. */
    public static synchronized void abortDownload() {
        try {
            if (output != null) output.close();
        } catch (IOException ignored) {
        }
        output = null;
        if (current != null) new File(current.filefullname).delete();
    }

    static String text(byte[] data) {
        return new String(data, StandardCharsets.UTF_16LE).replace("\0", "");
    }

    /** Asks the user about the viewer's request (ApplicationLockActivity type) on a device path: its folder becomes the viewer's. */
    static void ask(int type, String path, String name) {
        EngineController engine = EngineController.getInstance();
        if (engine != null && engine.controller != null) engine.controller.statusText = new File(path).getParent();
        if (name != null) AgentService.pendingName = name;
        ApplicationLockActivity.recordRequest(type);
        MainThread.post(FileOperator::callConfirmActivity);
    }

    static void askDownload(byte[] record) {
        FtpLegacyFile file = new FtpLegacyFile();
        file.read(record, 0, record.length);
        String folder = file.getParentPath().isEmpty()
                ? Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath()
                : file.getParentPath();
        file.setParentDir(folder);
        pendingDownload = file;
        ask(file.isDirectory() ? 3 : 1, file.getFullPath(), file.getFileName());
    }

    /** The user's answer to the pending request (DataChannel2.sendPacketHeader, before it goes out): go on or drop it. */
    public static synchronized void onAnswer(int answer) {
        if (answer < DOWNLOAD_AGREED || answer > DELETE_REFUSED) return;
        try {
            if (answer == DOWNLOAD_AGREED && pendingDownload != null) startDownload(pendingDownload);
            String upload = pendingUpload; // posted: it starts once the answer has gone out
            if (answer == UPLOAD_AGREED && upload != null) MainThread.post(() -> new Thread(() -> upload(upload), "Upload").start());
            if (answer == DELETE_AGREED && pendingDelete != null) new FileDelete().deletePaths(pendingDelete);
        } catch (IOException e) {
            Logger2.error("File transfer failed :: " + e);
        }
        pendingDownload = null;
        pendingUpload = pendingDelete = null;
    }

    static void startDownload(FtpLegacyFile file) throws IOException {
        new File(file.getPath()).mkdirs();
        if (file.isDirectory()) {
            new File(file.getFullPath()).mkdirs();
            return;
        }
        int id = nextId.incrementAndGet();
        current = new FTPMapInfo(file.getFileName(), file.getFullPath(), id);
        expected = file.getSize();
        written = 0;
        downloads.put(id, current);
        isRunningDownload = true;
        output = new FileOutputStream(file.getFullPath());
        Context context = AppContext.Holder.get();
        remoteViewDown = new RemoteViews(context.getPackageName(), R.layout.ftpstate);
        remoteViewDown.setTextViewText(R.id.content, "Download : " + file.getFileName());
        Notification notification = builder(context, remoteViewDown).build();
        manager().notify(id, notification);
        new Thread(new DownloadThread(id, file.getFileName(), file.getFullPath(), notification), "DownloadThread").start();
    }

    /** Sends a device file to the viewer: its record, its content in pieces, its end. */
    static void upload(String path) {
        File source = new File(path);
        FtpLegacyFile file = new FtpLegacyFile();
        file.setNames(path, source.getParent(), source.getName());
        byte[] record = file.toFolderBytes(source.getParent());
        EngineController engine = EngineController.getInstance();
        if (engine == null || engine.controller == null || !engine.controller.sendMessage(PAYLOAD_FTP, FILE_INFO, record, record.length)
                || record.length == 1) return; // a missing file is the record 1 alone
        int id = nextId.incrementAndGet();
        FTPMapInfo info = new FTPMapInfo(source.getName(), path, id);
        uploads.put(id, info);
        isRunningUpload = true;
        Context context = AppContext.Holder.get();
        remoteViewUp = new RemoteViews(context.getPackageName(), R.layout.ftpstate);
        remoteViewUp.setTextViewText(R.id.content, "Upload : " + source.getName());
        Notification notification = builder(context, remoteViewUp).build();
        manager().notify(id, notification);
        new Thread(new UploadThread(id, source.getName(), path, notification), "UploadThread").start();
        try (FileInputStream in = new FileInputStream(source)) {
            byte[] buffer = new byte[32768];
            long sent = 0;
            for (int n; (n = in.read(buffer)) > 0; ) {
                if (!engine.controller.sendMessage(PAYLOAD_FTP, FILE_DATA, buffer, n)) throw new IOException("session closed");
                sent += n;
                info.progress = (int) Math.min(99, sent * 100 / Math.max(1, source.length()));
            }
            engine.controller.sendMessage(PAYLOAD_FTP, FILE_END);
            info.progress = 100;
        } catch (IOException e) {
            Logger2.error("File upload failed :: " + e);
            info.canceled = true;
        }
    }

    static Notification.Builder builder(Context context, RemoteViews view) {
        Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? new Notification.Builder(context, NotificationTask.DEFAULT_CHANNEL)
                : new Notification.Builder(context);
        return builder.setSmallIcon(R.drawable.upbaricon).setContent(view).setOnlyAlertOnce(true);
    }

    static PendingIntent openIntent(String type, int id, String fullName) {
        Context context = AppContext.Holder.get();
        Intent intent = new Intent(context, AgentService.class)
                .putExtra("type", type).putExtra("id", id).putExtra("filefullname", fullName);
        return PendingIntent.getService(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    static void showState(int id, String text, PendingIntent onClick) {
        Context context = AppContext.Holder.get();
        RemoteViews view = new RemoteViews(context.getPackageName(), R.layout.ftpcomplete);
        view.setTextViewText(R.id.content, text);
        Notification.Builder builder = builder(context, view).setAutoCancel(true);
        if (onClick != null) builder.setContentIntent(onClick);
        manager().notify(id, builder.build());
    }

    static NotificationManager manager() {
        if (notificationManager == null) {
            notificationManager = (NotificationManager) AppContext.Holder.get().getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return notificationManager;
    }
}
