/*
 * Feeds a ListView of translation messages, showing each one in one of three row layouts chosen
 * from its business status: waiting, finished or timed out. getView inflates or reuses a row, then
 * a typeX method fills its holder and attaches the voice-bar listeners. Playback is driven by the
 * canSendPlay and canReceiverPlay flags on each message. A tap toggles these flags across the
 * shared list, notifyDataSetChanged rebinds the rows, and the rebind starts audio through
 * MediaPlayTools. Recording a reply, sending it and resending a failed one report back by posting
 * to the Handler supplied by the caller.
 */
package com.lorretec.gt.app.ui.traner.main.chat;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lorretec.gt.R;
import com.lorretec.gt.app.chat.MessageConst;
import com.lorretec.gt.app.chat.entities.TranslationMsg;
import com.lorretec.gt.app.chat.sender.translation.TransAudioMessageSendListener;
import com.lorretec.gt.app.chat.sender.translation.TransMessageSender;
import com.lorretec.gt.app.common.network.UrlConstants;
import com.lorretec.gt.app.common.utils.ImageLoadUtil;
import com.lorretec.gt.app.common.utils.LogUtil;
import com.lorretec.gt.app.common.utils.ToastUtil;
import com.lorretec.gt.app.db.DBManager;
import com.lorretec.gt.app.ui.chat.view.MyPlayVoiceProgressView;
import com.lorretec.gt.app.ui.chat.view.MyVoiceImage;
import com.lorretec.gt.app.ui.common.ScreenUtil;
import com.lorretec.gt.app.ui.common.dialog.LoginDialog;
import com.lorretec.gt.app.ui.util.DateUtil;
import com.lorretec.gt.app.ui.util.MediaPlayTools;
import com.lorretec.gt.app.ui.util.PopWindowUtil;
import com.lorretec.gt.app.ui.util.StrUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.List;

public class TranerTranslateAdapter extends BaseAdapter {

    private final String TAG = TranerTranslateAdapter.class.getSimpleName();
    private Context context;                                                            // 上下文
    /**
     * This is the caller's own list, stored by reference. Taps change flags on its elements in
     * place, and every position used here indexes straight into it.
     */
    private List<TranslationMsg> _messageListModels;                                            // 数据源
    /**
     * The caller's Handler. It receives codes 22101 and 22102 with a message id in obj, and it
     * runs the UI updates that the record-button callbacks post.
     */
    private Handler mHandler;
    private static final int TYPE_WAIT = 0;                                             // 等待翻译
    private static final int TYPE_FINISH = 1;                                           // 翻译完成
    private static final int TYPE_TIMEOUT = 2;                                          // 超时未接受
    /**
     * One avatar id is used for every row. When it is empty, the bundled default head is shown
     * instead.
     */
    private String fromAvatarId;                                                        // 头像id
    /**
     * Passed to the resend popup as the view it is shown from, and to each record button through
     * setContainer.
     */
    private View container;                                                             // 弹窗及录音容器
    LoginDialog mLoginDialog;
    /**
     * Rebuilt on each long press of a failed reply, so hidePop acts on the most recent popup.
     */
    private PopWindowUtil mPopWindowUtil;

    /**
     * id becomes the avatar shown on every row. context must be an Activity because the send and
     * resend calls cast it.
     */
    public TranerTranslateAdapter(List<TranslationMsg> _messageListModels, Context context, String id, View container,
                                  Handler translateHandler) {
        this._messageListModels = _messageListModels;
        this.context = context;
        this.fromAvatarId = id;
        this.container = container;
        this.mHandler = translateHandler;
    }

    @Override
    public int getCount() {
        // Reads the live list on every call, so the caller must call notifyDataSetChanged after
        // changing the list.
        return _messageListModels.size();
    }

    @Override
    public Object getItem(int position) {
        return _messageListModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they do not stay stable when items are inserted or removed.
        return position;
    }

