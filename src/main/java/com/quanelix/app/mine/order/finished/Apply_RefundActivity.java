/*
 * Lets the user ask to return an item from a completed order. The goods passed in the "obj" extra
 * fill the header, and a stepper picks a quantity from 1 up to the allowed count while repricing
 * the total. A popup picks the reason, a counted text box holds the description, and a grid
 * collects images. Each captured or picked image is uploaded at once through UploadUtil, whose
 * callbacks become messages for handler, so the static mDataList (local items) and photo (server
 * paths) grow together. Submitting packs everything into a DoneOrderGoodsInfoEntity with the paths
 * joined by commas, sends it through ApiClient.applyReturn, and closes the screen when
 * applyReturnHandler sees the success text.
 */
package com.quanelix.app.mine.order.finished;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanelix.app.R;
import com.quanelix.app.base.AppManager;
import com.quanelix.app.base.BaseActivity;
import com.quanelix.app.image.choose.ImageChooseAdapter;
import com.quanelix.app.image.choose.ImageItem;
import com.quanelix.app.net.ApiClient;
import com.quanelix.app.net.HttpRequestStatus;
import com.quanelix.app.utils.ImageLoaderConfig;
import com.quanelix.app.utils.UploadUtil;
import com.quanelix.app.utils.UserInfoDialog;
import com.quanelix.app.utils.PopupView;
import com.quanelix.app.view.ImageZoomActivity;
import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p/>
 * 申请退货
 */

