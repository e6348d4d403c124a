/*
 * Queues warning messages and shows them one at a time as an animated toast inside a container
 * added to a given parent. showMessage appends to messageQueue, and showNextMessage takes the head
 * only while isShowing is false. displayMessage fills the inflated view on a later pass of the
 * container and posts showWhat after priority seconds. showWhat starts the enter animation and
 * schedules hideWhat after repeatCount seconds. hideWhat or a click starts the exit animation, and
 * when it ends the view is removed, isShowing is cleared and the next message is pulled.
 */
package com.dradenor.yike.mvp.plugin.plugin.intelligentconcern;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.homework.common.net.RecyclingImageView;
import com.baidu.homework.common.utils.StringUtils;
import com.baidu.homework.livecommon.baseroom.data.ClassRoomData;
import com.baidu.homework.livecommon.baseroom.model.TeachingInitroom;
import com.baidu.homework.livecommon.util.SoundPlayer;
import com.baidu.homework.livecommon.widget.ViewFinder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.common.logger.Logger;
import com.dradenor.yike.mvp.plugin.plugin.intelligentconcern.model.ConcernWarnInfo;
import com.dradenor.yike.mvp.plugin.plugin.intelligentconcern.reporter.ConcernConstants;
import com.dradenor.yike.mvp.plugin.plugin.intelligentconcern.reporter.ConcernReporter;
import com.dradenor.yike.mvp.plugin.plugin.interactchat.view.model.ChatMessageModel;
import com.dradenor.yike.mvp.util.SoundEffect;

import java.util.ArrayList;

/**
 * 智能关注逻辑代码
 */

