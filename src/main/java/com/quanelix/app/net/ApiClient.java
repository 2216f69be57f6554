package com.quanelix.app.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.quanelix.app.advertisement.WhereToGoData;
import com.quanelix.app.base.LocalAppConfigUtil;
import com.quanelix.app.base.MyApplication;
import com.quanelix.app.discover.add.Shopbean;
import com.quanelix.app.discover.search.Search;
import com.quanelix.app.login.Login;
import com.quanelix.app.login.Oauth;
import com.quanelix.app.mine.address.AddressBean;
import com.quanelix.app.mine.coupons.CouponsBean;
import com.quanelix.app.mine.favorite.goods.GoodsBean;
import com.quanelix.app.mine.favorite.shop.StoreBean;
import com.quanelix.app.mine.order.OrderParameter;
import com.quanelix.app.mine.order.OutOrderDetail;
import com.quanelix.app.mine.order.after.RefundApply;
import com.quanelix.app.mine.order.finished.DoneOrder;
import com.quanelix.app.mine.order.finished.Goods_Evaluate;
import com.quanelix.app.mine.person.UserInfo;
import com.quanelix.app.mine.setting.FeedBack;
import com.quanelix.app.mine.shopcar.CartAttribute;
import com.quanelix.app.mine.shopcar.submit.ConfirmOrder;
import com.quanelix.app.mine.task.TastBean;
import com.quanelix.app.share.ShareList;
import com.quanelix.app.share.add.AddShare;
import com.quanelix.app.upload.UpLoad;
import com.quanelix.app.utils.GsonUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Every member is static and the class keeps no mutable fields of its own. The only shared state
 * it writes is the token held in MyApplication.Token and in LocalAppConfigUtil, and only
 * JsonHandler's success callbacks write it.
 */
public class ApiClient {
	/**
	 * Single server script for every request except the weather query. Each method appends
	 * ?app=...&act=... to choose the server action, so changing this value moves all of those
	 * requests at once.
	 */
	private static final String serverUrl = "https://api.mall.example/index.php";

	/**
	 * Bridges the loopj callbacks to an Android Handler. Successes and failures both become
	 * Messages for the receiver, and each success first runs the header step that may store a
	 * token. Every request method creates a fresh instance, so results from different calls never
	 * share a receiver by accident.
	 */
	public static class JsonHandler extends JsonHttpResponseHandler {
		/**
		 * Receiver of the result Messages. It may be null: sendMsg then drops the result, but the
		 * token step in the success overloads still runs.
		 */
		Handler handler;
		/**
		 * Used only to reach LocalAppConfigUtil, both to read the stored token and to write a
		 * newly captured one.
		 */
		Context context;

		public JsonHandler(Handler handler, Context context) {
			this.handler = handler;
			this.context = context;
		}

		/**
		 * Chosen by the library when the response body parses as a JSON array. The Message obj is
		 * then a JSONArray.
		 */
		@Override
		public void onSuccess(int statusCode, Header[] headers,
				JSONArray response) {
			// The loop body never reads i, so every pass inspects the same header, the second from
			// the end. The loop either stores the token on its first pass and breaks, or repeats
			// the same work headers.length times and changes nothing.
			for (int i = 0; i < headers.length; i++) {
				int length = headers.length -2;
				// String.valueOf on a header gives its text form, normally the name, a colon and
				// the value. Only the text after the last colon is kept. For a header printed as
				// X-Token: ab12, headerToken becomes " ab12", with its leading space kept.
				String header = String.valueOf(headers[length]);
				String Token = LocalAppConfigUtil.getInstance(context)
						.getDataInterfaceToken();
				// Spaces are removed before the emptiness test. A stored token made only of spaces
				// therefore counts as missing and gets overwritten.
				String Tokens = Token.replace(" ", "");
				int index = header.lastIndexOf(":");
				String headerToken = header.substring(index + 1);
				// A token is adopted only when none is stored. Once one is saved, later responses
				// never replace it through this path.
				if (Tokens == null || Tokens.equals("")) {
					// The token is written both to the in-memory static and to persisted config,
					// so the running process and later launches read the same value.
					MyApplication.Token = headerToken;
					LocalAppConfigUtil.getInstance(context).setDataInterfaceToken(headerToken);
					break;
				}
			}

			Log.i("Log", "JsonHandler JSONOArray 成功");
			Log.i("Log", response.toString());
			// Sent after the token step, so a receiver that reads the stored token while handling
			// this Message already sees any value captured from this response.
			sendMsg(handler, HttpRequestStatus.DATA_OK, response);

		}

		/**
		 * Chosen when the body parses as a JSON object. Token capture matches the array overload,
		 * and the Message obj is the JSONObject.
		 */
		@Override
		public void onSuccess(int statusCode, Header[] headers,
				JSONObject response) {
			// Same header walk as the array overload. Any change to token handling must be
			// repeated in all three success overloads, or results will differ by body type.
			for (int i = 0; i < headers.length; i++) {
				int length = headers.length -2;
				String header = String.valueOf(headers[length]);
				String Token = LocalAppConfigUtil.getInstance(context)
						.getDataInterfaceToken();
				String Tokens = Token.replace(" ", "");
				int index = header.lastIndexOf(":");
				String headerToken = header.substring(index + 1);
				if (Tokens == null || Tokens.equals("")) {
					MyApplication.Token = headerToken;
					LocalAppConfigUtil.getInstance(context).setDataInterfaceToken(headerToken);
					break;
				}
			}
			Log.i("Log", "JsonHandler JSONObject 成功");
			Log.i("Log", response.toString());
			sendMsg(handler, HttpRequestStatus.DATA_OK, response);

		}

		/**
		 * Used when the body is not delivered as parsed JSON. The Message obj is then a raw
		 * String, so receivers that cast obj must check its type first.
		 */
		@Override
		public void onSuccess(int statusCode, Header[] headers,
				String responseString) {
			for (int i = 0; i < headers.length; i++) {
				int length = headers.length -2;
				String header = String.valueOf(headers[length]);
				String Token = LocalAppConfigUtil.getInstance(context)
						.getDataInterfaceToken();
				String Tokens = Token.replace(" ", "");
				int index = header.lastIndexOf(":");
				String headerToken = header.substring(index + 1);
				if (Tokens == null || Tokens.equals("")) {
					MyApplication.Token = headerToken;
					LocalAppConfigUtil.getInstance(context).setDataInterfaceToken(headerToken);
					break;
				}
			}
			Log.i("Log", "JsonHandler String 成功");
			Log.i("Log", responseString);
			sendMsg(handler, HttpRequestStatus.DATA_OK, responseString);
		}

		/**
		 * The failure overloads skip token capture and discard the status code and the throwable.
		 * The receiver gets only DATA_ERR plus whatever body arrived, which may be a String, a
		 * JSONArray or a JSONObject depending on the overload.
		 */
		@Override
		public void onFailure(int statusCode, Header[] headers,
				String responseString, Throwable throwable) {
			sendMsg(handler, HttpRequestStatus.DATA_ERR, responseString);

		}

		/**
		 * Array-body failure. Only the parsed error body reaches the receiver.
		 */
		@Override
		public void onFailure(int statusCode, Header[] headers,
				Throwable throwable, JSONArray errorResponse) {
			sendMsg(handler, HttpRequestStatus.DATA_ERR, errorResponse);
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				Throwable throwable, JSONObject errorResponse) {
			sendMsg(handler, HttpRequestStatus.DATA_ERR, errorResponse);

		}

		/**
		 * The start and finish hooks only log. They send no Message, so a receiver cannot learn
		 * from them that a request began or ended.
		 */
		@Override
		public void onStart() {
            Log.i("ApiClient", "onStart");
		}

		@Override
		public void onFinish() {
            Log.i("ApiClient", "onFinish");
		}

	}

	/**
	 * Sends the client type and version code so the server can answer about app versions.
	 * client_type is concatenated without quotes, so its string form becomes a bare JSON value,
	 * while version_code is quoted.
	 */
	public static void App_Version(Context context, CartAttribute cartAttribute,
			Handler handler,String Token,String citycode) {

		JsonHandler jsonHandler = new JsonHandler(handler, context);
		String json = "{'client_type':"+cartAttribute.getClient_type()+",'version_code':'"+cartAttribute.getVersion_code()+"','token':'"+Token+"','citycode':'"+citycode+"'}";
		// Shared step in nearly every method. Each single quote becomes a double quote to form
		// valid JSON, then every space is deleted. For example, {'token':'a b'} becomes
		// {"token":"ab"}. Values not passed through jsonText, such as Token, citycode and ids,
		// lose their spaces, and any single quote inside them turns into a double quote.
		String jsonparams = json.replace("'", "\"").replace(" ", "");
		Log.i("---------App版本---------", jsonparams);
		// Non-blocking: the call returns at once, and the outcome arrives later on the Handler
		// through jsonHandler.
		RestClient.postJson(context, serverUrl
				+ "?app=usercenter&act=versions", jsonparams, jsonHandler);
	}
	
	/**
	 * 确认订单接口
	 * 
	 * @param context
	 * @param orderParameter
	 * @param handler
	 */
	public static void Confrim_Order(Context context, OrderParameter orderParameter,
			Handler handler,String Token,String citycode) {

		// A new JsonHandler per call ties this request's result to the Handler passed in.
		JsonHandler jsonHandler = new JsonHandler(handler, context);
		// Only the order number, under order_sn, plus the token and citycode are sent.
		String json = "{'order_sn':'" + orderParameter.getOrder_sn() +"','token':'"+Token+"','citycode':'"+citycode+"'}";
		String jsonparams = json.replace("'", "\"").replace(" ", "");
		Log.i("---------确认订单---------", jsonparams);
		RestClient.postJson(context, serverUrl
				+ "?app=usercenter&act=confirm_order", jsonparams, jsonHandler);
	}
	
