/*
 * Shows the tracking detail for one shipment. The waybill number and carrier name arrive in the
 * starting Intent and are shown at once with a placeholder status. ApiClient.express_detail then
 * fetches the detail, and express_detailHandler, running on the main thread, overwrites the header
 * fields, turns the state code into a label and fills the ListView with one LogisticsBean per
 * tracking step. express_info_id and express_company are shared between the Intent read and the
 * reply handler, which falls back to them when the reply holds no steps.
 */
package com.quanelix.app.mine.order.logistics;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ListView;
import android.widget.TextView;

import com.quanelix.app.R;
import com.quanelix.app.base.AppManager;
import com.quanelix.app.base.BaseActivity;
import com.quanelix.app.net.ApiClient;
import com.quanelix.app.net.HttpRequestStatus;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 物流信息
 *
 */
public class LogisticsActivity extends BaseActivity {
    private TextView company_name;
    private TextView express_company_sn;
    private TextView express_state;
    private ListView lv_logistics;

    /**
     * adapter is replaced by a new LogisticsAdapter on each reply that has steps; lb only holds
     * the last row built in the parse loop.
     */
    LogisticsAdapter adapter;
    LogisticsBean lb;
    private List<LogisticsBean> list;

    /**
     * Both come from the starting Intent. express_info_id is sent as the detail request's id and
     * shown as the waybill number, and both are shown again when the reply has no tracking steps.
     */
    private String express_info_id;
    private String express_company;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_logistics);
        AppManager.getAppManager().addActivity(this);
    }

    @Override
    protected void initView() {
        company_name = (TextView) findViewById(R.id.company_name);
        express_company_sn = (TextView) findViewById(R.id.express_company_sn);
        express_state = (TextView) findViewById(R.id.express_state);
        lv_logistics = (ListView) findViewById(R.id.lv_logistics);
        // getBeforeData must follow the findViewById calls, since it writes into those views. It
        // must also come before the request, since it sets express_info_id, which would otherwise
        // be sent as null.
        getBeforeData();

        ApiClient.express_detail(LogisticsActivity.this, express_info_id, express_detailHandler, getToken(),getCityCode());
    }

    private void getBeforeData() {
        Intent intent = getIntent();
        express_info_id = intent.getStringExtra("express_info_id");
        express_company = intent.getStringExtra("express_company");
        // Placeholder status shown until a reply replaces it; it also stays if the reply's state
        // code is not one of 0 to 7.
        express_state.setText("正通知快递公司揽件");
        company_name.setText(express_company);
        express_company_sn.setText(express_info_id);
    }

    private Handler express_detailHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (this != null && !isFinishing()) {
                // The loading dialog is hidden for any reply code, but only DATA_OK is parsed;
                // other codes leave the placeholder fields as they are.
                diaLoading.hide();
                switch (msg.what) {
                    case HttpRequestStatus.DATA_OK:
                        Log.i("-------------物流信息详情------", msg.obj.toString());
                        JSONObject jsobj = (JSONObject) msg.obj;
                        try {
                            JSONObject expressObj = jsobj.getJSONObject("obj");
                            // Company name and number are written before type is checked, so they
                            // change even when type is not "true". Any missing key jumps to the
                            // catch, leaving whatever was already set.
                            company_name.setText(expressObj.getString("company_name"));
                            express_company_sn.setText(expressObj.getString("express_company_sn"));
                            // The state arrives as a string code and maps to a label. For example
                            // "3" shows 已签收, while a code outside 0 to 7 matches no case and keeps
                            // the earlier text.
                            switch (expressObj.getString("express_state")) {
                                case "0":
                                    express_state.setText("在途中");
                                    break;
                                case "1":
                                    express_state.setText("已揽收");

                                    break;
                                case "2":
                                    express_state.setText("疑难");
                                    break;
                                case "3":
                                    express_state.setText("已签收");
                                    break;
                                case "4":
                                    express_state.setText("退签");
                                    break;
                                case "5":
                                    express_state.setText("同城派送中");
                                    break;
                                case "6":
                                    express_state.setText("退回");
                                    break;
                                case "7":
                                    express_state.setText("转单");
                                    break;
                            }
                            String msgText = jsobj.getString("msg");
                            if (jsobj.getString("type").equals("true")) {
                                list = new ArrayList<>();
                                JSONArray array = expressObj.getJSONArray("express_details");
                                Log.i("array", array.length() + "");
                                // With no steps the header goes back to the Intent values and the
                                // placeholder status, and the ListView keeps any adapter it
                                // already had.
                                if (array.length() == 0) {
                                    express_state.setText("正通知快递公司揽件");
                                    company_name.setText(express_company);
                                    express_company_sn.setText(express_info_id);
                                } else {
                                    for (int i = 0; i < array.length(); i++) {
                                        JSONObject obj = array.getJSONObject(i);
                                        lb = new LogisticsBean();
                                        // The step's date is read from the key "data", its time
                                        // from "time" and its text from "detail".
                                        lb.setDate(obj.getString("data"));
                                        lb.setTime(obj.getString("time"));
                                        lb.setProcess(obj.getString("detail"));

                                        list.add(lb);
                                    }
                                    adapter = new LogisticsAdapter(LogisticsActivity.this, list);
                                    lv_logistics.setAdapter(adapter);
                                }
                            } else {
                                ToastMessage(msgText);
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

    @Override
    protected void onResume() {
        super.onResume();
        // Opens the Umeng analytics page session, paired with the onPause call.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppManager.getAppManager().finishActivity(this);
    }
}
