/*
 * A RelativeLayout for the chat input bar that inflates the chat_footer layout into itself. It
 * declares eleven view fields, each tied by @Bind to an id in that layout, and
 * ChatFooter$$ViewBinder assigns or clears them directly. All constructors except the one-argument
 * one call initChat.
 */
package com.lorretec.gt.app.ui.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.lorretec.gt.R;
import com.lorretec.gt.app.ui.chat.view.MyVoiceImage;

public class ChatFooter extends RelativeLayout {

    /**
     * Fields are package-private so ChatFooter$$ViewBinder, in the same package, can assign and
     * null them.
     */
    @Bind(R.id.message_cl_voice)
    ImageView messageClVoice;
    @Bind(R.id.message_cl_camera)
    ImageView messageClCamera;
    @Bind(R.id.message_cl_gallery)
    ImageView messageClGallery;
    @Bind(R.id.message_action_controller)
    RelativeLayout messageActionController;
    @Bind(R.id.message_bottom_send_input)
    EditText messageBottomSendInput;
    @Bind(R.id.message_bottom_send_action)
    TextView messageBottomSendAction;
    @Bind(R.id.message_bottom_send_rl)
    RelativeLayout messageBottomSendRl;
    @Bind(R.id.message_bottom_voice)
    MyVoiceImage messageBottomVoice;
    @Bind(R.id.message_bottom_voice_rl)
    RelativeLayout messageBottomVoiceRl;
    @Bind(R.id.message_bottom_cl)
    RelativeLayout messageBottomCl;
    @Bind(R.id.message_voice_time_hint)
    TextView messageVoiceTimeHint;

    public ChatFooter(Context context) {
        super(context);
    }

    public ChatFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        initChat(context);
    }

    /**
     * Only the two-, three- and four-argument constructors inflate chat_footer. The
     * one-argument one leaves this view without children.
     */
    public ChatFooter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initChat(context);
    }

    /**
     * The four-argument RelativeLayout constructor exists only from API 21 (LOLLIPOP), so this
     * constructor must not be called on older devices.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ChatFooter(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initChat(context);
    }

    private void initChat(Context context) {
        // With this as the root, the inflated layout's views are attached as children of this
        // footer rather than returned detached.
        inflate(context, R.layout.chat_footer, this);
    }

}
