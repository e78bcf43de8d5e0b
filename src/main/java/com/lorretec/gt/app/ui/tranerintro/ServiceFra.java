/*
 * Shows a service page in a pager: languages, specialty, work time, avatar, rating, counts, online
 * time, response speed, a list of service names and a platform price line. bindUI fills most of
 * the views from the inherited mTranerIntroModel once the activity exists. getAudioSinglePrice
 * fills the price line from an asynchronous request. ButterKnife attaches the views in
 * onCreateView and releases them in onDestroyView, except mScrollView, which is looked up by hand
 * for isViewBeingDragged.
 */
package com.lorretec.gt.app.ui.tranerintro;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.makeramen.roundedimageview.RoundedImageView;
import com.lorretec.gt.R;
import com.lorretec.gt.app.common.BaseFragmentActivity;
import com.lorretec.gt.app.common.network.RequestCallback;
import com.lorretec.gt.app.common.network.RequestHelper;
import com.lorretec.gt.app.common.network.ResponseEntity;
import com.lorretec.gt.app.common.network.UrlConstants;
import com.lorretec.gt.app.common.utils.ImageLoadUtil;
import com.lorretec.gt.app.common.utils.Tools;
import com.lorretec.gt.app.ui.headvp.delegate.ScrollViewDelegate;
import com.lorretec.gt.app.ui.headvp.fragment.BaseViewPagerFragment;
import com.lorretec.gt.app.ui.model.TranerIntroModel;
import com.lorretec.gt.app.ui.util.DateUtil;
import com.lorretec.gt.app.ui.util.ParseParams;
import com.lorretec.gt.app.ui.util.StrUtil;
import com.lorretec.gt.app.ui.widget.MyRatingBar;
import com.lorretec.gt.app.ui.widget.MyUnMoveListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
* 描述:服务
*/
public class ServiceFra extends BaseViewPagerFragment implements ITranerIntroData {

    @Bind(R.id.mTranerServiceRatingBar)
    MyRatingBar mTranerServiceRatingBar;

    @Bind(R.id.tranerServiceTotalTxt)
    TextView tranerServiceTotalTxt;
    @Bind(R.id.tranerServiceCountTxt)
    TextView tranerServiceCountTxt;
    @Bind(R.id.tranerServiceOnLineTxt)
    TextView tranerServiceOnLineTxt;
    @Bind(R.id.tranerServiceResponseTxt)
    TextView tranerServiceResponseTxt;
    @Bind(R.id.tranerServiceImage)
    RoundedImageView tranerServiceImage;
    @Bind(R.id.tranerServiceLanguageTxt)
    TextView tranerServiceLanguageTxt;
    @Bind(R.id.tranerServiceSkillTxt)
    TextView tranerServiceSkillTxt;
    @Bind(R.id.tranerServicePeriodTxt)
    TextView tranerServicePeriodTxt;
    @Bind(R.id.tranerServiceOnLineIconTxt)
    TextView tranerServiceOnLineIconTxt;
    @Bind(R.id.tranerServiceLv)
    MyUnMoveListView tranerServiceLv;
    @Bind(R.id.tranerServiceStarTxt)
    TextView tranerServiceStarTxt;
    @Bind(R.id.tranerServiceOnLinePriceIntro)
    TextView tranerServiceOnLinePriceIntro;
    /**
     * Declared as MyColomuOffImageView, so the layout's offimageview must be that class or the
     * cast during binding fails.
     */
    @Bind(R.id.offimageview)
    MyColomuOffImageView offImageView;

