/*
 * Lets a technician record a payment against a paymentItem passed in the launching intent.
 * onCreate reads the item and reformats its due date, initViews fills the read-only customer and
 * vehicle fields and wires the listeners, and getPaymentModeThread fetches the payment mode names
 * that the payment-mode picker offers. Two text watchers keep the balance field equal to total
 * minus paid minus discount, and the submit button checks the input, copies it into string fields
 * and hands them to savePaymentThread, whose listener finishes the activity on a SUCCESS response.
 * Both server calls share the mDialog progress field and post their results to the main looper
 * before touching views. A separate image path goes cameraOpen or galleryOpen, then
 * onActivityResult, then compressImageFile, which appends to imageFiles and redraws the three
 * thumbnails through showAllImages; the shared file field carries the target file from the first
 * step to the last.
 */
package com.meldemex.wecarwash;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.meldemex.wecarwash.dialogs.imagePickerDialog;
import com.meldemex.wecarwash.manager.connectionManager;
import com.meldemex.wecarwash.model.paymentItem;
import com.meldemex.wecarwash.server.serverApis;
import com.meldemex.wecarwash.server.serverKeyValue;
import com.meldemex.wecarwash.server.serverResponseParser;
import com.meldemex.wecarwash.server.serverResultListener;
import com.meldemex.wecarwash.server.serverThread;
import com.meldemex.wecarwash.util.PrefHelper;
import com.meldemex.wecarwash.util.fontManager;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import me.shaohui.advancedluban.Luban;
import me.shaohui.advancedluban.OnCompressListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnDateSetListener so a DatePickerDialog can hand its chosen date to onDateSet, which
 * writes it to sComplainDate and the complaint date field.
 */
