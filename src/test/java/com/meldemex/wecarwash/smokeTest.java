package com.meldemex.wecarwash;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class smokeTest {
    @Test
    public void productDetail() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), technicianProductDetailActivity.class)
                .putExtra("Name", "Wax").putExtra("MRP", "500").putExtra("SP", "400");
        technicianProductDetailActivity a = Robolectric.buildActivity(technicianProductDetailActivity.class, i).setup().get();
        assertEquals("Wax", ((TextView) a.findViewById(R.id.txt_product_name)).getText().toString());
        assertEquals("-20.0%", ((TextView) a.findViewById(R.id.txt_discount)).getText().toString());
    }
}
