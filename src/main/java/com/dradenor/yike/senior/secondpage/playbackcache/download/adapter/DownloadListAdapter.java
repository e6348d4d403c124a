/*
 * Binds the rows of a list of cached playback courses and handles taps and selection on them. Rows
 * come from the activity's dataManager.videoList. getItemViewType sends finished courses (download
 * state 4) to type 1 and all other courses to type 0. buildViewHolder looks up each row's views,
 * and setupItem binds them through bindItem and attaches click listeners. Edit mode, activity.mode
 * and selectAllMode decide whether finished rows show checkboxes; each check is reported to the
 * activity and then counted again by updateSelectAllState to refresh the select-all text. Every
 * method first calls PatchProxy.proxy and runs its own body only when the returned result is not
 * supported.
 */
package com.dradenor.yike.senior.secondpage.playbackcache.download.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.homework.base.BaseListAdapter;
import com.baidu.homework.common.stat.ActionLogger;
import com.baidu.homework.common.net.model.v1.TeacherInfo;
import com.baidu.homework.livecommon.util.DensityUtil;
import com.baidu.homework.livecommon.util.playback.VideoInfo;
import com.baidu.homework.livecommon.util.playback.VideoTeacherInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.services.ServiceManager;
import com.syronix.airclass.services.in.senior.cache.ICacheLessonsPageService;
import com.dradenor.yike.senior.secondpage.playbackcache.util.SizeFormatter;
import com.dradenor.yike.senior.secondpage.playbackcache.util.SpeedMeter;
import com.dradenor.yike.senior.secondpage.playbackcache.download.DownloadListActivity;
import com.dradenor.yike.senior.secondpage.playbackcache.download.util.HorizontalProgressView;
import com.dradenor.yike.senior.secondpage.playbackcache.download.util.PlaybackCacheManager;
import com.dradenor.yike.senior.widget.TeacherInfoView;

/**
 * 回放缓存管理页课程列表
 */
public class DownloadListAdapter extends BaseDownloadListAdapter {
    /**
     * Passed to every PatchProxy.proxy call in this class. When the returned result reports
     * isSupported, its value is used and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 0 keeps checkboxes hidden on finished rows. 1 makes a tap on a finished row toggle its
     * checkbox instead of opening the lessons page.
     */
    private int editMode;
    private DownloadListActivity activity;
    private PlaybackCacheManager cacheManager;
    /**
     * One speed string is read on each bindItem call. It becomes the subtitle of a downloading row
     * and is also passed to the progress view.
     */
    private SpeedMeter speedMeter = new SpeedMeter();
    /**
     * setSelectAll sets this field. updateSelectAllState puts it back to 0 after any single-row
     * check change.
     */
    public int selectAllMode = 0; // 0: 默认状态 1: 全选 2: 取消全选
    /**
     * Holds sixteen "&nbsp;" entities, 96 characters in all. computeIndent cuts a prefix of whole
     * entities from it, so this length caps the indent at 16.
     */
    private String indentSpaces =
            "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;";
    /**
     * bindItem sets this when it binds a paused or downloading row. updateSelectAllState rebuilds
     * it over all rows and uses it to pick the select-all threshold.
     */
    public boolean hasUnfinishedSection = false;

    @Override
    public BaseListAdapter.BaseViewHolder2 createViewHolder(View view, int viewType) {
        // Unless the method is patched, the view and type go unchanged to buildViewHolder.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{view, new Integer(viewType)}, this, changeQuickRedirect, false, 52883, new Class[]{View.class, Integer.TYPE}, BaseListAdapter.BaseViewHolder2.class);
        return proxy.isSupported ? (BaseListAdapter.BaseViewHolder2)proxy.result : this.buildViewHolder(view, viewType);
    }

