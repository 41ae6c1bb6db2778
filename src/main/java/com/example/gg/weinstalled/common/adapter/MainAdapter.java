package com.example.gg.weinstalled.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.gg.weinstalled.R;
import com.example.gg.weinstalled.common.bean.ProjectListBean;

import java.util.List;

/**
 * One row per project: its name and an edit button. The button's tag is the row's
 * ProjectListBean and its clicks go to the listener given to setOnClickListener; a click on the
 * rest of the row goes to the ListView's item-click listener.
 */
public class MainAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private List<ProjectListBean> list;
    private View.OnClickListener onClickListener;

    public MainAdapter(Context context, List<ProjectListBean> list) {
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
            convertView = mInflater.inflate(R.layout.item_main_project, parent, false);
            holder = new ViewHolder();
            holder.main_item_pname = convertView.findViewById(R.id.main_item_pname);
            holder.main_item_edit = convertView.findViewById(R.id.main_item_edit);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ProjectListBean data = list.get(position);
        holder.main_item_pname.setText(data.getPname());

        // The bean rides on the button's tag, so the listener opens whichever project the row is
        // bound to now, even after recycling. The button is not focusable (see
        // item_main_project), which keeps row clicks reaching the ListView.
        holder.main_item_edit.setTag(data);
        holder.main_item_edit.setOnClickListener(onClickListener);

        return convertView;
    }

    /**
     * Takes effect for rows bound after the call; MainActivity sets it before the first bind.
     */
    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    private class ViewHolder {
        TextView main_item_pname, main_item_edit;
    }
}
