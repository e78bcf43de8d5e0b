package com.lorretec.gt.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lorretec.gt.R;
import com.lorretec.gt.app.common.BaseFragmentActivity;
import com.lorretec.gt.app.ui.main.MainActivity;

/**
 * The guide of a first launch. With the extra type "start" its button leads on to MainActivity.
 */
public class HGuideActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hguide);
        final String type = getIntent().getStringExtra("type");
        findViewById(R.id.hguide_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("start".equals(type)) {
                    startActivity(new Intent(mContext, MainActivity.class));
                }
                finish();
            }
        });
    }
}
