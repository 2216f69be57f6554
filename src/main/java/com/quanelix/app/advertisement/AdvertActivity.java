/*
 * Runs a keyword search for nearby adverts and lays the results out as a two-column waterfall of
 * cards. initView wires the views and sends the first search when the launching intent's "mark"
 * extra holds a keyword; tapping the search icon sends later searches with the box's trimmed text.
 * Each request is built fresh by setToGoData and answered through search_listHandler, which
 * inflates one card per result via addToAsynLoadImage, fills it, and makes it open
 * AdvertWebActivity when tapped. Building a card rebinds shared view fields, so each card has to
 * be filled right after it is inflated.
 */
package com.quanelix.app.advertisement;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanelix.app.R;
import com.quanelix.app.base.BaseActivity;
import com.quanelix.app.base.MyApplication;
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

public class AdvertActivity extends BaseActivity implements View.OnClickListener {

    private EditText et_home_page;
    // 商家描述信息
    private TextView tv_intro, tv_distance,
            tv_visit, text_position;
    // 商家头像
    private CircularImage storelogo;
    // 搜索
    private ImageView tv_management;

    // 搜索标记
    private int mark = 0;
    /**
     * Replaced on every setToGoData call, so it holds the parameters of the most recent request.
     */
    private WhereToGoData mWhereToGo;
    /**
     * Null when the intent has no "mark" extra; otherwise it keeps the intent value until a search
     * icon tap replaces it with the trimmed box text.
     */
    private String keyword;
    private LinearLayout ll_distance;
    /**
     * Columns of the waterfall: cards with an even result index go left and odd ones go right.
     * Both columns also send taps to onClick, where their ids fall through to the default case.
     */
    private LinearLayout leftLayout, rightLayout;

    /**
     * Card most recently inflated by addToAsynLoadImage; the handler attaches each item's click
     * listener to it before the next item replaces it.
     */
    private View view;
    /**
     * Made visible only when a successful reply carries an empty data array.
     */
    private RelativeLayout no_data;
    /**
     * Gains one FIT_XY image per result, loaded from the same URL as that result's card.
     */
    private ArrayList<ImageView> mImageViews = new ArrayList<ImageView>();
    /**
     * Every inflated card, in the order the results arrived.
     */
    private ArrayList<View> gridviews = new ArrayList<View>();

    private ArrayList<View> viewpages = new ArrayList<View>();

