/*
 * Opens a forum web page through the same auth redirect, targeting /forum or /forum/<id> from the
 * intent's forumId extra. initContentView stores the matching root URL in forumURLPrefix.
 * checkCanGoBack compares each loaded URL with it to clear history and hide the back button at the
 * forum root.
 */
package kr.co.callalin.toy.android.ui.board;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import kr.co.callalin.toy.api.request.NXToyRequestType;

/**
 * <pre>
 * 
 * NXToyForumActivity class
 * 
 * 게임 포럼 관련 액티비티 클래스
 * 
 * </pre>
 */
public class NXToyForumActivity extends NXToyWebActivity {
	/**
	 * Int intent extra read with default -1, so -1 means no forum and a real id of -1 cannot be
	 * chosen.
	 */
	public static final String KEY_FORUM_ID = "forumId";

	// 버튼 처리를 위해 접근할 url
	private String forumURLPrefix = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected int getViewType() {
		return 1;
	}

	@Override
	public String getURL() {
		
		// Example: forumId 12 yields redirect_uri=/forum/12, while an absent extra yields
		// redirect_uri=/forum.
		int forumId = getIntent().getIntExtra(KEY_FORUM_ID, -1);

		StringBuilder urlBuilder = new StringBuilder();
		
		urlBuilder.append(NXToyRequestType.getPageServerURL());
		urlBuilder.append("/auth?");
		urlBuilder.append("client_id=");
		urlBuilder.append(commonPrefCtl.getServiceClientId());
		urlBuilder.append("&npsn=");
		urlBuilder.append(sessionManager.getSession().getNpsn());
		urlBuilder.append("&np_token=");
		urlBuilder.append(sessionManager.getSession().getNptoken());
		urlBuilder.append("&redirect_uri=/forum");
		
		if(forumId != -1){
			urlBuilder.append("/");
			urlBuilder.append(forumId);
		}

		return urlBuilder.toString();
	}

	@Override
	protected void initContentView() {
		super.initContentView();

		// Must choose the same id as getURL so the stored root matches the redirect target;
		// forumURLPrefix stays "" until this runs.
		int forumId = getIntent().getIntExtra(KEY_FORUM_ID, -1);
		
		if(forumId != -1){
			forumURLPrefix = NXToyRequestType.getPageServerURL() + "/forum/" + forumId;
			
		} else {
			forumURLPrefix = NXToyRequestType.getPageServerURL() + "/forum";
		}
	}

	@Override
	public WebViewClient getWebViewClient() {
		return new NXToyWebActivity.NXToyBaseWebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return super.shouldOverrideUrlLoading(view, url);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
			}

			@Override
			public void checkCanGoBack(WebView view, String url) {
				// Exact string equality, so the root URL with a query string or trailing slash
				// counts as a non-root page.
				if (url.equals(forumURLPrefix)) {
					view.clearHistory();
					
					if (btnBack != null) {
						btnBack.setVisibility(View.GONE);
					}
				} else {
					if (view.canGoBack() && btnBack != null) {
						btnBack.setVisibility(View.VISIBLE);
					}
				}
			}
		};
	}

}
