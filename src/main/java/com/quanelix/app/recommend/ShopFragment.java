/*
 * Builds a shop tab with a header and a paged list of nearby stores. The header holds a banner
 * carousel, five category shortcuts and two promo images. On creation it inflates its layout once,
 * finds the views and sends a nearby-store search plus three header requests. The JSON replies go
 * to four Handlers, which parse them and fill the views. The store rows live in shorelist, the
 * same list instance given to ShopListAdapter, so the search handler edits it in place and then
 * notifies the adapter. Pull-to-refresh sets type 1 and page 1, so the next search reply replaces
 * the rows. Load-more raises the page and sets type 2, so the reply is appended.
 */
package com.quanelix.app.recommend;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanelix.app.MainActivity;
import com.quanelix.app.R;
import com.quanelix.app.advertisement.AlaRecommendActivity;
import com.quanelix.app.base.BaseFragment;
import com.quanelix.app.base.LocalAppConfigUtil;
import com.quanelix.app.base.MyApplication;
import com.quanelix.app.discover.add.Add_MerchantsActivity;
import com.quanelix.app.discover.search.Search;
import com.quanelix.app.discover.search.SearchActivity;
import com.quanelix.app.discover.search.shops.Search_StoreActivity;
import com.quanelix.app.login.LoginActivity;
import com.quanelix.app.mine.favorite.shop.StoreBean;
import com.quanelix.app.net.ApiClient;
import com.quanelix.app.net.HttpRequestStatus;
import com.quanelix.app.scan.activity.GenericActivity;
import com.quanelix.app.shop.ShopHomePageActivity;
import com.quanelix.app.utils.CommonUtil;
import com.quanelix.app.utils.ImageLoaderConfig;
import com.quanelix.app.utils.JsonUtil;
import com.quanelix.app.utils.ScreenUtils;
import com.quanelix.app.utils.StoreUtil;
import com.quanelix.app.view.NoScrollGridView;
import com.quanelix.app.view.XViewPageSet;
import com.quanelix.app.view.refresh.XListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopFragment extends BaseFragment implements View.OnClickListener {
    View shopLayout;
    WindowManager wm;
    private ImageView search, shop_plus;
    // 切换城市
    private LinearLayout shop_head_image, shop_head_text;
    private NoScrollGridView shopgv;
    private LinearLayout life_iamge1, life_iamge2, life_iamge3, life_iamge4, life_iamge5;
    private TextView life_text1, life_text2, life_text3, life_text4, life_text5;
    private ImageView movies_image1, movies_image2;
    private int width;
    private ShopGirdAdapter shopGirdAdapter;
    private XListView shoplv;
    private ShopListAdapter shopAdapter;
    /**
     * Store rows shown in the list; init hands this exact instance to ShopListAdapter, so the
     * search handler must change it in place and call notifyDataSetChanged rather than assign a
     * new list.
     */
    private List<StoreBean> shorelist = new ArrayList<StoreBean>();
    private List<ShopServiceBean> list = new ArrayList<ShopServiceBean>();
    private XViewPageSet mViewPage;
    private ShopViewPageAdapter shopViewPageAdapter;
    private List<String> alaimageurl, links, details, theme, main_images;
    private List<String> imageurl, ids, shopid;
    private TextView shop_city;// 城市服务
    private ArrayList<String> imageUrlList;
    private List<ShopImageBean.ShopImageObjEntity> shopImageObjEntities = new ArrayList<ShopImageBean.ShopImageObjEntity>();// 多多阿拉
    private List<ShopAdBean.ShopAdObjEntity> shopAdObjEntities = new ArrayList<ShopAdBean.ShopAdObjEntity>();// 轮播图片
    Search mysearch;
    /**
     * Set to 1 by pull-to-refresh and 2 by load-more. It starts at 0, so the first search reply
     * appends to the list that onCreate cleared. Only the value 1 makes the search handler clear
     * the rows first.
     */
    private int type;

    /**
     * 推荐商铺
     */
    private Handler recommend_shopHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            // The check on this is always true inside the callback, so the activity tests guard:
            // getActivity() returns null once the fragment is detached.
            if (this != null && getActivity() != null && !getActivity().isFinishing()) {

                // Every handler hides the shared loading dialog on any reply, whatever msg.what
                // is, before checking for DATA_OK.
                diaLoading.hide();
                switch (msg.what) {
                    case HttpRequestStatus.DATA_OK:
                        Log.i("------------- 推荐商铺------", msg.obj.toString());
                        JSONObject obj = (JSONObject) msg.obj;
                        try {
                            // Each array entry needs store_logo and store_id. A missing key throws
                            // JSONException, which ends the loop and keeps only the entries added
                            // before it.
                            JSONArray array = obj.getJSONArray("obj");
                            imageurl = new ArrayList<String>();
                            shopid = new ArrayList<String>();
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject js = array.getJSONObject(i);
                                String url = js.getString("store_logo");
                                String shop_id = js.getString("store_id");
                                imageurl.add(url);
                                shopid.add(shop_id);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }
            return true;
        }
    });
    /**
     * 轮播图片
     */
    private Handler carousel_picHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            if (this != null && getActivity() != null && !getActivity().isFinishing()) {

                diaLoading.hide();

                switch (msg.what) {
                    case HttpRequestStatus.DATA_OK: {
                        Log.i("-------------图片轮播------", msg.obj.toString());
                        JSONObject obj = (JSONObject) msg.obj;
                        try {
                            JsonUtil<ShopAdBean.ShopAdObjEntity> jsonUtil = new JsonUtil<>();
                            // The obj field holds a JSON string that JsonUtil turns into banner
                            // entries, selected by class name.
                            List<ShopAdBean.ShopAdObjEntity> listDate = jsonUtil.json2List(obj.getString("obj"), ShopAdBean.ShopAdObjEntity.class.getName());
                            // Clearing before addAll replaces the previous reply's banners, so
                            // repeated refreshes never stack old entries.
                            shopAdObjEntities.clear();
                            shopAdObjEntities.addAll(listDate);
                            // imageUrlList is created only after json2List succeeds. If the first
                            // response fails to parse, the field is still null and the carousel is
                            // hidden below.
                            imageUrlList = new ArrayList<>();
                            for (int i = 0; i < shopAdObjEntities.size(); i++) {
                                imageUrlList.add(shopAdObjEntities.get(i).getAdv_bannar());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        //数据适配
                        if (imageUrlList != null && imageUrlList.size() > 0) {
                            shopViewPageAdapter = new ShopViewPageAdapter(getActivity(), imageUrlList, shopAdObjEntities);
                            mViewPage.setPageCount(imageUrlList.size());
                            mViewPage.setAdapter(shopViewPageAdapter);
                            mViewPage.setStartAutoRun(3000);
                        } else {
                            mViewPage.setVisibility(View.GONE);
                        }

                    }
                    break;
                }
            }
            return true;
        }
    });
    /**
     * 获取阿拉多多商铺图片
     */
    private Handler aladuoduo_shopHandler = new Handler(new Handler.Callback() {
        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        @Override
        public boolean handleMessage(Message msg) {
            if (this != null && getActivity() != null && !getActivity().isFinishing()) {

                diaLoading.hide();
                switch (msg.what) {
                    case HttpRequestStatus.DATA_OK:
                        Log.i("------------- aladuoduo------", msg.obj.toString());
                        JSONObject obj = (JSONObject) msg.obj;
                        try {
                            JsonUtil<ShopImageBean.ShopImageObjEntity> jsonUtil = new JsonUtil<>();
                            List<ShopImageBean.ShopImageObjEntity> listDate = jsonUtil.json2List(obj.getString("obj"), ShopImageBean.ShopImageObjEntity.class.getName());
                            // The two images need two entries; with fewer, the images and their
                            // links stay as they were.
                            if (listDate.size() < 2) {
                                break;
                            }
                            // Like the carousel, the old entries are replaced, so a refresh shows
                            // the current images and links.
                            shopImageObjEntities.clear();
                            shopImageObjEntities.addAll(listDate);

                            // The two images split the screen width minus 12dp. For example, on a
                            // 1080px screen where 12dp is 36px, each gets (1080 - 36) / 2 = 522px
                            // wide and 522 * 4 / 9 = 232px high, with integer division.
                            int imagewidth = (ScreenUtils.getScreenWidth(getActivity()) - ScreenUtils.dp2px(getActivity(), 12)) / 2;
                            movies_image1.getLayoutParams().width = imagewidth;
                            movies_image1.getLayoutParams().height = imagewidth * 4 / 9;
                            movies_image2.getLayoutParams().width = imagewidth;
                            movies_image2.getLayoutParams().height = imagewidth * 4 / 9;
                            // Entry 0 feeds the first image and entry 1 the second; the size check
                            // above ensures both exist.
                            ImageLoader.getInstance().displayImage(shopImageObjEntities.get(0).getImg(), movies_image1, ImageLoaderConfig.carouselshopImage());
                            ImageLoader.getInstance().displayImage(shopImageObjEntities.get(1).getImg(), movies_image2, ImageLoaderConfig.carouselshopImage());
                            // The listeners read the field when clicked, so after a later refresh
                            // they open the links of the newest entries.
                            movies_image1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent1 = new Intent(getActivity(), GenericActivity.class);
                                    intent1.putExtra("url", shopImageObjEntities.get(0).getLink());
                                    startActivity(intent1);
                                }
                            });
                            movies_image2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent2 = new Intent(getActivity(), GenericActivity.class);
                                    intent2.putExtra("url", shopImageObjEntities.get(1).getLink());
                                    startActivity(intent2);
                                }
                            });
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }
            return true;
        }
    });
    private Handler searchHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Unlike the other handlers, this one checks only that the fragment is still attached,
            // not whether the activity is finishing.
            if (this != null && getActivity() != null) {

                diaLoading.hide();
                switch (msg.what) {
                    case HttpRequestStatus.DATA_OK:
                        Log.i("-------------商铺搜索------", msg.obj.toString());
                        if (type == 1) {
                            shorelist.clear();
                            // The old rows are dropped and the adapter told at once, before
                            // parsing. A refresh whose reply fails to parse or has type false
                            // therefore leaves the list empty.
                            shopAdapter.notifyDataSetChanged();
                        }

                        JSONObject jsobj = (JSONObject) msg.obj;
                        try {
                            String obj = jsobj.getString("obj");
                            String msga = jsobj.getString("msg");
                            // Success is the string "true" in type. obj is itself a JSON string
                            // whose data field holds the array of stores.
                            if (jsobj.getString("type").equals("true")) {
                                // 成功数据
                                JSONArray jsonArray = new JSONArray(new JSONObject(obj).getString("data"));
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    // Each store is converted on its own, so one bad entry is
                                    // skipped without losing the rest of the page.
                                    try {
                                        shorelist.add(StoreUtil.JsonStore(jsonObject));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                // Rows are only appended here, so each load-more page lands after
                                // the earlier pages.
                                shopAdapter.notifyDataSetChanged();
                            } else {

                                // A type other than "true" shows the server's msg text as a toast
                                // and adds no rows.
                                ToastMessage(msga);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        break;
                }
            }
            return true;
        }
    });
    /**
     * Page number sent with the next search: reset to 1 in onCreate and on refresh, raised by one
     * on load-more.
     */
    private int current = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated here, once per fragment instance, and onCreateView returns that
        // same view. The view fields set in init therefore keep pointing at what is on screen.
        current = 1;
        shopLayout = getActivity().getLayoutInflater().inflate(R.layout.shop_layout, null);
        // Starting from an empty list means the first search reply holds only page 1.
        shorelist.clear();
        init();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return shopLayout;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void init() {

        wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        shop_head_image = (LinearLayout) shopLayout.findViewById(R.id.shop_head_image);
        search = (ImageView) shopLayout.findViewById(R.id.shop_search);
        shop_plus = (ImageView) shopLayout.findViewById(R.id.shop_plus);
        shop_plus.setOnClickListener(this);
        search.setOnClickListener(this);
        shop_head_text = (LinearLayout) shopLayout.findViewById(R.id.shop_head_text);
        shop_head_text.setOnClickListener(this);
        shoplv = (XListView) shopLayout.findViewById(R.id.shop_item);
        shoplv.setPullRefreshEnable(true);
        shoplv.setPullLoadEnable(true);
        // Calling onLoadend before any request puts the list's refresh header and footer into
        // their idle state.
        shoplv.setXListViewListener(xlistviewlistener);
        onLoadend();
        // The header is inflated without a parent, so its child views are looked up through top,
        // not shopLayout.
        View top = getActivity().getLayoutInflater().inflate(R.layout.shop_layout_top, null);
        mViewPage = (XViewPageSet) top.findViewById(R.id.shop_viewpage);
        shoplv.addHeaderView(top);
        // The nearby-store search is sent before the adapter exists; its reply later fills
        // shorelist, which the adapter below wraps.
        getNearShop();

        shopAdapter = new ShopListAdapter(getActivity(), shorelist);
        shoplv.setAdapter(shopAdapter);

        life_iamge1 = (LinearLayout) top.findViewById(R.id.life_iamge1);
        life_iamge2 = (LinearLayout) top.findViewById(R.id.life_iamge2);
        life_iamge3 = (LinearLayout) top.findViewById(R.id.life_iamge3);
        life_iamge4 = (LinearLayout) top.findViewById(R.id.life_iamge4);
        life_iamge5 = (LinearLayout) top.findViewById(R.id.life_iamge5);
        life_text1 = (TextView) top.findViewById(R.id.life_text1);
        life_text2 = (TextView) top.findViewById(R.id.life_text2);
        life_text3 = (TextView) top.findViewById(R.id.life_text3);
        life_text4 = (TextView) top.findViewById(R.id.life_text4);
        life_text5 = (TextView) top.findViewById(R.id.life_text5);
        life_iamge1.setOnClickListener(this);
        life_iamge2.setOnClickListener(this);
        life_iamge3.setOnClickListener(this);
        life_iamge4.setOnClickListener(this);
        life_iamge5.setOnClickListener(this);

        movies_image1 = (ImageView) top.findViewById(R.id.movies_image1);
        movies_image2 = (ImageView) top.findViewById(R.id.movies_image2);


        // Without a network none of the three header requests is sent and the header keeps its
        // layout defaults; a later pull-to-refresh tries again.
        if (baseHasNet()) {
            //推荐商铺
            ApiClient.recommend_shop(getActivity(), recommend_shopHandler, getToken(), getCityCode());
            //轮播图片
            ApiClient.carousel_pic(getActivity(), carousel_picHandler, getToken(), getCityCode());
            //多多阿拉
            ApiClient.aladuoduo_pic(getActivity(), aladuoduo_shopHandler, getToken(), getCityCode());
        }

        //热门商户图片点击
        shoplv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 前两项是列表头部
                if (position > 1) {
                    if (!MyApplication.isWebPageOpen) {//防止快速点击的处理
                        // The flag is set before the activity starts, so further taps are ignored
                        // while it stays true; this class only ever sets it.
                        MyApplication.isWebPageOpen = true;
                        Intent intent = new Intent(getActivity(), ShopHomePageActivity.class);
                        // Position 2 maps to shorelist index 0, position 3 to index 1, and so on.
                        intent.putExtra("shop_id", shorelist.get(position - 2).getStore_id() + "");
                        startActivity(intent);
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // A current user id of 0 is treated as signed out; only the add-merchant button uses it.
        int userId = LocalAppConfigUtil.getInstance(getActivity()).getCurrentUserId();
        switch (v.getId()) {
            // The city header only shows a notice; no other city can be chosen here.
            case R.id.shop_head_text: {
                ToastMessage("暂未开通其它城市服务");
                break;
            }
            case R.id.shop_search: {
                startActivity(new Intent(getActivity(), SearchActivity.class));
                break;
            }
            case R.id.shop_plus: {
                if (userId == 0) {
                    ToastMessage("请登录");
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), Add_MerchantsActivity.class));
                }
                break;
            }
            case R.id.life_iamge1: {
                Intent intent1 = new Intent(getActivity(), Search_StoreActivity.class);
                // The first four shortcuts search stores with their label text as the keyword, so
                // changing a label in the layout changes the search.
                intent1.putExtra("keyword", life_text1.getText().toString());
                intent1.putExtra("in", "more");
                startActivity(intent1);
                break;
            }
            case R.id.life_iamge2: {
                Intent intent2 = new Intent(getActivity(), Search_StoreActivity.class);
                intent2.putExtra("keyword", life_text2.getText().toString());
                intent2.putExtra("in", "more");
                startActivity(intent2);
                break;
            }
            case R.id.life_iamge3: {
                Intent intent3 = new Intent(getActivity(), Search_StoreActivity.class);
                intent3.putExtra("keyword", life_text3.getText().toString());
                intent3.putExtra("in", "more");
                startActivity(intent3);
                break;
            }
            case R.id.life_iamge4: {
                Intent intent4 = new Intent(getActivity(), Search_StoreActivity.class);
                intent4.putExtra("keyword", life_text4.getText().toString());
                intent4.putExtra("in", "more");
                startActivity(intent4);
                break;
            }
            case R.id.life_iamge5: {
                // The fifth shortcut does not search; it opens a recommendation list with an empty
                // mark and type "4".
                Intent intent5 = new Intent(getActivity(), AlaRecommendActivity.class);
                intent5.putExtra("mark", "");
                intent5.putExtra("type", "4");
                startActivity(intent5);
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume records this tab as the current one in MainActivity, using the life string
        // resource as the tag.
        MainActivity.curFragmentTag = getString(R.string.life);
    }


    private void getNearShop() {


        // The Search object is rebuilt on every call, so each request carries the current page and
        // latest location.
        getsearchData(current);
        if (baseHasNet()) {
            ApiClient.search(getActivity(), mysearch, searchHandler, getToken(), getCityCode(), "");
        }

    }

    private void getsearchData(int current) {
        mysearch = new Search();
        mysearch.setKeyword("");
        mysearch.setGd_citycode(LocalAppConfigUtil.getInstance(getActivity()).getLastCityCode());
        // Without a known location, latitude and longitude are sent as empty strings.
        if (MyApplication.getCurrentAMapLocation() == null) {
            mysearch.setLat("");
            mysearch.setLon("");

        } else {
            mysearch.setLat(MyApplication.getCurrentAMapLocation().getLatitude() + "");
            mysearch.setLon(MyApplication.getCurrentAMapLocation().getLongitude() + "");

        }

        // Every value is sent as a string: page size 10 and range 500 are fixed. The first
        // load-more after a refresh sends page_num "2".
        mysearch.setPage_num(current + "");
        mysearch.setPage_size("10");
        mysearch.setRange("500");
    }


    /**
     * 加载完成后定义加载、刷新的样式
     */
    private void onLoadend() {
        // Runs at setup and one second after each pull, so the indicators stop on that timer
        // rather than when the replies arrive.
        shoplv.stopRefresh();
        shoplv.stopLoadMore();
        shoplv.setRefreshTime(CommonUtil.getCurrentTime());
        shoplv.hideFooterView();
    }

    private XListView.IXListViewListener xlistviewlistener = new XListView.IXListViewListener() {
        @Override
        public void onRefresh() {
            // Refresh reloads page 1 and all three header sections; type 1 makes the search reply
            // replace the rows instead of appending.
            type = 1;
            current = 1;
            getNearShop();
            if (baseHasNet()) {
                //推荐商铺
                ApiClient.recommend_shop(getActivity(), recommend_shopHandler, getToken(), getCityCode());
                //轮播图片
                ApiClient.carousel_pic(getActivity(), carousel_picHandler, getToken(), getCityCode());
                //多多阿拉
                ApiClient.aladuoduo_pic(getActivity(), aladuoduo_shopHandler, getToken(), getCityCode());


            }

            // 定义一个1秒钟之后执行的任务
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    onLoadend();
                }
            }, 1000);
        }

        @Override
        public void onLoadMore() {
            type = 2;
            // The page number goes up before the request, and even when no network means no
            // request is sent.
            ++current;

            getNearShop();

            // 定义一个１秒时候执行的任务
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    onLoadend();
                }
            }, 1000);
        }
    };

}
