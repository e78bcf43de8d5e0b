/*
 * Central header of a voice or video call screen: it inflates ec_call_head_layout and shows the
 * other party's name, avatar, sex icon and a status line, and can run a countdown. Callers push
 * state in through setters, and mCalling together with mShowCallTips decides whether the status
 * line stays visible. showRemainLin starts a per-second countdown whose finish calls the control
 * delegate's onViewReject, so the delegate must be set before the time runs out.
 * controllerDiaNumUI hides or restores the avatar for a dial pad.
 */
package com.lorretec.gt.app.chat.voip;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorretec.gt.R;
import com.lorretec.gt.app.common.network.UrlConstants;
import com.lorretec.gt.app.common.utils.ImageLoadUtil;
import com.lorretec.gt.app.user.CurrentUserManager;
import com.lorretec.gt.app.user.UserModel;

/**
 * 音视频封装UI 中间头像显示
 */
public class ECCallHeadUILayout extends LinearLayout {
    private TextView mCallName;
    private TextView mCallMsg;
    private TextView chat_remain_title_tv;
    private TextView remain_sec_tv;
    private LinearLayout chat_remain_sec_linea;
    /**
     * Receives onViewReject when the countdown started by showRemainLin finishes.
     */
    private ECCallControlUILayout.OnCallControlDelegate mOnCallControlDelegate;
    private ImageView mPhotoView;
    private ImageView chat_voice_sex_im;
    /**
     * Read by setCallTextMsg so the status line stays visible during a call even when the text is
     * empty.
     */
    private boolean mCalling = false;
    //是否需要显示通话状态
    private boolean mShowCallTips = false;
    /**
     * Public so the owner can cancel it; each showRemainLin call replaces it with a new timer.
     */
    public CountDownTimer timer;
    /**
     * Starts false, so the first controllerDiaNumUI call hides the avatar.
     */
    private boolean isShowDial = false; //是否显示拨号盘
    private OnSendDTMFDelegate sendDTMFDelegate;

    public ECCallHeadUILayout(Context context) {
        this(context, null);
    }

