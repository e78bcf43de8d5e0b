/*
 * Searches stored conversations by the target user's name and lists the matches with
 * ChatListAdapter. Tapping the confirm button reads and trims the input, queries the conversation
 * DAO, and swaps in an adapter over the new results. Tapping a row opens the chat screen for that
 * conversation's user, but only while someone is logged in.
 */
package com.lorretec.gt.app.ui.chat;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lorretec.gt.R;
import com.lorretec.gt.app.chat.entities.Conversation;
import com.lorretec.gt.app.common.BaseFragmentStatusBarActivity;
import com.lorretec.gt.app.common.utils.LogUtil;
import com.lorretec.gt.app.common.utils.ToastUtil;
import com.lorretec.gt.app.db.DBManager;
import com.lorretec.gt.app.ui.traner.main.chat.TranerChatViewActivity;
import com.lorretec.gt.app.ui.util.StrUtil;
import com.lorretec.gt.app.user.CurrentUserManager;

import java.util.ArrayList;
import java.util.List;

public class ChatSearchActivity extends BaseFragmentStatusBarActivity {
    @Bind(R.id.search_sure)
    TextView searchSure;
    @Bind(R.id.chat_search)
    RelativeLayout chatSearch;
    @Bind(R.id.chat_search_list)
    ListView chatSearchList;
    @Bind(R.id.search_input)
    EditText searchInput;
    private List<Conversation> conversations;
    private ChatListAdapter mAdapter;
    /**
     * Trimmed text of the latest search, set again on each confirm tap.
     */
    String searchTxt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chatsearch);
        ButterKnife.bind(this);
        initActionBar("搜索");

        listenUI();
    }

    private void listenUI() {
        searchSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Input made only of whitespace trims to empty and is rejected with a toast before
                // any query runs.
                searchTxt = searchInput.getText().toString().trim();
                if (StrUtil.isEmpty(searchTxt)) {
                    ToastUtil.show(mContext, "输入内容不能为空");
                    return;
                }
                conversations = new ArrayList<>();
                conversations = DBManager.getConversationDAO().selectConversationByTargetUserName(searchTxt);
                // A null or empty result shows a toast and empties the list.
                if (conversations != null && conversations.size() != 0) {
                    LogUtil.e("size", conversations.size() + "size");

                    mAdapter = new ChatListAdapter(conversations, mContext);
                    chatSearchList.setAdapter(mAdapter);

                    // The listener is set again after each non-empty search and reads the
                    // conversations field, which holds the same list that backs the adapter.
                    chatSearchList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Without a current user the tap does nothing; otherwise the extras
                            // carry the conversation's user, avatar id, name and sex for the chat
                            // screen.
                            if (CurrentUserManager.getCurrentUser() != null) {
                                Intent intent = new Intent(mContext, TranerChatViewActivity.class);
                                intent.putExtra("from", conversations.get(position).getUser());
                                intent.putExtra("fromAvatarId", conversations.get(position).getAvatarId());
                                intent.putExtra("fromName", conversations.get(position).getName());
                                intent.putExtra("fromSex", conversations.get(position).getSex());
                                startActivity(intent);

                            }
                        }
                    });

                } else {
                    chatSearchList.setAdapter(null);
                    ToastUtil.show(mContext, "没有查到");
                }

            }
        });
    }

    /**
     * Closing plays the same slide transition as the splash screen.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.in_from_left, R.anim.out_from_right);
    }
}
