/*
 * Lists deploy-defence schedule entries, one row per DeployBean, each showing a weekday label line
 * and a start-to-end time range. Rows reuse their views through a ViewHolder stored in the row's
 * tag. Each row's delete view carries its bean as a tag, and a tap hands that bean to the listener
 * registered with setOnDelteClickListener; with none registered, taps do nothing.
 */
package com.example.gg.weinstalled.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.gg.weinstalled.R;
import com.example.gg.weinstalled.common.bean.DeployBean;

import java.util.List;

public class DeployDefenceAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private List<DeployBean> list;

    public DeployDefenceAdapter(Context context, List<DeployBean> list) {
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
            convertView = mInflater.inflate(R.layout.item_deploy_defence, parent, false);
            holder = new ViewHolder();
            holder.cmd_time = convertView.findViewById(R.id.cmd_time);
            holder.cmd_delete = convertView.findViewById(R.id.cmd_delete);
            holder.cmd_rq = convertView.findViewById(R.id.cmd_rq);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        DeployBean deployBean = this.list.get(position);
        int startTime = deployBean.getStartTime();
        int startMin = deployBean.getStartMinute();
        int endTime = deployBean.getEndTime();
        int endMin = deployBean.getEndMinute();
        byte days = deployBean.getDays();
        // days is a weekday bit mask: byte -1 has all eight bits set and shows the single
        // every-day label, zero shows an empty label, and any other value lists one label per set
        // bit, from 0x01 (周一) up to 0x40 (周日). For example, days = 0x05 sets bits 0x01 and 0x04
        // and gives "周一 周三 " with a trailing space; 0x7F lists all seven labels rather than the
        // every-day one.
        if (days == -1) {
            holder.cmd_rq.setText("每天");
        } else if (days != 0) {
            StringBuffer sb = new StringBuffer();
            if ((days & 0x01) == 0x01) {
                sb.append("周一 ");
            }
            if ((days & 0x02) == 0x02) {
                sb.append("周二 ");
            }
            if ((days & 0x04) == 0x04) {
                sb.append("周三 ");
            }
            if ((days & 0x08) == 0x08) {
                sb.append("周四 ");
            }
            if ((days & 0x10) == 0x10) {
                sb.append("周五 ");
            }
            if ((days & 0x20) == 0x20) {
                sb.append("周六 ");
            }
            if ((days & 0x40) == 0x40) {
                sb.append("周日 ");
            }
            holder.cmd_rq.setText(sb.toString());
        } else {
            holder.cmd_rq.setText("");
        }

        // Each of the four numbers gets a leading zero only when it is below 10, so 8, 5, 17, 30
        // renders as 08:05-17:30, and values from 10 up print unpadded.
        holder.cmd_time.setText(
                (startTime < 10 ? "0" + startTime : "" + startTime) + ":" +
                        (startMin < 10 ? "0" + startMin : "" + startMin) + "-" +
                        (endTime < 10 ? "0" + endTime : "" + endTime) + ":" +
                        (endMin < 10 ? "0" + endMin : "" + endMin)
        );
        // The bean travels on the view's tag instead of being captured by the listener, so a tap
        // reports whatever bean the recycled view was last bound to.
        holder.cmd_delete.setTag(deployBean);
        holder.cmd_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onDelteClickListener != null)
                    onDelteClickListener.onDelete((DeployBean) v.getTag());
            }
        });

        return convertView;
    }


    public void setOnDelteClickListener(OnDeleteClickListener onDelteClickListener) {
        this.onDelteClickListener = onDelteClickListener;
    }

    private OnDeleteClickListener onDelteClickListener;

    public interface OnDeleteClickListener {
        void onDelete(DeployBean bean);
    }

    private class ViewHolder {
        public TextView cmd_time, cmd_delete, cmd_rq;
    }
}
