/*
 * Shows the translated-message conversation with one sender and keeps it in step with the local
 * database. The list of TranslationMsg rows is created in initAdapter and shared by reference with
 * the adapter. It is filled a page at a time from DBManager on first load and on each pull from
 * the top. Receive, status and timeout callbacks change the list only through tasks posted to
 * mHandler. onResume reloads every row and appends newer ones. After each change,
 * setShowTimeParams recomputes which rows carry a time header, and then the adapter is notified.
 */
package com.lorretec.gt.app.ui.traner.main.chat;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lorretec.gt.R;
import com.lorretec.gt.app.chat.commonui.TranslationMessageFragmentInterface;
import com.lorretec.gt.app.chat.entities.TranslationMsg;
import com.lorretec.gt.app.common.BaseRefreshChatFragment;
import com.lorretec.gt.app.common.network.UrlConstants;
import com.lorretec.gt.app.common.utils.ImageLoadUtil;
import com.lorretec.gt.app.common.utils.LogUtil;
import com.lorretec.gt.app.db.DBManager;
import com.lorretec.gt.app.ui.chat.util.IChangeTabListener;
import com.lorretec.gt.app.ui.util.MediaPlayTools;
import com.lorretec.gt.app.ui.util.StrUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @功能描述: 翻译聊天界面
 */
public class TranerTranslateFra extends BaseRefreshChatFragment implements TranslationMessageFragmentInterface, IRePullTranslateMessage, IChangeTabListener {
    private static final String TAG = TranerTranslateFra.class.getSimpleName();
    @Bind(R.id.translate_container)
    RelativeLayout translateContainer;
    @Bind(R.id.translate_mTranerImg)
    CircleImageView translateMTranerImg;
    @Bind(R.id.translate_mTranerName)
    TextView translateMTranerName;
    private List<TranslationMsg> translateListModels; // 聊天内容列表
    /**
     * Sender id from the arguments; every database query here uses it to pick this conversation.
     */
    private String from;
    private String fromAvatarId;
    private String fromName;
    private String fromSex;
    /**
     * Created in onActivityCreated, so it runs on the thread that calls that method; it is also
     * handed to the adapter, which sends the message-id messages handled below.
     */
    private Handler mHandler;
    /**
     * Key and value are both a message id. Ids are added on a status change or timeout and the map
     * is emptied on every resume.
     */
    private HashMap<String, String> statusChangeMap;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout_ attributes are not resolved against
        // container.
        View view = inflater.inflate(R.layout.fra_tranertranslate, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mContext = this.getActivity();
        // initAdapter passes mHandler and fromAvatarId to the adapter, so the handler and the
        // parameters must exist before the adapter is made. getTranslateMsg needs both the list
        // and the view, so it comes last.
        initHandler();
        initParams();
        initRefreshList();
        bindUI();
        listenerUI();
        getTranslateMsg();
    }

