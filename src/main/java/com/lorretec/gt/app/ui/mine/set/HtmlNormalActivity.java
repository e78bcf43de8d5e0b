/*
 * Shows one of several server-hosted text pages in a MyWebView with JavaScript enabled, chosen by
 * the "type" extra. The four types are service agreement, about us, settle rules and help. Each
 * sets its own action bar title and loads descriptionFile.do with the matching type on the app
 * server URL. Links tapped in the page load in the same view.
 */
package com.lorretec.gt.app.ui.mine.set;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lorretec.gt.R;
import com.lorretec.gt.app.application.GlobalVars;
import com.lorretec.gt.app.common.BaseFragmentStatusBarActivity;
import com.lorretec.gt.app.ui.widget.MyWebView;

public class HtmlNormalActivity extends BaseFragmentStatusBarActivity {

	MyWebView tranermapWebview;
	private String type;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tranermap);
		tranermapWebview = (MyWebView) findViewById(R.id.tranermap_webview);
		tranermapWebview.getSettings().setJavaScriptEnabled(true);
		type = getIntent().getStringExtra("type");
		// A type that matches none of the four branches sets no title and loads no page.
		if (type.equals("service_agreement")) {
			initActionBar("用户服务协议");
			tranermapWebview.loadUrl(GlobalVars.getAppServerUrl()+"/descriptionFile.do?type=service_agreement");
		} else if (type.equals("about_us")) {
			initActionBar("关于我们");
			tranermapWebview.loadUrl(GlobalVars.getAppServerUrl()+"/descriptionFile.do?type=about_us");
		} else if (type.equals("settle_rules")) {
			initActionBar("提现规则说明");
			tranermapWebview.loadUrl(GlobalVars.getAppServerUrl()+"/descriptionFile.do?type=settle_rules");
		}
		else if (type.equals("help")) {
			initActionBar("使用帮助");
			tranermapWebview.loadUrl(GlobalVars.getAppServerUrl()+"/descriptionFile.do?type=help");
		}
		// Loading the url in this view and returning true keeps navigation inside the activity
		// instead of handing it to another app.
		tranermapWebview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
	}

	@Override
	public void finish() {
		super.finish();
		// Replaces the default exit transition with the slide-from-left animations.
		overridePendingTransition(R.anim.in_from_left, R.anim.out_from_right);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Destroys the web view after the superclass call, then clears the references.
		this.tranermapWebview.destroy();
		this.tranermapWebview = null;
		this.type = null;
		this.mContext = null;
	}

}
