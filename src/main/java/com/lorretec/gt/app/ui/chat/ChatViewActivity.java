package com.lorretec.gt.app.ui.chat;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import com.lorretec.gt.R;
import com.lorretec.gt.app.chat.commonui.ChatActivityInterface;
import com.lorretec.gt.app.chat.commonui.ChatMessageFragmentInterface;
import com.lorretec.gt.app.chat.commonui.ChatUIRegistry;
import com.lorretec.gt.app.chat.commonui.TranslationMessageFragmentInterface;
import com.lorretec.gt.app.chat.entities.ChatMsg;
import com.lorretec.gt.app.chat.entities.TranslationMsg;
import com.lorretec.gt.app.chat.event.UnreadCounter;
import com.lorretec.gt.app.chat.notification.MessageNotificationManager;
import com.lorretec.gt.app.common.BaseFragmentActivity;
import com.lorretec.gt.app.db.DBManager;
import com.lorretec.gt.app.ui.chat.util.IChangeTabListener;

/**
 * 与一位对方（extra "from"）的会话界面：聊天与语音翻译两个标签页。
 * 两个fragment都加到界面上（列表通过activity查找），切换时只显示其一。
 * 显示期间登记在 ChatUIRegistry，收到的消息直接交给对应的fragment。
 */
public class ChatViewActivity extends BaseFragmentActivity implements ChatActivityInterface, View.OnClickListener {

    private String from;
    private Fragment chatFragment;
    private Fragment translateFragment;
    private TextView tabChat;
    private TextView tabTranslate;
    private boolean chatShowing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chatview);
        Intent intent = getIntent();
        from = intent.getStringExtra("from") == null ? "" : intent.getStringExtra("from");
        initActionBar(intent.getStringExtra("fromName"));
        tabChat = (TextView) findViewById(R.id.chat_tab_message);
        tabTranslate = (TextView) findViewById(R.id.chat_tab_translate);
        tabChat.setOnClickListener(this);
        tabTranslate.setOnClickListener(this);

        FragmentManager fm = getSupportFragmentManager();
        chatFragment = fm.findFragmentByTag("chat");
        translateFragment = fm.findFragmentByTag("translate");
        if (chatFragment == null) {
            Bundle args = new Bundle();
            args.putString("from", from);
            args.putString("fromAvatarId", intent.getStringExtra("fromAvatarId"));
            args.putString("fromName", intent.getStringExtra("fromName"));
            args.putString("fromSex", intent.getStringExtra("fromSex"));
            args.putString("fromId", from);
            chatFragment = createChatFragment();
            translateFragment = createTranslateFragment();
            chatFragment.setArguments(args);
            translateFragment.setArguments(args);
            fm.beginTransaction().add(R.id.chat_container, chatFragment, "chat")
                    .add(R.id.chat_container, translateFragment, "translate").commit();
        }
        showTab(!"timeout".equals(intent.getStringExtra("type")));
    }

    protected Fragment createChatFragment() {
        return new MessageFra();
    }

    protected Fragment createTranslateFragment() {
        return new TranslateFra();
    }

    private void showTab(boolean chat) {
        chatShowing = chat;
        tabChat.setSelected(chat);
        tabTranslate.setSelected(!chat);
        getSupportFragmentManager().beginTransaction()
                .show(chat ? chatFragment : translateFragment)
                .hide(chat ? translateFragment : chatFragment).commit();
    }

    @Override
    public void onClick(View v) {
        boolean chat = v.getId() == R.id.chat_tab_message;
        if (chat != chatShowing) {
            ((IChangeTabListener) (chat ? translateFragment : chatFragment)).changeTab();
            showTab(chat);
            clearUnread();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        ChatUIRegistry.register(this);
        clearUnread();
    }

    @Override
    protected void onPause() {
        super.onPause();
        ChatUIRegistry.unregister(this);
    }

    /**
     * 打开会话即已读：清除未读数和通知
     */
    private void clearUnread() {
        DBManager.getChatMsgDAO().clearUnreadCount(from);
        DBManager.getTranslationMsgDAO().clearUnreadCount(from);
        UnreadCounter.refreshConversationUnread(from);
        MessageNotificationManager.clearNotificationOfConversation(from);
    }

    @Override
    public boolean isChatFragmentShowing() {
        return chatShowing;
    }

    @Override
    public boolean isTranslationFragmentShowing() {
        return !chatShowing;
    }

    @Override
    public String getTargetUser() {
        return from;
    }

    /**
     * 另一标签页收到新消息时振动提示
     */
    @Override
    public void onNewMessage() {
        MessageNotificationManager.vibrate();
    }

    @Override
    public void onReceiveChatMessage(ChatMsg msg) {
        ((ChatMessageFragmentInterface) chatFragment).onReceiveChatMessage(msg);
    }

    @Override
    public void onReceiveTranslationMessage(TranslationMsg msg) {
        ((TranslationMessageFragmentInterface) translateFragment).onReceiveTranslationMessage(msg);
    }

    @Override
    public void onChatMessageReceiveStatusChanged(ChatMsg msg) {
        ((ChatMessageFragmentInterface) chatFragment).onChatMessageReceiveStatusChanged(msg);
    }

    @Override
    public void onTranslationMessageReceiveStatusChanged(TranslationMsg msg) {
        ((TranslationMessageFragmentInterface) translateFragment).onTranslationMessageReceiveStatusChanged(msg);
    }

    @Override
    public void onTranslationTimeout(String messageId) {
        ((TranslationMessageFragmentInterface) translateFragment).onTranslationTimeout(messageId);
    }
}
