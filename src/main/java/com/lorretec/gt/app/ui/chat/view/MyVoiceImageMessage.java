/*
 * A round push-to-talk button that records a voice message while it is held. A press stops any SDK
 * recording that is running and, once that stop completes with the finger still down, asks for
 * storage and audio permissions and records into a new file in the current user's audio directory.
 * While it records, a one-second timer reports the elapsed seconds to the VoiceImageTouchCallback.
 * A release after sliding the finger more than 20 pixels up discards the recording; any other
 * release stops it, measures the file and calls sendVoice only if its duration is positive. The
 * pressed flag drives the drawing, the restart after a stop, and the hint text of the chat popup.
 */
package com.lorretec.gt.app.ui.chat.view;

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
 * Hosts call setContainer and setCallback before the first press, and after sendVoice fires they
 * read the finished file's path from getAmrPathName.
 */
public class MyVoiceImageMessage extends ImageView {
    /**
     * Size in dp of both icons. onDraw offsets each icon by half of it (15 dp) from the view
     * centre, so the 30 dp icon sits centred.
     */
    private final int BITMAPWIDTH = 30;
    private Context mContext;
    private View mContainer;
    /**
     * Absolute path of the recording file. stopAndStartVoice clears it to "" on each press and
     * onGranted sets it, so it holds a path only once permissions have been granted.
     */
    protected String mAmrPathName;
    /**
     * True from press until release. onDraw reads it to pick the pressed or idle look. The stop
     * callback in stopAndStartVoice starts a new recording only while it is still true, so a
     * release that comes before that stop completes records nothing.
     */
    private boolean isPressDown;
    /**
     * Set to true in onGranted and on release, and cleared in the SDK's stop-complete callbacks.
     * stopVoice and stopAndStartVoice only ask the SDK to stop while it is true.
     */
    private boolean isVoiceRecording;

    private Paint mPaint;
    /**
     * Whole seconds counted by the timer task, reset to 0 by cancelTimer.
     */
    private int count;
    private Timer timer;
    private TimerTask timerTask;
    private Bitmap selectBitmap;
    private Bitmap unSelectBitmap;
    /**
     * Raw screen Y at the press. The move and release handlers subtract it from the current raw Y
     * to detect a slide upward.
     */
    private float voicePressDownY;
    private VoiceImageTouchCallback mCallback;
    /**
     * Canvas filter that turns on antialiasing and bitmap filtering, so the circle edge and the
     * scaled icon are drawn smooth.
     */
    PaintFlagsDrawFilter mSetfil;

    public MyVoiceImageMessage(Context context) {
        super(context);
        init(context);
    }

