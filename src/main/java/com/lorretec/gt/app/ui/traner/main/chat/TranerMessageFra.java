/*
 * Shows the chat history with the user given by the "from" argument and sends text, image and
 * voice messages to that user. Messages live in _messageListModels, oldest first, and that list
 * backs the MessageAdapter. getChatMsg pages older rows in from DBManager on first load and on
 * each pull-down, and getNewChatMsg appends rows stored since the newest one on every resume.
 * Sender and receive callbacks add or update rows through Runnables posted to messageHandler, and
 * each change is followed by setShowTimeParams and notifyDataSetChanged. The handler, the profile
 * provider and the photo helper that the click, touch and send callbacks use are all created in
 * onActivityCreated.
 */
package com.lorretec.gt.app.ui.traner.main.chat;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lorretec.gt.R;
import com.lorretec.gt.app.application.MApplication;
import com.lorretec.gt.app.chat.MessageConst;
import com.lorretec.gt.app.chat.commonui.ChatMessageFragmentInterface;
import com.lorretec.gt.app.chat.entities.ChatMsg;
import com.lorretec.gt.app.chat.sender.chat.ChatAudioMessageSendListener;
import com.lorretec.gt.app.chat.sender.chat.ChatImageMessageSendListener;
import com.lorretec.gt.app.chat.sender.chat.ChatMessageSender;
import com.lorretec.gt.app.chat.sender.chat.ChatTextMessageSendListener;
import com.lorretec.gt.app.chat.sender.chat.IChatToProfile;
import com.lorretec.gt.app.chat.sender.chat.model.ChatToProfile;
import com.lorretec.gt.app.common.BaseRefreshChatFragment;
import com.lorretec.gt.app.common.network.UrlConstants;
import com.lorretec.gt.app.common.utils.ImageLoadUtil;
import com.lorretec.gt.app.common.utils.KeyboardUtil;
import com.lorretec.gt.app.common.utils.LogUtil;
import com.lorretec.gt.app.common.utils.ToastUtil;
import com.lorretec.gt.app.common.utils.Tools;
import com.lorretec.gt.app.db.DBManager;
import com.lorretec.gt.app.ui.chat.MessageAdapter;
import com.lorretec.gt.app.ui.chat.util.IChangeTabListener;
import com.lorretec.gt.app.ui.chat.view.MyVoiceImageMessage;
import com.lorretec.gt.app.ui.common.upload.PhotoSelectHelperFra;
import com.lorretec.gt.app.ui.util.DemoUtils;
import com.lorretec.gt.app.ui.util.MediaPlayTools;
import com.lorretec.gt.app.ui.util.StrUtil;
import com.lorretec.gt.app.ui.util.permission.Acp;
import com.lorretec.gt.app.ui.util.permission.AcpListener;
import com.lorretec.gt.app.ui.util.permission.AcpOptions;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * onReceiveChatMessage and onChatMessageReceiveStatusChanged feed incoming traffic into the list;
 * changeTab stops voice playback.
 */
public class TranerMessageFra extends BaseRefreshChatFragment implements View.OnClickListener,ChatMessageFragmentInterface,IRePullChatMessage, IChangeTabListener {


    /**
     * view组件绑定
     */
    @Bind(R.id.message_mTranerImg)
    CircleImageView messageMTranerImg;
    @Bind(R.id.message_mTranerName)
    TextView messageMTranerName;

    @Bind(R.id.message_voice_time_hint)
    TextView messageVoiceTimeHint;
    /**
     * Record button; its callback updates messageVoiceTimeHint while recording and sends the
     * recorded file when recording ends.
     */
    @Bind(R.id.message_bottom_voice)
    MyVoiceImageMessage messageBottomVoice;
    /**
     * Tool panel that the voice icon toggles; showCurrentKeyBoard hides it whenever the keyboard
     * is shown.
     */
    @Bind(R.id.message_bottom_cl)
    RelativeLayout messageBottomCl;
    @Bind(R.id.message_cl_voice)
    ImageView messageClVoice;

    @Bind(R.id.message_cl_camera)
    ImageView messageClCamera;

