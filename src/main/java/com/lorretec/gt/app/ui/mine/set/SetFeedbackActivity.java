/*
 * Feedback form: the user picks a category from a popup list, which fills the title field, and
 * types content up to 200 characters while a hint shows how many are left. The commit button sends
 * title and content only when both are non-empty after trimming. On a successful send, the form
 * area is hidden and the empty container is shown in its place.
 */
package com.lorretec.gt.app.ui.mine.set;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorretec.gt.R;
import com.lorretec.gt.app.common.BaseFragmentStatusBarActivity;
import com.lorretec.gt.app.common.network.RequestCallback;
import com.lorretec.gt.app.common.network.RequestHelper;
import com.lorretec.gt.app.common.network.ResponseEntity;
import com.lorretec.gt.app.common.utils.LogUtil;
import com.lorretec.gt.app.common.utils.ParamBuilder;
import com.lorretec.gt.app.common.utils.ToastUtil;
import com.lorretec.gt.app.ui.common.ScreenUtil;
import com.lorretec.gt.app.ui.util.PopWindowUtil;
import com.lorretec.gt.app.ui.util.StrUtil;

/**
 * 意见反馈
 */
public class SetFeedbackActivity extends BaseFragmentStatusBarActivity {

    private TextView feedback_title_edit, feedback_font_hint;
    private EditText feedback_input_edit;
    /**
     * The popup list shows these entries in order, and the tapped position is read back from this
     * same array.
     */
    private String[] typeList = {"浏览内容", "网络速度", "登陆注册", "申请译客", "支付问题", "聊天翻译", "提现流程", "系统崩溃", "其他问题"};
    private RelativeLayout empty_container;
    private PopWindowUtil popWindowUtil;
    private TextView feedback_commit;
    private LinearLayout feedback_source;
    private String mContent, mTitle;
    /**
     * Maximum content length, used both for the remaining-count hint and for trimming input in
     * afterTextChanged.
     */
    private final int num = 200;
    private int mNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        ButterKnife.bind(this);
        initActionBar("意见反馈");
        initUI();
        listenerUI();
    }

    private void initUI() {
        empty_container = (RelativeLayout) findViewById(R.id.empty_container);
        feedback_source = (LinearLayout) findViewById(R.id.feedback_source);
        feedback_title_edit = (TextView) findViewById(R.id.feedback_title_edit);
        feedback_input_edit = (EditText) findViewById(R.id.feedback_input_edit);
        feedback_font_hint = (TextView) findViewById(R.id.feedback_font_hint);
        feedback_commit = (TextView) findViewById(R.id.feedback_commit);
        feedback_input_edit.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                temp = s;
                System.out.println("s=" + s);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The remaining count is num minus the current length, e.g. 150 characters give
                // "还可以输入50个字"; past the limit it goes negative until the trim below runs.
                int number = num - s.length();
                feedback_font_hint.setText("还可以输入" + number + "个字");
                int selectionStart = feedback_input_edit.getSelectionStart();
                int selectionEnd = feedback_input_edit.getSelectionEnd();
                // temp is set in onTextChanged, which runs before afterTextChanged, so it holds
                // the text after this change. Past 200 characters, the text from one before the
                // selection start to the selection end is removed and the cursor put where it began,
                // within the text. setText fires this watcher again, which refreshes the hint.
                if (temp.length() > num) {
                    s.delete(selectionStart - 1, selectionEnd);
                    // With 201 characters and the cursor at the end (201), the character at 200 is
                    // deleted and the cursor is set to min(200, 200) = 200.
                    int tempSelection = Math.min(selectionStart - 1, s.length());
                    feedback_input_edit.setText(s);
                    feedback_input_edit.setSelection(tempSelection);
                }
            }
        });
        // Sets the starting hint for empty text; the 200 in this string must be kept equal to num
        // by hand.
        feedback_font_hint.setText("还可以输入200个字");
        // initPopLayout gets the popup's view: it fills the list with typeList through
        // FeedTypeAdapter and, on a tap, writes the chosen category into the title field and hides
        // the popup.
        popWindowUtil = new PopWindowUtil() {
            @Override
            public void initPopLayout(int layout, View view) {
                ListView countryListView = (ListView) view.findViewById(R.id.pop_country_list);
                countryListView.setAdapter(new FeedTypeAdapter(typeList, mContext));
                countryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        feedback_title_edit.setText(typeList[position]);
                        hidePop();
                    }
                });
            }
        };
        feedback_title_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup reuses the pop_country layout at full width and a height of 200 dp
                // converted to pixels, and is anchored below the title field.
                popWindowUtil.getPopupWindowInstance(R.layout.pop_country, mContext, LinearLayout.LayoutParams.MATCH_PARENT, (int) ScreenUtil.dip2px(mContext, 200));
                popWindowUtil.showBelow(feedback_title_edit);
            }
        });
    }

    private void listenerUI() {
        feedback_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both values are trimmed, so text made only of spaces counts as empty.
                mContent = feedback_input_edit.getText().toString().trim();
                mTitle = feedback_title_edit.getText().toString().trim();
                if (!StrUtil.isEmpty(mContent) && !StrUtil.isEmpty(mTitle)) {
                    setFeedback_commit(mTitle, mContent);
                } else {
                    ToastUtil.show(mContext, "标题内容不能为空!");
                }
            }
        });
    }

    private void setFeedback_commit(String title, String content) {
        // The title text is sent as the "category" parameter next to the content.
        RequestHelper.sendAsyncRequest(this, "/rest/business/feedback.do?method=postFeedback",
                ParamBuilder.buildParam("content", content).append("category", title).toHashMap(), new RequestCallback() {


            @Override
            public void onSuccess(ResponseEntity response) {
                if (response != null) {
                    LogUtil.error("response", "" + response.toString());
                    if (response.isSuccess()) {
                        ToastUtil.show(mContext,"发送成功");
                        // Only a successful response swaps the form for the empty container; every
                        // other outcome keeps the form so the user can retry.
                        feedback_source.setVisibility(View.INVISIBLE);
                        empty_container.setVisibility(View.VISIBLE);

                    } else {
                        ToastUtil.show(mContext,"发送失败");
                    }
                } else {
                    ToastUtil.show(mContext,"发送失败");
                }
            }

            @Override
            public void onFailure(Exception ex) {

                ToastUtil.show(mContext,"发送失败");
            }

            // Nothing to do on completion because this screen shows no loading dialog.
            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.in_from_left, R.anim.out_from_right);
    }

    @Override
    protected void onDestroy() {
        // After the superclass call, drops the entered text, the popup helper, the category list
        // and the context.
        super.onDestroy();
        mTitle = null;
        mContent = null;
        mNum = 0;
        popWindowUtil = null;
        typeList = null;
        mContext = null;
    }
}
