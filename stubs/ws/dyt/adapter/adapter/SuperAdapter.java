// Stand-in for the ws.dyt RecyclerView adapter library's SuperAdapter (not served): a list adapter
// over one item layout, with header views above the items; convert(holder, position) binds the item
// at that data position.
package ws.dyt.adapter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import ws.dyt.adapter.viewholder.BaseViewHolder;

/**
 * Headers take the first positions, each using its own index as its view type, and the data items
 * follow under the single type -1, all inflated from one layout; each data change is reported
 * shifted by the header count, and onBindViewHolder leaves header rows unbound.
 */
public abstract class SuperAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {
    private static final int TYPE_ITEM = -1;

    private final Context context;
    private final int layoutId;
    private final List<T> data;
    private final List<View> headers = new ArrayList<>();

    public SuperAdapter(Context context, List<T> data, int layoutId) {
        this.context = context;
        this.layoutId = layoutId;
        this.data = data == null ? new ArrayList<>() : data;
    }

    public abstract void convert(BaseViewHolder holder, int position);

    public List<T> getData() {
        return data;
    }

    public T getItem(int position) {
        return data.get(position);
    }

    public void addHeaderView(View header) {
        headers.add(header);
        notifyItemInserted(headers.size() - 1);
    }

    public void add(int position, T item) {
        data.add(position, item);
        notifyItemInserted(headers.size() + position);
    }

    public void addAll(Collection<? extends T> items) {
        int start = data.size();
        data.addAll(items);
        notifyItemRangeInserted(headers.size() + start, items.size());
    }

    public void remove(T item) {
        int position = data.indexOf(item);
        if (position >= 0) {
            data.remove(position);
            notifyItemRemoved(headers.size() + position);
        }
    }

    public void clear() {
        data.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return headers.size() + data.size();
    }

    @Override
    public int getItemViewType(int position) {
        return position < headers.size() ? position : TYPE_ITEM;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType != TYPE_ITEM) {
            return new BaseViewHolder(headers.get(viewType));
        }
        return new BaseViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        if (position >= headers.size()) {
            convert(holder, position - headers.size());
        }
    }
}
