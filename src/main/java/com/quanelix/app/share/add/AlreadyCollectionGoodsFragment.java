/*
 * Lists the goods returned by ApiClient.get_buys_Goods for the current user, 10 per page, and lets
 * the user pick one to send back to the calling activity. Building the view sends the request for
 * page 1. Each pull-up raises the page counter and requests the next page. get_buys_goodsHandler
 * parses every reply into GoodsBean rows and appends them to the list the adapter shows. A tap
 * puts the chosen item's name and id into an Intent, sets that as the activity result with
 * RESULT_OK and finishes the activity. mGoodsBean carries the request parameters, is reused by the
 * handler while parsing, and is rebuilt before each request.
 */
package com.quanelix.app.share.add;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.quanelix.app.R;
import com.quanelix.app.base.BaseFragment;
import com.quanelix.app.base.LocalAppConfigUtil;
import com.quanelix.app.mine.favorite.goods.GoodsAdapter;
import com.quanelix.app.mine.favorite.goods.GoodsBean;
import com.quanelix.app.net.ApiClient;
import com.quanelix.app.net.HttpRequestStatus;
import com.quanelix.app.utils.CommonUtil;
import com.quanelix.app.view.refresh.XListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AlreadyCollectionGoodsFragment extends BaseFragment {
    private XListView st_lv;
    private LinearLayout no_cart;
    /**
     * Accumulates every page received. Replies only append, so after two pages of 10 it holds 20
     * rows.
     */
    private List<GoodsBean> list = new ArrayList<GoodsBean>();
    GoodsAdapter mAdapter;
    GoodsBean mGoodsBean;
    /**
     * Page number for the next request; it is 1 for the first load, and onLoadMore raises it
     * before sending.
     */
    private int current = 1;
    View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // 这个决定了Fragment显示的ＵＩ
        view = inflater.inflate(R.layout.alreadyattentiongoodsfragment, null);
        initView();
        current = 1;
        return view;
    }

    private void initView() {
        st_lv = (XListView) view.findViewById(R.id.gf_lv);
        // The handler later reads list, mAdapter and no_cart, so those must be assigned by the
        // time the reply is handled.
        getbuys_goods();
        st_lv.setPullLoadEnable(true);
        st_lv.setPullRefreshEnable(false);
        st_lv.setXListViewListener(xlistviewlistener);
        // The adapter wraps this list, and the handler appends to the same field, so
        // notifyDataSetChanged shows every page.
        list = new ArrayList<GoodsBean>();
        mAdapter = new GoodsAdapter(getActivity(), list);
        st_lv.setAdapter(mAdapter);
        onLoadend();
        no_cart = (LinearLayout) view.findViewById(R.id.no_cart);
        st_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // position is offset by the list header
                Intent intent = new Intent(getActivity(),
                        EditShareActivity.class);
                intent.putExtra("name", list.get(position - 1).getGoods_name());
                intent.putExtra("goods_id", list.get(position - 1).getGoods_id());
                // goods_type "2" tags this result as goods; the store fragment sends store_type
                // "1" with a store_id instead.
                intent.putExtra("goods_type", "2");
                // With RESULT_OK the caller receives these extras.
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();

            }
        });
    }

    private void onLoadend() {
        st_lv.stopRefresh();
        st_lv.stopLoadMore();
        st_lv.setRefreshTime(CommonUtil.getCurrentTime());
        st_lv.hideFooterView();
    }

    // 用于存放后台返回json 对象
    private Handler get_buys_goodsHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            // Replies arriving after the activity is gone or finishing are ignored before any view
            // is touched.
            if (AlreadyCollectionGoodsFragment.this == null
                    || getActivity() == null
                    || getActivity().isFinishing()) {
                return true;
            }
            // The dialog from getbuys_goods is hidden for every message. Only DATA_OK adds rows;
            // other statuses leave the list unchanged.
            diaLoading.hide();
            switch (msg.what) {
                case HttpRequestStatus.DATA_OK:
                    Log.i("-------------购买商品------", msg.obj.toString());
                    JSONObject obj = (JSONObject) msg.obj;
                    try {
                        JSONArray array = obj.getJSONArray("obj");
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject item = array.getJSONObject(i);
                            mGoodsBean = new GoodsBean();
                            mGoodsBean.setGoods_photo(item
                                    .getString("goods_image"));
                            mGoodsBean.setGoods_name(item
                                    .getString("goods_name")
                                    + "");
                            // The price is shown with a currency prefix, so "12.50" becomes "￥
                            // 12.50".
                            mGoodsBean.setGoods_price("￥ " + item.getString("goods_price"));
                            mGoodsBean.setGoods_describe_one(item
                                    .getString("specification"));
                            // The id comes from the goods_rela field, parsed from its string form
                            // into an Integer.
                            mGoodsBean.setGoods_id(Integer.valueOf(item
                                    .getString("goods_rela")));
                            list.add(mGoodsBean);
                        }
                        // The empty view shows only while no page has returned any item; once rows
                        // exist, later empty pages keep the list visible.
                        if (list.size() == 0) {
                            no_cart.setVisibility(View.VISIBLE);
                            st_lv.setVisibility(View.GONE);
                        } else {
                            no_cart.setVisibility(View.GONE);
                            st_lv.setVisibility(View.VISIBLE);
                        }
                        mAdapter.notifyDataSetChanged();
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    break;
            }

            return true;
        }
    });


    private XListView.IXListViewListener xlistviewlistener = new XListView.IXListViewListener() {

        @Override
        public void onRefresh() {
        }

        @Override
        public void onLoadMore() {
            // Raised before the request, so the first pull-up sends page 2.
            current++;
            getbuys_goods();
            // The load-more indicator is stopped after a fixed 3 seconds, whether or not the reply
            // has come.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    onLoadend();
                }
            }, 3000);
        }
    };

    private void getbuys_goods() {
        buys_goodsUserID(current);
        // Without a network, no request is sent and the dialog stays hidden.
        if (baseHasNet()) {
            diaLoading.show();
            ApiClient.get_buys_Goods(getActivity(), mGoodsBean,
                    get_buys_goodsHandler, getToken(), getCityCode());
        }
    }

    private void buys_goodsUserID(int page) {
        // Request parameters are the user id, a page size of 10 and the page number. The user id
        // goes through a string and back to an Integer.
        mGoodsBean = new GoodsBean();
        String user_id = "" +
                LocalAppConfigUtil.getInstance(getActivity())
                        .getCurrentUserId();
        mGoodsBean.setUser_id(Integer.valueOf(user_id));
        mGoodsBean.setPage_num(10);
        mGoodsBean.setCurrent_page(page);

    }

}
