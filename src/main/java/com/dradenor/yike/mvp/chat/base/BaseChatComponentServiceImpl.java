/*
 * Builds and wires the in-room interactive chat. The constructor stores the host's containers and
 * room ids, then initComponents picks a style provider, creates the bubble containers in
 * bottomContainer, observes room state, builds an InteractChatPlugin fed by an anonymous
 * ChatDataSource and ChatViewCache, and adds a ChatPluginComponent bound to that plugin to
 * rootContainer. containerMap is the shared state: initContainers fills it, the plugin reads it
 * through the cache, and BubbleRunnable hands it to the bubble handler, whose callback shows the
 * plugin in it. User joins re-run bubble placement and room-state changes dismiss chat views;
 * onDestroy removes those listeners and clears interactChatPlugin so late callbacks do nothing.
 */
package com.dradenor.yike.mvp.chat.base;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.baseroom.component.service.AbsComponentService;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices.ComponentHost;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices.ServiceLocator;
import com.baidu.homework.livecommon.baseroom.component.viewmodel.LivingRoomViewModel;
import com.baidu.homework.livecommon.baseroom.data.ClassRoomData.ClassInfoProvider;
import com.baidu.homework.livecommon.baseroom.flow.cache.SignalCache;
import com.baidu.homework.livecommon.baseroom.model.Signalrestore;
import com.baidu.homework.livecommon.baseroom.model.TeachingInitroom;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.mvp.animation.Expandable;
import com.dradenor.yike.mvp.chat.ChatView;
import com.dradenor.yike.mvp.chat.components.ChatPluginComponent;
import com.dradenor.yike.mvp.chat.math.style.MathChatStyleProvider;
import com.dradenor.yike.mvp.data.UserStatusManager;
import com.dradenor.yike.mvp.hx.teacher.service.TeacherAvatarComponentService;
import com.dradenor.yike.mvp.plugin.bar.service.ControlBarListener;
import com.dradenor.yike.mvp.plugin.plugin.intelligentconcern.IntelligentConcernToastView;
import com.dradenor.yike.mvp.plugin.plugin.interactchat.ChatSignalHandler;
import com.dradenor.yike.mvp.plugin.plugin.interactchat.InteractChatPlugin;
import com.dradenor.yike.mvp.plugin.plugin.interactchat.view.InteractEmojiChatView;
import com.dradenor.yike.mvp.plugin.plugin.interactchat.view.InteractHotChatView;
import com.dradenor.yike.mvp.plugin.plugin.interactchat.view.model.ChatDataSource;
import com.dradenor.yike.mvp.plugin.plugin.interactchat.view.model.ChatEmojiItem;
import com.dradenor.yike.mvp.plugin.plugin.interactchat.view.model.ChatTextInfo;
import com.dradenor.yike.mvp.plugin.plugin.interactchat.view.model.ChatViewCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as the room's ChatView and as a component service of the host; BubbleRunnable and
 * BubbleHandlerCallback reach its chat state through package-private fields.
 */
public class BaseChatComponentServiceImpl extends AbsComponentService implements ChatView {
    /**
     * Passed to every PatchProxy.proxy call in this class; when a call reports isSupported, the
     * method returns the proxied result and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Hosts the ChatPluginComponent; its context is cast to FragmentActivity for the room
     * ViewModel and is used to create the container views.
     */
    protected ViewGroup rootContainer;
    /**
     * Receives the two corner layouts and the inflated root view; the corner layouts are given
     * FrameLayout.LayoutParams, and its window position anchors the top-right alignment.
     */
    private ViewGroup bottomContainer;
    /**
     * Only shown or hidden together with the chat in setExpanded.
     */
    private ViewGroup secondaryContainer;
    /**
     * Package-private so BubbleRunnable and BubbleHandlerCallback can pass it on; initContainers
     * fills it under the keys "2", "3" and "7".
     */
    HashMap<String, ViewGroup> containerMap = new HashMap<>();
    private ChatPluginComponent chatPluginComponent = null;
    private IntelligentConcernToastView toastView;

