/*
 * Fragment that shows a chat-style list of translation messages with one peer, records and sends
 * voice messages, and can start a voice call. The messages live in translateListModels: older
 * history loads from the local DAO in batches on pull-down, and newer rows are added on each
 * resume. Sender and receive callbacks swap entries in place by message id, and every change
 * reruns setShowTimeParams before the adapter is notified. Work from callbacks is posted to
 * translateHandler, so list and view changes run on the thread that created it. The call button
 * first queries a validate endpoint, and the handler routes its status code either to start the
 * call or to show a dialog.
 */
package com.lorretec.gt.app.ui.chat;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorretec.gt.R;
import com.lorretec.gt.app.chat.commonui.TranslationMessageFragmentInterface;
import com.lorretec.gt.app.chat.entities.TranslationMsg;
import com.lorretec.gt.app.chat.sender.chat.IChatToProfile;
import com.lorretec.gt.app.chat.sender.chat.model.ChatToProfile;
import com.lorretec.gt.app.chat.sender.translation.TransAudioMessageSendListener;
import com.lorretec.gt.app.chat.sender.translation.TransMessageSender;
import com.lorretec.gt.app.chat.voip.VoIPCallActivity;
import com.lorretec.gt.app.chat.voip.VoIPCallHelper;
import com.lorretec.gt.app.common.BaseFragmentActivity;
import com.lorretec.gt.app.common.BaseRefreshChatFragment;
import com.lorretec.gt.app.common.network.RequestCallback;
import com.lorretec.gt.app.common.network.RequestHelper;
import com.lorretec.gt.app.common.network.ResponseEntity;
import com.lorretec.gt.app.common.utils.LogUtil;
import com.lorretec.gt.app.common.utils.ToastUtil;
import com.lorretec.gt.app.common.utils.Tools;
import com.lorretec.gt.app.common.utils.json.JSONUtil;
import com.lorretec.gt.app.db.DBManager;
import com.lorretec.gt.app.ui.chat.util.IChangeTabListener;
import com.lorretec.gt.app.ui.chat.view.MyVoiceImageMessage;
import com.lorretec.gt.app.ui.common.dialog.LoginDialog;
import com.lorretec.gt.app.ui.model.AccountModel;
import com.lorretec.gt.app.ui.pay.BuyPackageActivity;
import com.lorretec.gt.app.ui.traner.main.chat.IRePullTranslateMessage;
import com.lorretec.gt.app.ui.util.MediaPlayTools;
import com.yuntongxun.ecsdk.ECVoIPCallManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class TranslateFra extends BaseRefreshChatFragment implements TranslationMessageFragmentInterface,IRePullTranslateMessage,IChangeTabListener,View.OnClickListener {
    private final String TAG = TranslateFra.class.getSimpleName();
    @Bind(R.id.translate_container)
    RelativeLayout translateContainer;
    @Bind(R.id.translate_bottom_voice)
    MyVoiceImageMessage translateBottomVoice;
    @Bind(R.id.call_voice_img)
    FrameLayout call_voice_img;
    @Bind(R.id.translate_voice_time_hint)
    TextView translateVoiceTimeHint;
    @Bind(R.id.buyPackage_hint)
    RelativeLayout buyPackageHint;
    @Bind(R.id.pullRefreshList_translate)
    PullToRefreshListView pullRefreshListTranslate;
    /**
     * Adapter data with the oldest message at index 0 and the newest at the end. It is created in
     * initAdapter and handed to TranslateAdapter, and after each change the adapter is told
     * through notifyDataSetChanged.
     */
    private List<TranslationMsg> translateListModels;
    private Handler translateHandler;
    /**
     * Holds the ids of messages whose status changed or timed out. getNewTranslateMsg logs its
     * size and clears it on every resume.
     */
    private HashMap<String, String> statusChangeMap;
    private IChatToProfile iChatToProfile;
    /**
     * Peer user value read from the arguments, empty when absent. It keys the DAO queries, is sent
     * as tid to the validate request, and becomes the contact number on the call screen.
     */
    private String from;
    private String fromAvatarId;
    private String fromId;
    private String fromSex;
    private String fromName;
    /**
     * Text from the latest validate response, which showDialog displays as the dialog message.
     */
    private String dialogStr = "";
    /**
     * Handler codes that each equal the status string that selects them in checkResidual; for
     * example "103" sends DEFICIENCY.
     */
    private final int NORMAL = 200;
    private final int REMAIN = 101;
    private final int CALLING = 102;
    private final int DEFICIENCY = 103;
    private final int NOLINE = 104;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent. ButterKnife.bind then fills the @Bind fields from this view
        // through the binder's bind.
        View view = inflater.inflate(R.layout.fra_usertranslate,null);
        ButterKnife.bind(this,view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // The order is required. Callbacks post to translateHandler, so it is created first, and
        // initParams fills from and the other peer fields that later steps read. getTranslateMsg
        // needs translateListModels and mAdapter, which initAdapter creates, so it runs last.
        super.onActivityCreated(savedInstanceState);
        mContext = getActivity();
        initHandler();
        initParams();
        initRefreshList();
        bindUI();
        listenerUI();
        getTranslateMsg();
    }

    private void initHandler(){
        // Created without a Looper argument, so it runs on the thread that executes
        // onActivityCreated. Every posted Runnable and every code sent from checkResidual is
        // handled there.
        translateHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what){
                    // Status 200 starts the voice call at once with the peer's name, id, avatar
                    // and sex, without showing a dialog.
                    case NORMAL:
                        callVoIPAction(mContext, ECVoIPCallManager.CallType.VOICE, fromName, from, fromAvatarId, fromSex, false);
                        break;
                    case REMAIN:
                        showDialog(null);
                        break;
                    case CALLING:
                        showDialog(null);
                        break;
                    // Only this case gives the dialog a confirm action, and confirming starts the
                    // call anyway. REMAIN, CALLING and NOLINE show dialogStr with no action.
                    case DEFICIENCY:
                        showDialog(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                callVoIPAction(mContext, ECVoIPCallManager.CallType.VOICE, fromName, from, fromAvatarId, fromSex, false);
                            }
                        });

                        break;
                    case NOLINE:
                        showDialog(null);
                        break;
                }
            }
        };
    }

    private void initParams(){
        statusChangeMap = new HashMap<>();
        // Every peer field except fromId starts as an empty string, so a missing bundle or key
        // leaves empty values rather than null. fromId stays null when there is no bundle.
        from = "";
        fromAvatarId = "";
        fromName = "";
        fromSex = "";
        Bundle bundle = getArguments();
        if(bundle != null){
            from = bundle.getString("from", "");
            fromAvatarId = bundle.getString("fromAvatarId", "");
            fromId = bundle.getString("fromId", "");
            fromName = bundle.getString("fromName", "");
            fromSex = bundle.getString("fromSex", "");
        }
        LogUtil.e("from",""+from);
        // Gives the message sender the peer profile, building a new ChatToProfile from the current
        // field values on each call.
        iChatToProfile = new IChatToProfile() {
            @Override
            public ChatToProfile getUserProfile() {
                ChatToProfile chatToProfile = new ChatToProfile();
                chatToProfile.setUser(from);
                chatToProfile.setName(fromName);
                chatToProfile.setAvatarId(fromAvatarId);
                chatToProfile.setId(fromId);
                chatToProfile.setSex(fromSex);
                return chatToProfile;
            }
        };
    }

    private void bindUI(){
        // Normal transcript mode keeps the list pinned to the bottom when items are added while
        // the last item is visible, and the list never takes focus. Pulling is allowed only from
        // the top, which is where older history loads.
        mPullRefreshView.getRefreshableView().setTranscriptMode(AbsListView.TRANSCRIPT_MODE_NORMAL);
        mPullRefreshView.getRefreshableView().setItemsCanFocus(false);
        mPullRefreshView.getRefreshableView().setKeepScreenOn(false);
        mPullRefreshView.getRefreshableView().setStackFromBottom(false);
        mPullRefreshView.getRefreshableView().setFocusable(false);
        mPullRefreshView.getRefreshableView().setFocusableInTouchMode(false);
        mPullRefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
    }

    /**
     * Loads one batch of history for the peer and puts it in front of the shown messages. When the
     * list has entries, the DAO bound is the timestamp of the oldest one at index 0; when it is
     * empty, the bound is the current time and the list is then scrolled to the newest entry.
     */
    private void getTranslateMsg(){
        long time = System.currentTimeMillis();
        List<TranslationMsg> temp;
        if(translateListModels.size() > 0){
            time = translateListModels.get(0).getCreateTimestamp();
            temp = DBManager.getTranslationMsgDAO().selectMessageList(from, time);
            if(temp == null){
                return;
            }
            for(int i = 0 ; i < temp.size() ; i ++){
                // Each row is inserted at index 0, so the batch lands ahead of the existing
                // entries in the reverse of the DAO's order; rows A, B, C become C, B, A at the
                // front.
                translateListModels.add(0, temp.get(i));
            }
            setShowTimeParams();
            // A batch of fewer than 10 rows is taken as the end of history and turns
            // pull-to-refresh off. A batch of 10 or more keeps pulling from the top enabled.
            if(temp.size() < 10){
                mAdapter.notifyDataSetChanged();
                mPullRefreshView.setMode(PullToRefreshBase.Mode.DISABLED);
            }else{
                mAdapter.notifyDataSetChanged();
                mPullRefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }
        }else{
            temp = DBManager.getTranslationMsgDAO().selectMessageList(from, time);
            if(temp == null){
                return;
            }
            for(int i = 0 ; i < temp.size() ; i ++){
                translateListModels.add(0, temp.get(i));
                LogUtil.e("temp", temp.get(i).toString());
            }
            setShowTimeParams();
            if(temp.size() < 10){
                mAdapter.notifyDataSetChanged();
                mPullRefreshView.setMode(PullToRefreshBase.Mode.DISABLED);
            }else{
                mAdapter.notifyDataSetChanged();
                mPullRefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }
            // Only on the first load: jump to the newest entry at the bottom.
            mPullRefreshView.getRefreshableView().setSelectionFromTop(translateListModels.size()-1,0);
        }
        // Ends the refresh indicator that a pull started, since mRefresh routes pulls to this
        // method.
        mPullRefreshView.onRefreshComplete();
    }

    @Override
    protected int getRefreshListRes() {
        return R.id.pullRefreshList_translate;
    }

    @Override
    protected int getRefreshListEmptyRes() {
        return 0;
    }

    /**
     * A pull from the top loads the next older batch.
     */
    @Override
    protected void mRefresh() {
        getTranslateMsg();
    }

    @Override
    protected void mLoad() {

    }

    @Override
    protected void initEmptyView(View mListViewEmpty) {

    }

    @Override
    protected void initAdapter() {
        // The list exists only after this has run. The adapter also gets the peer avatar id and
        // the container view.
        translateListModels = new ArrayList<>();
        mAdapter = new TranslateAdapter(translateListModels, mContext, fromAvatarId, translateContainer);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields through the binder's unbind.
        ButterKnife.unbind(this);
    }

    private void listenerUI(){
        setVoiceImageListener();
        // The fragment itself is the listener, and onClick reacts only to this id.
        call_voice_img.setOnClickListener(this);
    }

    private void showDialog(DialogInterface.OnClickListener click){
        // Title and button text are fixed, and the message is the current dialogStr. click is the
        // confirm action, or null for none.
        LoginDialog loginDialog = new LoginDialog(mContext,"提示",null,"确定",dialogStr,click);
        loginDialog.show();
    }

    private void setVoiceImageListener(){
        translateBottomVoice.setContainer(translateContainer);
        translateBottomVoice.setCallback(new MyVoiceImageMessage.VoiceImageTouchCallback() {
            @Override
            public void recordTime(final int count) {
                // A count above 30 stops recording and shows a toast. Otherwise the hint shows the
                // count padded to two digits: 7 becomes "00:07" and 25 becomes "00:25".
                if(count > 30){
                    // Posting to translateHandler runs the view changes on the handler's thread,
                    // whichever thread made the callback.
                    translateHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            translateBottomVoice.stopVoice();
                            ToastUtil.show(mContext,getString(R.string.translate_max_second));
                        }
                    });
                }else{
                    translateHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            translateVoiceTimeHint.setText("00:" + (count >= 10 ? count : "0"+count));
                        }
                    });
                }

            }

            @Override
            public void sendVoice() {
                LogUtil.e("sendvoice", "sendvoice");
                // Resets the timer hint and sends the file at getAmrPathName to the peer. The
                // listener keeps the list in step: beforeSend appends the pending message and
                // scrolls to it, onSuccess and onError swap that entry for the stored DAO row by
                // id, and onAudioUploaded only logs.
                translateHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        translateVoiceTimeHint.setText("00:00");
                        TransMessageSender.sendAudioRequestMessage(mContext, from, translateBottomVoice.getAmrPathName(), new TransAudioMessageSendListener() {
                            @Override
                            public void onSuccess(String messageId) {
                                LogUtil.e(TAG, "onSuccess" + messageId);
                                // The search runs from the end, where the just-sent message sits,
                                // and stops at the first id match. If no entry matches, only the
                                // time flags are recomputed.
                                for (int i = translateListModels.size() - 1; i >= 0; i--) {
                                    if (translateListModels.get(i).getMessageId().equals(messageId)) {
                                        translateListModels.set(i, DBManager.getTranslationMsgDAO().selectByMessageId(messageId));
                                        LogUtil.e(TAG, "onSuccess" + DBManager.getTranslationMsgDAO().selectByMessageId(messageId).toString());
                                        break;
                                    }
                                }
                                setShowTimeParams();
                                mAdapter.notifyDataSetChanged();
                            }

                            @Override
                            public void onError(String messageId, int errorCode, String errorMsg) {
                                LogUtil.e(TAG, "onError" + messageId);
                                for (int i = translateListModels.size() - 1; i >= 0; i--) {
                                    if (translateListModels.get(i).getMessageId().equals(messageId)) {
                                        translateListModels.set(i, DBManager.getTranslationMsgDAO().selectByMessageId(messageId));
                                        break;
                                    }
                                }
                                setShowTimeParams();
                                mAdapter.notifyDataSetChanged();
                            }

                            @Override
                            public void beforeSend(TranslationMsg messageModel) {
                                LogUtil.e(TAG, "beforeSend" + messageModel.toString());
                                // Appended at the end because it is the newest message.
                                translateListModels.add(messageModel);
                                setShowTimeParams();
                                mAdapter.notifyDataSetChanged();
                                mPullRefreshView.getRefreshableView().setSelectionFromTop(translateListModels.size() - 1, 0);
                            }

                            @Override
                            public void onAudioUploaded(String messageId) {
                                LogUtil.e(TAG, "onAudioUploaded" + messageId);
                            }
                        }, iChatToProfile);
                    }
                });
            }

            @Override
            public void onVoiceStop() {
                translateHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        translateVoiceTimeHint.setText("00:00");
                    }
                });
            }
        });
    }

    /**
     * Stops any recording in progress when the fragment pauses. The null check covers a view
     * already cleared by unbind.
     */
    @Override
    public void onPause() {
        super.onPause();
        if(translateBottomVoice != null){
            translateBottomVoice.stopVoice();
        }
    }

    @Override
    public void onReceiveTranslationMessage(final TranslationMsg messageModel) {
        // Replaces the shown entry that has the same message id with the received model. If no
        // entry matches, the list is left as it was.
        translateHandler.post(new Runnable() {
            @Override
            public void run() {

                for(int i = translateListModels.size() -1 ; i >= 0 ; i --){
                    if(translateListModels.get(i).getMessageId().equals(messageModel.getMessageId())){
                        translateListModels.set(i, messageModel);
                        break;
                    }
                }
                setShowTimeParams();
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onTranslationMessageReceiveStatusChanged(final TranslationMsg messageModel) {
        translateHandler.post(new Runnable() {
            @Override
            public void run() {

                for(int i = translateListModels.size() -1 ; i >= 0 ; i --){
                    if(translateListModels.get(i).getMessageId().equals(messageModel.getMessageId())){
                        translateListModels.set(i, messageModel);
                        break;
                    }
                }
                setShowTimeParams();
                mAdapter.notifyDataSetChanged();
            }
        });
        // Recorded on the calling thread, outside the posted Runnable.
        statusChangeMap.put(messageModel.getMessageId(), messageModel.getMessageId());
    }

    @Override
    public void onTranslationTimeout(final String messageId) {
        System.out.println("onTranslationTimeout:" + messageId);
        // Only an id arrives, so the entry is replaced with the row reloaded from the DAO.
        translateHandler.post(new Runnable() {
            @Override
            public void run() {
                for(int i = translateListModels.size() - 1 ; i >= 0 ; i --){
                    if(translateListModels.get(i).getMessageId().equals(messageId)){
                        translateListModels.set(i, DBManager.getTranslationMsgDAO().selectByMessageId(messageId));
                        break;
                    }
                }
                setShowTimeParams();
                mAdapter.notifyDataSetChanged();
            }
        });
        statusChangeMap.put(messageId, messageId);
    }

    @Override
    public void onResume() {
        super.onResume();
        // On each return to the screen: refresh the balance hint without a loading dialog, then
        // sync the list with the DAO.
        getAccountInfo(false);
        getNewTranslateMsg();
    }

    @Override
    public void rePullTranslateMessage() {

    }

    private void getNewTranslateMsg(){
        LogUtil.e("statusChangeMap", ""+statusChangeMap.size());
        // Reloads every shown entry that is still in the DB, so status changes received while
        // paused are picked up.
        for(int i = 0 ; i < translateListModels.size() ; i ++){
            TranslationMsg current = DBManager.getTranslationMsgDAO().selectByMessageId(translateListModels.get(i).getMessageId());
            if (current != null) {
                translateListModels.set(i, current);
            }
        }
        if(translateListModels.size() > 0){
            List<TranslationMsg> temp;
            // The newest shown timestamp is the lower bound of the query. Any returned row already
            // in the list is skipped by the id check below.
            long time = translateListModels.get(translateListModels.size()-1).getCreateTimestamp();
            temp = DBManager.getTranslationMsgDAO().selectMessageFromTimeStampToNow(""+time, from);
            for(int i = 0 ; i < temp.size() ; i ++){
                // Append only messages that are not in the list yet
                boolean exists = false;
                for(int j = 0 ; j < translateListModels.size() ; j ++){
                    if(TextUtils.equals(translateListModels.get(j).getMessageId(), temp.get(i).getMessageId())){
                        exists = true;
                        break;
                    }
                }
                if(!exists){
                    translateListModels.add(temp.get(i));
                }
            }
            // Scrolls to the newest entry whenever the query returned rows, even if all of them
            // were already shown.
            if(temp.size() > 0){
                mPullRefreshView.getRefreshableView().setSelectionFromTop(translateListModels.size()-1,0);
            }
        }else{
            // With an empty list, this falls back to the first-load path, which scrolls to the
            // bottom itself.
            getTranslateMsg();
        }
        setShowTimeParams();
        mAdapter.notifyDataSetChanged();
        // Emptied once the list has been resynced from the DAO.
        statusChangeMap.clear();
    }

    private void getAccountInfo(boolean isNeedShowToast){
        // The loading dialog appears only when asked for, and onResume passes false. Every
        // callback path dismisses it either way.
        if(isNeedShowToast){
            mLoadingDialog.showDialog();
        }
        // The cast requires the host activity to be a BaseFragmentActivity.
        RequestHelper.sendAsyncRequest((BaseFragmentActivity) mContext,"/rest/business/user/finance.do?method=queryUserAssets",null,new RequestCallback() {
            @Override
            public void onSuccess(ResponseEntity response) {
                if(response.isSuccess()){
                    JSONObject jsonObject = response.getDataObject();
                    AccountModel accountModel = JSONUtil.fromJSON(jsonObject,AccountModel.class);
                    // An audio-message balance of 30 or less shows the buy hint, and tapping it
                    // opens BuyPackageActivity. A balance of 31 or more hides it.
                    if(accountModel.getAudioMsgAvailableBalance() <= 30){
                        buyPackageHint.setVisibility(View.VISIBLE);
                        buyPackageHint.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(mContext,BuyPackageActivity.class);
                                startActivity(intent);
                            }
                        });
                    }else{
                        buyPackageHint.setVisibility(View.GONE);
                    }
                    mLoadingDialog.dismiss();
                }else{
                    mLoadingDialog.dismiss();
                    Tools.showToast(response.getErrorMessage());
                }
            }

            @Override
            public void onFailure(Exception ex) {
                mLoadingDialog.dismiss();
            }

            @Override
            public void onComplete() {
                mLoadingDialog.dismiss();
            }
        });
    }

    // A message shows its time when it is more than five minutes older than the last message that showed one
    private void setShowTimeParams(){
        // The walk runs from newest to oldest, with showTime starting at now. With now at
        // 1,000,000 ms and entries at 200,000, 500,000 and 600,000: 600,000 is 400,000 back, so it
        // shows and becomes showTime. 500,000 is only 100,000 back and is hidden. 200,000 is
        // 400,000 back from 600,000 and shows.
        long showTime = System.currentTimeMillis();
        for(int i = translateListModels.size()-1 ; i >= 0 ; i --){
            if(showTime - translateListModels.get(i).getCreateTimestamp() > 300000){
                showTime = translateListModels.get(i).getCreateTimestamp();
                translateListModels.get(i).setTimeShow(true);
            }else{
                translateListModels.get(i).setTimeShow(false);
            }
        }
    }

    @Override
    public void changeTab() {
        // Stops the shared player first, then clears every row's play flags so no row still
        // appears to be playing.
        MediaPlayTools.getInstance().stop();
        stopPlay();
    }

    private void stopPlay(){
        for(int i = 0 ; i < translateListModels.size() ; i ++){
            TranslationMsg translationMsg = translateListModels.get(i);
            translationMsg.setCanReceiverPlay(false);
            translationMsg.setCanSendPlay(false);
            translateListModels.set(i ,translationMsg);
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Static, so it needs no fragment instance. It builds the call-screen intent with the peer's
     * name, id, photo and sex, the call type and an outgoing flag. mHandlerVideoCall is reset to
     * false before the activity starts, and the callback extra is added only when isCallback is
     * true.
     */
    public static void callVoIPAction(Context ctx, ECVoIPCallManager.CallType callType, String nickname, String contactId, String photoStr, String fromSex, boolean isCallback) {
        Intent callAction = new Intent(ctx, VoIPCallActivity.class);
        VoIPCallHelper.mHandlerVideoCall = false;
        callAction.putExtra("con.yuntongxun.ecdemo.VoIP_CALL_NAME", nickname);
        callAction.putExtra("con.yuntongxun.ecdemo.VoIP_CALL_NUMBER", contactId);
        callAction.putExtra("con.yuntongxun.ecdemo.VoIP_CALL_PHOTO", photoStr);
        callAction.putExtra("con.yuntongxun.ecdemo.VoIP_CALL_SEX", fromSex);
        callAction.putExtra("com.ccp.phone.call_type", callType);
        callAction.putExtra("con.yuntongxun.ecdemo.VoIP_OUTGOING_CALL", true);
        if (isCallback) {
            callAction.putExtra("con.yuntongxun.ecdemo.intent.ACTION_VIDEO_CALLBACK", true);
        }
        ctx.startActivity(callAction);
    }

    private void checkResidual(){
        HashMap<String,String> params = new HashMap<>();
        // tid is sent only when a peer value is known; with an empty from, the request carries no
        // parameters.
        if (!TextUtils.isEmpty(from)) {
            params.put("tid", from);
        }
        RequestHelper.sendAsyncRequest((BaseFragmentActivity) mContext, "/rest/business/v160831/voice.do?method=validate",params,new RequestCallback() {
            @Override
            public void onSuccess(ResponseEntity response) {
                if(response.isSuccess()){
                    // dialogStr is set before the code is sent, so the handler's dialog shows this
                    // response's text. Missing fields become empty strings.
                    dialogStr = "";
                    JSONObject jsonObject = response.getDataObject();
                    String status = jsonObject.optString("status","");
                    dialogStr = jsonObject.optString("text","");
                    Log.i(TAG,"status:" + status);
                    // Any other status, including an empty one, sends nothing, so neither a call
                    // nor a dialog follows.
                    if (status.equals("200")) {
                        translateHandler.sendEmptyMessage(NORMAL);
                    } else if (status.equals("101")) {
                        translateHandler.sendEmptyMessage(REMAIN);
                    } else if (status.equals("102")) {
                        translateHandler.sendEmptyMessage(CALLING);
                    } else if (status.equals("103")) {
                        translateHandler.sendEmptyMessage(DEFICIENCY);
                    } else if (status.equals("104")) {
                        translateHandler.sendEmptyMessage(NOLINE);
                    }
                }else{
                    // A failed response shows its error message as a toast, while a network
                    // failure only logs.
                    ToastUtil.show(mContext,response.getErrorMessage());
                }
            }

            @Override
            public void onFailure(Exception ex) {
                Log.i(TAG,"err");
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // A tap only runs the validate request; the call itself starts from the handler once
            // the status comes back.
            case R.id.call_voice_img:
                checkResidual();
                break;
        }
    }

}
