/*
 * Reads the whole region tree once in the constructor, then keeps the picker's state only as the
 * checked index of each of three RegionAdapter instances. The province index chooses the city
 * array that fillCities reads, and the province and city indices together choose the district
 * array that fillAreas reads. For that reason fillCities always ends by calling fillAreas, which
 * keeps the three columns consistent. Confirm reads the checked name from each adapter, not from
 * the ListViews.
 */
package com.example.gg.weinstalled.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.gg.weinstalled.R;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Bottom dialog with three columns (province, city, district) filled from assets/region.json.
 * Picking a province resets the city and district to the first entries, picking a city resets the
 * district. The confirm button reports the three names and closes the dialog; the choice is kept
 * for the next showPickerView.
 */
public class RegionPickerView extends Dialog {

    private Context context;

    /**
     * Optional: when it is null, confirm only dismisses the dialog.
     */
    private OnRpickerViewListener onRpickerViewListener;

    /**
     * [{"name": province, "city": [{"name": city, "area": [district, ...]}, ...]}, ...]
     */
    private JSONArray provinces;

    private ListView region_province;
    private ListView region_city;
    private ListView region_area;

    private RegionAdapter provinceAdapter;
    private RegionAdapter cityAdapter;
    private RegionAdapter areaAdapter;

    /**
     * Same as the constructor, so each call reads and parses region.json again and builds new
     * views.
     */
    public static RegionPickerView create(Context context) {
        return new RegionPickerView(context);
    }

    public RegionPickerView(@NonNull Context context) {
        super(context, R.style.custom_dialog2);
        this.context = context;
        // Must run before init, because init fills the province column straight from this array.
        provinces = loadRegions(context);
        init();
    }

    public void setOnRpickerViewListener(OnRpickerViewListener onRpickerViewListener) {
        this.onRpickerViewListener = onRpickerViewListener;
    }

    public void showPickerView() {
        show();
    }

    /**
     * Builds the columns top down and wires the clicks; the window settings come last.
     */
    private void init() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View regionView = inflater.inflate(R.layout.dialog_region_picker, null);
        region_province = (ListView) regionView.findViewById(R.id.region_province);
        region_city = (ListView) regionView.findViewById(R.id.region_city);
        region_area = (ListView) regionView.findViewById(R.id.region_area);
        TextView region_confirm = (TextView) regionView.findViewById(R.id.region_confirm);
        TextView region_cancel = (TextView) regionView.findViewById(R.id.region_cancel);

        provinceAdapter = new RegionAdapter(context);
        cityAdapter = new RegionAdapter(context);
        areaAdapter = new RegionAdapter(context);
        region_province.setAdapter(provinceAdapter);
        region_city.setAdapter(cityAdapter);
        region_area.setAdapter(areaAdapter);

        // Province names in file order, so a position in this column is also an index into
        // provinces, which fillCities and fillAreas rely on.
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < provinces.length(); i++) {
            names.add(provinces.optJSONObject(i).optString("name"));
        }
        provinceAdapter.setNames(names);
        // setNames has just checked province 0, so this lists its cities and, through fillAreas,
        // the districts of its first city.
        fillCities();

        region_province.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Checking before filling matters: fillCities reads provinceAdapter.getChecked()
                // to find its array. For example, tapping the third province sets checked to 2,
                // then the cities of provinces[2] replace the column and city 0 is checked.
                provinceAdapter.setChecked(position);
                fillCities();
            }
        });
        region_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same order as for provinces: fillAreas reads the new city index.
                cityAdapter.setChecked(position);
                fillAreas();
            }
        });
        region_area.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the highlight changes; no column depends on the district.
                areaAdapter.setChecked(position);
            }
        });
        region_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onRpickerViewListener != null) {
                    onRpickerViewListener.conLlink(provinceAdapter.getCheckedName(), cityAdapter.getCheckedName(), areaAdapter.getCheckedName());
                }
                dismiss();
            }
        });
        region_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Has to come before setContentView, as Dialog requires for window features.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(regionView);
        Window window = this.getWindow();
        window.setGravity(Gravity.BOTTOM);
        // Full width at the bottom edge, with the height following the content.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setWindowAnimations(R.style.view_animation);
    }

    /**
     * Lists the cities of the checked province and checks the first one, then its districts.
     */
    private void fillCities() {
        // The checked province index points straight into provinces, because the province column
        // lists them in file order.
        JSONArray cities = provinces.optJSONObject(provinceAdapter.getChecked()).optJSONArray("city");
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < cities.length(); i++) {
            names.add(cities.optJSONObject(i).optString("name"));
        }
        cityAdapter.setNames(names);
        // Scrolls the city column back to its top so the newly checked first city is in view.
        region_city.setSelection(0);
        fillAreas();
    }

    /**
     * Lists the districts of the checked city and checks the first one.
     */
    private void fillAreas() {
        // Two indices walk the tree, first the province and then the city within it. The "area"
        // entries are plain strings, hence optString below.
        JSONArray areas = provinces.optJSONObject(provinceAdapter.getChecked()).optJSONArray("city")
                .optJSONObject(cityAdapter.getChecked()).optJSONArray("area");
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < areas.length(); i++) {
            names.add(areas.optString(i));
        }
        areaAdapter.setNames(names);
        region_area.setSelection(0);
    }

    /**
     * The region file ships with the app, so a failure to read it is a packaging error.
     */
    private static JSONArray loadRegions(Context context) {
        try {
            // Reads the whole asset into memory in 4096-byte chunks, because JSONArray needs the
            // complete text.
            InputStream in = context.getAssets().open("region.json");
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            in.close();
            // Decodes as UTF-8 so names outside ASCII come through intact.
            return new JSONArray(out.toString("UTF-8"));
        } catch (IOException e) {
            // Both failures become unchecked exceptions that keep their cause, so construction of
            // the dialog throws.
            throw new RuntimeException("region.json missing from assets", e);
        } catch (JSONException e) {
            throw new RuntimeException("region.json is not valid", e);
        }
    }

    /**
     * One column. The checked entry is drawn in the accent colour; setNames checks the first entry.
     */
    private static class RegionAdapter extends ArrayAdapter<String> {

        /**
         * Index of the highlighted entry in this column; setNames sets it back to 0.
         */
        private int checked;

        RegionAdapter(Context context) {
            super(context, R.layout.item_region_picker);
        }

        void setNames(List<String> names) {
            checked = 0;
            // Turns off automatic notification so that clear and addAll cause one refresh, made by
            // the notifyDataSetChanged below. That call also turns automatic notification back on.
            setNotifyOnChange(false);
            clear();
            addAll(names);
            notifyDataSetChanged();
        }

        void setChecked(int position) {
            checked = position;
            // Redraws so getView recolours both the old and the new checked row.
            notifyDataSetChanged();
        }

        int getChecked() {
            return checked;
        }

        String getCheckedName() {
            return getItem(checked);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // super.getView inflates item_region_picker or reuses convertView and sets its text.
            // The colour is set on every row because a recycled view keeps the colour of the row
            // it last showed.
            TextView view = (TextView) super.getView(position, convertView, parent);
            view.setTextColor(position == checked ? Color.parseColor("#e95513") : Color.parseColor("#333333"));
            return view;
        }
    }

    public interface OnRpickerViewListener {
        /**
         * Called with the three checked names when confirm is pressed.
         */
        void conLlink(String province, String city, String area);
    }
}
