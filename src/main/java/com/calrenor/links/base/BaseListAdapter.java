/*
 * ListView adapter base that holds the data list, the context and an inflater. getView passes each
 * row to the subclass's getItemView. An item's position also serves as its id.
 */
package com.calrenor.links.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {

    public List<T> data = null;
    public LayoutInflater inflater = null;
    public Context context = null;

    public BaseListAdapter(Context context, List<T> data) {
        this.data = data;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null or empty list gives 0 rows, so the list shows nothing rather than failing.
        return (null != data && !data.isEmpty()) ? data.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // There is no null check, because the list only asks for positions below getCount.
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getItemView(position, convertView, parent);
    }

    public abstract View getItemView(int position, View convertView, ViewGroup parent);

}
