/*
 * Lists plans fetched once from the server in a RecyclerView, under a header with the saved
 * customer name, mobile number and today's date, and above a footer with a dial button. onCreate
 * wires the header, footer and list, then getAllAmcPlansThread shows a progress dialog and starts
 * the request. The listener moves to the main looper, dismisses the dialog, rebuilds amcPlansItems
 * from the JSON array and attaches a new CustomAdapter that wraps that same list. A reply that is
 * not a JSON array, or that fails to parse, shows a generic toast. onDestroy dismisses a dialog
 * that is still showing.
 */
package com.meldemex.wecarwash;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.meldemex.wecarwash.manager.connectionManager;
import com.meldemex.wecarwash.model.amcPlansItem;
import com.meldemex.wecarwash.server.serverApis;
import com.meldemex.wecarwash.server.serverKeyValue;
import com.meldemex.wecarwash.server.serverResponseParser;
import com.meldemex.wecarwash.server.serverResultListener;
import com.meldemex.wecarwash.server.serverThread;
import com.meldemex.wecarwash.util.PrefHelper;
import com.meldemex.wecarwash.util.fontManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class amcPlansActivity extends AppCompatActivity {

    private Activity mContext;
    private ProgressDialog mDialog;
    private RecyclerView rv_amc_plans;
    private RecyclerView.LayoutManager mLayoutManager;
    /**
     * This one list object is handed to every CustomAdapter, so the adapter reads it directly
     * instead of a copy.
     */
    private ArrayList<amcPlansItem> amcPlansItems = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_amc_plans);
        mContext = amcPlansActivity.this;

        topBarViews();
        footerViews();
        initViews();
        getAllAmcPlansThread();
    }

    @Override
    protected void onDestroy() {
        // A reply that arrives after the screen is gone finds no dialog left to dismiss.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
            mDialog = null;
        }
        super.onDestroy();
    }

    private void topBarViews() {
        TextView txt_name = (TextView) findViewById(R.id.txt_name);
        TextView txt_mobile = (TextView) findViewById(R.id.txt_mobile);
        TextView txt_date = (TextView) findViewById(R.id.txt_date);
        ImageView img_home = (ImageView) findViewById(R.id.img_home);
        ImageView img_my_profile = (ImageView) findViewById(R.id.img_my_profile);
        // The profile screen opens on top of this one, which stays on the back stack.
        img_my_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent(mContext, customerProfileActivity.class);
                startActivity(mIntent);
            }
        });

        txt_name.setTypeface(fontManager.getTypeFaceComforttaBold());
        txt_mobile.setTypeface(fontManager.getTypeFaceComforttaRegular());
        txt_date.setTypeface(fontManager.getTypeFaceComforttaRegular());

        // The preference reads, date formatting and text setting share one try block, so an
        // exception leaves the remaining header fields unset.
        try {
            String name = PrefHelper.getString(PrefHelper.PREF_KEY_NAME, "");
            String mobile = PrefHelper.getString(PrefHelper.PREF_KEY_MOBILE, "");
            // The pattern gives a two-digit day, a short month name in the device's default locale
            // and a four-digit year, separated by hyphens.
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy");
            String currentDateTime = dateFormat.format(Calendar.getInstance().getTime());
            System.out.println("today Date is====" + currentDateTime);
            txt_name.setText(name);
            txt_mobile.setText(mobile);
            txt_date.setText(currentDateTime + "");
        } catch (Exception e) {
            e.printStackTrace();
        }

        img_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The home icon only finishes this activity, which returns to whichever screen
                // launched it.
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
                // The dial intent is sent only when the call center string is not empty.
                // ACTION_DIAL opens the dialer with the number filled in and does not place the
                // call; the catch covers a device with no app that handles it.
                if (strContact.length() > 0) {
                    try {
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
        rv_amc_plans = (RecyclerView) findViewById(R.id.rv_amc_plans);
        mLayoutManager = new LinearLayoutManager(mContext);
        rv_amc_plans.setLayoutManager(mLayoutManager);
    }

    /**
     * Called once from onCreate; it has no busy flag, so each call would create and show a new
     * dialog.
     */
    private void getAllAmcPlansThread() {
        boolean isInternetConnected = connectionManager.checkInternetConnection(getApplicationContext());
        // When offline it returns before creating a dialog or adapter, so the list stays blank
        // with no adapter attached.
        if (!isInternetConnected) {
            Toast.makeText(getApplicationContext(), "Please check your internet connection.", Toast.LENGTH_SHORT).show();
            return;
        }

        String url = serverApis.GET_ALL_AMC_PLANS_API;
        ArrayList<serverKeyValue> nameValuePair = new ArrayList<>();

        mDialog = new ProgressDialog(mContext);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setMessage("Please wait...");
        mDialog.show();

        serverThread sThread = new serverThread(url, nameValuePair, false, mResultListener);
        sThread.execute();
    }

    serverResultListener mResultListener = new serverResultListener() {
        @Override
        public void onComplete(final String result) {
            android.os.Handler mHandler = new android.os.Handler(Looper.getMainLooper());
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The dialog is dismissed first, whatever the reply turns out to be.
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                        mDialog = null;
                    }
                    System.out.println("result+++++" + result);
                    // Cleared before parsing so that the list holds only the items of this reply.
                    amcPlansItems.clear();
                    if (result != null && result.length() > 0 && result.startsWith("[") && result.endsWith("]")) {
                        try {
                            JSONArray mJSONArray = new JSONArray(result);
                            // Because i starts at 0 and goes up by one, this ends at the same
                            // point as i < length.
                            for (int i = 0; i != mJSONArray.length(); i++) {
                                JSONObject mJSONObject = mJSONArray.getJSONObject(i);
                                String inqId = serverResponseParser.getkeyValue_Str(mJSONObject, "Id");
                                String detail = serverResponseParser.getkeyValue_Str(mJSONObject, "Detail");
                                String name = serverResponseParser.getkeyValue_Str(mJSONObject, "Name");
                                // The amount is kept as the server's text and shown unchanged.
                                String amount = serverResponseParser.getkeyValue_Str(mJSONObject, "Amount");
                                amcPlansItem mItem = new amcPlansItem();
                                // shown id is the 1-based position, not the server id
                                mItem.setId("" + (i + 1));
                                mItem.setName(name);
                                mItem.setAmount(amount);
                                mItem.setDetail(detail);
                                amcPlansItems.add(mItem);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(mContext, "There is some problem.Please try again later", Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(mContext, "There is some problem.Please try again later", Toast.LENGTH_SHORT).show();
                        }
                        // A new adapter is built on every reply; it wraps the same amcPlansItems
                        // list.
                        CustomAdapter mAdapter = new CustomAdapter(amcPlansItems);
                        rv_amc_plans.setAdapter(mAdapter);
                    } else {
                        // For a reply that is not an array no adapter is set, and the list that
                        // was just cleared stays empty.
                        Toast.makeText(mContext, "There is some problem.Please try again later", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    };

    /**
     * Binds each amcPlansItem to one row inflated from view_amc_plans, reading the list it was
     * given at construction.
     */
    public class CustomAdapter extends RecyclerView.Adapter<CustomAdapter.myViewHolder> {

        private ArrayList<amcPlansItem> amcPlansItems;

        public CustomAdapter(ArrayList<amcPlansItem> amcPlansItems_) {
            this.amcPlansItems = amcPlansItems_;
        }

        @Override
        public int getItemCount() {
            return amcPlansItems.size();
        }

        @Override
        public myViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflating with a null parent ignores the layout parameters declared on the row's
            // root, so the RecyclerView applies its default ones.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_amc_plans, null);
            return new myViewHolder(view);
        }

        @Override
        public void onBindViewHolder(myViewHolder holder, int position) {
            // The id shown here is the 1-based position assigned while parsing.
            holder.txt_id.setText(amcPlansItems.get(position).getId());
            holder.txt_plan_name.setText(amcPlansItems.get(position).getName());
            // The concatenation passes the amount to setText as text.
            holder.txt_amount.setText(amcPlansItems.get(position).getAmount() + "");
            holder.txt_detail.setText(amcPlansItems.get(position).getDetail());
        }

        /**
         * Looks up the four text views once per row view, so binding only has to set their text.
         */
        public class myViewHolder extends RecyclerView.ViewHolder {
            TextView txt_id;
            TextView txt_plan_name;
            TextView txt_amount;
            TextView txt_detail;

            public myViewHolder(View itemView) {
                super(itemView);
                txt_id = (TextView) itemView.findViewById(R.id.txt_id);
                txt_plan_name = (TextView) itemView.findViewById(R.id.txt_plan_name);
                txt_amount = (TextView) itemView.findViewById(R.id.txt_amount);
                txt_detail = (TextView) itemView.findViewById(R.id.txt_detail);
            }
        }
    }
}
