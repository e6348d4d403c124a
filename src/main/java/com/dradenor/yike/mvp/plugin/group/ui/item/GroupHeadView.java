/*
 * Builds one seat cell inside the given parent: it inflates the cell, sizes the avatar frame from
 * the window width, adds the cell to the parent, and turns a tap into a seat commit through
 * GroupModel. bind and bindMember fill or empty the cell. updateState and its aliases restyle the
 * border, hint and icon and set isChecked, which together with committing decides whether a tap
 * starts a commit. While a commit is unfinished, a loading view from ViewStateManager is shown
 * through a delayed main-thread post.
 */
package com.dradenor.yike.mvp.plugin.group.ui.item;

import android.app.Activity;
import android.app.Application;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.homework.common.net.RecyclingImageView;
import com.baidu.homework.common.net.model.v1.OptionalSitting;
import com.baidu.homework.common.utils.StringUtils;
import com.baidu.homework.livecommon.LiveContext;
import com.baidu.homework.livecommon.util.DensityUtil;
import com.baidu.homework.livecommon.widget.round.RCRelativeLayout;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.log.Logger;
import com.dradenor.yike.mvp.plugin.group.GroupFragment;
import com.dradenor.yike.mvp.plugin.group.model.GroupModel;
import com.dradenor.yike.mvp.plugin.group.model.GroupUserInfo;
import com.dradenor.yike.mvp.resourcedown.path.LoadCallback;
import com.dradenor.yike.mvp.view.state.ViewStateManager;
import com.dradenor.yike.mvp.view.state.ViewType;

public class GroupHeadView {
    /**
     * Each method first asks Robust's PatchProxy; when a patch for that method is installed, the
     * method returns at once, with the patch's result where it has one, and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private GroupUserInfo userInfo;
    protected TextView hintView;
    private TextView nameView;
    /** The name view, for subclasses. */
    protected TextView nameText;

    private Activity activity;
    private ViewGroup parent;
    private ViewStateManager viewStateManager;

    private RecyclingImageView iconView;
    private FrameLayout frameLayout;
    /**
     * Written only by updateState; while true, choiceSite ignores taps.
     */
    private boolean isChecked = false;
    /**
     * Cleared when a commit starts and set again on success or finish; the delayed loading check
     * reads it to decide whether loading is still needed.
     */
    private boolean choiceDone;
    /**
     * True from the callback's onStart until onFinish, so a tap in between starts no second
     * commit.
     */
    private boolean committing;
    private int position = -1;
    /**
     * Sent to commitSite on every tap and stays 0 until setSiteId or setGroupId runs, so set it
     * before the cell can be tapped.
     */
    private long siteId = 0;
    private Handler handler = new Handler(Looper.getMainLooper());
    private RCRelativeLayout roundLayout;

    public GroupHeadView(Activity activity, ViewGroup parent, int position) {
        this.activity = activity;
        this.parent = parent;
        this.position = position;
        initView();
    }

    private void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44805, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // With a null root the layout's root attributes are dropped, and addView below gives the
        // cell the parent's default layout params.
        View headView = LayoutInflater.from(activity).inflate(R.layout.live_group_item_group_head, null);
        frameLayout = headView.findViewById(R.id.iv_group_item_user_bg);
        iconView = headView.findViewById(R.id.iv_group_item_user_icon);
        nameView = headView.findViewById(R.id.tv_group_item_user_name);
        nameText = nameView;
        hintView = headView.findViewById(R.id.tv_group_item_user_hint);
        roundLayout = headView.findViewById(R.id.iv_group_item_user_round);
        // Starting look, kept until updateState runs: a 2-pixel border in the plain cell color
        // with the plain hint and icon colors.
        roundLayout.setRadius(DensityUtil.dp2px(10.0F));