public class technicianSavePaymentActivity extends AppCompatActivity implements
        DatePickerDialog.OnDateSetListener
{
    /**
     * Holds this activity, used as the Context for toasts, dialogs and Picasso, and as the
     * Activity that ActivityCompat.requestPermissions needs.
     */
    private Activity mContext;
    private TextView txt_title, txt_customer_name, txt_mobile, txt_area, txt_address, txt_city, txt_complain_no, txt_complain_date,
            txt_complain_info, txt_complain_by, txt_payment_mode, txt_status, txt_model, txt_alloted_to, txt_remarks, txt_work_desc, txt_customer_OTP,
            txt_resend_OTP, txt_amount, txt_invoice_no, txt_pay_amount, txt_discount_amount, txt_balance_amount, txt_vehicle, txt_vehicle_no;
    private EditText edt_customer_name, edt_mobile, edt_area, edt_city, edt_address, edt_comp_no, edt_comp_date, edt_comp_info,
            edt_comp_by, edt_payment_mode, edt_status, edt_model, edt_alloted_to, edt_remarks, edt_work_desc, edt_customer_OTP,
            edt_amount, edt_invoice_no, edt_pay_amount, edt_discount_amount, edt_balance_amount, edt_vehicle, edt_vehicle_no;
    private ImageView img_call, img_view_on_map, img_1, img_2, img_3, img_del_1, img_del_2, img_del_3;
    private Button btn_img_capture, btn_signature, btn_submit;
    private LinearLayout ly_back;
    private ProgressDialog mDialog;
    /**
     * file is shared between the capture or pick step and compressImageFile; it must still point
     * at the image when onActivityResult runs, so nothing may reassign it in between.
     */
    private File file;
    private Uri fileUri;
    private static final int READ_STORES = 1;
    private static String[] PERMISSIONS_READ_STORES = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
    };
    /**
     * paymentModeName stays null until getPaymentModeThread parses a JSON array; while it is null
     * the payment-mode field ignores taps.
     */
    private String[] paymentModeId = null, paymentModeName = null, customerId = null, customerName = null, technicianId = null, technicianName = null,
            employeeId = null, employeeName = null, problemName = null, statusName = null;
    /**
     * These strings start as "" rather than null so the length checks on submit and in
     * savePaymentThread need no null guard; the submit click refills sRemark, sPayAmount,
     * sDisAmount and sBalanceAmount just before sending.
     */
    private String userId = "", sCustomerId = "", sEmployeeId = "", sTechnicianId = "", sComplainInfo = "", sPaymentMode = "",
            sComplainDate = "", sScheduleDate = "", sRemark = "", sWorkDescription = "", sModel = "", sComplaintBy = "", sComplainNumber = "",
            sCustomerOTP = "", sInvoiceNo = "", todayDate = "", sPayAmount = "", sDisAmount = "", sBalanceAmount = "", sDueDate = "";
    private String mSignatureDirPath = "";
    private File mSignatureFile = null;
    private boolean isSignatureUploaded = false;
    private paymentItem itemObj = null;
    private int complainType = 0;
    /**
     * Built once when the activity object is created; createDirectory turns it into rootFile, the
     * folder where camera shots are written.
     */
    private String rootDir = Environment.getExternalStorageDirectory() + File.separator + "WeCarWash";
    File rootFile;
    /**
     * Grows by one entry per compressed or fallback image, in the order results arrive;
     * showAllImages draws only the first three.
     */
    ArrayList<File> imageFiles  = new ArrayList<>();
    private int imageCounter = 0;
    private imagePickerDialog imagePickerDialogObj = null;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_technician_save_payment);
        mContext = this;

        // The logged-in user's id from preferences, sent as EmpId; it stays "" when the key is
        // absent.
        userId = PrefHelper.getString(PrefHelper.PREF_KEY_ID, "");

        // The item comes as a Serializable extra under "itemDetail"; without it the screen has
        // nothing to show, so the activity closes.
        itemObj = (paymentItem) getIntent().getSerializableExtra("itemDetail");
        if (itemObj == null)
        {
            Toast.makeText(mContext, "There is some problem.  Please refresh page.", Toast.LENGTH_SHORT).show();
            finish();
            // Returning here keeps initViews from running with a null itemObj, which it
            // dereferences directly.
            return;
        }

        // With no customer object the id is "" and is sent as an empty CustId.
        sCustomerId = itemObj.getCustomerItemObj() != null ? itemObj.getCustomerItemObj().getId() : "";
        sInvoiceNo = itemObj.getInvoiceNo();
        // Converts the due date from the display pattern dd-MM-yyyy to the yyyy-MM-dd pattern sent
        // as PaymentDate. A null date or a string in another pattern throws, the catch swallows
        // it, and sDueDate stays "", so an empty PaymentDate is posted.
        try
        {
            String dueDate = itemObj.getDueDate();
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
            Date date = dateFormat.parse(dueDate);

            SimpleDateFormat dateFormat2 = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            sDueDate = dateFormat2.format(date);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        // Views must be bound before the payment-mode request, because its callback and the picker
        // listener both use fields set in initViews.
        initViews();
        getPaymentModeThread();
    }

    /**
     * Binds every view, copies the item's details into the read-only fields, then attaches the
     * picker, call, map, balance and submit listeners, and finally applies fonts once all views
     * exist.
     */
    private void initViews()
    {
        txt_title = findViewById(R.id.txt_title);
        txt_title.setText("Detail");

        ly_back = findViewById(R.id.ly_back);
        ly_back.setVisibility(View.VISIBLE);
        ly_back.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });

        txt_customer_name = findViewById(R.id.txt_customer_name);
        txt_mobile = findViewById(R.id.txt_mobile);
        txt_area = findViewById(R.id.txt_area);
        txt_address = findViewById(R.id.txt_address);
        txt_city = findViewById(R.id.txt_city);
        txt_complain_no = findViewById(R.id.txt_complain_no);
        txt_complain_date = findViewById(R.id.txt_complain_date);
        txt_complain_info = findViewById(R.id.txt_complain_info);
        txt_complain_by = findViewById(R.id.txt_complain_by);
        txt_payment_mode = findViewById(R.id.txt_payment_mode);
        txt_status = findViewById(R.id.txt_status);
        txt_model = findViewById(R.id.txt_model);
        txt_alloted_to = findViewById(R.id.txt_alloted_to);
        txt_remarks = findViewById(R.id.txt_remarks);
        txt_work_desc = findViewById(R.id.txt_work_desc);
        txt_amount = findViewById(R.id.txt_amount);
        txt_customer_OTP = findViewById(R.id.txt_customer_OTP);
        txt_resend_OTP = findViewById(R.id.txt_resend_OTP);
        txt_invoice_no = findViewById(R.id.txt_invoice_no);
        txt_pay_amount = findViewById(R.id.txt_pay_amount);
        txt_discount_amount = findViewById(R.id.txt_discount_amount);
        txt_balance_amount = findViewById(R.id.txt_balance_amount);
        txt_vehicle = findViewById(R.id.txt_vehicle);
        txt_vehicle_no = findViewById(R.id.txt_vehicle_no);

        edt_customer_name = findViewById(R.id.edt_customer_name);
        edt_mobile = findViewById(R.id.edt_mobile);
        edt_area = findViewById(R.id.edt_area);
        edt_city = findViewById(R.id.edt_city);
        edt_address = findViewById(R.id.edt_address);
        edt_comp_no = findViewById(R.id.edt_comp_no);
        edt_comp_date = findViewById(R.id.edt_comp_date);
        edt_comp_info = findViewById(R.id.edt_comp_info);
        edt_comp_by = findViewById(R.id.edt_comp_by);
        edt_payment_mode = findViewById(R.id.edt_payment_mode);
        edt_status = findViewById(R.id.edt_status);
        edt_model = findViewById(R.id.edt_model);
        edt_alloted_to = findViewById(R.id.edt_alloted_to);
        edt_remarks = findViewById(R.id.edt_remarks);
        edt_work_desc = findViewById(R.id.edt_work_desc);
        edt_customer_OTP = findViewById(R.id.edt_customer_OTP);
        edt_amount = findViewById(R.id.edt_amount);
        edt_invoice_no = findViewById(R.id.edt_invoice_no);
        edt_pay_amount = findViewById(R.id.edt_pay_amount);
        edt_discount_amount = findViewById(R.id.edt_discount_amount);
        edt_balance_amount = findViewById(R.id.edt_balance_amount);
        edt_vehicle_no = findViewById(R.id.edt_vehicle_no);
        edt_vehicle = findViewById(R.id.edt_vehicle);

        img_call = findViewById(R.id.img_call);
        img_view_on_map = findViewById(R.id.img_view_on_map);
        img_1 = findViewById(R.id.img_1);
        img_2 = findViewById(R.id.img_2);
        img_3 = findViewById(R.id.img_3);

        img_del_1 = findViewById(R.id.img_del_1);
        img_del_2 = findViewById(R.id.img_del_2);
        img_del_3 = findViewById(R.id.img_del_3);

        btn_img_capture = findViewById(R.id.btn_img_capture);
        btn_signature = findViewById(R.id.btn_signature);
        btn_submit = findViewById(R.id.btn_submit);
        btn_submit.setText("Submit");

        // Customer fields are filled only when the item carries a customer; otherwise they keep
        // whatever the layout defines.
        if (itemObj.getCustomerItemObj() != null)
        {
            edt_customer_name.setText(itemObj.getCustomerItemObj().getName());
            edt_mobile.setText(itemObj.getCustomerItemObj().getMobile());
            edt_area.setText(itemObj.getCustomerItemObj().getArea());
            edt_city.setText(itemObj.getCustomerItemObj().getCity());
            edt_address.setText(itemObj.getCustomerItemObj().getAddress());
        }
        // Shows the due date in its original dd-MM-yyyy form, while sDueDate holds the converted
        // form that is posted.
        edt_comp_date.setText(itemObj.getDueDate());
        // The watchers and the submit check parse this text as a double, so a total that is not
        // numeric stops the balance from updating.
        edt_amount.setText(itemObj.getAmount());
        edt_vehicle_no.setText(itemObj.getVehicleNo());
        edt_vehicle.setText(itemObj.getVehicle());

        // Opens a list of payment mode names. The chosen name, not an id, goes into sPaymentMode,
        // which submit requires to be non-empty.
        edt_payment_mode.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (paymentModeName != null)
                {
                    final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    builder.setTitle("Select Payment Mode");
                    builder.setItems(paymentModeName, new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int which)
                        {
                            // The 'which' argument contains the index position of the selected item
                            sPaymentMode = paymentModeName[which];
                            edt_payment_mode.setText(sPaymentMode);
                            dialog.dismiss();
                        }
                    });
                    AlertDialog alert = builder.create();
                    alert.show();
                }
            }
        });

        // ACTION_DIAL opens the dialer with the number filled in and does not place the call, so
        // no call permission is involved; an empty number does nothing.
        img_call.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                String phnumber = edt_mobile.getText().toString().trim();
                if (phnumber.length() > 0)
                {
                    try
                    {
                        Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phnumber));
                        startActivity(dialIntent);
                    }
                    catch (Exception e)
                    {
                        // Reached, for example, when no app on the device handles the dial intent.
                        e.printStackTrace();
                    }
                }
            }
        });

        img_view_on_map.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Without a customer the address is empty and the check below blocks; otherwise it
                // contains at least the two commas. Null parts appear as "null".
                String address = itemObj.getCustomerItemObj() == null ? "" : itemObj.getCustomerItemObj().getAddress() + "," +
                        itemObj.getCustomerItemObj().getArea() + "," +
                        itemObj.getCustomerItemObj().getCity();

                if (address.length() > 0)
                {
                    try
                    {
                        // Hands the joined address to a navigation app through the
                        // google.navigation scheme; if no app handles it, startActivity throws and
                        // the catch leaves the screen unchanged.
                        Uri uri = Uri.parse("google.navigation:q=" + address);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        });

        // Recomputes balance = total − (paid + discount), with a blank paid or discount field
        // counted as 0. Example: total 500, paid 300, discount 50 gives 150.0, shown as "150.0"
        // because a double is concatenated into a string. Paying 600 gives -100.0; nothing here
        // clamps the result.
        edt_pay_amount.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
            }

            @Override
            public void afterTextChanged(Editable s)
            {
                try
                {
                    try
                    {
                        // A blank or non-numeric total throws NumberFormatException, so the
                        // balance keeps its previous text.
                        double total_amount = Double.parseDouble("" + edt_amount.getText().toString().trim());
                        double pay_amount = 0, discount_amount = 0;
                        if (edt_pay_amount.getText().toString().trim().length() > 0)
                        {
                            pay_amount = Double.parseDouble("" + edt_pay_amount.getText().toString().trim());
                        }

                        if (edt_discount_amount.getText().toString().trim().length() > 0)
                        {
                            discount_amount = Double.parseDouble("" + edt_discount_amount.getText().toString().trim());
                        }

                        double balance_amount = total_amount - (pay_amount + discount_amount);
                        edt_balance_amount.setText("" + balance_amount);
                    }
                    catch (NumberFormatException e)
                    {
                        e.printStackTrace();
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });

        // Uses the same formula as the paid-amount watcher, so editing either field leaves the
        // balance in step with both.
        edt_discount_amount.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
            }

            @Override
            public void afterTextChanged(Editable s)
            {
                try
                {
                    try
                    {
                        double total_amount = Double.parseDouble("" + edt_amount.getText().toString().trim());
                        double pay_amount = 0, discount_amount = 0;
                        if (edt_pay_amount.getText().toString().trim().length() > 0)
                        {
                            pay_amount = Double.parseDouble("" + edt_pay_amount.getText().toString().trim());
                        }

                        if (edt_discount_amount.getText().toString().trim().length() > 0)
                        {
                            discount_amount = Double.parseDouble("" + edt_discount_amount.getText().toString().trim());
                        }

                        double balance_amount = total_amount - (pay_amount + discount_amount);
                        edt_balance_amount.setText("" + balance_amount);
                    }
                    catch (NumberFormatException e)
                    {
                        e.printStackTrace();
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });

        // Reads the form at click time into the shared string fields that savePaymentThread sends,
        // then runs the checks in order and stops at the first failure.
        btn_submit.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                sRemark = edt_remarks.getText().toString().trim();
                sPayAmount = edt_pay_amount.getText().toString().trim();
                sDisAmount = edt_discount_amount.getText().toString().trim();
                sBalanceAmount = edt_balance_amount.getText().toString().trim();

                // A mode can be picked only after the mode list has loaded, so this check also
                // blocks submitting when that request failed.
                if (sPaymentMode.length() == 0)
                {
                    Toast.makeText(mContext, "Please select payment mode", Toast.LENGTH_SHORT).show();
                    return;
                }

                // The paid amount is required, but the discount may be blank and is then posted as
                // "".
                if (sPayAmount.length() == 0)
                {
                    Toast.makeText(mContext, "Please enter pay amount.", Toast.LENGTH_SHORT).show();
                    return;
                }

                // If the total fails to parse, both values stay 0 and the next check passes. If
                // only the balance fails to parse, the balance stays 0 and the check also passes.
                double total_amount = 0, balance_amount = 0;
                try
                {
                    total_amount= Double.parseDouble(""+edt_amount.getText().toString().trim());
                    balance_amount= Double.parseDouble(""+sBalanceAmount);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }

                // The balance can exceed the total only when paid + discount is negative. Example:
                // total 500, paid -100, no discount gives balance 600, which is rejected.
                if (balance_amount > total_amount)
                {
                    Toast.makeText(mContext, "Balance amount can't be greater than total amount.", Toast.LENGTH_SHORT).show();
                    return;
                }

                savePaymentThread();
            }
        });
        setTypeface();
    }

    /**
     * The title uses the bold face and every other label, field and button uses the regular one;
     * it must run after all the findViewById calls.
     */
    private void setTypeface()
    {
        txt_title.setTypeface(fontManager.getTypeFaceComforttaBold());
        txt_customer_name.setTypeface(fontManager.getTypeFaceComforttaRegular());
        txt_mobile.setTypeface(fontManager.getTypeFaceComforttaRegular());
        txt_area.setTypeface(fontManager.getTypeFaceComforttaRegular());
        txt_address.setTypeface(fontManager.getTypeFaceComforttaRegular());
        txt_city.setTypeface(fontManager.getTypeFaceComforttaRegular());
        txt_complain_no.setTypeface(fontManager.getTypeFaceComforttaRegular());
        txt_complain_date.setTypeface(fontManager.getTypeFaceComforttaRegular());
        txt_complain_info.setTypeface(fontManager.getTypeFaceComforttaRegular());
        txt_complain_by.setTypeface(fontManager.getTypeFaceComforttaRegular());
        txt_payment_mode.setTypeface(fontManager.getTypeFaceComforttaRegular());
        txt_status.setTypeface(fontManager.getTypeFaceComforttaRegular());
        txt_model.setTypeface(fontManager.getTypeFaceComforttaRegular());
        txt_alloted_to.setTypeface(fontManager.getTypeFaceComforttaRegular());
        txt_remarks.setTypeface(fontManager.getTypeFaceComforttaRegular());
        txt_work_desc.setTypeface(fontManager.getTypeFaceComforttaRegular());
        txt_customer_OTP.setTypeface(fontManager.getTypeFaceComforttaRegular());
        txt_resend_OTP.setTypeface(fontManager.getTypeFaceComforttaRegular());
        txt_amount.setTypeface(fontManager.getTypeFaceComforttaRegular());
        txt_invoice_no.setTypeface(fontManager.getTypeFaceComforttaRegular());
        txt_pay_amount.setTypeface(fontManager.getTypeFaceComforttaRegular());
        txt_discount_amount.setTypeface(fontManager.getTypeFaceComforttaRegular());
        txt_balance_amount.setTypeface(fontManager.getTypeFaceComforttaRegular());
        txt_vehicle.setTypeface(fontManager.getTypeFaceComforttaRegular());
        txt_vehicle_no.setTypeface(fontManager.getTypeFaceComforttaRegular());

        edt_customer_name.setTypeface(fontManager.getTypeFaceComforttaRegular());
        edt_mobile.setTypeface(fontManager.getTypeFaceComforttaRegular());
        edt_area.setTypeface(fontManager.getTypeFaceComforttaRegular());
        edt_city.setTypeface(fontManager.getTypeFaceComforttaRegular());
        edt_address.setTypeface(fontManager.getTypeFaceComforttaRegular());
        edt_comp_no.setTypeface(fontManager.getTypeFaceComforttaRegular());
        edt_comp_date.setTypeface(fontManager.getTypeFaceComforttaRegular());
        edt_comp_info.setTypeface(fontManager.getTypeFaceComforttaRegular());
        edt_comp_by.setTypeface(fontManager.getTypeFaceComforttaRegular());
        edt_payment_mode.setTypeface(fontManager.getTypeFaceComforttaRegular());
        edt_status.setTypeface(fontManager.getTypeFaceComforttaRegular());
        edt_model.setTypeface(fontManager.getTypeFaceComforttaRegular());
        edt_alloted_to.setTypeface(fontManager.getTypeFaceComforttaRegular());
        edt_remarks.setTypeface(fontManager.getTypeFaceComforttaRegular());
        edt_work_desc.setTypeface(fontManager.getTypeFaceComforttaRegular());
        edt_customer_OTP.setTypeface(fontManager.getTypeFaceComforttaRegular());
        edt_amount.setTypeface(fontManager.getTypeFaceComforttaRegular());
        edt_invoice_no.setTypeface(fontManager.getTypeFaceComforttaRegular());
        edt_pay_amount.setTypeface(fontManager.getTypeFaceComforttaRegular());
        edt_discount_amount.setTypeface(fontManager.getTypeFaceComforttaRegular());
        edt_balance_amount.setTypeface(fontManager.getTypeFaceComforttaRegular());
        edt_vehicle.setTypeface(fontManager.getTypeFaceComforttaRegular());
        edt_vehicle_no.setTypeface(fontManager.getTypeFaceComforttaRegular());

        btn_img_capture.setTypeface(fontManager.getTypeFaceComforttaRegular());
        btn_signature.setTypeface(fontManager.getTypeFaceComforttaRegular());
        btn_submit.setTypeface(fontManager.getTypeFaceComforttaRegular());
    }

    /**
     * Prepares a uniquely named jpg in rootFile, named by the current time in milliseconds, and
     * asks a camera app to write the photo there; the result comes back to onActivityResult under
     * request code 100.
     */
    private void cameraOpen()
    {
        createDirectory();
        String fileName = "file_" + String.valueOf(System.currentTimeMillis()) + ".jpg";
        file = new File(rootFile, fileName);
        if (Build.VERSION.SDK_INT >= 24)
        {
            fileUri = FileProvider.getUriForFile(mContext, "com.meldemex.wecarwash.provider", file);
        }
        else
        {
            fileUri = Uri.fromFile(file);
        }
        System.out.println("fireURIOFCAMERA====" + fileUri);
        Intent photoCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        photoCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
        startActivityForResult(photoCaptureIntent, 100);
    }

    /**
     * Lets the user pick an existing image; the picked content Uri returns under request code 200.
     */
    private void galleryOpen()
    {
        Intent i = new Intent(Intent.ACTION_PICK);
        i.setType("image/*");
        startActivityForResult(i, 200);
    }

    /**
     * mkdir creates only the last folder level and its result is not checked, so a failure
     * surfaces later when the camera cannot write the file.
     */
    private void createDirectory()
    {
        rootFile = new File(rootDir);
        System.out.println("directory exits=====" + rootFile.exists());
        if (!rootFile.exists())
        {
            rootFile.mkdir();
            System.out.println("directory created=====");
        }
        else
        {
            System.out.println("videosd exists=====");
        }
        System.out.println("directory exits=====" + rootFile.exists());
    }

    /**
     * Code 100 compresses the file the camera wrote into the file field. Code 200 first resolves
     * the picked Uri to a filesystem path. Cancelled results and other codes are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (requestCode == 100 && resultCode == RESULT_OK)
        {
            compressImageFile();
        }
        else if (requestCode == 200 && resultCode == RESULT_OK)
        {
            if (data != null)
            {
                fileUri = data.getData();

                // When the path cannot be resolved, file is not replaced and keeps its earlier
                // value, which may be null or a previous image.
                String imagePath = getRealPathFromURI(mContext, fileUri);
                if (imagePath != null)
                {
                    file = new File(imagePath);
                }

                compressImageFile();
            }
        }
    }

    /**
     * Compresses file through Luban and appends one entry to imageFiles per call, either the
     * compressed copy or, on error, the original.
     */
    private void compressImageFile()
    {
        Luban.compress(mContext, file)
                .putGear(1)
                .launch(new OnCompressListener()
                {
                    @Override
                    public void onStart()
                    {
                    }

                    @Override
                    public void onSuccess(File file)
                    {
                        System.out.println("File Path onSuccess compress: ");
                        imageFiles.add(file);
                        showAllImages();
                    }

                    @Override
                    public void onError(Throwable e)
                    {
                        // Fall back to the uncompressed file
                        System.out.println("File Path onSuccess error: ");
                        imageFiles.add(file);
                        showAllImages();
                    }
                });
    }

    /**
     * Resets all three slots to the placeholder and hides their delete icons, then fills slots in
     * list order. Example: with two files, img_1 and img_2 show them and img_3 stays a placeholder
     * with its delete icon hidden; a fourth or later file stays in the list but is not drawn.
     */
    private void showAllImages()
    {
        img_del_1.setVisibility(View.GONE);
        img_del_2.setVisibility(View.GONE);
        img_del_3.setVisibility(View.GONE);

        img_1.setImageResource(R.drawable.default_gallery_icon);
        img_2.setImageResource(R.drawable.default_gallery_icon);
        img_3.setImageResource(R.drawable.default_gallery_icon);


        for  (int i=0; i<imageFiles.size(); i++)
        {
            File f = imageFiles.get(i);

            if (i==0)
            {
                loadFiles(f, img_1);
                img_del_1.setVisibility(View.VISIBLE);
            }
            else if (i==1)
            {
                loadFiles(f, img_2);
                img_del_2.setVisibility(View.VISIBLE);
            }
            else if (i==2)
            {
                loadFiles(f, img_3);
                img_del_3.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * A null file is skipped, leaving the placeholder that showAllImages just set; otherwise
     * Picasso loads the image asynchronously, showing the placeholder until it is ready.
     */
    private void loadFiles(File imgFile, ImageView imageView)
    {
        if (imgFile != null)
        {
            Picasso.with(mContext).load(imgFile)
                    .placeholder(R.drawable.default_gallery_icon).into(imageView);
        }
    }

    /**
     * Looks up the DATA column for the Uri. A null cursor, a missing column or an empty result all
     * throw inside the try and yield null. The finally block closes the cursor even on the return
     * paths.
     */
    public String getRealPathFromURI(Context context, Uri contentUri)
    {
        Cursor cursor = null;
        try
        {
            String[] proj = {MediaStore.Images.Media.DATA};
            cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        }
        catch (Exception e)
        {
            return null;
        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
        }
    }

    /**
     * Below API 23, permissions are granted at install time, so it returns true. From API 23 on,
     * it checks storage first and then camera, requests whichever are missing under code 100 and
     * returns false, so the caller must retry after the user answers.
     */
    public boolean checkPermission()
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            int result = ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (result == PackageManager.PERMISSION_GRANTED)
            {
                int result2 = ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA);
                if (result2 == PackageManager.PERMISSION_GRANTED)
                {
                    return true;
                }
                else
                {
                    // Reached only when storage is granted, so only the camera permission is
                    // requested.
                    ActivityCompat.requestPermissions(mContext, new String[]{Manifest.permission.CAMERA}, 100);
                    return false;
                }
            }
            else
            {
                ActivityCompat.requestPermissions(mContext, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 100);
                return false;
            }
        }
        else
        {
            return true;
        }
    }

    /**
     * DatePicker months are zero-based like Calendar.MONTH, so month is stored without adjustment.
     * The pattern uses the default locale, unlike the Locale.US parsing in onCreate.
     */
    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth)
    {
        try
        {
            Calendar cal = Calendar.getInstance();
            cal.set(Calendar.YEAR, year);
            cal.set(Calendar.MONTH, month);
            cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);

            SimpleDateFormat formatterObj = new SimpleDateFormat("yyyy-MM-dd");
            sComplainDate = formatterObj.format(cal.getTime());
            edt_comp_date.setText(sComplainDate);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    /**
     * Loads the payment mode names with no request parameters. When offline it returns before
     * showing a dialog, leaving paymentModeName null, so the picker stays inert and submit cannot
     * pass the mode check.
     */
    private void getPaymentModeThread()
    {
        if (!connectionManager.checkInternetConnection(getApplicationContext()))
        {
            Toast.makeText(getApplicationContext(), "Please check your internet connection.", Toast.LENGTH_SHORT).show();
            return;
        }

        String targetURL = serverApis.GET_ALL_PAYMENT_MODE;
        ArrayList<serverKeyValue> postDataParams = new ArrayList<serverKeyValue>();

        mDialog = new ProgressDialog(mContext);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setMessage("Please wait...");
        mDialog.show();

        new serverThread(targetURL, postDataParams, false, new serverResultListener()
        {
            @Override
            public void onComplete(String result)
            {
                // The result is posted to the main looper so the toast, dialog and array updates
                // run on the UI thread, whichever thread calls onComplete.
                new Handler(Looper.getMainLooper()).post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        System.out.println("result+++++" + result);
                        // Accepts only a body shaped like a JSON array; anything else, including
                        // null or empty, shows the error toast and leaves paymentModeName
                        // unchanged.
                        if (result != null && result.length() > 0 && result.startsWith("[") && result.endsWith("]"))
                        {
                            try
                            {
                                JSONArray objArr = new JSONArray(result);
                                // The array is allocated before the loop, so a JSONException
                                // partway through leaves the later entries null while the picker
                                // still lists them.
                                paymentModeName = new String[objArr.length()];

                                for (int i = 0; i < objArr.length(); i++)
                                {
                                    JSONObject jsonObject = objArr.getJSONObject(i);

                                    // Takes each element's "Name" into the same index as its
                                    // position in the response.
                                    paymentModeName[i] = serverResponseParser.getkeyValue_Str(jsonObject, "Name");
                                }
                            }
                            catch (JSONException e)
                            {
                                e.printStackTrace();
                            }
                        }
                        else
                        {
                            Toast.makeText(mContext, "There is some problem. Please try again later!", Toast.LENGTH_LONG).show();
                        }

                        // Dismissed on both branches and then nulled, so a later check does not
                        // touch a closed dialog.
                        if (mDialog != null && mDialog.isShowing())
                        {
                            mDialog.dismiss();
                            mDialog = null;
                        }
                    }
                });
            }
        }).execute();
    }

    /**
     * Posts the values gathered in onCreate and the submit click. Every key except Remark is
     * always sent, possibly as "". Concatenating with "" turns a null value into the text "null".
     */
    private void savePaymentThread()
    {
        if (!connectionManager.checkInternetConnection(getApplicationContext()))
        {
            Toast.makeText(getApplicationContext(), "Please check your internet connection.", Toast.LENGTH_SHORT).show();
            return;
        }

        String targetURL = serverApis.SAVE_PAYMENT;

        System.out.println("CustId====" + sCustomerId);
        System.out.println("PaymentMode====" + sPaymentMode);
        System.out.println("PaymentAmount====" + sPayAmount);
        System.out.println("DiscountAmount====" + sDisAmount);
        System.out.println("BalanceAmount====" + sBalanceAmount);
        System.out.println("EmpId====" + userId);
        System.out.println("InvoiceNo====" + sInvoiceNo);
        System.out.println("PaymentDate====" + sDueDate);
        System.out.println("Remark====" + sRemark);

        ArrayList<serverKeyValue> postDataParams = new ArrayList<serverKeyValue>();
        postDataParams.add(new serverKeyValue("CustId", "" + sCustomerId));
        postDataParams.add(new serverKeyValue("PaymentMode", "" + sPaymentMode));
        postDataParams.add(new serverKeyValue("PaymentAmount", "" + sPayAmount));
        postDataParams.add(new serverKeyValue("DiscountAmount", "" + sDisAmount));
        postDataParams.add(new serverKeyValue("BalanceAmount", "" + sBalanceAmount));
        postDataParams.add(new serverKeyValue("EmpId", "" + userId));
        postDataParams.add(new serverKeyValue("InvoiceNo", "" + sInvoiceNo));
        postDataParams.add(new serverKeyValue("PaymentDate", "" + sDueDate));

        // Remark is left out entirely when blank instead of being posted empty.
        if (sRemark.length() > 0)
        {
            postDataParams.add(new serverKeyValue("Remark", "" + sRemark));
        }

        // The dialog is shown before the request starts and is dismissed by mSavePaymentListener
        // once the response is handled.
        mDialog = new ProgressDialog(mContext);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setMessage("Please wait...");
        mDialog.show();

        new serverThread(targetURL, postDataParams, true, mSavePaymentListener).execute();

    }

    /**
     * Created with the activity and reused for every save request. It finishes the activity only
     * on a SUCCESS response; any other outcome shows a toast and keeps the form so the user can
     * submit again.
     */
    serverResultListener mSavePaymentListener = new serverResultListener()
    {
        @Override
        public void onComplete(String result)
        {
            new Handler(Looper.getMainLooper()).post(new Runnable()
            {
                @Override
                public void run()
                {
                    System.out.println("result+++++" + result);
                    // Only a body shaped like a JSON object is parsed. Success needs a "Response"
                    // value equal to SUCCESS, ignoring case.
                    if (result != null && result.length() > 0 && result.startsWith("{") && result.endsWith("}"))
                    {
                        try
                        {
                            JSONObject jsonObject = new JSONObject(result);
                            String response = serverResponseParser.getkeyValue_Str(jsonObject, "Response");
                            if (response.length() > 0 && response.equalsIgnoreCase("SUCCESS"))
                            {
                                Toast.makeText(mContext, "Payment updated Successfully!", Toast.LENGTH_LONG).show();
                                finish();
                            }
                            else
                            {
                                Toast.makeText(mContext, "There is some problem. Please try again later!", Toast.LENGTH_LONG).show();
                            }
                        }
                        catch (JSONException e)
                        {
                            e.printStackTrace();
                            Toast.makeText(mContext, "There is some problem. Please try again later!", Toast.LENGTH_LONG).show();
                        }
                    }
                    else
                    {
                        Toast.makeText(mContext, "There is some problem. Please try again later!", Toast.LENGTH_LONG).show();
                    }

                    // finish() returns normally, so this dismissal also runs on the success path
                    // before the activity goes away.
                    if (mDialog != null && mDialog.isShowing())
                    {
                        mDialog.dismiss();
                        mDialog = null;
                    }
                }
            });
        }
    };
}
