/*
 * Fills the service-place popup's list with one row per ServiceCodeBean, holding the caller's list
 * itself. New rows are inflated from item_service_code, with their name and check views cached in
 * a ViewHolder on the tag, and recycled rows take that holder back. Each bind sets both the text
 * and the check visibility, so a reused row never keeps another entry's mark.
 */
package com.example.gg.weinstalled.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.gg.weinstalled.R;
import com.example.gg.weinstalled.common.bean.ServiceCodeBean;

import java.util.List;

/**
 * Service places in ServiceCodePopupWindow: the service name, and a check mark on the entry whose
 * check flag is set.
 */
public class ServiceCodeAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private List<ServiceCodeBean> list;

    public ServiceCodeAdapter(Context context, List<ServiceCodeBean> list) {
        this.list = list;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return this.list.size();
    }

    @Override
    public Object getItem(int position) {
        // The position is returned in place of the bean, so item lookups go through the caller's
        // list.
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
            convertView = mInflater.inflate(R.layout.item_service_code, parent, false);
            holder = new ViewHolder();
            holder.service_code_name = convertView.findViewById(R.id.service_code_name);
            holder.service_code_check = convertView.findViewById(R.id.service_code_check);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // position must lie between 0 and size minus 1; the list view only asks for positions
        // below getCount.
        ServiceCodeBean data = list.get(position);
        holder.service_code_name.setText(data.getService_name());
        // INVISIBLE rather than GONE, so every row keeps the same height.
        holder.service_code_check.setVisibility(data.isCheck() ? View.VISIBLE : View.INVISIBLE);

        return convertView;
    }

    private class ViewHolder {
        TextView service_code_name, service_code_check;
    }
}
