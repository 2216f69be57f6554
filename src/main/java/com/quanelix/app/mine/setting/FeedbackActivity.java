/*
 * Feedback form screen: the user ticks any of six option boxes and types text within a
 * 300-character budget, shown by a live remaining-count label. Submitting with empty text only
 * shows a toast. Otherwise the checked boxes are turned into a comma-joined option string, packed
 * with the user id and text into a FeedBack object, and posted through ApiClient.feedback. The
 * reply arrives on feedbackHandler, which closes the screen on success or clears the collected
 * option fragments so the next submission re-reads the boxes. The activity registers itself with
 * AppManager on creation and is removed from it on destroy.
 */
package com.quanelix.app.mine.setting;

import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.quanelix.app.R;
import com.quanelix.app.base.AppManager;
import com.quanelix.app.base.BaseActivity;
import com.quanelix.app.net.ApiClient;
import com.quanelix.app.net.HttpRequestStatus;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackActivity extends BaseActivity {

	private TextView child_title;
	private TextView right_top;
	private CheckBox cb_one, cb_two, cb_three, cb_four, cb_five, cb_six;
	private TextView tv_count;
	private EditText text_info;
	/**
	 * Maximum text length; the counter label shows num minus the current length, over 300.
	 */
	int num = 300;
	List<String> cb_isChecked = new ArrayList<String>();
	/**
	 * Per-box fragments such as "3,", filled by cb_isChecked() and concatenated in feedbackData();
	 * they stay set until feedbackHandler clears them.
	 */
	String one = "";
	String two = "";
	String three = "";
	String four = "";
	String five = "";
	String six = "";
	FeedBack mFeedBack;
	/**
	 * Option string sent to the server: the joined fragments with the trailing comma removed.
	 */
	String str;

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_feedback);
		AppManager.getAppManager().addActivity(this);
	}

	@Override
	protected void initView() {
		cb_one = (CheckBox) findViewById(R.id.cb_one);
		cb_two = (CheckBox) findViewById(R.id.cb_two);
		cb_three = (CheckBox) findViewById(R.id.cb_three);
		cb_four = (CheckBox) findViewById(R.id.cb_four);
		cb_five = (CheckBox) findViewById(R.id.cb_five);
		cb_six = (CheckBox) findViewById(R.id.cb_six);

		text_info = (EditText) findViewById(R.id.text_info);
		tv_count = (TextView) findViewById(R.id.tv_count);
		tv_count.setText(num + "/300");
		text_info.addTextChangedListener(mTextWatcher);

		child_title = (TextView) findViewById(R.id.child_title);
		child_title.setText(R.string.advice_feedback);
		right_top = (TextView) findViewById(R.id.right_top);
		right_top.setText(R.string.submit);
		right_top.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (text_info.getText().toString().equals("")) {
					ToastMessage("提出您的意见或建议，有机会获得积分奖励！");
				} else {
					// Box states must be captured first, because feedBack() builds the request
					// from the fragments.
					cb_isChecked();
					feedBack();
				}
			}
		});
	}

	/**
	 * Only sets fragments for checked boxes; an unchecked box leaves its fragment as it was, so
	 * values from an earlier attempt persist until the handler resets them.
	 */
	public void cb_isChecked() {
		if (cb_one.isChecked()) {
			one = "1,";
		}
		if (cb_two.isChecked()) {
			two = "2,";
		}
		if (cb_three.isChecked()) {
			three = "3,";
		}
		if (cb_four.isChecked()) {
			four = "4,";
		}
		if (cb_five.isChecked()) {
			five = "5,";
		}
		if (cb_six.isChecked()) {
			six = "6,";
		}
	}

	TextWatcher mTextWatcher = new TextWatcher() {
		private int selectionStart;
		private int selectionEnd;
		private CharSequence temp;

		@Override
		public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
				int arg3) {

		}

		@Override
		public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
			temp = s;
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Remaining count, e.g. 280 typed characters shows "20/300".
			int number = num - s.length();
			tv_count.setText(number + "/300");
			selectionStart = text_info.getSelectionStart();
			selectionEnd = text_info.getSelectionEnd();
			// Over the limit, the text from one character before the selection start to the
			// selection end is removed, e.g. typing a 301st character at the end deletes range
			// 300..301. setText then fires this watcher again, which refreshes the counter, and
			// the cursor is put back at the old selection end.
			if (temp.length() > num) {
				s.delete(selectionStart - 1, selectionEnd);
				int tempSelection = selectionEnd;
				text_info.setText(s);
				text_info.setSelection(tempSelection);
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppManager.getAppManager().finishActivity(this);
	}

	private Handler feedbackHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			// Replies that arrive once the screen is finishing are ignored.
			if (this != null && !isFinishing()) {
				diaLoading.hide();
				switch (msg.what) {
				case HttpRequestStatus.DATA_OK:
					Log.i("-------------意见反馈------", msg.obj.toString());
					JSONObject jsobj = (JSONObject) msg.obj;
					try {
						// The thanks toast depends only on this exact server message; closing
						// depends separately on "type" being the string "true".
						if (jsobj.getString("msg").equals("新增成功!")) {
							ToastMessage("感谢您的反馈！");
						}

						if (jsobj.getString("type").equals("true")) {
							finish();
						} else {
							// Any other type clears the fragments, so a resubmission reflects the
							// current box states.
							one = "";
							two = "";
							three = "";
							four = "";
							five = "";
							six = "";
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				// For these two error codes the option fields are cleared so a retry starts from the
				// current box states.
				case HttpRequestStatus.DATA_ERR_JSONOBJECT:
					one = "";
					two = "";
					three = "";
					four = "";
					five = "";
					six = "";
					break;

				case HttpRequestStatus.DATA_ERR_STRING:
					one = "";
					two = "";
					three = "";
					four = "";
					five = "";
					six = "";
					break;

				default:
					break;
				}
			}
			return true;
		}
	});

	/**
	 * Builds mFeedBack first because the request sends it. Without network nothing is sent and no
	 * dialog is shown; with it, feedbackHandler hides the loading dialog.
	 */
	private void feedBack() {
		feedbackData();
		if (baseHasNet()) {
			diaLoading.show();
			ApiClient.feedback(this, mFeedBack, feedbackHandler, getToken(),
					getCityCode());
		}

	}

	private void feedbackData() {
		mFeedBack = new FeedBack();
		mFeedBack.setUser_id(getUser_id());
		// Example: boxes 2 and 5 checked give "2,5," and then str "2,5"; nothing checked gives an
		// empty str.
		String cb_isChecked = one + two + three + four + five + six;
		if (cb_isChecked.equals("") || cb_isChecked == null) {
			str = "";
		} else {
			str = cb_isChecked
					.substring(0, cb_isChecked.length() - 1);
		}

		mFeedBack.setOption_str(str);
		mFeedBack.setInfo(text_info.getText().toString());
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Umeng session tracking: this onResume call is paired with the onPause call below.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