	/**
	 * 取消订单接口
	 * 
	 * @param context
	 * @param orderParameter
	 * @param handler
	 */
	public static void Canel_Order(Context context, OrderParameter orderParameter,
			Handler handler,String Token,String citycode) {

		JsonHandler jsonHandler = new JsonHandler(handler, context);
		// The server key is out_trade_sn, but its value is read from getOrder_sn.
		String json = "{'out_trade_sn':'" + orderParameter.getOrder_sn() +"','token':'"+Token+"','citycode':'"+citycode+"'}";
		String jsonparams = json.replace("'", "\"").replace(" ", "");
		Log.i("---------取消订单---------", jsonparams);
		RestClient.postJson(context, serverUrl
				+ "?app=usercenter&act=cancel_order", jsonparams, jsonHandler);
	}
    
	/**
	 * 
	 * 全部订单接口
	 * 
	 * @param context
	 * @param orderParameter
	 * @param handler
	 */
	public static void All_Oder(Context context, OrderParameter orderParameter,
			Handler handler,String Token,String citycode) {

		JsonHandler jsonHandler = new JsonHandler(handler, context);
		// user_id, page_num and current_page are written unquoted, so they arrive as JSON numbers
		// when their string forms are digits. token and citycode are always quoted.
		String json = "{'user_id':" + orderParameter.getUser_id()
				+ ",'page_num':" + orderParameter.getPage_num()
				+ ",'current_page':" + orderParameter.getCurrent_page()+ ",'token':'"+Token+"','citycode':'"+citycode+"'}";

		String jsonparams = json.replace("'", "\"").replace(" ", "");
		Log.i("---------全部订单---------", jsonparams);
		RestClient.postJson(context, serverUrl
				+ "?app=usercenter&act=all_order", jsonparams, jsonHandler);
	}

	/**
	 * 
	 * 待付款接口
	 * 
	 * @param context
	 * @param orderParameter
	 * @param handler
	 */
	public static void StayPayOrder(Context context, OrderParameter orderParameter,
			Handler handler,String Token,String citycode) {

		JsonHandler jsonHandler = new JsonHandler(handler, context);
		// Same paging body as All_Oder. Only the act parameter in the URL differs.
		String json = "{'user_id':" + orderParameter.getUser_id()
				+ ",'page_num':" + orderParameter.getPage_num()
				+ ",'current_page':" + orderParameter.getCurrent_page() + ",'token':'"+Token+"','citycode':'"+citycode+"'}";

		String jsonparams = json.replace("'", "\"").replace(" ", "");
		Log.i("---------待支付订单---------", jsonparams);
		RestClient.postJson(context, serverUrl
				+ "?app=usercenter&act=not_pay_order", jsonparams, jsonHandler);
	}

	/**
	 * 
	 * 待收货接口
	 * 
	 * @param context
	 * @param orderParameter
	 * @param handler
	 */
	public static void StayReceipt(Context context,
			OrderParameter orderParameter, Handler handler,String Token,String citycode) {
		JsonHandler jsonHandler = new JsonHandler(handler, context);
		// Same paging body as the other order lists. The server picks the receipt-pending subset
		// through act.
		String json = "{'user_id':" + orderParameter.getUser_id()
				+ ",'page_num':" + orderParameter.getPage_num()
				+ ",'current_page':" + orderParameter.getCurrent_page()+ ",'token':'"+Token+"','citycode':'"+citycode+"'}";

		String jsonparams = json.replace("'", "\"").replace(" ", "");
		Log.i("---------待收货订单--------", jsonparams);
		RestClient.postJson(context, serverUrl
				+ "?app=usercenter&act=not_receipt_order", jsonparams,
				jsonHandler);
	}

	/**
	 * 
	 * 已完成接口
	 * 
	 * @param context
	 * @param orderParameter
	 * @param handler
	 */
	public static void DoneOrder(Context context, OrderParameter orderParameter,
			Handler handler,String Token,String citycode) {

		JsonHandler jsonHandler = new JsonHandler(handler, context);
		// Completed orders use the same paging fields as the other lists.
		String json = "{'user_id':" + orderParameter.getUser_id()
				+ ",'page_num':" + orderParameter.getPage_num()
				+ ",'current_page':" + orderParameter.getCurrent_page() + ",'token':'"+Token+"','citycode':'"+citycode+"'}";

		String jsonparams = json.replace("'", "\"").replace(" ", "");
		Log.i("---------已完成订单---------", jsonparams);
		RestClient.postJson(context, serverUrl
				+ "?app=usercenter&act=done_order", jsonparams, jsonHandler);
	}
	
	/**
	 * 
	 * 退货接口
	 * 
	 * @param context
	 * @param orderParameter
	 * @param handler
	 */
	public static void GetRefund(Context context, OrderParameter orderParameter,
			Handler handler,String Token,String citycode) {

		JsonHandler jsonHandler = new JsonHandler(handler, context);
		// The refund list also reuses the order paging body, with page_num as page size and
		// current_page as the page index as named.
		String json = "{'user_id':" + orderParameter.getUser_id()
				+ ",'page_num':" + orderParameter.getPage_num()
				+ ",'current_page':" + orderParameter.getCurrent_page()+ ",'token':'"+Token+"','citycode':'"+citycode+"'}";

		String jsonparams = json.replace("'", "\"").replace(" ", "");
		Log.i("---------退货---------", jsonparams);
		RestClient.postJson(context, serverUrl
				+ "?app=usercenter&act=refund_list", jsonparams, jsonHandler);
	}
	
	/**
	 * 
	 * 获取购物车接口
	 * 
	 * @param context
	 * @param cartAttribute
	 * @param handler
	 */
	public static void GetCart(Context context, CartAttribute cartAttribute,
			Handler handler,String Token,String citycode) {

		JsonHandler jsonHandler = new JsonHandler(handler, context);
		// A cart lookup needs only the bare user_id besides token and citycode.
		String json = "{'user_id':" + cartAttribute.getUser_id() + ",'token':'"+Token+"','citycode':'"+citycode+"'}";

		String jsonparams = json.replace("'", "\"").replace(" ", "");
		Log.i("---------获取购物车---------", jsonparams);
		RestClient.postJson(context, serverUrl
				+ "?app=usercart&act=select_cart", jsonparams, jsonHandler);
	}
	
	
	/**
	 * 
	 * 获取流水号接口
	 * 
	 * @param context
	 * @param cartAttribute
	 * @param handler
	 */
	public static void GetSerialNumber(Context context, CartAttribute cartAttribute,
			Handler handler,String Token,String citycode) {

		JsonHandler jsonHandler = new JsonHandler(handler, context);
		// user_id is bare while order_all_id is quoted. The response answers get_order_pay_number
		// for that order id.
		String json = "{'user_id':" + cartAttribute.getUser_id() + ",'order_all_id':'"+cartAttribute.getOrder_all_id()+"','token':'"+Token+"','citycode':'"+citycode+"'}";

		String jsonparams = json.replace("'", "\"").replace(" ", "");
		Log.i("---------获取流水号---------", jsonparams);
		RestClient.postJson(context, serverUrl
				+ "?app=usercenter&act=get_order_pay_number", jsonparams, jsonHandler);
	}
	
	/**
	 * 
	 * 添加店铺关注接口
	 * 
	 * @param context
	 * @param cartAttribute
	 * @param handler
	 */
	public static void addAttention(Context context, CartAttribute cartAttribute,
			Handler handler,String Token,String citycode) {

		JsonHandler jsonHandler = new JsonHandler(handler, context);
		// Both user_id and shop_id are bare values.
		String json = "{'user_id':" + cartAttribute.getUser_id() + ",'shop_id':"+cartAttribute.getShop_id()+",'token':'"+Token+"','citycode':'"+citycode+"'}";

		String jsonparams = json.replace("'", "\"").replace(" ", "");
		Log.i("---------添加店铺关注---------", jsonparams);
		RestClient.postJson(context, serverUrl
				+ "?app=usercenter&act=add_attention_shop", jsonparams, jsonHandler);
	}
	
	/**
	 * 添加商品到购物车接口
	 * 
	 * @param context
	 * @param cartAttribute
	 * @param handler
	 */
	public static void AddGoodCart(Context context, CartAttribute cartAttribute,
			Handler handler,String Token,String citycode) {

		JsonHandler jsonHandler = new JsonHandler(handler, context);
		// goods_rela is quoted but not escaped, so spaces inside it are stripped by the rewrite.
		// quantity, goods_id and shop_id are bare and must print as valid JSON numbers.
		String json = "{'user_id':" + cartAttribute.getUser_id() + ",'quantity':"+cartAttribute.getQuantity()+",'goods_id':"+cartAttribute.getGoods_id()+",'goods_rela':'" + cartAttribute.getGoods_rela()+"','shop_id':"+cartAttribute.getShop_id()+",'token':'"+Token+"','citycode':'"+citycode+"'}";

		String jsonparams = json.replace("'", "\"").replace(" ", "");
		Log.i("---------添加商品到购物车---------", jsonparams);
		RestClient.postJson(context, serverUrl
				+ "?app=usercart&act=add_cart_info", jsonparams, jsonHandler);
	}
	
