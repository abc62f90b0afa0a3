/*
 * Shows one service complaint passed in through the intent, lets the user pick a new status from a
 * list fetched from the server, attach up to three photos from camera or gallery, and submit the
 * change. On submit the service record is posted first. Only when that save succeeds, the chosen
 * status is "done", images exist and the server returns an id, the screen uploads the images, one
 * request per image, stepping imageCounter through imageFiles. Server replies arrive through
 * serverResultListener objects whose work is posted to the main looper, where they dismiss the
 * shared mDialog and update fields. Camera and gallery results both pass through compressImageFile
 * before joining imageFiles.
 */
package com.meldemex.wecarwash;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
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

import me.shaohui.advancedluban.Luban;
import me.shaohui.advancedluban.OnCompressListener;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen for one complaint record, filled from the serialized "complainDetail" extra. It also
 * serves as the date-set listener: onDateSet writes a picked date into the complaint date field as
 * yyyy-MM-dd.
 */
public class adminServiceDetailActivity extends AppCompatActivity implements DatePickerDialog.OnDateSetListener {

    //Global Variable
    private Activity mContext;
    /**
     * One progress dialog shared by every request. Each request method builds a new one and
     * overwrites this field, and each listener dismisses it and sets it to null. A second request
     * started before the first reply only keeps the newest dialog here.
     */
    private ProgressDialog mDialog;

    //Layout Declaration
    private TextView txt_title, txt_complain_date, txt_customer_name, txt_mobile, txt_area, txt_address, txt_city, txt_problem_category;
    private EditText edt_customer_name, edt_mobile, edt_area, edt_city, edt_address, edt_comp_date, edt_problem_category;
    private ImageView img_call;
    private ImageView img_view_on_map;
    private ImageView img_1, img_2, img_3, img_del_1, img_del_2, img_del_3;
    private EditText edt_remarks,edt_invoice_no;
    private TextView txt_remarks,txt_invoice_no;
    /**
     * Folder for camera photos, directly under the external storage root. createDirectory turns it
     * into rootFile and cameraOpen writes each new photo there.
     */
    private String rootDir = Environment.getExternalStorageDirectory() + File.separator + "WeCarWash";
    /**
     * Filled from the "Id" field of the save reply in mServiceListener, even when that save
     * failed. post sends it as "compno", and the upload chain only starts when it is non-empty.
     */
    private String serviceId = "";
    //Data Variable
    private String userId = "";

    /**
     * Service date in yyyy-MM-dd form, set once in onCreate and sent unchanged as "ServiceDate".
     * It stays "" when the complaint date cannot be parsed.
     */
    private String sServiceDate = "";
    /**
     * Copied once from the complaint in onCreate and posted as "InvoiceNo". The invoice field on
     * screen is never read back into it.
     */
    private String sInvoiceNo = "";
    /**
     * Read from the remarks field each time submit is pressed. It is only added to a request when
     * non-empty.
     */
    private String sRemark = "";


    /**
     * Back bar, made visible in initViews. Tapping it finishes the screen with no save.
     */
    private LinearLayout ly_back;
    /**
     * The capture button opens the image picker, and the submit button starts the service save.
     */
    private Button btn_submit, btn_img_capture;

    //Complaint Data
    private complainItem itemObj = null;
    /**
     * Taken from the "complainType" extra, with 0 when the extra is absent. Sent as "type" by
     * updateStatusThread and signaturepost, while post sends a fixed "2" instead.
     */
    private int complainType = 0;

    //Image Picker Variable
    private File file;
    /**
     * Holds the camera output URI from cameraOpen, or the URI picked in the gallery. It is
     * overwritten by whichever of the two ran last.
     */
    private Uri fileUri;

    /**
     * At most one image picker dialog is kept. Every path that opens or handles it first dismisses
     * it and clears this field.
     */
    private imagePickerDialog imagePickerDialogObj = null;

    //Permission Array
    private static String[] PERMISSIONS_READ_STORES = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
    private static final int READ_STORES = 1; // request code


