/*
 * Shows the current user's followed stores in a swipe-menu list with pull-to-refresh and
 * load-more. From the list the user can open a store's home page or unfollow it. Requests go
 * through ApiClient with mStoreBean as the parameter object, which is rebuilt just before each
 * call. Replies arrive on two Handlers: one appends parsed stores to list and toggles the empty
 * view, and the other clears list and reloads page 1. The list instance is shared with
 * StoreAdapter, so changes to it are followed by notifyDataSetChanged. current holds the page
 * number: refresh and unfollow reset it to 1, and load-more increments it.
 */
package com.quanelix.app.mine.favorite.shop;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.quanelix.app.R;
import com.quanelix.app.base.BaseFragment;
import com.quanelix.app.base.LocalAppConfigUtil;
import com.quanelix.app.net.ApiClient;
import com.quanelix.app.net.HttpRequestStatus;
import com.quanelix.app.shop.ShopHomePageActivity;
import com.quanelix.app.utils.CommonUtil;
import com.quanelix.app.view.CustomDialogtwo;
import com.quanelix.app.view.DialogLoading;
import com.quanelix.app.view.refresh.XListView;
import com.quanelix.app.view.swipe.SwipeMenu;
import com.quanelix.app.view.swipe.SwipeMenuCreator;
import com.quanelix.app.view.swipe.SwipeMenuItem;
import com.quanelix.app.view.swipe.SwipeMenuListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收藏-商店
 */
public class StoreFragment extends BaseFragment {
    /**
     * Root view inflated in onCreateView; initView finds its children through it, so initView must
     * run after the inflate.
     */
    View view;
    
