package com.valmetec.lib.widget.wheelpicker.picker;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

/**
 * Province, city and county wheels over the area tree given (parsed from assets/city.json:
 * [{"areaName":"广东省","cities":[{"areaName":"深圳市","counties":[{"areaName":"南山区"}]}]}]).
 * A city without counties hides the county wheel and picks a null county.
 */
public class AddressPicker extends BottomPicker {

    private final ArrayList<Province> provinces;
    private boolean hideProvince;
    private String selectedProvince, selectedCity, selectedCounty;
    private OnAddressPickListener listener;
    private NumberPicker provinceWheel, cityWheel, countyWheel;

    public AddressPicker(Activity activity, ArrayList<Province> data) {
        super(activity);
        this.provinces = data;
    }

    public void setHideProvince(boolean hideProvince) {
        this.hideProvince = hideProvince;
    }

    /** Names may be short ("深圳") or full ("深圳市"). */
    public void setSelectedItem(String province, String city, String county) {
        selectedProvince = province;
        selectedCity = city;
        selectedCounty = county;
    }

    public void setOnAddressPickListener(OnAddressPickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void makeWheels(LinearLayout row) {
        provinceWheel = newWheel(row);
        cityWheel = newWheel(row);
        countyWheel = newWheel(row);
        provinceWheel.setVisibility(hideProvince ? View.GONE : View.VISIBLE);
        List<String> names = new ArrayList<>();
        for (Province p : provinces) {
            names.add(p.areaName);
        }
        setValues(provinceWheel, names, indexOf(names, selectedProvince));
        fillCities(selectedCity, selectedCounty);
        provinceWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fillCities(null, null);
            }
        });
        cityWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fillCounties(null);
            }
        });
    }

    private void fillCities(String city, String county) {
        List<String> names = new ArrayList<>();
        for (City c : province().cities) {
            names.add(c.areaName);
        }
        setValues(cityWheel, names, indexOf(names, city));
        fillCounties(county);
    }

    private void fillCounties(String county) {
        List<String> names = new ArrayList<>();
        City city = city();
        if (city != null && city.counties != null) {
            for (County c : city.counties) {
                names.add(c.areaName);
            }
        }
        setValues(countyWheel, names, indexOf(names, county));
        countyWheel.setVisibility(names.isEmpty() ? View.GONE : View.VISIBLE);
    }

    private Province province() {
        return provinces.get(provinceWheel.getValue());
    }

    private City city() {
        List<City> cities = province().cities;
        return cities == null || cities.isEmpty() ? null : cities.get(cityWheel.getValue());
    }

    /** Index of the name, matching short and full forms ("深圳" / "深圳市"); 0 if absent. */
    private static int indexOf(List<String> names, String name) {
        if (name != null) {
            for (int i = 0; i < names.size(); i++) {
                if (names.get(i).startsWith(name) || name.startsWith(names.get(i))) {
                    return i;
                }
            }
        }
        return 0;
    }

    @Override
    protected void onSubmit() {
        if (listener != null) {
            City city = city();
            County county = null;
            if (city != null && city.counties != null && !city.counties.isEmpty()) {
                county = city.counties.get(countyWheel.getValue());
            }
            listener.onAddressPicked(province(), city, county);
        }
    }

    public static class Province {
        String areaName;
        List<City> cities;

        public String getAreaName() {
            return areaName;
        }
    }

    public static class City {
        String areaName;
        List<County> counties;

        public String getAreaName() {
            return areaName;
        }
    }

    public static class County {
        String areaName;

        public String getAreaName() {
            return areaName;
        }
    }

    public interface OnAddressPickListener {
        void onAddressPicked(Province province, City city, County county);
    }
}
