/*
 * Loads one image into a full-screen view from two intent extras: "img" holds the source, and
 * "isLocal" chooses between file and network loading, defaulting to network when the extra is
 * absent. Picasso shows a placeholder while it loads. The back row simply finishes the screen.
 */
package com.meldemex.wecarwash;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldemex.wecarwash.util.fontManager;
import com.squareup.picasso.Picasso;

import java.io.File;

/**
 * Shows one picture full screen: a local file path when "isLocal" is true, else a URL.
 */
public class fullImageActivity extends AppCompatActivity {

    /**
     * Public static and reassigned to the newest instance in onCreate.
     */
    public static Activity mContext;
    private ImageView img_full;
    private String sImg = "";
    private boolean isLocal = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_image);
        mContext = this;
        sImg = getIntent().getStringExtra("img");
        isLocal = getIntent().getBooleanExtra("isLocal", false);

        TextView txt_title = (TextView) findViewById(R.id.txt_title);
        txt_title.setText("Image");
        txt_title.setTypeface(fontManager.getTypeFaceComforttaBold());
        LinearLayout ly_back = (LinearLayout) findViewById(R.id.ly_back);
        ly_back.setVisibility(View.VISIBLE);
        ly_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        img_full = (ImageView) findViewById(R.id.img_full);
        // A null or empty extra skips loading, so not even the placeholder is set.
        if (sImg != null && sImg.length() > 0) {
            if (isLocal) {
                // Local mode wraps the path in a File; remote mode passes the string to Picasso
                // unchanged.
                Picasso.with(mContext).load(new File(sImg))
                        .placeholder(R.drawable.no_img_available).into(img_full);
            } else {
                Picasso.with(mContext).load(sImg)
                        .placeholder(R.drawable.no_img_available).into(img_full);
            }
        }
    }
}
