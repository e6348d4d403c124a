/*
 * Displays up to four teacher avatars from a list of download entries, plus a name label that is
 * visible only when the list has exactly one entry. The constructor inflates the layout into this
 * view, onFinishInflate looks up the four image views and the label, and updateView binds entries
 * to them in order. updateView therefore depends on onFinishInflate having run first.
 */
package com.dradenor.yike.senior.secondpage.playbackcache.download.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.O000000o.O000000o.O00000o_2;
import com.baidu.homework.common.net.RecyclingImageView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.yike.senior.secondpage.playbackcache.download.model.DownloadEntry;

import java.util.List;

/**
 * 老师头像Group（最多显示4个头像）
 */
public class TeacherCardGroup extends LinearLayout {
    /**
     * Robust hook read by every PatchProxy.proxy call below; when the proxy reports a call as
     * supported, that method returns without running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private RecyclingImageView mTeacherIcon1;
    private RecyclingImageView mTeacherIcon2;
    private RecyclingImageView mTeacherIcon3;
    private RecyclingImageView mTeacherIcon4;

    /**
     * One transformer instance is created per view and passed to every avatar bind call.
     */
    private O00000o_2.O000000o_2 mTransformer;
    private TextView mTeacherName;
    private Context mContext;

    public TeacherCardGroup(Context context) {
        this(context, null);
    }

    public TeacherCardGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mTransformer = new O00000o_2.O00000Oo_2();
        // attachToRoot is true, so the layout's children become children of this LinearLayout and
        // onFinishInflate can find them with findViewById.
        LayoutInflater.from(mContext).inflate(R.layout.download_widget_teacher_card_group, this, true);
    }

    @Override
    public void onFinishInflate() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52937, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onFinishInflate();
        mTeacherIcon1 = (RecyclingImageView) findViewById(R.id.teacher_icon_1);
        mTeacherIcon2 = (RecyclingImageView) findViewById(R.id.teacher_icon_2);
        mTeacherIcon3 = (RecyclingImageView) findViewById(R.id.teacher_icon_3);
        mTeacherIcon4 = (RecyclingImageView) findViewById(R.id.teacher_icon_4);
        mTeacherName = (TextView) findViewById(R.id.teacher_name);

    }

    /**
     * Each call first hides slots two to four and the label, then re-shows only as many as the
     * list size reaches, so a shorter list after a longer one leaves no stale slots. Entries past
     * the fourth are ignored. Slot one is never hidden and keeps its previous image when the list
     * is empty. Example: three entries show icons one to three and no label.
     */
    public void updateView(List<DownloadEntry> teacherList) {
        if (PatchProxy.proxy(new Object[]{teacherList}, this, changeQuickRedirect, false, 52938, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        mTeacherIcon2.setVisibility(GONE);
        mTeacherIcon3.setVisibility(GONE);
        mTeacherIcon4.setVisibility(GONE);
        mTeacherName.setVisibility(GONE);
        if (teacherList.size() >= 1) {
            // The label text comes from the entry's path field, while each icon binds the entry's
            // name field.
            mTeacherName.setText(teacherList.get(0).path);
            mTeacherIcon1.bind(teacherList.get(0).name, R.drawable.download_default_teacher_header, R.drawable.download_default_teacher_header, mTransformer);
            mTeacherName.setVisibility(VISIBLE);
            if (teacherList.size() >= 2) {
                // A second entry hides the label again, so the label appears only when the list
                // has exactly one entry.
                mTeacherName.setVisibility(GONE);
                mTeacherIcon2.setVisibility(VISIBLE);
                mTeacherIcon2.bind(teacherList.get(1).name, R.drawable.download_default_teacher_header, R.drawable.download_default_teacher_header, mTransformer);
                if (teacherList.size() >= 3) {
                    mTeacherIcon3.setVisibility(VISIBLE);
                    mTeacherIcon3.bind(teacherList.get(2).name, R.drawable.download_default_teacher_header, R.drawable.download_default_teacher_header, mTransformer);
                    if (teacherList.size() >= 4) {
                        mTeacherIcon4.setVisibility(VISIBLE);
                        mTeacherIcon4.bind(teacherList.get(3).name, R.drawable.download_default_teacher_header, R.drawable.download_default_teacher_header, mTransformer);
                    }
                }
            }
        }
    }

}
