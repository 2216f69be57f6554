/*
 * Holds the server endpoints as string constants. Every one except GETWEATHER targets the same
 * host and the same index.php entry point, where the app query value selects a server module and
 * the act value selects the action. GETWEATHER alone uses another host and plain http. It ends in
 * "&", so query parameters are appended directly after it. When given any of these, RestClient's
 * getAbsoluteUrl can swap the scheme and host at run time while path and query stay as written.
 */
package com.quanelix.app.net;

public class InterfaceMessage  {

	/**
	 * These are static final String literals, so they are compile-time constants that javac
	 * inlines into every class reading them. A changed URL only takes effect in classes recompiled
	 * after the change.
	 */
	public static final String APP_VERSION  = "https://api.shop.example/index.php?app=usercenter&act=versions";

	/**
	 * Here and in several entries below (STAY_RECEIPT, ORDER_COMPLETE), the act value does not
	 * match the constant name. Match server handlers by act value, not by name.
	 */
	public static final String STAY_ORDER = "https://api.shop.example/index.php?app=usercenter&act=not_pay_order";

	public static final String CANCEL_ORDER = "https://api.shop.example/index.php?app=usercenter&act=cancel_order";

	public static final String INFO_LOGIN = "https://api.shop.example/index.php?app=usercenter&act=info_login_app";

	public static final String INFO_REGISTER_APP  = "https://api.shop.example/index.php?app=usercenter&act=info_register_app";

	public static final String USER_INFO = "https://api.shop.example/index.php?app=usercenter&act=user_info";

	public static final String HOME_INFO = "https://api.shop.example/index.php?app=usercenter&act=home_info";

	public static final String ALL_ORDER = "https://api.shop.example/index.php?app=usercenter&act=all_order";

	public static final String OUT_ORDER_DETAIL  = "https://api.shop.example/index.php?app=usercenter&act=out_order_detail";

	public static final String ZI_ORDER_DETAIL  = "https://api.shop.example/index.php?app=usercenter&act=zi_order_detail";

	public static final String STAY_RECEIPT  = "https://api.shop.example/index.php?app=usercenter&act=not_receipt_order";

	public static final String CONFIRM_ORDER  = "https://api.shop.example/index.php?app=usercenter&act=confirm_order";

	public static final String ORDER_COMPLETE = "https://api.shop.example/index.php?app=usercenter&act=done_order";

	public static final String EDIT_USER_INFO = "https://api.shop.example/index.php?app=usercenter&act=edit_user_info";

	/**
	 * Same URL as GET_ADDRESS further down. Editing one leaves the other unchanged, so requests
	 * made through the two can diverge.
	 */
	public static final String USER_ADDRESS  = "https://api.shop.example/index.php?app=usercenter&act=get_user_address";

	public static final String ADVERTISEMENT = "https://api.shop.example/index.php?app=usercenter&act=get_act_info";

	public static final String NOTICE  = "https://api.shop.example/index.php?app=usercenter&act=notice";

	public static final String LINE  = "https://api.shop.example/index.php?app=usercenter&act=line";

	/**
	 * THEME sends act user_task, a name unrelated to the constant.
	 */
	public static final String THEME  = "https://api.shop.example/index.php?app=usercenter&act=user_task";

	public static final String UPLOAD_SHOP  = "https://api.shop.example/index.php?app=usercenter&act=upload_shop";

	public static final String SUBMIT_SHOP_ORDER  = "https://api.shop.example/index.php?app=usercenter&act=create_order";

	public static final String EDIT_USER_PASSWORD = "https://api.shop.example/index.php?app=usercenter&act=edit_user_password";

	public static final String UPLOAD_FILE  = "https://api.shop.example/index.php?app=usercenter&act=upload_file";

	/**
	 * First of four constants routed to the usercart module instead of usercenter. The other three
	 * follow after the two solrsearch entries.
	 */
	public static final String ADD_CART_SHOP  = "https://api.shop.example/index.php?app=usercart&act=add_cart_info";

	/**
	 * SEARCH and SEARCH_LIST are the only solrsearch entries and differ just in act value.
	 */
	public static final String SEARCH  = "https://api.shop.example/index.php?app=solrsearch&act=search";

	public static final String SEARCH_LIST  = "https://api.shop.example/index.php?app=solrsearch&act=search_list";

	public static final String GET_CART  = "https://api.shop.example/index.php?app=usercart&act=select_cart";

	public static final String DELETE_GOODS_FOR_CART  = "https://api.shop.example/index.php?app=usercart&act=del_cart_shop";

	public static final String UPDATE_CART_COUNT  = "https://api.shop.example/index.php?app=usercart&act=check_cart_num";

	public static final String GET_COUPONS  = "https://api.shop.example/index.php?app=usercenter&act=select_coupon";

	public static final String GET_REFUND  = "https://api.shop.example/index.php?app=usercenter&act=refund_list";

	/**
	 * APPLY_REFUND sends act refund_express, while act apply_refund belongs to APPLYRETURN further
	 * down. Pick the constant by the act the server expects.
	 */
	public static final String APPLY_REFUND  = "https://api.shop.example/index.php?app=usercenter&act=refund_express";

	/**
	 * Identical to USER_ADDRESS above.
	 */
	public static final String GET_ADDRESS  = "https://api.shop.example/index.php?app=usercenter&act=get_user_address";

