/*
 * First screen of a translator application, where the user fills in basic personal data. Typed
 * fields are read from edit texts when Apply is pressed. Sex, nationality, country, language and
 * occupation are chosen from bottom popups, and birthday comes from a date picker. On creation it
 * fetches the latest application and, if it has a known status, fills every field and puts that
 * status in the title. The country, language and occupation lists are downloaded on first use,
 * stored in the shared public cache under COUNTRY_LIST, LANGUAGE_LIST and JOB_LIST, and parsed
 * from there whenever a popup is built. Apply validates the fields in a fixed order and passes the
 * values, plus certificate data for reviewed applications, to TranerApply2Activity as intent
 * extras.
 */
package com.lorretec.gt.app.ui.tranerapply;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.lorretec.gt.app.common.network.ResponseEntity;
import com.lorretec.gt.app.common.utils.LogUtil;
import com.lorretec.gt.app.common.utils.ToastUtil;
import com.lorretec.gt.app.common.utils.Tools;
import com.lorretec.gt.app.common.utils.json.JSONUtil;
import com.lorretec.gt.app.ui.model.base.ListModel;
import com.lorretec.gt.app.ui.util.ParseParams;
import com.lorretec.gt.app.ui.util.PopWindowUtil;
import com.lorretec.gt.app.ui.util.StrUtil;
import com.lorretec.gt.app.ui.util.VerifyValidUtil;
import com.lorretec.gt.app.ui.widget.Pop.DatePicker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 译员申请（第一步）：填写基本资料
 * 
 */
public class TranerApplyActivity extends BaseFragmentStatusBarActivity implements OnClickListener {

	@Bind(R.id.trannerapply_name)
	EditText trannerapplyName;
	@Bind(R.id.trannerapply_phone)
	EditText trannerapplyPhone;
	@Bind(R.id.trannerapply_sex)
	TextView trannerapplySex;
	@Bind(R.id.trannerapply_sex_arrow)
	RelativeLayout trannerapplySexArrow;
	@Bind(R.id.trannerapply_birthday)
	TextView trannerapplyBirthday;
	@Bind(R.id.trannerapply_birthday_arrow)
	RelativeLayout trannerapplyBirthdayArrow;
	@Bind(R.id.trannerapply_nationality)
	TextView trannerapplyNationality;
	@Bind(R.id.trannerapply_nationality_arrow)
	RelativeLayout trannerapplyNationalityArrow;
	@Bind(R.id.trannerapply_country)
	TextView trannerapplyCountry;
	@Bind(R.id.trannerapply_country_arrow)
	RelativeLayout trannerapplyCountryArrow;
	@Bind(R.id.trannerapply_livecity)
	EditText trannerapplyLivecity;
	@Bind(R.id.trannerapply_language)
	TextView trannerapplyLanguage;
	@Bind(R.id.trannerapply_language_arrow)
	RelativeLayout trannerapplyLanguageArrow;
	@Bind(R.id.trannerapply_skill)
	EditText trannerapplySkill;
	@Bind(R.id.trannerapply_job)
	TextView trannerapplyJob;
	@Bind(R.id.trannerapply_job_arrow)
	RelativeLayout trannerapplyJobArrow;
	@Bind(R.id.trannerapply_workPeriod)
	EditText trannerapplyWorkPeriod;
	@Bind(R.id.trannerapply_apply)
	TextView trannerapplyApply;
	@Bind(R.id.tranerapply_container)
	RelativeLayout tranerapply_container;
	/**
	 * Set in initMyActionBar and overwritten with a status suffix once the latest application
	 * loads.
	 */
	private TextView actionbar_title;

	/**
	 * Created in bindUI and used by every popup click, so bindUI must run before any of those
	 * clicks can happen.
	 */
	PopWindowUtil mPopWindowUtil;

	/**
	 * Form values shared by the popup handlers, the Apply validation and the server prefill.
	 * Whichever of these writes last wins.
	 */
	private String personName;
	/**
	 * Holds "male" or "female" from the sex popup, or whatever the server sent. setUIParams shows
	 * the female label only for an exact "female".
	 */
	private String sex;
	private String nationality;
	private String countryName;
	/**
	 * Set together with countryName by the country popup and sent as an extra, but the Apply
	 * checks never test it.
	 */
	private String countryCode;
	private String city;
	private String specialty;
	private String occupation;
	private String workTime;
	private String phoneNumber;
	private String birthday;

