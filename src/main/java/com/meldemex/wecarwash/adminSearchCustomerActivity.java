/*
 * Lets an admin find customers by name or mobile number and pick one of them. A search tap sends
 * the trimmed text as the last URL segment through a serverThread. mSearchListener hops to the
 * main thread, rebuilds customerItems from the JSON array, and switches between the list and the
 * no-result text. customerAdapter reads customerItems directly, so that list is only changed on
 * the main thread, just before a new adapter is set. A row tap records the pick, sets RESULT_OK
 * and closes the screen.
 */
package com.meldemex.wecarwash;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.meldemex.wecarwash.manager.connectionManager;
import com.meldemex.wecarwash.model.customerItem;
import com.meldemex.wecarwash.server.serverApis;
import com.meldemex.wecarwash.server.serverKeyValue;
import com.meldemex.wecarwash.server.serverResponseParser;
import com.meldemex.wecarwash.server.serverResultListener;
import com.meldemex.wecarwash.server.serverThread;
import com.meldemex.wecarwash.util.fontManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Admin customer search. The tapped customer is left in the static itemObj, which
 * adminBookComplainActivity reads in onRestart, and the screen finishes.
 */
public class adminSearchCustomerActivity extends AppCompatActivity {

    /**
     * Public static and reassigned to the newest instance in onCreate; after this screen closes it
     * keeps pointing at it until another instance replaces it.
     */
    public static Activity mContext;
    /**
     * Null means no customer has been picked during the current visit.
     */
    public static customerItem itemObj = null;
    private ProgressDialog mDialog;
    private EditText edt_search;
    private TextView txt_search, txt_no_result_found;
    private ListView lv_customers;
    /**
     * Backing data for the rows; each search response clears and refills it.
     */
    private ArrayList<customerItem> customerItems = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_search_customer);
        mContext = this;
        // Cleared on each open so that a pick from an earlier visit is never read as this visit's
        // result.
        itemObj = null;
        initViews();
    }

    private void initViews() {
        TextView txt_title = (TextView) findViewById(R.id.txt_title);
        txt_title.setText("Search Customer");
        LinearLayout ly_back = (LinearLayout) findViewById(R.id.ly_back);
        ly_back.setVisibility(View.VISIBLE);
        ly_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        edt_search = (EditText) findViewById(R.id.edt_search);
        txt_search = (TextView) findViewById(R.id.txt_search);
        txt_no_result_found = (TextView) findViewById(R.id.txt_no_result_found);
        lv_customers = (ListView) findViewById(R.id.lv_customers);

        txt_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String sText = edt_search.getText().toString().trim();
                // Blank or spaces-only input is refused before any network call; for example "  "
                // trims to length 0.
                if (sText.length() == 0) {
                    Toast.makeText(mContext, "Please enter name or mobile number", Toast.LENGTH_SHORT).show();
                } else {
                    searchCustomerThread(sText);
                }
            }
        });

        lv_customers.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes customerItems directly, which works because the adapter maps
                // rows one to one onto that list.
                itemObj = customerItems.get(position);
                // The chosen customer travels through itemObj, not through the result Intent;
                // RESULT_OK only matters to a caller that asked for a result.
                setResult(RESULT_OK);
                finish();
            }
        });

        txt_title.setTypeface(fontManager.getTypeFaceComforttaBold());
        edt_search.setTypeface(fontManager.getTypeFaceComforttaRegular());
        txt_search.setTypeface(fontManager.getTypeFaceComforttaBold());
        txt_no_result_found.setTypeface(fontManager.getTypeFaceComforttaRegular());
    }

    private void searchCustomerThread(String text) {
        // No dialog has been shown yet, so this early return has nothing to dismiss.
        if (!connectionManager.checkInternetConnection(mContext)) {
            Toast.makeText(mContext, "Please check your internet connection.", Toast.LENGTH_SHORT).show();
            return;
        }
        mDialog = new ProgressDialog(mContext);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setMessage("Please wait...");
        mDialog.show();

        // The text becomes the last path segment; for example "Ravi" gives SEARCH_CUSTOMER +
        // "/Ravi".
        String url = serverApis.SEARCH_CUSTOMER + "/" + text;
        // The parameter list is empty and the query is carried only in the URL, the same call
        // shape loginActivity uses for its lookup.
        serverThread sThread = new serverThread(url, new ArrayList<serverKeyValue>(), false, mSearchListener);
        sThread.execute();
    }

    serverResultListener mSearchListener = new serverResultListener() {
        @Override
        public void onComplete(final String result) {
            // Posting to the main looper keeps every view change and every change to customerItems
            // on the UI thread, whichever thread calls onComplete.
            Handler mHandler = new Handler(Looper.getMainLooper());
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Null-checked because the dialog may already be gone; set to null so it is
                    // never dismissed twice.
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                        mDialog = null;
                    }
                    System.out.println("result+++++" + result);
                    // Cleared before parsing, so a bad or failed reply ends with an empty list and
                    // the no-result view rather than the previous results.
                    customerItems.clear();
                    // Only text shaped like a JSON array is parsed. For example "[]" yields zero
                    // items and the no-result view with no toast, while null or an object reply
                    // shows the error toast.
                    if (result != null && result.length() > 0 && result.startsWith("[") && result.endsWith("]")) {
                        try {
                            JSONArray mJsonArray = new JSONArray(result);
                            for (int i = 0; i < mJsonArray.length(); i++) {
                                JSONObject mJson = mJsonArray.getJSONObject(i);
                                customerItem item = new customerItem();
                                item.setId(serverResponseParser.getkeyValue_Str(mJson, "Id"));
                                item.setCode(serverResponseParser.getkeyValue_Str(mJson, "Code"));
                                item.setName(serverResponseParser.getkeyValue_Str(mJson, "Name"));
                                item.setMobile(serverResponseParser.getkeyValue_Str(mJson, "Mobile"));
                                item.setAddress(serverResponseParser.getkeyValue_Str(mJson, "Address"));
                                item.setArea(serverResponseParser.getkeyValue_Str(mJson, "Area"));
                                item.setAreaId(serverResponseParser.getkeyValue_Str(mJson, "AreaId"));
                                item.setCity(serverResponseParser.getkeyValue_Str(mJson, "City"));
                                item.setCityId(serverResponseParser.getkeyValue_Str(mJson, "CityId"));
                                item.setState(serverResponseParser.getkeyValue_Str(mJson, "State"));
                                item.setStateId(serverResponseParser.getkeyValue_Str(mJson, "StateId"));
                                item.setCustomerType(serverResponseParser.getkeyValue_Str(mJson, "Type"));
                                customerItems.add(item);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(mContext, "There is some problem. Please try again later!", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(mContext, "There is some problem. Please try again later!", Toast.LENGTH_SHORT).show();
                    }

                    if (customerItems.size() > 0) {
                        txt_no_result_found.setVisibility(View.GONE);
                        lv_customers.setVisibility(View.VISIBLE);
                        // Each search sets a fresh adapter instead of notifying the old one.
                        lv_customers.setAdapter(new customerAdapter(mContext));
                    } else {
                        txt_no_result_found.setVisibility(View.VISIBLE);
                        lv_customers.setVisibility(View.GONE);
                    }
                }
            });
        }
    };

    /**
     * Reads the outer customerItems, so it always shows the latest search; getItem returns the
     * position, not the customer.
     */
    public class customerAdapter extends BaseAdapter {

        private Activity activity;

        public customerAdapter(Activity a) {
            activity = a;
        }

        @Override
        public int getCount() {
            return customerItems.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Standard holder reuse: lookups and fonts happen only when a row is first inflated,
            // and recycled rows only get new text.
            ViewHolder holder;
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.view_search_customer, null);
                holder = new ViewHolder();
                holder.txt_name = (TextView) convertView.findViewById(R.id.txt_name);
                holder.txt_mobile = (TextView) convertView.findViewById(R.id.txt_mobile);
                holder.txt_area = (TextView) convertView.findViewById(R.id.txt_area);
                holder.txt_name.setTypeface(fontManager.getTypeFaceComforttaBold());
                holder.txt_mobile.setTypeface(fontManager.getTypeFaceComforttaRegular());
                holder.txt_area.setTypeface(fontManager.getTypeFaceComforttaRegular());
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            customerItem item = customerItems.get(position);
            holder.txt_name.setText(item.getName());
            holder.txt_mobile.setText(item.getMobile());
            // Area and city are joined with a comma; for example "North" and "Central" show as
            // "North, Central".
            holder.txt_area.setText(item.getArea() + ", " + item.getCity());
            return convertView;
        }

        public class ViewHolder {
            public TextView txt_name, txt_mobile, txt_area;
        }
    }
}
