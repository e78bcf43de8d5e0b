/*
 * Shows the locally stored system notices in a pull-to-refresh list and opens a follow-up screen
 * when a notice is tapped. onCreate reads every notice from the notice DAO, anchors the list below
 * the action bar and, only when notices exist, binds a MsgAdapter to them. mRefresh rereads the
 * same DAO and swaps in a fresh adapter. The field notice is shared by the adapter and the
 * item-click listener, so whenever one is replaced the other must be replaced with it, or a tap
 * resolves to the wrong notice.
 */
package com.lorretec.gt.app.ui.mine.set;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lorretec.gt.R;
import com.lorretec.gt.app.chat.entities.Conversation;
import com.lorretec.gt.app.chat.entities.SysNotice;
import com.lorretec.gt.app.common.BaseRefreshListFragmentActivity;
import com.lorretec.gt.app.common.utils.LogUtil;
import com.lorretec.gt.app.db.DBManager;
import com.lorretec.gt.app.ui.chat.ChatViewActivity;
import com.lorretec.gt.app.ui.traner.main.chat.TranerChatViewActivity;
import com.lorretec.gt.app.ui.traner.main.getcash.GetCashDataActivity;
import com.lorretec.gt.app.ui.util.StrUtil;
import com.lorretec.gt.app.user.CurrentUserManager;
import com.lorretec.gt.app.user.UserModel;

import java.util.ArrayList;
import java.util.List;

public class SysMsgActivity extends BaseRefreshListFragmentActivity {


    private View actionBar;
    /**
     * List currently bound to the adapter; the click listener indexes it by position, so it must
     * always be the very list the adapter is showing.
     */
    private List<SysNotice> notice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sysmsg);
        initActionBar(getString(R.string.title_sysmsg));
        actionBar = findViewById(R.id.sysmsg_ab);

        initRefreshList();

        // Only pull-down refresh is enabled, which matches mLoad doing nothing.
        mPullRefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        notice = DBManager.getSysNoticeDAO().selectList();

        // A null or empty result skips the adapter entirely and only resizes the list, so the list
        // shows whatever its base class set up.
        if (null != notice && notice.size() > 0) {

            LogUtil.e("sdsds", "sdtrrrrr");

            // With rows, the list takes only the height its content needs.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            // Setting new LayoutParams discards the ones inflated from XML, so the BELOW rule must
            // be added again here or the list would be laid over the action bar.
            params.addRule(RelativeLayout.BELOW, R.id.sysmsg_ab);


            mPullRefreshView.setLayoutParams(params);

            mAdapter = new MsgAdapter(notice, mContext);
            mPullRefreshView.setAdapter(mAdapter);
        } else {
            LogUtil.e("sdsds", "sd");

            // With no rows, the list fills all the space under the action bar.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);

            params.addRule(RelativeLayout.BELOW, R.id.sysmsg_ab);


            mPullRefreshView.setLayoutParams(params);
        }
            mPullRefreshView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // The position is used directly as an index into the shared list.
                    SysNotice sysNotice = notice.get(position);

                    // Notices without a target id are ignored, including settlement-review ones.
                    if (!StrUtil.isEmpty(sysNotice.getTargetId())) {

                        // May return null when no conversation exists for the target; the timeout
                        // branch below then does not run.
                        Conversation c = DBManager.getConversationDAO().selectConversationByTargetUser(sysNotice.getTargetId());

                        // When c is null for a timeout notice, the settlement check below fails
                        // too, so the tap does nothing.
                        if (sysNotice.getType().equals("translation_timeout") && null != c) {

                            // Only the user and translator roles get a chat screen; any other role
                            // leaves the tap without effect.
                            if (CurrentUserManager.getCurrentUserRole() == UserModel.ROLE_USER) {


                                // The four from* extras identify the chat partner taken from the
                                // stored conversation, and type "timeout" tells the chat screen
                                // why it was opened.
                                Intent intent = new Intent(SysMsgActivity.this.mContext, ChatViewActivity.class);
                                intent.putExtra("from", c.getUser());
                                intent.putExtra("fromAvatarId", c.getAvatarId());
                                intent.putExtra("fromName", c.getName());
                                intent.putExtra("fromSex", c.getSex());

                                intent.putExtra("type", "timeout");
                                SysMsgActivity.this.startActivity(intent);
                            } else if (CurrentUserManager.getCurrentUserRole() == UserModel.ROLE_TRANSLATOR) {

                                Intent intent = new Intent(SysMsgActivity.this.mContext, TranerChatViewActivity.class);
                                intent.putExtra("from", c.getUser());
                                intent.putExtra("fromAvatarId", c.getAvatarId());
                                intent.putExtra("fromName", c.getName());
                                intent.putExtra("fromSex", c.getSex());

                                intent.putExtra("type", "timeout");

                                SysMsgActivity.this.startActivity(intent);
                            }
                        } else if(notice.get(position).getType().equals("translator_settle_review_state_changed")){

                            Intent intent=new Intent(mContext, GetCashDataActivity.class);
                            SysMsgActivity.this.startActivity(intent);
                        }

                    }
                }
            });
    }

    @Override
    protected int getRefreshListRes() {
        return R.id.pullRefreshList_sysmsg;
    }

    @Override
    protected int getRefreshListEmptyRes() {
        // Layout resource the base class inflates for the empty state.
        return R.layout.empty_data;
    }

    @Override
    protected void initHeadView(View headView) {

    }

    @Override
    protected void initFootView(View footView) {

    }


    @Override
    protected void initEmptyView(View emptyView) {

    }

    @Override
    protected void initAdapter() {
        notice = new ArrayList<SysNotice>();
        mAdapter = new MsgAdapter(notice, mContext);
    }

    @Override
    protected void mRefresh() {
        notice = DBManager.getSysNoticeDAO().selectList();
        mAdapter = new MsgAdapter(notice, mContext);
        mPullRefreshView.setAdapter(mAdapter);

        // Ends the refresh; without this call the pull header would keep showing its loading
        // state.
        mPullRefreshView.onRefreshComplete();
    }

    @Override
    protected void mLoad() {

    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.in_from_left, R.anim.out_from_right);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        notice = null;
        actionBar = null;
        mContext = null;

    }
}
