/*
 * Shows the current user's chat conversations in a pull-to-refresh swipe list, read from the local
 * database instead of the network. getChatMsg reloads the list on the first visible load, on every
 * pull, on resume after the first load, and when the "com.lorretec.gt.chat.conversation.main"
 * broadcast arrives. Each reload replaces both _chatListModels and the adapter, so row positions
 * always index the list on screen. Tapping a row opens a chat screen with that conversation's
 * user, but only for a TranerModel user. Swiping a row reveals a delete item that removes the
 * conversation's data and then the row. The receiver is registered in onActivityCreated and
 * unregistered in onDestroy.
 */
package com.lorretec.gt.app.ui.traner.main.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lorretec.gt.R;
import com.lorretec.gt.app.chat.entities.Conversation;
import com.lorretec.gt.app.chat.event.UnreadCounter;
import com.lorretec.gt.app.common.BaseRefreshSwipHolderListFragment;
import com.lorretec.gt.app.common.utils.LogUtil;
import com.lorretec.gt.app.db.DBManager;
import com.lorretec.gt.app.ui.chat.ChatListAdapter;
import com.lorretec.gt.app.ui.chat.ChatSearchActivity;
import com.lorretec.gt.app.ui.common.ScreenUtil;
import com.lorretec.gt.app.user.CurrentUserManager;
import com.lorretec.gt.app.user.TranerModel;

import java.util.ArrayList;
import java.util.List;

/**
 * @describe 体验师、译师聊天列表
 */
public class TranerChatListFra extends BaseRefreshSwipHolderListFragment {
    private final String TAG = TranerChatListFra.class.getSimpleName();

    /**
     * Shared by the adapter, the row click handler and the delete handler. Their positions index
     * into it, so it must be the list the current adapter was built on.
     */
    private List<Conversation> _chatListModels;

    //聊天
    private Handler chatHandler;

    /**
     * Filled by ButterKnife.bind in initViews and cleared in onDestroyView.
     */
    @Bind(R.id.chat_search)
    RelativeLayout chatSearch;

