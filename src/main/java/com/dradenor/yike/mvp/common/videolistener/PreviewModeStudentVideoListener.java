/*
 * Base listener for the own user's video tile. The constructor builds an AiConcernVideoListener
 * helper from the presenter's course and lesson ids. It then creates the avatar view through the
 * subclass's createAvatarView and registers an inner listener with the user status manager, so
 * that label changes for the own stream update the tile title. The isOwn checks compare against
 * the manager's own user info and answer false until an avatar view exists. release undoes the
 * registrations, drops the view and presenter, and resets the shared previewMode flag.
 */
package com.dradenor.yike.mvp.common.videolistener;

import android.content.Context;

import com.baidu.homework.common.net.model.v1.Init;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.mvp.data.UserStatusManager;
import com.dradenor.yike.mvp.video.MvpVideoPlayerPresenter;
import com.dradenor.yike.mvp.video.VideoEventListener;
import com.dradenor.yike.mvp.view.BaseVideoAvatarView;

import java.util.ArrayList;

public abstract class PreviewModeStudentVideoListener<AvatarView extends BaseVideoAvatarView> extends VideoEventListener {

    static String TAG = "PreviewModeStudentVideoListenerImpl";
    public static ChangeQuickRedirect changeQuickRedirect;

    protected Context context;
    protected MvpVideoPlayerPresenter presenter;
    protected UserStatusManager userStatusManager;
    protected AvatarView avatarView;

    protected AiConcernVideoListener helper;
    /**
     * Kept so release can remove the same instance that the constructor registered.
     */
    private UserStatusManager.UserStatusChangeListener userStatusListener;

    /**
     * Static, so one value is shared by every instance; release sets it back to true.
     */
    public static boolean previewMode = true;

    public PreviewModeStudentVideoListener(Context context,
                                           MvpVideoPlayerPresenter presenter,
                                           UserStatusManager userStatusManager) {
        this.context = context;
        this.presenter = presenter;
        this.userStatusManager = userStatusManager;

        helper = AiConcernVideoListener.create(context, presenter,
                presenter.getCourseId(),
                presenter.getLessonId());

        // The field is still null here, so this call builds the view via createAvatarView and
        // caches it.
        avatarView = getAvatarView();

        userStatusListener = new UserLabelUpdateListener();
        userStatusManager.addChangeListener(userStatusListener);
    }

    /**
     * Returns the cached avatar view, creating it on first use.
     */
    @SuppressWarnings("unchecked")
    public <AvatarView extends BaseVideoAvatarView> AvatarView getAvatarView() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 38123, new Class[0],
                BaseVideoAvatarView.class);
        if (result.isSupported) {
            return (AvatarView) result.result;
        }
        // Lazy creation: the first call stores the result of createAvatarView, and later calls
        // return the cached view until release clears it.
        return avatarView != null ? (AvatarView) avatarView : (AvatarView) (avatarView = createAvatarView());
    }

    public abstract <AvatarView extends BaseVideoAvatarView> AvatarView createAvatarView();

    public boolean isPreviewEnabled() {
        return false;
    }

    public boolean isOwnUser(long ownerId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(ownerId)}, this, changeQuickRedirect, false, 38125,
                new Class[]{long.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Without an avatar view the answer is false, even when ownerId matches the own user's
        // uid.
        if (avatarView == null) {
            return false;
        }
        return ownerId == userStatusManager.getOwnUserInfo().uid;
    }

    public boolean isOwnStream(String streamId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{streamId}, this, changeQuickRedirect, false, 38126,
                new Class[]{String.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (avatarView == null) {
            return false;
        }
        // equals is called on the own stream id, so a null argument yields false rather than a
        // match.
        return userStatusManager.getOwnUserInfo().streamId.equals(streamId);
    }

    public boolean isOwnStreamShown() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 38127, new Class[0],
                boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Checks the stream currently bound to the avatar view.
        return avatarView != null && isOwnStream(avatarView.streamId);
    }

    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 38128, new Class[0], void.class).isSupported) {
            return;
        }
        // After this, isOwnUser and isOwnStream report false until getAvatarView creates a new
        // view.
        avatarView = null;
        presenter = null;
        if (userStatusManager != null && userStatusListener != null) {
            userStatusManager.removeChangeListener(userStatusListener);
        }
        // Because the flag is static, this resets it for every other instance as well.
        previewMode = true;
        if (helper != null) {
            helper.unregisterObserver();
        }
    }

    public class UserLabelUpdateListener extends UserStatusManager.DefaultUserStatusChangeListenerImpl {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onUserLabelUpdata(UserStatusManager.UserItem user, ArrayList<Init.LabelItem> labelInfo) {
            if (PatchProxy.proxy(new Object[]{user, labelInfo}, this, changeQuickRedirect, false, 38129,
                    new Class[]{UserStatusManager.UserItem.class, ArrayList.class}, void.class).isSupported) {
                return;
            }
            super.onUserLabelUpdata(user, labelInfo);
            // The title only changes when the update concerns the own user's stream and a view
            // exists; label updates for other users are ignored.
            if (user != null && avatarView != null
                    && isOwnStream(user.streamId)
                    && avatarView != null) {
                // The label id on the user item is resolved to an image URL, and the view then
                // shows it together with the user.
                String labelUrl = userStatusManager.getLabelUrl(user.labelId);
                avatarView.showTitle(user, labelUrl);
            }
        }
    }
}