public class IntelligentConcernToastView implements View.OnClickListener,Animation.AnimationListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final int showWhat = 1;// 播放进入动画
    /**
     * Starts the exit animation.
     */
    private final int hideWhat = 2;
    private ViewGroup container;
    private ViewGroup.LayoutParams containerParams;
    private Animation enterAnimation;
    private Animation exitAnimation;
    /**
     * FIFO queue: new messages go to the end, and the head at index 0 is taken and then removed.
     */
    private ArrayList<ConcernWarnInfo> messageQueue = new ArrayList<>();

    private TextView messageText;
    private TextView nameText;
    private ImageView avatarIcon;
    private RecyclingImageView avatarImage;
    private View contentView;

    /**
     * The last message passed to displayMessage; onClick reports it.
     */
    private ConcernWarnInfo currentMessage;

    /**
     * 课程，和房间信息，供内部使用。
     */
    private long  roomId, courseId;

    /**
     * Set by displayMessage and cleared only in onExitAnimationFinished, so at most one message is
     * on screen at a time.
     */
    private boolean isShowing = false;

    /**
     * Runs on the main looper, so the view work in show and hide happens on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void handleMessage(Message msg) {
            if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 46315, new Class[]{Message.class}, Void.TYPE).isSupported) {
                return;
            }
            super.handleMessage(msg);
            // After onExitAnimationFinished detaches contentView, any late showWhat or hideWhat is
            // ignored here.
            if (contentView == null || contentView.getParent() == null) {
                // 没显示，或者被移除了，就不用处理了
                return;
            }
            switch (msg.what) {
                case showWhat:
                    startEnterAnimation();
                    // 默认5秒
                    int repeatTime = 5000;
                    if (msg.obj != null) {
                        ConcernWarnInfo popMessage = (ConcernWarnInfo)msg.obj;
                        // Example: repeatCount 4 keeps the toast up for 4000 ms after the enter
                        // animation starts. A repeatCount of 0 sends hideWhat with no delay.
                        repeatTime = popMessage.repeatCount*1000;
                        // Types are 1-based: the module at ordinal n is matched by type n+1. Only
                        // these two modules play the pop sound.
                        if(popMessage.type == ConcernConstants.ConcernMsgModule.distanceIsShort.ordinal()+1 ||
                           popMessage.type == ConcernConstants.ConcernMsgModule.assistantChat.ordinal()+ 1){
                            SoundPlayer.getInstance().play(SoundEffect.POP.getRawId());
                        }
                    }
                    handler.sendEmptyMessageDelayed(hideWhat, repeatTime);
                    break;
                case hideWhat:
                    startExitAnimation();
                    break;
            }
        }
    };

    /**
     * With a null parent the constructor returns early and container stays null. displayMessage
     * then returns at once, so queued messages are dropped without being shown.
     */
    public IntelligentConcernToastView(ViewGroup parent,long room,long course) {
        if (parent == null) {
            return;
        }
        this.roomId = room;
        this.courseId = course;
        // Asks ViewFinder to remove views in parent that match ToastContainer before the new one
        // is added.
        ViewFinder.removeMatchedViews(parent, new ViewFinder.ViewMatcher() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean instanceOf(View view) {
                return view instanceof ToastContainer;
            }
        });
        container = new ToastContainer(parent.getContext());
        ViewGroup.LayoutParams containerLayoutParams = null;
        // Placement follows the parent's layout type: bottom-left for a FrameLayout, centred for a
        // RelativeLayout.
        if (parent instanceof FrameLayout) {
            containerLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            ((FrameLayout.LayoutParams) containerLayoutParams).gravity = Gravity.BOTTOM | Gravity.LEFT;
        } else if (parent instanceof RelativeLayout) {
            containerLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            ((RelativeLayout.LayoutParams) containerLayoutParams).addRule(RelativeLayout.CENTER_IN_PARENT);
        } else {
            containerLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        parent.addView(container, containerLayoutParams);
        // 负责控制整个toast 在特定区域的位置。
        enterAnimation = AnimationUtils.loadAnimation(parent.getContext(), R.anim.plugin_ppt_popwin_enter);
        exitAnimation = AnimationUtils.loadAnimation(parent.getContext(), R.anim.zyb_plugin_ppt_popwin_exit);
        exitAnimation.setAnimationListener(this);
        enterAnimation.setAnimationListener(this);
        initViews();
    }
    /**
     * A dedicated subclass, so the matcher in the constructor can recognise these containers by
     * type.
     */
    public static class ToastContainer extends FrameLayout{
        public ToastContainer(Context context) {
            super(context);
        }
    }
    private void initViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46300, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (this.container != null && this.container.getContext() != null) {
            // Inflated with no root, so the size comes from containerParams when the view is added
            // to container: content width and the full height of the container.
            View inflate = LayoutInflater.from(this.container.getContext()).inflate(R.layout.plugin_ppt_pop_message_layout, null);
            // toast的最外层
            this.contentView = inflate;
            avatarIcon = inflate.findViewById(R.id.avatarIcon);
            // 小标记
            avatarImage = inflate.findViewById(R.id.avatarImage);
            // 头像，因老师不同，不同
            messageText = inflate.findViewById(R.id.messageText);
            // 消息
            nameText = inflate.findViewById(R.id.nameText);
            // 老师名字。
            inflate.findViewById(R.id.viewTouchEvent).setOnClickListener(this);
            // 用来处理点击事件的 View
            containerParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT// viewgroup/ 控制宽度
                    , ViewGroup.LayoutParams.MATCH_PARENT);
            // viewgroup设置的高度是父布局的高度。
        }
    }

    public void showMessage(ConcernWarnInfo message) {
        if (PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 46301, new Class[]{ConcernWarnInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        messageQueue.add(message);
        showNextMessage();
    }

    /**
     * Called from showMessage and again after each exit finishes, so the queue drains one message
     * per toast cycle.
     */
    private void showNextMessage() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46302, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (isShowing) {
            logger.e("showMsg", "当前有正在显示的提示, 只加入队列!");
            return;
        }
        logger.e("showMsg", "当前无正在显示的提示, 开始展示!");
        if (messageQueue != null && messageQueue.size() > 0) {
            ConcernWarnInfo popMessage = messageQueue.get(0);
            // With a backlog, the head's repeatCount is forced to 3. For example, with two queued
            // messages the first one stays up for 3000 ms whatever it asked for.
            if (messageQueue.size() > 1) {
                popMessage.repeatCount = 3;
            }
            displayMessage(popMessage);
            // The head is removed after displayMessage returns, even when displayMessage returned
            // early because there is no container.
            messageQueue.remove(0);
        }else{
            logger.e("showMsg", "队列里的消息列表已为空");
        }
    }

    private void displayMessage(ConcernWarnInfo popMessage) {
        if (PatchProxy.proxy(new Object[]{popMessage}, this, changeQuickRedirect, false, 46303, new Class[]{ConcernWarnInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        ViewGroup viewGroup = this.container;
        if (viewGroup == null) {
            return;
        }
        currentMessage = popMessage;
        if (viewGroup.getVisibility() != View.VISIBLE) {
            this.container.setVisibility(View.VISIBLE);
        }
        // Filling the views is deferred to the container's message queue, but isShowing is set at
        // once below. A second showMessage that arrives in between is therefore only queued.
        container.post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46314, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                if (popMessage != null && container != null) {
                    if (contentView == null) {
                        initViews();
                    }
                    // contentView is attached only when it is detached, which keeps container's
                    // single child reused across messages.
                    if (contentView.getParent() == null) {
                        // container 里面最多只有一个子节点
                        container.addView(contentView, containerParams);
                        // 进入动画开始前保持不可见
                        contentView.setVisibility(View.INVISIBLE);
                    }

                    // 设置文本
                    if(popMessage.type == ConcernConstants.ConcernMsgModule.assistantChat.ordinal()+ 1){
                        String prefix = "私聊你：";
                        SpannableString spannableString = new SpannableString(prefix+popMessage.content);
                        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#FFFFE80D"));
                        // The colour covers only the four prefix characters, range [0, 4), and the
                        // message text keeps its default colour.
                        spannableString.setSpan(colorSpan, 0, prefix.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        messageText.setText(spannableString);
                    }else{
                        messageText.setText(popMessage.content);
                    }

                    // 老师或者助教 设置数据。
                    ClassRoomData.ClassInfoProvider provider = ClassRoomData.ClassInfoProvider.get(roomId,courseId);

                    TeachingInitroom.StudentInfo.TeacherInfo teacherInfo = provider.studentInfo.teacherInfo;
                    // 主讲老师：有头像，和名称
                    if(popMessage.duration == ChatMessageModel.TYPE_EMOJI){
                        nameText.setText(!TextUtils.isEmpty(teacherInfo.teacherName)? teacherInfo.teacherName :"主讲老师" );
                        nameText.setTextColor(Color.parseColor("#225580"));
                        nameText.setBackgroundResource(R.drawable.plugin_yike_teacher_tag_back);
                        avatarIcon.setImageResource(R.drawable.plugin_yike_pop_single_icon);
                        avatarImage.bind(StringUtils.getImageUrl(teacherInfo.teacherAvatar),popMessage.iconResId,popMessage.iconResId);
                    }else{
                        // 辅导老师：有头像和名称，小标改变颜色
                        nameText.setText(!TextUtils.isEmpty(teacherInfo.assistantName)? teacherInfo.assistantName :"辅导老师");
                        nameText.setTextColor(Color.parseColor("#A03FC1"));
                        nameText.setBackgroundResource(R.drawable.plugin_yike_assistant_tag_back);
                        avatarIcon.setImageResource(R.drawable.plugin_yike_pop_wrong_icon);

                        avatarImage.bind(StringUtils.getImageUrl(teacherInfo.assistantAvatar),popMessage.iconResId,popMessage.iconResId);
                    }

                    Message message = new Message();
                    message.what = showWhat;
                    message.obj = popMessage;
                    // Example: priority 2 delays the enter animation by 2000 ms. Priority 0 posts
                    // it at once.
                    handler.sendMessageDelayed(message, popMessage.priority * 1000L);
                    //优先级（单位，秒）
                }
            }
        });
        isShowing = true;
    }

    private void startExitAnimation() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46304, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // contentView must be non-null here; both callers reach this only after checking that it
        // is attached.
        contentView.startAnimation(exitAnimation);
    }

    private void startEnterAnimation() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46305, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        contentView.startAnimation(enterAnimation);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
        if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 46306, new Class[]{Animation.class}, Void.TYPE).isSupported) {
            return;
        }
        // contentView was made INVISIBLE when it was attached, so it appears only once the enter
        // animation begins.
        if (animation == enterAnimation && contentView != null) {
            contentView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 46307, new Class[]{Animation.class}, Void.TYPE).isSupported) {
            return;
        }
        // Only the exit animation ends a toast cycle; the end of the enter animation does nothing.
        if (animation == exitAnimation && contentView != null) {
            this.contentView.setVisibility(View.GONE);
            // Detaching the view and moving to the next message are deferred to a later pass
            // instead of running inside the animation callback.
            container.post(() -> onExitAnimationFinished());
        }
    }

    private void onExitAnimationFinished() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46310, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ViewGroup viewGroup = this.container;
        if (viewGroup != null) {
            viewGroup.removeView(this.contentView);
            // Hiding the container as well as removing the view leaves nothing visible between
            // messages, until the next displayMessage makes the container visible again.
            container.setVisibility(View.GONE);
            isShowing = false;
            showNextMessage();
        }
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 46308, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // Clicks count only while contentView is attached.
        if (contentView != null && contentView.getParent() != null) {
            startExitAnimation();
            // The pending hideWhat is dropped, so the exit animation is not started a second time
            // by the timer.
            handler.removeMessages(hideWhat);
            ConcernReporter.reportTacticStrict(currentMessage);
        }
    }
    /**
     * Cancels both animations and clears showWhat and hideWhat so that no timed step runs
     * afterwards. With container set to null, later displayMessage and onExitAnimationFinished
     * calls return without touching views.
     */
    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46309, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (enterAnimation != null) {
            enterAnimation.cancel();
            enterAnimation = null;
        }
        if (exitAnimation != null) {
            exitAnimation.cancel();
            exitAnimation = null;
        }
        handler.removeMessages(showWhat);
        handler.removeMessages(hideWhat);
        container = null;
    }
    /**
     * Reflects the isShowing gate, which stays true from displayMessage until the exit animation
     * has finished.
     */
    public boolean isToastShowing() {
        return isShowing;
    }
    /**
     * Shared by all instances; showNextMessage logs its queue decisions here.
     */
    private static final Logger logger = new Logger("PPtToastView",true);
}
