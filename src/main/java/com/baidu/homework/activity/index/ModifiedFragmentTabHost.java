/*
 * Hosts tabs whose pages are fragments that stay alive across switches: leaving a tab hides its
 * fragment, and coming back shows the same instance again. Callers first call one of the setup
 * overloads, then addTab with a fragment class for each tag. Each TabSpec shows only an empty
 * placeholder view, while the fragments live in a separate content frame. Fragment transactions
 * run only while the view is attached to a window. On attach, innerAttach links tabs to their
 * existing fragments by tag. If no tab exists yet, a polling runnable waits and calls innerAttach
 * later. After that, each tab switch goes through doTabChanged, which also reports the visible
 * fragment to the optional TabViewModel.
 */
package com.baidu.homework.activity.index;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.baidu.homework.activity.live.main.event.TabViewModel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;

/**
 * desc:修改FragmentTabHost, 切换tab时候显示隐藏Fragment, 不会销毁
 */
public class ModifiedFragmentTabHost extends TabHost implements TabHost.OnTabChangeListener {
    /**
     * Each guarded method first asks PatchProxy; when the reply is supported, the method returns
     * at once, with the proxy result if it has one, and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Tabs in addTab order; doTabChanged looks tags up here, so a tab must be in this list before
     * the TabHost switches to it.
     */
    private final ArrayList<TabInfo> mTabs = new ArrayList<>();
    /**
     * Tab whose fragment is currently shown, or null before the first switch; doTabChanged does
     * nothing when asked for this tab again.
     */
    private TabInfo mLastTab;
    /**
     * Frame that holds the fragments; ensureHierarchy builds it, or ensureContent finds it by id.
     */
    private FrameLayout mRealTabContent;
    private Context mContext;
    public FragmentManager mFragmentManager;
    /**
     * Id of the frame that fragments are added to. It comes from android:inflatedId in XML, or 0
     * when that is absent, unless the four-argument setup replaces it.
     */
    private int mContainerId;
    /**
     * Caller's listener, notified after the fragment switch; kept apart because the host itself is
     * registered as the TabHost listener.
     */
    private OnTabChangeListener mOnTabChangeListener;
    /**
     * True from innerAttach until detach; while false, a tab change only moves the TabHost
     * selection and leaves fragments alone.
     */
    private boolean mAttached;
    private TabViewModel mTabViewModel;

