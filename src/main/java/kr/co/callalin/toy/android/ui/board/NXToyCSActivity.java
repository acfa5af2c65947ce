/*
 * Opens the customer center web page through an auth redirect built from the client id and the
 * session's npsn and token, and asks for storage read permission after base setup. After each page
 * load it injects a JavaScript npaInfo object whose functions return JSON built from the account
 * locale and country, device details, the intent's "meta" extra and, for login type 4, the account
 * id. The back button is hidden and history cleared on the /cc page, and shown elsewhere when
 * history allows going back.
 */
package kr.co.callalin.toy.android.ui.board;

import android.Manifest;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import kr.co.callalin.mdev.android.permission.NXRuntimePermissionManager;
import kr.co.callalin.mdev.log.NXLog;
import kr.co.callalin.npaccount.listener.NPRuntimePermissionListener;
import kr.co.callalin.toy.api.request.NXToyRequestType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <pre>
 * 
 * NXToyCSActivity class
 * 
 * 게임 고객센터 관련 액티비티 클래스
 * 
 * </pre>
 */
public class NXToyCSActivity extends NXToyWebActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A denied grant or a permission absent from the manifest sets isPermission to false; a
		// full grant only logs.
		checkPermission();
	}

	@Override
	protected int getViewType() {
		return 1;
	}

	@Override
	public String getURL() {

		// Gives pageServerURL +
		// "/auth?client_id=<id>&npsn=<npsn>&np_token=<token>&redirect_uri=/cc", with each value
		// appended as returned.
		StringBuilder urlBuilder = new StringBuilder();
		
		urlBuilder.append(NXToyRequestType.getPageServerURL());
		urlBuilder.append("/auth?");
		urlBuilder.append("client_id=");
		urlBuilder.append(commonPrefCtl.getServiceClientId());
		urlBuilder.append("&npsn=");
		urlBuilder.append(sessionManager.getSession().getNpsn());
		urlBuilder.append("&np_token=");
		urlBuilder.append(sessionManager.getSession().getNptoken());
		urlBuilder.append("&redirect_uri=/cc");

		return urlBuilder.toString();
	}
	
	@Override
	protected void initContentView () {
		super.initContentView();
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

				// 페이지에 meta, 언어, 이메일 정보를 제공하는 npaInfo 객체를 주입
				String npaInfoScript = "javascript:npaInfo = { " +
						"getInfoData: function() { return "+ getMetaInfo() +"; }," +
						"getAcceptLanguage: function() { return "+ getLanguage() +"; }," +
						"getEmailAddr: function() {return "+ getEmailAddress() +"; }" +
						" }";
				
				// Each helper returns a JSON object literal spliced into the script, so the
				// functions return objects; npaInfo is redefined after every finished load,
				// including in-page navigations.
				view.loadUrl(npaInfoScript);
			
				// Only releases starting with "4." get toyClientJS.popImage, which forwards to
				// window.Android.open; other releases get no toyClientJS from this client.
				if (Build.VERSION.RELEASE.startsWith("4.")) {
					String toyClientJS = "javascript:toyClientJS = { " +
							"popImage: function(popupId) { return window.Android.open(popupId); }" +
							" }";
					
					view.loadUrl(toyClientJS);
				}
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
				// An exact match on the /cc URL is treated as the root: clearing history keeps
				// back navigation from leaving it. Other URLs only ever show the button and never
				// hide it here.
				if (url.equals(NXToyRequestType.getPageServerURL() + "/cc")) {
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

	/**
	 * 고객센터 요청 시 넘길 meta 정보를 생성하는 메서드입니다.
	 * @return meta 정보 json 문자열
	 */
	private String getMetaInfo(){
		String meta = getIntent().getStringExtra("meta");
		
		JSONObject jsonData = new JSONObject();

		try {
			jsonData.put("language", npAccount.getLocale().getLocaleCode());
			jsonData.put("country", npAccount.getCountry().getCountryCode());
			jsonData.put("os", "Android " + Build.VERSION.RELEASE);
			jsonData.put("device", Build.MODEL);
			jsonData.put("sdk", "1.3.23");

			// Missing or empty meta gives an empty gameMetaInfo object. Non-empty meta must parse
			// as a JSON object; if it doesn't, the JSONException skips only the gameMetaInfo key,
			// because it is put last.
			if (meta != null && !meta.equals("")) {
				JSONObject gameMetaInfoJson = new JSONObject(meta);
				jsonData.put("gameMetaInfo", gameMetaInfoJson);
			} else {
				jsonData.put("gameMetaInfo", new JSONObject());
			}
		}  catch (JSONException e) {
			e.printStackTrace();
		}

		return jsonData.toString();
	}

	/**
	 * 이메일 주소를 json으로 반환하는 메서드입니다.
	 * @return loginType이 4일 경우 계정 ID를 emailAddr로 반환한다. 아닐경우 emailAddr = ""을 반환한다.
	 */
	private String getEmailAddress(){
		JSONObject jsonData = new JSONObject();
		
		try {
			// Login type 4 sends the session account id as emailAddr; any other type sends "". An
			// exception before the put returns "{}".
			if(npAccount.getLoginType() == 4){
				jsonData.put("emailAddr", sessionManager.getSession().getAccountId());
			} else {
				jsonData.put("emailAddr", "");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonData.toString();
	}

	/**
	 * 국가 및 언어 데이터를 json으로 반환하는 메서드입니다.
	 * @return account 국가 및 언어 json 데이터
	 */
	private String getLanguage(){
		// Same language and country values as in getMetaInfo, served to the page through
		// getAcceptLanguage.
		JSONObject jsonData = new JSONObject();

		try {
			jsonData.put("language", npAccount.getLocale().getLocaleCode());
			jsonData.put("country", npAccount.getCountry().getCountryCode());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return jsonData.toString();
	}

	/**
	 * Runtime 권한 요청하는 메소드.
	 * 요청한 권한들에 대한 처리 결과는 NPRuntimePermissionListener.onResult 에서 받아 핸들링 할 수 있다.
	 */
	private void checkPermission(){

		NXRuntimePermissionManager permissionManager = NXRuntimePermissionManager.getInstance();
		String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE};
		int requestCode = 100002;

		// Prompts only when the permission manager finds READ_EXTERNAL_STORAGE declared in the
		// manifest. The listener's flag update happens later, once the request resolves.
		if(permissionManager.isPermissionFromManifest(this, permissions[0])){
			npAccount.requestPermissions(this, permissions, requestCode, null, new NPRuntimePermissionListener() {
				@Override
				public void onResult(int requestCode, String[] permissions, int[] grantResults) {
					if(NXRuntimePermissionManager.isGrantsAllPermission(grantResults)){
						NXLog.debug("Has External Storage");
					} else {
						isPermission = false;
					}
				}
			});
		} else {
			isPermission = false;	
		}
	}
}
