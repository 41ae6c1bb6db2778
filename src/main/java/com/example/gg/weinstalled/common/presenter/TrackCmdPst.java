/*
 * Shows a drop-down list of two mode labels under a given TextView and closes it when an entry is
 * tapped. showPopWindow builds a new PopupWindow on each call and keeps it in popupWindow.
 * clickItem and the dismiss listener both dismiss the window and set the field back to null.
 */
package com.example.gg.weinstalled.common.presenter;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.gg.weinstalled.R;

import java.util.ArrayList;
import java.util.List;

public class TrackCmdPst {
    private Context context;
    private Handler handler;
    private PopupWindow popupWindow;
    /**
     * The labels in list order; a tapped position indexes this list.
     */
    private List<String> popList;

    public TrackCmdPst(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
        popList = new ArrayList<>();
        popList.add("正常模式");
        popList.add("追踪模式");
    }

    /**
     * Only dismisses and releases the current window; mode is not read.
     */
    public void clickItem(String mode) {
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    public void showPopWindow(TextView editText) {
        // Any exception while building or showing the window is printed and ends the method.
        try {
            View contentView = LayoutInflater.from(context).inflate(R.layout.pop_device_type, null);
            ListView listView = (ListView) contentView.findViewById(R.id.pop_device_type_list);
            listView.setAdapter(new ArrayAdapter<>(context, R.layout.item_popwind, R.id.popwind_name, popList));
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    clickItem(popList.get(position));
                }
            });
            // Full width, with the height fitted to the list; focusable and touchable outside so
            // that a touch outside closes it.
            popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            // 0xFFFFFF has a zero alpha byte, so this background is fully transparent.
            ColorDrawable cd = new ColorDrawable(0xFFFFFF);
            popupWindow.setBackgroundDrawable(cd);
            // 设置好参数之后再show
            int[] location = new int[2];
            editText.getLocationOnScreen(location);
            popupWindow.setAnimationStyle(R.style.style_pop_animation);
            popupWindow.showAsDropDown(editText);
            // Runs on every dismissal, including touches outside, and clears popupWindow so
            // clickItem finds nothing left to dismiss.
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    popupWindow.dismiss();
                    popupWindow = null;
                }

            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
