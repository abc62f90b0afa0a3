/*
 * Lets a signed-in customer post a car for sale: on start it loads the category list from the
 * server, then collects a category, name, description, price and one photo, and sends them as a
 * multipart POST. The photo comes from the camera or the gallery, is compressed, kept in
 * imageFiles and shown in the first of three thumbnail slots. Both server calls share the progress
 * dialog mDialog. Their listeners move to the main looper before touching views, because replies
 * can arrive on a worker thread. Submit copies the form into string fields, and the background
 * upload reads those fields later, so they must be set before signatureThread runs.
 */
package com.meldemex.wecarwash;

import android.Manifest;
import android.app.Activity;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.meldemex.wecarwash.dialogs.imagePickerDialog;
import com.meldemex.wecarwash.manager.connectionManager;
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
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class postCarDetailActivity extends AppCompatActivity {

    /**
     * This screen itself, used as the context for dialogs, toasts and permission requests
     * throughout.
     */
    public Activity mContext = null;

    /**
     * Three thumbnail slots, each with a delete icon; slot n shows imageFiles entry n-1.
     */
    private ImageView img_1, img_2, img_3;
    private ImageView img_del_1, img_del_2, img_del_3;
    private Button btn_img_capture, btn_submit;
    private TextView txt_title, txt_category, txt_car_name, txt_car_detail, txt_sale_price;
    private EditText edt_category, edt_car_name, edt_car_detail, edt_sale_price;

    /**
     * Parallel arrays filled from the category reply: index i of the id array belongs to the name
     * at index i, so the picker's chosen row maps straight to an id. Both stay null until a reply
     * parses, and while they are null the picker stays closed.
     */
    private String[] productCategoryId = null;
    private String[] productCategoryName = null;
    /**
     * Customer id read from preferences in onCreate; it is empty if none is stored, and it is sent
     * as-is as custId.
     */
    private String userId = "";
    private String sCarName = "";
    private String sCarDetails = "";
    private String sSalePrice = "";
    /**
     * Holds the chosen category's id, not its name; empty means nothing has been picked, which
     * submit rejects.
     */
    private String sCategory = "";

    /**
     * Folder for camera photos, built from the external storage root when the screen object is
     * created; createDirectory makes it on demand.
     */
    private String rootDir = Environment.getExternalStorageDirectory() + File.separator + "WeCarWash";
    File rootFile = null;
    /**
     * Images chosen so far, in slot order. Only the first is uploaded, and the list's size gates
     * both the capture button and submit.
     */
    ArrayList<File> imageFiles = new ArrayList<File>();

    private int imageCounter = 0;

    /**
     * Address handed to the camera or returned by the gallery. file is the matching local file
     * that compression starts from, and it survives recreation through the saved state.
     */
    private Uri fileUri;
    private File file;

    private imagePickerDialog imagePickerDialogObj = null;

    /*--------------------
       Permission Code
    ---------------------*/
    private static final int READ_STORES = 1;
    private static String[] PERMISSIONS_READ_STORES = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
    };

    /**
     * One progress dialog shared by the category load and the ad post. Each call replaces it, and
     * each reply or onDestroy dismisses and clears it.
     */
    private ProgressDialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_car_detail);
        mContext = this;
        // A screen rebuilt while the camera app was open gets back the file the photo goes to.
        if (savedInstanceState != null && savedInstanceState.getString("file") != null) {
            file = new File(savedInstanceState.getString("file"));
        }

        userId = PrefHelper.getString(PrefHelper.PREF_KEY_ID, "");

        // Start with an empty image list so the thumbnails and the submit check agree.
        imageFiles.clear();
        topBarViews();
        footerViews();
        initViews();
        // Categories are fetched at once so the picker has entries; without a connection only a
        // toast is shown.
        getProductCategoryThread();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (file != null) {
            // Keep the camera's target path, because the camera app may cause this screen to be
            // rebuilt before its result comes back.
            outState.putString("file", file.getAbsolutePath());
        }
    }

    @Override
    protected void onDestroy() {
        // A reply that arrives after the screen is gone finds no dialog left to dismiss.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
            mDialog = null;
        }
        super.onDestroy();
    }

    //--------------- Initialize Top Bar Views---------------------
    private void topBarViews() {
        TextView txt_name = findViewById(R.id.txt_name);
        TextView txt_mobile = findViewById(R.id.txt_mobile);
        TextView txt_date = findViewById(R.id.txt_date);

        ImageView img_home = findViewById(R.id.img_home);
        ImageView img_my_profile = findViewById(R.id.img_my_profile);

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
            String name = PrefHelper.getString(PrefHelper.PREF_KEY_NAME, "");
            String mobile = PrefHelper.getString(PrefHelper.PREF_KEY_MOBILE, "");
            // Day, short month name and four-digit year, in the device's default locale.
            String todayDate = new SimpleDateFormat("dd-MMM-yyyy").format(Calendar.getInstance().getTime());

            System.out.println("today Date is====" + todayDate);
            txt_name.setText(name);
            txt_mobile.setText(mobile);
            txt_date.setText("" + todayDate);

        } catch (Exception e) {
            e.printStackTrace();
        }

        img_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Home just closes this screen, returning to whatever screen opened it.
                finish();
            }
        });

    }

    //------------------------------- Initialize Footer Views---------------------
    private void footerViews() {
        TextView txt_facing_problem = findViewById(R.id.txt_facing_problem);
        TextView txt_company_name = findViewById(R.id.txt_company_name);

        txt_facing_problem.setTypeface(fontManager.getTypeFaceComforttaRegular());
        txt_company_name.setTypeface(fontManager.getTypeFaceComforttaBold());

        ImageView img_call = findViewById(R.id.img_call);

        img_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String callCenterNumber = postCarDetailActivity.this.getResources().getString(R.string.txt_call_center);
                // An empty call-centre string leaves the icon inert. ACTION_DIAL only opens the
                // dialer with the number filled in, so no call permission is needed.
                if (callCenterNumber.length() > 0) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + callCenterNumber));
                        startActivity(intent);

                    } catch (Exception re) {
                        re.printStackTrace();
                    }
                }
            }
        });

    }

    //------------------------------Initialize Other Views-----------------------
    private void initViews() {
        txt_title = findViewById(R.id.txt_title);
        txt_title.setText("Car Detail");

        txt_category = findViewById(R.id.txt_category);
        txt_car_name = findViewById(R.id.txt_car_name);
        txt_car_detail = findViewById(R.id.txt_car_detail);
        txt_sale_price = findViewById(R.id.txt_sale_price);

        edt_category = findViewById(R.id.edt_category);
        edt_car_name = findViewById(R.id.edt_car_name);
        edt_car_detail = findViewById(R.id.edt_car_detail);
        edt_sale_price = findViewById(R.id.edt_sale_price);

        img_1 = findViewById(R.id.img_1);
        img_2 = findViewById(R.id.img_2);
        img_3 = findViewById(R.id.img_3);

        img_del_1 = findViewById(R.id.img_del_1);
        img_del_2 = findViewById(R.id.img_del_2);
        img_del_3 = findViewById(R.id.img_del_3);

        btn_img_capture = findViewById(R.id.btn_img_capture);
        btn_submit = findViewById(R.id.btn_submit);

        // Only the first slot opens the full-size viewer, passing a local path; a file that has
        // since vanished from disk is skipped.
        img_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (imageFiles.size() > 0) {
                    File file = imageFiles.get(0);
                    if (file.exists()) {
                        final String path = file.getAbsolutePath();
                        Intent intent = new Intent(mContext, fullImageActivity.class);
                        intent.putExtra("img", path);
                        intent.putExtra("isLocal", true);
                        startActivity(intent);
                    }
                }
            }
        });

        img_del_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removing index 0 shifts any later files forward, and the redraw moves them into
                // the earlier slots.
                if (imageFiles.size() > 0) {
                    imageFiles.remove(0);
                    showAllImages();
                }
            }
        });

        edt_category.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // productCategoryName is null until the category reply parses, so taps before then
                // do nothing.
                if (productCategoryName != null) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    builder.setTitle("Select Category");
                    builder.setItems(productCategoryName, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // which is the row index, valid in both arrays because they are filled
                            // in step. For example, picking row 2 stores productCategoryId[2] and
                            // shows productCategoryName[2].
                            sCategory = productCategoryId[which];
                            edt_category.setText(productCategoryName[which]);
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                }
            }
        });

        btn_img_capture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One image at most: while a file is in the list the picker is not opened, and
                // deleting the file frees the slot.
                if (imageFiles.size() > 0) {
                    Toast.makeText(mContext, "Only 1 image can be uploaded", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The click already runs on the UI thread, so runOnUiThread runs this at once.
                postCarDetailActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Any earlier picker is closed first so that only one is shown at a time.
                        if (imagePickerDialogObj != null) {
                            imagePickerDialogObj.dismiss();
                            imagePickerDialogObj = null;
                        }

                        if (imagePickerDialogObj == null) {
                            imagePickerDialogObj = new imagePickerDialog(mContext, new imagePickerDialog.callbackListner() {
                                @Override
                                public void onCamera() {
                                    // The picker is closed before permission is checked.
                                    // checkPermission may show the system prompt and then return
                                    // false, in which case nothing opens.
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
        });

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fields are copied into the shared strings now, because the upload reads them
                // later on a worker thread.
                sCarName = edt_car_name.getText().toString().trim();
                sCarDetails = edt_car_detail.getText().toString().trim();
                sSalePrice = edt_sale_price.getText().toString().trim();
                // Checks run in form order and stop at the first gap, so a missing name is
                // reported before a missing photo. Price is only checked for being non-empty.
                if (sCategory.length() == 0) {
                    Toast.makeText(mContext, "Please select category", Toast.LENGTH_SHORT).show();
                } else if (sCarName.length() == 0) {
                    Toast.makeText(mContext, "Please enter car name", Toast.LENGTH_SHORT).show();
                } else if (sCarDetails.length() == 0) {
                    Toast.makeText(mContext, "Please enter car detail", Toast.LENGTH_SHORT).show();
                } else if (sSalePrice.length() == 0) {
                    Toast.makeText(mContext, "Please enter sale price", Toast.LENGTH_SHORT).show();
                } else if (imageFiles.size() == 0) {
                    Toast.makeText(mContext, "Please select car image", Toast.LENGTH_SHORT).show();
                } else {
                    signatureUpdateThread();
                }

            }
        });

        setTypeface();
    }

    //--------------------assign Typefaces to views----------------------
    private void setTypeface() {
        txt_title.setTypeface(fontManager.getTypeFaceComforttaBold());
        txt_car_name.setTypeface(fontManager.getTypeFaceComforttaRegular());
        txt_car_detail.setTypeface(fontManager.getTypeFaceComforttaRegular());
        txt_sale_price.setTypeface(fontManager.getTypeFaceComforttaRegular());
        txt_category.setTypeface(fontManager.getTypeFaceComforttaRegular());
        edt_car_name.setTypeface(fontManager.getTypeFaceComforttaRegular());
        edt_car_detail.setTypeface(fontManager.getTypeFaceComforttaRegular());
        edt_category.setTypeface(fontManager.getTypeFaceComforttaRegular());
        edt_sale_price.setTypeface(fontManager.getTypeFaceComforttaRegular());
        btn_img_capture.setTypeface(fontManager.getTypeFaceComforttaRegular());
        btn_submit.setTypeface(fontManager.getTypeFaceComforttaRegular());
    }

    //---------------------------Start camera activity----------------
    private void cameraOpen() {
        createDirectory();

        // A timestamp name keeps each capture distinct: "file_", then the current millisecond
        // count, then ".jpg".
        String imageFileName = "file_" + String.valueOf(System.currentTimeMillis()) + ".jpg";
        file = new File(rootFile, imageFileName);

        // From Android N a plain file URI may not be passed to another app, so a FileProvider
        // content URI is used; the authority string must match a provider declared for the app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            fileUri = FileProvider.getUriForFile(mContext, "com.meldemex.wecarwash.provider", file);
        } else {
            fileUri = Uri.fromFile(file);
        }

        System.out.println("fireURIOFCAMERA====" + fileUri);

        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
        // Request code 100 marks the camera result in onActivityResult. The camera writes straight
        // into file, so no data comes back.
        startActivityForResult(cameraIntent, 100);
    }

    //---------------------------Start another activity to pick images from gallery----------------
    private void galleryOpen() {
        Intent pickPhoto = new Intent(Intent.ACTION_PICK);
        pickPhoto.setType("image/*");
        // Request code 200 marks the gallery result, which carries the picked image's URI.
        startActivityForResult(pickPhoto, 200);
    }

    //--------------------------Create directory if not created-------------
    private void createDirectory() {
        rootFile = new File(rootDir);
        System.out.println("directory exits=====" + rootFile.exists());
        if (!rootFile.exists()) {
            // mkdir creates only this last folder and relies on the storage root already existing.
            rootFile.mkdir();
            System.out.println("directory created=====");
        } else {
            System.out.println("videosd exists=====");
        }
        System.out.println("directory exits=====" + rootFile.exists());
    }

    //-----------------------onActivityResult method-----------------------
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A cancelled camera or picker returns another result code and is ignored. The camera
        // branch compresses whatever file points to, set in cameraOpen or restored in onCreate.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            compressImageFile();
        } else if (requestCode == 200 && resultCode == RESULT_OK && null != data) {
            fileUri = data.getData();
            // The gallery returns a content URI, so the on-disk path is looked up in the media
            // store before compressing.
            String filePath = getRealPathFromURI(mContext, fileUri);
            if (filePath != null) {
                file = new File(filePath);
                compressImageFile();
            } else {
                // No file behind the picked address: nothing is compressed, not even an earlier file.
                Toast.makeText(mContext, "This picture cannot be read. Please select another one", Toast.LENGTH_SHORT).show();
            }
        }

    }

    //-------------------COMPRESS IMAGE FILE-----------------------
    private void compressImageFile() {
        // Compression runs asynchronously. Both outcomes add one file and redraw, so each
        // successful pick grows the list by one.
        Luban.compress(mContext, file)
                .putGear(1)
                .launch(new OnCompressListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File file) {
                        System.out.println("File Path onSuccess compress: ");
                        // The parameter shadows the field, so this is Luban's output file, and
                        // that file is what gets shown and uploaded.
                        imageFiles.add(file);
                        showAllImages();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Fall back to the uncompressed original
                        System.out.println("File Path onSuccess error: ");
                        imageFiles.add(file);
                        showAllImages();
                    }
                });
    }


    //-------------------------Show all selected images------------------------
    private void showAllImages() {
        // Every slot is reset to the placeholder and every delete icon is hidden, and then only as
        // many slots as there are files are filled. Files past the third get no slot.
        img_del_1.setVisibility(View.GONE);
        img_del_2.setVisibility(View.GONE);
        img_del_3.setVisibility(View.GONE);

        img_1.setImageResource(R.drawable.default_gallery_icon);
        img_2.setImageResource(R.drawable.default_gallery_icon);
        img_3.setImageResource(R.drawable.default_gallery_icon);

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

    private void loadFiles(File file, ImageView imageView) {
        if (file != null) {
            // Picasso loads and scales the image off the main thread, showing the placeholder
            // meanwhile.
            Picasso.with(mContext)
                    .load(file)
                    .placeholder(R.drawable.default_gallery_icon)
                    .into(imageView);
        }
    }

    //----------- Get Real Path From URI----------------------------------------
    public String getRealPathFromURI(Context context, Uri contentUri) {
        Cursor cursor = null;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            // The media store is asked for the DATA column, the on-disk path. A null cursor, a
            // missing column or an empty result throws inside the try and yields null, which the
            // caller reports as unreadable.
            cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } catch (Exception e) {
            return null;
        } finally {
            // The cursor is closed on every path, including the early return.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    //----------Check Permission Code--------------------------
    public boolean checkPermission() {

        // Before Android M, permissions are granted at install, so the answer is always true.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {

            // Storage is checked first: if it is missing, storage and camera are requested
            // together, otherwise only the camera is requested. Either request returns false at
            // once, since the user's answer arrives later.
            if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(mContext,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA},
                        100);
                return false;
            } else if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(mContext,
                        new String[]{Manifest.permission.CAMERA},
                        100);
                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }
    }


