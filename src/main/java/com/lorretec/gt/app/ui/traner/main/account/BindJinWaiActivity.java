/*
 * Lets the user enter an international bank card's details and either bind it to the account or
 * unbind an existing binding. The mode depends on whether a "model" extra arrived in the intent.
 * In bind mode, the submit handler reads the text fields, requires all of them except the ID
 * number, and posts them to the create endpoint. In unbind mode, it asks for confirmation and
 * posts the record id to the remove endpoint. Both successful paths send a "change" broadcast with
 * the id and a bind or unbind type, then finish. Birthday and country are picked rather than
 * typed, and the country list is fetched once and kept in the public data cache under
 * COUNTRY_LIST.
 */
package com.lorretec.gt.app.ui.traner.main.account;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lorretec.gt.R;
import com.lorretec.gt.app.common.BaseFragmentActivity;
import com.lorretec.gt.app.common.BaseFragmentStatusBarActivity;
import com.lorretec.gt.app.common.cache.CacheManager;
import com.lorretec.gt.app.common.network.RequestCallback;
import com.lorretec.gt.app.common.network.RequestHelper;
import com.lorretec.gt.app.common.network.RequestParam;
import com.lorretec.gt.app.common.network.ResponseEntity;
import com.lorretec.gt.app.common.utils.LogUtil;
import com.lorretec.gt.app.common.utils.ParamBuilder;
import com.lorretec.gt.app.common.utils.ToastUtil;
import com.lorretec.gt.app.common.utils.json.JSONUtil;
import com.lorretec.gt.app.ui.common.dialog.LoginDialog;
import com.lorretec.gt.app.ui.model.CardBIndListModel;
import com.lorretec.gt.app.ui.model.base.ListModel;
import com.lorretec.gt.app.ui.tranerapply.Country;
import com.lorretec.gt.app.ui.tranerapply.CountryAdapter;
import com.lorretec.gt.app.ui.util.ParseParams;
import com.lorretec.gt.app.ui.util.PopWindowUtil;
import com.lorretec.gt.app.ui.util.StrUtil;
import com.lorretec.gt.app.ui.widget.Pop.DatePicker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The View.OnClickListener implementation handles only the birthday and country views registered
 * in listenerUI. The submit button has its own anonymous listener.
 */
public class BindJinWaiActivity extends BaseFragmentStatusBarActivity implements View.OnClickListener {


    @Bind(R.id.getCash_bankName)
    EditText getCashBankName;
    @Bind(R.id.getCash_cardNumber)
    EditText getCashCardNumber;
    @Bind(R.id.getCash_personName)
    EditText getCashPersonName;
    @Bind(R.id.getCash_SwiftCode)
    EditText getCashSwiftCode;
    @Bind(R.id.accountbind_submit)
    TextView accountbindSubmit;
    @Bind(R.id.getCash_address)
    EditText getCashAddress;
    @Bind(R.id.getCash_birthday)
    TextView getCashBirthday;
    @Bind(R.id.getCash_phone)
    EditText getCashPhone;
    @Bind(R.id.getCash_country)
    TextView getCashCountry;
    @Bind(R.id.getCash_city)
    EditText getCashCity;
    @Bind(R.id.getCash_idNum)
    EditText getCashIdNum;

    @Bind(R.id.container)
    RelativeLayout container;

