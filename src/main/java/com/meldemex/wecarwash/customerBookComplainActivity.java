/*
 * Lets a signed-in customer book a service request. It shows the stored profile and location,
 * loads pick lists from the server, collects choices through picker dialogs and posts the booking.
 * onCreate reads stored values, binds views, sets today as the schedule date and starts two
 * lookups: the customer's vehicles, and one master reply holding states, service categories and
 * time slots. Picking a state, city or category starts a Volley lookup that refills the dependent
 * list, and each picker reads whatever its array holds when opened. Submit checks the required
 * selections in a fixed order, posts them with any non-empty optional fields, and on a success
 * reply swaps the form for a confirmation panel showing the returned number. Each request except
 * the vehicle lookup stores a progress dialog in one shared field, and its reply handler dismisses
 * and clears it.
 */
package com.meldemex.wecarwash;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.meldemex.wecarwash.manager.connectionManager;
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
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds all of the booking screen's state in instance fields. Reply handlers write the pick-list
 * arrays and the pickers read them when opened, so a picker opened before its reply arrives lists
 * the previous contents or nothing.
 */
public class customerBookComplainActivity extends AppCompatActivity {

    /**
     * Set to this activity in onCreate and used as the Context for dialogs, pickers and toasts. It
     * is null until then, so nothing that reads it may run before onCreate assigns it.
     */
    public customerBookComplainActivity mContext = null;
    /**
     * View references bound in initViews: the location labels and values, the form headings and
     * inputs, and the confirmation texts. All are null before initViews runs, which is why
     * setTypeface is called at its end and not earlier.
     */
    private TextView txt_title, txt_address, txt_address_value, txt_area, txt_area_value, txt_city, txt_city_value, txt_state, txt_state_value;
    private TextView txt_time_slot, txt_veh_reg_no, txt_problem_category, txt_comp_date;
    private TextView txt_comp_info, txt_model, txt_remark, txt_coll_address, txt_complain_success, txt_comp_no_msg, txt_comp_no, txt_visit_msg;
    private Button btn_change_address, btn_change_area, btn_change_city, btn_change_state, btn_submit;
    private EditText edt_time_slot, edt_veh_reg_no, edt_problem_category, edt_comp_date;
    private EditText edt_comp_info, edt_model, edt_remarks, edt_address;
    private RelativeLayout ly_address, ly_location;
    /**
     * The one progress dialog shared by the lookups and the booking post. Each request that shows
     * a dialog stores a new one here. Each reply handler dismisses whatever the field then holds
     * and sets it to null, and a handler that finds null does nothing.
     */
    private ProgressDialog mDialog;
    /**
     * Pick-list arrays filled from server replies, null until their reply is parsed. Id and name
     * arrays are filled at the same index from the same JSON item, for example problemCategoryId
     * and problemCategoryName. The pickers rely on that to map a tapped name to its id.
     */
    private String[] problemName = null, productName = null, problemCategoryId = null, problemCategoryName = null, timeSlot = null;
    /**
     * vehicleName holds only names. The city, area and state arrays are id and name pairs with
     * matching indexes, and areaPincode runs in step with areaId and areaName.
     */
    private String[] vehicleId = null, vehicleName = null, cityId, cityName, areaId, areaName, areaPincode, stateId, stateName;
    /**
     * Selections are held as strings, and an empty string means nothing is chosen. The submit
     * checks test the required ones for length zero, and the booking post leaves out optional ones
     * that are empty.
     */
    private String sCustomerId = "", sCustomerAddress = "", sCustomerArea = "", sCustomerCity = "", sCustomerState = "", sProblemCategoryId = "";
    /**
     * sSelectedStateId, sCity and sArea hold the ids taken from stateId, cityId and areaId, or
     * from stored preferences, not display names. sServerDate holds the schedule date in
     * year-month-day form for the booking post.
     */
    private String sComplainInfo = "", sAddress = "", sArea = "", sSelectedStateId = "", sCity = "", sPincode = "", sComplainDate = "", sServerDate = "";
    private String sRemark = "", sModel = "", sRequestTimeSlot = "", sVehRegNo = "";
    /**
     * view_container_booking holds the form and view_container_submission_msg the confirmation,
     * and the booking reply swaps their visibility. ly_location_detail is the panel that the
     * location row shows and hides.
     */
    private LinearLayout view_container_booking, view_container_submission_msg, ly_location_detail;
    /**
     * The Volley queue carries the city, area and problem lookups. The vehicle, master and booking
     * requests go through serverThread and are not added to it.
     */
    private RequestQueue mRequestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here. Preferences are read before initViews writes them into the location
        // views, and initViews binds edt_comp_date before setDate fills it. The two lookups start
        // last, and their replies only fill arrays that the pickers read later.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_book_complain);

        // The field holds this activity as the shared context for dialogs and toasts.
        mContext = this;
        // One Volley queue serves all of this screen's lookups and is stopped in onDestroy.
        mRequestQueue = Volley.newRequestQueue(getApplicationContext());

        // The customer id, read with an empty-string default, goes into the vehicle lookup URL and
        // into the booking's custid field.
        sCustomerId = PrefHelper.getString(PrefHelper.PREF_KEY_ID, "");
        sCustomerArea = PrefHelper.getString(PrefHelper.PREF_KEY_AREA, "");
        sCustomerAddress = PrefHelper.getString(PrefHelper.PREF_KEY_ADDRESS, "");
        sCustomerCity = PrefHelper.getString(PrefHelper.PREF_KEY_CITY, "");
        sCustomerState = PrefHelper.getString(PrefHelper.PREF_KEY_STATE, "");

