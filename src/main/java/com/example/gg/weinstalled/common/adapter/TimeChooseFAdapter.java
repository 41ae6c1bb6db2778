package com.example.gg.weinstalled.common.adapter;

import android.content.Context;

import java.util.List;

/**
 * Wheel items for the minute wheels of DeployDefenceDialog ("00".."59"). Items look and behave
 * like the hour wheels' items.
 */
public class TimeChooseFAdapter extends TimeChooseAdapter {

    public TimeChooseFAdapter(Context context, List<String> list) {
        super(context, list);
    }
}
