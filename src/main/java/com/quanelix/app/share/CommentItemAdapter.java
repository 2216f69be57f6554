/*
 * Renders the replies stored in one share entity as rows, each showing the replier's name and the
 * comment text. Inflated rows are reused through a holder kept in each row's tag. Content passes
 * through FaceConversionUtil.getExpressionString. Replies to another comment get the parent's name
 * as a prefix.
 */
package com.quanelix.app.share;

import android.content.Context;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quanelix.app.R;
import com.quanelix.app.utils.FaceConversionUtil;

public class CommentItemAdapter extends BaseAdapter {
    private ShareList.ShareObjEntity shareObjEntity;
    private Context context;
    private LayoutInflater mInflater;
    ViewHoder hoder;
    SpannableString content;


    public CommentItemAdapter(Context context, ShareList.ShareObjEntity shareObjEntity){
        this.context=context;
        mInflater = LayoutInflater.from(context);
        this.shareObjEntity=shareObjEntity;
    }
    @Override
    public int getCount() {

        // A null comment list counts as zero rows.
        return shareObjEntity.getComment() == null ? 0 : shareObjEntity.getComment().size();
    }

    @Override
    public Object getItem(int position) {
        return shareObjEntity.getComment().get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView==null){
            // hoder is a field that each getView call overwrites, so it only holds the holder of
            // the row bound last.
            hoder=new ViewHoder();
            convertView= LayoutInflater.from(context).inflate(R.layout.comment_item_list, null);
            hoder.reply_name= (TextView) convertView.findViewById(R.id.reply_name);
            hoder.reply_context= (TextView) convertView.findViewById(R.id.reply_contexte);
            convertView.setTag(hoder);
        }else{
            hoder= (ViewHoder) convertView.getTag();
        }
        ShareList.ShareObjEntity.ShareCommentEntity  comment=shareObjEntity.getComment().get(position);

        hoder.reply_name.setText(comment.getUser_name());
        // An object_id of "0" shows the content alone. Otherwise the text becomes "回复" + parent
        // name + ":" + content, so parent X and content hi give "回复X:hi".
        if(comment.getObject_id().equals("0")){
            content = FaceConversionUtil.getInstace().getExpressionString(context,  comment.getContent());
        }else{
            content = FaceConversionUtil.getInstace().getExpressionString(context,  "回复"+comment.getParent_name()+":"+comment.getContent());
        }
        hoder.reply_context.setText(content);

        return convertView;
    }
    class ViewHoder{
        private TextView reply_name;
        private TextView reply_context;

    }
}
