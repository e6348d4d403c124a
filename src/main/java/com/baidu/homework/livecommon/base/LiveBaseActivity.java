/*
 * Builds each live page's window as a FrameLayout root holding an optional CommonTitleBar above
 * the inflated page layout. It turns system broadcasts and event-bus events into callbacks that
 * reach the page's registered LiveBaseFragments first, through weak references, and then
 * overridable hooks on the activity. Which receivers start in onCreate depends on boolean flags
 * read from the launching intent, or through getBooleanParam when the intent carries data; the
 * enable methods can add them later, and onDestroy unregisters them. Presenters, stored by
 * canonical class name, and a lazily made H5PluginController follow the activity's lifecycle
 * calls. Most methods open with a PatchProxy.proxy call that replaces the body when its result
 * reports isSupported.
 */
package com.baidu.homework.livecommon.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.homework.common.net.NetRequest;
import com.baidu.homework.common.net.model.v1.AppSwitchItem;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.eventbus.EventBusUtil;
import com.baidu.homework.eventbus.Subscribe;
import com.baidu.homework.eventbus.ThreadMode;
import com.baidu.homework.livecommon.R;
import com.baidu.homework.livecommon.config.AppSwitchConfig;
import com.baidu.homework.livecommon.config.AppSwitchKeys;
import com.baidu.homework.livecommon.receiver.ActivityFinishBroadcastReceiver;
import com.baidu.homework.livecommon.receiver.HomeKeyEventBroadcastReceiver;
import com.baidu.homework.livecommon.receiver.NetChangeBroadcastReceiver;
import com.baidu.homework.livecommon.receiver.ScreenBroadcastReceiver;
import com.baidu.homework.livecommon.util.ActivityUtils;
import com.baidu.homework.livecommon.util.MapConfigHelper;
import com.baidu.homework.livecommon.util.ToastUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.work.debugplugin.DebugPlugin;
import com.syronix.common.logger.Log;
import com.syronix.common.logger.LogcatHelper;
import com.syronix.design.title.CommonTitleBar;
import com.syronix.hybrid.HybridWebViewLifecycleHelper;
import com.syronix.plugin.H5PluginController;