        // The stored state, city and area ids seed the selection. A customer who keeps the stored
        // location therefore passes the submit checks without opening any picker, while initViews
        // shows the stored names beside them.
        sSelectedStateId = PrefHelper.getString(PrefHelper.PREF_KEY_STATE_ID, "");
        sCity = PrefHelper.getString(PrefHelper.PREF_KEY_CITY_ID, "");
        sArea = PrefHelper.getString(PrefHelper.PREF_KEY_AREA_ID, "");
        // sAddress starts as the stored address, but submit overwrites it with the trimmed text of
        // edt_address, which initViews pre-fills with the same value.
        sAddress = sCustomerAddress;


        topBarViews();
        footerViews();
        initViews();
        setDate();
        // The vehicle and master lookups run side by side. Only the master lookup shows the
        // progress dialog, so the dialog stays up until states, categories and time slots arrive
        // or fail.
        getVehicleThread();
        bookComplainMasterThread();
    }


    @Override
    protected void onDestroy() {
        // Stopping the queue halts its dispatchers, so Volley lookups still waiting are not
        // processed further. The serverThread requests are not on this queue and are not touched
        // by this call.
        mRequestQueue.stop();
        // A reply that arrives after the screen is gone finds no dialog left to dismiss.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
            mDialog = null;
        }
        super.onDestroy();
    }

    /**
     * Fills the header with the stored name, the stored mobile number and today's date. It also
     * makes the profile icon open customerProfileActivity and the home icon close this screen.
     */
    private void topBarViews() {
        TextView txt_name = (TextView) findViewById(R.id.txt_name);
        TextView txt_mobile = (TextView) findViewById(R.id.txt_mobile);
        TextView txt_date = (TextView) findViewById(R.id.txt_date);

        ImageView img_home = (ImageView) findViewById(R.id.img_home);
        ImageView img_my_profile = (ImageView) findViewById(R.id.img_my_profile);

        img_my_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, customerProfileActivity.class);
                startActivity(intent);
            }
        });
        txt_name.setTypeface(fontManager.getTypeFaceComforttaBold());
        txt_mobile.setTypeface(fontManager.getTypeFaceComforttaRegular());
        txt_date.setTypeface(fontManager.getTypeFaceComforttaRegular());

        try {
            String sName = PrefHelper.getString(PrefHelper.PREF_KEY_NAME, "");
            String sMobile = PrefHelper.getString(PrefHelper.PREF_KEY_MOBILE, "");

            // The pattern gives a two-digit day, the short month name in the default locale and a
            // four-digit year, joined by hyphens. An exception in this block is printed, and the
            // header texts after it stay as the layout set them.
            String sDate = new SimpleDateFormat("dd-MMM-yyyy").format(Calendar.getInstance().getTime());
            System.out.println("today Date is====" + sDate);

            txt_name.setText(sName);
            txt_mobile.setText(sMobile);
            txt_date.setText("" + sDate);

        } catch (Exception e) {
            e.printStackTrace();
        }

        img_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish closes only this activity, which returns to whatever screen started it.
                // No intent is built.
                finish();
            }
        });
    }

    /**
     * Sets the footer fonts and makes the call icon open the phone dialer with the call-centre
     * number taken from string resources.
     */
    private void footerViews() {
        TextView txt_facing_problem = (TextView) findViewById(R.id.txt_facing_problem);
        TextView txt_company_name = (TextView) findViewById(R.id.txt_company_name);
        txt_facing_problem.setTypeface(fontManager.getTypeFaceComforttaRegular());
        txt_company_name.setTypeface(fontManager.getTypeFaceComforttaBold());


        ImageView imgCall = (ImageView) findViewById(R.id.img_call);
        imgCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phoneNo = getResources().getString(R.string.txt_call_center);
                // An empty resource string skips the intent. ACTION_DIAL only fills in the number
                // in the dialer and does not place the call. The catch covers a device with no app
                // that handles the intent, which would otherwise crash the click.
                if (phoneNo.length() > 0) {
                    try {
                        Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNo));
                        startActivity(callIntent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Binds every view this screen uses, shows the stored location, and wires each picker and the
     * submit button. setTypeface runs last because it needs all of these fields bound.
     */
    private void initViews() {
        txt_title = (TextView) findViewById(R.id.txt_title);
        view_container_booking = (LinearLayout) findViewById(R.id.view_container_booking);
        view_container_submission_msg = (LinearLayout) findViewById(R.id.view_container_submission_msg);

        ly_location_detail = (LinearLayout) findViewById(R.id.ly_location_detail);
        ly_location = (RelativeLayout) findViewById(R.id.ly_location);
        ly_address = (RelativeLayout) findViewById(R.id.ly_address);
        txt_address = (TextView) findViewById(R.id.txt_address);
        txt_address_value = (TextView) findViewById(R.id.txt_address_value);
        txt_area = (TextView) findViewById(R.id.txt_area);
        txt_area_value = (TextView) findViewById(R.id.txt_area_value);
        txt_city = (TextView) findViewById(R.id.txt_city);
        txt_city_value = (TextView) findViewById(R.id.txt_city_value);
        txt_state = (TextView) findViewById(R.id.txt_state);
        txt_state_value = (TextView) findViewById(R.id.txt_state_value);
        btn_change_address = (Button) findViewById(R.id.btn_change_address);
        btn_change_area = (Button) findViewById(R.id.btn_change_area);
        btn_change_city = (Button) findViewById(R.id.btn_change_city);
        btn_change_state = (Button) findViewById(R.id.btn_change_state);
        edt_address = (EditText) findViewById(R.id.edt_address);

        txt_time_slot = (TextView) findViewById(R.id.txt_time_slot);
        txt_veh_reg_no = (TextView) findViewById(R.id.txt_veh_reg_no);
        txt_problem_category = (TextView) findViewById(R.id.txt_problem_category);
        txt_comp_date = (TextView) findViewById(R.id.txt_comp_date);
        txt_comp_info = (TextView) findViewById(R.id.txt_comp_info);
        txt_model = (TextView) findViewById(R.id.txt_model);
        txt_remark = (TextView) findViewById(R.id.txt_remark);
        txt_coll_address = (TextView) findViewById(R.id.txt_coll_address);
        txt_complain_success = (TextView) findViewById(R.id.txt_complain_success);
        txt_comp_no_msg = (TextView) findViewById(R.id.txt_comp_no_msg);
        txt_comp_no = (TextView) findViewById(R.id.txt_comp_no);
        txt_visit_msg = (TextView) findViewById(R.id.txt_visit_msg);

        edt_time_slot = (EditText) findViewById(R.id.edt_time_slot);
        edt_veh_reg_no = (EditText) findViewById(R.id.edt_veh_reg_no);
        edt_problem_category = (EditText) findViewById(R.id.edt_problem_category);
        edt_comp_date = (EditText) findViewById(R.id.edt_comp_date);
        edt_comp_info = (EditText) findViewById(R.id.edt_comp_info);
        edt_model = (EditText) findViewById(R.id.edt_model);
        edt_remarks = (EditText) findViewById(R.id.edt_remarks);
        btn_submit = (Button) findViewById(R.id.btn_submit);

        // The location labels show the stored names, while the ids behind them were loaded into
        // sSelectedStateId, sCity and sArea in onCreate. From here on, the pickers below change a
        // label and its id together.
        txt_address_value.setText(sCustomerAddress);
        txt_area_value.setText(sCustomerArea);
        txt_city_value.setText(sCustomerCity);
        txt_state_value.setText(sCustomerState);
        edt_address.setText(sCustomerAddress);
        // The location row toggles the detail panel between visible and gone. The panel's starting
        // visibility comes from the layout.
        ly_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ly_location_detail.getVisibility() == View.GONE) {
                    ly_location_detail.setVisibility(View.VISIBLE);
                } else {
                    ly_location_detail.setVisibility(View.GONE);
                }
            }
        });
        //date picker code
        edt_comp_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker opens on today's date in the default time zone each time, not on a
                // date picked earlier.
                Calendar mcurrentDate = Calendar.getInstance(TimeZone.getDefault());

                DatePickerDialog mDatePicker = new DatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener() {
                    // DatePicker months are zero-based like Calendar.MONTH, so selectedmonth goes
                    // in unchanged, and a month index of 2 formats as 03 in both patterns. The
                    // same calendar instant yields the day-month-year text shown in the field and
                    // sServerDate in year-month-day order, so the field and the posted value stay
                    // in step.
                    public void onDateSet(DatePicker datepicker, int selectedyear, int selectedmonth, int selectedday) {
                        try {
                            // getInstance starts at the current moment. Only year, month and day
                            // are replaced, and both formats drop the time of day.
                            Calendar cal = Calendar.getInstance();
                            cal.set(Calendar.YEAR, selectedyear);
                            cal.set(Calendar.MONTH, selectedmonth);
                            cal.set(Calendar.DAY_OF_MONTH, selectedday);

                            SimpleDateFormat sdf1 = new SimpleDateFormat("dd-MM-yyyy");
                            SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");

                            String sDate = sdf1.format(cal.getTime());

                            sServerDate = sdf2.format(cal.getTime());
                            edt_comp_date.setText(sDate);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, mcurrentDate.get(Calendar.YEAR), mcurrentDate.get(Calendar.MONTH), mcurrentDate.get(Calendar.DAY_OF_MONTH));
                mDatePicker.show();
            }
        });
        // timeSlot is null until the master reply is parsed, and until then the dialog shows only
        // its title. The tapped index reads the same array the dialog was built from, and the slot
        // text itself, not an id, is what the booking sends as TimeSlot.
        edt_time_slot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setTitle("Select Time Slot");
                builder.setItems(timeSlot, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        edt_time_slot.setText(timeSlot[which]);
                        sRequestTimeSlot = timeSlot[which];
                        dialog.dismiss();
                    }
                });
                AlertDialog alert = builder.create();
                alert.show();
            }
        });

        // Picking a category stores its id from the parallel array, then clears the chosen problem
        // and the problem list before fetching that category's problems. A problem from the
        // earlier category therefore cannot be submitted, and the problem picker shows nothing
        // until the new list arrives.
        edt_problem_category.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setTitle("Select Services Offered");
                builder.setItems(problemCategoryName, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        edt_problem_category.setText(problemCategoryName[which]);
                        sProblemCategoryId = problemCategoryId[which];
                        problemName = new String[0];
                        sComplainInfo = "";
                        edt_comp_info.setText(sComplainInfo);
                        getProblemByCategoryThread(sProblemCategoryId);
                        dialog.dismiss();
                    }
                });
                AlertDialog alert = builder.create();
                alert.show();
            }
        });
        // The problem picker lists problemName as last filled. The chosen name string, not an id,
        // is what submit requires and posts as problem.
        edt_comp_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setTitle("Select Service");
                builder.setItems(problemName, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        sComplainInfo = problemName[which];
                        edt_comp_info.setText(sComplainInfo);
                        dialog.dismiss();
                    }
                });
                AlertDialog alert = builder.create();
                alert.show();
            }
        });
        // Vehicle names come from the customer's vehicle lookup. The chosen name is written into
        // edt_model, and submit reads the model back from that field's text rather than relying on
        // this assignment.
        edt_model.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setTitle("Select Vehicle");
                builder.setItems(vehicleName, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        sModel = vehicleName[which];
                        edt_model.setText(sModel);
                        dialog.dismiss();
                    }
                });
                AlertDialog alert = builder.create();
                alert.show();
            }
        });

        // Reveals the editable address row, already pre-filled with the stored address, and hides
        // the static text and this button. Submit takes the address from edt_address whether or
        // not this button was tapped.
        btn_change_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ly_address.setVisibility(View.VISIBLE);
                txt_address_value.setVisibility(View.GONE);
                btn_change_address.setVisibility(View.GONE);
                edt_address.requestFocus();
            }
        });

        // The state picker lists stateName from the master reply. Choosing a state keeps its id
        // and clears the city, area and pincode along with their labels, so submit stops at the
        // city check until the customer picks again.
        btn_change_state.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setTitle("Select State");
                builder.setItems(stateName, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        sSelectedStateId = stateId[which];
                        txt_state_value.setText(stateName[which]);
                        txt_city_value.setText("");
                        txt_area_value.setText("");
                        sCity = "";
                        sArea = "";
                        sPincode = "";
                        // The city list is refetched for the new state. Until the reply arrives,
                        // or when it fails, the city picker opens empty rather than offering the
                        // previous state's cities.
                        cityName = new String[0];
                        getCityThread(sSelectedStateId);
                        dialog.dismiss();
                    }
                });
                AlertDialog alert = builder.create();
                alert.show();
            }
        });
        // The city picker stores the city id from the parallel array and clears the area choice,
        // so the society check blocks submit until an area is picked from the new list.
        btn_change_city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setTitle("Select City");
                builder.setItems(cityName, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        txt_city_value.setText(cityName[which]);
                        sCity = cityId[which];
                        txt_area_value.setText("");
                        sArea = "";
                        sPincode = "";
                        dialog.dismiss();
                        // The area request runs after the dialog is dismissed, and it shows its
                        // own progress dialog. Until it succeeds the area picker opens empty.
                        areaName = new String[0];
                        getAreaThread(sSelectedStateId, sCity);
                    }
                });
                AlertDialog alert = builder.create();
                alert.show();
            }
        });
        // Area, pincode and name come from the same index, which relies on getAreaThread filling
        // all three arrays together.
        btn_change_area.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setTitle("Select Society");
                builder.setItems(areaName, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        txt_area_value.setText(areaName[which]);
                        sArea = areaId[which];
                        sPincode = areaPincode[which];
                        dialog.dismiss();
                    }
                });
                AlertDialog alert = builder.create();
                alert.show();
            }
        });

        // Checks run in a fixed order and stop at the first failure with a toast: address, state,
        // city, society, time slot, category, then problem. Vehicle model, registration number and
        // remark are optional. The schedule date is not checked because setDate gives it today's
        // value.
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The typed fields have no listeners, so their trimmed text is read here at submit
                // time. An address made only of spaces trims to empty and fails the first check.
                sModel = edt_model.getText().toString().trim();
                sVehRegNo = edt_veh_reg_no.getText().toString().trim();
                sRemark = edt_remarks.getText().toString().trim();
                sAddress = edt_address.getText().toString().trim();
                if (sAddress.length() == 0) {
                    Toast.makeText(mContext, "Please enter address", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (sSelectedStateId.length() == 0) {
                    Toast.makeText(mContext, "Please select State", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (sCity.length() == 0) {
                    Toast.makeText(mContext, "Please select City", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (sArea.length() == 0) {
                    Toast.makeText(mContext, "Please select Society", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (sRequestTimeSlot.length() == 0) {
                    Toast.makeText(mContext, "Please select time slot", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (sProblemCategoryId.length() == 0) {
                    Toast.makeText(mContext, "Please select services offered", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (sComplainInfo.length() == 0) {
                    Toast.makeText(mContext, "Please select service", Toast.LENGTH_SHORT).show();
                    return;
                }
                bookComplainThread();
            }
        });

        setTypeface();
    }

    /**
     * Headings and the success title use the bold face, while entered values, buttons and the
     * smaller messages use the regular face. Every field used here must already be bound by
     * initViews.
     */
    private void setTypeface() {
        txt_title.setTypeface(fontManager.getTypeFaceComforttaBold());
        txt_time_slot.setTypeface(fontManager.getTypeFaceComforttaBold());
        txt_veh_reg_no.setTypeface(fontManager.getTypeFaceComforttaBold());
        txt_problem_category.setTypeface(fontManager.getTypeFaceComforttaBold());
        txt_comp_date.setTypeface(fontManager.getTypeFaceComforttaBold());
        txt_comp_info.setTypeface(fontManager.getTypeFaceComforttaBold());
        txt_model.setTypeface(fontManager.getTypeFaceComforttaBold());
        txt_remark.setTypeface(fontManager.getTypeFaceComforttaBold());
        txt_coll_address.setTypeface(fontManager.getTypeFaceComforttaBold());
        txt_complain_success.setTypeface(fontManager.getTypeFaceComforttaBold());
        txt_comp_no_msg.setTypeface(fontManager.getTypeFaceComforttaRegular());
        txt_comp_no.setTypeface(fontManager.getTypeFaceComforttaBold());
        txt_visit_msg.setTypeface(fontManager.getTypeFaceComforttaRegular());


        edt_time_slot.setTypeface(fontManager.getTypeFaceComforttaRegular());
        edt_veh_reg_no.setTypeface(fontManager.getTypeFaceComforttaRegular());
        edt_problem_category.setTypeface(fontManager.getTypeFaceComforttaRegular());
        edt_comp_date.setTypeface(fontManager.getTypeFaceComforttaRegular());
        edt_comp_info.setTypeface(fontManager.getTypeFaceComforttaRegular());
        edt_model.setTypeface(fontManager.getTypeFaceComforttaRegular());
        edt_remarks.setTypeface(fontManager.getTypeFaceComforttaRegular());
        btn_submit.setTypeface(fontManager.getTypeFaceComforttaRegular());

        txt_address.setTypeface(fontManager.getTypeFaceComforttaBold());
        txt_address_value.setTypeface(fontManager.getTypeFaceComforttaRegular());
        txt_area.setTypeface(fontManager.getTypeFaceComforttaBold());
        txt_area_value.setTypeface(fontManager.getTypeFaceComforttaRegular());
        txt_city.setTypeface(fontManager.getTypeFaceComforttaBold());
        txt_city_value.setTypeface(fontManager.getTypeFaceComforttaRegular());
        txt_state.setTypeface(fontManager.getTypeFaceComforttaBold());
        txt_state_value.setTypeface(fontManager.getTypeFaceComforttaRegular());
        btn_change_address.setTypeface(fontManager.getTypeFaceComforttaRegular());
        btn_change_area.setTypeface(fontManager.getTypeFaceComforttaRegular());
        btn_change_city.setTypeface(fontManager.getTypeFaceComforttaRegular());
        btn_change_state.setTypeface(fontManager.getTypeFaceComforttaRegular());
        edt_address.setTypeface(fontManager.getTypeFaceComforttaRegular());
    }

    /**
     * Defaults the schedule date to today, so a booking carries a date even if the picker is never
     * opened. It uses the picker's two formats, showing the day-month-year form in the field and
     * storing the year-month-day form in sServerDate. If formatting throws, sServerDate stays
     * empty and the booking then leaves schdate out.
     */
    private void setDate() {
        try {
            Calendar mcurrentDate = Calendar.getInstance(TimeZone.getDefault());
            SimpleDateFormat sdf1 = new SimpleDateFormat("dd-MM-yyyy");
            SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");

            String sDate = sdf1.format(mcurrentDate.getTime());

            sServerDate = sdf2.format(mcurrentDate.getTime());
            edt_comp_date.setText(sDate);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the customer's vehicles by appending the customer id to the vehicle URL as a path
     * segment, with no key-value parameters. Without a connection it toasts and returns, which
     * leaves vehicleName null so the vehicle picker shows no items.
     */
    private void getVehicleThread() {
        if (!connectionManager.checkInternetConnection(getApplicationContext())) {
            Toast.makeText(getApplicationContext(), "Please check your internet connection.", Toast.LENGTH_SHORT).show();
            return;
        }

        String url = serverApis.GET_VEHICLE_BY_ID + "/" + sCustomerId;
        ArrayList<serverKeyValue> nameValuePairs = new ArrayList<serverKeyValue>();

        serverThread filterTask = new serverThread(url, nameValuePairs, false, new serverResultListener() {
            @Override
            public void onComplete(final String result) {
                // The handler posts the parsing to the main looper, so the array write and any
                // toast happen on the UI thread whichever thread calls onComplete.
                Handler mHandler = new Handler(Looper.getMainLooper());
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        System.out.println("result+++++" + result);
                        // Only a reply that begins with [ and ends with ] is parsed, and anything
                        // else, including null or empty, gets a toast. A JSONException is only
                        // printed. If the constructor throws, vehicleName keeps its earlier value.
                        // If the loop throws, the new array is already assigned and its later
                        // slots stay null.
                        if (result != null && result.length() > 0
                                && result.startsWith("[")
                                && result.endsWith("]")) {

                            try {
                                JSONArray mJsonArray = new JSONArray(result);

                                vehicleName = new String[mJsonArray.length()];
                                for (int i = 0; i < mJsonArray.length(); i++) {

                                    JSONObject mJsonObject = mJsonArray.getJSONObject(i);
                                    String sName = serverResponseParser.getkeyValue_Str(mJsonObject, "Name");
                                    vehicleName[i] = sName;
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            Toast.makeText(mContext, "There is some problem. Please try again later!", Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
        });
        filterTask.execute();
    }

    /**
     * Requests the master data in one call with no parameters, and the progress dialog stays up
     * until mResultListener handles the reply. Without a connection nothing is requested, and the
     * state, category and time-slot arrays stay null.
     */
    private void bookComplainMasterThread() {
        if (!connectionManager.checkInternetConnection(getApplicationContext())) {
            Toast.makeText(getApplicationContext(), "Please check your internet connection.", Toast.LENGTH_SHORT).show();
            return;
        }
        ArrayList<serverKeyValue> nameValuePairs = new ArrayList<serverKeyValue>();

        mDialog = new ProgressDialog(mContext);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setMessage("Please wait...");
        mDialog.show();

        serverThread oThread = new serverThread(serverApis.BOOK_COMPLAIN_MASTER_API, nameValuePairs, false, mResultListener);
        oThread.execute();
    }

    /**
     * Handles the master reply on the main looper. It dismisses the progress dialog before
     * parsing, so a parsing failure cannot leave the dialog up, and then reads the one JSON object
     * into three lists.
     */
    serverResultListener mResultListener = new serverResultListener() {
        @Override
        public void onComplete(final String result) {
            Handler mHandler = new Handler(Looper.getMainLooper());
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                        mDialog = null;
                    }
                    System.out.println("place result+++++" + result);
                    try {
                        // A null or non-object result throws here and is caught below with an
                        // error toast. All three lists then stay null, and the state, category and
                        // time slot pickers open with no items.
                        JSONObject bookComplainMaster = new JSONObject(result);

                        // Each of the three parsers catches its own JSONException. A missing key
                        // therefore leaves only that one list as it was, and the other two are
                        // still filled.
                        stateJSON(bookComplainMaster);
                        problemCategoryJSON(bookComplainMaster);
                        TimeSlotJSON(bookComplainMaster);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(mContext, "There is some problem. Please try again later!", Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(mContext, "There is some problem. Please try again later!", Toast.LENGTH_LONG).show();
                    }
                }
            });
        }
    };

    /**
     * Reads the ProblemCategory array into problemCategoryId and problemCategoryName at matching
     * indexes. A reply of two items gives both arrays length 2, with item 0's Id and Name at index
     * 0, which is how the category picker maps a tapped name back to an id. If the key is missing,
     * the exception is printed and both arrays keep their previous values.
     */
    private void problemCategoryJSON(JSONObject problemCategoryMaster) {
        System.out.println("category problem category");
        JSONArray mJsonArray = null;
        try {
            mJsonArray = problemCategoryMaster.getJSONArray("ProblemCategory");

            problemCategoryId = new String[mJsonArray.length()];
            problemCategoryName = new String[mJsonArray.length()];

            for (int i = 0; i < mJsonArray.length(); i++) {

                JSONObject mJsonObject = mJsonArray.getJSONObject(i);
                String sId = serverResponseParser.getkeyValue_Str(mJsonObject, "Id");
                String sName = serverResponseParser.getkeyValue_Str(mJsonObject, "Name");

                problemCategoryId[i] = sId;
                problemCategoryName[i] = sName;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the Value text of each TimeSlots item into timeSlot. That text is both what the
     * time-slot picker lists and what the booking sends.
     */
    private void TimeSlotJSON(JSONObject timeslotMaster) {
        System.out.println("Timeslot");
        JSONArray mJsonArray = null;
        try {
            mJsonArray = timeslotMaster.getJSONArray("TimeSlots");

            timeSlot = new String[mJsonArray.length()];

            for (int i = 0; i < mJsonArray.length(); i++) {

                JSONObject mJsonObject = mJsonArray.getJSONObject(i);
                String sTimeSlot = serverResponseParser.getkeyValue_Str(mJsonObject, "Value");

                timeSlot[i] = sTimeSlot;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void problemJSON(JSONObject problemMaster) {
        System.out.println("category problem");
        JSONArray mJsonArray = null;
        try {
            mJsonArray = problemMaster.getJSONArray("Problems");

            problemName = new String[mJsonArray.length()];

            for (int i = 0; i < mJsonArray.length(); i++) {

                JSONObject mJsonObject = mJsonArray.getJSONObject(i);
                String sId = serverResponseParser.getkeyValue_Str(mJsonObject, "Id");
                String sName = serverResponseParser.getkeyValue_Str(mJsonObject, "Name");

                problemName[i] = sName;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void ProductNameJSON(JSONObject productNameMaster) {
        System.out.println("category product");
        JSONArray mJsonArray = null;
        try {
            mJsonArray = productNameMaster.getJSONArray("Models");

            productName = new String[mJsonArray.length()];

            for (int i = 0; i < mJsonArray.length(); i++) {

                JSONObject mJsonObject = mJsonArray.getJSONObject(i);
                String sId = serverResponseParser.getkeyValue_Str(mJsonObject, "Id");
                String sName = serverResponseParser.getkeyValue_Str(mJsonObject, "Name");
                productName[i] = sName;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same parallel id and name scheme as the category parser, reading from the State
     * array. The state picker uses the tapped index to take the id that later goes into the city
     * and area lookup URLs.
     */
    private void stateJSON(JSONObject stateMaster) {
        System.out.println("category state");
        JSONArray mJsonArray = null;
        try {
            mJsonArray = stateMaster.getJSONArray("State");

            stateId = new String[mJsonArray.length()];
            stateName = new String[mJsonArray.length()];

            for (int i = 0; i < mJsonArray.length(); i++) {

                JSONObject mJsonObject = mJsonArray.getJSONObject(i);
                String sId = serverResponseParser.getkeyValue_Str(mJsonObject, "Id");
                String sName = serverResponseParser.getkeyValue_Str(mJsonObject, "Name");

                stateId[i] = sId;
                stateName[i] = sName;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void cityJSON(JSONObject cityMaster) {
        System.out.println("category city");
        JSONArray mJsonArray = null;
        try {
            mJsonArray = cityMaster.getJSONArray("City");

            cityId = new String[mJsonArray.length()];
            cityName = new String[mJsonArray.length()];
            for (int i = 0; i < mJsonArray.length(); i++) {

                JSONObject mJsonObject = mJsonArray.getJSONObject(i);
                String sId = serverResponseParser.getkeyValue_Str(mJsonObject, "Id");
                String sName = serverResponseParser.getkeyValue_Str(mJsonObject, "Name");
                cityId[i] = sId;
                cityName[i] = sName;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void areaJSON(JSONObject areaMaster) {
        System.out.println("category area");
        JSONArray mJsonArray = null;
        try {
            mJsonArray = areaMaster.getJSONArray("Area");

            areaId = new String[mJsonArray.length()];
            areaName = new String[mJsonArray.length()];

            for (int i = 0; i < mJsonArray.length(); i++) {

                JSONObject mJsonObject = mJsonArray.getJSONObject(i);
                String sId = serverResponseParser.getkeyValue_Str(mJsonObject, "Id");
                String sName = serverResponseParser.getkeyValue_Str(mJsonObject, "Name");
                areaId[i] = sId;
                areaName[i] = sName;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void getStateThread() {
        if (!connectionManager.checkInternetConnection(mContext)) {
            Toast.makeText(mContext, "Please check your internet connection", Toast.LENGTH_SHORT).show();
            return;
        }
        mDialog = new ProgressDialog(mContext);
        mDialog.setMessage("Please wait...");
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();

        String url = serverApis.GET_ALL_STATE_API;
        StringRequest mStringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                    mDialog = null;
                }
                System.out.println("Response------------------------" + response);
                if (response != null && response.length() > 0
                        && response.startsWith("[")
                        && response.endsWith("]")) {

                    try {
                        JSONArray mJsonArray = new JSONArray(response);
                        int length = mJsonArray.length();
                        stateId = new String[length];
                        stateName = new String[length];

                        for (int i = 0; i < mJsonArray.length(); i++) {

                            JSONObject mJsonObject = mJsonArray.getJSONObject(i);
                            String sId = serverResponseParser.getkeyValue_Str(mJsonObject, "Id");
                            String sName = serverResponseParser.getkeyValue_Str(mJsonObject, "Name");
                            stateId[i] = sId;
                            stateName[i] = sName;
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
        // The screen's one Volley queue carries this request, as it does the other lookups.
        mRequestQueue.add(mStringRequest);
    }

    /**
     * Refetches cities for one state. A malformed or failed reply toasts and keeps the cityId and
     * cityName arrays as they were (the state picker empties cityName first).
     */
    private void getCityThread(String sStateId) {
        if (!connectionManager.checkInternetConnection(mContext)) {
            Toast.makeText(mContext, "Please check your internet connection", Toast.LENGTH_SHORT).show();
            return;
        }
        // The new progress dialog replaces the field's earlier reference. The response and error
        // handlers below both dismiss it and set the field to null, so it closes on success, on a
        // malformed reply and on a network error alike.
        mDialog = new ProgressDialog(mContext);
        mDialog.setMessage("Please wait...");
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();

        // The state id is appended to the city URL as a single path segment.
        String url = serverApis.GET_CITY_BY_STATE_API + "/" + sStateId;
        StringRequest mStringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                    mDialog = null;
                }
                System.out.println("Response------------------------" + response);
                if (response != null && response.length() > 0
                        && response.startsWith("[")
                        && response.endsWith("]")) {

                    try {
                        // New arrays are assigned only after the whole reply parses as a
                        // JSONArray. cityId and cityName are filled from the same item at each
                        // index, and the city picker depends on that.
                        JSONArray mJsonArray = new JSONArray(response);
                        int length = mJsonArray.length();
                        cityId = new String[length];
                        cityName = new String[length];

                        for (int i = 0; i < mJsonArray.length(); i++) {

                            JSONObject mJsonObject = mJsonArray.getJSONObject(i);
                            String sId = serverResponseParser.getkeyValue_Str(mJsonObject, "Id");
                            String sName = serverResponseParser.getkeyValue_Str(mJsonObject, "Name");
                            cityId[i] = sId;
                            cityName[i] = sName;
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
        mRequestQueue.add(mStringRequest);
    }

    /**
     * Fetches the areas of one city, with the state id and then the city id as two path segments.
     * The city picker empties areaName before calling, so a failed reply leaves the area picker
     * empty and sArea empty, which keeps submit stopped at the society check.
     */
    private void getAreaThread(String sStateId, String sCityId) {
        if (!connectionManager.checkInternetConnection(mContext)) {
            Toast.makeText(mContext, "Please check your internet connection", Toast.LENGTH_SHORT).show();
            return;
        }
        mDialog = new ProgressDialog(mContext);
        mDialog.setMessage("Please wait...");
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();

        String url = serverApis.GET_AREA_BY_CITY_AND_STATE_API + "/" + sStateId + "/" + sCityId;
        StringRequest mStringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                    mDialog = null;
                }
                System.out.println("Response------------------------" + response);
                if (response != null && response.length() > 0
                        && response.startsWith("[")
                        && response.endsWith("]")) {

                    try {
                        // Each area item carries a Pincode besides its Id and Name, and all three
                        // arrays get the same length and index. The area picker reads id and
                        // pincode together from the tapped index.
                        JSONArray mJsonArray = new JSONArray(response);
                        int length = mJsonArray.length();
                        areaId = new String[length];
                        areaName = new String[length];
                        areaPincode = new String[length];
                        for (int i = 0; i < mJsonArray.length(); i++) {

                            JSONObject mJsonObject = mJsonArray.getJSONObject(i);
                            String sId = serverResponseParser.getkeyValue_Str(mJsonObject, "Id");
                            String sName = serverResponseParser.getkeyValue_Str(mJsonObject, "Name");
                            String sPincode = serverResponseParser.getkeyValue_Str(mJsonObject, "Pincode");

                            areaId[i] = sId;
                            areaName[i] = sName;
                            areaPincode[i] = sPincode;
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
        mRequestQueue.add(mStringRequest);
    }

    /**
     * Fetches the problems of one category by appending the category id to the URL. Only each
     * item's Name is stored in problemName, since the booking posts the chosen problem as text.
     * The category picker has already emptied problemName, so on failure the problem picker stays
     * empty and submit stops at the service check.
     */
    private void getProblemByCategoryThread(String sCategoryId) {
        if (!connectionManager.checkInternetConnection(mContext)) {
            Toast.makeText(mContext, "Please check your internet connection", Toast.LENGTH_SHORT).show();
            return;
        }
        mDialog = new ProgressDialog(mContext);
        mDialog.setMessage("Please wait...");
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();

        String url = serverApis.GET_PROBLEM_BY_CATEGORY + "/" + sCategoryId;
        StringRequest mStringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The dialog is dismissed before the reply is checked, so it closes on every
                // outcome, including a reply that is not a JSON array.
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                    mDialog = null;
                }
                System.out.println("Response------------------------" + response);
                if (response != null && response.length() > 0
                        && response.startsWith("[")
                        && response.endsWith("]")) {

                    try {
                        JSONArray mJsonArray = new JSONArray(response);

                        problemName = new String[mJsonArray.length()];

                        for (int i = 0; i < mJsonArray.length(); i++) {

                            JSONObject mJsonObject = mJsonArray.getJSONObject(i);
                            String sId = serverResponseParser.getkeyValue_Str(mJsonObject, "Id");
                            String sName = serverResponseParser.getkeyValue_Str(mJsonObject, "Name");

                            problemName[i] = sName;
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
        mRequestQueue.add(mStringRequest);
    }

    /**
     * Builds the booking request from the current selections and posts it through serverThread,
     * with mRegisterListener handling the reply. custid, category, problem, address, area, city
     * and state are always added, and the rest only when non-empty. Without a connection it toasts
     * and returns with no dialog shown, so the customer can tap submit again.
     */
    private void bookComplainThread() {
        if (!connectionManager.checkInternetConnection(getApplicationContext())) {
            Toast.makeText(getApplicationContext(), "Please check your internet connection.", Toast.LENGTH_SHORT).show();
            return;
        }

        ArrayList<serverKeyValue> nameValuePairs = new ArrayList<serverKeyValue>();
        nameValuePairs.add(new serverKeyValue("custid", sCustomerId));
        nameValuePairs.add(new serverKeyValue("category", sProblemCategoryId));
        nameValuePairs.add(new serverKeyValue("problem", sComplainInfo));
        nameValuePairs.add(new serverKeyValue("address", sAddress));
        nameValuePairs.add(new serverKeyValue("area", sArea));
        nameValuePairs.add(new serverKeyValue("city", sCity));
        nameValuePairs.add(new serverKeyValue("state", sSelectedStateId));
        // An empty optional value is left out of the request rather than sent blank. sServerDate
        // is empty only if formatting failed in setDate and no date has been picked since.
        if (sRequestTimeSlot.length() > 0) {
            nameValuePairs.add(new serverKeyValue("TimeSlot", sRequestTimeSlot));
        }
        if (sServerDate.length() > 0) {
            nameValuePairs.add(new serverKeyValue("schdate", sServerDate));
        }
        if (sModel.length() > 0) {
            nameValuePairs.add(new serverKeyValue("model", sModel));
        }
        if (sRemark.length() > 0) {
            nameValuePairs.add(new serverKeyValue("remark", sRemark));
        }
        if (sVehRegNo.length() > 0) {
            nameValuePairs.add(new serverKeyValue("regno", sVehRegNo));
        }
        mDialog = new ProgressDialog(mContext);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setMessage("Please wait...");
        mDialog.show();

        // The dialog shown just above stays up until mRegisterListener dismisses it after handling
        // the reply.
        serverThread oThread = new serverThread(serverApis.BOOK_COMPLAIN_API, nameValuePairs, true, mRegisterListener);
        oThread.execute();
    }

    /**
     * Handles the booking reply. Success needs a Response of SUCCESS in any letter case and a
     * non-empty CompNo, and then the form is hidden and the confirmation panel shows that number.
     * Any other reply, including a non-object or another status, gets a toast and leaves the form
     * as filled, so the customer can submit again.
     */
    serverResultListener mRegisterListener = new serverResultListener() {
        @Override
        public void onComplete(final String result) {
            // All view and toast work is posted to the main looper.
            Handler mHandler = new Handler(Looper.getMainLooper());
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    System.out.println("CustomerBook result+++++" + result);
                    System.out.println("result+++++" + result);
                    // The reply must begin with { and end with } before it is parsed as an object.
                    // Null or empty replies go straight to the error toast.
                    if (result != null && result.length() > 0
                            && result.startsWith("{")
                            && result.endsWith("}")) {

                        try {
                            JSONObject mJsonObject = new JSONObject(result);
                            String sResponseStatus = serverResponseParser.getkeyValue_Str(mJsonObject, "Response");
                            String sCompNo = serverResponseParser.getkeyValue_Str(mJsonObject, "CompNo");

                            if (sResponseStatus.length() > 0 && sResponseStatus.equalsIgnoreCase("SUCCESS")
                                    && sCompNo.length() > 0) {
                                // The form and the confirmation panel swap visibility. Nothing in
                                // this activity shows the form again, so the customer leaves by
                                // the home icon or back.
                                view_container_booking.setVisibility(View.GONE);
                                view_container_submission_msg.setVisibility(View.VISIBLE);
                                txt_comp_no.setText("" + sCompNo);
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
                    // This dismissal comes after the branches, so it runs after success, another
                    // status, a parse failure or a malformed reply alike, whereas the master
                    // listener dismisses before parsing.
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                        mDialog = null;
                    }
                }
            });
        }
    };
}
