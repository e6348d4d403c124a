/*
 * Renders a course filter panel from a flat list of CourseSiftingItem rows in a grid RecyclerView:
 * header rows (type 0), filter chips (types 1–3), full-row "all" chips (types 4–6) and tail
 * separators (type 7), with each row's type used as its view type. onAttachedToRecyclerView makes
 * headers, tails and all-chips span the whole grid row, while ordinary chips take one span.
 * Tapping an unselected chip logs an event and stores its itemId in the public selected id field
 * for its group. It then uses the group start and count stored on the item to clear that group's
 * flags, mark the tapped row and redraw the group. resetSelection puts the three ids back to -1.
 */
package com.dradenor.yike.senior.course.sifthings.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.homework.common.stat.ActionLogger;
import com.baidu.homework.livecommon.util.DensityUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.lesson.common.drawable.RoundedGradientDrawable;
import com.dradenor.yike.lesson.common.adapter.BaseRecycleAdaper;
import com.dradenor.yike.lesson.common.adapter.RecycViewHolder;
import com.dradenor.yike.senior.course.sifthings.model.CourseSiftingItem;

import java.util.List;

/**
 * des: 我的课程 -> 筛选内容Adapter
 */
public class CourseSiftingsAdapter extends BaseRecycleAdaper {
    /**
     * Hook passed to PatchProxy.proxy at the top of most methods here. Whenever the returned
     * result reports isSupported, the method returns at once, using proxy.result as its return
     * value where it has one, and its own body does not run.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context context;
    /**
     * Last chosen subject id. -1 is the starting value and also the itemId of the subject all row
     * (type 4), so picking that row puts it back to -1.
     */
    public int selectedSubjectId = -1;
    /**
     * Last chosen course type id; -1 matches the itemId of the type 5 all row.
     */
    public int selectedTypeId = -1;
    /**
     * Last chosen status id; -1 matches the itemId of the type 6 all row.
     */
    public int selectedStatusId = -1;

    /**
     * The context is only used to look up colors when binding headers and chips.
     */
    public CourseSiftingsAdapter(Context mContext) {
        this.context = mContext;
    }

    @Override
    public void setData(List list) {
        if (PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 52276, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null list is ignored and the current rows stay; a non-null list goes to the base
        // adapter.
        if (list == null) return;
        super.setData(list);
    }

    public void resetSelection() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52277, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Only the three ids change. The selected flags on the items are not touched here, so the
        // rows redraw with whatever flags they already carry; CourseSiftingItem.updateSpecialFlags
        // is the model-side way to mark each group's all row.
        this.selectedStatusId = -1;
        this.selectedTypeId = -1;
        this.selectedSubjectId = -1;
        notifyDataSetChanged();
    }

