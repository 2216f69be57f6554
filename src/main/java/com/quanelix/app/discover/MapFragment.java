/*
 * Shows a map centred on the app's last known location and lists nearby stores, each drawn as a
 * numbered marker. onCreateView inflates the layout and calls init, which sets up the map once per
 * view, wires the list panel toggles and starts the store search through getNearShop.
 * searchHandler then parses the reply into shorelist and listpoin, adds a marker for each store
 * and refreshes the list adapter, which reads shorelist directly. The map drives location through
 * activate and deactivate, and onLocationChanged passes each good fix to the map's listener. The
 * fragment forwards its own lifecycle callbacks to the MapView.
 */
package com.quanelix.app.discover;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanelix.app.R;
import com.quanelix.app.base.BaseFragment;
import com.quanelix.app.base.LocalAppConfigUtil;
import com.quanelix.app.base.MyApplication;
import com.quanelix.app.discover.search.Search;
import com.quanelix.app.mine.favorite.shop.StoreBean;
import com.quanelix.app.net.ApiClient;
import com.quanelix.app.net.HttpRequestStatus;
import com.quanelix.app.utils.AMapUtil;
import com.quanelix.app.utils.MapDialogAnimal;
import com.quanelix.app.utils.StoreUtil;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.BitmapDescriptor;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MapFragment extends BaseFragment implements
		LocationSource, AMapLocationListener,
		AMap.OnMarkerClickListener{
	private View maplayout;
	private ListView listmap;
	/**
	 * Rebuilt by getsearchData before each search request.
	 */
	Search mysearch;
	private View topview;
	/**
	 * Built on shorelist itself, so rows appear once searchHandler fills that list and calls
	 * notifyDataSetChanged.
	 */
	private MapItemListAdapter mapItemListAdapter;
	/**
	 * Holds the point most recently read; the list click reuses it for the chosen store's point.
	 */
	LatLonPoint latLonPoin;
	private RelativeLayout rl_list;
	private ImageView mappush_in;
	private ImageView mappush_out;
	private MapView mapView;
	private AMap aMap;
	private UiSettings mUiSettings;
	/**
	 * Set by activate and cleared by deactivate; onLocationChanged acts only while it is set.
	 */
	private LocationSource.OnLocationChangedListener mListener;
	/**
	 * Made in activate when null, then stopped, destroyed and set to null in deactivate, so each
	 * activate after a pause starts a fresh client.
	 */
	private AMapLocationClient mlocationClient;
	private AMapLocationClientOption mLocationOption;
	/**
	 * Holds the options of the marker that searchHandler built most recently.
	 */
	private MarkerOptions markerOption;
	/**
	 * Stores from the last search in reply order, shared by reference with the list adapter.
	 */
	private List<StoreBean> shorelist = new ArrayList<StoreBean>();
	private TextView mLocationErrText;
	private Marker marker2;
	/**
	 * Store points in the order they were parsed; a list row click reads it by the row's position.
	 */
	private List<LatLonPoint> listpoin = new ArrayList<LatLonPoint>();
	private MapDialogAnimal mapDialogAnimal; 
	/**
	 * Set in onAttach and used by marker to build its label views.
	 */
	private Activity activity;
	private Boolean close=false;
	
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		maplayout = inflater.inflate(R.layout.fragment_map, container, false);
		mapView = (MapView) maplayout.findViewById(R.id.map);
		getActivity().getWindow().setFormat(PixelFormat.TRANSLUCENT);
		mapView.onCreate(savedInstanceState);// 此方法必须重写
		init();
		
		// When the app already holds a fix, the camera animates there at zoom 15, overriding the
		// zoom 14 that setUpMap set; with no fix the map keeps that default.
		if (MyApplication.getCurrentAMapLocation()!=null) {
			double lat = MyApplication.getCurrentAMapLocation().getLatitude();
        	double lon = MyApplication.getCurrentAMapLocation().getLongitude();
			aMap.animateCamera(
	   				CameraUpdateFactory.newLatLngZoom(AMapUtil.convertToLatLng(
	   						new LatLonPoint( lat,lon)), 15));
		}
		
		return maplayout;
	}
	
	/**
	 * Map setup only runs when aMap is not yet this view's map, so once for each view the fragment
	 * makes; mUiSettings is assigned in that branch, so it is used after it.
	 */
	private void init() {
		if (aMap != mapView.getMap()) {
			aMap = mapView.getMap();
			setUpMap();
			mUiSettings = aMap.getUiSettings();
		}
		mLocationErrText = (TextView) maplayout.findViewById(R.id.location_errInfo_text);
		mLocationErrText.setVisibility(View.GONE);
		mUiSettings.setZoomControlsEnabled(false);// 隐藏缩放按钮
		
		rl_list = (RelativeLayout) maplayout.findViewById(R.id.rl_list);
		listmap = (ListView) maplayout.findViewById(R.id.map_list);
		// The search reply uses listmap, mapItemListAdapter and aMap, all of which are assigned in
		// this method.
		getNearShop();
		mapItemListAdapter = new MapItemListAdapter(getActivity(), shorelist);
		listmap.setAdapter(mapItemListAdapter);
		topview =  maplayout.findViewById(R.id.transparent);
		mappush_out  = (ImageView) maplayout.findViewById(R.id.mappush_out);
		mappush_in = (ImageView) maplayout.findViewById(R.id.mappush_in);
		
		// The transparent overlay and the push-out button both hide the list panel with the
		// slide-out animation and leave only the push-in button visible; push-in reverses this.
		topview.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Animation animation1 = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_push_out);
				rl_list.setVisibility(View.GONE);
				rl_list.startAnimation(animation1);
				mappush_in.setVisibility(View.VISIBLE);
				mappush_out.setVisibility(View.GONE);
				topview.setVisibility(View.GONE);
			}
		});
		mappush_out.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Animation animation1 = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_push_out);
				rl_list.setVisibility(View.GONE);
				rl_list.startAnimation(animation1);
				mappush_in.setVisibility(View.VISIBLE);
				mappush_out.setVisibility(View.GONE);
				topview.setVisibility(View.GONE);
			}
		});
		mappush_in.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Here the slide-in starts before the panel is made visible, the reverse of the
				// order the hiding handlers use.
				Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_push_in);
				rl_list.startAnimation(animation);
				rl_list.setVisibility(View.VISIBLE);
				mappush_out.setVisibility(View.VISIBLE);
				mappush_in.setVisibility(View.GONE);
				topview.setVisibility(View.VISIBLE);
			}
		});
		
	}
	
	private void setUpMap() {
		// With this fragment as location source, the map calls activate and deactivate on it once
		// my-location is enabled below.
		aMap.setLocationSource(this);
		addMarkersToMap();
		aMap.getUiSettings().setMyLocationButtonEnabled(true);
		aMap.setMyLocationEnabled(true);
		//定位样式
		MyLocationStyle myLocationStyle = new MyLocationStyle();
		myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.map_start));
		// Alpha 0 makes the accuracy circle's border and fill invisible, so only the map_start
		// icon marks the position.
		myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));// 设置圆形的边框颜色
		myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));// 设置圆形的填充颜色
		myLocationStyle.strokeWidth(0);
		aMap.setMyLocationStyle(myLocationStyle);
		aMap.moveCamera(CameraUpdateFactory.zoomTo(14));//设置缩放比例
	}
	
	private void addMarkersToMap() {
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		mapView.onResume();
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		mapView.onPause();
		// Location updates stop on every pause; activate builds a new client when the map asks for
		// location again.
		deactivate();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
		// The client is null after deactivate has released it, which onPause has already called.
		if (null != mlocationClient) {
			mlocationClient.onDestroy();
		}
	}
	
	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		// Fixes are ignored until the map has activated this source. Error code 0 passes the fix
		// to the map and hides the error text; any other code shows its code and info in
		// mLocationErrText.
		if (mListener != null && amapLocation != null) {
			if (amapLocation != null && amapLocation.getErrorCode() == 0) {
				mLocationErrText.setVisibility(View.GONE);
				mListener.onLocationChanged(amapLocation);// 显示系统小蓝点
				
			} else {
				String errText = "定位失败," + amapLocation.getErrorCode() + ": "
						+ amapLocation.getErrorInfo();
				Log.i("定位失败AmapErr",errText);
				mLocationErrText.setVisibility(View.VISIBLE);
				mLocationErrText.setText(errText);
			}
		}
	}
	
	@Override
	public void activate(LocationSource.OnLocationChangedListener listener) {
		mListener = listener;
		// Only one client exists at a time; an activate while a client is alive just replaces the
		// listener.
		if (mlocationClient == null) {
			mlocationClient = new AMapLocationClient(getActivity());
			mLocationOption = new AMapLocationClientOption();
			mlocationClient.setLocationListener(this);
			mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
			// 设置定位参数
			mlocationClient.setLocationOption(mLocationOption);

			mlocationClient.startLocation();
		}
	}
	
	@Override
	public void deactivate() {
		mListener = null;
		if (mlocationClient != null) {
			mlocationClient.stopLocation();
			mlocationClient.onDestroy();
		}
		mlocationClient = null;
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}
	
	
	/**
	 * Builds the white numbered label on the location1 background that searchHandler turns into a
	 * marker icon; like the list's count_point, the numbers start at 1.
	 */
	public View marker(String number) {
		TextView textView = new TextView(activity);
		textView.setText(number);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		textView.setTextColor(Color.WHITE);
		textView.setBackgroundResource(R.drawable.location1);
		textView.setGravity(Gravity.CENTER);
		return textView;
	}
	
	@Override
	public boolean onMarkerClick(Marker marker) {
		if(marker.equals(markerOption)){
			if (aMap != null) {
			}
		}
		return false;
	}
	
	private void getNearShop() {
		getsearchData();
		// A view made again asks again: its list and its marker points start empty.
		shorelist.clear();
		listpoin.clear();
		if (baseHasNet()) {
			diaLoading.show();
			ApiClient.search(getActivity(), mysearch, searchHandler, getToken(), getCityCode(), "");
		}
	}
	
	/**
	 * Asks for page 1 with 10 results and range 500 in the last saved city code; with no cached
	 * fix, lat and lon are sent as empty strings.
	 */
	private void getsearchData() {
		mysearch = new Search();
		mysearch.setKeyword("");
		mysearch.setGd_citycode(LocalAppConfigUtil.getInstance(getActivity()).getLastCityCode());
		if (MyApplication.getCurrentAMapLocation()==null) {
			mysearch.setLat("");
			mysearch.setLon("");
		}
		else {
			mysearch.setLat(""+MyApplication.getCurrentAMapLocation().getLatitude());
			mysearch.setLon(""+MyApplication.getCurrentAMapLocation().getLongitude());
		}
		mysearch.setPage_num("1");
		mysearch.setPage_size("10");
		mysearch.setRange("500");
	}
	
	/**
	 * Handles the search reply: diaLoading is hidden for every message, but only DATA_OK is
	 * parsed. The body holds type, msg and obj; when type is the string true, obj is parsed again
	 * to read its data array, otherwise msg is shown as a toast. A JSONException in this outer
	 * parse leaves both lists as they are.
	 */
	private Handler searchHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			if (this != null) {
				diaLoading.hide();
				switch (msg.what) {
				case HttpRequestStatus.DATA_OK:
					Log.i("-------------商铺搜索------",msg.obj.toString());
					JSONObject jsobj = (JSONObject) msg.obj;
					String type, msga;
					ArrayList<BitmapDescriptor> giflist = new ArrayList<BitmapDescriptor>();
	                // Default marker hues of 240, 0 and 60 degrees, set on every marker before it
	                // gets its numbered icon.
	                giflist.add(BitmapDescriptorFactory.defaultMarker(240.0F));
	                giflist.add(BitmapDescriptorFactory.defaultMarker(0.0F));
	                giflist.add(BitmapDescriptorFactory.defaultMarker(60.0F));
					try {
						String obj = jsobj.getString("obj");
						msga = jsobj.getString("msg");
						type = jsobj.getString("type");
						if (type.equals("true")) {
							String data = new JSONObject(obj).getString("data");
							JSONArray jsonArray = new JSONArray(data);
							//循环加入标识物
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject jsonObject = jsonArray
										.getJSONObject(i);
								
								// An exception in this block is printed, and the store is then not
								// added to shorelist.
								try {
									StoreBean stb = StoreUtil
											.JsonStore(jsonObject);
								
									markerOption = new MarkerOptions();
									
				                	markerOption.icons(giflist);
				                	
				                	// long_info and lat come as strings and are parsed; a missing
				                	// key or non-numeric value throws inside the inner try.
				                	double lon = Double.parseDouble(jsonObject.getString("long_info"));
				                	double lat = Double.parseDouble(jsonObject.getString("lat"));
				                	LatLng position = new  LatLng(lat, lon);
				             
				                	latLonPoin = new LatLonPoint(lat, lon);
				                	listpoin.add(latLonPoin);
				                	markerOption.position(position).title(stb.getStore_name());
				                
				                	markerOption.snippet(stb.getStore_address());
									markerOption.setGps(true);
									
									markerOption.icon(BitmapDescriptorFactory
											.fromView(marker((i+1)+"")));
				          
									shorelist.add(stb);
								} catch (Exception e) {
									e.printStackTrace();
								}
								// Sits outside the inner try, so it runs for each element with
								// whatever options markerOption holds at that point.
								aMap.addMarker(markerOption);
							}
							// Set again on each reply; a row click animates the camera to the
							// listpoin entry with the row's index at zoom 15.
							listmap.setOnItemClickListener(new AdapterView.OnItemClickListener() {

								@Override
								public void onItemClick(AdapterView<?> parent,
										View view, int position, long id) {
									latLonPoin = listpoin.get(position);
									aMap.animateCamera(
						   				CameraUpdateFactory.newLatLngZoom(AMapUtil.convertToLatLng(latLonPoin), 15));
								}
							});

							// The adapter reads shorelist directly, so this call is enough to show
							// the new rows.
							mapItemListAdapter.notifyDataSetChanged();
						} else {
							ToastMessage(msga);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

					break;
				default:
					break;
				}
			}
			// Returning true marks the message as handled for the Handler.
			return true;
		}
	});
}
