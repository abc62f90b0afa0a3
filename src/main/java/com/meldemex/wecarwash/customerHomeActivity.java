/*
 * Customer landing screen, built in three passes. The top bar shows the saved name and mobile with
 * today's date and opens the profile. The footer dials the call-centre number from resources. The
 * body wires four buttons, each opening another customer activity. Every shown value comes from
 * preferences or resources, so a missing login shows blanks rather than failing.
 */
package com.meldemex.wecarwash;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldemex.wecarwash.util.PrefHelper;
import com.meldemex.wecarwash.util.fontManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * The customer's home: the customer header and footer and one button per customer screen.
 */
public class customerHomeActivity extends AppCompatActivity {

    private Activity mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_home);
        // Kept as the activity so the anonymous listeners can use it as the Intent context.
        mContext = customerHomeActivity.this;

        topBarViews();
        footerViews();
        initViews();
    }

    private void topBarViews() {
        TextView txt_name = (TextView) findViewById(R.id.txt_name);
        TextView txt_mobile = (TextView) findViewById(R.id.txt_mobile);
        TextView txt_date = (TextView) findViewById(R.id.txt_date);
        ImageView img_my_profile = (ImageView) findViewById(R.id.img_my_profile);
        img_my_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, customerProfileActivity.class));
            }
        });

        txt_name.setTypeface(fontManager.getTypeFaceComforttaBold());
        txt_mobile.setTypeface(fontManager.getTypeFaceComforttaRegular());
        txt_date.setTypeface(fontManager.getTypeFaceComforttaRegular());

        // If anything throws before the setText calls, all three fields keep their layout text and
        // only the stack trace is printed.
        try {
            // Both values default to an empty string when no login has saved them.
            String name = PrefHelper.getString(PrefHelper.PREF_KEY_NAME, "");
            String mobile = PrefHelper.getString(PrefHelper.PREF_KEY_MOBILE, "");
            // Formats in the device's default locale; for example the fifth of March shows as
            // 05-Mar- followed by the four-digit year.
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy");
            String todayDate = sdf.format(Calendar.getInstance().getTime());
            txt_name.setText(name);
            txt_mobile.setText(mobile);
            txt_date.setText("" + todayDate);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void footerViews() {
        TextView txt_facing_problem = (TextView) findViewById(R.id.txt_facing_problem);
        TextView txt_company_name = (TextView) findViewById(R.id.txt_company_name);
        txt_facing_problem.setTypeface(fontManager.getTypeFaceComforttaRegular());
        txt_company_name.setTypeface(fontManager.getTypeFaceComforttaBold());
        ImageView img_call = (ImageView) findViewById(R.id.img_call);
        img_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String strContact = getResources().getString(R.string.txt_call_center);
                // An empty number resource skips dialling altogether.
                if (strContact.length() > 0) {
                    try {
                        // ACTION_DIAL opens the dialer with the number filled in and needs no call
                        // permission; the user still has to press call.
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + strContact));
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private void initViews() {
        Button btn_book_request = (Button) findViewById(R.id.btn_book_request);
        Button btn_job_history = (Button) findViewById(R.id.btn_job_history);
        Button btn_amc_plans = (Button) findViewById(R.id.btn_amc_plans);
        Button btn_post_car = (Button) findViewById(R.id.btn_post_car);
        btn_book_request.setTypeface(fontManager.getTypeFaceComforttaRegular());
        btn_job_history.setTypeface(fontManager.getTypeFaceComforttaRegular());
        btn_amc_plans.setTypeface(fontManager.getTypeFaceComforttaRegular());
        btn_post_car.setTypeface(fontManager.getTypeFaceComforttaRegular());

        // Each button starts its screen without finishing this one, so Back returns here.
        btn_book_request.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, customerBookComplainActivity.class));
            }
        });
        btn_job_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, customerDCWHistoryActivity.class));
            }
        });
        btn_amc_plans.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, amcPlansActivity.class));
            }
        });
        btn_post_car.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, postCarDetailActivity.class));
            }
        });
    }
}