    @Bind(R.id.tranerServiceCard3)
    LinearLayout serviceCard3;
    @Bind(R.id.offtextview)
    TextView offTextView;
    private ScrollViewDelegate mScrollViewDelegate = new ScrollViewDelegate();
    private ScrollView mScrollView;
    /**
     * Uses the same argument keys as PersonFra.newInstance; the index and model are stored under
     * these exact strings.
     */
    public static ServiceFra newInstance(int index,TranerIntroModel tranerIntroModel) {

        ServiceFra sServiceFra =new ServiceFra();
        Bundle bundle = new Bundle();
        bundle.putInt("BaseFragment.BUNDLE_FRAGMENT_INDEX",index);
        bundle.putSerializable("BaseFragment.BUNDLE_FRAGMENT_INDEX_MODEL",tranerIntroModel);
        sServiceFra.setArguments(bundle);
        return sServiceFra;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fra_service, container, false);
        mScrollView = (ScrollView) view.findViewById(R.id.tranerServiceSv);
        // Runs after inflation because it searches the inflated view; the @Bind fields stay null
        // until this call.
        ButterKnife.bind(this,view);
        return view;
    }
    /**
     * Filled in bindUI only when the services JSON parses; otherwise it keeps its earlier value,
     * which starts as null.
     */
    private List<String> mServiceList;
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mContext=getActivity();
        // bindUI runs first, then the price request starts with false, so no loading dialog is
        // shown for this first load.
        bindUI(mTranerIntroModel);
        getAudioSinglePrice(false);
    }
    private void bindUI(TranerIntroModel tranerIntroModel){
        if (tranerIntroModel!=null){
              try {
                  JSONObject jsonObjectAuthInfo=new JSONObject(tranerIntroModel.getAuth_info());
                  String language="";
                  // Languages are joined with "、": objects whose ParseParams.P_NAME values are A
                  // and B give "A、B", and an empty array gives empty text.
                  JSONArray jsonArrayLanguage=jsonObjectAuthInfo.getJSONArray("language");
                  for (int i = 0; i < jsonArrayLanguage.length(); i++) {
                      JSONObject jsonObjectLanguage=jsonArrayLanguage.getJSONObject(i);
                      if (i==0){
                          language = jsonObjectLanguage.getString(ParseParams.P_NAME);
                      } else {
                          language += "、" + jsonObjectLanguage.getString(ParseParams.P_NAME);
                      }
                  }
                  tranerServiceLanguageTxt.setText(language);
                  tranerServiceSkillTxt.setText(jsonObjectAuthInfo.getString("specialty"));
                  tranerServicePeriodTxt.setText(jsonObjectAuthInfo.getString("work_time"));
              } catch (JSONException e) {
                  e.printStackTrace();
              }
            if(!StrUtil.isEmpty(tranerIntroModel.getAvatar_id())){
                ImageLoadUtil.displayImage(UrlConstants.getImageThumbUrl(tranerIntroModel.getAvatar_id()),tranerServiceImage);
            } else {
                tranerServiceImage.setImageResource(R.mipmap.default_head);
            }
            mTranerServiceRatingBar.setmClickable(false);
            // The score appears both as text, through string concatenation, and as the star value
            // of the rating bar.
            tranerServiceStarTxt.setText(""+tranerIntroModel.getScore());
            mTranerServiceRatingBar.setStar((float)tranerIntroModel.getScore());
            tranerServiceTotalTxt.setText(tranerIntroModel.getTranslate_voice_count()+mContext.getResources().getString(R.string.default_desc_second));
            tranerServiceCountTxt.setText(tranerIntroModel.getTranslate_record_count()+mContext.getResources().getString(R.string.default_desc_tiao));
            // Integer.MAX_VALUE serves as a no-data marker for online time and speed and shows
            // "-". Any other value is formatted: online time by DateUtil.getHourMinuteSecond, and
            // speed as the number plus the default_desc_persecond text.
            tranerServiceOnLineTxt.setText(tranerIntroModel.getOnline_time()== Integer.MAX_VALUE?"-":DateUtil.getHourMinuteSecond(tranerIntroModel.getOnline_time()));
            tranerServiceResponseTxt.setText(tranerIntroModel.getSpeed()==Integer.MAX_VALUE?"-":tranerIntroModel.getSpeed()+mContext.getResources().getString(R.string.default_desc_persecond));
            try {
                // services is a JSON array string of objects that each have a "name". Two entries
                // fill the list view with two names, while an empty array hides offImageView,
                // offTextView and serviceCard3 instead; a parse failure does neither.
                JSONArray jsonArrayService=new JSONArray(tranerIntroModel.getServices());
                mServiceList=new ArrayList<>();
                if (jsonArrayService.length()>0){
                    for (int i = 0; i <jsonArrayService.length(); i++) {
                        JSONObject jsonObjectService=jsonArrayService.getJSONObject(i);
                        mServiceList.add(jsonObjectService.getString("name"));
                    }
                    tranerServiceLv.setAdapter(new ServiceAdapter(mServiceList,mContext));
                } else{
                    offImageView.setVisibility(View.GONE);
                    offTextView.setVisibility(View.GONE);
                    serviceCard3.setVisibility(View.GONE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }


        }
    }
    @Override
    public boolean isViewBeingDragged(MotionEvent ev) {
        // Passes the event and the hand-found ScrollView to ScrollViewDelegate to answer the pager
        // base class's drag question.
        return mScrollViewDelegate.isViewBeingDragged(ev, mScrollView);
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Sets all sixteen bound fields back to null, so any code that touches them after this
        // sees null.
        ButterKnife.unbind(this);
    }

    @Override
    public void getTranerIntroData(TranerIntroModel tranerIntroModel) {

    }

    /**
     * isShowToast only decides whether the loading dialog appears first; the error toast below is
     * shown either way.
     */
    private void getAudioSinglePrice(boolean isShowToast){
        if(isShowToast){
            mLoadingDialog.showDialog();
        }
        // The cast requires the host activity to be a BaseFragmentActivity, and mContext must
        // already be set, which onActivityCreated does before calling this.
        RequestHelper.sendAsyncRequest((BaseFragmentActivity) mContext, "/rest/baseinfo.do?method=queryAudioSinglePrice", null,new RequestCallback() {
            @Override
            public void onSuccess(ResponseEntity response) {

                if (response.isSuccess()) {
                    JSONObject dataObject=response.getDataObject();
                    try {
                        double price=dataObject.getDouble("price");
                        // The price is read as a double and written in directly, so 0.5 gives a
                        // sentence ending in 0.5元; a missing price key leaves the old text.
                        tranerServiceOnLinePriceIntro.setText("平台统一价格，语音每秒"+price+"元");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The dialog is dismissed on every outcome, and onComplete dismisses it again.
                    mLoadingDialog.dismiss();

                } else {
                    mLoadingDialog.dismiss();
                    Tools.showToast(response.getErrorMessage());
                }
            }

            @Override
            public void onFailure(Exception ex) {

                mLoadingDialog.dismiss();
            }

            @Override
            public void onComplete() {
                mLoadingDialog.dismiss();
            }
        });

    }



}
