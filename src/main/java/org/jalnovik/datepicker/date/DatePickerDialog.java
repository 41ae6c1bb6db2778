/*
 * Keeps two dates in fields and uses the single DatePicker as an editor for whichever one
 * currentTab names. Switching tabs first copies the picker's date into the tab being left
 * (keepPickerDate), then loads the other tab's date into the picker (showTab). OK does the same
 * copy before reporting, so edits on the open tab are kept. Titles, colours and dates are plain
 * fields, set before the view is built and applied in onCreateView.
 */
package org.jalnovik.datepicker.date;

import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.TextView;

import com.example.gg.weinstalled.R;

/**
 * Date range picker: a start tab and an end tab over one DatePicker, which shows the date of the
 * current tab. OK reports both dates (months 0-based) and closes the dialog; cancel only closes it.
 * Shown with show(getFragmentManager(), tag) from a plain Activity.
 */
public class DatePickerDialog extends DialogFragment {

    /**
     * Values of currentTab. keepPickerDate, showTab and the tab marking treat any value other than
     * TAB_END as the start tab.
     */
    private static final int TAB_START = 0;
    private static final int TAB_END = 1;

    private OnDateSetListener onDateSetListener;

    /**
     * Start date, with the month 0-based as DatePicker uses it; refreshed from the picker when the
     * start tab is left or OK is pressed.
     */
    private int year, month, day;
    /**
     * End date, kept the same way as the start date but for the end tab.
     */
    private int yearEnd, monthEnd, dayEnd;

    private String startTitle;
    private String endTitle;
    /**
     * False by default, so the current tab is only drawn bold.
     */
    private boolean autoHighlight;
    /**
     * Used for the OK text and, with autoHighlight, for the current tab.
     */
    private int accentColor = Color.parseColor("#009688");
    private int currentTab = TAB_START;

    // Only set while the view exists (between onCreateView and onDestroyView)
    private TextView date_picker_start_tab;
    private TextView date_picker_end_tab;
    private DatePicker date_picker;

    /**
     * Months are 0-based for both dates; for example, March is passed as 2.
     */
    public static DatePickerDialog newInstance(OnDateSetListener onDateSetListener, int year, int month, int day, int yearEnd, int monthEnd, int dayEnd) {
        DatePickerDialog dialog = new DatePickerDialog();
        dialog.initialize(onDateSetListener, year, month, day, yearEnd, monthEnd, dayEnd);
        return dialog;
    }

    /**
     * Only sets the fields; a view that already exists is not refreshed here.
     */
    public void initialize(OnDateSetListener onDateSetListener, int year, int month, int day, int yearEnd, int monthEnd, int dayEnd) {
        this.onDateSetListener = onDateSetListener;
        this.year = year;
        this.month = month;
        this.day = day;
        this.yearEnd = yearEnd;
        this.monthEnd = monthEnd;
        this.dayEnd = dayEnd;
    }

    public void setStartTitle(String startTitle) {
        this.startTitle = startTitle;
    }

    public void setEndTitle(String endTitle) {
        this.endTitle = endTitle;
    }

    /**
     * When true the current tab is drawn in the accent colour, otherwise only in bold.
     */
    public void setAutoHighlight(boolean autoHighlight) {
        this.autoHighlight = autoHighlight;
    }

    public void setAccentColor(int accentColor) {
        this.accentColor = accentColor;
    }

    /**
     * 0 = start, 1 = end. Callers set it right after show(), before the view exists: the value is
     * kept and applied in onCreateView.
     */
    public void setCurrentTab(int tab) {
        // With a live view, the picker still shows the old tab's date, so it is saved before the
        // tab changes.
        if (date_picker != null) {
            keepPickerDate();
        }
        currentTab = tab;
        // Without a view, only the field changes and onCreateView's showTab applies it later.
        if (date_picker != null) {
            showTab();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must happen before the dialog's content is set, which DialogFragment does after
        // onCreateView returns.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Not attached here, because the DialogFragment places the returned view in its dialog
        // itself.
        View view = inflater.inflate(R.layout.dialog_date_picker, container, false);
        date_picker_start_tab = (TextView) view.findViewById(R.id.date_picker_start_tab);
        date_picker_end_tab = (TextView) view.findViewById(R.id.date_picker_end_tab);
        date_picker = (DatePicker) view.findViewById(R.id.date_picker);
        TextView date_picker_ok = (TextView) view.findViewById(R.id.date_picker_ok);
        TextView date_picker_cancel = (TextView) view.findViewById(R.id.date_picker_cancel);

        // A null title leaves the text from the layout.
        if (startTitle != null) {
            date_picker_start_tab.setText(startTitle);
        }
        if (endTitle != null) {
            date_picker_end_tab.setText(endTitle);
        }
        date_picker_ok.setTextColor(accentColor);

        date_picker_start_tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through setCurrentTab so the date edited on the end tab is saved before the
                // start date is loaded.
                setCurrentTab(TAB_START);
            }
        });
        date_picker_end_tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setCurrentTab(TAB_END);
            }
        });
        date_picker_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saves the picker into the current tab's date. The other date was saved when its
                // tab was left, or still holds the value given to initialize.
                keepPickerDate();
                if (onDateSetListener != null) {
                    onDateSetListener.onDateSet(DatePickerDialog.this, year, month, day, yearEnd, monthEnd, dayEnd);
                }
                dismiss();
            }
        });
        date_picker_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Loads the date of currentTab, which a caller may have set before the view existed.
        showTab();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so that a later setCurrentTab only changes the field instead of touching views
        // that are gone.
        date_picker_start_tab = null;
        date_picker_end_tab = null;
        date_picker = null;
    }

    /**
     * Stores what the picker shows into the date of the current tab.
     */
    private void keepPickerDate() {
        if (currentTab == TAB_END) {
            yearEnd = date_picker.getYear();
            monthEnd = date_picker.getMonth();
            dayEnd = date_picker.getDayOfMonth();
        } else {
            year = date_picker.getYear();
            month = date_picker.getMonth();
            day = date_picker.getDayOfMonth();
        }
    }

    /**
     * Puts the date of the current tab into the picker and marks the tab.
     */
    private void showTab() {
        if (currentTab == TAB_END) {
            date_picker.updateDate(yearEnd, monthEnd, dayEnd);
        } else {
            date_picker.updateDate(year, month, day);
        }
        // Any tab value other than the end tab marks the start tab, matching the else branches
        // above.
        markTab(date_picker_start_tab, currentTab != TAB_END);
        markTab(date_picker_end_tab, currentTab == TAB_END);
    }

    private void markTab(TextView tab, boolean selected) {
        tab.setSelected(selected);
        tab.setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
        // Unselected tabs are drawn in the same dark grey, and so is the selected one when
        // autoHighlight is off.
        tab.setTextColor(selected && autoHighlight ? accentColor : Color.parseColor("#333333"));
    }

    public interface OnDateSetListener {
        /**
         * Both dates arrive with 0-based months, taken from the picker on OK.
         */
        void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth, int yearEnd, int monthOfYearEnd, int dayOfMonthEnd);
    }
}
