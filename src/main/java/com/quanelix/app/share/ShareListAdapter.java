/*
 * Binds a list of share posts to feed rows. getView inflates a row or reuses a recycled one,
 * caches the row's child views in a ViewHoder tag, then fills in the author, time, emoji-converted
 * text, comment count and picture grid for one ShareObjEntity. Each row gets its own
 * CommentItemAdapter for the nested comment list. For object types "1" and "2" the row also shows
 * a bar that links to a shop or goods screen. Taps on the comment list or the add-comment area
 * open CommentActivity with the share id, or the login screen when the stored user id is "0".
 */
package com.quanelix.app.share;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quanelix.app.R;
import com.quanelix.app.base.LocalAppConfigUtil;
import com.quanelix.app.image.brower.ImagePagerActivity;
import com.quanelix.app.login.LoginActivity;
import com.quanelix.app.shop.GoodsDetailActivity;
import com.quanelix.app.shop.ShopHomePageActivity;
import com.quanelix.app.utils.FaceConversionUtil;
import com.quanelix.app.utils.ImageLoaderConfig;
import com.quanelix.app.view.NoScrollGridView;
import com.quanelix.app.view.NoScrollListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ShareListAdapter extends BaseAdapter {
	private Context context;
	/**
	 * The caller's list is held by reference. A null list makes getCount report 0, so no rows are
	 * bound, while getItem and getView still expect a valid position.
	 */
	private List<ShareList.ShareObjEntity> shareObjEntities;
	private LayoutInflater mInflater;
	private ArrayList<ItemEntity> items;

	/**
	 * This is reassigned on every getView call, so it holds only the adapter of the row bound most
	 * recently; each row's nested list keeps its own instance.
	 */
	private CommentItemAdapter commentItemAdapter;
	/**
	 * The comment click handlers of every row write this field and share_id on each click, and
	 * read intent only right after writing it.
	 */
	Intent intent;
	String share_id;
	private int comment_id;

	public ShareListAdapter(Context context, List<ShareList.ShareObjEntity> list) {
		this.context = context;
		this.mInflater = LayoutInflater.from(context);
		this.shareObjEntities = list;
	}

	@Override
	public int getCount() {
		// A null list counts as empty instead of throwing.
		return shareObjEntities == null ? 0 : shareObjEntities.size();
	}

	@Override
	public Object getItem(int position) {
		return shareObjEntities.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids follow list order and change when items are
		// inserted or removed.
		return position;
	}

	/**
	 * This holds the holder of the row being bound. Both branches of getView set it before any
	 * use, so a value left over from an earlier call is never read.
	 */
	ViewHoder hoder;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A view is inflated only when none is recycled. Its holder is stored as the tag so that
		// later binds of the same view skip every findViewById lookup.
		if (convertView == null) {
			hoder = new ViewHoder();
			convertView = LayoutInflater.from(context).inflate(R.layout.sharelist_item, null);
			hoder.iv_avatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
			hoder.add_comment = (LinearLayout) convertView.findViewById(R.id.add_comment);
			hoder.comment1 = (LinearLayout) convertView.findViewById(R.id.comment1);

			hoder.iv_avatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
			hoder.name = (TextView) convertView.findViewById(R.id.name);
			hoder.share_time = (TextView) convertView.findViewById(R.id.share_time);
			hoder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			hoder.comment_num = (TextView) convertView.findViewById(R.id.comment_num);
			hoder.comment_list = (NoScrollListView) convertView.findViewById(R.id.comment_list);
			hoder.share_logo = (ImageView) convertView.findViewById(R.id.share_logo);
			hoder.share_shop = (TextView) convertView.findViewById(R.id.share_shop);
			hoder.share_content = (TextView) convertView.findViewById(R.id.share_content);
			hoder.share_bar = (LinearLayout) convertView.findViewById(R.id.share_bar);
			hoder.gridview = (NoScrollGridView) convertView.findViewById(R.id.gridview);
			convertView.setTag(hoder);
		} else {
			hoder = (ViewHoder) convertView.getTag();
		}
		final ShareList.ShareObjEntity shareObjEntity = shareObjEntities.get(position);
		hoder.name.setText(shareObjEntity.getUser_name());
		/** 时间转换 */
		SimpleDateFormat thisYearDf = new SimpleDateFormat("yyyy-MM-dd"); // 日期显示
		Date curDate = new Date(System.currentTimeMillis()); // 获取当前时间
		// Share time is read as a "yyyy-MM-dd HH:mm…" string. When its first ten characters match
		// today's date in the same format, only characters 11 to 15 (hour and minute) follow a
		// today label. Otherwise the first 16 characters, date through minute, are shown. A string
		// shorter than 16 characters makes substring throw.
		if (shareObjEntity.getShare_time().substring(0, 10).equals(thisYearDf.format(curDate))) {
			hoder.share_time.setText("今天" + " " + shareObjEntity.getShare_time().substring(11, 16));
		} else {
			hoder.share_time.setText(shareObjEntity.getShare_time().substring(0, 16));
		}
		SpannableString content = FaceConversionUtil.getInstace().getExpressionString(context,
				shareObjEntity.getContent());
		hoder.tv_content.setText(content);
		// The count is compared as text. Exactly "0" shows the no-comments message, and any other
		// value, even "00", is placed inside the all-N-comments text.
		if (shareObjEntity.getComment_num().equals("0")) {
			hoder.comment_num.setText("该分享还没有评论");
		} else {
			hoder.comment_num.setText("所有" + shareObjEntity.getComment_num() + "条评论");
		}
		// A fresh adapter on every bind makes the nested list show this entity's comments even
		// when the row view is recycled from another post.
		commentItemAdapter = new CommentItemAdapter(context, shareObjEntity);
		hoder.comment_list.setAdapter(commentItemAdapter);
		// Type "0" hides the link bar, "1" fills it from the store fields and "2" from the goods
		// fields. Any other value leaves the bar's visibility as the recycled view last had it.
		if (shareObjEntity.getObject_type().equals("0")) {
			hoder.share_bar.setVisibility(View.GONE);
		} else if ("1".equals((shareObjEntity.getObject_type()))) {
			hoder.share_bar.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(shareObjEntity.getType_list().getStore_logo(), hoder.share_logo,
					ImageLoaderConfig.shopImage());
			hoder.share_shop.setText(shareObjEntity.getType_list().getStore_name());
			hoder.share_content.setText(shareObjEntity.getType_list().getDescriptions());
		} else if ("2".equals((shareObjEntity.getObject_type()))) {
			hoder.share_bar.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(shareObjEntity.getType_list().getGoods_image(), hoder.share_logo,
					ImageLoaderConfig.shopImage());
			hoder.share_shop.setText(shareObjEntity.getType_list().getGoods_name());
			hoder.share_content.setText(shareObjEntity.getType_list().getTags());
		}
		// The listener is set again on each bind so that it captures the current entity. A tap on
		// a type "0" post, or one of any other type, does nothing.
		hoder.share_bar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (shareObjEntity.getObject_type().equals("2")) {
					Intent intent = new Intent(context, GoodsDetailActivity.class);
					intent.putExtra("good_id", shareObjEntity.getType_list().getGoods_id());
					context.startActivity(intent);
				} else if (shareObjEntity.getObject_type().equals("1")) {
					Intent intent = new Intent(context, ShopHomePageActivity.class);
					intent.putExtra("shop_id", shareObjEntity.getType_list().getStore_id());
					context.startActivity(intent);
				}
			}
		});

		ImageLoader.getInstance().displayImage(shareObjEntity.getPortrait(), hoder.iv_avatar,
				ImageLoaderConfig.shopImage());

		// The grid is hidden when the picture list is null, empty, or starts with an empty string.
		// The cast below needs the list to be an ArrayList at runtime.
		if (shareObjEntity.getPic_arr() == null || shareObjEntity.getPic_arr().size() == 0
				|| "".equals(shareObjEntity.getPic_arr().get(0))) {
			hoder.gridview.setVisibility(View.GONE);
		} else {
			hoder.gridview.setVisibility(View.VISIBLE);
			hoder.gridview.setAdapter(new NoScrollGridAdapter(context, (ArrayList<String>) shareObjEntity.getPic_arr()));
		}

		// arg2 is the index of the tapped cell, and the image pager uses it as the starting image.
		hoder.gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int arg2, long id) {
				imageBrower(arg2, (ArrayList<String>) shareObjEntity.getPic_arr());
			}
		});

		// The user id is read once per bind and captured by both comment listeners. A login that
		// happens after the row is bound is seen only when the row binds again.
		final String user_id = LocalAppConfigUtil.getInstance(context).getCurrentUserId() + "";
		// The tapped comment's position is ignored: any item, like the add-comment area below,
		// opens the whole share's comments, keyed by share id under "obj".
		hoder.comment_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (user_id.equals("0")) {
					Toast.makeText(context, "请登录", Toast.LENGTH_SHORT).show();
					context.startActivity(new Intent(context, LoginActivity.class));
				} else {
					share_id = shareObjEntity.getShare_id();
					intent = new Intent(context, CommentActivity.class);
					intent.putExtra("obj", share_id);
					context.startActivity(intent);
				}
			}
		});

		hoder.add_comment.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (user_id.equals("0")) {
					Toast.makeText(context, "请登录", Toast.LENGTH_SHORT).show();
					context.startActivity(new Intent(context, LoginActivity.class));
				} else {
					share_id = shareObjEntity.getShare_id();
					intent = new Intent(context, CommentActivity.class);
					intent.putExtra("obj", share_id);
					context.startActivity(intent);
				}
			}
		});

		return convertView;
	}

	/**
	 * The full URL list and the start index go to ImagePagerActivity under "image_urls" and
	 * "image_index", so the pager can swipe through every picture of the post.
	 */
	protected void imageBrower(int position, ArrayList<String> urls) {
		Intent intent = new Intent(context, ImagePagerActivity.class);
		// 图片url
		intent.putExtra("image_urls", urls);// 每一项是一个String
		intent.putExtra("image_index", position);
		context.startActivity(intent);
	}

	/**
	 * Caches one row's child views. It is stored as the row's tag so a recycled row reuses these
	 * lookups.
	 */
	class ViewHoder {
		private ImageView iv_avatar;
		private TextView name;
		private TextView share_time, comment_num;
		private TextView tv_content;
		private LinearLayout comment1;
		private LinearLayout add_comment;
		private NoScrollListView comment_list;
		private ImageView share_like;
		private TextView num_person;
		private ImageView share_logo;
		private TextView share_shop, share_content;
		private LinearLayout share_bar;
		private NoScrollGridView gridview;
	}

}
