/*
 * Shows one service request passed in through the launching intent, fills read-out fields from it,
 * and lets the user send a new status, remark and work description to the server. onCreate reads
 * the serialized request and a type code, then builds the top bar, the footer and the detail
 * fields in that order. The submit button copies three field values into shared string fields,
 * which updateStatusThread packs into request parameters while a progress dialog is shown. The
 * server's reply reaches mUpdateStatusListener, which moves to the main thread to show a toast,
 * close the screen on success and dismiss the dialog.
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class customerJobDetailActivity  extends AppCompatActivity implements DatePickerDialog.OnDateSetListener {
    /**
     * Public static handle to the running instance, set in onCreate; this class uses it as the
     * Context for toasts, the progress dialog and the profile intent.
     */
    public static Activity mContext = null;
    private TextView txt_title,txt_customer_name,txt_mobile,txt_area,txt_address,txt_city,txt_complain_no,txt_complain_date,txt_complain_info,txt_complain_by, txt_received_by,txt_status,txt_model,txt_alloted_to,
            txt_remarks,txt_problem_category,txt_work_desc,txt_solve_date,txt_timeslot,txt_veh_reg_no;
    private EditText edt_customer_name,edt_mobile,edt_area,edt_address,edt_city,edt_comp_no,edt_comp_date,edt_comp_info,edt_comp_by, edt_received_by,edt_status,edt_model,edt_alloted_to,
            edt_remarks,edt_problem_category,edt_work_desc,edt_solve_date,edt_timeslot,edt_veh_reg_no;
    private Button btn_submit;
    private LinearLayout ly_back;
    private ProgressDialog mDialog;
    private String[] customerId=null,customerName=null,technicianId=null,technicianName=null;
    private String[] employeeId=null,employeeName=null;
    private String[] problemName=null;
    private String[] statusName=null;

    /**
     * sStatus, sRemark and sWorkDescription are written by the submit click and read by
     * updateStatusThread, so the click must run before the request is built; sComplainDate is
     * written by onDateSet.
     */
    private String sCustomerId="",sEmployeeId="",sTechnicianId="",sComplainInfo="",sStatus="",sComplainDate="",sScheduleDate="",sRemark="",sWorkDescription="",sModel="",sComplaintBy="",sComplainNumber="";
    /**
     * Request shown on this screen; onCreate finishes early when it is null, so every later method
     * can dereference it without a check.
     */
    private complainItem itemObj=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_job_detail);
        mContext = this;
        // A missing "complainDetail" extra yields null here, which the check below turns into a
        // toast and an early exit.
        itemObj = (complainItem)getIntent().getSerializableExtra("complainDetail");
        // Defaults to 0 when the extra is absent; 2 switches the labels in initViews, and the
        // value is also sent as the "type" parameter.
        complainType = getIntent().getIntExtra("complainType", 0);
        // The return after finish() is required because finish() does not stop onCreate; without
        // it initViews would read fields from a null itemObj.
        if(itemObj==null) {
            Toast.makeText(mContext, "There is some problem.  Please refresh page.", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // initViews runs last because it relies on itemObj, which is guaranteed non-null only past
        // the check above.
        topBarViews();
        footerViews();
        initViews();
    }

    /**
     * Fills the header with the stored user name, mobile number and today's date, and wires the
     * profile and home icons.
     */
    private void topBarViews () {
        TextView txt_name = findViewById(R.id.txt_name);
        TextView txt_mobile = findViewById(R.id.txt_mobile);
        TextView txt_date = findViewById(R.id.txt_date);
        ImageView img_home = findViewById(R.id.img_home);
        ImageView img_my_profile = findViewById(R.id.img_my_profile);

        img_my_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent (mContext, customerProfileActivity.class);
                startActivity(i);
            }
        });

        txt_name.setTypeface(fontManager.getTypeFaceComforttaBold());
        txt_mobile.setTypeface(fontManager.getTypeFaceComforttaRegular());
        txt_date.setTypeface(fontManager.getTypeFaceComforttaRegular());

        try {
            // Formats as two-digit day, abbreviated month name and four-digit year joined by
            // hyphens; the month name follows the device's default locale.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MMM-yyyy");
            String strDate = simpleDateFormat.format(Calendar.getInstance().getTime());
            System.out.println("today Date is====" + strDate);

            // Both lookups fall back to an empty string, so a user with nothing stored gets blank
            // header fields rather than an error.
            String userName = PrefHelper.getString(PrefHelper.PREF_KEY_NAME, "");
            String moblieNo = PrefHelper.getString(PrefHelper.PREF_KEY_MOBILE, "");
            txt_name.setText(userName);
            txt_mobile.setText(moblieNo);
            txt_date.setText("" + strDate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Home closes the history screen through its static handle and clears that handle so a
        // later check does not act on a finished instance, then closes this screen.
        img_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(customerDCWHistoryActivity.mContext!=null){
                    customerDCWHistoryActivity.mContext.finish();
                    customerDCWHistoryActivity.mContext = null;
                }
                finish();
            }
        });

    }

    /**
     * Styles the footer text and makes the call icon open the dialer with the call-center number.
     */
    private void footerViews () {
        TextView txt_facing_problem = findViewById(R.id.txt_facing_problem);
        TextView txt_company_name = findViewById(R.id.txt_company_name);

        txt_facing_problem.setTypeface(fontManager.getTypeFaceComforttaRegular());
        txt_company_name.setTypeface(fontManager.getTypeFaceComforttaBold());

        ImageView img_call_center = findViewById(R.id.img_call);
        img_call_center.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number comes from a string resource; an empty resource makes the tap do
                // nothing.
                String sPhone = getResources().getString(R.string.txt_call_center);
                if(sPhone.length()>0){
                    try {
                        // ACTION_DIAL only pre-fills the dialer and places no call; the catch
                        // covers devices with no app that handles the intent.
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + sPhone));
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        });
    }

    /**
     * Looks up every label and field, fills the fields from itemObj, adjusts labels by
     * complainType and wires the submit button.
     */
    private void initViews(){
        txt_title = findViewById(R.id.txt_title);
        txt_title.setText("Detail");
        txt_customer_name = findViewById(R.id.txt_customer_name);
        txt_mobile = findViewById(R.id.txt_mobile);
        txt_area = findViewById(R.id.txt_area);
        txt_address = findViewById(R.id.txt_address);
        txt_city = findViewById(R.id.txt_city);
        txt_complain_no = findViewById(R.id.txt_complain_no);
        txt_complain_date = findViewById(R.id.txt_complain_date);
        txt_solve_date = findViewById(R.id.txt_solve_date);
        txt_complain_info = findViewById(R.id.txt_complain_info);
        txt_complain_by = findViewById(R.id.txt_complain_by);
        txt_received_by = findViewById(R.id.txt_received_by);
        txt_status = findViewById(R.id.txt_status);
        txt_model = findViewById(R.id.txt_model);
        txt_alloted_to = findViewById(R.id.txt_alloted_to);
        txt_remarks = findViewById(R.id.txt_remarks);
        txt_work_desc  = findViewById(R.id.txt_work_desc);
        txt_problem_category = findViewById(R.id.txt_problem_category);
        txt_timeslot = findViewById(R.id.txt_timeslot);
        txt_veh_reg_no = findViewById(R.id.txt_veh_reg_no);

        edt_customer_name = findViewById(R.id.edt_customer_name);
        edt_mobile = findViewById(R.id.edt_mobile);
        edt_area = findViewById(R.id.edt_area);
        edt_city = findViewById(R.id.edt_city);
        edt_address = findViewById(R.id.edt_address);
        edt_comp_no = findViewById(R.id.edt_comp_no);
        edt_comp_date = findViewById(R.id.edt_comp_date);
        edt_solve_date = findViewById(R.id.edt_solve_date);
        edt_comp_info  = findViewById(R.id.edt_comp_info);
        edt_comp_by = findViewById(R.id.edt_comp_by);
        edt_received_by = findViewById(R.id.edt_received_by);
        edt_status = findViewById(R.id.edt_status);
        edt_model = findViewById(R.id.edt_model);
        edt_alloted_to = findViewById(R.id.edt_alloted_to);
        edt_remarks = findViewById(R.id.edt_remarks);
        edt_work_desc  = findViewById(R.id.edt_work_desc);
        edt_timeslot = findViewById(R.id.edt_timeslot);
        edt_veh_reg_no = findViewById(R.id.edt_veh_reg_no);
        edt_problem_category = findViewById(R.id.edt_problem_category);
        btn_submit = findViewById(R.id.btn_submit);


        // Default labels are set first; complainType 2 then overrides both and hides the
        // received-by label and field together, so the row vanishes as a whole.
        txt_complain_no.setText("SR No.");
        txt_complain_date.setText("Request Date");
        if(complainType==2) {
            txt_complain_no.setText("Service No.");
            txt_complain_date.setText("Service Date");
            txt_received_by.setVisibility(View.GONE);
            edt_received_by.setVisibility(View.GONE);
        }
        // Customer details are optional on the request; when the nested customer is null those
        // five fields keep their layout defaults.
        if(itemObj.getCustomerItemObj()!=null){
            edt_customer_name.setText(itemObj.getCustomerItemObj().getName());
            edt_mobile.setText(itemObj.getCustomerItemObj().getMobile());
            edt_area.setText(itemObj.getCustomerItemObj().getArea());
            edt_city.setText(itemObj.getCustomerItemObj().getCity());
            edt_address.setText(itemObj.getCustomerItemObj().getAddress());
        }
        edt_comp_no.setText(itemObj.getComplainNumber());
        edt_comp_date.setText(itemObj.getComplainDate());
        edt_comp_info.setText(itemObj.getComplainDesc());
        edt_problem_category.setText(itemObj.getProblemCategory());
        edt_timeslot.setText(itemObj.getTimeslot());
        edt_veh_reg_no.setText(itemObj.getVehicleRegNo());
        edt_comp_by.setText(itemObj.getComplainBy());

        edt_received_by.setText(itemObj.getReceivedBy());
        edt_status.setText(itemObj.getStatus());
        edt_model.setText(itemObj.getModel());
        edt_alloted_to.setText(itemObj.getAssignedTo());
        edt_remarks.setText(itemObj.getDescription());
        edt_solve_date.setText(itemObj.getSolveDate());
        edt_work_desc.setText(itemObj.getWorkDesc());

        // The status is required: for example a status field holding only spaces trims to an empty
        // string, shows the toast and sends nothing.
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sStatus = edt_status.getText().toString().trim();
                sRemark = edt_remarks.getText().toString().trim();
                sWorkDescription = edt_work_desc.getText().toString().trim();

                if(sStatus.length()==0){
                    Toast.makeText(mContext,"Please change status",Toast.LENGTH_SHORT).show();
                }else{
                    updateStatusThread();
                }
            }
        });
        // Fonts are applied only after every view above has been looked up, since setTypeface
        // dereferences each of them.
        setTypeface();
    }

    /**
     * Gives the title the bold font and every other label, field and the submit button the regular
     * one.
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
        txt_veh_reg_no.setTypeface(fontManager.getTypeFaceComforttaRegular());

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
        edt_timeslot.setTypeface(fontManager.getTypeFaceComforttaRegular());
        edt_veh_reg_no.setTypeface(fontManager.getTypeFaceComforttaRegular());

        edt_received_by.setTypeface(fontManager.getTypeFaceComforttaRegular());
        edt_status.setTypeface(fontManager.getTypeFaceComforttaRegular());
        edt_model.setTypeface(fontManager.getTypeFaceComforttaRegular());
        edt_alloted_to.setTypeface(fontManager.getTypeFaceComforttaRegular());
        edt_remarks.setTypeface(fontManager.getTypeFaceComforttaRegular());
        edt_work_desc.setTypeface(fontManager.getTypeFaceComforttaRegular());
        edt_problem_category.setTypeface(fontManager.getTypeFaceComforttaRegular());
        btn_submit.setTypeface(fontManager.getTypeFaceComforttaRegular());
    }

    /**
     * Writes the picked date into sComplainDate and the request-date field as year-month-day, such
     * as a four-digit year, two-digit month and two-digit day joined by hyphens.
     */
    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        try {

            // getInstance starts from the current moment; only the date fields are replaced, and
            // the time of day it keeps is dropped by the format.
            Calendar cal = Calendar.getInstance();
            cal.set(Calendar.YEAR, year);
            // monthOfYear is zero-based like Calendar.MONTH, so it is passed through without an
            // offset.
            cal.set(Calendar.MONTH, monthOfYear);
            cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);

            SimpleDateFormat dateFormat = new SimpleDateFormat(
                    "yyyy-MM-dd");

            sComplainDate = dateFormat.format(cal.getTime());
            edt_comp_date.setText(sComplainDate);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Stops with a toast when there is no connection; otherwise builds the five parameters, shows
     * a blocking progress dialog and starts the background request.
     */
    private void updateStatusThread () {
        if (!connectionManager.checkInternetConnection(getApplicationContext())) {
            Toast.makeText(getApplicationContext(), "Please check your internet connection.", Toast.LENGTH_SHORT).show();
            return;
        }
        final ArrayList<serverKeyValue> params = new ArrayList<>();
        // The request number comes from itemObj, not from the on-screen field; the "" +
        // concatenation turns each value, including the int complainType, into a string.
        params.add(new serverKeyValue("compno", ""+itemObj.getComplainNumber()));
        params.add(new serverKeyValue("status", ""+sStatus));
        params.add(new serverKeyValue("type", ""+complainType));
        params.add(new serverKeyValue("remark", ""+sRemark));
        params.add(new serverKeyValue("desc", ""+sWorkDescription));
        // The dialog is created and stored before the request starts so the listener can always
        // find and dismiss it when the reply arrives.
        mDialog = new ProgressDialog(mContext);
        // Touches outside the dialog do not close it, which keeps the user from submitting again
        // while a request is pending.
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setMessage("Please wait...");
        mDialog.show();
        new serverThread(serverApis.UPDATE_STATUS_API, params, true, mUpdateStatusListener).execute();
    }
    /**
     * Set once in onCreate from the intent; read by initViews and sent with the update.
     */
    private int complainType = 0;
    /**
     * All work is posted to the main looper because toasts, dialog dismissal and finish must run
     * on the UI thread.
     */
    serverResultListener mUpdateStatusListener = new serverResultListener() {
        @Override
        public void onComplete(final String result) {
            // onComplete may be called off the main thread, so each reply creates a handler on the
            // main looper and posts its work there.
            Handler mainHandler = new Handler(Looper.getMainLooper());
            Runnable myRunnable = new Runnable() {
                public void run() {
                    System.out.println("result+++++" + result);
                    // A reply counts as usable only when it is non-empty and starts with "{" and
                    // ends with "}"; for example a reply of "[]" skips parsing and shows the
                    // generic error.
                    if (result != null && result.length() > 0) {
                        if (result.startsWith("{") && result.endsWith("}")) {
                            try {
                                JSONObject jObjRoot = new JSONObject(result);
                                String sResponse = serverResponseParser.getkeyValue_Str(jObjRoot, "Response");
                                String sCompNo = serverResponseParser.getkeyValue_Str(jObjRoot, "CompNo");
                                // Success needs the Response key to equal SUCCESS in any letter
                                // case and a non-empty CompNo; a success response with an empty
                                // CompNo is still reported as a failure.
                                if (sResponse.length() > 0 && sResponse.equalsIgnoreCase("SUCCESS") && sCompNo.length()>0) {
                                    Toast.makeText(mContext, "Status updated successfully!", Toast.LENGTH_LONG).show();
                                    // Only success closes the screen; every failure path keeps it
                                    // open with the entered values so the user can submit again.
                                    finish();
                                } else {
                                    Toast.makeText(mContext, "There is some problem. Please try again later!", Toast.LENGTH_LONG).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Toast.makeText(mContext, "There is some problem. Please try again later!", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(mContext, "There is some problem. Please try again later!", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(mContext, "There is some problem. Please try again later!", Toast.LENGTH_LONG).show();
                    }
                    // Dismissal runs after every branch, including after finish() on success, so
                    // the dialog is never left showing; clearing the field lets the isShowing
                    // check skip a dialog that is already gone.
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                        mDialog = null;
                    }
                }
            };
            mainHandler.post(myRunnable);
        }
    };
}