/*----------------------------------------------------------------
             LOAD PRODUCT CATEGORIES
  --------------------------------------------------------------*/

    private void getProductCategoryThread() {
        // Without a connection no dialog is shown and the category arrays stay null.
        if (connectionManager.checkInternetConnection(getApplicationContext()) == false) {
            Toast.makeText(getApplicationContext(), "Please check your internet connection.", Toast.LENGTH_SHORT).show();
        } else {
            ArrayList<serverKeyValue> Params = new ArrayList<serverKeyValue>();
            mDialog = new ProgressDialog(mContext);
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.setMessage("Please wait...");
            mDialog.show();

            // Sent with an empty parameter list; the reply goes to mResultListener.
            new serverThread(serverApis.GET_PRODUCT_CATEGORY, Params, false, mResultListener).execute();
        }
    }

    /**
     * Receives the category reply; the arrays it fills gate the category picker.
     */
    serverResultListener mResultListener = new serverResultListener() {
        @Override
        public void onComplete(final String result) {
            // The category arrays and the progress dialog are only touched inside this main-looper
            // runnable.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {

                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                        mDialog = null;
                    }
                    System.out.println("complain master result+++++"+result);

                    try {
                        // The reply must be a JSON array of objects with Id and Name. If the array
                        // itself fails to parse, the exception comes before the arrays are
                        // replaced, so earlier values (null on first load) stay.
                        JSONArray jsonArray = new JSONArray(result);
                        // The arrays are sized to the reply, so an empty array gives a picker with
                        // no rows.
                        productCategoryId = new String[jsonArray.length()];
                        productCategoryName = new String[jsonArray.length()];

                        for (int a = 0; a < jsonArray.length(); a++) {
                            JSONObject rootJsonObj = jsonArray.getJSONObject(a);

                            String sId = serverResponseParser.getkeyValue_Str(rootJsonObj, "Id");
                            String sName = serverResponseParser.getkeyValue_Str(rootJsonObj, "Name");

                            productCategoryId[a] = sId;
                            productCategoryName[a] = sName;
                        }
                    } catch (JSONException je) {
                        je.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    };

     /*-------------------------------------------------------------
             POST CAR AD
    ---------------------------------------------------------------*/

    private void signatureUpdateThread() {

        // The progress dialog is shown only after the connection check, so an offline tap leaves
        // the form as it is.
        if (connectionManager.checkInternetConnection(mContext) == false) {
            Toast.makeText(mContext, "Please check your internet connection.", Toast.LENGTH_SHORT).show();
        } else {
            mDialog = new ProgressDialog(mContext);
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.setMessage("Please wait...");
            mDialog.show();
            // The upload reads the form strings and imageFiles from this screen while running on a
            // worker thread.
            new signatureThread(serverApis.SAVE_PRODUCT_CATALOG, mSignatureUpdateListener).execute();
        }
    }

    /**
     * Receives the post reply; a success reply closes the screen.
     */
    serverResultListener mSignatureUpdateListener = new serverResultListener() {
        @Override
        public void onComplete(final String result) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    System.out.println("response signature is=====" + result);
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                        mDialog = null;
                    }

                    // Only a reply shaped like a JSON object is parsed. Anything else, including
                    // the text null from a failed upload, just closes the dialog and shows
                    // nothing.
                    if (result != null && result.length() > 0) {
                        if (result.startsWith("{") && result.endsWith("}")) {
                            try {
                                JSONObject rootObj = new JSONObject(result);
                                String msg = serverResponseParser.getkeyValue_Str(rootObj, "Msg");
                                // A Msg of SUCCESS in any letter case closes the screen; any other
                                // Msg is shown to the user as it is.
                                if (msg.equalsIgnoreCase("SUCCESS")) {
                                    Toast.makeText(mContext, "Ad posted successfully!", Toast.LENGTH_SHORT).show();
                                    finish();
                                } else {
                                    Toast.makeText(mContext, ""+msg, Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException je) {
                                je.printStackTrace();
                                Toast.makeText(mContext, "There is some problem. Please try again!", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
            });
        }
    };


    /**
     * Runs signaturepost on AsyncTask's worker thread and hands its result straight to the
     * listener from there, which is why the listener reposts to the main looper.
     */
    public class signatureThread extends AsyncTask<Object, String, Void> {
        private serverResultListener mResultListner = null;
        private String mUrl = "";
        private String server_result = null;

        public signatureThread(String url, serverResultListener listner) {
            this.mUrl = url;
            this.mResultListner = listner;
        }

        @Override
        protected void onPreExecute() {
        }

        /**
         * Neither this method nor onPostExecute() below matches AsyncTask's callback signatures,
         * so the framework never calls them; onPostExecute() runs only because doInBackground
         * calls it.
         */
        protected void onProgressUpdate(String s) {
        }

        @Override
        protected Void doInBackground(Object... params) {
            server_result = signaturepost(mUrl);
            onPostExecute();
            return null;
        }

        protected void onPostExecute() {
            // Concatenating with an empty string turns a null result into the text null, so the
            // listener always gets a non-null string.
            mResultListner.onComplete("" + server_result);
        }

    }

    //--------------------Send car detail and photo-------------------------
    public String signaturepost(String url) {

        HttpClient httpclient = new DefaultHttpClient();
        BasicHttpContext httpContext = new BasicHttpContext();
        HttpPost httppost = new HttpPost(url);
        try {
            // Browser-compatible multipart: each field goes as a text part and the photo as a file
            // part.
            MultipartEntity reqEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);

            System.out.println("carDetail custId====="+userId);
            System.out.println("carDetail categoryId====="+sCategory);
            System.out.println("carDetail name====="+sCarName);
            System.out.println("carDetail price====="+sSalePrice);
            System.out.println("carDetail description====="+sCarDetails);

            // Id 0 is sent with every post; the other parts come from the strings copied on
            // submit.
            reqEntity.addPart("Id", new StringBody("0"));
            reqEntity.addPart("custId", new StringBody("" + userId));
            reqEntity.addPart("categoryId", new StringBody("" + sCategory));
            reqEntity.addPart("name", new StringBody("" + sCarName));
            reqEntity.addPart("price", new StringBody("" + sSalePrice));
            reqEntity.addPart("description", new StringBody("" + sCarDetails));

            // Only the first image is attached; submit already required at least one.
            if (imageFiles.size() > 0) {
                FileBody imageBody = new FileBody(imageFiles.get(0));
                reqEntity.addPart("image", imageBody);
            }

            httppost.setEntity(reqEntity);
            HttpResponse response = httpclient.execute(httppost, httpContext);
            HttpEntity resEntity = response.getEntity();

            InputStream inputStream = resEntity.getContent();
            String result = "";
            try {
                // The whole reply is read line by line. Each line gains a newline, and the trim
                // removes the last one.
                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"), 8);
                StringBuilder sb = new StringBuilder();

                String line = null;
                while ((line = reader.readLine()) != null) {
                    sb.append(line + "\n");
                }
                inputStream.close();
                result = sb.toString();

                // Returning here still runs the outer finally, so the connection manager is shut
                // down on success too.
                return result.trim();

            } catch (Exception e) {
                // A read failure falls through to return null.
                Log.e("log_tag", "Error converting result " + e.toString());
            }

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Shutting down releases the client's connections; each post builds a new client.
            httpclient.getConnectionManager().shutdown();
        }
        // This null reaches the listener as the text null.
        return null;
    }

}