    @Bind(R.id.message_cl_gallery)
    ImageView messageClGallery;

    @Bind(R.id.message_bottom_send_input)
    EditText messageBottomSendInput;
    @Bind(R.id.message_bottom_send_action)
    TextView messageBottomSendAction;
    @Bind(R.id.message_container)
    RelativeLayout messageContainer;


    /**
     * 全局变量
     */
    private final String TAG = TranerMessageFra.class.getSimpleName();
    /**
     * Kept oldest first: index 0 is the anchor for paging older rows and the last index is the
     * anchor for fetching newer ones. This is the list object handed to the adapter in
     * initAdapter.
     */
    private List<ChatMsg> _messageListModels;
    private int editClickNum;
    /**
     * Raw screen Y of the last ACTION_DOWN on the list, compared on release to detect a vertical
     * swipe of at least 100 px.
     */
    private float listPressDownActionY;

    /**
     * Created with the no-argument constructor in initHandler, so posted Runnables run on the
     * looper of the thread that ran onActivityCreated.
     */
    private Handler messageHandler;//主要用户更新UI

    /**
     * User value from the arguments; it keys both DB queries and is the recipient of every send.
     */
    private String from;
    private String fromAvatarId;
    private String fromName;
    private String fromSex;

    private PhotoSelectHelperFra mSelectHelper;
    private PhotoSelectHelperFra.SelectCallback mSelectCallback;
    /**
     * Passed to PhotoSelectHelperFra in initPicSelectHelper, so it is set before initParams runs.
     */
    private Fragment thisFragment;

    /**
     * Builds a new ChatToProfile from the current four from* fields on each call and is passed
     * along with every send.
     */
    private IChatToProfile iChatToProfile;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent; the generated binder fills the @Bind fields here, and
        // onDestroyView releases them.
        View messageLayout = inflater.inflate(R.layout.fra_tranermessage, null);
        ButterKnife.bind(this, messageLayout);
        return messageLayout;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // mContext and thisFragment are set first because initParams calls initPicSelectHelper,
        // which hands both to the photo helper.
        mContext = getActivity();
        thisFragment = this;

        // initParams sets the from* fields that bindUI, getChatMsg and iChatToProfile read;
        // getChatMsg runs last so the first page loads into an already configured list.
        initHandler();
        initParams();
        initRefreshList();