    public ECCallHeadUILayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ECCallHeadUILayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        // Inflating into this layout makes the child views findable by the findViewById calls
        // below.
        View.inflate(getContext(), R.layout.ec_call_head_layout, this);
        mCallName = (TextView) findViewById(R.id.layout_call_name);
        chat_remain_sec_linea = (LinearLayout) findViewById(R.id.chat_remain_sec_linea);
        chat_remain_title_tv = (TextView)findViewById(R.id.chat_remain_title_tv);
        remain_sec_tv = (TextView)findViewById(R.id.remain_sec_tv);
        mCallMsg = (TextView) findViewById(R.id.layout_call_msg);
        mPhotoView = (ImageView) findViewById(R.id.layout_call_photo);
        chat_voice_sex_im = (ImageView)findViewById(R.id.chat_voice_sex_im);
        // INVISIBLE rather than GONE keeps the countdown row's space, so the layout does not shift
        // when showRemainLin reveals it.
        chat_remain_sec_linea.setVisibility(View.INVISIBLE);
        remain_sec_tv.setVisibility(View.INVISIBLE);
        setupKeypad();
    }

    public void setOnCallControlDelegate(ECCallControlUILayout.OnCallControlDelegate onCallControlDelegate) {
        this.mOnCallControlDelegate = onCallControlDelegate;
    }

    /**
     * 设置是否处于呼叫状态
     * @param calling 是否呼叫中
     */
    public void setCalling(boolean calling) {
        this.mCalling = calling;
        // The line is hidden only when calling and tips are off; calling=true with
        // mShowCallTips=false gives GONE. mShowCallTips is read here, so set it before this call.
        mCallMsg.setVisibility(calling && !mShowCallTips ? View.GONE : View.VISIBLE);
    }

    /**
     * 是否显示通话状态
     * @param isShowing 是否显示
     */
    public void setCallTipsShowing(boolean isShowing) {
        // Only stores the flag; visibility changes on the next setCalling.
        mShowCallTips = isShowing;
    }

    public void showRemainLin(int down){
        chat_remain_sec_linea.setVisibility(View.VISIBLE);
        remain_sec_tv.setVisibility(View.VISIBLE);
        // Cancelling the earlier timer keeps two countdowns from ticking together and both firing
        // onFinish.
        if (timer != null) {
            timer.cancel();
        }
        // down is in seconds; down=30 gives a 30000 ms timer ticking every 1000 ms.
        timer = new CountDownTimer(down*1000, 1000) {
            @Override
            public void onTick(long l) {
                // Integer division floors the remainder, so 29950 ms shows "29s".
                remain_sec_tv.setText(l/1000 +"s");
            }
            @Override
            public void onFinish() {
                mOnCallControlDelegate.onViewReject(null,null);
            }
        };
        timer.start();
    }

    /**
     * 设置呼叫名称
     *
     * @param name 设置呼叫方名称
     */
    public void setCallName(CharSequence name,String sex) {
        if (mCallName != null) {
            mCallName.setText(name);
        }
        // The sex icon changes only for ROLE_USER and a non-empty sex; any value other than "male"
        // shows the female icon.
        if (!TextUtils.isEmpty(sex) && CurrentUserManager.getCurrentUserRole() == UserModel.ROLE_USER){
            if (sex.equals("male")){
                chat_voice_sex_im.setImageResource(R.mipmap.man_small);
            }else{
                chat_voice_sex_im.setImageResource(R.mipmap.woman_small);
            }
        }
    }

    public void setCallNumber(CharSequence number) {
    }
    public void setmPhotoView(String headStr) {
        // A null or empty path shows the default head; otherwise the thumbnail URL is loaded.
        if (TextUtils.isEmpty(headStr)) {
            mPhotoView.setImageResource(R.mipmap.default_head);
        } else {
            ImageLoadUtil.displayImage(UrlConstants.getImageThumbUrl(headStr),mPhotoView);
        }
    }

    /**
     * 通话状态
     * @param msg 状态文字，为null或""且不在呼叫中时隐藏
     */
    public void setCallTextMsg(String msg) {
        if(mCallMsg != null) {
            // While calling, even an empty message keeps the line visible with that empty text.
            if((msg != null && msg.length() > 0) || mCalling) {
                mCallMsg.setText(msg);
                mCallMsg.setVisibility(View.VISIBLE);
            }else {
                mCallMsg.setVisibility(View.GONE);
            }
        }
    }
    /**
     * 设置显示通话状态提示文字
     * @param resid 文字资源ID
     */
    public void setCallTextMsg(int resid) {
        setCallTextMsg(getResources().getString(resid));
    }

    //切换拨号盘状态，拨号盘显示时隐藏头像
    public void controllerDiaNumUI(){
        // Each call flips the state, so two calls in a row restore the avatar.
        if(!isShowDial){
            mPhotoView.setVisibility(View.GONE);
            isShowDial = true;
        }else {
            mPhotoView.setVisibility(View.VISIBLE);
            isShowDial = false;
        }
    }

    private void setupKeypad() {
    }
    /**
     * 按键处理，当前不发送DTMF
     * @param keyCode 按键的KeyCode
     */
    void keyPressed(int keyCode) {
        KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, keyCode);
        if (sendDTMFDelegate != null) {
        }
    }
    public OnSendDTMFDelegate getSendDTMFDelegate() {
        return sendDTMFDelegate;
    }

    /**
     * 【可选】可以设置当用户敲击了数字键后的回调接口
     * @param sendDTMFDelegate 回调接口
     */
    public void setSendDTMFDelegate(OnSendDTMFDelegate sendDTMFDelegate) {
        this.sendDTMFDelegate = sendDTMFDelegate;
    }


    /**
     * 当用户敲击按键后触发的回调接口
     */
    public static interface OnSendDTMFDelegate {
        void sendDTMF(char key);
    }

}
