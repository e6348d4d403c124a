/*
 * Base fragment that builds its view once and returns that same view on later onCreateView calls,
 * with an optional title bar above the body. Subclasses supply the body through a positive
 * getLayoutId or through createBodyView, then bind views in inflateView. Presenters given to
 * addPresenter are kept by class simple name and receive onStart, onResume, onPause, onStop and
 * onDestroy as the fragment does; onDestroy also cancels the requests held in pendingTasks.
 * Host-activity events such as home key, kick-off, map config and screen only log unless
 * overridden, and most methods first offer the call to PatchProxy.
 */
package com.baidu.homework.livecommon.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.baidu.homework.common.log.ActionLogger;
import com.baidu.homework.livecommon.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.common.logger.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public abstract class LiveBaseFragment extends Fragment {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Tagged with the subclass's simple name from onCreate until onDestroyView.
     */
    public Log logger = new Log("", true);

    /**
     * Kept after onDestroyView, which lets onCreateView hand back the same hierarchy instead of
     * building a new one.
     */
    protected View rootView;
    /**
     * On destroy, each entry whose isCanceled() returns false gets cancel(), then the list is
     * emptied.
     */
    ArrayList<Request> pendingTasks = new ArrayList<>();

    /**
     * Set in onAttach; read by getBaseActivity, and so by postDelayed.
     */
    private Activity hostActivity;

    /**
     * Defaults to false; only a hastitle argument changes it.
     */
    public boolean hasTitleBar = false;

    /**
     * Set once a full build has finished; the reuse path in onCreateView needs it.
     */
    private boolean viewCreated = false;

    /**
     * Keyed by Class.getSimpleName, so two presenter classes with the same simple name in
     * different packages share one entry and the later one wins. HashMap iteration has no fixed
     * order, so presenters get lifecycle calls in no set order.
     */
    private HashMap<String, IPresenter> presenters = new HashMap<>();


    private int statusCode = -1;

    private int mode = 0;

    /**
     * A positive id is inflated as the body; zero or less means createBodyView builds it instead.
     */
    public abstract int getLayoutId();

    /**
     * Runs after rootView holds the new hierarchy, on each fresh build but not when the cached
     * view is reused.
     */
    public abstract void inflateView(LayoutInflater inflater, ViewGroup container,
                                     Bundle savedInstanceState);

    public void parseArguments(Bundle bundle) {
        if (PatchProxy.proxy(new Object[]{bundle}, this, changeQuickRedirect, false, 11823, new Class[]{Bundle.class},
                void.class).isSupported) {
            return;
        }
        if (bundle == null || !bundle.containsKey("hastitle")) {
            return;
        }
        this.hasTitleBar = bundle.getBoolean("hastitle", this.hasTitleBar);
    }

    @Override // androidx.fragment.app.Fragment
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 11824,
                new Class[]{Bundle.class}, void.class).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        this.logger.addSubTag(getClass().getSimpleName());
        this.logger.e("onCreate savedInstanceState" + savedInstanceState);
        if (getArguments() != null) {
            parseArguments(getArguments());
        }
    }

    /**
     * Hook run at the start of every onCreateView, the reuse path included.
     */
    public void onPrepareView() {
    }

    /**
     * Final: subclasses shape the view through getLayoutId, createBodyView and inflateView rather
     * than by overriding this.
     */
    @Override // androidx.fragment.app.Fragment
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this,
                changeQuickRedirect, false, 11825,
                new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (proxy.isSupported) {
            return (View) proxy.result;
        }
        this.logger.e("onCreateView");
        onPrepareView();
        this.logger.e(getClass().getSimpleName() + ".onCreateView mRootView = [" + this.rootView + "], hasTitleBar = [" + this.hasTitleBar + "]");
        View view = this.rootView;
        // Reuse the already built view hierarchy after detaching it from its old parent
        if (view != null && view.getParent() != null && !isDetached() && this.viewCreated) {
            ((ViewGroup) this.rootView.getParent()).removeView(this.rootView);
            // Returning here skips addFragment and inflateView, so bindings made on the first
            // build stay in place.
            return this.rootView;
        }
        // Registers with the host only on a fresh build, not on reuse.
        if (getContext() instanceof LiveBaseActivity) {
            ((LiveBaseActivity) getContext()).addFragment(this);
        }
        this.logger.e(getClass().getSimpleName() + ".onCreateView getArguments = [" + getArguments() + "]");
        this.logger.e(getClass().getSimpleName() + ".onCreateView hasTitleBar = [" + this.hasTitleBar + "], getSimpleName() = [" + getClass().getSimpleName() + "]");
        // Vertical container for title bar and body; the branch without a title bar but with a
        // layout id throws it away for the inflated layout.
        this.rootView = new LinearLayout(getActivity());
        ((LinearLayout) this.rootView).setOrientation(LinearLayout.VERTICAL);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Results: with a title bar, the LinearLayout holds the title bar then the body; without
        // one, rootView is either the inflated layout itself or the LinearLayout holding
        // createBodyView. When getLayoutId is zero or less, createBodyView must return a view,
        // since addView rejects the default null.
        if (this.hasTitleBar) {
            addTitleBar();
            if (getLayoutId() > 0) {
                // Inflated with no parent, so the layout's own root layout params are dropped and
                // the match-parent layoutParams apply instead.
                View view2 = LayoutInflater.from(getActivity()).inflate(getLayoutId(), null);
                ((LinearLayout) this.rootView).addView(view2, layoutParams);
            } else {
                ((LinearLayout) this.rootView).addView(createBodyView(), layoutParams);
            }
        } else if (getLayoutId() > 0) {
            // container only supplies layout params here; attachToRoot is false because the
            // fragment machinery adds the returned view itself.
            this.rootView = inflater.inflate(getLayoutId(), container, false);
        } else {
            ((LinearLayout) this.rootView).addView(createBodyView(), layoutParams);
        }
        inflateView(inflater, container, savedInstanceState);
        // Set only after inflateView returns, so a throw there leaves reuse off.
        this.viewCreated = true;
        return this.rootView;
    }


    /**
     * Null until addTitleBar runs, which makes setTitle a no-op for fragments without a title bar.
     */
    RelativeLayout titleBarLayout;

    /**
     * Inflates view_titlebar attached into rootView, creating the vertical LinearLayout first if
     * none exists; onCreateView calls it before adding the body so the bar is the first child.
     */
    public void addTitleBar() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11826, new Class[0],
                void.class).isSupported) {
            return;
        }
        if (this.rootView == null) {
            this.rootView = new LinearLayout(getActivity());
            ((LinearLayout) this.rootView).setOrientation(LinearLayout.VERTICAL);
            new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        LayoutInflater.from(getActivity()).inflate(R.layout.view_titlebar, (LinearLayout) this.rootView);
        this.titleBarLayout = (RelativeLayout) this.rootView.findViewById(R.id.rootview_title_vg);
    }

    /**
     * Searches the cached rootView, so it returns null before the first build; the cast to T is
     * unchecked and fails only where the result is used.
     */
    public <T extends View> T findView(int i) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(i)}, this, changeQuickRedirect, false,
                11827, new Class[]{Integer.TYPE}, View.class);
        if (proxy.isSupported) {
            return (T) ((View) proxy.result);
        }
        View view = this.rootView;
        if (view != null) {
            return (T) view.findViewById(i);
        }
        return null;
    }

    /** The same as {@link #findView}. */
    public <T extends View> T findViewById(int id) {
        return findView(id);
    }


    /**
     * Null before onAttach or when the host is not a LiveBaseActivity; the cast to T is unchecked.
     */
    public <T extends LiveBaseActivity> T getBaseActivity() {
        Activity activity = this.hostActivity;
        if (!(activity instanceof LiveBaseActivity)) {
            return null;
        }
        return (T) activity;
    }


    public View createBodyView() {
        return null;
    }

    public void onReady() {
    }

    public void onBodyReady() {
    }

    /**
     * Posts on the host activity's handler with a delay in milliseconds; the runnable is dropped
     * when there is no LiveBaseActivity host, its handler is null, or runnable is null.
     */
    public void postDelayed(Runnable runnable, long j) {
        if (PatchProxy.proxy(new Object[]{runnable, new Long(j)}, this, changeQuickRedirect, false, 11831,
                new Class[]{Runnable.class, Long.TYPE}, void.class).isSupported) {
            return;
        }
        if (getBaseActivity() != null && getBaseActivity().handler != null && runnable != null) {
            getBaseActivity().handler.postDelayed(runnable, j);
        }
    }

    public View getRootView() {
        return this.rootView;
    }

    /**
     * Null for an empty or unknown key.
     */
    private final IPresenter getPresenter(String str) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 11834,
                new Class[]{String.class}, IPresenter.class);
        if (proxy.isSupported) {
            return (IPresenter) proxy.result;
        }
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        if (this.presenters.containsKey(str)) {
            return this.presenters.get(str);
        }
        return null;
    }

    /**
     * Stores when nothing is kept under the key or a different instance is; re-adding the same
     * instance changes nothing. A null presenter can be stored, and the lifecycle loops skip null
     * values.
     */
    private final void putPresenter(String str, IPresenter iPresenter) {
        if (PatchProxy.proxy(new Object[]{str, iPresenter}, this, changeQuickRedirect, false, 11836,
                new Class[]{String.class, IPresenter.class}, void.class).isSupported) {
            return;
        }
        this.logger.e("addPresenter key = [" + str + "], presenter = [" + iPresenter + "]");
        if (TextUtils.isEmpty(str)) {
            return;
        }
        IPresenter presenter = getPresenter(str);
        if (presenter == null || iPresenter != presenter) {
            this.presenters.put(str, iPresenter);
        }
    }

    /**
     * A null class is ignored; the key is the class's simple name.
     */
    public final void addPresenter(Class cls, IPresenter iPresenter) {
        if (PatchProxy.proxy(new Object[]{cls, iPresenter}, this, changeQuickRedirect, false, 11837,
                new Class[]{Class.class, IPresenter.class}, void.class).isSupported) {
            return;
        }
        if (cls == null) {
            return;
        }
        putPresenter(cls.getSimpleName(), iPresenter);
    }

    /**
     * Default only logs; subclasses override it to react to the host's home-key event.
     */
    public void onHomeKeyEvent() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11838, new Class[0],
                void.class).isSupported) {
            return;
        }
        this.logger.e(getClass().getSimpleName() + ".onActivityHomeKeyEnent ");
    }

    public void onLongHomeKeyEvent() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11839, new Class[0],
                void.class).isSupported) {
            return;
        }
        this.logger.e(getClass().getSimpleName() + ".onActivityLongHomeKeyEvent ");
    }

    public void onKickOff() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11840, new Class[0],
                void.class).isSupported) {
            return;
        }
        this.logger.e(getClass().getSimpleName() + ".onActivityKickOff ");
    }

    /**
     * The log labels the three arguments group, name and value.
     */
    public void onMapConfigChange(String str, String str2, String str3) {
        if (PatchProxy.proxy(new Object[]{str, str2, str3}, this, changeQuickRedirect, false, 11842,
                new Class[]{String.class, String.class, String.class}, void.class).isSupported) {
            return;
        }
        this.logger.e(getClass().getSimpleName() + ".onActivityMapConfigChange group = [" + str + "], name = [" + str2 + "], value = [" + str3 + "]");
    }

    @Override // androidx.fragment.app.Fragment
    public void onAttach(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 11844, new Class[]{Context.class},
                void.class).isSupported) {
            return;
        }
        super.onAttach(context);
        this.logger.e("onAttach");
        // The cast assumes the context is an Activity; any other context throws ClassCastException
        // here.
        this.hostActivity = (Activity) context;
    }

    @Override // androidx.fragment.app.Fragment
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11845, new Class[0], void.class).isSupported) {
            return;
        }
        super.onResume();
        this.logger.e("onResume");
        // Paired with ActionLogger.onFragmentPause in onPause.
        ActionLogger.onFragmentResume(this);
        for (Map.Entry<String, IPresenter> next : this.presenters.entrySet()) {
            String key = next.getKey();
            IPresenter value = next.getValue();
            if (value != null) {
                value.onResume();
            }
        }
    }

    @Override // androidx.fragment.app.Fragment
    public void onStop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11846, new Class[0], void.class).isSupported) {
            return;
        }
        super.onStop();
        this.logger.e("onStop");
        for (Map.Entry<String, IPresenter> next : this.presenters.entrySet()) {
            String key = next.getKey();
            IPresenter value = next.getValue();
            if (value != null) {
                value.onStop();
            }
        }
    }

    @Override // androidx.fragment.app.Fragment
    public void onDestroyView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11847, new Class[0],
                void.class).isSupported) {
            return;
        }
        super.onDestroyView();
        this.logger.e("onDestroyView");
        // Undoes the addSubTag from onCreate.
        this.logger.removeSubTag(getClass().getSimpleName());
    }

    @Override // androidx.fragment.app.Fragment
    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11848, new Class[0],
                void.class).isSupported) {
            return;
        }
        super.onPause();
        this.logger.e("onPause");
        ActionLogger.onFragmentPause(this);
        for (Map.Entry<String, IPresenter> entry : this.presenters.entrySet()) {
            String key = entry.getKey();
            IPresenter value = entry.getValue();
            if (value != null) {
                value.onPause();
            }
        }
    }

    @Override // androidx.fragment.app.Fragment
    public void onStart() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11849, new Class[0], void.class).isSupported) {
            return;
        }
        super.onStart();
        this.logger.e("onStart");
        for (Map.Entry<String, IPresenter> next : this.presenters.entrySet()) {
            String key = next.getKey();
            IPresenter value = next.getValue();
            if (value != null) {
                value.onStart();
            }
        }
    }

    @Override // androidx.fragment.app.Fragment
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11850, new Class[0],
                void.class).isSupported) {
            return;
        }
        super.onDestroy();
        this.logger.e("onDestroy");
        // Presenters get onDestroy first; the pending requests are cancelled after.
        for (Map.Entry<String, IPresenter> next : this.presenters.entrySet()) {
            String key = next.getKey();
            IPresenter value = next.getValue();
            if (value != null) {
                value.onDestroy();
            }
        }
        if (this.pendingTasks.size() > 0) {
            Iterator<Request> it = this.pendingTasks.iterator();
            while (it.hasNext()) {
                Request next2 = it.next();
                if (!next2.isCanceled()) {
                    next2.cancel();
                }
            }
            this.pendingTasks.clear();
        }
    }

    /**
     * Writes into title_txt and forces it visible.
     */
    public void setTitle(String str) {
        if (PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 11852, new Class[]{String.class},
                void.class).isSupported || this.titleBarLayout == null) {
            return;
        }
        TextView textView = (TextView) this.titleBarLayout.findViewById(R.id.title_txt);
        textView.setText(str);
        textView.setVisibility(View.VISIBLE);
    }

    /**
     * Default back action: finishes the host activity.
     */
    public void onLeftButtonClicked(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 11868, new Class[]{View.class},
                void.class).isSupported) {
            return;
        }
        getActivity().finish();
    }

    public void onMiddleButtonClicked(View view) {
    }

    public void onRightButtonClicked(View view) {
    }

    /**
     * z is the screen-on state, as the log label shows; default only logs.
     */
    public void onScreenEvent(boolean z) {
        if (PatchProxy.proxy(new Object[]{new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 11883,
                new Class[]{Boolean.TYPE}, void.class).isSupported) {
            return;
        }
        this.logger.e(".onActivityScreenEvent isOn = [" + z + "]");
    }
}
