/*
 * Builds and hosts the chat panel of a live class room as a component service. The constructor
 * reads room state for the given room and class ids, creates an HxChatService with a
 * ChatSignalHandler, and adds a ChatPluginComponent to the chat container. The ChatView methods
 * then pass panel visibility, expand state, hint and pause or resume requests to that service and
 * view; those that use the service do nothing while it is null. An anonymous ChatRoomControl
 * callback gives the service recording control, chat rate and length limits, owner label data and
 * full-screen state. Subclasses supply the UI factory and may narrow the hot word list, and
 * onDestroy detaches the signal handler and drops the service.
 */
package com.dradenor.yike.mvp.hx.service;

import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.baseroom.component.service.AbsComponentService;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices.ComponentHost;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices.ServiceLocator;
import com.baidu.homework.livecommon.baseroom.data.ClassRoomData.ClassInfoProvider;
import com.baidu.homework.livecommon.baseroom.flow.cache.InitCache;
import com.baidu.homework.livecommon.baseroom.flow.cache.SignalCache;
import com.baidu.homework.livecommon.baseroom.model.AssistantInfo;
import com.baidu.homework.livecommon.baseroom.model.RoomData;
import com.baidu.homework.livecommon.baseroom.model.Signalrestore;
import com.baidu.homework.livecommon.baseroom.model.TeachingInitroom;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.mvp.MvpController;
import com.dradenor.yike.mvp.animation.Expandable;
import com.dradenor.yike.mvp.chat.ChatView;
import com.dradenor.yike.mvp.chat.components.ChatPluginComponent;
import com.dradenor.yike.mvp.data.UserStatusManager;
import com.dradenor.yike.mvp.hx.chat.ChatRoomControl;
import com.dradenor.yike.mvp.hx.chat.HotChatParams;
import com.dradenor.yike.mvp.hx.chat.HxChatService;
import com.dradenor.yike.mvp.plugin.bar.service.ControlBarListener;
import com.dradenor.yike.mvp.plugin.plugin.interactchat.ChatSignalHandler;
import com.dradenor.yike.mvp.plugin.plugin.intelligentconcern.IntelligentConcernToastView;
import com.dradenor.yike.mvp.video.MvpVideoPlayerPresenter;

import java.util.List;

/**
 * Subclasses must implement createChatUiFactory and may override filterHotWords; both are reached
 * from this class's constructor.
 */
