/*
 * Binds one confirm-order row per store from a list of CartList.ObjEntity and turns what the user
 * does in that row into fields on the entity: chosen coupon, delivery way (0 courier, 1
 * self-pickup), pickup date and a message of at most 120 characters. getView wires each row's
 * click handlers, which open popups, wheel dialogs or other activities; those handlers write to
 * the entity and then call notifyDataSetChanged and methods of the hosting ConfirmOrderActivity.
 * The context passed in must be a ConfirmOrderActivity, since getView and the handlers cast it for
 * toasts, totals, list height and startActivityForResult. The fields way, index, dialog and
 * mViewProvince are shared by all rows, so they hold the state of the latest popup, dialog or
 * touch rather than one per row.
 */
package com.quanelix.app.mine.shopcar.submit;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.quanelix.app.R;
import com.quanelix.app.mine.coupons.CouponsBean;
import com.quanelix.app.mine.shopcar.CartList;
import com.quanelix.app.utils.ListViewUtils;
import com.quanelix.app.utils.PopupView;
import com.quanelix.app.utils.UserInfoDialog;
import com.quanelix.app.view.NoScrollListView;
import com.quanelix.app.view.ScrollerNumberPicker;
import com.quanelix.app.view.wheel.WheelView;
import com.quanelix.app.view.wheel.adapter.ArrayWheelAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ConfirmOrderShopAdapter extends BaseAdapter
{
    /**
     * Indexed by Calendar.DAY_OF_WEEK minus one, so Sunday sits at 0 and Saturday at 6.
     */
    public static final String[] WEEK = { "星期日", "星期一", "星期二", "星期三",
            "星期四", "星期五", "星期六" };
    /**
     * Last non-empty text reported by the pickup-date wheel through MyPickerEndListener; the
     * finish button reads the wheel directly instead.
     */
    private String date;
    /**
     * Date wheel of the dialog opened most recently by popTimeSelect; its finish handler reads the
     * selection from this field.
     */
    private ScrollerNumberPicker datePicker;
    private ScrollerNumberPicker timePicker;
    private List<CartList.ObjEntity> list;
    private Context context;
    /**
     * Dialog opened most recently by popTimeSelect or popCouponsSelector; each opening replaces
     * it, and the close, cancel and confirm handlers dismiss whatever this field holds at that
     * moment.
     */
    private UserInfoDialog dialog;
    private LayoutInflater mLayoutInflater;
    private final int CONTENT_TYPE = 0;
    private final int END_TYPE = 1;
    private final int TYPE_COUNT = 2;
     /**
      * Coupon wheel built by the latest getDataPick call; the confirm handler in
      * popCouponsSelector maps its current item back to a coupon.
      */
     WheelView mViewProvince = null;
    /**
     * Options for the delivery-way popup. It starts with both labels, and a row click narrows it
     * to the one the row is not showing; because it is shared, it reflects the last row clicked.
     */
    private List<String> way=new ArrayList<String>();
    /**
     * Position of the row whose message box last got a touch release, or -1 before any; getView
     * restores text and focus to that row only.
     */
    private int index=-1;
    private String inputText;
    private MessageTextWatcher messageTextWatcher=null;


    /**
     * Loads both delivery option labels from string resources so the first popup can offer either.
     */
    public ConfirmOrderShopAdapter(List<CartList.ObjEntity> list,Context context)
    {
        super();
        this.list=list;
        this.context=context;
        mLayoutInflater = LayoutInflater.from(context);

        way.add(context.getResources().getString(R.string.businessmen_express));
        way.add(context.getResources().getString(R.string.mytake_door));


    }

    @Override
    public int getCount()
    {
        // A null list counts as empty, so the ListView shows no rows instead of failing.
        return null == list ? 0 : list.size();

    }

    @Override
    public CartList.ObjEntity getItem(int position)
    {

      return list.get(position);
    }

    @Override
    public long getItemId(int position)
    {

        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ListViewContentHolder contentViewHolder;

        // Views are inflated and looked up only for a fresh row; a recycled row reuses the holder
        // stored in its tag, so each bind below has to reset anything a previously shown store
        // left behind.
        if (convertView == null ) {
            contentViewHolder = new ListViewContentHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.confirm_order_shop_item, null);
            contentViewHolder.title = (LinearLayout) convertView
                    .findViewById(R.id.confirm_order_shop_item_title);
            contentViewHolder.name = (TextView) convertView
                    .findViewById(R.id.confirm_order_shop_item_name);
            contentViewHolder.list = (NoScrollListView) convertView
                    .findViewById(R.id.confirm_order_shop_item_list);
            contentViewHolder.invoiceLL = (LinearLayout) convertView
                    .findViewById(R.id.invoice_information);
            contentViewHolder.choose_way = (TextView) convertView
                    .findViewById(R.id.derect_client_choice_state_text);
            contentViewHolder.rl = (RelativeLayout) convertView
                    .findViewById(R.id.derect_client_choice_state_layout);
            contentViewHolder.myTakeLL=(LinearLayout)convertView.findViewById(R.id.myTake);
            contentViewHolder.rl_address= (LinearLayout) convertView.findViewById(R.id.rl_address);
            contentViewHolder.my_time= (TextView) convertView.findViewById(R.id.my_time);
            contentViewHolder.rl_mytake_time= (LinearLayout) convertView.findViewById(R.id.rl_mytake_time);
            contentViewHolder.info_text = (TextView) convertView.findViewById(R.id.info_text);
            contentViewHolder.person = (TextView) convertView.findViewById(R.id.person);
            contentViewHolder.toggle_mes = (ToggleButton) convertView.findViewById(R.id.toggle_mes);
            contentViewHolder.edit_text = (EditText) convertView.findViewById(R.id.edit_text);

            convertView.setTag(contentViewHolder);
        } else {
            contentViewHolder = (ListViewContentHolder) convertView.getTag();
        }
        final CartList.ObjEntity entity = getItem(position);
        // A recycled row's box still carries the message watcher of the store it showed before.
        contentViewHolder.edit_text.removeTextChangedListener(contentViewHolder.messageWatcher);

        // The coupon text and arrow are hidden and the title is disabled when the store has no
        // coupons, and shown and enabled again when it has some (the row may be recycled).
        if (entity.getTransactionInfo().getCouponsList() != null
                && entity.getTransactionInfo().getCouponsList().size() > 0) {
            contentViewHolder.title.findViewById(R.id.confirm_order_shop_item_coupons).setVisibility(View.VISIBLE);
            contentViewHolder.title.findViewById(R.id.confirm_order_shop_item_title_arrow).setVisibility(View.VISIBLE);
            contentViewHolder.title.setEnabled(true);
        } else {
            TextView couponsView = (TextView) contentViewHolder.title
                    .findViewById(R.id.confirm_order_shop_item_coupons);
            ImageView arrow = (ImageView) contentViewHolder.title
                    .findViewById(R.id.confirm_order_shop_item_title_arrow);//箭头
            couponsView.setVisibility(View.GONE);
            arrow.setVisibility(View.GONE);
            contentViewHolder.title.setEnabled(false);
        }

        // Final alias so the anonymous listeners below can reach this row's views.
        final ListViewContentHolder holder = contentViewHolder;

        /**
         * 选择商家优惠券
         */
        contentViewHolder.title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Log.i("用户在商家" + entity.getStore_name() + "点击了使用红包，商家index:", position + "");
                popCouponsSelector(entity, holder);
            }
        });

        /**
         * 选择发票
         */
        contentViewHolder.invoiceLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the entity again at click time; stores that cannot print a common invoice
                // get a toast instead of the invoice screen.
                if (getItem(position).getTransactionInfo().getCanPrintCommonInvoice())
                    selectInvoiceInfo(position);
                else {
                    ((ConfirmOrderActivity)context).ToastMessage("该商家不支持出具普通发票");
                }
            }
        });



        /**
         * 配送方式
         */
        contentViewHolder.rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only stores that allow pickup open the popup. The shared way list is cut down to
                // the option the row is not showing, e.g. a row showing the courier label offers
                // only self-pickup; if the text matches neither label, the list keeps its previous
                // contents.
                if(getItem(position).getTransactionInfo().getCanTake()) {
                    String currentTxt = holder.choose_way.getText().toString();
                    if (context.getResources().getString(R.string.businessmen_express).equals(currentTxt)) {
                        way.clear();
                        way.add(context.getResources().getString(R.string.mytake_door));
                    } else if (context.getResources().getString(R.string.mytake_door).equals(currentTxt)) {
                        way.clear();
                        way.add(context.getResources().getString(R.string.businessmen_express));
                    }
                    showPopup(holder,position);
                }else{
                    ((ConfirmOrderActivity)context).ToastMessage("该商家不支持自提");
                }
            }


        });
        /**
         * 选择自提地址
         */
        contentViewHolder.rl_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Opens the pickup-point screen with this store's transaction info under the key
                // "shop".
                Intent intent = new Intent(context,MytakePointActivity.class);
                intent.putExtra("shop",getItem(position).getTransactionInfo());
                context.startActivity(intent);
            }
        });

        /**
         * 时间
         */
        contentViewHolder.rl_mytake_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popTimeSelect(holder, position);
            }
        });

        /**
         * 打开/关闭 商家留言
         */
        contentViewHolder.toggle_mes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores the toggle state on the entity, then rebinds all rows so getView shows or
                // hides the message box (clearing the message when closed), and calls the
                // activity's refreshListViewHeight.
                if(holder.toggle_mes.isChecked())
                    entity.setIsLiveMessage(true);
                else
                    entity.setIsLiveMessage(false);
                notifyDataSetChanged();
                ((ConfirmOrderActivity)context).refreshListViewHeight();
            }
        });


        // The entity, not the view, decides visibility. Closing the box discards the store's
        // message on both the entity and the reused EditText; the previous MessageTextWatcher was
        // detached above, so this setText does not write into the previously shown store.
        if (entity.isLiveMessage())
        {
            Log.i("用户在商家" + entity.getStore_name() + "的留言框:", "被打开");
            contentViewHolder.edit_text.setVisibility(View.VISIBLE);
        }else
        {
            entity.setShopMessage("");
            Log.i("用户在商家" + entity.getStore_name() + "的留言内容:", "被清空");
            contentViewHolder.edit_text.setText("");
            contentViewHolder.edit_text.setVisibility(View.GONE);

        }
        // Set after the visibility branch so a recycled toggle matches this store's flag.
        contentViewHolder.toggle_mes.setChecked(entity.isLiveMessage());

        /**
         * 发票信息
         */
        holder.person.setVisibility(View.VISIBLE);

            // Shows at most the first 30 characters; a 35-character name displays characters 0 to
            // 29.
            if(entity.getStore_name().length()>30){
                contentViewHolder.name.setText(entity.getStore_name().substring(0,30));
            }else{
                contentViewHolder.name.setText(entity.getStore_name());
            }

        // Invoice texts are written only for stores that can print a common invoice, with
        // placeholder texts when no type or header has been chosen yet.
        if(entity.getTransactionInfo().getCanPrintCommonInvoice()){
            //发票类型
            if(entity.getInvoiceType()!=null&&entity.getInvoiceType().length()>0){
                contentViewHolder.info_text.setText(entity.getInvoiceType());
            }else {
                contentViewHolder.info_text.setText("不开发票");
            }
            //发票抬头
            if(entity.getInvoiceHeader() != null && entity.getInvoiceHeader().length() > 0){
                contentViewHolder.person.setText(entity.getInvoiceHeader());
            }else {
                contentViewHolder.person.setText("无发票抬头");

            }

        }




        //对应店商自提地址
        TextView address = (TextView) contentViewHolder.rl_address
                .findViewById(R.id.rl_address_txt);
        address.setText(entity.getTransactionInfo().getShopAddress());

        // The nested goods list gets a new adapter on each bind, and its height is then set from
        // its children so all goods show inside the row; the activity's updateCountInfo runs for
        // every row bound.
        ConfirmOrderGoodsListAdapter listAdapter = new ConfirmOrderGoodsListAdapter(
                entity.getGoods_list(), context);
        contentViewHolder.list.setAdapter(listAdapter);
        ListViewUtils.setListViewHeightBasedOnChildren(contentViewHolder.list);
        ((ConfirmOrderActivity) context).updateCountInfo();

        //修改listview item获取焦点问题
        contentViewHolder.edit_text.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Records the row on touch release; returning false leaves the event to the
                // EditText, so it still takes focus and places the cursor.
                if(event.getAction() == MotionEvent.ACTION_UP){
                    index = position;
                }
                return false;
            }
        });

        //输入文字监听
        contentViewHolder.edit_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                Log.i("xym","输入内容"+charSequence.toString()+"______position"+position);
                // Keeps only the latest text of whichever message box changed; a rebind restores
                // the store's own message instead.
                inputText = charSequence.toString();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // A fresh watcher bound to this store's entity, kept in the holder so the next bind of
        // this view can detach it before switching stores.
        contentViewHolder.messageWatcher = new MessageTextWatcher(entity, contentViewHolder.edit_text);
        contentViewHolder.edit_text.addTextChangedListener(contentViewHolder.messageWatcher);
        // Restores the store's message and focus to the row the user last touched. A rebind after
        // notifyDataSetChanged would otherwise drop the focus from the recycled EditText.
        if(index!=-1&&index==position){
            contentViewHolder.edit_text.setText(entity.getShopMessage());
            contentViewHolder.edit_text.requestFocus();
        }

        return convertView;
    }


    /**
     *选择配送方式
     */
    public void showPopup(final ListViewContentHolder holder, final int position){
        // image_down1 and image_down2 are swapped: image_down2 shows while the popup is open, and
        // image_down1 returns when it is dismissed or an option is picked.
        final ImageView img1=(ImageView)holder.rl.findViewById(R.id.image_down1);
        final ImageView img2=(ImageView)holder.rl.findViewById(R.id.image_down2);
        // The popup lists the current contents of the shared way list, which the row click has
        // just narrowed.
        final PopupView popupView = new PopupView(context,way,holder.rl,new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                img1.setVisibility(View.VISIBLE);
                img2.setVisibility(View.GONE);
            }
        });
        popupView.showAsDropDown(holder.rl);
        img1.setVisibility(View.GONE);
        img2.setVisibility(View.VISIBLE);
        popupView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Maps the picked label to the entity's transport way: the self-pickup label gives
                // 1 and shows the pickup block, any other label gives 0 and hides it. Afterwards
                // all rows rebind and the activity refreshes list height and totals.
                final CartList.ObjEntity entity = getItem(position);
                holder.choose_way.setText(way.get(i));
                if(context.getResources().getString(R.string.mytake_door).equals(holder.choose_way.getText().toString()))
                {
                    holder.myTakeLL.setVisibility(View.VISIBLE);
                    entity.setTransportWay(1);
                    Log.i("用户在商家"+entity.getStore_name()+"选择的配送方式为","1");
                }
                else
                {
                    holder.myTakeLL.setVisibility(View.GONE);
                    entity.setTransportWay(0);
                    Log.i("用户在商家"+entity.getStore_name()+"选择的配送方式为","0");
                }
                img1.setVisibility(View.VISIBLE);
                img2.setVisibility(View.GONE);
                popupView.dismiss();
                notifyDataSetChanged();
                ((ConfirmOrderActivity)context).refreshListViewHeight();
                ((ConfirmOrderActivity)context).updateCountInfo();
            }
        });

    }


    /**
     * 时间
     */
    public void popTimeSelect(final ListViewContentHolder holder,final int position) {
        final CartList.ObjEntity entity = getItem(position);
        // Opens a bottom dialog whose wheel lists today and the next five days, starting on today.
        dialog = new UserInfoDialog(context, R.layout.bottom_choose_date);
        dialog.show();
        // 关闭
        dialog.findViewById(R.id.close_yes).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
        // 日期
        datePicker = (ScrollerNumberPicker) dialog.findViewById(R.id.id_date);
        // Six entries: day offsets 0 to 5 from now, each formatted by getDateWithWeek.
        List<String> dateList = getDateStringList(new Date(), 6);
        for (String s : dateList)
            System.out.println(s);
        datePicker.setData(dateList);
        datePicker.setDefault(0);
        // The listener copies the chosen date into the date field when scrolling ends.
        datePicker.setOnSelectListener(new MyPickerEndListener(R.id.id_date));
        dialog.findViewById(R.id.finish_yes).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Confirm copies the wheel's selected text to the row and to the entity's
                        // take time, so the stored value is the display string including its
                        // weekday.
                        holder.my_time
                                .setText(datePicker
                                        .getSelectedText());
                        entity.setTakeTime(datePicker.getSelectedText());
                        Log.i("用户在商家"+entity.getStore_name()+"选择的自提时间为",datePicker.getSelectedText());
                        dialog.dismiss();

                    }
                });

    }


    /**
     * 弹出发票信息
     */
    public void selectInvoiceInfo(int position){
        Intent intent = new Intent(context,InvoiceMessage.class);
        // The row position is passed on with request code INVOICE_INFORMATION. ConfirmOrderActivity
        // must route the result back to this row.
        intent.putExtra("position",position);
        ((ConfirmOrderActivity)context).startActivityForResult(intent,ConfirmOrderActivity.INVOICE_INFORMATION);
    }


    /**
     * 从指定日期起若干天的日期列表
     * @param date
     * @param after
     * @return
     */
    public static List<String> getDateStringList(Date date, int after) {
        // Builds one formatted entry per day offset from 0 to after-1; an after of 0 or less gives
        // an empty list.
        List<String> list = new ArrayList<String>();

        for (int i = 0; i < after; i++) {
            list.add(getDateWithWeek(getAfterDays(date, i)));
        }
        return list;
    }

    /**
     * 取得星期
     * @param date
     * @return
     */
    public static String getWeek(Date date) {
        String the_week = null;
        Calendar cale = Calendar.getInstance();
        cale.setTime(date);
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting one indexes WEEK; a
        // Monday gives 2-1=1 and WEEK[1].
        int week = cale.get(Calendar.DAY_OF_WEEK) - 1;
        if (week < 0 || week > 7)
            return null;
        the_week = WEEK[week];

        return the_week;
    }

    /**
     * 年月日[星期]
     * @param date
     * @return
     */
    public static String getDateWithWeek(Date date) {
        // Formats year, month and day with Chinese unit characters in the default time zone, then
        // appends the weekday in brackets.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
        String dateFormat = sdf.format(date);
        dateFormat += "[" + getWeek(date) + "]";

        return dateFormat;
    }

    /**
     * 指定日期加上一段时间后的日期
     * @param date
     * @param after
     * @return
     */
    public static Date getAfterDays(Date date, int after) {
        Calendar cale = Calendar.getInstance();
        // Adds whole 24-hour spans in milliseconds rather than calendar days; the 3600L literal
        // makes the product a long so large offsets do not overflow int. An after of 2 adds
        // 172800000 ms.
        long mils = after * 3600L * 24 * 1000;
        cale.setTimeInMillis(date.getTime() + mils);
        return cale.getTime();
    }

    /**
     * 选择优惠卷
     * @param entity
     */
    private void popCouponsSelector(final CartList.ObjEntity entity,final ListViewContentHolder holder) {
        // Opens a dialog and inserts the coupon wheel from getDataPick into its container lll.
        final List<CouponsBean> clist = entity.getTransactionInfo().getCouponsList();
        dialog = new UserInfoDialog(context, R.layout.activity_select_time);
        dialog.show();
        LinearLayout lll = (LinearLayout) dialog.findViewById(R.id.lll);
        View wheel = getDataPick(clist);
        lll.addView(wheel);
        dialog.findViewById(R.id.cancle).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
        dialog.findViewById(R.id.determine).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TextView couponsTxt = (TextView) holder.title
                                .findViewById(R.id.confirm_order_shop_item_coupons);
                        // Wheel item 0 is the no-coupon entry, so coupons are offset by one: item
                        // 3 maps to clist.get(2).
                        if (mViewProvince.getCurrentItem() != 0) {
                            CouponsBean c = clist.get(mViewProvince
                                    .getCurrentItem() - 1);
                            boolean isUsed = false;
                            // A coupon whose use_limit is "0" may be held by only one store: if
                            // another store (different store_id) already uses the same coupon_id,
                            // a toast is shown and the dialog stays open. Reselecting it within
                            // the same store passes.
                            for (CartList.ObjEntity o : list) {
                                if (o.getUsedCoupons() != null
                                        && c.getUse_limit().equals("0")
                                        && o.getUsedCoupons().getCoupon_id()
                                        .equals(c.getCoupon_id())) {
                                    if (!o.getStore_id().equals(
                                            entity.getStore_id())) {
                                        isUsed = true;
                                        break;
                                    }
                                }
                            }
                            if (isUsed) {
                                ((ConfirmOrderActivity)context).ToastMessage("同一张优惠券不能在多个商家使用");
                                return;
                            }
                            String name = "";
                            // Label for the row: a positive money_limit gives a threshold
                            // discount, otherwise an unconditional one. Values are parsed to
                            // double, so "100" and "10" show as 100.0 and 10.0; a non-numeric
                            // money_limit or money throws NumberFormatException.
                            if (Double.parseDouble(c.getMoney_limit()) > 0) {

                                name = "满"
                                        + Double.parseDouble(c.getMoney_limit())
                                        + "立"
                                        + Double.parseDouble(c.getMoney())
                                        + "元";
                            } else {
                                name = "无条件立减"
                                        + Double.parseDouble(c.getMoney()) + "元";
                            }
                            Log.i("用户在商家"+entity.getStore_name()+"使用优惠券：",name+c.getCoupon_id());
                            couponsTxt.setText(name);

                            // Storing the coupon on the entity is what lets the duplicate check
                            // above find it when another store picks it.
                            entity.setUsedCoupons(c);
                        } else {
                            Log.i("用户在商家"+entity.getStore_name()+"使用优惠券：","不使用");
                            couponsTxt.setText("不使用优惠券");
                            // Choosing item 0 removes any coupon from this store before totals are
                            // recounted.
                            entity.setUsedCoupons(null);
                        }
                        dialog.dismiss();
                        ((ConfirmOrderActivity)context).updateCountInfo();
                    }
                });
    }

    /**
     * 优惠券滚轮选择器
     *
     * @return
     */
    private View getDataPick(List<CouponsBean> list) {
        Context context = this.context;
        // Inflates a three-wheel layout but hides the city and area wheels, so only the province
        // wheel is used, holding the coupon labels.
        View view = ((LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.wheel_city_picker, null);
         mViewProvince = (WheelView) view
                .findViewById(R.id.province);
        WheelView mViewCity = (WheelView) view
                .findViewById(R.id.city);
        mViewCity.setVisibility(View.GONE);
        WheelView mViewArea = (WheelView) view
                .findViewById(R.id.area);
        mViewArea.setVisibility(View.GONE);
        // Non-cyclic wheel starting at item 0, the no-coupon entry, with seven rows visible.
        mViewProvince.setViewAdapter(new ArrayWheelAdapter<String>(context,
                convertToAreaArr(list)));
        mViewProvince.setCyclic(false);
        mViewProvince.setCurrentItem(0);// 首次选择的值
        mViewProvince.setVisibleItems(7);// 多少条

        return view;
    }

    /**
     * 转换，把优惠卷转成区域格式
     **/
    private String[] convertToAreaArr(List<CouponsBean> list) {
        // One slot more than there are coupons: slot 0 is the no-coupon entry and coupon i goes to
        // slot i+1, the offset popCouponsSelector undoes. The raw strings are used here, so a
        // limit "100" and money "10" give 满100立减10元.
        String[] arr = new String[list.size() + 1];
        arr[0] = "不使用";
        for (int i = 0; i < list.size(); i++) {
            if (Double.parseDouble(list.get(i).getMoney_limit()) > 0) {
                arr[i + 1] = "满"
                        + list.get(i).getMoney_limit()
                        + "立减"
                        + list.get(i).getMoney()
                        + "元";

            } else {
                arr[i + 1] = "无条件立减" + list.get(i).getMoney() + "元";
            }
        }
        return arr;
    }

    /**
     * 自提日期选择监听
     */
    private class MyPickerEndListener implements ScrollerNumberPicker.OnSelectListener {

        /**
         * Picker id this listener was created for; endSelect acts only for R.id.id_date.
         */
        private int mViewId;

        public MyPickerEndListener(int viewId) {
            mViewId = viewId;
        }

        @Override
        public void endSelect(int id, String text) {
            // Empty selections are ignored, so date keeps its previous value.
            if (!TextUtils.isEmpty(text)) {
                System.out.println("id-->" + id + "text----->" + text);
                switch (mViewId) {
                    case R.id.id_date:
                        date = text;
                        break;
                }
            }
        }

        @Override
        public void selecting(int id, String text) {
        }
    }


    /**
     * Caches the views looked up once per inflated row; it is stored as the row's tag and reused
     * whenever the row is recycled.
     */
    public static class ListViewContentHolder {
        public View content;
        public ImageView thumbnail;
        public TextView date;
        public TextView description;
        public LinearLayout title;
        public TextView name;
        public NoScrollListView list;
        public LinearLayout invoiceLL,myTakeLL;
        public TextView choose_way;
        public RelativeLayout rl;
        public LinearLayout rl_address;
        public TextView my_time;
        public LinearLayout rl_mytake_time;
        public TextView info_text,person;
        public EditText edit_text;
        public ToggleButton toggle_mes;
        /**
         * Watcher currently attached to edit_text, kept so getView can remove it before binding
         * another store.
         */
        public MessageTextWatcher messageWatcher;


    }

    /**
     * Writes the message box's text into one store's entity after each change and keeps it to 120
     * characters or fewer.
     */
    public class MessageTextWatcher implements TextWatcher {
        private CharSequence temp;
        private int editStart;
        private int editEnd;
        private CartList.ObjEntity model;
        private EditText mEditText;

        public MessageTextWatcher(CartList.ObjEntity model, EditText editText) {
            this.model = model;
            this.mEditText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // Keeps the new text so afterTextChanged can check its length.
            temp = s;
        }

        @Override
        public void afterTextChanged(Editable s) {
            // On overflow, deletes from one before the selection start to the selection end, i.e.
            // the character just typed when nothing is selected: typing a 121st character at the
            // end gives start and end 121, so delete(120, 121) removes it. The entity receives the
            // text on every change, trimmed or not.
            editStart = mEditText.getSelectionStart();
            editEnd = mEditText.getSelectionEnd();
            if (temp.length() > 120) {
                Toast.makeText(context, "留言内容不能超过120字符！",
                        Toast.LENGTH_SHORT).show();
                s.delete(editStart - 1, editEnd);
                int tempSelection = editStart;
                mEditText.setText(s);
                mEditText.setSelection(tempSelection);
            }

            model.setShopMessage(s.toString());
            Log.i("用户在商家" + model.getStore_name()
                            + "输入的订单留言信息为：", model.getShopMessage());

        }
    }
}
