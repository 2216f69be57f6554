/*
 * Base for the main screens' fragments. A factory maps a tab label to its fragment. Every fragment
 * gets a loading dialog, created on attach and dismissed on destroy. Helpers read the user id,
 * token and city code from LocalAppConfigUtil, check connectivity with a toast on failure, and
 * show short toasts.
 */
package com.quanelix.app.base;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;
import android.widget.Toast;

import com.quanelix.app.R;
import com.quanelix.app.discover.ListFragment;
import com.quanelix.app.mine.MineFragment;
import com.quanelix.app.recommend.ShopFragment;
import com.quanelix.app.share.ShareFragment;
import com.quanelix.app.utils.NetUtils;
import com.quanelix.app.view.DialogLoading;

/**
 * Fragment 基类
 */
public class BaseFragment extends Fragment {

	protected DialogLoading diaLoading;

	/**
	 * 按标签创建主界面的Fragment：标签即字符串found、life、share、mine的文字
	 */
	public static Fragment newInstance(Context context, String tag) {
		// Compares against localized string resources, so the tag must be the exact resource text;
		// any other tag returns null.
		if (tag.equals(context.getString(R.string.found))) {
			return new ListFragment();
		} else if (tag.equals(context.getString(R.string.life))) {
			return new ShopFragment();
		} else if (tag.equals(context.getString(R.string.share))) {
			return new ShareFragment();
		} else if (tag.equals(context.getString(R.string.mine))) {
			return new MineFragment();
		}
		return null;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// A new dialog is made on every attach, bound to the activity being attached to.
		diaLoading = new DialogLoading(activity);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (diaLoading != null) {
			diaLoading.dismiss();
		}
	}

	/**
	 * 此版本的Fragment把onCreateView返回的视图包在一层FrameLayout里。有的页面只建一次视图、每次都返回它，
	 * 所以视图销毁时把它从这层外壳里取出，再显示时才能重新包装
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (getView() instanceof ViewGroup) {
			((ViewGroup) getView()).removeAllViews();
		}
	}

	/**
	 * 子Fragment管理：此版本的Fragment没有自己的子管理器，用宿主Activity的
	 */
	public FragmentManager getChildFragmentManager() {
		// Child fragments share the activity's manager, so their transactions and back stack
		// belong to the activity.
		return getActivity().getSupportFragmentManager();
	}

	/**
	 * 当前是否有网络连接
	 */
	protected boolean baseHasNet() {
		// Returns false after showing the no-network toast, so callers only need to skip their
		// request.
		if (!NetUtils.isConnected(getActivity())) {
			ToastMessage(getString(R.string.net_no));
			return false;
		}
		return true;
	}

	public String getUser_id() {
		// Appending an empty string turns the stored id into text whatever its numeric type.
		return LocalAppConfigUtil.getInstance(getActivity()).getCurrentUserId() + "";
	}

	public String getToken() {
		return LocalAppConfigUtil.getInstance(getActivity()).getDataInterfaceToken();
	}

	public String getCityCode() {
		return LocalAppConfigUtil.getInstance(getActivity()).getLastCityCode();
	}

	public void ToastMessage(String msg) {
		Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
	}
}
