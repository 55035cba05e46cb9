/*
 * Runs in two phases on AsyncTask's threads. doInBackground copies the optional preselection
 * strings into fields and parses the asset into a Province, City and County tree. onPostExecute,
 * on the main thread, either reports failure to the Callback or builds the dialog. The dialog
 * holds three NumberPickers whose values are indexes into that tree; changing the province or the
 * city refills the columns below it from index 0, and confirming reads the three indexes back into
 * objects. The setters must run before execute, because the flags and the callback are read when
 * the result arrives.
 */
package com.teltevan.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;

/**
 * Loads the country's provinces, cities and counties from assets/pca.json in the background, then
 * shows a three-column picker. The strings passed to execute(province, city, county) preselect
 * the first entry whose name starts with them (so "厦门" finds "厦门市").
 */
public class AddressPickTask extends AsyncTask<String, Void, ArrayList<Province>> {

    private static final String DATA_FILE = "pca.json";

    private Activity activity;
    private Callback callback;
    /**
     * Hiding only sets the column to GONE; its value still picks the province, which stays at the
     * preselected or first entry.
     */
    private boolean hideProvince = false;
    private boolean hideCounty = false;
    private String selectedProvince = "";
    private String selectedCity = "";
    private String selectedCounty = "";

    public AddressPickTask(Activity activity) {
        this.activity = activity;
    }

    public void setHideProvince(boolean hideProvince) {
        this.hideProvince = hideProvince;
    }

    /**
     * With the county column hidden, onAddressPicked gets a null county.
     */
    public void setHideCounty(boolean hideCounty) {
        this.hideCounty = hideCounty;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    protected ArrayList<Province> doInBackground(String... params) {
        // Null arguments or missing positions leave the empty-string defaults, which select the
        // first entry.
        if (params != null) {
            if (params.length > 0 && params[0] != null) {
                selectedProvince = params[0];
            }
            if (params.length > 1 && params[1] != null) {
                selectedCity = params[1];
            }
            if (params.length > 2 && params[2] != null) {
                selectedCounty = params[2];
            }
        }
        ArrayList<Province> provinces = new ArrayList<>();
        try {
            InputStream in = activity.getAssets().open(DATA_FILE);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // The asset is read whole into memory, in 8 KB chunks, before parsing.
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            in.close();
            // {"province": {"city": ["county", ...], ...}, ...}
            JsonObject root = JsonParser.parseString(out.toString("UTF-8")).getAsJsonObject();
            for (Map.Entry<String, JsonElement> p : root.entrySet()) {
                // Gson's JsonObject keeps the file's key order, so the pickers list areas in the
                // order the asset gives them.
                Province province = new Province(p.getKey());
                for (Map.Entry<String, JsonElement> c : p.getValue().getAsJsonObject().entrySet()) {
                    City city = new City(c.getKey());
                    JsonArray counties = c.getValue().getAsJsonArray();
                    for (JsonElement county : counties) {
                        city.getCounties().add(new County(county.getAsString()));
                    }
                    province.getCities().add(city);
                }
                provinces.add(province);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return provinces;
    }

    @Override
    protected void onPostExecute(ArrayList<Province> provinces) {
        if (provinces == null || provinces.isEmpty()) {
            if (callback != null) {
                callback.onAddressInitFailed();
            }
            return;
        }
        // While the activity is closing, no dialog is shown and the callback hears nothing.
        if (activity.isFinishing()) {
            return;
        }
        showPicker(provinces);
    }

    private void showPicker(final ArrayList<Province> provinces) {
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        final NumberPicker provincePicker = newPicker(layout);
        final NumberPicker cityPicker = newPicker(layout);
        final NumberPicker countyPicker = newPicker(layout);
        if (hideProvince) {
            provincePicker.setVisibility(NumberPicker.GONE);
        }
        if (hideCounty) {
            countyPicker.setVisibility(NumberPicker.GONE);
        }

        // Each index falls back to 0 when no name matches, so an unknown city still lands on the
        // first city of the chosen province.
        int p = indexOf(provinceNames(provinces), selectedProvince);
        Province province = provinces.get(p);
        int c = indexOf(cityNames(province), selectedCity);
        City city = province.getCities().get(c);
        int k = indexOf(countyNames(city), selectedCounty);
        // The pickers are filled only after all three indexes are known, each from the list under
        // the level above it.
        fill(provincePicker, provinceNames(provinces), p);
        fill(cityPicker, cityNames(province), c);
        fill(countyPicker, countyNames(city), k);

        provincePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                Province province = provinces.get(newVal);
                // A new province restarts both lower columns at their first entry instead of
                // keeping the old indexes, which could exceed the new lists.
                fill(cityPicker, cityNames(province), 0);
                fill(countyPicker, countyNames(province.getCities().get(0)), 0);
            }
        });
        cityPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // The province comes from its picker's current value, the listener's only link to
                // it.
                Province province = provinces.get(provincePicker.getValue());
                fill(countyPicker, countyNames(province.getCities().get(newVal)), 0);
            }
        });

        new AlertDialog.Builder(activity)
                .setTitle("选择地区")
                .setView(layout)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (callback == null) {
                            return;
                        }
                        Province province = provinces.get(provincePicker.getValue());
                        City city = province.getCities().get(cityPicker.getValue());
                        County county = null;
                        // county stays null when the column is hidden or the city has none; in the
                        // latter case the picker shows a single blank entry, and its index 0 must
                        // not be read.
                        if (!hideCounty && !city.getCounties().isEmpty()) {
                            county = city.getCounties().get(countyPicker.getValue());
                        }
                        callback.onAddressPicked(province, city, county);
                    }
                })
                .show();
    }

    private NumberPicker newPicker(LinearLayout layout) {
        NumberPicker picker = new NumberPicker(activity);
        // Blocking descendant focus keeps the picker's inner text field from taking focus and
        // opening the keyboard, so values change only by scrolling.
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        // A width of zero with weight 1 gives every visible picker an equal share of the row.
        layout.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    private static void fill(NumberPicker picker, String[] values, int selected) {
        // The old labels are dropped first: a shorter label array than the range would throw.
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        // An empty list still gets the range 0..0 with one blank label, e.g. a city without
        // counties.
        picker.setMaxValue(Math.max(0, values.length - 1));
        picker.setDisplayedValues(values.length == 0 ? new String[]{""} : values);
        // setValue comes after the range is set, so an index inside the list is kept as given.
        picker.setValue(selected);
        picker.setWrapSelectorWheel(false);
    }

    private static int indexOf(String[] names, String selected) {
        if (selected != null && !selected.equals("")) {
            for (int i = 0; i < names.length; i++) {
                // Matching is a prefix test in list order: the first name that starts with the
                // text wins, and an exact name matches too.
                if (names[i].startsWith(selected)) {
                    return i;
                }
            }
        }
        return 0;
    }

    private static String[] provinceNames(List<Province> provinces) {
        String[] names = new String[provinces.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = provinces.get(i).getAreaName();
        }
        return names;
    }

    private static String[] cityNames(Province province) {
        String[] names = new String[province.getCities().size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = province.getCities().get(i).getAreaName();
        }
        return names;
    }

    private static String[] countyNames(City city) {
        String[] names = new String[city.getCounties().size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = city.getCounties().get(i).getAreaName();
        }
        return names;
    }

    /**
     * onAddressInitFailed is called when loading fails or yields nothing; onAddressPicked is
     * called only from the confirm button, never on cancel.
     */
    public interface Callback {
        void onAddressInitFailed();

        void onAddressPicked(Province province, City city, County county);
    }
}
