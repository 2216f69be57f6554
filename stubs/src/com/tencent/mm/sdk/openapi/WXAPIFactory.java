package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelpay.PayReq;

/**
 * Stand-in for the old WeChat SDK (WeChat Pay), which no registry here serves. Billing: no
 * payment is made. sendReq answers the app with the broadcast it listens for,
 * "<package>.android.action.WEIXIN", carrying an empty "prepayId" (nothing more to ask) and
 * "errCode" -2, unpaid; only a test's own call to {@link #payNext()} makes the next answer 0, paid.
 */
public class WXAPIFactory {

	private static boolean payNext;

	/** A test's own call: the next payment request is answered paid. */
	public static void payNext() {
		payNext = true;
	}

	public static IWXAPI createWXAPI(final Context context, String appId) {
		return new IWXAPI() {

			@Override
			public boolean registerApp(String appId) {
				return true;
			}

			@Override
			public boolean sendReq(PayReq req) {
				// Unlike WeChat's SDK, no WeChat app opens; this broadcast answers at once.
				Intent intent = new Intent(context.getPackageName() + ".android.action.WEIXIN");
				intent.putExtra("prepayId", "");
				intent.putExtra("errCode", payNext ? 0 : -2);
				payNext = false;
				context.sendBroadcast(intent);
				return true;
			}
		};
	}
}
