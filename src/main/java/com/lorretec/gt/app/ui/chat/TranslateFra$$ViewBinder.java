/*
 * Binds the six view fields of TranslateFra by resource id, then sets them back to null. For each
 * field, bind finds the view in the inflated layout and casts it to the field's type. Each lookup
 * is required, so a missing id fails inside bind rather than later. Call bind after the layout is
 * inflated; unbind leaves the fragment holding no views once its view is gone.
 */
package com.lorretec.gt.app.ui.chat;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorretec.gt.R;
import com.lorretec.gt.app.ui.chat.view.MyVoiceImageMessage;

public class TranslateFra$$ViewBinder<T extends TranslateFra> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field takes two calls: findRequiredView locates the id inside source, and castView checks
   * the view against the field's declared type. The quoted string names the field in any error
   * these calls raise.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.translate_container, "field 'translateContainer'");
    target.translateContainer = finder.<RelativeLayout>castView(view, R.id.translate_container, "field 'translateContainer'");
    view = finder.findRequiredView(source, R.id.translate_bottom_voice, "field 'translateBottomVoice'");
    target.translateBottomVoice = finder.<MyVoiceImageMessage>castView(view, R.id.translate_bottom_voice, "field 'translateBottomVoice'");
    view = finder.findRequiredView(source, R.id.call_voice_img, "field 'call_voice_img'");
    target.call_voice_img = finder.<FrameLayout>castView(view, R.id.call_voice_img, "field 'call_voice_img'");
    view = finder.findRequiredView(source, R.id.translate_voice_time_hint, "field 'translateVoiceTimeHint'");
    target.translateVoiceTimeHint = finder.<TextView>castView(view, R.id.translate_voice_time_hint, "field 'translateVoiceTimeHint'");
    view = finder.findRequiredView(source, R.id.buyPackage_hint, "field 'buyPackageHint'");
    target.buyPackageHint = finder.<RelativeLayout>castView(view, R.id.buyPackage_hint, "field 'buyPackageHint'");
    view = finder.findRequiredView(source, R.id.pullRefreshList_translate, "field 'pullRefreshListTranslate'");
    target.pullRefreshListTranslate = finder.<PullToRefreshListView>castView(view, R.id.pullRefreshList_translate, "field 'pullRefreshListTranslate'");
  }

  /**
   * After this runs, any fragment code that reads these fields sees null, which is why onPause
   * checks translateBottomVoice before using it.
   */
  @Override public void unbind(T target) {
    target.translateContainer = null;
    target.translateBottomVoice = null;
    target.call_voice_img = null;
    target.translateVoiceTimeHint = null;
    target.buyPackageHint = null;
    target.pullRefreshListTranslate = null;
  }
}
