/*
 * Renders each package as a list row and starts the purchase flow from its buy button. getView
 * reuses rows through a ViewHolder kept in the view's tag. It fills name, description, seconds and
 * a first-purchase label, and adds a click listener that either submits an order or offers a login
 * dialog. submitOrder sends the package id; on success it opens PayActivity with the returned
 * order number and the row's price, then finishes the hosting screen. mContext must be a
 * BaseFragmentActivity, since both the request and finish cast to it.
 */
package com.lorretec.gt.app.ui.pay;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lorretec.gt.R;
import com.lorretec.gt.app.common.BaseFragmentActivity;
import com.lorretec.gt.app.common.network.RequestCallback;
import com.lorretec.gt.app.common.network.RequestHelper;
import com.lorretec.gt.app.common.network.ResponseEntity;
import com.lorretec.gt.app.common.utils.LogUtil;
import com.lorretec.gt.app.common.utils.ParamBuilder;
import com.lorretec.gt.app.common.utils.Tools;
import com.lorretec.gt.app.ui.common.dialog.LoadingDialog;
import com.lorretec.gt.app.ui.common.dialog.LoginDialog;
import com.lorretec.gt.app.ui.loginregis.LoginUserActivity;
import com.lorretec.gt.app.ui.model.PackageModel;
import com.lorretec.gt.app.user.CurrentUserManager;
import com.lorretec.gt.app.user.CustomerModel;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BuyPackageAdapter extends BaseAdapter {
    /**
     * Kept in a field so the dialog's own click listener can cancel it.
     */
    LoginDialog mLoginDialog ;
    private List<PackageModel> packageListModels;
    private Context mContext;
    private LoadingDialog mLoadingDialog;

    /**
     * The list is held by reference, not copied; the activity builds a new adapter rather than
     * changing this list.
     */
    public BuyPackageAdapter(List<PackageModel> packageListModels, Context context, LoadingDialog loadingDialog) {
        this.packageListModels = packageListModels;
        this.mContext = context;
        this.mLoadingDialog = loadingDialog;
    }
    @Override
    public int getCount() {
        return packageListModels.size();
    }

    @Override
    public Object getItem(int position) {
        return packageListModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row position doubles as the id, since packages have no numeric key here.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView == null){
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_buypackage,null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }else{
            // A recycled row carries the holder stored in its tag when it was first inflated.
            holder = (ViewHolder) convertView.getTag();
        }
        // Final so the buy listener below can capture the package for this row.
        final PackageModel packageListModel = (PackageModel) getItem(position);
        // 套餐名称
        holder.packageListItemTitle.setText(packageListModel.getName());
        //套餐描述
        holder.packageListItemDesc.setText(packageListModel.getDesc());
        //时长显示 -> 秒数 + s
        holder.packageSecondTv.setText(packageListModel.getSecondsAmount() +"s");
        //首次赠送
        if (!TextUtils.isEmpty(packageListModel.getFirstGift()) && !"0".equals(packageListModel.getFirstGift())){
            // Any first gift value other than empty or "0" shows the first-pay label: "1" shows
            // it, while "0" or "" fall to the else branch; the label text does not use the value
            // itself.
            holder.packageListItemFirstGift.setText(mContext.getString(R.string.first_pay) + "20%" + mContext.getString(R.string.minute));
        }else{
            // Cleared on purpose, because a recycled row may still show the label from an earlier
            // package.
            holder.packageListItemFirstGift.setText("");
        }
        //购买套餐
        holder.packageListItemBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login is checked at click time, not when the row is built, so a later login
                // takes effect without redrawing the list.
                if(null !=CurrentUserManager.getCurrentUser()){
                    //已经登录的可以直接绑定商品信息
                    submitOrder(packageListModel.getId(),packageListModel.getPrice());
                }else {
                    //需要用户进行登录，引导用户登录
                    judgeUserShowLoginDialog();
                }
            }
        });

        return convertView;
    }

    /**
     * 判断用户是否已经登录
     */
    private void judgeUserShowLoginDialog() {
        // Checks again inside, so the dialog is created only while no user is logged in.
        CustomerModel user = (CustomerModel) CurrentUserManager.getCurrentUser();
        if (user== null){
            // 提示是否进行登录操作
            mLoginDialog = new LoginDialog(mContext, "提示", "您还未登录，是否现在登录？", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // Confirming opens the login screen and closes the dialog; the list does not
                    // refresh by itself afterwards.
                    mContext.startActivity(new Intent(mContext, LoginUserActivity.class));
                    mLoginDialog.cancel();
                }
            });
            mLoginDialog.show();
        }
    }

    private void submitOrder(String packageId,final String price){

        // Shown before the request and closed on every branch of the callback below.
        mLoadingDialog.show();
        RequestHelper.sendAsyncRequest((BaseFragmentActivity) mContext,
                "/rest/business/translation/package.do?method=submitOrder",
                ParamBuilder.buildParam("packageId",packageId).toHashMap(),
                new RequestCallback() {
                    @Override
                    public void onSuccess(ResponseEntity response) {
                        // On success the dialog closes before parsing; a missing orderNumber only
                        // prints the JSONException, and the user stays on this screen.
                        if(response.isSuccess()){
                            JSONObject dataObject = response.getDataObject();
                            LogUtil.e("data",""+dataObject.toString());
                            mLoadingDialog.dismiss();
                            try {
                                String orderNumer = dataObject.getString("orderNumber");
                                Intent payIntent = new Intent(mContext,PayActivity.class);
                                payIntent.putExtra("orderNumber",orderNumer);
                                payIntent.putExtra("price",price);
                                // Payment starts with the server's order number and the price
                                // taken from the row, then the hosting screen is finished.
                                mContext.startActivity(payIntent);
                                //提交订单成功，自动关闭当前页面
                                ((BaseFragmentActivity)mContext).finish();

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }else{
                            mLoadingDialog.dismiss();
                            // A rejected order shows the server's error message and leaves the
                            // list open for another try.
                            Tools.showToast(response.getErrorMessage());
                        }
                    }

                    @Override
                    public void onFailure(Exception ex) {
                        mLoadingDialog.dismiss();
                    }

                    @Override
                    public void onComplete() {
                        // One more dismiss here covers any path that reaches onComplete.
                        mLoadingDialog.dismiss();
                    }
                });

    }

    /**
     * Holds the row's TextViews; the constructor fills them through ButterKnife, so the ids in the
     * annotations must exist in item_buypackage.
     */
    class ViewHolder{
        @Bind(R.id.package_list_item_title)
        TextView packageListItemTitle;
        @Bind(R.id.package_second_tv)
        TextView packageSecondTv;
        @Bind(R.id.package_list_item_desc)
        TextView packageListItemDesc;
        @Bind(R.id.package_list_item_buy)
        TextView packageListItemBuy;
        @Bind(R.id.package_list_item_firstGift)
        TextView packageListItemFirstGift;
        ViewHolder(View v){
            ButterKnife.bind(this,v);
        }
    }
}