    public MyVoiceImageMessage(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MyVoiceImageMessage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MyVoiceImageMessage(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        isPressDown = false;
        isVoiceRecording = false;
        mAmrPathName = "";

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(2);
        mPaint.setStyle(Paint.Style.FILL);
        // Only a starting value: onDraw sets the colour and style again on every draw.
        mPaint.setColor(getResources().getColor(R.color.gray_white));
        mSetfil = new PaintFlagsDrawFilter(0,
                Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);//让线条圆滑的重要方法

        // Both icons are decoded once and scaled to a square of BITMAPWIDTH dp, so onDraw does no
        // decoding.
        selectBitmap = Bitmap.createScaledBitmap(
                BitmapFactory.decodeResource(getResources(), R.mipmap.chat_tab_voice_selected),
                (int) ScreenUtil.dip2px(mContext, BITMAPWIDTH),
                (int) ScreenUtil.dip2px(mContext, BITMAPWIDTH),
                false);
        unSelectBitmap = Bitmap.createScaledBitmap(
                BitmapFactory.decodeResource(getResources(), R.mipmap.chat_tab_voice),
                (int) ScreenUtil.dip2px(mContext, BITMAPWIDTH),
                (int) ScreenUtil.dip2px(mContext, BITMAPWIDTH),
                false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Pressed: a filled red circle with the selected icon. Idle: a gray-white outline with the
        // plain icon. For a 120 px wide view, the circle is centred at 60 with radius 60 − 8 = 52.
        if (isPressDown) {
            canvas.setDrawFilter(mSetfil);
            mPaint.setColor(getResources().getColor(R.color.calendar_date_cell_red));
            mPaint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(getWidth() / 2, getHeight() / 2,
                    getWidth() / 2 - 8, mPaint);
            canvas.drawBitmap(selectBitmap,
                    getWidth() / 2 - ScreenUtil.dip2px(mContext, BITMAPWIDTH / 2),
                    getHeight() / 2 - ScreenUtil.dip2px(mContext, BITMAPWIDTH / 2),
                    null);
        } else {
            canvas.setDrawFilter(mSetfil);
            mPaint.setColor(getResources().getColor(R.color.gray_white));
            mPaint.setStyle(Paint.Style.STROKE);
            canvas.drawCircle(getWidth() / 2, getHeight() / 2,
                    getWidth() / 2 - 8, mPaint);
            canvas.drawBitmap(unSelectBitmap,
                    getWidth() / 2 - ScreenUtil.dip2px(mContext, BITMAPWIDTH / 2),
                    getHeight() / 2 - ScreenUtil.dip2px(mContext, BITMAPWIDTH / 2),
                    null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isPressDown = false;
                // Stops parent views from intercepting the gesture (for example to scroll), so the
                // later move and up events still reach this view.
                getParent().requestDisallowInterceptTouchEvent(true);
                if (!isPressDown) {
                    isPressDown = true;
                    LogUtil.error("down", "down");
                    // Raw rather than view-relative Y, so the slide distance is measured on the
                    // screen.
                    voicePressDownY = event.getRawY();
                    isVoiceRecording = false;
                    if (!isVoiceRecording) {
                        isVoiceRecording = true;
                        if (isVoiceRecording) {
                            // Starts from a stop: the new recording begins only inside the SDK's
                            // stop-complete callback, through startVoice.
                            stopAndStartVoice();
                        } else {
                            startVoice();
                        }
                    } else {
                        ToastUtil.show(mContext, mContext.getString(R.string.chatting_record_permission));
                    }
                    invalidate();
                    // The popup is anchored on the view passed to setContainer.
                    showHintPop();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // isVoiceRecording is forced to true below so that either stop path always asks
                // the SDK to stop, even if the grant never came.
                isPressDown = true;
                getParent().requestDisallowInterceptTouchEvent(false);
                if (isPressDown) {
                    LogUtil.e("bb", voicePressDownY + "chat move" + event.getRawY());
                    isVoiceRecording = true;
                    isPressDown = false;
                    // The host hears onVoiceStop before the stop is requested, on every release or
                    // cancel.
                    if (mCallback != null)
                        mCallback.onVoiceStop();
                    // Example: press at raw Y 800 and release at 770 gives −30, which is less than
                    // −20, so the recording is discarded. A release at 790 gives −10, so the
                    // recording is stopped and sent.
                    if (event.getRawY() - voicePressDownY < -20) {
                        LogUtil.e("stop", "stop");
                        if (isVoiceRecording) {
                            stopVoice();
                        }
                    } else {
                        if (isVoiceRecording) {
                            stopAndSendVoice();
                        }
                    }
                    invalidate();
                    cancelHintPop();
                }
                // Returning false here does not undo the stop and send, because they have already
                // been started.
                return false;
            case MotionEvent.ACTION_MOVE:
                getParent().requestDisallowInterceptTouchEvent(true);
                if (isPressDown) {
                    if (ChatPopUtil.getInstance() != null) {
                        // Uses the same 20-pixel rule as the release, so the popup shows whether
                        // letting go now will cancel or send.
                        if (event.getRawY() - voicePressDownY < -20) {
                            ChatPopUtil.getInstance().setMoveCancelReleaseHint();
                        } else {
                            ChatPopUtil.getInstance().setMoveUpReleaseHint();
                        }
                    }
                }
                return true;
        }
        return super.onTouchEvent(event);
    }


    private boolean isPermission() {
        PackageManager pm = mContext.getPackageManager();
        boolean permission = (PackageManager.PERMISSION_GRANTED ==
                pm.checkPermission("android.permission.RECORD_AUDIO", "packageName"));
        if (permission) {
            return true;
        } else {
            return false;
        }
    }

    private void startVoice() {
        // The recording starts only in onGranted. On denial no file, timer or SDK recording is
        // started.
        Acp.getInstance(mContext).request(new AcpOptions.Builder()
                        .setPermissions(
                                android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                android.Manifest.permission.RECORD_AUDIO)
                        .build(),

                new AcpListener() {

                    @Override
                    public void onGranted() {
                        // The timer starts before the SDK call, so recordTime(1) can reach the
                        // host before recording actually begins.
                        initTimer();
                        // The name is an md5 of the current time plus ".amr". It is then replaced
                        // by the absolute path in the user's audio directory, so getAmrPathName
                        // returns the full path after a grant and "" before it.
                        mAmrPathName = DemoUtils.md5(String.valueOf(System.currentTimeMillis())) + ".amr";
                        LogUtil.e("mAmrPathName", mAmrPathName + "");
                        File file = new File(ResourceFileManager.getUserAudioDir(
                                CurrentUserManager.getCurrentUser().getUid()),
                                mAmrPathName);
                        mAmrPathName = file.getAbsolutePath();
                        ECVoiceMessageBody voiceBody = new ECVoiceMessageBody(file, 0);
                        // 启动录音
                        ECDevice.getECChatManager().startVoiceRecording(voiceBody, new ECChatManager.OnRecordTimeoutListener() {
                            @Override
                            public void onRecordingTimeOut(long s) {
                                LogUtil.e("onRecordingTimeOut", s + "");
                                if (s >= 60) {
                                    LogUtil.e("onRecordingTimeOut", s + "");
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
                        // Shows the list of denied permissions to the user, using the application
                        // context.
                        ToastUtil.show(MApplication.getInstance(), "请打开" + permissions.toString() + "权限");
                    }
                });
    }

    /**
     * Cancels any earlier timer first, so only one timer ever counts and count restarts from 0.
     */
    private void initTimer() {
        cancelTimer();
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's background thread, so the host's recordTime is not called on
                // the UI thread.
                ++count;
                if (mCallback != null)
                    mCallback.recordTime(count);
            }
        };
        // With a zero delay and a 1000 ms period, the host receives 1 at once, 2 after one second
        // and 3 after two seconds.
        timer.schedule(timerTask, 0, 1000);
    }

    /**
     * Cancelling the Timer also stops its scheduled task, so the task reference needs no separate
     * reset.
     */
    private void cancelTimer() {
        count = 0;
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Stops without sending: the file stays at mAmrPathName and no callback fires. The flag is
     * cleared only when the SDK reports completion.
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
     * Clears the old path before stopping, so a press whose permission request is denied leaves
     * the path at "".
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
                    // Restarts only if the finger is still down when the SDK finishes stopping.
                    if (isPressDown) {
                        startVoice();
                    }
                }
            });
        }
    }

    /**
     * Unlike the other stops, this one does not check isVoiceRecording itself, and relies on the
     * release handler to have set it.
     */
    private void stopAndSendVoice() {
        cancelTimer();
        ECDevice.getECChatManager().stopVoiceRecording(new ECChatManager.OnStopVoiceRecordingListener() {
            @Override
            public void onRecordingComplete() {
                LogUtil.e("onRecordingComplete", "onRecordingComplete");
                LogUtil.e("send2", "send2" + ECDevice.isSupportMedia());

                // The duration is read from the finished file only after the SDK reports
                // completion, so the file is complete when it is measured.
                int dura = DemoUtils.calculateVoiceTime(getAmrPathName());
                LogUtil.e("sendvoice4", "sendvoice" + dura);
                if (dura > 0) {
                    if (mCallback != null) {
                        // The callback carries no path or duration, so the host reads
                        // getAmrPathName to find the file.
                        mCallback.sendVoice();
                    }
                } else {
                    ToastUtil.show(mContext, mContext.getString(R.string.chatfooter_too_short));
                }
                LogUtil.e("send3", "send3");
            }
        });
    }

    private boolean getPermissionIsAble() {
        PackageManager pm = mContext.getPackageManager();
        boolean permission = (PackageManager.PERMISSION_GRANTED ==
                pm.checkPermission("android.permission.RECORD_AUDIO", mContext.getPackageName()));
        if (permission) {
            LogUtil.e("有这个权限", "");
            return true;
        } else {
            LogUtil.e("木有这个权限", "");
            return false;
        }
    }

    private void showHintPop() {
        ChatPopUtil.getInstance().showVoiceRecordWindow(mContainer, mContext);
    }

    private void cancelHintPop() {
        ChatPopUtil.getInstance().dismissPop();
    }

    /**
     * recordTime is called from the timer thread, onVoiceStop on each release or cancel, and
     * sendVoice only after a recording with a positive duration.
     */
    public interface VoiceImageTouchCallback {
        public void recordTime(int time);

        public void sendVoice();

        public void onVoiceStop();
    }

    public void setContainer(View mContainer) {
        this.mContainer = mContainer;
    }

    public void setCallback(VoiceImageTouchCallback callback) {
        this.mCallback = callback;
    }

    public String getAmrPathName() {
        return mAmrPathName;
    }
}
