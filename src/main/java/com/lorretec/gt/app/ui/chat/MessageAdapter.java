/*
 * Feeds a chat ListView with one row per ChatMsg and picks one of six layouts from two facts:
 * whether the sender is the current user, and whether the content is text, image or voice. getView
 * inflates a layout and builds its holder when no recycled row is given; otherwise it reuses the
 * holder kept in the row's tag. In both cases a fill method for that type is applied. Voice rows
 * share playback state through each message's canPlay flag: a tap flips the flags, stops the
 * shared player and refreshes the list, and the rebind that follows starts the progress view and
 * plays the flagged file. Image rows load asynchronously and drop results that arrive after their
 * row was reused.
 */
package com.lorretec.gt.app.ui.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.lorretec.gt.R;
import com.lorretec.gt.app.application.GlobalVars;
import com.lorretec.gt.app.chat.MessageConst;
import com.lorretec.gt.app.chat.entities.ChatMsg;
import com.lorretec.gt.app.common.network.UrlConstants;
import com.lorretec.gt.app.common.utils.ImageLoadUtil;
import com.lorretec.gt.app.common.utils.KeyboardUtil;
import com.lorretec.gt.app.common.utils.LogUtil;
import com.lorretec.gt.app.db.DBManager;
import com.lorretec.gt.app.ui.PhotoViewActivity;
import com.lorretec.gt.app.ui.chat.view.MyPlayVoiceProgressView;
import com.lorretec.gt.app.ui.common.ScreenUtil;
import com.lorretec.gt.app.ui.tranerintro.TranerIntroActivity;
import com.lorretec.gt.app.ui.util.DateUtil;
import com.lorretec.gt.app.ui.util.MediaPlayTools;
import com.lorretec.gt.app.ui.util.ParseParams;
import com.lorretec.gt.app.ui.util.StrUtil;
import com.lorretec.gt.app.ui.util.VerifyValidUtil;
import com.lorretec.gt.app.user.CurrentUserManager;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.List;

public class MessageAdapter extends BaseAdapter {


    /**
     * Row type ids returned by getItemViewType. They run from 0 to 5, each below the count of 6
     * from getViewTypeCount, and ListView keeps a separate pool of recycled rows for each id. FROM
     * types are for messages from others, TO types for the current user's own.
     */
    private static final int TYPE_FROM_TXT = 0;
    private static final int TYPE_FROM_IMAGE = 1;
    private static final int TYPE_FROM_VOICE = 2;
    private static final int TYPE_TO_TXT = 3;
    private static final int TYPE_TO_IMAGE = 4;
    private static final int TYPE_TO_VOICE = 5;
    private Context context;
    /**
     * Held by reference, not copied. Voice touch handlers change canPlay on these same objects,
     * and changes the caller makes to this list appear only after notifyDataSetChanged.
     */
    private List<ChatMsg> _messageListModels;

    //avatar of the other party
    private String avatarId;

    /**
     * isUser decides whether tapping the avatar on a received row opens the intro screen. An empty
     * avatarId makes received rows show the default head image instead of a loaded thumbnail.
     */
    public MessageAdapter(List<ChatMsg> messageListModels, Context context, String avatarId, boolean isUser) {
        _messageListModels = messageListModels;
        this.context = context;
        this.avatarId = avatarId;
        this.isUser = isUser;
    }


    @Override
    public int getCount() {
        return _messageListModels.size();
    }

