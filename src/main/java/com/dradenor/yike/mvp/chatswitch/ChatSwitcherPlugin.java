/*
 * Shows a check box inside a given parent view and forwards each checked-state change to a
 * listener as an open/closed flag. The constructor builds the view, and the listener can be
 * attached at any time afterwards.
 */
package com.dradenor.yike.mvp.chatswitch;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.baidu.homework.livecommon.base.PluginPresenterV2;

public class ChatSwitcherPlugin extends PluginPresenterV2 {
    private SwitchListener switchListener;

    public ChatSwitcherPlugin(Activity activity, ViewGroup parentView) {
        super(activity);
        // The layout is inflated without attaching it, then added to parentView by hand, so it
        // becomes the parent's last child.
        View contentView = LayoutInflater.from(parentView.getContext()).inflate(R.layout.view_chat_switcher, null, false);
        parentView.addView(contentView);
        // The lookup searches the whole parent, so the first view with this id in parentView is
        // the one wired up.
        CheckBox cb = parentView.findViewById(R.id.chat_switcher_cb);
        cb.setSelected(false);
        // Changes made before setSwitchListener is called reach no one, because a null listener is
        // skipped. Checked maps to isOpen true.
        cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (switchListener != null) {
                    switchListener.onSwitchChanged(isChecked);
                }
            }
        });
    }

    public void setSwitchListener(SwitchListener switchListener) {
        this.switchListener = switchListener;
    }

    public interface SwitchListener {
        void onSwitchChanged(boolean isOpen);
    }
}