	/**
	 * 修改购物车商品数量
	 * 
	 * @param context
	 * @param cartAttribute
	 * @param handler
	 */
	public static void UpdateCount(Context context, CartAttribute cartAttribute,
			Handler handler,String Token,String citycode) {

		JsonHandler jsonHandler = new JsonHandler(handler, context);
		// Sends the new quantity for one goods_rela under the check_cart_num action.
		String json = "{'user_id':" + cartAttribute.getUser_id() + ",'goods_rela':'"+cartAttribute.getGoods_rela()+"'" + ",'quantity':"+cartAttribute.getQuantity()+",'token':'"+Token+"','citycode':'"+citycode+"'}";

		String jsonparams = json.replace("'", "\"").replace(" ", "");
		Log.i("---------修改购物车商品数量---------", jsonparams);
		RestClient.postJson(context, serverUrl
				+ "?app=usercart&act=check_cart_num", jsonparams, jsonHandler);
	}
	
	/**
	 * 批量删除购物车商品
	 * 
	 * @param context
	 * @param cartAttribute
	 * @param handler
	 */
	public static void DeleteGoodsCart(Context context, CartAttribute cartAttribute,
			Handler handler,String Token,String citycode) {

		JsonHandler jsonHandler = new JsonHandler(handler, context);
		// Deletion is keyed by one goods_rela string. For a batch, the caller packs the items into
		// that string, and any spaces in it are removed.
		String json = "{'user_id':" + cartAttribute.getUser_id() + ",'goods_rela':'"+cartAttribute.getGoods_rela()+"'"+",'token':'"+Token+"','citycode':'"+citycode+"'}";

		String jsonparams = json.replace("'", "\"").replace(" ", "");
		Log.i("---------批量删除购物车商品---------", jsonparams);
		RestClient.postJson(context, serverUrl
				+ "?app=usercart&act=del_cart_shop", jsonparams, jsonHandler);
	}
	
	/**
	 * 新增分享
	 * 
	 * @param context
	 * @param addShare
	 * @param handler
	 */
	public static void AddShare(Context context, AddShare addShare,
			Handler handler,String Token,String citycode) {

		JsonHandler jsonHandler = new JsonHandler(handler, context);
		// content and pic_arr pass through jsonText, so their spaces and quotes survive.
		// object_type is quoted raw and object_id is bare. citycode comes before token here, which
		// JSON key order does not affect.
		String json = "{'user_id':" + addShare.getUser_id() + ",'citycode':'"+citycode+"','content':'"+jsonText(addShare.getContent())+"','object_type':'"+addShare.getObject_type()+"','object_id':"+addShare.getObject_id()+",'pic_arr':'"+jsonText(addShare.getPic_arr()) + "','token':'"+Token+"'}";

		String jsonparams = json.replace("'", "\"").replace(" ", "");
		Log.i("---------新增分享---------", jsonparams);
		RestClient.postJson(context, serverUrl
				+ "?app=usercenter&act=add_share", jsonparams, jsonHandler);
	}
	
	/**
	 * 获取某分享评论列表请求参数
	 * 
	 * @param context
	 * @param mShareObjEntity
	 * @param handler
	 */
	public static void Get_one_share(Context context, ShareList.ShareObjEntity mShareObjEntity,
			Handler handler,String Token,String citycode) {

		JsonHandler jsonHandler = new JsonHandler(handler, context);
		// Paged comments for one share. share_id, user_id and both paging fields are bare values.
		String json = "{'share_id':" + mShareObjEntity.getShare_id() + ",'user_id':"+mShareObjEntity.getUser_id()+ ",'page_num':" + mShareObjEntity.getPage_num()+",'current_page':" + mShareObjEntity.getCurrent_page() +",'token':'"+Token+"','citycode':'"+citycode+"'}";

		String jsonparams = json.replace("'", "\"").replace(" ", "");
		Log.i("---------获取某分享评论列表请求参数---------", jsonparams);
		RestClient.postJson(context, serverUrl
				+ "?app=usercenter&act=get_one_share", jsonparams, jsonHandler);
	}
	
	/**
	 * 点赞请求参数
	 * 
	 * @param context
	 * @param mShareObjEntity
	 * @param handler
	 */
	public static void Comment_like(Context context, ShareList.ShareObjEntity mShareObjEntity,
			Handler handler,String Token,String citycode) {

		JsonHandler jsonHandler = new JsonHandler(handler, context);
		// object_id is filled from getComment_id, and object_type is written bare. Cancel_like
		// sends the same body to the cancel_like action.
		String json = "{'user_id':" + mShareObjEntity.getUser_id() + ",'object_type':"+mShareObjEntity.getObject_type()+ ",'object_id':" + mShareObjEntity.getComment_id()+",'token':'"+Token+"','citycode':'"+citycode+"'}";

		String jsonparams = json.replace("'", "\"").replace(" ", "");
		Log.i("---------点赞请求参数---------", jsonparams);
		RestClient.postJson(context, serverUrl
				+ "?app=usercenter&act=comment_like", jsonparams, jsonHandler);
	}
	
	/**
	 * 取消点赞请求参数
	 * 
	 * @param context
	 * @param mShareObjEntity
	 * @param handler
	 */
	public static void Cancel_like(Context context, ShareList.ShareObjEntity mShareObjEntity,
			Handler handler,String Token,String citycode) {

		JsonHandler jsonHandler = new JsonHandler(handler, context);
		// Identical body to Comment_like, so both must change together if the like fields change.
		String json = "{'user_id':" + mShareObjEntity.getUser_id() + ",'object_type':"+mShareObjEntity.getObject_type()+ ",'object_id':" + mShareObjEntity.getComment_id()+",'token':'"+Token+"','citycode':'"+citycode+"'}";

		String jsonparams = json.replace("'", "\"").replace(" ", "");
		Log.i("---------取消点赞请求参数---------", jsonparams);
		RestClient.postJson(context, serverUrl
				+ "?app=usercenter&act=cancel_like", jsonparams, jsonHandler);
	}
	
	/**
	 * 发表评论请求参数
	 * 
	 * @param context
	 * @param mShareObjEntity
	 * @param handler
	 */
	public static void Add_comment(Context context, ShareList.ShareObjEntity mShareObjEntity,
			Handler handler,String Token,String citycode) {

		JsonHandler jsonHandler = new JsonHandler(handler, context);
		// Every field is quoted here, ids included, and only content is escaped. object_id again
		// comes from getComment_id.
		String json = "{'user_id':'" + mShareObjEntity.getUser_id() + "','content':'"+jsonText(mShareObjEntity.getContent())+ "','share_id':'" + mShareObjEntity.getShare_id()+ "','object_id':'" + mShareObjEntity.getComment_id()+"','token':'"+Token+"','citycode':'"+citycode+"'}";

		String jsonparams = json.replace("'", "\"").replace(" ", "");
		Log.i("---------发表评论请求参数---------", jsonparams);
		RestClient.postJson(context, serverUrl
				+ "?app=usercenter&act=add_comment", jsonparams, jsonHandler);
	}
	
	/**
	 * 总订单详情请求参数
	 * 
	 * @param context
	 * @param mOutOrderDetail
	 * @param handler
	 */
	public static void Out_order_detail(Context context, OutOrderDetail.OutOrderObjEntity mOutOrderDetail,
			Handler handler,String Token,String citycode) {

		JsonHandler jsonHandler = new JsonHandler(handler, context);
		// Looks up the whole order by out_trade_sn, with a bare user_id.
		String json = "{'user_id':" + mOutOrderDetail.getUser_id() + ",'out_trade_sn':'"+mOutOrderDetail.getOut_trade_sn()+"','token':'"+Token+"','citycode':'"+citycode+"'}";

		String jsonparams = json.replace("'", "\"").replace(" ", "");
		Log.i("---------总订单详情请求参数---------", jsonparams);
		RestClient.postJson(context, serverUrl
				+ "?app=usercenter&act=out_order_detail", jsonparams, jsonHandler);
	}
	
	/**
	 * 子订单详情请求参数
	 * 
	 * @param context
	 * @param mOutOrderDetail
	 * @param handler
	 */
	public static void Zi_order_detail(Context context, OutOrderDetail.OutOrderObjEntity mOutOrderDetail,
			Handler handler,String Token,String citycode) {

		JsonHandler jsonHandler = new JsonHandler(handler, context);
		// Uses the same entity as Out_order_detail, but sends its out_trade_sn value under the key
		// order_sn for the sub-order lookup.
		String json = "{'user_id':" + mOutOrderDetail.getUser_id() + ",'order_sn':'"+mOutOrderDetail.getOut_trade_sn()+"','token':'"+Token+"','citycode':'"+citycode+"'}";

		String jsonparams = json.replace("'", "\"").replace(" ", "");
		Log.i("---------子订单详情请求参数---------", jsonparams);
		RestClient.postJson(context, serverUrl
				+ "?app=usercenter&act=zi_order_detail", jsonparams, jsonHandler);
	}
	
	/**
	 * 
	 * 上传图片
	 * @param context
	 * @param upLoad
	 * @param handler
	 */
	public static void UpLoadFile(Context context, UpLoad upLoad,
			Handler handler) {

		JsonHandler jsonHandler = new JsonHandler(handler, context);
		// Sends only user_id and the file type, with no token or citycode. No file content is part
		// of this body.
		String json = "{'user_id':"+ upLoad.getUser_id()+",'http_param_filetype':'"+upLoad.getHttp_param_filetype()+"'}";
		String jsonparams = json.replace("'", "\"").replace(" ", "");
		Log.i("--------------图片上传 ------", jsonparams);
		RestClient.postJson(context, serverUrl+ "?app=usercenter&act=upload_file", jsonparams,jsonHandler);

	}
	

