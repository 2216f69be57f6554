package com.quanelix.app.base;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.widget.Toast;

import com.quanelix.app.R;
import com.quanelix.app.utils.NetUtils;
import com.quanelix.app.view.DialogLoading;

/**
 * Fragment 基类
 */
public class BaseFragment extends Fragment {

	protected DialogLoading diaLoading;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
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
	 * 子Fragment管理：此版本的Fragment没有自己的子管理器，用宿主Activity的
	 */
	public FragmentManager getChildFragmentManager() {
		return getActivity().getSupportFragmentManager();
	}

	/**
	 * 当前是否有网络连接
	 */
	protected boolean baseHasNet() {
		if (!NetUtils.isConnected(getActivity())) {
			ToastMessage(getString(R.string.net_no));
			return false;
		}
		return true;
	}

	public String getUser_id() {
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
