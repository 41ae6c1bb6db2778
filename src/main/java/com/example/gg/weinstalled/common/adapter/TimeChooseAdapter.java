package com.example.gg.weinstalled.common.adapter;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.gg.weinstalled.R;
import com.example.gg.weinstalled.device.cmdpage.riqi.adapter.WheelViewAdapter;

import java.util.List;

/**
 * Wheel items for the hour wheels of DeployDefenceDialog ("00".."24"). Each item is a TextView
 * with the string as it is, and getItemText hands the same string back.
 */
public class TimeChooseAdapter implements WheelViewAdapter {

    private LayoutInflater mInflater;
    private List<String> list;
    private DataSetObservable dataSetObservable = new DataSetObservable();

    public TimeChooseAdapter(Context context, List<String> list) {
        this.list = list;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemsCount() {
        return this.list.size();
    }

    public CharSequence getItemText(int index) {
        return this.list.get(index);
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_time_choose, parent, false);
        }
        ((TextView) convertView).setText(getItemText(index));
        return convertView;
    }

    /**
     * A blank item of the same size, for places above the first and below the last item.
     */
    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_time_choose, parent, false);
        }
        ((TextView) convertView).setText("");
        return convertView;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        dataSetObservable.registerObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        dataSetObservable.unregisterObserver(observer);
    }
}
