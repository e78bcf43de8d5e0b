/*
 * Lists the user's bound settlement accounts, such as Alipay accounts and bank cards, fetched in
 * one request from "querySettleBindList". Tapping a row broadcasts the action "account", limited
 * to this app's package, with the account's display name and id, then closes this screen. Another
 * screen receiving that broadcast can therefore use this one as an account picker. The add text
 * and add image both open a bottom popup with three choices, each starting its own binding
 * activity. When the list is empty, it is hidden and the add text is shown instead.
 */
package com.lorretec.gt.app.ui.traner.main.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lorretec.gt.R;
import com.lorretec.gt.app.common.BaseRefreshListFragmentActivity;
import com.lorretec.gt.app.common.network.RequestCallback;
import com.lorretec.gt.app.common.network.RequestHelper;
import com.lorretec.gt.app.common.network.ResponseEntity;
import com.lorretec.gt.app.common.utils.LogUtil;
import com.lorretec.gt.app.common.utils.json.JSONUtil;
import com.lorretec.gt.app.ui.common.ScreenUtil;
import com.lorretec.gt.app.ui.model.CardBIndListModel;
import com.lorretec.gt.app.ui.model.base.ListModel;
import com.lorretec.gt.app.ui.util.PopWindowUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/***
 * 账户绑定
 */
public class AccountBind2Activity extends BaseRefreshListFragmentActivity implements View.OnClickListener {

    /**
     * UI
     */
    @Bind(R.id.addBind_text)
    TextView addBindText;
    @Bind(R.id.container)
    RelativeLayout container;

