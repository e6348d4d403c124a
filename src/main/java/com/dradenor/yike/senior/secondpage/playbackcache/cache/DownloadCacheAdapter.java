/*
 * Adapter that lists a course's cached lessons, one row per LessonItem held in an internal list
 * that setLessons replaces. Each row shows a title built from the lesson number and name, a
 * subtitle, and a status icon chosen from the download state the owning DownloadCacheListActivity
 * reports for the lesson id. Items flow from getItem through getLesson into onBindViewHolder,
 * which casts them back to LessonItem and binds them through bindView. Row views are looked up
 * once in createViewHolder.
 */
package com.dradenor.yike.senior.secondpage.playbackcache.cache;

import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.homework.base.BaseListAdapter;
import com.baidu.homework.common.net.model.v1.Getcoursecachevideolist;
import com.baidu.homework.livecommon.util.DensityUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

public class DownloadCacheAdapter extends BaseListAdapter<Object, BaseListAdapter.BaseViewHolder2> {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Must not be null, since getCount calls size() on it; setLessons stores the caller's list
     * itself rather than a copy.
     */
    private List<Getcoursecachevideolist.LessonItem> lessons = new ArrayList<>();

    /**
     * Queried on every bind for each lesson's download state.
     */
    private DownloadCacheListActivity activity;

    public DownloadCacheAdapter(DownloadCacheListActivity context) {
        super(context, 2131559242);
        this.activity = context;
    }

    public void setLessons(List<Getcoursecachevideolist.LessonItem> lessons) {
        if (PatchProxy.proxy(new Object[]{lessons}, this, changeQuickRedirect, false, 52792, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        this.lessons = lessons;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(int position, BaseViewHolder2 holder, Object item) {
        if (PatchProxy.proxy(new Object[]{position, holder, item}, this, changeQuickRedirect, false, 52800, new Class[]{Integer.TYPE, BaseViewHolder2.class, Object.class}, Void.TYPE).isSupported) {
            return;
        }
        // Both casts hold because items come from getLesson and holders from createViewHolder.
        bindView(position, (ViewHolder) holder, (Getcoursecachevideolist.LessonItem) item);
    }

    public void bindView(int position, ViewHolder holder, Getcoursecachevideolist.LessonItem item) {
        if (PatchProxy.proxy(new Object[]{position, holder, item}, this, changeQuickRedirect, false, 52793, new Class[]{Integer.TYPE, ViewHolder.class, Getcoursecachevideolist.LessonItem.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null item leaves the row's views as they were.
        if (item == null) {
            return;
        }
        final String lessonLabel;
        int lessonIndex = item.lessonIndex;
        // Only positive indexes get a label: index 3 with name "Intro" shows "第3节 Intro", while 0
        // or below shows the name alone.
        if (lessonIndex > 0) {
            lessonLabel = "第" + lessonIndex + "节";
        } else {
            lessonLabel = "";
        }
        // The first row gets a 10dp top margin; every other row resets it to zero because recycled
        // views keep their earlier params. The cast needs the container's parent to be a
        // LinearLayout.
        if (position == 0) {
            ((LinearLayout.LayoutParams) holder.container.getLayoutParams()).setMargins(0, DensityUtil.dp2px(10.0f), 0, 0);
        } else {
            ((LinearLayout.LayoutParams) holder.container.getLayoutParams()).setMargins(0, 0, 0, 0);
        }
        holder.titleView.setText(TextUtils.isEmpty(lessonLabel) ? item.lessonName : lessonLabel + " " + item.lessonName);

        // 根据下载状态决定状态图标及其是否显示
        final boolean status;
        // States 1 and 6 hide the icon; 2 shows an animated icon; 3 has its own icon; 4 and 5
        // share one; any other value keeps the icon visible without setting a new image.
        switch (activity.getDownloadState(item.lessonId)) {
            case 1:
                status = false;
                break;
            case 2:
                status = true;
                holder.statusIcon.setImageResource(2131232126);
                ((AnimationDrawable) holder.statusIcon.getDrawable()).start();
                break;
            case 3:
                status = true;
                holder.statusIcon.setImageResource(2131232129);
                break;
            case 4:
                status = true;
                holder.statusIcon.setImageResource(2131232131);
                break;
            case 5:
                status = true;
                holder.statusIcon.setImageResource(2131232131);
                break;
            case 6:
                status = false;
                break;
            default:
                status = true;
                break;
        }
        holder.statusIcon.setVisibility(status ? View.VISIBLE : View.GONE);
        holder.subtitleView.setText(item.subTitle);
    }

    @Override
    public Object getItem(int position) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 52798, new Class[]{Integer.TYPE}, Object.class);
        // Positions map straight onto the lesson list.
        return proxy.isSupported ? proxy.result : getLesson(position);
    }

    @Override
    public BaseViewHolder2 onCreateViewHolder(View view, int position) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{view, new Integer(position)}, this, changeQuickRedirect, false, 52799, new Class[]{View.class, Integer.TYPE}, BaseViewHolder2.class);
        return proxy.isSupported ? (BaseViewHolder2) proxy.result : createViewHolder(view, position);
    }

    public ViewHolder createViewHolder(View view, int position) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{view, new Integer(position)}, this, changeQuickRedirect, false, 52795, new Class[]{View.class, Integer.TYPE}, ViewHolder.class);
        if (proxy.isSupported) {
            return (ViewHolder) proxy.result;
        }
        ViewHolder holder = new ViewHolder();
        // Looked up once per row view so binding does not search the layout again.
        holder.titleView = view.findViewById(2131366132);
        holder.statusIcon = view.findViewById(2131363760);
        holder.subtitleView = view.findViewById(2131362916);
        holder.container = view.findViewById(2131364334);
        return holder;
    }

    @Override
    public int getCount() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52796, new Class[0], Integer.TYPE);
        return proxy.isSupported ? ((Integer) proxy.result).intValue() : lessons.size();
    }

    public Getcoursecachevideolist.LessonItem getLesson(int position) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 52797, new Class[]{Integer.TYPE}, Getcoursecachevideolist.LessonItem.class);
        // An out-of-range position throws from List.get.
        return proxy.isSupported ? (Getcoursecachevideolist.LessonItem) proxy.result : lessons.get(position);
    }

    /**
     * Caches the four views of one row; container is the group whose top margin bindView adjusts.
     */
    public static class ViewHolder implements BaseViewHolder2 {
        TextView titleView;
        ImageView statusIcon;
        TextView subtitleView;
        ViewGroup container;

        ViewHolder() {
        }
    }
}
