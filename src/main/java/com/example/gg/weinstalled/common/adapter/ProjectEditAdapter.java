/*
 * Shows a list of people as name-and-phone rows, each with a name view, an update view and a
 * delete view. The adapter is itself the click listener for all three views, and onClick passes
 * the adapter and the PersonBean found in the clicked view's tag to the registered
 * OnPersonItemClickListener.
 */
package com.example.gg.weinstalled.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.gg.weinstalled.R;
import com.example.gg.weinstalled.common.bean.PersonBean;

import java.util.List;

public class ProjectEditAdapter extends BaseAdapter implements View.OnClickListener {


    private LayoutInflater mInflater;
    private List<PersonBean> list;

    public ProjectEditAdapter(Context context, List<PersonBean> list) {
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
            convertView = mInflater.inflate(R.layout.item_pro_edit, parent, false);
            holder = new ViewHolder();
            holder.pro_edit_pname = convertView.findViewById(R.id.pro_edit_pname);
            holder.pro_edit_delete = convertView.findViewById(R.id.pro_edit_delete);
            holder.pro_edit_update = convertView.findViewById(R.id.pro_edit_update);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        PersonBean data = list.get(position);
        holder.pro_edit_pname.setText(data.getUsername() + "(" + data.getPhone() + ")");

        holder.pro_edit_pname.setTag(data);
        holder.pro_edit_update.setTag(data);
        // The delete view gets a new PersonBean copied from the five constructor fields, with type
        // set to 1, while the name and update views share the list's own bean. This lets the
        // callback recognise a delete tap by the bean's type and leaves the list item unchanged.
        // Name and update taps deliver the same object, so their tags alone do not tell them
        // apart.
        PersonBean bean = new PersonBean(data.getToken(),
                data.getPhone(),
                data.getPower(),
                data.getUid(),
                data.getUsername());
        bean.setType(1);
        holder.pro_edit_delete.setTag(bean);

        holder.pro_edit_pname.setOnClickListener(this);
        holder.pro_edit_delete.setOnClickListener(this);
        holder.pro_edit_update.setOnClickListener(this);


        return convertView;
    }


    public void setOnPersonItemClickListener(OnPersonItemClickListener onPersonItemClickListener) {
        this.onPersonItemClickListener = onPersonItemClickListener;
    }

    private OnPersonItemClickListener onPersonItemClickListener;

    @Override
    public void onClick(View v) {
        // The cast relies on the clicked view being one bound in getView, where every view given
        // this listener also gets a PersonBean tag.
        if(onPersonItemClickListener != null) {
            onPersonItemClickListener.onPersonClick(this,(PersonBean) v.getTag());
        }
    }


    public interface OnPersonItemClickListener {
        void onPersonClick(BaseAdapter adapter,PersonBean person);
    }


    private class ViewHolder {
        TextView pro_edit_pname, pro_edit_delete, pro_edit_update;
    }
}
