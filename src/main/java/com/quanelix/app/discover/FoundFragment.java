/*
 * Shows a paged, pull-to-refresh list of stores under a header of category shortcuts. onCreate
 * builds the whole view once, binds the adapter to shorelist and requests page 1. getNearShop
 * builds a Search through getsearchData and, when a network is present, hands it to
 * ApiClient.search with searchHandler as the reply target. searchHandler parses the reply into
 * StoreBean items and either replaces or extends shorelist, depending on the type field. The
 * pull-to-refresh and load-more callbacks set that field together with the page counter current.
 * Header taps open search screens, using the tapped category title as the keyword.
 */
package com.quanelix.app.discover;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.quanelix.app.MainActivity;
import com.quanelix.app.R;
import com.quanelix.app.advertisement.Advertisement;
import com.quanelix.app.advertisement.GoWhereActivity;
import com.quanelix.app.base.LocalAppConfigUtil;
import com.quanelix.app.base.MyApplication;
import com.quanelix.app.discover.search.Search;
import com.quanelix.app.discover.search.shops.Search_StoreActivity;
import com.quanelix.app.mine.favorite.shop.StoreBean;
import com.quanelix.app.net.ApiClient;
import com.quanelix.app.net.HttpRequestStatus;
import com.quanelix.app.utils.BaseLocationFragment;
import com.quanelix.app.utils.CommonUtil;
import com.quanelix.app.utils.StoreUtil;
import com.quanelix.app.view.NoScrollGridView;
import com.quanelix.app.view.refresh.XListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发现  列表模式
 */
public class FoundFragment extends BaseLocationFragment {
    private Activity activity;
    /**
     * Bound once in onCreate to shorelist and notified after each reply whose stores were parsed.
     */
    private FondgGoodsListAdapter fondgGoodsListAdapter;//列表适配器;
    private List<String> itemlist = new ArrayList<String>();
    private List<String> ss = new ArrayList<String>();
    /**
     * Stores shown in the list; filled by searchHandler and cleared only when a pull-to-refresh
     * reply arrives.
     */
    private List<StoreBean> shorelist = new ArrayList<StoreBean>();
    private List<Advertisement> ads=new ArrayList<Advertisement>();
    private LayoutInflater inflater;
    View foundeLayout;
    private XListView found_good_lv;



    private View top;

    private FoundGridViewAdapter foundGridViewAdapter;
    private List<Category> list;
    private NoScrollGridView found_gv;

    private TextView name1, name2, down_price1, down_price2;
    private LinearLayout image1, image2, image3, image4, image5,gototaday;
    private TextView title_text1, title_text2, title_text3, title_text4, title_text5;

    /**
     * Set to 1 by pull-to-refresh and to 2 by load-more; a reply replaces the list only when it is
     * 1. It stays 0 for the first load, which appends to the still-empty list.
     */
    private int type;
    /**
     * Page number sent as page_num, starting at 1; load-more raises it and refresh resets it, e.g.
     * after two load-mores page 3 is requested.
     */
    private int current = 1;


    /**
     * Static, so the flipper and the handler below are shared by every instance of this fragment.
     */
    public static ViewFlipper card;
    public static TextView card_hint;
    private static final int IMAGE_COUNT = 3;//轮播图
    Search search;

