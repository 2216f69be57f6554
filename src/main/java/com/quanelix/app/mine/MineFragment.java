/*
 * Drives the account tab. It inflates the mine layout, fills a header with the user's name, score,
 * avatar and counts fetched from the server, and sends each entry tap to its screen. Every entry
 * checks getUser_id() first; the id "0" is treated as signed out, which sends the user to
 * LoginActivity and, on resume, resets the header to placeholder values. Loading is a two-step
 * chain: getuser_info sends the profile request to user_infoHandler, and only a successful reply
 * triggers gethome_info, whose reply in home_infoHandler fills the follow, favorite and message
 * counts. onTouch recolors each pressed entry, while onClick handles the navigation.
 */
package com.quanelix.app.mine;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanelix.app.MainActivity;
import com.quanelix.app.R;
import com.quanelix.app.base.BaseFragment;
import com.quanelix.app.login.LoginActivity;
import com.quanelix.app.mine.address.AddressActivity;
import com.quanelix.app.mine.coupons.CouponsActivity;
import com.quanelix.app.mine.favorite.CollectionActivity;
import com.quanelix.app.mine.favorite.goods.GoodsBean;
import com.quanelix.app.mine.favorite.shop.StoreBean;
import com.quanelix.app.mine.message.MessageActivity;
import com.quanelix.app.mine.order.after.RefundActivity;
import com.quanelix.app.mine.order.all.AllOrderActivity;
import com.quanelix.app.mine.order.finished.CompletedActivity;
import com.quanelix.app.mine.order.unpay.ObligationActivity;
import com.quanelix.app.mine.order.unreceive.StayreceiptActivity;
import com.quanelix.app.mine.person.InformationActivity;
import com.quanelix.app.mine.person.UserInfo;
import com.quanelix.app.mine.setting.SetActivity;
import com.quanelix.app.mine.shopcar.MyCart;
import com.quanelix.app.mine.task.TastActivity;
import com.quanelix.app.net.ApiClient;
import com.quanelix.app.net.HttpRequestStatus;
import com.quanelix.app.utils.ImageLoaderConfig;
import com.quanelix.app.view.CircularImage;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MineFragment extends BaseFragment implements View.OnTouchListener, View.OnClickListener {


	/**
	 * Root view inflated in onCreateView; init looks up every child view from it, so it must be
	 * assigned before init runs.
	 */
	View settingLayout;
	private CircularImage my_im_touxiang;
	private RelativeLayout Personal_information;
	private Button bt_set;

	private LinearLayout my_ll_focus;
	private LinearLayout my_ll_collection;
	private LinearLayout my_ll_message;
	private RelativeLayout my_rl_order;
	private LinearLayout my_ll_pay;
	private LinearLayout my_ll_receive;
	private LinearLayout my_ll_evaluation;
	private LinearLayout my_ll_return;
	private RelativeLayout my_rl_task;
	private RelativeLayout my_rl_shoppingcart;
	private RelativeLayout my_rl_wallet;
	private RelativeLayout my_rl_address;

	GoodsBean mGoodsBean;
	StoreBean mStoreBean;
	private TextView my_tv_user;
	private TextView my_tv_integral;
	private TextView mt_tv_focus;
	private TextView mt_tv_collection;
	private TextView my_tv_message;
	/**
	 * Unread-message dot: hidden by init and shown only when the profile reply reports has_message
	 * as 1.
	 */
	private View new_msg;
	/**
	 * Request payload for the profile call; user_infoUserID rebuilds it before each request so
	 * that it carries the current user id.
	 */
	private UserInfo mUserInfo;
	/**
	 * Recreated on every DATA_OK profile reply and holds only the portrait path, which is read
	 * back at index 0.
	 */
	private List<String> listPic;

	/**
	 * Inflates with attachToRoot false because the fragment returns the view itself. The profile
	 * load starts here only for a signed-in user, and onResume requests it again.
	 */
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		settingLayout = inflater.inflate(R.layout.mine_layout, container, false);
		this.init();
		if (!getUser_id().equals("0")) {
			getuser_info();
		}
		return settingLayout;
	}

	/**
	 * Binds every header and entry view and registers this fragment as click listener. Most
	 * entries also get it as touch listener for the press color, while the avatar, the header
	 * block and the settings button get only clicks.
	 */
	private void init() {
		Personal_information = (RelativeLayout) settingLayout.findViewById(R.id.Personal_information);
		Personal_information.setOnClickListener(this);

		my_im_touxiang = (CircularImage) settingLayout.findViewById(R.id.my_im_touxiang);
		my_im_touxiang.setOnClickListener(this);
		my_im_touxiang.setImageResource(R.drawable.icon_pic);
		my_tv_user = (TextView) settingLayout.findViewById(R.id.my_tv_user);
		my_tv_integral = (TextView) settingLayout.findViewById(R.id.my_tv_integral);
		my_ll_focus = (LinearLayout) settingLayout.findViewById(R.id.my_ll_focus);
		new_msg=settingLayout.findViewById(R.id.new_msg);
		new_msg.setVisibility(View.GONE);
		my_ll_focus.setOnClickListener(this);
		my_ll_focus.setOnTouchListener(this);
		mt_tv_focus = (TextView) settingLayout.findViewById(R.id.mt_tv_focus);
		my_ll_collection = (LinearLayout) settingLayout.findViewById(R.id.my_ll_collection);
		my_ll_collection.setOnClickListener(this);
		my_ll_collection.setOnTouchListener(this);
		mt_tv_collection = (TextView) settingLayout.findViewById(R.id.mt_tv_collection);
		my_ll_message = (LinearLayout) settingLayout.findViewById(R.id.my_ll_message);
		my_ll_message.setOnClickListener(this);
		my_ll_message.setOnTouchListener(this);
		my_tv_message = (TextView) settingLayout.findViewById(R.id.my_tv_message);
		// Placeholder count that stays until home_infoHandler replaces it with the server's notice
		// value: 0 when signed out, 1 otherwise.
		if (getUser_id().equals("0")) {
			my_tv_message.setText("0");
		} else {
			my_tv_message.setText("1");
		}
		my_rl_order = (RelativeLayout) settingLayout.findViewById(R.id.my_rl_order);
		my_rl_order.setOnClickListener(this); //rl全部订单
		my_rl_order.setOnTouchListener(this);
		my_rl_task = (RelativeLayout) settingLayout.findViewById(R.id.my_rl_task);
		my_rl_task.setOnClickListener(this);
		my_rl_task.setOnTouchListener(this);
		my_rl_shoppingcart = (RelativeLayout) settingLayout.findViewById(R.id.my_rl_shoppingcart);//rl购物车
		my_rl_shoppingcart.setOnClickListener(this);
		my_rl_shoppingcart.setOnTouchListener(this);
		my_rl_wallet = (RelativeLayout) settingLayout.findViewById(R.id.my_rl_wallet); //rl我的优惠券

		my_rl_wallet.setOnClickListener(this);
		my_rl_wallet.setOnTouchListener(this);
		my_rl_address = (RelativeLayout) settingLayout.findViewById(R.id.my_rl_address);
		my_rl_address.setOnClickListener(this);
		my_rl_address.setOnTouchListener(this);

		my_ll_pay = (LinearLayout) settingLayout.findViewById(R.id.my_ll_pay); //LL待付款
		my_ll_pay.setOnClickListener(this);
		my_ll_pay.setOnTouchListener(this);
		my_ll_receive = (LinearLayout) settingLayout.findViewById(R.id.my_ll_receive); //LL代收货
		my_ll_receive.setOnClickListener(this);
		my_ll_receive.setOnTouchListener(this);
		my_ll_evaluation = (LinearLayout) settingLayout.findViewById(R.id.my_ll_evaluation); //LL待评价
		my_ll_evaluation.setOnClickListener(this);
		my_ll_evaluation.setOnTouchListener(this);
		my_ll_return = (LinearLayout) settingLayout.findViewById(R.id.my_ll_return); //LL退款
		my_ll_return.setOnClickListener(this);
		my_ll_return.setOnTouchListener(this);

		bt_set = (Button) settingLayout.findViewById(R.id.mine_bt_set);
		bt_set.setOnClickListener(this);

	}

	@Override
	public void onResume() {
		super.onResume();

		// Records this tab as the current one in the static field shared through MainActivity.
		MainActivity.curFragmentTag = getString(R.string.mine);

		// The views keep whatever the last reply wrote, so a signed-out user gets explicit
		// placeholders here. Otherwise the profile and counts are fetched again on every resume.
		if (getUser_id().equals("0")) {
			my_im_touxiang.setImageResource(R.drawable.icon_pic);
			my_tv_user.setText("尚未登录");
			my_tv_integral.setText("积分:" + "0");
			mt_tv_focus.setText("0");
			mt_tv_collection.setText("0");
			my_tv_message.setText("0");
		} else {
			getuser_info();
		}
	}

	@Override
	public void onClick(View v) {
		// Each case repeats the same gate: with id "0" it shows a toast and opens LoginActivity
		// instead of the target screen.
		switch (v.getId()) {
			// The avatar and the Personal_information block open the same InformationActivity.
			case R.id.my_im_touxiang:
				if (getUser_id().equals("0")) {
					ToastMessage("请登录");
					startActivity(new Intent(getActivity(), LoginActivity.class));
				} else {
					startActivity(new Intent(getActivity(), InformationActivity.class));
				}
				break;
			case R.id.mine_bt_set:
				if (getUser_id().equals("0")) {
					ToastMessage("请登录");
					startActivity(new Intent(getActivity(), LoginActivity.class));
				} else {
					startActivity(new Intent(getActivity(), SetActivity.class));
				}
				break;
			case R.id.Personal_information:
				if (getUser_id().equals("0")) {
					ToastMessage("请登录");
					startActivity(new Intent(getActivity(), LoginActivity.class));
				} else {
					startActivity(new Intent(getActivity(), InformationActivity.class));
				}
				break;
			// CollectionActivity serves both lists, and the "mark" extra picks one: "store" here
			// and "goods" for my_ll_collection.
			case R.id.my_ll_focus://我的关注shops
				if (getUser_id().equals("0")) {
					ToastMessage("请登录");
					startActivity(new Intent(getActivity(), LoginActivity.class));
				} else {
					Intent intent = new Intent(getActivity(), CollectionActivity.class);
					intent.putExtra("mark", "store");
					startActivity(intent);
				}
				;
				break;
			case R.id.my_ll_collection://我的收藏
				if (getUser_id().equals("0")) {
					ToastMessage("请登录");
					startActivity(new Intent(getActivity(), LoginActivity.class));
				} else {
					Intent intent = new Intent(getActivity(), CollectionActivity.class);
					intent.putExtra("mark", "goods");
					startActivity(intent);
				}
				;
				break;
			case R.id.my_ll_message://我的消息
				if (getUser_id().equals("0")) {
					ToastMessage("请登录");
					startActivity(new Intent(getActivity(), LoginActivity.class));
				} else {
				startActivity(new Intent(getActivity(), MessageActivity.class));
				}
				break;
			case R.id.my_rl_order://全部订单
				if (getUser_id().equals("0")) {
					ToastMessage("请登录");
					startActivity(new Intent(getActivity(), LoginActivity.class));
				} else {
					startActivity(new Intent(getActivity(), AllOrderActivity.class));
				}
				;
				break;
			case R.id.my_ll_pay://待付款
				if (getUser_id().equals("0")) {
					ToastMessage("请登录");
					startActivity(new Intent(getActivity(), LoginActivity.class));
				} else {
					startActivity(new Intent(getActivity(), ObligationActivity.class));
				}
				;
				break;
			case R.id.my_ll_receive://待收货
				if (getUser_id().equals("0")) {
					ToastMessage("请登录");
					startActivity(new Intent(getActivity(), LoginActivity.class));
				} else {
					startActivity(new Intent(getActivity(), StayreceiptActivity.class));
				}
				;
				break;
			case R.id.my_ll_evaluation://待评价
				if (getUser_id().equals("0")) {
					ToastMessage("请登录");
					startActivity(new Intent(getActivity(), LoginActivity.class));
				} else {
					startActivity(new Intent(getActivity(), CompletedActivity.class));
				}
				;
				break;
			case R.id.my_ll_return://退款
				if (getUser_id().equals("0")) {
					ToastMessage("请登录");
					startActivity(new Intent(getActivity(), LoginActivity.class));
				} else {
					startActivity(new Intent(getActivity(), RefundActivity.class));
				}
				;
				break;
			case R.id.my_rl_task://我的任务
				if (getUser_id().equals("0")) {
					ToastMessage("请登录");
					startActivity(new Intent(getActivity(), LoginActivity.class));
				} else {
					startActivity(new Intent(getActivity(), TastActivity.class));
				}
				;
				break;
			case R.id.my_rl_shoppingcart://购物车
				if (getUser_id().equals("0")) {
					ToastMessage("请登录");
					startActivity(new Intent(getActivity(), LoginActivity.class));
				} else {
					startActivity(new Intent(getActivity(), MyCart.class));
				}
				;
				break;
			case R.id.my_rl_wallet://我的钱包
				if (getUser_id().equals("0")) {
					ToastMessage("请登录");
					startActivity(new Intent(getActivity(), LoginActivity.class));
				} else {
					startActivity(new Intent(getActivity(), CouponsActivity.class));
				}
				;
				break;
			case R.id.my_rl_address://收货地址

				if (getUser_id().equals("0")) {
					ToastMessage("请登录");
					startActivity(new Intent(getActivity(), LoginActivity.class));
				} else {
					startActivity(new Intent(getActivity(), AddressActivity.class));
				}
				;
				break;
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
	/* 判断TouchEvent的状态，做出画面的变更       *
	 * MotionEvent.ACTION_DOWN 压下画面             *
	 * MotionEvent.ACTION_MOVE 滑动画面             *
	 * MotionEvent.ACTION_UP   脱开画面             *
	 * EVENT是主要接收模仿用户输入的类。它记录了其坐标     *
	 * 点、时刻等的属性，可以通过getXXX得到这些属性      */
		int iAction = event.getAction();
		// Only DOWN and UP are handled. DOWN sets the pressed color and UP writes a fixed resting
		// color, so the resting color is set here and not taken from the layout. The three header
		// entries use transparent_80_black then black_50, and the rest use grey2 then white.
		if (iAction == MotionEvent.ACTION_DOWN) {
			switch (v.getId()) {
				case R.id.my_ll_focus://我的关注shops
					my_ll_focus.setBackgroundColor(getResources().getColor(R.color.transparent_80_black));
					break;
				case R.id.my_ll_collection://我的收藏
					my_ll_collection.setBackgroundColor(getResources().getColor(R.color.transparent_80_black));
					break;
				case R.id.my_ll_message://我的消息
					my_ll_message.setBackgroundColor(getResources().getColor(R.color.transparent_80_black));
					break;
				case R.id.my_rl_order://全部订单
					my_rl_order.setBackgroundColor(getResources().getColor(R.color.grey2));
					break;
				case R.id.my_ll_pay://待付款
					my_ll_pay.setBackgroundColor(getResources().getColor(R.color.grey2));
					break;
				case R.id.my_ll_receive://待收货
					my_ll_receive.setBackgroundColor(getResources().getColor(R.color.grey2));
					break;
				case R.id.my_ll_evaluation://待评价
					my_ll_evaluation.setBackgroundColor(getResources().getColor(R.color.grey2));
					;
					break;
				case R.id.my_ll_return://退款
					my_ll_return.setBackgroundColor(getResources().getColor(R.color.grey2));
					break;
				case R.id.my_rl_task://我的任务
					my_rl_task.setBackgroundColor(getResources().getColor(R.color.grey2));
					break;
				case R.id.my_rl_shoppingcart://购物车
					my_rl_shoppingcart.setBackgroundColor(getResources().getColor(R.color.grey2));
					break;
				case R.id.my_rl_wallet://我的钱包
					my_rl_wallet.setBackgroundColor(getResources().getColor(R.color.grey2));
					break;
				case R.id.my_rl_address://收货地址
					my_rl_address.setBackgroundColor(getResources().getColor(R.color.grey2));
				default:
					break;
			}
		} else if (iAction == MotionEvent.ACTION_UP) {
			switch (v.getId()) {
				case R.id.my_ll_focus://我的关注shops
					my_ll_focus.setBackgroundColor(getResources().getColor(R.color.black_50));
					break;
				case R.id.my_ll_collection://我的收藏
					my_ll_collection.setBackgroundColor(getResources().getColor(R.color.black_50));
					break;
				case R.id.my_ll_message://我的消息
					my_ll_message.setBackgroundColor(getResources().getColor(R.color.black_50));
					break;
				case R.id.my_rl_order://全部订单
					my_rl_order.setBackgroundColor(getResources().getColor(R.color.white));
					break;
				case R.id.my_ll_pay://待付款
					my_ll_pay.setBackgroundColor(getResources().getColor(R.color.white));
					break;
				case R.id.my_ll_receive://待收货
					my_ll_receive.setBackgroundColor(getResources().getColor(R.color.white));
					break;
				case R.id.my_ll_evaluation://待评价
					my_ll_evaluation.setBackgroundColor(getResources().getColor(R.color.white));
					;
					break;
				case R.id.my_ll_return://退款
					my_ll_return.setBackgroundColor(getResources().getColor(R.color.white));
					break;
				case R.id.my_rl_task://我的任务
					my_rl_task.setBackgroundColor(getResources().getColor(R.color.white));
					break;
				case R.id.my_rl_shoppingcart://购物车
					my_rl_shoppingcart.setBackgroundColor(getResources().getColor(R.color.white));
					break;
				case R.id.my_rl_wallet://我的钱包
					my_rl_wallet.setBackgroundColor(getResources().getColor(R.color.white));
					break;
				case R.id.my_rl_address://收货地址
					my_rl_address.setBackgroundColor(getResources().getColor(R.color.white));
					break;
				default:
					break;
			}
		}
		// Returning false leaves the event unconsumed, so the view's own touch handling still runs
		// and onClick fires on release.
		return false;
	}

	/* 处理个人信息请求的返回结果                                */
	private Handler user_infoHandler = new Handler(new Handler.Callback() {
		// Receives the profile reply from ApiClient.user_Info. The Handler is built without an
		// explicit Looper, so it dispatches on the looper of the thread that constructs the
		// fragment.
		@Override
		public boolean handleMessage(Message msg) {
			// Drops the reply when the fragment is detached or its activity is finishing, so no
			// view is touched after the screen is gone. Returning true marks the message handled
			// either way.
			if (this == null || MineFragment.this.getActivity() == null || MineFragment.this.getActivity().isFinishing()) {
				return true;
			}
			switch (msg.what) {
				// Only DATA_OK is processed; any other status is ignored and the header keeps its
				// current text.
				case HttpRequestStatus.DATA_OK:
					Log.i("------------- 获取用户信息------", msg.obj.toString());
					// listPic and mUserInfo are replaced on every DATA_OK reply, before parsing;
					// the new mUserInfo is not filled from the reply.
					listPic = new ArrayList<String>();
					JSONObject jsobj = (JSONObject) msg.obj;
					mUserInfo = new UserInfo();
					try {
						// The "obj" object is read before the "type" check, so a reply without it
						// throws JSONException, which is only printed, and the header stays
						// unchanged.
						JSONObject js = jsobj.getJSONObject("obj");
						if (jsobj.getString("type").equals("true")) {
							// The counts request is chained here, so it runs only after a profile
							// reply whose type is the string "true".
							gethome_info();
							my_tv_user.setText(js.getString("user_name"));
							my_tv_integral.setText("积分:" + js.getString("user_score"));
							// has_message arrives as a string and is parsed to an int. Only 1
							// shows the dot; for example "0" or "2" hides it.
							int message = Integer.valueOf(js.getString("has_message"));
							if (message==1){
								new_msg.setVisibility(View.VISIBLE);
							}else{
								new_msg.setVisibility(View.GONE);
							}
							String picPath = js.getString("portrait");
							listPic.add(picPath);
							// Loads the portrait path into the avatar with the shop image options
							// from ImageLoaderConfig, replacing the placeholder set in init.
							ImageLoader.getInstance().displayImage(listPic.get(0), my_im_touxiang, ImageLoaderConfig.shopImage());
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
	/**
	 * Receives the counts reply from ApiClient.home_info and uses the same detach guard as
	 * user_infoHandler.
	 */
	private Handler home_infoHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			if (this == null || MineFragment.this.getActivity() == null || MineFragment.this.getActivity().isFinishing()) {
				return true;
			}
			switch (msg.what) {
				case HttpRequestStatus.DATA_OK:
					Log.i("----------获取收藏信息---------", msg.obj.toString());
					JSONObject obj = (JSONObject) msg.obj;
					try {
						JSONObject js = obj.getJSONObject("obj");
						// The three setText calls run in order, so when a later key is missing the
						// exception leaves the earlier counts updated. For example, a reply
						// without "notice" still refreshes follows and favorites.
						mt_tv_focus.setText(js.getString("shops_num"));
						mt_tv_collection.setText(js.getString("goods_num"));
						my_tv_message.setText(js.getString("notice"));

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


	/**
	 * Sends the profile request with token and city code. Unlike gethome_info, it does no network
	 * check before the call.
	 */
	private void getuser_info() {
		// Must run before the call so that mUserInfo holds the current id.
		user_infoUserID();
		ApiClient.user_Info(getActivity(), mUserInfo, user_infoHandler, getToken(), getCityCode());
	}

	private void user_infoUserID() {
		mUserInfo = new UserInfo();
		mUserInfo.setUser_id(getUser_id());
	}

	private void gethome_info() {
		// Without a network it returns silently and the counts keep their previous text.
		if (!baseHasNet()) {
			return;
		}
		ApiClient.home_info(getActivity(),
				getUser_id(), home_infoHandler,
				getToken(), getCityCode());
	}


}
