/*
 * Shows recommended foreign cities grouped by country in a pull-to-refresh list, with a right-hand
 * drawer for choosing which country to show. Once the activity is created, it wires the drawer
 * views and fills the drawer from the cached country list, fetching and caching that list when
 * needed. The first visible load, a pull-down, a drawer choice and the "all" entry each call
 * getTHomeCityList with the current mCountryCode. That request asks for one page of up to 1000
 * cities, caches the raw page, regroups the cities by country code and swaps in a new list
 * adapter.
 */
package com.lorretec.gt.app.ui.main.nolocolfra;

import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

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
import com.lorretec.gt.app.common.utils.json.JSONUtil;
import com.lorretec.gt.app.ui.model.CityModel;
import com.lorretec.gt.app.ui.model.THomeCountryModel;
import com.lorretec.gt.app.ui.model.base.ListModel;
import com.lorretec.gt.app.ui.model.base.ListMoreModel;
import com.lorretec.gt.app.ui.util.ParseParams;
import com.lorretec.gt.app.ui.util.StrUtil;
import com.lorretec.gt.app.ui.widget.ViewUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description ：侧滑菜单选择国家，并加载列表
 */
public class THomeFra extends BaseRefreshListHolderFragment {

    private float offset;
    private boolean flipped;
    private DrawerLayout mDrawerLayout;
    private ListView drawer_right_list;
    private ImageView nolocal_more;
    private List<THomeRecomdModel> tHomeRecomdModels;
    private List<THomeListModel> model_noHomeLists;
    private List<InnerPos> cityCountryCodeList;
    /**
     * Empty after initParams, "all" after the drawer's all entry, otherwise a country code from
     * the drawer; getTHomeCityList treats both "" and "all" as no country filter.
     */
    private String mCountryCode;
    private TextView thome_country_item_all;


