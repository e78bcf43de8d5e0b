/*
 * Shows a one-to-one conversation with the user whose id arrives as the "from" argument, and sends
 * text, image and voice messages to that user. History is read from the local DBManager one page
 * at a time into _messageListModels. That list is shared with MessageAdapter, and every change to
 * it is followed by setShowTimeParams and notifyDataSetChanged. Outgoing messages go through
 * ChatMessageSender, whose listener callbacks add the bubble and then mark it as sent or failed by
 * message id. A request for the other user's details fills the TranerInfo panel and slides it
 * through once. List changes that come from callbacks are posted to messageHandler, so they run on
 * the thread that created it.
 */
package com.lorretec.gt.app.ui.chat;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnticipateOvershootInterpolator;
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
import com.lorretec.gt.app.common.BaseFragmentActivity;
import com.lorretec.gt.app.common.BaseRefreshChatFragment;
import com.lorretec.gt.app.common.network.RequestCallback;
import com.lorretec.gt.app.common.network.RequestHelper;
import com.lorretec.gt.app.common.network.RequestParam;
import com.lorretec.gt.app.common.network.ResponseEntity;
import com.lorretec.gt.app.common.network.UrlConstants;
import com.lorretec.gt.app.common.utils.ImageLoadUtil;
import com.lorretec.gt.app.common.utils.KeyboardUtil;
import com.lorretec.gt.app.common.utils.LogUtil;
import com.lorretec.gt.app.common.utils.ParamBuilder;
import com.lorretec.gt.app.common.utils.ToastUtil;
import com.lorretec.gt.app.common.utils.Tools;
import com.lorretec.gt.app.common.utils.json.JSONUtil;
import com.lorretec.gt.app.db.DBManager;
import com.lorretec.gt.app.ui.chat.util.IChangeTabListener;
import com.lorretec.gt.app.ui.chat.view.MyVoiceImageMessage;
import com.lorretec.gt.app.ui.common.upload.PhotoSelectHelperFra;
import com.lorretec.gt.app.ui.model.TranerIntroModel;
import com.lorretec.gt.app.ui.traner.main.chat.IRePullChatMessage;
import com.lorretec.gt.app.ui.util.DemoUtils;
import com.lorretec.gt.app.ui.util.MediaPlayTools;
import com.lorretec.gt.app.ui.util.ParseParams;
import com.lorretec.gt.app.ui.util.StrUtil;
import com.lorretec.gt.app.ui.util.permission.Acp;
import com.lorretec.gt.app.ui.util.permission.AcpListener;
import com.lorretec.gt.app.ui.util.permission.AcpOptions;
import com.lorretec.gt.app.ui.widget.CircleLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The base class supplies mPullRefreshView, mAdapter, mContext and mLoadingDialog, and it calls
 * back into mRefresh, initAdapter, mLoad and initEmptyView. The interfaces let outside code push
 * received messages, status changes and tab switches into this screen.
 */
