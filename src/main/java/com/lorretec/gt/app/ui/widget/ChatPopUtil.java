package com.lorretec.gt.app.ui.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorretec.gt.R;
import com.lorretec.gt.app.common.utils.LogUtil;

/**
 * Holds one voice-recording hint popup and its blinking animator, both reused for every show.
 * They are built on the application context, and dismissPop drops the screen's context, so no
 * closed screen stays held.
 */
public class ChatPopUtil {
    private static ChatPopUtil chatPopUtil;
    private PopupWindow popupWindow;
    ImageView pop_chat_voice_img;
    ImageView pop_chat_voice_img_cancel;
    TextView pop_chat_voice_txt;
    private Context mContext;

    private ObjectAnimator animator;

    /**
     * The popup and views are built only on the first call, inflated with the application context.
     * Later calls only replace mContext and show the popup again. The -1, -1 sizes are
     * MATCH_PARENT in both directions, and the popup is not focusable.
     */
    public final void showVoiceRecordWindow(View v, Context context) {
        mContext = context;
        if (this.popupWindow == null) {
            popupWindow =new PopupWindow(
                    View.inflate(mContext.getApplicationContext(),
                            R.layout.voice_rcd_hint_window, null), -1, -1, false);

            pop_chat_voice_img = (ImageView) popupWindow.getContentView().findViewById(R.id.pop_chat_voice_img);
            pop_chat_voice_img_cancel = (ImageView) popupWindow.getContentView().findViewById(R.id.pop_chat_voice_img_cancel);
            pop_chat_voice_txt = (TextView) popupWindow.getContentView().findViewById(R.id.pop_chat_voice_txt);
            // Alpha goes 1 → 0 → 1 and restarts forever, so the mic image blinks. It starts here,
            // before the popup is first shown.
            animator = ObjectAnimator.ofFloat(pop_chat_voice_img, "alpha", 1.0f, 0.0f, 1.0f);
            animator.setRepeatCount(ObjectAnimator.INFINITE);
            animator.setRepeatMode(ValueAnimator.RESTART); //设置动画重复模式：循环
            animator.start();
        }
        popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
    }

    public void dismissPop() {
        if (this.popupWindow != null) {
            this.popupWindow.dismiss();
        }
        mContext = null;
    }

    /**
     * Needs showVoiceRecordWindow to have run since the last dismissPop. Otherwise mContext, and
     * before the first show the views and animator, are null.
     */
    public void setMoveUpReleaseHint() {
        LogUtil.e("setMoveUpReleaseHint", mContext.getResources().getString(R.string.chatfooter_cancel_rcd));
        this.pop_chat_voice_txt.setText(mContext.getResources().getString(R.string.chatfooter_cancel_rcd));
        this.pop_chat_voice_txt.setTextColor(mContext.getResources().getColor(R.color.white));
        this.pop_chat_voice_img.setVisibility(View.VISIBLE);
        // Restart only if setMoveCancelReleaseHint stopped it. Calling start() while it is running
        // would jump the blink back to its beginning.
        if(!animator.isRunning()){
            animator.start();
        }
        this.pop_chat_voice_img_cancel.setVisibility(View.GONE);
        LogUtil.e("setMoveUpReleaseHint1", mContext.getResources().getString(R.string.chatfooter_cancel_rcd));
    }

    public void setMoveCancelReleaseHint() {
        LogUtil.e("setMoveCancelReleaseHint", mContext.getResources().getString(R.string.chatfooter_cancel_rcd_release));
        this.pop_chat_voice_txt.setText(mContext.getResources().getString(R.string.chatfooter_cancel_rcd_release));
        this.pop_chat_voice_txt.setTextColor(mContext.getResources().getColor(R.color.chat_red));
        animator.cancel();
        this.pop_chat_voice_img.setVisibility(View.GONE);
        this.pop_chat_voice_img_cancel.setVisibility(View.VISIBLE);
        LogUtil.e("setMoveCancelReleaseHint1", mContext.getResources().getString(R.string.chatfooter_cancel_rcd_release));
    }

    /**
     * Lazily creates one shared instance on the first call.
     */
    public static ChatPopUtil getInstance() {
        if (chatPopUtil == null) {
            chatPopUtil = new ChatPopUtil();
        }
        return chatPopUtil;
    }
    public ChatPopUtil() {

    }

}
