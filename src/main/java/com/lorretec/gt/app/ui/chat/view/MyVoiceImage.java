/*
 * Implements a press-and-hold voice recording button for chat. It draws a circle with a
 * microphone-style icon, red and filled while pressed and grey and outlined otherwise. Touching
 * down stops any recording in progress and starts a new one once permissions are granted, writing
 * an AMR file into the current user's audio directory. Releasing either discards the recording (if
 * the finger moved more than 20 px up) or stops it and hands it to the callback when its measured
 * duration is positive. The fields isPressDown, isVoiceRecording, mAmrPathName and the timer's
 * count are shared between the touch handler and the recording SDK's asynchronous listeners.
 */
package com.lorretec.gt.app.ui.chat.view;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.lorretec.gt.R;
import com.lorretec.gt.app.application.MApplication;
import com.lorretec.gt.app.common.files.ResourceFileManager;
import com.lorretec.gt.app.common.utils.LogUtil;
import com.lorretec.gt.app.common.utils.ToastUtil;
import com.lorretec.gt.app.ui.common.ScreenUtil;
import com.lorretec.gt.app.ui.util.DemoUtils;
import com.lorretec.gt.app.ui.util.permission.Acp;
import com.lorretec.gt.app.ui.util.permission.AcpListener;
import com.lorretec.gt.app.ui.util.permission.AcpOptions;
import com.lorretec.gt.app.ui.widget.ChatPopUtil;
import com.lorretec.gt.app.user.CurrentUserManager;
import com.yuntongxun.ecsdk.ECChatManager;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.im.ECVoiceMessageBody;

import java.io.File;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 长按录音的Image
 */

public class MyVoiceImage extends ImageView {
    /**
     * Drives onDraw's pressed look, and is checked in stopAndStartVoice's completion listener to
     * decide whether to start recording.
     */
    private boolean isPressDown;
    /**
     * Set true as recording begins and cleared in the stop listeners; stopVoice and
     * stopAndStartVoice do nothing to the SDK while it is false.
     */
    private boolean isVoiceRecording;
    private Context mContext;
    private Paint mPaint;
    private Bitmap selectBitmap;
    private Bitmap unSelectBitmap;
    /**
     * Icon edge length in dp, converted to pixels with ScreenUtil.dip2px wherever it is used.
     */
    private final int BITMAPWIDTH = 20;
    PaintFlagsDrawFilter mSetfil;
    /**
     * Empty until permission is granted, then the absolute path of the AMR file; it is reset to
     * empty at every new press.
     */
    protected String mAmrPathName;
    /**
     * Raw screen Y of the press. Screen Y grows downward, so moving the finger up makes rawY minus
     * this value negative.
     */
    private float voicePressDownY;
    private View mContainer;
    private VoiceImageTouchCallback mCallback;
    /**
     * Ticks once per second while recording and reports the elapsed count through the callback.
     */
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Seconds counted since the current recording started; cancelTimer resets it to 0.
     */
    private int count;

    public MyVoiceImage(Context context) {
        super(context);
        init(context);
    }

