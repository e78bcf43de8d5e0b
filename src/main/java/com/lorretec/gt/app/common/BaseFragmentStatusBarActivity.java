package com.lorretec.gt.app.common;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.lorretec.gt.R;
import com.lorretec.gt.app.application.GlobalVars;

/**
 * FragmentActivity基类，处理状态栏区域: from KitKat on BaseFragmentActivity draws the content under
 * a translucent status bar, so the shared action bar (common_actionbar) grows by the status bar
 * height and pads its content below it.
 */
public abstract class BaseFragmentStatusBarActivity extends BaseFragmentActivity {

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        View title = findViewById(R.id.actionbar_title);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && title != null) {
            View bar = (View) title.getParent();
            int statusBarHeight = GlobalVars.getStatusBarHeight(this);
            bar.setPadding(bar.getPaddingLeft(), bar.getPaddingTop() + statusBarHeight,
                    bar.getPaddingRight(), bar.getPaddingBottom());
            ViewGroup.LayoutParams params = bar.getLayoutParams();
            if (params != null && params.height > 0) {
                params.height += statusBarHeight;
                bar.setLayoutParams(params);
            }
        }
    }
}
