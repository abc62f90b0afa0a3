/*
 * Shows a customer's job history as a list of complaint or service jobs fetched from the server,
 * and lets the customer add or edit feedback on a job. onCreate reads the stored user id and wires
 * the header, footer and tab views, then calls getComplainThread. That method builds a path-style
 * URL from the current tab, shows a progress dialog and starts serverThread. mResultListener posts
 * back to the main looper, rebuilds complainItems from the JSON array and sets a fresh
 * complainAdapter, whose rows read that shared list by position. The feedback button opens
 * addFeedbackDialog, whose Save calls saveFeedbackThread; both requests share mDialog, which
 * onPause and each listener dismiss and clear.
 */
package com.meldemex.wecarwash;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.meldemex.wecarwash.manager.connectionManager;
import com.meldemex.wecarwash.model.complainItem;
import com.meldemex.wecarwash.model.customerItem;
import com.meldemex.wecarwash.model.feedbackItem;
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

public class customerDCWHistoryActivity extends AppCompatActivity {
    /**
     * Static reference to the running activity, set in onCreate; the adapter, dialogs, intents and
     * progress dialogs all use it as their context.
     */
    public static Activity mContext;
    /**
     * Shared by the job fetch and the feedback save; whichever runs last overwrites it, and each
     * result listener dismisses it and resets it to null.
     */
    private ProgressDialog mDialog;
    private LinearLayout ly_back,ly_assigned_complaints,ly_assigned_services;
    private TextView txt_title,txt_assigned_complaints,txt_assigned_services,txt_no_result_found;
    private ListView lv_complain;
    /**
     * complain_type picks the tab and complain_status the status filter; with these initial values
     * the request path segments are 1, 0 and 2. The static constants below are initialized before
     * any instance initializer runs, so reading them here is valid. userType is never reassigned
     * in this class.
     */
    private int complain_type=COMPLAINT,complain_status=ALL,userType=2;
    /**
     * userId is filled from preferences in onCreate; with the empty default the request URL ends
     * in a trailing slash.
     */
    private String userId="",compTypeForItem="";

private  static  int PENDING=1,ASSIGNED=2;
    /**
     * COMPLAINT and SERVICES are sent as the type segment of the request URL, and they also decide
     * whether the car photo button is shown on each row.
     */
    private  static int COMPLAINT=1,SERVICES=2;
    /**
     * ALL is sent as the status segment; both tab clicks reset the filter to it.
     */
    private static  int ALL=0;
    String title="";

