package com.baidu.homework.activity.index;

import android.widget.TextView;

import com.baidu.homework.R;

/**
 * The home screen on tablets: the same tabs as on phones, in a layout with a page title.
 */
public class PadIndexPage extends PhoneIndexPage {
    public PadIndexPage(IndexActivity activity) {
        super(activity);
    }

    @Override
    public int getPageId() {
        return R.layout.activity_index_pad;
    }

    public void setTitle(String title) {
        TextView titleView = activity.findViewById(R.id.index_pad_title);
        if (titleView != null) {
            titleView.setText(title);
        }
    }
}
