/*
 * Swaps a placeholder view into the slot that a main content view holds in its parent, based on a
 * page state (main, error, loading, empty, no network, no login, retry, or a custom state), and
 * fills such placeholders with an image, title, message and button. The constructor records the
 * main view's child index. showState then picks or inflates a view for the state, applies an
 * optional background and lets the listener registry adjust it, and switchToView removes the
 * previous placeholder and inserts the new one at the recorded index. A StateViewBuilder from
 * createBuilder stores callbacks in the shared registry, so later showState calls fill the shown
 * view through fillStateView. Most methods first pass their arguments to PatchProxy.proxy and skip
 * their own body when the result reports the call as supported.
 */
package com.baidu.homework.common.ui.dimen;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.homework.base.AppContextHolder;
import com.baidu.homework.common.log.Logger;
import com.baidu.homework.common.ui.list.core.PageStateManager;
import com.baidu.homework.common.utils.StringUtils;
import com.baidu.homework.common.utils.ViewPaddingUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.HashMap;
import java.util.Map;

public class SwitchListViewUtil {
    /**
     * Static hook that PatchProxy.proxy reads in each redirected method; nothing in this class
     * assigns it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    protected Context context;
    protected View.OnClickListener clickListener;
    private View mainView;
    /**
     * The main view's position among its parent's children, read once in the constructor and not
     * refreshed afterwards; placeholders are inserted at this index, or one after it when the main
     * view stays visible.
     */
    private int mainViewIndex;
    private ViewListenerRegistry listenerRegistry;
    /**
     * When null, the loading view keeps its own background; only the LOADING_VIEW branch reads
     * this field.
     */
    private Integer loadingBackgroundColor = null;
    /**
     * When true, showing a placeholder sets the main view to GONE; when false, both views are
     * visible side by side.
     */
    private boolean hideMainViewOnShow = true;
    /**
     * Applied to placeholder views only when greater than zero, so the default 0 leaves them
     * untouched.
     */
    private int backgroundResId;
    /**
     * The view last passed to switchToView, compared by identity so that repeated switches to the
     * same view do nothing; it is null once a placeholder has been removed.
     */
    private View currentView;

    /**
     * Per-state hook that the registry calls with the state view before it is attached, or with
     * null when no view was produced.
     */
    public interface ViewCallback {
        void onViewReady(View view);
    }

    public SwitchListViewUtil(Context context, View view) {
        this(context, view, null);
    }

    /**
     * Logs and throws when view is null. The main view must already have a parent here, because
     * indexOfChild is called on getParentGroup's result right away.
     */
    public SwitchListViewUtil(Context context, View view, View.OnClickListener onClickListener) {
        this.context = context;
        this.mainView = view;
        this.clickListener = onClickListener;
        if (view == null) {
            Logger.getLogger("SwitchListViewUtil").error("mainView can't be null");
            throw new RuntimeException();
        }
        this.mainViewIndex = getParentGroup(view).indexOfChild(this.mainView);
    }

    /**
     * Handles states that showState does not cover, including CONTENT_DELETED. This version
     * returns null, which makes switchToView remove any current placeholder and show the main view
     * again.
     */
    public View createCustomView(PageStateManager.ViewState viewState, View view) {
        return null;
    }

    /**
     * Uses the default layout for each state, the same as passing a null view.
     */
    public void showState(PageStateManager.ViewState viewState) {
        if (!PatchProxy.proxy(new Object[]{viewState}, this, changeQuickRedirect, false, 8335, new Class[]{PageStateManager.ViewState.class}, Void.TYPE).isSupported) {
            showState(viewState, null);
        }
    }

    /**
     * Set this before showing a placeholder: switchToView reads it both to hide the main view and
     * to pick the insertion index.
     */
    public void setHideMainViewOnShow(boolean z) {
        this.hideMainViewOnShow = z;
    }

