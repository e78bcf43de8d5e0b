/*
 * Attaches the four views of the profile editing screen to the activity's fields by id: the round
 * avatar image, the nickname and signature text fields and the save text. Each view is cast to its
 * field's declared type. A view missing from the layout makes bind fail, with the quoted field
 * name in the message. unbind sets the same four fields back to null.
 */
package com.lorretec.gt.app.ui.traner;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorretec.gt.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class TranerInfoActivity$$ViewBinder<T extends TranerInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup and cast pair uses the same id and description, so an error points at the field
    // that failed.
    view = finder.findRequiredView(source, R.id.myinfo_headimg, "field 'myinfoHeadimg'");
    target.myinfoHeadimg = finder.castView(view, R.id.myinfo_headimg, "field 'myinfoHeadimg'");
    view = finder.findRequiredView(source, R.id.traner_nickname, "field 'tranerNickname'");
    target.tranerNickname = finder.castView(view, R.id.traner_nickname, "field 'tranerNickname'");
    view = finder.findRequiredView(source, R.id.traner_signature, "field 'tranerSignature'");
    target.tranerSignature = finder.castView(view, R.id.traner_signature, "field 'tranerSignature'");
    view = finder.findRequiredView(source, R.id.traner_save, "field 'tranerSave'");
    target.tranerSave = finder.castView(view, R.id.traner_save, "field 'tranerSave'");
  }

  /**
   * Clears exactly the fields bound above.
   */
  @Override public void unbind(T target) {
    target.myinfoHeadimg = null;
    target.tranerNickname = null;
    target.tranerSignature = null;
    target.tranerSave = null;
  }
}
