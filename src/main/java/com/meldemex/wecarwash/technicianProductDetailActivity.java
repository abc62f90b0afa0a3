/*
 * Shows one product whose name, description, MRP and selling price and image path arrive as intent
 * extras, together with the percentage saved off the MRP. onCreate copies the stored user id and
 * the extras into string fields before initViews runs, because initViews reads those fields to
 * fill the views. initViews then binds the views, sets their text, asks Picasso for the image and
 * finishes with setupFont. getDiscount turns the two price strings into the percentage shown, or 0
 * when it cannot.
 */
package com.meldemex.wecarwash;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldemex.wecarwash.util.PrefHelper;
import com.meldemex.wecarwash.util.fontManager;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class technicianProductDetailActivity extends AppCompatActivity {

    private TextView txt_title,txt_product_name,txt_product_description,
            txt_sp_price,txt_mrp_price,txt_description,txt_discount,txt_order_no,
            txt_thanks,txt_msg,txt_order_no_msg;
    private LinearLayout ly_back,ly_order_successful,ly_product_detail;
    private Button btn_submit;
    private ProgressDialog mDialog;
    private Activity mContext;
    private ImageView img_product;
    private String sUserId = "",sProductId = "",sProductName = "",sProductDescription = "",sMRPPrice = "",
            sSPPrice = "",sImagePath = "";
    /**
     * The pattern "#.##" keeps at most two fractional digits and drops trailing zeros, so 20.40 is
     * formatted as "20.4" and 15.0 as "15".
     */
    DecimalFormat decimalFormat = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.US));
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_technician_product_detail);
        mContext = this;
        sUserId = PrefHelper.getString(PrefHelper.PREF_KEY_ID, "");
        // The activity must be started with extras, since the reads below are made on this Bundle
        // without a null check.
        Bundle mExtras = getIntent().getExtras();
        // Each missing key falls back to "", so a missing price reaches getDiscount as an empty
        // string and gives a discount of 0.
        sProductId = mExtras.getString("productId", "");
        sProductName = mExtras.getString("Name","");
        sProductDescription = mExtras.getString("Detail","");
        sMRPPrice = mExtras.getString("MRP","");
        sSPPrice = mExtras.getString("SP","");
        sImagePath = mExtras.getString("ImagePath","");
        System.out.println("productDetail userid===" + sUserId);
        System.out.println("productDetail sProductId===" + sProductId);


        initViews();
    }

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
        ly_order_successful = (LinearLayout) findViewById(R.id.ly_order_successful);
        ly_product_detail = (LinearLayout) findViewById(R.id.ly_product_detail);
        txt_product_name = (TextView) findViewById(R.id.txt_product_name);
        txt_product_description = (TextView) findViewById(R.id.txt_product_description);
        txt_sp_price = (TextView) findViewById(R.id.txt_sp_price);
        txt_mrp_price = (TextView) findViewById(R.id.txt_mrp_price);
        txt_description = (TextView) findViewById(R.id.txt_description);
        txt_discount = (TextView) findViewById(R.id.txt_discount);
        txt_thanks = (TextView) findViewById(R.id.txt_thanks);
        txt_msg = (TextView) findViewById(R.id.txt_msg);
        txt_order_no_msg = (TextView) findViewById(R.id.txt_order_no_msg);
        txt_order_no = (TextView) findViewById(R.id.txt_order_no);

        txt_product_name.setText("" + sProductName);
        txt_product_description.setText("" + sProductDescription);
        // Both prices are shown as received, after the rupee sign, without reformatting.
        txt_mrp_price.setText("\u20B9 " + sMRPPrice);
        txt_sp_price.setText("\u20B9 " + sSPPrice);
        float discount = getDiscount(sMRPPrice,sSPPrice);
        // When the discount is 0 the label is not set, so it keeps whatever text the layout gives
        // it.
        if(discount > 0){
            // The float is printed by string concatenation, so a discount of 20.4 appears as
            // "-20.4%" and 15 appears as "-15.0%".
            txt_discount.setText("-" + discount + "%");
        }
        img_product = (ImageView) findViewById(R.id.img_product);
        // With an empty path no request is made and the view keeps its layout drawable. Otherwise
        // the placeholder shows until Picasso delivers the image.
        if(sImagePath.length() > 0){
            Picasso.with(mContext)
                    .load(sImagePath)
                    .placeholder(R.drawable.no_img_available).into(img_product);
        }

        setupFont();
    }

    /**
     * Parses both strings and returns the percentage the selling price is below the MRP, rounded
     * to two decimals. For example, MRP "250" and SP "199" give 199/250 = 0.796, so 100 - 79.6 =
     * 20.4, which is formatted as "20.4" and parsed back to 20.4.
     */
    private float getDiscount(String mrpPrice, String spPrice) {
        System.out.println("mrp string====" + mrpPrice);
        System.out.println("sellingPrice string====" + spPrice);
        float discount = 0;
        try{
            float a = Float.parseFloat(mrpPrice);
            float b = Float.parseFloat(spPrice);
            System.out.println("mrp float====" + a);
            System.out.println("sellingPrice float====" + b);

            // A selling price equal to or above the MRP leaves the discount at 0, so no negative
            // or zero percentage is shown.
            if(a > b) {
                System.out.println("if condition true in mrp value");
                // Round-tripping through DecimalFormat and Float.valueOf needs '.' as the decimal
                // separator, so decimalFormat uses US symbols whatever the default locale.
                discount = Float.valueOf(decimalFormat.format(100f - ((b / a) * 100)));
            }
            System.out.println("discount====" + discount);
        }catch(NumberFormatException ex){
            ex.printStackTrace();
            System.out.println("numberecxpetion====");
        }catch (Exception e){
            e.printStackTrace();
            System.out.println("exception====");
        }
        System.out.println("discount final====" + discount);
        return discount;
    }

    /**
     * Must run after initViews has bound every field used here. Titles and prices get the bold
     * face, secondary text the regular one.
     */
    private void setupFont() {
        txt_product_name.setTypeface(fontManager.getTypeFaceComforttaBold());
        txt_description.setTypeface(fontManager.getTypeFaceComforttaBold());
        txt_product_description.setTypeface(fontManager.getTypeFaceComforttaRegular());
        txt_sp_price.setTypeface(fontManager.getTypeFaceComforttaBold());
        txt_mrp_price.setTypeface(fontManager.getTypeFaceComforttaRegular());
        txt_discount.setTypeface(fontManager.getTypeFaceComforttaRegular());
        txt_thanks.setTypeface(fontManager.getTypeFaceComforttaBold());
        txt_msg.setTypeface(fontManager.getTypeFaceComforttaRegular());
        txt_order_no.setTypeface(fontManager.getTypeFaceComforttaBold());
        txt_order_no_msg.setTypeface(fontManager.getTypeFaceComforttaRegular());
    }
}
