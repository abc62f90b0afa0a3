/*
 * Shows the customer's saved details under the same top bar and call footer as the customer home.
 * topBarViews fills in the name, mobile and today's date and makes the home icon close the screen.
 * footerViews wires the dial button, and initViews writes each saved field as a labelled line.
 * Nothing is fetched from the server, so the details only change after the next login rewrites the
 * preferences.
 */
package com.meldemex.wecarwash;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldemex.wecarwash.util.PrefHelper;
import com.meldemex.wecarwash.util.fontManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Shows the logged-in customer's profile as stored in preferences at login. Read-only.
 */
public class customerProfileActivity extends AppCompatActivity {

    /**
     * Public static and reassigned to the newest instance in onCreate; it keeps pointing here
     * after the screen closes until another instance replaces it.
     */
    public static Activity mContext;
    private TextView txt_profile_name, txt_profile_mobile, txt_profile_address, txt_profile_area,
            txt_profile_city, txt_profile_state;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_profile);
        mContext = this;

        topBarViews();
        footerViews();
        initViews();
    }

    private void topBarViews() {
        TextView txt_name = (TextView) findViewById(R.id.txt_name);
        TextView txt_mobile = (TextView) findViewById(R.id.txt_mobile);
        TextView txt_date = (TextView) findViewById(R.id.txt_date);
        ImageView img_home = (ImageView) findViewById(R.id.img_home);

        txt_name.setTypeface(fontManager.getTypeFaceComforttaBold());
        txt_mobile.setTypeface(fontManager.getTypeFaceComforttaRegular());
        txt_date.setTypeface(fontManager.getTypeFaceComforttaRegular());

        txt_name.setText(PrefHelper.getString(PrefHelper.PREF_KEY_NAME, ""));
        txt_mobile.setText(PrefHelper.getString(PrefHelper.PREF_KEY_MOBILE, ""));
        // Same dd-MMM-yyyy pattern and default locale as the customer home top bar.
        txt_date.setText(new SimpleDateFormat("dd-MMM-yyyy").format(Calendar.getInstance().getTime()));

        img_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing returns to whichever screen started this one; no new home screen is
                // launched.
                finish();
            }
        });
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
                // An empty number resource means no dial attempt is made.
                if (strContact.length() > 0) {
                    try {
                        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + strContact)));
                    } catch (Exception e) {
                        // A missing dialer app or another start failure is only printed; the
                        // screen stays as it is.
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private void initViews() {
        txt_profile_name = (TextView) findViewById(R.id.txt_profile_name);
        txt_profile_mobile = (TextView) findViewById(R.id.txt_profile_mobile);
        txt_profile_address = (TextView) findViewById(R.id.txt_profile_address);
        txt_profile_area = (TextView) findViewById(R.id.txt_profile_area);
        txt_profile_city = (TextView) findViewById(R.id.txt_profile_city);
        txt_profile_state = (TextView) findViewById(R.id.txt_profile_state);

        // Each field reads "Label : value"; a key that was never saved shows only the label, for
        // example "Area : ".
        txt_profile_name.setText("Name : " + PrefHelper.getString(PrefHelper.PREF_KEY_NAME, ""));
        txt_profile_mobile.setText("Mobile : " + PrefHelper.getString(PrefHelper.PREF_KEY_MOBILE, ""));
        txt_profile_address.setText("Address : " + PrefHelper.getString(PrefHelper.PREF_KEY_ADDRESS, ""));
        txt_profile_area.setText("Area : " + PrefHelper.getString(PrefHelper.PREF_KEY_AREA, ""));
        txt_profile_city.setText("City : " + PrefHelper.getString(PrefHelper.PREF_KEY_CITY, ""));
        txt_profile_state.setText("State : " + PrefHelper.getString(PrefHelper.PREF_KEY_STATE, ""));

        txt_profile_name.setTypeface(fontManager.getTypeFaceComforttaBold());
        txt_profile_mobile.setTypeface(fontManager.getTypeFaceComforttaRegular());
        txt_profile_address.setTypeface(fontManager.getTypeFaceComforttaRegular());
        txt_profile_area.setTypeface(fontManager.getTypeFaceComforttaRegular());
        txt_profile_city.setTypeface(fontManager.getTypeFaceComforttaRegular());
        txt_profile_state.setTypeface(fontManager.getTypeFaceComforttaRegular());
    }
}
