/*
 * Lists a technician's jobs in one ListView, which four tab layouts switch between assigned and
 * solved requests and assigned and solved car washes. A tab click sets complain_type and
 * complain_status (and serviceStatus for car washes), retitles the screen and calls
 * getComplainThread or getServiceThread. Those show a progress dialog and hand serverThread a URL
 * built from the same fields. The matching listener posts to the main looper, parses the JSON
 * array into the shared complainItems list, updates the empty view and that tab's count, and
 * installs a fresh adapter and click handler. The screen also asks for fine location permission
 * and, once GPS is usable, starts the employeeTracker service.
 */
package com.meldemex.wecarwash;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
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
import com.meldemex.wecarwash.util.PrefHelper;
import com.meldemex.wecarwash.util.fontManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Both fetch paths, both listeners and both adapters share state through instance fields.
 * complain_type and complain_status pick the list and drive the title, row arrows, count and click
 * handling, while complainItems holds the rows of whichever reply was handled last.
 */
public class technicianHomeActivity extends technicianBaseActivity{

    /**
     * Static reference to the running instance, assigned in onCreate. The permission requests, the
     * GPS check, the progress dialogs, the adapters and the detail intents all use it as their
     * context.
     */
    public static Activity mContext;
    /**
     * Job kinds. The value is sent as a path segment by getComplainThread and passed to the detail
     * screens as the "complainType" extra.
     */
    public static int COMPLAINT = 1 , SERVICES = 2;
    /**
     * Status codes sent as a path segment of the request URL. The tab handlers only ever set
     * ASSIGNED (2) or PRESOLVED (3).
     */
    private static int PENDING = 1 , ASSIGNED = 2 , PRESOLVED = 3 , SOLVED = 4 ;
    /**
     * Values for serviceStatus in the car-wash URL: the assigned car-wash tab sends 1 and the
     * solved car-wash tab sends 2.
     */
    private static int STATUS_PENDING = 1 , STATUS_DONE = 2 , ALL = 0;
    private LinearLayout  ly_assigned_complaints , ly_assigned_services , ly_presolved_complaints , ly_presolved_services , ly_back;
    private TextView  txt_assigned_complaints , txt_assigned_services , txt_presolved_complaints , txt_presolved_services ,
            txt_assigned_complaints_count , txt_assigned_services_count , txt_presolved_complaints_count , txt_presolved_services_count ,txt_no_result_found ;