    @Override
    public void bindViewHolder(RecycViewHolder recycViewHolder, Object o, int position) {
        if (PatchProxy.proxy(new Object[]{recycViewHolder, o, new Integer(position)}, this, changeQuickRedirect, false, 52288, new Class[]{RecycViewHolder.class, Object.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Every row is cast to CourseSiftingItem, so any other object in the data list throws
        // ClassCastException here.
        bindSiftItem(recycViewHolder, (CourseSiftingItem) o, position);
    }

    public void bindSiftItem(RecycViewHolder holder, CourseSiftingItem item, int position) {
        if (PatchProxy.proxy(new Object[]{holder, item, new Integer(position)}, this, changeQuickRedirect, false, 52278, new Class[]{RecycViewHolder.class, CourseSiftingItem.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The view type is the item's type field (0 for a null item), and it picks the branch
        // below.
        int itemViewType = getItemViewType(position);
        // Type 7 uses the tail layout, which is looked up for split_bottom_line; all other types
        // share the item layout that holds siftItemContentView.
        if (itemViewType != 7) {
            TextView textView = (TextView) holder.getView(R.id.siftItemContentView);
            // The left margin is reset to 0 on every non-tail bind, since layout params stay on a
            // reused view.
            setLeftMargin(textView, 0);

            if (itemViewType == 0) {
                bindHeader(textView, item.name);
            } else if (itemViewType == 4
                    || itemViewType == 5
                    || itemViewType == 6) {
                bindSpecialChip(textView, item, item.selected, position);
            } else {
                bindFilterChip(textView, item, item.selected, position);
            }

        } else {
            // The tail's divider shows only when the row after it is a header, meaning another
            // group follows. For example, with a header at 0, subjects at 1–3, a tail at 4 and a
            // header at 5, the tail at 4 shows its line.
            if (isFollowedByHeader(position + 1)) {
                holder.getView(R.id.split_bottom_line).setVisibility(View.VISIBLE);
            } else {
                holder.getView(R.id.split_bottom_line).setVisibility(View.GONE);
            }
        }
    }

    /**
     * 指定位置的item是否是header
     * @param position 待检查的item下标
     */
    private boolean isFollowedByHeader(int position) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 52279, new Class[]{Integer.TYPE}, Boolean.TYPE);
        if (proxy.isSupported) {
            return (Boolean) proxy.result;
        }
        // A null item counts as not a header, so the method returns false for it.
        CourseSiftingItem siftItem = (CourseSiftingItem) getItem(position);
        return siftItem != null && siftItem.type == 0;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        if (PatchProxy.proxy(new Object[]{recyclerView}, this, changeQuickRedirect, false, 52280, new Class[]{RecyclerView.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onAttachedToRecyclerView(recyclerView);
        // The span rule is set only when a GridLayoutManager is already attached. With another
        // layout manager, or one set later, rows keep their default spans.
        final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) layoutManager);
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public int getSpanSize(int position) {
                    PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 52291, new Class[]{Integer.TYPE}, Integer.TYPE);
                    if (proxy.isSupported) {
                        return (Integer) proxy.result;
                    }
                    // Headers, tails and all chips take the full span count, so each sits on its
                    // own row. For example, with a span count of 4, a group's all chip fills a row
                    // alone while its ordinary chips sit four to a row.
                    int itemType = getItemViewType(position);
                    return itemType == 0
                            || itemType == 7
                            || itemType == 4
                            || itemType == 5
                            || itemType == 6
                            ? gridManager.getSpanCount() : 1;
                }
            });
        }

    }

    /**
     * 绑定并渲染头部布局
     */
    private void bindHeader(TextView textView, String name) {
        if (PatchProxy.proxy(new Object[]{textView, name}, this, changeQuickRedirect, false, 52281, new Class[]{TextView.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // The cast needs the text view's parent in the item layout to be a FrameLayout; any other
        // parent throws ClassCastException here and in the other binders.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) textView.getLayoutParams();
        // Headers take the width of their text, unlike chips, which get a fixed width.
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.topMargin = 40;
        textView.setLayoutParams(params);

        //属性头部字体样式
        textView.setTextColor(context.getResources().getColor(R.color.CDK));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        // Fake bold is drawn by the paint, so the text looks bold without a bold typeface.
        textView.getPaint().setFakeBoldText(true);
        textView.setText(name);
    }

    /**
     * 设置添加左边间距
     */
    private void setLeftMargin(TextView textView, int margin) {
        if (PatchProxy.proxy(new Object[]{textView, new Integer(margin)}, this, changeQuickRedirect, false, 52282, new Class[]{TextView.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) textView.getLayoutParams();
        params.leftMargin = margin;
        textView.setLayoutParams(params);
    }

    /**
     * 设置textview 宽度
     */
    private void setViewWidth(TextView textView, int width) {
        if (PatchProxy.proxy(new Object[]{textView, new Integer(width)}, this, changeQuickRedirect, false, 52283, new Class[]{TextView.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // TextView.setWidth fixes the width in pixels by setting both the minimum and the maximum
        // width.
        textView.setWidth(width);
    }

    /**
     * 绑定并渲染全量类型布局
     * @param checked 是否被选中
     * @param position 当前item的下标位置
     */
    private void bindSpecialChip(TextView textView, CourseSiftingItem item, boolean checked, int position) {
        if (PatchProxy.proxy(new Object[]{textView, item, new Byte(checked ? (byte) 1 : (byte) 0), new Integer(position)}, this, changeQuickRedirect, false, 52284, new Class[]{TextView.class, CourseSiftingItem.class, Boolean.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // All chips are styled like filter chips and differ only in top margin (20 here, 32
        // there), the full-row span and the types matched when logging.
        setViewWidth(textView, 132);

        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        // Text color and background color both switch on the checked flag, which the caller takes
        // from item.selected.
        textView.setTextColor(checked ? context.getResources().getColor(R.color.white) : context.getResources().getColor(R.color.CDY));

        //设置布局背景色
        RoundedGradientDrawable linGradient = new RoundedGradientDrawable();
        // A new rounded drawable is built on every bind, with its radius converted from 26dp to
        // pixels.
        linGradient.setRoundRadius(DensityUtil.dp2px(26.0f));
        linGradient.setColor(checked ? context.getResources().getColor(R.color.CFM) : context.getResources().getColor(R.color.CDU));
        textView.setBackground(linGradient);

        textView.setText(item.name);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) textView.getLayoutParams();
        params.width = DensityUtil.dp2px(66.0f);
        params.topMargin = 20;
        textView.setLayoutParams(params);
        // The listener keeps the item and position from this bind; rebinding the row replaces it.
        textView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 52292, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Logging runs on every tap, even on a chip that is already selected. Only cases
                // 4–6 can match here, because only those types reach this binder.
                switch (item.type) {
                    case 4:
                        ActionLogger.log("YK_N138_10_2", new String[]{"subID", item.itemId + ""});
                        break;
                    case 5:
                        ActionLogger.log("YK_N138_11_2", new String[]{"courseType", item.itemId + ""});
                        break;
                    case 6:
                        ActionLogger.log("YK_N138_12_2", new String[]{"courseStatus", item.itemId + ""});
                        break;
                }
                // Tapping a selected chip changes nothing else, so tapping cannot leave a group
                // with no selection.
                if (!item.selected) {
                    updateSelectedId(item);
                    selectGroupItem(item, position);
                }
            }
        });
    }

    /**
     * 更新选择的筛选条件id
     */
    private void updateSelectedId(CourseSiftingItem item) {
        // The ordinary rows and the all row of one group write the same field; any other type
        // changes nothing.
        switch (item.type) {
            case 1:
            case 4:
                this.selectedSubjectId = item.itemId;
                break;
            case 2:
            case 5:
                this.selectedTypeId = item.itemId;
                break;
            case 3:
            case 6:
                this.selectedStatusId = item.itemId;
                break;
            default:
                break;
        }
    }

    /**
     * 绑定课程筛选条件布局
     * @param checked 是否被选中
     * @param position  当前item的下标位置
     */
    private void bindFilterChip(TextView textView, CourseSiftingItem item, boolean checked, int position) {
        if (PatchProxy.proxy(new Object[]{textView, item, new Byte(checked ? (byte) 1 : (byte) 0), new Integer(position)}, this, changeQuickRedirect, false, 52285, new Class[]{TextView.class, CourseSiftingItem.class, Boolean.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Besides types 1–3, this binder receives any type other than 0 and 4–7. Such a row looks
        // like a chip but neither logs nor, in selectGroupItem, becomes selected.
        setViewWidth(textView, 132);
        textView.setTextColor(checked ? context.getResources().getColor(R.color.white) : context.getResources().getColor(R.color.CDY));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);

        //设置布局背景色
        RoundedGradientDrawable linGradient = new RoundedGradientDrawable();
        linGradient.setRoundRadius(DensityUtil.dp2px(26.0f));
        linGradient.setColor(checked ? context.getResources().getColor(R.color.CFM) : context.getResources().getColor(R.color.CDU));
        textView.setBackground(linGradient);

        textView.setText(item.name);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) textView.getLayoutParams();
        params.width = DensityUtil.dp2px(66.0f);
        params.topMargin = 32;
        textView.setLayoutParams(params);
        textView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 52293, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                switch (item.type) {
                    case 1:
                        ActionLogger.log("YK_N138_10_2", new String[]{"subID", item.itemId + ""});
                        break;
                    case 2:
                        ActionLogger.log("YK_N138_11_2", new String[]{"courseType", item.itemId + ""});
                        break;
                    case 3:
                        ActionLogger.log("YK_N138_12_2", new String[]{"courseStatus", item.itemId + ""});
                        break;
                }
                if (!item.selected) {
                    updateSelectedId(item);
                    selectGroupItem(item, position);

                }
            }
        });
    }

    /**
     * 选择筛选条件
     */
    private void selectGroupItem(CourseSiftingItem item, int position) {
        if (PatchProxy.proxy(new Object[]{item, new Integer(position)}, this, changeQuickRedirect, false, 52286, new Class[]{CourseSiftingItem.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // start stays -1 for types outside 1–6, which makes the method a no-op.
        int start = -1;
        int count = 0;
        // Every item of a group holds the same start and count, set by
        // CourseSiftingItem.buildSiftItems, so the tapped item alone gives the whole group's
        // range.
        switch (item.type) {
            case 1:
            case 4:
                start = item.subjectStart;
                count = item.subjectCount;
                break;
            case 2:
            case 5:
                start = item.typeStart;
                count = item.typeCount;
                break;
            case 3:
            case 6:
                start = item.statusStart;
                count = item.statusCount;
                break;
        }
        if (start >= 0) {
            int end = start + count;
            int itemCount = getItemCount();
            // Each flag in the group is cleared, and the loop stops at the list end. For example,
            // type rows with typeStart 6 and typeCount 2 clear rows 6 and 7.
            for (int i = start; i < end && i < itemCount; i++) {
                ((CourseSiftingItem) getItem(i)).selected = false;
            }
            ((CourseSiftingItem) getItem(position)).selected = true;
            // Only the group's rows are redrawn, which rebinds their colors from the new flags.
            notifyItemRangeChanged(start, count);
        }

    }

    @Override
    public int getItemViewType(int position) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 52287, new Class[]{Integer.TYPE}, Integer.TYPE);
        if (proxy.isSupported) {
            return (Integer) proxy.result;
        }
        CourseSiftingItem item = (CourseSiftingItem) getItem(position);
        // A missing item is treated as a header (0).
        return item == null ? 0 : item.type;
    }

    @Override
    public int getLayoutId(int viewType) {
        // Only tails get their own layout; all other types share the item layout, whose text view
        // the binders restyle.
        return viewType == 7 ? R.layout.live_course_sift_item_tail : R.layout.live_course_sift_item_layout;
    }
}
