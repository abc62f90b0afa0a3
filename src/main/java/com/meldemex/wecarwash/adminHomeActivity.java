/*
 * Admin landing screen: it sets the title and fonts, then wires four buttons that each start
 * another activity on top of this one. The requests button opens complainListActivity with its
 * pending-complaint filter, user type 1 and the user id saved in preferences. The other three
 * buttons start their screens with no extras. Nothing is kept between taps; each tap builds a new
 * Intent.
 */
package com.meldemex.wecarwash;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.meldemex.wecarwash.util.PrefHelper;
import com.meldemex.wecarwash.util.fontManager;

/**
 * The admin's home: one button per admin screen.
 */
public class adminHomeActivity extends AppCompatActivity {

    private Activity mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_home);
        // Kept as the activity so the anonymous listeners below can pass it as the Intent context.
        mContext = adminHomeActivity.this;

        TextView txt_title = (TextView) findViewById(R.id.txt_title);
        txt_title.setText("Home");
        txt_title.setTypeface(fontManager.getTypeFaceComforttaBold());

        Button btn_requests = (Button) findViewById(R.id.btn_requests);
        Button btn_daily_car_wash = (Button) findViewById(R.id.btn_daily_car_wash);
        Button btn_book_request = (Button) findViewById(R.id.btn_book_request);
        Button btn_track_washers = (Button) findViewById(R.id.btn_track_washers);
        btn_requests.setTypeface(fontManager.getTypeFaceComforttaRegular());
        btn_daily_car_wash.setTypeface(fontManager.getTypeFaceComforttaRegular());
        btn_book_request.setTypeface(fontManager.getTypeFaceComforttaRegular());
        btn_track_washers.setTypeface(fontManager.getTypeFaceComforttaRegular());

        btn_requests.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent(mContext, complainListActivity.class);
                // Uses complainListActivity's own constants, so the filter values stay in step
                // with that screen.
                mIntent.putExtra("complain_type", complainListActivity.COMPLAINT);
                mIntent.putExtra("complain_status", complainListActivity.PENDING);
                // 1 is the same type code that loginActivity routes to this screen; uId is an
                // empty string if no id was saved at login.
                mIntent.putExtra("uType", 1);
                mIntent.putExtra("uId", PrefHelper.getString(PrefHelper.PREF_KEY_ID, ""));
                startActivity(mIntent);
            }
        });
        btn_daily_car_wash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This screen and the next two take no extras, so they start with whatever
                // defaults they set themselves.
                startActivity(new Intent(mContext, adminServiceHistoryActivity.class));
            }
        });
        btn_book_request.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, adminBookComplainActivity.class));
            }
        });
        btn_track_washers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, adminTrackTechnicianActivity.class));
            }
        });
    }
}
