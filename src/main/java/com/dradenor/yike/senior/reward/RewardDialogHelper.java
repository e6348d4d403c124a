/*
 * Serves as a router-registered reward dialog service that builds dialog options and shows them in
 * a RewardDialog. Its factories make three kinds: ImageRewardOption from an image url and title,
 * MedalRewardOption wrapping a medal item, and RewardTaskOption for treasure boxes. Box options
 * share createRewardOption, which sets the box state, maps the level to a color and attaches the
 * reward contents; the public box factories then add a task and point id or a subtitle.
 * showRewardDialog casts the generic option to RewardOption, so only RewardOption instances may be
 * passed to it.
 */
package com.dradenor.yike.senior.reward;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.homework.common.net.model.v1.CourseTaskMain;
import com.baidu.homework.common.net.model.v1.CourseTaskPopup;
import com.baidu.homework.router.service.IRewardDialogService;
import com.baidu.homework.router.service.RewardDialogOption;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.common.logger.LogcatHelper;
import com.dradenor.yike.senior.reward.option.ImageRewardOption;
import com.dradenor.yike.senior.reward.option.MedalRewardOption;
import com.dradenor.yike.senior.reward.option.RewardOption;
import com.dradenor.yike.senior.reward.option.RewardTaskOption;
import com.dradenor.yike.senior.reward.widgets.RewardDialog;

import java.util.List;

@Route(path = "/senior/reward_dialog")
public class RewardDialogHelper implements IRewardDialogService {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The service keeps no state, so there is nothing to set up here.
     */
    @Override // com.baidu.homework.router.service.IRewardDialogService
    public void init(Context context) {
    }