	/**
	 * 
	 * 获取分享接口
	 * 
	 * @param context
	 * @param orderParameter
	 * @param handler
	 */
	public static void GetShare(Context context,
			OrderParameter orderParameter, Handler handler,String citycode,String Token) {

		// Parameter order here is citycode then Token, the reverse of most methods. Swapped
		// arguments still compile, since both are Strings.
		String json;
		JsonHandler jsonHandler = new JsonHandler(handler, context);
		// Prefixing with an empty string means UserID is never null. The else branch runs only
		// when the stored id's string form is empty.
		String UserID ="" + LocalAppConfigUtil.getInstance(context).getCurrentUserId();
		if(UserID !=null && !UserID.equals("")){
			// With a stored id, the value sent is orderParameter's user_id, not the config value
			// tested above, and it is quoted. select_type and the paging fields stay bare.
			json = "{'user_id':'" + orderParameter.getUser_id()
					+ "','page_num':" + orderParameter.getPage_num()
					+ ",'current_page':" + orderParameter.getCurrent_page()
					+ ",'select_type':" + orderParameter.getSelect_type()
					+",'citycode':'"+citycode+"','token':'"+Token+"'}";
		}else{
			// With no stored id, the user_id key is left out entirely, and the server receives
			// only paging, select_type, citycode and token.
			json ="{'page_num':" + orderParameter.getPage_num()
					+ ",'current_page':" + orderParameter.getCurrent_page()
					+ ",'select_type':" + orderParameter.getSelect_type()+",'citycode':'"+citycode+"','token':'"+Token+"'}";
		}

		String jsonparams = json.replace("'", "\"").replace(" ", "");
		Log.i("---------获取分享列表接口---------", jsonparams);
		RestClient.postJson(context, serverUrl
				+ "?app=usercenter&act=get_share", jsonparams, jsonHandler);
	}
	
	/**
	 * 
	 * 获取分享接口
	 * 
	 * @param context
	 * @param orderParameter
	 * @param handler
	 */
	public static void GetShare(Context context,
			OrderParameter orderParameter, Handler handler,String Token) {

		// Overload with no citycode. The body always contains a quoted user_id and never a
		// citycode key, whatever the stored id is.
		String json;
		JsonHandler jsonHandler = new JsonHandler(handler, context);
		String UserID ="" + LocalAppConfigUtil.getInstance(context).getCurrentUserId();
			json = "{'user_id':'" + orderParameter.getUser_id()
					+ "','page_num':" + orderParameter.getPage_num()
					+ ",'current_page':" + orderParameter.getCurrent_page()
					+ ",'select_type':" + orderParameter.getSelect_type()+",'token':'"+Token+"'}";

		String jsonparams = json.replace("'", "\"").replace(" ", "");
		Log.i("---------获取分享列表接口---------", jsonparams);
		RestClient.postJson(context, serverUrl
				+ "?app=usercenter&act=get_share", jsonparams, jsonHandler);
	}
	
	/**
	 * Takes a library response handler directly. No JsonHandler is involved, so there is no header
	 * token step and no Message. The caller works with the raw callbacks itself.
	 */
	public static void GetAddress2(Context context, AddressBean mAddressBean,
            AsyncHttpResponseHandler handler,String Token,String citycode) {


        // The user id is read through get_id on the address bean and written bare.
        String json = "{'user_id':" + mAddressBean.get_id()+",'token':'"+Token+"','citycode':'"+citycode+"'}";
        String jsonparams = json.replace("'", "\"").replace(" ", "");
        Log.i("--------------获取收货地址请求参数------", jsonparams);
        RestClient.postJson(context, serverUrl+ "?app=usercenter&act=get_user_address", jsonparams,handler);

    }

	/**
	 * 获取收货地址接口
	 * 
	 * @param context
	 * @param mAddressBean
	 * @param handler
	 */
	public static void GetAddress(Context context, AddressBean mAddressBean,
			Handler handler, String Token, String citycode) {

		JsonHandler jsonHandler = new JsonHandler(handler, context);
		// Same body as GetAddress2, but the result is delivered as a Message through JsonHandler.
		String json = "{'user_id':" + mAddressBean.get_id()+",'token':'"+Token+"','citycode':'"+citycode+"'}";
		String jsonparams = json.replace("'", "\"").replace(" ", "");
		Log.i("--------------获取收货地址请求参数------", jsonparams);
		RestClient.postJson(context, serverUrl
				+ "?app=usercenter&act=get_user_address", jsonparams,
				jsonHandler);
	}

	/**
	 * 新增收货地址接口
	 * 
	 * @param context
	 * @param mAddressBean
	 * @param handler
	 */
	public static void AddAddress(Context context, AddressBean mAddressBean,
			Handler handler,String Token,String citycode) {

		JsonHandler jsonHandler = new JsonHandler(handler, context);
		// Name, phone and street text are escaped. province, city, district and default_id are
		// bare, so their string forms must be valid JSON literals, such as digits or true or
		// false.
		String json = "{'user_id':" + mAddressBean.get_id() + ",'consignee':'"
				+ jsonText(mAddressBean.getName()) + "'" + ",'phone_mob':'"
				+ jsonText(mAddressBean.getPhonenumber()) + "','province':"+mAddressBean.getProvince()+",'city':"
				+ mAddressBean.getCity() + ",'district':"
				+ mAddressBean.getArea() + ",'address':'"
				+ jsonText(mAddressBean.getAddress()) + "'" + ",'default_id':"
				+ mAddressBean.isIsdefault() +",'token':'"+Token+"','citycode':'"+citycode+"'}";

		String jsonparams = json.replace("'", "\"").replace(" ", "");
		Log.i("--------------新增收货地址请求参数------", jsonparams);
		RestClient.postJson(context, serverUrl
				+ "?app=usercenter&act=add_user_address", jsonparams,
				jsonHandler);
	}

	/**
	 * 删除收货地址接口
	 * 
	 * @param context
	 * @param mAddressBean
	 * @param handler
	 */
	public static void DeleteAddress(Context context, AddressBean mAddressBean,
			Handler handler,String Token,String citycode) {

		JsonHandler jsonHandler = new JsonHandler(handler, context);
		// Deletion needs only user_id and addr_id, both bare.
		String json = "{'user_id':" + mAddressBean.get_id() + ",'addr_id':"
				+ mAddressBean.getAddress_id()+",'token':'"+Token+"','citycode':'"+citycode+"'}";
		String jsonparams = json.replace("'", "\"").replace(" ", "");
		Log.i("--------------删除收货地址请求参数------", jsonparams);
		RestClient.postJson(context, serverUrl
				+ "?app=usercenter&act=del_user_address", jsonparams,
				jsonHandler);
	}

	/**
	 * 修改收货地址接口
	 * 
	 * @param context
	 * @param mAddressBean
	 * @param handler
	 */
	public static void EditAddress(Context context, AddressBean mAddressBean,
			Handler handler,String Token,String citycode) {

		JsonHandler jsonHandler = new JsonHandler(handler, context);
		// Same fields as AddAddress plus addr_id, which selects the record to overwrite.
		String json = "{'user_id':" + mAddressBean.get_id() + ",'addr_id':"
				+ mAddressBean.getAddress_id() + ",'consignee':'"
				+ jsonText(mAddressBean.getName()) + "'" + ",'phone_mob':'"
				+ jsonText(mAddressBean.getPhonenumber()) + "'" + ",'province':"
				+ mAddressBean.getProvince() + ",'city':"
				+ mAddressBean.getCity() + ",'district':"
				+ mAddressBean.getArea() + ",'address':'"
				+ jsonText(mAddressBean.getAddress()) + "'" + ",'default_id':"
				+ mAddressBean.isIsdefault() +",'token':'"+Token+"','citycode':'"+citycode+"'}";

		String jsonparams = json.replace("'", "\"").replace(" ", "");
		Log.i("--------------修改收货地址请求参数------", jsonparams);
		RestClient.postJson(context, serverUrl
				+ "?app=usercenter&act=edit_user_address", jsonparams,
				jsonHandler);
	}

	/**
	 * 获取优惠券接口
	 * 
	 * @param context
	 * @param mCouponsBean
	 * @param handler
	 */
	public static void GetCoupons(Context context, CouponsBean mCouponsBean,
			Handler handler,String Token,String citycode) {

		JsonHandler jsonHandler = new JsonHandler(handler, context);
		// issue is quoted, while page and page_size are bare. This call pages with page and
		// page_size rather than page_num and current_page.
		String json = "{'user_id':" + mCouponsBean.getUser_id()
				+ ",'issue':'" + mCouponsBean.getIssue() + "'"
				+ ",'page':" + mCouponsBean.getPage() + ","
				+ "'page_size':" + mCouponsBean.getPage_size()+",'token':'"+Token+"','citycode':'"+citycode+"'}";

		String jsonparams = json.replace("'", "\"").replace(" ", "");
		Log.i("--------------获取优惠卷请求参数------", jsonparams);
		RestClient.postJson(context, serverUrl
				+ "?app=usercenter&act=select_coupon", jsonparams,
				jsonHandler);
	}

	/**
	 * 
	 * 查询物流信息接口
	 * @param context
	 * @param handler
	 */
	public static void mLine(Context context, 
			Handler handler,String Token,String citycode) {

		JsonHandler jsonHandler = new JsonHandler(handler, context);
		// The body holds only token and citycode, and nothing is logged for this request.
		String json ="{'token':'"+Token+"','citycode':'"+citycode+"'}";
		
		
		String jsonparams = json.replace("'", "\"").replace(" ", "");
		RestClient.postJson(context, serverUrl
				+ "?app=usercenter&act=line", jsonparams, jsonHandler);
	}

