/*
 * Shows a person's profile page inside a pager: name, country, city, age, avatar and a tid code,
 * all taken from a TranerIntroModel. newInstance packs the index and model into the arguments, and
 * onCreateView looks up each view by id by hand. onActivityCreated then fills them from the
 * inherited mTranerIntroModel through bindUI, so the views exist before any text is set.
 * isViewBeingDragged lets the pager base class ask whether the page's ScrollView is being dragged.
 */
package com.lorretec.gt.app.ui.tranerintro;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.lorretec.gt.R;
import com.lorretec.gt.app.common.network.UrlConstants;
import com.lorretec.gt.app.common.utils.ImageLoadUtil;
import com.lorretec.gt.app.ui.headvp.delegate.ScrollViewDelegate;
import com.lorretec.gt.app.ui.headvp.fragment.BaseViewPagerFragment;
import com.lorretec.gt.app.ui.model.TranerIntroModel;
import com.lorretec.gt.app.ui.util.StrUtil;
import com.lorretec.gt.app.ui.util.VerifyValidUtil;

import org.json.JSONObject;

/*
* 描述:个人信息
*/
public class PersonFra extends BaseViewPagerFragment implements ITranerIntroData{
    RoundedImageView tranerPersonImg;
    TextView tranerPersonAgeTxt;
    TextView tranerPersonCountryTxt;
    TextView tranerPersonCityTxt;
    TextView tranerPersonValidateTxt;
    TextView tranerPersonCode;
    TextView tranerPersonNameTxt;
    private ScrollViewDelegate mScrollViewDelegate = new ScrollViewDelegate();
    private ScrollView mScrollView;
    /**
     * The two bundle keys are plain strings, and whatever reads the index and model back must use
     * exactly these strings.
     */
    public static PersonFra newInstance(int index,TranerIntroModel tranerIntroModel) {
        PersonFra sPersonFra =new PersonFra();
        Bundle bundle = new Bundle();
        bundle.putInt("BaseFragment.BUNDLE_FRAGMENT_INDEX",index);
        bundle.putSerializable("BaseFragment.BUNDLE_FRAGMENT_INDEX_MODEL",tranerIntroModel);
        sPersonFra.setArguments(bundle);
        return sPersonFra;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fra_person, container, false);
        mScrollView = (ScrollView) view.findViewById(R.id.tranerPersonSv);
        tranerPersonAgeTxt= (TextView) view.findViewById(R.id.tranerPersonAgeTxt);
        tranerPersonValidateTxt= (TextView) view.findViewById(R.id.tranerPersonValidateTxt);
        tranerPersonCityTxt= (TextView) view.findViewById(R.id.tranerPersonCityTxt);
        tranerPersonCountryTxt= (TextView) view.findViewById(R.id.tranerPersonCountryTxt);
        tranerPersonNameTxt = (TextView) view.findViewById(R.id.tranerPersonNameTxt);
        tranerPersonCode = (TextView) view.findViewById(R.id.traner_person_code);
        tranerPersonImg = (RoundedImageView) view.findViewById(R.id.traner_person_img);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // mContext is set before bindUI runs; bindUI itself does nothing when the model is null,
        // leaving the layout's default content.
        mContext=getActivity();
        bindUI(mTranerIntroModel);
    }
    private void bindUI(TranerIntroModel tranerIntroModel){
        if (tranerIntroModel!=null){
            try {
                // auth_info is a JSON string, and a parse error or any missing key jumps to the
                // catch, so fields after the failing one stay unset; for example, without
                // "country" the name is shown but country, city and age are not.
                JSONObject jsonObjectAuthInfo=new JSONObject(tranerIntroModel.getAuth_info());
                tranerPersonNameTxt.setText(jsonObjectAuthInfo.getString("person_name"));
                JSONObject countryObject=jsonObjectAuthInfo.getJSONObject("country");
                tranerPersonCountryTxt.setText(countryObject.getString("name"));
                tranerPersonCityTxt.setText(jsonObjectAuthInfo.getString("city"));
                tranerPersonAgeTxt.setText(VerifyValidUtil.getAgeFromBirthday(jsonObjectAuthInfo.getString("birthday")));

            } catch (Exception e) {
                e.printStackTrace();
            }
            // The avatar and code are set outside the try, so they still appear when auth_info
            // parsing fails; an empty avatar id falls back to the default_head image.
            if(!StrUtil.isEmpty(tranerIntroModel.getAvatar_id())){
                ImageLoadUtil.displayImage(UrlConstants.getImageThumbUrl(tranerIntroModel.getAvatar_id()),tranerPersonImg);
            } else {
                tranerPersonImg.setImageResource(R.mipmap.default_head);
            }
            tranerPersonCode.setText(tranerIntroModel.getTid());
        }
    }
    @Override
    public boolean isViewBeingDragged(MotionEvent ev) {
        // mScrollView is only assigned in onCreateView, so before that the delegate receives null.
        return mScrollViewDelegate.isViewBeingDragged(ev, mScrollView);
    }

    @Override
    public void getTranerIntroData(TranerIntroModel tranerIntroModel) {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
            }
        }) ;

    }


}
