/*
 * Replacement for AndroidPicker's cn.qqtheme.framework.entity.County (the library is served by no
 * registry): a county or district by name, filled by com.teltevan.utils.AddressPickTask.
 */
package cn.qqtheme.framework.entity;

public class County {
    private String areaName;

    public County(String areaName) {
        this.areaName = areaName;
    }

    public String getAreaName() {
        return areaName;
    }
}
