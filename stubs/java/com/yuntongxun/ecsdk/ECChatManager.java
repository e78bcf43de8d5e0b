// Stand-in for the cloud IM/VoIP SDK (com.yuntongxun.ecsdk): written from the app's calls, see README.
package com.yuntongxun.ecsdk;

import android.os.SystemClock;
import android.util.Log;

import com.yuntongxun.ecsdk.im.ECFileMessageBody;
import com.yuntongxun.ecsdk.im.ECTextMessageBody;
import com.yuntongxun.ecsdk.im.ECVoiceMessageBody;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Sends messages through the backend replacement and records voice clips. Recording is a device:
 * the clip is a silent AMR file as long as the recording lasted.
 */
public class ECChatManager {
    public interface OnSendMessageListener {
        void onSendMessageComplete(ECError error, ECMessage message);

        void onProgress(String msgId, int totalByte, int progressByte);
    }

    public interface OnRecordTimeoutListener {
        void onRecordingTimeOut(long time);

        void onRecordingAmplitude(double amplitude);
    }

    public interface OnStopVoiceRecordingListener {
        void onRecordingComplete();
    }

    private static final String TAG = "ECChatManager";
    /** AMR-NB storage format: the file header, then 20 ms frames of 12.2 kbit/s, 32 bytes each. */
    private static final byte[] AMR_HEADER = {'#', '!', 'A', 'M', 'R', '\n'};
    private static final int FRAME_BYTES = 32;
    private static final int FRAMES_PER_SECOND = 50;

    private ECVoiceMessageBody recording;
    private long recordingSince;

    ECChatManager() {
    }

    /**
     * Uploads a file body first, then posts the message; reports on the main thread: error 200 on
     * success, else the backend's error code or -1.
     */
    public void sendMessage(final ECMessage message, final OnSendMessageListener listener) {
        message.setMsgStatus(ECMessage.MessageStatus.SENDING);
        Relay.WORKER.execute(new Runnable() {
            @Override
            public void run() {
                ECError result;
                try {
                    send(message, listener);
                    message.setMsgStatus(ECMessage.MessageStatus.SUCCESS);
                    result = new ECError(200, "");
                } catch (IOException e) {
                    message.setMsgStatus(ECMessage.MessageStatus.FAILED);
                    result = new ECError(e instanceof Relay.Failure ? ((Relay.Failure) e).code : -1,
                            String.valueOf(e.getMessage()));
                }
                final ECError error = result;
                if (listener != null) {
                    ECDevice.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSendMessageComplete(error, message);
                        }
                    });
                }
            }
        });
    }

    private void send(final ECMessage m, final OnSendMessageListener listener) throws IOException {
        String from = m.getForm() == null || m.getForm().isEmpty() ? ECDevice.getUserId() : m.getForm();
        if (from == null) {
            throw new Relay.Failure(-1, "not logged in");
        }
        Map<String, String> p = new HashMap<String, String>();
        p.put("from", from);
        p.put("to", m.getTo());
        p.put("msgId", m.getMsgId());
        p.put("type", m.getType().name());
        p.put("userData", m.getUserData());
        if (m.getBody() instanceof ECTextMessageBody) {
            p.put("text", ((ECTextMessageBody) m.getBody()).getMessage());
        } else if (m.getBody() instanceof ECFileMessageBody) {
            ECFileMessageBody body = (ECFileMessageBody) m.getBody();
            File file = new File(String.valueOf(body.getLocalUrl()));
            if (!file.isFile()) {
                throw new Relay.Failure(-1, "no file at " + body.getLocalUrl());
            }
            body.setRemoteUrl(Relay.upload(file));
            final int size = (int) file.length();
            // Progress is reported only once, as complete, after the whole upload has finished,
            // while the SDK reports it step by step as the upload goes on.
            if (listener != null) {
                ECDevice.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        listener.onProgress(m.getMsgId(), size, size);
                    }
                });
            }
            String name = body.getFileName() != null ? body.getFileName() : file.getName();
            String ext = body.getFileExt();
            if (ext == null && name.lastIndexOf('.') >= 0) {
                ext = name.substring(name.lastIndexOf('.') + 1);
            }
            p.put("fileUrl", body.getRemoteUrl());
            p.put("fileName", name);
            p.put("fileExt", ext);
            if (body instanceof ECVoiceMessageBody) {
                ECVoiceMessageBody voice = (ECVoiceMessageBody) body;
                if (voice.getDuration() <= 0) {
                    voice.setDuration(Math.max(0, size - AMR_HEADER.length) / FRAME_BYTES / FRAMES_PER_SECOND);
                }
                p.put("duration", String.valueOf(voice.getDuration()));
            }
        }
        m.setMsgTime(Relay.post("/im/send.do", p).optLong("time", m.getMsgTime()));
    }

    /** Starts a recording into the body's file; one that is still running is finished first. */
    public synchronized void startVoiceRecording(ECVoiceMessageBody body, OnRecordTimeoutListener listener) {
        // The listener is never called here: no amplitude and no timeout is reported, while the
        // SDK reports the microphone's amplitude during a recording and calls onRecordingTimeOut
        // when a recording runs past its limit.
        if (recording != null) {
            finishRecording();
        }
        recording = body;
        recordingSince = SystemClock.elapsedRealtime();
    }

    /** Finishes the running recording, if any, and reports completion on the main thread. */
    public void stopVoiceRecording(final OnStopVoiceRecordingListener listener) {
        synchronized (this) {
            if (recording != null) {
                finishRecording();
            }
        }
        if (listener != null) {
            ECDevice.runOnMain(new Runnable() {
                @Override
                public void run() {
                    listener.onRecordingComplete();
                }
            });
        }
    }

    private void finishRecording() {
        long ms = SystemClock.elapsedRealtime() - recordingSince;
        ECVoiceMessageBody body = recording;
        recording = null;
        body.setDuration((int) (ms / 1000));
        File file = new File(String.valueOf(body.getLocalUrl()));
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        byte[] frame = new byte[FRAME_BYTES];
        frame[0] = 0x3C; // frame type 7 (12.2 kbit/s), quality bit set; all-zero speech bits
        try (OutputStream out = new BufferedOutputStream(new FileOutputStream(file))) {
            out.write(AMR_HEADER);
            for (long i = ms * FRAMES_PER_SECOND / 1000; i > 0; i--) {
                out.write(frame);
            }
        } catch (IOException e) {
            Log.e(TAG, "cannot write " + file, e);
        }
    }
}