	/**
	 * 
	 * 查询公告信息接口
	 * @param context
	 * @param handler
	 */
	public static void notice(Context context, 
			Handler handler,String Token,String citycode) {

		JsonHandler jsonHandler = new JsonHandler(handler, context);
		// Same minimal body as mLine, sent to the notice action.
		String json ="{'token':'"+Token+"','citycode':'"+citycode+"'}";


		String jsonparams = json.replace("'", "\"").replace(" ", "");
		RestClient.postJson(context, serverUrl
				+ "?app=usercenter&act=notice", jsonparams, jsonHandler);
	}
	
	/**
	 * 
	 * 获取注册接口
	 * 
	 * @param context
	 * @param mLogin
	 * @param handler
	 */
	public static void Info_register_app(Context context, Login mLogin,
			Handler handler,String Token,String citycode) {

		JsonHandler jsonHandler = new JsonHandler(handler, context);
		// Phone and password are escaped, so spaces or quotes inside a password reach the server
		// intact instead of being stripped or turned into double quotes.
		String json = "{'phone_tel':'" + jsonText(mLogin.getPhonenumber()) +"','ems_password':'" + jsonText(mLogin.getPassword())+"','token':'"+Token+"','citycode':'"+citycode+"'}";
		String jsonparams = json.replace("'", "\"").replace(" ", "");
		
		RestClient.postJson(context, serverUrl
				+ "?app=usercenter&act=info_register_app", jsonparams, jsonHandler);
	}
	
	/**
	 * 
	 * 获取登录接口
	 * 
	 * @param context
	 * @param mLogin
	 * @param handler
	 */
	public static void Info_Login(Context context, Login mLogin,
			Handler handler,String Token,String citycode) {

		JsonHandler jsonHandler = new JsonHandler(handler, context);
		// Login by username and password, both escaped. Unlike most calls, the body is not logged.
		String json = "{'ems_username':'" + jsonText(mLogin.getUsername())+"','ems_password':'"+jsonText(mLogin.getPassword())+"','token':'"+Token+"','citycode':'"+citycode+"'}";

		String jsonparams = json.replace("'", "\"").replace(" ", "");
		RestClient.postJson(context, serverUrl
				+ "?app=usercenter&act=info_login_app", jsonparams, jsonHandler);
	}
	
	/**
	 * 
	 * 商品评价接口
	 * 
	 * @param context
	 * @param mGoods_Evaluate
	 * @param handler
	 */
	public static void goods_Evaluate(Context context, Goods_Evaluate mGoods_Evaluate,
			Handler handler,String Token,String citycode) {

		JsonHandler jsonHandler = new JsonHandler(handler, context);
		// user_id and order_id are quoted, while goods_id, anonymous and star are bare. Only
		// comment is escaped; image_arr is inserted raw, so any spaces in it are stripped.
		String json = "{'user_id':'" + mGoods_Evaluate.getUser_id()
				+ "','goods_id':" + mGoods_Evaluate.getGoods_id()
				+ ",'order_id':'" + mGoods_Evaluate.getOrder_id() + "'"
				+ ",'anonymous':" + mGoods_Evaluate.getAnonymous() + ","
				+ "'star':" + mGoods_Evaluate.getStar() + ","
				+ "'comment':'" + jsonText(mGoods_Evaluate.getComment()) + "'"
				+ ",'image_arr':'" + mGoods_Evaluate.getPhoto() + "'"+",'token':'"+Token+"','citycode':'"+citycode+"'}";

		String jsonparams = json.replace("'", "\"").replace(" ", "");
		Log.i("--------------商品评价请求参数------", jsonparams);
		RestClient.postJson(context, serverUrl
				+ "?app=usercenter&act=goods_evaluate", jsonparams, jsonHandler);
	}
	
	/**
	 * 
	 * 获取购买商品接口
	 * 
	 * @param context
	 * @param mGoodsBean
	 * @param handler
	 */
	public static void get_buys_Goods(Context context, GoodsBean mGoodsBean,
			Handler handler,String Token,String citycode) {

		JsonHandler jsonHandler = new JsonHandler(handler, context);
		// get_buys_Goods and attention_Goods build the same paging body and differ only in act.
		String json = "{'user_id':" + mGoodsBean.getUser_id()
				+ ",'page_num':" + mGoodsBean.getPage_num()
				+ ",'current_page':" + mGoodsBean.getCurrent_page()+",'token':'"+Token+"','citycode':'"+citycode+"'}";

		String jsonparams = json.replace("'", "\"").replace(" ", "");
		Log.i("--------------获取购买商品请求参数------", jsonparams);
		RestClient.postJson(context, serverUrl
				+ "?app=usercenter&act=get_buys_goods", jsonparams, jsonHandler);
	}
	
	/**
	 * 
	 * 收藏商品接口
	 * 
	 * @param context
	 * @param mGoodsBean
	 * @param handler
	 */
	public static void attention_Goods(Context context, GoodsBean mGoodsBean,
			Handler handler,String Token,String citycode) {

		JsonHandler jsonHandler = new JsonHandler(handler, context);
		// Paged list of the user's collected goods, with the same body layout as get_buys_Goods.
		String json = "{'user_id':" + mGoodsBean.getUser_id()
				+ ",'page_num':" + mGoodsBean.getPage_num()
				+ ",'current_page':" + mGoodsBean.getCurrent_page()+",'token':'"+Token+"','citycode':'"+citycode+"'}";

		String jsonparams = json.replace("'", "\"").replace(" ", "");
		Log.i("--------------收藏商品请求参数------", jsonparams);
		RestClient.postJson(context, serverUrl
				+ "?app=usercenter&act=attention_goods", jsonparams, jsonHandler);
	}
	
	/**
	 * 
	 * 取消关注收藏商品接口
	 * 
	 * @param context
	 * @param mGoodsBean
	 * @param handler
	 */
	public static void cancel_attention_Goods(Context context, GoodsBean mGoodsBean,
			Handler handler,String Token,String citycode) {

		JsonHandler jsonHandler = new JsonHandler(handler, context);
		// Un-collecting needs only the bare user_id and goods_id.
		String json = "{'user_id':" + mGoodsBean.getUser_id()
				+ ",'goods_id':"+mGoodsBean.getGoods_id()+",'token':'"+Token+"','citycode':'"+citycode+"'}";

		String jsonparams = json.replace("'", "\"").replace(" ", "");
		Log.i("--------------取消关注收藏商品请求参数------", jsonparams);
		RestClient.postJson(context, serverUrl
				+ "?app=usercenter&act=cancel_attention_goods", jsonparams, jsonHandler);
	}
	
	/**
	 * 
	 * 关注店铺接口
	 * 
	 * @param context
	 * @param mStoreBean
	 * @param handler
	 */
	public static void attention_Shop(Context context, StoreBean mStoreBean,
			Handler handler,String Token,String citycode) {

		JsonHandler jsonHandler = new JsonHandler(handler, context);
		// attention_Shop and get_buys_Shops send the same paging body and differ only in act.
		String json = "{'user_id':" + mStoreBean.getUser_id()
				+ ",'page_num':" + mStoreBean.getPage_num()
				+ ",'current_page':" + mStoreBean.getCurrent_page()+",'token':'"+Token+"','citycode':'"+citycode+"'}";

		String jsonparams = json.replace("'", "\"").replace(" ", "");
		Log.i("--------------关注店铺请求参数------", jsonparams);
		RestClient.postJson(context, serverUrl
				+ "?app=usercenter&act=attention_shop", jsonparams, jsonHandler);
	}
	
	/**
	 * 
	 * 获取购买的店铺接口
	 * 
	 * @param context
	 * @param mStoreBean
	 * @param handler
	 */
	public static void get_buys_Shops(Context context, StoreBean mStoreBean,
			Handler handler,String Token,String citycode) {

		JsonHandler jsonHandler = new JsonHandler(handler, context);
		// Paged list of shops the user bought from.
		String json = "{'user_id':" + mStoreBean.getUser_id()
				+ ",'page_num':" + mStoreBean.getPage_num()
				+ ",'current_page':" + mStoreBean.getCurrent_page()+",'token':'"+Token+"','citycode':'"+citycode+"'}";

		String jsonparams = json.replace("'", "\"").replace(" ", "");
		Log.i("--------------获取购买店铺请求参数------", jsonparams);
		RestClient.postJson(context, serverUrl
				+ "?app=usercenter&act=get_buys_shops", jsonparams, jsonHandler);
	}
	
	/**
	 * 
	 * 取消关注店铺接口
	 * 
	 * @param context
	 * @param mStoreBean
	 * @param handler
	 */
	public static void cancel_attention_Shop(Context context, StoreBean mStoreBean,
			Handler handler,String Token,String citycode) {

		JsonHandler jsonHandler = new JsonHandler(handler, context);
		// The shop_id key is filled from getStore_id.
		String json = "{'user_id':" + mStoreBean.getUser_id()
				+ ",'shop_id':"+mStoreBean.getStore_id()+",'token':'"+Token+"','citycode':'"+citycode+"'}";

		String jsonparams = json.replace("'", "\"").replace(" ", "");
		Log.i("--------------取消关注店铺请求参数------", jsonparams);
		RestClient.postJson(context, serverUrl
				+ "?app=usercenter&act=cancel_attention_shop", jsonparams, jsonHandler);
	}
	
	/**
	 * 
	 * 查询用户信息接口
	 * 
	 * @param context
	 * @param mUserInfo
	 * @param handler
	 */
	public static void user_Info(Context context, UserInfo mUserInfo,
			Handler handler,String Token,String citycode) {

		JsonHandler jsonHandler = new JsonHandler(handler, context);
		// Profile lookup with a bare user_id.
		String json = "{'user_id':" + mUserInfo.getUser_id()+",'token':'"+Token+"','citycode':'"+citycode+"'}";

		String jsonparams = json.replace("'", "\"").replace(" ", "");
		Log.i("--------------获取用户信息请求参数------", jsonparams);
		RestClient.postJson(context, serverUrl
				+ "?app=usercenter&act=user_info", jsonparams, jsonHandler);
	}
	
