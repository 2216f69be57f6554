/*
 * Shows the string from the "url" intent extra, either as a web page or as plain text. onCreate
 * picks one of three branches. Addresses that start with the shop mall prefix get a user_id cookie
 * before they load. Other strings containing "http" load directly. Anything else hides the web
 * view and shows the raw string under a scan-result title. The toolbar title follows page titles
 * reported by the web view, and analytics page tracking brackets each resume and pause.
 */
package com.quanelix.app.scan.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanelix.app.R;
import com.quanelix.app.alawebview.ALAWebView;
import com.quanelix.app.alawebview.ALAWebViewActivity;
import com.quanelix.app.base.LocalAppConfigUtil;
import com.quanelix.app.utils.ScreenUtils;
import com.umeng.analytics.MobclickAgent;

public class GenericActivity extends ALAWebViewActivity implements View.OnClickListener {

    private TextView tv_title;
    private RelativeLayout rl;
    private LinearLayout liner;
    private TextView text;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_generic);
    }

    @Override
    protected void initView() {
        webView = (ALAWebView) findViewById(R.id.webView);
        rl=(RelativeLayout)findViewById(R.id.rl);
        rl.setOnClickListener(this);

        tv_title = (TextView) findViewById(R.id.tv_title);
        liner = (LinearLayout) findViewById(R.id.liner);
        text = (TextView) findViewById(R.id.text);
        findViewById(R.id.tab_close).setOnClickListener(this);

        // Sets the title width to two thirds of the screen width, so a 720 px wide screen gives a
        // 480 px title.
        tv_title.getLayoutParams().width = ScreenUtils.getScreenWidth(this) * 2 / 3;

        webView.setOnTitleChangeListener(new ALAWebView.OnTitleChangeListener() {
            @Override
            public void OnTitleChange(String title) {
                tv_title.setText(title);
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every branch below calls a method on this value, so the "url" extra must be present.
        String url = getIntent().getStringExtra("url");
        if (url.startsWith("http://web.shopmall.example/index.php?app=")) {
            webView.setVisibility(View.VISIBLE);
            liner.setVisibility(View.GONE);
            synCookies(url);
            webView.loadUrl(url);
        } else if (url.contains("http") || url.contains("https")) {
            webView.setVisibility(View.VISIBLE);
            webView.loadUrl(url);
        } else {
            // Non-web content, such as scanned text, is shown in the text view instead of being
            // loaded.
            webView.setVisibility(View.GONE);
            liner.setVisibility(View.VISIBLE);
            tv_title.setText("扫描结果");
            text.setText(url);

        }
    }

    public void synCookies(String url) {
        // Existing session cookies are cleared before the user_id cookie is written for this URL.
        // When no user is logged in, the current user id is 0, and the cookie is sent as
        // user_id=0.
        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.removeSessionCookie();
        int userId=LocalAppConfigUtil.getInstance(this).getCurrentUserId();

           if(userId==0){
               cookieManager.setCookie(url, "user_id=" + 0);
           }else{
               cookieManager.setCookie(url, "user_id=" + userId);
           }
        // Flushes the cookie store before onCreate calls loadUrl, so the first request already
        // carries user_id.
        CookieSyncManager.getInstance().sync();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl:
                // The rl area acts as a back button and goes through onBackPressed. The tab_close
                // button finishes the activity directly.
                onBackPressed();
                break;
            case R.id.tab_close:
                finish();
                break;
            default:
                break;
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // Pairs with onPageEnd in onPause, so each span while the page is visible is reported once
        // under this page name.
        MobclickAgent.onPageStart("SplashScreen"); //统计页面
        MobclickAgent.onResume(this);
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SplashScreen"); //onPageEnd 在 MobclickAgent.onPause 之前调用
        MobclickAgent.onPause(this);
    }
}
