/*
 * Bridge that WebView JavaScript calls through cmdSwitch with a command text such as
 * "name(arg1,arg2)" and the name of a JS callback. The arguments are split on commas, stripped of
 * surrounding quotes and dispatched by the JSAPICmd value of the name, to start an activity, show
 * a dialog or post a result straight back. When a callback is named, a receiver is also registered
 * for a broadcast whose action is the command name, and it answers the same callback later. One
 * shared instance holds the latest context, WebView and callback name, and each call overwrites
 * them.
 */
package com.quanelix.app.jsapi;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.quanelix.app.base.LocalAppConfigUtil;
import com.quanelix.app.image.brower.ImagePagerActivity;
import com.quanelix.app.login.LoginActivity;
import com.quanelix.app.mine.shopcar.MyCart;
import com.quanelix.app.shop.AllGoodActivity;
import com.quanelix.app.shop.GoodsDetailActivity;
import com.quanelix.app.shop.ShopHomePageActivity;
import com.quanelix.app.shop.route.RouteActivity;
import com.quanelix.app.utils.EscapeUnescape;
import com.quanelix.app.view.CustomDialogdelete;

import java.util.ArrayList;

public class JSAPI {
	private   Context context;
	private   WebView webView;
	/**
	 * Shared across all callers; getInstance rebinds it each time, so it always targets the most
	 * recently passed context and view.
	 */
	private static JSAPI instance = null;
	/**
	 * Overwritten on every cmdSwitch call and read later by posted runnables and the receiver, so
	 * results go to the newest callback.
	 */
	private String callbackname;
    /**
     * Only one receiver is kept: a new callback command unregisters the previous one before
     * registering its own.
     */
    private  ResultBroadCastReceiver resultBroadCastReceiver;
    private CustomDialogdelete.Builder customDialogdelete;
	/**
	 * 私有化
	 */
	private JSAPI() {
		
	}
	public static JSAPI getInstance(Context context,WebView webView) {
		if (instance == null) {
			instance = new JSAPI();
		}
		instance.context = context;
		instance.webView = webView;
		return instance;
	}
	/**
	 * 
	* 功能描述：命令分发器
	 * @param cmd
	 *            要执行的命令
	 * @param callbackname
	 *            回调函数名称,null表示无返回值
	 */
	@JavascriptInterface
	public boolean cmdSwitch(String cmd,String callbackname) throws Exception {
		String paramsStr="";
		// With no arguments this stays a two-slot array of nulls, so commands reading params[0]
		// then get null.
		String[] params=new String[2];
		this.callbackname=callbackname;
		//是否带返回值
		boolean isWithReturn=false;
		Log.i("获取到jsapi传递的命令为",cmd);
		// The literal text "null", in any case, means no result is expected; a real null here
		// throws NullPointerException.
		if(callbackname.equalsIgnoreCase("null")){
			Log.i("获取到jsapi传递的回调名称为","null");
		}else {
			isWithReturn=true;
			Log.i("获取到jsapi传递的回调名称为",callbackname);
		}
		// Example: "goGoodsDetail('42')" gives start 13 and end 18 (the closing parenthesis,
		// assumed last), so paramsStr is "'42'"; "fncNoParamNoReturn()" gives end-start 1, so
		// there are no arguments.
		int start = cmd.indexOf("(");
		int end = cmd.length()-1;
		if(end-start>1)
		{
		     paramsStr=cmd.substring(start + 1,end);
		     Log.i("获取到jsapi传递的参数字符串为",paramsStr);
			 // Splitting is on every comma, including commas inside quoted arguments.
			 params=paramsStr.split(",");
			 convertParams(params);
		}else {Log.i("获取到jsapi传递的参数字符串为","空");}
		
	    // cmd must contain "("; otherwise start is -1 and this substring throws.
	    String cmdName=cmd.substring(0, start);
	    if(isWithReturn){
	    if (resultBroadCastReceiver != null)
	    	context.getApplicationContext().unregisterReceiver(resultBroadCastReceiver);
		resultBroadCastReceiver=new ResultBroadCastReceiver();
		IntentFilter intentFilter=new IntentFilter();
		// The action is the bare command name, which onReceive maps back to a JSAPICmd.
		intentFilter.addAction(cmdName);
		context.getApplicationContext().registerReceiver(resultBroadCastReceiver, intentFilter);
		}
	    else {
	    	Log.i("命令"+cmd, "无返回结果");
	    }
		// An id of 0 means no user is logged in.
		int user_id=LocalAppConfigUtil.getInstance(context).getCurrentUserId();
		switch (JSAPICmd.toCmd(cmdName)) {

		case goAllGoodsOfShop:
			String store_id = params[0];
			Intent mintent = new Intent(context,AllGoodActivity.class);
			mintent.putExtra("store_id", store_id);
			context.startActivity(mintent);
			break;

		case goGoodsDetail:
			String goods_id = params[0];
			Intent intent = new Intent(context,GoodsDetailActivity.class);
			intent.putExtra("good_id", goods_id);
			context.startActivity(intent);
			break;

		case goShopIndex:
			Intent inte=new Intent(context,ShopHomePageActivity.class);
			String shop_id = params[0];
			inte.putExtra("shop_id",shop_id);
			context.startActivity(inte);
			break;
		case  callTel:
			// Hyphens are removed, e.g. "010-1234" becomes "0101234", before it is shown and
			// dialled.
			final String num = params[0].replace("-", "");
			customDialogdelete = new CustomDialogdelete.Builder(context);
	    	customDialogdelete.setTitle("是否拨打电话"+"   "+num);
			customDialogdelete.setPositiveButton("确定",
					new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(
								DialogInterface dialog,
								int which) {
							// ACTION_CALL places the call directly once the user confirms.
							Intent intent = new Intent(
									Intent.ACTION_CALL,
									Uri.parse("tel:"
											+ num));
							context.startActivity(intent);
							dialog.dismiss();
						}
					});
	    	customDialogdelete.setNegativeButton("取消",
	    		new android.content.DialogInterface.OnClickListener() 
	    	{
	    		@Override
	    		public void onClick(DialogInterface dialog,
	    			int which) 
	    		{
	    			dialog.dismiss();
	    		}
	    	});
	    	customDialogdelete.create().show();
			
			 break;
		case getUserInfo:
			//未登陆，启动登录界面
			if(user_id==0){
				Intent intentuser = new Intent(context,LoginActivity.class);
		        context.startActivity(intentuser);
				break;
			}
			// Single quotes are swapped for double ones to produce JSON text such as
			// {"user_id":7}.
			String param="{'user_id':"+user_id+"}";
			param=param.replace("'", "\"");
			SynchronousReturnResult(param);
			break;
		case goShoppingCart:
			//未登陆，启动登录界面
			if(user_id==0){
				Intent intentcart = new Intent(context,LoginActivity.class);
		        context.startActivity(intentcart);
				break;
			}
			Intent intentcart = new Intent(context,MyCart.class);
	        context.startActivity(intentcart);
			break;
		case startPathPlanning:
			Intent intentroute = new Intent(context,RouteActivity.class);
			// Four arguments are needed, in the order longitude, latitude, shop name, address.
			intentroute.putExtra("longitude", params[0]);
			intentroute.putExtra("latitude", params[1]);
			intentroute.putExtra("shopname", params[2]);
			intentroute.putExtra("address", params[3]);
	        context.startActivity(intentroute);
			break;
		case displayImages:
			// Arguments: an escaped path list, a separator and a start index.
			String changedpaths=EscapeUnescape.unescape(params[0]);
			// split treats params[1] as a regular expression, not as plain text.
			String[] pathsArray = changedpaths.split(params[1]);
			ArrayList<String> urlList = new ArrayList<String>();  
			for(String url:pathsArray)
				urlList.add(url);
			Intent intent3 = new Intent(context, ImagePagerActivity.class);
			intent3.putExtra("image_urls", urlList);
			// A non-numeric index throws NumberFormatException.
			intent3.putExtra("image_index", Integer.parseInt(params[2])); 
			context.startActivity(intent3);
		
			break;
		// The four fnc cases show a dialog describing the call and, where named WithReturn, return
		// a fixed text.
		case fncNoParamNoReturn:
			showDialog("native无参无返回值函数被调用");
			break;
		case fncNoParamWithReturn:
			String result="结果1";
			showDialog("native无参有返回值函数被调用,返回值为:"+result);
			SynchronousReturnResult(result);
			break;
		case fncWithParamNoReturn:
			showDialog("native有参无返回值函数被调用,参数为:"+paramsStr);
			break;
		case fncWithParamWithReturn:
			String result2="结果2";
			showDialog("native有参有返回值函数被调用,参数为:"+paramsStr+",返回值为:"+result2);
			SynchronousReturnResult(result2);
			break;
		case none:
			showDialog("native不支持此命令");
			Log.i("命令"+cmd, "不支持");
			break;
		}
		// True is returned whenever no exception escapes; unknown commands still return true.
		return true;
	}

	/**
	 * Rewrites params in place: "" or '' become empty, otherwise one leading and one trailing
	 * quote are dropped, e.g. "'42'" becomes "42"; an empty item such as the middle of "a,,b"
	 * makes charAt throw.
	 */
	private void convertParams(String[] params) {
		for(int i=0;i<params.length;i++){
			int position=i+1;
			String item=params[i];
			Log.i("获取到jsapi传递的参数"+position+"为", item+",准备处理...");
			if(item.equals("\"\"")||item.equals("''")){
				item="";
			}else {
				//去掉首尾的引号
				char first=item.charAt(0);
				if (first == '"' || first == '\'') {
					item = item.substring(1);
				}
				char last=item.charAt(item.length()-1);
				if(last=='"' ||last=='\''){
					item=item.substring(0, item.length()-1);
				}
			}
			params[i]=item;
			Log.i("获取到jsapi传递的参数"+position, "经过处理后，为"+item);
		}
	}
	public void showDialog(String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(message);
		builder.setTitle("提示");
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}
	/**
	 * 同步回调函数
	 * @param Result 
	 * 返回结果
	 * @throws Exception 
	 */
	public void SynchronousReturnResult(String Result) throws Exception {
		 // The escaped result goes inside single quotes in a javascript: URL, posted so that
		 // loadUrl runs on the WebView's own thread.
		 final String r=EscapeUnescape.escape(Result);
		 webView.post(new Runnable() {
				@Override
				public void run() {
					// callbackname is read when this runs, not when it was posted.
					webView.loadUrl("javascript:" + callbackname + "('" + r + "')");
				}
		 });
		 Log.i("回调为"+callbackname+"的命令的", "同步返回结果:"+r);
	}
	//启动费阻塞命令广播接收器
	public class ResultBroadCastReceiver extends BroadcastReceiver 
	{

		@Override
		public void onReceive(Context context, Intent intent) {
			String result=null;
			// The action is the command name registered in cmdSwitch.
			switch (JSAPICmd.toCmd(intent.getAction())) {
			
			// When no user is logged in, result stays null.
			case getUserInfo:
				int user_id=LocalAppConfigUtil.getInstance(context).getCurrentUserId();
				//已登陆，返回userid
				if(user_id!=0){
				   result="{'user_id':"+user_id+"}";
				   result=result.replace("'", "\"");
				}
				break;
			case fncNoParamNoReturn:
				showDialog("native无参无返回值函数被调用");
				break;
			case fncNoParamWithReturn:
				result="结果1";
				showDialog("native无参有返回值函数被调用,返回值为:"+result);
				break;
			// Unlike the other cases, this one sets a result without showing a dialog; commands
			// not listed leave result null.
			case fncWithParamWithReturn:
				result="结果2";
				break;
			case none:
				showDialog("native不支持此命令");
				Log.i("命令"+intent.getAction(), "不支持");
				break;

			}
			// An exception while escaping or posting is only logged, and the callback is then not
			// invoked.
			try {
				final String r=EscapeUnescape.escape(result);
				webView.post(new Runnable() {
					@Override
					public void run() {
						webView.loadUrl("javascript:" + callbackname + "('" + r + "')");
					}
				});
				Log.i("命令"+intent.getAction(), "返回结果:"+r);
			} catch (Exception e) {
				Log.i("命令"+intent.getAction()+"结果utf-8方式url编码出错，异常信息为:",e.toString());
			}
		}
	}
}
