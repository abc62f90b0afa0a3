/*
 * Entry screen that looks up the typed mobile number on the server and routes the user by type. A
 * tap sends the trimmed number as the last URL segment on a serverThread. The reply is handled on
 * the main thread: a SUCCESS object has its profile fields written to preferences for the other
 * screens, and its Type picks one of three home activities. Any other reply, a parse error or an
 * unknown type ends in the same not-registered toast. mDialog is shared between the request, its
 * reply and onPause.
 */
package com.meldemex.wecarwash;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.meldemex.wecarwash.manager.connectionManager;
import com.meldemex.wecarwash.server.serverKeyValue;
import com.meldemex.wecarwash.server.serverResponseParser;
import com.meldemex.wecarwash.server.serverResultListener;
import com.meldemex.wecarwash.server.serverThread;
import com.meldemex.wecarwash.server.serverApis;
import com.meldemex.wecarwash.util.PrefHelper;
import com.meldemex.wecarwash.util.fontManager;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The launcher: validates a mobile number and opens the home screen of the user's type.
 */
public class loginActivity extends AppCompatActivity {

    private Activity mContext;
    private ProgressDialog mDialog;
    private EditText edt_mobile;
    private Button btn_login;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        mContext = loginActivity.this;

        TextView txt_title = (TextView) findViewById(R.id.txt_title);
        edt_mobile = (EditText) findViewById(R.id.edt_mobile);
        btn_login = (Button) findViewById(R.id.btn_login);
        txt_title.setTypeface(fontManager.getTypeFaceComforttaBold());
        edt_mobile.setTypeface(fontManager.getTypeFaceComforttaRegular());
        btn_login.setTypeface(fontManager.getTypeFaceComforttaBold());

        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mobile = edt_mobile.getText().toString().trim();
                // Blank or spaces-only input is rejected locally; for example "  " trims to length
                // 0.
                if (mobile.length() == 0) {
                    Toast.makeText(mContext, "Please enter mobile number", Toast.LENGTH_SHORT).show();
                    return;
                }
                validateMobileThread(mobile);
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes the dialog when the screen goes to the background; a reply that arrives later
        // finds it null and skips its own dismiss.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
            mDialog = null;
        }
    }

    private void validateMobileThread(String mobile) {
        // The check runs before the dialog is created, so an offline tap shows only a toast.
        if (!connectionManager.checkInternetConnection(getApplicationContext())) {
            Toast.makeText(getApplicationContext(), "Please check your internet connection.", Toast.LENGTH_SHORT).show();
            return;
        }
        // The number becomes the last path segment; for example 12345 gives VALIDATE_MOBILE_API +
        // "/12345", and the parameter list stays empty.
        String url = serverApis.VALIDATE_MOBILE_API + "/" + mobile;
        ArrayList<serverKeyValue> params = new ArrayList<serverKeyValue>();

        mDialog = new ProgressDialog(mContext);
        // Outside touches cannot close it; only the reply handler, Back or onPause removes it.
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setMessage("Please wait...");
        mDialog.show();

        serverThread sThread = new serverThread(url, params, false, mResultListener);
        sThread.execute();
    }

    serverResultListener mResultListener = new serverResultListener() {
        @Override
        public void onComplete(final String result) {
            // Posting to the main looper runs the dialog, preference, toast and navigation work on
            // the UI thread.
            Handler mHandler = new Handler(Looper.getMainLooper());
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                        mDialog = null;
                    }
                    System.out.println("result+++++" + result);
                    // Stays empty unless a SUCCESS object is parsed, so every failure path ends at
                    // the not-registered toast below.
                    String type = "";
                    // Only a reply wrapped in braces is parsed; null or anything else leaves type
                    // empty.
                    if (result != null && result.startsWith("{") && result.endsWith("}")) {
                        try {
                            JSONObject jobj = new JSONObject(result);
                            // The comparison ignores case, so "success" also passes.
                            if (serverResponseParser.getkeyValue_Str(jobj, "Response").equalsIgnoreCase("SUCCESS")) {
                                // These keys feed the headers, the profile screen and the ids that
                                // other screens send to the server.
                                PrefHelper.setString(PrefHelper.PREF_KEY_ID, serverResponseParser.getkeyValue_Str(jobj, "Id"));
                                PrefHelper.setString(PrefHelper.PREF_KEY_NAME, serverResponseParser.getkeyValue_Str(jobj, "Name"));
                                PrefHelper.setString(PrefHelper.PREF_KEY_MOBILE, serverResponseParser.getkeyValue_Str(jobj, "Mobile"));
                                PrefHelper.setString(PrefHelper.PREF_KEY_ADDRESS, serverResponseParser.getkeyValue_Str(jobj, "Address"));
                                PrefHelper.setString(PrefHelper.PREF_KEY_AREA, serverResponseParser.getkeyValue_Str(jobj, "Area"));
                                PrefHelper.setString(PrefHelper.PREF_KEY_CITY, serverResponseParser.getkeyValue_Str(jobj, "City"));
                                PrefHelper.setString(PrefHelper.PREF_KEY_STATE, serverResponseParser.getkeyValue_Str(jobj, "State"));
                                PrefHelper.setString(PrefHelper.PREF_KEY_STATE_ID, serverResponseParser.getkeyValue_Str(jobj, "StateId"));
                                PrefHelper.setString(PrefHelper.PREF_KEY_CITY_ID, serverResponseParser.getkeyValue_Str(jobj, "CityId"));
                                PrefHelper.setString(PrefHelper.PREF_KEY_AREA_ID, serverResponseParser.getkeyValue_Str(jobj, "AreaId"));
                                type = serverResponseParser.getkeyValue_Str(jobj, "Type");
                            }
                        } catch (JSONException e) {
                            // A parse failure leaves type empty; any fields already written stay
                            // saved.
                            e.printStackTrace();
                        }
                    }

                    Intent mIntent = null;
                    // Type "3" opens technicianHomeActivity, "1" adminHomeActivity and "2"
                    // customerHomeActivity; for example Type "2" starts the customer home. Any
                    // other value, including an empty one, leaves mIntent null.
                    if (type.equals("3")) {
                        mIntent = new Intent(mContext, technicianHomeActivity.class);
                    } else if (type.equals("1")) {
                        mIntent = new Intent(mContext, adminHomeActivity.class);
                    } else if (type.equals("2")) {
                        mIntent = new Intent(mContext, customerHomeActivity.class);
                    }
                    if (mIntent == null) {
                        Toast.makeText(mContext, "Mobile number is not registered!", Toast.LENGTH_SHORT).show();
                        // The screen stays open so the user can try another number.
                        return;
                    }
                    startActivity(mIntent);
                    // Finishing takes this screen off the back stack, so Back from the home screen
                    // does not return to login.
                    finish();
                }
            });
        }
    };
}
