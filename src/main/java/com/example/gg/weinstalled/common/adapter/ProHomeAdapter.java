/*
 * Backs a device list that can switch into a selection mode. Each DeviceListBean carries a state
 * that shows or hides the row's checkbox and its companion view, and a check flag that the
 * checkbox mirrors. cmd and uncmd set the state on every bean, seleteAll and cancelAll set every
 * check flag, and each of them then refreshes the list; getSelete gathers the checked beans. User
 * toggles write back into the bean and are reported through the registered
 * OnCheckedChangeListener.
 */
package com.example.gg.weinstalled.common.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.example.gg.weinstalled.R;
import com.example.gg.weinstalled.common.bean.DeviceListBean;
import com.example.gg.weinstalled.common.uitl.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class ProHomeAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private Context context;
    private List<DeviceListBean> list;

    public ProHomeAdapter(Context context, List<DeviceListBean> list) {
        this.context = context;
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
            convertView = mInflater.inflate(R.layout.item_pro_home, parent, false);
            holder = new ViewHolder();
            holder.pro_home_imei = convertView.findViewById(R.id.pro_home_imei);
            holder.pro_home_fl =  convertView.findViewById(R.id.pro_home_fl);
            holder.pro_home_time = convertView.findViewById(R.id.pro_home_time);
            holder.pro_home_status = convertView.findViewById(R.id.pro_home_status);
            holder.pro_home_check = convertView.findViewById(R.id.pro_home_check);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final DeviceListBean data = list.get(position);
        String[] time = TimeUtils.stampToDate(data.getTime() * 1000L).split(" ");

        holder.pro_home_imei.setText(data.getImei());
        holder.pro_home_time.setText(time[0]);
        holder.pro_home_status.setTextColor(Color.GRAY);
        holder.pro_home_status.setText(data.getDevstatus().equals("ONLINE") ? "在线" : "离线");

        // A state above zero shows both views; zero or below hides them, but the bean's check flag
        // is kept.
        holder.pro_home_check.setVisibility(data.getState() > 0 ? View.VISIBLE : View.GONE);
        holder.pro_home_fl.setVisibility(data.getState() > 0 ? View.VISIBLE : View.GONE);

        // detach the recycled row's listener so it doesn't write into the previous bean
        holder.pro_home_check.setOnCheckedChangeListener(null);
        // The listener was detached just above, so this setChecked never fires onChecked,
        // including during the redraws after seleteAll, cancelAll and notifyDataSetChanged; only
        // later toggles do.
        holder.pro_home_check.setChecked(data.isCheck());
        holder.pro_home_check.setTag(data);
        holder.pro_home_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The bean comes from the tag set during this bind, so a toggle updates the row's
                // current bean; the callback then receives only the new checked value, not which
                // device changed.
                DeviceListBean bean = (DeviceListBean) buttonView.getTag();
                bean.setCheck(isChecked);

                if (onCheckedChangeListener != null)
                    onCheckedChangeListener.onChecked(isChecked);
            }
        });

        return convertView;
    }


    public void setOnCheckedChangeListener(OnCheckedChangeListener onCheckedChangeListener) {
        this.onCheckedChangeListener = onCheckedChangeListener;
    }

    private OnCheckedChangeListener onCheckedChangeListener;


    /**
     * Sets state 1 on every bean, so after the refresh every row shows its checkbox; an empty list
     * just refreshes.
     */
    public void cmd() {
        for(DeviceListBean deviceListBean : list) {
            deviceListBean.setState(1);
        }
        notifyDataSetChanged();
    }

    /**
     * Sets state 0 on every bean to hide the checkboxes; the check flags stay as they were, so
     * getSelete still reports them.
     */
    public void uncmd() {
        for(DeviceListBean deviceListBean : list) {
            deviceListBean.setState(0);
        }
        notifyDataSetChanged();
    }


    /**
     * Returns a new list of the checked beans in list order; the beans themselves are the
     * adapter's own objects, not copies. The list is empty when nothing is checked.
     */
    public ArrayList<DeviceListBean> getSelete() {
        ArrayList<DeviceListBean> selete = new ArrayList<>();
        for (DeviceListBean deviceBean : list) {
            if (deviceBean.isCheck()) {
                selete.add(deviceBean);
            }
        }
        return selete;
    }


    /**
     * Marks every bean checked and redraws; OnCheckedChangeListener is not called for these
     * changes.
     */
    public void seleteAll() {
        for (DeviceListBean deviceListBean : list) {
            deviceListBean.setCheck(true);
        }
        notifyDataSetChanged();
    }


    public void cancelAll() {
        for (DeviceListBean deviceListBean : list) {
            deviceListBean.setCheck(false);
        }
        notifyDataSetChanged();
    }

    private class ViewHolder {
        TextView pro_home_imei,pro_home_time,pro_home_status;
        View pro_home_fl;
        CheckBox pro_home_check;
    }


    public interface OnCheckedChangeListener {
        void onChecked(boolean isChecked);
    }
}
