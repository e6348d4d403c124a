/*
 * Shows the local student's own video tile in a mix room, built on top of the camera, name and
 * decor views of TeacherVideoAvatarView. A TeachingInitroom passed at construction supplies the
 * course and lesson ids, score and self domain that the name-view and answer-animation methods
 * read. Link-mic calls all end in setMicingStatus, which maps a status code to a base view type
 * and removes the camera surface for codes 1 to 3. Answer animations run only when a room config
 * file, loaded lazily and cached, has a nonzero template size. The tile's colors and corner radius
 * come from the RoomLayoutConfig video size, and most methods first let the patch proxy take over
 * the call.
 */
package com.dradenor.yike.mvp.mix.service.own;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.homework.livecommon.baseroom.model.TeachingInitroom;
import com.baidu.homework.livecommon.baseroom.util.ClassSwitchHelper;
import com.baidu.homework.livecommon.baseroom.util.SwitchKey;
import com.baidu.homework.livecommon.util.JsonUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.mvp.record.service.anim.AnimContainerProvider;
import com.dradenor.yike.mvp.record.uiconfig.RoomConfig;
import com.dradenor.yike.mvp.record.uiconfig.RoomConfigFiles;
import com.dradenor.yike.mvp.record.uiconfig.RoomLayoutConfig;
import com.dradenor.yike.mvp.util.Size;
import com.dradenor.yike.mvp.view.LottieAnimationType;
import com.dradenor.yike.mvp.view.OwnNameView;
import com.dradenor.yike.mvp.view.TeacherVideoAvatarView;

public class MixOwnVideoAvatarView extends TeacherVideoAvatarView implements AnimContainerProvider {
    /**
     * Patch hook checked at the top of most methods: when PatchProxy reports the call as
     * supported, its result replaces the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set only by the two-argument constructor. The methods that read course info, the self domain
     * or the score need that constructor to have been used.
     */
    private TeachingInitroom data;
    /**
     * Last-known mic state, recorded by setPrimaryMicState only when a name view exists.
     */
    public boolean lastMicStatesIsOpen;
    /**
     * Starts as true and is not written anywhere in this class.
     */
    public boolean lastCameraStatesIsOpen = true;
    /**
     * Full-size overlay created in initLayout and handed out through getAnimContainer for score
     * animations. It is null until initLayout runs.
     */
    private FrameLayout scoreAnimContainer;
    /**
     * Parsed once from the per-lesson phone config file by the answer animators and reused after
     * that. If parsing yields null, the file is read again on the next call.
     */
    private RoomConfig roomConfig;

    public MixOwnVideoAvatarView(Context context) {
        super(context);
    }

    public MixOwnVideoAvatarView(Context context, TeachingInitroom teachingInitroom) {
        super(context);
        this.data = teachingInitroom;
    }

