/*
 * Dialog for typing a longitude and latitude and handing them back as doubles. init builds the
 * centered, untitled content from dialog_location and wires the save and cancel buttons.
 * setLocation fills in the two fields, and save parses them and reports them through
 * OnLocationListener.
 */
package com.example.gg.weinstalled.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.example.gg.weinstalled.R;
import com.example.gg.weinstalled.common.uitl.MessageUtils;

public class LocationDialog extends Dialog {

    /**
     * Holds the latitude. setLocation fills it from lat, and save sends it as the second argument.
     */
    private EditText dialog_location_wd;

    /**
     * Holds the longitude. setLocation fills it from lon, and save sends it as the first argument.
     */
    private EditText dialog_location_jd;

    private OnLocationListener onLocationListener;

    public LocationDialog(Context context) {
        super(context, R.style.AddContactDialog);
        init();
    }

    public static LocationDialog create(Context context) {
        return new LocationDialog(context);
    }

    public void setOnLocationListener(OnLocationListener onLocationListener) {
        this.onLocationListener = onLocationListener;
    }

    /**
     * Uses Java's default double-to-text form, so 116.4 shows as "116.4" and 0.00001 as "1.0E-5".
     * Both forms parse back with Double.parseDouble on save.
     */
    public void setLocation(double lon, double lat) {
        dialog_location_jd.setText(lon + "");
        dialog_location_wd.setText(lat + "");
    }

    public void init() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.dialog_location, null);
        dialog_location_wd = (EditText) contentView.findViewById(R.id.dialog_location_wd);
        dialog_location_jd = (EditText) contentView.findViewById(R.id.dialog_location_jd);
        View save_button = contentView.findViewById(R.id.save_button);
        View cancele_button = contentView.findViewById(R.id.cancele_button);
        // Arguments go in lon, lat order, matching OnLocationListener. Empty or non-numeric text
        // keeps the dialog open with a prompt. With no listener set, save does nothing, not even
        // dismiss.
        save_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onLocationListener != null) {
                    try {
                        // Both parses finish before onLocation runs, so a bad latitude stops the
                        // call even when the longitude is valid.
                        onLocationListener.onLocation(Double.parseDouble(dialog_location_jd.getText().toString().trim()), Double.parseDouble(dialog_location_wd.getText().toString().trim()));
                        dismiss();
                    } catch (NumberFormatException e) {
                        MessageUtils.showToastMessage(getContext(), "请输入正确的经纬度");
                    }
                }
            }
        });
        // Cancel closes the dialog without calling the listener.
        cancele_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The title feature has to be removed before the content is set, or Android throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(contentView);
        Window window = this.getWindow();
        window.setGravity(Gravity.CENTER);
    }

    public interface OnLocationListener {
        public void onLocation(double lon, double lat);
    }

}
