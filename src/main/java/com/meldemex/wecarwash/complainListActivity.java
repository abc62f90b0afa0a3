/*
 * Shows one list of complaints or daily car-wash services for a user. The type and status come
 * from the intent and can be switched by four tab layouts. Each switch or resume builds a
 * path-style URL from the current fields, shows a progress dialog and runs a serverThread. Its
 * listener parses a JSON array into the shared complainItems list on the main thread, then toggles
 * the empty-result text, installs complainAdapter or serviceAdapter over that list and sets which
 * detail screen a tapped row opens. Adapters and row clicks all index complainItems by position.
 */
package com.meldemex.wecarwash;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import com.meldemex.wecarwash.util.fontManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class complainListActivity extends Activity {

    /**
     * Values for complain_type (COMPLAINT, SERVICES) and complain_status (PENDING, ASSIGNED). The
     * two pairs share the numbers 1 and 2, which works because each pair is compared only against
     * its own field. They are public, so other classes can read them when filling the
     * "complain_type" and "complain_status" extras.
     */
    public static int COMPLAINT = 1;
    public static int SERVICES = 2;
    public static int PENDING = 1;
    public static int ASSIGNED = 2;

    /**
     * Further complain_status values. No click handler here sets PRESOLVED, so it is reached only
     * when the intent passes 3. STATUS_PENDING and STATUS_DONE are the separate codes written into
     * the service URL as serviceStatus.
     */
    private static int PRESOLVED = 3;
    private static int SOLVED = 4;
    private static int STATUS_PENDING = 1;
    private static int STATUS_DONE = 2;

    /**
     * The activity itself, used as the context for dialogs, adapters and detail intents from
     * inside anonymous classes, where this would mean the inner object.
     */
    private Activity mContext;
    private LinearLayout ly_back, ly_assigned_complaints, ly_pending_complaints, ly_assigned_services, ly_pending_services;
    /**
     * Progress dialog of the fetch in flight. Each fetch creates a new one, and the result
     * runnable or onPause dismisses it and sets the field to null, so a non-null value means one
     * may still be showing.
     */
    private ProgressDialog mDialog;
    private TextView txt_title, txt_pending_complaints, txt_assigned_complaints, txt_assigned_services,
            txt_pending_services, txt_no_result_found;

    /**
     * Current selection: complain_type and complain_status pick the title, the endpoint and the
     * detail screen. userType and userId are appended to every URL, and serviceStatus is the
     * status code used only by the service endpoint.
     */
    private int complain_type = 0, complain_status = 0, userType = 0, serviceStatus = STATUS_PENDING;
    /**
     * title, compType and compTypeForItem are rebuilt by setTitle; todayDate holds the current day
     * as yyyy-MM-dd for the service URL.
     */
    private String userId = "", title = "", compType = "", compTypeForItem = "", todayDate = "";
    private ListView lv_complain;

    /**
     * Rows of whichever list was fetched last, shared by both adapters and the row click handlers;
     * each result listener clears and refills it on the main thread.
     */
    private ArrayList<complainItem> complainItems = new ArrayList<complainItem>();


    /**
     * Reads the selection, derives serviceStatus and sets up the views, then records today's date;
     * the first fetch happens in onResume, which Android runs after this method.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complain_list);
        mContext = complainListActivity.this;

        // Missing int extras default to 0, which matches no type or status constant. A missing uId
        // leaves userId null, and string concatenation then writes it into URLs as the text
        // "null".
        complain_type = getIntent().getIntExtra("complain_type", 0);
        complain_status = getIntent().getIntExtra("complain_status", 0);
        userType = getIntent().getIntExtra("uType", 0);
        userId = getIntent().getStringExtra("uId");

        // For services the screen status maps onto the service code: ASSIGNED (2) gives
        // STATUS_PENDING (1) and SOLVED (4) gives STATUS_DONE (2). Any other status keeps the
        // initial STATUS_PENDING.
        if(complain_type == SERVICES && complain_status == ASSIGNED){
            serviceStatus = STATUS_PENDING;
        }
        else if(complain_type == SERVICES && complain_status == SOLVED){
            serviceStatus = STATUS_DONE;
        }

        // Views must exist before setTitle writes txt_title. todayDate is computed after this, but
        // still before onResume, the first place that builds a service URL, so the date is ready
        // in time.
        initViews();
        setTitle();
        try {
            // Formatting uses the device's default locale and time zone, so the stored day is the
            // local calendar day.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            Date date = Calendar.getInstance().getTime();
            todayDate = formatter.format(date);
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Fetching on every resume, rather than once in onCreate, reloads the list when the user
     * returns from a detail screen, keeping the selection last chosen by a tab.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if(complain_type == SERVICES) {
            getServiceThread();
        }
        else {
            getComplainThread();
        }
    }

    /**
     * Dismissing here keeps the dialog from outliving the visible activity. The result runnable
     * later finds mDialog null, skips its own dismiss and still updates the list.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
            mDialog = null;
        }
    }

    // method to initialize all views
    private void initViews() {

        txt_title = (TextView) findViewById(R.id.txt_title);
        ly_back = (LinearLayout) findViewById(R.id.ly_back);

        ly_back.setVisibility(View.VISIBLE);
        // The back layout is hidden by default in the layout's own terms only if the XML says so;
        // here it is made visible and simply finishes the activity.
        ly_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        txt_no_result_found = (TextView) findViewById(R.id.txt_no_result_found);
        txt_pending_complaints = (TextView) findViewById(R.id.txt_pending_complaints);
        txt_assigned_complaints = (TextView) findViewById(R.id.txt_assigned_complaints);
        txt_pending_services = (TextView) findViewById(R.id.txt_pending_services);
        txt_assigned_services = (TextView) findViewById(R.id.txt_assigned_services);
        ly_pending_complaints = (LinearLayout) findViewById(R.id.ly_pending_complaints);
        ly_assigned_complaints = (LinearLayout) findViewById(R.id.ly_assigned_complaints);
        ly_pending_services = (LinearLayout) findViewById(R.id.ly_pending_services);
        ly_assigned_services = (LinearLayout) findViewById(R.id.ly_assigned_services);
        lv_complain = (ListView) findViewById(R.id.lv_complain);

        // Initial row handler that opens the complaint detail screen with the tapped item. Each
        // result listener replaces it, and after a service fetch rows open the service detail
        // screen instead. The putExtra call compiles only because complainItem is Serializable or
        // Parcelable.
        lv_complain.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent intent = new Intent(mContext, adminJobDetailActivity.class);
                intent.putExtra("complainDetail", complainItems.get(position));
                intent.putExtra("complainType", complain_type);
                startActivity(intent);

            }
        });

        // Each tab sets the type and status, rebuilds the title and fetches at once; the next
        // onResume will refetch the same selection.
        ly_pending_complaints.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                complain_type = COMPLAINT;
                complain_status = PENDING;
                setTitle();
                getComplainThread();
            }
        });

        ly_assigned_complaints.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                complain_type = COMPLAINT;
                complain_status = ASSIGNED;
                setTitle();
                getComplainThread();
            }
        });

        // This tab requests status SOLVED with service code STATUS_DONE, so its title reads
        // "Solved Services".
        ly_pending_services.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                complain_type = SERVICES;
                complain_status = SOLVED;
                serviceStatus = STATUS_DONE;
                setTitle();
                getServiceThread();
            }
        });

        // This tab fetches STATUS_PENDING services; setTitle shows "Daily Car Wash" for this pair
        // instead of a built title.
        ly_assigned_services.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                complain_type = SERVICES;
                complain_status = ASSIGNED;
                serviceStatus = STATUS_PENDING;
                setTitle();
                getServiceThread();

            }
        });

        // Called last, after every text view has been looked up, since each one is dereferenced
        // there.
        setTypeface();
    }

    private void setTypeface() {

        txt_title.setTypeface(fontManager.getTypeFaceComforttaBold());
        txt_pending_complaints.setTypeface(fontManager.getTypeFaceComforttaRegular());
        txt_assigned_complaints.setTypeface(fontManager.getTypeFaceComforttaRegular());
        txt_assigned_services.setTypeface(fontManager.getTypeFaceComforttaRegular());
        txt_pending_services.setTypeface(fontManager.getTypeFaceComforttaRegular());
        txt_no_result_found.setTypeface(fontManager.getTypeFaceComforttaRegular());
    }

    /**
     * Builds the title from a status word and a type word. Example: status 2 and type 1 give
     * "Assigned " + "Request" = "Assigned Request"; status 4 and type 2 give "Solved Services". On
     * a first call with an unmatched status, title is still empty, so type 1 gives just "Request".
     */
    private void setTitle() {

        if (complain_status == PENDING) {
            title = "Pending ";
        } else if (complain_status == ASSIGNED) {
            title = "Assigned ";
        } else if (complain_status == SOLVED) {
            title = "Solved ";
        }

        if (complain_type == COMPLAINT) {
            compTypeForItem = "Complaint";
            compType = "Complain";
            title = title+"Request";
        } else if (complain_type == SERVICES) {
            compTypeForItem = "Service";
            compType = "Services";
            title = title+"Services";
        }
        // This pair is the daily service list, so its fixed heading replaces the built "Assigned
        // Services".
        if(complain_type == SERVICES && complain_status == ASSIGNED){
            txt_title.setText("Daily Car Wash");
        }
        else {
            txt_title.setText(title);
        }
    }

    /**
     * Without a connection it only shows a toast and returns, leaving the list, the dialog and the
     * click handler as they were.
     */
    private void getComplainThread() {

        if (!connectionManager.checkInternetConnection(getApplicationContext())) {
            Toast.makeText(getApplicationContext(), "Please check your internet connection.", Toast.LENGTH_SHORT).show();
            return;
        }

        // Parameters travel as path segments in a fixed order, so values stays empty. Example:
        // type 1, status 2, userType 3 and userId "7" give GET_COMPLAIN_API + "/1/2/3/7".
        String url = serverApis.GET_COMPLAIN_API + "/" + complain_type + "/" + complain_status + "/" + userType + "/" + userId;

        ArrayList<serverKeyValue> values = new ArrayList<serverKeyValue>();

        // The dialog cannot be closed by touching outside it, so it stays until the result
        // runnable or onPause dismisses it.
        mDialog = new ProgressDialog(this.mContext);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setMessage("Please wait...");
        mDialog.show();


        // The listener passed here decides the parsing: complaint responses go to mResultListener.
        serverThread mThread = new serverThread(url, values, false, mResultListener);
        mThread.execute();

    }
    /**
     * Same flow as getComplainThread, but against the service list endpoint, with the response
     * sent to mServiceResultListener.
     */
    private void getServiceThread() {

        if (!connectionManager.checkInternetConnection(getApplicationContext())) {
            Toast.makeText(getApplicationContext(), "Please check your internet connection.", Toast.LENGTH_SHORT).show();
            return;
        }

        // todayDate fills both range ends, so only today's services are requested. Example:
        // serviceStatus 1, userType 3 and userId "7" give GET_SERVICE_LIST + "/" + today + "/" +
        // today + "/1/3/7".
        String url = serverApis.GET_SERVICE_LIST + "/" + todayDate + "/" + todayDate + "/" + serviceStatus + "/" + userType + "/" + userId;

        System.out.println("technician service url====="+url);

        ArrayList<serverKeyValue> values = new ArrayList<serverKeyValue>();

        mDialog = new ProgressDialog(this.mContext);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setMessage("Please wait...");
        mDialog.show();

        serverThread mThread = new serverThread(url, values, false, mServiceResultListener);
        mThread.execute();

    }

    /**
     * Turns a complaint response into complainItems and refreshes the list.
     */
    serverResultListener mResultListener = new serverResultListener() {

        @Override
        public void onComplete(final String result) {

            // The work is posted to the main looper so that dialog, list and view changes happen
            // on the UI thread, whatever thread onComplete is called on.
            Handler mainHandler = new Handler(Looper.getMainLooper());
            Runnable myRunnable = new Runnable() {
                @Override
                public void run() {

                    // The null check covers the case where onPause already dismissed and cleared
                    // the dialog before the response came back.
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                        mDialog = null;
                    }

                    System.out.println("result+++++"+result);
                    // Clearing first means a failed or empty response leaves an empty list, which
                    // the check below shows as the no-result text.
                    complainItems.clear();

                    try {
                        // A response that is not a JSON array throws here and is caught below with
                        // the list still empty. An exception in a later element stops the loop but
                        // keeps the rows already added.
                        JSONArray jaResult = new JSONArray(result);
                        for (int i = 0; i < jaResult.length(); i++) {
                            JSONObject jResult = jaResult.getJSONObject(i);

                            String assignedTo = serverResponseParser.getkeyValue_Str(jResult, "AssignedTo");
                            // AssignedId and ReceivedId are read as ints; the other fields stay
                            // strings as sent.
                            int assignedToId = serverResponseParser.getkeyValue_Int(jResult, "AssignedId");
                            String complainDate = serverResponseParser.getkeyValue_Str(jResult, "CompDate");
                            String complainDesc = serverResponseParser.getkeyValue_Str(jResult, "CompDesc");
                            String problemCategoryId = serverResponseParser.getkeyValue_Str(jResult, "CategoryId");
                            String problemCategory = serverResponseParser.getkeyValue_Str(jResult, "Category");
                            String complaintNumber = serverResponseParser.getkeyValue_Str(jResult, "CompNo");
                            String receivedBy = serverResponseParser.getkeyValue_Str(jResult, "ReceivedBy");
                            int receivedById = serverResponseParser.getkeyValue_Int(jResult, "ReceivedId");
                            String complainedBy = serverResponseParser.getkeyValue_Str(jResult, "ComplaintBy");
                            String description = serverResponseParser.getkeyValue_Str(jResult, "Description");
                            String model = serverResponseParser.getkeyValue_Str(jResult, "Model");
                            String scheduleDate = serverResponseParser.getkeyValue_Str(jResult, "ScheduleDate");
                            String status = serverResponseParser.getkeyValue_Str(jResult, "Status");
                            String type = serverResponseParser.getkeyValue_Str(jResult, "Type");
                            String timeSlot = serverResponseParser.getkeyValue_Str(jResult, "TimeSlot");
                            String regNo = serverResponseParser.getkeyValue_Str(jResult, "RegNo");

                            customerItem customerItemObj = null;
                            // The customer stays null when "Customer" is absent or not an object.
                            if (jResult.optJSONObject("Customer") != null){
                                JSONObject j = jResult.getJSONObject("Customer");
                                String id = serverResponseParser.getkeyValue_Str(j, "Id");
                                String code = serverResponseParser.getkeyValue_Str(j, "Code");
                                String customerName = serverResponseParser.getkeyValue_Str(j, "Name");
                                String mobile = serverResponseParser.getkeyValue_Str(j, "Mobile");
                                String address = serverResponseParser.getkeyValue_Str(j, "Address");
                                String area = serverResponseParser.getkeyValue_Str(j, "Area");
                                String areaId = serverResponseParser.getkeyValue_Str(j, "AreaId");
                                String city = serverResponseParser.getkeyValue_Str(j, "City");
                                String custType = serverResponseParser.getkeyValue_Str(j, "Type");

                                customerItemObj = new customerItem();
                                customerItemObj.setId(id);
                                customerItemObj.setCode(code);
                                customerItemObj.setName(customerName);
                                customerItemObj.setMobile(mobile);
                                customerItemObj.setAddress(address);
                                customerItemObj.setArea(area);
                                customerItemObj.setAreaId(areaId);
                                customerItemObj.setCity(city);
                                customerItemObj.setCustomerType(custType);
                            }

                            // Every parsed field is copied onto one complainItem; customerItemObj
                            // may be null.
                            complainItem complainItemObj = new complainItem();
                            complainItemObj.setAssignedTo(assignedTo);
                            complainItemObj.setAssignedToID(assignedToId);
                            complainItemObj.setComplainDate(complainDate);
                            complainItemObj.setComplainDesc(complainDesc);
                            complainItemObj.setProblemCategoryId(problemCategoryId);
                            complainItemObj.setProblemCategory(problemCategory);
                            complainItemObj.setComplainNumber(complaintNumber);
                            complainItemObj.setReceivedBy(receivedBy);
                            complainItemObj.setReceivedByID(receivedById);
                            complainItemObj.setComplainBy(complainedBy);
                            complainItemObj.setDescription(description);
                            complainItemObj.setModel(model);
                            complainItemObj.setScheduleDate(scheduleDate);
                            complainItemObj.setStatus(status);
                            complainItemObj.setType(type);
                            complainItemObj.setTimeslot(timeSlot);
                            complainItemObj.setVehicleRegNo(regNo);
                            complainItemObj.setCustomerItemObj(customerItemObj);

                            complainItems.add(complainItemObj);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The adapter is created only when rows exist. With none, the list is hidden
                    // and the no-result text is shown instead.
                    if(complainItems.size() > 0){

                        txt_no_result_found.setVisibility(View.GONE);
                        lv_complain.setVisibility(View.VISIBLE);

                        complainAdapter adapter = new complainAdapter(mContext);
                        lv_complain.setAdapter(adapter);
                    }
                    else {
                        txt_no_result_found.setVisibility(View.VISIBLE);
                        lv_complain.setVisibility(View.GONE);
                    }
                    // Re-installs the complaint detail handler, replacing any service handler an
                    // earlier service fetch set. The position indexes complainItems, which matches
                    // the adapter's rows.
                    lv_complain.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                            Intent intent = new Intent(mContext, adminJobDetailActivity.class);
                            intent.putExtra("complainDetail", complainItems.get(position));
                            intent.putExtra("complainType", complain_type);
                            startActivity(intent);

                        }
                    });
                }
            };
            mainHandler.post(myRunnable);
        }
    };

    /**
     * Reads complainItems directly, not a copy, so it shows whatever the last listener filled.
     * getItem and getItemId both return the position.
     */
    public class complainAdapter extends BaseAdapter {

        private Activity activity;

        public complainAdapter(Activity acts) {
            activity = acts;
        }

        @Override
        public int getCount() {
            // getCount reads the live list size. Each listener sets a fresh adapter after
            // refilling, so no change notification is sent.
            return complainItems.size();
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

            ViewHolder holder;

            // Views are inflated and looked up only for a new row. Recycled rows reuse the holder
            // stored in the tag, so setup done in this branch runs once per created view.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.view_complain, null);

                holder = new ViewHolder();

                holder.txt_name = (TextView) convertView.findViewById(R.id.txt_name);
                holder.txt_date = (TextView) convertView.findViewById(R.id.txt_date);
                holder.txt_timeslot = (TextView) convertView.findViewById(R.id.txt_timeslot);
                holder.txt_desc = (TextView) convertView.findViewById(R.id.txt_desc);
                holder.txt_problem_category = (TextView) convertView.findViewById(R.id.txt_problem_category);
                holder.txt_area = (TextView) convertView.findViewById(R.id.txt_area);
                holder.txt_tech_name = (TextView) convertView.findViewById(R.id.txt_tech_name);

                holder.txt_name.setTypeface(fontManager.getTypeFaceComforttaRegular());
                holder.txt_date.setTypeface(fontManager.getTypeFaceComforttaRegular());
                holder.txt_timeslot.setTypeface(fontManager.getTypeFaceComforttaRegular());
                holder.txt_desc.setTypeface(fontManager.getTypeFaceComforttaRegular());
                holder.txt_problem_category.setTypeface(fontManager.getTypeFaceComforttaRegular());
                holder.txt_area.setTypeface(fontManager.getTypeFaceComforttaRegular());
                holder.txt_tech_name.setTypeface(fontManager.getTypeFaceComforttaRegular());

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Appending "" turns a null name into the text "null" rather than passing null to
            // setText. Rows without a "Customer" object have no customer item and show no name
            // or area.
            customerItem customer = complainItems.get(position).getCustomerItemObj();
            holder.txt_name.setText((customer != null ? customer.getName() : "")+"");
            // Example: number "C12" and date "D" give "SR No./Date : C12 / D". A null string field
            // is concatenated as "null".
            holder.txt_date.setText("SR No./Date : "+complainItems.get(position).getComplainNumber()+" / "+complainItems.get(position).getComplainDate());
            holder.txt_timeslot.setText("Request Time Slot : "+complainItems.get(position).getTimeslot());
            holder.txt_desc.setText("Problem : "+complainItems.get(position).getComplainDesc());
            holder.txt_problem_category.setText("Category : "+complainItems.get(position).getProblemCategory());
            holder.txt_area.setText("Society : "+(customer != null ? customer.getArea() : ""));
            holder.txt_tech_name.setText("Washer : "+complainItems.get(position).getAssignedTo());

            return convertView;
        }

        public class ViewHolder {
            public TextView txt_name, txt_date,txt_timeslot, txt_desc, txt_problem_category,
                    txt_area, txt_tech_name;
        }
    }

    /**
     * Parses a service response into the same complainItems list, mapping service fields onto
     * complaint setters.
     */
    serverResultListener mServiceResultListener = new serverResultListener() {

        @Override
        public void onComplete(final String result) {

            Handler mainHandler = new Handler(Looper.getMainLooper());
            Runnable myRunnable = new Runnable() {
                @Override
                public void run() {

                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                        mDialog = null;
                    }

                    System.out.println("result+++++"+result);
                    complainItems.clear();
                    // Only text that starts with "[" and ends with "]" is parsed. Null, empty or
                    // other text skips parsing and leaves the list empty. Only JSONException is
                    // caught here.
                    if(result != null && result.length() > 0 && result.startsWith("[") && result.endsWith("]")) {
                        try {

                            JSONArray jaResult = new JSONArray(result);
                            for (int i = 0; i < jaResult.length(); i++) {

                                JSONObject jResult = jaResult.getJSONObject(i);

                                String InvoiceNo = serverResponseParser.getkeyValue_Str(jResult, "InvoiceNo");
                                String ServiceDt = serverResponseParser.getkeyValue_Str(jResult, "ServiceDt");
                                String VehicleNo = serverResponseParser.getkeyValue_Str(jResult, "VehicleNo");
                                String VehicleName = serverResponseParser.getkeyValue_Str(jResult, "VehicleName");
                                String status = serverResponseParser.getkeyValue_Str(jResult, "Status");
                                String amount = serverResponseParser.getkeyValue_Str(jResult, "Amount");
                                String remark = serverResponseParser.getkeyValue_Str(jResult, "Remark");
                                String EmpName = serverResponseParser.getkeyValue_Str(jResult, "EmpName");

                                customerItem customerItemObj = null;
                                // Unlike the complaint parser, AreaId is not read from the
                                // customer object here. A "Customer" that is absent or not an
                                // object leaves the customer null.
                                if (jResult.optJSONObject("Customer") != null) {
                                    JSONObject j = jResult.getJSONObject("Customer");
                                    String id = serverResponseParser.getkeyValue_Str(j, "Id");
                                    String code = serverResponseParser.getkeyValue_Str(j, "Code");
                                    String customerName = serverResponseParser.getkeyValue_Str(j, "Name");
                                    String mobile = serverResponseParser.getkeyValue_Str(j, "Mobile");
                                    String address = serverResponseParser.getkeyValue_Str(j, "Address");
                                    String area = serverResponseParser.getkeyValue_Str(j, "Area");
                                    String city = serverResponseParser.getkeyValue_Str(j, "City");
                                    String custType = serverResponseParser.getkeyValue_Str(j, "Type");

                                    customerItemObj = new customerItem();
                                    customerItemObj.setId(id);
                                    customerItemObj.setCode(code);
                                    customerItemObj.setName(customerName);
                                    customerItemObj.setMobile(mobile);
                                    customerItemObj.setAddress(address);
                                    customerItemObj.setArea(area);
                                    customerItemObj.setCity(city);
                                    customerItemObj.setCustomerType(custType);
                                }

                                // Service fields reuse complaint slots: EmpName becomes
                                // assignedTo, ServiceDt becomes complainDate, VehicleNo becomes
                                // complainDesc and VehicleName becomes problemCategory.
                                // serviceAdapter reads them back through the same getters.
                                complainItem complainItemObj = new complainItem();
                                complainItemObj.setInvoiceNo(InvoiceNo);
                                complainItemObj.setAssignedTo(EmpName);
                                complainItemObj.setComplainDate(ServiceDt);
                                complainItemObj.setComplainDesc(VehicleNo);
                                complainItemObj.setProblemCategory(VehicleName);
                                complainItemObj.setDescription(remark);
                                complainItemObj.setStatus(status);
                                complainItemObj.setAmount(amount);

                                complainItemObj.setCustomerItemObj(customerItemObj);

                                complainItems.add(complainItemObj);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // Unlike the complaint listener, the adapter below is set even when there are
                    // no rows, so the list view never keeps rows from an earlier fetch.
                    if(complainItems.size() > 0){

                        txt_no_result_found.setVisibility(View.GONE);
                        lv_complain.setVisibility(View.VISIBLE);

                    }
                    else {
                        txt_no_result_found.setVisibility(View.VISIBLE);
                        lv_complain.setVisibility(View.GONE);
                    }
                    serviceAdapter adapter = new serviceAdapter(mContext);
                    lv_complain.setAdapter(adapter);

                    // Service rows open the service detail screen.
                    lv_complain.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Intent intent = new Intent(mContext, adminServiceDetailActivity.class);
                            intent.putExtra("complainDetail", complainItems.get(position));
                            intent.putExtra("complainType", complain_type);
                            startActivity(intent);
                        }
                    });
                }
            };
            mainHandler.post(myRunnable);
        }
    };

    /**
     * Works like complainAdapter, but with the service row layout and labels. getItem and
     * getItemId return the position.
     */
    public class serviceAdapter extends BaseAdapter {

        private Activity activity;

        public serviceAdapter(Activity acts) {
            activity = acts;
        }

        @Override
        public int getCount() {
            return complainItems.size();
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

            ViewHolder holder;

            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Service rows use their own layout, which also holds the right-arrow image.
                convertView = inflater.inflate(R.layout.view_technician_service, null);

                holder = new ViewHolder();

                holder.txt_name = (TextView) convertView.findViewById(R.id.txt_name);
                holder.txt_date = (TextView) convertView.findViewById(R.id.txt_date);
                holder.txt_desc = (TextView) convertView.findViewById(R.id.txt_desc);
                holder.txt_problem_category = (TextView) convertView.findViewById(R.id.txt_problem_category);
                holder.txt_area = (TextView) convertView.findViewById(R.id.txt_area);
                holder.txt_tech_name = (TextView) convertView.findViewById(R.id.txt_tech_name);
                holder.img_right_arrow = (ImageView) convertView.findViewById(R.id.img_right_arrow);

                // The washer text is always shown. The arrow is hidden only when complain_status
                // is PRESOLVED at the moment the row view is created, and recycled rows keep that
                // setting.
                holder.txt_tech_name.setVisibility(View.VISIBLE);
                if(complain_status == PRESOLVED){
                    holder.img_right_arrow.setVisibility(View.GONE);
                }
                else{
                    holder.img_right_arrow.setVisibility(View.VISIBLE);
                }
                holder.txt_name.setTypeface(fontManager.getTypeFaceComforttaRegular());
                holder.txt_date.setTypeface(fontManager.getTypeFaceComforttaRegular());
                holder.txt_desc.setTypeface(fontManager.getTypeFaceComforttaRegular());
                holder.txt_problem_category.setTypeface(fontManager.getTypeFaceComforttaRegular());
                holder.txt_area.setTypeface(fontManager.getTypeFaceComforttaRegular());
                holder.txt_tech_name.setTypeface(fontManager.getTypeFaceComforttaRegular());

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The getters read the slots filled by mServiceResultListener, so "Vehicle No." shows
            // complainDesc and "Vehicle" shows problemCategory.
            customerItem customer = complainItems.get(position).getCustomerItemObj();
            holder.txt_name.setText((customer != null ? customer.getName() : "")+"");
            holder.txt_date.setText("Date : "+complainItems.get(position).getComplainDate());
            holder.txt_area.setText("Society : "+(customer != null ? customer.getArea() : ""));
            holder.txt_desc.setText("Vehicle No. : "+complainItems.get(position).getComplainDesc());
            holder.txt_problem_category.setText("Vehicle : "+complainItems.get(position).getProblemCategory());
            holder.txt_tech_name.setText("Washer : "+complainItems.get(position).getAssignedTo());

            return convertView;
        }

        public class ViewHolder {
            public TextView txt_name, txt_date, txt_desc, txt_problem_category,
                    txt_area, txt_tech_name;
            public ImageView img_right_arrow;
        }
    }
}
