/*
 * Fragment for the "mine" tab that shows a badge with the unread-message count. The count can be
 * set before or after the view exists, and showUnread draws whatever is stored once the view is
 * there. Reselecting the tab only redraws the badge.
 */
package com.baidu.homework.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.baidu.homework.R;
import com.syronix.page.widget.tab.TabPage;

/**
 * A native "mine" tab page: the unread-message badge and a refresh on reselection.
 */
public class UserFragment extends Fragment implements TabPage.Refreshable {
    private TextView unreadView;
    private int unreadCount;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.user_fragment, container, false);
        // Before this point the view is null, so a setUnreadCount call made earlier only stores
        // the number.
        unreadView = root.findViewById(R.id.user_unread_count);
        showUnread();
        return root;
    }

    public void setUnreadCount(int count) {
        // Negative counts become 0, which hides the badge.
        unreadCount = Math.max(0, count);
        showUnread();
    }

    private void showUnread() {
        if (unreadView != null) {
            unreadView.setVisibility(unreadCount > 0 ? View.VISIBLE : View.GONE);
            // The badge text caps at "99+"; for example, 150 shows "99+" and 42 shows "42".
            unreadView.setText(unreadCount > 99 ? "99+" : String.valueOf(unreadCount));
        }
    }

    @Override
    public void onTabRefresh() {
        showUnread();
    }
}
