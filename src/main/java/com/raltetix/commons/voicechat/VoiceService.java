/*
 * Foreground Android service that records from the microphone during a voice chat. onStartCommand
 * acts on the intent action. ACTION_START posts a notification that opens ChatActivity and then
 * opens an AudioRecord. ACTION_STOP releases the recorder and stops the service. The isRecording
 * flag guards both start and stop, so a repeated start or stop returns early. onDestroy also
 * releases the recorder, which covers the service being destroyed without a stop command.
 */
package com.raltetix.commons.voicechat;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.media.AudioRecord;
import android.os.IBinder;

import com.raltetix.rs.activity.edit.ChatActivity;
import com.raltetix.rs.activity.raltetix.R;

import app.util2.NotificationBuilder;

public class VoiceService extends Service {
    public static final String ACTION_START = "VoiceService.ACTION_START";
    public static final String ACTION_STOP = "VoiceService.ACTION_STOP";
    private AudioRecord audioRecord;
    private boolean isRecording = false;

    private void startRecording() {
        if (this.isRecording) {
            return;
        }
        // 16 kHz, mono, 16-bit PCM from the microphone
        int minBufferSize = AudioRecord.getMinBufferSize(16000, 16, 2);
        // Audio source 1 is the microphone, and the format matches the one passed to
        // getMinBufferSize, so the minimum buffer size is valid.
        AudioRecord audioRecord = new AudioRecord(1, 16000, 16, 2, minBufferSize);
        this.audioRecord = audioRecord;
        audioRecord.startRecording();
        this.isRecording = true;
    }

    private void stopRecording() {
        if (!this.isRecording) {
            return;
        }
        this.isRecording = false;
        this.audioRecord.stop();
        this.audioRecord.release();
        this.audioRecord = null;
    }

    @Override // android.app.Service
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            String action = intent.getAction();
            if (ACTION_START.equals(action)) {
                // The notification id is the clock truncated to int, so each start gets a new id.
                // Calling startForeground before recording puts the service in the foreground
                // while the microphone is open.
                startForeground((int) System.currentTimeMillis(), createMicNotification());
                startRecording();
            } else if (ACTION_STOP.equals(action)) {
                stopRecording();
                stopSelf();
            }
        }
        // 1 is START_STICKY, so the system recreates the service if it is killed. The restart can
        // bring a null intent, which the check above ignores.
        return 1;
    }

    @Override // android.app.Service
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind, so start intents are the only way to drive the
        // service.
        return null;
    }

    @Override // android.app.Service
    public void onDestroy() {
        stopRecording();
        super.onDestroy();
    }

    private Notification createMicNotification() {
        NotificationBuilder notificationBuilder = new NotificationBuilder(this);
        notificationBuilder.smallIcon = R.drawable.upbaricon;
        notificationBuilder.color = R.color.theme01;
        notificationBuilder.ticker = notificationBuilder.getString(R.string.common_app_name);
        notificationBuilder.contentTitle = notificationBuilder.getString(R.string.common_app_name);
        notificationBuilder.contentText = notificationBuilder.getString(R.string.connect_voice_chat);
        notificationBuilder.soundEnabled = false;
        Intent intent = new Intent(this, ChatActivity.class);
        // FLAG_IMMUTABLE is needed for PendingIntents on newer Android versions.
        // FLAG_UPDATE_CURRENT refreshes any existing PendingIntent with request code 0.
        notificationBuilder.setContentIntent(PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
        return notificationBuilder.buildNotification();
    }
}