    public MixOwnVideoAvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void addNameView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41558, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The base class creates ownNameView first, so it can be configured here.
        super.addNameView();
        TeachingInitroom.StudentTplConf.Domain domain = this.data.studentTplConf.selfDomain;
        // A missing self domain, or any inspire switch value other than 1, hides the score count.
        // Otherwise the count shows the currency icon of the domain's inspire type together with
        // the student's course score.
        if (domain == null || domain.showSwitch.inspire != 1) {
            ownNameView.updateCountVisibility(false);
        } else {
            ownNameView.setCurrencyIcon(domain.inspireType, data.studentInfo.courseScore, getResources());
        }
    }

    @Override
    public void initLayout() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41559, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.initLayout();
        // The overlay is added after the base layout exists, so it covers the whole tile without
        // replacing any of the base views.
        scoreAnimContainer = new FrameLayout(mContext);
        addView(scoreAnimContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        String mainBgColor = getMainBgColor();
        // getMainBgColor returns null when no video-size label is set, and in that case the
        // default view keeps the base class background.
        if (!TextUtils.isEmpty(mainBgColor)) {
            defaultView.setBackgroundColor(Color.parseColor(mainBgColor));
        }
    }

    @Override
    public TeacherVideoAvatarView.AvatarViewConfig configAvatarViewConfig() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41560, new Class[0], TeacherVideoAvatarView.AvatarViewConfig.class);
        if (proxyResult.isSupported) {
            return (TeacherVideoAvatarView.AvatarViewConfig) proxyResult.result;
        }
        // Fixed resource ids for the mix own tile. Only the background color and the corner radius
        // depend on the room layout config.
        return new TeacherVideoAvatarView.AvatarViewConfig() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public int getLiveImageRes() {
                return 2131233986;
            }

            @Override
            public int getNameLayoutId() {
                return 2131559348;
            }

            @Override
            public int getDecorLayoutId() {
                return 2131559349;
            }

            @Override
            public int getCameraLayoutId() {
                return 2131558851;
            }

            @Override
            public OwnNameView.LottieAnimationType getNameMode() {
                return OwnNameView.LottieAnimationType.MIX;
            }

            @Override
            public int getDefaultImageRes() {
                return 2131231747;
            }

            @Override
            public int getMyselfImageRes() {
                return 2131234712;
            }

            @Override
            public int getDefaultBgColor() {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 41573, new Class[]{}, Integer.TYPE);
                if (proxyResult.isSupported) {
                    return (int) proxyResult.result;
                }
                Size videoSize = RoomLayoutConfig.getInstance().getVideoSize();
                // The label is first parsed with alpha. If the label is missing or parsing throws,
                // the error is logged and the method falls through to the fixed fallback color
                // below.
                if (videoSize != null && !TextUtils.isEmpty(videoSize.label)) {
                    String color = videoSize.getLabel();
                    try {
                        return RoomLayoutConfig.parseColorWithAlpha(color);
                    } catch (Exception e) {
                        MixOwnVideoAvatarView.this.log.e("configFastModeIconBgColor", "背景色解析出错");
                        e.printStackTrace();
                    }
                }
                return Color.parseColor("#FF4C3AC7");
            }

            @Override
            public float getCornerRadius() {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 41575, new Class[]{}, Float.TYPE);
                if (proxyResult.isSupported) {
                    return (float) proxyResult.result;
                }
                // The int from configRadiusDp, which is the video size's scale field, is widened
                // to float.
                return MixOwnVideoAvatarView.this.configRadiusDp();
            }

            @Override
            public boolean getNameViewFlag() {
                return false;
            }
        };
    }

    @Override
    public String getMainBgColor() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 41561, new Class[]{}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // Returns the normalized video-size label as a color string, or null when there is no size
        // or its label is empty.
        Size videoSize = RoomLayoutConfig.getInstance().getVideoSize();
        if (videoSize != null && !TextUtils.isEmpty(videoSize.label)) {
            return RoomLayoutConfig.normalizeColor(videoSize.getLabel());
        }
        return null;
    }

    public int configRadiusDp() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41562, new Class[0], Integer.TYPE);
        if (proxyResult.isSupported) {
            return (int) proxyResult.result;
        }
        // Reads the scale field of the current video size directly, with no null check on the
        // size.
        return RoomLayoutConfig.getInstance().getVideoSize().scale;
    }

    /**
     * 连麦时切换视图
     *
     * @param state 是否连麦
     */
    @Override
    public void setMicing(boolean state) {
        if (PatchProxy.proxy(new Object[]{Byte.valueOf(state ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 41563, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Mapping for the mix view: true becomes status 1 (default view, surface removed) and
        // false becomes status 0 (main view).
        super.setMicing(state);
        if (state) {
            setMicingStatus(1);
        } else {
            setMicingStatus(0);
        }
    }

    @Override
    public void setMultiLinkMic(boolean state) {
        if (PatchProxy.proxy(new Object[]{Byte.valueOf(state ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 41564, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // micingStatus is left unchanged. On true the camera surface is removed and the view
        // switches to the "myself" presentation, and on false it switches back.
        if (state) {
            removeSurfaceView();
            changeMyself(true);
        } else {
            changeMyself(false);
        }
    }

    @Override
    public void setPersonalLinkMic(boolean state) {
        if (PatchProxy.proxy(new Object[]{Byte.valueOf(state ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 41565, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // true becomes status 3 (on-stage view) and false becomes status 0 (main view).
        if (state) {
            setMicingStatus(3);
        } else {
            setMicingStatus(0);
        }
    }

    @Override
    public void setMicingStatus(int micingStatus) {
        if (PatchProxy.proxy(new Object[]{new Integer(micingStatus)}, this, changeQuickRedirect, false, 41566, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The field is written before it is checked, so an unknown code is still stored even
        // though the view is left as it is.
        this.micingStatus = micingStatus;
        int currentStatus = this.micingStatus;
        if (currentStatus == 0) {
            changeStatus(TeacherVideoAvatarView.ViewType.MAIN_VIEW);
            return;
        }
        // Statuses 1 and 2 both detach the camera surface and show the default image. Status 3
        // also detaches the surface but shows the on-stage view. Any other code returns without a
        // view change.
        if (currentStatus == 1 || currentStatus == 2) {
            removeSurfaceView();
            changeStatus(TeacherVideoAvatarView.ViewType.DEFAULT_VIEW);
            return;
        } else if (currentStatus != 3) {
            return;
        }
        removeSurfaceView();
        changeStatus(TeacherVideoAvatarView.ViewType.ON_STAGE);
    }

    @Override
    public void resetAnswerAnimatorStatus() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41567, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.resetAnswerAnimatorStatus();
        // While in status 1 the score count stays as the base reset left it. Otherwise it is shown
        // only if the SCORE_PERMISSION switch is on for this course and lesson.
        if (micingStatus == 1) {
            return;
        }
        if (ownNameView == null) {
            return;
        }
        ownNameView.updateCountVisibility(ClassSwitchHelper.isSwitchOn(data.courseInfo.courseId,
                data.courseInfo.lessonId, SwitchKey.SCORE_PERMISSION));
    }

    @Override
    public void showAnswerFinishAnimator() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41568, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Lazy load happens on the first call. Both answer animators share this cached config.
        if (this.roomConfig == null) {
            String huiKeConfig = RoomConfigFiles.readFileText(RoomConfigFiles.getPhoneConfigFile(data.courseInfo.courseId, data.courseInfo.lessonId));
            this.roomConfig = JsonUtil.getGson().fromJson(huiKeConfig, RoomConfig.class);
        }
        // With no config, no room section or a template size of 0, the animation is skipped
        // entirely, base class call included.
        if (roomConfig == null || roomConfig.room == null || this.roomConfig.room.templateSize == 0) {
            return;
        }
        super.showAnswerFinishAnimator();
        // The score count is hidden only when the base call actually left the name view in the
        // finish result type.
        if (ownNameView != null && ownNameView.currentType == LottieAnimationType.RESULT_FINISH_VIEW) {
            ownNameView.updateCountVisibility(false);
        }
    }

    @Override
    public void showAnswerNoFinishAnimator(boolean circleFinish) {
        if (PatchProxy.proxy(new Object[]{Byte.valueOf(circleFinish ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 41569, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (this.roomConfig == null) {
            String huiKeConfig = RoomConfigFiles.readFileText(RoomConfigFiles.getPhoneConfigFile(data.courseInfo.courseId, data.courseInfo.lessonId));
            this.roomConfig = JsonUtil.getGson().fromJson(huiKeConfig, RoomConfig.class);
        }
        if (roomConfig == null || roomConfig.room == null || this.roomConfig.room.templateSize == 0) {
            return;
        }
        super.showAnswerNoFinishAnimator(circleFinish);
        // Same as the finish case, but for the no-finish result type.
        if (ownNameView != null && ownNameView.currentType == LottieAnimationType.RESULT_NO_FINISH_VIEW) {
            ownNameView.updateCountVisibility(false);
        }
    }

    @Override
    public void showQuitAnswerAnimator() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41570, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (ownNameView != null) {
            // The count is restored from the score switch only when the quit happens during a
            // no-finish result. After other result types, its visibility is left untouched.
            ownNameView.hideLottieView();
        }
        if (ownNameView != null && ownNameView.currentType == LottieAnimationType.RESULT_NO_FINISH_VIEW) {
            ownNameView.updateCountVisibility(ClassSwitchHelper.isSwitchOn(data.courseInfo.courseId,
                    data.courseInfo.lessonId, SwitchKey.SCORE_PERMISSION));
        }
    }

    public FrameLayout getSurfaceViewLayout() {
        // Exposes the base class's camera surface container.
        return mSurfaceLayout;
    }

    @Override
    public FrameLayout getAnimContainer() {
        return scoreAnimContainer;
    }

    @Override
    public void setPrimaryMicState(boolean open, boolean lastOpen) {
        if (PatchProxy.proxy(new Object[]{Byte.valueOf(open ? (byte) 1 : (byte) 0), Byte.valueOf(lastOpen ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 41571, new Class[]{Boolean.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (ownNameView != null) {
            // Only lastOpen is kept, and the name view draws the icon from both the current and
            // the last state.
            lastMicStatesIsOpen = lastOpen;
            ownNameView.setStatusIcon(open, lastOpen);
        }
    }

    public void setPrimaryMicSound(float volume) {
        if (PatchProxy.proxy(new Object[]{Float.valueOf(volume)}, this, changeQuickRedirect, false, 41572, new Class[]{Float.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (ownNameView != null) {
            // The name view compares the volume against its own threshold to decide whether to
            // play a bonus effect.
            ownNameView.playBonusIfAbove(volume);
        }
    }

    /**
     * Marks the name view as back in its normal state. It does nothing if no name view has been
     * created yet.
     */
    public void setPrimaryMicEndFlag() {
        if (ownNameView != null) {
            ownNameView.normalState = true;
        }
    }

    @Override
    public int getDefaultLabelId(int defaultLabelId) {
        // Returns -1 whatever default id is passed in.
        return -1;
    }
}
