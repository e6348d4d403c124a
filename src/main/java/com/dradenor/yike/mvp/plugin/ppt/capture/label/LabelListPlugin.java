/*
 * Shows a side popup over the player that lists time marks for a lesson under two tabs and seeks
 * playback when a mark is tapped. The constructor reads a style switch that picks between two
 * adapters, inflates the views and wires listeners, so textListEnabled must be set before the
 * views are built. show() reads the player position, requests the mark data and opens the popup.
 * The response fills signItems (built from the teacher list) and serverSignList, then switchTab
 * re-applies the selected tab: it swaps displayList, rebuilds the adapter and picks which state
 * view is visible. Dismissing the popup always resets the selection to the right tab.
 */
package com.dradenor.yike.mvp.plugin.ppt.capture.label;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.homework.base.Callback;
import com.baidu.homework.common.statistics.ActionLogger;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.NetRequest;
import com.baidu.homework.common.net.model.v1.InClassSkin;
import com.baidu.homework.common.net.model.v1.Lessonvideosign;
import com.baidu.homework.common.utils.NetworkUtils;
import com.baidu.homework.livecommon.request.LiveRequestSender;
import com.baidu.homework.livecommon.baseroom.component.log.ComponentLogger;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices;
import com.baidu.homework.livecommon.baseroom.flow.cache.InitRoomCache;
import com.baidu.homework.livecommon.baseroom.model.StyleConfigDTO;
import com.baidu.homework.livecommon.baseroom.model.TeachingInitroom;
import com.baidu.homework.livecommon.event.EventType;
import com.baidu.homework.livecommon.util.DensityUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.airclass.live.progresstrack.ProgressTrackManager;
import com.syronix.common.logger.Logger;
import com.dradenor.yike.mvp.plugin.player.PlayerComponent;
import com.dradenor.yike.mvp.util.ChangeSkinUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Also acts as the click listener for the two tabs and for the mask, error and no-data views; only
 * the two tab ids trigger any action.
 */
public class LabelListPlugin implements View.OnClickListener {
    /**
     * Static hook read by every PatchProxy check below; when a check reports isSupported, the rest
     * of that method is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final Logger logger = new Logger("LabelListPlugin", true);
    private TextView leftTab;
    private TextView rightTab;
    private View maskView;
    private View listContainer;
    private View errorView;
    private View noDataAltView;
    private View noDataView;
    private RecyclerView recyclerView;
    private TextView tipText;
    private TextView timeTipText;
    private ImageView emptyImage;
    private PopupWindow popupWindow;
    private View rootView;
    private View rightTabIndicator;
    private View leftTabIndicator;
    private SignListAdapter signListAdapter;
    private SignTextListAdapter textListAdapter;
    /**
     * Whatever the adapters are currently showing; updateSignList reassigns it to signItems on the
     * right tab or to serverSignList on the left tab, so its identity changes over time.
     */
    private List<Lessonvideosign.SignlistItem> displayList = new ArrayList();
    /**
     * Replaced by the response's signlist on each successful load and shown only on the left tab.
     */
    private List<Lessonvideosign.SignlistItem> serverSignList = new ArrayList();
    /**
     * Built from the response's teacher list and shown on the right tab; it is cleared and
     * refilled in place, never replaced, once it exists.
     */
    private List<Lessonvideosign.SignlistItem> signItems = new ArrayList();
    private Activity activity;
    private long lessonId;
    private long courseId;
    /**
     * Receives the chosen mark's time as whole seconds, cast from signtime.
     */
    private Callback<Integer> seekCallback;
    private boolean showing = false;
    /**
     * Defaults to the right tab and is reset to it on every dismiss; it decides which list is
     * shown, which click event is logged and which no-data view appears.
     */
    private boolean rightTabSelected = true;
    /**
     * Used for the selected tab text, its indicator and the span in the time tip; a skin may
     * override it in applySkin.
     */
    private String highlightColor = "#FFE052";
    /**
     * Decided once in initMarkSwitch; when false, textListAdapter is never created, so every use
     * of it is guarded by this flag.
     */
    private boolean textListEnabled = false;