    // 设置消息类型
    @Override
    public int getItemViewType(int position) {
        // Any status other than WAIT_FOR_TRANS or FINISH, including an unknown one, falls through
        // to TYPE_TIMEOUT, so the result is always 0, 1 or 2.
        return _messageListModels.get(position).getBusinessStatus() == TranslationMsg.BUSINESS_STATUS_WAIT_FOR_TRANS ? TYPE_WAIT : _messageListModels
            .get(position).getBusinessStatus() == TranslationMsg.BUSINESS_STATUS_FINISH ? TYPE_FINISH : TYPE_TIMEOUT;
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of distinct values returned by getItemViewType. ListView then
        // passes getView only a convertView inflated for the same type, which is what makes the
        // tag casts below valid.
        return 3;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final TranslationMsg modelMessageList = (TranslationMsg)getItem(position);
        int type = getItemViewType(position);
        final int pos = position;
        // A new row is inflated for its type and stores its holder as the tag. A recycled row
        // reuses its holder. In both cases the row is fully rebound, because a recycled holder
        // still shows the previous message.
        if (convertView == null) {
            switch (type) {
                case TYPE_WAIT:
                    convertView = View.inflate(context, R.layout.item_ttranslate_wait_traner, null);
                    ViewHolderWait holderWait = new ViewHolderWait(convertView);
                    typeWait(holderWait, modelMessageList, pos);
                    convertView.setTag(holderWait);
                    break;
                case TYPE_FINISH:
                    convertView = View.inflate(context, R.layout.item_ttranslate_finish, null);
                    ViewHolderFinish holderFinish = new ViewHolderFinish(convertView);
                    typeFinish(holderFinish, modelMessageList, pos);
                    convertView.setTag(holderFinish);
                    break;
                case TYPE_TIMEOUT:
                    convertView = View.inflate(context, R.layout.item_ttranslate_timeout, null);
                    ViewHolderTimeOut holderTimeOut = new ViewHolderTimeOut(convertView);
                    typeTImeOut(holderTimeOut, modelMessageList, pos);
                    convertView.setTag(holderTimeOut);
                    break;
            }
        } else {
            switch (type) {
                case TYPE_WAIT:
                    final ViewHolderWait holderWait = (ViewHolderWait)convertView.getTag();
                    typeWait(holderWait, modelMessageList, pos);
                    break;
                case TYPE_FINISH:
                    final ViewHolderFinish holderFinish = (ViewHolderFinish)convertView.getTag();
                    typeFinish(holderFinish, modelMessageList, pos);
                    break;
                case TYPE_TIMEOUT:
                    final ViewHolderTimeOut holderTimeOut = (ViewHolderTimeOut)convertView.getTag();
                    typeTImeOut(holderTimeOut, modelMessageList, pos);
                    break;
            }
        }
        return convertView;
    }

