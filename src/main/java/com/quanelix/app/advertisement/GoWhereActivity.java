/*
 * Drives a screen that lists places to go: a rotating ad strip, a row of tag buttons filled from
 * the server, a three-page weather pager (today, tomorrow, preview), a three-per-page
 * recommendation pager and a two-column feed. initView starts the ad, tag and weather requests,
 * and each kind of request has its own Handler for its reply. The tag reply checks the first
 * button, and that check change loads the feed and the recommendations for that tag unless a
 * refresh is under way. The selected tag (tagid), weather page (index) and feed page (page) are
 * shared fields that every list request reads through setToGoData, so they must be set before a
 * request is sent. Scrolling pins the weather and tag bars at the top, and pull-to-refresh and
 * load-more reset or advance page after a short delay.
 */
package com.quanelix.app.advertisement;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.quanelix.app.R;
import com.quanelix.app.base.BaseActivity;
import com.quanelix.app.base.MyApplication;
import com.quanelix.app.net.ApiClient;
import com.quanelix.app.net.HttpRequestStatus;
import com.quanelix.app.utils.GsonUtil;
import com.quanelix.app.utils.ImageLoaderConfig;
import com.quanelix.app.view.CircularImage;
import com.quanelix.app.view.MyViewPager;
import com.quanelix.app.view.XViewPageSet;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GoWhereActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener,
        PullableScrollView.OnScrollListener {
    private RadioGroup today_where_radiogroup;
    /**
     * The top_ layouts are the bars that onScroll pins while scrolling; the others mark where
     * those bars sit inside the scrolled content.
     */
    LinearLayout top_scollview_radiogroup, top_go_scollview_weather, go_scollview_weather;
    LinearLayout scollview_radiogroup;
    private CircularImage my_im_logo;
    private LinearLayout leftLayout;
    private LinearLayout rightLayout;
    /**
     * Rebuilt on every ad reply; refresh only notifies it if one already exists.
     */
    private XAutoViewPagerAdapter autoAdapter;
    private RecommendViewPagerAdapter mytjAdapter;
    private String tagid;
    /**
     * At most five top ads from the latest reply, which the carousel adapter is built from.
     */
    private List<TopAdBean.ObjEntity> ads = new ArrayList<>();
    /**
     * Holds only the latest feed page; earlier pages survive as views in the two columns, not in
     * this list.
     */
    private List<WhereToGo.ObjEntity.DataEntity> myads = new ArrayList<>();
    /**
     * Recommendations from the last reply, laid out three per pager page.
     */
    private List<WhereToGo.ObjEntity.DataEntity> mytjs = new ArrayList<>();
    private ArrayList<View> gridviews = new ArrayList<>();
    private ArrayList<View> viewpages = new ArrayList<>();
    /**
     * One inflated view per entry of weathers, built by LoadWeather; the feed handler writes into
     * the view at index 2.
     */
    private ArrayList<View> weatherViews = new ArrayList<>();
    /**
     * Today, tomorrow and an empty entry that stands for the preview page.
     */
    private ArrayList<Weather> weathers = new ArrayList<>();

    /**
     * Header background for each weather page, indexed by page number, so it covers exactly three
     * pages.
     */
    private int[] backgroudcolors = {R.drawable.jin, R.drawable.mingri, R.drawable.yugao};

    /**
     * Selected weather page, 0 to 2; list requests send it plus one as the date type.
     */
    private int index = 0;
    /**
     * Selected tag slot, 0 to 4, taken from the checked radio button.
     */
    private int position = 0;
    /**
     * Air quality from the first weather result, shown on both day pages.
     */
    private String airCondition = "";
    private int screenwidth;
    private List<TodayGoWhereTag> tags = new ArrayList<>();
    /**
     * Type codes sent in list requests: 3 for the feed, 2 for recommendations.
     */
    private int feedType = 3;
    private int tuijianType = 2;
    /**
     * 获取顶部大页面广告
     */
    Handler toppicHandle = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Replies that arrive once the activity is finishing are dropped.
            if (this != null && !isFinishing()) {
                switch (msg.what) {
                    // In these handlers, DATA_ERR is ApiClient's failure reply. Each handler reacts
                    // to it by sending the same request again with the same handler.
                    case HttpRequestStatus.DATA_ERR:
                        ApiClient.getTopAd(GoWhereActivity.this, toppicHandle, getToken(), getCityCode());
                        break;
                    case HttpRequestStatus.DATA_OK:
                        TopAdBean ad = (TopAdBean) GsonUtil.StringToObject(msg.obj.toString(), TopAdBean.class);
                        ads.clear();
                        List<TopAdBean.ObjEntity> topAds = ad.getObj();
                        // Keeps at most the first five ads: a reply of eight ads gives a five-page
                        // carousel.
                        for (int i = 0; i < topAds.size() && i < 5; i++) {
                            ads.add(topAds.get(i));
                        }
                        autoAdapter = new XAutoViewPagerAdapter(GoWhereActivity.this, ads);
                        today_gowhere_topviewpager.setPageCount(ads.size());
                        today_gowhere_topviewpager.indicatorView.setVisibility(View.GONE);
                        today_gowhere_topviewpager.setAdapter(autoAdapter);
                        today_gowhere_topviewpager.setStartAutoRun(3000);
                        break;
                }
            }
            return true;
        }
    });
    /**
     * 获取今日去哪儿的tag标签
     */
    Handler gettaghandle = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (this != null && !isFinishing()) {
                switch (msg.what) {
                    case HttpRequestStatus.DATA_ERR:
                        ApiClient.GetTodayGoWhereTag(GoWhereActivity.this, gettaghandle, getToken(), getCityCode());
                        break;
                    case HttpRequestStatus.DATA_OK:
                        Log.i("--------------获取今日去哪儿了tag标签值------", msg.obj.toString());
                        tags.clear();
                        try {
                            JSONObject jsobj = ((JSONObject) msg.obj);
                            String obj = jsobj.getString("obj");
                            String mymsg = jsobj.getString("msg");
                            // The reply's type flag comes as the string "true"; any other value
                            // shows the reply's msg text as a toast.
                            if (jsobj.getString("type").equals("true")) {
                                JSONArray jsonArray = new JSONArray(obj);
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    TodayGoWhereTag tag = new TodayGoWhereTag();
                                    tag.setId(jsonObject.getString("id"));
                                    tag.setTag_name(jsonObject.getString("tag_name"));
                                    // Tag i fills and shows the i-th radio button, so the reply
                                    // must hold no more tags than the group has buttons.
                                    RadioButton rb = (RadioButton) today_where_radiogroup.getChildAt(i);
                                    rb.setVisibility(View.VISIBLE);
                                    rb.setText(tag.getTag_name());
                                    tags.add(tag);
                                }
                                ((RadioButton) today_where_radiogroup.getChildAt(0)).setChecked(true);
                                // After a refresh the first tag may have been checked already, and
                                // then no check change clears the refresh's flag.
                                isref = false;
                            } else {
                                ToastMessage(mymsg);
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        break;
                }
            }
            return true;
        }
    });
    /**
     * 获取天气
     */
    private Handler getWeather = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (this != null && !isFinishing()) {
                switch (msg.what) {
                    case HttpRequestStatus.DATA_ERR:
                        ApiClient.getIclound(GoWhereActivity.this, getWeather, "上海", "上海");
                        break;
                    case HttpRequestStatus.DATA_OK:
                        Log.i("--------------天气预报json数据------", msg.obj.toString());
                        weathers.clear();
                        try {
                            JSONObject jsonObject = new JSONObject(msg.obj.toString());
                            if (jsonObject.getString("retCode").equals("200")) {
                                JSONArray jsonArray = new JSONArray(jsonObject.getString("result"));
                                // Only the first result is read: its air quality goes to both day
                                // pages and its current weather replaces today's forecast text.
                                JSONObject fristObj = jsonArray.getJSONObject(0);
                                airCondition = fristObj.getString("airCondition");
                                String locationweather = fristObj.getString("weather");
                                JSONArray jarray = new JSONArray(fristObj.getString("future"));
                                for (int i = 0; i < jarray.length(); i++) {
                                    JSONObject js = jarray.getJSONObject(i);
                                    Weather weather = new Weather();
                                    weather.setWind(js.getString("wind"));
                                    weather.setDate(js.getString("date"));
                                    if (i == 0) {
                                        weather.setDayTime(locationweather);
                                    } else {
                                        weather.setDayTime(js.getString("dayTime"));
                                    }
                                    weather.setTemperature(js.getString("temperature"));
                                    weathers.add(weather);
                                    // Stops after two days; a seven-day forecast yields only today
                                    // and tomorrow.
                                    if (weathers.size() == 2) {
                                        break;
                                    }
                                }
                                // The empty entry becomes the third, preview page, so weathers
                                // holds three items whenever the forecast has at least two days.
                                weathers.add(new Weather());
                                LoadWeather();
                                // A new adapter replaces the pages each time the weather reloads.
                                today_where_weather.setAdapter(new WeatherViewPagerAdapter(weatherViews));
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        break;
                }
            }
            return true;
        }
    });
    /**
     * 获取 今日去哪儿 信息流列表
     */
    private Handler search_listHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (this != null && !isFinishing()) {
                // Hides the loading dialog shown in setContentView, whether the reply is an error
                // or data.
                diaLoading.hide();
                switch (msg.what) {
                    case HttpRequestStatus.DATA_ERR:
                        // The retry reads page, index and tagid as they are now, so it follows any
                        // change made since the first request.
                        ApiClient.search_list(GoWhereActivity.this, setToGoData(tagid, feedType, index + 1 + ""), search_listHandler, getToken(), getCityCode());
                        break;
                    case HttpRequestStatus.DATA_OK:
                        Log.i("----- 瀑布流列表----", msg.obj.toString());
                        JSONObject obj = (JSONObject) msg.obj;
                        WhereToGo wt = (WhereToGo) GsonUtil.StringToObject(msg.obj.toString(), WhereToGo.class);
                        // A first page clears both columns; later pages are appended below the
                        // earlier ones.
                        if (page == 1) {
                            myads.clear();
                            rightLayout.removeAllViews();
                            leftLayout.removeAllViews();
                        }
                        // The list is replaced by this page's entries, not extended.
                        myads = wt.getObj().getData();
                        // On the preview page, the date text says whether more items exist; this
                        // needs weatherViews to already hold its third view.
                        if (index == 2 && myads.size() != 0) {
                            ((TextView) weatherViews.get(2).findViewById(R.id.today_date)).setText("阿拉为您推荐更多");
                        }
                        if (index == 2 && myads.size() == 0) {
                            ((TextView) weatherViews.get(2).findViewById(R.id.today_date)).setText("敬请期待");
                        }
                        addToAsynLoadImage(myads);
                        break;
                }
            }
            return true;
        }
    });
    /**
     * Set to true on each weather page change, just before it is tested.
     */
    private boolean flag = true;

    /**
     * 获取今日推荐活动列表
     */
    private Handler tuijian_listHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (this != null && !isFinishing()) {
                diaLoading.hide();
                switch (msg.what) {
                    case HttpRequestStatus.DATA_ERR:
                        ApiClient.search_list(GoWhereActivity.this, setToGoData(tagid, tuijianType, ""), tuijian_listHandler, getToken(), getCityCode());
                        break;
                    case HttpRequestStatus.DATA_OK:
                        Log.i("----- 推荐活动列表----", msg.obj.toString());
                        JSONObject obj = (JSONObject) msg.obj;
                        WhereToGo wt = (WhereToGo) GsonUtil.StringToObject(msg.obj.toString(), WhereToGo.class);
                        // Replaces the recommendations with the new reply; the pager and its
                        // indicators are then rebuilt from it.
                        mytjs = wt.getObj().getData();
                        addloadTuijianData();
                        // Old indicator buttons are removed first, so the count stays equal to
                        // viewpagecount after reloads: 7 recommendations give 3 pages and 3
                        // buttons.
                        today_where_tuijian_RadioGroup.removeAllViews();
                        for (int i = 0; i < viewpagecount; i++) {
                            RadioButton rb = new RadioButton(GoWhereActivity.this);
                            rb.setPadding(5, 0, 0, 0);
                            rb.setGravity(Gravity.CENTER);
                            rb.setButtonDrawable(R.drawable.radio_group_selectora);
                            today_where_tuijian_RadioGroup.addView(rb);
                        }
                        // Keeps the indicator in step with the page that was swiped to.
                        today_where_tuijianviewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                            @Override
                            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                            }

                            @Override
                            public void onPageSelected(int position) {
                                if (today_where_tuijianviewpager != null) {
                                    RadioButton rb = (RadioButton) today_where_tuijian_RadioGroup.getChildAt(position);
                                    rb.setChecked(true);
                                }
                            }

                            @Override
                            public void onPageScrollStateChanged(int state) {
                            }
                        });
                        // Null when there are no recommendations, since no buttons were added.
                        RadioButton rb = (RadioButton) today_where_tuijian_RadioGroup.getChildAt(0);
                        if (rb != null) {
                            rb.setChecked(true);
                        }

                        break;
                }
            }
            return true;
        }
    });
    /**
     * Number of recommendation pages, set by addloadTuijianData and read by the recommendation
     * handler to build the indicators.
     */
    int viewpagecount = 0;
    /**
     * Last scroll offset passed to onScroll.
     */
    private int myh = 0;
    public MyViewPager today_where_tuijianviewpager;
    /**
     * Feed page number sent in every list request, starting at 1.
     */
    private int page = 1;
    /**
     * Set during a pull-to-refresh so that check changes it causes do not load the lists a second
     * time.
     */
    private boolean isref = false;
    /**
     * 广告轮播容器
     */
    public XViewPageSet today_gowhere_topviewpager;
    RadioGroup today_where_tuijian_RadioGroup;
    public MyViewPager today_where_weather;
    private boolean ischeck = false;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_go_where_today);
        // The dialog stays until the first list reply hides it.
        diaLoading.show();
    }

    @Override
    protected void initView() {
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        screenwidth = wm.getDefaultDisplay().getWidth();
        PullableScrollView pbs = (PullableScrollView) findViewById(R.id.today_where_pullablescrollview);
        ((PullToRefreshLayout) findViewById(R.id.refresh_view)).setOnRefreshListener(new MyListener());
        leftLayout = (LinearLayout) findViewById(R.id.left);
        rightLayout = (LinearLayout) findViewById(R.id.right);
        ImageView tv_management = (ImageView) findViewById(R.id.tv_management);
        EditText text = (EditText) findViewById(R.id.et_home_page);

        tv_management.setOnClickListener(this);
        today_gowhere_topviewpager = (XViewPageSet) findViewById(R.id.today_gowhere_topviewpager);
        // The carousel is two fifths of the screen width: 1080 px gives 432 px.
        today_gowhere_topviewpager.getLayoutParams().height = getHeight(screenwidth, 2, 5);
        today_where_tuijianviewpager = (MyViewPager) findViewById(R.id.today_where_tuijianviewpager);
        today_where_tuijian_RadioGroup = (RadioGroup) findViewById(R.id.today_where_tuijian_RadioGroup);
        // The replies use views and listeners looked up further down, so they must not be handled
        // before initView returns.
        loadNetData();
        //得到吸顶相关的布局
        scollview_radiogroup = (LinearLayout) findViewById(R.id.scollview_radiogroup);
        top_scollview_radiogroup = (LinearLayout) findViewById(R.id.top_scollview_radiogroup);
        go_scollview_weather = (LinearLayout) findViewById(R.id.go_scollview_weather);
        top_go_scollview_weather = (LinearLayout) findViewById(R.id.top_go_scollview_weather);
        // The tag buttons and the weather pager are read from the pinned top_ layouts, so those
        // are the controls that drive the lists.
        today_where_radiogroup = (RadioGroup) top_scollview_radiogroup.findViewById(R.id.today_where_radiogroup);
        today_where_radiogroup.setOnCheckedChangeListener(this);
        pbs.setOnScrollListener(this);
        // After each layout pass, onScroll puts the pinned bars back where they belong for the
        // current scroll offset.
        findViewById(R.id.gowhere_main_all).getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                onScroll(pbs.getScrollY());
                System.out.println(pbs.getScrollY());
            }
        });
        my_im_logo = (CircularImage) findViewById(R.id.my_im_logo);

        //天气页切换时按所选日期重新加载列表
        today_where_weather = (MyViewPager) top_go_scollview_weather.findViewById(R.id.today_where_weather);
        final LinearLayout weather_button = (LinearLayout) top_go_scollview_weather.findViewById(R.id.today_where_weather_button);
        today_where_weather.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                index = position;
                flag = true;
                // Picks the button style by the page's place: with three pages, page 2 gets
                // today_left, page 0 gets today_right and page 1 gets today_center.
                if (index + 1 == weathers.size()) {
                    weather_button.setBackgroundResource(R.drawable.today_left);
                } else if (index == 0) {
                    weather_button.setBackgroundResource(R.drawable.today_right);
                } else {
                    weather_button.setBackgroundResource(R.drawable.today_center);
                }
                if (flag) {
                    // The `date_type` sent is the page index plus one, for example "1" for today,
                    // "2" for tomorrow and "3" for the preview. The same pattern is used wherever
                    // the feed is requested. Another day starts again from its first page.
                    page = 1;
                    ApiClient.search_list(GoWhereActivity.this, setToGoData(tagid, feedType, index + 1 + ""), search_listHandler, getToken(), getCityCode());
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void loadNetData() {
        // Sends nothing without a network; the weather city is always passed as the literal "上海".
        if (baseHasNet()) {
            ApiClient.getTopAd(this, toppicHandle, getToken(), getCityCode());
            ApiClient.GetTodayGoWhereTag(this, gettaghandle, getToken(), getCityCode());
            ApiClient.getIclound(this, getWeather, "上海", "上海");
        }
    }

    private void loadAd(int position) {
        try {
            // With no tags loaded yet, tags.get throws, the catch skips both requests and tagid
            // keeps its old value.
            tagid = tags.get(position).getId();
            ApiClient.search_list(this, setToGoData(tagid, feedType, index + 1 + ""), search_listHandler, getToken(), getCityCode());
            // Recommendations are asked for with an empty date type, so they do not depend on the
            // weather page.
            ApiClient.search_list(this, setToGoData(tagid, tuijianType, ""), tuijian_listHandler, getToken(), getCityCode());
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Builds the list query from the current `page`, a page size of 10, a range of 5000 and the
     * device's last known location; before the first fix latitude and longitude stay unset.
     */
    public WhereToGoData setToGoData(String tagid, int type, String datetype) {
        WhereToGoData mWhereToGo = new WhereToGoData();
        mWhereToGo.setKeyword("");
        if (MyApplication.getCurrentAMapLocation() != null) {
            mWhereToGo.setLat(MyApplication.getCurrentAMapLocation().getLatitude() + "");
            mWhereToGo.setLon(MyApplication.getCurrentAMapLocation().getLongitude() + "");
        }
        mWhereToGo.setTag_id(tagid);
        mWhereToGo.setPage_num(page);
        mWhereToGo.setPage_size(10);
        mWhereToGo.setType(type);
        mWhereToGo.setDate_type(datetype);
        mWhereToGo.setRange(5000);
        return mWhereToGo;
    }

    /**
     * 推荐列表按每页3个分页填充
     */
    private void addloadTuijianData() {
        //清空
        viewpages.clear();
        // Ceiling of size / 3: 7 items give 3 pages, 6 give 2 and none give 0.
        if (mytjs.size() % 3 != 0) {
            viewpagecount = mytjs.size() / 3 + 1;
        } else {
            viewpagecount = mytjs.size() / 3;
        }
        for (int i = 0; i < viewpagecount; i++) {
            View view = getLayoutInflater().inflate(R.layout.item_today_where_tuijianviewpager, null);
            LinearLayout item_today_where_tuijian_one = (LinearLayout) view.findViewById(R.id.item_today_where_tuijian_one);
            LinearLayout item_today_where_tuijian_two = (LinearLayout) view.findViewById(R.id.item_today_where_tuijian_two);
            LinearLayout item_today_where_tuijian_three = (LinearLayout) view.findViewById(R.id.item_today_where_tuijian_three);
            setLinearLayoutH(item_today_where_tuijian_one);
            setLinearLayoutH(item_today_where_tuijian_two);
            setLinearLayoutH(item_today_where_tuijian_three);
            // Slots start hidden; any item on the page shows all three again before trailing empty
            // slots are hidden.
            item_today_where_tuijian_one.setVisibility(View.INVISIBLE);
            item_today_where_tuijian_two.setVisibility(View.INVISIBLE);
            item_today_where_tuijian_three.setVisibility(View.INVISIBLE);
            // j runs over the 1-based item numbers on page i, from i*3+1 to i*3+3.
            for (int j = i * 3 + 3 - 3 + 1; j <= i * 3 + 3; j++) {
                if (j > mytjs.size()) {
                    // For 7 items, page 2 fills slot one at j 7, hides slot three at j 8 and slot
                    // two at j 9; with 8 items only slot three is hidden, at j 9. Because j counts
                    // upward, these hides always come after the show.
                    if (j - mytjs.size() == 1) {
                        item_today_where_tuijian_three.setVisibility(View.INVISIBLE);
                    }
                    if (j - mytjs.size() == 2) {
                        item_today_where_tuijian_two.setVisibility(View.INVISIBLE);
                    }
                }
                if (j <= mytjs.size()) {
                    WhereToGo.ObjEntity.DataEntity dataEntity = mytjs.get(j - 1);
                    item_today_where_tuijian_one.setVisibility(View.VISIBLE);
                    item_today_where_tuijian_two.setVisibility(View.VISIBLE);
                    item_today_where_tuijian_three.setVisibility(View.VISIBLE);
                    // j % 3 picks the slot: 1 goes to one, 2 to two and 0 to three.
                    if (j % 3 == 1) {
                        myfindViewById(item_today_where_tuijian_one, dataEntity);
                    }
                    if (j % 3 == 2) {
                        myfindViewById(item_today_where_tuijian_two, dataEntity);
                    }
                    if (j % 3 == 0) {
                        myfindViewById(item_today_where_tuijian_three, dataEntity);
                    }
                }
            }
            viewpages.add(view);
        }
        mytjAdapter = new RecommendViewPagerAdapter(viewpagecount, viewpages);
        today_where_tuijianviewpager.setAdapter(mytjAdapter);
    }

    private void addToAsynLoadImage(List<WhereToGo.ObjEntity.DataEntity> ws) {
        // Even positions go to the left column and odd ones to the right; i restarts at 0 for each
        // page, so every page starts on the left. Ten items give five per column.
        for (int i = 0; i < ws.size(); i++) {
            final WhereToGo.ObjEntity.DataEntity objEntity = ws.get(i);
            View view = getLayoutInflater().inflate(R.layout.item_pbl, null);
            IntentUtil.jumpAdWeb(this, view, objEntity.getId() + "", objEntity.getTheme(), objEntity.getDetails(), objEntity.getMain_images());
            ScaleImageView imageView = (ScaleImageView) view.findViewById(R.id.item_ScaleImageView);
            TextView text_position = (TextView) view.findViewById(R.id.text_position);
            TextView tv_details = (TextView) view.findViewById(R.id.tv_details);
            TextView tv_intro = (TextView) view.findViewById(R.id.tv_intro);
            TextView tv_storename = (TextView) view.findViewById(R.id.tv_storename);
            TextView tv_visit = (TextView) view.findViewById(R.id.tv_visit);
            TextView tv_distance = (TextView) view.findViewById(R.id.tv_distance);
            CircularImage storelogo = (CircularImage) view.findViewById(R.id.my_im_logo);
            imageView.setAdjustViewBounds(true);
            // The tag is the item's position within this page, not within the whole feed.
            imageView.setTag(Integer.valueOf(i));
            ImageLoader.getInstance().displayImage(objEntity.getMain_images(), imageView, ImageLoaderConfig.shopImage());
            tv_storename.setText(objEntity.getStore_name());
            ImageLoader.getInstance().displayImage(objEntity.getStore_logo(), storelogo, ImageLoaderConfig.shopImage());
            tv_intro.setText(objEntity.getIntro());
            text_position.setText(objEntity.getTheme());
            tv_details.setText(objEntity.getDetails());
            tv_distance.setText(IntentUtil.getDistance(objEntity.getDistance()));
            tv_visit.setText(objEntity.getVisit() + "");
            if (i % 2 == 0) {
                leftLayout.addView(view);
            } else if (i % 2 == 1) {
                rightLayout.addView(view);
            }
        }
    }

    public void LoadWeather() {
        weatherViews.clear();
        // Builds one page per weather entry; with the usual three entries these are today,
        // tomorrow and the preview.
        for (int i = 0; i < weathers.size(); i++) {
            View view = getLayoutInflater().inflate(R.layout.item_top_pbl, null);
            Weather weather = weathers.get(i);
            LinearLayout when_day_linearLayout = (LinearLayout) view.findViewById(R.id.when_day_linearLayout);
            TextView when_day = (TextView) view.findViewById(R.id.when_day);
            TextView today_date = (TextView) view.findViewById(R.id.today_date);
            TextView today_dayTime = (TextView) view.findViewById(R.id.today_dayTime);
            TextView today_air = (TextView) view.findViewById(R.id.today_air);
            TextView textView1 = (TextView) view.findViewById(R.id.textView1);
            TextView today_temperature = (TextView) view.findViewById(R.id.today_temperature);
            if (i == 0) {
                when_day.setText("今日");
            }
            if (i == 1) {
                when_day.setText("明日");
            }
            //第三页为预告，隐藏天气信息
            if (i == 2) {
                when_day.setText("预告");
                today_air.setVisibility(View.INVISIBLE);
                today_dayTime.setVisibility(View.INVISIBLE);
                today_temperature.setVisibility(View.INVISIBLE);
                textView1.setVisibility(View.INVISIBLE);
            }
            // Day pages show the air quality shared from the first result.
            if (i != 2) {
                today_air.setText(airCondition);
                today_dayTime.setText(weather.getDayTime());
                today_temperature.setText(weather.getTemperature());
            }
            today_date.setText(weather.getDate());
            // backgroudcolors has three entries, so weathers must not hold more than three.
            when_day_linearLayout.setBackgroundResource(backgroudcolors[i]);
            weatherViews.add(view);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_management:
                // Opens AdvertActivity with an empty mark and type "3".
                Intent intent = new Intent(GoWhereActivity.this, AdvertActivity.class);
                intent.putExtra("mark", "");
                intent.putExtra("type", "3");
                startActivity(intent);
                break;
        }
    }
    int searchLayoutTop;
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Bottom edge of the top carousel, read again each time the window gains focus.
            searchLayoutTop = today_gowhere_topviewpager.getBottom();
        }
    }
    @Override
    public void onScroll(int scrollY) {
        myh = scrollY;
        // Each pinned bar stays at its in-content top until the scroll passes it, then follows the
        // scroll offset and so stays at the top of the visible area: with a top of 600, scroll 200
        // gives 600 and scroll 900 gives 900.
        int weatherTop = Math.max(scrollY, go_scollview_weather.getTop());
        int radiogroupTop = Math.max(scrollY, scollview_radiogroup.getTop());
        // layout is called directly with the bar's current width and height, so the bar moves
        // without being measured again.
        top_go_scollview_weather.layout(0, weatherTop, top_go_scollview_weather.getWidth(), top_go_scollview_weather.getHeight() + weatherTop);
        top_scollview_radiogroup.layout(0, radiogroupTop, top_scollview_radiogroup.getWidth(), top_scollview_radiogroup.getHeight() + radiogroupTop);
    }

    public int getHeight(int width, int a, int b) {
        // Integer scaling, truncated: (1080, 2, 5) gives 432.
        return width * a / b;
    }

    public void setLinearLayoutH(LinearLayout itemLayout) {
        ImageView imageView = (ImageView) itemLayout.findViewById(R.id.item_ScaleImageView);
        // The image height is two thirds of its declared layout width: a width of 300 gives a
        // height of 200.
        imageView.getLayoutParams().height = getHeight(imageView.getLayoutParams().width, 2, 3);
    }

    public void myfindViewById(LinearLayout itemLayout, WhereToGo.ObjEntity.DataEntity dataEntity) {
        IntentUtil.jumpAdWeb(this, itemLayout, dataEntity.getId() + "", dataEntity.getTheme(), dataEntity.getDetails(), dataEntity.getMain_images());
        ImageView imageView = (ImageView) itemLayout.findViewById(R.id.item_ScaleImageView);
        TextView text_position = (TextView) itemLayout.findViewById(R.id.text_position);
        TextView tv_intro = (TextView) itemLayout.findViewById(R.id.tv_intro);
        TextView tv_storename = (TextView) itemLayout.findViewById(R.id.tv_storename);
        TextView tv_visit = (TextView) itemLayout.findViewById(R.id.tv_visit);
        CircularImage storelogo = (CircularImage) itemLayout.findViewById(R.id.my_im_logo);
        // Recommendation cards use the thumbnail image, while feed cards use the full main image.
        ImageLoader.getInstance().displayImage(dataEntity.getThumb_main_images(), imageView, ImageLoaderConfig.shopImage());
        tv_storename.setText(dataEntity.getStore_name());
        ImageLoader.getInstance().displayImage(dataEntity.getStore_logo(), storelogo, ImageLoaderConfig.shopImage());
        tv_intro.setText(dataEntity.getIntro());
        text_position.setText(dataEntity.getTheme());
        tv_visit.setText(dataEntity.getVisit() + "");
    }

    //radiogroup的点击事件
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // A pull-to-refresh sets `isref` so that any check change it causes skips this load,
        // because refresh loads on its own. The flag is cleared after one event, or by the
        // reloaded tags when they cause none.
        if (!isref) {
            page = 1;
            // An id outside the five cases leaves position as it was.
            switch (checkedId) {
                case R.id.today_where_radio_buttona:
                    position = 0;
                    break;
                case R.id.today_where_radio_buttonb:
                    position = 1;
                    break;
                case R.id.today_where_radio_buttonc:
                    position = 2;
                    break;
                case R.id.today_where_radio_buttond:
                    position = 3;
                    break;
                case R.id.today_where_radio_buttone:
                    position = 4;
                    break;
            }
            // Changing tag also reloads the weather and resets to the today page, so the feed
            // request below uses `date_type` "1". The new tag is set before the pager moves, so
            // a request from `onPageSelected` asks for it too.
            ApiClient.getIclound(GoWhereActivity.this, getWeather, "上海", "上海");
            index = 0;
            loadAd(position);
            today_where_weather.setCurrentItem(0);
        }
        isref = false;
    }

    class MyListener implements PullToRefreshLayout.OnRefreshListener {

        @Override
        public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
            // 下拉刷新操作
            new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    isref = true;
                    page = 1;
                    mytjs.clear();
                    // Reloads ads, tags and weather; the tag reply then checks the first tag, and
                    // isref keeps that check from loading the lists again.
                    loadNetData();
                    // Moving the weather pager back to page 0 fires onPageSelected when it was on
                    // another page, which sends its own feed request with page 1.
                    today_where_weather.setCurrentItem(0);
                    index = 0;
                    // Called with index 0, so the feed and recommendations reload for the first
                    // tag slot.
                    loadAd(index);
                    if (autoAdapter != null) {
                        autoAdapter.notifyDataSetChanged();
                    }
                    if (mytjAdapter != null) {
                        mytjAdapter.notifyDataSetChanged();
                        today_where_tuijianviewpager.setCurrentItem(0);
                    }
                    // Ends the refresh with code 0 without waiting for the replies.
                    pullToRefreshLayout.refreshFinish(0);
                }
            }.sendEmptyMessageDelayed(0, 2000);

        }

        @Override
        public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
            //上拉加载操作
            new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    // `page` goes up before the request. Its new value is also used by any later
                    // recommendation request until a tag change, a day change or refresh resets
                    // it to 1.
                    page++;
                    ApiClient.search_list(GoWhereActivity.this, setToGoData(tagid, feedType, index + 1 + ""), search_listHandler, getToken(), getCityCode());
                    // Ends load-more with code 0 without waiting; the new page is appended to the
                    // columns when search_listHandler receives it.
                    pullToRefreshLayout.loadmoreFinish(0);
                }
            }.sendEmptyMessageDelayed(0, 1000);
        }

    }
}
