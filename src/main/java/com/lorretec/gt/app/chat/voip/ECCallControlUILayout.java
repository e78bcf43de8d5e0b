package com.lorretec.gt.app.chat.voip;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lorretec.gt.R;

/**
 * 音视频封装UI 底部通话控制按钮：来电时接听、拒接，其余时挂断、静音、免提。
 * 每个按钮是一个含图标（ImageView）和文字的容器。
 */
public class ECCallControlUILayout extends LinearLayout implements View.OnClickListener {

    /**
     * 界面状态：来电、去电、对方振铃、通话中
     */
    public enum CallLayout {
        INCOMING, OUTGOING, ALERTING, INCALL
    }

    private static final int[] BUTTONS = {R.id.call_accept, R.id.call_reject, R.id.call_release,
            R.id.call_mute, R.id.call_handfree};

    private OnCallControlDelegate mOnCallControlDelegate;

    public ECCallControlUILayout(Context context) {
        this(context, null);
    }

    public ECCallControlUILayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.ec_call_control_layout, this);
        for (int id : BUTTONS) {
            findViewById(id).setOnClickListener(this);
        }
    }

    public void setOnCallControlDelegate(OnCallControlDelegate delegate) {
        mOnCallControlDelegate = delegate;
    }

    public void setCallDirect(CallLayout layout) {
        boolean incoming = layout == CallLayout.INCOMING;
        for (int id : BUTTONS) {
            boolean answerButton = id == R.id.call_accept || id == R.id.call_reject;
            findViewById(id).setVisibility(answerButton == incoming ? View.VISIBLE : View.GONE);
        }
    }

    public void setControlEnable(boolean enable) {
        for (int id : BUTTONS) {
            findViewById(id).setEnabled(enable);
        }
    }

    @Override
    public void onClick(View v) {
        if (mOnCallControlDelegate == null) {
            return;
        }
        ImageView button = (ImageView) ((ViewGroup) v).getChildAt(0);
        switch (v.getId()) {
            case R.id.call_accept:
                mOnCallControlDelegate.onViewAccept(this, button);
                break;
            case R.id.call_reject:
                mOnCallControlDelegate.onViewReject(this, button);
                break;
            case R.id.call_release:
                mOnCallControlDelegate.onViewRelease(this, button);
                break;
            case R.id.call_mute:
                mOnCallControlDelegate.onViewMute(this, button);
                break;
            case R.id.call_handfree:
                mOnCallControlDelegate.onViewLoudspeaker(this, button);
                break;
        }
    }

    /**
     * 通话控制按钮的回调
     */
    public interface OnCallControlDelegate {
        void onViewAccept(ECCallControlUILayout controlPanelView, ImageView view);

        void onViewReject(ECCallControlUILayout controlPanelView, ImageView view);

        void onViewRelease(ECCallControlUILayout controlPanelView, ImageView view);

        void onViewMute(ECCallControlUILayout controlPanelView, ImageView view);

        void onViewLoudspeaker(ECCallControlUILayout controlPanelView, ImageView view);

        void setDialerpadUI();
    }
}