    /**
     * Returned by createChatView, registered as the plugin's signal handler, and unregistered in
     * onDestroy.
     */
    private ChatSignalHandler chatPluginListener;
    /**
     * Kept so onDestroy can remove this exact observer from stateLiveData; set to null there.
     */
    private Observer<LivingRoomViewModel.LivingRoomState> liveRoomObserver = null;
    /**
     * Kept so onDestroy can unregister this exact listener from userStatusManager.
     */
    private UserStatusManager.UserStatusChangeListener userStatusListener = null;
    private UserStatusManager userStatusManager;
    /**
     * Stored for subclasses; not read in this class.
     */
    protected boolean isPortrait;
    /**
     * Starts true and changes only through setPanelVisible; the plugin reads its negation through
     * isChatDisabled.
     */
    private boolean chatEnabled = true;
    private long roomId, lessonId;
    /**
     * Null until initInteractPlugin runs and again after onDestroy, so every callback that uses it
     * checks for null first.
     */
    InteractChatPlugin interactChatPlugin;
    /**
     * Set first in initComponents and read by the plugin's data source and by BubbleRunnable for
     * the bubble style.
     */
    MathChatStyleProvider mathChatConfig;

    /**
     * Stores every argument before initComponents runs, because its steps read these fields:
     * roomId and lessonId for class info, bottomContainer for the corner layouts, toastView for
     * the plugin.
     */
    public BaseChatComponentServiceImpl(ComponentHost host, ViewGroup rootContainer,
                                        ViewGroup secondaryContainer,
                                        UserStatusManager userStatusManager,
                                        ViewGroup bottomContainer,
                                        IntelligentConcernToastView toastView,
                                        long roomId,
                                        long lessonId,
                                        boolean isPortrait) {
        super(host);
        this.rootContainer = rootContainer;
        this.secondaryContainer = secondaryContainer;
        this.userStatusManager = userStatusManager;
        this.bottomContainer = bottomContainer;
        this.toastView = toastView;
        this.roomId = roomId;
        this.lessonId = lessonId;
        this.isPortrait = isPortrait;
        // Called before initComponents, whose initUserListener step posts BubbleRunnable on
        // handler without a null check.
        ensureHandler();
        initComponents();
    }

    /**
     * Runs in a fixed order: style provider, containers (which also registers the user listener
     * and posts the first bubble pass), room-state observer, plugin, then the chat view and the
     * ChatPluginComponent, which need both interactChatPlugin and mathChatConfig.
     */
    private void initComponents() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37939, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Must be set before initContainers. That step posts BubbleRunnable, and the runnable reads
        // mathChatConfig.getBubbleStyle().
        mathChatConfig = getMathConfig();
        initContainers();
        initLiveRoomObserver();
        initInteractPlugin();

        // create chat view ui
        chatPluginListener = interactChatPlugin.createChatView();
        // add chat view listener to plugin
        interactChatPlugin.setSignalHandler(chatPluginListener);

        // With no chat style the default toast layout is used and the custom-style flag is false;
        // otherwise both come from the style.
        chatPluginComponent = new ChatPluginComponent(host.getActivity(), mathChatConfig.getChatStyle() == null ? R.layout.layout_interact_chat_toast : mathChatConfig.getChatStyle().getToastLayoutId(),
                mathChatConfig.getChatStyle() != null && mathChatConfig.getChatStyle().isCustomStyle());
        ViewGroup.MarginLayoutParams layoutParams = null;