    // 商家名字
    private TextView tv_storename;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_advert);
    }

    @Override
    protected void initView() {
        // 下拉刷新
        PullToRefreshLayout ptrl = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        // MyListener only closes the refresh or load-more indicator after a one-second delay, so
        // pulling the list does not send another search.
        ptrl.setOnRefreshListener(new MyListener());
        leftLayout = (LinearLayout) findViewById(R.id.left);
        leftLayout.setOnClickListener(this);
        no_data = (RelativeLayout) findViewById(R.id.no_data);
        rightLayout = (LinearLayout) findViewById(R.id.right);
        rightLayout.setOnClickListener(this);

        et_home_page = (EditText) findViewById(R.id.et_home_page);
        et_home_page.setOnClickListener(this);

        // 搜索
        tv_management = (ImageView) findViewById(R.id.tv_management);
        tv_management.setOnClickListener(this);

        // A keyword passed in is searched at once; otherwise nothing is sent until the search
        // icon is tapped.
        getData();
        // A whitespace-only keyword counts as empty, and with no network nothing is sent; the
        // loading dialog is shown only when a request actually goes out.
        if (keyword != null && !keyword.trim().equals("") && baseHasNet()) {
            diaLoading.show();
            ApiClient.search_list(AdvertActivity.this, setToGoData(), search_listHandler,
                    getToken(), getCityCode());
        }

    }

    /**
     * 获取传入的搜索关键字
     */

    public void getData() {
        // Null when the extra is absent, which initView treats the same as an empty keyword.
        keyword = getIntent().getStringExtra("mark");
    }

    /**
     * Builds a new request object on each call, so a search never inherits page or location values
     * from an earlier one. The current location is copied as decimal strings when one is known;
     * without it, latitude and longitude are not set at all. Every request asks for page 1 with 10
     * results and a range of 5000, with empty date type and tag filters.
     */
    public WhereToGoData setToGoData() {
        mWhereToGo = new WhereToGoData();
        mWhereToGo.setKeyword(keyword);
        if (MyApplication.getCurrentAMapLocation() != null) {
            mWhereToGo
                    .setLat(MyApplication.getCurrentAMapLocation().getLatitude()
                            + "");
            mWhereToGo.setLon(MyApplication.getCurrentAMapLocation()
                    .getLongitude() + "");

        }
        mWhereToGo.setDate_type("");
        mWhereToGo.setTag_id("");
        mWhereToGo.setPage_num(1);
        mWhereToGo.setPage_size(10);
        mWhereToGo.setRange(5000);
        return mWhereToGo;

    }

    // 搜索结果列表
    private Handler search_listHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            // Replies that arrive after the activity has started finishing are dropped, so views
            // of a closing screen are not touched.
            if (AdvertActivity.this == null || isFinishing()) {
                return true;
            }
            // The dialog is hidden for every reply, success or not, but only DATA_OK fills the
            // list.
            diaLoading.hide();
            switch (msg.what) {
                case HttpRequestStatus.DATA_OK:
                    // The search box's window token serves whether or not a view holds focus.
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(et_home_page
                                    .getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);

                    Log.i("----- 瀑布流列表----", msg.obj.toString());
                    JSONObject jsonobject = (JSONObject) msg.obj;

                    try {
                        // Results are expected at obj.data; a missing or mistyped key throws
                        // JSONException and leaves the columns and no_data as they were.
                        JSONArray jsonarray = jsonobject.getJSONObject("obj")
                                .getJSONArray("data");
                        JSONObject jsonobj;
                        Log.i("array!!!!!", jsonarray.length() + "");
                        if (jsonarray.length() == 0) {

                            no_data.setVisibility(View.VISIBLE);
                        } else {
                            no_data.setVisibility(View.GONE);
                        }
                        // Each pass must call addToAsynLoadImage first, because it inflates the
                        // card and rebinds tv_storename, storelogo and the other fields; the
                        // setText calls that follow then land on this item's card. Example: five
                        // results put cards 0, 2 and 4 in the left column and cards 1 and 3 in the
                        // right.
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
                            // The distance must be a numeric string. A value of 1.26 shows as
                            // "1.3km"; a non-numeric value throws NumberFormatException, which
                            // this catch does not handle.
                            double distance = Double.parseDouble(jsonobj
                                    .getString("distance"));
                            DecimalFormat df = new DecimalFormat("0.0");
                            tv_distance.setText(df.format(distance) + "km");
                            tv_visit.setText(jsonobj.getString("visit"));
                            // Captured on each iteration so every card opens its own item rather
                            // than the last one parsed.
                            final JSONObject itemj = jsonobj;
                            view.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View arg0) {

                                    // The details, thumb_main_images and id keys are read only on
                                    // tap; if one is missing, the error is logged and nothing
                                    // opens.
                                    try {
                                        Intent intent = new Intent(
                                                AdvertActivity.this,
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
                        // A missing key in any item stops the loop at that item. Cards already
                        // added stay, and the current card keeps only the fields set before the
                        // failure.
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
     * Inflates a result card and points the shared view fields at its children. It starts loading
     * the main image, stores the index as the image's tag, and appends the card to a column by
     * index parity. Callers fill in the text fields afterwards.
     */
    private void addToAsynLoadImage(String url, int i) {// 访问图片

        view = this.getLayoutInflater().inflate(R.layout.item_pbl, null);

        text_position = (TextView) view.findViewById(R.id.text_position);
        tv_intro = (TextView) view.findViewById(R.id.tv_intro);
        tv_storename = (TextView) view.findViewById(R.id.tv_storename);
        tv_visit = (TextView) view.findViewById(R.id.tv_visit);
        storelogo = (CircularImage) view.findViewById(R.id.my_im_logo);
        tv_distance = (TextView) view.findViewById(R.id.tv_distance);
        ll_distance = (LinearLayout) view.findViewById(R.id.ll_distance);

        ScaleImageView imageView = (ScaleImageView) view
                .findViewById(R.id.item_ScaleImageView);
        // Lets the image view resize its bounds to keep the loaded picture's aspect ratio.
        imageView.setAdjustViewBounds(true);
        imageView.setTag(i);
        ImageLoader.getInstance().displayImage(url, imageView,
                ImageLoaderConfig.shopImage());
        ImageView myimage = new ImageView(this);
        myimage.setScaleType(ImageView.ScaleType.FIT_XY);
        ImageLoader.getInstance().displayImage(url, myimage,
                ImageLoaderConfig.shopImage());
        mImageViews.add(myimage);
        gridviews.add(view);
        // i is a non-negative loop index, so exactly one branch runs: even indexes go to the left
        // column and odd ones to the right.
        if (i % 2 == 0) {
            leftLayout.addView(view);
        } else if (i % 2 == 1) {
            rightLayout.addView(view);
        }
    }

    @Override
    public void onClick(View v) {
        // Taps on the columns and the search box also arrive here, but only the search icon's id
        // does anything.
        switch (v.getId()) {

            case R.id.tv_management:
                // 1、判断EditText中的内容是否为空
                if (!(et_home_page.getText().toString().trim()).equals("")) {

                    // The keyword is stored trimmed, so "  shoes " is sent as "shoes"; an empty or
                    // whitespace-only box leaves both the keyword and the list unchanged.
                    keyword = et_home_page.getText().toString().trim();
                    // 搜索前清除已有数据
                    leftLayout.removeAllViews();
                    rightLayout.removeAllViews();
                    // The columns are already cleared at this point, so without a network the list
                    // stays empty until a later search succeeds.
                    if (baseHasNet()) {
                        diaLoading.show();
                        ApiClient.search_list(AdvertActivity.this,
                                setToGoData(), search_listHandler, getToken(),
                                getCityCode());
                    }

                    /**
                     * 标记搜索
                     */
                    mark = 1;
                }
                break;
            default:
                break;
        }
    }
}