    /**
     * Shows the send time only when the message has a timestamp and its timeShow flag is set.
     * Otherwise the label is GONE and takes no space. The format argument 1 is passed to DateUtil
     * unchanged.
     */
    private void setTime(int pos, TextView textView) {
        if (_messageListModels.get(pos).getSendTimestamp() != null) {
            if (_messageListModels.get(pos).getTimeShow()) {
                textView.setVisibility(View.VISIBLE);
                textView.setText(DateUtil.getDateString(_messageListModels.get(pos).getSendTimestamp(), 1));
            } else {
                LogUtil.e("settime", pos + "||hastwo");
                textView.setVisibility(View.GONE);
            }
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    // 等待语音展示
    private void typeWait(final ViewHolderWait holderWait, final TranslationMsg modelMessageList, int pos) {
        // 时间
        setTime(pos, holderWait.waitTime);
        // 头像
        if (StrUtil.isEmpty(fromAvatarId)) {
            // An empty avatar id falls back to the default head image. Otherwise the thumbnail URL
            // is loaded into the round view.
            holderWait.waitAvatar.setImageResource(R.mipmap.default_head);
        } else {
            ImageLoadUtil.displayRoundCornerImage(UrlConstants.getImageThumbUrl(fromAvatarId), holderWait.waitAvatar);
        }
        // 发送语音长度
        if (modelMessageList.getSendCount() != null) {
            // A null send count is shown as 0 seconds. A count of 0 also blocks playback later,
            // because the sender binder requires a count above 0.
            holderWait.waitVoiceprogress.setTotalSecond(modelMessageList.getSendCount());
        } else {
            holderWait.waitVoiceprogress.setTotalSecond(0);
        }
        // 发送语音红色背景
        holderWait.waitVoiceprogress.setmVoiceViewType(MyPlayVoiceProgressView.VoiceViewType.TRED4);
        // 消息是否已读，显示小红点
        if (!modelMessageList.getIsFileRead()) {
            // The red dot marks audio not yet played. A tap on the sender bar sets isFileRead in
            // memory and in the database, and the next rebind removes the dot.
            holderWait.waitVoiceprogress.setShowRedDot();
        } else {
            holderWait.waitVoiceprogress.setCancelRedDot();
        }
        // 发送语音控件点击监听
        bindAndListenerVoiceProgressSender(modelMessageList, holderWait.waitVoiceprogress, pos);

        LogUtil.e("modelMessageList.getReceiveStatus()",
            modelMessageList.getReceiveStatus() + "||" + modelMessageList.getSendStatus());
        // 回复未发送失败时显示录音按钮
        if (modelMessageList.getSendStatus() == null || modelMessageList.getSendStatus() != MessageConst.SEND_STATUS_FAIL) {
            // sendStatus holds the reply's state: none yet (null), sending (1) or sent (0) keep the
            // record button; the reply bubble is hidden with INVISIBLE so its space is kept.
            // Status -1 means the reply failed and can be resent.
            holderWait.replyVoiceprogress.setVisibility(View.INVISIBLE);
            // The record button is rebound on every bind, so its callbacks point at this row's
            // message and status text even when the row was recycled.
            holderWait.waitVoiceImage.setVisibility(View.VISIBLE);
            // 录音按钮监听
            bindVoiceImageListener(modelMessageList, holderWait.waitVoiceImage, holderWait.waitState, container);
        } else if (modelMessageList.getSendStatus() == MessageConst.SEND_STATUS_FAIL) {
            // 接收语音消息
            holderWait.waitVoiceImage.setVisibility(View.INVISIBLE);
            // 翻译师语音长度
            holderWait.replyVoiceprogress.setVisibility(View.VISIBLE);
            // A failed reply shows its own bar so it can be played back and long-pressed to
            // resend. A null reply count is shown as 0 seconds.
            if (modelMessageList.getReplyCount() != null) {
                holderWait.replyVoiceprogress.setTotalSecond(modelMessageList.getReplyCount());
            } else {
                holderWait.replyVoiceprogress.setTotalSecond(0);
            }
            holderWait.replyVoiceprogress.setmVoiceViewType(MyPlayVoiceProgressView.VoiceViewType.TRED4);
            // 翻译师消息点击监听
            bindAndListenerVoiceProgressReceiver(modelMessageList, holderWait.replyVoiceprogress, pos);
        }
        // 消息状态
        if (modelMessageList.getSendStatus() != null && modelMessageList.getSendStatus() == MessageConst.SEND_STATUS_SENDING) {
            // The spinner shows only while the reply is sending; null or any other status hides
            // it.
            holderWait.waitLoad.setVisibility(View.VISIBLE);
        } else {
            holderWait.waitLoad.setVisibility(View.GONE);
        }
        // 长按重发
        if (modelMessageList.getSendStatus() != null && modelMessageList.getSendStatus() == MessageConst.SEND_STATUS_FAIL) {
            // Resend on long press is offered only for a reply whose send failed (status -1).
            holderWait.replyVoiceprogress.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // A new popup helper is built on each long press. Its initPopLayout wires the
                    // resend and cancel buttons inside the inflated pop_resend layout.
                    mPopWindowUtil = new PopWindowUtil() {
                        @Override
                        public void initPopLayout(int layout, View view) {
                            // 创建按钮实例
                            TextView pop_resend = (TextView)view.findViewById(R.id.pop_resend);
                            pop_resend.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Resends the stored reply for this message, which needs
                                    // context to be an Activity. Both success and error post code
                                    // 22102 with the message id, so the handler receives the same
                                    // code for either outcome.
                                    TransMessageSender.reSendAudioReplyMessage((Activity)context, modelMessageList,
                                        new TransAudioMessageSendListener() {
                                            @Override
                                            public void onSuccess(String messageId) {
                                                LogUtil.info(TAG, "onSuccess" + messageId);
                                                Message tMsg = new Message();
                                                tMsg.what = 22102;
                                                tMsg.obj = messageId;
                                                mHandler.sendMessage(tMsg);
                                            }

                                            @Override
                                            public void onError(String messageId, int errorCode, String errorMsg) {
                                                LogUtil.info(TAG, "onError" + messageId);
                                                Message tMsg = new Message();
                                                tMsg.what = 22102;
                                                tMsg.obj = messageId;
                                                mHandler.sendMessage(tMsg);
                                            }

                                            @Override
                                            public void beforeSend(TranslationMsg msg) {
                                                LogUtil.info(TAG, "beforeSend" + msg.getMessageId());
                                            }

                                            @Override
                                            public void onAudioUploaded(String messageId) {
                                                LogUtil.info(TAG, "onAudioUploaded" + messageId);
                                            }
                                        });
                                    // Closes the popup right after reSendAudioReplyMessage
                                    // returns. Results arrive only through the listener above.
                                    hidePop();
                                }
                            });
                            TextView pop_cancel = (TextView)view.findViewById(R.id.pop_cancel);
                            pop_cancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    hidePop();
                                }
                            });
                        }
                    };
                    // Builds a full-width popup whose height comes from the pop_sex_height
                    // dimension, then shows it from the bottom against container.
                    mPopWindowUtil.getPopupWindowInstance(R.layout.pop_resend, context, ViewGroup.LayoutParams.MATCH_PARENT,
                        context.getResources().getDimensionPixelSize(R.dimen.pop_sex_height));
                    mPopWindowUtil.showBottomPop(container);
                    // Returning false means this listener does not consume the long click.
                    return false;
                }
            });
        }
    }

    // 超时未连接
    private void typeTImeOut(ViewHolderTimeOut holderTimeOut, TranslationMsg modelMessageList, int pos) {
        // 时间
        setTime(pos, holderTimeOut.timeoutTime);
        // 头像
        if (StrUtil.isEmpty(fromAvatarId)) {
            holderTimeOut.timeoutAvatar.setImageResource(R.mipmap.default_head);
        } else {
            ImageLoadUtil.displayRoundCornerImage(UrlConstants.getImageThumbUrl(fromAvatarId),
                holderTimeOut.timeoutAvatar);
        }
        // 发送语音长度
        if (modelMessageList.getSendCount() != null) {
            holderTimeOut.timeoutVoiceprogressSender.setTotalSecond(modelMessageList.getSendCount());
        } else {
            holderTimeOut.timeoutVoiceprogressSender.setTotalSecond(0);
        }
        // 发送语音灰色背景
        holderTimeOut.timeoutVoiceprogressSender.setmVoiceViewType(MyPlayVoiceProgressView.VoiceViewType.TGRAY4);
        // 发送语音控件点击监听
        bindAndListenerVoiceProgressSender(modelMessageList, holderTimeOut.timeoutVoiceprogressSender, pos);

    }

    // 翻译完成展示
    private void typeFinish(ViewHolderFinish holderFinish, TranslationMsg modelMessageList, int pos) {
        // 时间
        setTime(pos, holderFinish.finishTime);
        // 头像
        if (StrUtil.isEmpty(fromAvatarId)) {
            holderFinish.finishAvatar.setImageResource(R.mipmap.default_head);
        } else {
            ImageLoadUtil.displayRoundCornerImage(UrlConstants.getImageThumbUrl(fromAvatarId), holderFinish.finishAvatar);
        }
        // 发送语音长度
        if (modelMessageList.getSendCount() != null) {
            holderFinish.finishVoiceprogressSender.setTotalSecond(modelMessageList.getSendCount());
        } else {
            holderFinish.finishVoiceprogressSender.setTotalSecond(0);
        }
        // 发送语音浅蓝色背景
        holderFinish.finishVoiceprogressSender.setmVoiceViewType(MyPlayVoiceProgressView.VoiceViewType.TBLUELIGHT4);
        // 消息是否已读，显示小红点
        if (!modelMessageList.getIsFileRead()) {
            holderFinish.finishVoiceprogressSender.setShowRedDot();
        } else {
            holderFinish.finishVoiceprogressSender.setCancelRedDot();
        }
        // 发送语音控件点击监听
        bindAndListenerVoiceProgressSender(modelMessageList, holderFinish.finishVoiceprogressSender, pos);
        // 翻译师语音长度
        if (modelMessageList.getReplyCount() != null) {
            // The reply bar plays through canReceiverPlay. A null replyCount is shown as 0 seconds
            // and disables playback, which needs a count above 0.
            holderFinish.finishVoiceprogressReply.setTotalSecond(modelMessageList.getReplyCount());
        } else {
            holderFinish.finishVoiceprogressReply.setTotalSecond(0);
        }
        holderFinish.finishVoiceprogressReply.setmVoiceViewType(MyPlayVoiceProgressView.VoiceViewType.TBLUE4);
        bindAndListenerVoiceProgressReceiver(modelMessageList, holderFinish.finishVoiceprogressReply, pos);
        // 用时
        holderFinish.finishYongshi.setText("用时" + modelMessageList.getDuring() + "秒");
        // 进账
        holderFinish.finishJinZhang.setText("进账" + modelMessageList.getPrice() + "元");
    }

    // 发送语音监听
    private void bindAndListenerVoiceProgressSender(final TranslationMsg modelMessageList,
                                                    final MyPlayVoiceProgressView progressView, final int pos) {
        // Playback starts during binding. When this message's canSendPlay flag is set and its send
        // count is positive, the bar animates, and MediaPlayTools plays the local file if it
        // exists and nothing is already playing. When the flag is cleared, stopPlay resets the
        // bar, so each notifyDataSetChanged brings every bar in line with its message's flag.
        if (modelMessageList.isCanSendPlay()) {
            if (modelMessageList.getSendCount() != null && modelMessageList.getSendCount() > 0) {
                progressView.startPlay();
                File file = new File(modelMessageList.getSendAudioLocalPath());
                if (file != null && file.exists()) {
                    // The isPlaying check keeps a rebind from restarting audio that is already
                    // running. The touch handler stops the player first, so a new tap can start
                    // this file.
                    if (!MediaPlayTools.getInstance().isPlaying()) {
                        MediaPlayTools.getInstance().playVoice(file.getAbsolutePath(), false);
                    }
                }
            }
        } else {
            progressView.stopPlay();
        }
        // When the bar's progress completes, the flag is cleared and the list is rebound. That
        // stops the bar and lets the next tap start playback again.
        progressView.setListener(new MyPlayVoiceProgressView.IProgressListener() {
            @Override
            public void isProgressFinish(boolean isFinish) {
                if (isFinish) {
                    modelMessageList.setCanSendPlay(false);
                    notifyDataSetChanged();
                }
            }
        });
        progressView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, final MotionEvent event) {
                // 准备播放发送的声音
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // getX is scaled by getXPrecision, and a touch counts only if the result
                        // is strictly above 0 and below ScreenUtil's pixel value for 39, so x = 0
                        // is rejected. Returning true on such a DOWN claims the gesture, so the
                        // matching UP is delivered to this listener.
                        float pressDownX = event.getXPrecision() * event.getX();
                        if (pressDownX > 0 && pressDownX < ScreenUtil.dip2px(context, 39)) {
                            return true;
                        }
                        return false;
                    case MotionEvent.ACTION_UP:
                        float pressX = event.getXPrecision() * event.getX();
                        if (pressX > 0 && pressX < ScreenUtil.dip2px(context, 39)) {
                            // The loop makes playback exclusive across the list. The tapped
                            // message's send flag flips, and every other flag is cleared,
                            // including this row's reply flag. For example, with rows 0 to 2 and a
                            // tap on row 1 whose flag was off, only row 1's canSendPlay is true
                            // afterwards.
                            for (int i = 0; i < _messageListModels.size(); i++) {
                                if (i == pos) {
                                    _messageListModels.get(pos).setCanSendPlay(
                                        !_messageListModels.get(pos).isCanSendPlay());
                                    _messageListModels.get(pos).setCanReceiverPlay(false);
                                } else {
                                    _messageListModels.get(i).setCanSendPlay(false);
                                    _messageListModels.get(i).setCanReceiverPlay(false);
                                }
                            }
                            // The receiver flag at pos was just cleared, so this takes the first
                            // branch and stops the current audio. If the tapped flag is now on,
                            // the rebind after notifyDataSetChanged starts the file.
                            if (!_messageListModels.get(pos).isCanReceiverPlay()) {
                                LogUtil.e("sendnoplay", "sendnoplay");
                                MediaPlayTools.getInstance().stop();
                            } else {
                                LogUtil.e("sendplay", "sendplay");
                            }
                            // Marks the audio as heard, both on the in-memory item and on a copy
                            // loaded from the database by message id, which is then written back.
                            // This also happens on a tap that stops playback.
                            modelMessageList.setIsFileRead(true);
                            TranslationMsg msg = DBManager.getTranslationMsgDAO().selectByMessageId(
                                modelMessageList.getMessageId());
                            msg.setIsFileRead(true);
                            DBManager.getTranslationMsgDAO().update(modelMessageList.getMessageId(), msg);
                            notifyDataSetChanged();
                        }
                        break;
                }
                // Returning false for these events leaves the view's own touch handling in place.
                return false;
            }
        });
    }

    // 翻译师发送语音监听
    private void bindAndListenerVoiceProgressReceiver(final TranslationMsg modelMessageList,
                                                      final MyPlayVoiceProgressView progressView, final int pos) {
        // Mirrors the sender binder, but uses canReceiverPlay, replyCount and the reply's local
        // file.
        if (modelMessageList.isCanReceiverPlay()) {
            if (modelMessageList.getReplyCount() != null && modelMessageList.getReplyCount() > 0) {
                progressView.startPlay();
                File file = new File(modelMessageList.getReplyAudioLocalPath());
                if (file != null && file.exists()) {
                    if (!MediaPlayTools.getInstance().isPlaying()) {
                        MediaPlayTools.getInstance().playVoice(file.getAbsolutePath(), false);
                    }
                }
            }
        } else {
            progressView.stopPlay();
        }
        // Finishing the reply's progress clears only its receiver flag, then rebinds the list.
        progressView.setListener(new MyPlayVoiceProgressView.IProgressListener() {
            @Override
            public void isProgressFinish(boolean isFinish) {
                if (isFinish) {
                    modelMessageList.setCanReceiverPlay(false);
                    notifyDataSetChanged();
                }
            }
        });
        progressView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, final MotionEvent event) {
                // 准备播放翻译声音
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        float pressDownX = event.getXPrecision() * event.getX();
                        if (pressDownX > 0 && pressDownX < ScreenUtil.dip2px(context, 39)) {
                            return true;
                        }
                        return false;
                    case MotionEvent.ACTION_UP:
                        float pressX = event.getXPrecision() * event.getX();
                        // 准备播放翻译声音
                        if (pressX > 0 && pressX < ScreenUtil.dip2px(context, 39)) {
                            // Uses the same exclusivity as the sender loop with the roles swapped.
                            // Only the tapped reply's flag flips, and every send flag is cleared,
                            // including this row's.
                            for (int i = 0; i < _messageListModels.size(); i++) {
                                if (i == pos) {
                                    _messageListModels.get(pos).setCanReceiverPlay(
                                        !_messageListModels.get(pos).isCanReceiverPlay());
                                    _messageListModels.get(pos).setCanSendPlay(false);
                                } else {
                                    _messageListModels.get(i).setCanReceiverPlay(false);
                                    _messageListModels.get(i).setCanSendPlay(false);
                                }
                            }
                            // Stops any current audio. When the tapped reply was toggled on,
                            // playback starts during the rebind.
                            if (!_messageListModels.get(pos).isCanReceiverPlay()) {
                                MediaPlayTools.getInstance().stop();
                                LogUtil.e("receivenoplay", "receivenoplay");
                            } else {
                                MediaPlayTools.getInstance().stop();
                                LogUtil.e("receiveplay", "receiveplay");
                            }
                            notifyDataSetChanged();
                        }
                        break;
                }
                return false;
            }
        });
    }

    // 语音翻译按钮监听
    private void bindVoiceImageListener(final TranslationMsg translateListModel, final MyVoiceImage voiceImage,
                                        final TextView statusHintText, final View translateContainer) {
        // The record button gets the shared container and a new callback on each bind. Its events
        // therefore always refer to the message, button and status label of the row's current
        // binding.
        voiceImage.setContainer(translateContainer);
        voiceImage.setCallback(new MyVoiceImage.VoiceImageTouchCallback() {
            @Override
            public void recordTime(int count) {
                // Only a count above 30 stops recording; 30 itself is still allowed. For example,
                // a count of 31 stops the recorder, resets the label and shows the max-length
                // toast. Each branch posts to mHandler, so the label changes run on that handler's
                // thread.
                if (count > 30) {
                    // 录音超过30秒则停止
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            voiceImage.stopVoice();
                            statusHintText.setText("等待翻译...");
                            ToastUtil.show(context, context.getString(R.string.translate_max_second));
                        }
                    });
                } else {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            statusHintText.setText(context.getString(R.string.translate_yifanzhong));
                        }
                    });
                }
            }

            @Override
            public void sendVoice() {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        statusHintText.setText(context.getString(R.string.translate_yifanyi));
                        // Sends the file named by getAmrPathName as the reply to this message,
                        // which needs context to be an Activity. beforeSend posts 22101 with the
                        // id of the message built for sending, while both success and failure post
                        // 22102.
                        TransMessageSender.sendAudioReplyMessage((Activity)context, translateListModel.getMessageId(),
                            voiceImage.getAmrPathName(), new TransAudioMessageSendListener() {
                                @Override
                                public void beforeSend(TranslationMsg msgs) {
                                    LogUtil.e(TAG, "beforeSend" + msgs.toString());
                                    Message tMsg = new Message();
                                    tMsg.what = 22101;
                                    tMsg.obj = msgs.getMessageId();
                                    mHandler.sendMessage(tMsg);
                                }

                                @Override
                                public void onAudioUploaded(String messageId) {
                                    LogUtil.e(TAG, "onAudioUploaded");
                                }

                                @Override
                                public void onSuccess(String messageId) {
                                    LogUtil.e(TAG, "onSuccess");
                                    Message tMsg = new Message();
                                    tMsg.what = 22102;
                                    tMsg.obj = messageId;
                                    mHandler.sendMessage(tMsg);
                                }

                                @Override
                                public void onError(String messageId, int errorCode, String errorMsg) {
                                    LogUtil.e(TAG, "onError");
                                    Message tMsg = new Message();
                                    tMsg.what = 22102;
                                    tMsg.obj = messageId;
                                    mHandler.sendMessage(tMsg);
                                }
                            });
                    }
                });
            }

            @Override
            public void onVoiceStop() {
                // Restores the waiting label through mHandler.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        statusHintText.setText("等待翻译...");
                    }
                });
            }
        });
    }

    // 等待翻译
    class ViewHolderWait {
        /**
         * ButterKnife.bind in the constructor resolves each id here. Each one must exist in
         * item_ttranslate_wait_traner, or binding throws.
         */
        @Bind(R.id.wait_time)
        TextView waitTime;                                      // 时间
        @Bind(R.id.wait_avatar)
        CircleImageView waitAvatar;                             // 头像
        @Bind(R.id.wait_voiceprogress)
        MyPlayVoiceProgressView waitVoiceprogress;              // 播放语音
        @Bind(R.id.voiceprogress_reply)
        MyPlayVoiceProgressView replyVoiceprogress;             // 翻译师声音
        @Bind(R.id.wait_voiceImage)
        MyVoiceImage waitVoiceImage;                            // 语音按钮
        @Bind(R.id.wait_load)
        ProgressBar waitLoad;                                   // 语音状态
        @Bind(R.id.wait_state)
        TextView waitState;                                     // 语音状态文本

        /**
         * Binding happens once per inflated row. Recycled rows keep this holder and are only
         * refilled by typeWait.
         */
        ViewHolderWait(View view) {
            ButterKnife.bind(this, view);
        }
    }

    // 已经完成
    class ViewHolderFinish {
        /**
         * Fields filled from the item_ttranslate_finish row when the holder is built.
         */
        @Bind(R.id.finish_time)
        TextView finishTime;
        @Bind(R.id.finish_avatar)
        CircleImageView finishAvatar;
        @Bind(R.id.finish_voiceprogress_sender)
        MyPlayVoiceProgressView finishVoiceprogressSender;          // 发送语音
        @Bind(R.id.finish_voiceprogress_reply)
        MyPlayVoiceProgressView finishVoiceprogressReply;           // 翻译师语音
        @Bind(R.id.finish_state)
        TextView finishState;
        @Bind(R.id.finish_yongshi)
        TextView finishYongshi;
        @Bind(R.id.finish_jinzhang)
        TextView finishJinZhang;

        ViewHolderFinish(View view) {
            ButterKnife.bind(this, view);
        }
    }

    // 翻译超时
    class ViewHolderTimeOut {
        /**
         * Bound from item_ttranslate_timeout; this row has no reply views.
         */
        @Bind(R.id.timeout_time)
        TextView timeoutTime;
        @Bind(R.id.timeout_avatar)
        CircleImageView timeoutAvatar;
        @Bind(R.id.timeout_voiceprogress_sender)
        MyPlayVoiceProgressView timeoutVoiceprogressSender;           // 发送语音

        ViewHolderTimeOut(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
