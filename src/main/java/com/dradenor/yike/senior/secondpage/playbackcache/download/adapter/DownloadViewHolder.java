/*
 * Holds the child views of one download-list row so that binding needs no repeated view lookups.
 * DownloadListAdapter2.buildViewHolder assigns the package-private fields directly.
 */
package com.dradenor.yike.senior.secondpage.playbackcache.download.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.homework.base.BaseListAdapter;
import com.dradenor.yike.senior.secondpage.playbackcache.download.util.HorizontalProgressView;
import com.dradenor.yike.senior.widget.TeacherInfoView;

public class DownloadViewHolder implements BaseListAdapter.BaseViewHolder2 {
    ImageView statusIcon;
    /**
     * Bound to item_layout; the row tap listener attaches here.
     */
    View itemView;
    CheckBox checkBox;
    TextView detailText;
    TextView titleText;
    HorizontalProgressView progressView;
    TextView statusText;
    ProgressBar downloadProgress;
    ViewGroup rowLayout;
    TextView subtitleText;
    View separator;
    TeacherInfoView teacherInfoView;
}
