/*
 * Renders each completed order as a row with its order number and a nested non-scrolling list of
 * its goods, which DoneOrderChildAdapter fills. It reads the activity's own doneList object, so
 * the activity's changes show after notifyDataSetChanged. Tapping the row or a goods line opens
 * ChildrenOrderDetailsActivity with the order number, express info id, last express detail and add
 * time. A goods tap also passes that line's apply_count.
 */
package com.quanelix.app.mine.order.finished;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanelix.app.R;
import com.quanelix.app.mine.order.ChildrenOrderDetailsActivity;
import com.quanelix.app.mine.order.finished.DoneOrder.DoneOrderObjEntity;
import com.quanelix.app.view.NoScrollListView;

import java.util.List;

public class CompletedAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private Context context;
    /**
     * This is the caller's list object, not a copy; getCount reads its size on each call and gives
     * 0 when it is null.
     */
    private List<DoneOrderObjEntity> doneadpaterList;
    /**
     * Reassigned in each getView, so afterwards it refers to the child adapter of the last row
     * built.
     */
    private DoneOrderChildAdapter doneOrderChildAdapter;
    ViewHoder hoder;

    public CompletedAdapter(Context context, List<DoneOrderObjEntity> doneList) {
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        this.doneadpaterList = doneList;
    }


    @Override
    public int getCount() {
        return doneadpaterList == null ? 0 : doneadpaterList.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem gives null and getItemId gives 0 for every position, so positions map to orders
        // only through doneadpaterList.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // 加载单个Item的布局
        convertView = LayoutInflater.from(context).inflate(R.layout.completed_item, null);
        final TextView bt1 = (TextView) convertView.findViewById(R.id.bt1);
        final NoScrollListView order_nolist = (NoScrollListView) convertView.findViewById(R.id.order_noList);
        final TextView order_number = (TextView) convertView.findViewById(R.id.order_number);
        LinearLayout com_item_li = (LinearLayout) convertView.findViewById(R.id.com_item_li);
        // Final so that both click listeners read this row's order when tapped.
        final DoneOrderObjEntity mDoneOrder = doneadpaterList.get(position);
        com_item_li.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ChildrenOrderDetailsActivity.class);
                // order_sn must be non-null here, since toString is called on it.
                String order_sn = mDoneOrder.getOrder_sn().toString();
                String express_info_id = mDoneOrder.getExpress_info_id();
                String wuliu_msg = mDoneOrder.getLast_express_detail();
                String add_time = mDoneOrder.getAdd_time();
                intent.putExtra("order_sn", order_sn);
                intent.putExtra("wuliu_msg", wuliu_msg);
                intent.putExtra("express_info_id", express_info_id);
                intent.putExtra("add_times", add_time);
                context.startActivity(intent);
            }
        });
        order_nolist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The position here is the goods index within this order and shadows the row
                // position; it picks the goods entry whose apply_count is sent.
                Intent intent = new Intent(context,
                        ChildrenOrderDetailsActivity.class);
                String order_sn = mDoneOrder.getOrder_sn().toString();
                String express_info_id = mDoneOrder.getExpress_info_id();
                // String concatenation turns the int into text; for example, 2 becomes "2".
                String apply_count = "" + mDoneOrder
                        .getOrder_goods().get(position).getApply_count();
                String add_time = mDoneOrder.getAdd_time();
                String wuliu_msg = mDoneOrder.getLast_express_detail();
                intent.putExtra("apply_count", apply_count);
                intent.putExtra("express_info_id", express_info_id);
                intent.putExtra("order_sn", order_sn);
                intent.putExtra("add_times", add_time);
                intent.putExtra("wuliu_msg", wuliu_msg);
                context.startActivity(intent);
            }
        });

        DoneOrderObjEntity doj = doneadpaterList.get(position);
        order_number.setText(doj.getOrder_sn());
        // Each row gets its own child adapter over that order's goods list.
        doneOrderChildAdapter = new DoneOrderChildAdapter(context, doj);
        order_nolist.setAdapter(doneOrderChildAdapter);
        return convertView;
    }

    class ViewHoder {
        TextView bt1;
        private TextView order_number;
        private LinearLayout com_item_li;
        private NoScrollListView order_nolist;
    }
}
