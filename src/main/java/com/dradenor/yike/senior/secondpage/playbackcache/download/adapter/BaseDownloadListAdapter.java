/*
 * Defines the adapter type shared by the download-list pages. Rows are untyped Objects bound
 * through BaseViewHolder2. Subclasses must accept an edit-mode code and a select-all code, and
 * both constructors hand layout ids to BaseListAdapter.
 */
package com.dradenor.yike.senior.secondpage.playbackcache.download.adapter;

import android.content.Context;

import com.baidu.homework.base.BaseListAdapter;
import com.baidu.homework.livecommon.util.playback.VideoInfo;
import com.meituan.robust.ChangeQuickRedirect;

public abstract class BaseDownloadListAdapter extends BaseListAdapter<Object, BaseListAdapter.BaseViewHolder2> {
    public static ChangeQuickRedirect changeQuickRedirect;

    public abstract void setEditMode(int i);

    public abstract void setSelectAll(int i);

    public BaseDownloadListAdapter(Context context, int[]... iArr) {
        super(context, iArr);
    }

    public BaseDownloadListAdapter(Context context, int i) {
        super(context, i);
    }
}