    @Override
    public Object getItem(int position) {

        // Returns the ChatMsg itself; getView casts it back.
        return _messageListModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when messages are inserted before a row.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // A message whose sender differs from the current user's uid is drawn as received; an
        // equal uid gives the sent layouts.
        if (!(_messageListModels.get(position).getFrom().equals(CurrentUserManager.getCurrentUid()))) {
            // Only the text and image content types are tested, so any other content type falls
            // through to a voice row. Example: a received message with the image content type
            // gives TYPE_FROM_IMAGE (1).
            if (_messageListModels.get(position).getContentType() == ChatMsg.CONTENT_TYPE_TEXT)
                return TYPE_FROM_TXT;
            else if (_messageListModels.get(position).getContentType() == ChatMsg.CONTENT_TYPE_IMAGE)
                return TYPE_FROM_IMAGE;
            else
                return TYPE_FROM_VOICE;
        } else {
            if (_messageListModels.get(position).getContentType() == ChatMsg.CONTENT_TYPE_TEXT)
                return TYPE_TO_TXT;
            else if (_messageListModels.get(position).getContentType() == ChatMsg.CONTENT_TYPE_IMAGE)
                return TYPE_TO_IMAGE;
            else
                return TYPE_TO_VOICE;
        }

    }

    @Override
    public int getViewTypeCount() {
        // Must match the number of distinct type ids above; an id of 6 or more would fall outside
        // ListView's recycle pools.
        return 6;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        System.out.println("getView " + position + " " + convertView);
        ChatMsg modelMessageList = (ChatMsg) getItem(position);
        // The type is computed again here so it agrees with what ListView used to choose
        // convertView.
        int type = getItemViewType(position);
        int pos = position;
        // With no recycled row, inflate this type's layout, build its holder (which binds the
        // views), fill it, and keep the holder in the tag so later reuse skips the view lookups.
        if (convertView == null) {
            switch (type) {
                case TYPE_FROM_TXT:
                    convertView = View.inflate(context, R.layout.item_message_txt_from, null);
                    ViewHolderFromText holderFromText = new ViewHolderFromText(convertView);
                    typeFromTxt(holderFromText, modelMessageList, pos);
                    convertView.setTag(holderFromText);

                    break;
                case TYPE_FROM_IMAGE:
                    convertView = View.inflate(context, R.layout.item_message_iamge_from, null);
                    ViewHolderFromImage holderFromImage = new ViewHolderFromImage(convertView);
                    typeFromImage(holderFromImage, modelMessageList, pos);

                    convertView.setTag(holderFromImage);

                    break;
                case TYPE_FROM_VOICE:
                    convertView = View.inflate(context, R.layout.item_message_voice_from, null);
                    ViewHolderFromVoice holderFromVoice = new ViewHolderFromVoice(convertView);
                    typeFromVoice(holderFromVoice, modelMessageList, pos);
                    convertView.setTag(holderFromVoice);

                    break;
                case TYPE_TO_TXT:
                    convertView = View.inflate(context, R.layout.item_message_txt_to, null);
                    ViewHolderToText holderToText = new ViewHolderToText(convertView);
                    typeToTxt(holderToText, modelMessageList, pos);
                    convertView.setTag(holderToText);
                    break;
                case TYPE_TO_IMAGE:
                    convertView = View.inflate(context, R.layout.item_message_iamge_to, null);
                    ViewHolderToImage holderToImage = new ViewHolderToImage(convertView);
                    typeTOImage(holderToImage, modelMessageList, pos);

                    convertView.setTag(holderToImage);

                    break;
                case TYPE_TO_VOICE:
                    convertView = View.inflate(context, R.layout.item_message_voice_to, null);
                    ViewHolderToVoice holderToVoice = new ViewHolderToVoice(convertView);
                    typeToVoice(holderToVoice, modelMessageList, pos);

                    convertView.setTag(holderToVoice);
                    break;
            }
        } else {
            // ListView only passes back a row it got earlier for the same view type, so the tag
            // can be cast to this type's holder class.
            switch (type) {
                case TYPE_FROM_TXT:
                    ViewHolderFromText viewHolderFromText = (ViewHolderFromText) convertView.getTag();
                    typeFromTxt(viewHolderFromText, modelMessageList, pos);

                    break;
                case TYPE_FROM_IMAGE:
                    ViewHolderFromImage viewHolderFromImage = (ViewHolderFromImage) convertView.getTag();
                    typeFromImage(viewHolderFromImage, modelMessageList, pos);
                    break;
                case TYPE_FROM_VOICE:
                    ViewHolderFromVoice viewHolderFromVoice = (ViewHolderFromVoice) convertView.getTag();
                    typeFromVoice(viewHolderFromVoice, modelMessageList, pos);
                    break;
                case TYPE_TO_TXT:
                    ViewHolderToText viewHolderToText = (ViewHolderToText) convertView.getTag();
                    typeToTxt(viewHolderToText, modelMessageList, pos);
                    break;
                case TYPE_TO_IMAGE:
                    ViewHolderToImage viewHolderToImage = (ViewHolderToImage) convertView.getTag();
                    typeTOImage(viewHolderToImage, modelMessageList, pos);
                    break;
                case TYPE_TO_VOICE:
                    ViewHolderToVoice viewHolderToVoice = (ViewHolderToVoice) convertView.getTag();
                    typeToVoice(viewHolderToVoice, modelMessageList, pos);
                    break;
            }
        }

        return convertView;
    }

