/*
 * Lists a technician's payments between two dates, fetched from the server, and opens the
 * save-payment screen for the row that is tapped. onCreate reads the stored user id, binds the
 * views and sets the range to the first and last day of the current month. onResume and the search
 * label both call searchPaymentThread, which builds a URL from the range, shows a progress dialog
 * and starts serverThread. mResultListener parses the JSON reply on the main looper into
 * paymentItems, and contractsAdapter and the row-click handler read that shared list. The two date
 * pickers only change the range fields and their labels; the search itself runs again only on tap
 * or resume.
 */
package com.meldemex.wecarwash;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.meldemex.wecarwash.manager.connectionManager;
import com.meldemex.wecarwash.model.customerItem;
import com.meldemex.wecarwash.model.paymentItem;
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
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class technicianSearchPaymentActivity extends AppCompatActivity {

    private TextView txt_title, txt_search, txt_from_date, txt_from_date_value, txt_to_date, txt_to_date_value,txt_no_result_found;
    private LinearLayout ly_back;
    private Activity mContext;
    private ProgressDialog mDialog;
    private ListView lv_contracts;
    private RelativeLayout ly_from_date, ly_to_date;
    /**
     * Fixed value sent as a path segment in every search URL.
     */
    private int userType = 3;
    private String userId = "";
    /**
     * The server format uses Locale.US so the digits in the URL stay ASCII, while sdfLocal formats
     * with the device locale for display. The same day is sent as yyyy-MM-dd and shown as
     * dd-MM-yyyy.
     */
    private SimpleDateFormat sdfServer = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    private SimpleDateFormat sdfLocal = new SimpleDateFormat("dd-MM-yyyy");
    /**
     * These start empty and are filled by setFieldValues in onCreate, before the first onResume
     * search builds its URL from them.
     */
    private String sServerFromDate = "", sServerToDate = "";

    /**
     * Cleared and refilled by each server result. The adapter and the click handler index it
     * directly, so the rows and this list must stay in step.
     */
    private ArrayList<paymentItem> paymentItems = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tech_search_payment);

        mContext = this;
        userId = PrefHelper.getString(PrefHelper.PREF_KEY_ID, "");

        initViews();
        setFieldValues();
    }

    /**
     * Runs on the first start and on every return to the foreground, including the return from the
     * save-payment screen, so the list is fetched again each time.
     */
    @Override
    protected void onResume() {
        super.onResume();
        searchPaymentThread();
    }

    private void initViews() {
        txt_title = (TextView) findViewById(R.id.txt_title);
        txt_title.setText("Search Payment");
        txt_search = (TextView) findViewById(R.id.txt_search);
        ly_back = (LinearLayout) findViewById(R.id.ly_back);
        ly_back.setVisibility(View.VISIBLE);
        ly_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ly_from_date = (RelativeLayout) findViewById(R.id.ly_from_date);
        ly_to_date = (RelativeLayout) findViewById(R.id.ly_to_date);

        lv_contracts = (ListView) findViewById(R.id.lv_contracts);
        lv_contracts.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent mIntent = new Intent(mContext, technicianSavePaymentActivity.class);
                mIntent.putExtra("itemDetail", paymentItems.get(position));
                startActivity(mIntent);
            }
        });
        txt_no_result_found = (TextView) findViewById(R.id.txt_no_result_found);
        txt_from_date = (TextView) findViewById(R.id.txt_from_date);
        txt_from_date_value = (TextView) findViewById(R.id.txt_from_date_value);
        txt_to_date = (TextView) findViewById(R.id.txt_to_date);
        txt_to_date_value = (TextView) findViewById(R.id.txt_to_date_value);

        ly_from_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on today's date, not on the from date currently selected.
                Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
                DatePickerDialog mDPD = new DatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        try {
                            // The calendar starts at the current moment and only its year, month
                            // and day are replaced. The time of day is left as is, and both
                            // formats ignore it.
                            Calendar chosenCal = Calendar.getInstance();
                            chosenCal.set(Calendar.YEAR, year);
                            chosenCal.set(Calendar.MONTH, monthOfYear);
                            chosenCal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                            String sLocalDate = sdfLocal.format(chosenCal.getTime());
                            // No check keeps the from date before the to date, so the server
                            // receives the two dates in whatever order they were chosen.
                            sServerFromDate = sdfServer.format(chosenCal.getTime());
                            txt_from_date_value.setText(sLocalDate);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                mDPD.show();
            }
        });

        // Works like the from-date picker but writes sServerToDate and the to-date label.
        ly_to_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
                DatePickerDialog mDPD = new DatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        try {
                            Calendar chosenCal = Calendar.getInstance();
                            chosenCal.set(Calendar.YEAR, year);
                            chosenCal.set(Calendar.MONTH, monthOfYear);
                            chosenCal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                            String sLocalDate = sdfLocal.format(chosenCal.getTime());
                            sServerToDate = sdfServer.format(chosenCal.getTime());
                            txt_to_date_value.setText(sLocalDate);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                mDPD.show();
            }
        });

        txt_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Searches again with the range currently held in the two server-date fields.
                searchPaymentThread();
            }
        });
        setTypeface();
    }

    private void setTypeface() {
        txt_title.setTypeface(fontManager.getTypeFaceComforttaBold());
        txt_from_date.setTypeface(fontManager.getTypeFaceComforttaBold());
        txt_from_date_value.setTypeface(fontManager.getTypeFaceComforttaRegular());
        txt_to_date.setTypeface(fontManager.getTypeFaceComforttaBold());
        txt_to_date_value.setTypeface(fontManager.getTypeFaceComforttaRegular());
        txt_no_result_found.setTypeface(fontManager.getTypeFaceComforttaRegular());
    }

    /**
     * Must run after initViews, because both setters write to the date labels it binds.
     */
    private void setFieldValues() {
        try {
            setFirstDate();
            setLastDate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setFirstDate() {
        try {
            Calendar calendar = Calendar.getInstance();
            // getActualMinimum gives day 1; the time of day stays as it is now.
            calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMinimum(Calendar.DAY_OF_MONTH));
            Date dFirstDate = calendar.getTime();
            String sLocalDate = sdfLocal.format(dFirstDate);
            sServerFromDate = sdfServer.format(dFirstDate);
            txt_from_date_value.setText(sLocalDate);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setLastDate() {
        try {
            Calendar calendar = Calendar.getInstance();
            // getActualMaximum gives the length of the current month, for example 30 for a 30-day
            // month or 29 for February in a leap year.
            calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
            Date dLastDate = calendar.getTime();
            String sLocalDate = sdfLocal.format(dLastDate);
            sServerToDate = sdfServer.format(dLastDate);
            txt_to_date_value.setText(sLocalDate);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void searchPaymentThread() {
        // When offline, a toast is shown and the method returns before any dialog appears, so the
        // previous list stays on screen.
        if (!connectionManager.checkInternetConnection(getApplicationContext())) {
            Toast.makeText(getApplicationContext(), "Please check your internet connection.", Toast.LENGTH_SHORT).show();
            return;
        }
        // Produces base/<from>/<to>/3/<userId>, with the dates in yyyy-MM-dd form. The parameter
        // list below is empty, so the request carries all of its input in the path.
        String sURL = serverApis.SEARCH_PAYMENT_DETAIL + "/" + sServerFromDate + "/" + sServerToDate + "/" + userType+ "/" + userId;
        System.out.println("url=====" + sURL);
        ArrayList<serverKeyValue> mArrayParams = new ArrayList<serverKeyValue>();

        // A new dialog is created on each call. A second search started before the first returns
        // dismisses the first dialog before it replaces the field.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        mDialog = new ProgressDialog(mContext);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setMessage("Please wait...");
        mDialog.show();

        // The reply comes back through mResultListener.onComplete; this method does not wait for
        // it.
        serverThread mServerThread = new serverThread(sURL, mArrayParams, false,
                mResultListener);
        mServerThread.execute();
    }

    serverResultListener mResultListener = new serverResultListener() {

        @Override
        public void onComplete(final String result) {
            // All view and list changes are posted to the main looper.
            Handler mHandler = new Handler(Looper.getMainLooper());
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The dialog is nulled after dismissal so a later result does not dismiss it
                    // twice. Whichever reply arrives first dismisses the dialog the field holds at
                    // that moment.
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                        mDialog = null;
                    }
                    System.out.println("result+++++" + result);
                    // The list is cleared before parsing. A reply that fails to parse therefore
                    // leaves it empty and shows the no-result text. A failure partway through the
                    // array keeps the items parsed before the bad element.
                    paymentItems.clear();

                    try {
                        // The reply must be a top-level JSON array. An object or plain text throws
                        // here and produces no items.
                        JSONArray mJsonArray = new JSONArray(result);

                        for (int i = 0; i < mJsonArray.length(); i++) {
                            JSONObject mJson = mJsonArray.getJSONObject(i);
                            String sInvoiceNo = serverResponseParser.getkeyValue_Str(mJson, "InvoiceNo");
                            String sAmount = serverResponseParser.getkeyValue_Str(mJson, "Amount");
                            String sDiscountAmount = serverResponseParser.getkeyValue_Str(mJson, "DiscountAmount");
                            String sDueDate = serverResponseParser.getkeyValue_Str(mJson, "DueDate");
                            String sPaymentAmount = serverResponseParser.getkeyValue_Str(mJson, "PaymentAmount");
                            String sPaymentDate = serverResponseParser.getkeyValue_Str(mJson, "PaymentDate");
                            String sPaymentMode = serverResponseParser.getkeyValue_Str(mJson, "PaymentMode");
                            String sRemark = serverResponseParser.getkeyValue_Str(mJson, "Remark");
                            String sStatus = serverResponseParser.getkeyValue_Str(mJson, "Status");
                            String sVehicleName = serverResponseParser.getkeyValue_Str(mJson, "VehicleName");
                            String sVehicleNo = serverResponseParser.getkeyValue_Str(mJson, "VehicleNo");

                            paymentItem item = new paymentItem();
                            item.setInvoiceNo(sInvoiceNo);
                            item.setAmount(sAmount);
                            item.setDiscountAmount(sDiscountAmount);
                            item.setDueDate(sDueDate);
                            item.setPaymentAmount(sPaymentAmount);
                            item.setPaymentDate(sPaymentDate);
                            item.setPaymentMode(sPaymentMode);
                            item.setRemark(sRemark);
                            item.setStatus(sStatus);
                            item.setVehicle(sVehicleName);
                            item.setVehicleNo(sVehicleNo);

                            // Stays null when the element has no "Customer" object; getView then
                            // leaves the customer's name, mobile, area and address blank.
                            customerItem customerItem = null;
                            // optJSONObject returns null both for a missing key and for a value
                            // that is not an object, so the getJSONObject call below is reached
                            // only when it can succeed.
                            if (mJson.optJSONObject("Customer") != null) {
                                JSONObject mCustomerJson = mJson.getJSONObject("Customer");
                                String sID = serverResponseParser.getkeyValue_Str(mCustomerJson, "Id");
                                String sCode = serverResponseParser.getkeyValue_Str(mCustomerJson, "Code");
                                String sName = serverResponseParser.getkeyValue_Str(mCustomerJson, "Name");
                                String sMobile = serverResponseParser.getkeyValue_Str(mCustomerJson, "Mobile");
                                String sAddress = serverResponseParser.getkeyValue_Str(mCustomerJson, "Address");
                                String sArea = serverResponseParser.getkeyValue_Str(mCustomerJson, "Area");
                                String sCity = serverResponseParser.getkeyValue_Str(mCustomerJson, "City");
                                String sType = serverResponseParser.getkeyValue_Str(mCustomerJson, "Type");

                                customerItem = new customerItem();
                                customerItem.setId(sID);
                                customerItem.setCode(sCode);
                                customerItem.setName(sName);
                                customerItem.setMobile(sMobile);
                                customerItem.setAddress(sAddress);
                                customerItem.setArea(sArea);
                                customerItem.setCity(sCity);
                                customerItem.setCustomerType(sType);

                            }

                            item.setCustomerItemObj(customerItem);
                            paymentItems.add(item);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // A new adapter is set for each result, and it reads paymentItems directly
                    // when the list asks for rows.
                    if (paymentItems.size() > 0) {
                        txt_no_result_found.setVisibility(View.GONE);
                        lv_contracts.setVisibility(View.VISIBLE);
                        contractsAdapter mAdapter = new contractsAdapter(mContext);
                        lv_contracts.setAdapter(mAdapter);
                    } else {
                        // Covers an empty array, a parse failure and a reply with no elements
                        // alike.
                        txt_no_result_found.setVisibility(View.VISIBLE);
                        lv_contracts.setVisibility(View.GONE);
                    }

                }
            });
        }
    };




    /**
     * An inner class, so getCount and getView read the activity's paymentItems list rather than a
     * copy held by the adapter.
     */
    public class contractsAdapter extends BaseAdapter {

        private Activity activity;

        public contractsAdapter(Activity a) {
            activity = a;
        }

        @Override
        public int getCount() {
            return paymentItems.size();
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
        public View getView(final int mainPosition, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A row is inflated only when the ListView has no recycled view to offer. Its holder
            // is stored in the view's tag so later reuse skips the findViewById lookups.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.view_search_payment, null);
                holder = new ViewHolder();

                holder.txt_name = (TextView) convertView.findViewById(R.id.txt_name);
                holder.txt_amount = (TextView) convertView.findViewById(R.id.txt_amount);
                holder.txt_area = (TextView) convertView.findViewById(R.id.txt_area);
                holder.txt_vehicle = (TextView) convertView.findViewById(R.id.txt_vehicle);
                holder.txt_vehicle_no = (TextView) convertView.findViewById(R.id.txt_vehicle_no);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // String concatenation binds tighter than ?:, so the whole "name - mobile" string is
            // the else branch, and a null customer gives an empty name line.
            holder.txt_name.setText(paymentItems.get(mainPosition).getCustomerItemObj() == null ? "" : paymentItems.get(mainPosition).getCustomerItemObj().getName()
                    + " - " + paymentItems.get(mainPosition).getCustomerItemObj().getMobile());
            // Html.fromHtml renders only the label in bold. For an amount of 500 the row reads
            // "Amount: 500 (<due date>)".
            holder.txt_amount.setText(Html.fromHtml("<b>Amount: </b>" + paymentItems.get(mainPosition).getAmount() +
                    " (" + paymentItems.get(mainPosition).getDueDate() + ")"));
            // This uses the same precedence as the name line. A null customer shows just the bold
            // "Address: " label; otherwise the row shows "area, address".
            holder.txt_area.setText(Html.fromHtml("<b>Address: </b>" + (paymentItems.get(mainPosition).getCustomerItemObj() == null ? "" : paymentItems.get(mainPosition).getCustomerItemObj().getArea()
                    + ", " + paymentItems.get(mainPosition).getCustomerItemObj().getAddress())));
            holder.txt_vehicle_no.setText(Html.fromHtml("<b>Vehicle No. : </b>" + paymentItems.get(mainPosition).getVehicleNo()));
            holder.txt_vehicle.setText(Html.fromHtml("<b>Vehicle : </b>" + paymentItems.get(mainPosition).getVehicle()));

            return convertView;
        }

        /**
         * Holds the five TextViews of one row so that recycled rows reuse them.
         */
        public class ViewHolder {
            public TextView txt_name, txt_amount, txt_area, txt_vehicle, txt_vehicle_no;

        }

    }
}
