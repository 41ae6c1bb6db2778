/*
 * Shows a bottom-anchored dialog for choosing an arming schedule: a start and end hour and minute
 * on four wheels, plus any set of the seven weekdays, reported through OnConFirmListener. init
 * runs from onCreate; it inflates the layout, fills the wheels from two shared string adapters and
 * attaches the click and scroll listeners, so clear and setDeploy only work after the dialog has
 * been created. The wheel positions and day toggles live in int fields that the listeners, clear
 * and setDeploy all write. The confirm handler turns those fields into numbers and a week bitmask.
 * Confirming does not dismiss the dialog; only cancel does.
 */
package com.example.gg.weinstalled.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.example.gg.weinstalled.R;
import com.example.gg.weinstalled.common.adapter.TimeChooseAdapter;
import com.example.gg.weinstalled.common.adapter.TimeChooseFAdapter;
import com.example.gg.weinstalled.common.bean.DeployBean;
import com.example.gg.weinstalled.device.cmdpage.riqi.OnWheelScrollListener;
import com.example.gg.weinstalled.device.cmdpage.riqi.WheelView;

import java.util.ArrayList;
import java.util.List;

public class DeployDefenceDialog extends Dialog {

    //开布防时间
    private TextView week_one,week_two,week_three,week_four,week_five,week_sex,week_seven;
    /**
     * Each wheel is looked up by layout id in init, and all four stay null until onCreate has run.
     */
    private WheelView startHourView;
    private WheelView startMinuteView;
    private WheelView endMinuteView,endHourView;

    /**
     * Each adapter is shared by two wheels, and confirm also uses it to turn a stored index back
     * into its label text.
     */
    private TimeChooseFAdapter timeChooseFAdapter;
    private TimeChooseAdapter timeChooseAdapter;

    /**
     * The constructor's context, used to inflate the layout and to load the day backgrounds.
     */
    private Context context;
    /**
     * A caller-owned value that the dialog itself never reads, set and returned through setTag and
     * getTag.
     */
    private Object tag;
    private OnConFirmListener onConFirmListener;

    /**
     * Day toggles from Monday (clickWeekOne) to Sunday (clickWeekSeven). A value of 1 means
     * selected and drawn with smoke_humidity_backgroud, and 0 means not selected and drawn with
     * smoke_solubility_backgroud. The day click handlers flip them, setDeploy only sets them to 1,
     * and clear sets them all to 0.
     */
    private int clickWeekOne = 0;
    private int clickWeekTwo = 0;
    private int clickWeekThree = 0;
    private int clickWeekFour = 0;
    private int clickWeekFive = 0;
    private int clickWeekSex = 0;
    private int clickWeekSeven = 0;

    /**
     * The scrolling listeners in init record these wheel positions, and so do clear and setDeploy;
     * confirm reads these fields rather than the wheels. They start at 0, which matches a wheel
     * left on its first item.
     */
    private int startHourIndex;
    private int startMinuteIndex;
    private int endHourIndex;
    private int endMinuteIndex;

    /**
     * Values arrive in the order startHour, startMinute, endHour, endMinute. In week, bit 0 is
     * Monday through bit 6 for Sunday. All seven days are sent as 0xff (-1 as a byte) instead of
     * 0x7f.
     */
    public interface OnConFirmListener{
        void conFirm(int startHour,int startMinute,int endHour,int endMinute,byte week);
    }

    /**
     * Returns the dialog to no days selected and every wheel on 00, updating both the views and
     * the index fields so that confirm sees the same state. Since setDeploy only turns days on,
     * calling clear before it keeps days from an earlier schedule from carrying over. It touches
     * the views, so it must follow onCreate.
     */
    public void clear(){
        clickWeekOne = 0;
        clickWeekTwo = 0;
        clickWeekThree = 0;
        clickWeekFour = 0;
        clickWeekFive = 0;
        clickWeekSex = 0;
        clickWeekSeven = 0;
        week_one.setBackground(context.getResources().getDrawable(R.drawable.smoke_solubility_backgroud));
        week_two.setBackground(context.getResources().getDrawable(R.drawable.smoke_solubility_backgroud));
        week_three.setBackground(context.getResources().getDrawable(R.drawable.smoke_solubility_backgroud));
        week_four.setBackground(context.getResources().getDrawable(R.drawable.smoke_solubility_backgroud));
        week_five.setBackground(context.getResources().getDrawable(R.drawable.smoke_solubility_backgroud));
        week_sex.setBackground(context.getResources().getDrawable(R.drawable.smoke_solubility_backgroud));
        week_seven.setBackground(context.getResources().getDrawable(R.drawable.smoke_solubility_backgroud));
        startHourView.setCurrentItem(0);
        startMinuteView.setCurrentItem(0);
        endHourView.setCurrentItem(0);
        endMinuteView.setCurrentItem(0);
        // The index fields are reset directly here rather than left to the scroll listeners,
        // because confirm reads only these fields.
        startHourIndex = startMinuteIndex = endHourIndex = endMinuteIndex = 0;
    }

