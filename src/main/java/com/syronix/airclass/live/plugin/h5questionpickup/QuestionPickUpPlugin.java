/*
 * Connects the question pick-up feature to its callers: it holds one PickUpPanel and one
 * H5WebManager built from a PickUpConfig, forwards web status, event and handler calls to the
 * manager, and forwards show, hide and text updates to the panel. startPickUp swaps the current
 * panel for a PickUpWebHandler bound to a URL and shows it on the web view, while
 * showPickUpAnimator plays the pick-up animation on whichever panel is current. Several show paths
 * write the interaction type into the static PickUpConfig.pickUpType, so the most recent call sets
 * it for every panel.
 */
package com.syronix.airclass.live.plugin.h5questionpickup;

import com.baidu.homework.common.utils.StringUtils;
import com.baidu.homework.imsdk.common.ImLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.airclass.live.plugin.base.BasePluginPresenter;
import com.syronix.airclass.live.plugin.h5questionpickup.model.PickUpCallback;
import com.syronix.airclass.live.plugin.h5questionpickup.model.PickUpConfig;
import com.syronix.airclass.live.plugin.h5questionpickup.web.H5WebManager;
import com.syronix.airclass.live.plugin.h5questionpickup.web.PickUpWebHandler;
import com.syronix.widget.CacheHybridWebView;

public class QuestionPickUpPlugin extends BasePluginPresenter {
    public static ChangeQuickRedirect changeQuickRedirect;

    private PickUpPanel pickUpPanel;

    private long lessonId;

    private long courseId;

    private long extraId;

    private PickUpConfig config;

    private H5WebManager webManager;

    private PickUpCallback listener;

    /**
     * The ids are copied into fields so notifyWebEvent still has them after release clears config.
     */
    public QuestionPickUpPlugin(PickUpConfig config, PickUpCallback listener) {
        super(config.mActivity);
        pickUpPanel = new PickUpPanel(config);
        webManager = new H5WebManager(config.mActivity);
        this.config = config;
        this.listener = listener;
        lessonId = config.mLessonId;
        courseId = config.mCourseId;
        extraId = config.extraId;
        ImLogger.log("pickUp QuestionPickUpPlugin  init ");
    }

    public void startPickUp(int hasTalk, CacheHybridWebView webView, String url) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(hasTalk), webView, url}, this, changeQuickRedirect, false, 18571, new Class[]{Integer.TYPE, CacheHybridWebView.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // The old panel is released first, which removes its view and releases its watcher, before
        // a PickUpWebHandler sharing this plugin's webManager takes its place.
        if (null != pickUpPanel) {
            pickUpPanel.release();
        }
        pickUpPanel = new PickUpWebHandler(config, webManager, url);
        // Static, so this overwrites the type for every panel, not only the new one.
        PickUpConfig.pickUpType = hasTalk;
        pickUpPanel.showOnWeb(webView);
    }

    public void notifyWebStatus(String status, int value) {
        if (PatchProxy.proxy(new Object[]{status, Integer.valueOf(value)}, this, changeQuickRedirect, false, 18572, new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (null != webManager) {
            webManager.notifyWebStatus(status, value);
        }
    }

    public void notifyWebEvent(int leave, long publishId, String classNo) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(leave), Long.valueOf(publishId), classNo}, this, changeQuickRedirect, false, 18573, new Class[]{Integer.TYPE, Long.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (null != webManager) {
            // The stored lesson, course and extra ids are appended to the event's own arguments.
            webManager.notifyWebEvent(leave, publishId, classNo, lessonId, courseId, extraId);
        }
    }

    public void notifyWebHandler(String methodName, int handlerId, String handlerParam) {
        if (PatchProxy.proxy(new Object[]{methodName, Integer.valueOf(handlerId), handlerParam}, this, changeQuickRedirect, false, 18574, new Class[]{String.class, Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (null != webManager) {
            webManager.notifyWebHandler(QuestionPickUpPlugin.this, methodName, handlerId, handlerParam);
        }
    }

    public void hidePickUp() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18575, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ImLogger.log("pickUp QuestionPickUpPlugin  hide ");
        if (null != pickUpPanel) {
            // The panel may keep its view until the tips are closed, depending on
            // PickUpConfig.isInteractive.
            pickUpPanel.hide();
        }
    }

    public void updateButtonName(String buttonName) {
        if (PatchProxy.proxy(new Object[]{buttonName}, this, changeQuickRedirect, false, 18576, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        ImLogger.log("pickUp QuestionPickUpPlugin  updateButtonName content [ " + buttonName + " ]");

        // An empty name is ignored, so the button keeps its last text; the panel also drops the
        // text when its views are not created yet.
        if (!StringUtils.isEmpty(buttonName)) {
            if (null != pickUpPanel) {
                pickUpPanel.setContentText(buttonName);
            }
        }
    }

    public void updateTips(String tipsName) {
        if (PatchProxy.proxy(new Object[]{tipsName}, this, changeQuickRedirect, false, 18577, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        ImLogger.log("pickUp QuestionPickUpPlugin  updateTips tipsName [ " + tipsName + " ]");
        // An empty tips text is ignored and the previous tips stay.
        if (!StringUtils.isEmpty(tipsName)) {
            if (null != pickUpPanel) {
                pickUpPanel.setTipsText(tipsName);
            }
        }
    }

    @Override
    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18580, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (null != pickUpPanel) {
            pickUpPanel.release();
            // With the panel nulled, later show, hide and update calls on this plugin do nothing.
            pickUpPanel = null;
        }
        listener = null;
        config = null;
        if (null != webManager) {
            webManager.release();
        }
        ImLogger.log("pickUp QuestionPickUpPlugin  release ");
    }

    /** The courseware lab question to open; shown by showNobook, kept by preloadNobook. */
    private String nobookUrl = "";

    /** Keeps a lab question for later, with the kind of interaction it is. */
    public void preloadNobook(String url, int interactType) {
        // A null URL is stored as an empty string, so showNobook needs only the isEmpty check;
        // pickUpType is static and shared with the other show paths.
        nobookUrl = url == null ? "" : url;
        PickUpConfig.pickUpType = interactType;
    }

    /** Opens a lab question; it can be picked up into the floating button like other questions. */
    public void showNobook(String url, int interactType, String desc) {
        preloadNobook(url, interactType);
        // The tips are updated even when the URL is empty and no page opens.
        updateTips(desc);
        // The page opens only for a non-empty URL and when getActivity returns an activity.
        if (!StringUtils.isEmpty(nobookUrl) && getActivity() != null) {
            com.baidu.homework.pagejump.LivePageJumpHelper.pageJump(getActivity(), nobookUrl);
        }
    }

    public void showPickUpAnimator(int hasTalk, CacheHybridWebView webView) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(hasTalk), webView}, this, changeQuickRedirect, false, 18579, new Class[]{Integer.TYPE, CacheHybridWebView.class}, Void.TYPE).isSupported) {
            return;
        }
        ImLogger.log("pickUp QuestionPickUpPlugin  showPickUpAnimator ");
        // With no panel, as after release, the call does nothing and pickUpType is left unchanged.
        if (null != pickUpPanel) {
            PickUpConfig.pickUpType = hasTalk;
            pickUpPanel.showPickUp(webView);
        }
    }
}