    DialogLoading dialogLoading;
    private SwipeMenuListView st_lv;
    StoreAdapter mAdapter;
    private List<StoreBean> list;
    private LinearLayout no_cart;
    /**
     * Next page to request, 1-based.
     */
    private int current = 1;
    /**
     * Shared bean, reassigned by both request builders and by the reply parser's loop. Its
     * contents depend on which of these ran last.
     */
    StoreBean mStoreBean;
    /**
     * Id of the store picked in the unfollow dialog.
     */
    int store_id;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means the layout root's XML layout params are not resolved
        // against container.
        view = inflater.inflate(R.layout.storefragment, null);
        dialogLoading = new DialogLoading(getActivity());
        initView();
        return view;
    }
    
    private void initView() {
        st_lv = (SwipeMenuListView) view.findViewById(R.id.st_lv);
        st_lv.setPullRefreshEnable(true);
        st_lv.setPullLoadEnable(true);
        st_lv.setXListViewListener(xlistviewlistener);
        // The list is created before the adapter so both hold the same instance; replacing list
        // later would detach it from the adapter.
        list = new ArrayList<StoreBean>();
        mAdapter = new StoreAdapter(getActivity(), list);
        st_lv.setAdapter(mAdapter);
        // Resets header and footer state before the first load starts.
        onLoadend();
        getattention_shop(current);
        // step 1. create a MenuCreator
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            
            // Builds two items for each row, and the click listener depends on this order. Index 0
            // is the item added first without styling, and index 1 is the red unfollow item, 90 dp
            // wide.
            @Override
            public void create(SwipeMenu menu) {
                // create "open" item
                SwipeMenuItem openItem = new SwipeMenuItem(getActivity().getApplicationContext());
                // add to menu
                menu.addMenuItem(openItem);
                
                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity().getApplicationContext());
                // set item background
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xf9, 0x3f,0x25)));
                // set item width
                deleteItem.setWidth(dp2px(90));
                // set a icon
                deleteItem.setIcon(R.drawable.rounded);
                deleteItem.setTitle("取消关注");
                deleteItem.setTitleColor(R.color.white);
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };
        // set creator
        st_lv.setMenuCreator(creator);
        // The position is reduced by one, so click position 1 opens list index 0 and position 0 is
        // treated as a non-data row.
        st_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position,
                                    long id) {
                // The numeric store id is converted to text because the home page activity
                // receives it as the "shop_id" String extra.
                String shop_id = list.get(position-1).getStore_id()+"";
                Intent it_shop = new Intent(getActivity(), ShopHomePageActivity.class);
                it_shop.putExtra("shop_id", shop_id);
                getActivity().startActivity(it_shop);
            }
        });
        
        // Empty-state layout that the list reply handler shows in place of the list when no stores
        // are loaded.
        no_cart = (LinearLayout) view.findViewById(R.id.no_cart);
    }
    
    // 网络请求关注店铺
    private Handler attention_shopHandler = new Handler(new Handler.Callback() {
        
        // Only DATA_OK is handled; any other result just hides the loading dialog. Returning true
        // marks the message as consumed.
        @Override
        public boolean handleMessage(Message msg) {
            // A late reply is dropped once the fragment is detached (getActivity() null) or its
            // activity is finishing.
            if (null == getActivity() || getActivity().isFinishing()) {
                return true;
            }
            dialogLoading.hide();
            switch (msg.what) {
                case HttpRequestStatus.DATA_OK:
                    Log.i("-------------关注店铺------", msg.obj.toString());
    
                    // The reply is expected to hold its stores in a JSON array under "obj".
                    JSONObject obj = (JSONObject) msg.obj;
                    try {
                        JSONArray array = obj.getJSONArray("obj");
                        // Parsed stores are appended, so pages accumulate until a refresh or
                        // unfollow clears list.
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject obj1 = array.getJSONObject(i);
                            mStoreBean = new StoreBean();
                            mStoreBean.setStore_name(obj1.getString("shop_name") + "");
                            mStoreBean.setStore_collection(obj1.getString("like_num"));
                            mStoreBean.setStore_photo(obj1.getString("store_logo"));
                            mStoreBean.setStore_id(Integer.valueOf(obj1.getString("shop_id")));
                            list.add(mStoreBean);
                        }
    
                        // step 2. listener item click event
                        st_lv.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
                            @Override
                            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                                switch (index) {
                                    // Index 1 is the unfollow item, the second one added by the
                                    // menu creator.
                                    case 1:
                                        showAlertDialog(st_lv, position);
                                        break;
                                }
                            }
                        });
    
                        // The check runs on the whole accumulated list, so an empty load-more page
                        // leaves earlier rows visible.
                        if (list.size() == 0) {
                            no_cart.setVisibility(View.VISIBLE);
                            st_lv.setVisibility(View.GONE);
                        } else {
                            no_cart.setVisibility(View.GONE);
                            st_lv.setVisibility(View.VISIBLE);
                        }
    
                        mAdapter.notifyDataSetChanged();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    
                    break;
            }
            return true;
        }
    });
    // 网络请求取消关注店铺
    private Handler cancel_attention_shop = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (null == getActivity() || getActivity().isFinishing()) {
                return true;
            }
            dialogLoading.hide();
            // Logs the result code of the unfollow request whatever its value.
            Log.i("--------------msg------", msg.what + "");
            switch (msg.what) {
                case HttpRequestStatus.DATA_OK:
                    Log.i("-------------取消关注店铺------", msg.obj.toString());
                    // After an unfollow the list is cleared and page 1 is reloaded, and current is
                    // reset so a later load-more asks for page 2.
                    current = 1;
                    list.clear();
                    // The request is asynchronous, so the next line redraws an empty list until
                    // the page-1 reply refills it.
                    getattention_shop(1);
                    mAdapter.notifyDataSetChanged();
                    break;
            }
            return true;
        }
    });
    /**
     * Both gestures call onLoadend after a fixed 500 ms on a new main-thread Handler, independent
     * of when the reply arrives.
     */
    private XListView.IXListViewListener xlistviewlistener = new XListView.IXListViewListener() {
        
        @Override
        public void onRefresh() {
            // Refresh discards loaded pages and starts again from page 1.
            current = 1;
            list.clear();
            mAdapter.notifyDataSetChanged();
            getattention_shop(current);
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    onLoadend();
                }
            }, 500);
        }
        
        @Override
        public void onLoadMore() {
            // current is advanced before the request, and nothing moves it back if the page comes
            // back empty.
            current++;
            getattention_shop(current);
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    onLoadend();
                }
            }, 500);
        }
    };
    
    /**
     * The parameter shadows the field; the page sent is the argument, which callers pass as either
     * current or 1.
     */
    private void getattention_shop(int current) {
        attention_shopUserID(current);
        // Token and city code come from BaseFragment and go with every list request.
        ApiClient.attention_Shop(getActivity(), mStoreBean, attention_shopHandler, getToken(), getCityCode());
    }
    
    /**
     * Replaces mStoreBean with a paging request of 10 rows per page; for current 3, page 3 is
     * requested.
     */
    private void attention_shopUserID(int current) {
        mStoreBean = new StoreBean();
        // The user id goes through a String and Integer.valueOf, which throws
        // NumberFormatException if the stored id is not numeric.
        String user_id = LocalAppConfigUtil.getInstance(getActivity()).getCurrentUserId() + "";
        mStoreBean.setUser_id(Integer.valueOf(user_id));
        mStoreBean.setPage_num(10);
        mStoreBean.setCurrent_page(current);
    }
    
    /**
     * Builds the unfollow request from the current user id and the given store id.
     */
    private void cancel_attention_shopUserID(int store_id) {
        // Only the user id and store id are set here; the paging fields keep their default of 0.
        mStoreBean = new StoreBean();
        String user_id= LocalAppConfigUtil.getInstance(getActivity()).getCurrentUserId() + "";
        mStoreBean.setUser_id(Integer.valueOf(user_id));
        mStoreBean.setStore_id(store_id);
    }
    
    /**
     * Multiplies dp by the screen density and truncates; for example, 90 dp at density 1.5 gives
     * 135 px.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }
    
    /**
     * Asks for confirmation before unfollowing. position comes from the swipe-menu callback and is
     * used directly as a list index.
     */
    public void showAlertDialog(View view, final int position) {
        CustomDialogtwo.Builder builder = new CustomDialogtwo.Builder(
                getActivity());
        builder.setPositiveButton("确定",
                new android.content.DialogInterface.OnClickListener() {
                    
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The store is read when the button is pressed, not when the dialog opens,
                        // so it reflects list at that moment.
                        StoreBean mapObject = list.get(position);
                        store_id = mapObject.getStore_id();
                        cancel_attention_shopUserID(store_id);
                        // The request is sent asynchronously and the dialog closes at once; the
                        // cancel handler then reloads the list.
                        ApiClient.cancel_attention_Shop(getActivity(), mStoreBean, cancel_attention_shop, getToken(), getCityCode());
                        dialog.dismiss();
                    }
                });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }
    
    
    // 停止加载，恢复控件状态
    private void onLoadend() {
        // Stops both the refresh and load-more indicators, stamps the refresh time, and hides the
        // footer.
        st_lv.stopRefresh();
        st_lv.stopLoadMore();
        st_lv.setRefreshTime(CommonUtil.getCurrentTime());
        st_lv.hideFooterView();
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // Umeng page tracking; onPageStart here pairs with onPageEnd in onPause under the same
        // page name.
        MobclickAgent.onPageStart("MainScreen"); //统计页面
    }
    
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MainScreen");
    }
    
}