    /**
     * Posted by onAttachedToWindow when no tab exists yet. It re-posts itself every 100 ms until
     * addTab has added one, then runs innerAttach once; onDetachedFromWindow cancels it.
     */
    private Runnable makeSureAttachRunnable = new Runnable() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void run() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 843, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            if (mTabs.size() > 0) {
                innerAttach();
            } else {
                postDelayed(this, 100);
            }
        }
    };

    public ModifiedFragmentTabHost(Context context) {
        super(context, null);
        initFragmentTabHost(context, null);
    }

    public ModifiedFragmentTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFragmentTabHost(context, attrs);
    }

    private void initFragmentTabHost(Context context, AttributeSet attrs) {
        if (PatchProxy.proxy(new Object[]{context, attrs}, this, changeQuickRedirect, false, 829, new Class[]{Context.class, AttributeSet.class}, Void.TYPE).isSupported) {
            return;
        }
        // Reads only android:inflatedId; with no such attribute, or null attrs from the
        // one-argument constructor, the id is 0.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.inflatedId}, 0, 0);
        mContainerId = a.getResourceId(0, 0);
        a.recycle();
        // Registers on the superclass directly, because the overridden setOnTabChangedListener
        // below only stores the caller's listener, which onTabChanged later forwards to.
        super.setOnTabChangedListener(this);
    }

    private void ensureHierarchy(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 830, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        // Builds the layout only when no child has the tab-widget id, so a host inflated with its
        // own TabWidget keeps it and its content frame is found by id instead.
        if (findViewById(android.R.id.tabs) == null) {
            LinearLayout ll = new LinearLayout(context);
            ll.setOrientation(LinearLayout.VERTICAL);
            addView(ll, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            ));

            TabWidget tw = new TabWidget(context);
            tw.setId(android.R.id.tabs);
            tw.setOrientation(TabWidget.HORIZONTAL);
            ll.addView(tw, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, 0));
            // TabHost.setup requires a tabcontent child; it gets zero size so the placeholder
            // views take no space.
            FrameLayout fl = new FrameLayout(context);
            fl.setId(android.R.id.tabcontent);

            ll.addView(fl, new LinearLayout.LayoutParams(
                    0,
                    0, 0));

            // The real frame takes the remaining height (height 0, weight 1) below the tab strip.
            mRealTabContent = new FrameLayout(context);
            mRealTabContent.setId(mContainerId);
            ll.addView(mRealTabContent,
                    new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            0, 1));
        }
    }


    @Deprecated
    @Override
    public void setup() {
        // The no-argument TabHost setup is blocked because fragments need a Context and a
        // FragmentManager.
        throw new IllegalStateException(
                "Must call setup() that takes a Context and FragmentManager");
    }

    public void setup(Context context, FragmentManager manager) {
        if (PatchProxy.proxy(new Object[]{context, manager}, this, changeQuickRedirect, false, 831, new Class[]{Context.class, FragmentManager.class}, Void.TYPE).isSupported) {
            return;
        }
        // ensureHierarchy must run before super.setup, which looks up the tabs and tabcontent
        // children by id.
        ensureHierarchy(context);
        super.setup();
        mContext = context;
        mFragmentManager = manager;
        // Throws if no frame was built and none carrying mContainerId is found.
        ensureContent();
    }

    public void setup(Context context, FragmentManager manager, int containerId, TabViewModel viewModel) {
        if (PatchProxy.proxy(new Object[]{context, manager, containerId, viewModel}, this, changeQuickRedirect, false, 832, new Class[]{Context.class, FragmentManager.class, Integer.TYPE, TabViewModel.class}, Void.TYPE).isSupported) {
            return;
        }
        ensureHierarchy(context);
        super.setup();
        mContext = context;
        mFragmentManager = manager;
        // Replaces the XML id before ensureContent, so a frame inflated from XML is looked up by
        // this id.
        mContainerId = containerId;
        ensureContent();
        // Makes a frame built by ensureHierarchy, which used the earlier id, carry the id that
        // fragments are added to.
        mRealTabContent.setId(containerId);

        // A view with no id is skipped when view state is saved and restored, so a default id
        // keeps the current-tab restore working.
        if (getId() == View.NO_ID) {
            setId(android.R.id.tabhost);
        }

        // A null viewModel leaves any earlier one in place.
        if (viewModel != null) {
            mTabViewModel = viewModel;
        }
    }


    private void ensureContent() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 833, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (mRealTabContent == null) {
            mRealTabContent = (FrameLayout) findViewById(mContainerId);
            if (mRealTabContent == null) {
                throw new IllegalStateException(
                        "No tab content FrameLayout found for id " + mContainerId);
            }
        }
    }

    @Override
    public void setOnTabChangedListener(TabHost.OnTabChangeListener listener) {
        mOnTabChangeListener = listener;
    }

    public void addTab(TabHost.TabSpec tabSpec, Class<?> clss, Bundle args) {
        if (PatchProxy.proxy(new Object[]{tabSpec, clss, args}, this, changeQuickRedirect, false, 834, new Class[]{TabHost.TabSpec.class, Class.class, Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        // The TabHost shows only an empty view; doTabChanged later finds or creates the real
        // fragment for this tag.
        tabSpec.setContent(new PlaceholderTabContentFactory(mContext));
        String tag = tabSpec.getTag();
        TabInfo info = new TabInfo(tag, clss, args);
        // When already attached, a fragment the FragmentManager holds under this tag is detached,
        // so it is reattached and shown only when its tab is selected.
        if (mAttached) {
            info.fragment = mFragmentManager.findFragmentByTag(tag);
            if (info.fragment != null && !info.fragment.isDetached()) {
                FragmentTransaction ft = mFragmentManager.beginTransaction();
                ft.detach(info.fragment);
                ft.commitAllowingStateLoss();
            }
        }
        // Must be added to mTabs before super.addTab: adding the first tab can make TabHost select
        // it and call onTabChanged, and doTabChanged throws for a tag not in mTabs.
        mTabs.add(info);
        addTab(tabSpec);
    }

    @Override
    public void onAttachedToWindow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 835, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onAttachedToWindow();
        // With no tabs, innerAttach would have nothing to link, so the runnable waits for addTab.
        if (mTabs.size() > 0) {
            innerAttach();
        } else {
            post(makeSureAttachRunnable);
        }
    }

    /**
     * Links each tab to the fragment held under its tag and detaches the attached ones except the
     * current tab's, then shows the current tab. For example, after recreation with tags a, b, c
     * and current b, fragments a and c are detached and b becomes mLastTab, so doTabChanged leaves
     * it shown; a transaction is committed only if one was started.
     */
    private void innerAttach() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 836, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        String currentTag = getCurrentTabTag();
        FragmentTransaction ft = null;
        int tabSize = mTabs.size();
        for (int i = 0; i < tabSize; i++) {
            TabInfo tab = mTabs.get(i);
            tab.fragment = mFragmentManager.findFragmentByTag(tab.tag);
            if (tab.fragment != null && !tab.fragment.isDetached()) {
                if (tab.tag.equals(currentTag)) {
                    mLastTab = tab;
                } else {
                    if (ft == null) {
                        ft = mFragmentManager.beginTransaction();
                    }
                    ft.detach(tab.fragment);
                }
            }
        }

        // Set before doTabChanged; from here on, onTabChanged runs fragment transactions itself.
        mAttached = true;

        // currentTag is null while the TabHost has no current tab, and then no fragment is shown.
        if (currentTag != null) {
            ft = doTabChanged(currentTag, ft);
        }
        if (ft != null) {
            ft.commitAllowingStateLoss();
            // Runs the queued work at once so the fragments are in place when this returns;
            // commitAllowingStateLoss does not throw after state was saved.
            mFragmentManager.executePendingTransactions();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 837, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDetachedFromWindow();
        // Tab changes from now on only move the selection; the next attach syncs fragments again
        // through innerAttach.
        mAttached = false;
        removeCallbacks(makeSureAttachRunnable);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 838, new Class[0], Parcelable.class);
        if (proxyResult.isSupported) {
            return (Parcelable) proxyResult.result;
        }
        Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState);
        // Only the selected tag is saved; the fragments themselves are saved by their
        // FragmentManager.
        ss.curTab = getCurrentTabTag();
        return ss;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        if (PatchProxy.proxy(new Object[]{state}, this, changeQuickRedirect, false, 839, new Class[]{Parcelable.class}, Void.TYPE).isSupported) {
            return;
        }
        // The cast requires the state produced by onSaveInstanceState above.
        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        // Selecting the tag fires onTabChanged; fragments switch now only if already attached,
        // otherwise innerAttach shows this tab later.
        setCurrentTabByTag(ss.curTab);
    }

    @Override
    public void onTabChanged(String tabId) {
        if (PatchProxy.proxy(new Object[]{tabId}, this, changeQuickRedirect, false, 840, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Before attach no transaction is made; innerAttach later shows whichever tab is current
        // then.
        if (mAttached) {
            FragmentTransaction ft = doTabChanged(tabId, null);
            if (ft != null) {
                ft.commitAllowingStateLoss();
            }
        }
        // The caller's listener is notified whether or not fragments were switched.
        if (mOnTabChangeListener != null) {
            mOnTabChangeListener.onTabChanged(tabId);
        }
    }

    /**
     * Switches the visible fragment to the tab with this tag and returns the transaction
     * uncommitted. The work goes into ft, or into a new transaction when ft is null. If that tab
     * is already shown, ft comes back unchanged, possibly null. For example, with tabs a and b and
     * a shown, switching to b while its fragment is null hides a and adds a new b; switching back
     * hides b and shows a.
     */
    private FragmentTransaction doTabChanged(String tag, FragmentTransaction ft) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{tag, ft}, this, changeQuickRedirect, false, 841, new Class[]{String.class, FragmentTransaction.class}, FragmentTransaction.class);
        if (proxyResult.isSupported) {
            return (FragmentTransaction) proxyResult.result;
        }
        TabInfo newTab = null;
        int tabSize = mTabs.size();
        for (int i = 0; i < tabSize; i++) {
            TabInfo tab = mTabs.get(i);
            // No break, so with duplicate tags the last matching tab wins.
            if (tab.tag.equals(tag)) {
                newTab = tab;
            }
        }
        if (newTab == null) {
            throw new IllegalStateException("No tab known for tag " + tag);
        }
        if (mLastTab != newTab) {
            if (ft == null) {
                ft = mFragmentManager.beginTransaction();
            }
            if (mLastTab != null) {
                if (mLastTab.fragment != null) {
                    // Hides rather than detaches, so the old fragment keeps its view and state.
                    ft.hide(mLastTab.fragment);
                }
            }
            if (newTab != null) {
                if (newTab.fragment == null) {
                    // Created by class name with args as its arguments; adding it with its tag
                    // lets innerAttach find it again after recreation.
                    newTab.fragment = Fragment.instantiate(mContext,
                            newTab.clazz.getName(), newTab.args);
                    ft.add(mContainerId, newTab.fragment, newTab.tag);
                } else {
                    // Fragments detached by addTab or innerAttach need attach before show.
                    if (newTab.fragment.isDetached()) {
                        ft.attach(newTab.fragment);
                    }
                    ft.show(newTab.fragment);
                }

                if (mTabViewModel != null) {
                    mTabViewModel.setCurrentFragment(newTab.fragment);
                }
            }

            mLastTab = newTab;
        }
        return ft;
    }

    /**
     * Record for one tab; fragment is filled in lazily by addTab, innerAttach or doTabChanged.
     */
    public static final class TabInfo {
        public static ChangeQuickRedirect changeQuickRedirect;
        private final String tag;
        private final Class<?> clazz;
        private final Bundle args;
        private Fragment fragment;

        TabInfo(String _tag, Class<?> _class, Bundle _args) {
            tag = _tag;
            clazz = _class;
            args = _args;
        }
    }

    public static class SavedState extends BaseSavedState {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Tag of the selected tab; null when none was selected.
         */
        String curTab;

        SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);
            curTab = in.readString();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            if (PatchProxy.proxy(new Object[]{out, new Integer(flags)}, this, changeQuickRedirect, false, 845, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            // Write order must match the Parcel constructor: superclass state first, then curTab.
            super.writeToParcel(out, flags);
            out.writeString(curTab);
        }

        @Override
        public String toString() {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 846, new Class[0], String.class);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
            return "FragmentTabHost.SavedState{"
                    + Integer.toHexString(System.identityHashCode(this))
                    + " curTab=" + curTab + "}";
        }

        /**
         * Android finds this static CREATOR when unparcelling; its methods delegate to the typed
         * helpers below.
         */
        public static final Parcelable.Creator<SavedState> CREATOR
                = new Parcelable.Creator() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Object createFromParcel(Parcel parcel) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{parcel}, this, changeQuickRedirect, false, 849, new Class[]{Parcel.class}, Object.class);
                if (proxyResult.isSupported) {
                    return proxyResult.result;
                }
                return createSavedState(parcel);
            }

            @Override
            public Object[] newArray(int i) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 848, new Class[]{Integer.TYPE}, Object[].class);
                if (proxyResult.isSupported) {
                    return (Object[]) proxyResult.result;
                }
                return newSavedStateArray(i);
            }

            public SavedState createSavedState(Parcel in) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{in}, this, changeQuickRedirect, false, 847, new Class[]{Parcel.class}, SavedState.class);
                if (proxyResult.isSupported) {
                    return (SavedState) proxyResult.result;
                }
                return new SavedState(in);
            }

            public SavedState[] newSavedStateArray(int size) {
                return new SavedState[size];
            }
        };
    }

    /**
     * Gives each tab an empty view, since the visible page is the fragment in the real content
     * frame.
     */
    public static class PlaceholderTabContentFactory
            implements TabContentFactory {
        public static ChangeQuickRedirect changeQuickRedirect;
        private final Context context;

        public PlaceholderTabContentFactory(Context context) {
            this.context = context;
        }

        public View createTabContent(String tag) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{tag}, this, changeQuickRedirect, false, 844, new Class[]{String.class}, View.class);
            if (proxyResult.isSupported) {
                return (View) proxyResult.result;
            }
            View view = new View(context);
            view.setMinimumWidth(0);
            view.setMinimumHeight(0);
            return view;
        }
    }
}