        bindUI();
        listenerUI();
        getChatMsg();

    }

    private void initHandler() {
        // Empty subclass: it handles no messages itself and only runs the posted Runnables.
        messageHandler = new Handler() {
        };
    }


    private void initParams() {

        // Defaults keep all four fields non-null even when there are no arguments or a key is
        // missing.
        from = "";
        fromAvatarId = "";
        fromName = "";
        fromSex = "";
        Bundle extras = getArguments();
        if (extras != null) {
            from = extras.getString("from", "");
            fromAvatarId = extras.getString("fromAvatarId", "");
            fromName = extras.getString("fromName", "");
            fromSex = extras.getString("fromSex", "");

        }
        LogUtil.e("from", "" + from);
        iChatToProfile = new IChatToProfile() {
            @Override
            public ChatToProfile getUserProfile() {
                ChatToProfile chatToProfile = new ChatToProfile();
                chatToProfile.setAvatarId(fromAvatarId);
                chatToProfile.setName(fromName);
                chatToProfile.setSex(fromSex);
                chatToProfile.setUser(from);
                return chatToProfile;
            }
        };
        initPicSelectHelper();
    }

    private void bindUI() {
        // The avatar is loaded only for a non-empty id; otherwise the image keeps whatever the
        // layout gives it.
        if (!StrUtil.isEmpty(fromAvatarId)) {
            ImageLoadUtil.displayRoundCornerImage(UrlConstants.getImageThumbUrl(fromAvatarId), messageMTranerImg);
        }
        messageMTranerName.setText(fromName);
        // TRANSCRIPT_MODE_NORMAL scrolls to the bottom on a data change only when the last row is
        // already visible, so addMsgViewReceive, which sets no selection, follows new rows only
        // for a user who is at the bottom.
        mPullRefreshView.getRefreshableView().setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
        mPullRefreshView.getRefreshableView().setItemsCanFocus(false);
        mPullRefreshView.getRefreshableView().setKeepScreenOn(false);
        mPullRefreshView.getRefreshableView().setStackFromBottom(false);
        mPullRefreshView.getRefreshableView().setFocusable(false);
        mPullRefreshView.getRefreshableView().setFocusableInTouchMode(false);
        // Pulling from the top calls mRefresh, which loads the next older page.
        mPullRefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

    }


    /**
     * Loads one page older than an anchor: the oldest loaded message's timestamp, or the current
     * time on first load. Both branches fill the list the same way; only the first load jumps to
     * the bottom.
     */
    private void getChatMsg() {
        long lastTimestamp = System.currentTimeMillis();
        if (_messageListModels.size() > 0) {
            lastTimestamp = _messageListModels.get(0).getTimestamp();
            List<ChatMsg> _temptMessageModels = DBManager.getChatMsgDAO().selectMessageList(from, lastTimestamp);
            // A null result returns here, leaving the list, the refresh mode and the refresh
            // indicator untouched.
            if (_temptMessageModels == null) {
                return;
            }

            LogUtil.e(TAG, "time+" + lastTimestamp + "||" + _temptMessageModels.toString());
            for (int i = 0; i < _temptMessageModels.size(); i++) {
                // Inserting each row at index 0 reverses the DAO's order: results [r0, r1, r2]
                // become [r2, r1, r0, …older list]. The list therefore stays oldest first only
                // when the DAO returns newest first.
                _messageListModels.add(0, _temptMessageModels.get(i));
            }
            setShowTimeParams();
            // A page shorter than 10 counts as the end of history. For example, 7 rows disable
            // pulling, while 10 or more keep PULL_FROM_START so a further pull fetches older rows.
            if (_temptMessageModels.size() < 10) {
                mAdapter.notifyDataSetChanged();
                mPullRefreshView.setMode(PullToRefreshBase.Mode.DISABLED);
            } else {
                mAdapter.notifyDataSetChanged();
                mPullRefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }
        } else {
            List<ChatMsg> _temptMessageModels = DBManager.getChatMsgDAO().selectMessageList(from, lastTimestamp);
            if (_temptMessageModels == null) {
                return;
            }

            LogUtil.e(TAG, "time+" + lastTimestamp + "||" + _temptMessageModels.toString());
            for (int i = 0; i < _temptMessageModels.size(); i++) {
                _messageListModels.add(0, _temptMessageModels.get(i));
            }
            setShowTimeParams();
            if (_temptMessageModels.size() < 10) {
                mAdapter.notifyDataSetChanged();
                mPullRefreshView.setMode(PullToRefreshBase.Mode.DISABLED);
            } else {
                mAdapter.notifyDataSetChanged();
                mPullRefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }
            // Only the first load jumps to the last row so the newest message is visible; paging
            // keeps the current scroll position.
            mPullRefreshView.getRefreshableView().setSelectionFromTop(_messageListModels.size() - 1, 0);

        }
        mPullRefreshView.onRefreshComplete();
    }


    @Override
    protected int getRefreshListRes() {
        return R.id.pullRefreshList_message;
    }

    @Override
    protected int getRefreshListEmptyRes() {
        // 0 means there is no empty-view id for this list.
        return 0;
    }

    @Override
    protected void mRefresh() {
        getChatMsg();
    }

    @Override
    protected void mLoad() {

    }

    @Override
    protected void initEmptyView(View emptyView) {

    }

    @Override
    protected void initAdapter() {
        // The list is created together with the adapter. getChatMsg, getNewChatMsg and the posted
        // Runnables all change this same object and then notify the adapter.
        _messageListModels = new ArrayList<ChatMsg>();
        mAdapter = new MessageAdapter(_messageListModels, mContext, fromAvatarId, false);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            // Hides the keyboard, then flips the panel between GONE and VISIBLE; a panel in
            // INVISIBLE state is treated as not GONE and becomes GONE.
            case R.id.message_cl_voice: {
                KeyboardUtil.hideKeyboard(mContext);
                if (messageBottomCl.getVisibility() == View.GONE) {
                    messageBottomCl.setVisibility(View.VISIBLE);
                } else {
                    messageBottomCl.setVisibility(View.GONE);
                }
                break;
            }
            case R.id.message_cl_camera:
                KeyboardUtil.hideKeyboard(mContext);
                // Camera and gallery both request storage write and camera permissions. The picked
                // or captured image comes back through onActivityResult to mSelectHelper, and from
                // there to mSelectCallback.
                Acp.getInstance(mContext).request(new AcpOptions.Builder()
                                .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                                .build(),
                        new AcpListener() {
                            @Override
                            public void onGranted() {
                                mSelectHelper.startCameraCaptureEx();
                            }

                            @Override
                            public void onDenied(List<String> permissions) {
                                // The toast lists the denied permission names through
                                // permissions.toString().
                                ToastUtil.show(MApplication.getInstance(), "请打开" + permissions.toString() + "权限");
                            }
                        });
                break;
            case R.id.message_cl_gallery:
                KeyboardUtil.hideKeyboard(mContext);

                Acp.getInstance(mContext).request(new AcpOptions.Builder()
                                .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                                .build(),
                        new AcpListener() {
                            @Override
                            public void onGranted() {
                                mSelectHelper.startPhotoGalleryEx();
                            }

                            @Override
                            public void onDenied(List<String> permissions) {
                                ToastUtil.show(MApplication.getInstance(), "请打开" + permissions.toString() + "权限");
                            }
                        });
                break;
            case R.id.message_bottom_send_action: {
                // Empty text, as judged by StrUtil.isEmpty, shows a toast and returns without
                // clearing the input.
                String content = Tools.getTextValue(messageBottomSendInput);
                if (StrUtil.isEmpty(content)) {
                    ToastUtil.show(mContext, "请输入内容");
                    return;
                }
                // beforeSend gets the new ChatMsg, which is shown at once. onSuccess and onError
                // carry an id that is matched against getMessageId to set that row's send status.
                ChatMessageSender.sendTextMessage(from, content, new ChatTextMessageSendListener() {
                    @Override
                    public void beforeSend(ChatMsg chatMsg) {
                        LogUtil.info(TAG, "beforeSend");
                        addMsgView(chatMsg);
                    }

                    @Override
                    public void onSuccess(String str) {
                        LogUtil.info(TAG, "onSuccess");
                        modifyMsgViewStatusSuccesss(str);
                    }

                    @Override
                    public void onError(String str, int error, String errorMsg) {
                        LogUtil.info(TAG, "onError");
                        modifyMsgViewStatusFail(str);
                    }
                }, iChatToProfile);

                // The input is cleared right after the message is handed to the sender, without
                // waiting for the result.
                messageBottomSendInput.setText("");
                break;
            }
        }
    }

    /**
     * Called from initParams. The callback sends each image path as an image message, with the
     * same add-then-update flow as text messages.
     */
    private void initPicSelectHelper() {
        mSelectHelper = new PhotoSelectHelperFra(mContext, thisFragment);
        mSelectCallback = new PhotoSelectHelperFra.SelectCallback() {
            @Override
            public void result(String localPath) {
                LogUtil.error("imagepath", "" + localPath);

                ChatMessageSender.sendImageMessage(from, localPath, new ChatImageMessageSendListener() {
                    @Override
                    public void beforeSend(ChatMsg chatMsg) {
                        LogUtil.info(TAG, "beforeSend");
                        addMsgView(chatMsg);
                    }

                    // The upload step is only logged; the row's status changes only on onSuccess
                    // or onError.
                    @Override
                    public void onImageUploaded(String str) {
                        LogUtil.info(TAG, "onImageUploaded");
                    }

                    @Override
                    public void onSuccess(String str) {
                        LogUtil.info(TAG, "onSuccess");
                        modifyMsgViewStatusSuccesss(str);
                    }

                    @Override
                    public void onError(String str, int error, String errorMsg) {
                        LogUtil.info(TAG, "onError");
                        modifyMsgViewStatusFail(str);
                    }
                }, iChatToProfile);
            }
        };
        mSelectHelper.setSelectCallback(mSelectCallback);
    }


    private void listenerUI() {
        // 1 is the value setInputTouchListener checks before showing the keyboard.
        editClickNum = 1;
        messageBottomSendAction.setOnClickListener(this);
        messageClCamera.setOnClickListener(this);
        messageClGallery.setOnClickListener(this);
        messageClVoice.setOnClickListener(this);
        setListViewTouchKeyBoardListener();
        setVoiceViewTouchListener();
        setInputTouchListener();
    }

    private void setListViewTouchKeyBoardListener() {

        mPullRefreshView.getRefreshableView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean b = false;
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Returning false for ACTION_DOWN lets the ListView's own touch handling
                        // see the press.
                        b = false;
                        listPressDownActionY = event.getRawY();
                        LogUtil.error("event.getrawy", "" + event.getRawY());
                        KeyboardUtil.hideKeyboard(mContext);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:

                        // Acts only when the last row is visible. With down at 800 and up at 650,
                        // the test 700 > 650 is true, so the keyboard shows. With down at 800 and
                        // up at 900, the test 900 ≤ 900 is true, so it hides. Moves under 100 px
                        // change nothing.
                        if (listPressDownActionY - 100 > event.getRawY() && mPullRefreshView.getRefreshableView().getLastVisiblePosition() == mPullRefreshView.getRefreshableView().getAdapter().getCount() - 1) {
                            LogUtil.error("up", "up");
                            showCurrentKeyBoard();
                        } else if (listPressDownActionY + 100 <= event.getRawY() && mPullRefreshView.getRefreshableView().getLastVisiblePosition() == mPullRefreshView.getRefreshableView().getAdapter().getCount() - 1) {
                            LogUtil.error("up", "up");
                            KeyboardUtil.hideKeyboard(mContext);
                        }

                        break;
                }

                // Always returns false, so the ListView still handles scrolling and item clicks.
                return b;
            }
        });
    }

    private void setVoiceViewTouchListener() {
        // Gives the record view the root container; how it uses it is up to MyVoiceImageMessage.
        messageBottomVoice.setContainer(messageContainer);
        messageBottomVoice.setCallback(new MyVoiceImageMessage.VoiceImageTouchCallback() {
            @Override
            public void recordTime(final int time) {
                // Past 60 seconds the recording is stopped and the limit toast is shown. Otherwise
                // the hint shows "00:" plus two-digit seconds: 7 gives "00:07" and 42 gives
                // "00:42".
                if (time > 60) {
                    messageHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            messageBottomVoice.stopVoice();
                            ToastUtil.show(mContext, getString(R.string.translate_max_second2));
                        }
                    });
                } else {
                    messageHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            messageVoiceTimeHint.setText("00:" + (time >= 10 ? time : ("0" + time)));
                        }
                    });

                }

            }

            @Override
            public void sendVoice() {
                messageHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        messageVoiceTimeHint.setText("00:00");
                        // The duration is computed from the recorded file; a result of 0 or less
                        // sends nothing, and only the reset hint remains.
                        int voiceTime = DemoUtils.calculateVoiceTime(messageBottomVoice.getAmrPathName());
                        LogUtil.e("voiceTime", "" + voiceTime);
                        if (voiceTime > 0) {
                            LogUtil.e("sendvoice", "sendvoice");
                            ChatMessageSender.sendAudioMessage(from, messageBottomVoice.getAmrPathName(), new ChatAudioMessageSendListener() {
                                @Override
                                public void beforeSend(ChatMsg chatMsg) {
                                    LogUtil.info(TAG, "beforeSend");
                                    addMsgView(chatMsg);
                                }

                                @Override
                                public void onAudioUploaded(String str) {
                                    LogUtil.info(TAG, "onAudioUploaded");
                                }

                                @Override
                                public void onSuccess(String str) {
                                    LogUtil.info(TAG, "onSuccess");
                                    modifyMsgViewStatusSuccesss(str);
                                }

                                @Override
                                public void onError(String str, int error, String errorMsg) {
                                    LogUtil.info(TAG, "onError");
                                    modifyMsgViewStatusFail(str);
                                }
                            }, iChatToProfile);
                        }
                    }
                });
            }

            @Override
            public void onVoiceStop() {
                // Stopping resets the hint without sending anything.
                messageHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        messageVoiceTimeHint.setText("00:00");
                    }
                });
            }
        });
    }

    private void setInputTouchListener() {
        messageBottomSendInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean b = false;
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // The counter is raised and reset within the same call, so every
                        // ACTION_DOWN on the input reaches showCurrentKeyBoard.
                        if (editClickNum == 1) {
                            editClickNum++;
                            showCurrentKeyBoard();
                            LogUtil.error("listtobotom", "listtobottom");
                            editClickNum = 1;
                        }
                        break;
                }
                // Returning false lets the EditText handle the touch itself for focus and the
                // cursor.
                return b;
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is forwarded to mSelectHelper, whose callback set in
        // initPicSelectHelper receives the image path.
        mSelectHelper.doActResult( requestCode, resultCode, data);
    }

    /**
     * Shows the keyboard for the input, closes the tool panel and jumps to the last adapter
     * position.
     */
    private void showCurrentKeyBoard() {
        KeyboardUtil.showKeyboard(mContext, messageBottomSendInput);
        messageBottomCl.setVisibility(View.GONE);
        mPullRefreshView.getRefreshableView().setSelectionFromTop(mPullRefreshView.getRefreshableView().getAdapter().getCount() - 1, 0);
    }

    @Override
    public void onReceiveChatMessage(ChatMsg chatMsg) {
        // Incoming messages are appended through the handler without forcing a scroll.
        addMsgViewReceive(chatMsg);
    }

    @Override
    public void onChatMessageReceiveStatusChanged(ChatMsg chatMsg) {
        modifyMsgByModel(chatMsg);
    }

    /**
     * Used for outgoing messages: it appends the row, recomputes time flags, notifies the adapter
     * and jumps to the new last row, so the user's own message is visible wherever the list was
     * scrolled.
     */
    private void addMsgView(final ChatMsg chatmsg) {

        messageHandler.post(new Runnable() {
            @Override
            public void run() {
                _messageListModels.add(chatmsg);
                setShowTimeParams();
                mAdapter.notifyDataSetChanged();
                changeListViewToScroll();
                mPullRefreshView.getRefreshableView().setSelectionFromTop(_messageListModels.size() - 1, 0);
            }
        });
    }

    /**
     * Same as addMsgView but without the jump; the transcript mode alone decides whether the list
     * follows.
     */
    private void addMsgViewReceive(final ChatMsg chatmsg) {

        messageHandler.post(new Runnable() {
            @Override
            public void run() {
                _messageListModels.add(chatmsg);
                setShowTimeParams();
                mAdapter.notifyDataSetChanged();
                changeListViewToScroll();
            }
        });
    }

    /**
     * Replaces the first row whose id matches, scanning from newest to oldest. With no match, the
     * list is unchanged but is still recomputed and the adapter notified.
     */
    private void modifyMsgByModel(final ChatMsg chatmsg) {
        messageHandler.post(new Runnable() {
            @Override
            public void run() {
                for (int i = _messageListModels.size() - 1; i >= 0; i--) {
                    if (_messageListModels.get(i).getMessageId().equals(chatmsg.getMessageId())) {
                        _messageListModels.set(i, chatmsg);
                        break;
                    }
                }
                setShowTimeParams();
                mAdapter.notifyDataSetChanged();
                changeListViewToScroll();
            }
        });
    }

    /**
     * Marks the matching row SEND_STATUS_SUCCESS in place and logs every row it visits before the
     * match.
     */
    private void modifyMsgViewStatusSuccesss(final String chatmsgId) {
        messageHandler.post(new Runnable() {
            @Override
            public void run() {
                for (int i = _messageListModels.size() - 1; i >= 0; i--) {
                    LogUtil.info(TAG, _messageListModels.get(i).toString());
                    if (_messageListModels.get(i).getMessageId().equals(chatmsgId)) {
                        _messageListModels.get(i).setSendStatus(MessageConst.SEND_STATUS_SUCCESS);
                        LogUtil.info(TAG, "onSuccessssss");
                        break;
                    }
                }
                setShowTimeParams();
                mAdapter.notifyDataSetChanged();
                changeListViewToScroll();
            }
        });
    }

    /**
     * Same scan as the success case but sets SEND_STATUS_FAIL; an unknown id changes no row.
     */
    private void modifyMsgViewStatusFail(final String chatmsgId) {
        messageHandler.post(new Runnable() {
            @Override
            public void run() {
                for (int i = _messageListModels.size() - 1; i >= 0; i--) {
                    if (_messageListModels.get(i).getMessageId().equals(chatmsgId)) {
                        _messageListModels.get(i).setSendStatus(MessageConst.SEND_STATUS_FAIL);
                        break;
                    }
                }
                setShowTimeParams();
                mAdapter.notifyDataSetChanged();
                changeListViewToScroll();
            }
        });
    }


    @Override
    public void rePullChatMessage() {

    }

    @Override
    public void onResume() {
        super.onResume();
        getNewChatMsg();
    }


    /**
     * Called on every onResume. It appends rows stored after the newest loaded timestamp and jumps
     * to the bottom only if any arrived. With an empty list it falls back to getChatMsg.
     */
    private void getNewChatMsg() {
        if (_messageListModels.size() > 0) {
            long lastTimestamp;
            lastTimestamp = _messageListModels.get(_messageListModels.size() - 1).getTimestamp();
            // The timestamp is passed to the DAO as a decimal string.
            List<ChatMsg> _temptMessageModels = DBManager.getChatMsgDAO().selectMessageFromTimeStampToNow(from, lastTimestamp + "");
            for (int i = 0; i < _temptMessageModels.size(); i++) {
                _messageListModels.add(_temptMessageModels.get(i));
            }
            if (_temptMessageModels.size() > 0) {
                mPullRefreshView.getRefreshableView().setSelectionFromTop(_messageListModels.size() - 1, 0);
            }
        } else {
            getChatMsg();
        }
        // Runs after both branches, so the fallback path is also recomputed and notified.
        setShowTimeParams();
        mAdapter.notifyDataSetChanged();

    }


    private void changeListViewToScroll() {

    }


    /**
     * Walks from newest to oldest, starting from the current time. A row shows its time when it is
     * more than 5 minutes (300000 ms) older than the last row that showed one. With now at
     * 1,000,000, a row at 950,000 is 50,000 old and stays hidden; one at 600,000 is 400,000 old,
     * is shown and becomes lastTime; one at 400,000 is 200,000 from that and stays hidden.
     */
    private void setShowTimeParams() {
        long lastTime = System.currentTimeMillis();
        for (int i = _messageListModels.size() - 1; i >= 0; i--) {
            if (lastTime - _messageListModels.get(i).getTimestamp() > 5 * 60 * 1000) {
                lastTime = _messageListModels.get(i).getTimestamp();
                _messageListModels.get(i).setTimeShow(true);
            } else {
                _messageListModels.get(i).setTimeShow(false);
            }
        }


    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the eleven bound view fields through the generated binder.
        ButterKnife.unbind(this);
    }

    @Override
    public void changeTab() {
        // Stops the shared media player, then marks every row as not playable.
        MediaPlayTools.getInstance().stop();
        stopPlay();
    }

    private void stopPlay() {
        // set(i, msg) writes back the same object; the adapter picks up the change through
        // notifyDataSetChanged.
        for (int i = 0; i < _messageListModels.size(); i++) {
                ChatMsg msg = _messageListModels.get(i);
               msg.setCanPlay(false);
            _messageListModels.set(i, msg);
        }
        mAdapter.notifyDataSetChanged();
    }
}
