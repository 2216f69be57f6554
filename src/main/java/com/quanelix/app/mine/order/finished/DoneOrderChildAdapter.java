/*
 * Lists the goods lines of one completed order inside that order's row, reusing row views through
 * a ViewHoder stored as the view tag. Each line shows its name, specification, quantity and image.
 * The evaluation code decides whether the evaluation label or the evaluate button is shown, and
 * the refund button appears only when apply_count is positive. The buttons start
 * EvaluationActivity or Apply_RefundActivity with the whole goods entity as the "obj" extra.
 */
package com.quanelix.app.mine.order.finished;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanelix.app.R;
import com.quanelix.app.mine.order.finished.DoneOrder.DoneOrderObjEntity;
import com.quanelix.app.utils.ImageLoaderConfig;
import com.nostra13.universalimageloader.core.ImageLoader;

public class DoneOrderChildAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private Context context;
    /**
     * The order whose goods list drives the count and the rows; it and its goods list must be
     * non-null.
     */
    private DoneOrderObjEntity dojy;
    Intent intent;
    /**
     * A single field that each getView overwrites; the listeners capture dogie rather than hoder,
     * so they stay tied to their own line.
     */
    ViewHoder hoder;

    public DoneOrderChildAdapter(Context context, DoneOrderObjEntity doj) {
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        this.dojy = doj;
    }


    @Override
    public int getCount() {
        // The size is read on each call, so changes to the goods list appear after a notify.
        return dojy.getOrder_goods().size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // The views are looked up once per inflated view; on reuse, the tag set here gives back
        // the same holder.
        if (convertView == null) {
            hoder = new ViewHoder();
            // 加载单个Item的布局
            convertView = LayoutInflater.from(context).inflate(R.layout.content_done_order_child_adapter, null);
            hoder.good_name = (TextView) convertView.findViewById(R.id.good_name);
            hoder.evaluation = (TextView) convertView.findViewById(R.id.evaluation);
            hoder.specification1 = (TextView) convertView.findViewById(R.id.specification1);
            hoder.count = (TextView) convertView.findViewById(R.id.count);
            hoder.bt1 = (TextView) convertView.findViewById(R.id.bt1);
            hoder.bt1 = (TextView) convertView.findViewById(R.id.bt1);
            hoder.bt2 = (TextView) convertView.findViewById(R.id.bt2);
            hoder.iamge_iv = (ImageView) convertView.findViewById(R.id.iamge_iv);
            convertView.setTag(hoder);
        } else {
            hoder = (ViewHoder) convertView.getTag();
        }
        // Final so that the click listeners capture this position's goods entity.
        final DoneOrder.DoneOrderObjEntity.DoneOrderGoodsInfoEntity dogie = dojy.getOrder_goods().get(position);
        // The null test comes first so that equals and length are never called on null; for
        // example, a "null" string from the server shows the default label.
        if ((dogie.getSpecification() == null)
                || (dogie.getSpecification().equals("null"))
                || (dogie.getSpecification().length() == 0)) {
            hoder.specification1.setText("默认");
        } else {
            hoder.specification1.setText(dogie.getSpecification());
        }
        hoder.good_name.setText(dojy.getOrder_goods().get(position).getGoods_name());
        // Only "0" and "3" set the visibilities; any other code leaves whatever state the reused
        // view last had.
        if (dogie.getEvaluation().equals("0")) {
            hoder.evaluation.setVisibility(View.GONE);
            hoder.bt1.setVisibility(View.VISIBLE);
        } else if (dogie.getEvaluation().equals("3")) {
            hoder.evaluation.setVisibility(View.VISIBLE);
            hoder.bt1.setVisibility(View.GONE);
        }
        hoder.count.setText(dogie.getQuantity());

        // Zero or a negative count hides the refund button; for example, a count of 1 shows it.
        if (dogie.getApply_count() <= 0) {
            hoder.bt2.setVisibility(View.GONE);
        } else {
            hoder.bt2.setVisibility(View.VISIBLE);
        }
        // Listeners are set again on every bind, so a reused view starts the screen for the line
        // it shows now.
        hoder.bt1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                intent = new Intent(context, EvaluationActivity.class);
                intent.putExtra("obj", dogie);
                context.startActivity(intent);
            }
        });
        hoder.bt2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intent = new Intent(context, Apply_RefundActivity.class);
                intent.putExtra("obj", dogie);
                context.startActivity(intent);
            }
        });
        // Runs on every bind so that a reused ImageView gets this line's image;
        // ImageLoaderConfig.shopImage supplies the display options.
        ImageLoader.getInstance().displayImage(dogie.getGoods_image(), hoder.iamge_iv, ImageLoaderConfig.shopImage());
        return convertView;
    }


    class ViewHoder {
        private TextView evaluation;
        private TextView bt1, bt2, good_name, count, specification1;
        ImageView iamge_iv;
    }
}
