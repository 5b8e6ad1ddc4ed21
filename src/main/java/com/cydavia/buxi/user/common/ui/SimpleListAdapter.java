package com.cydavia.buxi.user.common.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter whose row views are themselves the holders: newInstance builds a row, and each
 * row is bound to its item through SimpleHolder.bind.
 */
public abstract class SimpleListAdapter<T, Holder extends View & SimpleHolder<T>> extends BaseAdapter {

    private List<T> data = new ArrayList<>();

    public abstract Holder newInstance(Context context);

    /**
     * Keeps the given list itself, not a copy. Null shows an empty list.
     */
    public void setData(List<T> data) {
        this.data = data == null ? new ArrayList<>() : data;
        notifyDataSetChanged();
    }

    /**
     * The list the adapter shows; changes to it appear after the next setData or notify.
     */
    public List<T> getData() {
        return data;
    }

    public void addData(int index, T item) {
        data.add(index, item);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are reused; convertView always comes from newInstance.
        Holder holder = convertView == null ? newInstance(parent.getContext()) : (Holder) convertView;
        holder.bind(position, getItem(position));
        return holder;
    }
}