    private void initHandler() {
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg != null) {
                    // msg.obj must carry the message id; the row with that id is reloaded from the
                    // database.
                    final String messageId = msg.obj.toString();
                    LogUtil.e("messageId", "messageId" + messageId);

                    // Only this code also pins the selection to the last row; 22102 just reloads
                    // the row.
                    if (msg.what == 22101) {
                        LogUtil.e("0x5655", "0x5655" + messageId);
                        mHandler.post(new Runnable() {
                            public void run() {
                                modifyMsgByMessageId(messageId);
                                // 一直保持在最底部
                                mPullRefreshView.getRefreshableView()
                                        .setSelectionFromTop(translateListModels.size() - 1, 0);
                                changeListViewToScroll();
                            }
                        });
                    } else if (msg.what == 22102) {
                        LogUtil.e("0x5656", "0x5656" + messageId);
                        mHandler.post(new Runnable() {

                            public void run() {
                                modifyMsgByMessageId(messageId);
                            }
                        });
                    }
                }
            }
        };
    }

    /**
     * @方法描述: 初始化参数
     */
    private void initParams() {
        // Defaults keep every field non-null. getString with a default also returns "" when a key
        // maps to null.
        from = "";
        fromAvatarId = "";
        fromName = "";
        fromSex = "";
        Bundle bundle = getArguments();
        if (bundle != null) {
            //发送者id
            from = bundle.getString("from", "");
            //发送者头像id
            fromAvatarId = bundle.getString("fromAvatarId", "");
            //发送者昵称
            fromName = bundle.getString("fromName", "");
            //发送者性别
            fromSex = bundle.getString("fromSex", "");
        }
        statusChangeMap = new HashMap<String, String>();
    }

    /**
     * @方法描述: 翻译消息
     */
    private void getTranslateMsg() {
        long time = System.currentTimeMillis();
        // With rows loaded, the oldest row's creation time is the cursor for the next page;
        // otherwise the current time is used.
        if (translateListModels.size() > 0) {
            time = translateListModels.get(0).getCreateTimestamp();
            List<TranslationMsg> temp = DBManager.getTranslationMsgDAO().selectMessageList(from, time);

            if (temp == null) {
                return;
            }

            // Each result is inserted at index 0 in turn, which reverses it: a result [a, b, c]
            // becomes [c, b, a, ...]. The query must therefore return newest first for the list to
            // read oldest to newest.
            for (int i = 0; i < temp.size(); i++) {
                translateListModels.add(0, temp.get(i));
            }
            setShowTimeParams();
            // A page smaller than 10 turns pulling off. For example, 7 rows returned gives
            // DISABLED, while 10 rows returned keeps PULL_FROM_START for another page.
            if (temp.size() < 10) {
                mAdapter.notifyDataSetChanged();
                mPullRefreshView.setMode(PullToRefreshBase.Mode.DISABLED);
            } else {
                mAdapter.notifyDataSetChanged();
                mPullRefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }
        } else {//消息是刚刚开始
            List<TranslationMsg> temp = DBManager.getTranslationMsgDAO().selectMessageList(from, time);
            if (temp == null) {
                return;
            }
            for (int i = 0; i < temp.size(); i++) {
                translateListModels.add(0, temp.get(i));
            }

            setShowTimeParams();
            if (temp.size() < 10) {
                mAdapter.notifyDataSetChanged();
                mPullRefreshView.setMode(PullToRefreshBase.Mode.DISABLED);
            } else {
                mAdapter.notifyDataSetChanged();
                mPullRefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }

            // Only the first load jumps to the newest row; loading an older page leaves the
            // selection where it was.
            mPullRefreshView.getRefreshableView().setSelectionFromTop(translateListModels.size() - 1, 0);

        }

        // Ends the pull-to-refresh state after a page was added, in both branches.
        mPullRefreshView.onRefreshComplete();
    }

    private void bindUI() {
        // 头像
        if (!StrUtil.isEmpty(fromAvatarId)) {
            ImageLoadUtil.displayRoundCornerImage(UrlConstants.getImageThumbUrl(fromAvatarId), translateMTranerImg);
        }
        translateMTranerName.setText(fromName);

        // 1 is AbsListView's normal transcript mode: the list follows new rows only when its last
        // row is already visible.
        mPullRefreshView.getRefreshableView().setTranscriptMode(1);
        mPullRefreshView.getRefreshableView().setItemsCanFocus(false);
        mPullRefreshView.getRefreshableView().setKeepScreenOn(false);
        mPullRefreshView.getRefreshableView().setStackFromBottom(false);
        mPullRefreshView.getRefreshableView().setFocusable(false);
        mPullRefreshView.getRefreshableView().setFocusableInTouchMode(false);
        // Pulling from the top calls mRefresh, which loads older rows; getTranslateMsg may later
        // turn this off.
        mPullRefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

    }


    @Override
    protected void mRefresh() {
        getTranslateMsg();
    }

    @Override
    protected void mLoad() {

    }

    private void listenerUI() {

    }

    @Override
    public void onReceiveTranslationMessage(TranslationMsg msg) {
        addMsgByMsgModelReceive(msg);
    }

    @Override
    public void onTranslationMessageReceiveStatusChanged(TranslationMsg msg) {
        // The supplied object replaces the listed row as is, with no database read, unlike the
        // timeout path.
        modifyMsgByMessageModel(msg);
        statusChangeMap.put(msg.getMessageId(), msg.getMessageId());
    }

    @Override
    public void onTranslationTimeout(String messageId) {
        System.out.println("onTranslationTimeout:" + messageId);
        // On timeout only the id is known, so the row is reloaded from the database.
        modifyMsgByMessageId(messageId);
        statusChangeMap.put(messageId, messageId);
    }


    @Override
    protected int getRefreshListRes() {
        return R.id.pullRefreshList_translate;
    }

    @Override
    protected int getRefreshListEmptyRes() {
        return 0;
    }

    @Override
    protected void initEmptyView(View emptyView) {

    }

    @Override
    protected void initAdapter() {
        // Later code adds to and replaces items in this same list instance, then calls
        // notifyDataSetChanged. Assigning a new list would leave the adapter showing the old one.
        translateListModels = new ArrayList<TranslationMsg>();
        mAdapter = new TranerTranslateAdapter(translateListModels, mContext, fromAvatarId, translateContainer, mHandler);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rows may have changed or arrived while the fragment was paused.
        getNewTranslateMsg();
    }

    /**
     * @param translationMsg
     * @方法描述: 添加消息
     */
    private void addMsgByMsgModel(final TranslationMsg translationMsg) {
        // Posted so the list only changes on the handler's thread. Unlike the receive variant, it
        // also moves the selection to the new last row.
        mHandler.post(new Runnable() {
            public void run() {
                translateListModels.add(translationMsg);
                setShowTimeParams();
                mAdapter.notifyDataSetChanged();
                System.out.println(translationMsg);
                mPullRefreshView.getRefreshableView().setSelectionFromTop(translateListModels.size() - 1, 0);
                changeListViewToScroll();
            }
        });
    }


    /**
     * @param translationMsg
     * @方法描述: 添加收到的消息
     */
    private void addMsgByMsgModelReceive(final TranslationMsg translationMsg) {
        mHandler.post(new Runnable() {
            public void run() {
                // Appends without moving the selection, so any scroll to the new row comes from
                // the list's transcript mode.
                translateListModels.add(translationMsg);
                setShowTimeParams();
                mAdapter.notifyDataSetChanged();
                changeListViewToScroll();
            }
        });
    }

    /**
     * @param translationMsg
     * @方法描述: 通过消息model修改消息
     */
    private void modifyMsgByMessageModel(final TranslationMsg translationMsg) {
        mHandler.post(new Runnable() {
            public void run() {
                // Searches from the end, since recent rows sit last, and replaces only the first
                // match. With no match the list is unchanged, but time flags and the adapter are
                // still refreshed.
                for (int i = translateListModels.size() - 1; i >= 0; i--) {
                    if (translateListModels.get(i).getMessageId().equals(translationMsg.getMessageId())) {
                        translateListModels.set(i, translationMsg);
                        break;
                    }
                }
                setShowTimeParams();
                mAdapter.notifyDataSetChanged();
                changeListViewToScroll();
                System.out.println(translationMsg);
            }
        });
    }

    /**
     * @方法描述: 通过消息id修改消息
     */
    private void modifyMsgByMessageId(final String msgId) {
        mHandler.post(new Runnable() {
            public void run() {
                for (int i = translateListModels.size() - 1; i >= 0; i--) {
                    if (translateListModels.get(i).getMessageId().equals(msgId)) {
                        // The database is only queried once the id is found in the list; a null
                        // result keeps the old row.
                        TranslationMsg translationMsg = DBManager.getTranslationMsgDAO().selectByMessageId(msgId);
                        LogUtil.e(TAG, String.valueOf(translationMsg));
                        if (translationMsg != null) {
                            translateListModels.set(i, translationMsg);
                        }
                        break;
                    }
                }
                setShowTimeParams();
                mAdapter.notifyDataSetChanged();
                changeListViewToScroll();
                System.out.println(msgId);
            }
        });
    }

    private void changeListViewToScroll() {
    }

    @Override
    public void rePullTranslateMessage() {
    }

    private void getNewTranslateMsg() {
        // Every row that still has a database copy is replaced by it, so changes made while
        // paused show up.
        for (int i = 0; i < translateListModels.size(); i++) {
            TranslationMsg current = DBManager.getTranslationMsgDAO()
                    .selectByMessageId(translateListModels.get(i).getMessageId());
            if (current != null) {
                translateListModels.set(i, current);
            }
        }

        if (translateListModels.size() > 0) {
            // The newest row's creation time, passed as a string, bounds the query for rows added
            // since.
            long time = translateListModels.get(translateListModels.size() - 1).getCreateTimestamp();
            List<TranslationMsg> temp = DBManager.getTranslationMsgDAO()
                    .selectMessageFromTimeStampToNow(time + "", from);
            // 只添加列表中还没有的消息
            for (int i = 0; i < temp.size(); i++) {
                // Rows already listed are skipped by message id, so a returned row whose id is
                // already shown is not added twice.
                boolean exists = false;
                for (int j = 0; j < translateListModels.size(); j++)
                    if (translateListModels.get(j).getMessageId().equals(temp.get(i).getMessageId())) {
                        exists = true;
                        break;
                    }
                if (!exists) {
                    translateListModels.add(temp.get(i));
                }
            }
            // The selection jumps to the end whenever the query returned anything, even if every
            // row was skipped.
            if (temp.size() > 0)
                mPullRefreshView.getRefreshableView().setSelectionFromTop(translateListModels.size() - 1, 0);

        } else {
            // An empty list falls back to a first load, which sets flags and notifies by itself
            // before the same steps below.
            getTranslateMsg();
        }

        setShowTimeParams();
        mAdapter.notifyDataSetChanged();
        // Pending status ids are dropped once every row has been reloaded from the database.
        statusChangeMap.clear();
    }

    /**
     * 计算聊天记录显示栏的时间
     */
    private void setShowTimeParams() {
        // Walks from newest to oldest, starting the anchor at now. A row shows its time when it
        // was sent more than 300000 ms before the anchor, and it then becomes the new anchor.
        // Example: now = 1,000,000 with sends at 900,000 and 650,000. The first differs by 100,000
        // and stays hidden; the second differs by 350,000, so it is shown and the anchor becomes
        // 650,000.
        long showTime = System.currentTimeMillis();
        for (int i = translateListModels.size() - 1; i >= 0; i--) {
            if (showTime - translateListModels.get(i).getSendTimestamp() > 300000L) {
                showTime = translateListModels.get(i).getSendTimestamp();
                translateListModels.get(i).setTimeShow(true);
            } else {
                translateListModels.get(i).setTimeShow(false);
            }
        }
    }

    @Override
    public void changeTab() {
        // Stops the shared player first, then clears every row's play flags so no row is drawn as
        // playing.
        MediaPlayTools.getInstance().stop();
        stopPlay();
    }

    private void stopPlay() {
        TranslationMsg translationMsg;
        for (int i = 0; i < translateListModels.size(); i++) {
            translationMsg = translateListModels.get(i);
            // Both flags are cleared on every row, whichever side it was sent from.
            translationMsg.setCanReceiverPlay(false);
            translationMsg.setCanSendPlay(false);
            translateListModels.set(i, translationMsg);
        }
        mAdapter.notifyDataSetChanged();
    }
}
