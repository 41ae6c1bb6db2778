/*
 * Shows one row per ProHomeTypeBean from the caller's list, which is used as given. Rows are
 * inflated from item_pro_type once, with their four TextViews cached in a ViewHolder on the tag.
 * Every bind sets all four, so a recycled row shows only the current entry. The name goes through
 * ValueFind, the count gets a 台 suffix, and both timestamps go through TimeUtils.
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
import com.example.gg.weinstalled.common.bean.ProHomeTypeBean;
import com.example.gg.weinstalled.common.uitl.TimeUtils;

import java.util.ArrayList;

/**
 * One row per device type of a project: the type name, how many devices it has, and the dates of
 * the earliest and the latest install.
 */
public class ProHomeTypeAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private ArrayList<ProHomeTypeBean> list;

    public ProHomeTypeAdapter(Context context, ArrayList<ProHomeTypeBean> list) {
        this.list = list;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return this.list.size();
    }

    @Override
    public Object getItem(int position) {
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
            convertView = mInflater.inflate(R.layout.item_pro_type, parent, false);
            holder = new ViewHolder();
            holder.pro_type_name = convertView.findViewById(R.id.pro_type_name);
            holder.pro_type_number = convertView.findViewById(R.id.pro_type_number);
            holder.pro_type_earliest = convertView.findViewById(R.id.pro_type_earliest);
            holder.pro_type_lately = convertView.findViewById(R.id.pro_type_lately);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ProHomeTypeBean data = list.get(position);
        holder.pro_type_name.setText(ValueFind.findDeviceName(data.getDeviceType()));
        // Concatenation turns the count into text; passing the int alone to setText would be read
        // as a string resource id.
        holder.pro_type_number.setText(data.getNumber() + "台");
        // earliest and lately are seconds. Only the date part before the space is shown.
        holder.pro_type_earliest.setText(TimeUtils.stampToDate(data.getEarliest() * 1000L).split(" ")[0]);
        // The 1000L literal keeps the multiplication in long, so a seconds value such as
        // 1520208000 becomes 1520208000000 ms instead of overflowing int arithmetic.
        holder.pro_type_lately.setText(TimeUtils.stampToDate(data.getLately() * 1000L).split(" ")[0]);

        return convertView;
    }

    private class ViewHolder {
        TextView pro_type_name, pro_type_number, pro_type_earliest, pro_type_lately;
    }
}
