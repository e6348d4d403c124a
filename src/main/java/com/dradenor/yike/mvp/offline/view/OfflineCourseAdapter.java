/*
 * Fills the rows of an offline course list in a RecyclerView. RecyclerView gets holders from
 * newViewHolder, which wraps the row view in Companion.Holder through createHolder, and binds rows
 * through onBindViewHolder and bindHolder. bindHolder reads the CourseInfo at the position from
 * the inherited item list. bindCourse fills the texts and the teacher and assistant avatars, and
 * the checkbox and row layout go to the inherited bindCheckBox and bindItemView. The title gets a
 * prefix of non-breaking spaces cut from indentSpaces by measureText, and the top container's
 * height is computed from the font metrics of the title and date views. Each adapter method (not
 * those of Holder) first offers the call to PatchProxy.proxy and returns the proxied result when
 * it reports isSupported.
 */
package com.dradenor.yike.mvp.offline.view;

import android.content.Context;
import android.graphics.Paint;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.homework.common.net.RecyclingImageView;
import com.baidu.homework.livecommon.util.DensityUtil;
import com.baidu.homework.livecommon.util.playback.VideoInfo;
import com.baidu.homework.livecommon.util.playback.VideoTeacherInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.mvp.offline.course.CourseInfo;
import com.syronix.youxue.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class OfflineCourseAdapter extends SimpleSelectAllAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Empty holder object; the only nested type it carries is Holder.
     */
    public static final Companion Companion = new Companion(null);
    /**
     * Pixel width fixed at construction; bindHolder adds 50dp to it before passing it to
     * bindItemView.
     */
    private final int columnWidth;
    /**
     * Built once in the constructor and only read by measureText, which returns a prefix of it.
     */
    private final String indentSpaces;

    /**
     * Default-argument constructor: when bit value 4 of defaultMask is set, layoutId is ignored
     * and a fixed layout resource is used instead. The marker argument is never read.
     */
    public OfflineCourseAdapter(int columnWidth, Context context, int layoutId, int defaultMask, DefaultConstructorMarker marker) {
        this(columnWidth, context, (defaultMask & 4) != 0 ? 2131559445 : layoutId);
    }

    @Override
    public boolean isRemovable(Object obj) {
        // When PatchProxy.proxy reports isSupported, its boxed result is returned instead of
        // running the body; the same guard opens every adapter method below.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 42043, new Class[]{Object.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // Removable means absent: true only when no listed course shares obj's course id. obj must
        // be a CourseInfo or the cast throws ClassCastException.
        return isItemAbsent((CourseInfo) obj);
    }

    @Override
    public RecyclerView.ViewHolder newViewHolder(View view) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 42044, new Class[]{View.class}, RecyclerView.ViewHolder.class);
        if (proxy.isSupported) {
            return (RecyclerView.ViewHolder) proxy.result;
        }
        return createHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        if (PatchProxy.proxy(new Object[]{viewHolder, new Integer(i)}, this, changeQuickRedirect, false, 42042, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The cast holds because every holder this adapter hands out comes from createHolder.
        bindHolder((Companion.Holder) viewHolder, i);
    }

    public OfflineCourseAdapter(int columnWidth, Context context, int layoutId) {
        super(context, layoutId);
        this.columnWidth = columnWidth;
        // Builds 16 copies of the six-character "&nbsp;" entity, 96 characters in all, so
        // measureText can cut whole entities with substring(0, n * 6).
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 16; i++) {
            sb.append("&nbsp;");
        }
        this.indentSpaces = sb.toString();
    }

    public void bindHolder(Companion.Holder holder, int position) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 42034, new Class[]{Companion.Holder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // position indexes the inherited list directly; getItemCount reports the same list's size.
        Object obj = getItems().get(position);
        CourseInfo courseInfo = (CourseInfo) obj;
        bindCourse(position, holder, courseInfo);
        CheckBox selectBox = holder.getSelectBox();
        bindCheckBox(selectBox, courseInfo);
        RelativeLayout parentLayout = holder.getParentLayout();
        // The width handed on is columnWidth plus 50dp in pixels. For example, columnWidth 300 at
        // a density where 50dp is 150px gives 450.
        bindItemView(parentLayout, holder.getSelectBox(), this.columnWidth + DensityUtil.dp2px(50.0f), courseInfo);
    }

    private final void bindCourse(int position, Companion.Holder holder, CourseInfo item) {
        // A null item returns early, so a recycled row keeps every text and visibility from its
        // previous bind.
        if (PatchProxy.proxy(new Object[]{new Integer(position), holder, item}, this, changeQuickRedirect, false, 42035, new Class[]{Integer.TYPE, Companion.Holder.class, CourseInfo.class}, Void.TYPE).isSupported || item == null) {
            return;
        }
        holder.getLabelView().setText(item.getCourseTag());
        TextView titleView = holder.getTitleView();
        // The title is the indent run from measureText (entities, read as HTML) followed by the course name.
        titleView.setText(Html.fromHtml(measureText(titleView) + item.getCourseName()));
        holder.getDateView().setText(item.getCourseDateTitle());
        // Teacher data is read only from the first VideoInfo. With no video infos, neither group's
        // visibility is touched and the row keeps whatever it showed before.
        if (item.getVideoInfos().size() > 0) {
            VideoInfo videoInfo = (VideoInfo) item.getVideoInfos().get(0);
            // A missing teacherInfo hides both groups. When it is present, the branch below sets
            // each group's visibility explicitly, so a reused row is always reset.
            if (videoInfo.teacherInfo == null) {
                holder.getTeacherGroup().setVisibility(View.GONE);
                holder.getAssistantGroup().setVisibility(View.GONE);
            }
            VideoTeacherInfo videoTeacherInfo = videoInfo.teacherInfo;
            if (videoTeacherInfo != null) {
                // Only the first entry of the main teacher list is shown, and likewise for the
                // assistant list; an empty list hides its group.
                if (videoTeacherInfo.mainTeacherList.size() > 0) {
                    holder.getTeacherGroup().setVisibility(View.VISIBLE);
                    VideoTeacherInfo.TeacherListItem teacherListItem = videoTeacherInfo.mainTeacherList.get(0);
                    holder.getTeacherAvatar().bind(teacherListItem.teacherAvatar, 2131234580, 2131234580);
                    holder.getTeacherName().setText(teacherListItem.teacherName);
                } else {
                    holder.getTeacherGroup().setVisibility(View.GONE);
                }
                if (videoTeacherInfo.assistTeacherList.size() > 0) {
                    holder.getAssistantGroup().setVisibility(View.VISIBLE);
                    VideoTeacherInfo.TeacherListItem assistantListItem = videoTeacherInfo.assistTeacherList.get(0);
                    holder.getAssistantAvatar().bind(assistantListItem.teacherAvatar, 2131234580, 2131234580);
                    holder.getAssistantName().setText(assistantListItem.teacherName);
                } else {
                    holder.getAssistantGroup().setVisibility(View.GONE);
                }
            }
        }
        // Shows "downloaded N lessons" followed by the space text. For example, a count of 3 gives
        // 已下载3节课 followed by getSpaceCount.
        holder.getDownloadState().setText((CharSequence) ("已下载" + item.getCount() + "节课 " + item.getSpaceCount()));
        // Must run after the texts are set; the height comes from the title and date views'
        // current paint and padding, not from their text.
        holder.getTopContainer().getLayoutParams().height = computeItemHeight(holder);
    }

    private final int computeItemHeight(Companion.Holder holder) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{holder}, this, changeQuickRedirect, false, 42036, new Class[]{Companion.Holder.class}, Integer.TYPE);
        // The height is two title lines plus one date line. For example, 98px for the title and
        // 56px for the date gives 154.
        return proxy.isSupported ? ((Integer) proxy.result).intValue() : measureLinesHeight(holder.getTitleView(), 2) + measureLinesHeight(holder.getDateView(), 1) + 0;
    }

    public final int measureLinesHeight(TextView textView, int lines) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{textView, new Integer(lines)}, this, changeQuickRedirect, false, 42037, new Class[]{TextView.class, Integer.TYPE}, Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // The height of one line is descent minus ascent (ascent is negative) plus leading, scaled
        // by the view's line spacing multiplier.
        Paint.FontMetrics metrics = textView.getPaint().getFontMetrics();
        float lineSpacingMultiplier = (metrics.descent - metrics.ascent + metrics.leading) * textView.getLineSpacingMultiplier();
        ViewGroup.LayoutParams params = textView.getLayoutParams();
        ViewGroup.MarginLayoutParams marginLayoutParams;
        if (params instanceof ViewGroup.MarginLayoutParams) {
            marginLayoutParams = (ViewGroup.MarginLayoutParams) params;
        } else {
            marginLayoutParams = null;
        }
        // Margins count only when the layout params are MarginLayoutParams; otherwise they add 0.
        int margins = marginLayoutParams != null ? marginLayoutParams.topMargin + marginLayoutParams.bottomMargin : 0;
        float f = lineSpacingMultiplier * lines;
        // The result is lineHeight * lines plus a single lineSpacingExtra, the vertical padding
        // and the margins, truncated to int. For example, a line of 40 at multiplier 1.0, 2 lines,
        // extra 0, padding 4+4 and margins 10 give 98.
        return (int) (f + textView.getLineSpacingExtra() + textView.getPaddingTop() + textView.getPaddingBottom() + margins);
    }

    // Builds a run of "&nbsp;" entities about 28dp wide, at most 16 of them.
    public final String measureText(TextView textView) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{textView}, this, changeQuickRedirect, false, 42038, new Class[]{TextView.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        float indentWidth = DensityUtil.dp2px(28.0f);
        // This measures the width of one non-breaking space character in the view's current paint.
        float measureText = textView.getPaint().measureText(Html.fromHtml("&nbsp;").toString());
        // A zero width falls back to 8 entities and avoids dividing by zero. Otherwise the count
        // is floor(indentWidth / width) + 1. For example, 84px / 10px gives 8 + 1 = 9.
        int i = (measureText == 0.0f ? 1 : 0) != 0 ? 8 : ((int) (indentWidth / measureText)) + 1;
        if (i >= 16) {
            i = 16;
        }
        String str = this.indentSpaces;
        // Each entity is 6 characters, so 9 entities cut at index 54, and the cap of 16 keeps the
        // index within the 96-character string.
        int endIndex = i * 6;
        return str.substring(0, endIndex);
    }

    // True when no listed course has the key's course id.
    public boolean isItemAbsent(CourseInfo key) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, 42039, new Class[]{CourseInfo.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // A match on the course id alone counts as present, whatever else differs; duplicates
        // still give false.
        long courseId = key.getCourseId();
        List items = getItems();
        ArrayList arrayList = new ArrayList();
        Iterator it = items.iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            Object next = it.next();
            if (((CourseInfo) next).getCourseId() == courseId) {
                arrayList.add(next);
            }
        }
        return arrayList.isEmpty();
    }

    public Companion.Holder createHolder(View view) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 42040, new Class[]{View.class}, Companion.Holder.class);
        if (proxy.isSupported) {
            return (Companion.Holder) proxy.result;
        }
        return new Companion.Holder(view);
    }

    @Override
    public int getItemCount() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42041, new Class[0], Integer.TYPE);
        // The count is the inherited list's size, so it matches the positions bindHolder reads.
        return proxy.isSupported ? ((Integer) proxy.result).intValue() : getItems().size();
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Looks up every child view once in the constructor; the getters below return these cached
         * references without further lookups.
         */
        public static final class Holder extends RecyclerView.ViewHolder {
            public static ChangeQuickRedirect changeQuickRedirect;
            private Group assistantGroup;
            private RecyclingImageView assistantAvatar;
            private TextView assistantDesc;
            private TextView assistantName;
            private ConstraintLayout topContainer;
            private TextView dateView;
            private TextView downloadState;
            private TextView labelView;
            private RelativeLayout parentLayout;
            private CheckBox selectBox;
            private Group teacherGroup;
            private RecyclingImageView teacherAvatar;
            private TextView teacherName;
            private TextView titleView;

            public Holder(View view) {
                super(view);
                this.topContainer = (ConstraintLayout) view.findViewById(R.id.top_container);
                this.parentLayout = (RelativeLayout) view.findViewById(R.id.relParent);
                this.labelView = (TextView) view.findViewById(R.id.tvLabel);
                this.titleView = (TextView) view.findViewById(R.id.tvTitle);
                this.dateView = (TextView) view.findViewById(R.id.tvDate);
                this.teacherGroup = (Group) view.findViewById(R.id.groupTeacher);
                this.assistantGroup = (Group) view.findViewById(R.id.groupAssistant);
                this.teacherAvatar = (RecyclingImageView) view.findViewById(R.id.ivTeacher);
                this.teacherName = (TextView) view.findViewById(R.id.tvTeacherName);
                this.assistantAvatar = (RecyclingImageView) view.findViewById(R.id.ivAssistant);
                this.assistantName = (TextView) view.findViewById(R.id.tvAssistantName);
                this.assistantDesc = (TextView) view.findViewById(R.id.tvAssistantDesc);
                this.downloadState = (TextView) view.findViewById(R.id.tvDownState);
                // On a pad, as reported by DensityUtil.isPad, the checkbox is found under a
                // different view id than cbSelect.
                this.selectBox = (CheckBox) view.findViewById(DensityUtil.isPad(view.getContext()) ? 2131362349 : R.id.cbSelect);
            }

            public final ConstraintLayout getTopContainer() {
                return this.topContainer;
            }

            public final RelativeLayout getParentLayout() {
                return this.parentLayout;
            }

            public final TextView getLabelView() {
                return this.labelView;
            }

            public final TextView getTitleView() {
                return this.titleView;
            }

            public final TextView getDateView() {
                return this.dateView;
            }

            public final Group getTeacherGroup() {
                return this.teacherGroup;
            }

            public final Group getAssistantGroup() {
                return this.assistantGroup;
            }

            public final RecyclingImageView getTeacherAvatar() {
                return this.teacherAvatar;
            }

            public final TextView getTeacherName() {
                return this.teacherName;
            }

            public final RecyclingImageView getAssistantAvatar() {
                return this.assistantAvatar;
            }

            public final TextView getAssistantName() {
                return this.assistantName;
            }

            public final TextView getDownloadState() {
                return this.downloadState;
            }

            public final CheckBox getSelectBox() {
                return this.selectBox;
            }
        }
    }
}