    public THomeFra() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fra_nohome, null);
    }

    @Override
    protected void initFirstVisibleData() {
        // Shows the loading dialog and requests cities for whatever country is currently selected,
        // which is none on the first call.
        getTHomeCityList(true, "gtRefresh", mCountryCode);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // mContext has to be assigned first, because initView, the adapters and both requests use
        // it.
        mContext = getActivity();

        initParams();
        initHandler();
        initRefreshList();
        mPullRefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // initView must run before initCountryList, since initCountryList dereferences
        // drawer_right_list, which initView looks up.
        initView();
        initCountryList();
        // Runs even when the cache already filled the drawer, so the cached countries are
        // replaced; on success the callback stores the new list and rebuilds the drawer adapter.
        getTHCountryList();
    }

    private void initParams() {
        mCountryCode = "";
    }

    private void initCountryList() {
        // With no cached countries the drawer stays empty and a fetch is started; the fetch's
        // success path calls back into this method once the cache is filled.
        if (CacheManager.getPublicDataCache().getCache("THOME_COUNTRY") != null) {
            drawer_right_list.setAdapter(new THomeCountryAdapter(parseTCountryData(), mContext));
            drawer_right_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Reads the code from the adapter's item at the tapped position, so it relies
                    // on the adapter built from parseTCountryData.
                    mCountryCode = ((THomeCountryModel) drawer_right_list.getAdapter().getItem(position)).getCode();
                    mDrawerLayout.closeDrawers();
                    getTHomeCityList(true, "gtRefresh", mCountryCode);
                }
            });
        } else
            getTHCountryList();
    }

    private void initView() {
        // These views are looked up on the activity rather than on the fragment's inflated layout,
        // so the drawer and its controls live in the activity's layout.
        mDrawerLayout = (DrawerLayout) mContext.findViewById(R.id.drawer);
        nolocal_more = (ImageView) mContext.findViewById(R.id.nolocal_more);
        drawer_right_list = (ListView) mContext.findViewById(R.id.drawer_right_list);
        thome_country_item_all = (TextView) mContext.findViewById(R.id.thome_country_item_all);
        mDrawerLayout.setDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                // An empty drawer list means the country fetch has not yet succeeded, so opening
                // the drawer retries it through initCountryList.
                if (drawer_right_list.getCount() <= 0) {
                    initCountryList();
                }
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                LogUtil.e("onDrawerClosed", "onDrawerClosed");
            }
        });
        nolocal_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The more button toggles the right-hand drawer: it closes the drawer when it is
                // visible, even partly, and opens it otherwise.
                if (mDrawerLayout.isDrawerVisible(Gravity.RIGHT)) {
                    mDrawerLayout.closeDrawer(Gravity.RIGHT);
                } else {
                    mDrawerLayout.openDrawer(Gravity.RIGHT);
                }
            }
        });
        thome_country_item_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "all" is sent to getTHomeCityList, which then omits the country parameter,
                // giving the same request as the initial empty code.
                mCountryCode = "all";
                mDrawerLayout.closeDrawers();
                getTHomeCityList(true, "gtRefresh", mCountryCode);
            }
        });
    }

    private void initHandler() {
    }

    @Override
    protected int getRefreshListRes() {
        return R.id.pullRefreshList_nohome;
    }

    @Override
    protected int getRefreshListEmptyRes() {
        return R.layout.empty_data;
    }

    @Override
    protected void mRefresh() {
        // Passes false because the pull-down indicator already shows progress, so the loading
        // dialog is not shown as well.
        getTHomeCityList(false, "gtRefresh", mCountryCode);
    }

    @Override
    protected void mLoad() {
        // The list is fetched as one page of up to 1000 cities and the pull mode only allows
        // pulling from the start, so a load-more just ends the indicator.
        mPullRefreshView.onRefreshComplete();
    }

    @Override
    protected void initEmptyView(View emptyView) {
    }

    @Override
    protected void initAdapter() {
        // Starts with an empty list; each refresh response replaces both the list and the adapter.
        model_noHomeLists = new ArrayList<THomeListModel>();
        mAdapter = new THomeListAdapter(model_noHomeLists, mContext);
    }

    /**
     * isShowToast only decides whether the loading dialog is shown, and listFlag picks how the
     * result reaches the list: "gtRefresh" installs a new adapter and "gtLoad" notifies the
     * existing one. The dialog and refresh indicator are closed in both callbacks, but only after
     * a non-empty-path success or a failure reaches their ends.
     */
    private void getTHomeCityList(final boolean isShowToast, final String listFlag, String countryCode) {
        if (isShowToast) {
            mLoadingDialog.showDialog();
        }
        RequestParam param = ParamBuilder.buildParam();
        param.append("isRecommanded", "true");
        // A single page of 1000 items is requested, so grouping below works on the whole result at
        // once.
        param.append(ParseParams.P_PAGESIZE, "1000")
                .append(ParseParams.P_PAGENUM, "1");
        // For example, countryCode "jp" adds country=jp, while "" or "all" sends no country filter
        // and the server returns recommended cities of every country.
        if (!StrUtil.isEmpty(countryCode) && !countryCode.equals("all"))
            param.append("country", countryCode);
        RequestHelper.sendAsyncRequest((BaseFragmentActivity) mContext, "/rest/foreigncountry/foreigncity.do?method=queryCityList", param.toHashMap(), new RequestCallback() {

            @Override
            public void onSuccess(ResponseEntity response) {
                if (null != response) {
                    LogUtil.error("onSuccess", "" + response.toString());
                    if (response.isSuccess()) {
                        LogUtil.error("response", "" + response.toString() + true);
                        JSONObject dataObject = response.getDataObject();
                        LogUtil.error("data",dataObject.toString() + "");
                        ListMoreModel dataModel = JSONUtil.fromJSON(dataObject,
                                ListMoreModel.class);
                        // pageNum comes from the base class; only a first-page response is cached
                        // under THOME_LIST.
                        if (pageNum == 1) {
                            CacheManager.getPublicDataCache().putCache("THOME_LIST", dataModel);
                        }
                        try {
                            JSONArray array = new JSONArray(dataModel.getList());
                            hasMore = dataModel.isHasMore();
                            if (listFlag.equals("gtRefresh")) {
                                model_noHomeLists = new ArrayList<THomeListModel>();
                            }
                            cityCountryCodeList = new ArrayList<InnerPos>();
                            tHomeRecomdModels = new ArrayList<THomeRecomdModel>();
                            // Each element of the page's list is mapped to a THomeRecomdModel
                            // whose country field is itself a JSON object string.
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject itemObject = array.getJSONObject(i);
                                THomeRecomdModel model = new THomeRecomdModel();
                                model = JSONUtil.fromJSON(itemObject, THomeRecomdModel.class);
                                tHomeRecomdModels.add(model);
                            }
                            List<String> countryCodes = new ArrayList<String>();
                            model_noHomeLists = new ArrayList<THomeListModel>();
                            // Collects the distinct country codes in the order they first appear
                            // among the cities.
                            for (THomeRecomdModel tHomeRecomdModel : tHomeRecomdModels) {
                                JSONObject countryObject = new JSONObject(tHomeRecomdModel.getCountry());
                                String countryCode = countryObject.getString("code");
                                if (!countryCodes.contains(countryCode)) {
                                    countryCodes.add(countryCode);
                                }
                            }
                            // Builds one row per country code. For example, cities A(cn), B(jp),
                            // C(cn) give codes [cn, jp] and rows cn:[A, C] and jp:[B]. Each
                            // country's cities are found by rescanning the whole city list, so the
                            // cost grows with countries times cities.
                            for (String str : countryCodes) {
                                THomeListModel tHomeListModel = new THomeListModel();
                                List<CityModel> cityModelList = new ArrayList<CityModel>();
                                boolean isFirst = true;
                                for (THomeRecomdModel tHomeRecomdModel : tHomeRecomdModels) {
                                    JSONObject countryObject = new JSONObject(tHomeRecomdModel.getCountry());
                                    THomeCountryModel tHomeCountryModel = JSONUtil.fromJSON(countryObject, THomeCountryModel.class);
                                    if (tHomeCountryModel.getCode().equals(str)) {
                                        // The country name, code and picture for a row are taken
                                        // from the first city of that country.
                                        if (isFirst) {
                                            tHomeListModel.setCountryName(tHomeCountryModel.getName());
                                            tHomeListModel.setCountryCode(tHomeCountryModel.getCode());
                                            tHomeListModel.setCountryUrl(tHomeCountryModel.getPic());
                                            isFirst = false;
                                        }
                                        CityModel cityModel = new CityModel();
                                        cityModel.setCode(tHomeRecomdModel.getCode());
                                        cityModel.setName(tHomeRecomdModel.getName());
                                        cityModel.setPic(tHomeRecomdModel.getPic());
                                        cityModelList.add(cityModel);
                                    }
                                }
                                tHomeListModel.setCityModelList(cityModelList);
                                model_noHomeLists.add(tHomeListModel);
                            }
                            LogUtil.e("model", model_noHomeLists.toString());
                            // For "gtRefresh" a new adapter over the freshly built list is set on
                            // the view; any other flag leaves the view's adapter as it was.
                            if (listFlag.equals("gtRefresh")) {
                                mAdapter = new THomeListAdapter(model_noHomeLists, mContext);
                                mPullRefreshView.setAdapter(mAdapter);
                            } else if (listFlag.equals("gtLoad")) {
                                mAdapter.notifyDataSetChanged();
                            }
                        } catch (JSONException e) {
                            // A JSON error here abandons the response, leaving the previous
                            // adapter in place, but the dialog and refresh indicator are still
                            // closed below.
                            e.printStackTrace();
                        }

                    } else {
                        LogUtil.error("response", "" + response.toString() + false);
                    }

                }
                // Runs after every onSuccess, including a null or unsuccessful response, so the
                // dialog and pull indicator never stay open after a reply.
                mLoadingDialog.dismiss();
                mPullRefreshView.onRefreshComplete();
            }

            @Override
            public void onFailure(Exception ex) {
                LogUtil.error("onFailure", "onFailure");
                mLoadingDialog.dismiss();
                // On a network failure the list's empty view is switched to the no-network state,
                // and the current items are kept.
                ViewUtil.setNoNetEmptyView(mContext, mPullRefreshView,
                        mPullRefreshView.getRefreshableView().getEmptyView());
                mPullRefreshView.onRefreshComplete();
            }

            @Override
            public void onComplete() {
            }
        });
    }

    private void getTHCountryList() {
        // Sends no parameters; the server returns the countries that have cities.
        RequestHelper.sendAsyncRequest((BaseFragmentActivity) mContext, "/rest/foreigncountry/foreigncity.do?method=queryNonEmptyCountries", null, new RequestCallback() {

            @Override
            public void onSuccess(ResponseEntity response) {
                if (null != response) {
                    LogUtil.error("response", "" + response.toString());
                    if (response.isSuccess()) {
                        JSONObject dataObject = response.getDataObject();
                        ListModel dataModel = JSONUtil.fromJSON(dataObject,
                                ListModel.class);
                        CacheManager.getPublicDataCache().putCache("THOME_COUNTRY", dataModel);
                        // The adapter is rebuilt from the cache that was just stored, so
                        // parseTCountryData finds a non-null entry; the item listener comes with it.
                        initCountryList();
                    }
                }
            }

            // A failure is silent; the drawer stays empty until opening it triggers another fetch.
            @Override
            public void onFailure(Exception ex) {
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Must only be called once THOME_COUNTRY is in the cache, because the cached ListModel is
     * dereferenced without a null check; both callers ensure this.
     */
    private List<THomeCountryModel> parseTCountryData() {
        List<THomeCountryModel> countryList = new ArrayList<THomeCountryModel>();
        ListModel listModel = (ListModel) CacheManager.getPublicDataCache().getCache("THOME_COUNTRY");
        String str = listModel.getList();
        LogUtil.error("parseLanguageData", "||" + str + "");
        // An empty list string yields an empty country list. A JSON error keeps the countries
        // parsed before it.
        if (!StrUtil.isEmpty(str)) {
            try {
                JSONArray array = new JSONArray(str);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.getJSONObject(i);
                    THomeCountryModel tHomeCountry = JSONUtil.fromJSON(obj, THomeCountryModel.class);
                    countryList.add(tHomeCountry);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return countryList;
    }

    /**
     * Pairs a position string with a code string; the list of these is reset to empty on each
     * parsed city response.
     */
    private class InnerPos {
        private String pos;
        private String code;

        public InnerPos(String pos, String code) {
            this.pos = pos;
            this.code = code;
        }

        public void setPos(String pos) {
            this.pos = pos;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getPos() {
            return pos;
        }

        public String getCode() {
            return code;
        }

        @Override
        public String toString() {
            return "InnerPos{" +
                    "pos='" + pos + '\'' +
                    ", code='" + code + '\'' +
                    '}';
        }
    }
}
