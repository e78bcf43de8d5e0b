package com.lorretec.gt.app.ui.headvp.fragment;

import android.content.Context;
import android.os.Bundle;

import com.lorretec.gt.app.common.BaseFragment;
import com.lorretec.gt.app.ui.headvp.tools.ScrollableFragmentListener;
import com.lorretec.gt.app.ui.headvp.tools.ScrollableListener;
import com.lorretec.gt.app.ui.model.TranerIntroModel;

/**
 * A page under the folding header: reads its index and the profile model from the arguments that
 * each newInstance writes, and registers itself, under that index, with the host activity's
 * ScrollableFragmentListener while it is attached, so the header can ask whether the page is at
 * its top.
 */
public abstract class BaseViewPagerFragment extends BaseFragment implements ScrollableListener {

    public static final String BUNDLE_FRAGMENT_INDEX = "BaseFragment.BUNDLE_FRAGMENT_INDEX";
    public static final String BUNDLE_FRAGMENT_INDEX_MODEL = "BaseFragment.BUNDLE_FRAGMENT_INDEX_MODEL";

    protected int mFragmentIndex;
    protected TranerIntroModel mTranerIntroModel;
    protected ScrollableFragmentListener mListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mFragmentIndex = bundle.getInt(BUNDLE_FRAGMENT_INDEX, 0);
            mTranerIntroModel = (TranerIntroModel) bundle.getSerializable(BUNDLE_FRAGMENT_INDEX_MODEL);
        }
        if (context instanceof ScrollableFragmentListener) {
            mListener = (ScrollableFragmentListener) context;
            mListener.onFragmentAttached(this, mFragmentIndex);
        }
    }

    @Override
    public void onDetach() {
        if (mListener != null) {
            mListener.onFragmentDetached(this, mFragmentIndex);
            mListener = null;
        }
        super.onDetach();
    }
}