public abstract class AbsHxChatComponentServiceImpl extends AbsComponentService implements ChatView {
    /**
     * Static redirect slot read by each PatchProxy.proxy call in this class; when PatchProxy
     * reports isSupported, the method returns the proxy result instead of running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    protected ViewGroup chatContainer;
    private ChatUiFactory chatUiFactory;
    private HxChatService chatService;
    private final IntelligentConcernToastView toastView;
    private ChatSignalHandler interactChatPlugin;
    protected ViewGroup hostContainer;
    private ChatPluginComponent pluginComponent;
    protected MvpVideoPlayerPresenter presenter;
    /**
     * Created by the field initializer, which runs after super(host) but before the constructor
     * body, so it already exists when setupChatComponents binds it.
     */
    private ChatCallbackBase chatCallback = new ChatCallbackBase() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onStartRecord() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40709, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            // Start and stop recording both pass the shared MvpController.isLessonActive flag as
            // read at call time.
            presenter.startRecord(MvpController.isLessonActive, null);
        }

        @Override
        public void onStopRecord() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40710, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            presenter.stopRecord(MvpController.isLessonActive);
        }

        @Override
        public long getChatInterCval() {
            // The configured interval is multiplied by 1000, and 0 falls back to 5000:
            // chatInterval 0 gives 5000, chatInterval 3 gives 3000.
            return data.teachingInfo.chat.chatInterval == 0 ? 5000L : data.teachingInfo.chat.chatInterval * 1000;
        }

        @Override
        public int getChatWordCount() {
            // A word count of 0 falls back to 30; any other value, such as 50, is returned
            // unchanged.
            return data.teachingInfo.chat.chatWordCount == 0 ? 30 : data.teachingInfo.chat.chatWordCount;
        }

        @Override
        public int getOwnerLabelId() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40711, new Class[0], Integer.TYPE);
            if (proxy.isSupported) {
                return (int) proxy.result;
            }
            // Without a UserStatusManager the label id is 0.
            return userStatusManager != null ? userStatusManager.getOwnUserInfo().labelId : 0;
        }

        @Override
        public String queryLabelUrl(long labelId) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Long(labelId)}, this, changeQuickRedirect, false, 40712, new Class[]{Long.TYPE}, String.class);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
            // The label id is narrowed to int for the lookup; without a manager the URL is null.
            return userStatusManager != null ? userStatusManager.getLabelUrl((int) labelId) : null;
        }

        @Override
        public boolean isFullScreen() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40713, new Class[0], Boolean.TYPE);
            if (proxy.isSupported) {
                return (boolean) proxy.result;
            }
            // Full screen means an Expandable service is registered in the ServiceLocator and
            // reports itself shown; with no such service the answer is false.
            Expandable bpView = ServiceLocator.getInstance().getService(Expandable.class);
            return bpView != null && bpView.isShown();
        }

        @Override
        public AssistantInfo getAssistantInfo() {
            // Reads from the provider set by bind, so this must not be called before
            // setupChatComponents has bound it.
            return data.classMeta.assistantInfo;
        }

        @Override
        public void onCloseChat() {
        }

        @Override
        public void onOpenChat() {
        }
    };
    private UserStatusManager userStatusManager;
    protected long roomId;
    protected long classId;

    public AbsHxChatComponentServiceImpl(ComponentHost host, MvpVideoPlayerPresenter presenter,
                                         ViewGroup chatContainer, ViewGroup hostContainer,
                                         UserStatusManager userStatusManager,
                                         IntelligentConcernToastView toastView,
                                         long roomId, long classId) {
        super(host);
        this.presenter = presenter;
        this.chatContainer = chatContainer;
        this.hostContainer = hostContainer;
        this.userStatusManager = userStatusManager;
        this.toastView = toastView;
        this.roomId = roomId;
        this.classId = classId;
        // Setup runs last so every field it reads is already assigned; it calls the overridable
        // createChatUiFactory and filterHotWords while a subclass object is still being
        // constructed, so overrides may rely only on state of this class such as roomId and
        // classId.
        this.setupChatComponents();
    }

    /**
     * Runs once from the constructor and reads all room state synchronously from
     * ClassInfoProvider, InitCache and SignalCache, so those sources are expected to hold entries
     * for this roomId and classId.
     */
    private void setupChatComponents() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40700, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The factory comes first because the HxChatService and the ChatPluginComponent layout and
        // shadow settings below both depend on it.
        chatUiFactory = createChatUiFactory();
        ClassInfoProvider data = ClassInfoProvider.fromIds(roomId, classId);
        long perRoomId = data.liveInfo.liveRoomId; // 直播间id
        int perLiveStage = data.liveInfo.liveStage; // 直播阶段
        // Hot words pass through filterHotWords, which returns the list unchanged unless a
        // subclass overrides it.
        List<TeachingInitroom.RoomInfoItem.HotWordItem> allHotWordList = filterHotWords(data.teachingInfo.hotWord); // 过滤后的热词
        String courseId = data.classMeta.pathInfo;
        // The policy id is 0 when RoomData.isNm holds for this room and class; only otherwise is
        // the InitCache policy read.
        long perPolicyId = RoomData.isNm(roomId, classId) ? 0 :
                InitCache.getInstance().getValue(roomId, classId).policy.policyId;  // 策略id
        // The SignalCache entry is cast to Signalrestore to read the canTalk value from its
        // feature status.
        int canTalkStatus = ((Signalrestore) SignalCache.getInstance().getValue(roomId, classId)).featureStatus.canTalk; // 禁言状态
        HotChatParams hotChatParams = new HotChatParams((LiveBaseActivity) host.getActivity(),
                classId,
                roomId,
                perRoomId,
                courseId,
                allHotWordList,
                canTalkStatus,
                perPolicyId,
                perLiveStage,
                RoomData.getPathInfo(roomId, classId));
        // Binding happens before the service is built, since the callback's chat limit and
        // assistant getters read this provider.
        chatCallback.bind(data);

        chatService = new HxChatService(hotChatParams, chatCallback, chatUiFactory);
        // The handler is kept in a field so onDestroy can remove the very instance that was added
        // here.
        interactChatPlugin = new ChatSignalHandler(chatService);
        chatService.addSignalHandler(interactChatPlugin);

        // The layout resource and shadow flag both come from the factory's ChatButtonStyle, which
        // is requested once for each.
        pluginComponent = new ChatPluginComponent(host.getActivity(),
                chatUiFactory.getChatStyle().getLayoutRes(),
                chatUiFactory.getChatStyle().isShadowEnabled());

        ViewGroup.MarginLayoutParams lp = null;
        // Params match the container type: full width and wrapped height, centered vertically in a
        // RelativeLayout or centered by gravity in a FrameLayout.
        if (chatContainer instanceof RelativeLayout) {
            lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            ((RelativeLayout.LayoutParams) lp).addRule(RelativeLayout.CENTER_VERTICAL);
        } else if (chatContainer instanceof FrameLayout) {
            lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            ((FrameLayout.LayoutParams) lp).gravity = Gravity.CENTER;
        }
        // The view is added to the container, bound to the service, and then set on the service,
        // so the two hold references to each other.
        chatContainer.addView(pluginComponent, lp);
        pluginComponent.bind(chatService);
        chatService.setPluginComponent(pluginComponent);
        chatService.setToastView(toastView);
    }

    public abstract ChatUiFactory createChatUiFactory();

    /**对热词进行过滤*/
    public List<TeachingInitroom.RoomInfoItem.HotWordItem> filterHotWords(List<TeachingInitroom.RoomInfoItem.HotWordItem> hotWordList) {
        return hotWordList;
    }

    /**
     * Base for the room control callback that holds the ClassInfoProvider set by bind; the private
     * constructor keeps subclasses inside the outer class.
     */
    public abstract static class ChatCallbackBase implements ChatRoomControl {
        public static ChangeQuickRedirect changeQuickRedirect;
        public ClassInfoProvider data;

        private ChatCallbackBase() {
        }

        public void bind(ClassInfoProvider data) {
            this.data = data;
        }
    }

    @Override
    public View getPanelView() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40701, new Class[0], View.class);
        if (proxy.isSupported) {
            return (View) proxy.result;
        }
        // Returns null before setup finishes or after onDestroy has cleared the service.
        return chatService != null ? chatService.getChatView() : null;
    }

    @Override
    public void setPanelVisible(boolean visible) {
        if ((PatchProxy.proxy(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 40702, new Class[]{Boolean.TYPE}, Void.TYPE)).isSupported)
            return;
        if (chatService != null) {
            // Visibility is applied through the service's hands-up switch rather than by changing
            // any view's visibility.
            chatService.setHandsUpEnabled(visible);
        }
    }

    @Override
    public void setExpanded(boolean expanded) {
        if ((PatchProxy.proxy(new Object[]{new Byte(expanded ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 40703, new Class[]{Boolean.TYPE}, Void.TYPE)).isSupported)
            return;
        if (pluginComponent != null) {
            // Both the chat component and the host container switch between VISIBLE and GONE; this
            // uses no service, so it still works after onDestroy.
            pluginComponent.setVisibility(expanded ? View.VISIBLE : View.GONE);
        }
        if (hostContainer != null) {
            hostContainer.setVisibility(expanded ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void refresh() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40704, new Class[0], Void.TYPE).isSupported)
            return;
        if (chatService != null) {
            chatService.pauseChat();
        }
    }

    @Override
    public void clearInput() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40705, new Class[0], Void.TYPE).isSupported)
            return;
        if (chatService != null) {
            chatService.resumeChat();
        }
    }

    @Override
    public void setHint(String hint) {
        if (PatchProxy.proxy(new Object[]{hint}, this, changeQuickRedirect, false, 40706, new Class[]{String.class}, Void.TYPE).isSupported)
            return;
        if (chatService != null) {
            chatService.setHint(hint);
        }
    }

    /**
     * Attaches gesture handling to the chat message list; a null list is ignored.
     */
    public void bindRecyclerView(RecyclerView recyclerView) {
        if (PatchProxy.proxy(new Object[]{recyclerView}, this, changeQuickRedirect, false, 40707, new Class[]{RecyclerView.class}, Void.TYPE).isSupported)
            return;
        if (recyclerView == null) return;
        final GestureDetector detector = new GestureDetector(recyclerView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                PatchProxyResult p = PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 40714, new Class[]{MotionEvent.class}, Boolean.TYPE);
                if (p.isSupported) {
                    return (boolean) p.result;
                }
                ControlBarListener bpView = ServiceLocator.getInstance().getService(ControlBarListener.class);
                if (bpView != null) {
                    bpView.isBpLectureMode();
                }
                return super.onSingleTapUp(e);
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                PatchProxyResult p = PatchProxy.proxy(new Object[]{e1, e2, distanceX, distanceY}, this, changeQuickRedirect, false, 40715, new Class[]{MotionEvent.class, MotionEvent.class, float.class, float.class}, Boolean.TYPE);
                if (p.isSupported) {
                    return (boolean) p.result;
                }
                // Scrolling the list asks the control bar, when that service is registered, to
                // hide.
                ControlBarListener bpView = ServiceLocator.getInstance().getService(ControlBarListener.class);
                if (bpView != null) {
                    bpView.setBpVisible(false);
                }
                return super.onScroll(e1, e2, distanceX, distanceY);
            }
        });
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                PatchProxyResult p = PatchProxy.proxy(new Object[]{v, event}, this, changeQuickRedirect, false, 40716, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE);
                if (p.isSupported) {
                    return (boolean) p.result;
                }
                // Every touch on the list goes to the detector, and its result decides whether the
                // event is consumed; the SimpleOnGestureListener defaults called here return
                // false.
                return detector.onTouchEvent(event);
            }
        });
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        if (PatchProxy.proxy(new Object[]{owner}, this, changeQuickRedirect, false, 40708, new Class[]{LifecycleOwner.class}, Void.TYPE).isSupported)
            return;
        // Base cleanup runs first, then the signal handler is detached and the service dropped, so
        // the null checks in the panel methods turn later calls into no-ops.
        super.onDestroy(owner);
        if (chatService != null && interactChatPlugin != null) {
            chatService.removeSignalHandler(interactChatPlugin);
        }
        chatService = null;
    }
}
