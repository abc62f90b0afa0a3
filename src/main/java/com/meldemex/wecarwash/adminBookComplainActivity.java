/*
 * Admin booking form for a car-wash request, filled mostly by picking from server-supplied lists.
 * onCreate shows today as the complaint date and fetches one master reply that fills the state,
 * category, model, time-slot, status and employee lists. Picking a category starts a Volley fetch
 * of that category's problems. Returning from the customer search screen fills the customer and
 * area fields in onRestart and starts a Volley fetch of that area's washers. Every choice is kept
 * in the s-prefixed fields. Submit checks four required choices in order, then posts the booking
 * and closes the screen once the reply reports success.
 */
package com.meldemex.wecarwash;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.meldemex.wecarwash.manager.connectionManager;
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
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is also the DatePickerDialog listener, so onDateSet below receives the date picked
 * from the complaint-date field.
 */
public class adminBookComplainActivity extends AppCompatActivity implements DatePickerDialog.OnDateSetListener {

    //TextView
    private TextView txt_title, txt_customer_name, txt_complain_date, txt_problem_category, txt_complain_info, txt_complain_by,
            txt_received_by, txt_status, txt_model, txt_alloted_to, txt_remarks, txt_time_slot,txt_veh_reg_no;

    //EditText
    private EditText edt_customer_name, edt_comp_date, edt_problem_category, edt_time_slot, edt_comp_info, edt_comp_by,
            edt_received_by, edt_status, edt_model, edt_alloted_to, edt_remarks,edt_veh_reg_no;

    //Button
    private Button btn_submit;
    //ImageView
    private ImageView img_search_customer;

    //Object
    private Activity mContext;
    /**
     * One progress dialog reference shared by the master load, the problem fetch and the booking
     * post. Each of these replaces it with a new dialog, and each callback dismisses it and sets
     * it to null, so a later isShowing check skips a dialog that is already gone.
     */
    private ProgressDialog mDialog;

    /**
     * Request code passed to startActivityForResult. The picked customer is not read from the
     * result; onRestart reads it from adminSearchCustomerActivity.itemObj instead.
     */
    private int CUSTOMER_SEARCH = 1000;


    /**
     * The customer, city and area arrays are filled only by customerJSON, cityJSON and areaJSON,
     * and each of those writes its Id and Name arrays at the same index.
     */
    private String[] customerId = null;
    private String[] customerName = null;
    private String[] customerAddress = null;
    private String[] customerArea = null;
    private String[] customerCity = null;
    private String[] customerState = null;
    /**
     * Parallel arrays: technicianName[i] is the label shown in the washer picker, and
     * technicianId[i] is the id stored when that row is tapped. Both are replaced as a pair on
     * each washer reply.
     */
    private String[] technicianId = null;
    private String[] technicianName = null;
    /**
     * Filled from the master reply's Employees array. Until that reply arrives it stays null, and
     * the received-by field ignores taps.
     */
    private String[] employeeId = null;
    private String[] employeeName = null;
    /**
     * Parallel arrays for the problems of the selected category. The category picker resets both
     * to empty arrays before the fetch, so the problem picker lists nothing until the reply is
     * parsed.
     */
    private String[] problemId = null;
    private String[] problemName = null;
    private String[] productName = null;
    /**
     * Status labels only, with no ids. A chosen label is stored as sStatus.
     */
    private String[] statusName = null;
    /**
     * Parallel id and name arrays from the master reply's ProblemCategory array. A row tapped in
     * the category picker selects the id at the same index.
     */
    private String[] problemCategoryId = null;
    private String[] problemCategoryName = null;
    private String[] stateId = null;
    private String[] stateName = null;
    private String[] cityId = null;
    private String[] cityName = null;
    private String[] areaId = null;
    private String[] areaName = null;
    /**
     * Values from the master reply's TimeSlots array. The chosen string itself is sent as
     * TimeSlot.
     */
    private String[] timeSlot = null;
    /**
     * Each selection is held here as a string, and an empty string means nothing has been chosen
     * yet. Submit treats sCustomerId, sProblemCategoryId and sComplainInfo as required this way,
     * and bookComplainThread leaves out any optional key whose value is empty.
     */
    private String sProblemCategoryId = "", sCustomerId = "", sEmployeeId = "", sTechnicianId = "", sComplainInfo = "", sStatus = "", sState = "";
    /**
     * sComplainDate holds the yyyy-MM-dd form of the date shown in edt_comp_date. It is sent as
     * schdate.
     */
    private String sComplainDate = "", sScheduleDate = "", sRemark = "", sModel = "", sComplaintBy = "", sAddress = "", sArea = "", sCity = "",
            sRequestTimeSlot = "";
    private String sVehRegNo = "";
    /**
     * Area, city and state ids taken from the picked customer and sent with the booking. The area
     * id also chooses which washers are fetched.
     */
    private String sSelectedAreaId = "";
    private String sSelectedCityId = "";
    private String sSelectedStateId = "";
    /**
     * Set just before the customer search screen opens and cleared in onRestart. A restart for any
     * other reason then leaves the customer fields alone.
     */
    private boolean isCustomerSearch = false;