    /**
     * Non-null only when the screen was opened for an existing binding. This one field decides the
     * button caption, whether the views are prefilled, and whether submit unbinds or binds.
     */
    private CardBIndListModel cardBIndListModel;
    private String cardNumber;
    private String personName;
    private String bankName;
    private String homeAddress;
    /**
     * birthday and country are set only by the date picker and country popup callbacks. The submit
     * handler never reads them back from their TextViews, so in bind mode they stay null until the
     * user picks them.
     */
    private String birthday;
    private String phoneNumber;
    private String country;
    private String idNumber;
    private String city;
    private String swiftCode;
    private LoginDialog mLoginDialog;
    /**
     * Created in listenerUI with its own popup-filling override. Both onClick and getCountryList
     * show it anchored to container.
     */
    PopWindowUtil mPopWindowUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bindjinwai);

        // Must come after setContentView so the generated binder can find all the required views.
        // Later code assumes these fields are non-null.
        ButterKnife.bind(this);
        initActionBar("境外银行卡");
        cardBIndListModel = (CardBIndListModel) getIntent().getSerializableExtra("model");
        // Sets up the country popup and registers this activity as the click listener for the
        // birthday and country views in both modes.
        listenerUI();
        if (cardBIndListModel == null) {
            accountbindSubmit.setText("绑定");
        } else {
            accountbindSubmit.setText("解绑");
            try {
                // The model's detail is a JSON object string that uses the same keys the create
                // request sends, and each value is copied into its view. org.json's getString
                // throws JSONException for a missing key. So an absent key stops the views after
                // it from being filled, and the catch only prints the trace.
                JSONObject jsonObject = new JSONObject(cardBIndListModel.getDetail());
                getCashPersonName.setText(jsonObject.getString("personName") == null ? "" : jsonObject.getString("personName"));
                getCashCardNumber.setText(jsonObject.getString("cardNumber") == null ? "" : jsonObject.getString("cardNumber"));
                getCashBankName.setText(jsonObject.getString("bankName") == null ? "" : jsonObject.getString("bankName"));
                getCashSwiftCode.setText(jsonObject.getString("swiftCode") == null ? "" : jsonObject.getString("swiftCode"));
                getCashAddress.setText(jsonObject.getString("homeAddress") == null ? "" : jsonObject.getString("homeAddress"));
                getCashBirthday.setText(jsonObject.getString("birthday") == null ? "" : jsonObject.getString("birthday"));
                getCashPhone.setText(jsonObject.getString("phoneNumber") == null ? "" : jsonObject.getString("phoneNumber"));
                getCashCountry.setText(jsonObject.getString("country") == null ? "" : jsonObject.getString("country"));
                getCashCity.setText(jsonObject.getString("city") == null ? "" : jsonObject.getString("city"));
                getCashIdNum.setText(jsonObject.getString("idNumber") == null ? "" : jsonObject.getString("idNumber"));

            } catch (JSONException e) {
                e.printStackTrace();
            }


        }


        // The trimmed text is captured at click time. The same handler serves both modes and
        // branches on cardBIndListModel.
        accountbindSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cardNumber = getCashCardNumber.getText().toString().trim();
                personName = getCashPersonName.getText().toString().trim();
                bankName = getCashBankName.getText().toString().trim();
                homeAddress = getCashAddress.getText().toString().trim();
                phoneNumber = getCashPhone.getText().toString().trim();
                city = getCashCity.getText().toString().trim();
                swiftCode = getCashSwiftCode.getText().toString().trim();
                idNumber = getCashIdNum.getText().toString().trim();
                if (cardBIndListModel != null) {
                    // Nothing is sent until the user confirms. The dialog's action cancels the
                    // dialog and then calls deleteBindInfo with the stored record id.
                    mLoginDialog = new LoginDialog(mContext, "提示", "确定解绑吗？", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mLoginDialog.cancel();
                            deleteBindInfo(cardBIndListModel.getId());
                        }
                    });
                    mLoginDialog.show();
                } else {
                    // idNumber is the only collected value not required here. Birthday and country
                    // come from their pickers, so a user who filled every text field but never
                    // opened the date picker still gets the fill-in prompt.
                    if (StrUtil.isEmpty(personName) || StrUtil.isEmpty(cardNumber) || StrUtil.isEmpty(bankName) || StrUtil.isEmpty(swiftCode) || StrUtil.isEmpty(homeAddress) || StrUtil.isEmpty(birthday)
                            || StrUtil.isEmpty(phoneNumber) || StrUtil.isEmpty(country) || StrUtil.isEmpty(city)) {
                        ToastUtil.show(mContext, "请补全信息");
                    } else {
                        createBindInfoBankcard(cardNumber, personName, bankName, swiftCode, homeAddress, birthday, phoneNumber, country, city, idNumber);
                    }
                }
            }
        });
    }

    private void listenerUI() {
        // The override fills the popup view it receives. It rebuilds the country list from the
        // cache each time and wires item taps on that list.
        mPopWindowUtil = new PopWindowUtil() {
            @Override
            public void initPopLayout(int resource, View view) {
                ListView popCountyList = (ListView) view.findViewById(R.id.pop_country_list);
                final List<Country> countryList;

                countryList = parseCountryData();
                if (countryList != null) {
                    CountryAdapter adapter = new CountryAdapter(countryList, mContext);
                    popCountyList.setAdapter(adapter);
                    popCountyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // position is used as an index into countryList, the same list given
                            // to the adapter. The chosen name is stored in the field the submit
                            // check reads, shown in the label, and the popup is closed.
                            country = countryList.get(position).getName();
                            getCashCountry.setText(country);
                            hidePop();
                        }
                    });
                }

            }
        };
        getCashBirthday.setOnClickListener(this);
        getCashCountry.setOnClickListener(this);

    }

    /**
     * Turns the cached JSON array string into Country objects, using the code and name keys and an
     * empty third argument. It returns an empty list when the cached string is empty. If a
     * JSONException occurs, it keeps the items parsed before the error.
     */
    private List<Country> parseCountryData() {
        List<Country> countryList = new ArrayList<>();
        // The cache entry is used without a null check. Both callers that show the popup first
        // make sure COUNTRY_LIST is cached.
        ListModel cache = (ListModel) CacheManager.getPublicDataCache().getCache("COUNTRY_LIST");
        String list = cache.getList();
        LogUtil.error("parseCountryData", "||" + list);
        if (!StrUtil.isEmpty(list)) {
            JSONArray jsonArray = null;
            try {
                jsonArray = new JSONArray(list);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject itemObject = jsonArray.getJSONObject(i);
                    // Only the name part is used later: the popup tap saves it, and the create
                    // request sends it as country.
                    Country country = new Country(itemObject.getString(ParseParams.P_CODE), itemObject.getString(ParseParams.P_NAME), "");
                    countryList.add(country);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return countryList;

    }


    /**
     * 创建银行卡
     */
    private void createBindInfoBankcard(String cardNumber, String personnName, String bankName, String swiftCode, String homeAddress, String birthDay,
                                        String phoneNum, String country, String city, String idNum) {
        // Shows the loading dialog for the request. Every branch of onSuccess and onFailure
        // dismisses it, including the branch where parsing the id fails.
        mLoadingDialog.showDialog();
        RequestParam param = ParamBuilder.buildParam();
        // type and bankcardType mark the request as an international bank card binding. The other
        // keys match the ones read back from the detail JSON in onCreate.
        param.append("type", "bankcard");
        param.append("bankcardType", "international");
        param.append("personName", personnName);
        param.append("bankName", bankName);
        param.append("cardNumber", cardNumber);
        param.append("homeAddress", homeAddress);
        param.append("birthday", birthDay);
        param.append("phoneNumber", phoneNum);
        param.append("country", country);
        param.append("city", city);
        param.append("idNumber", idNum);
        param.append("swiftCode", swiftCode);

        LogUtil.e("cardparams", param.toHashMap().toString());
        // mContext is cast to BaseFragmentActivity here, so it must hold such an activity whenever
        // a card is created.
        RequestHelper.sendAsyncRequest(((BaseFragmentActivity) (mContext)),
                "/rest/business/translator/finance.do?method=createSettleBindInfo", param.toHashMap(), new RequestCallback() {
                    @Override
                    public void onSuccess(ResponseEntity resp) {
                        if (resp != null) {
                            if (resp.isSuccess()) {
                                // On success, the response data must carry the new binding's id.
                                // It is broadcast with action "change" and type "bind", and then
                                // the screen finishes. A missing id throws inside the try, which
                                // skips the broadcast and finish but still reaches the dismiss
                                // below.
                                JSONObject object = resp.getDataObject();

                                try {
                                    String id = object.getString("id");
                                    LogUtil.e("id", StrUtil.isEmpty(id) ? "" : id);
                                    Intent intent = new Intent();
                                    intent.setAction("change");
                                    intent.putExtra("id", id);
                                    intent.putExtra("type", "bind");
                                    mContext.sendBroadcast(intent);
                                    finish();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            } else {
                                // A server-side failure shows the server's message and leaves the
                                // form filled in for another attempt.
                                ToastUtil.show(mContext, resp.getErrorMessage());

                            }
                            mLoadingDialog.dismiss();

                        } else {
                            mLoadingDialog.dismiss();

                        }

                    }

                    @Override
                    public void onFailure(Exception exception) {
                        mLoadingDialog.dismiss();

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * bindId is final because the callback puts it into the unbind broadcast. That broadcast uses
     * the same action and keys as the bind broadcast, with type "unbind".
     */
    private void deleteBindInfo(final String bindId) {
        mLoadingDialog.showDialog();
        RequestParam param = ParamBuilder.buildParam();
        param.append("id", bindId);
        RequestHelper.sendAsyncRequest(BindJinWaiActivity.this,
                "/rest/business/translator/finance.do?method=removeSettleBindInfo", param.toHashMap(), new RequestCallback() {
                    @Override
                    public void onSuccess(ResponseEntity resp) {
                        if (resp != null) {
                            if (resp.isSuccess()) {
                                Intent intent = new Intent();
                                intent.setAction("change");
                                intent.putExtra("id", bindId);
                                intent.putExtra("type", "unbind");
                                mContext.sendBroadcast(intent);
                                ToastUtil.show(mContext, "解绑成功");
                                finish();
                            } else {
                                // A non-success response, a null response and a failed request all
                                // show the same unbind-failed toast. In each case the screen stays
                                // open.
                                ToastUtil.show(mContext, "解绑失败");

                            }
                        } else {
                            ToastUtil.show(mContext, "解绑失败");

                        }
                        // Dismissed once after any response, successful or not, including after
                        // finish has been called.
                        mLoadingDialog.dismiss();

                    }

                    @Override
                    public void onFailure(Exception exception) {
                        ToastUtil.show(mContext, "解绑失败");

                        mLoadingDialog.dismiss();

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.getCash_birthday:
                DatePicker picker = new DatePicker(this);
                Calendar curCalendar = Calendar.getInstance();
                // For a current year Y, the selectable years run from Y-100 to Y, and the picker
                // starts on today's date.
                picker.setRange(curCalendar.get(Calendar.YEAR) - 100, curCalendar.get(Calendar.YEAR));
                picker.setSelectedItem(curCalendar.get(Calendar.YEAR), curCalendar.get(Calendar.MONTH),
                        curCalendar.get(Calendar.DAY_OF_MONTH));
                picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
                    @Override
                    public void onDatePicked(String year, String month, String day) {
                        ToastUtil.show(mContext, year + "-" + month + "-" + day);
                        // The picked parts are joined as year-month-day. The result is kept in
                        // birthday, which the submit check and create request use, and shown in
                        // the label.
                        birthday = year + "-" + month + "-" + day;
                        getCashBirthday.setText(birthday);
                    }
                });
                picker.show();

                break;
            case R.id.getCash_country:
                // A cached list opens the popup at once. Otherwise getCountryList fetches the
                // list, caches it and opens the popup itself, so the request only repeats until a
                // fetch succeeds.
                if (CacheManager.getPublicDataCache().getCache("COUNTRY_LIST") != null) {
                    // The popup is as wide as its parent, and its height comes from a dimension
                    // resource. showBottomPop then shows it against container.
                    mPopWindowUtil.getPopupWindowInstance(R.layout.pop_country, mContext, LinearLayout.LayoutParams.MATCH_PARENT,
                            mContext.getResources().getDimensionPixelSize(R.dimen.pop_date_height));
                    mPopWindowUtil.showBottomPop(container);

                } else {
                    getCountryList();
                }
                break;
            default:
                break;
        }
    }

    private void getCountryList() {
        // The loading dialog is dismissed in each branch of onSuccess and onFailure, and again in
        // onComplete.
        mLoadingDialog.show();
        // The country list request sends no parameters.
        RequestHelper.sendAsyncRequest(BindJinWaiActivity.this, "/rest/baseinfo.do?method=getCountryList", null, new RequestCallback() {
            @Override
            public void onSuccess(ResponseEntity response) {
                if (response != null) {
                    LogUtil.error("response", "" + response.isSuccess());
                    if (response.isSuccess()) {
                        JSONObject data = response.getDataObject();
                        ListModel list = new ListModel();
                        // The data object is mapped onto a ListModel, whose list string is the
                        // JSON array that parseCountryData reads. It is stored under COUNTRY_LIST,
                        // the key onClick checks, so later taps skip the request.
                        list = (ListModel) JSONUtil.fromJSON(data, list.getClass());
                        CacheManager.getPublicDataCache().putCache("COUNTRY_LIST", list);
                        if (CacheManager.getPublicDataCache().getCache("COUNTRY_LIST") != null) {
                            LogUtil.error("country", "" + ((ListModel) CacheManager.getPublicDataCache().getCache("COUNTRY_LIST")).getList());
                            mPopWindowUtil.getPopupWindowInstance(R.layout.pop_country, mContext, LinearLayout.LayoutParams.MATCH_PARENT,
                                    mContext.getResources().getDimensionPixelSize(R.dimen.pop_date_height));
                            mPopWindowUtil.showBottomPop(container);
                        }
                        mLoadingDialog.dismiss();
                    } else {
                        mLoadingDialog.dismiss();
                        // Falls back to a generic failure text when the server gives no message.
                        ToastUtil.show(mContext, StringUtils.isEmpty(response.getErrorMessage()) ? "获取国家列表失败" : response.getErrorMessage());
                    }
                } else {
                    mLoadingDialog.dismiss();
                    ToastUtil.show(mContext, "获取国家列表失败");
                }
            }

            @Override
            public void onFailure(Exception exception) {
                mLoadingDialog.dismiss();
                ToastUtil.show(mContext, "获取国家列表失败");
            }

            @Override
            public void onComplete() {
                mLoadingDialog.dismiss();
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
        // After the base class teardown, drops the references to the views, the entered values,
        // the confirmation dialog, the popup helper and mContext.
        super.onDestroy();
        getCashBankName = null;
        getCashCardNumber = null;
        getCashPersonName = null;
        getCashSwiftCode = null;
        accountbindSubmit = null;
        getCashAddress = null;
        getCashBirthday = null;
        getCashPhone = null;
        getCashCountry = null;
        getCashCity = null;
        getCashIdNum = null;

        container = null;

        cardBIndListModel = null;
        cardNumber = null;
        personName = null;
        bankName = null;
        homeAddress = null;
        birthday = null;
        phoneNumber = null;
        country = null;
        idNumber = null;
        city = null;
        swiftCode = null;
        mLoginDialog = null;
        mPopWindowUtil = null;

        mContext = null;

    }
}
