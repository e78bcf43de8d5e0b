/*
 * Lets a translator pick which services they offer. It loads the full service list, marks the
 * services already on their profile, shows each one with a switch, and posts the checked codes
 * back on save. Loading is chained: getAllService builds the list and only then calls
 * getTranerService to set flags on it. The NameCodeModel list is shared with the adapter, whose
 * switches write the flags that saveService reads. If either load fails, the save button is
 * disabled.
 */
package com.lorretec.gt.app.ui.traner.service;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lorretec.gt.R;
import com.lorretec.gt.app.common.BaseFragmentActivity;
import com.lorretec.gt.app.common.BaseFragmentStatusBarActivity;
import com.lorretec.gt.app.common.network.RequestCallback;
import com.lorretec.gt.app.common.network.RequestHelper;
import com.lorretec.gt.app.common.network.ResponseEntity;
import com.lorretec.gt.app.common.utils.LogUtil;
import com.lorretec.gt.app.common.utils.ParamBuilder;
import com.lorretec.gt.app.common.utils.ToastUtil;
import com.lorretec.gt.app.common.utils.Tools;
import com.lorretec.gt.app.common.utils.json.JSONUtil;
import com.lorretec.gt.app.ui.model.base.ListModel;
import com.lorretec.gt.app.ui.model.base.NameCodeModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TranerServiceActivity extends BaseFragmentStatusBarActivity {

    @Bind(R.id.service_list)
    ListView serviceList;
    @Bind(R.id.service_save)
    TextView serviceSave;

    /**
     * Holds every offered service with its selected flag. It is replaced wholesale by
     * getAllService, and the adapter's switches write into these same objects.
     */
    private List<NameCodeModel> tranerServiceModels;
    /**
     * Rebuilt from scratch on every save, so codes from earlier saves never pile up.
     */
    private JSONArray serviceArray;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tranerservice);
        ButterKnife.bind(this);
        initActionBar(getString(R.string.title_myservice));
        bindUI();
        listenerUI();

        // Only the full list is requested here. The owned services are fetched from its success
        // callback, because marking them needs the full list to exist first.
        getAllService(true);
    }

    private void bindUI() {
        bindListView();
    }

    private void bindListView() {
        // Starts empty so the ListView has an adapter before any response arrives.
        tranerServiceModels = new ArrayList<>();
        serviceList.setAdapter(new TranerServiceAdapter(tranerServiceModels, mContext));
    }

    private void listenerUI() {
        serviceSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveService(true);
            }
        });
    }

    /**
     * 查询已有服务
     */
    private void getTranerService(boolean isShowToast) {
        // The flag decides only whether the loading dialog is shown. getAllService passes false
        // because its own dialog is already up.
        if (isShowToast) {
            mLoadingDialog.showDialog();
        }
        RequestHelper.sendAsyncRequest(((BaseFragmentActivity) mContext),
                "/rest/business/translator/profile.do?method=queryServices", null,
                new RequestCallback() {
                    @Override
                    public void onSuccess(ResponseEntity response) {
                        if (response.isSuccess()) {
                            JSONObject object = response.getDataObject();
                            LogUtil.e("traner", object.toString());
                            ListModel listModels = JSONUtil.fromJSON(object, ListModel.class);
                            JSONArray array;
                            try {
                                array = new JSONArray(listModels.getList());
                                // For each service the translator already has, every full-list
                                // entry with the same code is switched on. For example, full codes
                                // A, B, C with owned [B] leaves only B checked. Owned codes that
                                // are not in the full list are ignored.
                                for (int i = 0; i < array.length(); i++) {
                                    NameCodeModel nameCodeModel = JSONUtil.fromJSON(
                                            array.getJSONObject(i), NameCodeModel.class);
                                    for (int j = 0; j < tranerServiceModels.size(); j++) {
                                        if (nameCodeModel.getCode().equals(
                                                tranerServiceModels.get(j).getCode())) {
                                            tranerServiceModels.get(j).setTrue(true);
                                        }
                                    }

                                }
                                for (int i = 0; i < tranerServiceModels.size(); i++) {
                                    LogUtil.e("tranerServiceModels", "" + tranerServiceModels.get(i).toString());
                                }
                                // A new adapter over the same list forces the rows to redraw with
                                // the flags just set.
                                serviceList.setAdapter(new TranerServiceAdapter(tranerServiceModels, mContext));

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            mLoadingDialog.dismiss();
                        } else {
                            mLoadingDialog.dismiss();
                            Tools.showToast(response.getErrorMessage());
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        mLoadingDialog.dismiss();
                        // Save is turned off so that a list which failed to load cannot be
                        // submitted.
                        serviceSave.setEnabled(false);
                        Tools.showToast("加载失败");
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 查询所有服务
     */
    private void getAllService(boolean isShowToast) {
        if (isShowToast) {
            mLoadingDialog.showDialog();
        }
        RequestHelper.sendAsyncRequest(((BaseFragmentActivity) mContext),
                "/rest/baseinfo.do?method=getTranslatorServiceList", null,
                new RequestCallback() {
                    @Override
                    public void onSuccess(ResponseEntity response) {
                        if (response.isSuccess()) {
                            JSONObject object = response.getDataObject();
                            LogUtil.e("all", object.toString());
                            ListModel listModels = JSONUtil.fromJSON(object, ListModel.class);
                            // A fresh list replaces the one the current adapter holds, which is
                            // why the adapter is set again below. Every entry starts unchecked
                            // until the owned services are applied.
                            tranerServiceModels = new ArrayList<>();
                            JSONArray array;
                            try {
                                array = new JSONArray(listModels.getList());
                                for (int i = 0; i < array.length(); i++) {
                                    NameCodeModel nameCodeModel = JSONUtil.fromJSON(
                                            array.getJSONObject(i), NameCodeModel.class);
                                    nameCodeModel.setTrue(false);
                                    tranerServiceModels.add(nameCodeModel);
                                }
                            } catch (JSONException e) {
                                // If parsing stops part way, the entries added so far are still
                                // shown.
                                e.printStackTrace();
                            }
                            serviceList.setAdapter(new TranerServiceAdapter(tranerServiceModels, mContext));
                            // The owned-services lookup runs only when there is something to mark,
                            // and it shows no dialog of its own.
                            if (tranerServiceModels.size() > 0) {
                                getTranerService(false);
                            }
                            // This dismiss runs right after the second request is sent, not after
                            // it returns.
                            mLoadingDialog.dismiss();
                        } else {
                            mLoadingDialog.dismiss();
                            Tools.showToast(response.getErrorMessage());
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        mLoadingDialog.dismiss();
                        serviceSave.setEnabled(false);
                        Tools.showToast("加载失败");
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 保存
     */
    private void saveService(boolean isShowToast) {
        if (isShowToast) {
            mLoadingDialog.showDialog();
        }
        LogUtil.e("save", "save");
        serviceArray = new JSONArray();
        // Only checked entries add their code, in list order. With none checked, the parameter is
        // the empty JSON array "[]".
        for (int i = 0; i < tranerServiceModels.size(); i++) {
            if (tranerServiceModels.get(i).isTrue()) {
                serviceArray.put(tranerServiceModels.get(i).getCode());
            }
        }
        String services = serviceArray.toString();
        LogUtil.e("save", services);

        // All selected codes go as one string parameter named services, holding the serialized
        // JSON array.
        RequestHelper.sendAsyncRequest(((BaseFragmentActivity) mContext),
                "/rest/business/translator/profile.do?method=modifyServices",
                ParamBuilder.buildParam("services", services).toHashMap(),
                new RequestCallback() {
                    @Override
                    public void onSuccess(ResponseEntity response) {
                        if (response.isSuccess()) {
                            ToastUtil.show(mContext, "保存成功");
                            mLoadingDialog.dismiss();
                        } else {
                            mLoadingDialog.dismiss();
                            Tools.showToast(response.getErrorMessage());
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        mLoadingDialog.dismiss();
                        Tools.showToast("保存失败");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    @Override
    public void finish() {
        super.finish();
        // Applies these two animations as the closing transition; it must follow finish.
        overridePendingTransition(R.anim.in_from_left, R.anim.out_from_right);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops references to the views, data and context once the activity is destroyed.
        serviceList = null;
        serviceSave = null;
        tranerServiceModels = null;
        serviceArray = null;
        mContext = null;
    }
}