        roundLayout.setStrokeWidth(2);
        roundLayout.setStrokeColor(LiveContext.getApplication().getResources().getColor(R.color.c_group_item_user_bg));
        hintView.setTextColor(LiveContext.getApplication().getResources().getColor(R.color.c_live_group_text_hint));
        iconView.setBackgroundColor(LiveContext.getApplication().getResources().getColor(R.color.c_group_item_user_bg));
        viewStateManager = new ViewStateManager(activity);
        adjustView(frameLayout, headView);
        parent.addView(headView);
        headView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 44814, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                GroupFragment.logger11.e("group", "GroupHeadView onClick  isChecked [ " + isChecked + " ]");
                choiceSite();
            }
        });

    }

    /**
     * Makes selfView a square: it takes the usable width, subtracts 45 dp, halves the result,
     * subtracts 41 dp and divides by 6 with integer division. At 2 px per dp and a width of 1080
     * px this gives (1080 - 90) / 2 = 495, then (495 - 82) / 6 = 68 px a side. parentView is not
     * read.
     */
    public void adjustView(View selfView, View parentView) {
        if (PatchProxy.proxy(new Object[]{selfView, parentView}, this, changeQuickRedirect, false, 44806, new Class[]{View.class, View.class}, Void.TYPE).isSupported) {
            return;
        }
        int width = 0;
        // This local shadows the field, so the current activity from LiveContext is measured, not
        // the constructor's; without one the screen width is used.
        Activity activity = LiveContext.getCurrentActivity();
        if (activity != null) {
            width = activity.findViewById(android.R.id.content).getWidth();
        } else {
            width = DensityUtil.getScreenWidth();
        }
        Logger.log("page adjustView width [ " + width + " ]");
        int childSiteWidth = (width - DensityUtil.dp2px(45.0F)) / 2;
        int childSiteSize = (childSiteWidth - DensityUtil.dp2px(41.0F)) / 6;
        // The cast throws ClassCastException unless selfView sits directly in a LinearLayout.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) selfView.getLayoutParams();
        params.width = childSiteSize;
        params.height = childSiteSize;
        selfView.requestLayout();
    }

    /**
     * Commits siteId and position unless a commit is running or the seat is checked; the callback
     * below drives committing, choiceDone and the loading view.
     */
    private void choiceSite() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44807, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // committing blocks a second commit while one is running, and isChecked blocks taps while
        // updateState marks this seat as chosen.
        if (isChecked || committing) {
            GroupFragment.logger11.e("group", "GroupHeadView choiceSite " + " has choice");
            return;
        }
        GroupFragment.logger11.e("group", "GroupHeadView choiceSite " + " start choice");
        GroupModel.getInstance().commitSite(siteId, position, new LoadCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(Object result) {
                if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 44818, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                onChoiceSuccess((OptionalSitting) result);
            }

            @Override
            public void onStart() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44815, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // Set in the callback rather than before commitSite, so committing blocks taps
                // only once GroupModel has called onStart.
                committing = true;
                choiceDone = false;
                // Show the loading view only if the choice takes longer than 600 ms
                handler.postDelayed(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44819, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        // The posted runnable is never removed; once onSuccess or onFinish has
                        // run, choiceDone is true and it does nothing.
                        if (!choiceDone) {
                            viewStateManager.showView(ViewType.LOADING_BACKGROUND_VIEW);
                        }
                    }
                }, 600);
            }

            // Not part of LoadCallback and reached only through onSuccess; the result must be an
            // OptionalSitting or null, or the cast there throws. committing stays set for onFinish
            // to clear.
            public void onChoiceSuccess(OptionalSitting result) {
                if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 44816, new Class[]{OptionalSitting.class}, Void.TYPE).isSupported) {
                    return;
                }
                GroupFragment.logger11.e("group", "GroupHeadView choiceSite " + " choice success");
                choiceDone = true;
                viewStateManager.showMainView();
            }

            @Override
            public void onFinish() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44817, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // The only place committing is cleared; if onFinish never ran, every later tap
                // would be ignored.
                choiceDone = true;
                committing = false;
                viewStateManager.showMainView();

            }
        });
    }

    /**
     * Hides the hint, shows the name and loads the avatar through fullUrl, so userInfo.avatar must
     * not be null.
     */
    private void bindUser(GroupUserInfo userInfo) {
        if (PatchProxy.proxy(new Object[]{userInfo}, this, changeQuickRedirect, false, 44808, new Class[]{GroupUserInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        hintView.setVisibility(View.GONE);
        nameView.setVisibility(View.VISIBLE);
        iconView.bind(fullUrl(userInfo.avatar), 0, 0);
        if (userInfo.uid == LiveContext.getUserManager().getUid()) {
            nameView.setText("我");
            nameView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            nameView.setTextColor(LiveContext.getApplication().getResources().getColor(R.color.c_group_user_me_name));
        } else {
            String userName = "" + userInfo.uname;
            // Other members' names longer than 3 characters are cut to 3 plus "...": "abcdef"
            // shows as "abc...", while "abc" stays whole.
            if (!TextUtils.isEmpty(userName) && userName.length() > 3) {
                userName = userName.substring(0, 3) + "...";
            }
            nameView.setText("" + userName);
            nameView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            nameView.setTextColor(LiveContext.getApplication().getResources().getColor(R.color.c_550000));
        }
    }

    /**
     * The name turns INVISIBLE rather than GONE, so it keeps its space. The icon background
     * returns to the plain color whatever updateState set, so call updateState after an empty bind
     * to bring back a checked or old look.
     */
    private void resetView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44809, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        hintView.setVisibility(View.VISIBLE);
        nameView.setVisibility(View.INVISIBLE);
        iconView.bind("");
        iconView.setBackgroundColor(LiveContext.getApplication().getResources().getColor(R.color.c_group_item_user_bg));
    }

    /**
     * Any path that starts with "http", "https" included, comes back unchanged, and every other
     * path goes through StringUtils.toFullUrl; a null path throws NullPointerException.
     */
    public String fullUrl(String path) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{path}, this, changeQuickRedirect, false, 44810, new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        if (!path.startsWith("http") && !path.startsWith("https")) {
            path = StringUtils.toFullUrl(path);
        }
        return path;
    }

    public void setSiteId(long siteId) {
        this.siteId = siteId;
    }

    /** The group whose seat this is (the seat a tap commits to). */
    public void setGroupId(long groupId) {
        setSiteId(groupId);
    }

    /** Shows the member on this seat; null empties it. */
    public void bindMember(GroupUserInfo userInfo) {
        bind(userInfo);
    }

    /** The same as {@link #updateState}. */
    public void setState(boolean isChecked, boolean isOld) {
        updateState(isChecked, isOld);
    }

    /** Marks (or unmarks) the seat as the student's own ({@link #updateState}). */
    public void setSelfMark(boolean isSelf, boolean isOld) {
        updateState(isSelf, isOld);
    }

    /**
     * Checked gives 10 dp corners, a 2 dp border in the choose color, and the belong colors for
     * hint and icon. Unchecked removes the border, and isOld then picks the belong colors or the
     * plain ones; isOld is not read when isChecked is true.
     */
    public void updateState(boolean isChecked, boolean isOld) {
        if (PatchProxy.proxy(new Object[]{new Byte(isChecked ? (byte) 1 : (byte) 0), new Byte(isOld ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 44811, new Class[]{Boolean.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        Application application = LiveContext.getApplication();
        this.isChecked = isChecked;
        if (isChecked) {
            roundLayout.setRadius(DensityUtil.dp2px(10.0F));

            roundLayout.setStrokeWidth(DensityUtil.dp2px(2.0F));
            roundLayout.setStrokeColor(application.getResources().getColor(R.color.c_group_text_item_choose_head));
            hintView.setTextColor(application.getResources().getColor(R.color.c_live_group_text_me_belong));
            iconView.setBackgroundColor(application.getResources().getColor(R.color.c_live_group_item_bg_me_belong));
        } else {
            if (isOld) {
                hintView.setTextColor(application.getResources().getColor(R.color.c_live_group_text_me_belong));
                iconView.setBackgroundColor(application.getResources().getColor(R.color.c_live_group_item_bg_me_belong));
            } else {
                hintView.setTextColor(application.getResources().getColor(R.color.c_live_group_text_hint));
                iconView.setBackgroundColor(application.getResources().getColor(R.color.c_group_item_user_bg));
            }

            roundLayout.setRadius(DensityUtil.dp2px(10.0F));
            roundLayout.setStrokeWidth(0);
            roundLayout.setStrokeColor(Color.WHITE);
        }
    }

    /**
     * Changes only text, visibility and avatar; the border and hint colors from updateState stay,
     * except that resetView repaints the icon background.
     */
    public void bind(GroupUserInfo userInfo) {
        if (PatchProxy.proxy(new Object[]{userInfo}, this, changeQuickRedirect, false, 44812, new Class[]{GroupUserInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        this.userInfo = userInfo;
        if (userInfo == null) {
            resetView();
        } else {
            bindUser(userInfo);
        }
    }
}
