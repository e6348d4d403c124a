/*
 * Builds the classroom view tree from a per-lesson JSON layout config and hands the resulting
 * containers to other components. The constructor reads and parses the config. attachRoot then
 * fits the root into the screen at the configured aspect ratio, and layoutChildren recursively
 * creates one FrameLayout per config node, sized as fractions of its parent, recording each size
 * and background in the shared RoomLayoutConfig. The first pass creates the views and indexes them
 * in layoutsById and by an index tag; setRoomSize reruns the same walk in dirty mode, which only
 * rewrites LayoutParams on the views already built. Fields filled in createViewForBean back the
 * getters, and setLayoutEnabled toggles backgrounds, the PPT root view and InteractService's
 * only-see-teacher flag. Many methods first ask the Robust PatchProxy whether a loaded patch
 * replaces them and, if so, return the patch's result instead.
 */
package com.dradenor.yike.mvp.mix;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Outline;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.InflateException;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;

import androidx.cardview.widget.CardView;

import com.baidu.homework.livecommon.baseroom.component.service.AbsComponentService;
import com.baidu.homework.livecommon.baseroom.component.service.core.ComponentHost;
import com.baidu.homework.livecommon.baseroom.component.service.core.ServiceLocator;
import com.baidu.homework.livecommon.util.DensityUtil;
import com.baidu.homework.livecommon.util.JsonUtil;
import com.baidu.homework.livecommon.util.NotchUtil;
import com.baidu.homework.livecommon.widget.LiveFrameyout;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.common.logger.Logger;
import com.dradenor.yike.mvp.common.component.ChatFuncComponent;
import com.dradenor.yike.mvp.common.component.ChatMsgComponent;
import com.dradenor.yike.mvp.common.component.CourseWareComponent;
import com.dradenor.yike.mvp.common.component.GroupTitleComponent;
import com.dradenor.yike.mvp.common.component.OwnerAvatarComponent;
import com.dradenor.yike.mvp.container.MixContainerComponentServiceImpl;
import com.dradenor.yike.mvp.mix.service.InteractService;
import com.dradenor.yike.mvp.mix.service.group.MixStudentAvatarView;
import com.dradenor.yike.mvp.plugin.ppt.service.PPTService;
import com.dradenor.yike.mvp.record.uiconfig.RoomConfig;
import com.dradenor.yike.mvp.record.uiconfig.RoomConfigFiles;
import com.dradenor.yike.mvp.record.uiconfig.RoomLayoutApi;
import com.dradenor.yike.mvp.record.uiconfig.RoomLayoutConfig;
import com.dradenor.yike.mvp.record.uiconfig.UiConfigService;
import com.dradenor.yike.mvp.util.Size;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class ClassRoomContainerServiceImpl extends AbsComponentService implements RoomLayoutApi, UiConfigService {
    /**
     * Shared by every PatchProxy call in this class; each call passes its own method number so a
     * patch can take over that single method.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public static Logger logger = new Logger("uiConfig", true);
    private FrameLayout videoLayout;
    private FrameLayout chatFuncLayout;
    private FrameLayout groupTitleLayout2;
    private FrameLayout titleLayout;
    private FrameLayout groupTitleLayout;
    private FrameLayout backgroundLayout;
    private FrameLayout pptLayout;
    private FrameLayout ownerAvatarLayout;
    private FrameLayout subtitleLayout;
    private FrameLayout courseWareLayout;
    private FrameLayout extraLayout;
    private FrameLayout rootLayout;
    private FrameLayout bottomLayout;
    private FrameLayout chatLayout;
    private FrameLayout bottomRightLayout;
    private FrameLayout chatMsgLayout;
    private FrameLayout chatMsgLayout2;
    private FrameLayout rightLayout;
    private FrameLayout leftChatLayout;

    private FrameLayout sideLayout;
    /**
     * Views from the first build, keyed by config viewId, plus the background container under
     * 10014; dirty relayouts look views up here, and a later bean with the same viewId replaces
     * the earlier entry.
     */
    private HashMap<Integer, FrameLayout> layoutsById = new HashMap<>();
    /**
     * Every viewId 11000 container in creation order; only the first build adds to it, so
     * relayouts never add duplicates.
     */
    public List<FrameLayout> studentLayouts = new ArrayList<>();
    /**
     * Set once a 10013 node is built and never cleared; isFullScreen reports it.
     */
    private boolean hasSpecialChild = false;
    /**
     * Fitted root size in pixels from the last layoutRoot; stays 0 if the config was missing or no
     * layout has run.
     */
    private int roomHeight = 0;
    private int roomWidth = 0;
    private boolean dirty = false;
    private FrameLayout.LayoutParams pptParams = null;

    private RoomConfig roomConfig;
    /**
     * Parses and builds the layout at once, so rootLayout must already exist and carry an Activity
     * context before this runs.
     */
    public ClassRoomContainerServiceImpl(ComponentHost componentHost, long classId, long lessonId, FrameLayout rootLayout, String domain) {
        super(componentHost);
        java.io.File path;

        // 读取配置文件获取布局
        path = RoomConfigFiles.getPhoneConfigFile(classId, lessonId);

        String roomConfig = RoomConfigFiles.readFileText(path);
        logger.e("uiConfig", "uiConfig: "+roomConfig);
        // If parsing yields null, layoutRoot returns early, no child views are created and every
        // layout getter except getTopLayout returns null.
        this.roomConfig = JsonUtil.getGson().fromJson(roomConfig, RoomConfig.class);
        attachRoot(rootLayout);
    }

    public void attachRoot(FrameLayout rootLayout) {
        if (PatchProxy.proxy(new Object[]{rootLayout}, this, changeQuickRedirect, false, 41117, new Class[]{FrameLayout.class}, Void.TYPE).isSupported) {
            return;
        }
        this.rootLayout = rootLayout;
        // The root's size and background are recorded in RoomLayoutConfig under this id.
        rootLayout.setId(R.id.biz_layout_hd_contentLayout);

        final int totalHeight = RoomLayoutConfig.getScreenHeight();
        // Width drops the notch height so the room clears the cutout, e.g. a 2400 px wide screen
        // with an 80 px notch lays out in 2320 px; the height stays full. The cast requires an
        // Activity context.
        final int totalWidth = RoomLayoutConfig.getScreenWidth()-NotchUtil.getNotchHeight((Activity) rootLayout.getContext());
        // 横向布局宽度为真实宽度
        layoutRoot(totalWidth, totalHeight, false);
    }


    /**
     * 根据根布局，和配置计算所有的根布局布局
     * @param actualWidth 实际宽度
     * @param actualHeight 实际高度
     */
    private void layoutRoot(int actualWidth, int actualHeight, boolean dirty) {
        if (PatchProxy.proxy(new Object[]{new Integer(actualWidth), new Integer(actualHeight), dirty ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, 41118, new Class[]{Integer.TYPE, Integer.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // A missing config returns quietly, while a config with no room node throws below.
        if (roomConfig == null) {
            return;
        }
        RoomConfig.ViewBean root = roomConfig.room;
        if (root == null) {
            throw new InflateException("根布局为空");
        }
        logger.e("root", "width: "+actualWidth);
        // The ratio may use ":" or "," between its numbers, e.g. "16:9" or "16,9"; only the first
        // two parts are read.
        String[] ratio = root.ratio.split(":|,");
        float w = Float.valueOf(ratio[0].trim());
        float h = Float.valueOf(ratio[1].trim());

        int finalW;
        int finalH;
        // Fits the ratio inside the available box. For 2400x1080 and 16:9, 2400*9=21600 >
        // 1080*16=17280, so height limits: finalW=1080*16/9=1920, finalH=1080. For 1600x1080,
        // 14400 < 17280, so width limits: finalW=1600, finalH=1600*9/16=900.
        if ((float) actualWidth * h > (float) actualHeight * w) {
            finalW = (int) ((float) actualHeight * w / h);
            finalH = actualHeight;
        } else {
            finalW = actualWidth;
            finalH = (int) ((float) actualWidth * h / w);
        }

        // 计算根部布局
        FrameLayout.LayoutParams rootParams;
        // Existing params are reused so fields set elsewhere, such as margins, survive; only
        // width, height and gravity are replaced. The cast assumes the parent is a FrameLayout.
        if (rootLayout.getLayoutParams() == null) {
            rootParams = new FrameLayout.LayoutParams(finalW, finalH);
        } else {
            rootParams = (FrameLayout.LayoutParams) rootLayout.getLayoutParams();
        }
        rootParams.width = finalW;
        rootParams.height = finalH;
        // Centering letterboxes the room, leaving equal bands on the two sides the ratio doesn't
        // fill.
        rootParams.gravity = Gravity.CENTER;

        applyBackground(root.background, rootLayout);

        roomHeight = finalH;
        roomWidth = finalW;
        RoomLayoutConfig.getInstance().putLayout(rootLayout.getId(), rootParams.width, rootParams.height, rootParams.leftMargin, rootParams.rightMargin, rootParams.topMargin, rootParams.bottomMargin, 0);
        RoomLayoutConfig.getInstance().applyBackground(rootLayout.getId(), root.background);
        rootLayout.setLayoutParams(rootParams);

        // 递归初始化所有的子布局
        layoutChildren(rootLayout, rootParams, roomConfig.room.children, dirty);
        // 创建背景视图
        addBackgroundLayout(rootLayout, dirty);
    }

    /***
     * 创建背景视图
     */
    private void addBackgroundLayout(FrameLayout rootLayout, boolean dirty) {
        if (PatchProxy.proxy(new Object[]{rootLayout, dirty ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, 41119, new Class[]{FrameLayout.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Width and horizontal margins come from the ppt size, height from the background size;
        // top and bottom margins are 0, so it starts at the top of the room.
        Size backgroundPosition = RoomLayoutConfig.getInstance().getPptSize();
        FrameLayout backgroundContainerLayout;
        if (dirty) {
            backgroundContainerLayout = layoutsById.get(10014);
        } else {
            backgroundContainerLayout = new FrameLayout(rootLayout.getContext());
            backgroundContainerLayout.setId(R.id.biz_live_classroom_container_background_layout);
        }
        FrameLayout.LayoutParams backgroundParams = new FrameLayout.LayoutParams(backgroundPosition.getWidth(), RoomLayoutConfig.getInstance().getBackgroundSize().getHeight());
        backgroundParams.leftMargin = backgroundPosition.left;
        backgroundParams.topMargin = 0;
        backgroundParams.rightMargin = backgroundPosition.right;
        backgroundParams.bottomMargin = 0;
        // Only the dirty path can yield null here, when no 10014 entry was stored; nothing is
        // recorded then.
        if (backgroundContainerLayout == null) {
            return;
        }
        RoomLayoutConfig.getInstance().putLayout(backgroundContainerLayout.getId(), backgroundParams.width, backgroundParams.height, backgroundParams.leftMargin, backgroundParams.rightMargin, backgroundParams.topMargin, backgroundParams.bottomMargin, 0);
        backgroundContainerLayout.setLayoutParams(backgroundParams);
        if (!dirty) {
            rootLayout.addView(backgroundContainerLayout);
            layoutsById.put(10014, backgroundContainerLayout);
        }
        backgroundLayout = backgroundContainerLayout;
    }

    /**
     * 布局控件，设置属性
     *
     * @param layout       父布局
     * @param layoutParams 父布局参数
     * @param children     响应子控件列表
     */
    @SuppressLint("ResourceType")
    private void layoutChildren(FrameLayout layout, FrameLayout.LayoutParams layoutParams, List<RoomConfig.ViewBean> children, boolean dirty) {
        if (PatchProxy.proxy(new Object[]{layout, layoutParams, children, dirty ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, 41120, new Class[]{FrameLayout.class, FrameLayout.LayoutParams.class, List.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Sorts ascending by priority, in place on the config's own list. Collections.sort is
        // stable and the list stays sorted, so a dirty relayout sees the same order and index i
        // still matches the index tags set on the first build.
        Collections.sort(children, new Comparator() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public int compare(Object o1, Object o2) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{o1, o2}, this, changeQuickRedirect, false, 41132, new Class[]{Object.class, Object.class}, Integer.TYPE);
                if (result.isSupported) {
                    return ((Integer) result.result).intValue();
                }
                return comparePriority((RoomConfig.ViewBean) o1, (RoomConfig.ViewBean) o2);
            }

            public int comparePriority(RoomConfig.ViewBean a, RoomConfig.ViewBean b) {
                return a.priority - b.priority;
            }
        });
        for (int i = 0; i < children.size(); i++) {
            RoomConfig.ViewBean bean = children.get(i);
            // Size is a fraction of the parent: with a 1920x1080 parent, width 0.25 and height 0.5
            // give 480x540, and x 0.5, y 0.1 give margins left 960, top 108.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) (bean.width * layoutParams.width), (int) (bean.height * layoutParams.height));
            // Nodes with a negative size are skipped but still use up their index i, so tags of
            // later siblings keep their config position.
            if(params.width < 0 || params.height < 0 ) {
                continue;
            }
            params.leftMargin = (int) (layoutParams.width * bean.x);
            params.rightMargin = 0;
            params.topMargin = (int) (layoutParams.height * bean.y);
            params.bottomMargin = 0;

            FrameLayout instance;
            if (dirty) {
                // 重新写入配置，直接更新参数
                instance = layoutsById.get(bean.viewId);
                // Students (11000) and untyped views (0) can share a viewId, and layoutsById keeps
                // only the last view put under each key, so student and untyped layouts are always
                // found again by the index tag set on the first build instead of by the map.
                if (bean.viewId == 0 || bean.viewId == 11000) {
                    // Only direct children of this parent are searched, so the tag index only has
                    // to be unique among siblings.
                    instance = findChildByIndex(layout, i);
                }
                if (instance != null) {
                    instance.setLayoutParams(params);
                }
            } else {
                // 第一次构建
                instance = createViewForBean(layout.getContext(), bean);
                // CardView rounds itself; other views get outline clipping on API 21 and up, and
                // below that they stay square. Corners are only applied on the first build.
                if (instance instanceof CardView) {
                    CardView cardView = (CardView) instance;
                    cardView.setRadius(DensityUtil.dp2px(bean.corner));
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    applyCornerRadius(instance, bean.corner);
                }
                layout.addView(instance, params);
                // A later node with the same viewId overwrites this entry, so dirty lookups by map
                // find only the last one.
                layoutsById.put(bean.viewId, instance);
                if (bean.viewId == 0 || bean.viewId == 11000) {
                    // 用于定位学生布局位置
                    instance.setTag(R.id.tag_key_index, i);
                }
            }
            // Only reachable when a dirty lookup finds nothing; the node is logged and its whole
            // subtree is skipped.
            if (instance == null) {
                logger.e("parseChildView", bean.toString());
                continue;
            }
            if (bean.viewId == 10011) {
                // Keeps an independent copy of the ppt node's params, so later edits to the view's
                // params don't change it.
                pptParams = copyLayoutParams(params);
            }
            // The corner is truncated to an int, e.g. 8.5 is recorded as 8.
            RoomLayoutConfig.getInstance().putLayout(instance.getId(), params.width, params.height, params.leftMargin, params.rightMargin, params.topMargin, params.bottomMargin, (int) bean.corner);
            // 写入背景色
            RoomLayoutConfig.getInstance().applyBackground(instance.getId(), bean.background);
            if (bean.children == null || bean.children.size() <= 0) {
                continue;
            }
            // Recursion passes this node's params as the parent, so nested fractions are relative
            // to the immediate parent box, not to the room.
            layoutChildren(instance, params, bean.children, dirty);
        }
    }

    private FrameLayout.LayoutParams copyLayoutParams(FrameLayout.LayoutParams params) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{params}, this, changeQuickRedirect, false, 41122, new Class[]{FrameLayout.LayoutParams.class}, FrameLayout.LayoutParams.class);
        if (result.isSupported) {
            return (FrameLayout.LayoutParams) result.result;
        }
        // Copies only width, height, left and top margins; right and bottom stay 0, which is all
        // layoutChildren ever sets them to.
        FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        frameLayoutParams.width = params.width;
        frameLayoutParams.height = params.height;
        frameLayoutParams.leftMargin = params.leftMargin;
        frameLayoutParams.topMargin = params.topMargin;
        return frameLayoutParams;
    }

    /**
     * Linear scan of direct children that returns the first whose index tag equals i; children
     * without the tag, such as the background container, are skipped, and null is returned when
     * none match.
     */
    private FrameLayout findChildByIndex(FrameLayout layout, int i) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{layout, new Integer(i)}, this, changeQuickRedirect, false, 41123, new Class[]{FrameLayout.class, Integer.TYPE}, FrameLayout.class);
        if (result.isSupported) {
            return (FrameLayout) result.result;
        }
        for (int j = 0; j < layout.getChildCount(); j++) {
            View childAt = layout.getChildAt(j);
            if (childAt != null) {
                Object tag = childAt.getTag(R.id.tag_key_index);
                if (tag != null && (tag instanceof Integer) && ((Integer) tag).intValue() == i) {
                    return (FrameLayout) childAt;
                }
            }
        }
        return null;
    }

    @SuppressLint("WrongConstant")
    private void applyCornerRadius(FrameLayout layout, float corner) {
        // A corner of 0 or less leaves the view unclipped.
        if (PatchProxy.proxy(new Object[]{layout, new Float(corner)}, this, changeQuickRedirect, false, 41124, new Class[]{FrameLayout.class, Float.TYPE}, Void.TYPE).isSupported || corner <= 0.0f) {
            return;
        }
        final int dmsCorner = DensityUtil.dp2px(corner);
        layout.setOutlineProvider(new ViewOutlineProvider() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void getOutline(View view, Outline outline) {
                if (PatchProxy.proxy(new Object[]{view, outline}, this, changeQuickRedirect, false, 41133, new Class[]{View.class, Outline.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Reads the view's current size each time the outline is requested, so the
                // rounding follows dirty relayouts, which never reapply corners.
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), dmsCorner);
            }
        });
        layout.setClipToOutline(true);
    }

    /**
     * 根据配置创建控件
     */
    private FrameLayout createViewForBean(Context context, RoomConfig.ViewBean bean) {
        FrameLayout frameLayout;
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, bean}, this, changeQuickRedirect, false, 41125, new Class[]{Context.class, RoomConfig.ViewBean.class}, FrameLayout.class);
        if (result.isSupported) {
            return (FrameLayout) result.result;
        }
        // Maps the config viewId to a view class and resource id and stores the view in the field
        // behind the matching getter; if two nodes share a viewId, the field keeps the last one
        // built.
        int i = bean.viewId;
        if (i != 10015) {
            if (i != 10030) {
                if (i == 11000) {
                    FrameLayout layout = new FrameLayout(context);
                    layout.setId(R.id.biz_live_layout_student1);
                    // Every student container gets the same resource id, so they are told apart by
                    // their index tag and their position in studentLayouts.
                    studentLayouts.add(layout);
                    frameLayout = layout;
                } else {
                    switch (i) {
                        case 10001:
                            LiveFrameyout liveLayout = new LiveFrameyout(context);
                            liveLayout.setId(R.id.biz_layout_hd_contentLayout);
                            // Replaces the rootLayout field, so afterwards getTopLayout and any
                            // later layoutRoot use this new view instead of the one passed to
                            // attachRoot.
                            rootLayout = liveLayout;
                            frameLayout = liveLayout;
                            break;
                        case 10002:
                            CourseWareComponent wareComponent = new CourseWareComponent(context);
                            wareComponent.setId(R.id.biz_layout_hd_courseWareLayout);
                            courseWareLayout = wareComponent;
                            frameLayout = wareComponent;
                            break;
                        case 10003:
                            FrameLayout titleGroupLayout = new FrameLayout(context);
                            titleGroupLayout.setId(2131364382);
                            titleLayout = titleGroupLayout;
                            frameLayout = titleGroupLayout;
                            break;
                        case 10004:
                            OwnerAvatarComponent avatarComponent = new OwnerAvatarComponent(context);
                            avatarComponent.setId(R.id.biz_layout_hd_ownerAvatarLayout);
                            ownerAvatarLayout = avatarComponent;
                            frameLayout = avatarComponent;
                            break;
                        case 10005:
                            FrameLayout sideGroupLayout = new FrameLayout(context);
                            // Same numeric id as the 10018 container.
                            sideGroupLayout.setId(2131364374);
                            sideLayout = sideGroupLayout;
                            frameLayout = sideGroupLayout;
                            break;
                        case 10006:
                        case 10013:
                            // 10006 and 10013 build the same container; only 10013 marks
                            // hasSpecialChild.
                            if (10013 == bean.viewId) {
                                hasSpecialChild = true;
                            }
                            FrameLayout spaceLayout = new FrameLayout(context);
                            frameLayout = spaceLayout;
                            spaceLayout.setId(2131363123);
                            extraLayout = spaceLayout;
                            break;
                        case 10007:
                            FrameLayout subtitleLayout = new FrameLayout(context);
                            subtitleLayout.setId(R.id.biz_live_classroom_caption);
                            this.subtitleLayout = subtitleLayout;
                            frameLayout = subtitleLayout;
                            break;
                        case 10008:
                            ChatMsgComponent chatMsgComponent = new ChatMsgComponent(context);
                            chatMsgComponent.setId(R.id.biz_layout_chatMsgLayout);
                            this.chatMsgLayout = chatMsgComponent;
                            frameLayout = chatMsgComponent;
                            break;
                        case 10011:
                            FrameLayout pptLayout = new FrameLayout(context);
                            pptLayout.setId(R.id.classroom_layout_ppt);
                            this.pptLayout = pptLayout;
                            frameLayout = pptLayout;
                            break;
                        case 10012:
                            FrameLayout videoLayout = new FrameLayout(context);
                            videoLayout.setId(R.id.biz_layout_hd_videoLayout);
                            this.videoLayout = videoLayout;
                            frameLayout = videoLayout;
                            break;
                        case 10017:
                            ChatFuncComponent chatFuncComponent = new ChatFuncComponent(context);
                            chatFuncComponent.setId(R.id.biz_layout_chatFuncLayout);
                            this.chatFuncLayout = chatFuncComponent;
                            frameLayout = chatFuncComponent;
                            break;
                        case 10018:
                            FrameLayout chatGroupLayout = new FrameLayout(context);
                            chatGroupLayout.setId(2131364374);
                            chatLayout = chatGroupLayout;
                            frameLayout = chatGroupLayout;
                            break;
                        case 10019:
                            FrameLayout secondTitleLayout = new FrameLayout(context);
                            secondTitleLayout.setId(R.id.biz_layout_hd_groupLayout);
                            groupTitleLayout2 = secondTitleLayout;
                            frameLayout = secondTitleLayout;
                            break;
                        case 10020:
                            FrameLayout secondChatMsgLayout = new FrameLayout(context);
                            secondChatMsgLayout.setId(R.id.biz_layout_chatMsgLayout);
                            chatMsgLayout2 = secondChatMsgLayout;
                            frameLayout = secondChatMsgLayout;
                            break;
                        case 10021:
                            ChatFuncComponent leftChatFuncComponent = new ChatFuncComponent(context);
                            leftChatFuncComponent.setId(R.id.biz_layout_chatFuncLayout);
                            leftChatLayout = leftChatFuncComponent;
                            frameLayout = leftChatFuncComponent;
                            break;
                        case 10022:
                            FrameLayout rightGroupLayout = new FrameLayout(context);
                            rightGroupLayout.setId(R.id.biz_layout_hd_groupLayout);
                            rightLayout = rightGroupLayout;
                            frameLayout = rightGroupLayout;
                            break;
                        case 10023:
                            FrameLayout bottomRightGroupLayout = new FrameLayout(context);
                            // Same numeric id as the 10006 and 10013 container.
                            bottomRightGroupLayout.setId(2131363123);
                            bottomRightLayout = bottomRightGroupLayout;
                            frameLayout = bottomRightGroupLayout;
                            break;
                        default:
                            // Unknown viewIds, 0 included, get a plain container with no id, so
                            // getId returns View.NO_ID for all of them.
                            FrameLayout defaultLayout = new FrameLayout(context);
                            frameLayout = defaultLayout;
                            break;
                    }
                }
            } else {
                FrameLayout chatBottomLayout = new FrameLayout(context);
                frameLayout = chatBottomLayout;
                chatBottomLayout.setId(R.id.biz_live_layout_chat_bottom);
                bottomLayout = chatBottomLayout;
            }
        } else {
            GroupTitleComponent groupTitleComponent = new GroupTitleComponent(context);
            groupTitleComponent.setId(R.id.biz_layout_hd_groupLayout);
            groupTitleLayout = groupTitleComponent;
            frameLayout = groupTitleComponent;
        }
        applyBackground(bean.background, frameLayout);
        // 将viewId标记在控件上
        frameLayout.setTag(R.id.tag_key_classroom, bean.viewId);
        return frameLayout;
    }

    /**
     * 设置背景
     * @param background 背景参数
     * @param instance
     */
    private void applyBackground(RoomConfig.Background background, FrameLayout instance) {
        if (PatchProxy.proxy(new Object[]{background, instance}, this, changeQuickRedirect, false, 41126, new Class[]{RoomConfig.Background.class, FrameLayout.class}, Void.TYPE).isSupported || instance == null) {
            return;
        }
        // Cleared first so that a missing, empty or unparseable background leaves no stale
        // background from a previous pass.
        instance.setBackground(null);
        if (background == null || TextUtils.isEmpty(background.value)) {
            return;
        }
        if (background.isColor()) {
            // A color that fails to parse only prints the stack trace, and the view is left
            // without a background.
            try {
                instance.setBackgroundColor(RoomLayoutConfig.parseColorWithAlpha(background.value));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (TextUtils.equals(background.type, "pic")) {

        }
    }

    @Override
    public FrameLayout getTopLayout() {
        // The root passed to attachRoot, or the 10001 view once one has been built.
        return rootLayout;
    }

    @Override
    public FrameLayout getBottomLayout() {
        // The courseware view built for viewId 10002; null if the config has none.
        return courseWareLayout;
    }

    @Override
    public FrameLayout getLeftLayout() {
        // The caption container for viewId 10007.
        return subtitleLayout;
    }

    public FrameLayout getBottomLayout2() {
        return bottomLayout;
    }

    @Override
    public FrameLayout getRightLayout() {
        return ownerAvatarLayout;
    }

    public FrameLayout getSideLayout() {
        return sideLayout;
    }

    @Override
    public FrameLayout getCenterLayout() {
        // The container for viewId 10018.
        return chatLayout;
    }

    public FrameLayout getExtraLayout() {
        return extraLayout;
    }

    public FrameLayout getBottomRightLayout() {
        return bottomRightLayout;
    }

    public FrameLayout getChatMsgLayout() {
        return chatMsgLayout;
    }

    public FrameLayout getBackgroundLayout2() {
        return backgroundLayout;
    }

    public FrameLayout getGroupTitleLayout() {
        // The container for viewId 10003.
        return titleLayout;
    }

    public FrameLayout getContentLayout() {
        // The group title component for viewId 10015.
        return groupTitleLayout;
    }

    public FrameLayout getChatFuncLayout() {
        return chatFuncLayout;
    }

    @Override
    public FrameLayout getFloatLayout() {
        // The ppt container for viewId 10011.
        return pptLayout;
    }

    @Override
    public FrameLayout getMaskLayout() {
        // The video container for viewId 10012.
        return videoLayout;
    }

    @Override
    public List<FrameLayout> getAllLayouts() {
        // Returns the live list itself, so callers see later additions and any change they make.
        return studentLayouts;
    }

    @Override
    public FrameLayout getLayoutById(long uid) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(uid)}, this, changeQuickRedirect, false, 41127, new Class[]{Long.TYPE}, FrameLayout.class);
        if (result.isSupported) {
            return (FrameLayout) result.result;
        }
        // Returns the first student container holding a direct MixStudentAvatarView child with
        // this uid, or null when no container has one.
        for (int i = 0; i < studentLayouts.size(); i++) {
            FrameLayout layout = studentLayouts.get(i);
            for (int i2 = 0; i2 < layout.getChildCount(); i2++) {
                View view = layout.getChildAt(i2);
                if ((view instanceof MixStudentAvatarView) && ((MixStudentAvatarView) view).uid == uid) {
                    return layout;
                }
            }
        }
        return null;
    }

    public FrameLayout getTitleLayout() {
        return groupTitleLayout2;
    }

    public FrameLayout getRightLayout2() {
        return rightLayout;
    }

    @Override
    public FrameLayout getBackgroundLayout() {
        // The second chat message container for viewId 10020.
        return chatMsgLayout2;
    }

    public FrameLayout getLeftChatLayout() {
        return leftChatLayout;
    }

    /**
     * 设置全屏或还原
     * @param fullscreen 全屏
     */
    @Override
    public void setLayoutEnabled(boolean fullscreen) {
        if (PatchProxy.proxy(new Object[]{new Byte(fullscreen ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 41128, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        InteractService interactService = ServiceLocator.getInstance().getService(InteractService.class);
        if (fullscreen) {
            // Clears any drawable, then sets a transparent color, so nothing from the config shows
            // behind the fullscreen content.
            this.rootLayout.setBackground(null);
            this.rootLayout.setBackgroundColor(0);
            // Without InteractService the root is cleared but the offset and ppt visibility stay
            // as they were.
            if (interactService == null) {
                return;
            }
            // With chat open, offset 2 turns only-see-teacher on and the ppt root is shown;
            // otherwise offset 0 turns it off and the ppt root is hidden.
            if (interactService.isChatOpen()) {
                setTopOffset(2);
                setPptVisible(true);
                return;
            }
            setTopOffset(0);
            setPptVisible(false);
            return;
        }
        // 退出全屏时恢复配置中的背景
        applyBackground(roomConfig.room.background, this.rootLayout);
        setTopOffset(0);
        setPptVisible(false);
    }

    private void setPptVisible(boolean visible) {
        if (PatchProxy.proxy(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 41129, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        PPTService pptService = ServiceLocator.getInstance().getService(PPTService.class);
        if (pptService == null) {
            return;
        }
        // Only the MixContainerComponentServiceImpl implementation exposes a ppt root view; any
        // other PPTService makes this a no-op.
        if (!(pptService instanceof MixContainerComponentServiceImpl)) {
            return;
        }
        ViewGroup pptRootView = ((MixContainerComponentServiceImpl) pptService).getPptRootView();
        if (pptRootView == null) {
            return;
        }
        if (visible) {
            pptRootView.setVisibility(View.VISIBLE);
            pptRootView.setBackgroundColor(Color.BLACK);
        } else {
            // INVISIBLE keeps the view's space in layout, and the black background from the last
            // show stays set.
            pptRootView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void setTopOffset(int offset) {
        // Does nothing when the config built no 10002 courseware view. Offset 0 turns
        // only-see-teacher off and 2 turns it on; any other value only logs.
        if (!PatchProxy.proxy(new Object[]{new Integer(offset)}, this, changeQuickRedirect, false, 41130, new Class[]{Integer.TYPE}, Void.TYPE).isSupported && courseWareLayout != null) {
            logger.e("showCourseBg", "切换背景："+offset);
            InteractService interactService = ServiceLocator.getInstance().getService(InteractService.class);
            if (offset == 0) {
                if (interactService != null) {
                    interactService.setOnlySeeTeacher(false);
                }
            } else if (offset == 2 && interactService != null) {
                interactService.setOnlySeeTeacher(true);
            }
        }
    }

    /**
     * 重设房间大小，和复用层级
     * @param roomWidth
     * @param roomHeight
     */
    @Override
    public void setRoomSize(int roomWidth, int roomHeight) {
        if (PatchProxy.proxy(new Object[]{new Integer(roomWidth), new Integer(roomHeight)}, this, changeQuickRedirect, false, 41131, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The new size is stored before relayout, so the screen size read below already reflects
        // it.
        RoomLayoutConfig.setRoomSize(roomWidth, roomHeight);
        if (rootLayout != null) {
            // Dirty mode re-measures the existing views without creating new ones; unlike
            // attachRoot, this width is not reduced by the notch height.
            layoutRoot(RoomLayoutConfig.getScreenWidth(), RoomLayoutConfig.getScreenHeight(), true);
        } else {
            logger.e("resize", "根布局还未初始化，不能进行初始化操作");
        }
    }

    @Override
    public boolean isFullScreen() {
        // True once a 10013 node has been built; fullscreen state set through setLayoutEnabled
        // does not affect it.
        return hasSpecialChild;
    }

    @Override
    public int getRoomWidth() {
        return roomWidth;
    }

    @Override
    public int getRoomHeight() {
        return roomHeight;
    }

    /** Width of the room's video area; the room's size until the layout has measured it. */
    @Override
    public int getVideoWidth() {
        Size size = RoomLayoutConfig.getInstance().getVideoSize();
        return size != null ? size.getWidth() : getRoomWidth();
    }

    @Override
    public int getVideoHeight() {
        // Same fallback as getVideoWidth: the room height until a video size has been recorded.
        Size size = RoomLayoutConfig.getInstance().getVideoSize();
        return size != null ? size.getHeight() : getRoomHeight();
    }
}