    /**
     * Model
     */
    private List<CardBIndListModel> mBindList;
    private final String mTitles[] = {"境内", "支付宝"};
    private PopWindowUtil mPopWindowUtil;
    /**
     * Shared by the three popup choices; each click replaces it with the intent for the chosen
     * binding screen.
     */
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accountbind2);
        ButterKnife.bind(this);
        initActionBar("账户绑定"); // 初始化标题栏
        initRefreshList();
	    bindUI();
	    listenerUI();
	    getBindInfo(true);


    }

    private void bindUI(){
	// The popup layout is wired up in initPopLayout. Each choice first hides the popup, then opens
	// its binding screen, so returning from that screen does not leave the popup open.
	mPopWindowUtil = new PopWindowUtil() {
	    @Override
	    public void initPopLayout(int layoutId,View popView) {
		TextView pop_jinneika = (TextView)popView.findViewById(R.id.pop_jinneika);
		TextView pop_jinwaika = (TextView)popView.findViewById(R.id.pop_jinwaika);
		TextView pop_alipay = (TextView)popView.findViewById(R.id.pop_alipay);
		pop_alipay.setOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(View view) {
			if (mPopWindowUtil != null) {
			    mPopWindowUtil.hidePop();
			}
			intent = new Intent(mContext,BindAlipayActivity.class);
			startActivity(intent);
		    }
		});
		pop_jinneika.setOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(View view) {
			if (mPopWindowUtil != null) {
			    mPopWindowUtil.hidePop();
			}
			intent = new Intent(mContext,BindJinNeiActivity.class);
			startActivity(intent);
		    }
		});
		pop_jinwaika.setOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(View view) {
			if (mPopWindowUtil != null) {
			    mPopWindowUtil.hidePop();
			}
			intent = new Intent(mContext,BindJinWaiActivity.class);
			startActivity(intent);
		    }
		});
	    }
	};
	// The row position is used directly as an index into mBindList.
	mPullRefreshView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
	    @Override
	    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
		if (mPopWindowUtil != null) {
		    mPopWindowUtil.hidePop();
		}
		// Alipay rows take their name from the "account" key of the detail JSON, and bank cards
		// take it from "cardNumber". A type or bankcard type matching none of these branches does
		// nothing and leaves the screen open.
		if(mBindList.get(position).getType().equals("alipay")){
		    try {
			Intent intent = new Intent();
			intent.setAction("account");
			intent.setPackage(mContext.getPackageName());
			// If detail is not valid JSON or lacks the key, the catch below runs. No broadcast is
			// sent and the screen stays open.
			intent.putExtra("name",new JSONObject(mBindList.get(position).getDetail()).getString("account"));
			intent.putExtra("id",mBindList.get(position).getId());
			mContext.sendBroadcast(intent);
			// Closes only after the broadcast has been sent, so the receiver gets the choice as
			// this screen leaves.
			finish();
		    }catch (JSONException e){
			e.printStackTrace();
		    }

		}else if(mBindList.get(position).getType().equals("bankcard")){
		    // Domestic and international cards are handled the same way; both send the card number
		    // as the name.
		    if(mBindList.get(position).getBankcardType().equals("domestic")){
			try {
			    Intent intent = new Intent();
			    intent.setAction("account");
			    intent.setPackage(mContext.getPackageName());
			    intent.putExtra("name",new JSONObject(mBindList.get(position).getDetail()).getString("cardNumber"));
			    intent.putExtra("id",mBindList.get(position).getId());
			    mContext.sendBroadcast(intent);
			    finish();
			}catch (JSONException e){
			    e.printStackTrace();
			}
		    }else if(mBindList.get(position).getBankcardType().equals("international")){
			try {
			    Intent intent = new Intent();
			    intent.setAction("account");
			    intent.setPackage(mContext.getPackageName());
			    intent.putExtra("name",new JSONObject(mBindList.get(position).getDetail()).getString("cardNumber"));
			    intent.putExtra("id",mBindList.get(position).getId());
			    mContext.sendBroadcast(intent);
			    finish();
			}catch (JSONException e){
			    e.printStackTrace();
			}
		    }
		}
	    }
	});
    }
    private void listenerUI(){
	addBindText.setOnClickListener(this);
	findViewById(R.id.addBind_image).setOnClickListener(this);
    }

    @Override
    public void onClick (View view) {
	// The add image and the add text share one action.
	switch (view.getId()) {
	    case R.id.addBind_image:
	    case R.id.addBind_text:
		// The popup is full width and 151dp tall; dip2px converts that height to pixels for the
		// current screen density.
		mPopWindowUtil.getPopupWindowInstance(R.layout.pop_bindpay, mContext,
			ViewGroup.LayoutParams.MATCH_PARENT,(int)ScreenUtil.dip2px(mContext,151));
		// The popup is shown at the bottom, anchored to the root container.
		mPopWindowUtil.showBottomPop(container);
		break;
	    default:
		break;
	}
    }

    /**
     * 重写获取RefreshListView资源方法
     *
     * @return RefreshListView资源
     */
    @Override
    protected int getRefreshListRes() {
        return R.id.pullRefreshList_bind;
    }

    /**
     * 重写获取RefreshListView的EmptyView资源方法
     *
     * @return EmptyView资源
     */
    @Override
    protected int getRefreshListEmptyRes() {
        return 0;//不需要EmptyView
    }

    /**
     * 重写刷新数据方法
     */
    @Override
    protected void mRefresh() {
	// Reloads the whole list without the dialog. There is no paging, so load-more has nothing to
	// do.
	getBindInfo(false);
    }

    /**
     * 重写加载更多数据方法
     */
    @Override
    protected void mLoad() {
    }

    /**
     * 重写逻辑处理UI的headView初始化方法
     *
     * @param headView 预置headView
     */
    @Override
    protected void initHeadView(View headView) {

    }

    /**
     * 重写逻辑处理UI的footView初始化方法
     *
     * @param footView 预置footView
     */
    @Override
    protected void initFootView(View footView) {

    }

    /**
     * 重写逻辑处理UI的EmptyView初始化方法
     *
     * @param emptyView Empty视图
     */
    @Override
    protected void initEmptyView(View emptyView) {
    }

    /**
     * 重写Adapter初始化方法
     */
    @Override
    protected void initAdapter() {
        // This placeholder adapter is replaced by a new one after each non-empty successful
        // response.
        mBindList = new ArrayList<>();
        mAdapter = new CardBindAdapter(mBindList, mContext);

    }

    /**
     * 获取绑定账户信息
     */
    private void getBindInfo(boolean isShowDialog){
	if (isShowDialog) {
	    mLoadingDialog.showDialog();
	}
	// No parameters are sent, so the server returns every bound account in one response.
	RequestHelper.sendAsyncRequest(this, "/rest/business/translator/finance.do?method=querySettleBindList", null, new RequestCallback() {
	    @Override
	    public void onSuccess(ResponseEntity response) {
		if(null != response){
		    if(response.isSuccess()){
			JSONObject dateObject = response.getDataObject();
			LogUtil.error("response",dateObject.toString()+"");
			ListModel itemModel = JSONUtil.fromJSON(dateObject, ListModel.class);
			    try {
				JSONArray array = new JSONArray(itemModel.getList());
				// Each successful response replaces the list rather than appending to it.
				mBindList = new ArrayList<>();
				for(int i=0;i<array.length();i++) {
				    CardBIndListModel cardBIndListModel = JSONUtil.fromJSON(array.getJSONObject(i),CardBIndListModel.class);
				    mBindList.add(cardBIndListModel);
				}
				// With one or more accounts, the list is shown and the add text hidden. With an
				// empty array, the list is hidden and only the add text remains, as the way to
				// bind a first account. If parsing fails, visibility stays as it was.
				if (mBindList.size() > 0) {
				    addBindText.setVisibility(View.GONE);
				    mPullRefreshView.setVisibility(View.VISIBLE);
				    mAdapter = new CardBindAdapter(mBindList, mContext);
				    mPullRefreshView.setAdapter(mAdapter);
				} else {
				    addBindText.setVisibility(View.VISIBLE);
				    mPullRefreshView.setVisibility(View.GONE);
				}
			    }catch (JSONException e){
				e.printStackTrace();
			    }
		    }
		    mLoadingDialog.dismiss();
		}else{
		    mLoadingDialog.dismiss();
		}
		// These run for every onSuccess outcome, so the dialog and pull indicator never stay up
		// after a reply.
		mLoadingDialog.dismiss();
		mPullRefreshView.onRefreshComplete();
	    }

	    @Override
	    public void onFailure(Exception ex) {
		// A failed request leaves the current list and visibility unchanged.
		mLoadingDialog.dismiss();
		mPullRefreshView.onRefreshComplete();
	    }

	    @Override
	    public void onComplete() {

	    }
	});
    }

    /**
     * Also runs on the finish after a row is picked, so both exits use the same slide animation.
     */
    @Override
    public void finish () {
	super.finish();
	overridePendingTransition(R.anim.in_from_left,R.anim.out_from_right);
    }


    /**
     * Drops the views, list, popup helper, intent and context references once the screen is
     * destroyed.
     */
    @Override
    protected void onDestroy() {
	super.onDestroy();
	addBindText = null;
	container = null;
	mBindList = null;
	mPopWindowUtil = null;
	intent = null;
	mContext = null;
    }
}