    /**
     * Only wraps the constructor; nothing is inflated until onCreate runs.
     */
    public static DeployDefenceDialog create(Context context ){
        return new DeployDefenceDialog(context);
    }

    /**
     * Applies the custom_dialog2 theme. The views are built later, in init, not here.
     */
    public DeployDefenceDialog(@NonNull Context context) {
        super(context, R.style.custom_dialog2);
        this.context = context;
    }

    /**
     * The listener may stay null, in which case confirm computes the values but reports nothing.
     */
    public void setOnConFirmListener(OnConFirmListener onConFirmListener) {
        this.onConFirmListener = onConFirmListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before init's setContentView, because the platform
        // throws if a feature is requested after content is set, as it would in a second init.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        init();
    }

    public void init(){
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is inflated with a null parent, so its root layout parameters are not
        // applied; the window's setLayout further down sets full width and wrap-content height
        // instead.
        View layout = inflater.inflate(R.layout.wheel_view, null);
        startHourView = (WheelView)layout.findViewById(R.id.year);
        startMinuteView = (WheelView) layout.findViewById(R.id.month);
        endHourView = (WheelView)layout.findViewById(R.id.close_mm);
        endMinuteView = (WheelView)layout.findViewById(R.id.close_hh);
        week_one = (TextView)layout.findViewById(R.id.week_one);
        week_two = (TextView)layout.findViewById(R.id.week_two);
        week_three = (TextView)layout.findViewById(R.id.week_three);
        week_four = (TextView)layout.findViewById(R.id.week_four);
        week_five = (TextView)layout.findViewById(R.id.week_five);
        week_sex = (TextView)layout.findViewById(R.id.week_sex);
        week_seven = (TextView)layout.findViewById(R.id.week_seven);
        TextView cancel  = (TextView)layout.findViewById(R.id.cancel);
        TextView confirm = (TextView)layout.findViewById(R.id.confirm);

        // Holds 25 labels, 00 through 24, each padded to two characters: 5 becomes "05" and 12
        // stays "12".
        List<String> hourList = new ArrayList<>();
        for (int i = 0;i<=24;i++){
            if (String.valueOf(i).length() == 1){
                hourList.add("0"+i);
            }else {
                hourList.add(String.valueOf(i));
            }

        }
        // Holds 60 labels, 00 through 59, padded the same way.
        List<String> minuteList = new ArrayList<>();
        for (int i = 0;i<=59;i++){
            if (String.valueOf(i).length() == 1){
                minuteList.add("0"+i);
            }else {
                minuteList.add(String.valueOf(i));
            }

        }
        timeChooseAdapter = new TimeChooseAdapter(context,hourList);
        timeChooseFAdapter = new TimeChooseFAdapter(context,minuteList);

        // startHourView and endHourView share the 00..24 list, and startMinuteView and
        // endMinuteView share the 00..59 list. Because both lists start at 00, an index equals the
        // number shown, and setDeploy relies on that.
        startHourView.setViewAdapter(timeChooseAdapter);
        endHourView.setViewAdapter(timeChooseAdapter);
        startMinuteView.setViewAdapter(timeChooseFAdapter);
        endMinuteView.setViewAdapter(timeChooseFAdapter);

        // Each day button toggles its flag between 0 and 1 and swaps the background to match. The
        // seven handlers differ only in which flag they use.
        week_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickWeekOne == 0){
                    clickWeekOne = 1;
                    v.setBackground(context.getResources().getDrawable(R.drawable.smoke_humidity_backgroud));
                }else {
                    clickWeekOne = 0;
                    v.setBackground(context.getResources().getDrawable(R.drawable.smoke_solubility_backgroud));
                }
            }
        });
        week_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickWeekTwo == 0){
                    clickWeekTwo = 1;
                    v.setBackground(context.getResources().getDrawable(R.drawable.smoke_humidity_backgroud));
                }else {
                    clickWeekTwo = 0;
                    v.setBackground(context.getResources().getDrawable(R.drawable.smoke_solubility_backgroud));
                }
            }
        });
        week_three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickWeekThree == 0){
                    clickWeekThree = 1;
                    v.setBackground(context.getResources().getDrawable(R.drawable.smoke_humidity_backgroud));
                }else {
                    clickWeekThree = 0;
                    v.setBackground(context.getResources().getDrawable(R.drawable.smoke_solubility_backgroud));
                }
            }
        });
        week_four.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickWeekFour == 0){
                    clickWeekFour = 1;
                    v.setBackground(context.getResources().getDrawable(R.drawable.smoke_humidity_backgroud));
                }else {
                    clickWeekFour = 0;
                    v.setBackground(context.getResources().getDrawable(R.drawable.smoke_solubility_backgroud));
                }
            }
        });
        week_five.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickWeekFive == 0){
                    clickWeekFive = 1;
                    v.setBackground(context.getResources().getDrawable(R.drawable.smoke_humidity_backgroud));
                }else {
                    clickWeekFive = 0;
                    v.setBackground(context.getResources().getDrawable(R.drawable.smoke_solubility_backgroud));
                }
            }
        });
        week_sex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickWeekSex == 0){
                    clickWeekSex = 1;
                    v.setBackground(context.getResources().getDrawable(R.drawable.smoke_humidity_backgroud));
                }else {
                    clickWeekSex = 0;
                    v.setBackground(context.getResources().getDrawable(R.drawable.smoke_solubility_backgroud));
                }
            }
        });
        week_seven.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickWeekSeven == 0){
                    clickWeekSeven = 1;
                    v.setBackground(context.getResources().getDrawable(R.drawable.smoke_humidity_backgroud));
                }else {
                    clickWeekSeven = 0;
                    v.setBackground(context.getResources().getDrawable(R.drawable.smoke_solubility_backgroud));
                }
            }
        });

        // Closes the dialog without calling the listener, and leaves the flags and index fields as
        // they were.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               dismiss();
            }
        });

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the index fields rather than asking the wheels, so a wheel counts only
                // after its scroll has finished and its listener has stored the position. The
                // label text is parsed back with Integer.valueOf, which accepts the leading zero:
                // "07" gives 7.
                String startHour = (String) timeChooseAdapter.getItemText(startHourIndex);
                String startMinute = (String) timeChooseFAdapter.getItemText(startMinuteIndex);

                String endHour = (String) timeChooseAdapter.getItemText(endHourIndex);
                String endMinute = (String) timeChooseFAdapter.getItemText(endMinuteIndex);

                // Builds the day mask with one bit per selected day. For example, Monday,
                // Wednesday and Friday give 0x01 | 0x04 | 0x10 = 0x15, and no selection leaves 0.
                byte week =0;
                if (clickWeekOne == 1){
                    // A plain assignment is enough here because week is still 0 at this point.
                    week =  0x01;   //星期一
                }
                if (clickWeekTwo == 1){
                    week |= 0x02;   // 星期二
                }
                if (clickWeekThree == 1){
                    week |= 0x04;   // 星期三
                }
                if (clickWeekFour == 1){
                    week |= 0x08;   // 星期四
                }
                if (clickWeekFive == 1){
                    week |= 0x10;   // 星期五
                }
                if (clickWeekSex == 1){
                    week |= 0x20; // 星期六
                }
                if (clickWeekSeven == 1){
                    week |= 0x40; // 星期日
                }
                // The full set of seven bits, 0x7f, is replaced by 0xff, which is also the value
                // setDeploy treats as every day.
                if (week == 0x7f){
                    week = (byte) 0xff;
                }
                // The dialog stays open after the callback, so a caller that wants it closed has
                // to dismiss it.
                if (onConFirmListener != null){
                    onConFirmListener.conFirm(Integer.valueOf(startHour),Integer.valueOf(startMinute),Integer.valueOf(endHour),Integer.valueOf(endMinute),week);
                }
            }
        });

        setContentView(layout);

        // These window settings follow setContentView: the dialog sits at the bottom of the
        // screen, spans its full width and uses view_animation.
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);

        dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialogWindow.setWindowAnimations(R.style.view_animation);

        // Each wheel copies its position into its index field only when scrolling finishes; the
        // scrolling-started callbacks do nothing.
        startHourView.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
              startHourIndex = wheel.getCurrentItem();
            }
        });

        endHourView.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                endHourIndex = wheel.getCurrentItem();
            }
        });

        startMinuteView.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                startMinuteIndex = wheel.getCurrentItem();
            }
        });
        endMinuteView.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                endMinuteIndex = wheel.getCurrentItem();
            }
        });

    }

    /**
     * Lets a caller attach any object to the dialog, which never reads it.
     */
    public void setTag(Object tag) {
        this.tag = tag;
    }

    public Object getTag() {
        return tag;
    }

    /**
     * Loads an existing schedule. The bean's hours and minutes are used directly as wheel indexes,
     * which works because each label list starts at 00. It needs the views from init, so call it
     * after the dialog has been created. Call clear first as well, because days whose bits are off
     * are left unchanged.
     */
    public void setDeploy(DeployBean deploy){
        startHourView.setCurrentItem(deploy.getStartTime());
        startMinuteView.setCurrentItem(deploy.getStartMinute());
        endHourView.setCurrentItem(deploy.getEndTime());
        endMinuteView.setCurrentItem(deploy.getEndMinute());
        // The indexes are read back from the wheels rather than copied from the bean, so that the
        // fields confirm reads match the wheels.
        startHourIndex = startHourView.getCurrentItem();
        startMinuteIndex = startMinuteView.getCurrentItem();
        endHourIndex = endHourView.getCurrentItem();
        endMinuteIndex = endMinuteView.getCurrentItem();
        byte days = deploy.getDays();
        // 0xff is the form confirm sends for every day, and it selects all seven. A value of 0
        // matches neither branch, so no day is selected.
        if (days == (byte) 0xFF){
            clickWeekOne = 1;
            clickWeekTwo = 1;
            clickWeekThree = 1;
            clickWeekFour = 1;
            clickWeekFive = 1;
            clickWeekSex = 1;
            clickWeekSeven = 1;
            week_one.setBackground(context.getResources().getDrawable(R.drawable.smoke_humidity_backgroud));
            week_two.setBackground(context.getResources().getDrawable(R.drawable.smoke_humidity_backgroud));
            week_three.setBackground(context.getResources().getDrawable(R.drawable.smoke_humidity_backgroud));
            week_four.setBackground(context.getResources().getDrawable(R.drawable.smoke_humidity_backgroud));
            week_five.setBackground(context.getResources().getDrawable(R.drawable.smoke_humidity_backgroud));
            week_sex.setBackground(context.getResources().getDrawable(R.drawable.smoke_humidity_backgroud));
            week_seven.setBackground(context.getResources().getDrawable(R.drawable.smoke_humidity_backgroud));
        }else if (days != 0){
            // Otherwise each of the low seven bits turns its day on; for example, 0x15 selects
            // Monday, Wednesday and Friday. Bit 7 is not tested here.
            if ((days & 0x01) == 0x01){  // 周一
                clickWeekOne = 1;
                week_one.setBackground(context.getResources().getDrawable(R.drawable.smoke_humidity_backgroud));
            }
            if ((days & 0x02) == 0x02){   // 周二
                clickWeekTwo = 1;
                week_two.setBackground(context.getResources().getDrawable(R.drawable.smoke_humidity_backgroud));
            }
            if ((days & 0x04) == 0x04){  // 周三
                clickWeekThree = 1;
                week_three.setBackground(context.getResources().getDrawable(R.drawable.smoke_humidity_backgroud));
            }
            if ((days & 0x08) == 0x08){    // 周四
                clickWeekFour = 1;
                week_four.setBackground(context.getResources().getDrawable(R.drawable.smoke_humidity_backgroud));
            }
            if ((days & 0x10) == 0x10){   // 周五
                clickWeekFive = 1;
                week_five.setBackground(context.getResources().getDrawable(R.drawable.smoke_humidity_backgroud));
            }
            if ((days & 0x20) == 0x20){ // 周六
                clickWeekSex = 1;
                week_sex.setBackground(context.getResources().getDrawable(R.drawable.smoke_humidity_backgroud));
            }
            if ((days & 0x40) == 0x40){        // 周日
                clickWeekSeven = 1;
                week_seven.setBackground(context.getResources().getDrawable(R.drawable.smoke_humidity_backgroud));
            }
        }
    }
}