    @Override
    public void bindViewHolder(int position, BaseListAdapter.BaseViewHolder2 holder, Object item) {
        // The casts assume every holder came from buildViewHolder and every item is the VideoInfo
        // that getItem returns.
        if (!PatchProxy.proxy(new Object[]{position, holder, item}, this, changeQuickRedirect, false, 52884, new Class[]{Integer.TYPE, BaseListAdapter.BaseViewHolder2.class, Object.class}, Void.TYPE).isSupported) {
            this.setupItem(position, (DownloadViewHolder) holder, (VideoInfo) item);
        }
    }

    @Override
    public Object getItem(int position) {
        // Goes through getVideoInfo, so a position past the end of the list yields null instead of
        // throwing.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{position}, this, changeQuickRedirect, false, 52882, new Class[]{Integer.TYPE}, Object.class);
        return proxyResult.isSupported ? proxyResult.result : this.getVideoInfo(position);
    }

    public DownloadListAdapter(DownloadListActivity activity, Context context, PlaybackCacheManager cacheManager, int state) {
        // The view types 0 and 1 are the values getItemViewType returns, and each is paired with a
        // resource id. The state argument is not kept.
        super(context, new int[]{0, 2131559244}, new int[]{1, 2131559245});
        this.activity = activity;
        this.cacheManager = cacheManager;
    }

    @Override
    public void setEditMode(int editMode) {
        // No refresh is triggered here, so visible rows show the new mode only after they are
        // bound again.
        this.editMode = editMode;
    }

