/*
 * Hosts the home screen: a bottom bar of four fragment tabs plus a scan button. On creation it
 * asks the server for the latest app version, loads face text on a background thread, binds the
 * bar's views and shows the found tab. Tab changes reset every icon, highlight the chosen one,
 * then detach the current fragment and attach or add the new one in one shared pending
 * transaction, tracked by the static curFragmentTag. The back key needs two presses within two
 * seconds to end the process.
 */
package com.quanelix.app;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quanelix.app.base.AppManager;
import com.quanelix.app.base.BaseFragment;
import com.quanelix.app.base.LocalAppConfigUtil;
import com.quanelix.app.base.MyApplication;
import com.quanelix.app.discover.ListFragment;
import com.quanelix.app.login.LoginActivity;
import com.quanelix.app.mine.MineFragment;
import com.quanelix.app.mine.shopcar.CartAttribute;
import com.quanelix.app.net.ApiClient;
import com.quanelix.app.net.HttpRequestStatus;
import com.quanelix.app.recommend.ShopFragment;
import com.quanelix.app.scan.activity.CaptureActivity;
import com.quanelix.app.share.ShareFragment;
import com.quanelix.app.utils.FaceConversionUtil;
import com.quanelix.app.utils.InstalledAppUtil;
import com.quanelix.app.version.Version;
import com.quanelix.app.version.VersionUpdateParams;
import com.quanelix.app.version.VersionUpdateService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends FragmentActivity implements
		OnClickListener {
	private static final String TAG = "MainActivity";
	private FragmentTransaction mFragmentTransaction;
	private FragmentManager fragmentManager;
	public static String curFragmentTag;
	private String mVerUrl;
	private int APP_EXIT;
	private View foundLayout;
	private View shopLayout;
	private View shareLayout;
	private View mineLayout;
	private View saoyisaoLayout;
	private ImageView foundImage;
	private ImageView shopImage;
	private ImageView shareImage;
	private ImageView mineImage;
	private ImageView saoyisaoImage;
	private TextView shopText;
	private TextView shareText;
	private TextView mineText;
	public ListFragment listFragment;
	private MineFragment mineFragment;
	private ShopFragment shopFragment;
	private ShareFragment shareFragment;
	private RelativeLayout top;
	private TextView map;
	private TextView liebiao;
	private LinearLayout saoyisao;
	private TextView foundText;
	private TextView headText;
	private ImageView ig;
	private LinearLayout found_head_text;
	private LinearLayout found_head_image;
	private LinearLayout choose_head;
	private RelativeLayout rl_head;
	private Button bt_title;
	private String tag;
	private MyApplication application;

	/**
	 * Runs on the main thread with the version-check reply. Only DATA_OK with "type" true starts
	 * the update service; any missing key or non-numeric number is caught and no update is
	 * started.
	 */
	private Handler getAppVersionHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			// Drops replies that arrive while the activity is finishing; returning true marks the
			// message as handled.
			if (this == null || MainActivity.this.isFinishing()) {
				return true;
			}
			switch (msg.what) {
			case HttpRequestStatus.DATA_OK:
				JSONObject json = (JSONObject) msg.obj;
				Log.e("json", json + "");
				try {
					if (json.getBoolean("type")) {
						JSONObject obj = json.getJSONObject("obj");
						String versionSer = obj.getString("version_num");
						String mVerUrl = obj.getString("download_url");
						json.getString("msg");
						Version v = new Version();
						v.setUrl(mVerUrl);
						v.setVersionCode(Integer.parseInt(versionSer));
						String version_update = obj.getString("is_force");

						// Only an is_force value of 1 makes the update mandatory; any other number
						// leaves it optional.
						if (Integer.parseInt(version_update) == 1) {
							v.setUpdateMust(true);
						} else {
							v.setUpdateMust(false);
						}
						List<String> changeList = new ArrayList<String>();
						changeList.add(obj.getString("version_info"));
						v.setChangeContent(changeList);
						// The intent carries no extras; the parameters are stored on MyApplication
						// first and only then is the service started.
						Intent service = new Intent(MainActivity.this,
								VersionUpdateService.class);
						VersionUpdateParams params = new VersionUpdateParams();
						params.setCallerContext(MainActivity.this);
						params.setVersionFromServer(v);
						params.setWay(1);
						
						application =  (MyApplication) getApplication();
						application.setVersionUpdateParams(params);

						startService(service);

					}
				} catch (JSONException | NumberFormatException e) {
					e.printStackTrace();
				}
				break;
			}
			return true;
		}
	});

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, or Android rejects the window feature.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);
		AppManager.getAppManager().addActivity(this);

		String token = LocalAppConfigUtil.getInstance(this)
				.getDataInterfaceToken();
		String citycode = LocalAppConfigUtil.getInstance(this).getLastCityCode();
		// The reply comes back through getAppVersionHandler, carrying the stored token and last
		// city code.
		ApiClient.App_Version(this, appParameter(), getAppVersionHandler,
				token,citycode);

		// Runs off the main thread and is not waited on, so onCreate goes on at once.
		new Thread(new Runnable() {

			@Override
			public void run() {
				FaceConversionUtil.getInstace()
						.getFileText(getApplication());
			}
		}).start();
		// The views must be bound and the manager set before setCurrentFragment, which recolours
		// the tab views and begins a transaction.
		initViews();
		fragmentManager = getSupportFragmentManager();
		setCurrentFragment();
	}
	/**
	 * Sends client type 2 and the installed package's versionCode with the version request.
	 */
	public CartAttribute appParameter() {
		CartAttribute cartAttribute = new CartAttribute();
		cartAttribute.setClient_type(2);
		cartAttribute.setVersion_code(InstalledAppUtil.getSelfAppInfo(this).versionCode);
		return cartAttribute;
	}
	/**
	 * 在这里获取到每个需要用到的控件的实例，并给它们设置好必要的点击事件。
	 */
	private void initViews() {
		foundLayout = findViewById(R.id.found_layout);
		shopLayout = findViewById(R.id.shop_layout);
		shareLayout = findViewById(R.id.share_layout);
		mineLayout = findViewById(R.id.mine_layout);
		saoyisaoLayout = findViewById(R.id.saoyisao_layout);

		foundImage = (ImageView) findViewById(R.id.found_image);
		shopImage = (ImageView) findViewById(R.id.shop_image);
		shareImage = (ImageView) findViewById(R.id.share_image);
		mineImage = (ImageView) findViewById(R.id.mine_image);
		saoyisaoImage = (ImageView) findViewById(R.id.saoyisao_image);

		foundText = (TextView) findViewById(R.id.found_text);
		shopText = (TextView) findViewById(R.id.shop_text);
		shareText = (TextView) findViewById(R.id.share_text);
		mineText = (TextView) findViewById(R.id.mine_text);

		saoyisao = (LinearLayout) findViewById(R.id.saoyisao);

		foundLayout.setOnClickListener(this);
		shopLayout.setOnClickListener(this);
		shareLayout.setOnClickListener(this);
		mineLayout.setOnClickListener(this);
		saoyisao.setOnClickListener(this); 

	}

	/**
	 * 实现了下面的监听器的实现类，在这里对每个Fragment按钮的点击事件进行了统一处理。
	 */
	@Override
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public void onClick(View v) {
		
		// Read on every click; 0 sends the scan button to the login screen instead of the scanner.
		int user_id = LocalAppConfigUtil.getInstance(this).getCurrentUserId();
		switch (v.getId()) {

		case R.id.found_layout:

			// The tab's string resource text is the fragment tag, so these strings must match the
			// tags used by getFragment and BaseFragment.newInstance.
			setTabSelection(getString(R.string.found));

			break;
		case R.id.shop_layout:

			setTabSelection(getString(R.string.life));
			break;
		case R.id.share_layout:

			setTabSelection(getString(R.string.share));
			break;
		case R.id.mine_layout:

			setTabSelection(getString(R.string.mine));
			break;
		case R.id.saoyisao:
			if(user_id==0){
				Toast.makeText(this, "请登录", Toast.LENGTH_SHORT).show();
				startActivity(new Intent(this,LoginActivity.class));
			}else{
				startActivity(new Intent(this, CaptureActivity.class));
			}

			break;
		default:
			break;
		}
	}

	/**
	 * Adds the list fragment straight under the found tag and commits it, then records found as
	 * current, so a later tap on found does nothing.
	 */
	private void setCurrentFragment() {
		clearSelection();
		mFragmentTransaction = fragmentManager.beginTransaction();
		foundImage.setImageResource(R.drawable.found_after);
		foundText.setTextColor(Color.RED);
		if (listFragment == null) {
			listFragment = new ListFragment();
			mFragmentTransaction.add(R.id.content, listFragment,
					getString(R.string.found));
			commitTransactions();
		}

		curFragmentTag = getString(R.string.found);
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public void setTabSelection(String tag) {
		clearSelection();
		// If the tag is already current, switchFragment does nothing and this empty transaction is
		// dropped when the next one begins.
		mFragmentTransaction = fragmentManager.beginTransaction();

		if (TextUtils.equals(tag, getString(R.string.found))) {
			foundImage.setImageResource(R.drawable.found_after);
			foundText.setTextColor(Color.RED);
			if (listFragment == null) {
				listFragment = new ListFragment();
			}

		} else if (TextUtils.equals(tag, getString(R.string.life))) {

			shopImage.setImageResource(R.drawable.store_after);
			shopText.setTextColor(Color.RED);
			if (shopFragment == null) {
				shopFragment = new ShopFragment();
			}

		} else if (TextUtils.equals(tag, getString(R.string.share))) {

			shareImage.setImageResource(R.drawable.like_after);
			shareText.setTextColor(Color.RED);
			if (shareFragment == null) {
				shareFragment = new ShareFragment();
			}
		} else if (TextUtils.equals(tag, getString(R.string.mine))) {
			mineImage.setImageResource(R.drawable.person_after);
			mineText.setTextColor(Color.RED);
			if (mineFragment == null) {
				mineFragment = new MineFragment();
			}

		}

		switchFragment(tag);

	}

	public void switchFragment(String tag) {
		// Detach and attach go into the same pending transaction and are committed together, so
		// the old and new fragments swap in one step.
		if (!TextUtils.equals(tag, curFragmentTag)) {
			// 先 detach 之前的 Fragment
			if (curFragmentTag != null) {
				detachFragment(getFragment(curFragmentTag));
			}
			// 后 attach 或者 add 需要的 Fragment
			attachFragment(R.id.content, getFragment(tag), tag);
			curFragmentTag = tag;
			commitTransactions();
		}
	}

	private void detachFragment(Fragment f) {
		if (f != null && !f.isDetached()) {
			ensureTransaction();
			mFragmentTransaction.detach(f);
		}
	}

	/**
	 * Reuses the pending transaction so several steps share one commit; only a transaction begun
	 * here gets the open transition.
	 */
	private FragmentTransaction ensureTransaction() {
		if (mFragmentTransaction == null) {
			mFragmentTransaction = fragmentManager.beginTransaction();
			mFragmentTransaction
					.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
		}
		return mFragmentTransaction;
	}

	private void attachFragment(int layout, Fragment f, String tag) {
		if (f != null) {
			// A detached fragment is reattached so it keeps its instance; one never added is added
			// with its tag so findFragmentByTag finds it next time; an already attached one is
			// left alone.
			if (f.isDetached()) {
				ensureTransaction();
				mFragmentTransaction.attach(f);
			} else if (!f.isAdded()) {
				ensureTransaction();
				mFragmentTransaction.add(layout, f, tag);
			}
		}
	}

	private void commitTransactions() {
		// Empty transactions are not committed; the field is cleared after commit so the next step
		// starts a fresh one.
		if (mFragmentTransaction != null && !mFragmentTransaction.isEmpty()) {
			mFragmentTransaction.commit();
			mFragmentTransaction = null;
		}
	}

	private Fragment getFragment(String tag) {
		// The tag lookup comes first so each tab keeps a single instance; the factory is only the
		// fallback.
		Fragment f = fragmentManager.findFragmentByTag(tag);
		if (f == null) {
			f = BaseFragment.newInstance(getApplicationContext(), tag);
		}
		return f;
	}

	/**
	 * 清除掉所有的选中状态。
	 */
	private void clearSelection() {

		// Every tab returns to its grey colour and inactive icon before the chosen one is
		// highlighted.
		foundImage.setImageResource(R.drawable.found_before);
		foundText.setTextColor(Color.parseColor("#82858b"));
		shopImage.setImageResource(R.drawable.store_before);
		shopText.setTextColor(Color.parseColor("#82858b"));
		shareImage.setImageResource(R.drawable.like_before);
		shareText.setTextColor(Color.parseColor("#82858b"));
		mineImage.setImageResource(R.drawable.person_before);
		mineText.setTextColor(Color.parseColor("#82858b"));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first press event goes to exit(); returning false skips the default back
		// handling. Repeat events from a held key go to the superclass.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getRepeatCount() == 0)) {
			exit();
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the addActivity call in onCreate.
		AppManager.getAppManager().finishActivity(this);
	}

	/**
	 * 退出程序
	 */
	private void exit() {
		// Example: a press at 0 s shows the toast, and a second press at 1.5 s exits; if the
		// second comes at 2.5 s, the delayed message has already cleared the flag and the toast
		// shows again.
		if (!isExit) {
			isExit = true;
			Toast.makeText(getApplicationContext(), "再按一次退出程序",
					Toast.LENGTH_SHORT).show();
			mHandler.sendEmptyMessageDelayed(0, 2000);
		} else {
			// 结束程序
			finish();
			System.exit(0);
		}

	}

	/**
	 * Static, so the flag is shared by every instance of this activity.
	 */
	private static boolean isExit = false;
	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Fires 2000 ms after the first back press and closes the window for a second press.
			isExit = false;
		}
	};
	ImageView search_iv;

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

}