    /**
     * Returns null until createBuilder (via ensureListenerRegistry) has created the registry.
     */
    public ViewListenerRegistry getListenerRegistry() {
        return this.listenerRegistry;
    }

    /**
     * A non-null view replaces the inflated layout only for LOADING_VIEW, EMPTY_VIEW and
     * LOADING_ERROR_RETRY, and is also handed to createCustomView; ERROR_VIEW, NO_NETWORK_VIEW and
     * NO_LOGIN_VIEW always inflate a fresh layout. Example: showState(EMPTY_VIEW, null) inflates
     * the empty layout, attaches clickListener if one is set, sets backgroundResId if positive,
     * notifies the registry, then calls switchToView.
     */
    public void showState(PageStateManager.ViewState viewState, View view) {
        View view2;
        if (!PatchProxy.proxy(new Object[]{viewState, view}, this, changeQuickRedirect, false, 8336, new Class[]{PageStateManager.ViewState.class, View.class}, Void.TYPE).isSupported) {
            if (viewState.equals(PageStateManager.ViewState.MAIN_VIEW)) {
                // showMainView clears any placeholder, and view2 stays null, so the later
                // switchToView has nothing new to insert.
                showMainView();
                view2 = null;
            } else if (viewState.equals(PageStateManager.ViewState.ERROR_VIEW)) {
                // Inflated with no parent, so the view only gets layout params when switchToView
                // adds it using the main view's params.
                View inflate = LayoutInflater.from(this.context).inflate(2131558611, (ViewGroup) null);
                View.OnClickListener onClickListener = this.clickListener;
                if (onClickListener != null) {
                    inflate.setOnClickListener(onClickListener);
                }
                view2 = inflate;
            } else if (viewState.equals(PageStateManager.ViewState.LOADING_VIEW)) {
                if (view == null) {
                    view = LayoutInflater.from(this.context).inflate(2131558613, (ViewGroup) null);
                }
                Integer num = this.loadingBackgroundColor;
                if (num != null) {
                    view.setBackgroundColor(num.intValue());
                }
                view2 = view;
            } else if (viewState.equals(PageStateManager.ViewState.EMPTY_VIEW)) {
                if (view == null) {
                    view = LayoutInflater.from(this.context).inflate(2131558610, (ViewGroup) null);
                }
                View.OnClickListener onClickListener2 = this.clickListener;
                if (onClickListener2 != null) {
                    view.setOnClickListener(onClickListener2);
                }
                view2 = view;
            } else if (viewState.equals(PageStateManager.ViewState.NO_NETWORK_VIEW)) {
                View inflate2 = LayoutInflater.from(this.context).inflate(2131558615, (ViewGroup) null);
                View.OnClickListener onClickListener3 = this.clickListener;
                if (onClickListener3 != null) {
                    inflate2.setOnClickListener(onClickListener3);
                }
                view2 = inflate2;
            } else if (viewState.equals(PageStateManager.ViewState.NO_LOGIN_VIEW)) {
                // This is the only built-in state that never receives clickListener.
                view2 = LayoutInflater.from(this.context).inflate(2131558614, (ViewGroup) null);
            } else if (viewState.equals(PageStateManager.ViewState.LOADING_ERROR_RETRY)) {
                if (view == null) {
                    view = LayoutInflater.from(this.context).inflate(2131558616, (ViewGroup) null);
                }
                View.OnClickListener onClickListener4 = this.clickListener;
                if (onClickListener4 != null) {
                    view.setOnClickListener(onClickListener4);
                }
                view2 = view;
            } else {
                view2 = createCustomView(viewState, view);
            }
            if (!(view2 == null || this.backgroundResId <= 0 || viewState == PageStateManager.ViewState.MAIN_VIEW)) {
                view2.setBackgroundResource(this.backgroundResId);
            }
            // The registry runs before switchToView, so callbacks fill the view while it is still
            // detached. For MAIN_VIEW, or a null custom view, callbacks receive null, and
            // fillStateView ignores a null view.
            ViewListenerRegistry viewListenerRegistry = this.listenerRegistry;
            if (viewListenerRegistry != null) {
                viewListenerRegistry.onStateViewShown(view2, viewState);
            }
            switchToView(view2);
        }
    }