    /**
     * Holder for a received text row: avatar, text and the time header.
     */
    class ViewHolderFromText {
        @Bind(R.id.messageAvatar_from)
        CircleImageView messageAvatarFrom;
        @Bind(R.id.messageText_from)
        TextView messageTextFrom;
        @Bind(R.id.messageTime)
        TextView messageTime;

        ViewHolderFromText(View convertView) {
            ButterKnife.bind(this, convertView);
        }
    }

    /**
     * Holder for a received image row. The image view's tag is also used to track which message
     * the row shows.
     */
    class ViewHolderFromImage {
        @Bind(R.id.messageAvatar_from)
        CircleImageView messageAvatarFrom;
        @Bind(R.id.messageImage_from)
        RoundedImageView messageImageFrom;
        @Bind(R.id.messageTime)
        TextView messageTime;

        ViewHolderFromImage(View convertView) {
            ButterKnife.bind(this, convertView);
        }
    }

    /**
     * Holder for a received voice row, whose progress view carries both the play animation and the
     * unread red dot.
     */
    class ViewHolderFromVoice {
        @Bind(R.id.messageAvatar_from)
        CircleImageView messageAvatarFrom;
        @Bind(R.id.messageTime)
        TextView messageTime;
        @Bind(R.id.messageVoice_from)
        MyPlayVoiceProgressView messageVoiceFrom;

        ViewHolderFromVoice(View convertView) {
            ButterKnife.bind(this, convertView);
        }
    }

    //TO TXT ViewHolder
    class ViewHolderToText {
        /**
         * Text views found by id in whichever layout was inflated; the time id is shared by all
         * six row layouts.
         */
        @Bind(R.id.messageText_to)
        TextView messageTextTo;
        @Bind(R.id.messageTime)
        TextView messageTime;


        ViewHolderToText(View convertView) {
            ButterKnife.bind(this, convertView);
        }
    }

    /**
     * Holder for a sent image row, with no avatar.
     */
    class ViewHolderToImage {
        @Bind(R.id.messageImage_to)
        RoundedImageView messageImageTo;
        @Bind(R.id.messageTime)
        TextView messageTime;

        ViewHolderToImage(View convertView) {
            ButterKnife.bind(this, convertView);
        }
    }

    /**
     * init 、bind and status
     */
    class ViewHolderToVoice {
        /**
         * The status icon and the spinner are shown one at a time, according to the message's send
         * status.
         */
        @Bind(R.id.messageVoice_to)
        MyPlayVoiceProgressView messageVoiceTo;
        @Bind(R.id.messageStatus_to)
        ImageView messageStatusTo;
        @Bind(R.id.messageStatusLoad_to)
        ProgressBar messageStatusLoadTo;

        @Bind(R.id.messageTime)
        TextView messageTime;


        ViewHolderToVoice(View convertView) {
            ButterKnife.bind(this, convertView);
        }
    }


