/*
 * Shows a paged, pull-to-refresh list of translators fetched from the server, filtered by one
 * language, one sort order and any number of service tags. Two header entries in a horizontal list
 * open drop-down pop-ups for language and sort, and the plus button opens a grid of service tags
 * whose picks are appended to that header list. Each pick writes a code or a selection flag into
 * shared fields and restarts the query at page 1. getTranerList reads those fields, plus the last
 * location received, to build its request. The language and service lists are fetched only when
 * absent from the public data cache, and their pop-ups are built from that cache.
 */
package com.lorretec.gt.app.ui.main.tranlistfra;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lorretec.gt.R;
import com.lorretec.gt.app.common.BaseFragmentActivity;
import com.lorretec.gt.app.common.BaseRefreshListHolderFragment;
import com.lorretec.gt.app.common.cache.CacheManager;
import com.lorretec.gt.app.common.network.RequestCallback;
import com.lorretec.gt.app.common.network.RequestHelper;
import com.lorretec.gt.app.common.network.RequestParam;
import com.lorretec.gt.app.common.network.ResponseEntity;
import com.lorretec.gt.app.common.utils.LogUtil;
import com.lorretec.gt.app.common.utils.ParamBuilder;
import com.lorretec.gt.app.common.utils.ToastUtil;
import com.lorretec.gt.app.common.utils.json.JSONUtil;
import com.lorretec.gt.app.ui.main.ILocationChange;
import com.lorretec.gt.app.ui.model.TranerListModel;
import com.lorretec.gt.app.ui.model.base.ListModel;
import com.lorretec.gt.app.ui.model.base.ListMoreModel;
import com.lorretec.gt.app.ui.tranerapply.Language;
import com.lorretec.gt.app.ui.tranerintro.TranerMapActivity;
import com.lorretec.gt.app.ui.util.ParseParams;
import com.lorretec.gt.app.ui.util.PopWindowReRoundUtil;
import com.lorretec.gt.app.ui.util.StrUtil;
import com.lorretec.gt.app.ui.widget.ViewUtil;

