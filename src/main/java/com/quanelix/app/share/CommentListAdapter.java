/*
 * Binds a list of comment entities to rows of a comment screen, reusing row views through a
 * holder, turning each comment's text into a spannable with expressions, and routing taps back to
 * the hosting CommentActivity. Tapping the text, user name or address field fills the activity's
 * input with an @-mention and sets the comment id as the reply target. The like button updates the
 * row and the backing entity at once, then sends a like or unlike request. Before each request a
 * helper rebuilds the shared mShareObjEntity field that the request reads, so that helper must run
 * first. Both response handlers only log a successful reply.
 */
package com.quanelix.app.share;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanelix.app.R;
import com.quanelix.app.base.LocalAppConfigUtil;
import com.quanelix.app.net.ApiClient;
import com.quanelix.app.net.HttpRequestStatus;
import com.quanelix.app.share.ShareList.ShareObjEntity;
import com.quanelix.app.utils.FaceConversionUtil;
import com.quanelix.app.utils.ImageLoaderConfig;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 评论
 */
public class CommentListAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    List<ShareObjEntity> mMessageList;
    SpannableString content;
    /**
     * Request body for the most recent like or unlike, overwritten by comment_likeData or
     * cancel_likeData on every click.
     */
    ShareObjEntity mShareObjEntity;

    /**
     * The context must be a CommentActivity, since it is cast and kept for click callbacks and
     * resources; any other context throws ClassCastException here.
     */
    public CommentListAdapter(Context context, List<ShareObjEntity> messageList) {
        this.ca = (CommentActivity) context;
        mInflater = LayoutInflater.from(context);
        this.mMessageList = messageList;
    }

    public List<ShareObjEntity> getList() {
        return mMessageList;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows.
        return mMessageList != null ? mMessageList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHoder hoder = null;
        // A row is inflated only when there is no recycled view; otherwise the holder stored in
        // the tag is reused, so every text and listener below is set again for the current
        // position.
        if (convertView == null) {
            hoder = new ViewHoder();
            convertView = LayoutInflater.from(ca).inflate(R.layout.commentlist_item, null);
            hoder.bt_like = (ImageView) convertView.findViewById(R.id.bt_like);
            hoder.cm_iv = (ImageView) convertView.findViewById(R.id.cm_iv);
            hoder.tv_like = (TextView) convertView.findViewById(R.id.tv_like);
            hoder.tv_username = (TextView) convertView.findViewById(R.id.tv_username);
            hoder.comment_info = (TextView) convertView.findViewById(R.id.comment_info);
            hoder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            hoder.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
            convertView.setTag(hoder);
        } else {
            hoder = (ViewHoder) convertView.getTag();
        }
        final ShareObjEntity soe = mMessageList.get(position);
        hoder.tv_username.setText(soe.getUser_name());
        // When the object id is "0" the content is shown as is; otherwise it is prefixed with the
        // reply label, the parent's name and a colon, e.g. parent Li and text hi become the label
        // followed by Li:hi before expression conversion.
        if (soe.getObject_id().equals("0")) {
            content = FaceConversionUtil.getInstace().getExpressionString(ca, soe.getContent());
        } else {
            content = FaceConversionUtil
                    .getInstace()
                    .getExpressionString(ca,
                            "回复" + soe.getParent_name() + ":" + soe.getContent());
        }
        hoder.comment_info.setText(content);
        hoder.tv_time.setText(soe.getComment_time());
        ImageLoader.getInstance().displayImage(mMessageList.get(position).getPortrait(),
                hoder.cm_iv, ImageLoaderConfig.shopImage());

        // All three tap targets act alike: they prefill the activity's input with @ plus this
        // comment's author and make this comment the reply target.
        hoder.comment_info.setOnClickListener(new OnClickListener() { // 回复评论

            @Override
            public void onClick(View v) {
                ca.setEditext("@" + soe.getUser_name());
                ca.setCommentId(soe.getComment_id());
            }
        });
        hoder.tv_username.setOnClickListener(new OnClickListener() { // 回复

            @Override
            public void onClick(View v) {
                ca.setEditext("@" + soe.getUser_name());
                ca.setCommentId(soe.getComment_id());
            }
        });
        hoder.tv_address.setOnClickListener(new OnClickListener() { // 回复

            @Override
            public void onClick(View v) {
                ca.setEditext("@" + soe.getUser_name());
                ca.setCommentId(soe.getComment_id());
            }
        });

        // 获取赞的数量
        if (soe.getLikes() == null) {
            hoder.tv_like.setText("0");
        } else {
            hoder.tv_like.setText(soe.getLikes());
        }
        // 判断自己是否点过赞
        if (soe.getIs_like() == 1) {
            hoder.bt_like.setBackground(ca.getResources().getDrawable(R.drawable.great_after));
        } else {
            hoder.bt_like.setBackground(ca.getResources().getDrawable(R.drawable.great));
        }
        final ViewHoder hoder1 = hoder;
        hoder.bt_like.setOnClickListener(new OnClickListener() { // 点赞，取消点赞

            @Override
            public void onClick(View v) {
                String token = LocalAppConfigUtil.getInstance(ca).getDataInterfaceToken();
                String citycode = LocalAppConfigUtil.getInstance(ca).getLastCityCode();
                // The count is read back from the label, not from the entity; blank text counts as
                // 0 and other text must be a plain integer for parseInt. Example: label 5 becomes
                // 6 after a like and 4 after an unlike.
                int likeCount = ("".equals(hoder1.tv_like.getText().toString().trim())
                        || hoder1.tv_like.getText().toString().trim() == null) ? 0 : Integer
                        .parseInt(hoder1.tv_like.getText().toString().trim());
                // 添加点赞信息
                if (soe.getIs_like() == 0) {
                    hoder1.bt_like.setBackground(ca.getResources().getDrawable(
                            R.drawable.great_after));
                    // Builds mShareObjEntity for this comment before the request, because
                    // Comment_like is passed that field rather than the id.
                    comment_likeData(soe.getComment_id());
                    ApiClient.Comment_like(ca, mShareObjEntity, comment_likeHandler, token,
                            citycode);
                    // Count, entity and icon change before the server answers, and the handlers do
                    // not revert them if the request fails.
                    hoder1.tv_like.setText(likeCount + 1 + "");
                    soe.setLikes((likeCount + 1) + "");
                    soe.setIs_like(1);
                    // Writing the entity back and notifying the adapter rebinds the visible rows
                    // from the updated data.
                    mMessageList.set(position, soe);
                    notifyDataSetChanged();
                } else if (soe.getIs_like() == 1) {
                    cancel_likeData(soe.getComment_id());
                    ApiClient.Cancel_like(ca, mShareObjEntity, cancel_likeHandler, token, citycode);
                    hoder1.bt_like.setBackground(ca.getResources().getDrawable(R.drawable.great));
                    hoder1.tv_like.setText(likeCount - 1 + "");
                    soe.setLikes((likeCount - 1) + "");
                    soe.setIs_like(0);
                    mMessageList.set(position, soe);
                    notifyDataSetChanged();
                }
            }
        });

        return convertView;
    }

    class ViewHoder {
        private ImageView cm_iv;
        private TextView tv_username;
        private TextView tv_time;
        private TextView comment_info;
        private EditText et;
        private Button bt;
        private TextView tv;
        private TextView tv_like;
        private ImageView bt_like;
        private TextView tv_address;
    }

    private CommentActivity ca;

    /**
     * Fills a fresh request entity with the current user id as a string, object type "2" and the
     * given comment id.
     */
    private void comment_likeData(String comment_id) {
        mShareObjEntity = new ShareObjEntity();
        mShareObjEntity.setUser_id(LocalAppConfigUtil.getInstance(ca).getCurrentUserId() + "");
        mShareObjEntity.setObject_type("2");
        mShareObjEntity.setComment_id(comment_id);
    }

    // 点赞
    private Handler comment_likeHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            if (this == null) {
                return true;
            }
            // Replies arriving once the activity is finishing are dropped; a successful reply is
            // only logged, and returning true marks every message handled.
            if (ca.isFinishing()) {
                return true;
            }
            switch (msg.what) {
                case HttpRequestStatus.DATA_OK:
                    Log.i("------------- 点赞------", msg.obj.toString());
                    break;
            }
            return true;
        }
    });

    /**
     * Sets the same fields as comment_likeData; the unlike is distinguished by the API call it is
     * passed to, not by this entity.
     */
    private void cancel_likeData(String comment_id) {
        mShareObjEntity = new ShareObjEntity();
        mShareObjEntity.setUser_id(LocalAppConfigUtil.getInstance(ca).getCurrentUserId() + "");
        mShareObjEntity.setObject_type("2");
        mShareObjEntity.setComment_id(comment_id);
    }

    // 取消赞
    private Handler cancel_likeHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            if (this == null) {
                return true;
            }
            // Replies after the activity starts finishing are ignored; success is only logged.
            if (ca.isFinishing()) {
                return true;
            }
            switch (msg.what) {
                case HttpRequestStatus.DATA_OK:
                    Log.i("------------- 取消点赞------", msg.obj.toString());
                    break;
            }
            return true;
        }
    });
}
