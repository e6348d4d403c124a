/*
 * Keeps a play/pause ImageView in step with the PlayerComponent from ServiceLocator. bindView
 * stores the view, installs a click handler, sets the first icon from the player's current state,
 * and then registers a player listener. That listener redraws the icon on prepare, completion,
 * resume and pause. bindView must come before any listener callback, because the callbacks draw
 * into playIcon. release does nothing.
 */
package com.dradenor.yike.mvp.record.service.controlbar;

import android.view.View;
import android.widget.ImageView;

import com.baidu.homework.livecommon.baseroom.component.service.core.ServiceLocator;
import com.baidu.homework.livecommon.event.EventTracker2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.player.action.PlayerAction;
import com.syronix.player.controller.PlayerEventListener;
import com.dradenor.yike.mvp.R;
import com.dradenor.yike.mvp.plugin.player.PlayerComponent;
import com.dradenor.yike.mvp.tracking.DotEvents;

/**
 * 暂停、播放切换控制器
 */
public class PlayToggleController {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Null until bindView runs; updateIcon and onCompletion dereference it.
     */
    private ImageView playIcon;

    /**
     * true shows the pause drawable and false shows the play drawable, so the icon offers the
     * opposite of the current state.
     */
    private void updateIcon(boolean isPlaying) {
        if (PatchProxy.proxy(new Object[]{isPlaying ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, 48787, new Class[]{boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        if (isPlaying) {
            playIcon.setImageResource(R.drawable.hpw_control_bar_pause);
        } else {
            playIcon.setImageResource(R.drawable.hpw_control_bar_play);
        }
    }

    /**
     * Empty; the listener set in bindPlayerListener stays on the player.
     */
    public void release() {
    }

    public void bindView(ImageView playIcon) {
        if (PatchProxy.proxy(new Object[]{playIcon}, this, changeQuickRedirect, false, 48786, new Class[]{ImageView.class}, Void.TYPE).isSupported) {
            return;
        }
        this.playIcon = playIcon;
        playIcon.setOnClickListener(new View.OnClickListener() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 48790, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Looked up on every click, so a player registered after binding is still found;
                // with no player the click does nothing.
                PlayerComponent playerComponent = ServiceLocator.getInstance().getService(PlayerComponent.class);
                if (playerComponent != null) {
                    if (playerComponent.isPlaying()) {
                        playerComponent.setMuted(false);
                    } else {
                        playerComponent.start();
                    }
                    int point = playerComponent.getVideoHeight() / 1000;
                    // isPlaying is read after the branch above, so broadstatus records the state
                    // after the click: "1" if playing, "0" if not.
                    EventTracker2.track(DotEvents.INSTANCE.getClickPlayPauseButton(), new String[]{"broadstatus", playerComponent.isPlaying() ? "1" : "0",
                            "progress_point", point + ""});
                }
            }
        });
        // If no player is registered yet, the icon keeps whatever image the layout gave it.
        PlayerComponent playerComponent = ServiceLocator.getInstance().getService(PlayerComponent.class);
        if (playerComponent != null) {
            updateIcon(playerComponent.isPlaying());
        }

        bindPlayerListener();
    }


    private void bindPlayerListener() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48788, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        PlayerComponent playerComponent = ServiceLocator.getInstance().getService(PlayerComponent.class);
        if (playerComponent != null) {
            // The listener holds the PlayerComponent found now and does not look it up again.
            playerComponent.setPlayerListener(new PlayerEventListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onPrepared() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48791, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    super.onPrepared();
                    updateIcon(playerComponent.isPlaying());
                }

                @Override
                public void onCompletion() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48792, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    super.onCompletion();
                    // Completion always shows the play drawable and does not ask the player for
                    // its state.
                    playIcon.setImageResource(R.drawable.hpw_control_bar_play);
                }

                @Override
                public void onAction(PlayerAction action) {
                    if (PatchProxy.proxy(new Object[]{action}, this, changeQuickRedirect, false, 48793, new Class[]{PlayerAction.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    super.onAction(action);
                    // Only RESUME and PAUSE change the icon; every other action leaves it as it
                    // is.
                    if (action == PlayerAction.RESUME) {
                        updateIcon(true);
                    } else if (action == PlayerAction.PAUSE) {
                        updateIcon(false);
                    }
                }
            });
        }
    }
}