    /**
     * The defaults open the screen on assigned requests, so the first fetch in onCreate sends type
     * 1 and status 2.
     */
    private int complain_type = COMPLAINT;
    private int complain_status = ASSIGNED;
    /**
     * Sent unchanged as the user-type path segment by both fetches.
     */
    private int userType = 3;
    /**
     * Read only by getServiceThread. It keeps its last tab's value when onRestart refetches car
     * washes.
     */
    private int serviceStatus = STATUS_PENDING;
    /**
     * Filled from PrefHelper in onCreate with an empty default. When no id is stored, both URLs
     * end in an empty segment.
     */
    private String userId = "";
    /**
     * Both values are set together by setTitle. compTypeForItem prefixes the number label in
     * request rows, either "SR" or "Service".
     */
    private String title="",compTypeForItem = "";
    private TextView  txt_title;
    private ListView lv_complain;
    /**
     * Both fetches store their dialog in this one field. The listeners and onPause dismiss only
     * what it holds when it is showing, and then set it to null.
     */
    private ProgressDialog mDialog;
    /**
     * Today's date as yyyy-MM-dd, computed once in onCreate. It is sent as both the start and the
     * end date of the car-wash query, so it does not change while this instance lives.
     */
    private String todayDate = "";
    /**
     * Rows of the current list. Each listener clears and refills it, and the adapters and item
     * click handlers read it by position.
     */
    private ArrayList<complainItem> complainItems = new ArrayList<complainItem>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, because initViews looks up views by id and
        // attaches listeners to them.
        super.setContentView(R.layout.activity_technician_home);
        // Assigned before any call that uses mContext: the first fetch's dialog and the permission
        // request.
        mContext = this;
        userId = PrefHelper.getString(PrefHelper.PREF_KEY_ID, "");
        initViews();
        // Titles the default assigned-request tab. It must come after initViews, because setTitle
        // writes to txt_title.
        setTitle();
        // Locale.US keeps the digits of the date segment in ASCII. If formatting throws, todayDate
        // stays empty and the car-wash URL carries two empty date segments.
        try{
            SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            todayDate = s.format(Calendar.getInstance().getTime());
        }catch (Exception e){
            e.printStackTrace();
        }
        // The list loads whether or not location permission is held; the permission flow below is
        // independent of it.
        getComplainThread();
        // Request code 100 must match the check in onRequestPermissionsResult, which calls
        // gpsEnabled once the user grants the permission.
        if (!isLocationPermissionGranted()) {
            ActivityCompat.requestPermissions(
                    mContext,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    100);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads the tab that was last shown when the user comes back from another activity, such
        // as a detail screen opened by a row click. This keeps the list and its count in line with
        // the server. The current state fields are reused unchanged.
        if(complain_type == SERVICES) {
            getServiceThread();
        }else {
            getComplainThread();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after onCreate, so the GPS check and the
        // tracker start are retried each time the screen returns while permission is held.
        if (isLocationPermissionGranted()) {
            gpsEnabled();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A showing dialog is dismissed and cleared here. A reply that arrives after the pause
        // then finds mDialog null and skips dismissal.
        if(mDialog != null){
            if(mDialog.isShowing()) {
                mDialog.dismiss();
                mDialog = null;
            }
        }
    }

    /**
     * Binds every view once and wires the four tabs. Each tab handler sets the state fields first,
     * then calls setTitle, then fetches, because both the title and the URL read those fields.
     */
    private void initViews(){
        txt_title = (TextView) findViewById(R.id.txt_title);
        txt_assigned_complaints = (TextView) findViewById(R.id.txt_assigned_complaints);
        txt_assigned_services = (TextView) findViewById(R.id.txt_assigned_services);
        txt_presolved_complaints = (TextView) findViewById(R.id.txt_presolved_complaints);
        txt_presolved_services = (TextView) findViewById(R.id.txt_presolved_services);
        txt_assigned_complaints_count = (TextView) findViewById(R.id.txt_assigned_complaints_count);
        txt_assigned_services_count = (TextView) findViewById(R.id.txt_assigned_services_count);
        txt_presolved_complaints_count = (TextView) findViewById(R.id.txt_presolved_complaints_count);
        txt_presolved_services_count = (TextView) findViewById(R.id.txt_presolved_services_count);
        txt_no_result_found = (TextView) findViewById(R.id.txt_no_result_found);


        ly_assigned_complaints = (LinearLayout) findViewById(R.id.ly_assigned_complaints);
        ly_assigned_services = (LinearLayout) findViewById(R.id.ly_assigned_services);
        ly_presolved_complaints = (LinearLayout) findViewById(R.id.ly_presolved_complaints);
        ly_presolved_services = (LinearLayout) findViewById(R.id.ly_presolved_services);

        lv_complain = (ListView) findViewById(R.id.lv_complain);

        // Example: this tab sends type 1 and status 2 and produces the title "Assigned Request".
        ly_assigned_complaints.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                complain_type = COMPLAINT;
                complain_status = ASSIGNED;
                setTitle();
                getComplainThread();
            }
        });

        // Car-wash tabs also set serviceStatus, because getServiceThread puts serviceStatus in the
        // URL instead of complain_status. complain_status still selects the title, the row arrow,
        // the count field and the click behaviour.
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

