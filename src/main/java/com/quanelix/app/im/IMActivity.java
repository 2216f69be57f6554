package com.quanelix.app.im;

import android.app.Activity;

/**
 * 在线客服：只有退货列表里一个未注册的点击处理会打开它，这里是一个空白页面
 */
public class IMActivity extends Activity {
}