    @Override // com.baidu.homework.router.service.IRewardDialogService
    public RewardDialogOption createDialogOption(String imageUrl, String title) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{imageUrl, title}, this, changeQuickRedirect, false, 52557, new Class[]{String.class, String.class}, RewardDialogOption.class);
        if (result.isSupported) {
            return (RewardDialogOption) result.result;
        }
        return getTextOption(imageUrl, title);
    }

    @Override // com.baidu.homework.router.service.IRewardDialogService
    public void showRewardDialog(Activity activity, RewardDialogOption option) {
        if (!PatchProxy.proxy(new Object[]{activity, option}, this, changeQuickRedirect, false, 52549, new Class[]{Activity.class, RewardDialogOption.class}, Void.TYPE).isSupported) {
            showDialog(activity, (RewardOption) option);
        }
    }

    /**
     * A null option is logged and no dialog is shown.
     */
    public static void showDialog(Activity activity, RewardOption rewardOption) {
        if (!PatchProxy.proxy(new Object[]{activity, rewardOption}, null, changeQuickRedirect, true, 52550, new Class[]{Activity.class, RewardOption.class}, Void.TYPE).isSupported) {
            if (rewardOption == null) {
                LogcatHelper.e("RewardDialogHelper.showDialog option==null");
            } else {
                new RewardDialog(activity, rewardOption).show();
            }
        }
    }

    /**
     * Builds a box in the opening state and records taskId and pointId on the option.
     */
    public static RewardOption createOpeningBoxOption(List<CourseTaskMain.CourseTaskInfo.StarRewardPointInfoItem.RewardContentItem> list, int boxLevel, String taskId, long pointId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{list, Integer.valueOf(boxLevel), taskId, new Long(pointId)}, null, changeQuickRedirect, true, 52551, new Class[]{List.class, Integer.TYPE, String.class, Long.TYPE}, RewardOption.class);
        if (result.isSupported) {
            return (RewardOption) result.result;
        }
        // The cast holds because createRewardOption always builds a RewardTaskOption when it is
        // not patched.
        RewardTaskOption rewardTaskOption = (RewardTaskOption) createRewardOption(list, boxLevel, RewardTaskOption.BoxState.BOX_OPENING);
        rewardTaskOption.taskId = taskId;
        rewardTaskOption.pointId = pointId;
        return rewardTaskOption;
    }

    public static RewardOption createBoxRewardOption(List<CourseTaskMain.CourseTaskInfo.StarRewardPointInfoItem.RewardContentItem> list, int boxLevel, boolean obtained, int requiredStars) {
        // The boolean is passed to the patch proxy boxed as a Byte, 1 or 0.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{list, Integer.valueOf(boxLevel), new Byte(obtained ? (byte) 1 : 0), Integer.valueOf(requiredStars)}, null, changeQuickRedirect, true, 52552, new Class[]{List.class, Integer.TYPE, Boolean.TYPE, Integer.TYPE}, RewardOption.class);
        if (result.isSupported) {
            return (RewardOption) result.result;
        }
        RewardTaskOption rewardTaskOption = (RewardTaskOption) createRewardOption(list, boxLevel, obtained ? RewardTaskOption.BoxState.BOX_OBTAINED : RewardTaskOption.BoxState.BOX_NOT_OBTAINED);
        // Only a positive star count adds a subtitle; for example, 3 puts "3" into the fixed text.
        // Zero or a negative count leaves the subtitle untouched.
        if (requiredStars > 0) {
            rewardTaskOption.subtitle = "\u8fbe\u6210" + requiredStars + "\u661f\u5373\u53ef\u83b7\u5f97\u5956\u52b1\uff0c\u52a0\u6cb9\u5594\uff01";
        }
        return rewardTaskOption;
    }

    /**
     * Levels 1 to 5 map to GRAY_1 through PURPLE_5. Any other level leaves boxColor as
     * RewardTaskOption sets it.
     */
    private static RewardOption createRewardOption(List<CourseTaskMain.CourseTaskInfo.StarRewardPointInfoItem.RewardContentItem> list, int boxLevel, RewardTaskOption.BoxState boxState) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{list, Integer.valueOf(boxLevel), boxState}, null, changeQuickRedirect, true, 52553, new Class[]{List.class, Integer.TYPE, RewardTaskOption.BoxState.class}, RewardOption.class);
        if (result.isSupported) {
            return (RewardOption) result.result;
        }
        RewardTaskOption rewardTaskOption = new RewardTaskOption(boxState);
        if (boxLevel == 1) {
            rewardTaskOption.boxColor = RewardTaskOption.BoxColor.GRAY_1;
        } else if (boxLevel == 2) {
            rewardTaskOption.boxColor = RewardTaskOption.BoxColor.CYAN_2;
        } else if (boxLevel == 3) {
            rewardTaskOption.boxColor = RewardTaskOption.BoxColor.WHITE_3;
        } else if (boxLevel == 4) {
            rewardTaskOption.boxColor = RewardTaskOption.BoxColor.YELLOW_4;
        } else if (boxLevel == 5) {
            rewardTaskOption.boxColor = RewardTaskOption.BoxColor.PURPLE_5;
        }
        // The list is stored by reference, not copied.
        rewardTaskOption.rewardContents = list;
        return rewardTaskOption;
    }

    /**
     * Instance entry to createTextOption, with its own patch point.
     */
    public RewardOption getTextOption(String imageUrl, String title) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{imageUrl, title}, this, changeQuickRedirect, false, 52554, new Class[]{String.class, String.class}, RewardOption.class);
        return !result.isSupported ? createTextOption(imageUrl, title) : (RewardOption) result.result;
    }

    public static RewardOption createTextOption(String imageUrl, String title) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{imageUrl, title}, null, changeQuickRedirect, true, 52555, new Class[]{String.class, String.class}, RewardOption.class);
        if (result.isSupported) {
            return (RewardOption) result.result;
        }
        // An option is still made when only one of the two is empty; its other field is left
        // empty.
        if (TextUtils.isEmpty(imageUrl) && TextUtils.isEmpty(title)) {
            return null;
        }
        ImageRewardOption imageRewardOption = new ImageRewardOption();
        imageRewardOption.title = title;
        imageRewardOption.imageUrl = imageUrl;
        return imageRewardOption;
    }

    /**
     * No null check: a null medalItem is wrapped as it is.
     */
    public static RewardOption createMedalOption(CourseTaskPopup.MedalItem medalItem) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{medalItem}, null, changeQuickRedirect, true, 52556, new Class[]{CourseTaskPopup.MedalItem.class}, RewardOption.class);
        if (result.isSupported) {
            return (RewardOption) result.result;
        }
        MedalRewardOption medalRewardOption = new MedalRewardOption();
        medalRewardOption.medal = medalItem;
        return medalRewardOption;
    }
}
