/*
 * Backs a list view of recorded chat messages. The full list is held in all, and every change to
 * it or to the teacher switch rebuilds shown, which is the only list the BaseAdapter methods read.
 * Rows are inflated from the layout given at construction and reused through convertView. Callers
 * go through update or setOnlyTeacher rather than editing the held list, since shown is only
 * rebuilt there.
 */
package com.syronix.airclass.live.playback.playscreenui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.homework.common.net.model.v1.Videomessage;
import com.syronix.youxue.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the recorded chat messages: the sender and the text. With "only teachers" on, student
 * messages (utype 1) are left out.
 */
public class PlaybackMessageAdapter extends BaseAdapter {
    private final Context context;
    private final int layoutRes;
    /**
     * Starts empty, so a null list at construction filters to nothing; a non-null list is kept by
     * reference, not copied.
     */
    private List<Videomessage.DataListItem.MsgListItem> all = new ArrayList<>();
    private final List<Videomessage.DataListItem.MsgListItem> shown = new ArrayList<>();
    private boolean onlyTeacher;

    public PlaybackMessageAdapter(Context context, List<Videomessage.DataListItem.MsgListItem> messages, int layoutRes) {
        this.context = context;
        this.layoutRes = layoutRes;
        if (messages != null) {
            this.all = messages;
        }
        filter();
    }

    public static boolean isTeacher(Videomessage.DataListItem.MsgListItem item) {
        // Every utype except 1 counts as a teacher, so the filter keeps unknown types; a null item
        // is never a teacher.
        return item != null && item.utype != 1;
    }

    private void filter() {
        shown.clear();
        for (Videomessage.DataListItem.MsgListItem item : all) {
            // Null entries are dropped in both modes, so getCount can be smaller than the held
            // list even with the filter off.
            if (item != null && (!onlyTeacher || isTeacher(item))) {
                shown.add(item);
            }
        }
    }

    public void setOnlyTeacher(boolean onlyTeacher) {
        this.onlyTeacher = onlyTeacher;
        filter();
        notifyDataSetChanged();
    }

    public void update(List<Videomessage.DataListItem.MsgListItem> messages, boolean onlyTeacher) {
        this.all = messages != null ? messages : new ArrayList<>();
        this.onlyTeacher = onlyTeacher;
        filter();
        notifyDataSetChanged();
    }

    /** How many rows show (after the teacher filter). */
    public int getMessageCount() {
        return shown.size();
    }

    @Override
    public int getCount() {
        return shown.size();
    }

    @Override
    public Videomessage.DataListItem.MsgListItem getItem(int position) {
        return shown.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled row when there is one; the row layout must hold the two text views
        // looked up below.
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(layoutRes, parent, false);
        Videomessage.DataListItem.MsgListItem item = getItem(position);
        ((TextView) view.findViewById(R.id.message_name_r)).setText(item.uname + (isTeacher(item) ? "（老师）" : "") + "：");
        ((TextView) view.findViewById(R.id.message_content_r)).setText(item.content);
        return view;
    }
}
