/*
 * Opens the washer's product list and picks categories from the dialog. It checks an empty
 * category, a category with one product, and that product's detail screen with prices and
 * discount.
 */
package com.meldemex.wecarwash;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** The washer's product list by category and a product's detail. */
public class technicianProductTest extends appTestBase {

    @Test
    public void washerBrowsesProductsByCategory() throws Exception {
        technicianHomeActivity home = login(WASHER);
        click(home, R.id.btn_products);
        technicianProductListActivity list = next(home);
        // Item 2 is the SUV category and has no products; item 0 holds the single seeded car.
        pickCategory(list, 2);
        assertEquals("SUV", text(list, R.id.edt_category));
        assertEquals(View.VISIBLE, list.findViewById(R.id.txt_no_result_found).getVisibility());

        pickCategory(list, 0);
        ListView lv = list.findViewById(R.id.lv_products);
        assertEquals(1, lv.getAdapter().getCount());
        View row = lv.getAdapter().getView(0, null, lv);
        assertEquals("Maruti Swift VXI 2016", text(row, R.id.txt_product_name));
        assertEquals("\u20B9 420000", text(row, R.id.txt_sp_price));

        lv.performItemClick(row, 0, 0);
        technicianProductDetailActivity detail = next(list);
        assertEquals("Maruti Swift VXI 2016", text(detail, R.id.txt_product_name));
        assertEquals("Single owner, 45000 km, petrol", text(detail, R.id.txt_product_description));
        assertEquals("\u20B9 420000", text(detail, R.id.txt_sp_price));
        assertEquals("\u20B9 450000", text(detail, R.id.txt_mrp_price));
        // Discount is (420000 - 450000) / 450000 = -0.0667, shown as a percentage to two decimals.
        assertEquals("-6.67%", text(detail, R.id.txt_discount));
    }

    private static void pickCategory(technicianProductListActivity list, int item) throws Exception {
        // Settling before the click lets the categories load before the dialog opens. Settling
        // after lets the product request for the picked category finish.
        settle();
        click(list, R.id.edt_category);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        settle();
    }
}