    /**
     * 界面初始化
     *
     * @param inflater
     * @param container
     * @param savedInstanceState
     * @return
     */
    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fra_chatlist, null);//解析布局
        // chatSearch stays null until this call, and listenerUI attaches a click listener to it.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    /**
     * 初始化显示数据
     */
    @Override
    protected void initFirstVisibleData() {
        getChatMsg("gtRefresh");//消息列表
    }

    /**
     * 控件、数据初始化
     *
     * @param savedInstanceState
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // mContext must be set before the receiver is registered and before any reload builds an
        // adapter with it.
        mContext = getActivity();
        initHandler();
        initRefreshList();
        // Only the pull down from the top of the list is enabled.
        mPullRefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        listenerUI();
        registerBroadcastReceiver();

    }

    private void initHandler() {
        chatHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
            }
        };
    }

    private void listenerUI() {
        mPullRefreshView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Requires a logged-in uid and a TranerModel user; otherwise a tap does nothing.
                if (CurrentUserManager.getCurrentUid() != null) {
                    if (CurrentUserManager.getCurrentUser() instanceof TranerModel) {//体验师、译师
                        Intent intent = new Intent(mContext, TranerChatViewActivity.class);
                        // The position is used directly as an index into _chatListModels. The
                        // extras carry that conversation's user, avatar id, name and sex.
                        intent.putExtra("from", _chatListModels.get(position).getUser());
                        intent.putExtra("fromAvatarId", _chatListModels.get(position).getAvatarId());
                        intent.putExtra("fromName", _chatListModels.get(position).getName());
                        intent.putExtra("fromSex", _chatListModels.get(position).getSex());

                        startActivity(intent);

                    }

                }

            }
        });

        chatSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, ChatSearchActivity.class));
            }
        });
    }

    @Override
    protected void mRefresh() {
        getChatMsg("gtRefresh");//消息列表
        // getChatMsg reads the database synchronously, so the indicator can be stopped right after
        // it returns.
        mPullRefreshView.onRefreshComplete();
    }

    @Override
    protected void mLoad() {
        getChatMsg("gtLoad");
        mPullRefreshView.onRefreshComplete();
    }

    /**
     * 聊天消息回显
     */
    private void getChatMsg(String listFlag) {
        // With no current user, the existing list and adapter are left unchanged.
        if (CurrentUserManager.getCurrentUser() != null) {
            // Clears the old list the previous adapter holds, then swaps in the list read from the
            // database and builds a new adapter on it, so the list and the adapter stay paired.
            _chatListModels.clear();
            _chatListModels = DBManager.getConversationDAO().selectConversationList();
            mAdapter = new ChatListAdapter(_chatListModels, mContext);
            mPullRefreshView.setAdapter(mAdapter);
            LogUtil.e(TAG, _chatListModels.toString() + "");
        }
    }

    @Override
    protected int getRefreshListRes() {
        return R.id.pullRefreshList_chatList;
    }

    @Override
    protected int getRefreshListEmptyRes() {
        return R.layout.empty_data;
    }


    @Override
    protected void initEmptyView(View emptyView) {
        ((TextView) emptyView.findViewById(R.id.empty_text)).setText("暂无消息");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Once isFirstLoad is false, returning to this screen reloads the list so that
        // conversations changed elsewhere appear.
        if (!isFirstLoad) {
            getChatMsg("gtRefresh");//消息列表
        }
    }

    @Override
    protected void initAdapter() {
        // Starts with an empty list so that the first clear() in getChatMsg has a non-null list to
        // work on.
        _chatListModels = new ArrayList<Conversation>();
        mAdapter = new ChatListAdapter(_chatListModels, mContext);
    }

    @Override
    protected void bindCreator() {
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu swipeMenu) {
                // 创建一个侧滑可以看到的条目
                SwipeMenuItem delItem = new SwipeMenuItem(mContext.getApplicationContext());
                delItem.setBackground(R.color.chat_red);
                // The 80dp width is converted to pixels for the current screen.
                delItem.setWidth((int) ScreenUtil.dip2px(mContext, 80));
                delItem.setTitle("删除");
                delItem.setTitleSize(15);
                delItem.setTitleColor(Color.WHITE);
                swipeMenu.addMenuItem(delItem);
            }
        };

        mPullRefreshView.getRefreshableView().setMenuCreator(creator);
        mPullRefreshView.getRefreshableView().setOnMenuStateChangeListener(new SwipeMenuListView.OnMenuStateChangeListener() {
            @Override
            public void onMenuOpen(int position) {

            }

            @Override
            public void onMenuClose(int position) {
            }
        });
        // 事件监听
        mPullRefreshView.getRefreshableView().setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu swipeMenu, int index) {
                switch (index) {
                    // Index 0 is the only menu item, the delete button added in the creator.
                    case 0:
                        int cPos = position;
                        // 删除IM数据
                        if (UnreadCounter.deleteConversationDataByTargetUser(_chatListModels.get(cPos).getUser())) {
                            _chatListModels.remove(cPos);
                            mAdapter.notifyDataSetChanged();
                        }
                        break;
                }

                // Returning false lets SwipeMenuListView close the open menu after the click.
                return false;
            }
        });


        mPullRefreshView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            }
        });

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs the generated unbind, which sets chatSearch back to null.
        ButterKnife.unbind(this);
    }

    private void registerBroadcastReceiver() {
        IntentFilter filter = new IntentFilter();
        // Only broadcasts sent with exactly this action trigger a reload.
        filter.addAction("com.lorretec.gt.chat.conversation.main");
        mContext.registerReceiver(tranerConversationList, filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver is unregistered only if it still exists and a context was set; it is then
        // set to null so it is not unregistered twice.
        if (tranerConversationList != null && mContext != null) {
            mContext.unregisterReceiver(tranerConversationList);
        }
        tranerConversationList = null;
    }

    private BroadcastReceiver tranerConversationList = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("com.lorretec.gt.chat.conversation.main")) {
                getChatMsg("gtRefresh");//消息列表
            }
        }
    };

}