        // Solved requests send status 3 in the URL and get the title "Solved Request". Their rows
        // have no arrow and no click action.
        ly_presolved_complaints.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                complain_type = COMPLAINT;
                complain_status = PRESOLVED;
                setTitle();
                getComplainThread();
            }
        });

        // Solved car washes send serviceStatus 2, while complain_status 3 picks the title "Solved
        // Car Wash" and the presolved-services count field.
        ly_presolved_services.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                complain_type = SERVICES;
                complain_status = PRESOLVED;
                serviceStatus = STATUS_DONE;
                setTitle();
                getServiceThread();
            }
        });

        setTypeface();
    }

    /**
     * Builds the title from the status prefix and then the type suffix. For example, SERVICES with
     * ASSIGNED gives "Assigned " + "Car Wash" = "Assigned Car Wash".
     */
    private void	setTitle() {
        if(complain_status == PRESOLVED) {
            title = "Solved ";
        }else if(complain_status == ASSIGNED){
            title = "Assigned ";
        }

        if(complain_type == COMPLAINT) {
            title = title + "Request";
            // complainAdapter reads compTypeForItem when it binds rows. It is already set when a
            // reply arrives, because every tab handler calls setTitle before fetching.
            compTypeForItem = "SR";
        }else  if(complain_type == SERVICES) {
            title = title + "Car Wash";
            compTypeForItem = "Service";
        }

        txt_title.setText(title);
    }

    /**
     * Gives the title the bold font and the tab labels, counts and empty-list text the regular
     * font, all from fontManager.
     */
    private void setTypeface(){
        txt_title.setTypeface(fontManager.getTypeFaceComforttaBold());
        txt_assigned_complaints.setTypeface(fontManager.getTypeFaceComforttaRegular());
        txt_assigned_services.setTypeface(fontManager.getTypeFaceComforttaRegular());
        txt_presolved_complaints.setTypeface(fontManager.getTypeFaceComforttaRegular());
        txt_presolved_services.setTypeface(fontManager.getTypeFaceComforttaRegular());
        txt_assigned_complaints_count.setTypeface(fontManager.getTypeFaceComforttaRegular());
        txt_assigned_services_count.setTypeface(fontManager.getTypeFaceComforttaRegular());
        txt_presolved_complaints_count.setTypeface(fontManager.getTypeFaceComforttaRegular());
        txt_presolved_services_count.setTypeface(fontManager.getTypeFaceComforttaRegular());
        txt_no_result_found.setTypeface(fontManager.getTypeFaceComforttaRegular());
    }

    /**
     * Adapter for request rows. It reads the outer complainItems directly rather than a copy, and
     * a new instance is set on the list after each request reply.
     */
    public class complainAdapter extends BaseAdapter {
        private Activity activity;

        public complainAdapter(Activity a) {
            activity = a;
        }

        @Override
        public int getCount() {
            return complainItems.size();
        }

        /**
         * Returns the position itself rather than the complainItem. The click handlers therefore
         * index complainItems with the position.
         */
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
            View vi = convertView;
            final ViewHolder holder;
            // Only a new row is inflated and has its child views looked up. A recycled row reuses
            // the ViewHolder stored in its tag.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) activity
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Inflated with a null parent, so the row layout's own root layout parameters are
                // not applied against the ListView.
                vi = inflater.inflate(R.layout.view_technician_complain, null);
                holder = new ViewHolder();

                holder.txt_name = (TextView) vi.findViewById(R.id.txt_name);
                holder.txt_date = (TextView) vi.findViewById(R.id.txt_date);
                holder.txt_timeslot = (TextView) vi.findViewById(R.id.txt_timeslot);
                holder.txt_desc = (TextView) vi.findViewById(R.id.txt_desc);
                holder.txt_problem_category = (TextView) vi.findViewById(R.id.txt_problem_category);
                holder.txt_area = (TextView) vi.findViewById(R.id.txt_area);
                holder.img_right_arrow = (ImageView) vi.findViewById(R.id.img_right_arrow);

                // Arrow visibility is fixed when the row is inflated, from complain_status at that
                // moment. Rebinding a recycled row does not change it.
                if(complain_status == PRESOLVED) {
                    holder.img_right_arrow.setVisibility(View.GONE);
                }else {
                    holder.img_right_arrow.setVisibility(View.VISIBLE);
                }

                holder.txt_name.setTypeface(fontManager.getTypeFaceComforttaRegular());
                holder.txt_date.setTypeface(fontManager.getTypeFaceComforttaRegular());
                holder.txt_timeslot.setTypeface(fontManager.getTypeFaceComforttaRegular());
                holder.txt_desc.setTypeface(fontManager.getTypeFaceComforttaRegular());
                holder.txt_problem_category.setTypeface(fontManager.getTypeFaceComforttaRegular());
                holder.txt_area.setTypeface(fontManager.getTypeFaceComforttaRegular());

                vi.setTag(holder);
            } else
                holder = (ViewHolder) vi.getTag();

            // Name and society fall back to empty text when the reply row had no Customer object.
            holder.txt_name.setText(complainItems.get(position).getCustomerItemObj() != null ? ""+complainItems.get(position).getCustomerItemObj().getName() : "");
            // Example: with compTypeForItem "SR" and number 45, this reads "SR No./Date : 45 / "
            // followed by the date string from the reply.
            holder.txt_date.setText(""+compTypeForItem+" No./Date : "+complainItems.get(position).getComplainNumber()+" / "+complainItems.get(position).getComplainDate());
            holder.txt_timeslot.setText("Request Time Slot : "+complainItems.get(position).getTimeslot() );

            holder.txt_area.setText("Society : "+(complainItems.get(position).getCustomerItemObj() != null ? complainItems.get(position).getCustomerItemObj().getArea() : ""));
            holder.txt_desc.setText("Problem : "+complainItems.get(position).getComplainDesc());
            holder.txt_problem_category.setText("Category : "+complainItems.get(position).getProblemCategory());

            return vi;
        }

        public class ViewHolder {
            public TextView  txt_name, txt_date ,txt_desc, txt_problem_category ,txt_timeslot , txt_area;
            public ImageView img_right_arrow;
        }

    }

    /**
     * Asks for permission when it is missing and otherwise goes straight to the GPS check. It uses
     * the same request code 100 as onCreate, so the result is handled by
     * onRequestPermissionsResult.
     */
    private void checkLocationPermission() {

        if (!isLocationPermissionGranted()) {
            ActivityCompat.requestPermissions(
                    mContext,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    100);
        } else {
            gpsEnabled();
        }

    }

    /**
     * Builds a GpsTracker on mContext for each check. When canGetLocation is true, the tracker is
     * stopped at once, since it is only needed for this check, and the tracking service is
     * started. Otherwise showSettingsAlert is called and tracking does not start.
     */
    private void	gpsEnabled(){
        GpsTracker	gps = new GpsTracker(mContext);
        if (gps.canGetLocation()) {
            gps.stopUsingGPS();
            startTracking();
        } else {
            gps.showSettingsAlert();
        }

    }

    /**
     * startService is skipped while isMyServiceRunning reports employeeTracker as running, so
     * repeated resumes do not send it further start requests.
     */
    private void startTracking(){
        if(!isMyServiceRunning(employeeTracker.class))
            startService(new Intent(mContext, employeeTracker.class));
    }

    /**
     * With no connection, this returns after a toast and shows no dialog, leaving the list, counts
     * and title as they are.
     */
    private void getComplainThread(){
        if(!connectionManager.checkInternetConnection(getApplicationContext())){
            Toast.makeText(getApplicationContext(),"Please check your internet connection." ,Toast.LENGTH_SHORT).show();
            return;
        }
        // With the default state and a user id u, this gives GET_COMPLAIN_API + "/1/2/3/u".
        String serviceURL = serverApis.GET_COMPLAIN_API + "/" + complain_type + "/"
                + complain_status + "/" + userType + "/" + userId;

        // No body parameters are sent; the whole query travels in the path.
        ArrayList<serverKeyValue> params =new ArrayList<serverKeyValue>();

        // The dialog is shown before the request starts and cannot be closed by a touch outside
        // it. It is closed by mResultListener or onPause.
        mDialog = new ProgressDialog(mContext);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setMessage("Please wait...");
        mDialog.show();

        // The reply is delivered to mResultListener, which parses request fields and installs
        // complainAdapter.
        serverThread mServerThread = new serverThread(serviceURL, params,false ,mResultListener);
        mServerThread.execute();
    }

    /**
     * Same offline guard as getComplainThread.
     */
    private void getServiceThread(){
        if(!connectionManager.checkInternetConnection(getApplicationContext())){
            Toast.makeText(getApplicationContext(),"Please check your internet connection." ,Toast.LENGTH_SHORT).show();
            return;
        }
        // Example: for assigned car washes with a user id u and today's date D, this gives
        // GET_SERVICE_LIST + "/D/D/1/3/u".
        String serviceURL = serverApis.GET_SERVICE_LIST + "/" + todayDate + "/" + todayDate + "/"
                + serviceStatus + "/" + userType + "/" + userId;

        System.out.println("technician service url====="+serviceURL);


        ArrayList<serverKeyValue> params =new ArrayList<serverKeyValue>();

        mDialog = new ProgressDialog(mContext);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setMessage("Please wait...");
        mDialog.show();

        // The reply is delivered to mServiceResultListener, which parses car-wash fields and
        // installs serviceAdapter.
        serverThread mServerThread = new serverThread(serviceURL, params,false ,mServiceResultListener);
        mServerThread.execute();
    }

    /**
     * Handles replies to getComplainThread. All parsing and view updates happen inside the
     * Runnable posted below.
     */
    serverResultListener mResultListener = new serverResultListener() {
        @Override
        public void onComplete(final String result) {
            // All view and dialog work is posted to the main looper.
            Handler	mHandler = new Handler(Looper.getMainLooper());
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The dialog is dismissed first, so it closes even when the reply is null,
                    // empty or not parseable.
                    if(mDialog != null){
                        if(mDialog.isShowing()) {
                            mDialog.dismiss();
                            mDialog = null;
                        }
                    }
                    System.out.println("result+++++"+result);

                    // Clearing before parsing means a null, empty or non-array reply shows the
                    // empty view and a blank count for the current tab, rather than rows left over
                    // from an earlier fetch.
                    complainItems.clear();

                    if(result != null){
                        if(result.length() > 0){
                            // Only text that starts with '[' and ends with ']' is parsed. A reply
                            // that is a JSON object or plain text yields no rows.
                            if(result.startsWith("[") && result.endsWith("]")){
                                JSONArray jsonarray;
                                // One try covers the whole loop. If element 3 is not an object,
                                // getJSONObject throws, and rows 1 and 2 stay in the list and are
                                // shown.
                                try {
                                    jsonarray = new JSONArray(result);
                                    for (int i = 0; i < jsonarray
                                            .length(); i++) {
                                        JSONObject jobj = jsonarray
                                                .getJSONObject(i);
                                        String assignedTo = "",complainDate = "",complainDesc = "",complainNumber
                                                = "" , receivedBy = "" , complainBy ="" , description ="" , model ="" ,
                                                scheduleDate ="" , status ="" , type ="" , problemCategory ="" , timeslot ="",otp="",vehicleRegNo="";
                                        int assignedToId = 0 , receivedById = 0;
                                        customerItem obj = null;

                                        // Keys map to setters one to one, with some renamed:
                                        // "AssignedId" to setAssignedToID, "CompNo" to the
                                        // complain number, "OTP" to setCustomerOTP and "RegNo" to
                                        // the vehicle registration number.
                                        assignedTo = serverResponseParser.getkeyValue_Str(jobj,"AssignedTo");
                                        assignedToId = serverResponseParser.getkeyValue_Int(jobj,"AssignedId");
                                        complainDate = serverResponseParser.getkeyValue_Str(jobj,"CompDate");
                                        complainDesc = serverResponseParser.getkeyValue_Str(jobj,"CompDesc");
                                        problemCategory = serverResponseParser.getkeyValue_Str(jobj,"Category");
                                        complainNumber = serverResponseParser.getkeyValue_Str(jobj,"CompNo");
                                        receivedBy = serverResponseParser.getkeyValue_Str(jobj,"ReceivedBy");
                                        receivedById = serverResponseParser.getkeyValue_Int(jobj,"ReceivedId");
                                        complainBy = serverResponseParser.getkeyValue_Str(jobj,"ComplaintBy");
                                        description = serverResponseParser.getkeyValue_Str(jobj,"Description");
                                        model = serverResponseParser.getkeyValue_Str(jobj,"Model");
                                        scheduleDate = serverResponseParser.getkeyValue_Str(jobj,"ScheduleDate");
                                        status = serverResponseParser.getkeyValue_Str(jobj,"Status");
                                        type = serverResponseParser.getkeyValue_Str(jobj,"Type");
                                        otp = serverResponseParser.getkeyValue_Str(jobj,"OTP");
                                        timeslot = serverResponseParser.getkeyValue_Str(jobj,"TimeSlot");
                                        vehicleRegNo = serverResponseParser.getkeyValue_Str(jobj,"RegNo");

                                        complainItem items = new complainItem();
                                        items.setAssignedTo(assignedTo);
                                        items.setAssignedToID(assignedToId);
                                        items.setComplainDate(complainDate);
                                        items.setComplainDesc(complainDesc);
                                        items.setProblemCategory(problemCategory);
                                        items.setComplainNumber(complainNumber);
                                        items.setReceivedBy(receivedBy);
                                        items.setReceivedByID(receivedById);
                                        items.setComplainBy(complainBy);
                                        items.setDescription(description);
                                        items.setModel(model);
                                        items.setScheduleDate(scheduleDate);
                                        items.setStatus(status);
                                        items.setType(type);
                                        items.setCustomerOTP(otp);
                                        items.setTimeslot(timeslot);
                                        items.setVehicleRegNo(vehicleRegNo);

                                        String id = "",code = "",custName = "",custMobile = "",custAddress = "",custArea = "",custCity = "",custType = "";

                                        // org.json's optJSONObject returns null both when
                                        // "Customer" is absent and when it is not an object, so
                                        // the getJSONObject call inside this branch does not
                                        // throw.
                                        if(jobj.optJSONObject("Customer") != null){
                                            JSONObject custObj = jobj.getJSONObject("Customer");
                                            id =  serverResponseParser.getkeyValue_Str(custObj,"Id");
                                            code =  serverResponseParser.getkeyValue_Str(custObj,"Code");
                                            custName =  serverResponseParser.getkeyValue_Str(custObj,"Name");
                                            custMobile =  serverResponseParser.getkeyValue_Str(custObj,"Mobile");
                                            custAddress =  serverResponseParser.getkeyValue_Str(custObj,"Address");
                                            custArea =  serverResponseParser.getkeyValue_Str(custObj,"Area");
                                            custCity =  serverResponseParser.getkeyValue_Str(custObj,"City");
                                            custType =  serverResponseParser.getkeyValue_Str(custObj,"Type");

                                            obj = new customerItem();
                                            obj.setId(id);
                                            obj.setCode(code);
                                            obj.setName(custName);
                                            obj.setMobile(custMobile);
                                            obj.setAddress(custAddress);
                                            obj.setArea(custArea);
                                            obj.setCity(custCity);
                                            obj.setCustomerType(custType);
                                        }

                                        // This stays null when the row has no "Customer" object
                                        // (or one that is not an object); the adapters then leave
                                        // the name and area blank.
                                        items.setCustomerItemObj(obj);

                                        complainItems.add(items);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }

                    // The list and the empty-list text are shown alternately, depending on whether
                    // any row was parsed.
                    if(complainItems.size() > 0){
                        txt_no_result_found.setVisibility(View.GONE);
                        lv_complain.setVisibility(View.VISIBLE);
                    }else {
                        txt_no_result_found.setVisibility(View.VISIBLE);
                        lv_complain.setVisibility(View.GONE);
                    }

                    // Only the count of the tab just fetched changes; the other three keep their
                    // last text. An empty result clears the count instead of showing "(0)". For
                    // example, 4 rows give "(4)".
                    if(complain_type == COMPLAINT && complain_status == ASSIGNED){
                        if(complainItems.size() == 0){
                            txt_assigned_complaints_count.setText("");
                        }else {
                            txt_assigned_complaints_count.setText("("+complainItems.size()+")");
                        }
                    }else if(complain_type == SERVICES && complain_status == ASSIGNED){
                        if(complainItems.size() == 0){
                            txt_assigned_services_count.setText("");
                        }else {
                            txt_assigned_services_count.setText("("+complainItems.size()+")");
                        }
                    }else if(complain_type == COMPLAINT && complain_status == PRESOLVED){
                        if(complainItems.size() == 0){
                            txt_presolved_complaints_count.setText("");
                        }else {
                            txt_presolved_complaints_count.setText("("+complainItems.size()+")");
                        }
                    }else if(complain_type == SERVICES && complain_status == PRESOLVED){
                        if(complainItems.size() == 0){
                            txt_presolved_services_count.setText("");
                        }else {
                            txt_presolved_services_count.setText("("+complainItems.size()+")");
                        }
                    }


                    // A new adapter is set for each reply. The list therefore rebuilds its rows,
                    // and the arrow visibility and number prefix follow the current tab.
                    complainAdapter mAdapter = new complainAdapter(mContext);
                    lv_complain.setAdapter(mAdapter);

                    // Only assigned rows open a detail screen. For solved rows an empty listener
                    // replaces any earlier one, so a tap does nothing.
                    if(complain_status == ASSIGNED) {
                        lv_complain.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // Passes the tapped row's complainItem as "complainDetail" and the
                                // list kind as "complainType".
                                Intent i = new Intent(mContext, adminJobDetailActivity.class);
                                i.putExtra("complainDetail", complainItems.get(position));
                                i.putExtra("complainType", complain_type);
                                startActivity(i);
                            }
                        });
                    }else {
                        lv_complain.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                            }
                        });
                    }

                }
            });
        }
    };

    /**
     * Handles replies to getServiceThread. It follows the same steps as mResultListener but reads
     * car-wash keys and installs serviceAdapter.
     */
    serverResultListener mServiceResultListener = new serverResultListener() {
        @Override
        public void onComplete(final String result) {
            // All view and dialog work is posted to the main looper.
            Handler	mHandler = new Handler(Looper.getMainLooper());
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if(mDialog != null){
                        if(mDialog.isShowing()) {
                            mDialog.dismiss();
                            mDialog = null;
                        }
                    }
                    System.out.println("result+++++"+result);

                    // Cleared before parsing for the same reason as the request listener: a failed
                    // reply shows the empty view, not stale rows.
                    complainItems.clear();

                    if(result != null){
                        if(result.length() > 0){
                            if(result.startsWith("[") && result.endsWith("]")){
                                JSONArray jsonarray;
                                try {
                                    // Rows parsed before a bad element remain, just as in the
                                    // request listener.
                                    jsonarray = new JSONArray(result);
                                    for (int i = 0; i < jsonarray
                                            .length(); i++) {
                                        JSONObject jobj = jsonarray
                                                .getJSONObject(i);

                                        // Service replies carry no complaint number, time slot,
                                        // OTP or assignee, so those fields of each complainItem
                                        // are left unset.
                                        String invoiceNo = "",serviceDate = "",vehicleNo = "",vehicleName = ""
                                                 , status ="" , amount ="" , remark ="";
                                        customerItem obj = null;

                                        invoiceNo = serverResponseParser.getkeyValue_Str(jobj,"InvoiceNo");
                                        serviceDate = serverResponseParser.getkeyValue_Str(jobj,"ServiceDt");
                                        vehicleNo = serverResponseParser.getkeyValue_Str(jobj,"VehicleNo");
                                        vehicleName = serverResponseParser.getkeyValue_Str(jobj,"VehicleName");
                                        status = serverResponseParser.getkeyValue_Str(jobj,"Status");
                                        amount = serverResponseParser.getkeyValue_Str(jobj,"Amount");
                                        remark = serverResponseParser.getkeyValue_Str(jobj,"Remark");


                                        // Car-wash fields are stored in the complainItem fields
                                        // that serviceAdapter reads: ServiceDt goes to
                                        // complainDate, VehicleNo to complainDesc, VehicleName to
                                        // problemCategory and Remark to description.
                                        // serviceAdapter then labels complainDesc "Vehicle No."
                                        // and problemCategory "Vehicle".
                                        complainItem items = new complainItem();
                                        items.setInvoiceNo(invoiceNo);
                                        items.setComplainDate(serviceDate);
                                        items.setComplainDesc(vehicleNo);
                                        items.setProblemCategory(vehicleName);
                                        items.setDescription(remark);
                                        items.setStatus(status);
                                        items.setAmount(amount);


                                        String id = "",code = "",custName = "",custMobile = "",custAddress = "",custArea = "",custCity = "",custType = "";

                                        // A missing or non-object "Customer" leaves obj null, as
                                        // in the request listener.
                                        if(jobj.optJSONObject("Customer") != null){
                                            JSONObject custObj = jobj.getJSONObject("Customer");
                                            id =  serverResponseParser.getkeyValue_Str(custObj,"Id");
                                            code =  serverResponseParser.getkeyValue_Str(custObj,"Code");
                                            custName =  serverResponseParser.getkeyValue_Str(custObj,"Name");
                                            custMobile =  serverResponseParser.getkeyValue_Str(custObj,"Mobile");
                                            custAddress =  serverResponseParser.getkeyValue_Str(custObj,"Address");
                                            custArea =  serverResponseParser.getkeyValue_Str(custObj,"Area");
                                            custCity =  serverResponseParser.getkeyValue_Str(custObj,"City");
                                            custType =  serverResponseParser.getkeyValue_Str(custObj,"Type");

                                            obj = new customerItem();
                                            obj.setId(id);
                                            obj.setCode(code);
                                            obj.setName(custName);
                                            obj.setMobile(custMobile);
                                            obj.setAddress(custAddress);
                                            obj.setArea(custArea);
                                            obj.setCity(custCity);
                                            obj.setCustomerType(custType);
                                        }

                                        // This stays null when the row has no "Customer" object
                                        // (or one that is not an object); serviceAdapter then
                                        // leaves the name and area blank.
                                        items.setCustomerItemObj(obj);

                                        complainItems.add(items);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }

                    if(complainItems.size() > 0){
                        txt_no_result_found.setVisibility(View.GONE);
                        lv_complain.setVisibility(View.VISIBLE);
                    }else {
                        txt_no_result_found.setVisibility(View.VISIBLE);
                        lv_complain.setVisibility(View.GONE);
                    }

                    // For car washes, complain_status and not serviceStatus selects the count
                    // field. Both car-wash tabs set it, to ASSIGNED or PRESOLVED.
                    if(complain_type == COMPLAINT && complain_status == ASSIGNED){
                        if(complainItems.size() == 0){
                            txt_assigned_complaints_count.setText("");
                        }else {
                            txt_assigned_complaints_count.setText("("+complainItems.size()+")");
                        }
                    }else if(complain_type == SERVICES && complain_status == ASSIGNED){
                        if(complainItems.size() == 0){
                            txt_assigned_services_count.setText("");
                        }else {
                            txt_assigned_services_count.setText("("+complainItems.size()+")");
                        }
                    }else if(complain_type == COMPLAINT && complain_status == PRESOLVED){
                        if(complainItems.size() == 0){
                            txt_presolved_complaints_count.setText("");
                        }else {
                            txt_presolved_complaints_count.setText("("+complainItems.size()+")");
                        }
                    }else if(complain_type == SERVICES && complain_status == PRESOLVED){
                        if(complainItems.size() == 0){
                            txt_presolved_services_count.setText("");
                        }else {
                            txt_presolved_services_count.setText("("+complainItems.size()+")");
                        }
                    }


                    // serviceAdapter reads the same complainItems list, so the rows just parsed
                    // are shown with car-wash labels.
                    serviceAdapter mAdapter = new serviceAdapter(mContext);
                    lv_complain.setAdapter(mAdapter);

                    // Assigned car-wash rows open technicianServiceDetailActivity. Solved ones get
                    // an empty listener, so a tap does nothing.
                    if(complain_status == ASSIGNED) {
                        lv_complain.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // Uses the same extra names as the request detail intent,
                                // "complainDetail" and "complainType".
                                Intent i = new Intent(mContext, technicianServiceDetailActivity.class);
                                i.putExtra("complainDetail", complainItems.get(position));
                                i.putExtra("complainType", complain_type);
                                startActivity(i);
                            }
                        });
                    }else {
                        lv_complain.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                            }
                        });
                    }

                }
            });
        }
    };

    /**
     * Adapter for car-wash rows. It uses the same recycling and outer-list reads as
     * complainAdapter, but a layout with no time-slot line.
     */
    public class serviceAdapter extends BaseAdapter {
        private Activity activity;

        public serviceAdapter(Activity a) {
            activity = a;
        }

        @Override
        public int getCount() {
            return complainItems.size();
        }

        /**
         * Returns the position, not the item, so clicks index complainItems themselves.
         */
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
            View vi = convertView;
            final ViewHolder holder;
            // A new row is inflated and its holder filled only when no recycled view is offered.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) activity
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                vi = inflater.inflate(R.layout.view_technician_service, null);
                holder = new ViewHolder();

                holder.txt_name = (TextView) vi.findViewById(R.id.txt_name);
                holder.txt_date = (TextView) vi.findViewById(R.id.txt_date);
                holder.txt_desc = (TextView) vi.findViewById(R.id.txt_desc);
                holder.txt_problem_category = (TextView) vi.findViewById(R.id.txt_problem_category);
                holder.txt_area = (TextView) vi.findViewById(R.id.txt_area);
                holder.img_right_arrow = (ImageView) vi.findViewById(R.id.img_right_arrow);

                // Arrow visibility is set once at inflation from complain_status, as in
                // complainAdapter.
                if(complain_status == PRESOLVED) {
                    holder.img_right_arrow.setVisibility(View.GONE);
                }else {
                    holder.img_right_arrow.setVisibility(View.VISIBLE);
                }

                holder.txt_name.setTypeface(fontManager.getTypeFaceComforttaRegular());
                holder.txt_date.setTypeface(fontManager.getTypeFaceComforttaRegular());
                holder.txt_desc.setTypeface(fontManager.getTypeFaceComforttaRegular());
                holder.txt_problem_category.setTypeface(fontManager.getTypeFaceComforttaRegular());
                holder.txt_area.setTypeface(fontManager.getTypeFaceComforttaRegular());

                vi.setTag(holder);
            } else
                holder = (ViewHolder) vi.getTag();

            // The name is empty when the car-wash row had no Customer object.
            holder.txt_name.setText(complainItems.get(position).getCustomerItemObj() != null ? ""+complainItems.get(position).getCustomerItemObj().getName() : "");
            // Shows the ServiceDt value that the listener stored as the complain date.
            holder.txt_date.setText("Date : "+complainItems.get(position).getComplainDate());

            holder.txt_area.setText("Society : "+(complainItems.get(position).getCustomerItemObj() != null ? complainItems.get(position).getCustomerItemObj().getArea() : ""));
            // complainDesc holds the VehicleNo value for car-wash rows, and problemCategory, shown
            // on the next line, holds VehicleName.
            holder.txt_desc.setText("Vehicle No. : "+complainItems.get(position).getComplainDesc());
            holder.txt_problem_category.setText("Vehicle : "+complainItems.get(position).getProblemCategory());

            return vi;
        }

        public class ViewHolder {
            public TextView  txt_name, txt_date ,txt_desc, txt_problem_category , txt_area;
            public ImageView img_right_arrow;
        }

    }

    /**
     * Reports whether fine location is granted, using ContextCompat.checkSelfPermission on
     * mContext. Any result other than PERMISSION_GRANTED counts as not granted.
     */
    private boolean isLocationPermissionGranted(){

        int result = ContextCompat.checkSelfPermission(mContext, android.Manifest.permission.ACCESS_FINE_LOCATION);
        if (result == PackageManager.PERMISSION_GRANTED) {

            return true;

        }else  {

            return false;
        }
    }

    /**
     * Acts only on request code 100. A denial, or an empty result, does nothing further. onResume
     * checks but does not request, so the prompt returns only through onCreate or
     * checkLocationPermission.
     */
    @Override
    public void onRequestPermissionsResult(final int requestCode,
                                           String permissions[], int[] grantResults) {

        if (requestCode == 100) {

            // The first entry is the only one checked, because both requests ask for exactly one
            // permission, ACCESS_FINE_LOCATION.
            if (grantResults.length > 0	&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                gpsEnabled();

            }

        }
    }
}