	/**
	 * 
	 * 查询用户信息接口
	 * 
	 * @param context
	 * @param user_id
	 * @param handler
	 */
	public static void home_info(Context context, String user_id,
			Handler handler,String Token,String citycode) {

		JsonHandler jsonHandler = new JsonHandler(handler, context);
		// Takes the user id as a plain string and writes it unquoted, so it must already be a
		// valid JSON number or literal, or the body will not parse.
		String json = "{'user_id':" + user_id+",'token':'"+Token+"','citycode':'"+citycode+"'}";

		String jsonparams = json.replace("'", "\"").replace(" ", "");
		Log.i("--------------获取用户信息请求参数------", jsonparams);
		RestClient.postJson(context, serverUrl
				+ "?app=usercenter&act=home_info", jsonparams, jsonHandler);
	}
	
	/**
	 * 
	 * 修改用户生日接口
	 * 
	 * @param context
	 * @param mUserInfo
	 * @param handler
	 */
	public static void edit_User_Birthday(Context context, UserInfo mUserInfo,
			Handler handler,String Token,String citycode) {

		JsonHandler jsonHandler = new JsonHandler(handler, context);
		// edit_User_Birthday, edit_User_Name and edit_User_Phone all post to edit_user_info with a
		// single changed field each. The server can tell them apart only by which key is present.
		String json = "{'user_id':" + mUserInfo.getUser_id()+",'birthday':'"+jsonText(mUserInfo.getBirthday())+"','token':'"+Token+"','citycode':'"+citycode+"'}";

		String jsonparams = json.replace("'", "\"").replace(" ", "");
		Log.i("--------------修改用户生日请求参数------", jsonparams);
		RestClient.postJson(context, serverUrl
				+ "?app=usercenter&act=edit_user_info", jsonparams, jsonHandler);
	}
	
	/**
	 * 
	 * 修改用户昵称接口
	 * 
	 * @param context
	 * @param mUserInfo
	 * @param handler
	 */
	public static void edit_User_Name(Context context, UserInfo mUserInfo,
			Handler handler,String Token,String citycode) {

		JsonHandler jsonHandler = new JsonHandler(handler, context);
		// The nickname is sent under the key user_name.
		String json = "{'user_id':" + mUserInfo.getUser_id()+",'user_name':'"+jsonText(mUserInfo.getNickname())+"','token':'"+Token+"','citycode':'"+citycode+"'}";

		String jsonparams = json.replace("'", "\"").replace(" ", "");
		Log.i("--------------修改用户昵称请求参数------", jsonparams);
		RestClient.postJson(context, serverUrl
				+ "?app=usercenter&act=edit_user_info", jsonparams, jsonHandler);
	}
	
	/**
	 * 
	 * 绑定用户手机号接口
	 * 
	 * @param context
	 * @param mUserInfo
	 * @param handler
	 */
	public static void edit_User_Phone(Context context, UserInfo mUserInfo,
			Handler handler,String Token,String citycode) {

		JsonHandler jsonHandler = new JsonHandler(handler, context);
		// The escaped phone number is sent under phone_mob to the shared edit action.
		String json = "{'user_id':" + mUserInfo.getUser_id()+",'phone_mob':'"+jsonText(mUserInfo.getPhone_mob())+"','token':'"+Token+"','citycode':'"+citycode+"'}";

		String jsonparams = json.replace("'", "\"").replace(" ", "");
		Log.i("--------------绑定手机请求参数------", jsonparams);
		RestClient.postJson(context, serverUrl
				+ "?app=usercenter&act=edit_user_info", jsonparams, jsonHandler);
	}
	
	/**
	 * 
	 * 修改密码接口
	 * 
	 * @param context
	 * @param mUserInfo
	 * @param handler
	 */
	public static void upd_Password(Context context, UserInfo mUserInfo,
			Handler handler,String Token,String citycode) {

		JsonHandler jsonHandler = new JsonHandler(handler, context);
		// All three password fields are escaped, user_id is quoted, and nothing is logged for this
		// call.
		String json = "{'user_id':'" + mUserInfo.getUser_id() +"','orig_password':'"+jsonText(mUserInfo.getOrig_password())+"','new_password':'"+jsonText(mUserInfo.getNew_password())+"','confirm_password':'"+jsonText(mUserInfo.getConfirm_password())+"','token':'"+Token+"','citycode':'"+citycode+"'}";
		
		String jsonparams = json.replace("'", "\"").replace(" ", "");
		RestClient.postJson(context, serverUrl
				+ "?app=usercenter&act=upd_password", jsonparams, jsonHandler);
	}
	
	/**
	 * 
	 * 忘记密码接口
	 * 
	 * @param context
	 * @param mUserInfo
	 * @param handler
	 */
	public static void edit_User_Password(Context context, UserInfo mUserInfo,
			Handler handler,String Token,String citycode) {

		JsonHandler jsonHandler = new JsonHandler(handler, context);
		// The reset is keyed by phone rather than by user id, with the new password escaped.
		String json = "{'phone':'" + jsonText(mUserInfo.getPhone_mob()) +"','password':'"+jsonText(mUserInfo.getPassword())+"','token':'"+Token+"','citycode':'"+citycode+"'}";
		
		String jsonparams = json.replace("'", "\"").replace(" ", "");
		RestClient.postJson(context, serverUrl
				+ "?app=usercenter&act=edit_user_password", jsonparams, jsonHandler);
	}
	
	/**
	 * 
	 * 获取任务列表接口
	 * 
	 * @param context
	 * @param mTastBean
	 * @param handler
	 */
	public static void theme(Context context, TastBean mTastBean,
			Handler handler,String Token,String citycode) {

		JsonHandler jsonHandler = new JsonHandler(handler, context);
		// The task list needs only the bare user_id.
		String json = "{'user_id':" + mTastBean.getUser_id()+",'token':'"+Token+"','citycode':'"+citycode+"'}";
		
		String jsonparams = json.replace("'", "\"").replace(" ", "");
		Log.i("--------------获取任务列表请求参数------", jsonparams);
		RestClient.postJson(context, serverUrl
				+ "?app=usercenter&act=user_task", jsonparams, jsonHandler);
	}
	
	/**
	 * 
	 * 任务奖励领取接口
	 * 
	 * @param context
	 * @param mTastBean
	 * @param handler
	 */
	public static void get_Task_Award(Context context, TastBean mTastBean,
			Handler handler,String Token,String citycode) {

		JsonHandler jsonHandler = new JsonHandler(handler, context);
		// The task id is read through getTask__id, with a double underscore as named on the bean,
		// and written bare.
		String json = "{'user_id':" + mTastBean.getUser_id() +",'task_id':"+mTastBean.getTask__id()+",'token':'"+Token+"','citycode':'"+citycode+"'}";
		
		String jsonparams = json.replace("'", "\"").replace(" ", "");
		Log.i("--------------任务奖励领取请求参数------", jsonparams);
		RestClient.postJson(context, serverUrl
				+ "?app=usercenter&act=get_task_award", jsonparams, jsonHandler);
	}
	
	/**
	 * 
	 * 第三方登录接口
	 * 
	 * @param context
	 * @param mOauth
	 * @param handler
	 */
	public static void oauth(Context context, Oauth mOauth,
			Handler handler,String Token,String citycode) {

		JsonHandler jsonHandler = new JsonHandler(handler, context);
		// uid, nickname and avatar are escaped, and type is quoted raw.
		String json = "{'uid':'" + jsonText(mOauth.getUid()) +"','nickname':'"+jsonText(mOauth.getNickname())+"','type':'"+mOauth.getType()+"','avatar':'"+jsonText(mOauth.getAvatar())+"','token':'"+Token+"','citycode':'"+citycode+"'}";
		
		String jsonparams = json.replace("'", "\"").replace(" ", "");
		Log.i("--------------第三方登录请求参数------", jsonparams);
		RestClient.postJson(context, serverUrl
				+ "?app=usercenter&act=oauth", jsonparams, jsonHandler);
	}
	
	/**
	 * 
	 * 绑定第三方帐号接口
	 * 
	 * @param context
	 * @param mOauth
	 * @param handler
	 */
	public static void binding_Oauth(Context context, Oauth mOauth,
			Handler handler) {

		JsonHandler jsonHandler = new JsonHandler(handler, context);
		// Same identity fields as oauth plus user_id, but no token or citycode is sent.
		String json = "{'user_id':'" + mOauth.getUser_id() +"','uid':'"+jsonText(mOauth.getUid())+"','nickname':'"+jsonText(mOauth.getNickname())+"','type':'"+mOauth.getType()+"','avatar':'"+jsonText(mOauth.getAvatar())+"'}";
		
		String jsonparams = json.replace("'", "\"").replace(" ", "");
		Log.i("--------------绑定第三方帐号请求参数------", jsonparams);
		RestClient.postJson(context, serverUrl
				+ "?app=usercenter&act=binding_oauth", jsonparams, jsonHandler);
	}
	
