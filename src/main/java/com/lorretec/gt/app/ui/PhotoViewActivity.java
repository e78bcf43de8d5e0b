package com.lorretec.gt.app.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.lorretec.gt.R;
import com.lorretec.gt.app.common.BaseFragmentActivity;
import com.lorretec.gt.app.common.utils.ImageLoadUtil;

/**
 * 查看大图（extra "url"），点击图片关闭。
 */
public class PhotoViewActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photoview);
        ImageView photo = (ImageView) findViewById(R.id.photoview_img);
        ImageLoadUtil.displayImage(getIntent().getStringExtra("url"), photo);
        photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