import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public class LiveBaseActivity extends YKBaseActivity {
    /**
     * Handed to each PatchProxy.proxy call in this class, static methods included; the anonymous
     * visitor in loginRefreshWebView declares a separate field of the same name.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Params for the root FrameLayout passed to super.setContentView. Null until
     * setContentViewConfig supplies one or setContentView fills in MATCH_PARENT both ways;
     * whatever is stored stays in effect for every later setContentView call.
     */
    private FrameLayout.LayoutParams contentParams;
    private BroadcastReceiver finishReceiver;
    /**
     * Weak references in the order addFragment received them; null until the first addFragment and
     * emptied in onDestroy. Entries whose fragment has been collected are skipped by the dispatch
     * loops but never removed.
     */
    private LinkedList<WeakReference<LiveBaseFragment>> fragments;
    private BroadcastReceiver homeKeyReceiver;
    private BroadcastReceiver screenReceiver;
    /**
     * This and the other need flags are filled from intent extras in onCreate, or set by the
     * enable methods; onCreate registers one receiver for each flag that is true. needScreen is
     * never read from the intent.
     */
    private boolean needFinishListener;
    private BroadcastReceiver netChangeReceiver;
    private boolean needHomeKey;
    private boolean needScreen;
    /**
     * The page layout inflated by setContentView. hideTitleBar and setTopLayoutVisible read its
     * layout params, so they must run after setContentView.
     */
    public ViewGroup contentView;
    private boolean needMapConfig;
    private boolean needNetChange;
    /**
     * Replaced by a new FrameLayout on each setContentView, or created by addTitleBar when still
     * null; every root background setter dereferences it.
     */
    public FrameLayout rootLayout;
    public CommonTitleBar titleBar;
    /**
     * The simple class name is added as a sub tag in onCreate and removed at the end of onDestroy,
     * so lines logged in between carry it.
     */
    public Log log = new Log("", true);
    /**
     * When false, the default, setContentView adds a CommonTitleBar and pushes the content down by
     * the title bar height; when true neither happens and the content starts at the top.
     */
    private boolean hasTitleBar = false;
    /**
     * Single handler for this activity: runTask, the post helpers and removeFromHandler all use
     * it, and onDestroy drops everything still queued on it.
     */
    public final ActivityHandler handler = new ActivityHandler<>(this);
    /**
     * Set to true by notifyFragmentsHomeKey and passed to the H5 controller by onPause, onStop and
     * onResume. It is reset to false only at the end of onResume, so one home press is seen
     * through the whole pause, stop, resume sequence.
     */
    public boolean homeKeyPressed = false;

    /**
     * True between onAttachedToWindow and onDetachedFromWindow.
     */
    public boolean attached = false;
    /**
     * True from the end of onStop until the end of onResume.
     */
    public boolean stopped = false;
    // -1: no title mode, 0: image mode, 1: text mode
    private int titleMode = -1;
    private int leftButtonMode = 0;
    /**
     * Keyed by canonicalName, so initH5Plugin keeps at most one controller per activity instance;
     * releaseH5Plugin empties the map.
     */
    private HashMap<String, H5PluginController> pluginControllers = new HashMap<>(5);
    /**
     * Taken once from the runtime class, so a subclass gets its own key in pluginControllers.
     */
    private final String canonicalName = getClass().getCanonicalName();

    //业务层相关
    private HashMap<String, IPresenter> presenters = new HashMap<>();
    /**
     * Only cleared, in onDestroy, within this class.
     */
    private HashMap<String, Object> extras = new HashMap<>();

    //region receiver callback

    /** Runs the task later on this page's thread, through its handler. */
    public void runTask(Runnable task) {
        // A task still queued when onDestroy runs is dropped, because onDestroy removes all
        // callbacks and messages from this handler.
        handler.post(task);
    }

    /** Runs the task once the page has finished its current work (posted to its handler). */
    public void runWhenReady(Runnable task) {
        // No readiness is checked: the task simply joins the handler queue behind whatever is
        // already posted, exactly as with runTask.
        runTask(task);
    }

    /** Same as {@link #runTask(Runnable)}. */
    public void postRunnable(Runnable task) {
        runTask(task);
    }

    /** Same as {@link #runTask(Runnable)}. */
    public void postToUiThread(Runnable task) {
        runTask(task);
    }

    /**
     * Default hook that notifyFragmentsHomeKey runs after the fragments and after homeKeyPressed
     * is set; this base version only logs.
     */
    public void onHomeKeyEvent() {
        // When a replacement is registered through changeQuickRedirect, PatchProxy runs it and
        // reports isSupported, and this body is skipped. The same guard opens most methods below;
        // where the method has a return value, it returns proxy.result instead.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11642, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        log.e(getClass().getSimpleName() + ".onHomeKeyEnent");
    }



    /**
     * Default hook that notifyFragmentsLongHomeKey runs after the fragments; only logs.
     */
    public void onLongHomeKeyEvent() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11643, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        log.e(getClass().getSimpleName() + ".onLongHomeKeyEnent");
    }



    /**
     * Whether this page keeps the live pages' default behaviour; room screens answer false and
     * handle screen and key events themselves.
     */
    public boolean isDefaultBehaviorEnabled() {
        return true;
    }

    /**
     * Default hook that dispatchFragmentVisibility runs with its flag; only logs the value.
     */
    public void onScreenEvent(boolean z) {
        // The boolean travels in the proxy's argument array boxed as a Byte, 1 for true and 0 for
        // false, while its declared type is Boolean.TYPE; the other boolean methods below do the
        // same.
        if (PatchProxy.proxy(new Object[]{Byte.valueOf(z ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 11644, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        log.e(getClass().getSimpleName() + ".onScreenEvent isOn = [" + z + "]");
    }



    /**
     * Default hook that notifyFragmentsNetChange runs once the fragments are notified; only logs.
     */
    public void onNetChange() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11645, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        log.e(getClass().getSimpleName() + ".onNetChange");
    }



    /**
     * Default answers true after logging the code. This value becomes the result of
     * notifyFragmentsKickOff, and so of interceptBackPress, which passes 99, and of
     * onBackPressed2, which passes 3.
     */
    public boolean onKickOff(int i) {
        // The proxy result is boxed, so it is cast to Boolean and unboxed before returning.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{Integer.valueOf(i)}, this, changeQuickRedirect, false, 11646, new Class[]{Integer.TYPE}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        log.e(getClass().getSimpleName() + ".onKickOff:" + i);
        return true;
    }

    /**
     * Default hook receiving the group, name and value carried by a MapConfigChange event; only
     * logs them.
     */
    public void onMapConfigChange(String str, String str2, String str3) {
        if (PatchProxy.proxy(new Object[]{str, str2, str3}, this, changeQuickRedirect, false, 11647, new Class[]{String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        log.e(getClass().getSimpleName() + ".onMapConfigChange group = [" + str + "], name = [" + str2 + "], value = [" + str3 + "]");
    }



    /**
     * Default hook that notifyFragmentsBroadcastFinish runs; only logs.
     */
    public void onBroadcastFinish() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11648, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        log.e(getClass().getSimpleName() + ".onBroadcastFinish");
    }

    //endregion

    //region notify children dispatch

    /**
     * Receiver 事件先通知各 fragment，再回调本类
     */

    public final void notifyFragmentsHomeKey() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11649, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // fragments stays null until the first addFragment, so a page without fragments goes
        // straight to its own hook. Collected references are skipped, and a fragment added twice
        // is called twice. The other dispatch methods loop the same way.
        if (this.fragments != null) {
            for (int i = 0; i < this.fragments.size(); i++) {
                WeakReference<LiveBaseFragment> weakReference = this.fragments.get(i);
                if (weakReference != null && weakReference.get() != null) {
                    weakReference.get().onHomeKeyEvent();
                }
            }
        }
        // Set before onHomeKeyEvent so an override already sees true, and so the following onPause
        // and onStop hand true to the H5 controller.
        homeKeyPressed = true;
        onHomeKeyEvent();
    }

    /**
     * 长按home键
     */
    public void notifyFragmentsLongHomeKey() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11650, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (this.fragments != null) {
            for (int i = 0; i < this.fragments.size(); i++) {
                WeakReference<LiveBaseFragment> weakReference = this.fragments.get(i);
                if (weakReference != null && weakReference.get() != null) {
                    weakReference.get().onLongHomeKeyEvent();
                }
            }
        }
        // Unlike the short press, a long press leaves homeKeyPressed unchanged.
        onLongHomeKeyEvent();
    }

    /**
     * 网络变化
     */
    public final void notifyFragmentsNetChange() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11651, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (this.fragments != null) {
            for (int i = 0; i < this.fragments.size(); i++) {
                WeakReference<LiveBaseFragment> weakReference = this.fragments.get(i);
                if (weakReference != null && weakReference.get() != null) {
                    weakReference.get().onReady();
                }
            }
        }
        onNetChange();
    }

    /**
     * kickoff
     */
    public boolean notifyFragmentsKickOff(int i) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{Integer.valueOf(i)}, this, changeQuickRedirect, false, 11652, new Class[]{Integer.TYPE}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        if (this.fragments != null) {
            for (int i2 = 0; i2 < this.fragments.size(); i2++) {
                WeakReference<LiveBaseFragment> weakReference = this.fragments.get(i2);
                if (weakReference != null && weakReference.get() != null) {
                    weakReference.get().onKickOff();
                }
            }
        }
        // The fragments' own kick-off handling has no say in the result; only this activity's
        // onKickOff decides what is returned.
        return onKickOff(i);
    }

    /**
     * 所有广播接收完
     */
    public final void notifyFragmentsBroadcastFinish() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11653, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (this.fragments != null) {
            for (int i = 0; i < this.fragments.size(); i++) {
                WeakReference<LiveBaseFragment> weakReference = this.fragments.get(i);
                if (weakReference != null && weakReference.get() != null) {
                    weakReference.get().onBodyReady();
                }
            }
        }
        // Runs after every live fragment in the list has been called.
        onBroadcastFinish();
    }

    /**
     * Delivered on the main thread, and only once this object is registered on EventBusUtil.Bus,
     * which onCreate does only when needMapConfig is true.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 8)
    public final void notifyMapConfigChange(MapConfigHelper.MapConfigChange mapConfigChange) {
        if (PatchProxy.proxy(new Object[]{mapConfigChange}, this, changeQuickRedirect, false, 11655, new Class[]{MapConfigHelper.MapConfigChange.class}, Void.TYPE).isSupported) {
            return;
        }
        if (this.fragments != null) {
            for (int i = 0; i < this.fragments.size(); i++) {
                WeakReference<LiveBaseFragment> weakReference = this.fragments.get(i);
                if (weakReference != null && weakReference.get() != null) {
                    // Each fragment gets the event's group, name and value as three separate
                    // strings, the same arguments this activity's hook gets next.
                    weakReference.get().onMapConfigChange(mapConfigChange.group, mapConfigChange.name, mapConfigChange.value);
                }
            }
        }
        onMapConfigChange(mapConfigChange.group, mapConfigChange.name, mapConfigChange.value);
    }

    //endregion

    //region content title

    /**
     * FrameLayout 内容透传
     */
    public void setContentViewConfig(int i, boolean z, FrameLayout.LayoutParams layoutParams) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(i), Byte.valueOf(z ? (byte) 1 : 0), layoutParams}, this, changeQuickRedirect, false, 11656, new Class[]{Integer.TYPE, Boolean.TYPE, FrameLayout.LayoutParams.class}, Void.TYPE).isSupported) {
            return;
        }
        // Both fields must be stored before setContentView, which reads them, and they stay in
        // effect for any later plain setContentView call.
        this.hasTitleBar = z;
        this.contentParams = layoutParams;
        setContentView(i);
    }

    /**
     * FrameLayout 内容透传
     */
    public void setContentViewWithParams(int i, FrameLayout.LayoutParams layoutParams) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(i), layoutParams}, this, changeQuickRedirect, false, 11658, new Class[]{Integer.TYPE, FrameLayout.LayoutParams.class}, Void.TYPE).isSupported) {
            return;
        }
        // Passing true means no CommonTitleBar is added and the content gets a top margin of 0,
        // inside a root placed by the given params.
        setContentViewConfig(i, true, layoutParams);
    }

    /**
     * FrameLayout 内容透传
     */
    public void setContentViewWithTitle(int i, boolean z) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(i), Byte.valueOf(z ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 11659, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // z goes straight into hasTitleBar, so true here means no title bar and content at the
        // top. The null params make setContentView use MATCH_PARENT both ways, unless an earlier
        // call left contentParams set.
        setContentViewConfig(i, z, null);
    }

    /**
     * 根布局设置
     */
    public void setRootBackground(Drawable drawable) {
        if (PatchProxy.proxy(new Object[]{drawable}, this, changeQuickRedirect, false, 11661, new Class[]{Drawable.class}, Void.TYPE).isSupported) {
            return;
        }
        // rootLayout exists only after setContentView or addTitleBar, so calling this earlier
        // throws a NullPointerException.
        this.rootLayout.setBackgroundDrawable(drawable);
    }

    /**
     * 根布局设置
     */
    public void setRootBackgroundResource(int i) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(i)}, this, changeQuickRedirect, false, 11662, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        setRootBackgroundResourceTiled(i, false);
    }

    /**
     * 根布局设置
     */
    public void setRootBackgroundResourceTiled(int i, boolean z) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(i), Byte.valueOf(z ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 11663, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Tiled mode decodes the resource into a bitmap and repeats it on both axes; for example,
        // a 20 by 20 px image on a 1080 px wide root is drawn 54 times across each row.
        if (z) {
            Resources resources = getResources();
            Bitmap decodeResource = BitmapFactory.decodeResource(resources, i);
            BitmapDrawable bitmapDrawable = new BitmapDrawable(resources, decodeResource);
            bitmapDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            setRootBackground(bitmapDrawable);
            return;
        }
        // Without tiling, the resource is set directly as the background.
        this.rootLayout.setBackgroundResource(i);
    }

    /**
     * 标题栏布局
     */
    public void addTitleBar() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11664, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // When this is called outside setContentView before any root exists, a detached
        // FrameLayout is created here so the bar has a parent.
        if (this.rootLayout == null) {
            this.rootLayout = new FrameLayout(this);
        }
        this.titleBar = new CommonTitleBar(this);
        this.rootLayout.addView(this.titleBar);
        // Inflating with the title bar as root attaches the layout's views inside it, which is
        // where the later titleBar.findViewById lookups for the title, mode and button views find
        // them.
        LayoutInflater.from(this).inflate(R.layout.common_title_base_widget, this.titleBar);
    }

    /**
     * 配置标题
     */
    public void setTitleRes(int i) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(i)}, this, changeQuickRedirect, false, 11665, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Resolves the string resource and defers to setTitle, so it does nothing without a title
        // bar.
        setTitle(getString(i));
    }

    /**
     * 配置标题
     */
    public void setTitle(String str) {
        if (PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 11666, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Pages built with hasTitleBar true have no title bar, so the call is silently ignored.
        CommonTitleBar commonTitleBar = this.titleBar;
        if (commonTitleBar == null) {
            return;
        }
        // Writes the title_mode_title view, shown in bold; titleMode is left as it was, unlike in
        // setTitleTextColor.
        TextView textView = (TextView) commonTitleBar.findViewById(R.id.title_mode_title);
        textView.setText(str);
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        textView.setVisibility(View.VISIBLE);
    }

    @Override
    public void setPageTitle(int titleRes) {
        // Routes the base-class title setter onto this page's title bar.
        setTitleRes(titleRes);
    }

    @Override
    public void setPageTitle(CharSequence title) {
        // A null title is passed on as null rather than turned into text.
        setTitle(title == null ? null : title.toString());
    }

    /**
     * 内容布局
     */
    public void hideTitleBar() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11667, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        CommonTitleBar commonTitleBar = this.titleBar;
        if (commonTitleBar != null) {
            commonTitleBar.setVisibility(View.GONE);
        }
        // Needs contentView from setContentView. The margins are changed on the existing params
        // object, which does not by itself trigger a layout pass, so requestLayout follows to move
        // the content up into the space the bar left.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.contentView.getLayoutParams();
        layoutParams.setMargins(0, 0, 0, 0);
        this.contentView.requestLayout();
    }

    /**
     * 设置 top bar
     */
    public void setTopLayoutVisible(boolean z) {
        // Looks the layout up in the whole activity; when it is absent nothing changes. Otherwise
        // contentView gets new params: MATCH_PARENT both ways, gravity 80 (Gravity.BOTTOM), and the
        // top margin is the title bar height or 0.
        if (PatchProxy.proxy(new Object[]{Byte.valueOf(z ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 11671, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.top_info_layout);
        if (relativeLayout != null) {
            // For example, with a title bar dimension of 132 px, true gives the content a top
            // margin of 132 and false gives 0, so it fills from the top.
            int dimension = z ? (int) getResources().getDimension(R.dimen.live_common_title_bar_height) : 0;
            relativeLayout.setVisibility(z ? View.VISIBLE : View.GONE);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 80);
            layoutParams.setMargins(0, dimension, 0, 0);
            this.contentView.setLayoutParams(layoutParams);
        }
        if (relativeLayout != null) {
            relativeLayout.setVisibility(z ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 设置 top bar
     */
    public void setTitleExtraVisible(boolean z) {
        if (PatchProxy.proxy(new Object[]{Byte.valueOf(z ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 11672, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        CommonTitleBar commonTitleBar = this.titleBar;
        if (commonTitleBar == null) {
            return;
        }
        // Uses GONE, so the extra text frees its space in the bar when hidden.
        commonTitleBar.findViewById(R.id.title_mode_text_extra).setVisibility(z ? View.VISIBLE : View.GONE);
    }

    /**
     * 设置 top bar
     */
    public void setTitleTextRes(int i) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(i)}, this, changeQuickRedirect, false, 11673, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Passing -1 as the colour keeps the text view's current colour.
        setTitleTextColor(getString(i), -1);
    }

    /**
     * 设置 top bar
     */
    public void setTitleText(String str) {
        if (PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 11674, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        setTitleTextColor(str, -1);
    }

    /**
     * 设置 top bar
     *
     * @param colorId 颜色资源，-1 表示不设置颜色
     */
    public void setTitleTextColor(String str, int colorId) {
        if (PatchProxy.proxy(new Object[]{str, Integer.valueOf(colorId)}, this, changeQuickRedirect, false, 11677, new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (this.titleBar == null) {
            return;
        }
        // A null or empty title becomes an empty string, so the text view is cleared rather than
        // keeping old text.
        if (isEmptyText(str)) {
            str = "";
        }
        // Switching to text mode before the final call lets setTitleModeVisible(true) show
        // title_mode_text and hide the image and state views. This is the only place in the class
        // that moves titleMode off -1.
        this.titleMode = 1;
        TextView textView = (TextView) this.titleBar.findViewById(R.id.title_mode_text);
        textView.setText(str);
        // colorId is a colour resource id, resolved through getResources().getColor;
        // setTitleText("Class"), for example, sends -1 and skips this.
        if (-1 != colorId) {
            textView.setTextColor(getResources().getColor(colorId));
        }
        setTitleModeVisible(true);
    }


    /**
     * 设置 top bar
     */
    public void setLeftButtonIcon(int resId) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(resId)}, this, changeQuickRedirect, false, 11682, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (this.titleBar == null) {
            return;
        }
        this.leftButtonMode = 0;
        ((ImageButton) this.titleBar.findViewById(R.id.title_left_image)).setImageResource(resId);
        // Also makes the middle and right images visible and the left container clickable, not
        // just the left button.
        setButtonsVisible(true);
    }

    public void setTitleModeEnabled(boolean z) {
        if (PatchProxy.proxy(new Object[]{Byte.valueOf(z ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 11683, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (this.titleBar == null) {
            return;
        }
        // With no mode chosen, nothing changes; otherwise only the view of the current mode is
        // enabled or disabled, and the other view keeps its state.
        if (this.titleMode == -1) {
            return;
        }
        if (this.titleMode == 0) {
            this.titleBar.findViewById(R.id.title_mode_image).setEnabled(z);
        } else if (this.titleMode == 1) {
            this.titleBar.findViewById(R.id.title_mode_text).setEnabled(z);
        }
    }

    public <E extends View> E findViewSafely(int i) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{Integer.valueOf(i)}, this, changeQuickRedirect, false, 11684, new Class[]{Integer.TYPE}, View.class);
        if (proxy.isSupported) {
            return (E) proxy.result;
        }
        try {
            // The cast to E is unchecked, so a view of the wrong type raises ClassCastException
            // where the caller assigns the result; a missing id yields null.
            return (E) findViewById(i);
        } catch (ClassCastException e) {
            throw e;
        }
    }

    public void setTitleModeVisible(boolean z) {
        if (PatchProxy.proxy(new Object[]{Byte.valueOf(z ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 11686, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        CommonTitleBar commonTitleBar = this.titleBar;
        if (commonTitleBar == null) {
            return;
        }
        if (this.titleMode == -1) {
            return;
        }
        // The state view is always hidden. The current mode's view shows for true and goes GONE
        // for false, and the other mode's view is GONE; for example, titleMode 1 with false leaves
        // all three hidden.
        if (this.titleMode == 0) {
            commonTitleBar.findViewById(R.id.title_mode_state).setVisibility(View.GONE);
            this.titleBar.findViewById(R.id.title_mode_text).setVisibility(View.GONE);
            this.titleBar.findViewById(R.id.title_mode_image).setVisibility(z && this.titleMode == 0 ? View.VISIBLE : View.GONE);
        } else if (this.titleMode == 1) {
            commonTitleBar.findViewById(R.id.title_mode_state).setVisibility(View.GONE);
            this.titleBar.findViewById(R.id.title_mode_text).setVisibility(z && this.titleMode == 1 ? View.VISIBLE : View.GONE);
            this.titleBar.findViewById(R.id.title_mode_image).setVisibility(View.GONE);
        }
    }

    public void setTitleModeInvisible(boolean z) {
        if (PatchProxy.proxy(new Object[]{Byte.valueOf(z ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 11687, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // titleMode only leaves -1 in setTitleTextColor, after titleBar was checked non-null, so
        // the bar is set whenever these lookups run. For false, the current mode's view becomes
        // INVISIBLE, keeping its space, instead of GONE.
        if (this.titleMode == -1) {
            return;
        }
        if (this.titleMode == 0) {
            this.titleBar.findViewById(R.id.title_mode_state).setVisibility(View.GONE);
            this.titleBar.findViewById(R.id.title_mode_text).setVisibility(View.GONE);
            this.titleBar.findViewById(R.id.title_mode_image).setVisibility(z && this.titleMode == 0 ? View.VISIBLE : View.INVISIBLE);
        } else if (this.titleMode == 1) {
            this.titleBar.findViewById(R.id.title_mode_state).setVisibility(View.GONE);
            this.titleBar.findViewById(R.id.title_mode_text).setVisibility(z && this.titleMode == 1 ? View.VISIBLE : View.INVISIBLE);
            this.titleBar.findViewById(R.id.title_mode_image).setVisibility(View.GONE);
        }
    }

    public void setButtonsVisible(boolean z) {
        if (PatchProxy.proxy(new Object[]{Byte.valueOf(z ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 11688, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (this.titleBar == null) {
            return;
        }
        // INVISIBLE rather than GONE keeps the bar's layout fixed when the buttons are hidden; the
        // left container's clickability follows the same flag.
        this.titleBar.findViewById(R.id.title_left_image).setVisibility(z ? View.VISIBLE : View.INVISIBLE);
        this.titleBar.findViewById(R.id.title_middle_image).setVisibility(z ? View.VISIBLE : View.INVISIBLE);
        this.titleBar.findViewById(R.id.title_left_container).setClickable(z);
        this.titleBar.findViewById(R.id.title_right_image).setVisibility(z ? View.VISIBLE : View.INVISIBLE);
    }

    public void onLeftButtonClicked(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 11689, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // Goes through this class's finish, so requests are cancelled and presenters are told
        // before the activity closes.
        finish();
    }

    public void onMiddleButtonClicked(View view) {
    }

    public void onRightButtonClicked(View view) {
    }

    /**
     * Returns the view of the current mode, or null when there is no title bar or no mode has been
     * chosen.
     */
    public View getTitleModeView() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11690, new Class[0], View.class);
        if (proxy.isSupported) {
            return (View) proxy.result;
        }
        CommonTitleBar commonTitleBar = this.titleBar;
        if (commonTitleBar == null) {
            return null;
        }
        if (this.titleMode == 0) {
            return commonTitleBar.findViewById(R.id.title_mode_image);
        }
        if (this.titleMode == 1) {
            return commonTitleBar.findViewById(R.id.title_mode_text);
        }
        return null;
    }

    /**
     * Null before setContentView or addTitleBar has run.
     */
    public View getRootLayout() {
        return this.rootLayout;
    }

    public void setTitleModeState(boolean z) {
        if (PatchProxy.proxy(new Object[]{Byte.valueOf(z ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 11696, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        CommonTitleBar commonTitleBar = this.titleBar;
        if (commonTitleBar == null) {
            return;
        }
        // true shows the state view and hides both mode views; false hides it and restores
        // whichever view matches titleMode. With titleMode still -1 and false, all three end up
        // hidden, since this method has no early return for -1.
        commonTitleBar.findViewById(R.id.title_mode_state).setVisibility(z ? View.VISIBLE : View.GONE);
        this.titleBar.findViewById(R.id.title_mode_text).setVisibility(!z && this.titleMode == 1 ? View.VISIBLE : View.GONE);
        this.titleBar.findViewById(R.id.title_mode_image).setVisibility(!z && this.titleMode == 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Returns the text-mode title view whatever titleMode is, or null without a title bar.
     */
    public View getTitleRightView() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11702, new Class[0], View.class);
        if (proxy.isSupported) {
            return (View) proxy.result;
        }
        CommonTitleBar commonTitleBar = this.titleBar;
        if (commonTitleBar == null) {
            return null;
        }
        return commonTitleBar.findViewById(R.id.title_mode_text);
    }

    /**
     * 内容布局
     */
    @Override // android.app.Activity
    public void setContentView(int i) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(i)}, this, changeQuickRedirect, false, 11704, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Default root params, MATCH_PARENT both ways, created only when none were configured.
        if (this.contentParams == null) {
            this.contentParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        // A fresh root replaces the whole previous hierarchy on every call; contentView is
        // replaced too, and titleBar only when a new bar is added.
        this.rootLayout = new FrameLayout(this);
        super.setContentView(this.rootLayout, this.contentParams);
        setContentViewState(false);
        if (!this.hasTitleBar) {
            addTitleBar();
        }
        // Inflated with no parent, so the XML root's own layout params are dropped; the explicit
        // params below decide its size and place.
        this.contentView = (ViewGroup) LayoutInflater.from(this).inflate(i, (ViewGroup) null);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 80);
        // Gravity 80 pins the content to the bottom. Without hasTitleBar the top margin is the
        // title bar height; for example, a 132 px dimension leaves the top 132 px to the bar added
        // just above.
        layoutParams.setMargins(0, this.hasTitleBar ? 0 : (int) getResources().getDimension(R.dimen.live_common_title_bar_height), 0, 0);
        this.rootLayout.addView(this.contentView, layoutParams);
        // Runs last, so a background set before setContentView belongs to a discarded root; pages
        // set theirs afterwards.
        setRootBackgroundResource(R.color.home_my_class_bg_color);
    }

    //endregion

    //region activity lifecycle

    /**
     * onCreate阶段
     * <p>
     * 识别是否需要响应相应的Receiver
     */
    @Override
    public void onCreate(Bundle bundle) {
        if (PatchProxy.proxy(new Object[]{bundle}, this, changeQuickRedirect, false, 11705, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        // super.onCreate runs first, before the log tag and the intent flags.
        super.onCreate(bundle);
        log.addSubTag(getClass().getSimpleName());
        log.e("onCreate Bundle=" + bundle);
        Intent intent = getIntent();
        if (intent != null) {
            // Flags from the extras come first; onHandleIntent then sees the intent before any
            // data handling.
            readIntentFlags(intent);
            onHandleIntent(getIntent());
            // Both branches do the same thing. In effect, any intent carrying data, VIEW action or
            // not, has its flags re-read through getBooleanParam, overriding the extras, and then
            // onDataIntent runs.
            if (getIntent().getAction() != null && getIntent().getAction().equals("android.intent.action.VIEW") && getIntent().getData() != null) {
                readSavedFlags();
                onDataIntent();
            } else if (getIntent().getData() != null) {
                readSavedFlags();
                onDataIntent();
            }
        }
        // Registration runs only after the flags are final. needScreen is true here only if
        // enableScreenListener was called earlier.
        if (this.needFinishListener) {
            registerFinishReceiver(this);
        }
        if (this.needHomeKey) {
            registerHomeKeyReceiver(this);
        }
        if (this.needScreen) {
            registerScreenReceiver(this);
        }
        if (this.needMapConfig) {
            registerEventBus(this);
        }
        if (this.needNetChange) {
            registerNetChangeReceiver(this);
        }
    }

    public final void initH5Plugin() {
        // Returns early when a controller already exists under canonicalName, so repeated calls
        // build only one controller.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11706, new Class[0], Void.TYPE).isSupported || this.pluginControllers.containsKey(this.canonicalName)) {
            return;
        }
        AppSwitchItem appSwitchItem = AppSwitchConfig.get(AppSwitchKeys.ConfigKey.h5PluginErrorPage);
        // The controller's boolean is true only when the h5PluginErrorPage switch item has match
        // equal to 1.
        pluginControllers.put(this.canonicalName, new H5PluginController(this, appSwitchItem.match == 1 ? true : false));
        // Registers the home-key receiver even when needHomeKey is false;
        // registerHomeKeyReceiver's own guard prevents a second registration.
        registerHomeKeyReceiver(this);
    }

    public final void releaseH5Plugin() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11707, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The controller gets onDestroy before release. The map is cleared either way, so a later
        // getH5PluginController builds a new one.
        if (pluginControllers.containsKey(this.canonicalName)) {
            H5PluginController controller = pluginControllers.get(this.canonicalName);
            controller.onDestroy();
            controller.release();
        }
        pluginControllers.clear();
    }

    public final H5PluginController getH5PluginController() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11708, new Class[0], H5PluginController.class);
        if (proxy.isSupported) {
            return (H5PluginController) proxy.result;
        }
        // Creates the controller on first use, so the null checks in the lifecycle methods find
        // one already made, and the first such call also starts the home-key receiver.
        initH5Plugin();
        return this.pluginControllers.get(this.canonicalName);
    }

    public void enableFinishListener() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11709, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The flag guard makes repeated calls register only once.
        if (!this.needFinishListener) {
            this.needFinishListener = true;
            registerFinishReceiver(this);
        }
    }

    private void registerFinishReceiver(LiveBaseActivity liveBaseActivity) {
        if (PatchProxy.proxy(new Object[]{liveBaseActivity}, this, changeQuickRedirect, false, 11710, new Class[]{LiveBaseActivity.class}, Void.TYPE).isSupported) {
            return;
        }
        // Each call builds a new receiver and overwrites the field, so only the latest one is
        // unregistered in onDestroy.
        try {
            this.finishReceiver = new ActivityFinishBroadcastReceiver(liveBaseActivity);
            registerReceiver(liveBaseActivity, this.finishReceiver, new IntentFilter("com.baidu.homework.action.finish.activity"));
        } catch (Exception e) {
            // The Error sub tag is removed right after logging, so later lines don't carry it.
            this.log.addSubTag("Error").e(e.getMessage(), e).removeSubTag("Error");
        }
    }

    public void enableHomeKeyListener() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11711, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (!this.needHomeKey) {
            this.needHomeKey = true;
            registerHomeKeyReceiver(this);
        }
    }

    private void registerHomeKeyReceiver(LiveBaseActivity liveBaseActivity) {
        if (PatchProxy.proxy(new Object[]{liveBaseActivity}, this, changeQuickRedirect, false, 11712, new Class[]{LiveBaseActivity.class}, Void.TYPE).isSupported) {
            return;
        }
        // initH5Plugin, onCreate and enableHomeKeyListener can all reach here, so this check keeps
        // a single registration.
        if (this.homeKeyReceiver != null) {
            return;
        }
        try {
            this.homeKeyReceiver = new HomeKeyEventBroadcastReceiver(liveBaseActivity);
            // Listens for the platform's close-system-dialogs broadcast, which
            // HomeKeyEventBroadcastReceiver receives.
            registerReceiver(liveBaseActivity, this.homeKeyReceiver, new IntentFilter("android.intent.action.CLOSE_SYSTEM_DIALOGS"));
        } catch (Exception e) {
            this.log.e(e.getMessage(), e);
        }
    }

    public void enableScreenListener() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11713, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (!this.needScreen) {
            this.needScreen = true;
            registerScreenReceiver(this);
        }
    }

    private void registerScreenReceiver(LiveBaseActivity liveBaseActivity) {
        if (PatchProxy.proxy(new Object[]{liveBaseActivity}, this, changeQuickRedirect, false, 11714, new Class[]{LiveBaseActivity.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            // One receiver and one filter cover both the screen-off and screen-on actions.
            this.screenReceiver = new ScreenBroadcastReceiver(liveBaseActivity);
            IntentFilter intentFilter = new IntentFilter("android.intent.action.SCREEN_OFF");
            intentFilter.addAction("android.intent.action.SCREEN_ON");
            registerReceiver(liveBaseActivity, this.screenReceiver, intentFilter);
        } catch (Exception e) {
            this.log.e(e.getMessage(), e);
        }
    }

    public static void registerReceiver(YKBaseActivity yKBaseActivity, BroadcastReceiver broadcastReceiver, IntentFilter intentFilter) {
        if (PatchProxy.proxy(new Object[]{yKBaseActivity, broadcastReceiver, intentFilter}, null, changeQuickRedirect, true, 11715, new Class[]{YKBaseActivity.class, BroadcastReceiver.class, IntentFilter.class}, Void.TYPE).isSupported) {
            return;
        }
        // The details are logged only when activity, receiver and filter are all non-null.
        if (broadcastReceiver != null && yKBaseActivity != null && intentFilter != null) {
            LogcatHelper.e(yKBaseActivity.getClass().getSimpleName() + ".addListener activity = [" + yKBaseActivity + "], receiver = [" + broadcastReceiver + "], filter = [" + intentFilter + "]");
        }
        // Any exception from the check or the registration is logged and swallowed, so callers
        // never see a failure, and their receiver field stays set.
        try {
            if (!ActivityUtils.isValid(yKBaseActivity)) {
                // With a null scheduler, the platform delivers onReceive on the main thread.
                yKBaseActivity.registerReceiver(broadcastReceiver, intentFilter, null, null);
            }
        } catch (Exception e) {
            LogcatHelper.e(e.getMessage(), e);
        }
    }

    public static void unregisterReceiver(Activity activity, BroadcastReceiver broadcastReceiver) {
        if (PatchProxy.proxy(new Object[]{activity, broadcastReceiver}, null, changeQuickRedirect, true, 11716, new Class[]{Activity.class, BroadcastReceiver.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null activity or receiver makes this a no-op. Android throws IllegalArgumentException
        // for a receiver that isn't registered; it is logged here, and the success line is logged
        // only after a real unregister.
        if (broadcastReceiver != null && activity != null) {
            try {
                activity.unregisterReceiver(broadcastReceiver);
                LogcatHelper.e(activity.getClass().getSimpleName() + "removeListener activity = [" + activity + "], receiver = [" + broadcastReceiver + "]");
            } catch (Exception e) {
                LogcatHelper.e(e.getMessage(), e);
            }
        }
    }

    public void enableNetChangeListener() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11717, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (!this.needNetChange) {
            this.needNetChange = true;
            registerNetChangeReceiver(this);
        }
    }

    private void registerNetChangeReceiver(LiveBaseActivity liveBaseActivity) {
        if (PatchProxy.proxy(new Object[]{liveBaseActivity}, this, changeQuickRedirect, false, 11718, new Class[]{LiveBaseActivity.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            this.netChangeReceiver = new NetChangeBroadcastReceiver(liveBaseActivity);
            // Listens for the connectivity-change broadcast.
            registerReceiver(liveBaseActivity, this.netChangeReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
        } catch (Exception e) {
            this.log.e(e.getMessage(), e);
        }
    }

    private void registerEventBus(LiveBaseActivity liveBaseActivity) {
        if (PatchProxy.proxy(new Object[]{liveBaseActivity}, this, changeQuickRedirect, false, 11720, new Class[]{LiveBaseActivity.class}, Void.TYPE).isSupported) {
            return;
        }
        // Registers this object for both of its @Subscribe methods, the config-change one and
        // loginRefreshWebView.
        EventBusUtil.Bus.register(this);
    }

    public void addFragment(LiveBaseFragment liveBaseFragment) {
        if (PatchProxy.proxy(new Object[]{liveBaseFragment}, this, changeQuickRedirect, false, 11721, new Class[]{LiveBaseFragment.class}, Void.TYPE).isSupported) {
            return;
        }
        if (this.fragments == null) {
            this.fragments = new LinkedList<>();
        }
        // No duplicate check is made: adding the same fragment twice makes every dispatch call it
        // twice.
        this.fragments.add(new WeakReference<>(liveBaseFragment));
    }

    public void readIntentFlags(Intent intent) {
        if (PatchProxy.proxy(new Object[]{intent}, this, changeQuickRedirect, false, 11724, new Class[]{Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        // Missing extras read as false; screen events are not among these flags.
        this.needFinishListener = intent.getBooleanExtra("needfinishlistener", false);
        this.needHomeKey = intent.getBooleanExtra("needhomekey", false);
        this.needNetChange = intent.getBooleanExtra("neednetchange", false);
        this.needMapConfig = intent.getBooleanExtra("needmapconfig", false);
    }

    private void readSavedFlags() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11725, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Reads the same four keys as readIntentFlags, through getBooleanParam with false as the
        // default; the values overwrite those from the extras.
        this.needFinishListener = getBooleanParam("needfinishlistener", false);
        this.needHomeKey = getBooleanParam("needhomekey", false);
        this.needNetChange = getBooleanParam("neednetchange", false);
        this.needMapConfig = getBooleanParam("needmapconfig", false);
    }

    /** Hands an activity result to this page's fragments (who: the requesting fragment, or null for all). */
    public void dispatchActivityResult(String who, int requestCode, int resultCode, android.content.Intent data) {
        for (androidx.fragment.app.Fragment fragment : getSupportFragmentManager().getFragments()) {
            // A null who passes the result to every non-null fragment. Otherwise only fragments
            // whose tag equals who get it; for example, "pay" reaches only the fragment tagged
            // "pay", and untagged fragments never match.
            if (fragment != null && (who == null || who.equals(fragment.getTag()))) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    public void postToHandler(Runnable runnable) {
        ActivityHandler activityHandler;
        // A null runnable is ignored rather than posted.
        if (PatchProxy.proxy(new Object[]{runnable}, this, changeQuickRedirect, false, 11727, new Class[]{Runnable.class}, Void.TYPE).isSupported || (activityHandler = this.handler) == null || runnable == null) {
            return;
        }
        activityHandler.post(runnable);
    }

    public void postDelayedToHandler(Runnable runnable, long j) {
        ActivityHandler activityHandler;
        // j is the delay in milliseconds, as for Handler.postDelayed.
        if (PatchProxy.proxy(new Object[]{runnable, Long.valueOf(j)}, this, changeQuickRedirect, false, 11728, new Class[]{Runnable.class, Long.TYPE}, Void.TYPE).isSupported || (activityHandler = this.handler) == null || runnable == null) {
            return;
        }
        activityHandler.postDelayed(runnable, j);
    }

    public void removeFromHandler(Runnable runnable) {
        ActivityHandler activityHandler;
        // Removes pending posts of this exact runnable instance, so callers must keep the
        // reference they posted.
        if (PatchProxy.proxy(new Object[]{runnable}, this, changeQuickRedirect, false, 11729, new Class[]{Runnable.class}, Void.TYPE).isSupported || (activityHandler = this.handler) == null || runnable == null) {
            return;
        }
        activityHandler.removeCallbacks(runnable);
    }

    public final IPresenter getPresenter(String str) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 11731, new Class[]{String.class}, IPresenter.class);
        if (proxy.isSupported) {
            return (IPresenter) proxy.result;
        }
        // Null or empty keys and unknown keys both return null.
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        if (this.presenters.containsKey(str)) {
            return this.presenters.get(str);
        }
        return null;
    }

    public final <T> T getPresenterByClass(Class<T> cls) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{cls}, this, changeQuickRedirect, false, 11732, new Class[]{Class.class}, Object.class);
        if (proxy.isSupported) {
            return (T) proxy.result;
        } else if (cls == null) {
            return null;
        } else {
            // Looks up by the canonical name, so it finds only a presenter stored under exactly
            // this class. For example, after addPresenter(FooPresenter.class, p),
            // getPresenterByClass(FooPresenter.class) returns p, while asking with its interface
            // returns null.
            return (T) getPresenter(cls.getCanonicalName());
        }
    }

    /**
     * 获取所有的 presenter
     */
    public final Collection<IPresenter> getAllPresenters() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11733, new Class[0], Collection.class);
        if (proxy.isSupported) {
            return (Collection) proxy.result;
        }
        // HashMap.values() is a live view: it changes as presenters are added and is empty after
        // onDestroy.
        return this.presenters.values();
    }

    public HashMap<String, IPresenter> getPresenterMap() {
        // Hands out the map itself, so changes by a caller also change which presenters get
        // lifecycle calls.
        return this.presenters;
    }

    private final void putPresenter(String str, IPresenter iPresenter) {
        if (PatchProxy.proxy(new Object[]{str, iPresenter}, this, changeQuickRedirect, false, 11734, new Class[]{String.class, IPresenter.class}, Void.TYPE).isSupported) {
            return;
        }
        // The log line is written even for calls that the checks below then ignore.
        this.log.e("addPresenter key = [" + str + "], presenter = [" + iPresenter + "]");
        if (TextUtils.isEmpty(str)) {
            return;
        }
        IPresenter presenter = getPresenter(str);
        // The same instance under its key is left alone; a different one replaces the old
        // presenter, which then gets no further lifecycle calls.
        if (presenter == null || iPresenter != presenter) {
            this.presenters.put(str, iPresenter);
        }
    }

    public final void addPresenter(Class cls, IPresenter iPresenter) {
        if (PatchProxy.proxy(new Object[]{cls, iPresenter}, this, changeQuickRedirect, false, 11735, new Class[]{Class.class, IPresenter.class}, Void.TYPE).isSupported || cls == null) {
            return;
        }
        // A local or anonymous class has a null canonical name, which putPresenter ignores as
        // empty.
        putPresenter(cls.getCanonicalName(), iPresenter);
    }

    public void showToastRes(int i) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(i)}, this, changeQuickRedirect, false, 11740, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // getText keeps any styling in the resource string.
        ToastUtil.show(getText(i));
    }

    public void showToast(String str) {
        if (PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 11741, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        ToastUtil.show(str);
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11742, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onResume();
        this.log.e("onResume ");
        // Presenters are called in HashMap order, not in the order they were added; the key is not
        // used.
        for (Map.Entry<String, IPresenter> entry : this.presenters.entrySet()) {
            String key = entry.getKey();
            IPresenter value = entry.getValue();
            if (value != null) {
                value.onResume();
            }
        }
        // getH5PluginController creates the controller if needed, so this check finds one.
        if (getH5PluginController() != null) {
            getH5PluginController().onResume(this.homeKeyPressed);
        }
        // Reset only after the controller has seen it.
        this.homeKeyPressed = false;
        DebugPlugin.getInstance().onResume(this);
        this.stopped = false;
    }

    @Override
    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11743, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onPause();
        this.log.e("onPause ");
        for (Map.Entry<String, IPresenter> entry : this.presenters.entrySet()) {
            String key = entry.getKey();
            IPresenter value = entry.getValue();
            if (value != null) {
                value.onPause();
            }
        }
        // homeKeyPressed is passed on unchanged; it is reset only in onResume.
        if (getH5PluginController() != null) {
            getH5PluginController().onPause(this.homeKeyPressed);
        }
        DebugPlugin.getInstance().onPause();
    }

    /**
     * super.finish runs last, so this activity's isFinishing() is still false when presenters
     * are checked. A presenter whose getActivity() returns this activity is therefore sent
     * onActivityFinish. onFinishCleanup runs after requests are cancelled and before the
     * presenters are notified.
     */
    @Override
    public void finish() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11744, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.log.e("finish");
        NetRequest.cancel(this);
        onFinishCleanup();
        for (Map.Entry<String, IPresenter> entry : this.presenters.entrySet()) {
            String key = entry.getKey();
            IPresenter value = entry.getValue();
            // Presenters with a null getActivity(), or whose activity is already finishing, are
            // skipped.
            if (value != null && value.getActivity() != null && !value.getActivity().isFinishing()) {
                value.onActivityFinish();
            }
        }
        super.finish();
    }

    @Override // android.app.Activity
    public void onStart() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11745, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // super.onStart runs before the presenters and the H5 controller are started.
        super.onStart();
        this.log.e("onStart");
        for (Map.Entry<String, IPresenter> entry : this.presenters.entrySet()) {
            String key = entry.getKey();
            IPresenter value = entry.getValue();
            if (value != null) {
                value.onStart();
            }
        }
        if (getH5PluginController() != null) {
            getH5PluginController().onStart();
        }
    }

    @Override // android.app.Activity
    public void onAttachedToWindow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11746, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onAttachedToWindow();
        this.attached = true;
    }

    @Override
    public void onStop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11747, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onStop();
        this.log.e("onStop");
        for (Map.Entry<String, IPresenter> entry : this.presenters.entrySet()) {
            String key = entry.getKey();
            IPresenter value = entry.getValue();
            if (value != null) {
                value.onStop();
            }
        }
        if (getH5PluginController() != null) {
            getH5PluginController().onStop(this.homeKeyPressed);
        }
        // Set last, so presenters and the controller still see false while stopping.
        this.stopped = true;
    }

    @Override
    public void onDetachedFromWindow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11748, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDetachedFromWindow();
        this.attached = false;
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11749, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // super.onDestroy runs first; presenters get onDestroy before the map is cleared below.
        super.onDestroy();
        this.log.e("onDestroy");
        for (Map.Entry<String, IPresenter> entry : this.presenters.entrySet()) {
            String key = entry.getKey();
            IPresenter value = entry.getValue();
            if (value != null) {
                value.onDestroy();
            }
        }
        // Drops every callback and message still queued, so posted tasks don't run after destroy.
        ActivityHandler activityHandler = this.handler;
        if (activityHandler != null) {
            activityHandler.removeCallbacksAndMessages(null);
        }
        BroadcastReceiver broadcastReceiver = this.finishReceiver;
        if (broadcastReceiver != null) {
            // unregisterReceiver already catches its own exceptions, and the field is nulled
            // afterwards; the next three blocks do the same for the other receivers.
            try {
                unregisterReceiver(this, broadcastReceiver);
                this.finishReceiver = null;
            } catch (Exception e) {
            }
        }
        BroadcastReceiver broadcastReceiver2 = this.homeKeyReceiver;
        if (broadcastReceiver2 != null) {
            try {
                unregisterReceiver(this, broadcastReceiver2);
                this.homeKeyReceiver = null;
            } catch (Exception e2) {
            }
        }
        BroadcastReceiver broadcastReceiver3 = this.screenReceiver;
        if (broadcastReceiver3 != null) {
            try {
                unregisterReceiver(this, broadcastReceiver3);
                this.screenReceiver = null;
            } catch (Exception e3) {
            }
        }
        BroadcastReceiver broadcastReceiver4 = this.netChangeReceiver;
        if (broadcastReceiver4 != null) {
            try {
                unregisterReceiver(this, broadcastReceiver4);
                this.netChangeReceiver = null;
            } catch (Exception e4) {
            }
        }
        // Called unconditionally, even when needMapConfig was false and registerEventBus never
        // ran.
        EventBusUtil.Bus.unregister(this);
        LinkedList<WeakReference<LiveBaseFragment>> linkedList = this.fragments;
        if (linkedList != null) {
            linkedList.clear();
        }
        this.presenters.clear();
        this.extras.clear();
        // Releases the H5 controller after the presenters; the log sub tag is removed last.
        releaseH5Plugin();
        this.log.removeSubTag(getClass().getSimpleName());
    }

    //endregion

    //region activity native

    public void onFinishCleanup() {
    }

    /**
     * Hook run from onCreate when the intent carries data, after the flags were re-read.
     */
    public void onDataIntent() {
    }

    /**
     * Hook run from onCreate for any non-null launching intent, right after readIntentFlags.
     */
    public void onHandleIntent(Intent intent) {
    }

    public void onHandleMessage(Message message) {
        if (PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 11750, new Class[]{Message.class}, Void.TYPE).isSupported) {
            return;
        }
        // The default only logs the message.
        this.log.e(getClass().getSimpleName() + ".handleMessage msg = [" + message + "]");
    }

    public boolean isEmptyText(CharSequence charSequence) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{charSequence}, this, changeQuickRedirect, false, 11751, new Class[]{CharSequence.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // True for null and for zero length.
        return TextUtils.isEmpty(charSequence);
    }

    public void dispatchFragmentVisibility(boolean z) {
        if (PatchProxy.proxy(new Object[]{Byte.valueOf(z ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 11752, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Fans the on/off flag out to each live fragment's onScreenEvent, then to this page's own.
        if (this.fragments != null) {
            for (int i = 0; i < this.fragments.size(); i++) {
                WeakReference<LiveBaseFragment> weakReference = this.fragments.get(i);
                if (weakReference != null && weakReference.get() != null) {
                    weakReference.get().onScreenEvent(z);
                }
            }
        }
        onScreenEvent(z);
    }

    /**
     * back press
     */
    public boolean interceptBackPress() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11753, new Class[0], Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // Passes code 99 through the fragments and returns onKickOff's answer, which is true by
        // default.
        return notifyFragmentsKickOff(99);
    }

    @Override
    public boolean onBackPressed2() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11754, new Class[0], Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // Same chain, with code 3.
        return notifyFragmentsKickOff(3);
    }

    /**
     * 登录后刷新页面内的 webView
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 10)
    public void loginRefreshWebView(EventBusUtil.LoginRefreshEvent loginRefreshEvent) {
        if (PatchProxy.proxy(new Object[]{loginRefreshEvent}, this, changeQuickRedirect, false, 11755, new Class[]{EventBusUtil.LoginRefreshEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        // Runs only when this object is registered on the bus, which onCreate does when
        // needMapConfig is true.
        this.log.e("接收到eventbus -- login " + getClass().getName());
        // Each HybridWebView that HybridWebViewLifecycleHelper.traverse hands to visit is reloaded
        // if non-null, and its class is logged.
        HybridWebViewLifecycleHelper.traverse(this, new HybridWebViewLifecycleHelper.Visitor() {
            // Separate field for the anonymous visitor's own proxy call.
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // com.syronix.hybrid.HybridWebViewLifecycleHelper.Visitor
            public void visit(HybridWebView hybridWebView) {
                if (PatchProxy.proxy(new Object[]{hybridWebView}, this, changeQuickRedirect, false, 11758, new Class[]{HybridWebView.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (hybridWebView != null) {
                    hybridWebView.reload();
                    LiveBaseActivity.this.log.e("webView -- reload  " + hybridWebView.getClass().getName());
                }
            }
        });
    }
    //endregion
}
