/*
 * Holds one advert's store id, theme and offer mode as plain strings, each with a getter and
 * setter that do no checking.
 */
package com.quanelix.app.advertisement;

public class Advertisement {
    private String store_id;// 商家id
    private String theme; // 广告主题
    private String mode; // 广告优惠方式

    public void setStore_id(String store_id) {
        this.store_id = store_id;
    }

    public void setTheme(String theme) {
        this.theme = theme;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getStore_id() {
        return store_id;
    }

    public String getTheme() {
        return theme;
    }

    public String getMode() {
        return mode;
    }
}
