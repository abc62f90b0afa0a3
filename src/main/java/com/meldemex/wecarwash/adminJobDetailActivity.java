/*
 * Shows one complaint or service request passed in through the launching intent, fills a form with
 * its customer and request details, and lets the user send a new status, remark and work
 * description back to the server. onCreate reads the serialized item and the request type, then
 * initViews binds every label and field, fills them from the item, switches labels for type 2 and
 * wires the submit button. On submit, the three edited values are copied into activity fields, and
 * updateStatusThread sends them with the request number and type while a progress dialog is shown.
 * mUpdateStatusListener parses the reply on the main thread, dismisses that dialog and closes the
 * screen when the server reports success.
 */
package com.meldemex.wecarwash;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.meldemex.wecarwash.manager.connectionManager;
import com.meldemex.wecarwash.model.complainItem;
import com.meldemex.wecarwash.server.serverApis;
import com.meldemex.wecarwash.server.serverKeyValue;
import com.meldemex.wecarwash.server.serverResponseParser;
import com.meldemex.wecarwash.server.serverResultListener;
import com.meldemex.wecarwash.server.serverThread;
import com.meldemex.wecarwash.util.PrefHelper;
import com.meldemex.wecarwash.util.fontManager;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the date-set callback so onDateSet can receive a picked date and write it into the
 * request date field.
 */
public class adminJobDetailActivity  extends AppCompatActivity implements DatePickerDialog.OnDateSetListener{
    private Activity mContext;
    private TextView txt_title;

    private EditText edt_customer_name,edt_mobile,edt_area,edt_city,edt_address,
                            edt_comp_no,edt_comp_date,edt_solve_date,edt_comp_by,edt_received_by,
                            edt_status,edt_model,edt_alloted_to,edt_remarks,edt_work_desc,edt_comp_info,
                            edt_problem_category,edt_timeslot;

    private Button btn_submit;
    /**
     * Created anew for each submit in updateStatusThread, then dismissed and set back to null by
     * the reply listener once the reply has been handled.
     */
    private ProgressDialog mDialog;
    private TextView txt_customer_name,txt_mobile,txt_area,txt_address,txt_city,
            txt_complain_no,txt_complain_date,txt_solve_date,txt_complain_by,txt_received_by,
            txt_status,txt_model,txt_alloted_to,txt_remarks,txt_work_desc,txt_complain_info,
            txt_problem_category,txt_timeslot;

    private LinearLayout ly_back;
    private String[] customerId = null;
    private String[] customerName = null;
    private String[] technicianId = null;
    private String[] technicianName = null;
    private String[] employeeId = null;
    private String[] employeeName = null;
    private String[] problemName = null;
    private String[] statusName = null;
    private String sCustomerId = "";
    private String sEmployeeId = "";
    private String sTechnicianId = "";
    private String sComplainInfo = "";
    /**
     * Refilled from the trimmed status field on every submit click and checked to be non-empty
     * before any request is sent; updateStatusThread reads it from here rather than from the view.
     */
    private String sStatus = "";
    private String sComplainDate = "";
    private String sScheduleDate = "";
    private String sRemark = "";
    private String sWorkDescription = "";
    private String sModel = "",sComplaintBy = "",sComplainNumber = "";

