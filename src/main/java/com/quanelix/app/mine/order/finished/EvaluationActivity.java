/*
 * Lets a user rate a finished order's goods with stars, text, an anonymous flag and pictures, then
 * posts the rating. Each picture taken by camera or picked from the gallery is added to the static
 * mDataList and uploaded at once through UploadUtil. The id the server returns for each upload is
 * kept in the static photo list, which goods_evaluateData joins with commas into the request.
 * Upload callbacks are forwarded as messages to handler, while the rating reply reaches
 * goods_evaluateHandler. The picture list is written to the "myApp" preferences on pause, state
 * save and destroy, and read back in initData.
 */
package com.quanelix.app.mine.order.finished;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.quanelix.app.R;
import com.quanelix.app.base.AppManager;
import com.quanelix.app.base.BaseActivity;
import com.quanelix.app.image.choose.ImageChooseAdapter;
import com.quanelix.app.image.choose.ImageItem;
import com.quanelix.app.net.ApiClient;
import com.quanelix.app.net.HttpRequestStatus;
import com.quanelix.app.utils.ImageLoaderConfig;
import com.quanelix.app.utils.NetUtils;
import com.quanelix.app.utils.UploadUtil;
import com.quanelix.app.utils.UserInfoDialog;
import com.quanelix.app.view.ImageZoomActivity;
import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EvaluationActivity extends BaseActivity implements View.OnClickListener,
		UploadUtil.OnUploadProcessListener {
	private LinearLayout et_ll_content;
	private CheckBox cb_anonymous;
	private EditText et_et_content;
	private RatingBar ratingbar;
	private Button et_bt_submit;
	private UserInfoDialog uid;
	private GridView mGridView;
	private ImageChooseAdapter mAdapter;
	private TextView et_tv_number;
	/**
	 * Character limit for the comment; the watcher shows NUMBER minus the current length and trims
	 * input past it.
	 */
	int NUMBER=120;
	private String url;
	private ImageView iv_gdimage;
	private TextView tv_gdname;
	private TextView tv_gdnumber;
	private TextView tv_specification;
	Intent intent;
	public static final String IMAGE_UNSPECIFIED = "image/*";
	private static final int TAKE_PICTURE = 0;
	public static final int PHOTOZOOM = 2;
	public static final int TO_SELECT_PHOTO = 3;
	private List<String> listPic;
	/**
	 * Static, so it outlives this activity and is shared with ImageZoomActivity through the
	 * "image_list" extra; getTempFromPref may replace it with a new list.
	 */
	public static List<ImageItem> mDataList = new ArrayList<ImageItem>();

	/**
	 * Server ids of uploaded pictures, in upload order; only successful uploads add an entry.
	 */
	public static List<String> photo = new ArrayList<String>();

	private String order_id;
	private String goods_id;
	protected static final int TO_UPLOAD_FILE = 1;
	protected static final int UPLOAD_FILE_DONE = 2;
	private static final int UPLOAD_INIT_PROCESS = 4;
	private static final int UPLOAD_IN_PROCESS = 5;
	private String requestURL = "https://api.shop.example/index.php?app=usercenter&act=upload_file";
	private String picPath = "";

	/**
	 * Stays 5 until the rating bar reports a change.
	 */
	private int star=5;
 
	Goods_Evaluate mGoods_Evaluate; 
	/**
	 * Hides the loading dialog for every message but parses only DATA_OK. A "type" of "true"
	 * toasts and closes the screen; any other value shows the reply's "msg". A JSONException only
	 * prints the stack trace and leaves the screen open.
	 */
	private Handler goods_evaluateHandler = new Handler(new Handler.Callback() { 
		
		@Override 
		public boolean handleMessage(Message msg) { 
			if (this == null) { 
				return true; 
			} 
			if (isFinishing()) 
				return true; 
			diaLoading.hide(); 
			switch (msg.what) { 
			case HttpRequestStatus.DATA_OK: 
				
				
				JSONObject jsobj = (JSONObject) msg.obj;
				Log.e("-------------商品评价------",msg.obj.toString());
			try {
				if (jsobj.getString("type").equals("true")) {
					
					ToastMessage("评价成功");
					finish();
				} else {

					ToastMessage(jsobj.getString("msg"));
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
			} 
			break; 
			default: 
		} 
			return true; 
		} 
	}); 
	
	
	
	@Override 
	protected void setContentView() { 
		setContentView(R.layout.activity_evaluation); 
		AppManager.getAppManager().addActivity(this);
		initData();
	} 
	@Override
	protected void onPause() {
		super.onPause();
		saveTempToPref();
		MobclickAgent.onPause(this);
	}
	
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		saveTempToPref();
	}
	@Override
	@SuppressWarnings("ResourceType")
	protected void initView() {
		tv_gdname=(TextView) findViewById(R.id.tv_gdname);
		tv_gdnumber=(TextView) findViewById(R.id.tv_gdnumber);
		tv_specification=(TextView) findViewById(R.id.tv_specification);
		iv_gdimage=(ImageView) findViewById(R.id.iv_gdimage);
		et_ll_content=(LinearLayout) findViewById(R.id.et_ll_content);
		et_ll_content.setOnClickListener(this);
		et_bt_submit =(Button) findViewById(R.id.et_bt_submit);
		et_bt_submit.setOnClickListener(this);
		// Shows the darker colour while pressed; returning false leaves the event unconsumed so
		// the click listener still fires.
		et_bt_submit.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {

				int iAction = motionEvent.getAction();
				if (iAction == MotionEvent.ACTION_DOWN) {
					et_bt_submit.setBackgroundDrawable(getResources().getDrawable(R.color.orange2));
				} else if (iAction == MotionEvent.ACTION_UP) {
					et_bt_submit.setBackgroundDrawable(getResources().getDrawable(R.color.orange));

				}
				return false;
			}
		});
		et_et_content=(EditText) findViewById(R.id.et_et_content);
		et_tv_number=(TextView) findViewById(R.id.et_tv_number);
		cb_anonymous=(CheckBox) findViewById(R.id.cb_anonymous);
		et_et_content.addTextChangedListener(mTextWatcher);
		et_tv_number.setText(NUMBER+"");
	
		
		mGridView = (GridView) findViewById(R.id.gridview);
		mGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		mAdapter = new ImageChooseAdapter(this, mDataList);
		mGridView.setAdapter(mAdapter);
		
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A position equal to the picture count is one past the last picture: with 2
				// pictures, cells 0 and 1 open the zoom view and cell 2 opens the chooser.
				if (position == getDataSize()) {
					checkPic();
				} else {
					Intent intent = new Intent(EvaluationActivity.this, ImageZoomActivity.class);
					intent.putExtra("code", "ecaluation");
					intent.putExtra("image_list", (Serializable)mDataList);
					intent.putExtra("current_img_position", position);
					intent.putExtra("list", (Serializable)photo);
					startActivity(intent);
				}
			}
		});
		 ratingbar=(RatingBar) findViewById(R.id.ratingbar);
		 ratingbar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
			
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating,
					boolean fromUser) {
			
				// The cast truncates, so a rating of 3.5 is sent as 3.
				star = (int)rating;
			}
		});
		 getBeforeData();
	}
	private int getDataSize() {
		return mDataList == null ? 0 : mDataList.size();
	}
	/**
	 * Slots left out of 4, clamped at zero: 1 picture gives 3 and 6 pictures give 0.
	 */
	private int getAvailableSize() {
		int availSize = 4 - mDataList.size();
		if (availSize < 0) {
			availSize = 0;
		}
		return availSize;
	}
	@SuppressWarnings("unused")
	private void getBeforeData() {
		intent=getIntent();
		DoneOrder.DoneOrderObjEntity.DoneOrderGoodsInfoEntity obj=(DoneOrder.DoneOrderObjEntity.DoneOrderGoodsInfoEntity) intent.getSerializableExtra("obj");
   	  if(obj!=null){
   		  tv_gdnumber.setText("数量 "+obj.getQuantity());
   		  tv_gdname.setText(obj.getGoods_name());
   		  if(obj.getSpecification().equals("")){
			  tv_specification.setVisibility(View.GONE);
		  }else 
			  tv_specification.setText(obj.getSpecification());
			  listPic =  new ArrayList<String>();
			  listPic.add(obj.getGoods_image());
				ImageLoader.getInstance().displayImage(listPic.get(0),iv_gdimage, ImageLoaderConfig.shopImage());
				order_id=obj.getOrder_id();
				goods_id=obj.getGoods_id();
			  }
   	  }

	@Override
	protected void onResume() {
		super.onResume();
		notifyDataChanged();
		MobclickAgent.onResume(this);
	}
	
	private void notifyDataChanged() {
		mAdapter.notifyDataSetChanged();
		
	}
	/**
	 * Preferences are read first and may replace mDataList; pictures passed in the "image_list"
	 * extra are then appended to that list.
	 */
	private void initData() {
		getTempFromPref();
		List<ImageItem> incomingDataList = (List<ImageItem>) getIntent().getSerializableExtra("image_list");
		if (incomingDataList != null) {
			mDataList.addAll(incomingDataList);
		}
	}
	/**
	 * A missing or empty preference string leaves mDataList unchanged; otherwise the parsed list
	 * replaces the reference.
	 */
	private void getTempFromPref() {
		SharedPreferences sp = getSharedPreferences("myApp", MODE_PRIVATE);
		String prefStr = sp.getString("pref_temp_images", null);
		if (!TextUtils.isEmpty(prefStr)) {
			List<ImageItem> tempImages = JSON.parseArray(prefStr, ImageItem.class);
			mDataList = tempImages;
		}
	}

	private void saveTempToPref() {
		SharedPreferences sp = getSharedPreferences("myApp", MODE_PRIVATE);
		String prefStr = JSON.toJSONString(mDataList);
		// commit writes synchronously, so the preference is current before the caller goes on.
		sp.edit().putString("pref_temp_images", prefStr).commit();
	}
	/**
	 * Opens a dialog with cancel, camera and gallery actions; each action dismisses it. The
	 * gallery pick returns under PHOTOZOOM.
	 */
	private void checkPic() {
		uid = new UserInfoDialog(this, R.layout.activity_select_pic);
		uid.show();
		uid.findViewById(R.id.text_cancle).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						uid.dismiss();
					}
				});
		uid.findViewById(R.id.text_take_photo).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						takePhoto();
						uid.dismiss();
					}
				});
		uid.findViewById(R.id.text_pick_photo).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(Intent.ACTION_PICK, null);  
						 intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");  
						 EvaluationActivity.this.startActivityForResult(intent, PHOTOZOOM);
						uid.dismiss();
					}
				});
	}
	/**
	 * Names the file by the current time in milliseconds under myimage on external storage.
	 * picPath is set before the camera starts because onActivityResult needs it to find the photo,
	 * which the camera writes to EXTRA_OUTPUT.
	 */
	public void takePhoto() {
		Intent openCameraIntent;
		openCameraIntent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		File vFile = new File(Environment.getExternalStorageDirectory()
				+ "/myimage/", String.valueOf(System.currentTimeMillis())
				+ ".jpg");
		if (!vFile.exists()) {
			File vDirPath = vFile.getParentFile();
			picPath = vFile.toString();
			vDirPath.mkdirs();
		} else {
			if (vFile.exists()) {
				vFile.delete();
			}
		}
		picPath = vFile.getPath();
		Uri cameraUri = Uri.fromFile(vFile);
		openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
		startActivityForResult(openCameraIntent, TAKE_PICTURE);
	}
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == TAKE_PICTURE) {
			// A picture is added only when fewer than 8 are listed and the camera reported
			// RESULT_OK, and only a picture so added is uploaded.
			if (mDataList.size() < 8 && resultCode == RESULT_OK) {
				if (!TextUtils.isEmpty(picPath)) {
					ImageItem item = new ImageItem();
					item.sourcePath = picPath;
					mDataList.add(item);
					handler.sendEmptyMessage(TO_UPLOAD_FILE);
					diaLoading.show();
				}
			}
		}



			// The gallery returns a content Uri; its path is read from the DATA column of the
			// first row. The same 8-picture and RESULT_OK checks apply, and upload starts from the
			// new picPath.
			if ( data != null && requestCode==PHOTOZOOM) {
				Uri originalUri = data.getData();
				String[] projection = {MediaStore.Images.Media.DATA};

				Cursor cursor = managedQuery(originalUri, projection, null, null, null);

				if(cursor != null){
					int column_index = cursor.getColumnIndexOrThrow(projection[0]);
					cursor.moveToFirst();
					picPath=cursor.getString(column_index);

					if (mDataList.size() < 8 && resultCode == RESULT_OK) {
						if (!TextUtils.isEmpty(picPath)) {
							ImageItem item = new ImageItem();
							item.sourcePath = picPath;
							mDataList.add(item);
							handler.sendEmptyMessage(TO_UPLOAD_FILE);
							diaLoading.show();
						}
					}

				}
			}



	}
	/**
	 * Downscale factor from the rounded height and width ratios, taking the smaller. For a
	 * 3000x1000 image and a 600x600 target: height 3000/600 gives 5, width 1000/600 rounds to 2,
	 * so 2 is used. An image within both limits keeps 1.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;
		if (height > reqHeight || width > reqWidth) {
			final int heightRatio = Math.round((float) height / reqHeight);
			final int widthRatio = Math.round((float) width / reqWidth);
			inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;

		}
		return inSampleSize;
	}
	/**
	 * Decodes twice. The first pass with inJustDecodeBounds fills only outWidth and outHeight. The
	 * second decodes pixels at the computed sample size.
	 */
	public static Bitmap getSmallBitmap(String filePath, int reqWidth,
			int reqHeight) {
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);

		options.inSampleSize = calculateInSampleSize(options, reqWidth,
				reqHeight);

		options.inJustDecodeBounds = false;

		return BitmapFactory.decodeFile(filePath, options);
	}
	
	 
	/**
	 * The request object is built even without a network; only the send and the dialog depend on
	 * baseHasNet.
	 */
	private void goods_evaluate(){
		goods_evaluateData();
		if (baseHasNet()) {
			diaLoading.show();
			ApiClient.goods_Evaluate(this, mGoods_Evaluate, goods_evaluateHandler,getToken(),getCityCode());
		}
	}
	String photolist;
	/**
	 * getUser_id and goods_id must be numeric strings, since Integer.valueOf and parseInt throw
	 * NumberFormatException otherwise. anonymous is sent as 1 or 0.
	 */
	private void goods_evaluateData(){
		 mGoods_Evaluate = new Goods_Evaluate();
		 mGoods_Evaluate.setUser_id(Integer.valueOf(getUser_id()));
		 mGoods_Evaluate.setOrder_id(order_id);
		 mGoods_Evaluate.setGoods_id(Integer.parseInt(goods_id));
		 mGoods_Evaluate.setStar(star);
		
		 int anonymous;
		 if(cb_anonymous.isChecked()==true){
			 anonymous=1;
		 }else {
			 anonymous=0;
		 }
		 mGoods_Evaluate.setAnonymous(anonymous);
		 
		 
	 
		 String comment=et_et_content.getText().toString();
		 mGoods_Evaluate.setComment(comment);
		 
		 // uploaded photo ids, comma separated
		 StringBuffer sb = new StringBuffer("");
		 Iterator<String> iterator = photo.iterator();
		 while (iterator.hasNext()) {
		 sb.append(iterator.next() + ",");
		 }
		 // The loop leaves a trailing comma that is cut off: ids "12" and "15" give "12,15," and
		 // then "12,15". With no ids the result is "".
		 String  str= sb.toString();     
		    if(!(str.equals("")||str==null)){
		        photolist=str.substring(0,str.length()-1);
		       
		    }else{
		    	photolist="";
		    }
		 

		 
		 mGoods_Evaluate.setPhoto(photolist);
		 
	}
	@Override 
	protected void onDestroy() { 
		super.onDestroy(); 
		AppManager.getAppManager().finishActivity(this);
		// mDataList and photo are static, and mirrored in the preference: all are emptied so the
		// next evaluation starts with no pictures.
		mDataList.clear();
		photo.clear();
		saveTempToPref();
	} 
	
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.et_ll_content:
			et_et_content.setFocusable(true);
			et_et_content.setFocusableInTouchMode(true);
			et_et_content.requestFocus();
			InputMethodManager inputManager = (InputMethodManager) et_et_content.getContext().getSystemService(INPUT_METHOD_SERVICE);
    	    inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			break;
		case R.id.et_bt_submit:
			goods_evaluate();	
			// goods_evaluate shows the dialog when it sends; with no network nothing would hide it.
			if (NetUtils.isConnected(this)) {
				diaLoading.show();
			}
			break;
			
		}
	}
	
	
	
	/**
	 * Uploads the file at picPath as field "uploadfile" with user_id and the file type. picPath is
	 * read when the message is handled, so it is the path set by the latest result. This activity
	 * becomes the upload listener.
	 */
	private void toUploadFile() {
		String fileKey = "uploadfile";
		UploadUtil uploadUtil = UploadUtil.getInstance();
		uploadUtil.setOnUploadProcessListener(this); 
		Map<String, String> params = new HashMap<String, String>();
		 params.put("user_id", getUser_id());
		 params.put("http_param_filetype", "goods_evaluate");
			
		uploadUtil.uploadFile(picPath,
				fileKey, requestURL, params);
	}

  	/**
  	 * Reads "obj" without keeping it; a missing field only prints the stack trace.
  	 */
  	public void data(JSONObject json){
   	 
   	 try {
   		  json.getString("obj");
			} catch (JSONException e) {
				
				e.printStackTrace();
			}
   	}
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			
			case TO_UPLOAD_FILE:
				toUploadFile();
				break;
			case UPLOAD_FILE_DONE:
				diaLoading.hide();
				String result = "响应码：" + msg.arg1 + "\n响应信息：" + msg.obj
						+ "\n耗时：" + UploadUtil.getRequestTime() + "秒";
				Log.i("----------result--------", result);

				 JSONObject json;
				 try {
				 // The reply's "obj" field is the picture id to submit later. A reply that is not
				 // JSON, or that lacks "obj", adds nothing to photo: the picture, the last one
				 // added, then leaves the grid and the user is told, while this screen is open.
				 json = new JSONObject(msg.obj.toString());
				 Log.i("---json result obj--",json.getString("obj"));
				 photo.add(json.getString("obj"));
				 
				 } catch (JSONException e1) {
					if (!isFinishing()) {
						mDataList.remove(mDataList.size() - 1);
						notifyDataChanged();
						ToastMessage("上传失败");
					}
				 }

							for (int i = 0; i < photo.size(); i++) {
								Log.i("~~~~~~~~~photo",photo.get(i).toString());
								Log.i("~~~~~~~~~size",photo.size()+"");
							}
						 
				
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}

	};

	

	
	@Override
	public void onUploadDone(int responseCode, String message) {
		Message msg = Message.obtain();
		msg.what = UPLOAD_FILE_DONE;
		msg.arg1 = responseCode;
		msg.obj = message;
		handler.sendMessage(msg);

	}

	@Override
	public void onUploadProcess(int uploadSize) {

		Message msg = Message.obtain();
		msg.what = UPLOAD_IN_PROCESS;
		msg.arg1 = uploadSize;
		handler.sendMessage(msg);

	}

	@Override
	public void initUpload(int fileSize) {

		Message msg = Message.obtain();
		msg.what = UPLOAD_INIT_PROCESS;
		msg.arg1 = fileSize;
		handler.sendMessage(msg);

	}

	 
	
	
	
	/**
	 * Last text seen by onTextChanged; afterTextChanged compares its length with NUMBER.
	 */
	private CharSequence temp;
    private int selectionStart;
    private int selectionEnd;
	
  // shows the remaining characters and cuts the content back to NUMBER characters
  TextWatcher mTextWatcher = new TextWatcher()  
  {  
      @Override  
      public void beforeTextChanged(CharSequence s, int start, int count, int after)  
      {  
      }  

      @Override  
      public void onTextChanged(CharSequence s, int start, int before, int count)  
      {  
          temp = s;  
      }

      @Override  
      public void afterTextChanged(Editable s)   
      {  
      	// The count is shown before trimming, so a 121st character briefly shows -1. The deletion
      	// runs from one before the selection start to the selection end, removing the character
      	// just typed when the cursor follows it. setText then re-runs this watcher, which shows
      	// the new count.
      	int number = NUMBER - s.length();
      	et_tv_number.setText(number+"");
          selectionStart = et_et_content.getSelectionStart();  
          selectionEnd = et_et_content.getSelectionEnd();  
          if (temp.length() > NUMBER)   
          {  
              s.delete(selectionStart-1, selectionEnd);  
              int tempSelection = selectionEnd;  
              et_et_content.setText(s);
              et_et_content.setSelection(tempSelection);
          }  
      }  
  };   
	
	 
	
	
	
	
}