	// 审核状态码 100 审核通过 0 拒绝 1 审核中 -1 默认
	public static final String REVIEW_STATUS_PASS = "100";
	/**
	 * Compared with the server's "status" string in getLastApplyInfo. Any other value leaves
	 * reviewStatus unchanged.
	 */
	public static final String REVIEW_STATUS_REJECT = "0";
	public static final String REVIEW_STATUS_REVIEWING = "1";
	/**
	 * Starts as "-1" in bindUI, before the prefill request, so the equals calls in onClick never
	 * see null while the activity is alive.
	 */
	private String reviewStatus;
	/**
	 * The certificate fields are filled only from the server prefill. They are forwarded only when
	 * the status is passed or rejected.
	 */
	private String certType;
	private String certNumber;
	private String certPics0;
	private String certPics1;
	/**
	 * Parallel lists: index i of languageCode and of languageName describe the same language. Both
	 * stay null until the language popup is confirmed or the prefill loads them.
	 */
	private ArrayList<String> languageCode;
	private ArrayList<String> languageName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before ButterKnife.bind, because the binder looks the views up in
		// it. initMyActionBar runs before getLastApplyInfo because that request's callback
		// rewrites actionbar_title.
		setContentView(R.layout.activity_tranerapply);
		ButterKnife.bind(this);
		initMyActionBar(getString(R.string.title_baseinfo));
		bindUI();
		listenerUI();
		getLastApplyInfo();
	}

	/**
	 * Looks up the title and back views by id in the content layout. Back calls finish, which also
	 * plays the slide-out animation defined below.
	 */
	protected void initMyActionBar(String title) {
		actionbar_title = (TextView) findViewById(R.id.actionbar_title);
		ImageView actionbar_back = (ImageView) findViewById(R.id.actionbar_back);
		actionbar_title.setText(title);
		actionbar_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				TranerApplyActivity.this.finish();
			}
		});
	}

	/**
	 * Gives reviewStatus its default and builds the popup helper. The helper's initPopLayout wires
	 * up whichever popup layout id it is given.
	 */
	private void bindUI() {
		// 默认
		reviewStatus = "-1";
		mPopWindowUtil = new PopWindowUtil() {
			@Override
			public void initPopLayout(int layout, View popView) {
				switch (layout) {
				// 选择国家
				case R.layout.pop_country: {
					ListView countryListView = (ListView) popView.findViewById(R.id.pop_country_list);
					// Builds the list from the cached COUNTRY_LIST, so this branch relies on the
					// cache already being filled. The onClick checks and getCountryList make sure
					// of this before showing the popup.
					final List<Country> countryList = parseCountryData();
					if (countryList != null) {
						CountryAdapter adapter = new CountryAdapter(countryList, TranerApplyActivity.this.mContext);
						countryListView.setAdapter(adapter);
						countryListView.setOnItemClickListener(new OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
								// A country pick stores both the name, which is displayed, and the
								// code, which is sent as the countryCode extra.
								countryName = countryList.get(position).getName();
								countryCode = countryList.get(position).getCode();
								trannerapplyCountry.setText(countryName);
								hidePop();
							}
						});
					}
					break;
				}
				
				// 选择职业
				case R.layout.pop_job: {
					ListView jobListView = (ListView) popView.findViewById(R.id.pop_job_list);
					final List<Job> jobList = parseJobData();
					if (jobList != null) {
						JobAdapter adapter = new JobAdapter(jobList, TranerApplyActivity.this.mContext);
						jobListView.setAdapter(adapter);
						jobListView.setOnItemClickListener(new OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
								// Occupations carry only a name, and that name is what Apply
								// checks and forwards.
								occupation = jobList.get(position).getName();
								trannerapplyJob.setText(occupation);
								hidePop();
							}
						});
					}
					break;
				}

				// 选择语言
				case R.layout.pop_language: {
					ListView languageListView = (ListView) popView.findViewById(R.id.pop_language_list);
					// Every Language is built unselected. The confirm button reads isSelect() on
					// each item.
					final List<Language> languageList = parseLanguageData();
					if (languageList != null) {
						LanguageAdapter adapter = new LanguageAdapter(languageList, TranerApplyActivity.this.mContext);
						languageListView.setAdapter(adapter);
						languageListView.setOnItemClickListener(new OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
								// 可多选，所以全部在确定里面处理
							}

						});
					}
					TextView pop_language_cancel = (TextView) popView.findViewById(R.id.pop_language_cancel);
					pop_language_cancel.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							hidePop();
						}
					});
					TextView language_sure = (TextView) popView.findViewById(R.id.pop_language_sure);
					language_sure.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// Rebuilds both lists from scratch, so confirming replaces any earlier
							// selection. Confirming with nothing selected leaves empty lists and
							// an empty label, and Apply then asks for a language.
							languageCode = new ArrayList<String>();
							languageName = new ArrayList<String>();
							String languageStr = "";
							int i;
							for(i = 0 ; i < languageList.size() ; i ++){
								Language language = languageList.get(i);
								if(language.isSelect()){
									languageName.add(language.getName());
									languageCode.add(language.getCode());
								}
							}
							// Joins the names with commas and no leading comma. For example,
							// selected names B and C give "B,C", and a single name gives just that
							// name.
							for(i = 0; i < languageName.size(); i ++){
								if(i == 0){
									languageStr = languageName.get(i);
								}else{
									languageStr += "," + languageName.get(i);
								}
							}
							trannerapplyLanguage.setText(languageStr);
							hidePop();
						}
					});
					break;
				}

				// 国籍
				case R.layout.pop_nationality: {
					ListView nationalityListView = (ListView) popView.findViewById(R.id.pop_nationality_list);
					// Reuses the cached country list, but a nationality pick stores only the name
					// and leaves countryName and countryCode untouched.
					final List<Country> nationalityList = parseCountryData();
					if (nationalityList != null) {
						CountryAdapter adapter = new CountryAdapter(nationalityList, TranerApplyActivity.this.mContext);
						nationalityListView.setAdapter(adapter);
						nationalityListView.setOnItemClickListener(new OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
								nationality = nationalityList.get(position).getName();
								trannerapplyNationality.setText(nationality);
								hidePop();
							}
						});
					}
					break;
				}
				// 选择性别
				case R.layout.pop_sex:
					LogUtil.error("sex", "sex");
					TextView man = (TextView) popView.findViewById(R.id.pop_sex_man);
					man.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							trannerapplySex.setText(TranerApplyActivity.this.getString(R.string.pop_man));
							// The stored value is the fixed word "male" or "female", independent
							// of the localized label shown in the view.
							sex = "male";
							hidePop();
						}
					});
					TextView women = (TextView) popView.findViewById(R.id.pop_sex_women);
					women.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							trannerapplySex.setText(TranerApplyActivity.this.getString(R.string.pop_women));
							sex = "female";
							hidePop();
						}
					});
					break;
				default:
					break;
				}
			}
		};
	}

	private void listenerUI() {
		trannerapplySexArrow.setOnClickListener(this);
		trannerapplyBirthdayArrow.setOnClickListener(this);
		trannerapplyCountryArrow.setOnClickListener(this);
		trannerapplyNationalityArrow.setOnClickListener(this);
		trannerapplyJobArrow.setOnClickListener(this);
		trannerapplyLanguageArrow.setOnClickListener(this);
		trannerapplyApply.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// Dispatches on the id of the clicked view. Only the views registered in listenerUI reach
		// this method.
		switch (v.getId()) {
		// 选择性别
		case R.id.trannerapply_sex_arrow:
			// The sex popup needs no server data, so it opens directly and uses its own height
			// resource. The list popups use pop_date_height.
			mPopWindowUtil.getPopupWindowInstance(R.layout.pop_sex, mContext, LayoutParams.MATCH_PARENT,
					mContext.getResources().getDimensionPixelSize(R.dimen.pop_sex_height));
			mPopWindowUtil.showBottomPop(tranerapply_container);
			break;

		// 出生日期
		case R.id.trannerapply_birthday_arrow:
			DatePicker picker = new DatePicker(this);
			Calendar curCalendar = Calendar.getInstance();
			// 设定显示的年范围和初始选中的年月日
			picker.setRange(curCalendar.get(Calendar.YEAR) - 100, curCalendar.get(Calendar.YEAR));
			picker.setSelectedItem(curCalendar.get(Calendar.YEAR), curCalendar.get(Calendar.MONTH),
					curCalendar.get(Calendar.DAY_OF_MONTH));
			picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
				@Override
				public void onDatePicked(String year, String month, String day) {
					ToastUtil.show(mContext, year + "-" + month + "-" + day);
					// Joins the picker's year, month and day strings with hyphens exactly as the
					// picker returns them.
					birthday = year + "-" + month + "-" + day;
					trannerapplyBirthday.setText(birthday);
				}
			});
			picker.show();
			break;

		// 选择国籍
		case R.id.trannerapply_nationality_arrow:
			// If the list is cached, the popup opens at once. Otherwise getCountryList fetches it,
			// caches it and then opens the popup layout it was given, so the nationality and
			// country buttons share one request.
			if (CacheManager.getPublicDataCache().getCache("COUNTRY_LIST") != null) {
				mPopWindowUtil.getPopupWindowInstance(R.layout.pop_nationality, mContext, LayoutParams.MATCH_PARENT,
						mContext.getResources().getDimensionPixelSize(R.dimen.pop_date_height));
				mPopWindowUtil.showBottomPop(tranerapply_container);
			} else {
				getCountryList(R.layout.pop_nationality);
			}
			break;

		// 选择当前国家
		case R.id.trannerapply_country_arrow:
			if (CacheManager.getPublicDataCache().getCache("COUNTRY_LIST") != null) {
				mPopWindowUtil.getPopupWindowInstance(R.layout.pop_country, mContext, LayoutParams.MATCH_PARENT,
						mContext.getResources().getDimensionPixelSize(R.dimen.pop_date_height));
				mPopWindowUtil.showBottomPop(tranerapply_container);
			} else {
				getCountryList(R.layout.pop_country);
			}
			break;

		// 选择语言
		case R.id.trannerapply_language_arrow:
			// Same cache-or-fetch pattern, with the language list under LANGUAGE_LIST.
			if (CacheManager.getPublicDataCache().getCache("LANGUAGE_LIST") != null) {
				mPopWindowUtil.getPopupWindowInstance(R.layout.pop_language, mContext, LayoutParams.MATCH_PARENT,
						mContext.getResources().getDimensionPixelSize(R.dimen.pop_date_height));
				mPopWindowUtil.showBottomPop(tranerapply_container);
			} else {
				getLanguageList();
			}
			break;
		// 选择职业
		case R.id.trannerapply_job_arrow:
			// Same cache-or-fetch pattern, with the occupation list under JOB_LIST.
			if (CacheManager.getPublicDataCache().getCache("JOB_LIST") != null) {
				mPopWindowUtil.getPopupWindowInstance(R.layout.pop_job, mContext, LayoutParams.MATCH_PARENT,
						mContext.getResources().getDimensionPixelSize(R.dimen.pop_date_height));
				mPopWindowUtil.showBottomPop(tranerapply_container);
			} else {
				getJobList();
			}
			break;

		// 申请且去认证
		case R.id.trannerapply_apply:
			// An application under review blocks any new submission before a single field is read.
			if(reviewStatus.equals(REVIEW_STATUS_REVIEWING)){
				ToastUtil.show(mContext, "资料正在审核中，请耐心等待");
				break;
			}
			//校验
			personName = Tools.getTextValue(trannerapplyName);
			if (StrUtil.isEmpty(personName)) {
				ToastUtil.show(mContext, "请输入真实姓名");
				break;
			}
			
			phoneNumber = Tools.getTextValue(trannerapplyPhone);
			// When isTel returns false, the whole block is skipped and the second step does not
			// open.
			if (VerifyValidUtil.isTel(phoneNumber, mContext)) {
				
				if(StrUtil.isEmpty(sex)){
					ToastUtil.show(mContext, "请选择性别");
					break;
				}
				
				if(StrUtil.isEmpty(nationality)){
					ToastUtil.show(mContext, "请选择国籍/国家");
					break;
				}
				
				if(StrUtil.isEmpty(birthday)){
					ToastUtil.show(mContext, "请选择生日");
					break;
				}
				
				city = Tools.getTextValue(trannerapplyLivecity);
				if(StrUtil.isEmpty(city)){
					ToastUtil.show(mContext, "请输入城市");
					break;
				}
				
				
				// Language is the only field checked through a list, so both null (never
				// confirmed) and empty (confirmed with no selection) count as missing.
				if(languageCode == null || languageCode.size() <= 0){
					ToastUtil.show(mContext, "请选择语言");
					break;
				}
				
				specialty = Tools.getTextValue(trannerapplySkill);
				if(StrUtil.isEmpty(specialty)){
					ToastUtil.show(mContext, "请输入擅长领域");
					break;
				}
				
				
				if(StrUtil.isEmpty(occupation)){
					ToastUtil.show(mContext, "请选择职业");
					break;
				}
				
				
				workTime = Tools.getTextValue(trannerapplyWorkPeriod);
				if(StrUtil.isEmpty(workTime)){
					ToastUtil.show(mContext, "请填写工作时间");
					break;
				}
				
				// The extra names are the keys the receiving screen must use to read these values.
				Intent intent = new Intent(mContext, TranerApply2Activity.class);
				intent.putExtra("personName", personName);
				intent.putExtra("phoneNumber", phoneNumber);
				intent.putExtra("sex", sex);
				intent.putExtra("nationality", nationality);
				intent.putExtra("birthday", birthday);
				intent.putExtra("city", city);
				intent.putExtra("countryCode", countryCode);
				intent.putExtra("specialty", specialty);
				intent.putExtra("workTime", workTime);
				intent.putExtra("occupation", occupation);
				intent.putStringArrayListExtra("languageCode", languageCode);
				intent.putExtra("reviewStatus", reviewStatus);
				// Certificate data goes along only for passed or rejected applications. The
				// default "-1" sends none, and a reviewing status never gets this far.
				if(reviewStatus.equals(REVIEW_STATUS_PASS) || reviewStatus.equals(REVIEW_STATUS_REJECT)){
					intent.putExtra("certType", certType);
					intent.putExtra("certNumber", certNumber);
					intent.putExtra("certPics0", certPics0);
					intent.putExtra("certPics1", certPics1);
				}
				startActivity(intent);	
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Fetches the country list, caches it under COUNTRY_LIST and then opens the given popup
	 * (country or nationality). Every callback path dismisses the loading dialog.
	 */
	private void getCountryList(final int popLayout) {
		mLoadingDialog.showDialog();
		RequestHelper.sendAsyncRequest(
				this,
				"/rest/baseinfo.do?method=getCountryList",
				null, new RequestCallback() {
					@Override
					public void onSuccess(ResponseEntity resp) {
						if (resp != null) {
							LogUtil.error("response", "" + resp.isSuccess());
							if(resp.isSuccess()){
								JSONObject dataObject = resp.getDataObject();
								ListModel listModel = new ListModel();
								// The ListModel's getList string holds the raw JSON array that
								// parseCountryData turns into Country items each time a popup is
								// built.
								listModel = JSONUtil.fromJSON(dataObject, ListModel.class);
								CacheManager.getPublicDataCache().putCache("COUNTRY_LIST", listModel);
								if (CacheManager.getPublicDataCache().getCache("COUNTRY_LIST") != null) {
									LogUtil.error("country", "" + ((ListModel) CacheManager.getPublicDataCache()
											.getCache("COUNTRY_LIST")).getList());
									mPopWindowUtil.getPopupWindowInstance(popLayout, mContext, LayoutParams.MATCH_PARENT,
											mContext.getResources().getDimensionPixelSize(R.dimen.pop_date_height));
									mPopWindowUtil.showBottomPop(tranerapply_container);
								}
								mLoadingDialog.dismiss();
							}else{
								mLoadingDialog.dismiss();
								String error = resp.getErrorMessage();
								ToastUtil.show(mContext, StringUtils.isEmpty(error) ? "获取国家列表失败" : error);
							}
						}else{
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

	/**
	 * Works like getCountryList, but stores LANGUAGE_LIST and always opens the language popup.
	 */
	private void getLanguageList() {
		mLoadingDialog.showDialog();
		RequestHelper.sendAsyncRequest(
				this,
				"/rest/baseinfo.do?method=getLanguageList",
				null, new RequestCallback() {
					@Override
					public void onSuccess(ResponseEntity resp) {
						if (resp != null) {
							LogUtil.error("response", "" + resp.isSuccess());
							if(resp.isSuccess()){
								JSONObject dataObject = resp.getDataObject();
								ListModel listModel = new ListModel();
								listModel = JSONUtil.fromJSON(dataObject, ListModel.class);
								CacheManager.getPublicDataCache().putCache("LANGUAGE_LIST", listModel);
								if (CacheManager.getPublicDataCache().getCache("LANGUAGE_LIST") != null) {
									LogUtil.error("lan", "" + ((ListModel) CacheManager.getPublicDataCache()
											.getCache("LANGUAGE_LIST")).getList());
									mPopWindowUtil.getPopupWindowInstance(R.layout.pop_language, mContext, LayoutParams.MATCH_PARENT,
											mContext.getResources().getDimensionPixelSize(R.dimen.pop_date_height));
									mPopWindowUtil.showBottomPop(tranerapply_container);
								}
								mLoadingDialog.dismiss();
							}else{
								mLoadingDialog.dismiss();
								String error = resp.getErrorMessage();
								ToastUtil.show(mContext, StringUtils.isEmpty(error) ? "获取国家列表失败" : error);
							}
						}else{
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

	/**
	 * Works like getCountryList, but stores JOB_LIST and always opens the occupation popup.
	 */
	private void getJobList() {
		mLoadingDialog.showDialog();
		RequestHelper.sendAsyncRequest(
				this,
				"/rest/baseinfo.do?method=getOccupationList",
				null, new RequestCallback() {
					@Override
					public void onSuccess(ResponseEntity resp) {
						if (resp != null) {
							LogUtil.error("response", "" + resp.isSuccess());
							if(resp.isSuccess()){
								JSONObject dataObject = resp.getDataObject();
								ListModel listModel = new ListModel();
								listModel = JSONUtil.fromJSON(dataObject, ListModel.class);
								CacheManager.getPublicDataCache().putCache("JOB_LIST", listModel);
								if (CacheManager.getPublicDataCache().getCache("JOB_LIST") != null) {
									LogUtil.error("job", "" + ((ListModel) CacheManager.getPublicDataCache()
											.getCache("JOB_LIST")).getList());
									mPopWindowUtil.getPopupWindowInstance(R.layout.pop_job, mContext, LayoutParams.MATCH_PARENT,
											mContext.getResources().getDimensionPixelSize(R.dimen.pop_date_height));
									mPopWindowUtil.showBottomPop(tranerapply_container);
								}
								mLoadingDialog.dismiss();
							}else{
								mLoadingDialog.dismiss();
								String error = resp.getErrorMessage();
								ToastUtil.show(mContext, StringUtils.isEmpty(error) ? "获取国家列表失败" : error);
							}
						}else{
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

	/**
	 * The COUNTRY_LIST cache entry must exist and hold a ListModel. Otherwise the cast or getList
	 * call fails before any parsing. An empty string gives an empty list. Each element needs both
	 * a code and a name, and when one is missing, getString throws and the list returns only the
	 * entries parsed so far.
	 */
	private List<Country> parseCountryData() {
		List<Country> countryList = new ArrayList<Country>();
		String list = ((ListModel) CacheManager.getPublicDataCache().getCache("COUNTRY_LIST")).getList();
		LogUtil.error("parseCountryData", "||" + list);
		if (!StrUtil.isEmpty(list)) {
			try {
				JSONArray array = new JSONArray(list);
				for (int i = 0; i < array.length(); i++) {
					JSONObject object = array.getJSONObject(i);
					countryList.add(new Country(object.getString(ParseParams.P_CODE), object
							.getString(ParseParams.P_NAME), ""));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return countryList;
	}

	/**
	 * Same parsing as parseCountryData for LANGUAGE_LIST, with every Language created unselected
	 * so the popup opens with nothing selected.
	 */
	private List<Language> parseLanguageData() {
		List<Language> countryList = new ArrayList<Language>();
		String list = ((ListModel) CacheManager.getPublicDataCache().getCache("LANGUAGE_LIST")).getList();
		LogUtil.error("parseLanguageData", "||" + list);
		if (!StrUtil.isEmpty(list)) {
			try {
				JSONArray array = new JSONArray(list);
				for (int i = 0; i < array.length(); i++) {
					JSONObject object = array.getJSONObject(i);
					countryList.add(new Language(object.getString(ParseParams.P_CODE), object
							.getString(ParseParams.P_NAME), false));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return countryList;
	}

	/**
	 * Same parsing for JOB_LIST, but only the name of each element is used.
	 */
	private List<Job> parseJobData() {
		List<Job> countryList = new ArrayList<Job>();
		String list = ((ListModel) CacheManager.getPublicDataCache().getCache("JOB_LIST")).getList();
		LogUtil.error("parseJobData", "||" + list);
		if (!StrUtil.isEmpty(list)) {
			try {
				JSONArray array = new JSONArray(list);
				for (int i = 0; i < array.length(); i++) {
					JSONObject object = array.getJSONObject(i);
					countryList.add(new Job(object.getString(ParseParams.P_NAME)));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return countryList;
	}

	// 点击输入框以外的区域时收起软键盘
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Acts only on ACTION_DOWN and always passes the event on to super, so normal touch
		// handling continues after the keyboard is hidden.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (isHideInput(v, event)) {
				HideSoftInput(v.getWindowToken());
			}
		}
		return super.dispatchTouchEvent(event);
	}

	/**
	 * Returns true only when the focused view is an EditText and the touch falls outside its
	 * on-window bounds. For example, an EditText at left 40 and top 200, 300 wide and 80 high,
	 * covers x 40 to 340 and y 200 to 280. A touch at (100, 300) is outside, so the method returns
	 * true. The comparisons are strict, so a touch exactly on an edge also counts as outside.
	 */
	private boolean isHideInput(View v, MotionEvent event) {
		boolean flag = false;
		if (v != null && (v instanceof EditText)) {
			int[] l = { 0, 0 };
			v.getLocationInWindow(l);
			int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left + v.getWidth();
			if (event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom) {
				flag = false;
			} else {
				flag = true;
			}
		}
		return flag;
	}

	/**
	 * A null window token skips the call, because there is no window to hide the keyboard from.
	 */
	private void HideSoftInput(IBinder token) {
		if (token != null) {
			InputMethodManager manager = (InputMethodManager) getSystemService(
					Context.INPUT_METHOD_SERVICE);
			manager.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * Fetches the latest application and copies it into the form fields. optString yields an empty
	 * string for a missing key, while getString for status and getJSONArray for languages throw.
	 * The catch then skips setUIParams but keeps every field already assigned.
	 */
	private void getLastApplyInfo() {
		mLoadingDialog.showDialog();
		RequestHelper.sendAsyncRequest(
				(BaseFragmentActivity) mContext,
				"/rest/business/translator/apply.do?method=queryLatestApplyInfo",
				null,
				new RequestCallback() {
					@Override
					public void onSuccess(ResponseEntity resp) {
						JSONObject lastapplyObj;
						if (resp != null) {
							LogUtil.error("response", "" + resp.isSuccess());
							if (resp.isSuccess()) {
								lastapplyObj = resp.getDataObject();
								if (lastapplyObj != null) {
									LogUtil.error("lastapply", "" + lastapplyObj.toString());
									
									if (lastapplyObj != null) {
										try {
											String status=lastapplyObj.getString("status");
											String nowStatus = "";
											// Maps "1", "100" and "0" to a review status and a
											// title suffix. Any other status keeps the default
											// "-1" and shows the title with no suffix.
											if (status.equals("1")) {
												reviewStatus = REVIEW_STATUS_REVIEWING;
												nowStatus = "(审核中)";
											} else if (status.equals("100")) {
												reviewStatus = REVIEW_STATUS_PASS;
												nowStatus = "(审核通过)";
											} else if (status.equals("0")) {
												reviewStatus = REVIEW_STATUS_REJECT;
												nowStatus = "(已拒绝)";
											}
											actionbar_title.setText("申请资料" + nowStatus);

											JSONObject authInfoObject = lastapplyObj.optJSONObject("authInfo");

											personName = authInfoObject.optString("personName");
											phoneNumber = authInfoObject.optString("contactPhone");
											sex = authInfoObject.optString("sex");
											nationality = authInfoObject.optString("nationality");
											birthday = authInfoObject.optString("birthday");
											city = authInfoObject.optString("city");
											certType = authInfoObject.optString("certType");
											certNumber = authInfoObject.optString("certNumber");
											specialty = authInfoObject.optString("specialty");
											workTime = authInfoObject.optString("workTime");
											occupation = authInfoObject.optString("occupation");
											JSONObject countryObject = authInfoObject.optJSONObject("country");
											// A missing country object is replaced with an empty
											// one, so the name and code become empty strings
											// instead of causing a failure.
											if (countryObject == null) {
												countryObject = new JSONObject();
											}
											countryName = countryObject.optString("name");
											countryCode = countryObject.optString("code");
											languageName = new ArrayList<String>();
											languageCode = new ArrayList<String>();
											JSONArray languageArray = authInfoObject.getJSONArray("languages");
											for(int i = 0 ; i < languageArray.length() ; i ++){
												JSONObject languageItemObject = languageArray.optJSONObject(i);
												languageName.add(languageItemObject.optString("name"));
												languageCode.add(languageItemObject.optString("code"));
											}
											// Takes the first two certificate images. optString
											// returns an empty string for an index past the end of
											// the array.
											certPics0 = authInfoObject.optJSONArray("certPics").optString(0);
											certPics1 = authInfoObject.optJSONArray("certPics").optString(1);
											
											// Runs only after every field above is assigned,
											// because setUIParams reads them all.
											setUIParams();
										
										} catch (JSONException e) {
											e.printStackTrace();
										}
										
									} else {
										reviewStatus = "-1";
									}
									mLoadingDialog.dismiss();
								}
							}else{
								mLoadingDialog.dismiss();
								String error = resp.getErrorMessage();
								ToastUtil.show(mContext, StringUtils.isEmpty(error) ? "获取个人信息失败" : error);
							}
						} else {
							mLoadingDialog.dismiss();
							ToastUtil.show(mContext, "获取个人信息失败");
						}
					}

					@Override
					public void onFailure(Exception ex) {
						mLoadingDialog.dismiss();
						ToastUtil.show(mContext, "获取个人信息失败");
					}

					@Override
					public void onComplete() {
						mLoadingDialog.dismiss();
					}
				});
	}

	/**
	 * Copies the prefilled fields into the views, but only for the three known statuses. The
	 * language label is built with the same comma join as the popup's confirm button.
	 */
	private void setUIParams() {
		/*
		 * status：0 拒绝 1 审核中 100已通过
		 */

		if (reviewStatus.equals("100") || reviewStatus.equals("0") || reviewStatus.equals("1")) {
			// 姓名
			trannerapplyName.setText(personName);
			// 手机号
			trannerapplyPhone.setText(phoneNumber);
			// 性别
			trannerapplySex.setText(getString("female".equals(sex) ? R.string.pop_women : R.string.pop_man));
			// 国籍
			trannerapplyNationality.setText(nationality);
			// 生日
			trannerapplyBirthday.setText(birthday);
			// 城市
			trannerapplyLivecity.setText(city);
			// 擅长领域
			trannerapplySkill.setText(specialty);
			// 工作时间
			trannerapplyWorkPeriod.setText(workTime);
			// 职业
			trannerapplyJob.setText(occupation);
			// 国家
			trannerapplyCountry.setText(countryName);
			// 语言
			String languageStr = "";
			for(int i = 0 ; i < languageName.size() ; i ++){
				if(i == 0){
					languageStr = languageName.get(i);
				}else{
					languageStr += "," + languageName.get(i);
				}
			}
			trannerapplyLanguage.setText(languageStr);
		}
	}
	
	@Override
	public void finish() {
		// The transition override comes right after super.finish, so the slide animation replaces
		// the default exit for every close path, including the back button.
		super.finish();
		overridePendingTransition(R.anim.in_from_left, R.anim.out_from_right);
	}

	@Override
	protected void onDestroy() {
		// After super.onDestroy, drops the references to the popup helper, views, form data and
		// mContext.
		super.onDestroy();
		mPopWindowUtil = null;
		trannerapplyName = null;
		trannerapplySex = null;
		trannerapplySexArrow = null;
		trannerapplyBirthday = null;
		trannerapplyBirthdayArrow = null;
		trannerapplyNationality = null;
		trannerapplyNationalityArrow = null;
		trannerapplyCountry = null;
		trannerapplyCountryArrow = null;
		trannerapplyLivecity = null;
		trannerapplyLanguage = null;
		trannerapplyLanguageArrow = null;
		trannerapplySkill = null;
		trannerapplyJob = null;
		trannerapplyJobArrow = null;
		trannerapplyWorkPeriod = null;
		trannerapplyApply = null;
		tranerapply_container = null;
		actionbar_title = null;
		personName = null;
		sex = null;
		nationality = null;
		birthday = null;
		city = null;
		countryCode = null;
		countryName = null;
		specialty = null;
		workTime = null;
		occupation = null;
		languageCode = null;
		languageName = null;
		
		certType = null;
		certNumber = null;
		certPics0 = null;
		certPics1 = null;
		
		reviewStatus = null;

		mContext = null;
	}

}
