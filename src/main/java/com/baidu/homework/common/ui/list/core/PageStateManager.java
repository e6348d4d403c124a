/*
 * Switches a page area between its main content and placeholder views for error, loading, empty,
 * no-network, no-login and content-deleted states. A SwitchListViewUtil host does the swapping.
 * showState resolves the state and picks a view: the view passed in, else one registered with
 * setStateView, else a layout inflated from a per-state id or a built-in default. It then sets a
 * click listener, optionally fills icon, title and subtitle, notifies the host's listener
 * registry, hands the view to the host, and applies translation and background. Per-state ids and
 * listeners are stored in separate fields through setViewId and setClickListener, and resolveState
 * and createCustomView let subclasses change state mapping and custom views.
 */
package com.baidu.homework.common.ui.list.core;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.homework.common.ui.dimen.SwitchListViewUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.EnumMap;
import java.util.HashMap;

public class PageStateManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    protected View.OnClickListener contentDeletedClickListener;
    /**
     * Every layout id starts at 0, and showState uses an id only when it is greater than 0, so 0
     * means the built-in layout for that state.
     */
    protected int contentDeletedViewId = 0;
    protected Context context;
    /**
     * Fallback listener used by the error, empty, loading-error-retry and no-network views when no
     * state-specific listener is set.
     */
    protected View.OnClickListener defaultClickListener;
    protected View.OnClickListener emptyClickListener;
    protected int emptyViewId = 0;
    protected View.OnClickListener errorClickListener;
    protected int errorViewId = 0;
    protected View.OnClickListener loadingClickListener;
    protected int loadingErrorRetryViewId = 0;
    protected int loadingViewId = 0;
    protected boolean mainVisible = true;
    protected View.OnClickListener noLoginClickListener;
    protected int noLoginViewId = 0;
    protected View.OnClickListener noNetworkClickListener;
    protected int noNetworkViewId = 0;
    // 16777215 means no custom background color was set
    private int backgroundColor = 16777215;
    /**
     * Applied after backgroundColor in showState, so when both are set the resource background
     * replaces the color.
     */
    private int backgroundResId;
    /**
     * Maps a state to a drawable resource id for the placeholder icon; an id of 0 is skipped.
     */
    private HashMap<ViewState, Integer> iconResIds = new HashMap<>();
    /**
     * Gates all icon, title and subtitle decoration in showState; while false, the three maps are
     * not consulted.
     */
    private boolean hasIcons = false;
    private SwitchListViewUtil pageHost;
    /**
     * Holds at most one preset view per state; showState prefers it over inflating a new layout.
     */
    private EnumMap<ViewState, View> stateViews = new EnumMap<>(ViewState.class);
    private HashMap<ViewState, String> subtitles = new HashMap<>();
    private HashMap<ViewState, String> titles = new HashMap<>();
    /**
     * Applied to every shown placeholder view; the default of 0 leaves its position unchanged.
     */
    private int translationY;

    public enum ViewState {
        MAIN_VIEW,
        ERROR_VIEW,
        LOADING_VIEW,
        LOADING_ERROR_RETRY,
        EMPTY_VIEW,
        NO_NETWORK_VIEW,
        NO_LOGIN_VIEW,
        CONTENT_DELETED,
        PANDA_LOADING_VIEW;

        public static ChangeQuickRedirect changeQuickRedirect;
    }

    /**
     * Primary constructor that every other constructor chains into; the listener becomes the
     * default click handler.
     */
    public PageStateManager(Context context, SwitchListViewUtil switchListViewUtil, View.OnClickListener onClickListener) {
        this.context = context;
        this.pageHost = switchListViewUtil;
        this.defaultClickListener = onClickListener;
    }

    public void setMainVisible(boolean visible) {
        this.mainVisible = visible;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Looks the replaced view up in the activity's hierarchy by id, then wraps it like the
     * View-based constructor.
     */
    public PageStateManager(Activity activity, int replaceViewId, View.OnClickListener l) {
        this(activity, activity.findViewById(replaceViewId), l);
    }

    /**
     * Creates a new SwitchListViewUtil around replaceView to act as the host.
     */
    public PageStateManager(Context context, View replaceView, View.OnClickListener l) {
        this(context, new SwitchListViewUtil(context, replaceView), l);
    }

    @Deprecated
    public PageStateManager(Activity activity, SwitchListViewUtil listViewUtil, View.OnClickListener l) {
        this((Context) activity, listViewUtil, l);
    }

    @Deprecated
    public PageStateManager(Activity activity, View replaceView) {
        this((Context) activity, replaceView);
    }

    /**
     * No default click listener, so only state-specific listeners are attached.
     */
    public PageStateManager(Context context, View replaceView) {
        this(context, replaceView, null);
    }

    /**
     * Shorthand for passing no explicit view, so a registered or inflated view is used.
     */
    public void showState(ViewState state) {
        if (PatchProxy.proxy(new Object[]{state}, this, changeQuickRedirect, false, 8302, new Class[]{ViewState.class}, Void.TYPE).isSupported) {
            return;
        }
        showState(state, null);
    }

    /**
     * A later call for the same state replaces the earlier view; the view is reused on each show
     * instead of being inflated again.
     */
    public void setStateView(ViewState state, View view) {
        if (PatchProxy.proxy(new Object[]{state, view}, this, changeQuickRedirect, false, 8303, new Class[]{ViewState.class, View.class}, Void.TYPE).isSupported) {
            return;
        }
        this.stateViews.put(state, view);
    }

    /**
     * Only the placeholder states have id fields; MAIN_VIEW and PANDA_LOADING_VIEW fall through
     * every branch and are ignored.
     */
    public void setViewId(ViewState state, int viewID) {
        if (PatchProxy.proxy(new Object[]{state, new Integer(viewID)}, this, changeQuickRedirect, false, 8304, new Class[]{ViewState.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (state.equals(ViewState.ERROR_VIEW)) {
            this.errorViewId = viewID;
        } else if (state.equals(ViewState.LOADING_ERROR_RETRY)) {
            this.loadingErrorRetryViewId = viewID;
        } else if (state.equals(ViewState.LOADING_VIEW)) {
            this.loadingViewId = viewID;
        } else if (state.equals(ViewState.EMPTY_VIEW)) {
            this.emptyViewId = viewID;
        } else if (state.equals(ViewState.NO_NETWORK_VIEW)) {
            this.noNetworkViewId = viewID;
        } else if (state.equals(ViewState.NO_LOGIN_VIEW)) {
            this.noLoginViewId = viewID;
        } else if (state.equals(ViewState.CONTENT_DELETED)) {
            this.contentDeletedViewId = viewID;
        }
    }

    public void showState(ViewState state, View view) {
        View finalView;
        if (PatchProxy.proxy(new Object[]{state, view}, this, changeQuickRedirect, false, 8305, new Class[]{ViewState.class, View.class}, Void.TYPE).isSupported) {
            return;
        }
        // The state is resolved first, so the view lookup, branch choice, decoration and listener
        // notification all use the resolved state.
        ViewState state2 = resolveState(state);
        if (view == null) {
            finalView = this.stateViews.get(state2);
        } else {
            finalView = view;
        }
        if (state2.equals(ViewState.MAIN_VIEW)) {
            this.pageHost.showMainView();
        } else if (state2.equals(ViewState.ERROR_VIEW)) {
            if (finalView == null) {
                LayoutInflater inflater = LayoutInflater.from(this.context);
                // Inflated with a null parent, so each call builds a new view from errorViewId
                // when it is set, or from the built-in layout.
                finalView = inflater.inflate(this.errorViewId > 0 ? this.errorViewId : 2131558611, null);
            }
            // The state-specific listener takes precedence; the default listener is used only when
            // it is null.
            if (this.errorClickListener != null) {
                finalView.setOnClickListener(this.errorClickListener);
            } else if (this.defaultClickListener != null) {
                finalView.setOnClickListener(this.defaultClickListener);
            }
        } else if (state2.equals(ViewState.LOADING_VIEW)) {
            if (finalView == null) {
                LayoutInflater inflater2 = LayoutInflater.from(this.context);
                finalView = inflater2.inflate(this.loadingViewId > 0 ? this.loadingViewId : 2131558613, null);
            }
            // Loading, no-login and content-deleted views get only their own listener and do not
            // fall back to the default one.
            if (this.loadingClickListener != null) {
                finalView.setOnClickListener(this.loadingClickListener);
            }
        } else if (state2.equals(ViewState.EMPTY_VIEW)) {
            if (finalView == null) {
                LayoutInflater inflater3 = LayoutInflater.from(this.context);
                finalView = inflater3.inflate(this.emptyViewId > 0 ? this.emptyViewId : 2131558610, null);
            }
            if (this.emptyClickListener != null) {
                finalView.setOnClickListener(this.emptyClickListener);
            } else if (this.defaultClickListener != null) {
                finalView.setOnClickListener(this.defaultClickListener);
            }
        } else if (state2.equals(ViewState.LOADING_ERROR_RETRY)) {
            if (finalView == null) {
                LayoutInflater inflater4 = LayoutInflater.from(this.context);
                finalView = inflater4.inflate(this.loadingErrorRetryViewId > 0 ? this.loadingErrorRetryViewId : 2131558616, null);
            }
            if (this.emptyClickListener != null) {
                finalView.setOnClickListener(this.emptyClickListener);
            } else if (this.defaultClickListener != null) {
                finalView.setOnClickListener(this.defaultClickListener);
            }
        } else if (state2.equals(ViewState.NO_NETWORK_VIEW)) {
            if (finalView == null) {
                LayoutInflater inflater5 = LayoutInflater.from(this.context);
                finalView = inflater5.inflate(this.noNetworkViewId > 0 ? this.noNetworkViewId : 2131558615, null);
            }
            if (this.noNetworkClickListener != null) {
                finalView.setOnClickListener(this.noNetworkClickListener);
            } else if (this.defaultClickListener != null) {
                finalView.setOnClickListener(this.defaultClickListener);
            }
        } else if (state2.equals(ViewState.NO_LOGIN_VIEW)) {
            if (finalView == null) {
                LayoutInflater inflater6 = LayoutInflater.from(this.context);
                finalView = inflater6.inflate(this.noLoginViewId > 0 ? this.noLoginViewId : 2131558614, null);
            }
            if (this.noLoginClickListener != null) {
                finalView.setOnClickListener(this.noLoginClickListener);
            }
        } else if (state2.equals(ViewState.CONTENT_DELETED)) {
            if (finalView == null) {
                LayoutInflater inflater7 = LayoutInflater.from(this.context);
                finalView = inflater7.inflate(this.contentDeletedViewId > 0 ? this.contentDeletedViewId : 2131558609, null);
            }
            if (this.contentDeletedClickListener != null) {
                finalView.setOnClickListener(this.contentDeletedClickListener);
            }
        } else {
            // States without a branch, such as PANDA_LOADING_VIEW, get their view from
            // createCustomView, which returns null unless a subclass overrides it.
            finalView = createCustomView(state2, view);
        }
        // Decoration needs a non-null view, hasIcons set, and a state other than main or loading.
        if (shouldDecorate(state2) && finalView != null && this.hasIcons) {
            applyIcon(state2, finalView);
            applyTitle(state2, finalView);
            applySubtitle(state2, finalView);
        }
        // The registry is notified before the switch, with the same view and resolved state, even
        // when the view is null.
        if (this.pageHost.getListenerRegistry() != null) {
            this.pageHost.getListenerRegistry().onStateViewShown(finalView, state2);
        }
        // The host swaps the view in before translation and background are applied, so those are
        // set on the view after the switch.
        this.pageHost.switchToView(finalView);
        if (finalView != null) {
            finalView.setTranslationY((float) this.translationY);
            // Only a color other than the sentinel is applied; with a color and a backgroundResId
            // both set, the resource wins because it is applied last.
            if (this.backgroundColor != 16777215) {
                finalView.setBackgroundColor(this.backgroundColor);
            }
            if (this.backgroundResId > 0) {
                finalView.setBackgroundResource(this.backgroundResId);
            }
        }
    }

    public void setBackgroundResId(int backgroundResId) {
        this.backgroundResId = backgroundResId;
    }

    /**
     * Each call overwrites the single listener stored for that state; passing null clears it, so
     * showState falls back to the default listener where that state has one.
     */
    public void setClickListener(ViewState state, View.OnClickListener l) {
        if (PatchProxy.proxy(new Object[]{state, l}, this, changeQuickRedirect, false, 8309, new Class[]{ViewState.class, View.OnClickListener.class}, Void.TYPE).isSupported) {
            return;
        }
        if (state.equals(ViewState.ERROR_VIEW)) {
            this.errorClickListener = l;
        } else if (state.equals(ViewState.LOADING_VIEW)) {
            this.loadingClickListener = l;
        } else if (state.equals(ViewState.EMPTY_VIEW)) {
            this.emptyClickListener = l;
        } else if (state.equals(ViewState.NO_NETWORK_VIEW)) {
            this.noNetworkClickListener = l;
        } else if (state.equals(ViewState.NO_LOGIN_VIEW)) {
            this.noLoginClickListener = l;
        } else if (state.equals(ViewState.CONTENT_DELETED)) {
            this.contentDeletedClickListener = l;
        }
    }

    /**
     * Identity mapping here; subclasses can override it to redirect one requested state to another
     * before any view is chosen.
     */
    public ViewState resolveState(ViewState state) {
        return state;
    }

    /**
     * Subclass hook for states without their own branch in showState; the returned view, even
     * null, is what gets shown.
     */
    public View createCustomView(ViewState viewState, View oldView) {
        return null;
    }

    /**
     * For example, MAIN_VIEW and LOADING_VIEW give false, while EMPTY_VIEW or NO_NETWORK_VIEW give
     * true.
     */
    private boolean shouldDecorate(ViewState state) {
        return (state == ViewState.MAIN_VIEW || state == ViewState.LOADING_VIEW) ? false : true;
    }

    private void applyTitle(ViewState state, View finalView) {
        if (PatchProxy.proxy(new Object[]{state, finalView}, this, changeQuickRedirect, false, 8310, new Class[]{ViewState.class, View.class}, Void.TYPE).isSupported) {
            return;
        }
        // Does nothing when the map is empty, the view is null, or no title is stored for this
        // state.
        if (this.titles != null && this.titles.size() != 0 && finalView != null) {
            String title = this.titles.get(state);
            if (title != null) {
                TextView titleView = (TextView) finalView.findViewById(2131362542);
                if (titleView != null) {
                    // Content-deleted titles are parsed as HTML, so markup in them is rendered,
                    // while titles for other states are shown as plain text.
                    if (state == ViewState.CONTENT_DELETED) {
                        titleView.setText(Html.fromHtml(title));
                    } else {
                        titleView.setText(title);
                    }
                }
            }
        }
    }

    private void applySubtitle(ViewState state, View finalView) {
        if (PatchProxy.proxy(new Object[]{state, finalView}, this, changeQuickRedirect, false, 8311, new Class[]{ViewState.class, View.class}, Void.TYPE).isSupported) {
            return;
        }
        if (this.subtitles != null && this.subtitles.size() != 0 && finalView != null) {
            String subtitle = this.subtitles.get(state);
            if (subtitle != null) {
                TextView subtitleView = (TextView) finalView.findViewById(2131362543);
                if (subtitleView != null) {
                    // The subtitle follows the same rule as the title: HTML only for
                    // CONTENT_DELETED.
                    if (state == ViewState.CONTENT_DELETED) {
                        subtitleView.setText(Html.fromHtml(subtitle));
                    } else {
                        subtitleView.setText(subtitle);
                    }
                }
            }
        }
    }

    private void applyIcon(ViewState state, View finalView) {
        if (PatchProxy.proxy(new Object[]{state, finalView}, this, changeQuickRedirect, false, 8312, new Class[]{ViewState.class, View.class}, Void.TYPE).isSupported) {
            return;
        }
        // Needs an entry for this state; a missing key and a stored 0 both leave the icon
        // unchanged.
        if (this.iconResIds != null && this.iconResIds.size() != 0 && finalView != null && this.iconResIds.get(state) != null) {
            int drawableId = this.iconResIds.get(state).intValue();
            if (drawableId != 0) {
                // The cast and lookup sit in the try, so a missing icon view or one that is not an
                // ImageView is only logged as a stack trace and showState continues.
                try {
                    ((ImageView) finalView.findViewById(2131362474)).setImageResource(drawableId);
                    Log.d("TAG", "----------> drawableId == " + drawableId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Delegates to the host, so the builder it returns comes from the host's createBuilder and is
     * tied to that host.
     */
    public SwitchListViewUtil.StateViewBuilder getPageStateCallback() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8313, new Class[0], SwitchListViewUtil.StateViewBuilder.class);
        if (result.isSupported) {
            return (SwitchListViewUtil.StateViewBuilder) result.result;
        }
        return this.pageHost.createBuilder();
    }

    public SwitchListViewUtil getPageStateHost() {
        return this.pageHost;
    }
}
