/*
 * Replacement for AndroidPicker's cn.qqtheme.framework.entity.Province (the library is served by
 * no registry): a province by name with its cities, filled by com.teltevan.utils.AddressPickTask.
 */
package cn.qqtheme.framework.entity;

import java.util.ArrayList;
import java.util.List;

public class Province {
    private String areaName;
    private List<City> cities = new ArrayList<>();

    public Province(String areaName) {
        this.areaName = areaName;
    }

    public String getAreaName() {
        return areaName;
    }

    public List<City> getCities() {
        return cities;
    }
}
