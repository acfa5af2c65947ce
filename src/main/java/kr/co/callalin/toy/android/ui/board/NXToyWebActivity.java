/*
 * Base screen for the board web pages. onCreate creates the account, preference and session
 * objects and then builds the layout in code: a back button above a WebView with JavaScript on.
 * Each subclass supplies the client and the URL. Permission results are passed to NPAccount.
 */
package kr.co.callalin.toy.android.ui.board;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;

import kr.co.callalin.npaccount.NPAccount;
import kr.co.callalin.toy.pref.NXToyCommonPreferenceController;
import kr.co.callalin.toy.session.NXToySessionManager;

/**
 * Base of the board web screens: a back button over a WebView that loads getURL().
 */
public abstract class NXToyWebActivity extends Activity {
	protected NPAccount npAccount;
	protected NXToyCommonPreferenceController commonPrefCtl;
	protected NXToySessionManager sessionManager;
	protected WebView webView;
	protected Button btnBack;
	// Cleared when a requested permission is denied.
	protected boolean isPermission = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		npAccount = NPAccount.getInstance(this);
		commonPrefCtl = new NXToyCommonPreferenceController(this);
		sessionManager = new NXToySessionManager(npAccount);

		// Has to run after the three fields are set, because it calls the subclass's
		// getWebViewClient and getURL.
		initContentView();
	}

	protected abstract int getViewType();

	public abstract String getURL();

	public abstract WebViewClient getWebViewClient();

	protected void initContentView() {
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);

		btnBack = new Button(this);
		btnBack.setText("Back");
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Steps back through the WebView history only; it never finishes the Activity.
				webView.goBack();
			}
		});
		layout.addView(btnBack);

		webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		// The client is attached before loadUrl, so the first page's onPageFinished already
		// reaches it.
		webView.setWebViewClient(getWebViewClient());
		layout.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		setContentView(layout);
		webView.loadUrl(getURL());
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// The result goes to the NPAccount singleton together with this Activity and the raw
		// arrays.
		npAccount.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
	}

	// Lets the screen set the back button once each page has finished.
	public abstract static class NXToyBaseWebViewClient extends WebViewClient {
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// super runs first; checkCanGoBack then receives the same view and URL.
			checkCanGoBack(view, url);
		}

		public abstract void checkCanGoBack(WebView view, String url);
	}
}