    /**
     * Setup order matters. The user id comes from preferences and the complaint from the intent. A
     * missing complaint ends the screen before initViews, because initViews reads the complaint on
     * almost every line. Then the status list is requested.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_service_detail);
        mContext = this;
        userId=PrefHelper.getString(PrefHelper.PREF_KEY_ID, "");
        itemObj=(complainItem) getIntent().getSerializableExtra("complainDetail");
        complainType=getIntent().getIntExtra("complainType",0);
        // finish() does not stop onCreate, so the return is what keeps initViews and
        // getStatusThread from running with a null complaint.
        if(itemObj==null){
            Toast.makeText(mContext,"There is some problem.  Please refresh page.",Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        sInvoiceNo=itemObj.getInvoiceNo();

        try {

            // The complaint date arrives as dd-MM-yyyy and is sent as yyyy-MM-dd, so "25-03-2020"
            // becomes "2020-03-25". If parsing fails, sServiceDate stays "" and is sent empty.
            String schDate=itemObj.getComplainDate();
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
            sServiceDate=sdf1.format(sdf.parse(schDate));

        }catch (Exception e){
            e.printStackTrace();
        }
        // initViews must come first because getStatusThread shows its progress dialog over the
        // finished layout, and the status picker it enables is wired there.
        initViews();
        getStatusThread();
    }

    /**
     * Binds every view, copies the complaint into the edit fields, and attaches all click
     * handlers. The handlers for images, status and submit read shared fields (imageFiles,
     * statusName, sStatus) that are filled later by other callbacks.
     */
    private void initViews(){
        txt_title=(TextView) findViewById(R.id.txt_title) ;
        txt_title.setText("Detail");
        ly_back=(LinearLayout)findViewById(R.id.ly_back);
        ly_back.setVisibility(View.VISIBLE);
        ly_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        txt_customer_name=(TextView) findViewById(R.id.txt_customer_name) ;
        txt_mobile=(TextView) findViewById(R.id.txt_mobile) ;
        txt_area=(TextView) findViewById(R.id.txt_area) ;
        txt_address=(TextView) findViewById(R.id.txt_address) ;
        txt_city=(TextView) findViewById(R.id.txt_city) ;
        txt_complain_no=(TextView) findViewById(R.id.txt_complain_no) ;
        txt_complain_date=(TextView) findViewById(R.id.txt_complain_date) ;
        txt_complain_info=(TextView) findViewById(R.id.txt_complain_info) ;
        txt_complain_by=(TextView) findViewById(R.id.txt_complain_by) ;
        txt_received_by=(TextView) findViewById(R.id.txt_received_by) ;
        txt_status=(TextView) findViewById(R.id.txt_status) ;
        txt_model=(TextView) findViewById(R.id.txt_model) ;
        txt_alloted_to=(TextView) findViewById(R.id.txt_alloted_to) ;
        txt_remarks=(TextView) findViewById(R.id.txt_remarks) ;
        txt_work_desc=(TextView) findViewById(R.id.txt_work_desc) ;
        txt_problem_category=(TextView) findViewById(R.id.txt_problem_category) ;
        txt_customer_OTP=(TextView)findViewById(R.id.txt_customer_OTP);
        txt_resend_OTP=(TextView)findViewById(R.id.txt_resend_OTP);
        txt_invoice_no=(TextView)findViewById(R.id.txt_invoice_no);

        edt_customer_name=(EditText)findViewById(R.id.edt_customer_name) ;
        edt_mobile=(EditText)findViewById(R.id.edt_mobile) ;
        edt_area=(EditText)findViewById(R.id.edt_area) ;
        edt_city=(EditText)findViewById(R.id.edt_city) ;
        edt_address=(EditText)findViewById(R.id.edt_address) ;
        edt_comp_no=(EditText)findViewById(R.id.edt_comp_no) ;
        edt_comp_date=(EditText)findViewById(R.id.edt_comp_date) ;
        edt_comp_info=(EditText)findViewById(R.id.edt_comp_info) ;
        edt_comp_by=(EditText)findViewById(R.id.edt_comp_by) ;
        edt_received_by=(EditText)findViewById(R.id.edt_received_by) ;
        edt_status=(EditText)findViewById(R.id.edt_status) ;
        edt_model=(EditText)findViewById(R.id.edt_model) ;
        edt_alloted_to=(EditText)findViewById(R.id.edt_alloted_to) ;
        edt_remarks=(EditText)findViewById(R.id.edt_remarks) ;
        edt_work_desc=(EditText)findViewById(R.id.edt_work_desc) ;
        edt_customer_OTP=(EditText)findViewById(R.id.edt_customer_OTP);
        edt_problem_category=(EditText)findViewById(R.id.edt_problem_category);
        edt_invoice_no=(EditText)findViewById(R.id.edt_invoice_no);

        img_call=(ImageView)findViewById(R.id.img_call);
        img_view_on_map=(ImageView)findViewById(R.id.img_view_on_map);
        img_1=(ImageView)findViewById(R.id.img_1);
        img_2=(ImageView)findViewById(R.id.img_2);
        img_3=(ImageView)findViewById(R.id.img_3);

        img_del_1=(ImageView)findViewById(R.id.img_del_1);
        img_del_2=(ImageView)findViewById(R.id.img_del_2);
        img_del_3=(ImageView)findViewById(R.id.img_del_3);

        btn_img_capture = (Button) findViewById(R.id.btn_img_capture);
        btn_signature = (Button) findViewById(R.id.btn_signature);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        // The same submit button is relabelled here, so one layout can serve several screens.
        btn_submit.setText("Solve Service");

        // With no customer object, the five customer fields keep whatever the layout gives them.
        // The map button then has an empty address and does nothing.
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
        edt_comp_by.setText(itemObj.getComplainBy());
        edt_problem_category.setText(itemObj.getProblemCategory());
        edt_status.setText(itemObj.getStatus());
        // The remarks box starts with the complaint description, so submit sends that text as
        // "Remark" unless the user clears or changes it.
        edt_remarks.setText(itemObj.getDescription());


        // Slot 1 always shows imageFiles index 0. A tap opens that file full screen, marked as
        // local, only if the list has an entry and the file still exists on disk.
        img_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(imageFiles.size()>0){
                    File f1=imageFiles.get(0);
                    if(f1.exists()){
                        String path=f1.getAbsolutePath();
                        Intent intent = new Intent(mContext, fullImageActivity.class);
                        intent.putExtra("img", path);
                        intent.putExtra("isLocal", true);
                        startActivity(intent);
                    }

                }

            }
        });

        // Same as slot 1, for list index 1. It needs at least two images.
        img_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(imageFiles.size()>1){
                    File f1=imageFiles.get(1);
                    if(f1.exists()){
                        String path=f1.getAbsolutePath();
                        Intent intent = new Intent(mContext, fullImageActivity.class);
                        intent.putExtra("img", path);
                        intent.putExtra("isLocal", true);
                        startActivity(intent);
                    }
                }
            }
        });

        // Same as slot 1, for list index 2. It needs all three images.
        img_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(imageFiles.size()>2){
                    File f1=imageFiles.get(2);
                    if(f1.exists()){
                        String path=f1.getAbsolutePath();
                        Intent intent = new Intent(mContext, fullImageActivity.class);
                        intent.putExtra("img", path);
                        intent.putExtra("isLocal", true);
                        startActivity(intent);
                    }
                }

            }
        });

        // Removing index 0 shifts the later files down. For example, with three images, the old
        // second and third move into slots 1 and 2, and showAllImages hides the third delete icon.
        img_del_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(imageFiles.size()>0){
                    imageFiles.remove(0);
                    showAllImages();
                }
            }
        });

        // Removes list index 1. A third image then moves into slot 2.
        img_del_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(imageFiles.size()>1){
                    imageFiles.remove(1);
                    showAllImages();
                }
            }
        });

        // Removes list index 2, the last possible slot, so nothing shifts.
        img_del_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(imageFiles.size()>2){
                    imageFiles.remove(2);
                    showAllImages();
                }
            }
        });

        // The picker only opens once statusName has been filled by a server reply. The chosen row
        // index selects the name and the id from statusName and statusId together, so both arrays
        // must stay the same length and order.
        edt_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (statusName != null) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    builder.setTitle("Select Status");
                    builder.setItems(statusName, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            sStatus = statusName[which];
                            sStatusId = statusId[which];
                            edt_status.setText(sStatus);
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                }
            }
        });

        // ACTION_DIAL only opens the dialer with the number filled in, so no call permission is
        // needed. An empty mobile field does nothing, and a missing dialer app is caught.
        img_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String string_no=edt_mobile.getText().toString().trim();
                if(string_no.length()>0){
                    try{
                        Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + string_no));
                        startActivity(callIntent);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        });

        img_view_on_map.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The commas make this string non-empty even when every field is empty, so the
                // length check passes whenever there is a customer. Without one the address is
                // empty and nothing opens.
                String address=itemObj.getCustomerItemObj()==null ? "" : itemObj.getCustomerItemObj().getAddress()+","+itemObj.getCustomerItemObj().getArea()+","+itemObj.getCustomerItemObj().getCity();
                if(address.length()>0){
                    try{
                        // The raw address text is appended to a navigation URI. If no app handles
                        // it, startActivity throws and the catch swallows it.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("google.navigation:q="+address));
                        startActivity(intent);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        });

        // "size > 2" means three images are already attached, the most the three slots can show.
        // The count is checked at tap time, before the picker and compression run.
        btn_img_capture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(imageFiles.size()>2){
                    Toast.makeText(mContext,"Max. 3 images can be uploaded",Toast.LENGTH_SHORT).show();
                }else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Any picker still open is dismissed first, so the check that follows
                            // always finds the field null and a fresh dialog is built.
                            if (imagePickerDialogObj != null) {
                                imagePickerDialogObj.dismiss();
                                imagePickerDialogObj = null;
                            }
                            if (imagePickerDialogObj == null) {
                                imagePickerDialogObj = new imagePickerDialog(mContext, new imagePickerDialog.callbackListner() {
                                    @Override
                                    public void onCamera() {
                                        if (imagePickerDialogObj != null) {
                                            imagePickerDialogObj.dismiss();
                                            imagePickerDialogObj = null;
                                        }
                                        // When a permission is missing, checkPermission only
                                        // raises the request and returns false. The camera is not
                                        // opened by this tap.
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

        // Submit only sends the save when a new status was picked. The picked name must be
        // non-empty, must differ from the complaint's current status ignoring case, and must have
        // an id.
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sRemark=edt_remarks.getText().toString().trim();
                // Example: current status "Pending" and the user picks "Done", so
                // updateServiceThread runs. If the user picks "PENDING" or picks nothing, sStatus
                // matches or is empty, and the toast asks for a change.
                if ((sStatus.length() != 0) && (!sStatus.equalsIgnoreCase(""+itemObj.getStatus())) && sStatusId.length() != 0 ) {
                    updateServiceThread();
                }else{
                    Toast.makeText(mContext, "Please change status",Toast.LENGTH_SHORT).show();
                }
            }
        });

        setTypeface();
    }


    /**
     * Only the title uses the bold face. Every other label, field and button gets the regular
     * face.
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

    private void cameraOpen() {

        // Runs first because rootFile is null until createDirectory sets it, and new File(null,
        // name) would not point into the photo folder.
        createDirectory();
        String fileName = "file_" + String.valueOf(System.currentTimeMillis()) + ".jpg";
        file = new File(rootFile, fileName);
        if (Build.VERSION.SDK_INT >= 24) {
            fileUri = FileProvider.getUriForFile(mContext, "com.meldemex.wecarwash.provider", file);
        } else {
            fileUri = Uri.fromFile(file);
        }

        System.out.println("fireURIOFCAMERA===="+fileUri);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
        // Request code 100 marks a camera result. onActivityResult then compresses the file chosen
        // here, because the camera returns no data of its own.
        startActivityForResult(intent, 100);
    }

    /**
     * Request code 200 marks a gallery result. Its data URI is resolved to a path in
     * onActivityResult.
     */
    private void galleryOpen() {

        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, 200);
    }

    /**
     * Photo folder as a File. Stays null until the first camera use calls createDirectory.
     */
    File rootFile=null;
    /**
     * mkdir creates only the last path level and its result is not checked. The photo is then
     * written into a folder that may or may not exist.
     */
    private void createDirectory() {

        rootFile=new File(rootDir);
        System.out.println("directory exits====="+rootFile.exists());
        if(!rootFile.exists()) {
            rootFile.mkdir();
            System.out.println("directory created=====");
        } else {
            System.out.println("videosd exists=====");
        }

        System.out.println("directory exits====="+rootFile.exists());
    }

    /**
     * Ordered list of attached images. Index i is shown in slot i+1 and removed by the matching
     * delete icon. Uploads send index imageCounter.
     */
    ArrayList<File> imageFiles = new ArrayList<>();
    /**
     * Only successful results are handled, so a cancelled camera or gallery leaves imageFiles
     * unchanged. Permission requests also use code 100, but their answers go to
     * onRequestPermissionsResult, not here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 100 && resultCode == RESULT_OK) {
            compressImageFile();
        } else if (requestCode == 200 && resultCode == RESULT_OK) {
            String realPath;
            if (data != null) {
                // The picked URI replaces fileUri, and file is replaced only when a real path is
                // found.
                fileUri = data.getData();
                realPath = getRealPathFromURI(mContext, fileUri);

                if (realPath != null) {
                    file = new File(realPath);
                    compressImageFile();
                } else {
                    // No file behind the picked address: nothing is compressed, not even an earlier file.
                    Toast.makeText(mContext, "This picture cannot be read. Please select another one", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Luban compresses in the background and reports through the listener. On success the
     * compressed copy is appended, and on error the original file is. Either way exactly one entry
     * is added and the slots are redrawn.
     */
    private void compressImageFile(){
        Luban.compress(mContext, file)
                .putGear(1)
                .launch(new OnCompressListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File files) {

                        System.out.println("File Path onSuccess compress: ");

                        imageFiles.add(files);
                        showAllImages();

                    }

                    @Override
                    public void onError(Throwable e) {
                        // fall back to the uncompressed file
                        System.out.println("File Path onSuccess error: ");
                        imageFiles.add(file);
                        showAllImages();
                    }
                });
    }

    /**
     * Redraws from scratch. All slots reset to the default icon with delete hidden, then the first
     * imageFiles.size() slots get their file and delete icon. For example, two files fill slots 1
     * and 2 and leave slot 3 empty.
     */
    private void showAllImages() {

        img_del_1.setVisibility(View.GONE);
        img_del_2.setVisibility(View.GONE);
        img_del_3.setVisibility(View.GONE);

        img_1.setImageResource(R.drawable.default_gallery_icon);
        img_2.setImageResource(R.drawable.default_gallery_icon);
        img_3.setImageResource(R.drawable.default_gallery_icon);
        // Entries beyond the third have no slot, so they are not shown.
        for (int i=0;i<imageFiles.size();i++){

            File f=imageFiles.get(i);
            if(i==0){
                loadFiles(f,img_1);
                img_del_1.setVisibility(View.VISIBLE);
            }else  if(i==1){
                loadFiles(f,img_2);
                img_del_2.setVisibility(View.VISIBLE);
            }else  if(i==2){
                loadFiles(f,img_3);
                img_del_3.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Picasso loads the file off the main thread and shows the placeholder until it is ready. A
     * null file leaves the slot as reset.
     */
    private void loadFiles(File file,ImageView img) {
        if (file != null) {
            Picasso.with(mContext).load(file)
                    .placeholder(R.drawable.default_gallery_icon)
                    .into(img);
        }
    }

    /**
     * Looks up the DATA column for the URI through the content resolver. Every failure returns
     * null: a null cursor, a missing column, or an empty result where getString throws. The cursor
     * is closed in all cases.
     */
    public String getRealPathFromURI(Context context, Uri contentUri) {
        Cursor cursor = null;
        try {
            String[] proj = { MediaStore.Images.Media.DATA };
            cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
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
     * Runtime checks apply only from API 23; earlier versions always return true. If storage write
     * is missing, both storage and camera are requested. If only camera is missing, just camera is
     * requested. Any request returns false at once, without waiting for the answer.
     */
    public boolean checkPermission() {

        if (Build.VERSION.SDK_INT >= 23) {

            if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(mContext, new
                        String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 100);
                return false;
            }else if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(mContext, new
                        String[]{Manifest.permission.CAMERA}, 100);
                return false;
            }else{
                return true;
            }

        } else {
            return true;
        }
    }

    /**
     * DatePicker months start at 0, as do Calendar months, so the value is passed straight
     * through. Month 0 prints as "01" in the yyyy-MM-dd result. The other calendar fields keep the
     * current time.
     */
    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        try {

            Calendar cal = Calendar.getInstance();
            cal.set(Calendar.YEAR, year);
            cal.set(Calendar.MONTH, month);
            cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            sComplainDate = sdf.format(cal.getTime());

            edt_comp_date.setText(sComplainDate);

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private String[] customerId = null;
    private String[] customerName = null;
    private String[] technicianId = null;
    private String[] technicianName = null;
    private String[] employeeId = null;
    private String[] employeeName = null;
    private String[] problemName = null;
    /**
     * statusName and statusId are parallel: index i in both comes from the same server entry. Both
     * stay null until a status reply is parsed, which is what the status picker checks.
     */
    private String[] statusName = null;
    private String[] statusId = null;

    /**
     * With no connection it shows a toast and returns before any dialog appears, so the status
     * list stays null and the picker stays inert. Otherwise it shows the progress dialog and
     * requests the status list with no parameters. mStatusListener handles the reply.
     */
    private void getStatusThread() {
        if (!connectionManager.checkInternetConnection(getApplicationContext())) {
            Toast.makeText(getApplicationContext(), "Please check your internet connection.", Toast.LENGTH_SHORT).show();
            return;
        }
        String mURL = serverApis.GET_SERVICE_STATUS;
        ArrayList<serverKeyValue> mUrlValues = new ArrayList<serverKeyValue>();
        mDialog = new ProgressDialog(mContext);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setMessage("Please wait...");
        mDialog.show();

        serverThread mServerThread = new serverThread(mURL, mUrlValues, false, mStatusListener);
        mServerThread.execute();
    }

    /**
     * Same request pattern, aimed at the master-data API. mResultListener spreads the reply over
     * status, technician and employee fields.
     */
    private void bookCompalainMasterThread() {
        if (!connectionManager.checkInternetConnection(getApplicationContext())) {
            Toast.makeText(getApplicationContext(), "Please check your internet connection.", Toast.LENGTH_SHORT).show();
            return;
        }
        String mURL = serverApis.BOOK_COMPLAIN_MASTER_API;
        ArrayList<serverKeyValue> mUrlValues = new ArrayList<serverKeyValue>();
        mDialog = new ProgressDialog(mContext);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setMessage("Please wait...");
        mDialog.show();

        serverThread mServerThread = new serverThread(mURL, mUrlValues, false, mResultListener);
        mServerThread.execute();
    }

    /**
     * The reply handling is posted to the main looper. The dialog and the status arrays are
     * therefore touched on the UI thread, whichever thread calls onComplete.
     */
    serverResultListener mStatusListener = new serverResultListener() {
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

                    System.out.println("complain master result+++++" + result);
                    try {
                        // The reply must be a JSON array. Anything else throws JSONException,
                        // which is caught and leaves the arrays as they were.
                        JSONArray jsonArray = new JSONArray(result);
                        int length = jsonArray.length();
                        if (length > 0) {
                            // the first entry is skipped
                            statusName = new String[length - 1];
                            statusId = new String[length - 1];

                            for (int i = 1; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                statusId[i - 1] = serverResponseParser.getkeyValue_Str(jsonObject, "Key");
                                statusName[i - 1] = serverResponseParser.getkeyValue_Str(jsonObject, "Value");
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
     * Expects one JSON object holding "Status", "Technicians" and "Employees" arrays. Each helper
     * catches its own JSONException, so a missing key in one does not stop the others.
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

                    System.out.println("complain master result+++++" + result);
                    try {
                        JSONObject jObject = new JSONObject(result);

                        statusJSON(jObject);

                        technicianJSON(jObject);

                        employeeJSON(jObject);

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
     * Scans the technician list for the first Id equal, ignoring case, to the complaint's assigned
     * id turned to text, and shows that name in the allotted field. With no match the field keeps
     * its previous text.
     */
    private void technicianJSON(JSONObject response){
        try {
            JSONArray jsonArray = response.getJSONArray("Technicians");

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);

                String id = serverResponseParser.getkeyValue_Str(jsonObject, "Id");
                String name = serverResponseParser.getkeyValue_Str(jsonObject, "Name");
                // The ""+ turns a null assigned id into the text "null", so comparing never throws
                // on it.
                if (id.equalsIgnoreCase(""+itemObj.getAssignedToID())) {
                    edt_alloted_to.setText(""+name);
                    break;
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same lookup as technicianJSON, matching the complaint's received-by id against the employee
     * list and filling the received field.
     */
    private void employeeJSON(JSONObject response){
        try {
            JSONArray jsonArray = response.getJSONArray("Employees");

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);

                String id = serverResponseParser.getkeyValue_Str(jsonObject, "Id");
                String name = serverResponseParser.getkeyValue_Str(jsonObject, "Name");
                if (id.equalsIgnoreCase(""+itemObj.getReceivedByID())) {
                    edt_received_by.setText(""+name);
                    break;
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces statusName with a single slot and fills it from the entry whose Key is "3".
     * Scanning from index 1 skips the first entry, as mStatusListener does. If several entries
     * match, the last one wins. If none matches, the slot stays null. statusId is not touched
     * here.
     */
    private void statusJSON(JSONObject response){
        System.out.println("category status");
        try {
            JSONArray jsonArray = response.getJSONArray("Status");

            statusName = new String[1];

            // keeps only the status with key "3"
            for (int i = 1; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);

                String id = serverResponseParser.getkeyValue_Str(jsonObject, "Key");
                if(id.equalsIgnoreCase("3")){
                    String name = serverResponseParser.getkeyValue_Str(jsonObject, "Value");
                    statusName[0] = name;

                }

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests a new customer OTP by adding the complaint number and mobile as path segments of
     * the URL. On a SUCCESS reply with a non-empty CompNo, the returned OTP is stored on the
     * complaint. The dialog is dismissed after the toast.
     */
    private void resentOTPThread(String mobile,String compNo){
        if (!connectionManager.checkInternetConnection(getApplicationContext())) {
            Toast.makeText(getApplicationContext(), "Please check your internet connection.", Toast.LENGTH_SHORT).show();
            return;
        }
        String mURL = serverApis.RESEND_CUSTOMER_OTP + "/"+compNo+"/"+mobile;
        ArrayList<serverKeyValue> mUrlValues = new ArrayList<serverKeyValue>();
        mDialog = new ProgressDialog(mContext);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setMessage("Please wait...");
        mDialog.show();

        serverThread mServerThread = new serverThread(mURL, mUrlValues, false, new serverResultListener() {
            @Override
            public void onComplete(final String result) {

                Handler mHandler = new Handler(Looper.getMainLooper());
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {

                        // Both ends are checked before parsing, so the text "null" that a null
                        // reply can become, or plain error text, goes straight to the failure
                        // toast.
                        if (result != null && result.length() > 0 && result.startsWith("{") && result.endsWith("}")) {
                            try {
                                JSONObject jObject = new JSONObject(result);
                                String response = serverResponseParser.getkeyValue_Str(jObject, "Response");
                                // This local only needs to be non-empty for success. It is not
                                // compared with the number that was sent.
                                String compNo = serverResponseParser.getkeyValue_Str(jObject, "CompNo");
                                if (response.length() > 0 && response.equalsIgnoreCase("SUCCESS") && compNo.length() > 0) {

                                    String OTP = serverResponseParser.getkeyValue_Str(jObject, "OTP");
                                    itemObj.setCustomerOTP(OTP);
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
                        if (mDialog != null && mDialog.isShowing()) {
                            mDialog.dismiss();
                            mDialog = null;
                        }
                    }
                });
            }
        });
        mServerThread.execute();
    }

    /**
     * Builds the save request: a literal "0" for Id, the invoice number, the service date, the
     * logged-in user id and the chosen status id, plus "Remark" only when non-empty. The reply
     * goes to mServiceListener, which decides whether images follow.
     */
    private void updateServiceThread() {
        if (!connectionManager.checkInternetConnection(getApplicationContext())) {
            Toast.makeText(getApplicationContext(), "Please check your internet connection.", Toast.LENGTH_SHORT).show();
            return;
        }

        System.out.println("save service detail Id===" + 0);
        System.out.println("save service detail InvoiceNo===" + sInvoiceNo);
        System.out.println("save service detail ServiceDate===" + sServiceDate);
        System.out.println("save service detail EmpId===" + userId);
        System.out.println("save service detail Status===" + sStatusId);
        System.out.println("save service detail Remark===" + sRemark);

        ArrayList<serverKeyValue> postList = new ArrayList<serverKeyValue>();
        // The ""+ prefix turns a null value, such as a missing invoice number, into the text
        // "null" instead of failing.
        postList.add(new serverKeyValue("Id", "" + 0));
        postList.add(new serverKeyValue("InvoiceNo", "" + sInvoiceNo));
        postList.add(new serverKeyValue("ServiceDate", "" + sServiceDate));
        postList.add(new serverKeyValue("EmpId", "" + userId));
        postList.add(new serverKeyValue("Status", "" + sStatusId));

        if (sRemark.length() > 0) {
            postList.add(new serverKeyValue("Remark", "" + sRemark));
        }

        mDialog = new ProgressDialog(mContext);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setMessage("Please wait...");
        mDialog.show();

        serverThread mServerThread = new serverThread(serverApis.SAVE_SERVICE, postList, true, mServiceListener);
        mServerThread.execute();
    }

    /**
     * Reads "Response" and "Id" from an object-shaped reply. SUCCESS with images, status "done"
     * ignoring case and a non-empty id starts the upload chain. Any other SUCCESS ends the screen.
     * Example: "Done" with two images and Id "57" uploads both, while "Done" with no images
     * finishes at once.
     */
    serverResultListener mServiceListener = new serverResultListener() {
        @Override
        public void onComplete(final String result) {

            Handler mHandler = new Handler(Looper.getMainLooper());
            mHandler.post(new Runnable() {
                @Override
                public void run() {

                    // The save dialog goes first, so an upload below can show its own.
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                        mDialog = null;
                    }
                    System.out.println("result+++++" + result);
                    if (result != null && result.length() > 0 && result.startsWith("{") && result.endsWith("}")) {
                        try {
                            JSONObject jObject = new JSONObject(result);
                            String response = serverResponseParser.getkeyValue_Str(jObject, "Response");
                            serviceId = serverResponseParser.getkeyValue_Str(jObject, "Id");
                            if (response.length() > 0 && response.equalsIgnoreCase("SUCCESS")) {

                                if (imageFiles.size() > 0&& sStatus.equalsIgnoreCase("done")&& serviceId.length()>0) {
                                    imageUpdateThread();
                                }else{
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
                }
            });
        }
    };

    /**
     * Posts the complaint number, the status name (not its id), the complaint type and the OTP
     * field. Remark and work description are added only when non-empty. The reply goes to
     * mUpdateStatusListener.
     */
    private void updateStatusThread() {
        if (!connectionManager.checkInternetConnection(getApplicationContext())) {
            Toast.makeText(getApplicationContext(), "Please check your internet connection.", Toast.LENGTH_SHORT).show();
            return;
        }

        ArrayList<serverKeyValue> postList = new ArrayList<serverKeyValue>();
        postList.add(new serverKeyValue("compno", "" + itemObj.getComplainNumber()));
        postList.add(new serverKeyValue("status", "" + sStatus));
        postList.add(new serverKeyValue("type", "" + complainType));
        postList.add(new serverKeyValue("otp", "" + sCustomerOTP));

        if (sRemark.length() > 0) {
            postList.add(new serverKeyValue("remark", "" + sRemark));
        }
        if (sWorkDescription.length() > 0) {
            postList.add(new serverKeyValue("desc", "" + sWorkDescription));
        }

        mDialog = new ProgressDialog(mContext);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setMessage("Please wait...");
        mDialog.show();

        serverThread mServerThread = new serverThread(serverApis.UPDATE_STATUS_API, postList, true, mUpdateStatusListener);
        mServerThread.execute();
    }

    /**
     * Success needs both a SUCCESS response and a non-empty CompNo, and then closes the screen.
     * Every other outcome shows the same toast and keeps the screen open. The dialog is dismissed
     * last, after the toast.
     */
    serverResultListener mUpdateStatusListener = new serverResultListener() {
        @Override
        public void onComplete(final String result) {

            Handler mHandler = new Handler(Looper.getMainLooper());
            mHandler.post(new Runnable() {
                @Override
                public void run() {

                    System.out.println("result+++++" + result);
                    if (result != null && result.length() > 0 && result.startsWith("{") && result.endsWith("}")) {
                        try {
                            JSONObject jObject = new JSONObject(result);
                            String response = serverResponseParser.getkeyValue_Str(jObject, "Response");
                            String compNo = serverResponseParser.getkeyValue_Str(jObject, "CompNo");

                            if (response.length() > 0 && response.equalsIgnoreCase("SUCCESS") && compNo.length() > 0) {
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
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                        mDialog = null;
                    }
                }
            });
        }
    };

    /**
     * Index into imageFiles of the next image to upload. mImageUploadListener advances it only
     * after a successful upload, and the signature listener resets it to 0.
     */
    private int imageCounter=0;
    /**
     * Sends one image per call, the one at imageCounter, through infoThread. The connection check
     * returns before a dialog is shown, so an offline device leaves the chain stopped where it
     * was.
     */
    private void imageUpdateThread(){
        if (!connectionManager.checkInternetConnection(mContext)) {
            Toast.makeText(mContext, "Please check your internet connection.", Toast.LENGTH_SHORT).show();
            return;
        }
        mDialog = new ProgressDialog(mContext);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setMessage("Please wait...");
        mDialog.show();

        infoThread mInfoThread = new infoThread(serverApis.SAVE_IMAGE_API, mImageUploadListener);
        mInfoThread.execute();
    }

    // uploads the images one after another, then closes the screen
    serverResultListener mImageUploadListener = new serverResultListener() {
        @Override
        public void onComplete(final String result) {

            Handler mHandler = new Handler(Looper.getMainLooper());
            mHandler.post(new Runnable() {
                @Override
                public void run() {

                    // infoThread turns a null reply into the text "null", which fails the shape
                    // check, so a network error counts as a failed upload.
                    boolean uploaded = false;
                    if (result != null && result.length() > 0 && result.startsWith("{") && result.endsWith("}")) {
                        try {
                            JSONObject jObject = new JSONObject(result);
                            uploaded = serverResponseParser.getkeyValue_Str(jObject, "Response").equalsIgnoreCase("SUCCESS");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // The counter moves forward only when the server took the image; a failed
                    // upload stops the chain and keeps the screen open, so a new submit resumes at
                    // that image. With 3 images, uploads go out at counters 0, 1 and 2, and the
                    // screen closes once the counter reaches 3.
                    if (uploaded)
                        imageCounter++;
                    if(mDialog!=null&&mDialog.isShowing()){
                        mDialog.dismiss();
                        mDialog = null;
                    }
                    if (!uploaded) {
                        Toast.makeText(mContext, "There is some problem. Please try again later!", Toast.LENGTH_LONG).show();
                    } else if (imageCounter < imageFiles.size()) {
                        imageUpdateThread();
                    } else {
                        Toast.makeText(mContext, "Service updated Successfully!", Toast.LENGTH_LONG).show();

                        finish();
                    }
                }
            });
        }
    };

    /**
     * Runs post on a background thread, then hands the reply to the listener. A null reply reaches
     * the listener as the text "null" because of the ""+ concatenation.
     */
    public class infoThread extends AsyncTask<Object, String, Void> {
        private String server_result = null;
        private serverResultListener mResultListner = null;
        private String mUrl = "";

        public infoThread(String mUrl, serverResultListener mResultListner) {
            this.mUrl = mUrl;
            this.mResultListner = mResultListner;
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Void doInBackground(Object... arg0) {
            server_result = post(mUrl);
            // The listener is called from onPostExecute, on the main thread, as serverThread does.
            return null;
        }

        protected void onProgressUpdate(String progress) {

        }

        @Override
        protected void onPostExecute(Void unused) {
            mResultListner.onComplete("" + server_result);
        }
    }

    /**
     * Sends one multipart POST with "type" fixed at "2", "compno" set to serviceId and "file1" set
     * to imageFiles at imageCounter. The reply body is read line by line, joined with newlines and
     * trimmed. Any IOException, or any error while reading, returns null.
     */
    public String post(String url) {
        HttpClient httpclient = new DefaultHttpClient();
        HttpContext localContext = new BasicHttpContext();
        HttpPost post = null;
        post = new HttpPost(url);
        try {

            // BROWSER_COMPATIBLE mode writes the parts the way a web form upload does.
            MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);

            System.out.println("complainType is====="+complainType);
            System.out.println("compno is====="+itemObj.getComplainNumber());
            System.out.println("imageCounter is====="+imageCounter);

            entity.addPart("type", new StringBody(""+2));
            entity.addPart("compno", new StringBody("" + serviceId));

            if (file != null) {
                entity.addPart("file1", new FileBody(imageFiles.get(imageCounter)));
            }

            post.setEntity(entity);
            HttpResponse response = httpclient.execute(post, localContext);
            HttpEntity httpEntity = response.getEntity();

            InputStream is = httpEntity.getContent();
            BufferedReader reader = null;
            try {
                // The reader's buffer is 8 characters. Lines are joined with "\n", and trim drops
                // the newline added after the last line.
                reader = new BufferedReader(new InputStreamReader(is, "UTF-8"), 8);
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
            return null;
        } finally {
            // A new client is created per call, so its connection manager is shut down here. This
            // runs after the return value is computed, on both success and error paths.
            httpclient.getConnectionManager().shutdown();
        }

    }

    //Signature Pad Data
    private String mSignatureDirPath = "";
    private Button btn_signature;
    /**
     * Rebuilt from mSignatureDirPath on each signature upload and sent by signaturepost as
     * "file1".
     */
    private File mSignatureFile = null;

    /**
     * Checks the connection, then that the signature file exists, and returns with a toast before
     * any dialog if either check fails. Otherwise signatureThread uploads it and
     * mSignatureUpdateListener decides the next step.
     */
    private void signatureUpdateThread(){
        if (!connectionManager.checkInternetConnection(mContext)) {
            Toast.makeText(mContext, "Please check your internet connection.", Toast.LENGTH_SHORT).show();
            return;
        }
        mSignatureFile = new File(mSignatureDirPath);
        if (!mSignatureFile.exists()) {
            Toast.makeText(mContext, "Please take customer signature", Toast.LENGTH_SHORT).show();
            return;
        }

        mDialog = new ProgressDialog(mContext);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setMessage("Please wait...");
        mDialog.show();

        signatureThread mSignatureThread = new signatureThread(serverApis.SAVE_IMAGE_API, mSignatureUpdateListener);
        mSignatureThread.execute();
    }

    private boolean isSignatureUploaded = false;
    /**
     * On a SUCCESS reply the image index is reset, then either the image chain or the status
     * update starts. Any other reply shows the signature error toast and goes no further.
     */
    serverResultListener mSignatureUpdateListener = new serverResultListener() {
        @Override
        public void onComplete(final String result) {
            Handler mHandler = new Handler(Looper.getMainLooper());
            mHandler.post(new Runnable() {
                @Override
                public void run() {

                    System.out.println("response signature is====="+result);
                    if(mDialog!=null&&mDialog.isShowing()){
                        mDialog.dismiss();
                        mDialog = null;
                    }

                    if (result != null && result.length() > 0) {
                        if(result.startsWith("{") && result.endsWith("}")) {
                            try {
                                JSONObject jObject = new JSONObject(result);
                                String response = serverResponseParser.getkeyValue_Str(jObject, "Response");
                                if (response.equalsIgnoreCase("SUCCESS")) {

                                    // Reset so the images after a signature upload always start
                                    // from the first one, whatever an earlier chain left behind.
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
                        }else{
                            Toast.makeText(mContext, "There is some problem uploading signature!", Toast.LENGTH_SHORT).show();
                        }

                    }else{
                        Toast.makeText(mContext, "There is some problem uploading signature!", Toast.LENGTH_SHORT).show();
                    }

                    if(mDialog!=null&&mDialog.isShowing()){
                        mDialog.dismiss();
                        mDialog=null;
                    }
                }
            });
        }
    };

    /**
     * Same shape as infoThread, but the background step is signaturepost, and a null reply reaches
     * the listener as "null".
     */
    public class signatureThread extends AsyncTask<Object, String, Void> {
        private String server_result = null;
        private serverResultListener mResultListner = null;
        private String mUrl = "";

        public signatureThread(String mUrl, serverResultListener mResultListner) {
            this.mUrl = mUrl;
            this.mResultListner = mResultListner;
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Void doInBackground(Object... arg0) {
            server_result = signaturepost(mUrl);
            // As in infoThread, the listener is called from onPostExecute, on the main thread.
            return null;
        }

        protected void onProgressUpdate(String progress) {

        }

        @Override
        protected void onPostExecute(Void unused) {
            mResultListner.onComplete("" + server_result);
        }
    }

    /**
     * Same multipart POST and reply reading as post. Here "type" is complainType, "compno" is the
     * complaint number rather than serviceId, and "file1" is the signature file, sent only when
     * that field is non-null.
     */
    public String signaturepost(String url) {
        HttpClient httpclient = new DefaultHttpClient();
        HttpContext localContext = new BasicHttpContext();
        HttpPost post = null;
        post = new HttpPost(url);
        try {

            MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);

            System.out.println("complainType is====="+complainType);
            System.out.println("compno is====="+itemObj.getComplainNumber());
            System.out.println("imageCounter is====="+imageCounter);

            entity.addPart("type", new StringBody(""+complainType));
            entity.addPart("compno", new StringBody("" + itemObj.getComplainNumber()));

            if (mSignatureFile != null) {
                entity.addPart("file1", new FileBody(mSignatureFile));
            }

            post.setEntity(entity);
            HttpResponse response = httpclient.execute(post, localContext);
            HttpEntity httpEntity = response.getEntity();

            InputStream is = httpEntity.getContent();
            BufferedReader reader = null;
            try {
                reader = new BufferedReader(new InputStreamReader(is, "UTF-8"), 8);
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
            return null;
        } finally {
            httpclient.getConnectionManager().shutdown();
        }

    }

    //Status Data
    private String sStatus="",sStatusId="",sComplainDate="",sScheduleDate="";
    private TextView txt_work_desc;
    /**
     * Work description text, sent as "desc" by updateStatusThread only when non-empty.
     */
    private String sWorkDescription="";
    private EditText edt_work_desc;
    private TextView txt_complain_by,txt_received_by,txt_status
            ,txt_model,txt_alloted_to,txt_complain_info;
    /**
     * The complaint number, date, info, by, received, status, model and allotted fields are filled
     * in initViews or by the server replies. The status field doubles as the status picker
     * trigger.
     */
    private EditText edt_comp_no,edt_comp_info,edt_comp_by,edt_received_by,edt_status
            ,edt_model,edt_alloted_to,edt_customer_OTP;

    private TextView txt_complain_no;

    private String sComplainInfo="",sComplaintBy="";

    private String sModel="";


    private String sComplainNumber ="";
    /**
     * Customer OTP, sent as "otp" by updateStatusThread. The OTP field on screen is not copied
     * into it.
     */
    private String sCustomerOTP="";

    /**
     * Labels for the OTP section. Only their typeface is set in setTypeface.
     */
    private TextView txt_resend_OTP, txt_customer_OTP;


}
