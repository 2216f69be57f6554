/*
 * Lists the comments on one share and posts new comments or replies to it. The share id comes from
 * the "obj" intent extra. get_one_share builds a request for a page of 20 comments and sends it
 * through ApiClient. Its handler parses the returned JSON array and appends each comment to
 * mMessageList, which backs the list adapter. The send button goes through add_comment, whose
 * handler puts the created comment first in the list on success. Whether a post is a reply depends
 * on the input's hint text, which setEditext sets, together with the id stored by setCommentId.
 * mShareObjEntity is reused as the request object for both calls and as the object being filled
 * while parsing.
 */
package com.quanelix.app.share;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanelix.app.R;
import com.quanelix.app.base.AppManager;
import com.quanelix.app.base.BaseActivity;
import com.quanelix.app.base.LocalAppConfigUtil;
import com.quanelix.app.net.ApiClient;
import com.quanelix.app.net.HttpRequestStatus;
import com.quanelix.app.utils.CommonUtil;
import com.quanelix.app.view.refresh.XListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentActivity extends BaseActivity {
    Intent intent;
    List<ShareList.ShareObjEntity> mMessageList;
    ShareList.ShareObjEntity mShareObjEntity;
    private String object_id;
    private String share_id;
    private RelativeLayout rl;
    private TextView child_title;
    private XListView lv;
    private EditText et;
    private TextView tv;
    private CommentListAdapter commentListAdapter;
    /**
     * Page number of the comment list. It starts at 1 and goes up by one on each load-more.
     */
    private int current=1;
    private String comment_id;
    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_comment);
        AppManager.getAppManager().addActivity(this);
        getBeforeData();
        get_one_share(current);
        // Puts the counter back on the first page after the initial request has been sent.
        current=1;
    }

    @Override
    protected void initView() {
        rl = (RelativeLayout) findViewById(R.id.rl);
        rl.setVisibility(View.VISIBLE);
        child_title = (TextView) findViewById(R.id.child_title);
        child_title.setText("评论");
        lv= (XListView) findViewById(R.id.comment_lv);
        lv.setPullLoadEnable(true);
        lv.setPullRefreshEnable(true);
        // With no header, pull-down refresh does nothing visible, and the empty onRefresh below
        // loads nothing.
        lv.removeHeader();
        lv.setXListViewListener(xlistviewlistener);
        // Starts with the refresh and load-more indicators stopped and the footer hidden.
        onLoadend();
        mMessageList = new ArrayList<ShareList.ShareObjEntity>();
        commentListAdapter = new CommentListAdapter(this,mMessageList);
        lv.setAdapter(commentListAdapter);
        et= (EditText) findViewById(R.id.et_sendmessage);
        tv= (TextView) findViewById(R.id.btn_send);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank or whitespace-only input shows a prompt and sends nothing. The field is
                // cleared only after add_comment has copied the trimmed text into its request
                // entity.
                if(!et.getText().toString().trim().equals("")){
                    diaLoading.show();
                    add_comment();
                    et.setText("");
                }else{
                    ToastMessage("说点什么吧");
                }

            }
        });
    }
    /**
     * 获取上个界面数据
     */
    private void getBeforeData() {
        intent = getIntent();
        share_id=intent.getStringExtra("obj");
    }

    /**
     * Moves the cursor to the end of the current text and shows str as a grey hint at 28 px.
     * add_commentData later compares this hint with the default prompt to decide whether the post
     * is a reply. On success, the hint is also stored as the parent name.
     */
    public void setEditext(String str){
        et.setHint(str);
        CharSequence text = et.getText();
        if (text instanceof Spannable) {
            Spannable spanText = (Spannable) text;
            Selection.setSelection(spanText, text.length());
        }
        SpannableString spanString = new SpannableString(str);
        spanString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.grey)), 0, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanString.setSpan(new AbsoluteSizeSpan(28), 0, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        et.setHint(spanString);
    }
/**
 * Stores the id of the comment being replied to. add_commentData uses it as object_id only when
 * the hint is not the default prompt.
 */