    /**
     * Comes from the "complainDetail" extra; onCreate closes the screen when it is null, so every
     * later method can dereference it without a check.
     */
    private complainItem itemObj = null;
    /**
     * Comes from the "complainType" extra and defaults to 0; the value 2 switches the labels to
     * service wording and hides the received-by row, and the number is also sent as the "type"
     * parameter.
     */
    private int complainType = 0;
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_job_detail);
        mContext=this;
        itemObj = (complainItem) getIntent().getSerializableExtra("complainDetail");
        complainType = getIntent().getIntExtra("complainType",0);
        // The return after finish is needed because finish does not stop onCreate, and initViews
        // would otherwise read fields of a null item.
        if(itemObj == null){
            Toast.makeText(mContext,"There is some problem.  Please refresh page.",Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        initViews();

    }

    /**
     * Fills the header with the saved name and mobile from preferences and today's date, and wires
     * the profile and home icons.
     */
    private void topBarViews(){
        TextView txt_name = (TextView)findViewById(R.id.txt_name);
        TextView txt_mobile = (TextView)findViewById(R.id.txt_mobile);
        TextView txt_date = (TextView)findViewById(R.id.txt_date);
        ImageView img_home = (ImageView)findViewById(R.id.img_home);
        ImageView img_my_profile = (ImageView)findViewById(R.id.img_my_profile);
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
        try {
            String sName = PrefHelper.getString(PrefHelper.PREF_KEY_NAME, "");
            String sMobile = PrefHelper.getString(PrefHelper.PREF_KEY_MOBILE, "");
            // Uses the device's default locale, so the short month name in the dd-MMM-yyyy text
            // follows the device language.
            DateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy");
            String formattedDate = dateFormat.format(Calendar.getInstance().getTime());
            System.out.println("today Date is===="+formattedDate);
            txt_name.setText(sName);
            txt_mobile.setText(sMobile);
            txt_date.setText(""+formattedDate);
        }catch (Exception e){
            e.printStackTrace();
        }

        img_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the history screen through its static reference and clears that
                // reference, then closes this one, so the user goes back past both screens at
                // once.
                if(customerDCWHistoryActivity.mContext != null){
                    customerDCWHistoryActivity.mContext.finish();
                    customerDCWHistoryActivity.mContext = null;
                }
                finish();
            }
        });

    }


    /**
     * Wires the footer call icon: it opens the dialer with the call-centre number from resources,
     * and only does so when that string is not empty.
     */
    private void footerViews(){
        TextView txt_facing_problem = (TextView) findViewById(R.id.txt_facing_problem);
        TextView txt_company_name = (TextView)findViewById(R.id.txt_company_name);
        txt_facing_problem.setTypeface(fontManager.getTypeFaceComforttaRegular());
        txt_company_name.setTypeface(fontManager.getTypeFaceComforttaBold());
        ImageView img_call = (ImageView)findViewById(R.id.img_call);
        img_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String sNumber = getResources().getString(R.string.txt_call_center);
                if(sNumber.length() > 0){
                    Intent callIntent = null;
                    try {
                        // ACTION_DIAL only pre-fills the number in the dialer and places no call;
                        // the catch covers the case where no app can handle the intent.
                        callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+ sNumber));
                        startActivity(callIntent);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Binds all views, fills them from itemObj, and sets up back and submit handling; it must run
     * after itemObj and complainType are read in onCreate.
     */
    private void initViews(){
        txt_title = (TextView)findViewById(R.id.txt_title);
        txt_title.setText("Detail");
        ly_back = (LinearLayout)findViewById(R.id.ly_back);
        ly_back.setVisibility(View.VISIBLE);
        ly_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        txt_customer_name = (TextView)findViewById(R.id.txt_customer_name);
        txt_mobile = (TextView)findViewById(R.id.txt_mobile);
        txt_area = (TextView)findViewById(R.id.txt_area);
        txt_address = (TextView)findViewById(R.id.txt_address);

        txt_city = (TextView)findViewById(R.id.txt_city);
        txt_complain_no = (TextView)findViewById(R.id.txt_complain_no);
        txt_complain_date = (TextView)findViewById(R.id.txt_complain_date);
        txt_solve_date = (TextView)findViewById(R.id.txt_solve_date);
        txt_complain_info = (TextView)findViewById(R.id.txt_complain_info);
        txt_complain_by = (TextView)findViewById(R.id.txt_complain_by);
        txt_received_by = (TextView)findViewById(R.id.txt_received_by);
        txt_status = (TextView)findViewById(R.id.txt_status);
        txt_model = (TextView)findViewById(R.id.txt_model);
        txt_alloted_to = (TextView)findViewById(R.id.txt_alloted_to);
        txt_remarks = (TextView)findViewById(R.id.txt_remarks);
        txt_work_desc = (TextView)findViewById(R.id.txt_work_desc);
        txt_problem_category = (TextView)findViewById(R.id.txt_problem_category);
        txt_timeslot = (TextView)findViewById(R.id.txt_timeslot);

        edt_customer_name = (EditText)findViewById(R.id.edt_customer_name);
        edt_mobile = (EditText)findViewById(R.id.edt_mobile);
        edt_area = (EditText)findViewById(R.id.edt_area);
        edt_city = (EditText)findViewById(R.id.edt_city);
        edt_address = (EditText)findViewById(R.id.edt_address);
        edt_comp_no = (EditText)findViewById(R.id.edt_comp_no);
        edt_comp_date = (EditText)findViewById(R.id.edt_comp_date);
        edt_solve_date = (EditText)findViewById(R.id.edt_solve_date);
        edt_comp_info = (EditText)findViewById(R.id.edt_comp_info);
        edt_comp_by = (EditText)findViewById(R.id.edt_comp_by);
        edt_received_by = (EditText)findViewById(R.id.edt_received_by);
        edt_status = (EditText)findViewById(R.id.edt_status);
        edt_model = (EditText)findViewById(R.id.edt_model);
        edt_alloted_to = (EditText)findViewById(R.id.edt_alloted_to);
        edt_remarks = (EditText)findViewById(R.id.edt_remarks);
        edt_work_desc = (EditText)findViewById(R.id.edt_work_desc);
        edt_problem_category = (EditText)findViewById(R.id.edt_problem_category);
        edt_timeslot = (EditText)findViewById(R.id.edt_timeslot);
        btn_submit = (Button)findViewById(R.id.btn_submit);

        // The request wording is set first and replaced only when complainType is 2, so every
        // other type value, including the default 0, keeps the request labels.
        txt_complain_no.setText("SR No.");
        txt_complain_date.setText("Request Date");
        if(complainType == 2){
            //For service request
            txt_complain_no.setText("Service No.");
            txt_complain_date.setText("Service Date");
            txt_received_by.setVisibility(View.GONE);
            edt_received_by.setVisibility(View.GONE);
        }
        // The customer fields are filled only when the item carries a customer object; otherwise
        // those fields keep whatever the layout supplies.
        if(itemObj.getCustomerItemObj() != null){
            edt_customer_name.setText(itemObj.getCustomerItemObj().getName());
            edt_mobile.setText(itemObj.getCustomerItemObj().getMobile());
            edt_area.setText(itemObj.getCustomerItemObj().getArea());
            edt_city.setText(itemObj.getCustomerItemObj().getCity());
            edt_address.setText(itemObj.getCustomerItemObj().getAddress());
        }

        // The number, date, description and other request fields are copied straight from the
        // item, whatever the request type.
        edt_comp_no.setText(itemObj.getComplainNumber());
        edt_comp_date.setText(itemObj.getComplainDate());
        edt_comp_info.setText(itemObj.getComplainDesc());
        edt_problem_category.setText(itemObj.getProblemCategory());
        edt_comp_by.setText(itemObj.getComplainBy());
        edt_received_by.setText(itemObj.getReceivedBy());

        edt_status.setText(itemObj.getStatus());
        edt_model.setText(itemObj.getModel());
        edt_alloted_to.setText(itemObj.getAssignedTo());
        edt_remarks.setText(itemObj.getDescription());
        edt_solve_date.setText(itemObj.getSolveDate());
        edt_work_desc.setText(itemObj.getWorkDesc());
        edt_timeslot.setText(itemObj.getTimeslot());


        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only status is required; remark and work description may be empty and are still
                // sent as empty strings.
                sStatus = edt_status.getText().toString().trim();
                sRemark = edt_remarks.getText().toString().trim();
                sWorkDescription = edt_work_desc.getText().toString().trim();

                if(sStatus.length() == 0){
                    Toast.makeText(mContext,"Please change status",Toast.LENGTH_SHORT).show();
                    return;
                }
                updateStatusThread();
            }
        });
        setTypeface();
    }


    /**
     * Applies the regular font to every label, field and the button, and the bold font only to the
     * title.
     */
    private void setTypeface(){
        txt_title.setTypeface(fontManager.getTypeFaceComforttaBold());
        txt_customer_name.setTypeface(fontManager.getTypeFaceComforttaRegular());
        txt_mobile.setTypeface(fontManager.getTypeFaceComforttaRegular());
        txt_area.setTypeface(fontManager.getTypeFaceComforttaRegular());
        txt_address.setTypeface(fontManager.getTypeFaceComforttaRegular());
        txt_city.setTypeface(fontManager.getTypeFaceComforttaRegular());
        txt_complain_no.setTypeface(fontManager.getTypeFaceComforttaRegular());
        txt_complain_date.setTypeface(fontManager.getTypeFaceComforttaRegular());
        txt_solve_date.setTypeface(fontManager.getTypeFaceComforttaRegular());
        txt_complain_info.setTypeface(fontManager.getTypeFaceComforttaRegular());
        txt_complain_by.setTypeface(fontManager.getTypeFaceComforttaRegular());
        txt_received_by.setTypeface(fontManager.getTypeFaceComforttaRegular());
        txt_status.setTypeface(fontManager.getTypeFaceComforttaRegular());
        txt_model.setTypeface(fontManager.getTypeFaceComforttaRegular());
        txt_alloted_to.setTypeface(fontManager.getTypeFaceComforttaRegular());
        txt_remarks.setTypeface(fontManager.getTypeFaceComforttaRegular());
        txt_work_desc.setTypeface(fontManager.getTypeFaceComforttaRegular());
        txt_problem_category.setTypeface(fontManager.getTypeFaceComforttaRegular());
        txt_timeslot.setTypeface(fontManager.getTypeFaceComforttaRegular());

        edt_customer_name.setTypeface(fontManager.getTypeFaceComforttaRegular());
        edt_mobile.setTypeface(fontManager.getTypeFaceComforttaRegular());
        edt_area.setTypeface(fontManager.getTypeFaceComforttaRegular());
        edt_city.setTypeface(fontManager.getTypeFaceComforttaRegular());
        edt_address.setTypeface(fontManager.getTypeFaceComforttaRegular());
        edt_comp_no.setTypeface(fontManager.getTypeFaceComforttaRegular());
        edt_comp_date.setTypeface(fontManager.getTypeFaceComforttaRegular());
        edt_solve_date.setTypeface(fontManager.getTypeFaceComforttaRegular());
        edt_comp_info.setTypeface(fontManager.getTypeFaceComforttaRegular());
        edt_comp_by.setTypeface(fontManager.getTypeFaceComforttaRegular());
        edt_received_by.setTypeface(fontManager.getTypeFaceComforttaRegular());
        edt_status.setTypeface(fontManager.getTypeFaceComforttaRegular());
        edt_model.setTypeface(fontManager.getTypeFaceComforttaRegular());
        edt_alloted_to.setTypeface(fontManager.getTypeFaceComforttaRegular());
        edt_remarks.setTypeface(fontManager.getTypeFaceComforttaRegular());
        edt_work_desc.setTypeface(fontManager.getTypeFaceComforttaRegular());
        edt_problem_category.setTypeface(fontManager.getTypeFaceComforttaRegular());
        edt_timeslot.setTypeface(fontManager.getTypeFaceComforttaRegular());
        btn_submit.setTypeface(fontManager.getTypeFaceComforttaRegular());

    }
    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        try{
            // The calendar starts at the current moment, so the time of day stays set, but the
            // pattern drops it from the output.
            Calendar myCalendar = Calendar.getInstance();
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, monthOfYear);
            myCalendar.set(Calendar.DAY_OF_MONTH,dayOfMonth);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            sComplainDate = sdf.format(myCalendar.getTime());
            edt_comp_date.setText(sComplainDate);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Handles the UpdateStatus reply. All toasts and the dialog work are posted to the main
     * looper.
     */
    serverResultListener mUpdateStatusListener = new serverResultListener() {
        @Override
        public void onComplete(final String result) {
            // Toasts, finish and dialog dismissal have to run on the UI thread, so the whole reply
            // is handled in a runnable posted to the main looper, whatever thread delivers the
            // result.
            Handler mainHandler = new Handler(Looper.getMainLooper());
            Runnable myRunnable = new Runnable() {
                @Override
                public void run() {
                    System.out.println("result+++++"+result);
                    boolean isSuccess = false;
                    // Only a non-empty reply that starts with "{" and ends with "}" is parsed; a
                    // null, empty or other reply goes straight to the error toast.
                    if(result != null && result.length() > 0 && result.startsWith("{") && result.endsWith("}")){
                        try{
                            JSONObject jsonResult = new JSONObject(result);
                            String sRes = serverResponseParser.getkeyValue_Str(jsonResult,"Response");
                            String sCompNo = serverResponseParser.getkeyValue_Str(jsonResult,"CompNo");
                            // Success needs both Response equal to SUCCESS, ignoring case, and a
                            // non-empty CompNo; for example, a reply with Response "success" but
                            // an empty CompNo still shows the error toast.
                            if(sRes.length() > 0 &&sRes.equalsIgnoreCase("SUCCESS") && sCompNo.length() > 0){
                                isSuccess = true;
                            }
                            if(isSuccess) {
                                Toast.makeText(mContext, "Status updated successfully!", Toast.LENGTH_LONG).show();
                                // The screen closes only on success, and on any failure it stays
                                // open so the user can submit again with the same field values.
                                adminJobDetailActivity.this.finish();
                            }else{
                                Toast.makeText(mContext, "There is some problem. Please try again later!", Toast.LENGTH_LONG).show();
                            }
                        }catch (JSONException e){
                            e.printStackTrace();
                            // A reply that has braces but is not valid JSON ends here and gets the
                            // same error toast as a rejected update.
                            Toast.makeText(mContext, "There is some problem. Please try again later!", Toast.LENGTH_LONG).show();

                        }
                    }else{
                        Toast.makeText(mContext, "There is some problem. Please try again later!", Toast.LENGTH_LONG).show();
                    }

                    // This runs after every branch, including parse failure, so the dialog opened
                    // in updateStatusThread is always dismissed when it is still showing.
                    if(mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                        mDialog = null;
                    }
                }
            };
            mainHandler.post(myRunnable);
        }
    };

    /**
     * Checks connectivity first; when offline, it shows a toast and returns before any dialog is
     * created, so nothing is left on screen to dismiss.
     */
    private void updateStatusThread(){
        if(!connectionManager.checkInternetConnection(getApplicationContext())) {
            Toast.makeText(getApplicationContext(), "Please check your internet connection.", Toast.LENGTH_SHORT).show();
            return;
        }


        ArrayList<serverKeyValue> params = new ArrayList<serverKeyValue>();
        // The number comes from itemObj and not from the editable number field, so changes typed
        // into that field are not sent. Each value is joined to an empty string, which turns a
        // null value into the text "null".
        params.add(new serverKeyValue("compno", ""+itemObj.getComplainNumber()));
        params.add(new serverKeyValue("status", ""+sStatus));
        params.add(new serverKeyValue("type", ""+complainType));
        params.add(new serverKeyValue("remark", ""+sRemark));
        params.add(new serverKeyValue("desc", ""+sWorkDescription));

        // The dialog is shown before the request starts and cannot be dismissed by an outside
        // touch; it stays up until mUpdateStatusListener handles the reply.
        mDialog = new ProgressDialog(mContext);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setMessage("Please wait...");
        mDialog.show();
        // Sends the five parameters to the status update endpoint; the raw reply string is handed
        // to mUpdateStatusListener.onComplete.
        new serverThread(serverApis.UPDATE_STATUS_API, params, true, mUpdateStatusListener).execute();
    }
}