public class Apply_RefundActivity extends BaseActivity implements View.OnClickListener,
        UploadUtil.OnUploadProcessListener {

    /**
     * TAKE_PICTURE and PHOTOZOOM are the request codes that onActivityResult tells apart: camera
     * and gallery.
     */
    private static final int TAKE_PICTURE = 0;// 拍照
    /**
     * TO_UPLOAD_FILE, UPLOAD_FILE_DONE, UPLOAD_INIT_PROCESS and UPLOAD_IN_PROCESS are msg.what
     * codes for handler. They share values with the request codes but are only ever compared with
     * msg.what.
     */
    protected static final int TO_UPLOAD_FILE = 1;
    protected static final int UPLOAD_FILE_DONE = 2; // 上传文件响应
    public static final int PHOTOHRAPH = 1;// 拍照
    public static final int PHOTOZOOM = 2; // 缩放
    public static final int TO_SELECT_PHOTO = 3;
    private static final int UPLOAD_INIT_PROCESS = 4;
    private static final int UPLOAD_IN_PROCESS = 5;
    public static final String IMAGE_UNSPECIFIED = "image/*";
    /**
     * Local images shown by the grid, index-aligned with photo. It is static so ImageZoomActivity
     * and later instances see the same list, and getTempFromPref may replace it with a parsed
     * list.
     */
    public static List<ImageItem> mDataList = new ArrayList<ImageItem>();
    private static String requestURL = "https://api.shop.example/index.php?app=usercenter&act=upload_file";//上传地址
    /**
     * Server-side paths returned by successful uploads, one per entry of mDataList in the same
     * order; applyReturn joins them with commas.
     */
    public static List<String> photo = new ArrayList<String>();
    /**
     * Path of the image being prepared for upload. takePhoto sets it before the camera starts, and
     * the gallery branch sets it from the media cursor.
     */
    private String picPath = "";
    private RelativeLayout rl_why;
    private TextView tv_specifications;
    private String seller_id;
    private ImageView iv_gdphoto;//商品图片
    private TextView tv_gdname;//商品名字
    private TextView textView_type;//点击选择退货或退款
    private TextView tv_gdnumber;//商品数量
    private TextView tv_money;//商品价格
    private EditText tv_number;//最终数量
    private Button iv_reduction;//数量减
    private Button iv_add;//数量加
    private Button ar_bt_refund;//提交
    private ImageView image_down1;//关闭
    private ImageView image_down2;//打开
    private LinearLayout ar_ll_content;
    private ImageChooseAdapter mAdapter;
    private List<String> way = new ArrayList<String>();
    private GridView mGridView;
    private UserInfoDialog uid;
    private double gdprice;//单价
    /**
     * Upper bound of the quantity stepper, taken from the order item's apply count.
     */
    private int gdnumber;//总数
    private String goods_rela;
    private String order_id;
    /**
     * Rebuilt from the current screen state by applyReturn on every submit.
     */
    DoneOrder.DoneOrderObjEntity.DoneOrderGoodsInfoEntity mDOGIE;
    /**
     * Maximum length of the description. The counter starts at this value and counts down as text
     * is typed.
     */
    int NUMBER = 120;
    private List<String> listPic;
    Intent intent;
    private String url;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_apply_refund);
        AppManager.getAppManager().addActivity(this);
        // The static list is emptied before initData, so restored and incoming images do not pile
        // onto a previous instance's list.
        mDataList.clear();
        initData();
    }

    protected void onPause() {
        super.onPause();
        // Writing the list on every pause gives getTempFromPref something to read back if the
        // activity is created again.
        saveTempToPref();
        MobclickAgent.onPause(Apply_RefundActivity.this);
    }

    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        saveTempToPref();
    }

    /**
     * 把当前图片的选中路径缓存起来
     */
    private void saveTempToPref() {
        SharedPreferences sp = getSharedPreferences("myApp", MODE_PRIVATE);
        // The whole image list is stored as one fastjson array string. After onDestroy empties the
        // list, the stored value is an empty array rather than null.
        String prefStr = JSON.toJSONString(mDataList);
        // commit writes synchronously, so the value is on disk before the lifecycle callback
        // returns.
        sp.edit().putString("pref_temp_images", prefStr).commit();
    }

    // 初始化控件
    @Override
    protected void initView() {
        ar_ll_content = (LinearLayout) findViewById(R.id.ar_ll_content);
        ar_ll_content.setOnClickListener(this);
        iv_gdphoto = (ImageView) findViewById(R.id.iv_gdphoto);
        image_down1 = (ImageView) findViewById(R.id.image_down1);
        image_down2 = (ImageView) findViewById(R.id.image_down2);
        tv_gdname = (TextView) findViewById(R.id.tv_gdname);
        ar_tv_number = (TextView) findViewById(R.id.ar_tv_number);
        textView_type = (TextView) findViewById(R.id.textView_type);
        tv_specifications = (TextView) findViewById(R.id.tv_specifications);
        tv_gdnumber = (TextView) findViewById(R.id.tv_gdnumber);
        tv_money = (TextView) findViewById(R.id.tv_money);
        iv_reduction = (Button) findViewById(R.id.iv_reduction);
        iv_add = (Button) findViewById(R.id.iv_add);
        ar_bt_refund = (Button) findViewById(R.id.ar_bt_refund);
        tv_number = (EditText) findViewById(R.id.tv_number);
        et_content = (EditText) findViewById(R.id.et_content);
        et_content.addTextChangedListener(mTextWatcher);
        // The counter starts full because the description box starts empty.
        ar_tv_number.setText(NUMBER + "");
        rl_why = (RelativeLayout) findViewById(R.id.rl_why);
        iv_reduction.setOnClickListener(this);
        iv_add.setOnClickListener(this);
        ar_bt_refund.setOnClickListener(this);
        rl_why.setOnClickListener(this);
        mGridView = (GridView) findViewById(R.id.ar_gv);
        // A transparent selector removes the default press highlight from the grid cells.
        mGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        mAdapter = new ImageChooseAdapter(this, mDataList);
        mGridView.setAdapter(mAdapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A click on the position equal to the image count, one past the last image, opens
                // the picker. Any other position opens ImageZoomActivity with both the local items
                // and the uploaded paths.
                if (position == getDataSize()) {
                    checkPic();
                } else {
                    Intent intent = new Intent(Apply_RefundActivity.this,
                            ImageZoomActivity.class);
                    intent.putExtra("code", "Apply_Refund");
                    intent.putExtra("image_list",
                            (Serializable) mDataList);
                    intent.putExtra("current_img_position", position);
                    intent.putExtra("list", (Serializable) photo);
                    startActivity(intent);
                }
            }
        });
        // The nine reasons are shown by showPopup in this order, and the clicked position indexes
        // straight back into this list.
        way.add("七天无理由退货");
        way.add("收到商品破损");
        way.add("商品错发/漏发");
        way.add("商品需要维修");
        way.add("发票问题");
        way.add("收到商品与描述不符");
        way.add("未按约定时间发货");
        way.add("收到假货");
        way.add("其他");
        getBeforeData();
        mDataList.clear();
    }

    private void getBeforeData() {
        intent = getIntent();
        // Without the "obj" extra nothing is filled in, and gdnumber, gdprice, goods_rela and
        // order_id keep their defaults.
        DoneOrder.DoneOrderObjEntity.DoneOrderGoodsInfoEntity obj = (DoneOrder.DoneOrderObjEntity.DoneOrderGoodsInfoEntity) intent.getSerializableExtra("obj");
        if (obj != null) {
            gdnumber = obj.getApply_count();
            tv_gdnumber.setText("数量 " + gdnumber);
            // The price comes as a string, and parseDouble throws NumberFormatException if it is
            // not numeric.
            gdprice = Double.parseDouble(obj.getPrice());
            tv_money.setText(gdprice + "");
            goods_rela = obj.getGoods_rela();
            order_id = obj.getOrder_id();
            tv_gdname.setText(obj.getGoods_name());
            listPic = new ArrayList<>();
            listPic.add(obj.getGoods_image());
            // Only the single goods image is shown, loaded with the shop image display options.
            ImageLoader.getInstance().displayImage(listPic.get(0), iv_gdphoto, ImageLoaderConfig.shopImage());
        }
    }

    @Override
    public void onClick(View v) {
        // Every click reads the current quantity back from the view, so the field must always
        // hold text that parses as an int, or this throws before the switch is reached.
        int max = Integer.parseInt(tv_number.getText().toString());
        // The total is the new quantity times the unit price, shown with one or two decimals: a
        // unit price of 12.5 gives 25.0 and 37.5, one of 12.35 gives 24.7 and 37.05.
        DecimalFormat df = new DecimalFormat("0.0#");
        switch (v.getId()) {
            case R.id.iv_reduction:
                // The lower bound is 1. Reaching it disables the minus button until a plus click
                // re-enables it. For example, with a count of 2 and a unit price of 10.0, minus
                // gives 1 and 10.0, and another minus shows the toast and disables the button.
                if (max == 1) {
                    iv_reduction.setClickable(false);
                    ToastMessage("不能在少了");
                } else {
                    iv_add.setClickable(true);
                    tv_number.setText((max - 1) + "");
                    tv_money.setText(df.format(gdprice * (max - 1)) + "");
                }
                break;
            case R.id.iv_add:
                // The upper bound is gdnumber. With gdnumber 3 and the field at 3, plus shows the
                // toast and disables itself, and a minus click then lowers the count to 2 and
                // re-enables plus.
                if (max == gdnumber) {
                    iv_add.setClickable(false);
                    ToastMessage("不能在多了");
                } else {
                    iv_reduction.setClickable(true);
                    tv_number.setText((max + 1) + "");
                    tv_money.setText(df.format(gdprice * (max + 1)) + "");
                }
                break;
            case R.id.rl_why:
                showPopup();
                break;
            case R.id.ar_ll_content:
                // Tapping anywhere in the content area focuses the description box and toggles the
                // soft keyboard, since the box may not take focus on its own.
                et_content.setFocusable(true);
                et_content.setFocusableInTouchMode(true);
                et_content.requestFocus();
                InputMethodManager inputManager = (InputMethodManager) et_content.getContext().getSystemService(INPUT_METHOD_SERVICE);
                inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                break;
            case R.id.ar_bt_refund:
                // The reason label is compared as a literal, so this check only holds while the
                // label's unpicked text is exactly this string.
                if (textView_type.getText().toString().equals("点击选择以下退货原因")){
                    ToastMessage("请选择退货类型");
                }else {
                    getapplyReturn();
                }
                break;
            default:
                break;
        }
    }

    public void showPopup() {
        // The two arrow images mark the popup state: image_down2 shows while it is open, and both
        // dismiss paths swap back to image_down1.
        final PopupView popupView = new PopupView(this, way, rl_why, new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                image_down1.setVisibility(View.VISIBLE);
                image_down2.setVisibility(View.GONE);
            }
        });
        popupView.showAsDropDown(rl_why);
        image_down1.setVisibility(View.GONE);
        image_down2.setVisibility(View.VISIBLE);
        popupView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                textView_type.setText(way.get(position));
                image_down1.setVisibility(View.VISIBLE);
                image_down2.setVisibility(View.GONE);
                // Dismissing here also runs the dismiss listener above, which resets the arrows
                // again.
                popupView.dismiss();
            }
        });
    }

    private int getDataSize() {
        // A null list counts as zero images, which puts the add cell at position 0.
        return mDataList == null ? 0 : mDataList.size();
    }

    private int getAvailableSize() {
        int availSize = 4 - mDataList.size();
        if (availSize >= 0) {
            return availSize;
        }
        return 0;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Besides the normal lifecycle, the upload handler calls this directly to redraw the grid.
        // When no local images remain, the server paths are dropped as well so the two lists stay
        // aligned.
        notifyDataChanged();
        if (mDataList.size()==0){
            photo.clear();
        }
        MobclickAgent.onResume(Apply_RefundActivity.this);
    }

    private void notifyDataChanged() {
        mAdapter.notifyDataSetChanged();
    }

    private void initData() {
        getTempFromPref();
        // Images handed in by a caller are appended after any restored from preferences.
        List<ImageItem> incomingDataList = (List<ImageItem>) getIntent().getSerializableExtra("image_list");
        if (incomingDataList != null) {
            mDataList.addAll(incomingDataList);
        }
    }

    private void getTempFromPref() {
        String prefStr = getSharedPreferences("myApp", MODE_PRIVATE).getString("pref_temp_images", null);
        if (!TextUtils.isEmpty(prefStr)) {
            // The static field is pointed at a new parsed list rather than filled, so any earlier
            // holder of the old list keeps the old object.
            List<ImageItem> tempImages = JSON.parseArray(prefStr, ImageItem.class);
            mDataList = tempImages;
        }
    }

    private void checkPic() {
        // The dialog offers cancel, camera and gallery, and each choice dismisses it after acting.
        uid = new UserInfoDialog(this, R.layout.activity_select_pic);
        uid.show();
        uid.findViewById(R.id.text_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uid.dismiss();
            }
        });
        uid.findViewById(R.id.text_take_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePhoto();
                uid.dismiss();
            }
        });
        uid.findViewById(R.id.text_pick_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The gallery pick returns a content Uri under request code PHOTOZOOM, which
                // onActivityResult resolves to a file path.
                Intent intent = new Intent(Intent.ACTION_PICK, null);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(intent, PHOTOZOOM);
                uid.dismiss();
            }
        });
    }

    public void takePhoto() {
        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The file name is the current time in milliseconds, so each capture gets a new path under
        // the myimage folder of external storage.
        File vFile = new File(Environment.getExternalStorageDirectory()
                + "/myimage/", String.valueOf(System.currentTimeMillis())
                + ".jpg");
        // A new file only needs its folder created. If one with the same name exists it is deleted
        // so the camera writes fresh.
        if (!vFile.exists()) {
            File vDirPath = vFile.getParentFile();
            picPath = vFile.toString();
            vDirPath.mkdirs();
        } else {
            if (vFile.exists()) {
                vFile.delete();
            }
        }
        picPath = vFile.getAbsolutePath();
        // The camera app writes the photo to this file Uri instead of returning it in the result
        // intent, which is why picPath, not data, is read later.
        Uri cameraUri = Uri.fromFile(vFile);
        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        startActivityForResult(openCameraIntent, TAKE_PICTURE);
    }

    // 选择图片后，取得图片的路径
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == TAKE_PICTURE) {
            // The ImageItem is only prepared here. It joins mDataList in the UPLOAD_FILE_DONE
            // handler, and only when the server answers with code 1, so a failed upload leaves the
            // grid unchanged. Only a prepared item is uploaded, so a cancelled camera uploads
            // nothing.
            if (mDataList.size() < 8 && resultCode == RESULT_OK
                    && !TextUtils.isEmpty(picPath)) {
                item = new ImageItem();
                item.sourcePath = picPath;
                handler.sendEmptyMessage(TO_UPLOAD_FILE);
                diaLoading.show();
            }
        }
        // The gallery result carries a content Uri. Querying its DATA column turns it into a
        // filesystem path that UploadUtil can open.
        if (data != null && requestCode == PHOTOZOOM) {
            data.getExtras();
            Uri originalUri = data.getData(); // 获得图片的uri
            String[] img_path = {MediaStore.Images.Media.DATA};
            @SuppressWarnings("deprecation")
            Cursor cursor = managedQuery(originalUri, img_path, null, null, null);
            if (cursor != null) {
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                cursor.moveToFirst();
                picPath = cursor.getString(column_index);// 获取到用户选择图片的完整地址
                // The same guard as the camera branch applies: fewer than 8 images, an OK result
                // and a non-empty path.
                if (mDataList.size() < 8 && resultCode == RESULT_OK
                        && !TextUtils.isEmpty(picPath)) {
                    item = new ImageItem();
                    item.sourcePath = picPath;
                    handler.sendEmptyMessage(TO_UPLOAD_FILE);
                    diaLoading.show();
                }
            }
        }
    }

    /**
     * Returns the smaller of the rounded height and width ratios. For example, a 1600 by 1200
     * image with a requested height of 800 and width of 400 gives round(2.0)=2 and round(3.0)=3,
     * so 2. An image already within both limits keeps 1.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth,
                                            int reqHeight) {
        int height = options.outHeight;// 高度
        int width = options.outWidth;// 宽度
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            int heightRatio = Math.round((float) height / reqHeight);
            int widthRatio = Math.round((float) width / reqWidth);
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        return inSampleSize;
    }

    /**
     * Decodes twice. The first pass, with inJustDecodeBounds, fills only the dimensions and
     * allocates no pixels, and the second decodes at the computed sample size.
     */
    public static Bitmap getSmallBitmap(String filePath, int reqWidth,
                                        int reqHeight) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth,
                reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(filePath, options);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppManager.getAppManager().finishActivity(Apply_RefundActivity.this);
        // mDataList and photo are static and outlive the activity, so they are emptied here, and
        // the preference that mirrors mDataList, to keep the next instance from starting with
        // this one's images.
        mDataList.clear();
        photo.clear();
        saveTempToPref();
    }

    private void toUploadFile() {
        // 执行上传
        String fileKey = "uploadfile";
        // The uploader is a shared instance, and the listener is set again before each upload so
        // its callbacks reach this activity.
        UploadUtil uploadUtil = UploadUtil.getInstance();
        uploadUtil.setOnUploadProcessListener(this); // 设置监听器监听上传状态
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", getUser_id());
        // The form carries the user id and a file type tag, with the file sent under the
        // "uploadfile" field name.
        params.put("http_param_filetype", "apply_image");
        uploadUtil.uploadFile(picPath, fileKey, requestURL, params);
    }

    /**
     * The pending image between onActivityResult and UPLOAD_FILE_DONE. A second selection before
     * the first upload finishes replaces it.
     */
    ImageItem item;

    public void data(JSONObject json) {
        try {
            json.getString("obj");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Created on the activity's thread, so upload callbacks posted here update views and lists on
     * the UI thread.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case TO_UPLOAD_FILE:
                    toUploadFile();
                    break;
                // Progress messages are received but nothing is shown for them.
                case UPLOAD_INIT_PROCESS:

                    break;
                case UPLOAD_IN_PROCESS:
                    break;
                case UPLOAD_FILE_DONE: // 上传完成
                    // The loading dialog opened in onActivityResult is closed on every completion,
                    // successful or not.
                    diaLoading.hide();
                    String result = "响应码：" + msg.arg1 + "\n响应信息：" + msg.obj
                            + "\n耗时：" + UploadUtil.getRequestTime() + "秒";
                    Log.i("----------result--------", result);
                    try {
                        // On success the response body's "obj" field is the stored path on the
                        // server, and it is added to photo in the same step as the local item so
                        // both lists keep the same order.
                        if (msg.arg1 == UploadUtil.UPLOAD_SUCCESS_CODE) {
                            mDataList.add(item);
                            JSONObject jsonObj = new JSONObject(msg.obj.toString());
                            photo.add(jsonObj.getString("obj"));
                            onResume();
                        } else {
                            ToastMessage("上传失败");
                        }
                    } catch (JSONException e) {
                    }

                    // Logs every stored server path after each completion.
                    for (int i = 0; i < photo.size(); i++) {
                        Log.i("~~~~~~~~~photo", photo.get(i).toString());
                        Log.i("~~~~~~~~~size", photo.size() + "");
                    }
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };
    /**
     * The comma-joined server paths built by applyReturn for the request.
     */
    String photolist;

    /**
     * Posts the total file size as arg1, which handler receives under UPLOAD_INIT_PROCESS.
     */
    public void initUpload(int fileSize) {
        Message msg = Message.obtain();
        msg.what = UPLOAD_INIT_PROCESS;
        msg.arg1 = fileSize;
        handler.sendMessage(msg);
    }

    @Override
    public void onUploadDone(int responseCode, String message) {
        Message msg = Message.obtain();
        msg.what = UPLOAD_FILE_DONE;
        msg.arg1 = responseCode;
        msg.obj = message;
        handler.sendMessage(msg);
    }

    @Override
    public void onUploadProcess(int uploadSize) {
        Message msg = Message.obtain();
        msg.what = UPLOAD_IN_PROCESS;
        msg.arg1 = uploadSize;
        handler.sendMessage(msg);
    }

    private TextView ar_tv_number;//可输入字数
    private EditText et_content;//字数填加

    /**
     * Enforces the NUMBER limit on the description and keeps the remaining-count label current.
     */
    TextWatcher mTextWatcher = new TextWatcher() {

        private CharSequence temp;
        private int selectionStart;
        private int selectionEnd;

        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            temp = s;
        }

        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        public void afterTextChanged(Editable s) {
            // The counter is the limit minus the current length, so 100 typed characters show 20.
            int number = NUMBER - s.length();
            ar_tv_number.setText("" + number);
            selectionStart = et_content.getSelectionStart();
            selectionEnd = et_content.getSelectionEnd();
            // When a keystroke makes the text one character too long, the character just before
            // the cursor is removed. With the cursor at 121, for example, that is the range 120 to
            // 121. Changing s and calling setText run this watcher again, which recomputes the
            // counter for the shortened text.
            if (temp.length() > NUMBER) {
                s.delete(selectionStart - 1, selectionEnd);
                int tempSelection = selectionEnd;
                et_content.setText(s);
                // setText moves the cursor to the start, so it is put back at the old selection
                // end.
                et_content.setSelection(tempSelection);
            }
        }
    };


    // 申请退货
    private void getapplyReturn() {
        // The entity is built before the network check, so a request goes out only when baseHasNet
        // reports a connection.
        applyReturn();
        if (baseHasNet()) {
            diaLoading.show();
            ApiClient.applyReturn(this, mDOGIE,
                    applyReturnHandler, getToken(), getCityCode());
        }
    }

    private void applyReturn() {
        mDOGIE = new DoneOrder.DoneOrderObjEntity.DoneOrderGoodsInfoEntity();
        mDOGIE.setUser_id(getUser_id());
        mDOGIE.setGoods_rela(goods_rela);
        mDOGIE.setOrder_id(order_id);
        // The price sent is the total shown in tv_money, the unit price times the quantity, not
        // the unit price.
        mDOGIE.setPrice(tv_money.getText().toString());
        mDOGIE.setQuantity(tv_number.getText().toString());
        mDOGIE.setApply_reason(textView_type.getText().toString());
        mDOGIE.setApply_text(et_content.getText().toString().trim());
        // Joins the paths with a trailing comma and then trims it. Paths a and b give "a,", then
        // "a,b,", then "a,b", and no paths give an empty string.
        StringBuffer sb = new StringBuffer("");
        for (String photoPath : photo) {
            sb.append(photoPath + ",");
        }
        String str = sb.toString();
        if (!str.equals("") && str != null) {
            photolist = str.substring(0, str.length() - 1);
        } else {
            photolist = "";
        }
        mDOGIE.setPhoto(photolist);
    }

    /**
     * Only DATA_OK is handled, and other statuses just close the loading dialog. Nothing is done
     * once the activity is finishing.
     */
    private Handler applyReturnHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (this != null && !isFinishing()) {
                diaLoading.hide();
                switch (msg.what) {
                    case HttpRequestStatus.DATA_OK:
                        Log.i("------------- 申请退货------", msg.obj.toString());
                        JSONObject obj = (JSONObject) msg.obj;
                        try {
                            String message = obj.getString("msg");
                            // Success is recognised only by this exact message text, which closes
                            // the screen. Any other message is shown as a toast and the form stays
                            // open.
                            if (message.equals("申请成功")) {
                                ToastMessage(message);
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
        }
    });
}