    /**
     * Shared between mResultListener, which clears and refills it, and complainAdapter, which
     * reads it by position; both run on the main thread.
     */
    private ArrayList<complainItem> complainItems=new ArrayList<complainItem>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_job_history);
        // Assigned before any view setup because the click listeners and the first fetch's
        // progress dialog use mContext.
        mContext = this;
        // Read before getComplainThread so the first request URL carries the stored id.
        userId= PrefHelper.getString(PrefHelper.PREF_KEY_ID,"");
        topBarViews();
        footerViews();
        // initViews must run before setTitle, since setTitle writes to txt_title, which initViews
        // looks up.
        initViews();
        setTitle();

        // The first fetch uses the initial COMPLAINT type and ALL status.
        getComplainThread();
    }


    @Override
    protected void onPause() {
        super.onPause();
        // mDialog is nulled so a later result listener's own null check skips it; nothing here
        // cancels the running request, so its result still arrives and repopulates the list.
        if(mDialog!=null && mDialog.isShowing()){
            mDialog.dismiss();
            mDialog=null;
        }
    }

    //=================== Top Views===========================
    private void topBarViews() {
        TextView txt_name = (TextView) findViewById(R.id.txt_name);
        TextView txt_mobile = (TextView) findViewById(R.id.txt_mobile);
        TextView txt_date = (TextView)findViewById(R.id.txt_date);
        ImageView img_home = (ImageView)findViewById(R.id.img_home);
        ImageView img_my_profile = (ImageView) findViewById(R.id.img_my_profile);


        // Opens the profile screen on top of this one; this activity stays on the back stack.
        img_my_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext,customerProfileActivity.class);
                startActivity(intent);
            }
        });


        txt_name.setTypeface(fontManager.getTypeFaceComforttaBold());
        txt_mobile.setTypeface(fontManager.getTypeFaceComforttaRegular());
        txt_date.setTypeface(fontManager.getTypeFaceComforttaRegular());

        // Any failure while reading preferences or formatting the date is only printed, leaving
        // the header texts as the layout set them.
        try {
            String name = PrefHelper.getString(PrefHelper.PREF_KEY_NAME,"");
            String mobile = PrefHelper.getString(PrefHelper.PREF_KEY_MOBILE,"");

            // Two-digit day, abbreviated month name in the default locale, four-digit year, joined
            // by hyphens.
            String formate = "dd-MMM-yyyy";
            SimpleDateFormat sdf = new SimpleDateFormat(formate);
            String todayDate = sdf.format(Calendar.getInstance().getTime());
            System.out.println("today Date is====" + todayDate);
            txt_name.setText(name);
            txt_mobile.setText(mobile);
            txt_date.setText("" + todayDate);
        }catch (Exception e){e.printStackTrace();}

        // Home just finishes this activity, returning to whatever activity is below it.
        img_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               finish();
            }
        });

    }
    //=================== Footer Views===========================
    private void footerViews() {
        TextView txt_facing_problem = (TextView) findViewById(R.id.txt_facing_problem);
        TextView txt_company_name = (TextView) findViewById(R.id.txt_company_name);
        ImageView img_call = (ImageView) findViewById(R.id.img_call);

        txt_facing_problem.setTypeface(fontManager.getTypeFaceComforttaRegular());
        txt_company_name.setTypeface(fontManager.getTypeFaceComforttaBold());

        img_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The call-center number comes from a string resource; the length check avoids
                // opening the dialer with a bare "tel:" URI.
                String phoneNum = getResources().getString(R.string.txt_call_center);
                if (phoneNum.length() > 0) {
                    try {
                        // ACTION_DIAL opens the dialer with the number filled in but does not
                        // place the call; the catch covers a device with no dialer app.
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNum));
                        startActivity(intent);
                    }catch (Exception e){e.printStackTrace();}
                }
            }
        });
    }

    private void initViews(){

        txt_title = (TextView) findViewById(R.id.txt_title);
        txt_assigned_complaints = (TextView) findViewById(R.id.txt_assigned_complaints);
        txt_assigned_services = (TextView) findViewById(R.id.txt_assigned_services);
        txt_no_result_found = (TextView) findViewById(R.id.txt_no_result_found);

        ly_assigned_complaints = (LinearLayout) findViewById(R.id.ly_assigned_complaints);
        ly_assigned_services = (LinearLayout) findViewById(R.id.ly_assigned_services);

        lv_complain = (ListView) findViewById(R.id.lv_complain);

        // Tab clicks reset the status filter and refetch; the old rows stay on screen until the
        // new response replaces them.
        ly_assigned_complaints.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                complain_type=COMPLAINT;
                complain_status=ALL;
                setTitle();
                getComplainThread();
            }
        });
        ly_assigned_services.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                complain_type=SERVICES;
                complain_status=ALL;
                setTitle();
                getComplainThread();
            }
        });

        setTypeface();
    }
    /**
     * Both types set the same visible title; if complain_type held neither value, title would keep
     * its previous text.
     */
    private void setTitle(){
        if(complain_type==COMPLAINT){
            title = "Job History";
            compTypeForItem="Complaint";
        }else if(complain_type==SERVICES){
            title = "Job History";
            compTypeForItem="Service";
        }
        txt_title.setText(title);
    }

    private void setTypeface(){
        txt_title.setTypeface(fontManager.getTypeFaceComforttaBold());
        txt_assigned_complaints.setTypeface(fontManager.getTypeFaceComforttaRegular());
        txt_assigned_services.setTypeface(fontManager.getTypeFaceComforttaRegular());
        txt_no_result_found.setTypeface(fontManager.getTypeFaceComforttaRegular());
    }

    //============================= Get Complain Thread =====================
    private void getComplainThread() {
        // When offline, a toast is shown and no dialog or request is started, so the current list
        // stays as it was.
        if (!connectionManager.checkInternetConnection(getApplicationContext())) {
            Toast.makeText(getApplicationContext(), "Please check your internet connection.", Toast.LENGTH_SHORT).show();
            return;
        }

        // With the complaint tab and a stored id of 42 this produces GET_COMPLAIN_API +
        // "/1/0/2/42"; everything the server needs is in the path.
        String complainUrl = serverApis.GET_COMPLAIN_API + "/"+complain_type+"/"
                +complain_status+"/"+userType+"/"+userId;

        // Left empty because every input already travels in the URL path.
        ArrayList<serverKeyValue> paramsList = new ArrayList<serverKeyValue>();

        // ProgressDialog stays cancelable by the back key; only outside touches are disabled here.
        mDialog = new ProgressDialog(mContext);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setMessage("Please wait...");
        mDialog.show();

        new serverThread(complainUrl, paramsList,false, mResultListener).execute();
    }


    serverResultListener mResultListener = new serverResultListener() {
        @Override
        public void onComplete(final String result) {
            // The handler is bound to the main looper so the runnable can touch views and
            // complainItems on the UI thread whichever thread calls onComplete.
            Handler mainHandler = new Handler(Looper.getMainLooper());
            // All dialog and list work is posted to the main looper.
            Runnable myRunnable = new Runnable() {
                @Override
                public void run() {

                    if(mDialog!=null && mDialog.isShowing()){
                        mDialog.dismiss();
                        mDialog=null;
                    }
                    System.out.println("result+++++"+result);
                    // Cleared before parsing, so a failed or malformed response ends with an empty
                    // list and the no-result text rather than stale rows.
                    complainItems.clear();
                    // Only text that looks like a JSON array is parsed; a JSON object, error text,
                    // empty string or null all fall through to the empty-list branch.
                    if(result!=null && result.length()>0 && result.startsWith("[")
                            && result.endsWith("]")) {
                        try {

                            // A JSONException at any element stops the loop; rows already added
                            // before the bad element stay in the list and are shown.
                            JSONArray array=new JSONArray(result);

                            for(int i=0; i<array.length(); i++) {
                                JSONObject obj = array.getJSONObject(i);

                                String assignedTo=serverResponseParser.getkeyValue_Str(obj, "AssignedTo");
                                String complainDate=serverResponseParser.getkeyValue_Str(obj, "CompDate");
                                String complainDesc=serverResponseParser.getkeyValue_Str(obj, "CompDesc");
                                String problemCategory=serverResponseParser.getkeyValue_Str(obj, "Category");
                                String complainNumber=serverResponseParser.getkeyValue_Str(obj, "CompNo");
                                String receivedBy=serverResponseParser.getkeyValue_Str(obj, "ReceivedBy");
                                String complainBy=serverResponseParser.getkeyValue_Str(obj, "ComplaintBy");
                                String description=serverResponseParser.getkeyValue_Str(obj, "Description");
                                String model=serverResponseParser.getkeyValue_Str(obj, "Model");
                                String scheduleDate=serverResponseParser.getkeyValue_Str(obj, "ScheduleDate");
                                String status=serverResponseParser.getkeyValue_Str(obj, "Status");
                                String type=serverResponseParser.getkeyValue_Str(obj, "Type");
                                String techPhoto=serverResponseParser.getkeyValue_Str(obj, "TechPhoto");
                                String timeslot=serverResponseParser.getkeyValue_Str(obj, "TimeSlot");
                                String vehicleRegNo=serverResponseParser.getkeyValue_Str(obj, "RegNo");

                                // a pending job that already has a washer is shown as assigned
                                if(assignedTo.length()>0 && status.equalsIgnoreCase("Pending")){
                                    status="ASSIGNED";
                                }
                                // Upper-casing makes displayed status uniform, e.g. "Solved"
                                // becomes "SOLVED" and a remapped pending job reads "ASSIGNED".
                                if(status.length()>0){
                                    status=status.toUpperCase();
                                }

                                // Default is green; "ASSIGNED" and "PENDING" turn red and
                                // "PRESOLVED" turns blue, all compared without regard to case, so
                                // "SOLVED" stays green.
                                int sColor=Color.parseColor("#00A000");
                                if(status.equalsIgnoreCase("assigned") || status.equalsIgnoreCase("pending")){
                                    sColor=Color.RED;
                                }else if(status.equalsIgnoreCase( "PreSolved")) {
                                    sColor = Color.parseColor("#0072E7");
                                }

                                String solveDate="";
                                String workDesc="";
                                String amount="";
                                // Job is optional; without it solve date, remark and amount stay
                                // empty.
                                if(obj.has("Job")) {
                                    JSONObject jobObj = obj.getJSONObject("Job");
                                    solveDate = serverResponseParser.getkeyValue_Str(jobObj, "SolveDate");
                                    workDesc = serverResponseParser.getkeyValue_Str(jobObj, "Remark");
                                    int amountInt = serverResponseParser.getkeyValue_Int(jobObj, "Amount");
                                    // Only a positive amount is kept, so an amount of 0 renders as
                                    // "Amount : " with nothing after it.
                                    if(amountInt>0){
                                        amount=""+amountInt;
                                    }
                                }

                                complainItem complainItemObj=new complainItem();
                                complainItemObj.setAssignedTo(assignedTo);
                                complainItemObj.setComplainDate(complainDate);
                                complainItemObj.setComplainDesc(complainDesc);
                                complainItemObj.setProblemCategory(problemCategory);

                                complainItemObj.setComplainNumber(complainNumber);
                                complainItemObj.setReceivedBy(receivedBy);
                                complainItemObj.setComplainBy(complainBy);

                                complainItemObj.setDescription(description);
                                complainItemObj.setModel(model);
                                complainItemObj.setScheduleDate(scheduleDate);
                                complainItemObj.setStatus(status);
                                complainItemObj.setStatusColor(sColor);
                                complainItemObj.setType(type);

                                complainItemObj.setSolveDate(solveDate);
                                complainItemObj.setWorkDesc(workDesc);
                                complainItemObj.setAmount(amount);
                                complainItemObj.setTechPhoto(techPhoto);
                                complainItemObj.setTimeslot(timeslot);
                                complainItemObj.setVehicleRegNo(vehicleRegNo);
                                // The car photo button is only made visible for the services tab;
                                // for complaints the item keeps whatever visibility complainItem
                                // starts with.
                                if(complain_type==SERVICES){
                                    complainItemObj.setCarPhotoViewVisibility(View.VISIBLE);
                                }


                                // Since a pending job with a washer was already renamed ASSIGNED,
                                // only an empty status or a job still pending with no washer keeps
                                // the feedback area hidden.
                                if(status.length()>0 && !status.equalsIgnoreCase("pending")){
                                    complainItemObj.setDropFeedbackVisibility(View.VISIBLE);
                                }
                                //====================================Feedback========================
                                feedbackItem feedbackObj=null;
                                // feedbackObj stays null when the job has no FeedBack object; the
                                // drop-feedback click checks for that null before reading it.
                                if(obj.has("FeedBack")){
                                    JSONObject feedbackRawObj = obj.getJSONObject("FeedBack");
                                    int fid=serverResponseParser.getkeyValue_Int(feedbackRawObj,"Id");
                                    String fDesc=serverResponseParser.getkeyValue_Str(feedbackRawObj,"Feedback");
                                    String fType=serverResponseParser.getkeyValue_Str(feedbackRawObj,"CType");
                                    String fCompNo=serverResponseParser.getkeyValue_Str(feedbackRawObj,"CompNo");

                                    feedbackObj = new feedbackItem();
                                    feedbackObj.setFeedbackId(fid);
                                    feedbackObj.setFeedback(fDesc);
                                    feedbackObj.setComplainType(fType);
                                    feedbackObj.setComplainNo(fCompNo);
                                }
                                complainItemObj.setFeedbackItemObj(feedbackObj);


                                //====================================Customer Detail=================
                                customerItem customerObj=null;
                                // customerObj stays null without a Customer object, and getView
                                // guards the name against that.
                                if(obj.has("Customer")){
                                    JSONObject customerRawObj = obj.getJSONObject("Customer");
                                    String id=serverResponseParser.getkeyValue_Str(customerRawObj, "Id");
                                    String code=serverResponseParser.getkeyValue_Str(customerRawObj, "Code");
                                    String name=serverResponseParser.getkeyValue_Str(customerRawObj, "Name");
                                    String mobile=serverResponseParser.getkeyValue_Str(customerRawObj, "Mobile");
                                    String address=serverResponseParser.getkeyValue_Str(customerRawObj, "Address");
                                    String area=serverResponseParser.getkeyValue_Str(customerRawObj, "Area");
                                    String city=serverResponseParser.getkeyValue_Str(customerRawObj, "City");
                                    String customerType=serverResponseParser.getkeyValue_Str(customerRawObj, "Type");

                                    customerObj = new customerItem();
                                    customerObj.setId(id);
                                    customerObj.setCode(code);
                                    customerObj.setName(name);
                                    customerObj.setMobile(mobile);
                                    customerObj.setAddress(address);
                                    customerObj.setArea(area);
                                    customerObj.setCity(city);
                                    customerObj.setCustomerType(customerType);
                                }
                                complainItemObj.setCustomerItemObj(customerObj);


                                complainItems.add(complainItemObj);

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    if(complainItems.size()>0){
                        txt_no_result_found.setVisibility(View.GONE);
                        lv_complain.setVisibility(View.VISIBLE);
                    }else{
                        txt_no_result_found.setVisibility(View.VISIBLE);
                        lv_complain.setVisibility(View.GONE);
                    }

                    // A new adapter is set on every response so the ListView redraws; it reads
                    // complainItems directly rather than holding its own copy.
                    complainAdapter adapter  = new complainAdapter(mContext);
                    lv_complain.setAdapter(adapter);


                }
            };
            mainHandler.post(myRunnable);
        }

    };


    /**
     * Row adapter over the activity's complainItems; it keeps no data of its own beyond the
     * activity passed in for inflating rows.
     */
    public class complainAdapter  extends BaseAdapter {
        private Activity activity;
        LayoutInflater inflater;

        public complainAdapter(Activity activity) {
            this.activity = activity;
        }

        @Override
        public int getCount() {
            return complainItems.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position rather than the item; click handlers index complainItems
            // themselves.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View vi = convertView;
            ViewHolder holder;
            // Standard view-holder reuse: a new row is inflated and its child views looked up
            // once, then the holder is stored as the row's tag and fetched back when the row is
            // recycled.
            if (convertView == null){
                inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Inflated with a null parent, so layout params from the item's root element are
                // not applied against the ListView.
                vi = inflater.inflate(R.layout.view_customer_job_history_item, null);

                holder=new ViewHolder();
                holder.ly_detail = (LinearLayout) vi.findViewById(R.id.ly_detail);
                holder.ly_drop_feedback = (LinearLayout) vi.findViewById(R.id.ly_drop_feedback);

                holder.txt_name = (TextView) vi.findViewById(R.id.txt_name);
                holder.txt_date = (TextView) vi.findViewById(R.id.txt_date);
                holder.txt_desc = (TextView) vi.findViewById(R.id.txt_desc);
                holder.txt_problem_category = (TextView) vi.findViewById(R.id.txt_problem_category);
                holder.txt_tech_name = (TextView) vi.findViewById(R.id.txt_tech_name);
                holder.txt_amount = (TextView) vi.findViewById(R.id.txt_amount);
                holder.txt_status = (TextView) vi.findViewById(R.id.txt_status);
                holder.btn_view_photo = (Button) vi.findViewById(R.id.btn_view_photo);
                holder.btn_drop_feedback = (Button) vi.findViewById(R.id.btn_drop_feedback);
                holder.btn_car_photos = (Button) vi.findViewById(R.id.btn_car_photos);


                //=====================Set Type Face===========
                holder.txt_name.setTypeface(fontManager.getTypeFaceComforttaRegular());
                holder.txt_status.setTypeface(fontManager.getTypeFaceComforttaRegular());
                holder.txt_desc.setTypeface(fontManager.getTypeFaceComforttaRegular());
                holder.txt_problem_category.setTypeface(fontManager.getTypeFaceComforttaRegular());
                holder.txt_date.setTypeface(fontManager.getTypeFaceComforttaRegular());
                holder.txt_tech_name.setTypeface(fontManager.getTypeFaceComforttaRegular());
                holder.txt_amount.setTypeface(fontManager.getTypeFaceComforttaRegular());
                holder.btn_view_photo.setTypeface(fontManager.getTypeFaceComforttaRegular());
                holder.btn_drop_feedback.setTypeface(fontManager.getTypeFaceComforttaRegular());

                vi.setTag(holder);

            }
            else {
                holder=(ViewHolder)vi.getTag();
            }


            // A job sent without a Customer object has no customer item, so its name is left empty.
            holder.txt_name.setText(complainItems.get(position).getCustomerItemObj()!=null ? complainItems.get(position).getCustomerItemObj().getName() : "");
            holder.txt_date.setText("SR No./Date : "+complainItems.get(position).getComplainNumber()+" / "+complainItems.get(position).getComplainDate());
            holder.txt_desc.setText("Problem : "+complainItems.get(position).getComplainDesc());
            holder.txt_problem_category.setText("Category : "+complainItems.get(position).getProblemCategory());
            holder.txt_tech_name.setText("Washer : "+complainItems.get(position).getAssignedTo());
            holder.txt_amount.setText("Amount : "+complainItems.get(position).getAmount());
            holder.txt_status.setText(""+complainItems.get(position).getStatus());
            holder.txt_status.setTextColor(complainItems.get(position).getStatusColor());

            holder.ly_drop_feedback.setVisibility(complainItems.get(position).getDropFeedbackVisibility());
            holder.btn_car_photos.setVisibility(complainItems.get(position).getCarPhotoViewVisibility());

            // Each clickable view stores its position as a tag, and the listeners are set again on
            // every bind, so a recycled row always acts on the item it currently shows.
            holder.ly_detail.setTag(position);
            holder.ly_detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tag is an Integer; it is turned into text and parsed back into the
                    // index.
                    String tagVal=view.getTag()+"";
                    int pos=Integer.parseInt(tagVal);
                    Intent intent = new Intent(mContext,customerJobDetailActivity.class);
                    // The detail screen also gets the currently selected tab type.
                    intent.putExtra("complainDetail", complainItems.get(pos));
                    intent.putExtra("complainType",complain_type);
                    startActivity(intent);
                }
            });

            holder.btn_view_photo.setTag(position);
            holder.btn_view_photo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String tagVal=v.getTag()+"";
                    int pos=Integer.parseInt(tagVal);

                    String techPhoto=complainItems.get(pos).getTechPhoto();

                    // Only a non-empty photo path opens the full-image screen; the path is
                    // appended to IMAGE_BASE_API to form the image address.
                    if(techPhoto.length()>0){
                        String fullImagePath=serverApis.IMAGE_BASE_API+techPhoto;
                        try{
                            startActivity(new Intent(mContext, fullImageActivity.class).putExtra("img", fullImagePath));
                        }catch(Exception e){e.printStackTrace();}
                    }
                }
            });

            holder.btn_car_photos.setTag(position);
            holder.btn_car_photos.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos=Integer.parseInt(v.getTag()+"");
                    // The job's complain number is passed as the serviceId extra for the car photo
                    // screen.
                    startActivity(new Intent(mContext, carPhotoViewActivity.class).putExtra("serviceId", complainItems.get(pos).getComplainNumber()));
                }
            });

            holder.btn_drop_feedback.setTag(position);
            holder.btn_drop_feedback.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String tagVal=v.getTag()+"";
                    int pos=Integer.parseInt(tagVal);

                    complainItem complainItemObj = complainItems.get(pos);

                    feedbackItem feedbackItemObj = complainItemObj.getFeedbackItemObj();

                    int feedback_id = 0;
                    String feedback="";
                    // The job type text is mapped to the same codes as COMPLAINT and SERVICES:
                    // "Complaint" in any case gives "1", anything else, including empty text,
                    // gives "2".
                    String complainType = complainItemObj.getType();
                    if(complainType.equalsIgnoreCase("Complaint")){
                        complainType="1";
                    }else{
                        complainType="2";
                    }
                    String complainNo = complainItemObj.getComplainNumber();

                    // When feedback already exists, its own id, text, type and number replace the
                    // values derived from the job, so the save targets that feedback record.
                    if(feedbackItemObj!=null)
                    {
                        feedback_id = feedbackItemObj.getFeedbackId();
                        feedback = feedbackItemObj.getFeedback();
                        complainType = feedbackItemObj.getComplainType();
                        complainNo = feedbackItemObj.getComplainNo();
                    }

                    // Both branches make the same call; feedback_id is "0" when no feedback exists
                    // yet and the dialog opens empty.
                    if(feedback_id>0){
                        addFeedbackDialog(feedback_id+"",feedback,complainType,complainNo);
                    }else{
                        addFeedbackDialog(feedback_id+"",feedback,complainType,complainNo);
                    }

                }
            });

            return vi;
        }


        /**
         * Holds a row's child views so getView looks them up only once per inflated row.
         */
        public class ViewHolder{
            public LinearLayout ly_detail,ly_drop_feedback;
            public TextView txt_name,txt_desc,txt_problem_category,txt_tech_name,txt_amount,txt_status,txt_date;
            public Button btn_view_photo,btn_drop_feedback,btn_car_photos;
        }
    }

    /**
     * Builds a feedback dialog prefilled with existing text; the parameters are copied into finals
     * so the button listener can use them.
     */
    private void addFeedbackDialog(String feedback_id1,String feedback1,String cmpType1,String cmpNo1) {
        final String feedback_id = feedback_id1;
        final String feedback = feedback1;
        final String cmpType = cmpType1;
        final String cmpNo = cmpNo1;
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        //===================Title=================
        builder.setTitle("Title");
        LayoutInflater inflater = LayoutInflater.from(mContext);
        final View yourCustomView = inflater.inflate(R.layout.view_customer_feedback_dialog, null);

        final EditText edt_feedback = (EditText) yourCustomView.findViewById(R.id.edt_new_playlist);



        builder.setView(yourCustomView);

        // Save reads the current text and hands it with the feedback id, type and number to
        // saveFeedbackThread; the empty check only matters if the button is enabled with no text.
        builder.setPositiveButton("Save", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
               String strFeedback = edt_feedback.getText().toString();
                if (strFeedback.equals("")) {
                    Toast.makeText(mContext, "Please enter feedback", Toast.LENGTH_SHORT).show();
                    edt_feedback.requestFocus();
                } else{
                    saveFeedbackThread(feedback_id,strFeedback,cmpType,cmpNo);
                }
            }
        });

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        // The positive button only exists once the dialog is shown, so it is disabled right after
        // show() rather than on the builder.
        final AlertDialog dialog= builder.create();

        dialog.show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);

        edt_feedback.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps Save enabled exactly while the text box has at least one character.
                if (s.length() == 0) {
                    dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);

                } else {
                    dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
                }
            }
        });

        // Set after the watcher is attached so prefilled feedback triggers afterTextChanged and
        // enables Save; empty text leaves Save disabled.
        edt_feedback.setText(feedback);
    }

    //============================= Save Feedback Thread =====================
    private void saveFeedbackThread(String feedbackId,String feedback,String cmpType,String cmpNo) {

        // As with the fetch, an offline device gets a toast and nothing is sent.
        if (!connectionManager.checkInternetConnection(getApplicationContext())) {
            Toast.makeText(getApplicationContext(), "Please check your internet connection.", Toast.LENGTH_SHORT).show();
            return;
        }

        String feedbackUrl = serverApis.SAVE_FEEDBACK;

        ArrayList<serverKeyValue> paramsList = new ArrayList<serverKeyValue>();

        // The id is "0" for new feedback and the existing id otherwise; string concatenation turns
        // a null value into the text "null".
        paramsList.add(new serverKeyValue("id", ""+feedbackId));
        paramsList.add(new serverKeyValue("feedback", ""+feedback));
        paramsList.add(new serverKeyValue("cmptype", ""+cmpType));
        paramsList.add(new serverKeyValue("cmpno", ""+cmpNo));

        // Overwrites mDialog; only this newest dialog is dismissed by mFeedbackResultListener.
        mDialog = new ProgressDialog(mContext);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setMessage("Please wait...");
        mDialog.show();

        // Sent with the flag set to true, where the job fetch passes false.
        new serverThread(feedbackUrl, paramsList,true, mFeedbackResultListener).execute();
    }

    /**
     * Dismisses the progress dialog and logs the reply; the job list is not refetched here, so a
     * job's stored feedback keeps its old text until getComplainThread runs again.
     */
    serverResultListener mFeedbackResultListener = new serverResultListener() {
        @Override
        public void onComplete(final String result) {
            Handler mainHandler = new Handler(Looper.getMainLooper());
            Runnable myRunnable = new Runnable() {
                @Override
                public void run() {

                    // Runs on the main looper, like the fetch listener, so dismissing the dialog
                    // is done on the UI thread.
                    if(mDialog!=null && mDialog.isShowing()){
                        mDialog.dismiss();
                        mDialog=null;
                    }
                    System.out.println("feedback result+++++"+result);
                    if(result!=null && result.length()>0 && result.startsWith("{")
                            && result.endsWith("}")) {
                    }
                }
            };
            mainHandler.post(myRunnable);
        }

    };
}
