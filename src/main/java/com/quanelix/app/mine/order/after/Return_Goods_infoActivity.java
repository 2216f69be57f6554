/*
 * Collects a buyer's return shipment details and submits them. setContentView loads the layout,
 * and initView wires the submit view and the courier row to onClick and prepares the courier
 * store. Tapping the courier row opens a dialog holding a wheel filled from courierUtil, and every
 * wheel move copies the chosen provider into mSelectedCode, mSelectedCourier and the company
 * field. Submitting checks both fields, builds refundApply from the intent's apply id,
 * mSelectedCode and the trimmed tracking number, and posts it through ApiClient. The reply arrives
 * in apply_refundHandler, which closes the screen on success or toasts the server message.
 */
package com.quanelix.app.mine.order.after;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanelix.app.R;
import com.quanelix.app.base.AppManager;
import com.quanelix.app.base.BaseActivity;
import com.quanelix.app.mine.order.finished.CourierInfoDBUtil;
import com.quanelix.app.mine.order.finished.TransportProvider;
import com.quanelix.app.net.ApiClient;
import com.quanelix.app.net.HttpRequestStatus;
import com.quanelix.app.utils.UserInfoDialog;
import com.quanelix.app.view.wheel.OnWheelChangedListener;
import com.quanelix.app.view.wheel.WheelView;
import com.quanelix.app.view.wheel.adapter.ArrayWheelAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Return_Goods_infoActivity extends BaseActivity implements View.OnClickListener, OnWheelChangedListener {
    private TextView iv_service;
    private CourierInfoDBUtil courierUtil;
    private WheelView courier;
    private RelativeLayout rl_courier;
    private EditText editText;
    private EditText number;
    List<TransportProvider> providerList;
    private UserInfoDialog uid;
    private LayoutInflater inflater = null;
    String mSelectedCourier;
    /**
     * Company code sent with the request; it starts as "ems", is reset to it each time the courier
     * row is tapped, and is then overwritten by each wheel move.
     */
    String mSelectedCode="ems";
    View view = null;
    RefundApply refundApply;
    /**
     * 买家退货物流信息提交
     */
    private Handler apply_refundHandler = new Handler(new Handler.Callback() {
        @Override
                public boolean handleMessage(Message msg) {
            if (!Return_Goods_infoActivity.this.isFinishing()) {
                Return_Goods_infoActivity.this.diaLoading.hide();
                switch (msg.what) {
                    case HttpRequestStatus.DATA_OK:
                        Log.i("-------------买家退货物流信息接口------", msg.obj.toString());
                        JSONObject jsobj = (JSONObject) msg.obj;
                        try {
                            String obj = jsobj.getString("obj");
                            String message = jsobj.getString("msg");
                            if (jsobj.getString("type").equals("true")) {
                                finish();
                            } else {
                                ToastMessage(message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }
            return true;
                }});

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_return_goods_info);
        // Registered here and removed in onDestroy, so AppManager tracks the screen for its whole
        // life.
        AppManager.getAppManager().addActivity(this);
        // getDataPick inflates with this inflater, so it must be set before the courier row can be
        // tapped.
        inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    protected void initView() {
        iv_service = (TextView) findViewById(R.id.iv_service);
        iv_service.setOnClickListener(this);
        rl_courier = (RelativeLayout) findViewById(R.id.rl_courier);
        rl_courier.setOnClickListener(this);
        editText= (EditText) findViewById(R.id.editText);
        number = (EditText) findViewById(R.id.number);
        initData();
    }
    public void initData(){
        // providerList starts empty; it is filled from the database only when the picker is built.
        courierUtil=new CourierInfoDBUtil(this);
        providerList=new ArrayList<TransportProvider>();
    }

    /**
     * 构建快递公司选择滚轮
     */
    private View getDataPick() {
       view= inflater.inflate(R.layout.wheel_courier_picker, null);
        courier = (WheelView) view.findViewById(R.id.courier);
        setAreaSelectorListener();
        providerList=courierUtil.getAllTransportProvider();
        courier.setViewAdapter(new ArrayWheelAdapter<String>(this, convertToAreaArr(providerList)));

        courier.setCyclic(false);
        courier.setCurrentItem(0);
        // Shows seven rows at a time; the wheel does not wrap, so the first provider is the top
        // stop.
        courier.setVisibleItems(7);
        return view;
    }


    private void setAreaSelectorListener() {
        courier.addChangingListener(this);
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        if (wheel == courier) {
            confirmSelectedInfo();
        }
    }

    /**
     * 将快递公司列表转换为名称数组
     *
     * @param list
     * @return
     */
    private String[] convertToAreaArr(List<TransportProvider> list) {
        String[] arr = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            arr[i] = list.get(i).getName();
        }
        return arr;
    }

    private void confirmSelectedInfo() {
        // Maps the wheel position back to the provider at the same index, which holds because
        // convertToAreaArr keeps list order.
        TransportProvider mSelectedProvider = providerList.get(courier.getCurrentItem());
        // Drops the last two characters of the stored code; for example, a five-character code
        // keeps its first three. A code shorter than two characters makes substring throw.
        mSelectedCode=mSelectedProvider.getCode().substring(0,mSelectedProvider.getCode().length()-2);
        mSelectedCourier=mSelectedProvider.getName();
        // This name is what the submit check reads, while mSelectedCode is what is actually sent.
        editText.setText(mSelectedProvider.getName());
    }

    /**
     * 选择快递公司弹窗
     */
    private void popAreaSelector() {

        uid=new UserInfoDialog(this, R.layout.activity_select_time);
        uid.show();
        LinearLayout lll= (LinearLayout) uid.findViewById(R.id.lll);
        View wheel=getDataPick();
        lll.addView(wheel);
        uid.findViewById(R.id.cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uid.dismiss();
            }
        });
        uid.findViewById(R.id.determine).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uid.dismiss();
            }
        });
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppManager.getAppManager().finishActivity(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_service:
                // The tracking number is checked before the company, so with both blank only the
                // number prompt shows.
                if (number.getText().toString().trim().equals("")||number.getText().toString().trim()==null){
                    ToastMessage("请填写物流单号");
                }else if (editText.getText().toString().trim().equals("")||editText.getText().toString().trim()==null){
                    ToastMessage("请选择物流公司");
                }else {
                    // refundApply is rebuilt even without network; in that case nothing is sent
                    // and no loading dialog appears.
                    getRefundData();
                    if (baseHasNet()){
                        Return_Goods_infoActivity.this.diaLoading.show();
                        ApiClient.apply_refund(this,refundApply,apply_refundHandler,getToken(),getCityCode());
                    }

                }

                break;
            case R.id.rl_courier:
                // Resets to EMS before opening the picker, so if the wheel is never moved the
                // request uses "ems".
                editText.setText("EMS");
                mSelectedCode="ems";
                popAreaSelector();
                break;
        }
    }
    public void getRefundData(){
        refundApply=new RefundApply();
        // The apply id of the refund row that RefundActivity opened this screen for.
        refundApply.setApply_id(getIntent().getStringExtra("apply_id"));
        // Sends the code, not the name shown in the company field.
        refundApply.setCompany(mSelectedCode);
        refundApply.setNumber(number.getText().toString().trim());
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Umeng session tracking, paired with the onPause call below.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
