/*
 * Drives the version check. ApiClient.App_Version queries the test server, and the reply's obj
 * fields become a Version. That Version is wrapped in VersionUpdateParams and stored on
 * MyApplication, then VersionUpdateService is started. Tests set the server's version_num against
 * the client's version 1: 2 yields an update dialog and 1 yields none. Two more tests cover the
 * download with storage unmounted and the reading of app sizes under a comma-decimal locale.
 */
package com.quanelix.app.version;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.quanelix.app.Constants;
import com.quanelix.app.ServerCase;
import com.quanelix.app.base.MyApplication;
import com.quanelix.app.mine.shopcar.CartAttribute;
import com.quanelix.app.net.ApiClient;
import com.quanelix.app.utils.InstalledAppUtil;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowEnvironment;

public class VersionUpdateTest extends ServerCase {

	/**
	 * Kept so a test can check afterwards whether the service stopped itself.
	 */
	private VersionUpdateService service;

	/** The version check as SetActivity runs it: the reply becomes VersionUpdateParams for the service. */
	private AlertDialog check() throws Exception {
		// A one-element array lets the handler lambda hand the reply out to this method.
		final JSONObject[] reply = new JSONObject[1];
		Activity activity = Robolectric.setupActivity(Activity.class);
		CartAttribute ca = new CartAttribute();
		ca.setClient_type(2);
		// Version 1 is the installed version that the server's version_num is compared with.
		ca.setVersion_code(1);
		ApiClient.App_Version(activity, ca, new Handler(Looper.getMainLooper(), msg -> {
			reply[0] = (JSONObject) msg.obj;
			return true;
		}), "", "021");
		// The reply arrives on the main looper through the handler. waitFor polls until it is set.
		waitFor(() -> reply[0] != null);
		JSONObject obj = reply[0].getJSONObject("obj");
		Version v = new Version();
		v.setUrl(obj.getString("download_url"));
		v.setVersionCode(Integer.parseInt(obj.getString("version_num")));
		// Only is_force equal to "1" makes the update mandatory.
		v.setUpdateMust("1".equals(obj.getString("is_force")));
		List<String> change = new ArrayList<String>();
		change.add(obj.getString("version_info"));
		v.setChangeContent(change);
		VersionUpdateParams params = new VersionUpdateParams();
		params.setCallerContext(activity);
		params.setVersionFromServer(v);
		params.setWay(1);
		((MyApplication) activity.getApplication()).setVersionUpdateParams(params);
		// Reset so that getLatestAlertDialog returns null when the service shows no dialog, rather
		// than a dialog left over from an earlier check.
		ShadowAlertDialog.reset();
		// Start flags 0, start id 1.
		service = Robolectric.buildService(VersionUpdateService.class).create().startCommand(0, 1).get();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void newerVersionIsOfferedAndDownloadsFromTheServer() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// version_num 2 is newer than the client's 1, so an update is offered.
		server.store.settings.getAsJsonObject("version").addProperty("version_num", "2");
		AlertDialog dialog = check();
		assertNotNull(dialog);
		// the service's receiver (notification buttons) takes broadcasts only from holders of the app's permission
		for (ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
			if (w.intentFilter.hasAction(Constants.NOTIFICATION_CLICK_ACTION)) {
				assertEquals(Constants.BROADCAST_PERMISSION, w.broadcastPermission);
			}
		}
		// The message is a header line followed by each change line, each ending in \r\n.
		assertEquals("新版本内容:\r\n修复已知问题\r\n", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The server notes a download in its settings once the APK is requested.
		waitFor(() -> server.store.settings.has("downloads"));
	}

	/** With no storage mounted the download ends by stopping the service, not by a crash on its thread. */
	@Test
	public void downloadWithoutStorageStopsTheService() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		server.store.settings.getAsJsonObject("version").addProperty("version_num", "2");
		// Confirming the download with storage unmounted must end in the service stopping itself.
		check().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> shadowOf(service).isStoppedBySelf());
	}

	/** Installed apps' sizes are read back whatever the locale's decimal separator. */
	@Test
	public void appSizesAreReadUnderACommaLocale() throws Exception {
		Locale locale = Locale.getDefault();
		// German formats decimals with a comma, so a size written as "1,5" must still be read back
		// as 1.5.
		Locale.setDefault(Locale.GERMANY);
		try {
			File apk = File.createTempFile("app", ".apk");
			// 1536 bytes is 1.5 KB, the value expected below.
			Files.write(apk.toPath(), new byte[1536]);
			PackageInfo pi = new PackageInfo();
			pi.packageName = "com.example.other";
			pi.applicationInfo = new ApplicationInfo();
			pi.applicationInfo.packageName = pi.packageName;
			pi.applicationInfo.nonLocalizedLabel = "别的应用";
			pi.applicationInfo.publicSourceDir = apk.getPath();
			List<SimpleAppInfo> apps = InstalledAppUtil.toSimpleAppInfoList(context(), Collections.singletonList(pi));
			assertEquals(1, apps.size());
			assertEquals(1.5, apps.get(0).getAppSizeKB(), 0);
		} finally {
			// Restores the default locale so later tests are not affected.
			Locale.setDefault(locale);
		}
	}

	@Test
	public void sameVersionIsNotOffered() throws Exception {
		server.store.settings.getAsJsonObject("version").addProperty("version_num", "1");
		// An equal version offers nothing, so no dialog is shown.
		assertNull(check());
	}
}