public void setCommentId(String str){
    comment_id=str;
}
    /**
     * 获取某分享所有评论
     */
    private Handler get_one_shareHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {

            // Drops responses that arrive once the activity is finishing, so no view is touched
            // after finish.
            if (null == CommentActivity.this || isFinishing()){
                return true;
            }
            diaLoading.hide();
            switch (msg.what) {
                // Only DATA_OK is handled; any other status just hides the loading dialog.
                case HttpRequestStatus.DATA_OK:

                    Log.i("------------- 获取某分享评论列表------",msg.obj.toString());
                    JSONObject obj = (JSONObject) msg.obj;
                    try {
                        JSONArray array=obj.getJSONArray("obj");
                        // Each element of "obj" becomes one new entity added at the end, so later
                        // pages follow earlier ones in the list.
                        for(int i=0;i<array.length();i++){

                            JSONObject commentObj = array.getJSONObject(i);
                          mShareObjEntity = new ShareList.ShareObjEntity();
                            mShareObjEntity.setUser_name(commentObj.getString("user_name"));
                            mShareObjEntity.setContent(commentObj.getString("content"));
                            // An object_id of "0" marks a top-level comment, so parent_name is
                            // read only for replies.
                            if(!commentObj.getString("object_id").equals("0")){
                            mShareObjEntity.setParent_name(commentObj.getString("parent_name"));
                            }
                            mShareObjEntity.setLikes(commentObj.getString("likes"));
                            mShareObjEntity.setPortrait(commentObj.getString("portrait"));
                            mShareObjEntity.setObject_id(commentObj.getString("object_id"));
                            mShareObjEntity.setComment_id(commentObj.getString("comment_id"));
                            mShareObjEntity.setComment_time(commentObj.getString("comment_time"));
                            // is_like is read as an int and the other fields as strings. A missing
                            // key throws JSONException, which ends the loop. Entries already added
                            // stay in the list, but notifyDataSetChanged is skipped.
                            mShareObjEntity.setIs_like(commentObj.getInt("is_like"));
                            mMessageList.add(mShareObjEntity);
                        }
                        commentListAdapter.notifyDataSetChanged();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;

                default:
                    break;
            }
            return true;
        }
    });

    private void get_one_share(int page) {
        // get_one_shareData replaces mShareObjEntity before each send. The request then carries
        // the current user id, the share id, a page size of 20 and the requested page.
        get_one_shareData(page);
        // Without a network connection, nothing is sent and no loading dialog is shown.
        if (baseHasNet()) {
            diaLoading.show();
            ApiClient.Get_one_share(CommentActivity.this, mShareObjEntity,
                    get_one_shareHandler,
                    LocalAppConfigUtil.getInstance(this).getDataInterfaceToken(),getCityCode());
        }
    }

    private void get_one_shareData(int page) {
        mShareObjEntity = new ShareList.ShareObjEntity();
        mShareObjEntity.setUser_id(LocalAppConfigUtil.getInstance(this).getCurrentUserId() + "");
        mShareObjEntity.setShare_id(share_id);
        mShareObjEntity.setPage_num(20);
        mShareObjEntity.setCurrent_page(page);

    }

    /**
     * 发表评论结果
     */
    private Handler add_commentHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {

            if (null == CommentActivity.this || isFinishing()) {
                return true;
            }
            diaLoading.hide();
            switch (msg.what) {
                case HttpRequestStatus.DATA_OK:
                    Log.i("-------------发表评论------",msg.obj.toString());
                    JSONObject jsobj = (JSONObject) msg.obj;
                    try {
                        // The server message is always shown as a toast. Only the exact success
                        // text adds the comment locally.
                        String message = jsobj.getString("msg");
                        String userstr = jsobj.getString("obj");
                        ToastMessage(message);
                        if(message.equals("评论成功")){
                            // Here "obj" is a string that holds a JSON array. Its first element
                            // describes the newly created comment.
                            JSONArray userarray = new JSONArray(userstr);
                            JSONObject user=userarray.getJSONObject(0);
                            ShareList.ShareObjEntity newComment = new ShareList.ShareObjEntity();
                            newComment.setUser_id(user.getString("user_id"));
                            newComment.setPortrait(user.getString("portrait"));
                            newComment.setUser_name(user.getString("user_name"));
                            newComment.setComment_id(user.getString("comment_id"));
                            newComment.setContent(user.getString("content"));
                            newComment.setShare_id(user.getString("share_id"));
                            newComment.setObject_id(user.getString("object_id"));
                            newComment.setComment_time(user.getString("comment_time"));
                            // The hint is read when the response arrives, not when the comment was
                            // sent. So the parent name is whatever the input shows at that moment.
                            if (et.getHint()!=null){
                                newComment.setParent_name(et.getHint().toString());
                            }
                            // Inserted at index 0, so the new comment shows at the top without
                            // reloading the list.
                            mMessageList.add(0,newComment);
                            commentListAdapter.notifyDataSetChanged();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;

                default:
                    break;
            }
            return true;
        }
    });

    private void add_comment() {
        add_commentData();
        if (baseHasNet()) {
            diaLoading.show();
            ApiClient.Add_comment(CommentActivity.this, mShareObjEntity,
                    add_commentHandler,
                    LocalAppConfigUtil.getInstance(this).getDataInterfaceToken(),getCityCode());
        }
    }
    private void add_commentData() {
        mShareObjEntity = new ShareList.ShareObjEntity();
        mShareObjEntity.setUser_id(LocalAppConfigUtil.getInstance(this).getCurrentUserId() + "");
        mShareObjEntity.setUser_name(LocalAppConfigUtil.getInstance(this).getCurrentUserName());
       // With the default prompt as the hint, object_id is "0", which makes a top-level comment.
       // After setEditext with another hint, object_id is the id stored by setCommentId, which is
       // null if setCommentId was never called.
       if(et.getHint().toString().trim().equals("添加一条评论")){
            object_id="0";
        }else{
            object_id=comment_id;
        }
        // The same value goes into both comment_id and object_id of the request.
        mShareObjEntity.setComment_id(object_id);
        mShareObjEntity.setContent(et.getText().toString().trim());
        mShareObjEntity.setShare_id(share_id);
        mShareObjEntity.setObject_id(object_id);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes this activity from the AppManager list that setContentView added it to.
        AppManager.getAppManager().finishActivity(this);
    }
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);

    }
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
    private XListView.IXListViewListener xlistviewlistener = new XListView.IXListViewListener() {

        @Override
        public void onRefresh() {
        }

        @Override
        public void onLoadMore() {
                // The counter goes up before the request, so the first load-more asks for page 2.
                // The indicators stop after a fixed 3000 ms delay, whether or not the response has
                // arrived.
                current++;
            get_one_share(current);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onLoadend();
                    }
                }, 3000);
        }
    };
    /**
     * Stops both pull indicators, stamps the current time as the refresh time and hides the
     * footer.
     */
    private void onLoadend() {
        lv.stopRefresh();
        lv.stopLoadMore();
        lv.setRefreshTime(CommonUtil.getCurrentTime());
        lv.hideFooterView();
    }
}