    // 每3秒翻到下一张卡片
    public static Handler mNoticHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only message 2 is handled. Automatic flipping is switched off so that the handler
            // alone advances the card. Each message queues the next one, so a single message keeps
            // the rotation going.
            switch (msg.what) {
                case 2:
                    card.setAutoStart(false);
                    card.stopFlipping();
                    card.showNext();
                    mNoticHandler.sendEmptyMessageDelayed(2, 3000);
                    break;
            }
        }
    };


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The loading dialog is hidden in searchHandler when a search reply arrives, or at once
        // when there is no network to send it.
        diaLoading.show();
        current=1;
        // The layout is inflated here rather than in onCreateView, so the views and listeners
        // exist before the first request; onCreateView only returns this view.
        inflater = activity.getLayoutInflater();
        foundeLayout = inflater.inflate(R.layout.found_layout, null);


        found_good_lv= (XListView) foundeLayout.findViewById(R.id.found_good_lv);
        found_good_lv.setPullRefreshEnable(true);
        found_good_lv.setPullLoadEnable(true);
        found_good_lv.setXListViewListener(xlistviewlistener);
        // Puts the refresh header and footer into their idle state and records a refresh time
        // before any data arrives.
        onLoadend();
        top = inflater.inflate(R.layout.activity_found_layout_top2, null);

        // The category shortcuts scroll with the list as its header row.
        found_good_lv.addHeaderView(top);
        fondgGoodsListAdapter = new FondgGoodsListAdapter(getActivity(), shorelist);
        found_good_lv.setAdapter(fondgGoodsListAdapter);


        image1= (LinearLayout) top.findViewById(R.id.image1);
        image2= (LinearLayout) top.findViewById(R.id.image2);
        image3= (LinearLayout) top.findViewById(R.id.image3);
        image4= (LinearLayout) top.findViewById(R.id.image4);
        image5= (LinearLayout) top.findViewById(R.id.image5);
        title_text1= (TextView) top.findViewById(R.id.title_text1);
        title_text2= (TextView) top.findViewById(R.id.title_text2);
        title_text3= (TextView) top.findViewById(R.id.title_text3);
        title_text4= (TextView) top.findViewById(R.id.title_text4);
        title_text5= (TextView) top.findViewById(R.id.title_text5);
        image1.setOnClickListener(this);
        image2.setOnClickListener(this);
        image3.setOnClickListener(this);
        image4.setOnClickListener(this);
        image5.setOnClickListener(this);
        gototaday=(LinearLayout)top.findViewById(R.id.gototaday);
        gototaday.setOnClickListener(this);

        // Requests page 1, since current was reset above.
        initNearShop();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        return foundeLayout;
    }




    private void initNearShop() {
        getNearShop(current);
    }

    private void getNearShop(int current) {
        getsearchData(current);//传入的参数
        // With no network nothing is sent and searchHandler never runs, so the loading dialog is
        // hidden here.
        if (baseHasNet()) {
            ApiClient.search(getActivity(), search, searchHandler, getToken(), getCityCode(), "ztc");
        } else {
            diaLoading.hide();
        }

    }


    /**
     * Builds a new Search on each call: an empty keyword, the last saved city code, page size 10,
     * range 500, and the given page number as a string. Latitude and longitude are sent empty
     * whether or not a current location is known.
     */
    private void getsearchData(int current) {
        search = new Search();
        search.setKeyword("");
        search.setGd_citycode(LocalAppConfigUtil.getInstance(getActivity()).getLastCityCode());
        if (MyApplication.getCurrentAMapLocation() == null) {

            search.setLat("");
            search.setLon("");
        } else {

            search.setLat("");
            search.setLon("");
        }
        search.setPage_num(current + "");
        search.setPage_size("10");
        search.setRange("500");
    }


    @Override
    public void onResume() {
        super.onResume();
        // Marks the found tab as current in MainActivity each time this fragment resumes.
        MainActivity.curFragmentTag = getString(R.string.found);
    }


    //获取附近商铺信息
    private Handler searchHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if(FoundFragment.this!=null){
                // The dialog is hidden for every reply, whatever its what code; only DATA_OK is
                // parsed.
                diaLoading.hide();
                switch (msg.what) {

                    case HttpRequestStatus.DATA_OK:
                        Log.i("-------------商铺搜索------", msg.obj.toString());

                        JSONObject jsobj = (JSONObject) msg.obj;

                        try {
                            String obj = jsobj.getString("obj");
                            String msga = jsobj.getString("msg");
                            // A reply is used only when "type" is the string "true". Then "obj"
                            // holds JSON text whose "data" is the store array. Otherwise "msg" is
                            // shown as a toast.
                            if (jsobj.getString("type").equals("true")) {
                                String data = new JSONObject(obj).getString("data");

                                JSONArray jsonArray = new JSONArray(data);
                                // Refresh replies replace the list, and load-more replies append
                                // to it.
                                if (type == 1) {
                                    shorelist.clear();
                                }
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    // A store that fails to convert is skipped, and the remaining
                                    // stores are still added.
                                    try {
                                        shorelist.add(StoreUtil.JsonStore(jsonObject));


                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                fondgGoodsListAdapter.notifyDataSetChanged();
                            } else {
                                ToastMessage(msga);
                            }

                        } catch (JSONException e) {
                            // A missing field or malformed data ends parsing here; stores already
                            // added from this reply stay in shorelist.
                            e.printStackTrace();
                        }
                        break;

                }
            }

            return true;
        }
    });//获取附近商铺信息end


    /**
     * 点击事件
     *
     * @param view
     */
    public void onClick(View view) {
        // Shortcuts one to four open the store search, using their title text as the keyword and
        // "in" set to "more".
        switch (view.getId()) {


            case R.id.image1:
                Intent intent1 = new Intent(getActivity(),Search_StoreActivity.class);
                intent1.putExtra("keyword",title_text1.getText().toString());
                intent1.putExtra("in","more");
                startActivity(intent1);
                break;

            case R.id.image2:
                Intent intent2 = new Intent(getActivity(),Search_StoreActivity.class);
                intent2.putExtra("keyword",title_text2.getText().toString());
                intent2.putExtra("in","more");
                startActivity(intent2);
                break;

            case R.id.image3:
                Intent intent3 = new Intent(getActivity(),Search_StoreActivity.class);
                intent3.putExtra("keyword",title_text3.getText().toString());
                intent3.putExtra("in","more");
                startActivity(intent3);
                break;

            case R.id.image4:
                Intent intent4 = new Intent(getActivity(),Search_StoreActivity.class);
                intent4.putExtra("keyword",title_text4.getText().toString());
                intent4.putExtra("in","more");
                startActivity(intent4);
                break;

            case R.id.image5:
                // The fifth shortcut opens ThroughTrainActivity instead of the store search, with
                // the same extras.
                Intent intent5 = new Intent(getActivity(),ThroughTrainActivity.class);
                intent5.putExtra("keyword",title_text5.getText().toString());
                intent5.putExtra("in","more");
                startActivity(intent5);
                break;

            case R.id.gototaday:
                // Opens GoWhereActivity with no extras.
                startActivity(new Intent(getActivity(),GoWhereActivity.class));
                break;

        }
    }

    private Handler getWeather = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            // Messages are ignored once the host activity is gone or finishing; message 0 is only
            // logged.
            if (getActivity() != null && !getActivity().isFinishing()) {
                switch (msg.what) {
                    case 0:
                        Log.i("--------------获取分类------", msg.obj.toString());

                        break;
                }
            }


            return true;
        }
    });


    private XListView.IXListViewListener xlistviewlistener = new XListView.IXListViewListener() {


        /**
         *   刷新
         */
        @Override
        public void onRefresh() {
            // Type 1 makes the reply replace the list, starting again from page 1.
            type = 1;
            current = 1;
            initNearShop();
            // The header is reset after a fixed 1000 ms, whether or not the reply has arrived.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    onLoadend();
                }
            }, 1000);
        }


        /**
         * 加载
         */
        @Override
        public void onLoadMore() {
            // Type 2 appends the next page's stores to those already shown.
            type = 2;
            current++;
            initNearShop();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    onLoadend();
                }
            }, 1000);

        }
    };

    /**
     * Stops both the refresh and the load-more animations, stamps the current time as the refresh
     * time and hides the footer.
     */
    private void onLoadend() {
        found_good_lv.stopRefresh();
        found_good_lv.stopLoadMore();
        found_good_lv.setRefreshTime(CommonUtil.getCurrentTime());
        found_good_lv.hideFooterView();
    }
}