	/**
	 * 
	 * 解除绑定第三方帐号接口
	 * 
	 * @param context
	 * @param mOauth
	 * @param handler
	 */
	public static void unbinding_Oauth(Context context, Oauth mOauth,
			Handler handler,String Token,String citycode) {

		JsonHandler jsonHandler = new JsonHandler(handler, context);
		// Unbinding needs only user_id and the account type, both quoted.
		String json = "{'user_id':'" + mOauth.getUser_id() +"','type':'"+mOauth.getType()+"','token':'"+Token+"','citycode':'"+citycode+"'}";
		
		String jsonparams = json.replace("'", "\"").replace(" ", "");
		Log.i("--------------解除绑定第三方帐号请求参数------", jsonparams);
		RestClient.postJson(context, serverUrl
				+ "?app=usercenter&act=unbinding_oauth", jsonparams, jsonHandler);
	}
	
	/**
	 * 
	 * //发送短信前 验证手机号是否可用 接口
	 * 
	 * @param context
	 * @param mLogin
	 * @param handler
	 */
	public static void check_Phone(Context context, Login mLogin,
			Handler handler,String Token,String citycode) {

		JsonHandler jsonHandler = new JsonHandler(handler, context);
		// Posts to the index app rather than usercenter. type is sent raw next to the escaped
		// phone.
		String json = "{'phone':'" + jsonText(mLogin.getPhonenumber()) + "','type':'"+mLogin.getType()+"','token':'"+Token+"','citycode':'"+citycode+"'}";
		
		String jsonparams = json.replace("'", "\"").replace(" ", "");
		Log.i("--------------发送短信前 验证手机号是否可用请求参数------", jsonparams);
		RestClient.postJson(context, serverUrl
				+ "?app=index&act=check_phone", jsonparams, jsonHandler);
	}
	
	/**
	 * 
	 * //统一验证短信验证码 接口
	 * 
	 * @param context
	 * @param mLogin
	 * @param handler
	 */
	public static void check_Sms(Context context, Login mLogin,
			Handler handler,String Token,String citycode) {

		JsonHandler jsonHandler = new JsonHandler(handler, context);
		// The phone and the entered code are both escaped before checking.
		String json = "{'phone':'" + jsonText(mLogin.getPhonenumber()) + "','code':'"+jsonText(mLogin.getVerification())+"','token':'"+Token+"','citycode':'"+citycode+"'}";
		
		String jsonparams = json.replace("'", "\"").replace(" ", "");
		Log.i("--------------统一验证短信验证码请求参数------", jsonparams);
		RestClient.postJson(context, serverUrl
				+ "?app=index&act=check_sms", jsonparams, jsonHandler);
	}
	
	/**
	 * 
	 * //更换用户手机号接口
	 * 
	 * @param context
	 * @param mLogin
	 * @param handler
	 */
	public static void update_User_Phone(Context context, Login mLogin,
			Handler handler,String Token,String citycode) {

		JsonHandler jsonHandler = new JsonHandler(handler, context);
		// Posts the new number for a quoted user_id to update_user_phone.
		String json = "{'user_id':'" + mLogin.getUser_id() + "','phone':'"+jsonText(mLogin.getPhonenumber())+"','token':'"+Token+"','citycode':'"+citycode+"'}";
		
		String jsonparams = json.replace("'", "\"").replace(" ", "");
		Log.i("--------------更换用户手机号请求参数------", jsonparams);
		RestClient.postJson(context, serverUrl
				+ "?app=usercenter&act=update_user_phone", jsonparams, jsonHandler);
	}
	
	/**
	 * 
	 * 上传店铺接口
	 * 
	 * @param context
	 * @param mShopbean
	 * @param handler
	 */
	public static void upload_Shop(Context context, Shopbean mShopbean,
			Handler handler,String Token,String citycode) {

		JsonHandler jsonHandler = new JsonHandler(handler, context);
		// Name, address, phone and hours are escaped. lat and lang are quoted raw, so coordinates
		// go as JSON strings, and shop_pic from getPhoto is inserted unescaped.
		String json = "{'user_id':" + mShopbean.getUser_id()+",'shop_name':'"+jsonText(mShopbean.getShop_name())+"','shop_address':'"+jsonText(mShopbean.getShop_address())+"','lat':'"+mShopbean.getLatitude()+"','lang':'"+mShopbean.getLongitude()+"','phone':'"+jsonText(mShopbean.getPhone())+"','business_time':'"+jsonText(mShopbean.getBusiness_time())+"','shop_pic':'"+mShopbean.getPhoto()+"','token':'"+Token+"','citycode':'"+citycode+"'}";

		String jsonparams = json.replace("'", "\"").replace(" ", "");
		Log.i("---------上传店铺请求参数------", jsonparams);
		RestClient.postJson(context, serverUrl
				+ "?app=usercenter&act=upload_shop", jsonparams, jsonHandler);
	}
	
	/**
	 * 
	 * 意见反馈接口
	 * 
	 * @param context
	 * @param mFeedBack
	 * @param handler
	 */
	public static void feedback(Context context, FeedBack mFeedBack,
			Handler handler,String Token,String citycode) {

		JsonHandler jsonHandler = new JsonHandler(handler, context);
		// The spaces after commas in this template are removed by the rewrite like any others, so
		// they never reach the body. The escaped option_str and info keep theirs.
		String json = "{'user_id':'" + mFeedBack.getUser_id()
				+ "', 'option_str':'"
				+ jsonText(mFeedBack.getOption_str()) + "',"+ " 'info':'"
				+ jsonText(mFeedBack.getInfo()) + "'"+",'token':'"+Token+"','citycode':'"+citycode+"'}";

		String jsonparams = json.replace("'", "\"").replace(" ", "");
		Log.i("------意见反馈请求参数----", jsonparams);
		RestClient.postJson(context, serverUrl
						+ "?app=usercenter&act=feedback", jsonparams, jsonHandler);
	}
	
	/**
	 * 
	 * 申请退货接口
	 * 
	 * @param context
	 * @param mDOGIE
	 * @param handler
	 */
	public static void applyReturn(Context context, DoneOrder.DoneOrderObjEntity.DoneOrderGoodsInfoEntity mDOGIE,
			Handler handler,String Token,String citycode) {

		JsonHandler jsonHandler = new JsonHandler(handler, context);
		// goods_number and apply_price are quoted even though numeric. Reason and text are
		// escaped, while apply_image from getPhoto is raw and loses any spaces.
		String json = "{'user_id':" + mDOGIE.getUser_id()
				+ ",'order_id':'"+ mDOGIE.getOrder_id()+ "','goods_rela_id':'"
				+mDOGIE.getGoods_rela()+"','goods_number':'"
				+ mDOGIE.getQuantity()+"','apply_price':'"
				+ mDOGIE.getPrice()+"','apply_reason':'"
				+ jsonText(mDOGIE.getApply_reason())+"','apply_text':'"
				+ jsonText(mDOGIE.getApply_text())+"','apply_image':'"
				+ mDOGIE.getPhoto()+"'"+",'token':'"+Token+"','citycode':'"+citycode+"'}";

		String jsonparams = json.replace("'", "\"").replace(" ", "");
		Log.i("-------申请退货请求参数------", jsonparams);
		RestClient.postJson(context, serverUrl + "?app=usercenter&act=apply_refund", jsonparams, jsonHandler);
	}
	
	/**
	 * 买家退货物流信息接口
	 * 
	 * @param context
	 * @param refundApply
	 * @param handler
	 */
	public static void apply_refund(Context context, RefundApply refundApply,
			Handler handler,String Token,String citycode) {

		JsonHandler jsonHandler = new JsonHandler(handler, context);
		// Courier company and tracking number are escaped, and apply_id is bare.
		String json = "{'company':'" + jsonText(refundApply.getCompany())
				+ "', 'number':'"
				+ jsonText(refundApply.getNumber()) + "',"+ " 'apply_id':"
				+ refundApply.getApply_id()+",'token':'"+Token+"','citycode':'"+citycode+"'}";

		String jsonparams = json.replace("'", "\"").replace(" ", "");
		Log.i("---买家退货物流信息请求参数---", jsonparams);
		RestClient.postJson(context, serverUrl+ "?app=usercenter&act=refund_express", jsonparams, jsonHandler);
	}
	
	/**
	 * 物流信息详情接口
	 * 
	 * @param context
	 * @param express_info_id
	 * @param handler
	 */
	public static void express_detail(Context context, String express_info_id,
			Handler handler,String Token,String citycode) {

		JsonHandler jsonHandler = new JsonHandler(handler, context);
		// The express record id is quoted raw, so any spaces in it are stripped.
		String json = "{'express_info_id':'" + express_info_id
				+"','token':'"+Token+"','citycode':'"+citycode+"'}";

		String jsonparams = json.replace("'", "\"").replace(" ", "");
		Log.i("--------------物流信息详情请求参数------", jsonparams);
		RestClient.postJson(context, serverUrl+ "?app=usercenter&act=express_detail", jsonparams, jsonHandler);
	}
	
	/**
	 * 获取商家交易信息接口
	 * 
	 * @param context
	 * @param shopIdArr
	 * @param userId
	 * @param handler
	 */
	public static void getShopsTransactionInfo(Context context, String[] shopIdArr,String userId,
								 Handler handler,String Token,String citycode) {
		JsonHandler jsonHandler = new JsonHandler(handler, context);
		//拼接商铺id
		StringBuilder sb = new StringBuilder();
		// Appends a comma after every id, including the last, and the substring below drops it.
		for(String shopId:shopIdArr){
			sb.append(shopId);
			sb.append(",");
		}
		String storeIds = sb.toString();
		int lastIndex = storeIds.length() - 1;//最后一个","所在的索引
		// For {"3","7"} the builder holds "3,7,", which has length 4, so lastIndex is 3 and the
		// substring gives 3,7. shopIdArr must contain at least one id; with none, lastIndex is -1
		// and substring throws.
		String json = "{'store_id':'" + storeIds.substring(0,lastIndex)
				+ "','user_id':'"+userId + "'"+",'token':'"+Token+"','citycode':'"+citycode+"'}";

		String jsonparams = json.replace("'", "\"").replace(" ", "");
		Log.i("--------------获取商家交易信息请求参数------", jsonparams);
		RestClient.postJson(context, serverUrl
				+ "?app=userorder&act=cos_order_message", jsonparams,
				jsonHandler);
	}
	
