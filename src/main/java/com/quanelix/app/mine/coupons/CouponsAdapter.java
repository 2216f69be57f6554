/*
 * Binds a list of CouponsBean rows to coupons_item views for a ListView. Each row shows the
 * amount, threshold, validity and usage text, and its background depends on the row's issue value.
 * Inflated views are reused through a holder kept in the view's tag.
 */
package com.quanelix.app.mine.coupons;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanelix.app.R;

import java.util.List;

/**
 *
 * @name 优惠卷适配器
 *
 */

public class CouponsAdapter extends BaseAdapter {
    private Context context;
    private List<CouponsBean> list;

    public CouponsAdapter( Context context,List<CouponsBean> list) {
        this.context = context;
        // The list is stored as given; the activity replaces the whole adapter instead of changing
        // this list.
        this.list =list;
    }

    public List<CouponsBean> getList() {
        return list;
    }
    @Override
    public int getCount() {
        // A null list is shown as zero rows instead of throwing.
        return list != null ? list.size() : 0;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHoder hoder = null;
        // Views are inflated only when no recycled view is offered; the holder saved in the tag
        // lets reused rows skip findViewById.
        if (convertView == null) {
            hoder = new ViewHoder();
            convertView = LayoutInflater.from(context).inflate(R.layout.coupons_item, null);
            hoder.no_use_tv_money= (TextView) convertView.findViewById(R.id.no_use_tv_money);
            hoder.no_use_money_limit= (TextView) convertView.findViewById(R.id.no_use_money_limit);
            hoder.no_use_effe_time= (TextView) convertView.findViewById(R.id.no_use_effe_time);
            hoder.no_use_tv_limit= (TextView) convertView.findViewById(R.id.no_use_tv_limit);
            hoder.ll_coupons= (LinearLayout) convertView.findViewById(R.id.ll_coupons);
            convertView.setTag(hoder);
        } else{
            hoder = (ViewHoder) convertView.getTag();
        }

        // Every text is set on each call, because a recycled view still carries the previous row's
        // values.
        CouponsBean cb=list.get(position);
        hoder.no_use_tv_money.setText(cb.getMoney());
        hoder.no_use_money_limit.setText(cb.getMoney_limit());
        hoder.no_use_effe_time.setText(cb.getEffe_time());
        hoder.no_use_tv_limit.setText(cb.getUse_limit());
        // Issue "1" gets lotery; "2", "3" or any other value gets lotery1. A null issue would
        // throw NullPointerException, though each activity handler sets it.
        if(cb.getIssue().equals("1")) {
            hoder.ll_coupons.setBackgroundResource(R.drawable.lotery);
        }else {
            hoder.ll_coupons.setBackgroundResource(R.drawable.lotery1);
        }
        return convertView;
    }
    class ViewHoder {
        private LinearLayout ll_coupons;
        TextView no_use_tv_money,no_use_money_limit,no_use_effe_time,no_use_tv_limit;
    }
}
