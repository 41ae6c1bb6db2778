package com.example.gg.weinstalled.common.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.gg.weinstalled.R;

/**
 * Drop-down with two entries. A tap on the top entry reports Gravity.TOP and a tap on the bottom
 * entry Gravity.BOTTOM; the popup stays open until the listener dismisses it. The labels default
 * to 命令模式 (top) and 导出EXCEL (bottom), the entries ProHomeAct uses without setting them.
 */
public class MorePopupWindow extends PopupWindow implements View.OnClickListener {

    private TextView pop_more_top;
    private TextView pop_more_bottom;

    private OnGravityClickListener onGravityClickListener;

    MorePopupWindow(View view) {
        super(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        pop_more_top = (TextView) view.findViewById(R.id.pop_more_top);
        pop_more_bottom = (TextView) view.findViewById(R.id.pop_more_bottom);
        pop_more_top.setOnClickListener(this);
        pop_more_bottom.setOnClickListener(this);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        // A background drawable is what lets outside touches dismiss the window. Its zero alpha
        // keeps it invisible.
        ColorDrawable cd = new ColorDrawable(0x00FFFFFF);
        this.setBackgroundDrawable(cd);
        this.setAnimationStyle(R.style.style_pop_animation);
    }

    public static MorePopupWindow create(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.pop_more, null);
        return new MorePopupWindow(view);
    }

    public void setTopTextStr(String text) {
        pop_more_top.setText(text);
    }

    public void setBottomTextStr(String text) {
        pop_more_bottom.setText(text);
    }

    public void setOnGravityClickListener(OnGravityClickListener onGravityClickListener) {
        this.onGravityClickListener = onGravityClickListener;
    }

    @Override
    public void onClick(View v) {
        // Taps are dropped until a listener has been set.
        if (onGravityClickListener != null) {
            onGravityClickListener.gravityClick(v == pop_more_top ? Gravity.TOP : Gravity.BOTTOM);
        }
    }

    public interface OnGravityClickListener {
        void gravityClick(int gravity);
    }
}
