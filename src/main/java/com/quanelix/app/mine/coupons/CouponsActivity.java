/*
 * Shows the signed-in user's coupons in three tabs: available, used and expired. A tab click
 * resets every tab's highlight, colours the chosen one, shows the loading dialog and sends a
 * request through ApiClient.GetCoupons. The request bean carries issue 1, 2 or 3 with page 1 and
 * page size 10, and the reply goes to that tab's own Handler. Each Handler turns the reply's "obj"
 * array into display-ready CouponsBean rows and swaps in a new CouponsAdapter. Opening the screen
 * loads the available tab. The activity is added to AppManager when its layout is set and removed
 * in onDestroy.
 */
package com.quanelix.app.mine.coupons;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanelix.app.R;
import com.quanelix.app.base.AppManager;
import com.quanelix.app.base.BaseActivity;
import com.quanelix.app.base.LocalAppConfigUtil;
import com.quanelix.app.net.ApiClient;
import com.quanelix.app.net.HttpRequestStatus;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 *@name 优惠卷界面
 *
 */
public class CouponsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Tab containers for available, used and expired coupons; rl is the title-bar area whose click
     * finishes the activity.
     */
    private RelativeLayout c_ll_nouse,c_ll_use,c_ll_overdue,rl;
    private TextView no_use,already_use,child_title,overdue;
    private ListView lv_coupons;
    /**
     * Underline views for the three tabs, in tab order: orange when that tab is selected, white
     * otherwise.
     */
    private View xian,xian1,xian2;
    //1为可用的优惠卷，2为已使用的，3为已过期的
    private String issue="1";
    /**
     * Both adapter and list are replaced as a whole on each successful reply, never updated in
     * place.
     */
    private CouponsAdapter adapter;
    private List<CouponsBean> list;
    /**
     * cb is rebuilt by every request helper and then overwritten by every handler loop, so it only
     * holds the last request or the last parsed row. Each of the three getcoupons methods reads it
     * right after its UserID helper sets it.
     */
    private CouponsBean cb;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_coupons);
        AppManager.getAppManager().addActivity(this);
        // The dialog is shown before initView starts the first request; only the Handlers hide it,
        // when a message arrives.
        diaLoading.show();
    }

    @Override
    protected void initView() {
        rl= (RelativeLayout) findViewById(R.id.rl);
        rl.setVisibility(View.VISIBLE);
        c_ll_nouse= (RelativeLayout) findViewById(R.id.c_ll_nouse);
        c_ll_nouse.setOnClickListener(this);
        c_ll_use= (RelativeLayout) findViewById(R.id.c_ll_use);
        c_ll_use.setOnClickListener(this);
        c_ll_overdue= (RelativeLayout) findViewById(R.id.c_ll_overdue);
        c_ll_overdue.setOnClickListener(this);
        rl= (RelativeLayout) findViewById(R.id.rl);
        rl.setOnClickListener(this);
        no_use= (TextView) findViewById(R.id.no_use);
        already_use= (TextView) findViewById(R.id.already_use);
        child_title= (TextView) findViewById(R.id.child_title);
        child_title.setText(R.string.coupons);

        xian=findViewById(R.id.xian);
        xian1=findViewById(R.id.xian1);
        xian2=findViewById(R.id.xian2);
        overdue= (TextView) findViewById(R.id.overdue);
        //首次进入该界面时应该将三个textview全部回复默认状态
        clearChoice();
        //默认选中可用的优惠卷
        iconChange(0);

        //lv_coupons--优惠卷列表
        lv_coupons= (ListView) findViewById(R.id.lv_coupons);
        cb=new CouponsBean();
        cb.setIssue("1");
        // The first load is the available tab and, unlike the used and expired loads, does not
        // check for a network first.
        getcoupons();

    }
    /**
     *
         * 获取用户的优惠卷
         *
         */
        private void getcoupons(){
            // This must run before GetCoupons, because it replaces cb with the request bean that
            // the call then reads.
            couponsUserID();
            ApiClient.GetCoupons(this, cb, couponsHandler, LocalAppConfigUtil.getInstance(this).getDataInterfaceToken(), getCityCode());

        }

    /**
     *
     * 获取用户id，以便查询用户优惠卷
     * issue---页面提交类型（1为可用的优惠卷 ，2为已使用，3为已过期）
     */
     private void couponsUserID(){
         cb = new CouponsBean();
         // Integer.parseInt throws NumberFormatException if the id's text is not a plain int, for
         // example a value above 2147483647.
         String user_id=LocalAppConfigUtil.getInstance(this).getCurrentUserId() + "";
         // The user id is turned into a string and then parsed back to an int.
         cb.setUser_id(Integer.parseInt(user_id));
         cb.setIssue("1");
         // Only the first page of at most 10 coupons is ever requested; no later page is fetched
         // in this class.
         cb.setPage(1);
         cb.setPage_size(10);
     }
    /**
     *
     * 获取用户已使用的优惠卷
     *
     */
    private void getcoupons_use(){
        coupons_useUserID();
        //网络是否可用
        if (baseHasNet()) {
            diaLoading.show();
            ApiClient.GetCoupons(this, cb, couponsHandler_u, LocalAppConfigUtil.getInstance(this).getDataInterfaceToken(), getCityCode());
        }
    }

    /**
     *
     * 获取用户id，以便查询用户已使用优惠卷
     * issue---页面提交类型（1为可用的优惠卷 ，2为已使用，3为已过期）
     */
    private void coupons_useUserID(){
        cb = new CouponsBean();
        String user_id=LocalAppConfigUtil.getInstance(this).getCurrentUserId() + "";
        cb.setUser_id(Integer.parseInt(user_id));
        cb.setIssue("2");
        cb.setPage(1);
        cb.setPage_size(10);
    }

    /**
     *
     * 获取用户已过期的优惠卷
     *
     */
    private void getcoupons_d(){
        coupons_dUserID();
        //网络是否可用
        if (baseHasNet()) {
            diaLoading.show();
            ApiClient.GetCoupons(this, cb, couponsHandler_d, LocalAppConfigUtil.getInstance(this).getDataInterfaceToken(), getCityCode());
        }
    }

    /**
     *
     * 获取用户id，以便查询用户已过期优惠卷
     * issue---页面提交类型（1为可用的优惠卷 ，2为已使用，3为已过期）
     */
    private void coupons_dUserID(){
        cb = new CouponsBean();
        String user_id=LocalAppConfigUtil.getInstance(this).getCurrentUserId()+"";
        cb.setUser_id(Integer.parseInt(user_id));
        cb.setIssue("3");
        cb.setPage(1);
        cb.setPage_size(10);
    }
    /**
     *
     *
     * 点击这三个文本时需要字体颜色变成橘色，并且给线也进行颜色上的改变
     *
     * @param num
     */
    public void iconChange(int num) {
        // Each case accepts both a tab index and the matching view id, so iconChange(0) from
        // initView and R.id.c_ll_nouse select the same tab.
        switch (num) {
            case 0:
            case R.id.c_ll_nouse:
                no_use.setTextColor(getResources().getColor(R.color.orange));
                xian.setBackgroundColor(getResources().getColor(R.color.orange));
                break;
            case 1:
            case R.id.c_ll_use:
                already_use.setTextColor(getResources().getColor(R.color.orange));
                xian1.setBackgroundColor(getResources().getColor(R.color.orange));
                break;
            case 2:
            case R.id.c_ll_overdue:
                overdue.setTextColor(getResources().getColor(R.color.orange));
                xian2.setBackgroundColor(getResources().getColor(R.color.orange));
                break;
        }
    }
        /**
         *
         *
         * 重置textview选中状态
         *
         */
    public void clearChoice() {
        // Grey text and white underlines mark a tab as not selected.
        no_use.setTextColor(getResources().getColor(R.color.grey4));
        xian.setBackgroundColor(getResources().getColor(R.color.white));
        already_use.setTextColor(getResources().getColor(R.color.grey4));
        xian1.setBackgroundColor(getResources().getColor(R.color.white));
        overdue.setTextColor(getResources().getColor(R.color.grey4));
        xian2.setBackgroundColor(getResources().getColor(R.color.white));
    }
    @Override
    public void onClick(View v) {
        // Tab clicks repeat iconChange's colouring after clearChoice, then show the dialog and
        // start that tab's request; the integer cases only match a view whose id is 0, 1 or 2.
        switch (v.getId()) {
            case 0:
            case R.id.c_ll_nouse:
                clearChoice();
                no_use.setTextColor(getResources().getColor(R.color.orange));
                xian.setBackgroundColor(getResources().getColor(R.color.orange));
                diaLoading.show();
                getcoupons();
                break;
            case 1:
            case R.id.c_ll_use:
                clearChoice();
                already_use.setTextColor(getResources().getColor(R.color.orange));
                xian1.setBackgroundColor(getResources().getColor(R.color.orange));
                diaLoading.show();
                getcoupons_use();
                break;
            case 2:
            case R.id.c_ll_overdue:
                clearChoice();
                overdue.setTextColor(getResources().getColor(R.color.orange));
                xian2.setBackgroundColor(getResources().getColor(R.color.orange));
                diaLoading.show();
                getcoupons_d();

                break;
            case R.id.rl:
                finish();
                break;
        }
    }
    /**
     *
     * 获取可用的优惠卷结果处理

     */
    private Handler couponsHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (this == null || isFinishing()) {
                return true;
            }
            // The dialog is hidden for every message, but only DATA_OK changes the list; any other
            // status leaves the previous rows on screen.
            diaLoading.hide();
            switch (msg.what) {
                case HttpRequestStatus.DATA_OK:
                    Log.e("-------------获取优惠卷------",msg.obj.toString());
                    JSONObject obj = (JSONObject) msg.obj;
                    try {
                        // getJSONArray throws JSONException when "obj" is missing or is not an
                        // array; the catch below then skips setAdapter, so the old rows stay.
                        JSONArray array=obj.getJSONArray("obj");
                        Log.i("array",array.length()+"");
                        // An empty array shows a toast but still falls through, so an empty
                        // adapter is set and the list is cleared.
                        if(array.length()==0){
                            ToastMessage("没有可用的优惠卷");
                        }
                        // The field is replaced before the loop; if a row fails to parse midway,
                        // list holds the partial rows while the ListView keeps its old adapter.
                        list=new ArrayList<CouponsBean>();
                        for (int i=0;i<array.length();i++){
                            JSONObject obj2=array.getJSONObject(i);
                            cb=new CouponsBean();
                            // For example, min_goods_amount "100" gives "满100可用"; getString throws
                            // JSONException if a key is absent.
                            cb.setMoney_limit("满"+obj2.getString("min_goods_amount")+"可用");
                            cb.setMoney(obj2.getString("type_money"));
                            cb.setUse_limit("使用场景:"+obj2.getString("store_name"));
                            // Start and end dates are joined with a single "-" into one display
                            // string.
                            cb.setEffe_time(obj2.getString("use_start_date")+"-"+obj2.getString("use_end_date"));
                            //可用优惠卷---1，已使用---2，已过期---3
                            cb.setIssue("1");
                            list.add(cb);
                        }
                        // A new adapter is built for every reply rather than updating the old
                        // one's data.
                        adapter=new CouponsAdapter(CouponsActivity.this,list);
                        lv_coupons.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                    break;
            }
            return true;
        }
    });
    /**
     *
     * 获取已使用的优惠卷结果处理

     */
   private Handler couponsHandler_u = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (this == null || isFinishing()) {
                return true;
            }
            diaLoading.hide();
            switch (msg.what) {
                case HttpRequestStatus.DATA_OK:
                    Log.e("-------------获取优惠卷------",msg.obj.toString());
                    JSONObject obj = (JSONObject) msg.obj;
                    try {
                        JSONArray array=obj.getJSONArray("obj");
                        // Parses the same fields as the available handler, but shows no toast when
                        // the array is empty.
                        list=new ArrayList<CouponsBean>();
                        for (int i=0;i<array.length();i++){
                            JSONObject obj2=array.getJSONObject(i);
                            cb=new CouponsBean();
                            cb.setMoney_limit("满"+obj2.getString("min_goods_amount")+"可用");
                            cb.setMoney(obj2.getString("type_money"));
                            cb.setUse_limit("使用场景:"+obj2.getString("store_name"));
                            cb.setEffe_time(obj2.getString("use_start_date")+"-"+obj2.getString("use_end_date"));
                            //可用优惠卷---1，已使用---2，已过期---3
                            cb.setIssue("2");
                            list.add(cb);
                        }
                        adapter=new CouponsAdapter(CouponsActivity.this,list);
                        lv_coupons.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                    break;
            }
            return true;
        }
    });
    /**
     *
     * 获取已过期的优惠卷结果处理

     */
    private Handler couponsHandler_d = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (this == null || isFinishing()) {
                return true;
            }
            diaLoading.hide();
            switch (msg.what) {
                case HttpRequestStatus.DATA_OK:
                    Log.e("-------------获取优惠卷------",msg.obj.toString());
                    JSONObject obj = (JSONObject) msg.obj;
                    try {
                        JSONArray array=obj.getJSONArray("obj");
                        // Same parsing as the other two handlers; an empty array simply clears the
                        // list.
                        list=new ArrayList<CouponsBean>();
                        for (int i=0;i<array.length();i++){
                            JSONObject obj2=array.getJSONObject(i);
                            cb=new CouponsBean();
                            cb.setMoney_limit("满"+obj2.getString("min_goods_amount")+"可用");
                            cb.setMoney(obj2.getString("type_money"));
                            cb.setUse_limit("使用场景:"+obj2.getString("store_name"));
                            cb.setEffe_time(obj2.getString("use_start_date")+"-"+obj2.getString("use_end_date"));
                            //可用优惠卷---1，已使用---2，已过期---3
                            cb.setIssue("3");
                            list.add(cb);
                        }
                        adapter=new CouponsAdapter(CouponsActivity.this,list);
                        lv_coupons.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                    break;
            }
            return true;
        }
    });
    @Override
    protected void onResume() {
        super.onResume();
        //友盟 页面开始
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        //友盟 页面结束
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the activity from AppManager, pairing with addActivity in setContentView.
        AppManager.getAppManager().finishActivity(this);
    }
}
