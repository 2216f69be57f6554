/*
 * Shows a two-column waterfall of recommended adverts and lets the user narrow it with a keyword.
 * Unlike the plain search screen, it loads the list as soon as the view is ready, even with no
 * keyword, and reloads the full list whenever the search box is emptied. Every request is built by
 * setToGoData with type 4 and no location. search_listHandler inflates one card per result through
 * addToAsynLoadImage, fills it, and makes it open AdvertWebActivity; filling works only because
 * addToAsynLoadImage rebinds the shared view fields first.
 */
package com.quanelix.app.advertisement;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanelix.app.R;
import com.quanelix.app.base.BaseActivity;
import com.quanelix.app.net.ApiClient;
import com.quanelix.app.net.HttpRequestStatus;
import com.quanelix.app.shop.AdvertWebActivity;
import com.quanelix.app.utils.ImageLoaderConfig;
import com.quanelix.app.view.CircularImage;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AlaRecommendActivity extends BaseActivity implements
        View.OnClickListener {

    private EditText et_home_page;
    private TextView tv_intro, tv_distance, tv_visit, text_position;
    private CircularImage storelogo;
    private ImageView tv_management;
    private WhereToGoData mWhereToGo;
    /**
     * Null when the intent has no "mark" extra; it is set to "" when the box is cleared and to the
     * trimmed box text on a search tap.
     */
    private String keyword;
    private LinearLayout ll_distance;
    /**
     * Result columns: even-indexed cards go left and odd ones go right. They also send taps to
     * onClick, which ignores their ids.
     */
    private LinearLayout leftLayout, rightLayout;
    /**
     * Card most recently inflated; each item's click listener is attached to it before the next
     * item replaces it.
     */
    private View view;
    private RelativeLayout no_data;
    /**
     * Gains one FIT_XY image per result, added alongside each card.
     */
    private ArrayList<ImageView> mImageViews = new ArrayList<ImageView>();
    private ArrayList<View> gridviews = new ArrayList<View>();

    private ArrayList<View> viewpages = new ArrayList<View>();
    private TextView tv_storename;
    private int mark = 0;

    @Override
    protected void setContentView() {
        setContentView(R.layout.ala_recommend);
    }

    @Override
    protected void initView() {

        PullToRefreshLayout ptrl = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        // MyListener only closes the pull indicators after a delay, so pulling does not reload the
        // list.
        ptrl.setOnRefreshListener(new MyListener());

        leftLayout = (LinearLayout) findViewById(R.id.left);
        leftLayout.setOnClickListener(this);
        no_data = (RelativeLayout) findViewById(R.id.no_data);
        rightLayout = (LinearLayout) findViewById(R.id.right);
        rightLayout.setOnClickListener(this);
        et_home_page = (EditText) findViewById(R.id.et_home_page);
        et_home_page.setOnClickListener(this);
        // The watcher fires on every edit but acts only when the text becomes empty.
        et_home_page.addTextChangedListener(watcher);
        tv_management = (ImageView) findViewById(R.id.tv_management);
        tv_management.setOnClickListener(this);

        getData();
        // This first request goes out even with a null keyword and without showing the loading
        // dialog; the handler still calls hide on every reply.
        if (baseHasNet()) {
            ApiClient.search_list(AlaRecommendActivity.this, setToGoData(),
                    search_listHandler, getToken(), getCityCode());
        }
    }

    // 搜索框清空时重新加载全部列表
    private TextWatcher watcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // The reload happens only when the box is left empty, for example after the last
            // character is deleted. The columns are cleared before the new request so old cards do
            // not mix with the full list.
            if (s.length() == 0) {
                // 搜索前清除已有数据
                leftLayout.removeAllViews();
                rightLayout.removeAllViews();
                // The full list is requested with an empty string as the keyword, not null.
                keyword = "";
                if (baseHasNet()) {
                    ApiClient.search_list(AlaRecommendActivity.this,
                            setToGoData(), search_listHandler, getToken(),
                            getCityCode());
                }
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    public void getData() {
        keyword = getIntent().getStringExtra("mark");
    }

    /**
     * Creates a new request object on each call with empty latitude and longitude, so results do
     * not depend on the device position. It asks for page 1 with 10 results, range 5000 and type
     * 4, with empty date type and tag filters.
     */
    public WhereToGoData setToGoData() {
        mWhereToGo = new WhereToGoData();
        mWhereToGo.setKeyword(keyword);
        mWhereToGo.setLat("");
        mWhereToGo.setLon("");
        mWhereToGo.setDate_type("");
        mWhereToGo.setTag_id("");
        mWhereToGo.setPage_num(1);
        mWhereToGo.setPage_size(10);
        mWhereToGo.setType(4);
        mWhereToGo.setRange(5000);
        return mWhereToGo;

    }

    private Handler search_listHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            // Replies that arrive once the activity is finishing are dropped before any view is
            // touched.
            if (AlaRecommendActivity.this == null || isFinishing()) {
                return true;
            }
            diaLoading.hide();
            switch (msg.what) {
                case HttpRequestStatus.DATA_OK:
                    Log.i("----- 瀑布流列表----", msg.obj.toString());
                    JSONObject jsonobject = (JSONObject) msg.obj;

                    try {
                        // Results are read from obj.data; a missing key throws and leaves the
                        // columns unchanged.
                        JSONArray jsonarray = jsonobject.getJSONObject("obj")
                                .getJSONArray("data");
                        JSONObject jsonobj;
                        Log.i("array!!!!!", jsonarray.length() + "");
                        // no_data appears only when the reply holds zero items; otherwise the
                        // cleared columns refill below.
                        if (jsonarray.length() == 0) {

                            no_data.setVisibility(View.VISIBLE);
                        } else {
                            no_data.setVisibility(View.GONE);
                        }
                        // addToAsynLoadImage must run first on each pass, because it inflates the
                        // card and rebinds the text and logo fields; the setText calls below then
                        // fill this item's card.
                        for (int i = 0; i < jsonarray.length(); i++) {
                            jsonobj = jsonarray.getJSONObject(i);
                            String imageUrl = jsonobj.getString("main_images");
                            addToAsynLoadImage(imageUrl, i);
                            tv_storename.setText(jsonobj
                                    .getString("store_name"));
                            String logoUrl = jsonobj.getString("store_logo");
                            ImageLoader.getInstance().displayImage(
                                    logoUrl, storelogo,
                                    ImageLoaderConfig.shopImage());
                            tv_intro.setText(jsonobj.getString("intro"));
                            text_position.setText(jsonobj.getString("theme"));
                            // addToAsynLoadImage hides the distance row, but the value is still
                            // parsed and must be a numeric string; for example, 0.04 would read
                            // "0.0km". A non-numeric value raises NumberFormatException, which the
                            // JSONException catch does not handle.
                            double distance = Double.parseDouble(jsonobj
                                    .getString("distance"));
                            DecimalFormat df = new DecimalFormat("0.0");
                            tv_distance.setText(df.format(distance) + "km");
                            tv_visit.setText(jsonobj.getString("visit"));
                            // Captured per item so each card opens its own advert.
                            final JSONObject itemj = jsonobj;
                            view.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View arg0) {

                                    // The keys for the detail screen are read only on tap; if one
                                    // is missing, the error is logged and nothing opens.
                                    try {
                                        Intent intent = new Intent(
                                                AlaRecommendActivity.this,
                                                AdvertWebActivity.class);
                                        intent.putExtra("theme",
                                                itemj.getString("theme"));
                                        intent.putExtra("details",
                                                itemj.getString("details"));
                                        intent.putExtra("thumb_main_images",
                                                itemj.getString("thumb_main_images"));
                                        intent.putExtra("ad_id",
                                                itemj.getString("id"));
                                        startActivity(intent);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }

                    } catch (JSONException e) {
                        // A bad item stops the loop there. Cards already added stay, including the
                        // current one, which may be only partly filled.
                        e.printStackTrace();
                    }

                    break;
                default:
                    break;
            }
            return true;

        }
    });

    /**
     * Inflates a card for one result and rebinds the shared fields to its children. It then hides
     * the card's distance row, starts the image load and adds the card to a column by index
     * parity.
     */
    private void addToAsynLoadImage(String url, int position) {// 访问图片

        view = this.getLayoutInflater().inflate(R.layout.item_pbl, null);
        text_position = (TextView) view.findViewById(R.id.text_position);
        tv_intro = (TextView) view.findViewById(R.id.tv_intro);
        tv_storename = (TextView) view.findViewById(R.id.tv_storename);
        tv_visit = (TextView) view.findViewById(R.id.tv_visit);
        storelogo = (CircularImage) view.findViewById(R.id.my_im_logo);
        tv_distance = (TextView) view.findViewById(R.id.tv_distance);
        ll_distance = (LinearLayout) view.findViewById(R.id.ll_distance);
        // INVISIBLE hides the distance but keeps the row's space in the card layout.
        ll_distance.setVisibility(View.INVISIBLE);
        ScaleImageView imageView = (ScaleImageView) view
                .findViewById(R.id.item_ScaleImageView);
        imageView.setAdjustViewBounds(true);
        imageView.setTag(position);
        ImageLoader.getInstance().displayImage(url, imageView,
                ImageLoaderConfig.shopImage());
        ImageView myimage = new ImageView(this);
        myimage.setScaleType(ImageView.ScaleType.FIT_XY);
        ImageLoader.getInstance().displayImage(url, myimage,
                ImageLoaderConfig.shopImage());
        mImageViews.add(myimage);
        gridviews.add(view);
        // Example: position 3 gives 3 % 2 == 1, so that card goes to the right column.
        if (position % 2 == 0) {
            leftLayout.addView(view);
        } else if (position % 2 == 1) {
            rightLayout.addView(view);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the search icon's id does anything; taps on the columns and the search box end in
        // the default case.
        switch (v.getId()) {
            case R.id.tv_management:
                // 1、判断EditText中的内容是否为空
                if (!(et_home_page.getText().toString().trim()).equals("")) {

                    // The keyword is trimmed, so surrounding spaces are not sent; an empty or
                    // blank box changes nothing.
                    keyword = et_home_page.getText().toString().trim();
                    // 搜索前清除已有数据
                    leftLayout.removeAllViews();
                    rightLayout.removeAllViews();
                    // The columns are cleared first, so without a network the list stays empty.
                    if (baseHasNet()) {
                        diaLoading.show();
                        ApiClient.search_list(AlaRecommendActivity.this,
                                setToGoData(), search_listHandler, getToken(),
                                getCityCode());
                    }
                    mark = 1;
                }
                break;
            default:
                break;
        }
    }
}
