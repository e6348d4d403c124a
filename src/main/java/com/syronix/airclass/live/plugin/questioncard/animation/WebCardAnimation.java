/*
 * Shows a web page as an overlay card in the given container and removes it when the page asks.
 * show(url, flag) registers this object on the event bus, inflates a transparent web view if none
 * is held, adds the card and loads the URL built by UrlBuilder. It then attaches a listener that
 * routes page actions through HybridActionManager. hide() releases the web view, removes and
 * forgets the card so the next show inflates a new one, and unregisters from the event bus.
 * release() hides, then clears the activity and container.
 */
package com.syronix.airclass.live.plugin.questioncard.animation;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.homework.activity.live.web.LiveCacheHybridActivity;
import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.base.Callback;
import com.baidu.homework.eventbus.EventBusUtil;
import com.baidu.homework.eventbus.Subscribe;
import com.baidu.homework.eventbus.ThreadMode;
import com.baidu.homework.livecommon.logcat.LegacyLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.url.UrlBuilder;
import com.syronix.action.HybridActionManager;
import com.syronix.export.WebViewHelper;
import com.syronix.widget.CacheHybridWebView;

import org.json.JSONException;
import org.json.JSONObject;

public class WebCardAnimation
  extends BaseCardOverlay
{
  public static ChangeQuickRedirect changeQuickRedirect;
  private Activity activity;
  private View cardView;
  private ViewGroup container;
  private CacheHybridWebView webView;
  
  public WebCardAnimation(Activity paramActivity, ViewGroup paramViewGroup)
  {
    this.activity = paramActivity;
    this.container = paramViewGroup;
  }
  
  /**
   * Called from show whenever cardView is null, which is true on the first show and again after
   * every hide. Colour 0 and alpha 0 make the web view's background transparent, so the container
   * shows through around the page.
   */
  private void initWebView()
  {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19524, new Class[0], Void.TYPE).isSupported) {
      return;
    }
    this.cardView = LayoutInflater.from(this.activity).inflate(2131559729, null);
    this.webView = ((CacheHybridWebView)this.cardView.findViewById(2131365382));
    this.webView.setBackgroundColor(0);
    this.webView.getBackground().setAlpha(0);
    WebViewHelper.setLayerType(this.webView, 1);
    this.webView.setOpenWindowClassName(LiveCacheHybridActivity.class.getCanonicalName());
  }
  
  @Override
  public void hide()
  {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19527, new Class[0], Void.TYPE).isSupported) {
      return;
    }
    // A null cardView means nothing is shown, so a second hide or a hide before show returns here.
    if (this.cardView == null) {
      return;
    }
    // The web view is released before the card is removed. cardView is then set to null, so the
    // next show calls initWebView again and gets a fresh web view.
    this.webView.release();
    if ((this.container != null) && (this.cardView != null))
    {
      this.container.removeView(this.cardView);
      this.cardView = null;
    }
    // Pairs with the register call at the start of show, so the subscriber below only receives
    // events while a card is up.
    EventBusUtil.Registry.unregister(this);
  }
  
  @Override
  public void release()
  {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19528, new Class[0], Void.TYPE).isSupported) {
      return;
    }
    // Clearing activity and container after hide means a later show has no container to add the
    // card to.
    hide();
    this.activity = null;
    this.container = null;
    this.cardView = null;
  }
  
  @Override
  public void setCallback(Callback paramCallback) {}
  
  /**
   * Delivered on the main thread while this object is registered, that is between show and hide.
   */
  @Subscribe(threadMode=ThreadMode.MAIN, eventType=47)
  public void stopOpenPkProgress(EventBusUtil.LoginRefreshEvent paramLoginRefreshEvent)
  {
    if (PatchProxy.proxy(new Object[] { paramLoginRefreshEvent }, this, changeQuickRedirect, false, 19526, new Class[] { EventBusUtil.LoginRefreshEvent.class }, Void.TYPE).isSupported) {
      return;
    }
    // Guards against an event arriving before any web view has been created.
    if (this.webView != null)
    {
      LegacyLogger.logError("action_type , stop_open_pk_progress");
      // Sends a fixed JSON message whose action_type is stop_open_pk_progress and whose data is
      // empty.
      this.webView.callNativeCallback("{\"action_type\":\"stop_open_pk_progress\",\"data\":{}}");
    }
  }
  
  @Override
  public void show(String paramString, int paramInt)
  {
    if (PatchProxy.proxy(new Object[] { paramString, new Integer(paramInt) }, this, changeQuickRedirect, false, 19525, new Class[] { String.class, Integer.TYPE }, Void.TYPE).isSupported) {
      return;
    }
    // Registers on every show; hide removes the registration.
    EventBusUtil.Registry.register(this);
    LegacyLogger.logError("CardWrongAnimation , show url=[" + paramString + "] errorPrompt=[" + paramInt + "]");
    if (this.cardView == null) {
      initWebView();
    }
    // The card fills the container in both dimensions.
    this.container.addView(this.cardView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    this.webView.loadUrl(UrlBuilder.build(paramString));
    // A new listener is attached on each show.
    this.webView.addActionListener(new HybridWebView.ActionListener()
    {
      public static ChangeQuickRedirect changeQuickRedirect;
      
      @Override
      public void onAction(String paramAnonymousString, JSONObject paramAnonymousJSONObject, HybridWebView.WebViewCallback paramAnonymousWebViewCallback)
      {
        if (PatchProxy.proxy(new Object[] { paramAnonymousString, paramAnonymousJSONObject, paramAnonymousWebViewCallback }, this, changeQuickRedirect, false, 19529, new Class[] { String.class, JSONObject.class, HybridWebView.WebViewCallback.class }, Void.TYPE).isSupported) {
          return;
        }
        // The action name is resolved to a WebAction. If one is found, it is stored on the web
        // view and run with the activity; if it throws JSONException, it is removed from the web
        // view again.
        WebAction localWebAction = HybridActionManager.getInstance().getWebAction(WebCardAnimation.this.webView, paramAnonymousString);
        if (localWebAction != null)
        {
          WebCardAnimation.this.webView.putAction(localWebAction);
          try
          {
            localWebAction.onAction(WebCardAnimation.this.activity, paramAnonymousJSONObject, paramAnonymousWebViewCallback);
          }
          catch (JSONException localJSONException)
          {
            WebCardAnimation.this.webView.removeAction(localWebAction);
          }
        }
        // The page asks to close the answer result card
        if (paramAnonymousString.equals("liveMathsCloseAnswerResult"))
        {
          LegacyLogger.logError("CardWrongAnimation , show clear");
          WebCardAnimation.this.hide();
        }
      }
    });
  }
}
