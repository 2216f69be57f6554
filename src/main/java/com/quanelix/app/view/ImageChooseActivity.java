/*
 * Shows a grid of caller-supplied images and lets the user pick up to availableSize of them,
 * keeping the picks in selectedImgs keyed by imageId and the count on the finish button. Finishing
 * either hands the picks to EvaluationActivity or, for the editshare and add_merchants codes,
 * uploads each picked file through UploadUtil with this activity as its listener. The UploadUtil
 * callbacks become Messages for the handler. On a success reply the handler broadcasts the
 * returned URL and, the first time only, the picked ImageItem list, then closes the page.
 * localImages separately builds an ImageItem list from the device's MediaStore images.
 */
package com.quanelix.app.view;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.quanelix.app.R;
import com.quanelix.app.base.AppManager;
import com.quanelix.app.base.BaseActivity;
import com.quanelix.app.discover.add.Add_MerchantsActivity;
import com.quanelix.app.image.choose.ImageGridAdapter;
import com.quanelix.app.image.choose.ImageItem;
import com.quanelix.app.mine.order.finished.EvaluationActivity;
import com.quanelix.app.share.add.EditShareActivity;
import com.quanelix.app.upload.UpLoad;
import com.quanelix.app.utils.UploadUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ImageChooseActivity extends BaseActivity implements
        UploadUtil.OnUploadProcessListener {

    public static final int    TO_SELECT_PHOTO = 3;
    /**
     * Sent as http_param_filetype for editshare uploads; NAME_ADD is sent for add_merchants
     * uploads.
     */
    public static final String NAME_EDIT      = "user_icon";
    public static final String NAME_ADD       = "add_new_shop";

    /** 选择的图片的buck */
    private String mBucketName;

    /** 可添加图片的剩余数量 */
    private int    availableSize;
    private TextView mBucketNameTv, cancelTv;
    private Button              mFinishBtn;
    private GridView            mGridView;
    private ImageGridAdapter    mAdapter;
    private List<ImageItem>     mDataList         = new ArrayList<ImageItem>();
    /**
     * The current selection, keyed by imageId so an image can appear only once. Its size is
     * checked against availableSize, and its values become image_list in HashMap iteration order,
     * not tap order.
     */
    private HashMap<String, ImageItem> selectedImgs = new HashMap<String, ImageItem>();
    /**
     * A snapshot of the selection taken when the upload starts; it is the list iterated to send
     * each file.
     */
    private List<ImageItem> incomingDataList = null;
    /**
     * Replaced by a new list on each success reply, so it carries only the single URL from that
     * reply.
     */
    private List<String>        callBackList      = new ArrayList<String>();
    /**
     * Read from the intent's code extra. equals is called on it directly, so the extra must be
     * present.
     */
    private String              code;
    Intent intent;

    protected static final int TO_UPLOAD_FILE   = 1;
    protected static final int UPLOAD_FILE_DONE = 2; // 上传文件响应
    private static final int   UPLOAD_INIT_PROCESS = 4;// 初始化进度条
    private static final int   UPLOAD_IN_PROCESS = 5;// 上传中
    /**
     * Starts at 1 and becomes 2 at the first success broadcast, so only that broadcast carries
     * image_list; later broadcasts carry just urllist.
     */
    int                        imageListSent    = 1;

    /**
     * The handler is built without a Looper argument during the activity's construction, so its
     * messages run on the main thread, and the upload callbacks post here to do their UI work and
     * finish there.
     */
    private Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // Uses the same code-to-filetype mapping as the finish button: editshare to
                // NAME_EDIT, add_merchants to NAME_ADD.
                case TO_UPLOAD_FILE:// 提交数据到服务器
                    if (code.equals("editshare")) {
                        toUploadFile(NAME_EDIT);
                    } else if (code.equals("add_merchants")) {
                        toUploadFile(NAME_ADD);

                    }
                    break;
                case UPLOAD_FILE_DONE: // 服务器端响应返回
                    String result = "响应码：" + msg.arg1 + "\n响应信息：" + msg.obj
                            + "\n耗时：" + UploadUtil.getRequestTime() + "秒";
                    // A server error and a timeout both report a network timeout and close the page,
                    // each sending a different broadcast so the caller can reset.
                    switch (msg.arg1) {
                        case UploadUtil.UPLOAD_SUCCESS_CODE:
                            // Hides the loading dialog that toUploadFile showed, before the page
                            // closes below.
                            diaLoading.hide();
                            callBackList = new ArrayList<String>();

                            try {
                                // The reply is parsed as JSON and its obj string is taken as the
                                // uploaded file's URL. On a parse error the list stays empty and
                                // the broadcast still goes out, with an empty urllist.
                                JSONObject jsonObject = new JSONObject(msg.obj + "");
                                callBackList.add(jsonObject.getString("obj"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            if (code.equals("editshare")) {
                                Intent intent = new Intent();
                                intent.setAction("com.quanelix.android.action.Image.RECEIVED");
                                if (imageListSent == 1) {
                                    imageListSent = 2;
                                    ArrayList<ImageItem> imageList = new ArrayList<ImageItem>(
                                            selectedImgs.values());
                                    intent.putExtra("image_list", imageList);
                                }
                                // The cast holds because callBackList was just assigned a new
                                // ArrayList above.
                                intent.putStringArrayListExtra("urllist",
                                        (ArrayList<String>) callBackList);
                                sendBroadcast(intent);

                                // The page finishes right after the broadcast, so the data reaches
                                // the receiver rather than a result intent.
                                finish();
                            } else if (code.equals("add_merchants")) {
                                Intent intent = new Intent();
                                intent.setAction("com.quanelix.android.action.add_Image.RECEIVED");

                                // add_merchants sends two broadcasts: the upload action first,
                                // then the image action with urllist and, on the first success,
                                // image_list.
                                Intent uploadIntent = new Intent();
                                uploadIntent
                                        .setAction("com.quanelix.android.action.upload.RECEIVED");

                                if (imageListSent == 1) {
                                    imageListSent = 2;
                                    ArrayList<ImageItem> imageList = new ArrayList<ImageItem>(
                                            selectedImgs.values());
                                    intent.putExtra("image_list", imageList);
                                }
                                intent.putStringArrayListExtra("urllist",
                                        (ArrayList<String>) callBackList);
                                sendBroadcast(uploadIntent);
                                sendBroadcast(intent);
                                finish();

                            }
                            break;
                        case UploadUtil.UPLOAD_SERVER_ERROR_CODE:
                            ToastMessage("网络超时");
                            Intent uploadIntent = new Intent();
                            uploadIntent
                                    .setAction("com.quanelix.android.action.upload.RECEIVED");
                            sendBroadcast(uploadIntent);
                            finish();

                            break;
                        case UploadUtil.UPLOAD_TIMEOUT_CODE:
                            ToastMessage("网络超时");
                            Intent intentfour = new Intent();
                            intentfour
                                    .setAction("com.quanelix.android.action.Imagefour.RECEIVED");
                            sendBroadcast(intentfour);
                            finish();
                            break;
                    }
                    break;
                // The UPLOAD_INIT_PROCESS and UPLOAD_IN_PROCESS messages from the progress
                // callbacks land here and are dropped, so no progress is shown.
                default:
                    break;
            }
            return true;
        }
    });

    @Override
    protected void setContentView() {
        setContentView(R.layout.act_image_choose);
        AppManager.getAppManager().addActivity(this);

        // The caller supplies the candidate images as a serializable list; without it the grid is
        // empty and every tap is out of range.
        mDataList = (List<ImageItem>) getIntent().getSerializableExtra("image_list");
        
        if(mDataList == null) {
            mDataList = new ArrayList<ImageItem>();
        }

        mBucketName = getIntent().getStringExtra("buck_name");
        if (TextUtils.isEmpty(mBucketName))
            mBucketName = "请选择";
        // availableSize below depends on this value, so it must be read first.
        code = getIntent().getStringExtra("code");

        // Default limits are 8 for editshare and 4 for add_merchants and ecaluation; any other
        // code leaves availableSize at 0, so nothing can be selected.
        if (code.equals("editshare")) {
            availableSize = getIntent().getIntExtra("can_add_image_size", 8);
        } else if (code.equals("add_merchants") || code.equals("ecaluation")) {
            availableSize = getIntent().getIntExtra("can_add_image_size", 4);
        }

        // initView must run before initListener, which attaches listeners to the views that
        // initView looks up.
        initView();
        initListener();
    }

    @Override
    protected void initView() {
        mBucketNameTv = (TextView) findViewById(R.id.title);
        mBucketNameTv.setText(mBucketName);

        mGridView = (GridView) findViewById(R.id.gridview);
        // The transparent selector removes the grid's default press highlight.
        mGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        mAdapter = new ImageGridAdapter(this, mDataList);
        mGridView.setAdapter(mAdapter);

        mFinishBtn = (Button) findViewById(R.id.finish_btn);

        cancelTv = (TextView) findViewById(R.id.action);

        // Shows selected/limit; for example, an editshare page with the default limit opens
        // showing 完成(0/8).
        mFinishBtn.setText("完成" + "(" + selectedImgs.size() + "/"
                + availableSize + ")");

        mAdapter.notifyDataSetChanged();
    }

    /**
     * 图片上传参数
     */
    public UpLoad uploadParameter(int use_id, String http_param_filetype) {
        // Packs the user id and file type into an UpLoad object; toUploadFile puts the same two
        // values into a map instead.
        UpLoad up = new UpLoad();
        up.setUser_id(use_id);
        up.setHttp_param_filetype(http_param_filetype);
        return up;
    }

    /**
     * Uploads each selected image as its own request with the same file key, user id and file
     * type, and each request's outcome arrives through onUploadDone.
     */
    private void toUploadFile(String fileType) {

       // Taken from the HashMap values, so files go up in HashMap iteration order.
       incomingDataList = new ArrayList<ImageItem>(selectedImgs.values());
        UploadUtil uploadUtil = UploadUtil.getInstance();
        // Registers this activity so UploadUtil's done, progress and init callbacks reach the
        // overrides below.
        uploadUtil.setOnUploadProcessListener(this); // 设置监听器监听上传状态

        String fileKey = "uploadfile";
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", getUser_id());
        params.put("http_param_filetype", fileType);

        // Hidden only on a success reply; timeout codes close the activity instead. With nothing
        // selected there is no upload, so it is not shown.
        if (!incomingDataList.isEmpty()) {
            diaLoading.show();
        }

        // With an empty selection this loop does nothing: no request is sent, no dialog is shown,
        // and the page stays open.
        for (int i = 0; i < incomingDataList.size(); i++) {
            String picpath = incomingDataList.get(i).sourcePath;
            uploadUtil.uploadFile(picpath, fileKey,
                    "https://api.sample-shop.example/index.php?app=usercenter&act=upload_file",
                    params);
        }
    }


    private void initListener() {

        mFinishBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only editshare and add_merchants upload; ecaluation skips the upload and passes
                // the selected ImageItem list straight to EvaluationActivity.
                if (code.equals("editshare")) {
                    intent = new Intent(ImageChooseActivity.this,
                            EditShareActivity.class);
                    toUploadFile(NAME_EDIT);

                } else if (code.equals("ecaluation")) {
                    intent = new Intent(ImageChooseActivity.this,
                            EvaluationActivity.class);
                    ArrayList<ImageItem> mImageList = new ArrayList<ImageItem>(
                            selectedImgs.values());
                    intent.putExtra("image_list", mImageList);
                    // This branch starts EvaluationActivity without finishing this page.
                    startActivity(intent);
                } else if (code.equals("add_merchants")) {
                    intent = new Intent(ImageChooseActivity.this,
                            Add_MerchantsActivity.class);
                    toUploadFile(NAME_ADD);
                }
            }
        });

        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // position indexes mDataList, the list given to the adapter, so the isSelected
                // flag changed here shows after notifyDataSetChanged.
                ImageItem item = mDataList.get(position);
                if (item.isSelected) {
                    // Deselecting is always allowed and removes the entry by imageId.
                    item.isSelected = false;
                    selectedImgs.remove(item.imageId);
                } else {
                    // For example, with availableSize 4 and four images already selected, a fifth
                    // tap shows the limit toast and returns before the button text or the grid
                    // changes. With availableSize 0, every tap ends here.
                    if (selectedImgs.size() < availableSize) {
                        item.isSelected = true;
                        selectedImgs.put(item.imageId, item);
                    } else {
                        Toast.makeText(ImageChooseActivity.this,
                                "最多选择" + availableSize + "张图片", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }

                mFinishBtn.setText("完成" + "(" + selectedImgs.size() + "/"
                        + availableSize + ")");
                mAdapter.notifyDataSetChanged();
            }
        });

        // "取消按钮，关闭本页"
        cancelTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the addActivity call made in setContentView.
        AppManager.getAppManager().finishActivity(this);
    }

    @Override
    public void onUploadDone(int responseCode, String message) {// 将服务器请求返回的相应码、返回内容发到主线程
        // Copies the response code and body into a Message so the handler deals with them on the
        // main thread, where arg1 picks the branch.
        Message msg = Message.obtain();
        msg.what = UPLOAD_FILE_DONE;
        msg.arg1 = responseCode;
        msg.obj = message;
        handler.sendMessage(msg);
    }

    @Override
    public void onUploadProcess(int uploadSize) {// 上传进度
        Message msg = Message.obtain();
        msg.what = UPLOAD_IN_PROCESS;
        msg.arg1 = uploadSize;
        handler.sendMessage(msg);
    }

    @Override
    public void initUpload(int fileSize) {// 初始化上传
        Message msg = Message.obtain();
        msg.what = UPLOAD_INIT_PROCESS;
        msg.arg1 = fileSize;
        handler.sendMessage(msg);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports the page's resume and pause to Umeng analytics session tracking.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * 手机图库里的图片，交给本页挑选
     */
    public static ArrayList<ImageItem> localImages(Context context) {
        ArrayList<ImageItem> list = new ArrayList<ImageItem>();
        // Reads the id and file path of every image in external storage, newest first by
        // DATE_ADDED.
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA }, null, null,
                MediaStore.Images.Media.DATE_ADDED + " desc");
        // A null cursor yields an empty list; otherwise the cursor is closed after all rows are
        // read.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                ImageItem item = new ImageItem();
                item.imageId = cursor.getString(0);
                item.sourcePath = cursor.getString(1);
                // No separate thumbnail is looked up; the full image path serves for both.
                item.thumbnailPath = item.sourcePath;
                list.add(item);
            }
            cursor.close();
        }
        return list;
    }
}
