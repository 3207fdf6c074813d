/*
 * Base list adapter: subclasses name one layout and bind one item into it, while this class holds
 * the list, inflates the rows and wires the click. The listener gets the item and the position
 * current at click time.
 */
package com.lanrilio.www.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/** A list adapter over one item layout, reporting item clicks with the item and its position. */
public abstract class SimpleRecyclerAdapter<T> extends RecyclerView.Adapter<SimpleRecyclerAdapter.ViewHolder> {

    public interface OnItemClickListener<T> {
        void onItemClick(T data, int position);
    }

    /**
     * Starts empty, so the list shows no rows until setListData is called.
     */
    private List<T> mListData = new ArrayList<>();
    private OnItemClickListener<T> mOnItemClickListener;

    /**
     * Keeps the caller's list itself rather than a copy, and redraws every row; null would fail at
     * getItemCount, so pass an empty list instead.
     */
    public void setListData(List<T> listData) {
        mListData = listData;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        mOnItemClickListener = listener;
    }

    protected abstract int getLayoutId();

    protected abstract void bindData(View itemView, T data);

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(getLayoutId(), parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        bindData(holder.itemView, mListData.get(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time because rows can move after binding;
                // NO_POSITION marks a row that is being removed, and such a click is ignored.
                int position = holder.getAdapterPosition();
                if (mOnItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    mOnItemClickListener.onItemClick(mListData.get(position), position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mListData.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
