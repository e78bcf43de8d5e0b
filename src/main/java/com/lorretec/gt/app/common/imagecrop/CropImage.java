package com.lorretec.gt.app.common.imagecrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.lorretec.gt.R;
import com.lorretec.gt.app.common.utils.LogUtil;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Crops the picture at extra "image-path" to the centred aspectX:aspectY area, shows it, and on
 * confirm saves it beside the source and returns its path in "image-path".
 */
public class CropImage extends Activity {

    private Bitmap mCropped;

    private String mSourcePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_image);
        mSourcePath = getIntent().getStringExtra("image-path");
        int aspectX = getIntent().getIntExtra("aspectX", 1);
        int aspectY = getIntent().getIntExtra("aspectY", 1);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(mSourcePath, options);
        options.inSampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > 2048) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap source = BitmapFactory.decodeFile(mSourcePath, options);
        if (source == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        int w = source.getWidth();
        int h = w * aspectY / aspectX;
        if (h > source.getHeight()) {
            h = source.getHeight();
            w = h * aspectX / aspectY;
        }
        mCropped = Bitmap.createBitmap(source, (source.getWidth() - w) / 2, (source.getHeight() - h) / 2, w, h);
        ((ImageView) findViewById(R.id.crop_image)).setImageBitmap(mCropped);
        findViewById(R.id.crop_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        findViewById(R.id.crop_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    private void save() {
        File out = new File(new File(mSourcePath).getParentFile(), "crop_" + System.currentTimeMillis() + ".jpg");
        try {
            FileOutputStream fos = new FileOutputStream(out);
            mCropped.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            fos.close();
            setResult(RESULT_OK, new Intent().putExtra("image-path", out.getAbsolutePath()));
        } catch (Exception e) {
            LogUtil.error("CropImage", e);
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
