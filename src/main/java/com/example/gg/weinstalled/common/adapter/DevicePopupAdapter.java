/*
 * Renders device rows for a popup list: the IMEI joined with the device's display name, an
 * online/offline status, and the install time split into a date part and a clock part. Rows reuse
 * their views through a ViewHolder kept in the row tag.
 */
package com.example.gg.weinstalled.common.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.gg.weinstalled.R;
import com.example.gg.weinstalled.common.ValueFind;
import com.example.gg.weinstalled.common.bean.DeviceListBean;
import com.example.gg.weinstalled.common.uitl.TimeUtils;

import java.util.List;

public class DevicePopupAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private List<DeviceListBean> list;
    private Context context;

    public DevicePopupAdapter(Context con, List<DeviceListBean> list) {
        this.list = list;
        this.context = con;
        this.mInflater = LayoutInflater.from(con);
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
            convertView = mInflater.inflate(R.layout.item_main_pop_layout, parent, false);
            holder = new ViewHolder();
            holder.device_name = convertView.findViewById(R.id.device_name);
            holder.device_status = convertView.findViewById(R.id.device_status);
            holder.device_time = convertView.findViewById(R.id.device_time);
            holder.device_timeminute = convertView.findViewById(R.id.device_timeminute);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        DeviceListBean data = list.get(position);

        //设置时间格式
        String time = TimeUtils.stampToDate(data.getTime() * 1000L);
        // getTime() is scaled by 1000L, which makes the multiplication run in long arithmetic. The
        // split relies on the formatted text having a date and a time separated by a space; the
        // first piece goes into the install-time label and the second into the minute view.
        String[] timeSplit = time.split(" ");
        holder.device_time.setText("安装时间:" + timeSplit[0]);
        holder.device_timeminute.setText(timeSplit[1]);

        // Only the exact string ONLINE counts as online and gets the orange color; any other
        // status, including other letter case, shows gray with the offline label.
        holder.device_status.setTextColor(data.getDevstatus().equals("ONLINE") ?
                Color.parseColor("#e95513") : Color.GRAY);
        holder.device_status.setText(data.getDevstatus().equals("ONLINE") ? "在线" : "离线");


        // For a type with no entry in ValueFind, findDeviceName returns null, and string
        // concatenation appends the text null after the IMEI.
        holder.device_name.setText(data.getImei()
                + ValueFind.findDeviceName(data.getDevtype()));


        return convertView;
    }

    private class ViewHolder {
        TextView device_status, device_time, device_timeminute, device_name;
    }
}
