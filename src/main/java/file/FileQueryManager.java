package file;

import android.content.Context;
import android.content.Intent;

import app.device.EngineController;
import app.drawing.channel.DataChannel2;
import app.log.Logger2;
import app.net.model.RcpPacketMsg;
import app.permission.SpecialPermissionUtil;

import com.raltetix.mediaprojection.VDMediaProjectionActivity;
import com.raltetix.rs.activity.edit.FileQueryRequestActivity;
import com.raltetix.rsperm.Engine;
import com.raltetix.vdo.ProjectionActivity;

import java.nio.charset.StandardCharsets;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class FileQueryManager {

    public static volatile boolean activityLaunchPending = false;

    public final Context context;
    public Disposable queryDisposable;

    public FileQueryManager(Context context) {
        this.context = context;

        try {
            queryDisposable = EngineController.connectionSubject.switchMap(
                            FileQueryManager::selectResultSource)
                    .observeOn(Schedulers.io())
                    .filter(FileQueryManager::isQueryPacket)
                    .subscribe(
                            this::onPacketReceived,
                            Throwable::printStackTrace);
        } catch (Exception e) {
            Logger2.errorTrace(e);
        }
    }

    public static ObservableSource<RcpPacketMsg> selectResultSource(final Boolean trigger) {
        if (trigger) {
            EngineController engine = EngineController.getInstance();
            if (engine != null && engine.controller != null) {
                return engine.controller.packets;
            }
        }
        return Observable.empty();
    }

    public static boolean isQueryPacket(RcpPacketMsg packet) {
        return packet.getPayloadType() == 209 && packet.getMsgId() == 31 && packet.getData() != null;
    }

    public final void onPacketReceived(RcpPacketMsg packet) throws Exception {
        // Screen capture 모드 중에는 permission popup 차단
        if ((VDMediaProjectionActivity.isHelperReady() || ProjectionActivity.hasPendingRequest()) &&
                Engine.isProjectionSupported()) {
            EngineController engine = EngineController.getInstance();
            if (engine != null && engine.controller != null) {
                try {
                    engine.controller.sendPacketHeader(209, 33);
                } catch (Exception sendError) {
                    Logger2.errorFormat("FileQueryManager: Failed to send empty result", sendError);
                }
            }
            return;
        }

        String query = new String(packet.getData(), StandardCharsets.UTF_16LE);
        handleQueryPath(query);
    }

    public void handleQueryPath(String path) {
        try {
            if (SpecialPermissionUtil.isStorageAccessible(context)) {
                if (activityLaunchPending) {
                    activityLaunchPending = false;
                    Logger2.debug("FileQueryManager: Permission granted, resetting Activity flag");
                }

                EngineController engine = EngineController.getInstance();
                DataChannel2 dataChannel = (engine != null) ? engine.controller : null;
                queryFilesDirect(dataChannel, path);
            } else {
                EngineController engine = EngineController.getInstance();
                if (engine != null && engine.controller != null) {
                    try {
                        engine.controller.sendPacketHeader(209, 33);
                    } catch (Exception e) {
                        Logger2.errorFormat("FileQueryManager: Failed to send empty result", e);
                    }
                }

                if (!activityLaunchPending) {
                    activityLaunchPending = true;
                    launchActivity();
                } else {
                    Logger2.debug("FileQueryManager: No permission, but Activity already running - skipping Activity launch");
                }
            }
        } catch (Exception e) {
            Logger2.errorTrace(e);
        }
    }

    public static void queryFilesDirect(DataChannel2 dataChannel, String path) {
        if (path != null) {
            try {
                Logger2.debug("FileQueryManager.queryFilesDirect: " + path);
                byte[] result = new FileQuery().listFiles(path).readBytes();
                sendResult(dataChannel, result);
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    sendResult(dataChannel, new byte[0]);
                } catch (Exception sendError) {
                    Logger2.errorTrace(sendError);
                }
            }
        }
    }

    public static void sendResult(DataChannel2 dataChannel, byte[] result) {
        if (dataChannel == null) {
            return;
        }

        try {
            if (result == null) {
                result = new byte[0];
            }

            dataChannel.sendPacketData(209, 32, result, result.length);
            dataChannel.sendPacketHeader(209, 33);
        } catch (Exception e) {
            Logger2.errorTrace(e);
        }
    }

    public final void launchActivity() {
        try {
            Intent intent = new Intent(context, FileQueryRequestActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            Logger2.errorTrace(e);
        }
    }

    public void dispose() {
        try {
            if (queryDisposable != null && !queryDisposable.isDisposed()) {
                queryDisposable.dispose();
            }
        } catch (Exception ignored) {
        }
    }

    public static void resetPermissionFlag() {
        activityLaunchPending = false;
        Logger2.debug("FileQueryManager: Permission request flag reset");
    }
}