    /**
     * If the view is new, the old placeholder is removed; the main view itself is never removed.
     * Then a new placeholder is inserted into the main view's parent with the main view's layout
     * params, while passing mainView or null makes the main view visible. currentView is updated
     * in every one of these cases.
     */
    public void switchToView(View view) {
        if (!PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 8337, new Class[]{View.class}, Void.TYPE).isSupported && view != this.currentView) {
            View view2 = this.currentView;
            if (view2 != null && view2 != this.mainView) {
                ViewPaddingUtils.removeFromParent(view2);
                this.currentView = null;
            }
            if (view != null) {
                View view3 = this.mainView;
                if (view != view3) {
                    if (this.hideMainViewOnShow) {
                        view3.setVisibility(View.GONE);
                    }
                    ViewGroup parentGroup = getParentGroup(this.mainView);
                    // Without a parent, the view is not added, but it is still recorded as
                    // currentView below.
                    if (parentGroup != null) {
                        // addView refuses a child that already has a parent, so such a view is
                        // removed first. In debug builds, detachFromParent throws instead.
                        detachFromParent(view);
                        int i = this.mainViewIndex;
                        // A visible main view still holds mainViewIndex, so the placeholder goes
                        // right after it: with index 2 it is inserted at 3. When the main view is
                        // GONE, the placeholder takes index 2 and pushes the main view to 3.
                        if (!this.hideMainViewOnShow) {
                            i++;
                        }
                        parentGroup.addView(view, i, this.mainView.getLayoutParams());
                    }
                } else {
                    view3.setVisibility(View.VISIBLE);
                }
            } else {
                this.mainView.setVisibility(View.VISIBLE);
            }
            this.currentView = view;
        }
    }

    /**
     * A null view, or one with no parent, passes through untouched.
     */
    private void detachFromParent(View view) {
        if (!PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 8338, new Class[]{View.class}, Void.TYPE).isSupported && view != null && view.getParent() != null) {
            if (AppContextHolder.isDebug()) {
                Logger.getLogger("SwitchListViewUtil").error("showView params newView already has a parent");
                throw new IllegalArgumentException("showView params newView already has a parent");
            }
            ViewPaddingUtils.removeFromParent(view);
        }
    }

    /**
     * Unlike switchToView, this skips the identity check, and it leaves currentView unchanged when
     * it already points at mainView.
     */
    public void showMainView() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8339, new Class[0], Void.TYPE).isSupported) {
            View view = this.currentView;
            if (view != null && view != this.mainView) {
                ViewPaddingUtils.removeFromParent(view);
                this.currentView = null;
            }
            this.mainView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Casts view.getParent(), so a detached view gives null, and a parent that is not a ViewGroup
     * makes the cast throw ClassCastException.
     */
    private ViewGroup getParentGroup(View view) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 8340, new Class[]{View.class}, ViewGroup.class);
        return proxy.isSupported ? (ViewGroup) proxy.result : (ViewGroup) view.getParent();
    }

    /**
     * Holds at most one callback per state: a later putListener for the same state replaces the
     * earlier one. The map is created on first registration.
     */
    public static class ViewListenerRegistry {
        public static ChangeQuickRedirect changeQuickRedirect;
        Map<PageStateManager.ViewState, ViewCallback> listeners;

        public void putListener(PageStateManager.ViewState viewState, ViewCallback viewCallback) {
            if (!PatchProxy.proxy(new Object[]{viewState, viewCallback}, this, changeQuickRedirect, false, 8350, new Class[]{PageStateManager.ViewState.class, ViewCallback.class}, Void.TYPE).isSupported) {
                if (this.listeners == null) {
                    this.listeners = new HashMap<>();
                }
                this.listeners.put(viewState, viewCallback);
            }
        }

        /**
         * A state view is about to be shown: its callback, if any, gets the view (which may be
         * null). Nothing happens before the first registration.
         */
        public final void onStateViewShown(View view, PageStateManager.ViewState viewState) {
            if (this.listeners == null) {
                return;
            }
            notifyListener(view, viewState);
        }

        /**
         * Reads the map directly, so it needs at least one prior putListener; onStateViewShown
         * checks for that before calling here.
         */
        public final void notifyListener(View view, PageStateManager.ViewState viewState) {
            if (!PatchProxy.proxy(new Object[]{view, viewState}, this, changeQuickRedirect, false, 8351, new Class[]{View.class, PageStateManager.ViewState.class}, Void.TYPE).isSupported && this.listeners.containsKey(viewState)) {
                this.listeners.get(viewState).onViewReady(view);
            }
        }
    }

    /**
     * Every builder from this instance shares the same registry, so the callbacks a builder
     * registers affect later showState calls on this instance.
     */
    public StateViewBuilder createBuilder() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8341, new Class[0], StateViewBuilder.class);
        return proxy.isSupported ? (StateViewBuilder) proxy.result : new StateViewBuilder(this.context, ensureListenerRegistry());
    }

    /**
     * Creates the registry once and returns the same one on later calls.
     */
    private ViewListenerRegistry ensureListenerRegistry() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8342, new Class[0], ViewListenerRegistry.class);
        if (proxy.isSupported) {
            return (ViewListenerRegistry) proxy.result;
        }
        if (this.listenerRegistry == null) {
            this.listenerRegistry = new ViewListenerRegistry();
        }
        return this.listenerRegistry;
    }

    /**
     * The setters only store values, and nothing reaches the registry until build(). The
     * registered callbacks read the builder's fields when a view is shown, not when build() runs,
     * so setters called after build() still change what gets filled.
     */
    public static class StateViewBuilder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private String buttonText;
        private View.OnClickListener clickListener;
        private Context context;
        private int imageResId = 0;
        private String message;
        /**
         * Passed to fillStateView as the margin mode. The default 1 places the content at 20% of
         * screen height and any other value places it 64dp down; 0 also makes build() register
         * every state.
         */
        private int mode = 1;
        private ViewListenerRegistry registry;
        /**
         * Defaults to EMPTY_VIEW, so build() without setState registers the empty state.
         */
        private PageStateManager.ViewState state = PageStateManager.ViewState.EMPTY_VIEW;
        private String title;

        public StateViewBuilder(Context context2, ViewListenerRegistry viewListenerRegistry) {
            this.registry = viewListenerRegistry;
            this.context = context2;
        }

        public StateViewBuilder setState(PageStateManager.ViewState viewState) {
            this.state = viewState;
            return this;
        }

        public StateViewBuilder setMode(int i) {
            this.mode = i;
            return this;
        }

        public StateViewBuilder setImageResId(int i) {
            this.imageResId = i;
            return this;
        }

        public StateViewBuilder setTitle(String str) {
            this.title = str;
            return this;
        }

        public StateViewBuilder setMessage(String str) {
            this.message = str;
            return this;
        }

        public StateViewBuilder setButtonText(String str) {
            this.buttonText = str;
            return this;
        }

        public StateViewBuilder setClickListener(View.OnClickListener onClickListener) {
            this.clickListener = onClickListener;
            return this;
        }

        public StateViewBuilder build() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8346, new Class[0], StateViewBuilder.class);
            if (proxy.isSupported) {
                return (StateViewBuilder) proxy.result;
            }
            // LOADING_VIEW and MAIN_VIEW fall through to default and register nothing.
            switch (this.state) {
                case LOADING_ERROR_RETRY:
                case ERROR_VIEW:
                case EMPTY_VIEW:
                case NO_NETWORK_VIEW:
                case NO_LOGIN_VIEW:
                case CONTENT_DELETED:
                    if (this.mode == 0) {
                        // Register every state: the chosen one gets the configured content, the rest are reset
                        for (int i = 0; i < 6; i++) {
                            // The loop index maps to states: 0 ERROR_VIEW, 1 LOADING_ERROR_RETRY,
                            // 2 NO_NETWORK_VIEW, 3 CONTENT_DELETED, 4 NO_LOGIN_VIEW, 5 EMPTY_VIEW.
                            PageStateManager.ViewState viewState = PageStateManager.ViewState.EMPTY_VIEW;
                            if (i == 0) {
                                viewState = PageStateManager.ViewState.ERROR_VIEW;
                            } else if (i == 1) {
                                viewState = PageStateManager.ViewState.LOADING_ERROR_RETRY;
                            } else if (i == 2) {
                                viewState = PageStateManager.ViewState.NO_NETWORK_VIEW;
                            } else if (i == 3) {
                                viewState = PageStateManager.ViewState.CONTENT_DELETED;
                            } else if (i == 4) {
                                viewState = PageStateManager.ViewState.NO_LOGIN_VIEW;
                            }
                            if (viewState == this.state) {
                                this.registry.putListener(viewState, new ViewCallback() {
                                    public static ChangeQuickRedirect changeQuickRedirect;

                                    @Override
                                    public void onViewReady(View view) {
                                        if (!PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 8347, new Class[]{View.class}, Void.TYPE).isSupported) {
                                            SwitchListViewUtil.fillStateView(StateViewBuilder.this.context, view, StateViewBuilder.this.mode, StateViewBuilder.this.imageResId, StateViewBuilder.this.title, StateViewBuilder.this.message, StateViewBuilder.this.buttonText, StateViewBuilder.this.clickListener);
                                        }
                                    }
                                });
                            } else {
                                // The other states get image 0, empty texts and no listener.
                                // fillStateView then keeps their image and message as inflated and
                                // hides their title and button; each replaces any earlier callback
                                // for that state.
                                this.registry.putListener(viewState, new ViewCallback() {
                                    public static ChangeQuickRedirect changeQuickRedirect;

                                    @Override
                                    public void onViewReady(View view) {
                                        if (!PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 8348, new Class[]{View.class}, Void.TYPE).isSupported) {
                                            SwitchListViewUtil.fillStateView(StateViewBuilder.this.context, view, StateViewBuilder.this.mode, 0, "", "", "", null);
                                        }
                                    }
                                });
                            }
                        }
                        break;
                    } else {
                        // In other modes only the chosen state is registered, and callbacks for
                        // the other states stay as they were.
                        this.registry.putListener(this.state, new ViewCallback() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void onViewReady(View view) {
                                if (!PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 8349, new Class[]{View.class}, Void.TYPE).isSupported) {
                                    SwitchListViewUtil.fillStateView(StateViewBuilder.this.context, view, StateViewBuilder.this.mode, StateViewBuilder.this.imageResId, StateViewBuilder.this.title, StateViewBuilder.this.message, StateViewBuilder.this.buttonText, StateViewBuilder.this.clickListener);
                                }
                            }
                        });
                        break;
                    }
                // Only logs, and only in debug builds; the builder is returned either way.
                default:
                    if (AppContextHolder.isDebug()) {
                        Log.e("SwitchListViewUtil", "build: unsupported viewType set.");
                        break;
                    }
                    break;
            }
            return this;
        }
    }

    /**
     * In parameter order: mode i, image resource i2, title str, message str2, button text str3,
     * button listener. Returns without change when the view or context is null, or when the view
     * has no image view with the looked-up id. The image's parent is cast to LinearLayout.
     */
    static void fillStateView(Context context2, View view, int i, int i2, String str, String str2, String str3, View.OnClickListener onClickListener) {
        ImageView imageView;
        View view2 = view;
        if (!PatchProxy.proxy(new Object[]{context2, view2, new Integer(i), new Integer(i2), str, str2, str3, onClickListener}, null, changeQuickRedirect, true, 8343, new Class[]{Context.class, View.class, Integer.TYPE, Integer.TYPE, String.class, String.class, String.class, View.OnClickListener.class}, Void.TYPE).isSupported && view2 != null && context2 != null && (imageView = (ImageView) view2.findViewById(2131362474)) != null) {
            // The top margin goes on the image's parent layout, which moves the whole block of
            // image and texts.
            applyTopMargin((LinearLayout) imageView.getParent(), i);
            // Image resource 0 keeps the image that the layout already shows.
            if (i2 != 0) {
                Drawable drawable = context2.getResources().getDrawable(i2);
                if (drawable != null) {
                    imageView.setImageDrawable(drawable);
                }
            }
            TextView textView = (TextView) view2.findViewById(2131362542);
            TextView textView2 = (TextView) view2.findViewById(2131362543);
            Button button = (Button) view2.findViewById(2131366579);
            setTextOrHide(textView, str);
            // An empty message keeps the layout's existing text, while an empty title or button
            // text hides that view.
            if (!StringUtils.isEmpty(str2)) {
                textView2.setText(str2);
            }
            setTextOrHide(button, str3);
            // A null listener leaves any listener already on the button in place.
            if (onClickListener != null) {
                button.setOnClickListener(onClickListener);
            }
            if (textView2 == null) {
                return;
            }
            // The message's gap depends on whether a title is shown: with an empty title it sits
            // 11dp below the element above it, and with a non-empty title 6dp below, both
            // converted to pixels by dp2px.
            if (StringUtils.isEmpty(str)) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) textView2.getLayoutParams();
                layoutParams.topMargin = DensityUtil.dp2px(11.0f);
                textView2.setLayoutParams(layoutParams);
                return;
            }
            LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) textView2.getLayoutParams();
            layoutParams2.topMargin = DensityUtil.dp2px(6.0f);
            textView2.setLayoutParams(layoutParams2);
        }
    }

    /**
     * Mode 1 sets the top margin to 20% of screen height; for example, a screen 2000 pixels tall
     * gives (int)(2000 * 0.2f) = 400. Any other mode uses 64dp. The cast requires the layout's own
     * params to be LinearLayout.LayoutParams.
     */
    private static void applyTopMargin(LinearLayout linearLayout, int i) {
        if (!PatchProxy.proxy(new Object[]{linearLayout, new Integer(i)}, null, changeQuickRedirect, true, 8344, new Class[]{LinearLayout.class, Integer.TYPE}, Void.TYPE).isSupported) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) linearLayout.getLayoutParams();
            if (i == 1) {
                layoutParams.topMargin = (int) (((float) DensityUtil.getScreenHeight()) * 0.2f);
            } else {
                layoutParams.topMargin = DensityUtil.dp2px(64.0f);
            }
            linearLayout.setLayoutParams(layoutParams);
        }
    }

    /**
     * A null view is ignored. Null or empty text, as StringUtils.isEmpty decides, sets the view to
     * GONE; otherwise the view is made visible again, undoing an earlier hide when a view is
     * filled a second time.
     */
    private static void setTextOrHide(TextView textView, String str) {
        if (!PatchProxy.proxy(new Object[]{textView, str}, null, changeQuickRedirect, true, 8345, new Class[]{TextView.class, String.class}, Void.TYPE).isSupported) {
            if (textView == null || StringUtils.isEmpty(str)) {
                if (textView != null) {
                    textView.setVisibility(View.GONE);
                }
            } else {
                textView.setVisibility(View.VISIBLE);
                textView.setText(str);
            }
        }
    }
}