public class MessageFra extends BaseRefreshChatFragment implements View.OnClickListener, ChatMessageFragmentInterface, IRePullChatMessage, IChangeTabListener {
    private final String TAG = MessageFra.class.getSimpleName();
    @Bind(R.id.TranerInfo)
    RelativeLayout TranerInfo;
    //tranerinfo
    @Bind(R.id.mTranerImg)
    CircleImageView mTranerImg;
    @Bind(R.id.mTranerVipImg)
    ImageView mTranerVipImg;
    @Bind(R.id.mTranerVipLay)
    CircleLayout mTranerVipLay;
    @Bind(R.id.mTranerName)
    TextView mTranerName;
    @Bind(R.id.mTranerSex)
    ImageView mTranerSex;
    @Bind(R.id.mTranerLocation)
    TextView mTranerLocation;
    @Bind(R.id.mTranerLanguage)
    TextView mTranerLanguage;
    @Bind(R.id.mTranerLevel)
    TextView mTranerLevel;
    @Bind(R.id.mTranerStatus)
    TextView mTranerStatus;
    /**
     * msg input
     */
    @Bind(R.id.message_bottom_send_input)
    EditText messageBottomSendInput;
    @Bind(R.id.message_bottom_send_action)
    TextView messageBottomSendAction;
    //voice
    @Bind(R.id.message_voice_time_hint)
    TextView messageVoiceTimeHint;
    @Bind(R.id.message_bottom_voice)
    MyVoiceImageMessage messageBottomVoice;
    //button sets
    @Bind(R.id.message_bottom_cl)
    RelativeLayout messageBottomCL;
    @Bind(R.id.message_cl_voice)
    ImageView messageClVoice;
    @Bind(R.id.message_cl_camera)
    ImageView messageClCamera;
    @Bind(R.id.message_cl_gallery)
    ImageView messageClGallery;
    @Bind(R.id.message_container)
    RelativeLayout messageContainer;
    /**
     * fragment元素
     */
    //典型消息 msglistmodel
    private List<ChatMsg> _messageListModels;
    //handler
    private Handler messageHandler;
    //传入参数
    private String from;
    private String fromAvatarId;
    private String fromName;
    private String fromSex;
    /**
     * 图片处理,写在onactivityresult中
     */
    private PhotoSelectHelperFra mSelectHelper;
    private PhotoSelectHelperFra.SelectCallback mSelectCallback;
    private Fragment thisFragment;
    /**
     * Holds 1 between touches. setInputTouchListener raises it to 2 and resets it to 1 within one
     * call.
     */
    private int editClickNum;
    /**
     * Raw screen Y of the last ACTION_DOWN on the list, compared with the Y of the matching UP or
     * CANCEL to tell the swipe direction.
     */
    private float listPressDownActionY;
    /**
     * Passed to every ChatMessageSender call so the sender knows the peer's profile. It is built
     * from the argument fields in initParams.
     */
    private IChatToProfile iChatToProfile;
    /**
     * translator intro
     */
    private TranerIntroModel tranerIntroModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates without a parent view. ButterKnife.bind then fills every @Bind field, and it
        // fails if any bound id is missing from the layout.
        View v = inflater.inflate(R.layout.fra_usermessage, null);
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The order of these calls matters. thisFragment must be set before initParams, because
        // initParams builds the photo helper with it. bindUI uses the name and avatar that
        // initParams reads. getChatMsg needs _messageListModels, which only initAdapter creates,
        // to exist by this point.
        super.onActivityCreated(savedInstanceState);
        //初始化
        mContext = getActivity();
        thisFragment = this;
        initHandler();
        initParams();
        initRefreshList();
        bindUI();
        listenerUI();
        //获取数据
        getChatMsg();
        getTranerIntro();
    }

    private void initHandler() {
        messageHandler = new Handler();
    }

    private void initParams() {
        // Every argument defaults to an empty string, so the later isEmpty checks, the string
        // building and the profile fields never meet null, even when there are no arguments or a
        // key is missing.
        from = "";
        fromAvatarId = "";
        fromName = "";
        fromSex = "";
        Bundle b = getArguments();
        if (b != null) {
            from = b.getString("from", "");
            fromAvatarId = b.getString("fromAvatarId", "");
            fromName = b.getString("fromName", "");
            fromSex = b.getString("fromSex", "");
        }
        // Builds a new ChatToProfile on every call from the current argument fields, so each send
        // carries the peer's id, name, avatar and sex.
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
        LogUtil.e("from", from + fromName + fromAvatarId + fromSex);
        initPicSelectHelper();
    }

    /**
     * Shows the avatar and name from the arguments straight away. showTranerInfoAnim replaces them
     * later if the detail request succeeds.
     */
    private void bindUI() {
        //头像，名字
        if (!StrUtil.isEmpty(fromAvatarId)) {
            ImageLoadUtil.displayRoundCornerImage(UrlConstants.getImageThumbUrl(fromAvatarId), mTranerImg);
        }
        mTranerName.setText(fromName);
        //列表，pull相关
        mPullRefreshView.getRefreshableView().setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
        mPullRefreshView.getRefreshableView().setItemsCanFocus(false);
        mPullRefreshView.getRefreshableView().setKeepScreenOn(false);
        mPullRefreshView.getRefreshableView().setStackFromBottom(false);
        mPullRefreshView.getRefreshableView().setFocusable(false);
        mPullRefreshView.getRefreshableView().setFocusableInTouchMode(false);
        // Pulling down from the top of the list triggers mRefresh, which loads older history.
        mPullRefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
    }

    /**
     * Loads one page of history from the database. When the list already holds messages, it asks
     * for messages before the timestamp of the oldest one (index 0) and prepends them. Otherwise
     * it asks for messages before the current time and scrolls to the last item. A page with fewer
     * than 10 rows is taken as the end of history, so pulling is disabled. Otherwise pulling stays
     * on for the next page.
     */
    private void getChatMsg() {
        long time = System.currentTimeMillis();
        if (_messageListModels.size() > 0) {
            time = _messageListModels.get(0).getTimestamp();
            List<ChatMsg> temp = DBManager.getChatMsgDAO().selectMessageList(from, time);
            if (temp == null) {
                return;
            }
            for (int i = 0; i < temp.size(); i++) {
                // Each row is inserted at index 0, so the rows end up in the reverse of the order
                // the query returned them. For example, returned rows A, B, C are placed as C, B,
                // A ahead of the existing messages.
                _messageListModels.add(0, temp.get(i));
                LogUtil.e(TAG, "||" + temp.get(i).toString());
            }
            //拿出的数据重新刷新信息showTime
            setShowTimeParams();
            if (temp.size() < 10) {
                mAdapter.notifyDataSetChanged();
                mPullRefreshView.setMode(PullToRefreshBase.Mode.DISABLED);
            } else {
                mAdapter.notifyDataSetChanged();
                mPullRefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }
        } else {
            List<ChatMsg> temp = DBManager.getChatMsgDAO().selectMessageList(from, time);
            if (temp == null) {
                return;
            }
            for (int i = 0; i < temp.size(); i++) {
                _messageListModels.add(0, temp.get(i));
                LogUtil.e(TAG, "||" + temp.get(i).toString());
            }
            //拿出的数据重新刷新信息showTime
            setShowTimeParams();
            if (temp.size() < 10) {
                mAdapter.notifyDataSetChanged();
                mPullRefreshView.setMode(PullToRefreshBase.Mode.DISABLED);
            } else {
                mAdapter.notifyDataSetChanged();
                mPullRefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }
            //listview滚动到最后一条
            mPullRefreshView.getRefreshableView().setSelectionFromTop(_messageListModels.size() - 1, 0);
        }
        // Ends the pull animation. If the last message is already visible after the load, the list
        // is snapped to it so the bottom stays aligned.
        mPullRefreshView.onRefreshComplete();
        if (mPullRefreshView.getRefreshableView().getLastVisiblePosition() == _messageListModels.size() - 1) {
            mPullRefreshView.getRefreshableView().setSelectionFromTop(_messageListModels.size() - 1, 0);
        }
    }

    /**
     * Asks the server for the peer's detail record, adding "tid" only when from is non-empty. The
     * cast requires the host activity to be a BaseFragmentActivity. The loading dialog is
     * dismissed on failure and on any response, successful or not, while only a successful
     * response fills the panel.
     */
    private void getTranerIntro() {
        RequestParam param = ParamBuilder.buildParam();
        if (!StrUtil.isEmpty(from)) {
            param.append("tid", from);
        }
        RequestHelper.sendAsyncRequest((BaseFragmentActivity) mContext, "/rest/translator/query.do?method=queryTranslatorDetail", param.toHashMap(), new RequestCallback() {
            @Override
            public void onSuccess(ResponseEntity response) {
                if (response != null && response.isSuccess()) {
                    JSONObject object = response.getDataObject();
                    LogUtil.error("tranerintro", object.toString() + "");
                    tranerIntroModel = JSONUtil.fromJSON(object, TranerIntroModel.class);
                    showTranerInfoAnim(tranerIntroModel);
                }
                mLoadingDialog.dismiss();
            }

            @Override
            public void onFailure(Exception exception) {
                mLoadingDialog.dismiss();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Fills the TranerInfo panel from the model, then slides it through the screen once. auth_info
     * is a JSON string that holds city, sex and a language array. If that JSON lacks a key, the
     * fields after the missing one in the try block stay unset, while level and status below the
     * catch are still filled.
     */
    private void showTranerInfoAnim(TranerIntroModel tranerIntroModel) {
        if (!StrUtil.isEmpty(tranerIntroModel.getAvatar_id())) {
            ImageLoadUtil.displayImage(UrlConstants.getImageThumbUrl(tranerIntroModel.getAvatar_id()), mTranerImg);
        } else {
            mTranerImg.setImageResource(R.mipmap.default_head);
        }
        mTranerVipLay.setVisibility(View.GONE);
        mTranerName.setText(tranerIntroModel.getNickname());
        try {
            JSONObject jo = new JSONObject(tranerIntroModel.getAuth_info());
            mTranerLocation.setText(getString(R.string.tranerLocation) + jo.getString("city"));
            // The sex icon is female only when the value equals the app's localized female string.
            // Any other value gets the male icon.
            mTranerSex.setImageResource(jo.getString("sex").equals(mContext.getString(R.string.female)) ? R.mipmap.woman_small : R.mipmap.man_small);
            JSONArray ja = jo.getJSONArray("language");
            String lang = "";
            // Joins the P_NAME field of each language entry with "、". For example, two entries
            // named X and Y give "X、Y", and an empty array gives an empty string.
            for (int i = 0; i < ja.length(); i++) {
                JSONObject jb = ja.getJSONObject(i);
                if (i == 0) {
                    lang = jb.getString(ParseParams.P_NAME);
                } else {
                    lang += "、" + jb.getString(ParseParams.P_NAME);
                }
            }
            mTranerLanguage.setText(getString(R.string.tranerLanguage) + lang);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mTranerLevel.setText(getString(R.string.tranerLevel) + tranerIntroModel.getLevel());
        // Online shows the work label and drawable, and offline shows the rest label and drawable.
        if (tranerIntroModel.isOnline()) {
            mTranerStatus.setText(getString(R.string.main_t_tab_work));
            mTranerStatus.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.shape_status_work));
        } else {
            mTranerStatus.setText(getString(R.string.main_t_tab_rest));
            mTranerStatus.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.shape_status_rest));
        }

        // Starts after a 500 ms delay. The view may have been unbound by then, which nulls
        // TranerInfo, so the runnable returns early in that case.
        messageHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                //动画
                if (mContext == null || TranerInfo == null) {
                    return;
                }
                TranerInfo.setVisibility(View.VISIBLE);
                // Moves the panel from one panel height above its place, through its place, to one
                // panel height below, over 2000 ms. For example, a panel 120 px tall goes from
                // -120 to 0 to 120.
                ObjectAnimator a = ObjectAnimator.ofFloat(TranerInfo, View.TRANSLATION_Y, -TranerInfo.getMeasuredHeight(), 0, TranerInfo.getMeasuredHeight()).setDuration(2000);
                AnimatorSet set = new AnimatorSet();
                set.setInterpolator(new AnticipateOvershootInterpolator());
                set.playSequentially(a);
                set.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        // Hides the panel again when the run ends or is cancelled. The same null
                        // guard applies because the view may be gone by then.
                        if (TranerInfo == null || mContext == null) {
                            return;
                        }
                        TranerInfo.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {
                        if (TranerInfo == null || mContext == null) {
                            return;
                        }
                        TranerInfo.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                });
                set.start();
            }
        }, 500);
    }

    @Override
    protected void mRefresh() {
        // Pull-to-refresh loads the next older page. The list is not empty after the first load,
        // so getChatMsg takes its prepend branch.
        getChatMsg();
    }

    @Override
    protected void initAdapter() {
        // Creates the list that the adapter shares with this class. The adapter receives
        // fromAvatarId as it stands when this method runs.
        _messageListModels = new ArrayList<ChatMsg>();
        mAdapter = new MessageAdapter(_messageListModels, mContext, fromAvatarId, true);
    }

    @Override
    protected void mLoad() {

    }

    /**
     * 没有空列表的设置
     *
     * @param view
     */
    @Override
    protected void initEmptyView(View view) {

    }

    /**
     * 事件 单击
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        // Only ids registered in listenerUI arrive here.
        switch (v.getId()) {
            case R.id.message_cl_voice:
                KeyboardUtil.hideKeyboard(mContext);
                // The voice button only toggles the panel that holds the voice recorder. Recording
                // itself is driven by the touch callback set in setVoiceViewTouchListener.
                if (messageBottomCL.getVisibility() == View.GONE) {
                    messageBottomCL.setVisibility(View.VISIBLE);
                } else {
                    messageBottomCL.setVisibility(View.GONE);
                }
                break;
            case R.id.message_cl_camera:
                KeyboardUtil.hideKeyboard(mContext);
                LogUtil.e("aa", "aaa");
                // Camera capture starts only after both storage and camera permissions are
                // granted. If any are denied, a toast lists them. The chosen picture comes back
                // through onActivityResult and mSelectCallback.
                Acp.getInstance(mContext).request(new AcpOptions.Builder()
                                .setPermissions(
                                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                        android.Manifest.permission.CAMERA)
                                .build(),
                        new AcpListener() {
                            @Override
                            public void onGranted() {
                                mSelectHelper.startCameraCaptureEx();
                            }

                            @Override
                            public void onDenied(List<String> permissions) {
                                ToastUtil.show(MApplication.getInstance(), "请打开" + permissions.toString() + "权限");
                            }
                        });
                break;
            case R.id.message_cl_gallery:
                //取消输入法显示
                KeyboardUtil.hideKeyboard(mContext);
                // The gallery path asks for the same two permissions before it opens the picker.
                Acp.getInstance(mContext).request(new AcpOptions.Builder()
                                .setPermissions(
                                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                        android.Manifest.permission.CAMERA)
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
            case R.id.message_bottom_send_action:
                String val = Tools.getTextValue(messageBottomSendInput);
                if (StrUtil.isEmpty(val)) {
                    ToastUtil.show(mContext, "请输入内容");
                } else {
                    // beforeSend adds the bubble at once. onSuccess and onError then find the
                    // bubble by msgId and change its status.
                    ChatMessageSender.sendTextMessage(from, val, new ChatTextMessageSendListener() {
                                @Override
                                public void beforeSend(ChatMsg msg) {
                                    LogUtil.info(TAG, "beforeSend");
                                    addMsgView(msg);
                                }

                                @Override
                                public void onSuccess(String msgId) {
                                    LogUtil.info(TAG, "onSuccess");
                                    changeMsgViewStatusSuccesss(msgId);
                                }

                                @Override
                                public void onError(String msgId, int errorCode, String errorMsg) {
                                    LogUtil.info(TAG, "onError");
                                    changeMsgViewStatusFail(msgId);
                                }
                            }
                            , iChatToProfile);
                    // The input is cleared as soon as the send is handed off, without waiting for
                    // the send result.
                    messageBottomSendInput.setText("");
                }
                break;
        }
    }

    //get netimage or localimagepath
    private void initPicSelectHelper() {
        // The helper is tied to this fragment so that the picker's result returns to this
        // fragment's onActivityResult, which forwards it to doActResult and then to result()
        // below.
        mSelectHelper = new PhotoSelectHelperFra(getActivity(), thisFragment);
        mSelectCallback = new PhotoSelectHelperFra.SelectCallback() {
            @Override
            public void result(String imagePath) {
                LogUtil.error("imagepath", imagePath + "");
                // Each selected image path is sent as an image message with the same
                // add-then-update flow as text. The upload step only logs.
                ChatMessageSender.sendImageMessage(from, imagePath, new ChatImageMessageSendListener() {
                    @Override
                    public void beforeSend(ChatMsg msg) {
                        LogUtil.info(TAG, "beforeSend");
                        addMsgView(msg);
                    }

                    @Override
                    public void onImageUploaded(String msgId) {
                        LogUtil.info(TAG, "onImageUploaded");
                    }

                    @Override
                    public void onSuccess(String msgId) {
                        LogUtil.info(TAG, "onSuccess");
                        changeMsgViewStatusSuccesss(msgId);
                    }

                    @Override
                    public void onError(String msgId, int errorCode, String errorMsg) {
                        LogUtil.info(TAG, "onError");
                        changeMsgViewStatusFail(msgId);
                    }
                }, iChatToProfile);
            }
        };
        mSelectHelper.setSelectCallback(mSelectCallback);
    }

    private void listenerUI() {
        editClickNum = 1;
        messageBottomSendAction.setOnClickListener(this);
        messageClCamera.setOnClickListener(this);
        messageClGallery.setOnClickListener(this);
        messageClVoice.setOnClickListener(this);
        // The two touch listeners and the input listener run after the click listeners, and all of
        // them rely on the views that ButterKnife bound.
        setListViewTouchKeyBoardListener();
        setVoiceViewTouchListener();
        //输入框点击隐藏按钮区域
        setInputTouchListener();
    }

    private void setListViewTouchKeyBoardListener() {
        //点击列表让键盘消失,上滑，显示键盘
        mPullRefreshView.getRefreshableView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Always returns false, so the list still scrolls and handles item touches as
                // usual.
                boolean outBoolean = false;
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        listPressDownActionY = motionEvent.getRawY();
                        LogUtil.error("event.getrawy", motionEvent.getRawY() + "");
                        KeyboardUtil.hideKeyboard(mContext);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // An upward swipe of more than 100 px while the last item is visible opens
                        // the keyboard. For example, DOWN at 800 and UP at 650 gives 700 > 650. UP
                        // at 750 falls into the next branch, which does nothing. UP at 950 means
                        // the finger moved down more than 100 px, and if the list is at the bottom
                        // the keyboard is hidden.
                        if (listPressDownActionY - 100 > motionEvent.getRawY() && mPullRefreshView.getRefreshableView().getLastVisiblePosition() == mPullRefreshView.getRefreshableView().getAdapter().getCount() - 1) {
                            LogUtil.error("up", "up");
                            showCurrentKeyBoard();
                        } else if (listPressDownActionY + 100 > motionEvent.getRawY()) {

                        } else if (mPullRefreshView.getRefreshableView().getLastVisiblePosition() == mPullRefreshView.getRefreshableView().getAdapter().getCount() - 1) {
                            LogUtil.error("up", "up");
                            KeyboardUtil.hideKeyboard(mContext);
                        }
                        break;
                }
                return outBoolean;
            }
        });
    }

    private void setVoiceViewTouchListener() {
        //长按按钮+gone相关,统计按钮按压时间
        messageBottomVoice.setContainer(messageContainer);
        messageBottomVoice.setCallback(new MyVoiceImageMessage.VoiceImageTouchCallback() {
            @Override
            public void recordTime(final int second) {
                // Recording stops once the count exceeds 60. The hint shows seconds zero-padded,
                // so 7 gives "00:07" and 42 gives "00:42", and 60 still shows as "00:60".
                if (second > 60) {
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
                            messageVoiceTimeHint.setText("00:" + (second >= 10 ? second : ("0" + second)));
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
                        // Reads the length of the recorded AMR file. Only a positive length is
                        // sent, so a recording of zero length is dropped without a message.
                        final int voiceTime = DemoUtils.calculateVoiceTime(messageBottomVoice.getAmrPathName());
                        if (voiceTime > 0) {
                            ChatMessageSender.sendAudioMessage(from, messageBottomVoice.getAmrPathName(), new ChatAudioMessageSendListener() {
                                        @Override
                                        public void beforeSend(ChatMsg msg) {
                                            LogUtil.info(TAG, "beforeSend");
                                            addMsgView(msg);
                                        }

                                        @Override
                                        public void onAudioUploaded(String msgId) {
                                            LogUtil.info(TAG, "onAudioUploaded");
                                        }

                                        @Override
                                        public void onSuccess(String msgId) {
                                            LogUtil.info(TAG, "onSuccess" + msgId);
                                            changeMsgViewStatusSuccesss(msgId);
                                        }

                                        @Override
                                        public void onError(String msgId, int errorCode, String errorMsg) {
                                            LogUtil.info(TAG, "onError");
                                            changeMsgViewStatusFail(msgId);
                                        }
                                    }

                                    , iChatToProfile);
                        }
                    }
                });
            }

            @Override
            public void onVoiceStop() {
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
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // The counter is raised to 2 and reset to 1 within the same call, so every
                        // ACTION_DOWN reaches showCurrentKeyBoard. Returning false lets the
                        // EditText still take focus and place the cursor.
                        if (editClickNum == 1) {
                            editClickNum += 1;
                            showCurrentKeyBoard();
                            LogUtil.error("listtobotom", "listtobottom");
                            editClickNum = 1;
                        }
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Opens the keyboard on the input, hides the button panel and jumps to the last adapter item,
     * so the newest message stays in view above the keyboard.
     */
    private void showCurrentKeyBoard() {
        KeyboardUtil.showKeyboard(mContext, messageBottomSendInput);
        messageBottomCL.setVisibility(View.GONE);
        mPullRefreshView.getRefreshableView().setSelectionFromTop(mPullRefreshView.getRefreshableView().getAdapter().getCount() - 1, 0);
    }

    @Override
    public void onReceiveChatMessage(ChatMsg msg) {
        // Received messages are appended without a forced scroll, and the transcript mode decides
        // whether the list follows them.
        addMsgViewReceive(msg);
    }

    @Override
    public void onChatMessageReceiveStatusChanged(ChatMsg msg) {
        changeMsgStatus(msg);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands picker and camera results to the photo helper. The helper passes a chosen path to
        // mSelectCallback.
        mSelectHelper.doActResult(requestCode, resultCode, data);
    }

    @Override
    protected int getRefreshListRes() {
        return R.id.pullRefreshList_message;
    }

    @Override
    protected int getRefreshListEmptyRes() {
        return 0;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls every bound field. Runnables that are still posted must check for null after this
        // point.
        ButterKnife.unbind(this);
    }

    /**
     * 添加消息
     */
    private void addMsgView(final ChatMsg chatMsg) {
        // Posted so that sender callbacks from any thread change the list on the handler's thread.
        // After a local send the list always jumps to the new last item.
        messageHandler.post(new Runnable() {
            @Override
            public void run() {
                _messageListModels.add(chatMsg);
                setShowTimeParams();
                mAdapter.notifyDataSetChanged();
                mPullRefreshView.getRefreshableView().setSelectionFromTop(_messageListModels.size() - 1, 0);//发送后自动滚到底部
            }
        });
    }

    /**
     * 添加消息
     */
    private void addMsgViewReceive(final ChatMsg chatMsg) {
        messageHandler.post(new Runnable() {
            @Override
            public void run() {
                _messageListModels.add(chatMsg);
                setShowTimeParams();
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 接收图片语音状态更改
     *
     * @param chatMsg
     */
    private void changeMsgStatus(final ChatMsg chatMsg) {
        messageHandler.post(new Runnable() {
            @Override
            public void run() {
                // Scans from the newest message backwards and replaces only the first entry whose
                // id matches. If no id matches, the list is unchanged but still redrawn.
                for (int i = _messageListModels.size() - 1; i >= 0; i--) {
                    if (_messageListModels.get(i).getMessageId().equals(chatMsg.getMessageId())) {
                        _messageListModels.set(i, chatMsg);
                        break;
                    }
                }
                setShowTimeParams();
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 改变信息发送状态
     *
     * @param messageId
     */
    private void changeMsgViewStatusSuccesss(final String messageId) {
        messageHandler.post(new Runnable() {
            @Override
            public void run() {
                // Changes the status on the existing ChatMsg object in place. The adapter shares
                // the list, so notifyDataSetChanged is enough to redraw the bubble.
                for (int i = _messageListModels.size() - 1; i >= 0; i--) {
                    LogUtil.info(TAG, _messageListModels.get(i).toString());
                    if (_messageListModels.get(i).getMessageId().equals(messageId)) {
                        LogUtil.info(TAG, "onSuccessssss");
                        _messageListModels.get(i).setSendStatus(MessageConst.SEND_STATUS_SUCCESS);//发送成功！
                        break;
                    }
                }
                setShowTimeParams();
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 改变信息发送状态
     *
     * @param messageId
     */
    private void changeMsgViewStatusFail(final String messageId) {
        messageHandler.post(new Runnable() {
            @Override
            public void run() {
                // Same newest-first search as the success case, but it marks the message as
                // failed.
                for (int i = _messageListModels.size() - 1; i >= 0; i--) {
                    if (_messageListModels.get(i).getMessageId().equals(messageId)) {
                        LogUtil.info(TAG, "onSuccessssss");
                        _messageListModels.get(i).setSendStatus(MessageConst.SEND_STATUS_FAIL);//发送失败
                        break;
                    }
                }
                setShowTimeParams();
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so messages stored in the database while the screen was hidden are
        // picked up.
        getNewChatMsg();
    }

    @Override
    public void rePullChatMessage() {

    }

    private void getNewChatMsg() {
        // Asks for messages newer than the timestamp of the last item and appends them in the
        // order returned, scrolling to the bottom only if any arrived. When the list is empty it
        // falls back to a full first load.
        if (_messageListModels.size() > 0) {
            long time = _messageListModels.get(_messageListModels.size() - 1).getTimestamp();
            List<ChatMsg> temp = DBManager.getChatMsgDAO().selectMessageFromTimeStampToNow(from, time + "");
            for (int i = 0; i < temp.size(); i++) {
                _messageListModels.add(temp.get(i));
            }
            setShowTimeParams();
            if (temp.size() > 0) {
                mPullRefreshView.getRefreshableView().setSelectionFromTop(_messageListModels.size() - 1, 0);
            }
        } else {
            getChatMsg();
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Walks from the newest message to the oldest. The reference time starts at the current time,
     * and a message gets a time label when it is more than 300000 ms (5 minutes) older than the
     * reference, which then becomes that message's time. For example, with now = 1,000,000 and
     * messages at 100,000, 200,000 and 900,000, only the one at 200,000 is labelled.
     */
    private void setShowTimeParams() {
        long timeStamp = System.currentTimeMillis();
        for (int i = _messageListModels.size() - 1; i >= 0; i--) {
            if (timeStamp - _messageListModels.get(i).getTimestamp() > 300000) {
                timeStamp = _messageListModels.get(i).getTimestamp();
                _messageListModels.get(i).setTimeShow(true);
            } else {
                _messageListModels.get(i).setTimeShow(false);
            }
        }
    }

    @Override
    public void changeTab() {
        // Stops the shared media player and marks every message as not playable, so no voice
        // bubble keeps playing after a tab switch.
        MediaPlayTools.getInstance().stop();
        stopPlay();
    }

    private void stopPlay() {
        for (int i = 0; i < _messageListModels.size(); i++) {
            ChatMsg chatMsg = _messageListModels.get(i);
            chatMsg.setCanPlay(false);
            // Writes back the same object it read, which leaves the list contents unchanged. The
            // setCanPlay call above does the work.
            _messageListModels.set(i, chatMsg);
        }
        mAdapter.notifyDataSetChanged();
    }
}
