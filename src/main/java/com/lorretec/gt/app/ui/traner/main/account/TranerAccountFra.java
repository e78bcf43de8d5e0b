/*
 * Shows the balance in a pull-to-refresh fragment and opens four other screens. onActivityCreated
 * sets mContext, sets up the refresh list, registers the click handlers and then requests the
 * balance; a pull refresh repeats that request. The request's callback writes the balance into the
 * center text and then ends both the loading dialog and the refresh animation.
 */
package com.lorretec.gt.app.ui.traner.main.account;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lorretec.gt.R;
import com.lorretec.gt.app.common.BaseFragmentActivity;
import com.lorretec.gt.app.common.BaseRefreshScrollFragment;
import com.lorretec.gt.app.common.network.RequestCallback;
import com.lorretec.gt.app.common.network.RequestHelper;
import com.lorretec.gt.app.common.network.ResponseEntity;
import com.lorretec.gt.app.common.utils.Tools;
import com.lorretec.gt.app.ui.traner.main.account.data.IncomeDataActivity;
import com.lorretec.gt.app.ui.traner.main.getcash.GetCashActivity;
import com.lorretec.gt.app.ui.traner.main.getcash.GetCashDataActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 译员账户的Fragment,显示余额并跳转到账户绑定、提现和明细页面
 */
public class TranerAccountFra extends BaseRefreshScrollFragment implements View.OnClickListener {
    @Bind(R.id.tranneraccount_centertxt)
    TextView tranneraccountCentertxt;
    @Bind(R.id.tranneraccount_accountbind)
    TextView tranneraccountAccountbind;
    @Bind(R.id.tranneraccount_getcash)
    TextView tranneraccountGetcash;
    @Bind(R.id.tranner_myaccount_incomedetail)
    RelativeLayout trannerMyaccountIncomedetail;
    @Bind(R.id.tranner_myaccount_getcashdetail)
    RelativeLayout trannerMyaccountGetcashdetail;
    /**
     * Reused by each click to hold the Intent just started; no extras are attached.
     */
    private Intent intent;
    /**
     * The last balance parsed from the server; it is kept between refreshes but only read to
     * format the center text.
     */
    private double balance;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a container, so the view is not attached here; the fragment manager
        // attaches the returned view.
        View view = inflater.inflate(R.layout.fra_traner_account, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // mContext must be set before the request, which casts it to BaseFragmentActivity, so the
        // host activity must be of that type or the cast throws a ClassCastException.
        mContext = getActivity();
        initRefreshList();
        bindUI();
        listenerUI();
        getAccountBalance(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding after super nulls the five view fields through the ViewBinder.
        ButterKnife.unbind(this);
    }

    private void bindUI() {

    }

    private void listenerUI() {
        trannerMyaccountIncomedetail.setOnClickListener(this);
        trannerMyaccountGetcashdetail.setOnClickListener(this);
        tranneraccountGetcash.setOnClickListener(this);
        tranneraccountAccountbind.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Matches the clicked view's id against the four views registered in listenerUI; each case
        // opens its screen with a plain Intent.
        switch (v.getId()) {
            case R.id.tranneraccount_accountbind:
                intent = new Intent(mContext, AccountBindActivity.class);
                startActivity(intent);
                break;
            case R.id.tranneraccount_getcash:
                intent = new Intent(mContext, GetCashActivity.class);
                startActivity(intent);
                break;
            case R.id.tranner_myaccount_incomedetail:
                intent = new Intent(mContext, IncomeDataActivity.class);
                startActivity(intent);
                break;
            case R.id.tranner_myaccount_getcashdetail:
                intent = new Intent(mContext, GetCashDataActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    private void getAccountBalance(boolean isShowToast) {
        // The dialog is shown only when isShowToast is true; both calls pass false, yet every
        // callback path still calls dismiss.
        if (isShowToast) {
            mLoadingDialog.showDialog();
        }
        RequestHelper.sendAsyncRequest((BaseFragmentActivity) mContext, "/rest/business/translator/finance.do?method=getAccountBalance", null, new RequestCallback() {
            @Override
            public void onSuccess(ResponseEntity resEntity) {
                if (resEntity.isSuccess()) {
                    JSONObject dataObject = resEntity.getDataObject();
                    try {
                        // Appending a double gives its Java string form: 12.5 shows "¥12.5" and
                        // 100 shows "¥100.0". A missing or non-numeric balance leaves both the old
                        // text and the field unchanged.
                        balance = dataObject.getDouble("balance");
                        tranneraccountCentertxt.setText("¥" + balance);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    mLoadingDialog.dismiss();
                } else {
                    mLoadingDialog.dismiss();
                    Tools.showToast(resEntity.getErrorMessage());
                }
                // Runs for both success and error replies, so the pull indicator stops either way;
                // onFailure does the same for a failed request.
                mPullRefreshView.onRefreshComplete();
            }

            @Override
            public void onFailure(Exception error) {
                mLoadingDialog.dismiss();
                mPullRefreshView.onRefreshComplete();
            }

            @Override
            public void onComplete() {
                mLoadingDialog.dismiss();
            }
        });
    }

    @Override
    protected int getRefreshListRes() {
        return R.id.pullRefreshList_traner_account;
    }

    @Override
    protected void mRefresh() {
        getAccountBalance(false);
    }
}
