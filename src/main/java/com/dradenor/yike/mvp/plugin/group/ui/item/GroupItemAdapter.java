/*
 * Feeds group rows to a RecyclerView from one flat items list, where marker GroupInfo entries give
 * an optional header row (type 1, first) and footer row (type 3, last) around the real groups.
 * getItemViewType reads each entry's type, and onCreateViewHolder turns 1, 2 and 3 into a header,
 * a GroupItemView content row or a footer. onBindViewHolder hands the GroupInfo at the same index
 * to that row's bindGroup. setData replaces the groups, while updateData merges them by groupId.
 */
package com.dradenor.yike.mvp.plugin.group.ui.item;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.mvp.plugin.group.GroupFragment;
import com.dradenor.yike.mvp.plugin.group.model.GroupInfo;

import java.util.ArrayList;
import java.util.List;

public class GroupItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Adapter positions index this list directly, markers included.
     */
    private List<GroupInfo> items = new ArrayList<>();
    /**
     * Only the first view added here is ever shown, however many are registered.
     */
    private ArrayList<View> headerViews = new ArrayList<>();
    private ArrayList<View> footerViews = new ArrayList<>();
    private Activity activity;

    public GroupItemAdapter(Activity activity) {
        this.activity = activity;
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(View headerView) {
            super(headerView);
        }
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View footerView) {
            super(footerView);
        }
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private GroupItemView groupItemView;

        public MyViewHolder(GroupItemView groupItemView) {
            super(groupItemView.getView());
            this.groupItemView = groupItemView;
        }
    }

    /**
     * Null or empty data returns and keeps the old rows. Otherwise items is rebuilt as header
     * marker, data, footer marker. With one header view and four groups it holds 5 entries, the
     * groups at positions 1 to 4.
     */
    public void setData(List<GroupInfo> data) {
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 44820, new Class[]{List.class}, Void.TYPE).isSupported || data == null || data.isEmpty()) {
            return;
        }
        if (items != null) {
            items.clear();
        }
        if (items == null) {
            items = new ArrayList<>();
        }

        //添加header
        if (headerViews.size() > 0) {
            GroupInfo header = new GroupInfo();
            header.type = 1;
            items.add(header);
        }

        //添加item
        items.addAll(data);

        //添加footer
        if (footerViews.size() > 0) {
            GroupInfo footer = new GroupInfo();
            footer.type = 3;
            items.add(footer);
        }

        notifyDataSetChanged();
    }

    public void updateData(List<GroupInfo> data) {
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 44821, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        if (data == null || data.isEmpty()) {
            GroupFragment.logger11.e("group", "新数据为空，则不处理");
            return;
        }
        // An empty list is built as setData builds it. A registered header's marker keeps items
        // non-empty, so later calls take the merge path.
        if (items == null || items.isEmpty()) {
            if (items == null) {
                items = new ArrayList<>();
            }
            //添加header
            if (headerViews.size() > 0) {
                GroupInfo header = new GroupInfo();
                header.type = 1;
                items.add(header);
            }
            //添加item
            items.addAll(data);

            //添加footer
            if (footerViews.size() > 0) {
                GroupInfo footer = new GroupInfo();
                footer.type = 3;
                items.add(footer);
            }
            notifyDataSetChanged();
            return;
        }
        // Update the item with the same group id, or append the new one
        for (GroupInfo info : data) {
            GroupInfo oldInfo = null;
            for (GroupInfo itemInfo : items) {
                if (itemInfo.groupId != info.groupId) {
                    continue;
                }
                itemInfo.members = info.members;
                itemInfo.groupName = info.groupName;
                itemInfo.isChecked = info.isChecked;
                itemInfo.type = info.type;
                // Serves only as a found flag; the new object is not stored when a match exists.
                oldInfo = info;
                break;
            }
            if (oldInfo == null) {
                items.add(info);
            }
        }

        notifyDataSetChanged();
    }

    public boolean isHeaderPosition(int position) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{position}, this, changeQuickRedirect, false, 44822, new Class[]{Integer.TYPE}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Only position 0 counts as a header position, and only when a header view is registered.
        return headerViews.size() > 0 && position == 0;
    }

    public boolean isFooterPosition(int position) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{position}, this, changeQuickRedirect, false, 44823, new Class[]{Integer.TYPE}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // With a footer view registered, the last index of items is the footer position.
        return footerViews.size() > 0 && position == items.size() - 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 44824, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
        if (result.isSupported) {
            return (RecyclerView.ViewHolder) result.result;
        }
        // Types come from GroupInfo.type; any value other than 1, 2 or 3 gets no holder. Header
        // and footer holders always wrap the first registered view.
        switch (viewType) {
            case 1: //header
                return new HeaderViewHolder(headerViews.get(0));
            case 2: //content
                return new MyViewHolder(new GroupItemView(activity, parent));
            case 3: //footer
                return new FooterViewHolder(footerViews.get(0));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 44825, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (holder instanceof HeaderViewHolder) {
            GroupFragment.logger11.e("adapter", "onBindViewHolder header");
        }
        if (holder instanceof FooterViewHolder) {
            GroupFragment.logger11.e("adapter", "onBindViewHolder footer");
        }
        if (holder instanceof MyViewHolder) {
            GroupFragment.logger11.e("adapter", "onBindViewHolder content");
            // The adapter position indexes items directly, since the header marker takes index 0
            // when present.
            if (position < items.size()) {
                ((MyViewHolder) holder).groupItemView.bindGroup(items.get(position));
            } else {
                GroupFragment.logger11.e("adapter", "onBindViewHolder position illegal");
            }
        }
    }

    @Override
    public int getItemCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44826, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // Markers count too: one header, four groups and a footer give 6.
        return (items.size());
    }

    @Override
    public int getItemViewType(int position) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 44827, new Class[]{Integer.TYPE}, Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // Positions past the end map to -1, which onCreateViewHolder has no case for.
        if (position < items.size()) {
            return items.get(position).type;
        }
        return -1;
    }

    public void addHeaderView(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 44828, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        if (view != null) {
            // The first header view puts a placeholder at the front of items right away, so the
            // header gets a row before any data arrives.
            headerViews.add(view);
            GroupInfo header = new GroupInfo();
            header.type = 1;
            // Later header views are stored but add no marker, so the list keeps a single header
            // row.
            if (headerViews.size() == 1) {
                items.add(0, header);
            }
        }
    }

    /**
     * Counts registered views, not header rows: two added views give 2, while only one header row
     * exists.
     */
    public int getHeaderCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44830, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        return headerViews.size();
    }

    /** Shows the loading view as the list's header row ({@link #addHeaderView}). */
    public void setLoadingView(View view) {
        addHeaderView(view);
    }

    /** Whether the position is the loading (header) row. */
    public boolean isLoadingPosition(int position) {
        return isHeaderPosition(position);
    }
}