    /**
     * Playback position and length in whole seconds, captured in show() and used to mark the
     * current item.
     */
    private long currentSeconds = 0;

    private long durationSeconds = 0;
    private String courseType;

    public void setSeekCallback(Callback<Integer> seekCallback) {
        this.seekCallback = seekCallback;
    }

    /**
     * The call order matters: initView and initAdapters read textListEnabled, so initMarkSwitch
     * runs first, and bindListeners needs the views that initView finds.
     */
    public LabelListPlugin(Activity activity, long lessonId, long courseId, String courseType) {
        this.activity = activity;
        this.lessonId = lessonId;
        this.courseId = courseId;
        this.courseType = courseType;
        initMarkSwitch();
        initView();
        bindListeners();
    }

    /**
     * Walks the cached init-room data down to the mark-list style; any exception on the way, for
     * example a null link in the chain, is caught and leaves the switch at false.
     */
    private void initMarkSwitch() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47399, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            TeachingInitroom initRoom = InitRoomCache.getInstance().getValue_2(this.courseId, this.lessonId);
            if (initRoom.studentTplConf.styleConfigDTO.liveMarkListType != null) {
                this.textListEnabled = StyleConfigDTO.isSwitchOn(initRoom.studentTplConf.styleConfigDTO.liveMarkListType.showSwitch);
            } else {
                this.textListEnabled = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47400, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Inflated without a parent because the view only becomes visible once show() sets it as
        // the popup's content.
        this.rootView = LayoutInflater.from(this.activity).inflate(R.layout.livesdk_sign_list, (ViewGroup) null);
        this.maskView = this.rootView.findViewById(R.id.mask);
        this.listContainer = this.rootView.findViewById(R.id.list_container);
        this.errorView = this.rootView.findViewById(R.id.error_view);
        this.noDataAltView = this.rootView.findViewById(R.id.no_data_alt_view);
        this.noDataView = this.rootView.findViewById(R.id.no_data_view);
        this.tipText = (TextView) this.rootView.findViewById(R.id.no_data_tip_text);
        // Parsed as HTML so markup inside the string resource is rendered rather than shown as
        // text.
        this.tipText.setText(Html.fromHtml(this.activity.getResources().getString(R.string.live_no_data_tip)));
        this.leftTab = (TextView) this.rootView.findViewById(R.id.tab_name_left);
        this.timeTipText = (TextView) this.rootView.findViewById(R.id.tip_text);
        this.emptyImage = (ImageView) this.rootView.findViewById(R.id.empty_icon);
        this.rightTab = (TextView) this.rootView.findViewById(R.id.tab_name_right);
        this.rightTabIndicator = this.rootView.findViewById(R.id.tab_indicator_right);
        this.leftTabIndicator = this.rootView.findViewById(R.id.tab_indicator_left);
        this.leftTab.setOnClickListener(this);
        this.rightTab.setOnClickListener(this);
        // Attaching a listener makes the mask clickable, so taps on it are consumed there and do
        // not reach rootView, whose click dismisses the popup; bindListeners later replaces this
        // listener with the plugin itself, which ignores this id.
        this.maskView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
            }
        });
        this.recyclerView = (RecyclerView) this.rootView.findViewById(R.id.sign_list);
        // Adapters must exist before one is attached below and before applySkin refreshes them.
        initAdapters();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        this.recyclerView.setLayoutManager(linearLayoutManager);
        if (this.textListEnabled) {
            this.recyclerView.setAdapter(this.textListAdapter);
        } else {
            this.recyclerView.setAdapter(this.signListAdapter);
        }
        // Runs before the span is built so a skin's color is the one used for the highlight.
        applySkin();
        SpannableString spannableString = new SpannableString(this.activity.getString(R.string.live_label_time_tip));
        // Colors characters at indices 10 through 13 of the tip text, since the end index 14 is
        // exclusive; the string resource must be at least 14 characters long or setSpan throws.
        spannableString.setSpan(new ForegroundColorSpan(ChangeSkinUtil.ColorParser.parseColor(this.highlightColor)), 10, 14, 33);
        this.timeTipText.setText(spannableString);
    }

    /**
     * Applies skin colors and the empty image only when the skin type is 1; otherwise the defaults
     * from the layout and the fields stay in place.
     */
    private void applySkin() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47401, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (ChangeSkinUtil.getSkinType() == 1) {
            InClassSkin.KeyLabelSkin signSkin = ChangeSkinUtil.getInClassSkin().sign;
            if (!TextUtils.isEmpty(signSkin.commonColor)) {
                this.highlightColor = signSkin.commonColor;
            }
            this.rightTab.setTextColor(ChangeSkinUtil.ColorParser.parseColor(this.highlightColor));
            if (!TextUtils.isEmpty(signSkin.myNoDataImg)) {
                // The image path is the skin directory, a separator, the skin's name and ".png";
                // for a name "empty" that becomes "<skin dir>/empty.png", set as the fourth state
                // drawable of the empty icon.
                ChangeSkinUtil.setImageViewStateDrawables(this.emptyImage, null, null, null, new BitmapDrawable(this.activity.getResources(), ChangeSkinUtil.decodeBitmap(ChangeSkinUtil.loadInClassSkinPath() + File.separator + signSkin.myNoDataImg + ".png")));
            }
            // textListAdapter exists only when the switch is on, so it is refreshed only then.
            if (this.textListEnabled) {
                this.textListAdapter.refresh(signSkin);
            }
            this.signListAdapter.refresh(signSkin);
        }
    }

    /**
     * Both adapters are created around the current displayList; later lists reach them through
     * buildSignItems rather than through this constructor argument.
     */
    private void initAdapters() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47402, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.signListAdapter = new SignListAdapter(this.activity, this.lessonId, this.courseId, this.displayList);
        // After the adapter's data changes, switches to the no-data state (3) when it has no
        // items, otherwise to the list state (0).
        this.signListAdapter.setDataCallback(new Callback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void callback(Object obj) {
                if (PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 47422, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (LabelListPlugin.this.signListAdapter.getItemCount() == 0) {
                    LabelListPlugin.this.updateViewState(3);
                } else {
                    LabelListPlugin.this.updateViewState(0);
                }
            }
        });
        this.signListAdapter.setItemCallback(new Callback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void callback(Object obj) {
                if (PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 47424, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                onItemClick((Lessonvideosign.SignlistItem) obj);
            }

            public void onItemClick(Lessonvideosign.SignlistItem signlistItem) {
                // Taps are ignored while the adapter is in edit mode or while the device is
                // offline, with no message shown to the user.
                if (!PatchProxy.proxy(new Object[]{signlistItem}, this, changeQuickRedirect, false, 47423, new Class[]{Lessonvideosign.SignlistItem.class}, Void.TYPE).isSupported && !LabelListPlugin.this.signListAdapter.isEditMode() && NetworkUtils.isNetworkConnected()) {
                    try {
                        // A failure while recording progress is swallowed so the seek and the
                        // dismiss below still happen.
                        ProgressTrackManager.getInstance().recordProgress(-1, (int) signlistItem.signtime, "标记点击");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (LabelListPlugin.this.seekCallback != null) {
                        LabelListPlugin.this.seekCallback.callback((int) signlistItem.signtime);
                    }
                    // The event logged depends on the tab in force when the item is tapped.
                    if (LabelListPlugin.this.rightTabSelected) {
                        ActionLogger.log(EventType.LABEL_ITEM_CLICK_RIGHT.eventId, "lessonID", "" + LabelListPlugin.this.lessonId, "courseID", "" + LabelListPlugin.this.courseId);
                    } else {
                        ActionLogger.log(EventType.LABEL_ITEM_CLICK_LEFT.eventId, "lessonID", "" + LabelListPlugin.this.lessonId, "courseID", "" + LabelListPlugin.this.courseId);
                    }
                    // Dismissing also triggers the popup's dismiss listener, which switches back
                    // to the right tab.
                    LabelListPlugin.this.dismiss();
                }
            }
        });
        if (this.textListEnabled) {
            this.textListAdapter = new SignTextListAdapter(this.activity, this.displayList);
            this.textListAdapter.setDataCallback(new Callback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void callback(Object obj) {
                    if (PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 47425, new Class[]{Object.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    if (LabelListPlugin.this.textListAdapter.getItemCount() == 0) {
                        LabelListPlugin.this.updateViewState(3);
                    } else {
                        LabelListPlugin.this.updateViewState(0);
                    }
                }
            });
            this.textListAdapter.setItemCallback(new Callback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void callback(Object obj) {
                    if (PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 47427, new Class[]{Object.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    onItemClick((Lessonvideosign.SignlistItem) obj);
                }

                public void onItemClick(Lessonvideosign.SignlistItem signlistItem) {
                    if (PatchProxy.proxy(new Object[]{signlistItem}, this, changeQuickRedirect, false, 47426, new Class[]{Lessonvideosign.SignlistItem.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // Unlike the other adapter's handler, an offline tap is logged before
                    // returning; there is no edit-mode check here.
                    if (!NetworkUtils.isNetworkConnected()) {
                        LabelListPlugin.logger.d("", "网络连接异常");
                        return;
                    }
                    try {
                        ProgressTrackManager.getInstance().recordProgress(-1, (int) signlistItem.signtime, "标记点击");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (LabelListPlugin.this.seekCallback != null) {
                        LabelListPlugin.this.seekCallback.callback((int) signlistItem.signtime);
                    }
                    // The right-tab event is logged unconditionally; updateSignList attaches this
                    // adapter only on the right-tab path, and initView attaches it before any tab
                    // has been chosen.
                    ActionLogger.log(EventType.LABEL_ITEM_CLICK_RIGHT.eventId, "lessonID", "" + LabelListPlugin.this.lessonId, "courseID", "" + LabelListPlugin.this.courseId);
                    LabelListPlugin.this.dismiss();
                }
            });
        }
    }

    /**
     * Runs after initView because it needs rootView and the state views.
     */
    private void bindListeners() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47403, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // A tap on rootView that no clickable child consumes closes the popup.
        this.rootView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (!PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 47428, new Class[]{View.class}, Void.TYPE).isSupported) {
                    LabelListPlugin.this.dismiss();
                }
            }
        });
        // Retry switches to the loading state first so the error view is hidden while the request
        // runs.
        this.rootView.findViewById(R.id.error_refresh_layout).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (!PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 47429, new Class[]{View.class}, Void.TYPE).isSupported) {
                    LabelListPlugin.this.updateViewState(1);
                    LabelListPlugin.this.loadSignList();
                }
            }
        });
        // Routing these views to the plugin's onClick makes them consume taps, which keeps taps
        // inside them from dismissing the popup through rootView.
        this.maskView.setOnClickListener(this);
        this.errorView.setOnClickListener(this);
        this.noDataAltView.setOnClickListener(this);
        this.noDataView.setOnClickListener(this);
    }

    /**
     * Does nothing if no view was inflated or the player service is missing; in the second case
     * the error is logged and no popup is opened.
     */
    public void show(ViewGroup videoView) {
        if (PatchProxy.proxy(new Object[]{videoView}, this, changeQuickRedirect, false, 47404, new Class[]{ViewGroup.class}, Void.TYPE).isSupported || this.rootView == null) {
            return;
        }
        PlayerComponent component = ComponentServices.ServiceLocator.getInstance().getService(PlayerComponent.class);
        if (component == null) {
            ComponentLogger.error("LabelListPlugin", "服务为空！无法获取播放时间");
            return;
        }
        // Integer division truncates milliseconds to seconds, for example 95500 ms becomes 95.
        this.currentSeconds = component.getCurrentPosition() / 1000;
        this.durationSeconds = component.getDuration() / 1000;
        // With nothing cached, the loading state is shown; otherwise the old list stays visible,
        // scrolls to the top and is refreshed when the response arrives.
        if (this.displayList.size() == 0) {
            updateViewState(1);
            loadSignList();
        } else {
            this.recyclerView.smoothScrollToPosition(0);
            loadSignList();
        }
        // Dismissing first closes any popup still open from an earlier show, whose dismiss
        // listener resets the tab, before a new popup replaces the field.
        this.showing = true;
        dismiss();
        // Width is 212 dp converted to pixels; height fills the parent.
        this.popupWindow = new PopupWindow(DensityUtil.dp2px(212.0f), -1);
        this.popupWindow.setContentView(this.rootView);
        this.popupWindow.setBackgroundDrawable(new BitmapDrawable());
        this.popupWindow.setOutsideTouchable(true);
        this.popupWindow.setTouchable(true);
        // Every dismissal, including the one in show() and those from item taps, returns the view
        // to the right tab and rebuilds its list with the last captured position.
        this.popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onDismiss() {
                if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47430, new Class[0], Void.TYPE).isSupported) {
                    LabelListPlugin.this.switchTab(true);
                }
            }
        });
        // The popup is anchored to the video view's parent; if there is none, the popup is built
        // but never shown.
        ViewGroup parent = (ViewGroup) videoView.getParent();
        if (parent != null) {
            this.popupWindow.showAtLocation(parent, 53, 0, 0);
        }
    }

    /**
     * Has no effect when no popup exists or it is already hidden.
     */
    public void dismiss() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47405, new Class[0], Void.TYPE).isSupported) {
            PopupWindow popupWindow2 = this.popupWindow;
            if (popupWindow2 != null && popupWindow2.isShowing()) {
                this.popupWindow.dismiss();
            }
        }
    }

    /**
     * Chooses the no-data state for an empty displayList and the list state otherwise; it runs
     * after updateSignList has swapped the list.
     */
    private void updateEmptyState() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47408, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (this.displayList.size() == 0) {
            updateViewState(3);
        } else {
            updateViewState(0);
        }
    }

    // 0: list shown, 1: loading, 2: load error, 3: no data
    private void updateViewState(int viewState) {
        // The loading state (1) sets the same visibilities as the list state (0), so the container
        // remains visible while a load runs.
        if (PatchProxy.proxy(new Object[]{new Integer(viewState)}, this, changeQuickRedirect, false, 47409, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (viewState == 0) {
            this.listContainer.setVisibility(View.VISIBLE);
            this.errorView.setVisibility(View.GONE);
            this.noDataView.setVisibility(View.GONE);
            this.noDataAltView.setVisibility(View.GONE);
        } else if (viewState == 1) {
            this.listContainer.setVisibility(View.VISIBLE);
            this.errorView.setVisibility(View.GONE);
            this.noDataView.setVisibility(View.GONE);
            this.noDataAltView.setVisibility(View.GONE);
        } else if (viewState == 2) {
            this.listContainer.setVisibility(View.GONE);
            this.errorView.setVisibility(View.VISIBLE);
            this.noDataView.setVisibility(View.GONE);
            this.noDataAltView.setVisibility(View.GONE);
        } else if (viewState == 3) {
            this.listContainer.setVisibility(View.GONE);
            this.errorView.setVisibility(View.GONE);
            // The no-data state shows a different view for each tab: noDataView for the right tab
            // and noDataAltView for the left tab.
            if (this.rightTabSelected) {
                this.noDataView.setVisibility(View.VISIBLE);
                this.noDataAltView.setVisibility(View.GONE);
                return;
            }
            this.noDataAltView.setVisibility(View.VISIBLE);
            this.noDataView.setVisibility(View.GONE);
        }
    }

    /**
     * The request is asynchronous; its response is applied to whichever tab is selected at the
     * time it arrives, not the tab in force when it was sent.
     */
    private void loadSignList() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47410, new Class[0], Void.TYPE).isSupported) {
            LiveRequestSender.send(this.activity, Lessonvideosign.Input.buildInput(this.lessonId, this.courseId, this.courseType), new NetRequest.ResponseListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void handleResponse(Lessonvideosign o) {
                    if (!PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 47431, new Class[]{Lessonvideosign.class}, Void.TYPE).isSupported) {
                        // Both lists are stored before refreshTabState, because switchTab reads
                        // signItems or serverSignList to fill the view.
                        LabelListPlugin.this.buildSignItems(o.teacherList);
                        LabelListPlugin.this.serverSignList = o.signlist;
                        LabelListPlugin.this.refreshTabState();
                    }
                }

                @Override
                public void onResponse(Object o) {
                    if (!PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 47432, new Class[]{Object.class}, Void.TYPE).isSupported) {
                        handleResponse((Lessonvideosign) o);
                    }
                }
            }, new NetRequest.ErrorListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onErrorResponse(NetError error) {
                    // The error view appears only when nothing is displayed; if a previous list is
                    // showing, a failed refresh leaves it on screen.
                    if (!PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 47421, new Class[]{NetError.class}, Void.TYPE).isSupported && (LabelListPlugin.this.displayList == null || LabelListPlugin.this.displayList.size() == 0)) {
                        LabelListPlugin.this.updateViewState(2);
                    }
                }
            });
        }
    }

    /**
     * A null or empty teacher list leaves the previous signItems untouched. Each teacher entry
     * maps text to title, time to signtime, url to jmpUrlForPlayback and bgImageUrl to a new
     * Pictures object's pid, keeping the input order.
     */
    private void buildSignItems(List<Lessonvideosign.TeacherListItem> teachingList) {
        if (!PatchProxy.proxy(new Object[]{teachingList}, this, changeQuickRedirect, false, 47411, new Class[]{List.class}, Void.TYPE).isSupported && teachingList != null && !teachingList.isEmpty()) {
            List<Lessonvideosign.SignlistItem> list = this.signItems;
            // Clearing in place keeps the same list object, which displayList may also reference
            // after a right-tab switch.
            if (list == null) {
                this.signItems = new ArrayList();
            } else if (!list.isEmpty()) {
                this.signItems.clear();
            }
            for (Lessonvideosign.TeacherListItem t : teachingList) {
                Lessonvideosign.SignlistItem signlistItem = new Lessonvideosign.SignlistItem();
                signlistItem.title = t.text;
                signlistItem.signtime = t.time;
                signlistItem.jmpUrlForPlayback = t.url;
                signlistItem.pictures = new Lessonvideosign.SignlistItem.Pictures();
                signlistItem.pictures.pid = t.bgImageUrl;
                this.signItems.add(signlistItem);
            }
        }
    }

    /**
     * Re-applies the current tab so fresh data is shown without changing the selection.
     */
    private void refreshTabState() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47412, new Class[0], Void.TYPE).isSupported) {
            switchTab(this.rightTabSelected);
        }
    }

    /**
     * Updates the selection flag, tab colors and indicators, then rebuilds the list and the
     * empty-or-list state in that order.
     */
    private void switchTab(boolean selectRight) {
        if (!PatchProxy.proxy(new Object[]{new Byte(selectRight ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 47413, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            this.rightTabSelected = selectRight;
            if (selectRight) {
                // The hidden indicator keeps its layout space and the tabs do not shift.
                this.leftTabIndicator.setVisibility(View.INVISIBLE);
                this.rightTabIndicator.setVisibility(View.VISIBLE);
                this.leftTab.setTextColor(-1);
                ChangeSkinUtil.setViewSolidBackground(this.rightTabIndicator, this.highlightColor, DensityUtil.dp2pxFloat(2.0f));
                this.rightTab.setTextColor(ChangeSkinUtil.ColorParser.parseColor(this.highlightColor));
            } else {
                this.leftTabIndicator.setVisibility(View.VISIBLE);
                this.rightTabIndicator.setVisibility(View.INVISIBLE);
                ChangeSkinUtil.setViewSolidBackground(this.leftTabIndicator, this.highlightColor, DensityUtil.dp2pxFloat(2.0f));
                this.leftTab.setTextColor(ChangeSkinUtil.ColorParser.parseColor(this.highlightColor));
                this.rightTab.setTextColor(-1);
            }
            updateSignList(this.rightTabSelected);
            updateEmptyState();
        }
    }

    /**
     * With filter true it shows signItems and marks the item that covers the current position;
     * with false it shows serverSignList with no marking and no scroll.
     */
    public void updateSignList(boolean filter) {
        if (!PatchProxy.proxy(new Object[]{new Byte(filter ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 47414, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            int position = 0;
            if (filter) {
                // mark the item whose time range contains the current playback position
                for (int i = 0; i < this.signItems.size(); i++) {
                    this.signItems.get(i).isCurrentItem = false;
                    if (i == this.signItems.size() - 1) {
                        // The last item has no successor, so it is current once its time has
                        // passed, unless its time equals the duration; with times 0, 60 and 120, a
                        // position of 130 and a duration of 300, index 2 is marked.
                        if (this.signItems.get(i).signtime <= this.currentSeconds && this.signItems.get(i).signtime != this.durationSeconds) {
                            this.signItems.get(i).isCurrentItem = true;
                            position = i;
                        }
                    } else if (this.signItems.get(i).signtime <= this.currentSeconds && this.signItems.get(i + 1).signtime > this.currentSeconds) {
                        this.signItems.get(i).isCurrentItem = true;
                        position = i;
                    }
                }
                // displayList now shares the signItems object, so later clears in buildSignItems
                // also empty what is displayed.
                this.displayList = this.signItems;
                if (this.textListEnabled) {
                    this.textListAdapter.buildSignItems(this.displayList);
                    this.recyclerView.setAdapter(this.textListAdapter);
                    // Jumps without animation so the current mark is in view when the list
                    // appears.
                    this.recyclerView.scrollToPosition(position);
                    return;
                }
                this.signListAdapter.buildSignItems(this.displayList, this.rightTabSelected);
                this.recyclerView.setAdapter(this.signListAdapter);
                this.recyclerView.scrollToPosition(position);
            } else {
                this.displayList = this.serverSignList;
                // The left tab always uses signListAdapter, even when the text list is enabled.
                this.signListAdapter.buildSignItems(this.displayList, this.rightTabSelected);
                this.recyclerView.setAdapter(this.signListAdapter);
            }
        }
    }

    /**
     * Only the two tab ids act here; the mask, error and no-data views also route their taps to
     * this method, where nothing happens.
     */
    @Override
    public void onClick(View v) {
        if (!PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 47415, new Class[]{View.class}, Void.TYPE).isSupported) {
            if (v.getId() == R.id.tab_name_left) {
                switchTab(false);
                ActionLogger.log(EventType.LABEL_TAB_CLICK_LEFT.eventId, "lessonID", "" + this.lessonId, "courseID", "" + this.courseId);
            } else if (v.getId() == R.id.tab_name_right) {
                switchTab(true);
                ActionLogger.log(EventType.LABEL_TAB_CLICK_RIGHT.eventId, "lessonID", "" + this.lessonId, "courseID", "" + this.courseId);
            }
        }
    }
}
