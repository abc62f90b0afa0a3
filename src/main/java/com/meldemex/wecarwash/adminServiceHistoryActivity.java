/*
 * Shows an admin the daily car-wash service records for a date range and status, fetched from the
 * server and listed with tap-through to a detail screen. onCreate fills the from and to dates with
 * the current month's first and last day and the status with the first built-in entry, then starts
 * two background requests: the service list, and the status list that replaces the status picker's
 * choices. The date pickers and status dialog only update the shared fields sServerFromDate,
 * sServerToDate and serviceStatus; nothing is re-fetched until Done is tapped, which builds the
 * URL from those fields. Both server callbacks post their work to the main looper because they
 * update views and the shared lists.
 */
package com.meldemex.wecarwash;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.meldemex.wecarwash.manager.connectionManager;
import com.meldemex.wecarwash.model.complainItem;
import com.meldemex.wecarwash.model.customerItem;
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
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity state is kept in fields: the filter values feed getServiceThread's URL, complainItems
 * backs both the adapter and the item-click handler, and mDialog is the one progress dialog in
 * flight.
 */
public class adminServiceHistoryActivity extends Activity {
    private Activity mContext;
    private ProgressDialog mDialog;
    private TextView txt_title, txt_done;
    private LinearLayout ly_back, ly_assigned_complaints, ly_assigned_services;
    private RelativeLayout ly_from_date, ly_to_date, ly_status;
    private ListView lv_complain;
    private TextView txt_assigned_complaints, txt_assigned_services;
    private TextView txt_from_date, txt_from_date_value, txt_to_date, txt_to_date_value;
    private TextView txt_status, txt_status_value;
    /**
     * Parallel arrays: the name at index i is shown in the status dialog and the number at the
     * same index is sent as serviceStatus; mStatusListener replaces both together so they stay the
     * same length.
     */
    private String stautsNameArr[] = {"All", "Pending", "Done", "Not Available"};
    private int statusValueArr[] = {0, 1, 2, 3};
    private static int COMPLAINT = 1;
    private static int SERVICES = 2;
    /**
     * Starts as SERVICES, which makes setTitle pick "Services"/"Service" and is passed to the
     * detail screen as "complainType".
     */
    private int complain_type = SERVICES;
    private int complain_status = 0;
    private int userType = 1;
    /**
     * The initial 1 does not reach a request: setStatus overwrites it with statusValueArr[0],
     * which is 0 for the built-in list, before the first getServiceThread call.
     */
    private int serviceStatus = 1;
    private String userId = "";
    private String title = "";
    private String compTypeForItem = "Complaint";
    private ArrayList<complainItem> complainItems = new ArrayList<>();
    private TextView txt_no_result_found;
    /**
     * Two formats for the same date: sdfServer builds the URL path segments (yyyy-MM-dd) and
     * sdfLocal the on-screen text (dd-MM-yyyy), so each date picker writes both.
     */
    private SimpleDateFormat sdfServer = new SimpleDateFormat("yyyy-MM-dd");
    private SimpleDateFormat sdfLocal = new SimpleDateFormat("dd-MM-yyyy");
    private String sServerFromDate = "";
    private String sServerToDate = "";
    private String sStatus = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_service_history);
        mContext = this;
        // userId ends up as the last path segment of the service-list URL; with no stored id it is
        // "", leaving an empty trailing segment.
        userId = PrefHelper.getString(PrefHelper.PREF_KEY_ID, "");
        initViews();
        setTitle();
        setFieldValues();
        // The service list is requested before the status list, so this first request uses the
        // built-in status list's first value, which the status field shows.
        getServiceThread();
        getStatusThread();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dismissing here keeps the dialog from outliving the visible activity; setting mDialog to
        // null makes the later result callback skip its own dismiss.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
            mDialog = null;
        }
    }

    private void initViews() {
        txt_title = (TextView) findViewById(R.id.txt_title);
        txt_done = (TextView) findViewById(R.id.txt_done);
        txt_done.setVisibility(View.VISIBLE);
        ly_back = (LinearLayout) findViewById(R.id.ly_back);
        ly_back.setVisibility(View.VISIBLE);
        ly_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        txt_assigned_complaints = (TextView) findViewById(R.id.txt_assigned_complaints);
        txt_assigned_services = (TextView) findViewById(R.id.txt_assigned_services);
        txt_no_result_found = (TextView) findViewById(R.id.txt_no_result_found);

        ly_assigned_complaints = (LinearLayout) findViewById(R.id.ly_assigned_complaints);
        ly_assigned_services = (LinearLayout) findViewById(R.id.ly_assigned_services);
        ly_from_date = (RelativeLayout) findViewById(R.id.ly_from_date);
        ly_to_date = (RelativeLayout) findViewById(R.id.ly_to_date);
        ly_status = (RelativeLayout) findViewById(R.id.ly_status);
        txt_from_date = (TextView) findViewById(R.id.txt_from_date);
        txt_from_date_value = (TextView) findViewById(R.id.txt_from_date_value);
        txt_to_date = (TextView) findViewById(R.id.txt_to_date);
        txt_to_date_value = (TextView) findViewById(R.id.txt_to_date_value);
        txt_status = (TextView) findViewById(R.id.txt_status);
        txt_status_value = (TextView) findViewById(R.id.txt_status_value);
        lv_complain = (ListView) findViewById(R.id.lv_complain);
        // The picker always opens on today's date, not on the date currently shown; choosing a
        // date only updates the shown text and sServerFromDate, so the list stays as it was until
        // Done is tapped.
        ly_from_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Calendar c = Calendar.getInstance(TimeZone.getDefault());
                DatePickerDialog alert = new DatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear,
                                          int dayOfMonth) {
                        try {
                            // A fresh Calendar keeps the current time of day, but both formats
                            // print only the date, so that time never reaches the URL or the
                            // label.
                            Calendar mCal = Calendar.getInstance();
                            mCal.set(Calendar.YEAR, year);
                            mCal.set(Calendar.MONTH, monthOfYear);
                            mCal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                            String selectedDate = sdfLocal.format(mCal.getTime());
                            sServerFromDate = sdfServer.format(mCal.getTime());
                            txt_from_date_value.setText(selectedDate);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
                alert.show();
            }
        });

        // Same as the from-date picker, but writes sServerToDate; no check keeps the to date on or
        // after the from date.
        ly_to_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Calendar c = Calendar.getInstance(TimeZone.getDefault());
                DatePickerDialog alert = new DatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear,
                                          int dayOfMonth) {
                        try {
                            Calendar mCal = Calendar.getInstance();
                            mCal.set(Calendar.YEAR, year);
                            mCal.set(Calendar.MONTH, monthOfYear);
                            mCal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                            String selectedDate = sdfLocal.format(mCal.getTime());
                            sServerToDate = sdfServer.format(mCal.getTime());
                            txt_to_date_value.setText(selectedDate);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
                alert.show();
            }
        });

        // Done is the only place a re-fetch is started after onCreate, using whatever dates and
        // status were last chosen.
        txt_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getServiceThread();
            }
        });

        // The dialog reads stautsNameArr and statusValueArr at the moment it is built, so it shows
        // the server's statuses once mStatusListener has replaced them and the built-in four
        // before that.
        ly_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
                dialog.setTitle("Select Status");
                dialog.setItems(stautsNameArr,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                //get selected item
                                serviceStatus = statusValueArr[which];
                                //set status type
                                txt_status_value.setText(stautsNameArr[which]);
                                dialog.dismiss();
                            }
                        }
                );
                AlertDialog box = dialog.create();
                box.show();
            }
        });
        setTypeface();
    }

    /**
     * Picks the type labels from complain_type; the header text itself is fixed, whatever the
     * type.
     */
    private void setTitle() {
        if (complain_type == COMPLAINT) {
            title = "Complaint";
            compTypeForItem = "Complaint";
        } else if (complain_type == SERVICES) {
            title = "Services";
            compTypeForItem = "Service";
        }
        txt_title.setText("Daily Car Wash");
    }

    private void setTypeface() {
        txt_title.setTypeface(fontManager.getTypeFaceComforttaBold());
        txt_done.setTypeface(fontManager.getTypeFaceComforttaBold());
        txt_assigned_complaints.setTypeface(fontManager.getTypeFaceComforttaRegular());
        txt_assigned_services.setTypeface(fontManager.getTypeFaceComforttaRegular());
        txt_from_date.setTypeface(fontManager.getTypeFaceComforttaBold());
        txt_from_date_value.setTypeface(fontManager.getTypeFaceComforttaRegular());
        txt_to_date.setTypeface(fontManager.getTypeFaceComforttaBold());
        txt_to_date_value.setTypeface(fontManager.getTypeFaceComforttaRegular());
        txt_status.setTypeface(fontManager.getTypeFaceComforttaBold());
        txt_status_value.setTypeface(fontManager.getTypeFaceComforttaRegular());
        txt_no_result_found.setTypeface(fontManager.getTypeFaceComforttaRegular());
    }

    private void setFieldValues() {
        try {
            setFirstDate();
            setLastDate();
            setStatus();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the from date to day 1 of the current month: getActualMinimum(DAY_OF_MONTH) is 1, so on
     * any day of a month the server date becomes yyyy-MM-01 and the label 01-MM-yyyy.
     */
    private void setFirstDate() {
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMinimum(Calendar.DAY_OF_MONTH));
            Date firstDateOfMonth = calendar.getTime();
            String selectedDate = sdfLocal.format(firstDateOfMonth);
            sServerFromDate = sdfServer.format(firstDateOfMonth);
            txt_from_date_value.setText(selectedDate);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * getActualMaximum gives the length of the current month, for example 30 in a 30-day month or
     * 29 in a leap-year February, so the to date is that month's last day.
     */
    private void setLastDate() {
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
            Date lastDateOfMonth = calendar.getTime();
            String selectedDate = sdfLocal.format(lastDateOfMonth);
            sServerToDate = sdfServer.format(lastDateOfMonth);
            txt_to_date_value.setText(selectedDate);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This sets serviceStatus, which the request URL carries, and the label shown for it.
     */
    private void setStatus() {
        serviceStatus = statusValueArr[0];
        txt_status_value.setText(stautsNameArr[0]);
    }

    /**
     * Requests the status choices with no parameters and no progress dialog; without a connection
     * it only shows a toast, and the built-in status list stays in use.
     */
    private void getStatusThread() {
        if (!connectionManager.checkInternetConnection(getApplicationContext())) {
            Toast.makeText(getApplicationContext(),
                    "Please check your internet connection.", Toast.LENGTH_SHORT)
                    .show();
            return;
        }
        // set url parameter
        String url = serverApis.GET_SERVICE_STATUS;
        ArrayList<serverKeyValue> mainParams = new ArrayList<serverKeyValue>();
        // execute thread
        new serverThread(url, mainParams, false, mStatusListener).execute();
    }

    /**
     * Expects a JSON array of objects with an integer "Key" and a string "Value".
     */
    serverResultListener mStatusListener = new serverResultListener() {
        @Override
        public void onComplete(String result) {
            // The status arrays are read by the dialog on the UI thread, so the update is posted to
            // the main looper.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    System.out.println("complain master result+++++" + result);
                    try {
                        JSONArray jaResults = new JSONArray(result);
                        int result_length = jaResults.length();
                        // An empty array, or a response that is not a JSON array, leaves the
                        // previous arrays in place. The label and serviceStatus are not touched
                        // here, so the shown status stays as set by setStatus until the user picks
                        // one.
                        if (result_length > 0) {
                            stautsNameArr = new String[result_length];
                            statusValueArr = new int[result_length];
                            // Both arrays are allocated to the response length first, so index i
                            // in each refers to the same entry.
                            for (int i = 0; i < jaResults.length(); i++) {
                                JSONObject objResult = jaResults.getJSONObject(i);
                                statusValueArr[i] = serverResponseParser.getkeyValue_Int(objResult, "Key");
                                stautsNameArr[i] = serverResponseParser.getkeyValue_Str(objResult, "Value");
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    };

    /**
     * With no connection this returns after a toast, before any progress dialog is created, so
     * nothing is left to dismiss.
     */
    private void getServiceThread() {
        if (!connectionManager.checkInternetConnection(getApplicationContext())) {
            Toast.makeText(getApplicationContext(),
                    "Please check your internet connection.", Toast.LENGTH_SHORT)
                    .show();
            return;
        }
        // set url
        String url = serverApis.GET_SERVICE_LIST + "/" + sServerFromDate + "/" + sServerToDate + "/" + serviceStatus + "/" + userType + "/" + userId;
        System.out.println("technician service url=====" + url);
        // set url parameter
        ArrayList<serverKeyValue> mainParams = new ArrayList<serverKeyValue>();
        // Each call makes a new dialog and stores it in mDialog; the result callback and onPause
        // dismiss whichever one mDialog holds.
        mDialog = new ProgressDialog(mContext);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setMessage("Please wait...");
        mDialog.show();
        // execute thread
        new serverThread(url, mainParams, false, mServiceResultListener).execute();
    }

    /**
     * Rebuilds complainItems from the service-list response and rebinds the list, on the main
     * thread.
     */
    serverResultListener mServiceResultListener = new serverResultListener() {
        @Override
        public void onComplete(String result) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                        mDialog = null;
                    }
                    System.out.println("result+++++" + result);
                    // The list is cleared before the response is checked, so a failed or malformed
                    // response shows the "no result" text instead of the previous results.
                    complainItems.clear();
                    // Only text that starts with "[" and ends with "]" is parsed; anything else,
                    // such as an error message, is treated as no results.
                    if (result != null && result.length() > 0 && result.startsWith("[") && result.endsWith("]")) {
                        try {
                            JSONArray jaResults = new JSONArray(result);
                            for (int i = 0; i < jaResults.length(); i++) {
                                JSONObject objResult = jaResults.getJSONObject(i);
                                String invoiceNo = serverResponseParser.getkeyValue_Str(objResult, "InvoiceNo");
                                String serviceDt = serverResponseParser.getkeyValue_Str(objResult, "ServiceDt");
                                String vehicleNo = serverResponseParser.getkeyValue_Str(objResult, "VehicleNo");
                                String vehicleName = serverResponseParser.getkeyValue_Str(objResult, "VehicleName");
                                String status = serverResponseParser.getkeyValue_Str(objResult, "Status");
                                String amount = serverResponseParser.getkeyValue_Str(objResult, "Amount");
                                String remark = serverResponseParser.getkeyValue_Str(objResult, "Remark");
                                String lastWorkingEmp = serverResponseParser.getkeyValue_Str(objResult, "EmpName");

                                // Upper-casing does not affect the colour tests below, since they
                                // ignore case; it changes only how the status text is shown.
                                if (status.length() > 0)
                                    status = status.toUpperCase();
                                // Colour choice: "PENDING" is red, "DONE" is blue (#0072E7), and
                                // any other status, for example "NOT AVAILABLE", keeps the default
                                // green (#00A000).
                                int statusColor = Color.parseColor("#00A000");
                                if (status.equalsIgnoreCase("pending"))
                                    statusColor = Color.RED;
                                else if (status.equalsIgnoreCase("Done"))
                                    statusColor = Color.parseColor("#0072E7");
                                // The generic item fields are reused for service data: vehicle
                                // number goes into complainDesc, vehicle name into
                                // problemCategory, EmpName into assignedTo and Remark into
                                // description. The adapter reads these same fields back.
                                complainItem complainObj = new complainItem();
                                complainObj.setInvoiceNo(invoiceNo);
                                complainObj.setAssignedTo(lastWorkingEmp);
                                complainObj.setComplainDate(serviceDt);
                                complainObj.setComplainDesc(vehicleNo);
                                complainObj.setProblemCategory(vehicleName);
                                complainObj.setDescription(remark);

                                complainObj.setStatus(status);
                                complainObj.setStatusColor(statusColor);
                                complainObj.setAmount(amount);
                                // Entries without a "Customer" object (absent or not an object)
                                // keep a null customer item; the adapter checks for this before
                                // reading name or area.
                                customerItem customerItemObj = null;
                                if (objResult.optJSONObject("Customer") != null) {
                                    // optJSONObject returned non-null above, so this getJSONObject
                                    // finds an object and does not throw.
                                    JSONObject customerObj = objResult.getJSONObject("Customer");
                                    String id = serverResponseParser.getkeyValue_Str(customerObj, "Id");
                                    String code = serverResponseParser.getkeyValue_Str(customerObj, "Code");
                                    String name = serverResponseParser.getkeyValue_Str(customerObj, "Name");
                                    String mobile = serverResponseParser.getkeyValue_Str(customerObj, "Mobile");
                                    String address = serverResponseParser.getkeyValue_Str(customerObj, "Address");
                                    String area = serverResponseParser.getkeyValue_Str(customerObj, "Area");
                                    String city = serverResponseParser.getkeyValue_Str(customerObj, "City");
                                    String type = serverResponseParser.getkeyValue_Str(customerObj, "Type");

                                    customerItemObj = new customerItem();
                                    customerItemObj.setId(id);
                                    customerItemObj.setCode(code);
                                    customerItemObj.setName(name);
                                    customerItemObj.setMobile(mobile);
                                    customerItemObj.setAddress(address);
                                    customerItemObj.setArea(area);
                                    customerItemObj.setCity(city);
                                    customerItemObj.setCustomerType(type);
                                }
                                complainObj.setCustomerItemObj(customerItemObj);
                                complainItems.add(complainObj);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // Exactly one of the list and the "no result" text is visible, chosen by
                    // whether any item was parsed.
                    if (complainItems.size() > 0) {
                        txt_no_result_found.setVisibility(View.GONE);
                        lv_complain.setVisibility(View.VISIBLE);
                    } else {
                        txt_no_result_found.setVisibility(View.VISIBLE);
                        lv_complain.setVisibility(View.GONE);
                    }
                    // A new adapter is set on every response; it reads complainItems directly, so
                    // it sees the list as rebuilt above.
                    lv_complain.setAdapter(new serviceAdapter(mContext));
                    lv_complain.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            // The tapped row index i is used directly into complainItems, which
                            // matches because getView binds row position to the same index.
                            Intent complainServiceDetail = new Intent(mContext, adminServiceDetailActivity.class);
                            complainServiceDetail.putExtra("complainDetail", complainItems.get(i));
                            complainServiceDetail.putExtra("complainType", complain_type);
                            startActivity(complainServiceDetail);
                        }
                    });
                }
            });
        }
    };

    /**
     * Binds each complainItems entry to a row of view_technician_service, reusing row views
     * through a ViewHolder kept in the view's tag.
     */
    public class serviceAdapter extends BaseAdapter {
        private Activity activity;

        public serviceAdapter(Activity activity) {
            this.activity = activity;
        }

        public int getCount() {
            return complainItems.size();
        }

        /**
         * Returns the position itself, not the item; callers that need the data read
         * complainItems, as the item-click handler does.
         */
        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Lookups, visibility and typefaces are done only when a row is first inflated;
            // recycled rows already have them and only get their text and colour set below.
            if (convertView == null) {
                LayoutInflater infalInflater = (LayoutInflater) activity
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = infalInflater.inflate(R.layout.view_technician_service, null);
                holder = new ViewHolder();
                holder.txt_name = (TextView) convertView.findViewById(R.id.txt_name);
                holder.txt_date = (TextView) convertView.findViewById(R.id.txt_date);
                holder.txt_desc = (TextView) convertView.findViewById(R.id.txt_desc);
                holder.txt_problem_category = (TextView) convertView.findViewById(R.id.txt_problem_category);
                holder.txt_area = (TextView) convertView.findViewById(R.id.txt_area);
                holder.txt_tech_name = (TextView) convertView.findViewById(R.id.txt_tech_name);
                holder.txt_status = (TextView) convertView.findViewById(R.id.txt_status);
                holder.img_right_arrow = (ImageView) convertView.findViewById(R.id.img_right_arrow);

                holder.txt_status.setVisibility(View.VISIBLE);
                holder.txt_tech_name.setVisibility(View.VISIBLE);
                holder.txt_name.setTypeface(fontManager.getTypeFaceComforttaRegular());
                holder.txt_date.setTypeface(fontManager.getTypeFaceComforttaRegular());
                holder.txt_desc.setTypeface(fontManager.getTypeFaceComforttaRegular());
                holder.txt_problem_category.setTypeface(fontManager.getTypeFaceComforttaRegular());
                holder.txt_area.setTypeface(fontManager.getTypeFaceComforttaRegular());
                holder.txt_tech_name.setTypeface(fontManager.getTypeFaceComforttaRegular());
                holder.txt_status.setTypeface(fontManager.getTypeFaceComforttaRegular());
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // entries without a "Customer" object have no customer item
            customerItem customer = complainItems.get(position).getCustomerItemObj();
            // The customer may be null for entries without a "Customer" object, so name and area
            // fall back to empty text while the other fields are still shown.
            holder.txt_name.setText("" + (customer != null ? customer.getName() : ""));
            holder.txt_date.setText("Date : " + complainItems.get(position).getComplainDate());
            holder.txt_area.setText("Society : " + (customer != null ? customer.getArea() : ""));
            holder.txt_desc.setText("Vehicle No. : " + complainItems.get(position).getComplainDesc());
            holder.txt_problem_category.setText("Vehicle : " + complainItems.get(position).getProblemCategory());
            holder.txt_tech_name.setText("Washer : " + complainItems.get(position).getAssignedTo());
            holder.txt_status.setText("" + complainItems.get(position).getStatus());
            // The colour was chosen when the item was parsed, so a recycled row always takes the
            // colour of its current item.
            holder.txt_status.setTextColor(complainItems.get(position).getStatusColor());
            return convertView;
        }

        /**
         * Holds the row's child views after the first lookup so getView does not call findViewById
         * again on reuse.
         */
        public class ViewHolder {
            public TextView txt_name;
            public TextView txt_date;
            public TextView txt_desc;
            public TextView txt_problem_category;
            public TextView txt_area;
            public TextView txt_tech_name;
            public TextView txt_status;
            public ImageView img_right_arrow;
        }
    }
}
