package com.zenvetro.hm.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.zenvetro.common.activity.CBaseActivity;
import com.misano.circle.V500.AppConfig;
import com.misano.circle.V500.IntentKey;
import com.misano.circle.V500.StringUtils;
import com.misano.yuanquan.R;

/**
 * In-app web page: shows the page of the BrowsweUrl extra under the title of the BrowsweTitle
 * extra. The back button steps back through the pages opened inside it, then closes the screen.
 */
public class CBrowserActivity extends CBaseActivity
{
	private WebView webView;

	private void initView()
	{
		// The screen has no layout of its own: the shared title bar above a web view.
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		LayoutInflater.from(this).inflate(R.layout.hm_title_bar, root, true);
		webView = new WebView(this);
		root.addView(webView, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		setContentView(root);

		super.initTitleNavBar();
		super.showLeftNavBtn(R.drawable.hm_d_title_back_selecter);
		String title = getIntent().getStringExtra(IntentKey.BrowsweTitle.getKey());
		if (StringUtils.isNotEmpty(title))
			mTitleTextView.setText(title);

		webView.getSettings().setJavaScriptEnabled(true);
		// Links open inside this screen rather than in an outside browser.
		webView.setWebViewClient(new WebViewClient());
	}

	// //////////////////////////////////////////////////////////////////////////// Override Life Cycle
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		AppConfig.getInstance().addActivity(this);
		initView();
		String url = getIntent().getStringExtra(IntentKey.BrowsweUrl.getKey());
		if (StringUtils.isNotEmpty(url))
			webView.loadUrl(url);
	}

	@Override
	protected void onDestroy()
	{
		webView.destroy();
		super.onDestroy();
	}

	@Override
	public void onBackPressed()
	{
		HandleLeftNavBtn();
	}

	// //////////////////////////////////////////////////////////////////////////////// Override LeftNavBar
	@Override
	protected void HandleLeftNavBtn()
	{
		if (webView.canGoBack())
			webView.goBack();
		else
			finish();
	}
}
