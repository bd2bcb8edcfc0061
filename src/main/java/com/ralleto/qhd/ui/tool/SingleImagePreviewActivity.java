package com.ralleto.qhd.ui.tool;

import android.os.Bundle;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ralleto.qhd.ui.base.BaseActivity;

/**
 * Shows one image, the {@code image_uri} extra (a URL or a file path), over the whole screen.
 */
public class SingleImagePreviewActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        setContentView(imageView);
        Glide.with(this).load(getIntent().getStringExtra("image_uri")).into(imageView);
    }
}
