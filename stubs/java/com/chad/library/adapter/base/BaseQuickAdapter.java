// Small stand-in for BRVAH 2.x (BaseRecyclerViewAdapterHelper), which no registry serves.
package com.chad.library.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.entity.IExpandable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A RecyclerView adapter over a list of items: one layout per row, bound by convert(). Expandable
 * items (IExpandable) show their sub items as rows below them while expanded.
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }

    protected List<T> mData;
    protected int mLayoutResId;
    OnItemChildClickListener onItemChildClickListener;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.mData = data == null ? new ArrayList<T>() : data;
        this.mLayoutResId = layoutResId;
    }

    public BaseQuickAdapter(int layoutResId) {
        this(layoutResId, null);
    }

    protected abstract void convert(K helper, T item);

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        this.onItemChildClickListener = listener;
    }

    /** Shows this list; the adapter keeps the list itself, not a copy. */
    public void setNewData(List<T> data) {
        this.mData = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }

    /** Shows a copy of these items in place of the current ones. */
    public void replaceData(Collection<? extends T> data) {
        if (data != mData) {
            mData.clear();
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    public List<T> getData() {
        return mData;
    }

    public T getItem(int position) {
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    /** Row animations are not played by this stand-in; the setting is accepted and has no effect. */
    public void openLoadAnimation(int animationType) {
    }

    @Override
    public int getItemCount() {
        // Counts only the data rows, unlike BRVAH, which also counts header, footer, empty and
        // load-more rows; this stub has none of those, so adapter positions here are plain list
        // indexes.
        return mData.size();
    }

    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        return createBaseViewHolder(parent, mLayoutResId);
    }

    @SuppressWarnings("unchecked")
    protected K createBaseViewHolder(ViewGroup parent, int layoutResId) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
        // Always a plain BaseViewHolder, unlike BRVAH, which builds the holder class given as K by
        // reflection; with a BaseViewHolder subclass as K, the cast fails where the holder is used
        // as that subclass.
        K holder = (K) new BaseViewHolder(view);
        holder.adapter = this;
        return holder;
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        convert(holder, getItem(position));
    }

    public int expand(int position) {
        return expand(position, true);
    }

    /** Inserts the item's sub items (and those of its expanded sub items) below it. */
    public int expand(int position, boolean animate) {
        IExpandable expandable = getExpandableItem(position);
        if (expandable == null) {
            return 0;
        }
        List<T> rows = new ArrayList<>();
        if (!expandable.isExpanded()) {
            addShownSubItems(expandable, rows);
            mData.addAll(position + 1, rows);
            expandable.setExpanded(true);
        }
        if (animate) {
            notifyItemChanged(position);
            notifyItemRangeInserted(position + 1, rows.size());
        } else {
            notifyDataSetChanged();
        }
        return rows.size();
    }

    /** Removes the rows that expand() showed below the item. */
    public int collapse(int position) {
        IExpandable expandable = getExpandableItem(position);
        if (expandable == null) {
            return 0;
        }
        int removed = 0;
        if (expandable.isExpanded()) {
            List<T> rows = new ArrayList<>();
            addShownSubItems(expandable, rows);
            int before = mData.size();
            mData.removeAll(rows);
            removed = before - mData.size();
            expandable.setExpanded(false);
        }
        notifyItemChanged(position);
        notifyItemRangeRemoved(position + 1, removed);
        return removed;
    }

    private IExpandable getExpandableItem(int position) {
        T item = getItem(position);
        return item instanceof IExpandable ? (IExpandable) item : null;
    }

    @SuppressWarnings("unchecked")
    private void addShownSubItems(IExpandable expandable, List<T> rows) {
        List<T> subItems = expandable.getSubItems();
        if (subItems == null) {
            return;
        }
        for (T sub : subItems) {
            rows.add(sub);
            if (sub instanceof IExpandable && ((IExpandable) sub).isExpanded()) {
                addShownSubItems((IExpandable) sub, rows);
            }
        }
    }
}
