/*
 * Backs the popup's list with one row per PDeviceTypeBean, using the list it is given without
 * copying it. Each new row is inflated from item_popwind, with its name and check views cached in
 * a ViewHolder on the tag, and recycled rows reuse that holder. Every bind resets both the text
 * and the check visibility, so nothing from the row's previous position is left.
 */
package com.example.gg.weinstalled.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.gg.weinstalled.R;
import com.example.gg.weinstalled.common.bean.PDeviceTypeBean;

import java.util.List;

/**
 * Device types (or platforms) in DeviceTypePopupWindow: the name, and a check mark on the entry
 * whose check flag is set.
 */
public class PopwindAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private List<PDeviceTypeBean> list;

    public PopwindAdapter(Context context, List<PDeviceTypeBean> list) {
        this.list = list;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return this.list.size();
    }

    @Override
    public Object getItem(int position) {
        // The position comes back instead of the bean, so callers read list entries themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // Passing parent with false applies the item layout's own size attributes without
            // adding the row to the list view.
            convertView = mInflater.inflate(R.layout.item_popwind, parent, false);
            holder = new ViewHolder();
            holder.popwind_name = convertView.findViewById(R.id.popwind_name);
            holder.popwind_check = convertView.findViewById(R.id.popwind_check);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        PDeviceTypeBean data = list.get(position);
        holder.popwind_name.setText(data.getDeviceName());
        // INVISIBLE rather than GONE, so every row keeps the same height.
        holder.popwind_check.setVisibility(data.isCheck() ? View.VISIBLE : View.INVISIBLE);

        return convertView;
    }

    private class ViewHolder {
        TextView popwind_name, popwind_check;
    }
}