	public static final String ADD_ADDRESS  = "https://api.shop.example/index.php?app=usercenter&act=add_user_address";

	public static final String DELETE_ADDRESS  = "https://api.shop.example/index.php?app=usercenter&act=del_user_address";

	public static final String EDIT_ADDRESS  = "https://api.shop.example/index.php?app=usercenter&act=edit_user_address";

	/**
	 * The only endpoint under the userorder module. Its name ends in an underscore, which callers
	 * must spell exactly.
	 */
	public static final String GET_SHOPS_TRANSACTION_INFO_  = "https://api.shop.example/index.php?app=userorder&act=cos_order_message";//得到商店交易信息

	public static final String EXPRESS_DETAIL  = "https://api.shop.example/index.php?app=usercenter&act=express_detail";

	public static final String OAUTH  = "https://api.shop.example/index.php?app=usercenter&act=oauth";

	public static final String BINDING_OAUTH  = "https://api.shop.example/index.php?app=usercenter&act=binding_oauth";

	public static final String UNBINDING_OAUTH  = "https://api.shop.example/index.php?app=usercenter&act=unbinding_oauth";

	public static final String ATTENTION_GOODS  = "https://api.shop.example/index.php?app=usercenter&act=attention_goods";

	public static final String ATTENTION_STORE  = "https://api.shop.example/index.php?app=usercenter&act=attention_shop";

	public static final String CANCEL_ATTENTION_GOODS  = "https://api.shop.example/index.php?app=usercenter&act=cancel_attention_goods";

	public static final String CANCEL_ATTENTION_STORE  = "https://api.shop.example/index.php?app=usercenter&act=cancel_attention_shop";

	public static final String TOKEN_ID  = "https://api.shop.example/index.php?app=usercenter&act=get_token";

	/**
	 * ADDATTENTION (add_attention_shop) and ATTENTION_STORE (attention_shop) carry different act
	 * values, so they reach separate handlers.
	 */
	public static final String ADDATTENTION  = "https://api.shop.example/index.php?app=usercenter&act=add_attention_shop";

	public static final String RECOMMEND_SHOP  = "https://api.shop.example/index.php?app=usercenter&act=recommend_shop";

	public static final String SERIAL_NUMBER  = "https://api.shop.example/index.php?app=usercenter&act=get_order_pay_number";

	/**
	 * UPD_PASSWORD and EDIT_USER_PASSWORD use different act values, upd_password and
	 * edit_user_password.
	 */
	public static final String UPD_PASSWORD  = "https://api.shop.example/index.php?app=usercenter&act=upd_password";

	/**
	 * CHECK_PHONE and CHECK_SMS are the only entries under the index module.
	 */
	public static final String CHECK_PHONE  = "https://api.shop.example/index.php?app=index&act=check_phone";

	public static final String CHECK_SMS  = "https://api.shop.example/index.php?app=index&act=check_sms";

	public static final String FEEDBACK  = "https://api.shop.example/index.php?app=usercenter&act=feedback";

	/**
	 * First of five ad-module entries, together with ALADUODU_PIC (act coop_platform),
	 * CAROUSEL_PIC, GETTODAYWHERETAG and ACT_INFO.
	 */
	public static final String TOPAD  = "https://api.shop.example/index.php?app=ad&act=jtqn_top_ad";

	public static final String ALADUODU_PIC  = "https://api.shop.example/index.php?app=ad&act=coop_platform";

	public static final String CAROUSEL_PIC  = "https://api.shop.example/index.php?app=ad&act=shq_top_ad";

	public static final String ADD_COMMENT  = "https://api.shop.example/index.php?app=usercenter&act=add_comment";

	public static final String COMMENT_LIKE  = "https://api.shop.example/index.php?app=usercenter&act=comment_like";

	public static final String CANCEL_LIKE  = "https://api.shop.example/index.php?app=usercenter&act=cancel_like";

	public static final String GET_SHARE  = "https://api.shop.example/index.php?app=usercenter&act=get_share";

	public static final String ADD_SHARE  = "https://api.shop.example/index.php?app=usercenter&act=add_share";

	public static final String GET_ONE_SHARE  = "https://api.shop.example/index.php?app=usercenter&act=get_one_share";

	public static final String GETTODAYWHERETAG  = "https://api.shop.example/index.php?app=ad&act=tag_list";

	public static final String GET_TASK_AWARD  = "https://api.shop.example/index.php?app=usercenter&act=get_task_award";

	public static final String APPLYRETURN  = "https://api.shop.example/index.php?app=usercenter&act=apply_refund";

	public static final String GET_BUYS_GOODS  = "https://api.shop.example/index.php?app=usercenter&act=get_buys_goods";

	public static final String GET_BUYS_SHOPS  = "https://api.shop.example/index.php?app=usercenter&act=get_buys_shops";

	public static final String GOODS_EVALUATE  = "https://api.shop.example/index.php?app=usercenter&act=goods_evaluate";

	public static final String UPDATE_USER_PHONE  = "https://api.shop.example/index.php?app=usercenter&act=update_user_phone";

	public static final String ACT_INFO  = "https://api.shop.example/index.php?app=ad&act=act_info";
	
	
	/**
	 *天气接口
	 */
	public static final String GETWEATHER = "http://apicloud.mob.com/v1/weather/query?key=YOUR_MOB_APP_KEY&";
}