    public MyVoiceImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MyVoiceImage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MyVoiceImage(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Decodes both icons once and scales them to a BITMAPWIDTH dp square without filtering, so
     * onDraw allocates no bitmaps.
     */
    private void init(Context context) {
        this.mContext = context;
        isPressDown = false;
        isVoiceRecording = false;
        mAmrPathName = "";
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(2);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(getResources().getColor(R.color.gray_white));
        // Clears no paint flags (0) and adds anti-aliasing and bitmap filtering to everything
        // drawn on the canvas.
        mSetfil = new PaintFlagsDrawFilter(0,
                Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        selectBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.chat_tab_voice_selected),
                (int) ScreenUtil.dip2px(mContext, BITMAPWIDTH), (int) ScreenUtil.dip2px(mContext, BITMAPWIDTH), false);
        unSelectBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.chat_tab_voice),
                (int) ScreenUtil.dip2px(mContext, BITMAPWIDTH), (int) ScreenUtil.dip2px(mContext, BITMAPWIDTH), false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isPressDown) {
            canvas.setDrawFilter(mSetfil);
            mPaint.setColor(getResources().getColor(R.color.calendar_date_cell_red));
            mPaint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(getWidth() / 2, getHeight() / 2, getWidth() / 2 - 8, mPaint);
            canvas.drawBitmap(selectBitmap, getWidth() / 2 - (ScreenUtil.dip2px(mContext, BITMAPWIDTH / 2)), getHeight() / 2 - ScreenUtil.dip2px(mContext, BITMAPWIDTH / 2), null);
        } else {
            canvas.setDrawFilter(mSetfil);
            mPaint.setColor(getResources().getColor(R.color.gray_white));
            mPaint.setStyle(Paint.Style.STROKE);
            canvas.drawCircle(getWidth() / 2, getHeight() / 2, getWidth() / 2 - 8, mPaint);
            canvas.drawBitmap(unSelectBitmap, getWidth() / 2 - (ScreenUtil.dip2px(mContext, BITMAPWIDTH / 2)), getHeight() / 2 - ScreenUtil.dip2px(mContext, BITMAPWIDTH / 2), null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean isRespond = false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Release or cancel always ends the gesture here: it notifies onVoiceStop, then
                // picks discard or send by the vertical distance travelled.
                isPressDown = true;
                // Gives interception back to the parent once the finger is lifted.
                getParent().requestDisallowInterceptTouchEvent(false);
                if (isPressDown) {
                    LogUtil.e("bb", voicePressDownY + "chat move" + event.getRawY());

                    isVoiceRecording = true;
                    isPressDown = false;
                    if (mCallback != null) {
                        mCallback.onVoiceStop();
                    }
                    // Example: pressed at rawY 800 and released at 770 gives -30, below -20, so
                    // stopVoice discards. Released at 790 gives -10, so stopAndSendVoice runs.
                    if (event.getRawY() - voicePressDownY < -20) {
                        LogUtil.e("stop", "stop");
                        if (isVoiceRecording)
                            stopVoice();
                    } else {
                        if (isVoiceRecording)
                            stopAndSendVoice();
                    }
                    invalidate();
                    cancelHintPop();
                }
                break;
            case MotionEvent.ACTION_DOWN:
                isPressDown = false;
                // Stops a scrolling parent from taking over the gesture while the button is held.
                getParent().requestDisallowInterceptTouchEvent(true);
                if (!isPressDown) {
                    isPressDown = true;
                    LogUtil.error("down", "down");
                    voicePressDownY = event.getRawY();
                    isVoiceRecording = false;
                    if (!isVoiceRecording) {
                        isVoiceRecording = true;
                        if (isVoiceRecording) {
                            // Starting goes through stopAndStartVoice, so any earlier session is
                            // stopped first and the new one begins from its completion listener.
                            stopAndStartVoice();
                        } else {
                            startVoice();
                        }
                    } else {
                        ToastUtil.show(mContext, mContext.getString(R.string.chatting_record_permission));
                    }
                    invalidate();
                    showHintPop();
                }
                // Returning true for ACTION_DOWN is what makes this view receive the following
                // MOVE and UP events.
                isRespond = true;
                break;
            case MotionEvent.ACTION_MOVE:
                getParent().requestDisallowInterceptTouchEvent(true);
                // While held, moving only changes the hint text, using the same -20 px threshold
                // that the release uses.
                if (isPressDown && ChatPopUtil.getInstance() != null) {
                    if (event.getRawY() - voicePressDownY < -20) {
                        ChatPopUtil.getInstance().setMoveCancelReleaseHint();
                    } else {
                        ChatPopUtil.getInstance().setMoveUpReleaseHint();
                    }
                }
                isRespond = true;
                break;
            default:
                // Any other action is left to ImageView's default handling.
                isRespond = super.onTouchEvent(event);
                break;
        }
        return isRespond;
    }

    /**
     * Resets the timer and path, then asks the SDK to stop. Recording restarts only in the
     * completion listener and only if the finger is still down, so a press released before
     * stopping completes starts nothing. If isVoiceRecording is false, no SDK call is made at all.
     */
    public void stopAndStartVoice() {
        cancelTimer();
        mAmrPathName = "";
        System.out.println("ECChatManager : " + ECDevice.getECChatManager());
        if (isVoiceRecording) {
            ECDevice.getECChatManager().stopVoiceRecording(new ECChatManager.OnStopVoiceRecordingListener() {
                @Override
                public void onRecordingComplete() {
                    LogUtil.e("onRecordingComplete", "onRecordingComplete");
                    isVoiceRecording = false;
                    if (isPressDown) {
                        startVoice();
                    }
                }
            });
        }

    }

    @TargetApi(23)
    private void startVoice() {
        Acp.getInstance(mContext).request(new AcpOptions.Builder()
                        .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO)
                        .build(),
                new AcpListener() {
                    @Override
                    public void onGranted() {
                        initTimer();
                        mAmrPathName = DemoUtils.md5(String.valueOf(System.currentTimeMillis())) + ".amr";
                        LogUtil.e("mAmrPathName", mAmrPathName + "");
                        File file = new File(ResourceFileManager.getUserAudioDir(CurrentUserManager.getCurrentUser().getUid()), mAmrPathName);
                        mAmrPathName = file.getAbsolutePath();

                        ECVoiceMessageBody mVoiceBody = new ECVoiceMessageBody(file, 0);
                        ECDevice.getECChatManager().startVoiceRecording(mVoiceBody, new ECChatManager.OnRecordTimeoutListener() {
                            @Override
                            public void onRecordingTimeOut(long time) {
                                LogUtil.e("onRecordingTimeOut", time + "");
                                // The timeout listener only logs; it never stops or sends the
                                // recording.
                                if (time >= 30) {
                                    LogUtil.e("onRecordingTimeOut", time + "");
                                }
                            }

                            @Override
                            public void onRecordingAmplitude(double v) {

                            }
                        });
                        isVoiceRecording = true;
                    }

                    @Override
                    public void onDenied(List<String> permissions) {
                        // A denial only shows a toast listing the denied permissions; no recording
                        // or timer is started.
                        ToastUtil.show(MApplication.getInstance(), "请打开" + permissions.toString() + "权限");
                    }
                });
        // Counting starts in onGranted, so nothing is counted while the grant is pending or after
        // a denial.
    }

    /**
     * Cancels any earlier timer first so two never tick at once. Scheduling with delay 0 and
     * period 1000 ms fires immediately, so recordTime(1) is reported at once and recordTime(2) a
     * second later. java.util.Timer runs the task on its own background thread, not the UI thread.
     */
    private void initTimer() {
        cancelTimer();
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                count++;
                if (mCallback != null)
                    mCallback.recordTime(count);
            }
        };
        timer.schedule(timerTask, 0, 1000);
    }

    private void cancelTimer() {
        // Zeroing count here means each new recording's ticks restart from 1.
        count = 0;
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Discards the recording: it stops the SDK recorder without notifying sendVoice, and
     * mAmrPathName keeps whatever path was set.
     */
    public void stopVoice() {
        cancelTimer();
        System.out.println("ECChatManager : " + ECDevice.getECChatManager());
        if (isVoiceRecording) {
            ECDevice.getECChatManager().stopVoiceRecording(new ECChatManager.OnStopVoiceRecordingListener() {
                @Override
                public void onRecordingComplete() {
                    LogUtil.e("onRecordingComplete", "onRecordingComplete");
                    isVoiceRecording = false;
                }
            });
        }

    }

    /**
     * Stops recording, and only after the SDK reports completion measures the file at
     * getAmrPathName. A positive duration calls sendVoice; zero shows the too-short toast. Unlike
     * stopVoice, it calls the SDK without checking isVoiceRecording.
     */
    private void stopAndSendVoice() {
        cancelTimer();
        ECDevice.getECChatManager().stopVoiceRecording(new ECChatManager.OnStopVoiceRecordingListener() {
            @Override
            public void onRecordingComplete() {
                LogUtil.e("onRecordingComplete", "onRecordingComplete");
                LogUtil.e("send2", "send2" + ECDevice.isSupportMedia());
                int voiceTime = DemoUtils.calculateVoiceTime(getAmrPathName());
                LogUtil.e("sendvoice4", "sendvoice" + voiceTime);
                if (voiceTime > 0) {
                    if (mCallback != null)
                        mCallback.sendVoice();
                } else {
                    ToastUtil.show(mContext, mContext.getString(R.string.chatfooter_too_short));
                }
                LogUtil.e("send3", "send3");
            }
        });
    }

    /**
     * Asks the PackageManager whether this app's package holds RECORD_AUDIO, returning true only
     * when the result is PERMISSION_GRANTED.
     */
    private boolean getPermissionIsAble() {
        boolean isHave = true;
        PackageManager packageManager = mContext.getPackageManager();
        boolean granted = packageManager.checkPermission(Manifest.permission.RECORD_AUDIO, mContext.getPackageName()) == PackageManager.PERMISSION_GRANTED;
        if (granted) {
            LogUtil.e("有这个权限", "");
        } else {
            LogUtil.e("木有这个权限", "");
            isHave = false;
        }
        return isHave;

    }

    /**
     * 显示弹框
     */
    private void showHintPop() {
        // Shows the recording hint window, passing mContainer, so setContainer should be called
        // before the first touch.
        ChatPopUtil.getInstance().showVoiceRecordWindow(mContainer, mContext);
    }

    /**
     * 取消弹框
     */
    private void cancelHintPop() {
        ChatPopUtil.getInstance().dismissPop();
    }

    public void setContainer(View contaier) {
        this.mContainer = contaier;
    }

    public void setCallback(VoiceImageTouchCallback callback) {
        this.mCallback = callback;
    }

    /**
     * Returns an empty string before any grant and the absolute AMR path afterwards.
     */
    public String getAmrPathName() {
        return mAmrPathName;
    }

    /**
     * onVoiceStop fires on every release or cancel, before stopping. sendVoice fires only after a
     * completed recording whose measured duration is positive. recordTime receives the running
     * seconds count from the timer thread.
     */
    public interface VoiceImageTouchCallback {
        void onVoiceStop();

        void sendVoice();

        void recordTime(int time);
    }
}
