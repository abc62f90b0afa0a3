/*
 * Shows a technician one complaint passed in the launching Intent, lets them choose a new status
 * and attach up to three photos, and then saves a service record on the server. On creation it
 * reads the complaint, converts its date for the service record, fills the read-only fields and
 * requests the status list, whose reply fills the arrays behind the status picker. Submitting
 * posts SaveService through serverThread. When the reply is SUCCESS with a non-empty Id and the
 * chosen status is "done", the photos in imageFiles are uploaded one per request through
 * infoThread, and each reply advances imageCounter until all are sent and the screen closes. Every
 * request method shows the shared mDialog, and every listener posts its work to the main looper,
 * where it dismisses and clears that dialog. A separate signature path uploads a signature file
 * and then either starts the photo uploads or posts a status update.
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
import android.os.AsyncTask;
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
import android.util.Log;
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
import com.meldemex.wecarwash.model.complainItem;
import com.meldemex.wecarwash.server.serverApis;
import com.meldemex.wecarwash.server.serverKeyValue;
import com.meldemex.wecarwash.server.serverResponseParser;
import com.meldemex.wecarwash.server.serverResultListener;
import com.meldemex.wecarwash.server.serverThread;
import com.meldemex.wecarwash.util.PrefHelper;
import com.meldemex.wecarwash.util.fontManager;
import com.squareup.picasso.Picasso;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import me.shaohui.advancedluban.Luban;
import me.shaohui.advancedluban.OnCompressListener;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class technicianServiceDetailActivity extends AppCompatActivity implements DatePickerDialog.OnDateSetListener {
    private static final int READ_STORES = 1;
    private static String[] PERMISSIONS_READ_STORES = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
    /**
     * The photo most recently captured or picked. cameraOpen sets it before launching the camera,
     * and onActivityResult sets it from the gallery path; compressImageFile then reads it. It
     * stays set after the photo has been added to imageFiles.
     */
    private File file;
    private String[] customerId = null;
    private String[] customerName = null;
    private String[] technicianId = null;
    private String[] technicianName = null;
    private String[] employeeId = null;
    private String[] employeeName = null;
    private String[] problemName = null;
    /**
     * Parallel arrays filled from the status reply: index i in statusName belongs with index i in
     * statusId, and the picker relies on that pairing. Both stay null until a reply arrives, and
     * while statusName is null, tapping the status field does nothing.
     */
    private String[] statusName = null;
    private String[] statusId = null;
    /**
     * Read from preferences in onCreate with an empty default and sent as EmpId in SaveService.
     */
    private String userId = "";
    private String sCustomerId = "";
    private String sEmployeeId = "";
    private String sTechnicianId = "";
    private String sComplainInfo = "";
    /**
     * Set together when a status is picked from the dialog. Submit needs both to be non-empty, and
     * sStatus must differ, ignoring case, from the complaint's current status.
     */
    private String sStatus = "";
    private String sStatusId = "";
    /**
     * Written only by onDateSet, in yyyy-MM-dd form.
     */
    private String sComplainDate = "";
    private String sScheduleDate = "";
    /**
     * Taken from the remarks field at submit time. It is sent as Remark to SaveService and as
     * remark to the status update, but only when it is not empty.
     */
    private String sRemark = "";
    private String sWorkDescription = "";
    private String sModel = "";
    private String sComplaintBy = "";
    private String sComplainNumber = "";
    /**
     * Sent as otp by updateStatusThread.
     */
    private String sCustomerOTP = "";
    /**
     * Copied from the complaint in onCreate and sent as InvoiceNo.
     */
    private String sInvoiceNo = "";
    /**
     * The complaint date converted to yyyy-MM-dd in onCreate and sent as ServiceDate. It stays
     * empty if the conversion fails.
     */
    private String sServiceDate = "";
    /**
     * The Id returned by SaveService. post sends it as compno with every photo, and the photo
     * chain only starts when it is non-empty.
     */
    private String serviceId = "";
    /**
     * signatureUpdateThread builds mSignatureFile from this path, and signaturepost attaches that
     * file as file1.
     */
    private String mSignatureDirPath = "";
    private File mSignatureFile = null;
    private boolean isSignatureUploaded = false;
    /**
     * The complaint from the Intent extra complainDetail. onCreate finishes the screen when it is
     * null, so every later use runs with it set.
     */
    private complainItem itemObj = null;
    /**
     * From the Intent extra complainType, default 0. It is sent as type in the status update and
     * in the signature upload.
     */
    private int complainType = 0;
    /**
     * Folder under the external storage root where camera photos are written. createDirectory
     * creates it on demand.
     */
    private String rootDir = Environment.getExternalStorageDirectory() + File.separator + "WeCarWash";
    File rootFile = null;
    /**
     * Chosen photos in display order. Positions 0, 1 and 2 map to img_1..img_3 and to the three
     * delete buttons, and the capture button refuses more once three are present.
     */
    ArrayList<File> imageFiles = new ArrayList<>();
    /**
     * Position in imageFiles of the photo the next upload sends. post reads it,
     * mImageUploadListener advances it, and the signature listener resets it to 0.
     */
    private int imageCounter = 0;
    /**
     * The image source dialog currently shown, or null. Each capture tap and each choice inside
     * the dialog dismisses it and sets it back to null.
     */
    private imagePickerDialog imagePickerDialogObj = null;
    private Activity mContext;
    private LinearLayout ly_back;
    private TextView txt_title, txt_customer_name, txt_mobile, txt_area, txt_address, txt_city, txt_complain_no, txt_complain_date, txt_complain_info, txt_complain_by, txt_received_by, txt_status, txt_model, txt_alloted_to, txt_remarks, txt_work_desc, txt_customer_OTP, txt_resend_OTP, txt_problem_category, txt_invoice_no;
    private EditText edt_customer_name, edt_mobile, edt_area, edt_address, edt_city, edt_comp_no, edt_comp_date, edt_comp_info, edt_comp_by, edt_received_by, edt_status, edt_model, edt_alloted_to, edt_remarks, edt_work_desc, edt_customer_OTP, edt_problem_category, edt_invoice_no;
    private ImageView img_call, img_view_on_map, img_1, img_2, img_3, img_del_1, img_del_2, img_del_3;
    /**
     * The Uri handed to the camera for its output, later replaced by the Uri returned by the
     * gallery.
     */
    private Uri fileUri;
    private Button btn_img_capture, btn_signature, btn_submit;
    /**
     * One shared progress dialog. Each request method replaces it with a new one, and each
     * listener dismisses it and sets it to null. Only the most recently created dialog is tracked.
     */
    private ProgressDialog mDialog;
    /**
     * Handles the reply to getStatusThread. The reply must be a JSON array, and element 0 is
     * skipped, so the picker lists only elements 1 onward as Key/Value pairs.
     */
    serverResultListener mStatusListener = new serverResultListener() {

        @Override
        public void onComplete(final String result) {

            // Dialog and field updates are posted to the main looper.
            Handler mainHandler = new Handler(Looper.getMainLooper());
            Runnable myRunnable = new Runnable() {
                @Override
                public void run() {
                    // close progress dialog
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                        mDialog = null;
                    }

                    System.out.println("complain master result+++++" + result);
                    try {

                        // Text that is not a JSON array throws here. The exception is logged, and
                        // both arrays keep their previous values; on first load that means null,
                        // so the status field stays inert.
                        JSONArray jsonArray = new JSONArray(result);

                        int length = jsonArray.length();
                        // An empty array leaves both arrays untouched. A one-element array makes
                        // both of them empty, so the picker opens with no items.
                        if (length > 0) {
                            statusName = new String[length - 1];
                            statusId = new String[length - 1];
                            // Each element i goes to slot i - 1. Example: with 4 elements,
                            // statusId and statusName get length 3, and elements 1, 2 and 3 land
                            // in slots 0, 1 and 2.
                            for (int i = 1; i < jsonArray.length(); i++) {
                                JSONObject jObject = jsonArray.getJSONObject(i);
                                statusId[i - 1] = serverResponseParser.getkeyValue_Str(jObject, "Key");
                                statusName[i - 1] = serverResponseParser.getkeyValue_Str(jObject, "Value");
                            }//for
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } // run()
            };
            mainHandler.post(myRunnable);

        }// onComplete
    };
    /**
     * Handles the complaint-master reply: a JSON object read for its Status, Technicians and
     * Employees arrays. Each helper catches its own JSONException, so a missing array in one
     * helper does not stop the others. Text that is not an object fails before any helper runs.
     */
    serverResultListener mResultListener = new serverResultListener() {

        @Override
        public void onComplete(final String result) {

            Handler mainHandler = new Handler(Looper.getMainLooper());
            Runnable myRunnable = new Runnable() {
                @Override
                public void run() {
                    // close progress dialog
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                        mDialog = null;
                    }

                    System.out.println("complain master result+++++" + result);
                    try {

                        // The helper order matters only for statusName, which statusJSON replaces.
                        // The other two helpers fill display fields.
                        JSONObject jsonObject = new JSONObject(result);
                        statusJSON(jsonObject);

                        technicianJSON(jsonObject);

                        employeeJSON(jsonObject);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } // run()
            };
            mainHandler.post(myRunnable);

        }// onComplete
    };
    /**
     * Handles the SaveService reply. It decides whether the flow goes on to upload photos or
     * closes the screen now.
     */
    serverResultListener mServiceListener = new serverResultListener() {

        @Override
        public void onComplete(final String result) {

            Handler mainHandler = new Handler(Looper.getMainLooper());
            Runnable myRunnable = new Runnable() {
                @Override
                public void run() {
                    System.out.println("result+++++" + result);
                    // close progress dialog
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                        mDialog = null;
                    }
                    String sResponse = "";
                    // Only text that starts with { and ends with } is parsed. Anything else,
                    // including empty text or the word null, gets the failure toast, and the
                    // screen stays open so the user can submit again.
                    if (result != null && result.length() > 0 && result.startsWith("{") && result.endsWith("}")) {
                        try {
                            JSONObject jObject = new JSONObject(result);
                            sResponse = serverResponseParser.getkeyValue_Str(jObject, "Response");
                            // serviceId is stored before Response is checked, so it holds the Id
                            // of the latest reply even when that reply is a failure.
                            serviceId = serverResponseParser.getkeyValue_Str(jObject, "Id");

                            if (sResponse.length() > 0 && sResponse.equalsIgnoreCase("SUCCESS")) {

                                // Photos are uploaded only when at least one is chosen, the status
                                // is "done" ignoring case, and an Id came back. Example: status
                                // done, two photos, Id 57, imageCounter at 0. The first upload
                                // sends imageFiles[0]; its reply moves the counter to 1 and sends
                                // imageFiles[1]; the second reply reaches 2, equal to the list
                                // size, and closes the screen.
                                if (imageFiles.size() > 0 && sStatus.equalsIgnoreCase("done") && serviceId.length() > 0) {
                                    imageUpdateThread();
                                } else {
                                    Toast.makeText(mContext, "Service updated Successfully!", Toast.LENGTH_LONG).show();
                                    finish();
                                }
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
                } // run()
            };
            mainHandler.post(myRunnable);

        }// onComplete
    };
    /**
     * Handles the status update reply. Success needs Response equal to SUCCESS and a non-empty
     * CompNo, and it closes the screen. Unlike the other listeners, it dismisses the dialog after
     * the toast, at the end of run.
     */
    serverResultListener mUpdateStatusListener = new serverResultListener() {

        @Override
        public void onComplete(final String result) {

            Handler mainHandler = new Handler(Looper.getMainLooper());
            Runnable myRunnable = new Runnable() {
                @Override
                public void run() {
                    System.out.println("result+++++" + result);
                    String sResponse = "";
                    // The same brace check as the other listeners: text that is not shaped like an
                    // object shows the failure toast without parsing.
                    if (result != null && result.length() > 0 && result.startsWith("{") && result.endsWith("}")) {
                        try {
                            JSONObject jObject = new JSONObject(result);
                            sResponse = serverResponseParser.getkeyValue_Str(jObject, "Response");
                            String compNo = serverResponseParser.getkeyValue_Str(jObject, "CompNo");

                            if (sResponse.length() > 0 && sResponse.equalsIgnoreCase("SUCCESS") && compNo.length() > 0) {
                                Toast.makeText(mContext, "Status updated successfully!", Toast.LENGTH_LONG).show();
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
                    // close progress dialog
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                        mDialog = null;
                    }
                } // run()
            };
            mainHandler.post(myRunnable);

        }// onComplete
    };
    /**
     * Drives the photo upload chain one request at a time. Each reply, whatever it holds, moves to
     * the next photo, and the success toast and finish come after the last one.
     */
    serverResultListener mImageUploadListener = new serverResultListener() {

        @Override
        public void onComplete(final String result) {

            Handler mainHandler = new Handler(Looper.getMainLooper());
            Runnable myRunnable = new Runnable() {
                @Override
                public void run() {
                    if (result != null && result.length() > 0 && result.startsWith("{") && result.endsWith("}")) {
                        try {
                            JSONObject jObject = new JSONObject(result);

                            String sResponse = serverResponseParser.getkeyValue_Str(jObject, "Response");

                            if (sResponse.equalsIgnoreCase("SUCCESS")) {

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                    // The counter moves on whatever the reply contains, so each photo is sent
                    // exactly once in a chain.
                    imageCounter++;
                    // close progress dialog
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                        mDialog = null;
                    }
                    // Example with three photos: the replies raise the counter to 1, then 2, each
                    // time starting another upload, and the third reply reaches 3, which ends the
                    // chain.
                    if (imageCounter < imageFiles.size()) {
                        imageUpdateThread();
                    } else {
                        Toast.makeText(mContext, "Service updated Successfully!", Toast.LENGTH_LONG).show();
                        finish();
                    }
                } // run()
            };
            mainHandler.post(myRunnable);

        }// onComplete
    };
    /**
     * Handles the signature upload reply. On SUCCESS the flow continues with photo uploads when
     * there are any; otherwise it posts the status update directly. Every other outcome shows the
     * signature failure toast and leaves the screen open.
     */
    serverResultListener mSignatureUpdateListener = new serverResultListener() {

        @Override
        public void onComplete(final String result) {

            Handler mainHandler = new Handler(Looper.getMainLooper());
            Runnable myRunnable = new Runnable() {
                @Override
                public void run() {
                    System.out.println("response signature is=====" + result);
                    // close progress dialog
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                        mDialog = null;
                    }
                    if (result != null && result.length() > 0) {
                        if (result.startsWith("{") && result.endsWith("}")) {
                            try {
                                JSONObject jObject = new JSONObject(result);

                                String sResponse = serverResponseParser.getkeyValue_Str(jObject, "Response");

                                if (sResponse.equalsIgnoreCase("SUCCESS")) {

                                    // post reads imageFiles at imageCounter, so the chain has to
                                    // start again from the first photo.
                                    imageCounter = 0;
                                    if (imageFiles.size() > 0) {
                                        imageUpdateThread();
                                    } else {
                                        updateStatusThread();
                                    }

                                } else {
                                    Toast.makeText(mContext, "There is some problem uploading signature!", Toast.LENGTH_SHORT).show();
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                Toast.makeText(mContext, "There is some problem uploading signature!", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(mContext, "There is some problem uploading signature!", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(mContext, "There is some problem uploading signature!", Toast.LENGTH_SHORT).show();
                    }

                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                        mDialog = null;
                    }

                } // run()
            };
            mainHandler.post(myRunnable);

        }// onComplete
    };

    /**
     * Reads the user id, the complaint and its type. It then prepares the service date, binds the
     * views and starts the status request.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_technician_service_detail);

        mContext = this;
        userId = PrefHelper.getString(PrefHelper.PREF_KEY_ID, "");
        itemObj = (complainItem) getIntent().getSerializableExtra("complainDetail");
        complainType = getIntent().getIntExtra("complainType", 0);
        // Finishing here before initViews keeps the view setup from dereferencing a missing
        // complaint.
        if (itemObj == null) {
            Toast.makeText(mContext, "There is some problem.  Please refresh page.", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        sInvoiceNo = itemObj.getInvoiceNo();
        try {
            String complainDate = itemObj.getComplainDate();
            // Both formats use Locale.US, so the digits in the parsed and produced text do not
            // depend on the device language.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            SimpleDateFormat formatter1 = new SimpleDateFormat("dd-MM-yyyy", Locale.US);

            // The date is read as dd-MM-yyyy and sent as yyyy-MM-dd. Example: "05-03-2024" becomes
            // "2024-03-05". If parsing fails, sServiceDate stays empty and SaveService gets an empty
            // ServiceDate.
            Date date = formatter1.parse(complainDate);
            sServiceDate = formatter.format(date);

        } catch (Exception e) {
            e.printStackTrace();
        }

        initViews();

        // Starts the status request. The status picker stays inert until the reply fills
        // statusName.
        getStatusThread();
    }

    /**
     * Binds every view and fills the read-only fields from the complaint. It then wires each click
     * handler and finally applies the fonts, which needs all the views bound first.
     */
    private void initViews() {

        txt_title = (TextView) findViewById(R.id.txt_title);
        txt_title.setText("Detail");

        ly_back = (LinearLayout) findViewById(R.id.ly_back);
        ly_back.setVisibility(View.VISIBLE);
        ly_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        txt_customer_name = (TextView) findViewById(R.id.txt_customer_name);
        txt_mobile = (TextView) findViewById(R.id.txt_mobile);
        txt_area = (TextView) findViewById(R.id.txt_area);
        txt_address = (TextView) findViewById(R.id.txt_address);
        txt_city = (TextView) findViewById(R.id.txt_city);
        txt_complain_no = (TextView) findViewById(R.id.txt_complain_no);
        txt_complain_date = (TextView) findViewById(R.id.txt_complain_date);
        txt_complain_info = (TextView) findViewById(R.id.txt_complain_info);
        txt_complain_by = (TextView) findViewById(R.id.txt_complain_by);
        txt_received_by = (TextView) findViewById(R.id.txt_received_by);
        txt_status = (TextView) findViewById(R.id.txt_status);
        txt_model = (TextView) findViewById(R.id.txt_model);
        txt_alloted_to = (TextView) findViewById(R.id.txt_alloted_to);
        txt_remarks = (TextView) findViewById(R.id.txt_remarks);
        txt_work_desc = (TextView) findViewById(R.id.txt_work_desc);
        txt_problem_category = (TextView) findViewById(R.id.txt_problem_category);
        txt_customer_OTP = (TextView) findViewById(R.id.txt_customer_OTP);
        txt_resend_OTP = (TextView) findViewById(R.id.txt_resend_OTP);
        txt_invoice_no = (TextView) findViewById(R.id.txt_invoice_no);


        edt_customer_name = (EditText) findViewById(R.id.edt_customer_name);
        edt_mobile = (EditText) findViewById(R.id.edt_mobile);
        edt_area = (EditText) findViewById(R.id.edt_area);
        edt_city = (EditText) findViewById(R.id.edt_city);
        edt_address = (EditText) findViewById(R.id.edt_address);
        edt_comp_no = (EditText) findViewById(R.id.edt_comp_no);
        edt_comp_date = (EditText) findViewById(R.id.edt_comp_date);
        edt_comp_info = (EditText) findViewById(R.id.edt_comp_info);
        edt_comp_by = (EditText) findViewById(R.id.edt_comp_by);
        edt_received_by = (EditText) findViewById(R.id.edt_received_by);
        edt_status = (EditText) findViewById(R.id.edt_status);
        edt_model = (EditText) findViewById(R.id.edt_model);
        edt_alloted_to = (EditText) findViewById(R.id.edt_alloted_to);
        edt_remarks = (EditText) findViewById(R.id.edt_remarks);
        edt_work_desc = (EditText) findViewById(R.id.edt_work_desc);
        edt_customer_OTP = (EditText) findViewById(R.id.edt_customer_OTP);
        edt_problem_category = (EditText) findViewById(R.id.edt_problem_category);
        edt_invoice_no = (EditText) findViewById(R.id.edt_invoice_no);

        img_call = (ImageView) findViewById(R.id.img_call);
        img_view_on_map = (ImageView) findViewById(R.id.img_view_on_map);
        img_1 = (ImageView) findViewById(R.id.img_1);
        img_2 = (ImageView) findViewById(R.id.img_2);
        img_3 = (ImageView) findViewById(R.id.img_3);
        img_del_1 = (ImageView) findViewById(R.id.img_del_1);
        img_del_2 = (ImageView) findViewById(R.id.img_del_2);
        img_del_3 = (ImageView) findViewById(R.id.img_del_3);
        btn_img_capture = (Button) findViewById(R.id.btn_img_capture);
        btn_signature = (Button) findViewById(R.id.btn_signature);
        btn_submit = (Button) findViewById(R.id.btn_submit);

        btn_submit.setText("Solve Service");

        // The customer fields are filled only when the complaint carries a customer object;
        // otherwise they keep their layout text.
        if (itemObj.getCustomerItemObj() != null) {
            edt_customer_name.setText(itemObj.getCustomerItemObj().getName());
            edt_mobile.setText(itemObj.getCustomerItemObj().getMobile());
            edt_area.setText(itemObj.getCustomerItemObj().getArea());
            edt_city.setText(itemObj.getCustomerItemObj().getCity());
            edt_address.setText(itemObj.getCustomerItemObj().getAddress());
        }

        // The complaint fields are copied as they are, including the complaint date in its
        // original form.
        edt_comp_no.setText(itemObj.getComplainNumber());

        edt_comp_date.setText(itemObj.getComplainDate());
        edt_comp_info.setText(itemObj.getComplainDesc());
        edt_comp_by.setText(itemObj.getComplainBy());
        edt_problem_category.setText(itemObj.getProblemCategory());
        edt_status.setText(itemObj.getStatus());
        edt_remarks.setText(itemObj.getDescription());

        // Opens the first photo full screen only when that slot is filled and the file still
        // exists on disk. It passes the absolute path with isLocal set to true.
        img_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (imageFiles.size() > 0) {
                    File file = imageFiles.get(0);
                    if (file.exists()) {
                        String img = file.getAbsolutePath();

                        Intent intent = new Intent(mContext, fullImageActivity.class);
                        intent.putExtra("img", img);
                        intent.putExtra("isLocal", true);
                        startActivity(intent);
                    }

                }
            }
        });

        // The same as the first slot, for imageFiles[1].
        img_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (imageFiles.size() > 1) {
                    File file = imageFiles.get(1);
                    if (file.exists()) {
                        String img = file.getAbsolutePath();

                        Intent intent = new Intent(mContext, fullImageActivity.class);
                        intent.putExtra("img", img);
                        intent.putExtra("isLocal", true);
                        startActivity(intent);
                    }

                }
            }
        });

        // The same as the first slot, for imageFiles[2].
        img_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (imageFiles.size() > 2) {
                    File file = imageFiles.get(2);
                    if (file.exists()) {
                        String img = file.getAbsolutePath();

                        Intent intent = new Intent(mContext, fullImageActivity.class);
                        intent.putExtra("img", img);
                        intent.putExtra("isLocal", true);
                        startActivity(intent);
                    }

                }
            }
        });

        // Removing position 0 shifts the later photos down, and showAllImages redraws all three
        // slots. With three photos, the second moves to img_1, the third moves to img_2, and img_3
        // returns to the default icon.
        img_del_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (imageFiles.size() > 0) {
                    imageFiles.remove(0);
                    showAllImages();
                }
            }
        });

        // Removes the second photo if present. The third, if any, moves into slot two on redraw.
        img_del_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (imageFiles.size() > 1) {
                    imageFiles.remove(1);
                    showAllImages();
                }
            }
        });

        // Removes the third photo if present and redraws.
        img_del_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (imageFiles.size() > 2) {
                    imageFiles.remove(2);
                    showAllImages();
                }
            }
        });
        // Opens a list of statusName when the status list has arrived; before that, the tap is
        // ignored.
        edt_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (statusName != null) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    builder.setTitle("Select Status");

                    builder.setItems(statusName, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // which indexes both arrays, relying on their shared order. The chosen
                            // name is shown in the field and later compared at submit.
                            sStatus = statusName[which];
                            sStatusId = statusId[which];
                            edt_status.setText(sStatus);
                            dialog.dismiss();
                        }
                    });
                    AlertDialog alert = builder.create();
                    alert.show();
                }
            }
        });

        // Opens the dialer with the trimmed mobile number. An empty field does nothing.
        img_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String mobile = edt_mobile.getText().toString().trim();
                if (mobile.length() > 0) {
                    try {
                        // ACTION_DIAL only prefills the dialer and places no call, so it needs no
                        // call permission. Any failure to start it is logged.
                        Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mobile));
                        startActivity(callIntent);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        });

        img_view_on_map.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Joins address, area and city with commas, so the text is never empty even when
                // all three parts are; without a customer object it is empty and nothing opens.
                String address = itemObj.getCustomerItemObj() == null ? "" : itemObj.getCustomerItemObj().getAddress() + "," + itemObj.getCustomerItemObj().getArea() + "," + itemObj.getCustomerItemObj().getCity();
                if (address.length() > 0) {
                    try {
                        // If no installed app handles this navigation Uri, startActivity throws,
                        // and the exception is only logged.
                        Intent i = new Intent(Intent.ACTION_VIEW,
                                Uri.parse("google.navigation:q=" + address));
                        startActivity(i);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        });

        // Caps the list at three photos: with three already chosen, size() > 2 shows the limit
        // toast instead of the image source dialog.
        btn_img_capture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (imageFiles.size() > 2) {
                    Toast.makeText(mContext, "Max. 3 images can be uploaded", Toast.LENGTH_SHORT).show();
                } else {

                    runOnUiThread(new Runnable() {
                        public void run() {

                            // Any earlier dialog is dismissed and cleared first, so the null check
                            // that follows always passes and a fresh dialog is built on every tap.
                            if (imagePickerDialogObj != null) {
                                imagePickerDialogObj.dismiss();
                                imagePickerDialogObj = null;
                            }
                            if (imagePickerDialogObj == null) {
                                imagePickerDialogObj = new imagePickerDialog(mContext, new imagePickerDialog.callbackListner() {
                                    @Override
                                    public void onCamera() {

                                        // Each choice closes the dialog before checking
                                        // permission. When a permission is missing,
                                        // checkPermission requests it and the camera or gallery is
                                        // not opened on this tap.
                                        if (imagePickerDialogObj != null) {
                                            imagePickerDialogObj.dismiss();
                                            imagePickerDialogObj = null;
                                        }
                                        if (checkPermission()) {
                                            cameraOpen();
                                        }

                                    }

                                    @Override
                                    public void onGallery() {

                                        if (imagePickerDialogObj != null) {
                                            imagePickerDialogObj.dismiss();
                                            imagePickerDialogObj = null;
                                        }
                                        if (checkPermission()) {
                                            galleryOpen();
                                        }

                                    }
                                });

                                imagePickerDialogObj.setCanceledOnTouchOutside(true);
                                imagePickerDialogObj.show();

                            }

                        }
                    });

                }
            }
        });

        // Reads the remark and checks the status choice before sending SaveService.
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                sRemark = edt_remarks.getText().toString().trim();

                // Example: if the complaint's status is "Pending" and the user picked "pending",
                // this counts as unchanged and blocks submit. Having picked nothing yet also
                // blocks it.
                if (sStatus.length() == 0 || sStatus.equalsIgnoreCase("" + itemObj.getStatus()) || sStatusId.length() == 0) {
                    Toast.makeText(mContext, "Please change status", Toast.LENGTH_SHORT).show();
                } else {

                    updateServiceThread();

                }
            }
        });

        // Runs last because it sets the typeface on views bound earlier in this method.
        setTypeface();
    }

    /**
     * Applies the bold face to the title and the regular face to every other label, field and
     * button. Every view it touches must already be bound.
     */
    private void setTypeface() {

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
        txt_received_by.setTypeface(fontManager.getTypeFaceComforttaRegular());
        txt_status.setTypeface(fontManager.getTypeFaceComforttaRegular());
        txt_model.setTypeface(fontManager.getTypeFaceComforttaRegular());
        txt_alloted_to.setTypeface(fontManager.getTypeFaceComforttaRegular());
        txt_remarks.setTypeface(fontManager.getTypeFaceComforttaRegular());
        txt_work_desc.setTypeface(fontManager.getTypeFaceComforttaRegular());
        txt_customer_OTP.setTypeface(fontManager.getTypeFaceComforttaRegular());
        txt_resend_OTP.setTypeface(fontManager.getTypeFaceComforttaRegular());
        txt_problem_category.setTypeface(fontManager.getTypeFaceComforttaRegular());
        txt_invoice_no.setTypeface(fontManager.getTypeFaceComforttaRegular());

        edt_customer_name.setTypeface(fontManager.getTypeFaceComforttaRegular());
        edt_mobile.setTypeface(fontManager.getTypeFaceComforttaRegular());
        edt_area.setTypeface(fontManager.getTypeFaceComforttaRegular());
        edt_city.setTypeface(fontManager.getTypeFaceComforttaRegular());
        edt_address.setTypeface(fontManager.getTypeFaceComforttaRegular());
        edt_comp_no.setTypeface(fontManager.getTypeFaceComforttaRegular());
        edt_comp_date.setTypeface(fontManager.getTypeFaceComforttaRegular());
        edt_comp_info.setTypeface(fontManager.getTypeFaceComforttaRegular());
        edt_comp_by.setTypeface(fontManager.getTypeFaceComforttaRegular());
        edt_received_by.setTypeface(fontManager.getTypeFaceComforttaRegular());
        edt_status.setTypeface(fontManager.getTypeFaceComforttaRegular());
        edt_model.setTypeface(fontManager.getTypeFaceComforttaRegular());
        edt_alloted_to.setTypeface(fontManager.getTypeFaceComforttaRegular());
        edt_remarks.setTypeface(fontManager.getTypeFaceComforttaRegular());
        edt_work_desc.setTypeface(fontManager.getTypeFaceComforttaRegular());
        edt_customer_OTP.setTypeface(fontManager.getTypeFaceComforttaRegular());
        edt_problem_category.setTypeface(fontManager.getTypeFaceComforttaRegular());
        edt_invoice_no.setTypeface(fontManager.getTypeFaceComforttaRegular());

        btn_img_capture.setTypeface(fontManager.getTypeFaceComforttaRegular());
        btn_signature.setTypeface(fontManager.getTypeFaceComforttaRegular());
        btn_submit.setTypeface(fontManager.getTypeFaceComforttaRegular());

    }

    /**
     * Creates a file named with the current time in milliseconds inside rootDir and asks a camera
     * app to write the photo into it. When the result arrives with request code 100, that same
     * file is compressed.
     */
    private void cameraOpen() {

        createDirectory();

        String fileName = "file_" + String.valueOf(System.currentTimeMillis()) + ".jpg";
        file = new File(rootFile, fileName);

        if (Build.VERSION.SDK_INT >= 24) {

            fileUri = FileProvider.getUriForFile(mContext,
                    "com.meldemex.wecarwash.provider",
                    file);

        } else {
            fileUri = Uri.fromFile(file);
        }

        System.out.println("fireURIOFCAMERA====" + fileUri);

        Intent imageIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        imageIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
        // Request code 100 is matched in onActivityResult as the camera result.
        startActivityForResult(imageIntent, 100);

    }

    /**
     * Opens an image picker with request code 200. The returned Uri is turned into a file path in
     * onActivityResult.
     */
    private void galleryOpen() {
        Intent getIntent = new Intent(Intent.ACTION_PICK);
        getIntent.setType("image/*");
        startActivityForResult(getIntent, 200);
    }

    /**
     * Points rootFile at rootDir and creates the folder if it is missing. mkdir creates only the
     * last folder, so the external storage root must already exist.
     */
    private void createDirectory() {
        rootFile = new File(rootDir);
        System.out.println("directory exits=====" + rootFile.exists());
        if (!rootFile.exists()) {
            rootFile.mkdir();
            System.out.println("directory created=====");
        } else {
            System.out.println("videosd exists=====");
        }
        System.out.println("directory exits=====" + rootFile.exists());
    }

    /**
     * Routes camera results (100) and gallery results (200) into compression. Cancelled results
     * and any other request code are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // The camera result reads no data, because the photo is already in the file that
        // cameraOpen chose.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            compressImageFile();

        } else if (requestCode == 200 && resultCode == RESULT_OK && data != null) {

            fileUri = data.getData();

            // The gallery Uri is resolved to a file path through the media store. A null path
            // means the picture cannot be read as a file.
            String realPath = getRealPathFromURI(mContext, fileUri);

            // If the gallery Uri cannot be resolved to a path, nothing is compressed or added.
            if (realPath != null) {
                file = new File(realPath);

                compressImageFile();
            } else {
                Toast.makeText(mContext, "This picture cannot be read. Please select another one", Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Compresses the current file with Luban and appends the result to imageFiles. On error the
     * original file is appended instead, so the chosen photo is added either way. Both callbacks
     * redraw the slots.
     */
    private void compressImageFile() {
        Luban.compress(mContext, file)
                .putGear(1)
                .launch(new OnCompressListener() {

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(File file) {
                        System.out.println("File Path onSuccess compress: ");

                        // The callback's own file parameter, the compressed output, shadows the
                        // field here.
                        imageFiles.add(file);

                        showAllImages();
                    }

                    @Override
                    public void onError(Throwable e) {
                        System.out.println("File Path onSuccess error: ");

                        // fall back to the uncompressed file
                        imageFiles.add(file);

                        showAllImages();

                    }
                });
    }

    /**
     * Resets all three slots to the default icon and hides their delete buttons, then fills one
     * slot per photo in order. Photos past position 2 are not drawn.
     */
    private void showAllImages() {

        img_del_1.setVisibility(View.GONE);
        img_del_2.setVisibility(View.GONE);
        img_del_3.setVisibility(View.GONE);

        img_1.setImageResource(R.drawable.default_gallery_icon);
        img_2.setImageResource(R.drawable.default_gallery_icon);
        img_3.setImageResource(R.drawable.default_gallery_icon);

        // Drawing from scratch on every call keeps the slots in step with imageFiles after
        // additions and deletions alike.
        for (int i = 0; i < imageFiles.size(); i++) {

            File file = imageFiles.get(i);

            if (i == 0) {
                loadFiles(file, img_1);
                img_del_1.setVisibility(View.VISIBLE);
            } else if (i == 1) {
                loadFiles(file, img_2);
                img_del_2.setVisibility(View.VISIBLE);
            } else if (i == 2) {
                loadFiles(file, img_3);
                img_del_3.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * Loads the file into the view with Picasso, showing the default icon while it loads. A null
     * file leaves the view as it is.
     */
    private void loadFiles(File file, ImageView img) {
        if (file != null) {
            Picasso.with(mContext).load(file).placeholder(R.drawable.default_gallery_icon).into(img);
        }
    }

    /**
     * Queries the content resolver for the DATA column of the Uri and returns its text. Any
     * exception, such as a null cursor or a provider without that column, returns null. The cursor
     * is closed in every case.
     */
    public String getRealPathFromURI(Context context, Uri contentUri) {
        Cursor cursor = null;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            // With no rows, moveToFirst fails and getString throws, which the catch turns into
            // null.
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } catch (Exception e) {
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Below API 23 permissions are granted at install, so it returns true. Otherwise it returns
     * true only when both storage write and camera are granted. If storage is missing it requests
     * both; if only the camera is missing it requests that. In either case it returns false.
     */
    public boolean checkPermission() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(mContext, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 100);
                return false;
            } else {
                if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(mContext, new String[]{Manifest.permission.CAMERA}, 100);
                    return false;
                }
                return true;
            }
        } else {
            return true;
        }
    }

    /**
     * Formats the picked date as yyyy-MM-dd and shows it in the complaint date field. DatePicker's
     * month is zero-based, like Calendar.MONTH, so a call with month 4 and day 5 gives text ending
     * in -05-05.
     */
    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        try {
            Calendar cal = Calendar.getInstance();
            cal.set(Calendar.YEAR, year);
            cal.set(Calendar.MONTH, month);
            cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);

            // This formatter uses the device's default locale, unlike the ones in onCreate.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            sComplainDate = formatter.format(cal.getTime());
            edt_comp_date.setText(sComplainDate);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the status list with no parameters and sends the reply to mStatusListener.
     */
    private void getStatusThread() {
        // Without a connection it shows a toast and returns before creating a dialog. statusName
        // stays as it was.
        if (!connectionManager.checkInternetConnection(getApplicationContext())) {
            Toast.makeText(getApplicationContext(), "Please check your internet connection.", Toast.LENGTH_SHORT).show();
            return;
        }

        String Url = serverApis.GET_SERVICE_STATUS;
        ArrayList<serverKeyValue> list = new ArrayList<serverKeyValue>();

        // Progress Dialog
        mDialog = new ProgressDialog(mContext);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setMessage("Please wait...");
        mDialog.show();

        (new serverThread(Url, list, false, mStatusListener)).execute();
    }

    /**
     * Requests the complaint master data with no parameters. The reply goes to mResultListener,
     * which fills the status, technician and received-by fields.
     */
    private void bookCompalainMasterThread() {
        if (!connectionManager.checkInternetConnection(getApplicationContext())) {
            Toast.makeText(getApplicationContext(), "Please check your internet connection.", Toast.LENGTH_SHORT).show();
            return;
        }

        String Url = serverApis.BOOK_COMPLAIN_MASTER_API;
        ArrayList<serverKeyValue> list = new ArrayList<serverKeyValue>();

        // Progress Dialog
        mDialog = new ProgressDialog(mContext);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setMessage("Please wait...");
        mDialog.show();

        (new serverThread(Url, list, false, mResultListener)).execute();
    }

    /**
     * Finds the technician whose Id equals the complaint's assigned-to id, ignoring case, and
     * shows that name in the allotted-to field. The first match wins; with no match the field
     * keeps its layout text.
     */
    private void technicianJSON(JSONObject jsonObject) {

        try {
            JSONArray jArray = jsonObject.getJSONArray("Technicians");

            for (int i = 0; i < jArray.length(); i++) {
                JSONObject jObject = jArray.getJSONObject(i);
                String id = serverResponseParser.getkeyValue_Str(jObject, "Id");
                String name = serverResponseParser.getkeyValue_Str(jObject, "Name");
                // Prefixing the id with "" turns it into text, so a number and a string id compare
                // as the same characters.
                if (id.equalsIgnoreCase("" + itemObj.getAssignedToID())) {

                    edt_alloted_to.setText("" + name);
                    break;
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The same search as technicianJSON, over Employees, matching the received-by id and filling
     * the received-by field.
     */
    private void employeeJSON(JSONObject jsonObject) {

        try {
            JSONArray jArray = jsonObject.getJSONArray("Employees");

            for (int i = 0; i < jArray.length(); i++) {
                JSONObject jObject = jArray.getJSONObject(i);
                String id = serverResponseParser.getkeyValue_Str(jObject, "Id");
                String name = serverResponseParser.getkeyValue_Str(jObject, "Name");
                if (id.equalsIgnoreCase("" + itemObj.getReceivedByID())) {

                    edt_received_by.setText("" + name);
                    break;
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces statusName with a single-slot array holding the Value of the entry whose Key is
     * "3". statusId is not changed here. If no entry matches, the slot stays null.
     */
    private void statusJSON(JSONObject jsonObject) {
        System.out.println("category status");

        try {
            JSONArray jArray = jsonObject.getJSONArray("Status");
            statusName = new String[1];
            // The scan starts at index 1, matching mStatusListener, so element 0 is never
            // examined.
            for (int i = 1; i < jArray.length(); i++) {
                JSONObject jobject = jArray.getJSONObject(i);
                String filterId = serverResponseParser.getkeyValue_Str(jobject, "Key");
                // When several entries have this key, the last one wins, since the loop does not
                // stop at a match.
                if (filterId.equalsIgnoreCase("3")) {
                    statusName[0] = serverResponseParser.getkeyValue_Str(jobject, "Value");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Asks the server to resend the customer OTP. The reply handler stores the returned OTP on the
     * complaint object.
     */
    private void resentOTPThread(String compNo, String mobile) {
        if (!connectionManager.checkInternetConnection(getApplicationContext())) {
            Toast.makeText(getApplicationContext(), "Please check your internet connection.", Toast.LENGTH_SHORT).show();
            return;
        }

        // The mobile number and the complaint number go into the URL path, mobile first. The
        // parameter list is empty.
        String Url = serverApis.RESEND_CUSTOMER_OTP + "/" + mobile + "/" + compNo;
        ArrayList<serverKeyValue> list = new ArrayList<serverKeyValue>();

        // Progress Dialog
        mDialog = new ProgressDialog(mContext);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setMessage("Please wait...");
        mDialog.show();

        serverResultListener mListener = new serverResultListener() {

            @Override
            public void onComplete(final String result) {

                Handler mainHandler = new Handler(Looper.getMainLooper());
                Runnable myRunnable = new Runnable() {
                    @Override
                    public void run() {
                        System.out.println("result+++++" + result);
                        String sResponse = "";
                        if (result != null && result.length() > 0 && result.startsWith("{") && result.endsWith("}")) {
                            try {
                                JSONObject jObject = new JSONObject(result);
                                sResponse = serverResponseParser.getkeyValue_Str(jObject, "Response");
                                String compNo = serverResponseParser.getkeyValue_Str(jObject, "CompNo");

                                // Success needs Response equal to SUCCESS and a non-empty CompNo.
                                // Only then is the OTP from the reply written back to itemObj.
                                if (sResponse.length() > 0 && sResponse.equalsIgnoreCase("SUCCESS") && compNo.length() > 0) {
                                    String otp = serverResponseParser.getkeyValue_Str(jObject, "OTP");
                                    itemObj.setCustomerOTP(otp);
                                    Toast.makeText(mContext, "OTP sent successfully on registered number!", Toast.LENGTH_LONG).show();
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
                        // close progress dialog
                        if (mDialog != null && mDialog.isShowing()) {
                            mDialog.dismiss();
                            mDialog = null;
                        }
                    } // run()
                };
                mainHandler.post(myRunnable);

            }// onComplete
        };
        (new serverThread(Url, list, false, mListener)).execute();
    }

    /**
     * Posts the service record to SaveService and sends the reply to mServiceListener, which may
     * go on to upload photos.
     */
    private void updateServiceThread() {
        if (!connectionManager.checkInternetConnection(getApplicationContext())) {
            Toast.makeText(getApplicationContext(), "Please check your internet connection.", Toast.LENGTH_SHORT).show();
            return;
        }
        System.out.println("save service detail Id===" + "0");
        System.out.println("save service detail InvoiceNo===" + "" + sInvoiceNo);
        System.out.println("save service detail ServiceDate===" + "" + sServiceDate);
        System.out.println("save service detail EmpId===" + "" + userId);
        System.out.println("save service detail Status===" + "" + sStatusId);
        System.out.println("save service detail Remark===" + "" + sRemark);

        String Url = serverApis.SAVE_SERVICE;
        ArrayList<serverKeyValue> list = new ArrayList<serverKeyValue>();

        // The fields are added in this order: Id as the literal 0, InvoiceNo, ServiceDate, EmpId
        // from userId, and Status from sStatusId rather than the status name.
        list.add(new serverKeyValue("Id", "0"));
        list.add(new serverKeyValue("InvoiceNo", "" + sInvoiceNo));
        list.add(new serverKeyValue("ServiceDate", "" + sServiceDate));
        list.add(new serverKeyValue("EmpId", "" + userId));
        list.add(new serverKeyValue("Status", "" + sStatusId));
        // Remark is left out entirely when empty rather than sent as an empty value.
        if (sRemark.length() > 0) {
            list.add(new serverKeyValue("Remark", "" + sRemark));
        }

        // Progress Dialog
        mDialog = new ProgressDialog(mContext);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setMessage("Please wait...");
        mDialog.show();

        (new serverThread(Url, list, true, mServiceListener)).execute();
    }

    /**
     * Posts the complaint number, the chosen status name, complainType and sCustomerOTP. remark
     * and desc are added only when non-empty. mUpdateStatusListener closes the screen on success.
     */
    private void updateStatusThread() {
        if (!connectionManager.checkInternetConnection(getApplicationContext())) {
            Toast.makeText(getApplicationContext(), "Please check your internet connection.", Toast.LENGTH_SHORT).show();
            return;
        }

        String Url = serverApis.UPDATE_STATUS_API;
        ArrayList<serverKeyValue> list = new ArrayList<serverKeyValue>();

        list.add(new serverKeyValue("compno", "" + itemObj.getComplainNumber()));
        // This sends the status name from sStatus, while SaveService sends the id from sStatusId.
        list.add(new serverKeyValue("status", "" + sStatus));
        list.add(new serverKeyValue("type", "" + complainType));
        list.add(new serverKeyValue("otp", "" + sCustomerOTP));
        if (sRemark.length() > 0) {
            list.add(new serverKeyValue("remark", "" + sRemark));
        }
        if (sWorkDescription.length() > 0) {
            list.add(new serverKeyValue("desc", "" + sWorkDescription));
        }
        // Progress Dialog
        mDialog = new ProgressDialog(mContext);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setMessage("Please wait...");
        mDialog.show();

        (new serverThread(Url, list, true, mUpdateStatusListener)).execute();
    }

    /**
     * Starts one upload of imageFiles[imageCounter]. Without a connection it returns before
     * creating a dialog, so the chain stops and the screen stays open.
     */
    private void imageUpdateThread() {
        // check internet connectivity
        if (!connectionManager.checkInternetConnection(mContext)) {
            Toast.makeText(mContext, "Please check your internet connection.", Toast.LENGTH_SHORT).show();
            return;
        }

        // Progress Dialog
        mDialog = new ProgressDialog(mContext);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setMessage("Please wait...");
        mDialog.show();

        String url = serverApis.SAVE_IMAGE_API;

        (new infoThread(url, mImageUploadListener)).execute();
    }

    /**
     * Sends one image to SaveImage per run; chaining over imageFiles happens in
     * mImageUploadListener.
     */
    public class infoThread extends AsyncTask<Object, String, Void> {
        /**
         * Holds the reply text from post, or null when the request or the read failed.
         */
        private String server_result = null;
        private serverResultListener mResultListner = null;
        private String mUrl = "";

        public infoThread(String url, serverResultListener rl) {
            mUrl = url;
            mResultListner = rl;
        }

        protected void onProgressUpdate(String s) {
        }

        /**
         * Runs post on AsyncTask's background thread and then calls the no-argument onPostExecute
         * itself. The listener therefore runs off the main thread, which is why
         * mImageUploadListener posts its work to the main looper.
         */
        @Override
        protected Void doInBackground(Object... arg0) {
            server_result = post(mUrl);
            // This no-argument method is not AsyncTask's onPostExecute(Void), so it runs only
            // because of this direct call.
            onPostExecute();
            return null;
        }

        @Override
        protected void onPreExecute() {
        }

        /**
         * Prefixing "" turns a null result into the text "null". That text fails the listeners'
         * brace check, so they see a failure instead of a null.
         */
        protected void onPostExecute() {
            mResultListner.onComplete("" + server_result);
        }
    }

    /**
     * Builds a browser-compatible multipart form and returns the reply body trimmed, or null on
     * any I/O or read error. The client's connection manager is shut down in finally, on every
     * path.
     */
    public String post(String url) {
        // Create a new HttpClient and Post Header
        HttpClient httpclient = new DefaultHttpClient();
        BasicHttpContext localContext = new BasicHttpContext();
        HttpPost httppost = new HttpPost(url);

        try {
            MultipartEntity entity = new MultipartEntity(
                    HttpMultipartMode.BROWSER_COMPATIBLE);

            System.out.println("complainType is=====" + complainType);
            System.out.println("compno is=====" + itemObj.getComplainNumber());
            System.out.println("imageCounter is=====" + imageCounter);
            // type is the literal "2", compno is serviceId from the SaveService reply, and file1
            // is the photo at imageCounter.
            entity.addPart("type", new StringBody("" + "2"));
            entity.addPart("compno", new StringBody("" + serviceId));

            if (file != null) {
                entity.addPart("file1", new FileBody(imageFiles.get(imageCounter)));
            }

            httppost.setEntity(entity);

            // Execute HTTP Post Request
            HttpResponse response = httpclient.execute(httppost, localContext);
            InputStream is = response.getEntity().getContent();

            // convert response to string
            try {
                // Each line is rejoined with a newline, and the final trim removes the last one.
                // The text keeps its { and } edges for the listeners' brace check.
                BufferedReader reader = new BufferedReader(new InputStreamReader(
                        is, "UTF-8"), 8);
                StringBuilder sb = new StringBuilder();
                String line = null;
                while ((line = reader.readLine()) != null) {
                    sb.append(line + "\n");
                }
                is.close();

                return sb.toString().trim();
            } catch (Exception e) {
                Log.e("log_tag", "Error converting result " + e.toString());
                return null;
            }

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Runs after either return in the try block as well as after an IOException, so the
            // client's connections are always released.
            httpclient.getConnectionManager().shutdown();
        }
        return null;
    }

    /**
     * Uploads the customer signature and sends the reply to mSignatureUpdateListener. It checks
     * the connection and then that mSignatureDirPath names an existing file. If the file is
     * absent, the user is asked for a signature and nothing is sent.
     */
    private void signatureUpdateThread() {
        // check internet connectivity
        if (!connectionManager.checkInternetConnection(mContext)) {
            Toast.makeText(mContext, "Please check your internet connection.", Toast.LENGTH_SHORT).show();
            return;
        }

        // mSignatureFile is rebuilt from the path on every call, so signaturepost always attaches
        // the file checked here.
        mSignatureFile = new File(mSignatureDirPath);
        if (!mSignatureFile.exists()) {
            Toast.makeText(mContext, "Please take customer signature", Toast.LENGTH_SHORT).show();
            return;
        }

        // Progress Dialog
        mDialog = new ProgressDialog(mContext);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setMessage("Please wait...");
        mDialog.show();

        String url = serverApis.SAVE_IMAGE_API;

        (new signatureThread(url, mSignatureUpdateListener)).execute();
    }

    /**
     * Mirrors infoThread but runs signaturepost. It likewise calls its listener from the
     * background thread, and mSignatureUpdateListener posts to the main looper for that reason.
     */
    public class signatureThread extends AsyncTask<Object, String, Void> {
        private String server_result = null;
        private serverResultListener mResultListner = null;
        private String mUrl = "";

        public signatureThread(String url, serverResultListener rl) {
            mUrl = url;
            mResultListner = rl;
        }

        protected void onProgressUpdate(String s) {
        }

        @Override
        protected Void doInBackground(Object... arg0) {
            // Runs the signature upload off the main thread, then calls the no-argument
            // onPostExecute directly, which AsyncTask itself never calls.
            server_result = signaturepost(mUrl);
            onPostExecute();
            return null;
        }

        @Override
        protected void onPreExecute() {
        }

        protected void onPostExecute() {
            mResultListner.onComplete("" + server_result);
        }
    }

    //imageupload signature
    public String signaturepost(String url) {
        // Create a new HttpClient and Post Header
        HttpClient httpclient = new DefaultHttpClient();
        BasicHttpContext localContext = new BasicHttpContext();
        HttpPost httppost = new HttpPost(url);

        try {
            MultipartEntity entity = new MultipartEntity(
                    HttpMultipartMode.BROWSER_COMPATIBLE);

            System.out.println("complainType is=====" + complainType);
            System.out.println("compno is=====" + itemObj.getComplainNumber());
            System.out.println("imageCounter is=====" + imageCounter);
            // Unlike post, this form sends complainType and the complaint number rather than "2"
            // and serviceId, and attaches mSignatureFile as file1 when it is set.
            entity.addPart("type", new StringBody("" + complainType));
            entity.addPart("compno", new StringBody("" + itemObj.getComplainNumber()));

            if (mSignatureFile != null) {
                entity.addPart("file1", new FileBody(mSignatureFile));
            }

            httppost.setEntity(entity);

            // Execute HTTP Post Request
            HttpResponse response = httpclient.execute(httppost, localContext);
            InputStream is = response.getEntity().getContent();

            // convert response to string
            try {
                BufferedReader reader = new BufferedReader(new InputStreamReader(
                        is, "UTF-8"), 8);
                StringBuilder sb = new StringBuilder();
                String line = null;
                while ((line = reader.readLine()) != null) {
                    sb.append(line + "\n");
                }
                is.close();

                // The reply is trimmed the same way as in post, so mSignatureUpdateListener can
                // apply its brace check to it.
                return sb.toString().trim();
            } catch (Exception e) {
                Log.e("log_tag", "Error converting result " + e.toString());
                return null;
            }

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            httpclient.getConnectionManager().shutdown();
        }
        return null;
    }
}
