/*
 * Lists the washer's products by category. On create it fetches the category list. Tapping the
 * category field offers those names in a dialog, and choosing one fetches that category's products
 * into the list. A tapped row passes the product's fields as intent extras. Each fetch first
 * checks connectivity, shows a progress dialog and runs a serverThread. The thread's listener
 * posts back to the main thread, which dismisses the dialog and parses the JSON array reply into
 * state that the click handlers read by position.
 */
package com.meldemex.wecarwash;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.meldemex.wecarwash.manager.connectionManager;
import com.meldemex.wecarwash.model.productItem;
import com.meldemex.wecarwash.server.serverApis;
import com.meldemex.wecarwash.server.serverKeyValue;
import com.meldemex.wecarwash.server.serverResponseParser;
import com.meldemex.wecarwash.server.serverResultListener;
import com.meldemex.wecarwash.server.serverThread;
import com.meldemex.wecarwash.util.fontManager;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The washer's product list: pick a category, list its products, and open
 * technicianProductDetailActivity for a tapped one.
 */
public class technicianProductListActivity extends AppCompatActivity {

    /**
     * Static reference to the most recently created instance. It is reassigned in each onCreate
     * and used as the context for dialogs, toasts, intents and the adapter.
     */
    public static Activity mContext;
    /**
     * The progress dialog of the current fetch, or null after dismissDialog has closed it.
     */
    private ProgressDialog mDialog;
    private EditText edt_category;
    private TextView txt_no_result_found;
    private ListView lv_products;
    /**
     * Parallel arrays filled from the category reply, where categoryId[i] is the id of
     * categoryName[i]. They stay null until a category reply parses.
     */
    private String[] categoryId = null;
    private String[] categoryName = null;
    /**
     * Products of the last chosen category. List row positions index this list directly, so the
     * item click and the adapter read from it by position.
     */
    private ArrayList<productItem> productItems = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_technician_product_list);
        // mContext must be set before getCategoryThread, which uses it for the connectivity check,
        // the toast and the progress dialog.
        mContext = this;
        initViews();
        getCategoryThread();
    }

    private void initViews() {
        TextView txt_title = (TextView) findViewById(R.id.txt_title);
        txt_title.setText("Products");
        LinearLayout ly_back = (LinearLayout) findViewById(R.id.ly_back);
        ly_back.setVisibility(View.VISIBLE);
        ly_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        edt_category = (EditText) findViewById(R.id.edt_category);
        txt_no_result_found = (TextView) findViewById(R.id.txt_no_result_found);
        lv_products = (ListView) findViewById(R.id.lv_products);

        edt_category.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Until a category reply has parsed, the tap does nothing, so no dialog appears
                // while the first fetch is pending or after it failed.
                if (categoryName != null) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    builder.setTitle("Select Category");
                    builder.setItems(categoryName, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int item) {
                            // The dialog index picks the same position in both arrays: tapping the
                            // second name shows it in the field and loads products for
                            // categoryId[1].
                            edt_category.setText(categoryName[item]);
                            dialog.dismiss();
                            getProductThread(categoryId[item]);
                        }
                    });
                    builder.create().show();
                }
            }
        });

        lv_products.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes productItems directly because the adapter shows that list in
                // order, with no header rows.
                productItem item = productItems.get(position);
                Intent mIntent = new Intent(mContext, technicianProductDetailActivity.class);
                mIntent.putExtra("productId", item.getId());
                mIntent.putExtra("Name", item.getName());
                mIntent.putExtra("Detail", item.getDetail());
                mIntent.putExtra("MRP", item.getMRP());
                mIntent.putExtra("SP", item.getSP());
                // A non-empty relative path is prefixed with IMAGE_BASE_API to form the full image
                // URL. An empty path is passed as an empty string rather than as the bare base
                // URL.
                mIntent.putExtra("ImagePath", item.getImagePath().length() > 0
                        ? serverApis.IMAGE_BASE_API + item.getImagePath() : "");
                startActivity(mIntent);
            }
        });

        txt_title.setTypeface(fontManager.getTypeFaceComforttaBold());
        edt_category.setTypeface(fontManager.getTypeFaceComforttaRegular());
        txt_no_result_found.setTypeface(fontManager.getTypeFaceComforttaRegular());
    }

    private void getCategoryThread() {
        // When offline, the method only shows a toast and returns before any dialog opens, so the
        // category arrays stay null and the category field stays inactive.
        if (!connectionManager.checkInternetConnection(mContext)) {
            Toast.makeText(mContext, "Please check your internet connection.", Toast.LENGTH_SHORT).show();
            return;
        }
        showDialog();
        serverThread sThread = new serverThread(serverApis.GET_PRODUCT_CATEGORY, new ArrayList<serverKeyValue>(), false, mCategoryListener);
        sThread.execute();
    }

    private void getProductThread(String catId) {
        if (!connectionManager.checkInternetConnection(mContext)) {
            Toast.makeText(mContext, "Please check your internet connection.", Toast.LENGTH_SHORT).show();
            return;
        }
        showDialog();
        // The category id is appended as a path segment. For example, id 3 requests
        // GET_PRODUCT_CATALOGS + "/3".
        serverThread sThread = new serverThread(serverApis.GET_PRODUCT_CATALOGS + "/" + catId, new ArrayList<serverKeyValue>(), false, mProductListener);
        sThread.execute();
    }

    private void showDialog() {
        // Each call creates a new dialog and stores it in mDialog for dismissDialog. A touch
        // outside the dialog does not cancel it.
        mDialog = new ProgressDialog(mContext);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setMessage("Please wait...");
        mDialog.show();
    }

    private void dismissDialog() {
        // Does nothing when no dialog exists or it is already closed. It clears mDialog only after
        // dismissing one.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
            mDialog = null;
        }
    }

    serverResultListener mCategoryListener = new serverResultListener() {
        @Override
        public void onComplete(final String result) {
            // The reply is handled on the main looper because it touches the dialog, toasts and
            // arrays read by click handlers, whatever thread onComplete is called on.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    dismissDialog();
                    System.out.println("result+++++" + result);
                    // Only a reply that starts with [ and ends with ] is parsed. A null or empty
                    // reply, or any other text, shows the generic error toast and leaves the
                    // arrays as they were.
                    if (result != null && result.length() > 0 && result.startsWith("[") && result.endsWith("]")) {
                        try {
                            JSONArray mJsonArray = new JSONArray(result);
                            // Both arrays are replaced with new ones sized to the reply. An empty
                            // array [] gives zero-length arrays, and the selection dialog then
                            // opens with no entries.
                            categoryId = new String[mJsonArray.length()];
                            categoryName = new String[mJsonArray.length()];
                            for (int i = 0; i < mJsonArray.length(); i++) {
                                JSONObject mJson = mJsonArray.getJSONObject(i);
                                categoryId[i] = serverResponseParser.getkeyValue_Str(mJson, "Id");
                                categoryName[i] = serverResponseParser.getkeyValue_Str(mJson, "Name");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(mContext, "There is some problem. Please try again later!", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(mContext, "There is some problem. Please try again later!", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    };

    serverResultListener mProductListener = new serverResultListener() {
        @Override
        public void onComplete(final String result) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    dismissDialog();
                    System.out.println("result+++++" + result);
                    // The list is cleared before parsing, so a reply rejected by the check below
                    // leaves it empty and shows the no-result text instead of the previous
                    // category's products. A parse error part way keeps the items read before it.
                    productItems.clear();
                    if (result != null && result.length() > 0 && result.startsWith("[") && result.endsWith("]")) {
                        try {
                            JSONArray mJsonArray = new JSONArray(result);
                            for (int i = 0; i < mJsonArray.length(); i++) {
                                JSONObject mJson = mJsonArray.getJSONObject(i);
                                productItem item = new productItem();
                                item.setId(serverResponseParser.getkeyValue_Str(mJson, "Id"));
                                item.setName(serverResponseParser.getkeyValue_Str(mJson, "Name"));
                                item.setDetail(serverResponseParser.getkeyValue_Str(mJson, "Detail"));
                                item.setMRP(serverResponseParser.getkeyValue_Str(mJson, "MRP"));
                                item.setSP(serverResponseParser.getkeyValue_Str(mJson, "SP"));
                                item.setImagePath(serverResponseParser.getkeyValue_Str(mJson, "ImagePath"));
                                productItems.add(item);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(mContext, "There is some problem. Please try again later!", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(mContext, "There is some problem. Please try again later!", Toast.LENGTH_SHORT).show();
                    }

                    // Visibility follows the list size after parsing. A new adapter is set each
                    // time, so the ListView reads the refilled productItems.
                    if (productItems.size() > 0) {
                        txt_no_result_found.setVisibility(View.GONE);
                        lv_products.setVisibility(View.VISIBLE);
                        lv_products.setAdapter(new productAdapter(mContext));
                    } else {
                        txt_no_result_found.setVisibility(View.VISIBLE);
                        lv_products.setVisibility(View.GONE);
                    }
                }
            });
        }
    };

    /**
     * Reads the outer productItems directly rather than keeping its own copy. The product listener
     * clears and refills that list, then sets a new adapter.
     */
    public class productAdapter extends BaseAdapter {

        private Activity activity;

        public productAdapter(Activity a) {
            activity = a;
        }

        @Override
        public int getCount() {
            return productItems.size();
        }

        @Override
        public Object getItem(int position) {
            // getItem and getItemId both return the position itself. Callers here read
            // productItems by position instead.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Views are looked up and typefaces set only when a row is first inflated. The holder
            // is then tagged on the row and reused when the ListView recycles it.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.view_product, null);
                holder = new ViewHolder();
                holder.txt_product_name = (TextView) convertView.findViewById(R.id.txt_product_name);
                holder.txt_sp_price = (TextView) convertView.findViewById(R.id.txt_sp_price);
                holder.img_product = (ImageView) convertView.findViewById(R.id.img_product);
                holder.txt_product_name.setTypeface(fontManager.getTypeFaceComforttaBold());
                holder.txt_sp_price.setTypeface(fontManager.getTypeFaceComforttaRegular());
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            productItem item = productItems.get(position);
            holder.txt_product_name.setText(item.getName());
            // The selling price follows the rupee sign and a space, so an SP of "250" displays as
            // the rupee sign followed by " 250".
            holder.txt_sp_price.setText("\u20B9 " + item.getSP());
            // A recycled row may still hold an earlier product's image, so an empty path sets the
            // no-image drawable explicitly. Otherwise Picasso shows that drawable as a placeholder
            // while the URL loads.
            if (item.getImagePath().length() > 0) {
                Picasso.with(activity).load(serverApis.IMAGE_BASE_API + item.getImagePath())
                        .placeholder(R.drawable.no_img_available).into(holder.img_product);
            } else {
                holder.img_product.setImageResource(R.drawable.no_img_available);
            }
            return convertView;
        }

        public class ViewHolder {
            public TextView txt_product_name, txt_sp_price;
            public ImageView img_product;
        }
    }
}