    /**
     * Connects a received voice row to the shared playback state. On each bind it reflects the
     * message's canPlay flag: when the flag is set and the audio length is positive, the progress
     * view starts and the local file plays unless the player is already busy; when it is clear,
     * the progress view stops. A tap near the left edge toggles this message, clears every other
     * message's flag, stops the player, marks the message read in memory and in the database, and
     * then refreshes the list so this binding runs again with the new flags.
     */
    private void bindAndListenerVoiceProgressFrom(final ChatMsg modelMessageList, MyPlayVoiceProgressView messageVoiceFrom, final int pos) {
        if (modelMessageList.isCanPlay()) {//如果音频可播放,设置进度为start
            if (modelMessageList.getAudioLength() > 0) {
                messageVoiceFrom.startPlay();
                File voice = new File(modelMessageList.getLocalFilepath());
                // Playback starts only if the local file exists and the shared player is idle, so
                // a rebind during playback does not restart the audio.
                if (voice != null && voice.exists() && !MediaPlayTools.getInstance().isPlaying()) {
                    MediaPlayTools.getInstance().playVoice(voice.getAbsolutePath(), false);
                }
            }
        } else {
            messageVoiceFrom.stopPlay();
        }
         /*设置进度条播放完毕后的动作，改变canPlay的值，为下一次run做准备*/
        messageVoiceFrom.setListener(new MyPlayVoiceProgressView.IProgressListener() {
            @Override
            public void isProgressFinish(boolean isFinish) {

                // Once the flag is cleared, the refresh rebinds the row down the stopPlay branch
                // above.
                if (isFinish) {
                    modelMessageList.setCanPlay(false);
                    notifyDataSetChanged();

                }
            }
        });
        // Reacts only to presses inside a strip from 0 to 39 dp (converted to pixels) from the
        // view's left edge. The position is getX scaled by getXPrecision.
        messageVoiceFrom.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        float pressDownX = event.getXPrecision() * event.getX();

                        // Consuming ACTION_DOWN inside the strip makes Android deliver the
                        // matching ACTION_UP to this listener. A press outside the strip returns
                        // false, and this listener gets no more of that gesture.
                        if (pressDownX > 0 && pressDownX < ScreenUtil.dip2px(context, 39)) {
                            return true;
                        }
                        break;
                    }

