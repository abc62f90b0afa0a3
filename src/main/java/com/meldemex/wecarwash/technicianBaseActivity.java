/*
 * Gives washer screens a shared frame. A subclass calls setContentView with its own layout, and
 * that layout is inflated into the frame's container. The frame's two buttons each open another
 * screen. Subclasses can also ask whether a given service class is among the running services.
 */
package com.meldemex.wecarwash;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.meldemex.wecarwash.util.fontManager;

/**
 * The washer's base screen: puts the given layout above a bar leading to the payment search and
 * the product list.
 */
public class technicianBaseActivity extends AppCompatActivity {

    @Override
    public void setContentView(int layoutResID) {
        // The base layout is set first and the subclass layout is attached inside ly_container, so
        // findViewById calls made after setContentView find the subclass views as well as the
        // bar's buttons.
        super.setContentView(R.layout.activity_technician_base);
        FrameLayout ly_container = (FrameLayout) findViewById(R.id.ly_container);
        getLayoutInflater().inflate(layoutResID, ly_container, true);

        Button btn_payments = (Button) findViewById(R.id.btn_payments);
        Button btn_products = (Button) findViewById(R.id.btn_products);
        btn_payments.setTypeface(fontManager.getTypeFaceComforttaRegular());
        btn_products.setTypeface(fontManager.getTypeFaceComforttaRegular());
        btn_payments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap starts the new screen on top of this one without finishing it, so Back
                // returns here.
                startActivity(new Intent(technicianBaseActivity.this, technicianSearchPaymentActivity.class));
            }
        });
        btn_products.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(technicianBaseActivity.this, technicianProductListActivity.class));
            }
        });
    }

    /**
     * Compares the fully qualified name of serviceClass with each running service's component
     * class name, with no limit on how many are listed. It returns false when none match.
     */
    protected boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
