/*
 * Shows a dialog with a title, a text field and a star rating bar, and keeps the chosen star count
 * for the caller. Cancel closes the dialog, while OK runs the listener given to the constructor,
 * which can then read getLevel() and the text from getmDialogContents(). The views are looked up
 * in onCreate, so getmDialogContents and showNewTip need the dialog to have been created first.
 */
package com.lorretec.gt.app.ui.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorretec.gt.R;
import com.lorretec.gt.app.common.cache.CacheManager;
import com.lorretec.gt.app.ui.widget.MyRatingBar;

public class StarDialog extends Dialog {

    private TextView mDialogTitle;

    private EditText mDialogContents;

    private Button mDialogCancel;
    private Button mDialogOk;

    private Context mContext;

    private MyRatingBar mRatingBar;
    /**
     * Starts at five stars and is reset to five in onCreate, so each creation of the views shows
     * five stars until the user taps.
     */
    private int level = 5;

    private RelativeLayout star_root_rel;

    private View.OnClickListener mClick;

    /**
     * Button labels, applied in onCreate after the layout is inflated.
     */
    private String mCancel = "取消";
    private String mOk = "确定";

    //content
    private String mContent;

    public StarDialog(Context context, View.OnClickListener click) {
        super(context, R.style.LoginDialog);
        mContext = context;
        mClick = click;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_star_hint);

        mDialogTitle = (TextView) findViewById(R.id.dialog_title);
        star_root_rel = (RelativeLayout) findViewById(R.id.star_root_rel);
        mDialogContents = (EditText) findViewById(R.id.dialog_content);
        mRatingBar = (MyRatingBar) findViewById(R.id.dialog_star);
        mDialogCancel = (Button) findViewById(R.id.dialog_cancel);
        mDialogOk = (Button) findViewById(R.id.dialog_ok);


        mDialogCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                StarDialog.this.cancel();
            }
        });
        mDialogCancel.setText(mCancel);
        mDialogOk.setText(mOk);
        // OK only runs the caller's listener and does not dismiss, so that listener must close the
        // dialog itself if needed.
        mDialogOk.setOnClickListener(mClick);

        level = 5;
        mRatingBar.setStar(level);
        mRatingBar.setOnRatingChangeListener(new MyRatingBar.OnRatingChangeListener() {

            @Override
            public void onRatingChange(int RatingCount) {
                level = RatingCount;
                // Stores the tapped count first so getLevel() returns it, then redraws the bar to
                // match.
                mRatingBar.setStar(level);// 重新设置等级
            }
        });
    }

    /**
     * Overlays the given view on the rating area; tapping it stores 2 under "trannerinfo_tip" in
     * the public cache and removes the overlay.
     */
    public void showNewTip(final View v) {
        star_root_rel.addView(v);
        v.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                CacheManager.getPublicDataCache().putCache("trannerinfo_tip", 2);
                star_root_rel.removeView(v);
            }
        });
    }

    public EditText getmDialogContents() {
        return mDialogContents;
    }

    public int getLevel() {
        return level;
    }
}