                    case MotionEvent.ACTION_UP: {
                        float pressX = event.getXPrecision() * event.getX();
                        if (pressX > 0 && pressX < ScreenUtil.dip2px(context, 39)) {


                            // Example: with three messages and a tap on position 1 whose flag was
                            // false, position 1 becomes true and positions 0 and 2 become false.
                            // At most one message stays flagged to play.
                            for (int i = 0; i < _messageListModels.size(); i++) {
                                if (i == pos) {
                                    _messageListModels.get(pos).setCanPlay(!_messageListModels.get(pos).isCanPlay());
                                } else {
                                    _messageListModels.get(i).setCanPlay(false);
                                }
                            }
                            // Both branches stop the player. When the tap turned a message on, the
                            // rebind after notifyDataSetChanged finds the player idle and starts
                            // the new file.
                            if (!_messageListModels.get(pos).isCanPlay()) {
                                MediaPlayTools.getInstance().stop();
                                LogUtil.e("receivenoplay", "receivenoplay");
                            } else {
                                MediaPlayTools.getInstance().stop();
                                LogUtil.e("receiveplay", "receiveplay");
                            }
                            // The in-memory flag lets the immediate rebind clear the red dot. The
                            // stored copy is read back by message id and saved with the same flag
                            // so the dot stays cleared after the messages are loaded again.
                            modelMessageList.setIsFileRead(true);//标记未读消息已读
                            ChatMsg tempmsg = DBManager.getChatMsgDAO().selectByMessageId(modelMessageList.getMessageId());
                            tempmsg.setIsFileRead(true);
                            DBManager.getChatMsgDAO().updateMsg(modelMessageList.getMessageId(), tempmsg);
                            notifyDataSetChanged();
                        }
                    }
                }
                // Returning false passes every event except an in-strip DOWN on to the view's own
                // touch handling.
                return false;
            }
        });
    }

    /**
     * Same play and tap flow as the received variant, for sent voice rows, except that a tap does
     * not touch the read flag or the database.
     */
    private void bindAndListenerVoiceProgress(final ChatMsg modelMessageList, MyPlayVoiceProgressView messageVoiceTo, final int pos) {
        if (modelMessageList.isCanPlay()) {//如果音频可播放,设置进度为start
            if (modelMessageList.getAudioLength() > 0) {
                messageVoiceTo.startPlay();
                File voice = new File(modelMessageList.getLocalFilepath());
                if (voice != null && voice.exists() && !MediaPlayTools.getInstance().isPlaying()) {
                    MediaPlayTools.getInstance().playVoice(voice.getAbsolutePath(), false);
                }
            }
        } else {
            messageVoiceTo.stopPlay();
        }
         /*设置进度条播放完毕后的动作，改变canPlay的值，为下一次run做准备*/
        messageVoiceTo.setListener(new MyPlayVoiceProgressView.IProgressListener() {
            @Override
            public void isProgressFinish(boolean isFinish) {
                if (isFinish) {
                    modelMessageList.setCanPlay(false);
                    notifyDataSetChanged();
                }
            }
        });
        messageVoiceTo.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The same 39 dp strip and DOWN-consuming rule apply as for received voice rows.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        float pressDownX = event.getXPrecision() * event.getX();

                        if (pressDownX > 0 && pressDownX < ScreenUtil.dip2px(context, 39)) {
                            return true;
                        }
                        break;
                    }

                    case MotionEvent.ACTION_UP: {
                        float pressX = event.getXPrecision() * event.getX();
                        if (pressX > 0 && pressX < ScreenUtil.dip2px(context, 39)) {


                            // The tapped message's flag is flipped and every other message's flag
                            // is cleared, so at most one message stays flagged.
                            for (int i = 0; i < _messageListModels.size(); i++) {
                                if (i == pos) {
                                    _messageListModels.get(pos).setCanPlay(!_messageListModels.get(pos).isCanPlay());
                                } else {
                                    _messageListModels.get(i).setCanPlay(false);
                                }
                            }
                            if (!_messageListModels.get(pos).isCanPlay()) {
                                MediaPlayTools.getInstance().stop();
                                LogUtil.e("receivenoplay", "receivenoplay");
                            } else {
                                MediaPlayTools.getInstance().stop();
                                LogUtil.e("receiveplay", "receiveplay");
                            }
                            // The refresh rebinds every visible voice row, and only the flagged
                            // one starts its progress view and file.
                            notifyDataSetChanged();
                        }
                    }
                }
                return false;
            }
        });
    }

    /**
     * Set once by the constructor. Only received rows read it, to decide whether tapping the
     * avatar opens the sender's intro.
     */
    private boolean isUser;

    /**
     * Fills a received text row: the time header, the avatar thumbnail or default head, the
     * optional avatar click, then the text.
     */
    private void typeFromTxt(ViewHolderFromText tempFromText, final ChatMsg modelMessageList, final int pos) {


        setTime(pos, tempFromText.messageTime);

        if (StrUtil.isEmpty(avatarId)) {
            tempFromText.messageAvatarFrom.setImageResource(R.mipmap.default_head);
        } else {
            ImageLoadUtil.displayImage(UrlConstants.getImageThumbUrl(avatarId), tempFromText.messageAvatarFrom);
        }
        // The listener is attached only when isUser is true. It casts the context to Activity to
        // hide the keyboard, so the adapter needs an Activity context here. The intro screen gets
        // the sender id under P_TID.
        if (isUser) {
            tempFromText.messageAvatarFrom.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    KeyboardUtil.hideKeyboard((Activity) context);

                    Intent in = new Intent(context, TranerIntroActivity.class);
                    in.putExtra(ParseParams.P_TID, modelMessageList.getFrom());
                    context.startActivity(in);
                }
            });

        }
        tempFromText.messageTextFrom.setText(modelMessageList.getContentText());
    }

    /**
     * Fills a received image row. Its avatar handling matches the text row; the picture then loads
     * asynchronously and is sized to at most a quarter of the screen width.
     */
    private void typeFromImage(final ViewHolderFromImage tempFromImage, final ChatMsg modelMessageList, int pos) {


        setTime(pos, tempFromImage.messageTime);

        if (StrUtil.isEmpty(avatarId)) {
            tempFromImage.messageAvatarFrom.setImageResource(R.mipmap.default_head);
        } else {
            ImageLoadUtil.displayImage(UrlConstants.getImageThumbUrl(avatarId), tempFromImage.messageAvatarFrom);
        }
        if (isUser) {
            tempFromImage.messageAvatarFrom.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    KeyboardUtil.hideKeyboard((Activity) context);
                    Intent in = new Intent(context, TranerIntroActivity.class);
                    in.putExtra(ParseParams.P_TID, modelMessageList.getFrom());
                    context.startActivity(in);
                }
            });
        }

        // Removes a listener left by an earlier message on a reused row, so the image cannot be
        // opened until this message's bitmap has loaded.
        tempFromImage.messageImageFrom.setOnClickListener(null);
        // The tag records which message this view currently shows. The completion callback
        // compares it by identity and ignores a bitmap for a message the row no longer displays.
        tempFromImage.messageImageFrom.setTag(modelMessageList);
        // The path comes from VerifyValidUtil.getLoaclAndRemotePath with the local file path and
        // the remote URL. The full-screen viewer later receives the same value under "url".
        ImageLoadUtil.loadImage11(VerifyValidUtil.getLoaclAndRemotePath(modelMessageList.getLocalFilepath(), modelMessageList.getRemoteFileUrl()), new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                super.onLoadingComplete(imageUri, view, loadedImage);
                if (tempFromImage.messageImageFrom.getTag() != modelMessageList) {
                    return;
                }
                // A bitmap wider than a quarter of the screen is scaled to that width with its
                // aspect ratio kept. Example: a 1080 px screen gives 270, and a 540 x 400 bitmap
                // becomes 270 x 200 (400 * 270 / 540). A 200 x 150 bitmap keeps its size.
                int waidth = GlobalVars.getScreenWidth() / 4;
                if (loadedImage.getWidth() <= waidth) {

                    tempFromImage.messageImageFrom.setImageBitmap(loadedImage);
                    // The view's layout size is set to the bitmap's size so the rounded view wraps
                    // the picture exactly.
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(loadedImage.getWidth(), loadedImage.getHeight());

                    params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    tempFromImage.messageImageFrom.setLayoutParams(params);

                } else {
                    tempFromImage.messageImageFrom.setImageBitmap(Bitmap.createScaledBitmap(loadedImage, waidth, loadedImage.getHeight() * waidth / loadedImage.getWidth(), false));
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(waidth, loadedImage.getHeight() * waidth / loadedImage.getWidth());
                    params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    tempFromImage.messageImageFrom.setLayoutParams(params);

                }
                // Added only after a successful load, so a tap opens the full-screen viewer only
                // once the bitmap is shown.
                tempFromImage.messageImageFrom.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        KeyboardUtil.hideKeyboard((Activity) context);
                        Intent it = new Intent(context, PhotoViewActivity.class);
                        it.putExtra("url", VerifyValidUtil.getLoaclAndRemotePath(modelMessageList.getLocalFilepath(), modelMessageList.getRemoteFileUrl()));
                        context.startActivity(it);
                    }
                });
            }

            // Start, cancel and failure all show the same placeholder image; none of them checks
            // the tag or adds a click listener.
            public void onLoadingStarted(String imageUri, View view) {
                super.onLoadingStarted(imageUri, view);
                tempFromImage.messageImageFrom.setImageResource(R.mipmap.default_11);
            }

            public void onLoadingCancelled(String imageUri, View view) {
                super.onLoadingCancelled(imageUri, view);
                tempFromImage.messageImageFrom.setImageResource(R.mipmap.default_11);

            }

            public void onLoadingFailed(String imageUri, View view,
                                        FailReason failReason) {
                super.onLoadingFailed(imageUri, view, failReason);
                tempFromImage.messageImageFrom.setImageResource(R.mipmap.default_11);

            }
        });
    }

    /**
     * Shows the time header only when the message has a timestamp and its timeShow flag is set.
     * Otherwise the view is GONE so it takes no space. The flag is read from the message, not
     * worked out here from neighbouring messages.
     */
    private void setTime(int pos, TextView textView) {
        //判断时间戳是否为空
        if (_messageListModels.get(pos).getTimestamp() != null) {
            LogUtil.e("pos", pos + "" + _messageListModels.size());

            if (_messageListModels.get(pos).getTimeShow()) {
                textView.setVisibility(View.VISIBLE);
                textView.setText(DateUtil.getDateString(_messageListModels.get(pos).getTimestamp(), 1));
            } else {
                LogUtil.e("settime", pos + "||hastwo");
                textView.setVisibility(View.GONE);
            }

        } else {
            LogUtil.e("settime", pos + "||gone");
            textView.setVisibility(View.GONE);
        }

    }

    /**
     * Fills a received voice row: the time, avatar, view style and length, a red dot for unread
     * audio, and then the shared play wiring.
     */
    private void typeFromVoice(ViewHolderFromVoice tempFromVoice, final ChatMsg modelMessageList, final int pos) {

        setTime(pos, tempFromVoice.messageTime);

        if (StrUtil.isEmpty(avatarId)) {
            tempFromVoice.messageAvatarFrom.setImageResource(R.mipmap.default_head);
        } else {
            ImageLoadUtil.displayImage(UrlConstants.getImageThumbUrl(avatarId), tempFromVoice.messageAvatarFrom);
        }
        if (isUser) {
            tempFromVoice.messageAvatarFrom.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    KeyboardUtil.hideKeyboard((Activity) context);
                    Intent in = new Intent(context, TranerIntroActivity.class);
                    in.putExtra(ParseParams.P_TID, modelMessageList.getFrom());
                    context.startActivity(in);
                }
            });
        }
        tempFromVoice.messageVoiceFrom.setmVoiceViewType(MyPlayVoiceProgressView.VoiceViewType.MBLUELIGHT4);
        tempFromVoice.messageVoiceFrom.setTotalSecond(modelMessageList.getAudioLength());
        // The red dot shows until a tap in the play strip sets the read flag; the refresh that
        // follows reaches the else branch and clears the dot.
        if (!modelMessageList.getIsFileRead()) {
            tempFromVoice.messageVoiceFrom.setShowRedDot();
            LogUtil.e("unread", "unread");
        } else {
            tempFromVoice.messageVoiceFrom.setCancelRedDot();
            LogUtil.e("read", "read");
        }
        // Called last so the progress view already has its style and total length when it is
        // started.
        bindAndListenerVoiceProgressFrom(modelMessageList, tempFromVoice.messageVoiceFrom, pos);
    }

    /**
     * Sent text rows have no avatar: only the time header and the text are set.
     */
    private void typeToTxt(ViewHolderToText tempToText, final ChatMsg modelMessageList, int pos) {


        setTime(pos, tempToText.messageTime);

        tempToText.messageTextTo.setText(modelMessageList.getContentText());
    }

    /**
     * Same placeholder, tag check and quarter-width sizing as the received image row, applied to
     * the sent image view.
     */
    private void typeTOImage(final ViewHolderToImage tempToImage, final ChatMsg modelMessageList, int pos) {

        setTime(pos, tempToImage.messageTime);

        tempToImage.messageImageTo.setOnClickListener(null);
        tempToImage.messageImageTo.setTag(modelMessageList);
        ImageLoadUtil.loadImage11(VerifyValidUtil.getLoaclAndRemotePath(modelMessageList.getLocalFilepath(), modelMessageList.getRemoteFileUrl()), new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                super.onLoadingComplete(imageUri, view, loadedImage);
                // Identity check against the tag: a recycled row now showing another message keeps
                // that message's image.
                if (tempToImage.messageImageTo.getTag() != modelMessageList) {
                    return;
                }
                // Example: on a 720 px screen the limit is 180, and a 360 x 480 bitmap is shown at
                // 180 x 240.
                int waidth = GlobalVars.getScreenWidth() / 4;
                if (loadedImage.getWidth() <= waidth) {

                    tempToImage.messageImageTo.setImageBitmap(loadedImage);
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(loadedImage.getWidth(), loadedImage.getHeight());

                    params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    tempToImage.messageImageTo.setLayoutParams(params);

                } else {
                    tempToImage.messageImageTo.setImageBitmap(Bitmap.createScaledBitmap(loadedImage, waidth, loadedImage.getHeight() * waidth / loadedImage.getWidth(), false));
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(waidth, loadedImage.getHeight() * waidth / loadedImage.getWidth());
                    params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    tempToImage.messageImageTo.setLayoutParams(params);

                }
                tempToImage.messageImageTo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent it = new Intent(context, PhotoViewActivity.class);
                        it.putExtra("url", VerifyValidUtil.getLoaclAndRemotePath(modelMessageList.getLocalFilepath(), modelMessageList.getRemoteFileUrl()));
                        context.startActivity(it);
                    }
                });
            }

            public void onLoadingStarted(String imageUri, View view) {
                super.onLoadingStarted(imageUri, view);
                tempToImage.messageImageTo.setImageResource(R.mipmap.default_11);
            }

            public void onLoadingCancelled(String imageUri, View view) {
                super.onLoadingCancelled(imageUri, view);
                tempToImage.messageImageTo.setImageResource(R.mipmap.default_11);

            }

            public void onLoadingFailed(String imageUri, View view,
                                        FailReason failReason) {
                super.onLoadingFailed(imageUri, view, failReason);
                tempToImage.messageImageTo.setImageResource(R.mipmap.default_11);

            }
        });
    }

    /**
     * Fills a sent voice row: the time, the view style and length, the play wiring, and then the
     * send-status indicator.
     */
    private void typeToVoice(ViewHolderToVoice tempToVoice, final ChatMsg modelMessageList, int pos) {


        setTime(pos, tempToVoice.messageTime);


        tempToVoice.messageVoiceTo.setmVoiceViewType(MyPlayVoiceProgressView.VoiceViewType.MBLUE4);
        tempToVoice.messageVoiceTo.setTotalSecond(modelMessageList.getAudioLength());
        bindAndListenerVoiceProgress(modelMessageList, tempToVoice.messageVoiceTo, pos);

        //1为消息发送中
        if (modelMessageList.getSendStatus() == MessageConst.SEND_STATUS_SENDING) {
            // While the message is sending, the spinner is shown and the status icon hidden.
            tempToVoice.messageStatusTo.setVisibility(View.GONE);
            tempToVoice.messageStatusLoadTo.setVisibility(View.VISIBLE);
        }
        //-1为消息发送失败
        else if (modelMessageList.getSendStatus() == MessageConst.SEND_STATUS_FAIL) {
            // Failure and success both show the icon with a matching image and hide the spinner. A
            // status equal to none of the three constants leaves both views as a reused row last
            // had them.
            tempToVoice.messageStatusTo.setVisibility(View.VISIBLE);
            tempToVoice.messageStatusLoadTo.setVisibility(View.GONE);
            tempToVoice.messageStatusTo.setImageResource(R.mipmap.chat_failure);
        }
        //０为消息发送成功
        else if (modelMessageList.getSendStatus() == MessageConst.SEND_STATUS_SUCCESS) {
            tempToVoice.messageStatusTo.setVisibility(View.VISIBLE);
            tempToVoice.messageStatusLoadTo.setVisibility(View.GONE);
            tempToVoice.messageStatusTo.setImageResource(R.mipmap.chat_successful);
        }
    }
}
