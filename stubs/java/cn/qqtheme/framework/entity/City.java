/*
 * Replacement for AndroidPicker's cn.qqtheme.framework.entity.City (the library is served by no
 * registry): a city by name with its counties, filled by com.teltevan.utils.AddressPickTask.
 */
package cn.qqtheme.framework.entity;

import java.util.ArrayList;
import java.util.List;

public class City {
    private String areaName;
    private List<County> counties = new ArrayList<>();

    public City(String areaName) {
        this.areaName = areaName;
    }

    public String getAreaName() {
        return areaName;
    }

    public List<County> getCounties() {
        return counties;
    }
}
