/*
 * One region's id and name, kept as strings and read-only.
 */
package cn.melvoto.zlshop.bean;

/**
 * 地区 (省/市/区)
 */
public class RegionBean {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
