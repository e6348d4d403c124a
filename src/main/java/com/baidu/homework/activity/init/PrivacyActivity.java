/*
 * Shows a web page under a title bar. createIntent packs a URL and a title into extras, onCreate
 * reads them back, and loadPage sets the title text and loads the URL. Before loading, a URL whose
 * query lacks na__zyb_source__ gets that parameter with the value youxue. Each method first asks
 * the Robust PatchProxy whether a patch handles the call, and if one does, it returns without
 * running its own body.
 */
package com.baidu.homework.activity.init;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.baidu.homework.common.utils.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.Set;

public class PrivacyActivity extends Activity {

	public static ChangeQuickRedirect changeQuickRedirect;


	public static Intent createIntent(Context context, String privacyUrl,String privacyTitle) {
		PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[]{context,privacyUrl,privacyTitle}, null, changeQuickRedirect,true, 945, new Class[]{Context.class,String.class,String.class}, Intent.class);
		if (localPatchProxyResult.isSupported) {
			return (Intent)localPatchProxyResult.result;
		}
		Intent intent = new Intent(context, PrivacyActivity.class);
		intent.putExtra("url", privacyUrl);
		intent.putExtra("title", privacyTitle);
		// With CLEAR_TOP, if this activity already sits in the task, the activities above it are
		// cleared and it is brought forward instead of a second copy stacking up.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		return intent;
	}

	private String url;
	private String title;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 946, new Class[]{Bundle.class}, Void.TYPE);
		if (localPatchProxyResult.isSupported) {
			return;
		}
		super.onCreate(savedInstanceState);
		// The extras must be read before loadPage runs, because it uses url and title; a missing
		// extra leaves the field null.
		url = getIntent().getStringExtra("url");
		title = getIntent().getStringExtra("title");
		requestWindowFeature(1);
		setContentView(R.layout.init_activity_privacy);
		loadPage();
	}

	private void loadPage() {
		PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 947, new Class[0], Void.TYPE);
		if (localPatchProxyResult.isSupported) {
			return;
		}
		((TextView) findViewById(R.id.name)).setText(title);
		WebView webView = (WebView) findViewById(R.id.activity_init_privacy_webview);
		WebSettings webSettings = webView.getSettings();
		webView.requestFocusFromTouch();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageStarted(WebView view, String url,
									  Bitmap favicon) {
			}

			@Override
			public void onPageFinished(WebView view, String url) {
			}

			@Override
			public void onReceivedSslError(WebView view,
										   SslErrorHandler handler, SslError error) {
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			}
		});
		if (!StringUtils.isEmpty(url)) {
			// The cheap string check skips parsing when the key already appears anywhere.
			// Otherwise the parsed query names are checked, so for example p?a=1 becomes
			// p?a=1&na__zyb_source__=youxue.
			if (!url.contains("na__zyb_source__")) {
				try {
					// url中没有来源参数时追加来源参数
					Uri uri = Uri.parse(url);
					Set<String> queryParameterNames = uri.getQueryParameterNames();
					if (queryParameterNames.isEmpty()
							|| !queryParameterNames
							.contains("na__zyb_source__")) {
						url = uri
								.buildUpon()
								.appendQueryParameter("na__zyb_source__",
										"youxue").build().toString();
					}
				} catch (Throwable t) {
					// A parse or build failure is only printed, and the unchanged url is still
					// loaded below.
					t.printStackTrace();
				}

			}
		}
		webView.loadUrl(url);
	}

	/**
	 * It is public and takes a View so it can serve as a click handler; it closes this screen.
	 */
	public void onLeftButtonClicked(View view) {
		PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 948, new Class[]{View.class}, Void.TYPE);
		if (localPatchProxyResult.isSupported) {
			return;
		}
		finish();
	}
}