        // The params follow the root's type: a RelativeLayout gets full size, centered
        // horizontally; a FrameLayout gets full size with bottom and center-horizontal gravity.
        if (rootContainer instanceof RelativeLayout) {
            layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            ((RelativeLayout.LayoutParams) layoutParams).addRule(RelativeLayout.CENTER_HORIZONTAL);
        } else if (rootContainer instanceof FrameLayout) {
            layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            ((FrameLayout.LayoutParams) layoutParams).gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        }
        rootContainer.addView(chatPluginComponent, layoutParams);
        // The toast view and the binding are set before the posted showView runs, so the plugin
        // has both when it first shows.
        interactChatPlugin.setToastView(toastView);
        chatPluginComponent.bind(interactChatPlugin);
        // The room is built while its page starts, before its window exists: the panel opens once
        // the chat is in that window.
        chatPluginComponent.post(() -> interactChatPlugin.showView(chatPluginComponent));
    }

    /**
     * Returns an anonymous provider with an empty body, so it keeps its inherited behaviour;
     * subclasses replace it by overriding. It is reached from the constructor, so an override runs
     * before the subclass's own field initializers and cannot rely on them.
     */
    public MathChatStyleProvider getMathConfig() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37940, new Class[0], MathChatStyleProvider.class);
        if (result.isSupported) {
            return (MathChatStyleProvider) result.result;
        }
        return new MathChatStyleProvider() {

        };
    }

    /**
     * Reads room data once and builds the plugin with two anonymous adapters: a ChatDataSource
     * answering from class info, the signal cache and the style provider, and a ChatViewCache
     * reporting live UI state from this instance and from located services.
     */
    private void initInteractPlugin() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37941, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The host activity must be a LiveBaseActivity, or this cast throws.
        LiveBaseActivity signalRequester = (LiveBaseActivity) host.getActivity();
        ClassInfoProvider classInfoProvider = ClassInfoProvider.of(roomId, lessonId);
        long liveRoomId = classInfoProvider.classInfo.classId;
        // Only the source lists are captured; the conversion runs on each getTextList or
        // getEmojiList call and builds a new list every time.
        final List<TeachingInitroom.RoomInfoItem.HotWordItem> hotWords = classInfoProvider.roomInfo.hotWord;
        final List<TeachingInitroom.RoomInfoItem.EmotWordItem> emotWords = classInfoProvider.roomInfo.emotWords;
        Signalrestore signalchat = (Signalrestore) SignalCache.getInstance().getValue(roomId, lessonId);
        // Read once here, so getStatus keeps returning this snapshot even if the cache later holds
        // a different value.
        int canTalk = signalchat.featureStatus.canTalk;
        // create plugin
        interactChatPlugin = new BaseInteractChatPlugin(signalRequester, new ChatDataSource() {
            @Override
            public long getRoomId() {
                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37959, new Class[0], Long.TYPE);
                if (result.isSupported) {
                    return (Long) result.result;
                }
                return roomId;
            }

            @Override
            public long getLessonId() {
                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37960, new Class[0], Long.TYPE);
                if (result.isSupported) {
                    return (Long) result.result;
                }
                return lessonId;
            }

            @Override
            public int getStatus() {
                return canTalk;
            }

            @Override
            public long getStartTime() {
                // Scales chatInterval by 1000 on each call; a chatInterval of 5 returns 5000.
                return classInfoProvider.roomInfo.chat.chatInterval * 1000;
            }

            @Override
            public ArrayList<ChatTextInfo> getTextList() {
                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37962, new Class[0], ArrayList.class);
                if (result.isSupported) {
                    return (ArrayList) result.result;
                }
                return convertHotWords(hotWords);
            }

            @Override
            public ArrayList<ChatEmojiItem> getEmojiList() {
                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37963, new Class[0], ArrayList.class);
                if (result.isSupported) {
                    return (ArrayList) result.result;
                }
                return convertEmotWords(emotWords);
            }

            @Override
            public int getMaxCount() {
                return classInfoProvider.roomInfo.chat.chatWordCount;
            }

            @Override
            public long getDuration() {
                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37964, new Class[0], Long.TYPE);
                if (result.isSupported) {
                    return (Long) result.result;
                }
                return userStatusManager.getTeacherInfo().uid;
            }

            @Override
            public int getUserType() {
                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37965, new Class[0], Integer.TYPE);
                if (result.isSupported) {
                    return (Integer) result.result;
                }
                return userStatusManager.getOwnUserInfo().labelId;
            }

            @Override
            public InteractHotChatView.HotChatConfigure getHotChatInfo() {
                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37968, new Class[0], InteractHotChatView.HotChatConfigure.class);
                if (result.isSupported) {
                    return (InteractHotChatView.HotChatConfigure) result.result;
                }
                // Both chat-view configurations come straight from the style provider, so a
                // subclass's getMathConfig decides them.
                return mathChatConfig.getHotChatViewProvider();
            }

            @Override
            public InteractEmojiChatView.EmojiChatConfigure getEmojiChatInfo() {
                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37969, new Class[0], InteractEmojiChatView.EmojiChatConfigure.class);
                if (result.isSupported) {
                    return (InteractEmojiChatView.EmojiChatConfigure) result.result;
                }
                return mathChatConfig.getEmojiChatViewProvider();
            }

            @Override
            public int getInterval() {
                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37970, new Class[0], Integer.TYPE);
                if (result.isSupported) {
                    return (Integer) result.result;
                }
                return mathChatConfig.getChatStyle() != null ? mathChatConfig.getChatStyle().getWordLimit() : 0;
            }

            @Override
            public int getRetryCount() {
                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37971, new Class[0], Integer.TYPE);
                if (result.isSupported) {
                    return (Integer) result.result;
                }
                return mathChatConfig.getChatStyle() != null ? mathChatConfig.getChatStyle().getEmojiLimit() : 0;
            }

            @Override
            public long getDelay() {
                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37972, new Class[0], Long.TYPE);
                if (result.isSupported) {
                    return (Long) result.result;
                }
                return ClassInfoProvider.of(roomId, lessonId).liveRoom.liveRoomId;
            }

            @Override
            public String getTitle() {
                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37973, new Class[0], String.class);
                if (result.isSupported) {
                    return (String) result.result;
                }
                return ClassInfoProvider.of(roomId, lessonId).classInfo.pathInfo;
            }
        }, new ChatViewCache() {
            @Override
            public boolean isChatDisabled() {
                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37974, new Class[0], Boolean.TYPE);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
                // Mirrors the last setPanelVisible call; chat counts as disabled only after
                // setPanelVisible(false).
                return !chatEnabled;
            }

            @Override
            public boolean isExpandableShown() {
                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37975, new Class[0], Boolean.TYPE);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
                // Looked up on each call; an unregistered Expandable counts as not shown.
                Expandable expandable = ServiceLocator.getInstance().getService(Expandable.class);
                return expandable != null && expandable.isShown();
            }

            @Override
            public HashMap<String, ViewGroup> getContainerMap() {
                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37976, new Class[0], HashMap.class);
                if (result.isSupported) {
                    return (HashMap) result.result;
                }
                // Returns the field itself, so the plugin sees the containers initContainers put
                // in it.
                return containerMap;
            }

            @Override
            public boolean isControlBarMiniMode() {
                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37978, new Class[0], Boolean.TYPE);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
                // An unregistered control bar service counts as not in mini mode.
                ControlBarListener controlBarListener = ServiceLocator.getInstance().getService(ControlBarListener.class);
                return controlBarListener != null ? controlBarListener.isInMiniMode() : false;
            }
        });
    }

    @Override
    public void setPanelVisible(boolean enable) {
        // Only records the flag; no view changes here, the plugin picks it up through
        // isChatDisabled.
        this.chatEnabled = enable;
    }

    @Override
    public void setExpanded(boolean expanded) {
        // Uses GONE rather than INVISIBLE, so the hidden chat and secondary container give up
        // their layout space; a null view is skipped.
        if (PatchProxy.proxy(new Object[]{new Byte(expanded ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 37942, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (chatPluginComponent != null) {
            chatPluginComponent.setVisibility(expanded ? View.VISIBLE : View.GONE);
        }
        if (secondaryContainer != null) {
            secondaryContainer.setVisibility(expanded ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void refresh() {
    }

    @Override
    public void clearInput() {
    }

    /**
     * Maps each hot word's word, color and inner text onto a ChatTextInfo's name, color and
     * message, keeping list order; one item with word "hi" yields a one-element list whose name is
     * "hi", and an empty list yields an empty result.
     */
    private ArrayList<ChatTextInfo> convertHotWords(List<TeachingInitroom.RoomInfoItem.HotWordItem> hotWords) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{hotWords}, this, changeQuickRedirect, false, 37943, new Class[]{List.class}, ArrayList.class);
        if (result.isSupported) {
            return (ArrayList) result.result;
        }
        ArrayList<ChatTextInfo> textList = new ArrayList<>();
        for (TeachingInitroom.RoomInfoItem.HotWordItem item : hotWords) {
            ChatTextInfo info = new ChatTextInfo();
            info.setName(item.word);
            info.setColor(item.color);
            info.setMessage(item.inner);
            textList.add(info);
        }
        return textList;
    }

    /**
     * Copies each emote word's text, icon id, pack id, animation and png and json URLs into a new
     * ChatEmojiItem, keeping list order; an empty list yields an empty result.
     */
    private ArrayList<ChatEmojiItem> convertEmotWords(List<TeachingInitroom.RoomInfoItem.EmotWordItem> emotWords) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{emotWords}, this, changeQuickRedirect, false, 37944, new Class[]{List.class}, ArrayList.class);
        if (result.isSupported) {
            return (ArrayList) result.result;
        }
        ArrayList<ChatEmojiItem> textList = new ArrayList<>();
        for (TeachingInitroom.RoomInfoItem.EmotWordItem item : emotWords) {
            ChatEmojiItem info = new ChatEmojiItem();
            info.text = item.word;
            info.iconId = item.iconId;
            info.packId = item.packId;
            info.emojiUrls.animation = item.content.animation;
            info.emojiUrls.urls.png = item.content.urls.png;
            info.emojiUrls.urls.json = item.content.urls.json;
            textList.add(info);
        }
        return textList;
    }

    @Override
    public View getPanelView() {
        return null;
    }

    /**
     * Returns the teacher avatar service's avatar component, or null when that service is not
     * registered; addTopRightView aligns against it.
     */
    public View getTeacherView() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37945, new Class[0], View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        TeacherAvatarComponentService avatarService = ServiceLocator.getInstance().getService(TeacherAvatarComponentService.class);
        if (avatarService != null) {
            return avatarService.getAvatarComponent();
        }
        return null;
    }

    /**
     * 初始化容器
     */
    private void initContainers() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37946, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Creates two vertical LinearLayouts and an inflated root view, adds them to
        // bottomContainer through the overridable add methods, then records them in containerMap
        // for the plugin and the bubble handler.
        final LinearLayout topRightContainer = new LinearLayout(rootContainer.getContext());
        topRightContainer.setOrientation(LinearLayout.VERTICAL);
        ((BaseChatComponentServiceImpl) this).addTopRightView(topRightContainer);

        final LinearLayout bottomRightView = new LinearLayout(rootContainer.getContext());
        bottomRightView.setOrientation(LinearLayout.VERTICAL);
        ((BaseChatComponentServiceImpl) this).addBottomRightView(bottomRightView);

        // Inflated without a parent and added last, so it draws above the two corner layouts in
        // bottomContainer.
        View rootView = LayoutInflater.from(rootContainer.getContext()).inflate(R.layout.layout_interact_root_view, null, false);
        ((BaseChatComponentServiceImpl) this).addRootView(rootView);

        // Key "3" holds the hot-chat root found inside the inflated view, not the root view
        // itself.
        containerMap.put("3", rootView.findViewById(R.id.vp_interact_chat_hot_root));
        containerMap.put("2", topRightContainer);
        containerMap.put("7", bottomRightView);

        // Called after containerMap is filled, because the BubbleRunnable it posts passes
        // containerMap on.
        initUserListener();
    }

    public void addRootView(View rootView) {
        if (PatchProxy.proxy(new Object[]{rootView}, this, changeQuickRedirect, false, 37947, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // Adds with bottomContainer's default layout params; subclasses can override to place the
        // root view elsewhere.
        bottomContainer.addView(rootView);
    }

    public void addBottomRightView(LinearLayout linearLayout) {
        if (PatchProxy.proxy(new Object[]{linearLayout}, this, changeQuickRedirect, false, 37948, new Class[]{LinearLayout.class}, Void.TYPE).isSupported) {
            return;
        }
        // Sizes the layout to its content and pins it to the bottom-right corner of
        // bottomContainer.
        FrameLayout.LayoutParams bottomRightViewParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        bottomRightViewParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        bottomContainer.addView(linearLayout, bottomRightViewParams);
    }

    public void addTopRightView(final LinearLayout topRightContainer) {
        if (PatchProxy.proxy(new Object[]{topRightContainer}, this, changeQuickRedirect, false, 37949, new Class[]{LinearLayout.class}, Void.TYPE).isSupported) {
            return;
        }
        FrameLayout.LayoutParams interactiveChatContainerParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Only the right edge is set; until the posted alignment runs, or if it returns early, the
        // layout stays at the top.
        interactiveChatContainerParams.gravity = Gravity.RIGHT;
        bottomContainer.addView(topRightContainer, interactiveChatContainerParams);
        // align the container's top with the teacher view once laid out
        topRightContainer.post(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37979, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // Both positions are window coordinates, so their difference is the teacher view's
                // offset inside bottomContainer; with bottomContainer at y 200 and the teacher at
                // y 350, topMargin becomes 150.
                int[] location = new int[2];
                bottomContainer.getLocationInWindow(location);

                int[] teacherLocation = new int[2];
                View teacherView = getTeacherView();
                // Without a teacher avatar service the layout keeps its top position.
                if (teacherView == null) {
                    return;
                }
                teacherView.getLocationInWindow(teacherLocation);

                // The cast holds because addTopRightView gave this child FrameLayout params.
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) topRightContainer.getLayoutParams();
                layoutParams.topMargin = teacherLocation[1] - location[1];

                topRightContainer.setLayoutParams(layoutParams);
                topRightContainer.invalidate();
            }
        });
    }

    private void initUserListener() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37950, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Places bubbles once, after construction completes, for students already present.
        handler.post(new BubbleRunnable(this));
        // Each join posts a fresh BubbleRunnable 500 ms later, so several quick joins each trigger
        // their own pass; super.onUserJoin runs first to keep the default listener's behaviour.
        userStatusListener = new UserStatusManager.DefaultUserStatusChangeListenerImpl() {
            @Override
            public void onUserJoin() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37980, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                super.onUserJoin();
                if (BaseChatComponentServiceImpl.this.handler != null) {
                    BaseChatComponentServiceImpl.this.handler.postDelayed(new BubbleRunnable(BaseChatComponentServiceImpl.this), 500L);
                }
            }
        };
        // Removed in onDestroy through the saved userStatusListener.
        userStatusManager.addChangeListener(userStatusListener);
    }

    /**
     * 监听直播间状态变化，展开动画显示时收起聊天视图
     */
    private void initLiveRoomObserver() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37951, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The context must be a FragmentActivity; it is both the ViewModel scope and the lifecycle
        // owner of the observation.
        FragmentActivity container = (FragmentActivity) rootContainer.getContext();
        LivingRoomViewModel livingRoomViewModel = LivingRoomViewModel.of(container);
        liveRoomObserver = new Observer<LivingRoomViewModel.LivingRoomState>() {
            @Override
            public void onChanged(LivingRoomViewModel.LivingRoomState roomState) {
                if (PatchProxy.proxy(new Object[]{roomState}, this, changeQuickRedirect, false, 37981, new Class[]{LivingRoomViewModel.LivingRoomState.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The observer is attached before initInteractPlugin runs and stays until
                // onDestroy, so a state that arrives while the plugin is null is ignored.
                if (interactChatPlugin == null) {
                    return;
                }
                // Any state change, whatever its value, dismisses the chat views while the
                // expandable view is shown.
                Expandable expandable = ServiceLocator.getInstance().getService(Expandable.class);
                if (expandable != null && expandable.isShown()) {
                    interactChatPlugin.dismissChatViews();
                }
            }
        };
        livingRoomViewModel.stateLiveData.observe(container, liveRoomObserver);
    }

    @Override
    public void onReady() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37952, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Dismisses any open chat views once the component is ready; skipped if onDestroy has
        // already cleared the plugin.
        if (interactChatPlugin != null) {
            interactChatPlugin.dismissChatViews();
        }
    }

    @Override
    public void setHint(String text) {
        if (PatchProxy.proxy(new Object[]{text}, this, changeQuickRedirect, false, 37953, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Forwards the text to the plugin as a notice message; nothing happens after onDestroy.
        if (interactChatPlugin != null) {
            interactChatPlugin.sendNoticeMessage(text);
        }
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        if (PatchProxy.proxy(new Object[]{owner}, this, changeQuickRedirect, false, 37954, new Class[]{LifecycleOwner.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy(owner);
        // Uses the same activity-scoped ViewModel as initLiveRoomObserver, so the identical
        // observer is removed.
        FragmentActivity container = (FragmentActivity) rootContainer.getContext();
        if (interactChatPlugin != null && chatPluginListener != null) {
            interactChatPlugin.unregisterSignalHandler(chatPluginListener);
        }
        if (liveRoomObserver != null) {
            LivingRoomViewModel livingRoomViewModel = LivingRoomViewModel.of(container);
            livingRoomViewModel.stateLiveData.removeObserver(liveRoomObserver);
            liveRoomObserver = null;
        }
        if (userStatusManager != null && userStatusListener != null) {
            userStatusManager.removeChangeListener(userStatusListener);
        }
        // Cleared last; BubbleHandlerCallback and the room observer check for null, so bubble
        // passes and state changes after destruction do nothing.
        interactChatPlugin = null;
    }

}