    private LinearLayout ly_back;
    // One Volley queue for the screen's problem and washer fetches, stopped in onDestroy.
    private RequestQueue mRequestQueue;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The request queue must exist before initViews and the fetches can use it. setDate runs
        // after initViews because it writes into edt_comp_date. The master load runs last, once
        // every view it fills is bound.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_book_complain);
        mContext = adminBookComplainActivity.this;
        mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        initViews();
        setDate();

        bookCompalainMasterThread();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the queue's dispatchers so that no further problem or washer fetch is started
        // after the screen is destroyed.
        mRequestQueue.stop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onRestart runs when this activity comes back from being stopped, which is the case after
        // the search screen closes. If the user backed out without picking, itemObj is null and
        // only the flag is reset.
        if (isCustomerSearch) {
            if (adminSearchCustomerActivity.itemObj != null) {

                // Copies the picked customer's id, address and area, city and state ids into the
                // fields that bookComplainThread sends.
                customerItem item = adminSearchCustomerActivity.itemObj;
                edt_customer_name.setText(""+item.getName());
                sCustomerId = item.getId();
                sAddress = item.getAddress();
                sSelectedAreaId=item.getAreaId();
                sSelectedCityId=item.getCityId();
                sSelectedStateId=item.getStateId();
                System.out.println("bookcomplain customer detail sSelectedAreaId====="+sSelectedAreaId);
                System.out.println("bookcomplain customer detail sSelectedCityId====="+sSelectedCityId);
                System.out.println("bookcomplain customer detail sSelectedStateId====="+sSelectedStateId);
                // Washers are listed per area, so the allotted-to list can only be filled once a
                // customer, and with it an area id, is known. Until that reply arrives,
                // technicianId stays null or keeps the previous customer's washers. A washer picked
                // before this customer is dropped, since it may serve another area.
                sTechnicianId = "";
                edt_alloted_to.setText("");
                getTechnicianByAreaThread(sSelectedAreaId);

                // Clearing the shared object stops a later customer search that ends without a
                // pick from reapplying this customer.
                adminSearchCustomerActivity.itemObj = null;
            }

            // Reset whether or not a customer came back, so that only a restart that directly
            // follows a search tap reads itemObj.
            isCustomerSearch = false;
        }
    }

    /**
     * Binds every view and attaches the click handlers. Most form fields act as pickers that open
     * a list dialog, and the list is read from the matching array when the tap happens, not when
     * the handler is attached.
     */
    private void initViews() {
        txt_title = (TextView) findViewById(R.id.txt_title);
        txt_title.setText("Book Request");

        ly_back = (LinearLayout) findViewById(R.id.ly_back);
        ly_back.setVisibility(View.VISIBLE);
        ly_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back area in the title bar closes this screen without saving anything.
                finish();
            }
        });
        img_search_customer = (ImageView) findViewById(R.id.img_search_customer);
        img_search_customer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Set before the search screen starts so that onRestart knows the return comes
                // from a customer search. The customer-name field below does the same.
                isCustomerSearch = true;
                Intent mIntent = new Intent(mContext, adminSearchCustomerActivity.class);
                mIntent.putExtra("isSearchDirect",false);
                startActivityForResult(mIntent, CUSTOMER_SEARCH);
            }
        });

        //TextView
        txt_customer_name = (TextView) findViewById(R.id.txt_customer_name);
        txt_complain_date = (TextView) findViewById(R.id.txt_complain_date);
        txt_problem_category = (TextView) findViewById(R.id.txt_problem_category);
        txt_complain_info = (TextView) findViewById(R.id.txt_complain_info);
        txt_complain_by = (TextView) findViewById(R.id.txt_complain_by);
        txt_received_by = (TextView) findViewById(R.id.txt_received_by);
        txt_status = (TextView) findViewById(R.id.txt_status);
        txt_model = (TextView) findViewById(R.id.txt_model);
        txt_alloted_to = (TextView) findViewById(R.id.txt_alloted_to);
        txt_remarks = (TextView) findViewById(R.id.txt_remarks);
        txt_time_slot = (TextView) findViewById(R.id.txt_time_slot);
        txt_veh_reg_no = (TextView) findViewById(R.id.txt_veh_reg_no);

        //EditText
        edt_customer_name = (EditText) findViewById(R.id.edt_customer_name);
        edt_comp_date = (EditText) findViewById(R.id.edt_comp_date);
        edt_problem_category = (EditText) findViewById(R.id.edt_problem_category);
        edt_time_slot = (EditText) findViewById(R.id.edt_time_slot);
        edt_comp_info = (EditText) findViewById(R.id.edt_comp_info);
        edt_comp_by = (EditText) findViewById(R.id.edt_comp_by);
        edt_received_by = (EditText) findViewById(R.id.edt_received_by);
        edt_status = (EditText) findViewById(R.id.edt_status);
        edt_model = (EditText) findViewById(R.id.edt_model);
        edt_alloted_to = (EditText) findViewById(R.id.edt_alloted_to);
        edt_remarks = (EditText) findViewById(R.id.edt_remarks);
        edt_veh_reg_no = (EditText) findViewById(R.id.edt_veh_reg_no);

        //Button
        btn_submit = (Button) findViewById(R.id.btn_submit);

        edt_customer_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isCustomerSearch = true;
                Intent mIntent = new Intent(mContext, adminSearchCustomerActivity.class);
                mIntent.putExtra("isSearchDirect",false);

                startActivityForResult(mIntent, CUSTOMER_SEARCH);
            }
        });

        edt_comp_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on the current day in the default time zone, whatever date is
                // already shown in the field.
                Calendar c = Calendar.getInstance(TimeZone.getDefault());
                DatePickerDialog dpd = new DatePickerDialog(mContext, adminBookComplainActivity.this, c.get(Calendar.YEAR), c.get(Calendar.MONTH),
                        c.get(Calendar.DAY_OF_MONTH));
                dpd.show();
            }
        });

        edt_time_slot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setTitle("Select Time Slot");
                // The chosen slot text goes both into the field and into sRequestTimeSlot, and
                // submit requires the latter.
                builder.setItems(timeSlot, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {
                        edt_time_slot.setText(timeSlot[item]);
                        sRequestTimeSlot = timeSlot[item];
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            }
        });

        edt_problem_category.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setTitle("Select Problem Category");
                // The tapped row index selects the id from the parallel problemCategoryId array,
                // so both arrays must come from the same master reply.
                builder.setItems(problemCategoryName, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {
                        edt_problem_category.setText(problemCategoryName[item]);
                        sProblemCategoryId = problemCategoryId[item];

                        // The problem picked for the previous category is cleared so a stale
                        // problem cannot be sent with the new category. The problem list stays
                        // empty until getProblemByCategoryThread parses its reply.
                        problemName = new String[0];
                        problemId = new String[0];
                        sComplainInfo = "";
                        edt_comp_info.setText("");
                        getProblemByCategoryThread(sProblemCategoryId);
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            }
        });

        edt_comp_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setTitle("Select Problem");
                // Only the problem name is kept and sent as problem, even though problemId is
                // filled in parallel.
                builder.setItems(problemName, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {
                        sComplainInfo = problemName[item];
                        edt_comp_info.setText(sComplainInfo);
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            }
        });

        edt_model.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setTitle("Select Vehicle Name");
                // The model name itself, not an id, is stored and later sent as model.
                builder.setItems(productName, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {
                        sModel = productName[item];
                        edt_model.setText(sModel);
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            }
        });
        edt_received_by.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored until the master reply has filled at least one employee, so the
                // picker never opens on a missing or empty list.
                if (employeeId != null && employeeId.length>0)
                {
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    builder.setTitle("Select Receiver");
                    builder.setItems(employeeName, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int item) {
                            sEmployeeId = employeeId[item];
                            edt_received_by.setText(employeeName[item]);
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                }
            }
        });

        edt_alloted_to.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Washers exist only after a customer has been picked and its area fetch has
                // replied. Before that, or when the area has no washers, taps do nothing.
                if (technicianId != null && technicianId.length>0) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    builder.setTitle("Select Washer");
                    builder.setItems(technicianName, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int item) {
                            sTechnicianId = technicianId[item];
                            edt_alloted_to.setText(technicianName[item]);
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                }

            }
        });

        edt_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setTitle("Select Status");
                // The chosen status label is stored in sStatus and shown in the field.
                builder.setItems(statusName, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {
                        sStatus = statusName[item];
                        edt_status.setText(sStatus);
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            }
        });

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The three free-text fields are read only at submit time, so whatever text they
                // hold when the button is pressed is what gets sent.
                sComplaintBy=edt_comp_by.getText().toString().trim();
                sRemark=edt_remarks.getText().toString().trim();
                sVehRegNo=edt_veh_reg_no.getText().toString().trim();

                // Checks run in a fixed order and only the first missing choice is reported. With
                // no customer and no time slot, only the customer message shows. Received-by,
                // washer, model, status, remarks and registration number are optional.
                if (sCustomerId.length() == 0) {
                    Toast.makeText(mContext, "Please select customer", Toast.LENGTH_SHORT).show();
                }
                else if (sRequestTimeSlot.length() == 0) {
                    Toast.makeText(mContext, "Please select time slot", Toast.LENGTH_SHORT).show();
                }
                else if (sProblemCategoryId.length() == 0) {
                    Toast.makeText(mContext, "Please select problem category", Toast.LENGTH_SHORT).show();
                }
                else if (sComplainInfo.length() == 0) {
                    Toast.makeText(mContext, "Please select problem", Toast.LENGTH_SHORT).show();
                }
                else {
                    // Posting happens only after all four required choices are present.
                    bookComplainThread();
                }
            }
        });
        setTypeface();
    }



    /**
     * The title uses the bold font. Every label, input and the submit button use the regular font
     * from fontManager.
     */
    private void setTypeface(){

        txt_title.setTypeface(fontManager.getTypeFaceComforttaBold());
        txt_customer_name.setTypeface(fontManager.getTypeFaceComforttaRegular());
        txt_complain_date.setTypeface(fontManager.getTypeFaceComforttaRegular());
        txt_problem_category.setTypeface(fontManager.getTypeFaceComforttaRegular());
        txt_complain_info.setTypeface(fontManager.getTypeFaceComforttaRegular());
        txt_complain_by.setTypeface(fontManager.getTypeFaceComforttaRegular());
        txt_received_by.setTypeface(fontManager.getTypeFaceComforttaRegular());
        txt_status.setTypeface(fontManager.getTypeFaceComforttaRegular());
        txt_model.setTypeface(fontManager.getTypeFaceComforttaRegular());
        txt_alloted_to.setTypeface(fontManager.getTypeFaceComforttaRegular());
        txt_remarks.setTypeface(fontManager.getTypeFaceComforttaRegular());
        txt_time_slot.setTypeface(fontManager.getTypeFaceComforttaRegular());
        txt_veh_reg_no.setTypeface(fontManager.getTypeFaceComforttaRegular());


        edt_customer_name.setTypeface(fontManager.getTypeFaceComforttaRegular());
        edt_comp_date.setTypeface(fontManager.getTypeFaceComforttaRegular());
        edt_problem_category.setTypeface(fontManager.getTypeFaceComforttaRegular());
        edt_time_slot.setTypeface(fontManager.getTypeFaceComforttaRegular());
        edt_comp_info.setTypeface(fontManager.getTypeFaceComforttaRegular());
        edt_comp_by.setTypeface(fontManager.getTypeFaceComforttaRegular());
        edt_received_by.setTypeface(fontManager.getTypeFaceComforttaRegular());
        edt_status.setTypeface(fontManager.getTypeFaceComforttaRegular());
        edt_model.setTypeface(fontManager.getTypeFaceComforttaRegular());
        edt_alloted_to.setTypeface(fontManager.getTypeFaceComforttaRegular());
        edt_remarks.setTypeface(fontManager.getTypeFaceComforttaRegular());
        edt_veh_reg_no.setTypeface(fontManager.getTypeFaceComforttaRegular());
        btn_submit.setTypeface(fontManager.getTypeFaceComforttaRegular());
    }

    /**
     * Puts today into the complaint date so that submit always has a date, even if the picker is
     * never opened.
     */
    private void setDate() {
        try {
            Calendar c = Calendar.getInstance(TimeZone.getDefault());
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
            // shown to the user as dd-MM-yyyy, sent to the server as yyyy-MM-dd
            String displayDate = sdf.format(c.getTime());
            // The same instant is formatted twice: day-month-year for the field and year-month-day
            // for the server value.
            sComplainDate = sdf1.format(c.getTime());
            edt_comp_date.setText(displayDate);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the date from the picker's year, month and day on a Calendar, keeping the two formats
     * in step the same way setDate does.
     */
    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
        try {
            Calendar c = Calendar.getInstance();
            c.set(Calendar.YEAR, year);
            // DatePicker reports months from zero, as Calendar does, so the value is passed
            // straight through. Picking the third month gives month 2, which the formatter prints
            // as 03.
            c.set(Calendar.MONTH, month);
            c.set(Calendar.DATE, day);
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
            String displayDate = sdf.format(c.getTime());
            sComplainDate = sdf1.format(c.getTime());

            edt_comp_date.setText(displayDate);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Loads all the master lists in one request with no parameters. Without a connection, only a
     * toast appears and every picker array stays null.
     */
    private void bookCompalainMasterThread()
    {
        if (connectionManager.checkInternetConnection(getApplicationContext()) == false) {
            Toast.makeText(getApplicationContext(), "Please check your internet connection.",
                    Toast.LENGTH_SHORT).show();
        }
        else {
            ArrayList<serverKeyValue> tempMap = new ArrayList<>();
            mDialog = new ProgressDialog(mContext);
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.setMessage("Please wait...");
            mDialog.show();
            // The reply comes back through mResultListener, which dismisses the dialog and parses
            // each list.
            new serverThread(serverApis.BOOK_COMPLAIN_MASTER_API, tempMap, false, mResultListener).execute();
        }
    }


    /**
     * All dialog and view work is posted to the main looper.
     */
    serverResultListener mResultListener = new serverResultListener() {
        @Override
        public void onComplete(final String result) {
            // The handler is bound to the main looper, so the runnable runs on the UI thread
            // whatever thread calls onComplete.
            Handler mainHandler = new Handler(Looper.getMainLooper());

            Runnable myRunnable = new Runnable() {
                @Override
                public void run() {

                    // Dismissed before parsing, so the dialog closes even when the reply cannot be
                    // read.
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                        mDialog = null;
                    }

                    System.out.println("place result+++++" + result);

                    try {
                        JSONObject jsonObject = new JSONObject(result);


                        // Each parser catches its own JSONException. A reply that lacks one array,
                        // such as State, still fills the lists parsed after it. A result that is
                        // not a JSON object at all is caught here and leaves every list unchanged.
                        stateJSON(jsonObject);
                        problemCategoryJSON(jsonObject);
                        ProductNameJSON(jsonObject);
                        TimeSlotJSON(jsonObject);
                        statusJSON(jsonObject);
                        employeeJSON(jsonObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            };
            mainHandler.post(myRunnable);

        }
    };

    /**
     * Replaces timeSlot with the Value of each entry, keeping the server's order.
     */
    private void TimeSlotJSON(JSONObject jsonObjectAll) {
        System.out.println("Timeslot");
        JSONArray timeslotArray;
        try {
            timeslotArray = jsonObjectAll.getJSONArray("TimeSlots");
            // The array is sized from the reply, so an empty TimeSlots array gives a picker with
            // no rows.
            timeSlot = new String[timeslotArray.length()];
            for (int i = 0; i < timeslotArray.length(); i++) {
                JSONObject jsonObject = timeslotArray.getJSONObject(i);
                String mValue = "";
                mValue = serverResponseParser.getkeyValue_Str(jsonObject, "Value");
                timeSlot[i] = mValue;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills stateId and stateName at the same index from each entry's Id and Name.
     */
    private void stateJSON(JSONObject jsonObjectAll) {
        System.out.println("category state");
        JSONArray stateArray;
        try {
            stateArray = jsonObjectAll.getJSONArray("State");
            stateId = new String[stateArray.length()];
            stateName = new String[stateArray.length()];
            for (int i = 0; i < stateArray.length(); i++) {
                JSONObject jsonObject = stateArray.getJSONObject(i);

                String mId = "";
                String mName = "";
                mId = serverResponseParser.getkeyValue_Str(jsonObject, "Id");
                mName = serverResponseParser.getkeyValue_Str(jsonObject, "Name");

                stateId[i] = mId;
                stateName[i] = mName;

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the category picker's parallel arrays. Entry i supplies both problemCategoryId[i] and
     * problemCategoryName[i].
     */
    private void problemCategoryJSON(JSONObject jsonObjectAll) {
        System.out.println("category problem category");
        JSONArray problemCategoryArray;
        try {
            problemCategoryArray = jsonObjectAll.getJSONArray("ProblemCategory");
            problemCategoryId = new String[problemCategoryArray.length()];
            problemCategoryName = new String[problemCategoryArray.length()];
            for (int i = 0; i < problemCategoryArray.length(); i++) {
                JSONObject jsonObject = problemCategoryArray.getJSONObject(i);

                String mId = "";
                String mName = "";
                mId = serverResponseParser.getkeyValue_Str(jsonObject, "Id");
                mName = serverResponseParser.getkeyValue_Str(jsonObject, "Name");

                problemCategoryId[i] = mId;
                problemCategoryName[i] = mName;

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the Problems array and keeps only each entry's Name, in order.
     */
    private void problemJSON(JSONObject jsonObjectAll) {
        System.out.println("category problem");
        JSONArray problemArray;
        try {
            problemArray = jsonObjectAll.getJSONArray("Problems");
            problemName = new String[problemArray.length()];
            for (int i = 0; i < problemArray.length(); i++) {
                JSONObject jsonObject = problemArray.getJSONObject(i);

                String mId = "";
                String mName = "";
                mId = serverResponseParser.getkeyValue_Str(jsonObject, "Id");
                mName = serverResponseParser.getkeyValue_Str(jsonObject, "Name");

                problemName[i] = mName;

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills productName from the Models array's Name values. These are the vehicle names shown in
     * the model picker.
     */
    private void ProductNameJSON(JSONObject jsonObjectAll) {
        System.out.println("category product");
        JSONArray productArray;
        try {
            productArray = jsonObjectAll.getJSONArray("Models");
            productName = new String[productArray.length()];
            for (int i = 0; i < productArray.length(); i++) {
                JSONObject jsonObject = productArray.getJSONObject(i);

                String mId = "";
                String mName = "";
                mId = serverResponseParser.getkeyValue_Str(jsonObject, "Id");
                mName = serverResponseParser.getkeyValue_Str(jsonObject, "Name");

                productName[i] = mName;

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads a Technicians array into the parallel technicianId and technicianName arrays, keeping
     * only Id and Name.
     */
    private void technicianJSON(JSONObject jsonObjectAll) {
        System.out.println("category technician");
        JSONArray technicianArray;
        try {
            technicianArray = jsonObjectAll.getJSONArray("Technicians");
            technicianId = new String[technicianArray.length()];
            technicianName = new String[technicianArray.length()];
            for (int i = 0; i < technicianArray.length(); i++) {
                JSONObject jsonObject = technicianArray.getJSONObject(i);

                String mId = "";
                String mCode = "";
                String mName = "";
                String mMobile = "";
                String mAddress = "";
                String mArea = "";
                String mCity = "";
                String mType = "";

                mId = serverResponseParser.getkeyValue_Str(jsonObject, "Id");
                mCode = serverResponseParser.getkeyValue_Str(jsonObject, "Code");
                mName = serverResponseParser.getkeyValue_Str(jsonObject, "Name");
                mMobile = serverResponseParser.getkeyValue_Str(jsonObject, "Mobile");
                mAddress = serverResponseParser.getkeyValue_Str(jsonObject, "Address");
                mArea = serverResponseParser.getkeyValue_Str(jsonObject, "Area");
                mCity = serverResponseParser.getkeyValue_Str(jsonObject, "City");
                mType = serverResponseParser.getkeyValue_Str(jsonObject, "Type");

                technicianId[i] = mId;
                technicianName[i] = mName;

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads each entry's Value into statusName.
     */
    private void statusJSON(JSONObject jsonObjectAll) {
        System.out.println("category status");
        JSONArray statusArray;
        try {
            statusArray = jsonObjectAll.getJSONArray("Status");
            // the first status entry is skipped
            statusName = new String[statusArray.length() - 1];
            // The loop starts at 1 and writes at i - 1. With three entries, the array holds two,
            // and entries 1 and 2 land at indexes 0 and 1.
            for (int i = 1; i < statusArray.length(); i++) {
                JSONObject jsonObject = statusArray.getJSONObject(i);

                String mKey = "";
                String mValue = "";
                mKey = serverResponseParser.getkeyValue_Str(jsonObject, "Key");
                mValue = serverResponseParser.getkeyValue_Str(jsonObject, "Value");

                statusName[i - 1] = mValue;

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the received-by picker's parallel arrays from the Employees array. Only Id and Name
     * are kept.
     */
    private void employeeJSON(JSONObject jsonObjectAll) {
        System.out.println("category employee");
        JSONArray empArray;
        try {
            empArray = jsonObjectAll.getJSONArray("Employees");
            employeeId = new String[empArray.length()];
            employeeName = new String[empArray.length()];
            for (int i = 0; i < empArray.length(); i++) {
                JSONObject jsonObject = empArray.getJSONObject(i);

                String mId = "";
                String mCode = "";
                String mName = "";
                String mMobile = "";
                String mAddress = "";
                String mArea = "";
                String mCity = "";
                String mType = "";

                mId = serverResponseParser.getkeyValue_Str(jsonObject, "Id");
                mCode = serverResponseParser.getkeyValue_Str(jsonObject, "Code");
                mName = serverResponseParser.getkeyValue_Str(jsonObject, "Name");
                mMobile = serverResponseParser.getkeyValue_Str(jsonObject, "Mobile");
                mAddress = serverResponseParser.getkeyValue_Str(jsonObject, "Address");
                mArea = serverResponseParser.getkeyValue_Str(jsonObject, "Area");
                mCity = serverResponseParser.getkeyValue_Str(jsonObject, "City");
                mType = serverResponseParser.getkeyValue_Str(jsonObject, "Type");

                employeeId[i] = mId;
                employeeName[i] = mName;

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills six parallel customer arrays from a Customers array, all indexed the same way.
     */
    private void customerJSON(JSONObject jsonObjectAll) {
        System.out.println("category customer");
        JSONArray customerArray;
        try {
            customerArray = jsonObjectAll.getJSONArray("Customers");
            customerId = new String[customerArray.length()];
            customerName = new String[customerArray.length()];
            customerAddress = new String[customerArray.length()];
            customerState = new String[customerArray.length()];
            customerCity = new String[customerArray.length()];
            customerArea = new String[customerArray.length()];
            for (int i = 0; i < customerArray.length(); i++) {
                JSONObject jsonObject = customerArray.getJSONObject(i);

                String mId = "";
                String mCode = "";
                String mName = "";
                String mMobile = "";
                String mAddress = "";
                String mArea = "";
                String mCity = "";
                String mState = "";
                String mType = "";

                mId = serverResponseParser.getkeyValue_Str(jsonObject, "Id");
                mCode = serverResponseParser.getkeyValue_Str(jsonObject, "Code");
                mName = serverResponseParser.getkeyValue_Str(jsonObject, "Name");
                mMobile = serverResponseParser.getkeyValue_Str(jsonObject, "Mobile");
                mAddress = serverResponseParser.getkeyValue_Str(jsonObject, "Address");
                mArea = serverResponseParser.getkeyValue_Str(jsonObject, "Area");
                mState = serverResponseParser.getkeyValue_Str(jsonObject, "State");
                mCity = serverResponseParser.getkeyValue_Str(jsonObject, "City");
                mType = serverResponseParser.getkeyValue_Str(jsonObject, "Type");

                customerId[i] = mId;
                // The label joins the name and the mobile number. A customer with name A and
                // mobile 123 is listed as "A (123)".
                customerName[i] = mName + " (" + mMobile + ")";
                customerAddress[i] = mAddress;
                customerState[i] = mState;
                customerCity[i] = mCity;
                customerArea[i] = mArea;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills cityId and cityName by index from a City array.
     */
    private void cityJSON(JSONObject jsonObjectAll) {
        System.out.println("category city");
        JSONArray cityarray;
        try {
            cityarray = jsonObjectAll.getJSONArray("City");
            cityId = new String[cityarray.length()];
            cityName = new String[cityarray.length()];
            for (int i = 0; i < cityarray.length(); i++) {
                JSONObject jsonObject = cityarray.getJSONObject(i);

                String mId = "";
                String mName = "";
                mId = serverResponseParser.getkeyValue_Str(jsonObject, "Id");
                mName = serverResponseParser.getkeyValue_Str(jsonObject, "Name");

                cityId[i] = mId;
                cityName[i] = mName;

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills areaId and areaName by index from an Area array.
     */
    private void areaJSON(JSONObject jsonObjectAll) {
        System.out.println("category area");
        JSONArray areaArray;
        try {
            areaArray = jsonObjectAll.getJSONArray("Area");
            areaId = new String[areaArray.length()];
            areaName = new String[areaArray.length()];
            for (int i = 0; i < areaArray.length(); i++) {
                JSONObject jsonObject = areaArray.getJSONObject(i);

                String mId = "";
                String mName = "";
                mId = serverResponseParser.getkeyValue_Str(jsonObject, "Id");
                mName = serverResponseParser.getkeyValue_Str(jsonObject, "Name");

                areaId[i] = mId;
                areaName[i] = mName;

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the problems of one category and replaces problemId and problemName. Volley delivers
     * both callbacks on the main thread, so they can touch views directly.
     */
    private void getProblemByCategoryThread(String categoryId) {

        if (connectionManager.checkInternetConnection(mContext) == false) {
            Toast.makeText(mContext, "Please check your internet connection",
                    Toast.LENGTH_SHORT).show();
        } else {
            mDialog = new ProgressDialog(mContext);
            mDialog.setMessage("Please wait...");
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.show();

            // The category id is appended as a path segment: an id of 4 requests
            // GET_PROBLEM_BY_CATEGORY followed by /4.
            String tempUrl = serverApis.GET_PROBLEM_BY_CATEGORY + "/" + categoryId;
            StringRequest strReq = new StringRequest(Request.Method.GET,
                    tempUrl, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {

                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                        mDialog = null;
                    }

                    System.out.println("Response------------------------" + response);
                    // Only a body that starts with [ and ends with ] is parsed. Anything else,
                    // including an empty body, shows the error toast and leaves the problem list
                    // empty as the category picker set it.
                    if (response != null && response.length() > 0 && response.startsWith("[") && response.endsWith("]")) {
                        try {
                            JSONArray jsonArray = new JSONArray(response);

                            // Both arrays are resized to the reply's length before being filled,
                            // so they always stay the same length.
                            problemId = new String[jsonArray.length()];
                            problemName = new String[jsonArray.length()];
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);

                                String id = serverResponseParser.getkeyValue_Str(jsonObject, "Id");
                                String name = serverResponseParser.getkeyValue_Str(jsonObject, "Name");

                                problemId[i] = id;
                                problemName[i] = name;

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(mContext, "There is some problem.Please try again later", Toast.LENGTH_LONG).show();
                        }

                    } else {
                        Toast.makeText(mContext, "There is some problem.Please try again later", Toast.LENGTH_LONG).show();
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                        mDialog = null;
                    }
                    Toast.makeText(mContext, "There is some problem.Please try again later", Toast.LENGTH_LONG).show();
                }
            });
            mRequestQueue.add(strReq);
        }

    }

    /**
     * Fetches the washers of one area and replaces technicianId and technicianName. No progress
     * dialog is shown, so the form stays usable while the fetch runs.
     */
    private void getTechnicianByAreaThread(String areaId) {
        if (connectionManager.checkInternetConnection(mContext) == false) {
            Toast.makeText(mContext, "Please check your internet connection",
                    Toast.LENGTH_SHORT).show();
        }
        else {
            // The area id is appended as a path segment, in the same way as the problem fetch.
            String tempUrl=serverApis.GET_TECH_BY_AREA + "/"+areaId;

            StringRequest strReq = new StringRequest(Request.Method.GET,
                    tempUrl, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    System.out.println("Response------------------------" + response);
                    if (response != null && response.length() > 0 && response.startsWith("[") && response.endsWith("]")) {
                        try {
                            JSONArray jsonArray = new JSONArray(response);

                            // An empty reply array gives zero-length lists, and the washer picker
                            // guard then ignores taps.
                            technicianId = new String[jsonArray.length()];
                            technicianName = new String[jsonArray.length()];

                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);

                                String id = serverResponseParser.getkeyValue_Str(jsonObject, "Id");
                                String name = serverResponseParser.getkeyValue_Str(jsonObject, "Name");

                                technicianId[i] = id;
                                technicianName[i] = name;

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(mContext, "There is some problem.Please try again later", Toast.LENGTH_LONG).show();
                        }

                    }
                    else
                        {
                            Toast.makeText(mContext, "There is some problem.Please try again later", Toast.LENGTH_LONG).show();
                        }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // On a network or server error the washer arrays keep whatever they held
                    // before.
                    Toast.makeText(mContext, "There is some problem.Please try again later", Toast.LENGTH_LONG).show();
                }
            });
            mRequestQueue.add(strReq);
        }

    }

    /**
     * Sends the booking as a list of key-value pairs through serverThread, with the reply handled
     * by mRegisterListener.
     */
    private void bookComplainThread()
    {
        if (connectionManager.checkInternetConnection(getApplicationContext()) == false) {
            Toast.makeText(getApplicationContext(), "Please check your internet connection.",
                    Toast.LENGTH_SHORT).show();
        }
        else {

            ArrayList<serverKeyValue> tempMap = new ArrayList<>();
            // These seven keys are always sent, even when the address or location ids are empty.
            tempMap.add(new serverKeyValue("custid", sCustomerId));
            tempMap.add(new serverKeyValue("category", sProblemCategoryId));
            tempMap.add(new serverKeyValue("problem", sComplainInfo));
            tempMap.add(new serverKeyValue("address", sAddress));
            tempMap.add(new serverKeyValue("area", sSelectedAreaId));
            tempMap.add(new serverKeyValue("city", sSelectedCityId));
            tempMap.add(new serverKeyValue("state", sSelectedStateId));

            // Each optional key is added only when it has a value, so an unchosen field is left
            // out rather than sent as an empty string.
            if (sRequestTimeSlot.length() > 0)
                tempMap.add(new serverKeyValue("TimeSlot", sRequestTimeSlot));

            if (sComplainDate.length() > 0)
                tempMap.add(new serverKeyValue("schdate", sComplainDate));

            if (sModel.length() > 0)
                tempMap.add(new serverKeyValue("model", sModel));

            if (sEmployeeId.length() > 0)
                tempMap.add(new serverKeyValue("rcvdby", sEmployeeId));

            if (sTechnicianId.length() > 0)
                tempMap.add(new serverKeyValue("assignto", sTechnicianId));

            if (sComplaintBy.length() > 0)
                tempMap.add(new serverKeyValue("compby", sComplaintBy));

            if (sRemark.length() > 0)
                tempMap.add(new serverKeyValue("remark", sRemark));

            if (sVehRegNo.length() > 0)
                tempMap.add(new serverKeyValue("regno", sVehRegNo));

            // The dialog stays up until mRegisterListener has handled the reply, which keeps the
            // user from submitting twice.
            mDialog = new ProgressDialog(mContext);
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.setMessage("Please wait...");
            mDialog.show();
            // Uses BOOK_COMPLAIN_API, with the list built above as the request's parameters.
            new serverThread(serverApis.BOOK_COMPLAIN_API, tempMap, true, mRegisterListener).execute();
        }
    }


    /**
     * Judges the booking reply on the main thread: success toasts and closes the screen, and every
     * other outcome toasts and keeps the form as it was for another try.
     */
    serverResultListener mRegisterListener = new serverResultListener() {
        @Override
        public void onComplete(final String result) {
            Handler mainHandler = new Handler(Looper.getMainLooper());

            Runnable myRunnable = new Runnable() {
                @Override
                public void run() {
                    System.out.println("result+++++" + result);
                    // Only a non-null body wrapped in { and } is parsed. Anything else goes
                    // straight to the failure toast.
                    if (result != null && result.length() > 0 && result.startsWith("{") && result.endsWith("}")) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);

                            String regisKey = serverResponseParser.getkeyValue_Str(jsonObject, "CompNo");
                            String responseStr = serverResponseParser.getkeyValue_Str(jsonObject, "Response");

                            // Both conditions must hold. A reply with CompNo "12" and Response
                            // "success" passes because the case is ignored. An empty CompNo fails
                            // even when Response is SUCCESS.
                            if (regisKey.length() > 0 && responseStr.equalsIgnoreCase("SUCCESS")) {
                                Toast.makeText(mContext, "Complain booked successfully", Toast.LENGTH_LONG).show();
                                // finish() returns to the previous screen after a successful
                                // booking.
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
                    // The dialog is dismissed after every branch, including the success path that
                    // has already called finish.
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                        mDialog = null;
                    }
                }
            };
            mainHandler.post(myRunnable);
        }
    };


    /**
     * Nothing is read from the result here. The picked customer is applied in onRestart instead.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