    @Override
    public void setSelectAll(int mode) {
        if (!PatchProxy.proxy(new Object[]{mode}, this, changeQuickRedirect, false, 52869, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            this.selectAllMode = mode;
            // Only finished rows (state 4) are checked or unchecked, so paused or downloading rows
            // are never selected this way. Any other mode changes only the field.
            int index;
            if (mode == 1) {
                for(index = 0; index < this.getCount(); ++index) {
                    if (this.cacheManager.getCourseDownloadState(this.getVideoInfo(index)) == 4) {
                        this.activity.setItemChecked(true, this.getVideoInfo(index));
                    }
                }
            } else if (mode == 2) {
                for(index = 0; index < this.getCount(); ++index) {
                    if (this.cacheManager.getCourseDownloadState(this.getVideoInfo(index)) == 4) {
                        this.activity.setItemChecked(false, this.getVideoInfo(index));
                    }
                }
            }

            // The refresh runs for every mode, so each checkbox is bound again from
            // dataManager.isSelected.
            this.notifyDataSetChanged();
        }
    }

    private void bindItem(int position, DownloadViewHolder holder, VideoInfo item) {
        if (!PatchProxy.proxy(new Object[]{position, holder, item}, this, changeQuickRedirect, false, 52870, new Class[]{Integer.TYPE, DownloadViewHolder.class, VideoInfo.class}, Void.TYPE).isSupported) {
            // The speed and total size are computed before the state branch, even for rows that
            // never display them.
            String summarySpeed = this.speedMeter.getSpeed(this.activity);
            String totalSize = SizeFormatter.formatSize(this.cacheManager.getTotalSizeForCourse(item));
            // The checkbox starts hidden and only the finished branch can show it again, so paused
            // and downloading rows never show one.
            holder.checkBox.setVisibility(View.GONE);
            holder.checkBox.setClickable(false);
            // 2、3: 已暂停；4: 已下载完成的课程；1: 正在下载
            int stateResIdForCourse = this.cacheManager.getCourseDownloadState(item);
            String cachename;
            // States 2 and 3 fall through to the paused branch below. State 4 is finished and
            // state 1 is downloading. Any other state leaves the row with only its checkbox
            // hidden.
            if (stateResIdForCourse != 3 && stateResIdForCourse != 2) {
                if (stateResIdForCourse == 4) {
                    if (holder.rowLayout != null) {
                        // Only type-1 holders have rowLayout, which is why it is null-checked
                        // before its width is stretched to the screen width.
                        holder.rowLayout.getLayoutParams().width = DensityUtil.getScreenWidth();
                    }

                    // The indent (entities, read as HTML) reserves room at the start of the title.
                    cachename = this.computeIndent(holder.titleText) + PlaybackCacheManager.getDisplayName(item);
                    holder.titleText.setText(Html.fromHtml(cachename));
                    // A courseType of 1 picks one tag background, and any other value picks the
                    // other.
                    if (item.courseType == 1) {
                        holder.statusText.setBackgroundResource(2131233304);
                    } else {
                        holder.statusText.setBackgroundResource(2131232644);
                    }

                    holder.statusText.setText(item.courseTag);
                    holder.subtitleText.setVisibility(View.VISIBLE);
                    // For example, 3 finished lessons give "已下载3节课 " followed by the size string
                    // from SizeFormatter.
                    holder.subtitleText.setText("已下载" + this.cacheManager.getFinishedCountForCourse(item) + "节课 " + totalSize);
                    holder.detailText.setText(item.courseDateTitle);
                    if (holder.teacherInfoView != null) {
                        holder.teacherInfoView.setData(this.convertTeacher(item.teacherInfo));
                    }

                    // With editMode 0 the checkbox stays hidden. With any other editMode it is
                    // shown only when activity.mode is 1; otherwise it stays hidden from the top
                    // of the method.
                    if (this.editMode == 0) {
                        holder.checkBox.setVisibility(View.GONE);
                        holder.checkBox.setClickable(false);
                    } else if (this.activity.mode == 1) {
                        holder.checkBox.setVisibility(View.VISIBLE);
                        holder.checkBox.setClickable(true);
                    }

                    // The checked state is read from the activity's dataManager rather than the
                    // view, so a recycled view does not keep another row's check.
                    holder.checkBox.setChecked(this.activity.dataManager.isSelected(item));
                } else if (stateResIdForCourse == 1) {
                    // The downloading row sums up the whole queue. Its title is cacheManager's
                    // current video, not this row's item, and its counts are the unfinished count.
                    this.hasUnfinishedSection = true;
                    holder.itemView.setVisibility(View.VISIBLE);
                    holder.progressView.setVisibility(View.VISIBLE);
                    holder.detailText.setVisibility(View.VISIBLE);
                    holder.subtitleText.setVisibility(View.VISIBLE);
                    holder.subtitleText.setText(summarySpeed);
                    // The detail text is a string resource followed by the unfinished count in
                    // parentheses, for example "(5)" when five are unfinished.
                    holder.detailText.setText(this.activity.getResources().getString(2131821327) + "(" + this.cacheManager.getUnfinishedCount() + ")");
                    holder.titleText.setVisibility(View.VISIBLE);
                    VideoInfo currentVideo = this.cacheManager.getCurrentVideo();
                    holder.titleText.setText(currentVideo.videoName);
                    holder.separator.setVisibility(View.VISIBLE);
                    holder.statusText.setText(String.valueOf(this.cacheManager.getUnfinishedCount()));
                    // Progress comes from the video that is currently downloading, and the
                    // animation is on.
                    this.bindProgress(holder, currentVideo, summarySpeed, true);
                }
            } else {
                // The paused row has the same layout as the downloading row but a fixed "已暂停"
                // subtitle. Its title still comes from the current video, while its progress comes
                // from this row's item.
                this.hasUnfinishedSection = true;
                holder.itemView.setVisibility(View.VISIBLE);
                holder.progressView.setVisibility(View.VISIBLE);
                holder.detailText.setVisibility(View.VISIBLE);
                holder.subtitleText.setVisibility(View.VISIBLE);
                holder.subtitleText.setText("已暂停");
                holder.detailText.setText(this.activity.getResources().getString(2131821327) + "(" + this.cacheManager.getUnfinishedCount() + ")");
                holder.titleText.setVisibility(View.VISIBLE);
                holder.titleText.setText(this.cacheManager.getCurrentVideo().videoName);
                holder.separator.setVisibility(View.VISIBLE);
                holder.statusText.setText(String.valueOf(this.cacheManager.getUnfinishedCount()));
                this.bindProgress(holder, item, summarySpeed, true);
            }

        }
    }

    private TeacherInfo convertTeacher(VideoTeacherInfo teacherInfo) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{teacherInfo}, this, changeQuickRedirect, false, 52871, new Class[]{VideoTeacherInfo.class}, TeacherInfo.class);
        if (proxyResult.isSupported) {
            return (TeacherInfo)proxyResult.result;
        } else {
            // Converts by writing the object to JSON and reading it back as TeacherInfo, so only
            // fields whose JSON names match are filled. A null input gives null.
            Gson jsonParser = new Gson();
            return teacherInfo == null ? null : (TeacherInfo)jsonParser.fromJson(jsonParser.toJson(teacherInfo), (new TypeToken<TeacherInfo>() {
            }).getType());
        }
    }

    public void setupItem(int position, final DownloadViewHolder holder, final VideoInfo item) {
        if (!PatchProxy.proxy(new Object[]{position, holder, item}, this, changeQuickRedirect, false, 52872, new Class[]{Integer.TYPE, DownloadViewHolder.class, VideoInfo.class}, Void.TYPE).isSupported) {
            // The listeners are replaced on every bind so that each one holds this row's holder
            // and item; a recycled view never acts on an earlier item.
            this.bindItem(position, holder, item);
            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if(PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 52887, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // The checkbox has already toggled itself by the time this runs, so its new
                    // state is what gets forwarded. Taps count only while activity.mode is 1.
                    if (DownloadListAdapter.this.activity.mode == 1) {
                        DownloadListAdapter.this.onItemCheckChanged(holder, item);
                        DownloadListAdapter.this.updateSelectAllState();
                    }

                }
            });
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if(PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 52888, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // This event is logged for every row tap, before the download state is
                    // checked.
                    ActionLogger.log("YK_N206_3_2");
                    // On a finished row with editMode 1, the checkbox is flipped by hand and then
                    // follows the same path as a direct checkbox tap. Otherwise the lessons page
                    // opens with false and the course id is logged. Unfinished rows open the page
                    // with true.
                    if (DownloadListAdapter.this.cacheManager.getCourseDownloadState(item) == 4) {
                        if (DownloadListAdapter.this.editMode == 1) {
                            holder.checkBox.setChecked(!holder.checkBox.isChecked());
                            DownloadListAdapter.this.onItemCheckChanged(holder, item);
                            DownloadListAdapter.this.updateSelectAllState();
                        } else {
                            ((ICacheLessonsPageService) ServiceManager.getInstance().getService(ICacheLessonsPageService.class)).openCacheLessonsPage(DownloadListAdapter.this.context, item.courseId, false, null);
                            ActionLogger.logWithParams("YK_N206_3_2",new String[]{"courseID",""+ item.courseId});
                        }
                    } else {
                        ((ICacheLessonsPageService) ServiceManager.getInstance().getService(ICacheLessonsPageService.class)).openCacheLessonsPage(DownloadListAdapter.this.context, item.courseId, true,null);
                        ActionLogger.log("YK_N206_7_2");
                    }

                }
            });
        }
    }

    private void updateSelectAllState() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52873, new Class[0], Void.TYPE).isSupported) {
            // Any single check change leaves the select-all or cancel-all state and returns the
            // mode to 0.
            if (this.selectAllMode == 1) {
                this.selectAllMode = 0;
            } else if (this.selectAllMode == 2) {
                this.selectAllMode = 0;
            }

            // Counts rows whose courseId is a key of cacheManager.courseFirstVideo and whose
            // VideoInfo is in cacheManager.selectedList.
            int duplicatedNum = 0;
            this.hasUnfinishedSection = false;

            int unduplicatedNum;
            for(unduplicatedNum = 0; unduplicatedNum < this.getCount(); ++unduplicatedNum) {
                if (this.cacheManager.getCourseDownloadState(this.getVideoInfo(unduplicatedNum)) != 4) {
                    this.hasUnfinishedSection = true;
                }

                if (this.cacheManager.courseFirstVideo.containsKey(this.getVideoInfo(unduplicatedNum).courseId) && this.cacheManager.selectedList.contains(this.getVideoInfo(unduplicatedNum))) {
                    ++duplicatedNum;
                }
            }

            // When any row is unfinished, the threshold is one lower. For example, with 5 rows and
            // one unfinished, a count of 4 gives true and 3 gives false. With all 5 finished, all
            // 5 must be counted.
            if (this.hasUnfinishedSection) {
                if (duplicatedNum < this.getCount() - 1) {
                    this.activity.updateSelectAllText(false, duplicatedNum);
                } else {
                    this.activity.updateSelectAllText(true, duplicatedNum);
                }
            } else if (duplicatedNum < this.getCount()) {
                this.activity.updateSelectAllText(false, duplicatedNum);
            } else {
                this.activity.updateSelectAllText(true, duplicatedNum);
            }

        }
    }

    private void onItemCheckChanged(DownloadViewHolder holder, VideoInfo item) {
        if (!PatchProxy.proxy(new Object[]{holder, item}, this, changeQuickRedirect, false, 52874, new Class[]{DownloadViewHolder.class, VideoInfo.class}, Void.TYPE).isSupported) {
            // The activity owns the selection; this only passes on the checkbox's current state
            // for the item.
            this.activity.setItemChecked(holder.checkBox.isChecked(), item);
        }
    }

    public DownloadViewHolder buildViewHolder(View convertView, int type) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{convertView, new Integer(type)}, this, changeQuickRedirect, false, 52875, new Class[]{View.class, Integer.TYPE}, DownloadViewHolder.class);
        if (proxyResult.isSupported) {
            return (DownloadViewHolder)proxyResult.result;
        } else {
            DownloadViewHolder holder = new DownloadViewHolder();
            // Type 0 rows get the progress, icon and separator views, and type 1 rows get
            // rowLayout and teacherInfoView. Fields a type does not look up stay null, and any
            // other type returns an empty holder.
            if (type == 0) {
                holder.itemView = convertView.findViewById(2131365590);
                holder.checkBox = (CheckBox)convertView.findViewById(2131365589);
                holder.titleText = (TextView)convertView.findViewById(2131365593);
                holder.progressView = (HorizontalProgressView)convertView.findViewById(2131365592);
                holder.statusIcon = (ImageView)convertView.findViewById(2131365597);
                holder.subtitleText = (TextView)convertView.findViewById(2131365602);
                holder.separator = convertView.findViewById(2131365596);
                holder.statusText = (TextView)convertView.findViewById(2131365598);
                holder.detailText = (TextView)convertView.findViewById(2131365591);
            } else if (type == 1) {
                holder.titleText = (TextView)convertView.findViewById(2131365593);
                holder.checkBox = (CheckBox)convertView.findViewById(2131365589);
                holder.subtitleText = (TextView)convertView.findViewById(2131365602);
                holder.itemView = convertView.findViewById(2131365599);
                holder.statusText = (TextView)convertView.findViewById(2131365594);
                holder.detailText = (TextView)convertView.findViewById(2131365600);
                holder.rowLayout = (ViewGroup)convertView.findViewById(2131364299);
                holder.teacherInfoView = (TeacherInfoView)convertView.findViewById(2131365601);
            }

            return holder;
        }
    }

    @Override
    public int getCount() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52876, new Class[0], Integer.TYPE);
        if(proxyResult.isSupported ) {
            return (Integer) proxyResult.result;
        }
        // A null list counts as 0. Every call also tells the activity whether to use the white
        // background, true when the list is not empty. Because getCount runs inside loops, this
        // repeats many times.
        int count = this.activity.dataManager.videoList != null ? this.activity.dataManager.videoList.size() : 0;
        if (count == 0) {
            this.activity.applyWhiteBackground(false);
        } else {
            this.activity.applyWhiteBackground(true);
        }

        return count;
    }

    public VideoInfo getVideoInfo(int position) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{position}, this, changeQuickRedirect, false, 52877, new Class[]{Integer.TYPE}, VideoInfo.class);
        if(proxyResult.isSupported) {
            return (VideoInfo)proxyResult.result;
        }
        // Returns null for a missing list or for a position at or past the list size.
        return this.activity.dataManager.videoList != null && position < this.activity.dataManager.videoList.size() ? (VideoInfo)this.activity.dataManager.videoList.get(position) : null;
    }

    @Override
    public int getItemViewType(int position) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{position}, this, changeQuickRedirect, false, 52878, new Class[]{Integer.TYPE}, Integer.TYPE);
        if (proxyResult.isSupported) {
            return (Integer)proxyResult.result;
        } else {
            // Returns 1 only for a finished row (state 4). Any other state, a missing list or a
            // position past the end gives 0.
            return this.activity.dataManager.videoList != null && position < this.activity.dataManager.videoList.size() && this.cacheManager.getCourseDownloadState((VideoInfo)this.activity.dataManager.videoList.get(position)) == 4 ? 1 : 0;
        }
    }

    private void bindProgress(DownloadViewHolder holder, VideoInfo item, String summarySpeed, boolean showAnim) {
        if (!PatchProxy.proxy(new Object[]{holder, item, summarySpeed, new Byte(showAnim ? (byte)1 : 0)}, this, changeQuickRedirect, false, 52879, new Class[]{DownloadViewHolder.class, VideoInfo.class, String.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            holder.progressView.setVisibility(View.VISIBLE);
            holder.progressView.setTextVisible(8);
            long downloadSize = item.downloadSize;
            long totalSize = item.fileSize;
            // The percent is read only when both sizes are nonzero. For example, a downloadSize of
            // 0 shows 0 without calling getPercent.
            if (downloadSize != 0L && totalSize != 0L) {
                holder.progressView.setProgress(summarySpeed, item.getPercent(), totalSize, showAnim);
            } else {
                holder.progressView.setProgress(summarySpeed, 0, totalSize, showAnim);
            }

        }
    }

    // 标题前用 &nbsp; 留出约 28dp 宽的缩进，最多 16 个
    String computeIndent(TextView textView) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{textView}, this, changeQuickRedirect, false, 52880, new Class[]{TextView.class}, String.class);
        if(proxyResult.isSupported) {
            return (String)proxyResult.result;
        }
        // p is 28dp in pixels. The count is floor(p / blank width) plus 1, so the spaces reach at
        // least p, and a zero width falls back to 8. For example, p = 84 and a width of 4 give 22,
        // which is capped to 16, so the whole string is returned.
        float p = DensityUtil.dp2px(28.0F);
        float blankwidth = textView.getPaint().measureText(Html.fromHtml("&nbsp;").toString());
        int count = blankwidth == 0.0F ? 8 : (int)(p / blankwidth) + 1;
        count = count >= 16 ? 16 : count;
        // Each "&nbsp;" is 6 chars, so 9 spaces take the first 54 chars. The result is raw entity
        // text, not decoded spaces.
        return this.indentSpaces.substring(0, count * 6);
    }

    @Override
    public void notifyDataSetChanged() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52881, new Class[0], Void.TYPE).isSupported) {
            // This only forwards to the superclass, which lets the PatchProxy hook also cover
            // refreshes.
            super.notifyDataSetChanged();
        }
    }


}