import it.sephiroth.android.library.widget.HListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TranerListFra extends BaseRefreshListHolderFragment implements View.OnClickListener, ILocationChange {

    @Bind(R.id.horizonList)
    HListView horizonList;
    @Bind(R.id.addTag)
    ImageView addTag;
    @Bind(R.id.tranerlist_map)
    ImageView tranerlistMap;
    private Intent intent;
    private List<TranerListModel> mTranerList;
    private BaseAdapter mSortAdapter;
    private BaseAdapter mServiceAdapter;
    private List<Language> mSortList;
    /**
     * Entries shown in the horizontal header: index 0 is the language filter, index 1 is the sort
     * order, and any entries from index 2 on are the service tags kept by the plus pop-up's save
     * button.
     */
    private List<ServiceModel> mServiceList;
    private final String STR_ALL_LANGUAGE = "全部";
    private final String STR_SORT_GOODSTAR = "好评最多";
    private final String STR_SORT_FASTSPEED = "响应速度";
    private final String STR_SORT_ONLINE = "在线时间";
    private final String STR_SORT_LEVELHIGH = "等级最高";
    private final String STR_SORT_DISTANCE = "距离最近";
    private Handler mTranerListHandler;
    /**
     * Index of the header entry last tapped; onPopDismiss reads it to tell which pop-up closed,
     * with 0 meaning language and 1 meaning sort.
     */
    private int selectPos = 0;
    private BaseAdapter mLanguageAdapter;
    private List<Language> mLanguageList;
    /**
     * Every service tag parsed from the cached service list; the selection flags on these objects
     * are what getTranerList sends as the services filter.
     */
    private List<ServiceModel> mTagServiceList;
    /**
     * Code of the chosen language; an empty value or "-1", the code of the all entry, adds no
     * language parameter to the query.
     */
    private String mLanguageStr;
    /**
     * Code of the chosen sort order; it stays empty, so no sort parameter is sent, until an entry
     * in the sort pop-up is tapped, even though the first sort entry starts flagged as selected.
     */
    private String mSortStr;
    private BaseAdapter mTagServiceAdapter;
    private PopWindowReRoundUtil mPopWindowUtil;
    private PopupWindow popupWindow;
    /**
     * Last location passed to onLocationChange; it is sent with a query only when non-empty.
     */
    private String aMapLocaitonStr = "";
    /**
     * Codes paired with the labels above in the header and sort lists; getTranerList compares the
     * language code with the literal "-1" rather than with this constant.
     */
    private final String STR_ALL_LANGUAGE_CODE = "-1";
    private final String STR_SORT_GOODSTAR_CODE = "good_comment";
    private final String STR_SORT_FASTSPEED_CODE = "speed_fast";
    private final String STR_SORT_ONLINE_CODE = "senior";
    private final String STR_SORT_LEVELHIGH_CODE = "high_level";
    private final String STR_SORT_DISTANCE_CODE = "distance";

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without a parent, so container does not apply the root's layout_
        // attributes. ButterKnife then fills the @Bind fields from this view.
        View view = inflater.inflate(R.layout.fra_tranerlist, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void initFirstVisibleData() {
        // The first visible load starts at page 1 with the loading dialog shown, tagged gtRefresh
        // so that its result replaces the list.
        pageNum = 1;
        getTranerList(true, "gtRefresh");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mContext = getActivity();
        // initParams must run before bindUI, because initHorizonList and the pop-ups use the lists
        // it creates and the sort entries it fills.
        initParams();
        // The handler is created before bindUI because initHorizonList hands it to ServiceAdapter.
        // A message with what 18 carries the index of the tapped header in arg1, and other
        // messages are ignored.
        mTranerListHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 18) {
                    selectPos = msg.arg1;
                    LogUtil.error("pos" + selectPos, "pos" + selectPos);
                    // Only the tapped header is marked selected with its pop-up shown; the other
                    // header is cleared. Tag entries from index 2 on keep their flags, which the
                    // query reads through mTagServiceList.
                    for (int i = 0; i < 2; i++) {
                        if (selectPos == i) {
                            mServiceList.get(i).setIsSelected(true);
                            mServiceList.get(i).setPopShow(true);
                        } else {
                            mServiceList.get(i).setIsSelected(false);
                            mServiceList.get(i).setPopShow(false);
                        }
                    }
                    mServiceAdapter.notifyDataSetChanged();
                    // The language pop-up needs the cached language list. Without it,
                    // getLanguageList fetches and caches the list and opens the pop-up itself on
                    // success. The sort pop-up always opens, since its entries are built locally.
                    if (selectPos == 0) {
                        if (CacheManager.getPublicDataCache().getCache("LANGUAGE_LIST") != null) {
                            mPopWindowUtil.getPopupWindowInstance(R.layout.pop_traner_language, mContext, ViewGroup.LayoutParams.MATCH_PARENT, mContext.getResources().getDimensionPixelSize(R.dimen.tranerlist_popwindow_height));
                            mPopWindowUtil.showAsDropDown(horizonList);

                        } else {
                            getLanguageList();
                        }
                    } else if (selectPos == 1) {
                        mPopWindowUtil.getPopupWindowInstance(R.layout.pop_traner_sort, mContext, ViewGroup.LayoutParams.MATCH_PARENT, mContext.getResources().getDimensionPixelSize(R.dimen.tranerlist_popwindow_height));
                        mPopWindowUtil.showAsDropDown(horizonList);
                    }
                }
            }
        };
        initRefreshList();
        // Mode.BOTH enables pulling from both the start and the end of the list.
        mPullRefreshView.setMode(PullToRefreshBase.Mode.BOTH);
        bindUI();
        ListenerUI();
    }

    //初始化意向属性值
    private void initParams() {
        // Resets paging and filters to their defaults: no language or sort code, page 1, and
        // hasMore set to true so that the first load-more is allowed.
        hasMore = true;
        mLanguageStr = "";
        mSortStr = "";
        pageNum = 1;
        mLanguageList = new ArrayList<>();
        mSortList = new ArrayList<>();
        mTagServiceList = new ArrayList<>();
        // The sort list is filled here, once, from the local constants; the language and tag lists
        // stay empty until their pop-ups parse the cache.
        initSortList();
    }

    //适配UI布局
    private void bindUI() {
        initTagImageResource();
        initHorizonList();
        initReRoundPop();
    }

    //初始化+号的图片
    private void initTagImageResource() {
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.u_close);
        addTag.setImageBitmap(bitmap);
        // 旋转图片45度
        Matrix matrix = new Matrix();
        // The decoded bitmap is redrawn rotated by 45 degrees and replaces the plain one set just
        // above. The rotation animations in onClick and on pop-up dismissal then turn the view by
        // a further 0 to 45 degrees on top of this.
        matrix.postRotate(45);
        // 创建新的图片
        Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0,
                bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        BitmapDrawable bd = new BitmapDrawable(resizedBitmap);
        addTag.setAdjustViewBounds(true);
        addTag.setImageDrawable(bd);
    }

    private void initHorizonList() {
        mServiceList = new ArrayList<>();
        // Both headers start with their default labels; onPopDismiss later swaps a label for the
        // name of the entry picked in its pop-up.
        mServiceList.add(new ServiceModel(STR_ALL_LANGUAGE_CODE, STR_ALL_LANGUAGE, true, false));
        mServiceList.add(new ServiceModel(STR_SORT_FASTSPEED_CODE, STR_SORT_FASTSPEED, false, false));
        mServiceAdapter = new ServiceAdapter(mContext, mServiceList, mTranerListHandler);
        horizonList.setAdapter(mServiceAdapter);
    }

    //初始化语言和排序的pop
    private void initReRoundPop() {
        mPopWindowUtil = new PopWindowReRoundUtil() {
            @Override
            public void initPopLayout(int layout, View view) {
                // Runs for the layout of the pop-up being opened. Each case fills that pop-up's
                // list and wires item clicks that store a code and reload from page 1.
                switch (layout) {
                    case R.layout.pop_traner_language:
                        ListView pop_tran_language_lv = (ListView) view.findViewById(R.id.pop_tran_language_lv);
                        if (CacheManager.getPublicDataCache().getCache("LANGUAGE_LIST") != null) {
                            ListModel listModel = ((ListModel) CacheManager.getPublicDataCache().getCache("LANGUAGE_LIST"));
                            String list = listModel.getList();
                            // The cached JSON is parsed only while mLanguageList is empty, so
                            // later openings reuse the same objects and keep the previous
                            // selection. A cached array of three languages gives four entries: the
                            // all entry first, selected, then the three parsed ones. A parse error
                            // keeps whatever entries were added before it.
                            if (mLanguageList != null && mLanguageList.size() == 0) {
                                LogUtil.error("parseLanguageData", "||" + list);
                                if (!StrUtil.isEmpty(list)) {
                                    try {
                                        JSONArray array = new JSONArray(list);
                                        if (array.length() > 0) {
                                            mLanguageList = new ArrayList<>();
                                            mLanguageList.add(new Language(STR_ALL_LANGUAGE_CODE, STR_ALL_LANGUAGE, true));
                                        }
                                        for (int i = 0; i < array.length(); i++) {
                                            JSONObject object = array.getJSONObject(i);
                                            mLanguageList.add(new Language(object.getString(ParseParams.P_CODE), object.getString(ParseParams.P_NAME), false));
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                        if (mLanguageList != null) {
                            mLanguageAdapter = new LanguageSortAdapter(mLanguageList, mContext);
                            pop_tran_language_lv.setAdapter(mLanguageAdapter);
                            pop_tran_language_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    // Only the tapped entry is flagged, so the scan below finds
                                    // that entry's code. The pop-up is then closed and the list
                                    // reloaded from page 1 with the loading dialog shown.
                                    for (int i = 0; i < mLanguageList.size(); i++) {
                                        if (i == position) {
                                            mLanguageList.get(i).setSelect(true);
                                        } else mLanguageList.get(i).setSelect(false);
                                    }
                                    mLanguageAdapter.notifyDataSetChanged();
                                    for (int i = 0; i < mLanguageList.size(); i++) {
                                        Language language = mLanguageList.get(i);
                                        if (language.isSelect()) {
                                            mLanguageStr = language.getCode();
                                            break;
                                        }
                                    }
                                    hidePop();
                                    pageNum = 1;
                                    getTranerList(true, "gtRefresh");
                                }
                            });
                        }
                        break;
                    case R.layout.pop_traner_sort:
                        ListView pop_tran_best_lv = (ListView) view.findViewById(R.id.pop_tran_best_lv);
                        if (mSortList != null) {
                            mSortAdapter = new LanguageSortAdapter(mSortList, mContext);
                            pop_tran_best_lv.setAdapter(mSortAdapter);
                            pop_tran_best_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    // This follows the same single-selection pattern as the
                                    // language list: mSortStr receives the tapped entry's code
                                    // before the reload.
                                    for (int i = 0; i < mSortList.size(); i++) {
                                        if (i == position) {
                                            mSortList.get(i).setSelect(true);
                                        } else mSortList.get(i).setSelect(false);
                                    }
                                    mSortAdapter.notifyDataSetChanged();
                                    for (int i = 0; i < mSortList.size(); i++) {
                                        Language language = mSortList.get(i);
                                        if (language.isSelect()) {
                                            mSortStr = language.getCode();
                                            break;
                                        }
                                    }
                                    hidePop();
                                    pageNum = 1;
                                    getTranerList(true, "gtRefresh");
                                }
                            });
                        }
                        break;
                }
            }

            @Override
            public void onPopDismiss(boolean isPopShow) {
                // Puts the name of the picked entry on the header that opened the pop-up, leaving
                // that header marked selected but with its pop-up flag cleared. If no code
                // matches, as with an empty mSortStr before any sort pick, the header keeps its
                // old label.
                if (selectPos == 0) {
                    for (int i = 0; i < mLanguageList.size(); i++) {
                        if (mLanguageList.get(i).getCode().equals(mLanguageStr)) {
                            mServiceList.get(0).setName(mLanguageList.get(i).getName());
                            break;
                        }
                    }
                    mServiceList.get(0).setIsSelected(true);
                    mServiceList.get(0).setPopShow(false);
                    mServiceAdapter.notifyDataSetChanged();
                    return;
                } else if (selectPos == 1) {
                    for (int i = 0; i < mSortList.size(); i++) {
                        if (mSortList.get(i).getCode().equals(mSortStr)) {
                            mServiceList.get(1).setName(mSortList.get(i).getName());
                            break;
                        }
                    }
                    mServiceList.get(1).setIsSelected(true);
                    mServiceList.get(1).setPopShow(false);

                    mServiceAdapter.notifyDataSetChanged();
                    return;
                }
            }
        };
    }

    //本地初始化排序内容
    private void initSortList() {
        // The order here is the order shown in the sort pop-up; the fast-speed entry comes first,
        // so it matches the sort header's starting label.
        mSortList.add(new Language(STR_SORT_FASTSPEED_CODE, STR_SORT_FASTSPEED, true));
        mSortList.add(new Language(STR_SORT_GOODSTAR_CODE, STR_SORT_GOODSTAR, false));
        mSortList.add(new Language(STR_SORT_ONLINE_CODE, STR_SORT_ONLINE, false));
        mSortList.add(new Language(STR_SORT_LEVELHIGH_CODE, STR_SORT_LEVELHIGH, false));
        mSortList.add(new Language(STR_SORT_DISTANCE_CODE, STR_SORT_DISTANCE, false));
    }

    //系列普通的监听
    private void ListenerUI() {
        tranerlistMap.setOnClickListener(this);
        addTag.setOnClickListener(this);
    }

    //初始化+号里面的内容
    protected void initAddPopWindow() {
        // Builds a fresh pop-up on every call; both callers dismiss any previous one first and
        // show the new one under horizonList.
        View popupWindow_view = LayoutInflater.from(mContext).inflate(R.layout.pop_traner_service, null, false);
        popupWindow = new PopupWindow(popupWindow_view, ViewGroup.LayoutParams.MATCH_PARENT, mContext.getResources().getDimensionPixelSize(R.dimen.tranerlist_popwindow_height), true);
        // A touch that reaches the content view itself dismisses the pop-up and clears the field.
        // Returning false leaves the touch unconsumed.
        popupWindow_view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    popupWindow = null;
                }
                return false;
            }
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Turns the plus button back from 45 to 0 degrees whenever the pop-up closes,
                // whatever closed it.
                ObjectAnimator.ofFloat(addTag, "rotation", 45, 0).setDuration(300).start();
            }
        });
        // A non-null background together with outside-touchable lets a tap outside the pop-up
        // close it.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.DropdownMenuAnim);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        GridView popList = (GridView) popupWindow_view.findViewById(R.id.pop_list);
        if (CacheManager.getPublicDataCache().getCache("SERVICE_LIST") != null) {
            ListModel listModel = (ListModel) CacheManager.getPublicDataCache().getCache("SERVICE_LIST");
            // Tags are parsed from the cached list only while mTagServiceList is empty, so their
            // selection flags survive rebuilding the pop-up and stay in effect for later queries.
            if (mTagServiceList != null && mTagServiceList.size() == 0) {
                try {
                    JSONArray listArray = new JSONArray(listModel.getList());
                    for (int i = 0; i < listArray.length(); i++) {
                        JSONObject itemObject = listArray.getJSONObject(i);
                        mTagServiceList.add(new ServiceModel(itemObject.getString(ParseParams.P_CODE), itemObject.getString(ParseParams.P_NAME), false, false));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            mTagServiceAdapter = new PopServiceListAdapter(mContext, mTagServiceList);
            popList.setAdapter(mTagServiceAdapter);
            popList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Tapping a tag only toggles its flag; no query runs until save is pressed.
                    mTagServiceList.get(position).setIsSelected(!mTagServiceList.get(position).isSelected());
                    mTagServiceAdapter.notifyDataSetChanged();
                }
            });
        }
        TextView save = (TextView) popupWindow_view.findViewById(R.id.pop_save);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Drops every saved tag from the header before re-adding the current picks, so
                // repeated saves do not duplicate them. The update i--, i++ keeps i at 2: with
                // five entries it removes index 2 three times, leaving the two headers.
                if (mServiceList.size() > 2) {
                    LogUtil.error(mServiceList.size() + "remove", "remove");
                    for (int i = 2; i < mServiceList.size(); i--, i++) {
                        mServiceList.remove(i);
                    }
                }
                // Selected tags are appended in the order of mTagServiceList, after the language
                // and sort headers.
                for (int i = 0; i < mTagServiceList.size(); i++) {
                    if (mTagServiceList.get(i).isSelected()) {
                        LogUtil.error(mServiceList.size() + "add", "add");
                        // The same ServiceModel objects now sit in both mTagServiceList and
                        // mServiceList, so a selection flag set through either list shows in the
                        // other, including the services filter built in getTranerList.
                        mServiceList.add(mTagServiceList.get(i));
                    }
                }
                mServiceAdapter.notifyDataSetChanged();
                pageNum = 1;
                getTranerList(true, "gtRefresh");
                popupWindow.dismiss();
            }
        });
    }

    @Override
    protected int getRefreshListRes() {
        return R.id.pullRefreshList_userList;
    }

    @Override
    protected int getRefreshListEmptyRes() {
        return R.layout.empty_data;
    }

    @Override
    protected void mRefresh() {
        // A pull to refresh restarts at page 1 without the loading dialog; the list is replaced
        // when the result arrives.
        pageNum = 1;
        getTranerList(false, "gtRefresh");
    }

    @Override
    protected void mLoad() {
        // hasMore comes from the last successful response. The page number is raised before the
        // request and lowered again if the request fails, so a load from page 1 asks for page 2
        // and goes back to 1 on error.
        if (hasMore) {
            pageNum++;
            getTranerList(false, "gtLoad");
        } else {
            ToastUtil.show(mContext, getString(R.string.default_data_none));
            // Ends the pull indicator, which otherwise stays in its refreshing state with no
            // request sent.
            mPullRefreshView.onRefreshComplete();
        }
    }

    @Override
    protected void initEmptyView(View emptyView) {

    }

    @Override
    protected void initAdapter() {
        // Starts with an empty list; a gtRefresh result later replaces both the list and the
        // adapter.
        mTranerList = new ArrayList<>();
        mAdapter = new TranerAdapter(mTranerList, mContext);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound views, matching ButterKnife.bind in initViews.
        ButterKnife.unbind(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tranerlist_map:
                intent = new Intent(mContext, TranerMapActivity.class);
                startActivity(intent);
                break;
            case R.id.addTag:
                //获取类别列表
                if (CacheManager.getPublicDataCache().getCache("SERVICE_LIST") != null) {
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                        initAddPopWindow();
                    } else {
                        initAddPopWindow();
                    }
                    popupWindow.showAsDropDown(horizonList);
                    //动画旋转45度
                    ObjectAnimator.ofFloat(addTag, "rotation", 0, 45).setDuration(300).start();
                } else {
                    getServiceList();
                }
                break;
        }
    }


    private void getLanguageList() {
        // The dialog is dismissed in every branch and again in onComplete, so it closes whichever
        // callbacks run.
        mLoadingDialog.showDialog();
        RequestHelper.sendAsyncRequest((BaseFragmentActivity) mContext, "/rest/baseinfo.do?method=getLanguageList", null, new RequestCallback() {
            @Override
            public void onSuccess(ResponseEntity response) {
                if (response != null) {
                    LogUtil.error("response", "" + response.isSuccess());
                    // A successful response is cached under LANGUAGE_LIST and the language pop-up
                    // opens at once, so the tap that started the fetch still shows it; later taps
                    // read the cache instead of fetching.
                    if (response.isSuccess()) {
                        JSONObject dataObject = response.getDataObject();
                        ListModel listModel = JSONUtil.fromJSON(dataObject, ListModel.class);
                        CacheManager.getPublicDataCache().putCache("LANGUAGE_LIST", listModel);
                        if (CacheManager.getPublicDataCache().getCache("LANGUAGE_LIST") != null) {
                            LogUtil.error("lan", "" + ((ListModel) CacheManager.getPublicDataCache().getCache("LANGUAGE_LIST")).getList());
                            mPopWindowUtil.getPopupWindowInstance(R.layout.pop_traner_language, mContext, ViewGroup.LayoutParams.MATCH_PARENT, mContext.getResources().getDimensionPixelSize(R.dimen.tranerlist_popwindow_height));
                            mPopWindowUtil.showAsDropDown(horizonList);
                        }
                        mLoadingDialog.dismiss();
                    } else {
                        mLoadingDialog.dismiss();
                        String errorMessage = response.getErrorMessage();
                        ToastUtil.show(mContext, StringUtils.isEmpty(errorMessage) ? "获取国家列表失败" : errorMessage);
                    }
                } else {
                    mLoadingDialog.dismiss();
                    ToastUtil.show(mContext, "获取国家列表失败");
                }
            }

            @Override
            public void onFailure(Exception ex) {
                mLoadingDialog.dismiss();
                ToastUtil.show(mContext, "获取国家列表失败");
            }

            @Override
            public void onComplete() {
                mLoadingDialog.dismiss();
            }
        });
    }

    private void getTranerList(boolean isShowToast, String listFlag) {
        // isShowToast only decides whether the loading dialog is shown; listFlag, either gtRefresh
        // or gtLoad, decides how the result is merged.
        if (isShowToast)
            mLoadingDialog.showDialog();
        RequestParam param = ParamBuilder.buildParam();
        // The page size is fixed at 15 and pageNum is the current page; isRecommanded and isOnline
        // are always sent as false.
        param.append(ParseParams.P_PAGESIZE, "15").append(ParseParams.P_PAGENUM, pageNum + "").append("isRecommanded", "false").append("isOnline", "false");
        if (!StrUtil.isEmpty(mSortStr)) {
            param.append("sort", mSortStr);
        }
        if (!StrUtil.isEmpty(mLanguageStr) && !mLanguageStr.equals("-1")) {
            param.append("language", mLanguageStr);
        }
        // Selected tag codes are sent as a JSON array string, so two selected tags give a
        // two-element array of their codes. With none selected, the parameter is left out.
        JSONArray sArray = new JSONArray();
        for (int i = 0; i < mTagServiceList.size(); i++) {
            if (mTagServiceList.get(i).isSelected()) {
                sArray.put(mTagServiceList.get(i).getCode());
            }
        }
        String serviceStr = sArray.toString();
        if (sArray.length() > 0) {
            param.append("services", serviceStr);
        }
        if (!StrUtil.isEmpty(aMapLocaitonStr)) {
            param.append("location", aMapLocaitonStr);
        }
        LogUtil.error("tranerparam", mLanguageStr + aMapLocaitonStr + sArray.toString());
        RequestHelper.sendAsyncRequest((BaseFragmentActivity) mContext, "/rest/translator/query.do?method=queryTranslators", param.toHashMap(), new RequestCallback() {
            @Override
            public void onSuccess(ResponseEntity response) {
                if (response != null) {
                    LogUtil.error("response", "" + response.toString());
                    if (response.isSuccess()) {
                        JSONObject dataObject = response.getDataObject();
                        LogUtil.error("data", "" + dataObject.toString());
                        ListMoreModel dataModel = JSONUtil.fromJSON(dataObject, ListMoreModel.class);
                        try {
                            JSONArray array = new JSONArray(dataModel.getList());
                            // hasMore is set from each successful page, so mLoad stops requesting
                            // once the server reports no more pages.
                            hasMore = dataModel.isHasMore();
                            // On gtRefresh a new list takes the place of the old one before items
                            // are added, and a new adapter is set on the view. On gtLoad items are
                            // appended to the existing list and the current adapter is notified.
                            if (listFlag.equals("gtRefresh")) {
                                mTranerList = new ArrayList<>();
                            }
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject itemObject = array.getJSONObject(i);
                                TranerListModel model = new TranerListModel();
                                model = JSONUtil.fromJSON(itemObject, TranerListModel.class);
                                mTranerList.add(model);
                            }
                            if (listFlag.equals("gtRefresh")) {
                                mAdapter = new TranerAdapter(mTranerList, mContext);
                                mPullRefreshView.setAdapter(mAdapter);
                            } else if (listFlag.equals("gtLoad")) {
                                mAdapter.notifyDataSetChanged();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        mLoadingDialog.dismiss();
                    } else {
                        mLoadingDialog.dismiss();
                        // A rejected load-more takes back the increment made in mLoad, so the same
                        // page is requested next time; a rejected refresh leaves the old rows in
                        // place.
                        if (listFlag.equals("gtLoad")) {
                            pageNum--;
                        }
                    }
                } else {
                    mLoadingDialog.dismiss();
                }
                mPullRefreshView.onRefreshComplete();
            }

            @Override
            public void onFailure(Exception ex) {
                mLoadingDialog.dismiss();
                // A failure also undoes a load-more page increment, then passes the list's empty
                // view to ViewUtil.setNoNetEmptyView and ends the pull indicator.
                if (listFlag.equals("gtLoad")) {
                    pageNum--;
                }
                ViewUtil.setNoNetEmptyView(mContext, mPullRefreshView, mPullRefreshView.getRefreshableView().getEmptyView());
                mPullRefreshView.onRefreshComplete();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    private void getServiceList() {
        mLoadingDialog.showDialog();
        RequestHelper.sendAsyncRequest((BaseFragmentActivity) mContext, "/rest/baseinfo.do?method=getTranslatorServiceList", null, new RequestCallback() {
            @Override
            public void onSuccess(ResponseEntity response) {
                if (response != null) {
                    LogUtil.error("response", "" + response.toString());
                    if (response.isSuccess()) {
                        JSONObject dataObject = response.getDataObject();
                        ListModel listModel = JSONUtil.fromJSON(dataObject, ListModel.class);
                        // The fetched list is cached under SERVICE_LIST and the plus pop-up opens
                        // as if the button had been tapped with the cache present; an unsuccessful
                        // or null response only closes the dialog.
                        CacheManager.getPublicDataCache().putCache("SERVICE_LIST", listModel);
                        if (CacheManager.getPublicDataCache().getCache("SERVICE_LIST") != null) {
                            if (popupWindow != null) {
                                popupWindow.dismiss();
                                initAddPopWindow();
                            } else {
                                initAddPopWindow();
                            }
                            popupWindow.showAsDropDown(horizonList);
                            ObjectAnimator.ofFloat(addTag, "rotation", 0, 45).setDuration(300).start();
                        }
                    }
                }
                mLoadingDialog.dismiss();
            }

            @Override
            public void onFailure(Exception ex) {
                mLoadingDialog.dismiss();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void onLocationChange(String location) {
        // The location is only stored here; it takes effect in the next query built by
        // getTranerList, and no reload starts from this call.
        aMapLocaitonStr = location;
    }
}