	/**
	 * 提交购物订单接口
	 * 
	 * @param context
	 * @param order
	 * @param handler
	 */
	public static void submitShopOrder(Context context, ConfirmOrder order,
							 Handler handler) {

		JsonHandler jsonHandler = new JsonHandler(handler, context);
		// The body is produced by Gson from the whole ConfirmOrder and skips the quote and space
		// rewrite, so spaces in its values are kept. Any token or citycode must already be inside
		// the order object.
		String jsonparams = GsonUtil.objectToString(order,ConfirmOrder.class);


		Log.i("--------------提交购物订单请求参数------", jsonparams);
		RestClient.postJson(context, serverUrl
				+ "?app=usercenter&act=create_order", jsonparams,
				jsonHandler);
	}

	/**
	 * Shop search. type is the caller's search mode and is placed quoted and raw at the end of the
	 * body.
	 */
	public static void search(Context context, Search mSearch, Handler handler,
							  String Token, String citycode,String type) {


		JsonHandler jsonHandler = new JsonHandler(handler, context);
		// Coordinates are quoted under long and lat, range and the paging fields are bare, and
		// only keyword is escaped.
		String json = "{'keyword':'" + jsonText(mSearch.getKeyword())
				+ "','long':'" + mSearch.getLon()
				+ "','lat':'" + mSearch.getLat() + "'"
				+ ",'page_num':" + mSearch.getPage_num() + ","
				+ "'page_size':" + mSearch.getPage_size()
				+ ",'citycode':'"+citycode+ "'"+",'range':"+ mSearch.getRange()
				+",'token':'"+Token+"','type':'"+type+"'}";
		// The logged form keeps its spaces, while the body sent below has them stripped, so the
		// log and the actual request can differ.
		Log.i("---------商铺搜索---------", json.replace("'", "\""));
		String jsonparams = json.replace("'", "\"").replace(" ", "");
		RestClient.postJson(context, serverUrl
				+ "?app=solrsearch&act=search", jsonparams, jsonHandler);
	}
	
	/**
	 *获取推荐商铺
	 * 
	 * @param context
	 * @param handler
	 */
	public static void recommend_shop(Context context, Handler handler,String Token,String citycode) {

		JsonHandler jsonHandler = new JsonHandler(handler, context);
		// recommend_shop, carousel_pic, aladuoduo_pic, ToDayAd, GetTodayGoWhereTag and getTopAd
		// all send only token and citycode and differ only in the app and act chosen.
		String json = "{'token':'" + Token +"','citycode':'"+citycode+"'}";

		String jsonparams = json.replace("'", "\"").replace(" ", "");
		RestClient.postJson(context, serverUrl+ "?app=usercenter&act=recommend_shop", jsonparams, jsonHandler);
	}

	/**
	 *获取轮播图
	 * 
	 * @param context
	 * @param handler
	 */
	public static void carousel_pic(Context context, Handler handler,String Token,String citycode) {

		JsonHandler jsonHandler = new JsonHandler(handler, context);
		String json = "{'token':'" + Token +"','citycode':'"+citycode+"'}";

		String jsonparams = json.replace("'", "\"").replace(" ", "");
		// Top carousel images come from the ad app rather than usercenter.
		RestClient.postJson(context, serverUrl+ "?app=ad&act=shq_top_ad", jsonparams, jsonHandler);
	}

	/**
	 *获取合作平台图片
	 * 
	 * @param context
	 * @param handler
	 */
	public static void aladuoduo_pic(Context context, Handler handler,String Token,String citycode) {

		JsonHandler jsonHandler = new JsonHandler(handler, context);
		String json = "{'token':'" + Token +"','citycode':'"+citycode+"'}";

		String jsonparams = json.replace("'", "\"").replace(" ", "");
		RestClient.postJson(context, serverUrl+ "?app=ad&act=coop_platform", jsonparams, jsonHandler);
	}

	/**
	 *获取每日活动
	 *
	 * @param context
	 * @param handler
	 */
	public static void ToDayAd(Context context, Handler handler,String Token,String citycode) {

		JsonHandler jsonHandler = new JsonHandler(handler, context);
		String json = "{'token':'" + Token +"','citycode':'"+citycode+"'}";

		String jsonparams = json.replace("'", "\"").replace(" ", "");
		// The daily activity info is requested from usercenter with the same minimal body.
		RestClient.postJson(context, serverUrl+ "?app=usercenter&act=get_act_info", jsonparams, jsonHandler);
	}

	/**
	 *获取今天去哪儿标签
	 *
	 * @param context
	 * @param handler
	 */
	public static void GetTodayGoWhereTag(Context context, Handler handler,String Token,String citycode) {

		JsonHandler jsonHandler = new JsonHandler(handler, context);
		String json = "{'token':'" + Token +"','citycode':'"+citycode+"'}";

		String jsonparams = json.replace("'", "\"").replace(" ", "");
		RestClient.postJson(context, serverUrl+ "?app=ad&act=tag_list", jsonparams, jsonHandler);
	}

	/**
	 *获取今天去哪儿顶部广告
	 *
	 * @param context
	 * @param handler
	 */
	public static void getTopAd(Context context, Handler handler,String Token,String citycode) {

		JsonHandler jsonHandler = new JsonHandler(handler, context);
		String json = "{'token':'" + Token +"','citycode':'"+citycode+"'}";

		String jsonparams = json.replace("'", "\"").replace(" ", "");
		RestClient.postJson(context, serverUrl+ "?app=ad&act=jtqn_top_ad", jsonparams, jsonHandler);
	}

	/**
	 * 获取天气
	 */
	public static void getIclound(Context context, Handler handler,String city,String province){
		// Sends a GET to an external weather service instead of serverUrl. city and province are
		// appended to the query string as given. Because it uses JsonHandler, a successful
		// response also goes through the header token step before reaching the Handler.
		JsonHandler jsonHandler = new JsonHandler(handler, context);
		String data = "city="+city+"&"+"province="+province;
		Log.e("test", data);
		RestClient.get("http://apicloud.mob.com/v1/weather/query?key=YOUR_MOB_API_KEY&"+data, jsonHandler);
	}

	/**
	 * 今天去哪儿点击更多接口
	 */
	public static void search_list(Context context, WhereToGoData mWhereToGoData,
						  Handler handler,String Token,String citycode) {

		JsonHandler jsonHandler = new JsonHandler(handler, context);
		// type, range, page_num and page_size are bare, while date_type, tag_id and the
		// coordinates are quoted raw. Only keyword is escaped.
		String json = "{'type':" + mWhereToGoData.getType() + ",'range':"+mWhereToGoData.getRange()+",'date_type':'"+mWhereToGoData.getDate_type()+"','tag_id':'"+mWhereToGoData.getTag_id()+"','page_num':"+mWhereToGoData.getPage_num()+",'page_size':"+mWhereToGoData.getPage_size() +",'keyword':'"+jsonText(mWhereToGoData.getKeyword())+"','lat':'"+mWhereToGoData.getLat()+"','long':'"+mWhereToGoData.getLon()+"','token':'"+Token+"','citycode':'"+citycode+"'}";
		String jsonparams = json.replace("'", "\"").replace(" ", "");
		RestClient.postJson(context, serverUrl
				+ "?app=solrsearch&act=search_list", jsonparams, jsonHandler);
	}

	/**
	 * 活动详情
	 */
	public static void act_info(Context context, Handler handler, String ad_id, String Token, String citycode) {

		JsonHandler jsonHandler = new JsonHandler(handler, context);
		// The activity id is quoted raw and sent under the key id.
		String json = "{'id':'"+ad_id+"','token':'" + Token +"','citycode':'"+citycode+"'}";

		String jsonparams = json.replace("'", "\"").replace(" ", "");
		Log.i("---------活动详情---------", jsonparams);
		RestClient.postJson(context, serverUrl+ "?app=ad&act=act_info", jsonparams, jsonHandler);
	}



	// 空格也转义：请求体拼好后会去掉所有空格，用户填写的空格须保留
	private static String jsonText(Object value) {
		// String.valueOf turns null into the text null, so a missing value is sent as that
		// four-letter string inside quotes, not as a JSON null.
		String s = String.valueOf(value);
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			// Escapes exactly the characters the later rewrite would corrupt or drop, plus
			// backslash: backslash, both quote kinds, space, and every control character at or
			// below 0x20. Characters above 0x20, including non-ASCII letters, are copied
			// unchanged.
			if (c == '\\' || c == '\'' || c == '"' || c <= 0x20) {
				String hex = Integer.toHexString(c);
				sb.append("\\u");
				for (int k = hex.length(); k < 4; k++) {
					sb.append('0');
				}
				sb.append(hex);
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * Common exit for every JsonHandler callback, turning a status and payload into one Message.
	 */
	private static void sendMsg(Handler handler, int status, Object obj) {
		// With a null handler the result is dropped without any signal.
		if (handler != null) {
			// Message.obtain reuses a pooled Message. what carries the status and obj carries the
			// payload, and the Handler delivers it on its own looper's thread.
			Message msg = Message.obtain();
			msg.obj = obj;
			msg.what = status;
			handler.sendMessage(msg);
		}
	}

}
