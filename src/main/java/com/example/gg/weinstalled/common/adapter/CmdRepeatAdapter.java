/*
 * Feeds a ListView with one row per device in the caller's list, which the adapter keeps by
 * reference rather than copying. getView inflates item_cmd_repeat once for each new row and caches
 * its two TextViews in a ViewHolder on the row's tag. A recycled row reads that holder back before
 * its IMEI and mapped type name are set.
 */
package com.example.gg.weinstalled.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.gg.weinstalled.R;
import com.example.gg.weinstalled.common.ValueFind;
import com.example.gg.weinstalled.common.bean.DeviceListBean;

import java.util.ArrayList;

/**
 * Devices a command could not be sent to: IMEI and device type name per row.
 */
public class CmdRepeatAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private ArrayList<DeviceListBean> list;

    public CmdRepeatAdapter(Context context, ArrayList<DeviceListBean> list) {
        this.list = list;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return this.list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the bean, so callers look the device up in their own list.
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
            convertView = mInflater.inflate(R.layout.item_cmd_repeat, parent, false);
            holder = new ViewHolder();
            holder.cmd_repeat_imei = convertView.findViewById(R.id.cmd_repeat_imei);
            holder.cmd_repeat_type = convertView.findViewById(R.id.cmd_repeat_type);

            convertView.setTag(holder);
        } else {
            // A recycled row always carries the holder stored when it was inflated, so no
            // findViewById runs here.
            holder = (ViewHolder) convertView.getTag();
        }

        DeviceListBean data = list.get(position);
        holder.cmd_repeat_imei.setText(data.getImei());
        // findDeviceName returns null for an unmapped type, which shows an empty name.
        holder.cmd_repeat_type.setText(ValueFind.findDeviceName(data.getDevtype()));

        return convertView;
    }

    private class ViewHolder {
        TextView cmd_repeat_imei, cmd_repeat_type;
    }
}
