/*
 * Shows the photos of one service in a swipeable ViewPager, with a row of dots that marks the
 * current page. The service id comes from the launching Intent's "serviceId" extra. onCreate
 * builds the pager around offerItems, then getCarPhotosThread requests the photo list. Its
 * listener moves to the main looper, refills offerItems with image paths, notifies the adapter and
 * draws dots for page 0. Because the adapter holds the same list object, changing the data needs
 * only notifyDataSetChanged, and each page change redraws the dots.
 */
package com.meldemex.wecarwash;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.meldemex.wecarwash.manager.connectionManager;
import com.meldemex.wecarwash.model.offerItem;
import com.meldemex.wecarwash.server.serverApis;
import com.meldemex.wecarwash.server.serverKeyValue;
import com.meldemex.wecarwash.server.serverResponseParser;
import com.meldemex.wecarwash.server.serverResultListener;
import com.meldemex.wecarwash.server.serverThread;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class carPhotoViewActivity extends AppCompatActivity {

    /**
     * This screen itself; the toasts and Picasso below use it.
     */
    public Activity mContext;
    private String serviceId = "";
    private LinearLayout ly_dots;
    private ViewPager viewPager;
    private MyViewPagerAdapter myViewPagerAdapter;
    private ArrayList<offerItem> offerItems = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_car_photo_view);
        mContext = carPhotoViewActivity.this;
        // getStringExtra returns null when the extra is absent, and the URL concatenation then
        // writes "null" into the path.
        serviceId = getIntent().getStringExtra("serviceId");
        offerItems.clear();

        initViews();
        getCarPhotosThread();
    }

    private void initViews() {
        ly_dots = (LinearLayout) findViewById(R.id.ly_dots);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        // The adapter receives the offerItems list itself, so the clear and add calls in the
        // listener become visible to it after notifyDataSetChanged.
        myViewPagerAdapter = new MyViewPagerAdapter(offerItems);
        viewPager.setAdapter(myViewPagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Every page selection rebuilds the whole dot row with the new page marked.
                addBottomDots(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        setTypeface();
    }

    private void setTypeface() {
    }

    private void getCarPhotosThread() {
        boolean isInternetConnected = connectionManager.checkInternetConnection(getApplicationContext());
        if (!isInternetConnected) {
            Toast.makeText(getApplicationContext(), "Please check your internet connection.", Toast.LENGTH_SHORT).show();
            return;
        }

        // The URL is the snapshot endpoint followed by the service id and then "2"; for example,
        // serviceId "15" gives GET_CAR_SNAPSHOT + "/15/2".
        String url = serverApis.GET_CAR_SNAPSHOT + "/" + serviceId + "/2";
        ArrayList<serverKeyValue> nameValuePair = new ArrayList<>();
        // No progress dialog is shown, so the pager stays empty until the reply is handled.
        serverThread sThread = new serverThread(url, nameValuePair, false, mCarPhotosListener);
        sThread.execute();
    }

    serverResultListener mCarPhotosListener = new serverResultListener() {
        @Override
        public void onComplete(final String response) {
            android.os.Handler mHandler = new android.os.Handler(Looper.getMainLooper());
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    System.out.println("Response------------------------" + response);
                    if (response != null && response.length() > 0 && response.startsWith("[") && response.endsWith("]")) {
                        try {
                            JSONArray mJSONArray = new JSONArray(response);
                            int length1 = mJSONArray.length();
                            // The list is cleared only after the whole reply parses as an array;
                            // an entry that fails inside the loop leaves the earlier entries in
                            // the list.
                            offerItems.clear();
                            for (int h = 0; h < length1; h++) {
                                JSONObject mJSONObject1 = mJSONArray.getJSONObject(h);
                                String imagePath = serverResponseParser.getkeyValue_Str(mJSONObject1, "ImagePath");
                                offerItem mOfferItem = new offerItem();
                                mOfferItem.setImagePath(imagePath);
                                offerItems.add(mOfferItem);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(mContext, "There is some problem.Please try again later", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(mContext, "There is some problem.Please try again later", Toast.LENGTH_LONG).show();
                    }

                    // The adapter is notified on every path, including failures, so the page count
                    // always matches the list.
                    myViewPagerAdapter.notifyDataSetChanged();

                    // Dots are drawn only when there is at least one photo; otherwise ly_dots
                    // keeps its current children, which are none on the first load.
                    if (offerItems.size() > 0)
                        addBottomDots(0);
                }
            });
        }
    };

    /**
     * Rebuilds one dot per photo and marks only currentPage as selected; with 3 photos and page 1,
     * the row is unselected, selected, unselected.
     */
    private void addBottomDots(int currentPage) {
        ly_dots.removeAllViews();
        for (int i = 0; i < offerItems.size(); i++) {
            View view1 = getLayoutInflater().inflate(R.layout.view_dot, null);
            View imageView = (View) view1.findViewById(R.id.img_dots);
            if (i == currentPage) {
                imageView.setBackgroundResource(R.drawable.home_slider_selected_dot);
            } else {
                imageView.setBackgroundResource(R.drawable.home_slider_unselected_dot);
            }
            ly_dots.addView(view1);
        }
    }

    public class MyViewPagerAdapter extends PagerAdapter {

        private LayoutInflater layoutInflater;
        private ArrayList<offerItem> bannerItems = new ArrayList<>();

        public MyViewPagerAdapter(ArrayList<offerItem> mItems) {
            // The list passed in replaces the empty list created by the field initializer.
            this.bannerItems = mItems;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The inflater is fetched from the activity's system services each time a page is
            // built.
            layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = layoutInflater.inflate(R.layout.view_viewpager, container, false);

            ImageView img_banner = (ImageView) view.findViewById(R.id.img_banner);

            // The image URL is the base image address plus the path stored for this photo.
            String img_url = serverApis.IMAGE_BASE_API + bannerItems.get(position).getImagePath();
            if (img_url.length() > 0) {
                // Picasso loads the image asynchronously and shows the placeholder drawable while
                // it loads.
                Picasso.with(mContext).load(img_url).placeholder(R.drawable.no_img_available).into(img_banner);
            }
            // A PagerAdapter must add the page view to the container itself. The view is returned
            // as the page key, which matches the identity check in isViewFromObject.
            container.addView(view);
            return view;
        }

        @Override
        public int getCount() {
            return bannerItems.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            return view == obj;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View) object;
            // Removes a page view once the pager no longer keeps it alive.
            container.removeView(view);
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }
    }
}
