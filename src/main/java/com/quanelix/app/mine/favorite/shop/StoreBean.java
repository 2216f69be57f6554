/*
 * Holds data for one store, and the list fragment uses it in two roles. As a row model it carries
 * the name, photo, like count and id parsed from the server. As a request object it carries the
 * user id, page size and page number, or the store id, which are passed to ApiClient. The fields
 * are independent, with no validation or derived values, so each caller fills only the ones its
 * role needs.
 */
package com.quanelix.app.mine.favorite.shop;

import java.util.List;

public class StoreBean {
    /**
     * Page number of a paged request; the fragment starts it at 1 and increments it for each
     * load-more.
     */
    private int current_page;
    /**
     * Rows per page; the fragment sends 10, so page 3 covers the 21st to 30th followed stores.
     */
    private int page_num;
    /**
     * Numeric store id, parsed by the fragment from the reply's "shop_id" string and sent back
     * when unfollowing.
     */
    private int store_id;
    /**
     * Current user's id; the fragment sets it by parsing the locally stored user id as an int.
     */
    private int user_id;
    private String price; //商品价格
    private int total_sales; //销量总体
    private List<String> store_tag; //商品标签
    private int is_ztc;//是否开通悦台半

    public int getIs_ztc() {
        return is_ztc;
    }

    public void setIs_ztc(int is_ztc) {
        this.is_ztc = is_ztc;
    }

    public List<String> getStore_tag() {
        return store_tag;
    }

    public void setStore_tag(List<String> store_tag) {
        this.store_tag = store_tag;
    }

    public int getTotal_sales() {
        return total_sales;
    }

    public void setTotal_sales(int total_sales) {
        this.total_sales = total_sales;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public int getStore_id() {
        return store_id;
    }

    public void setStore_id(int store_id) {
        this.store_id = store_id;
    }

    public int getPage_num() {
        return page_num;
    }

    public void setPage_num(int page_num) {
        this.page_num = page_num;
    }

    public int getCurrent_page() {
        return current_page;
    }

    public void setCurrent_page(int current_page) {
        this.current_page = current_page;
    }

    /**
     * Name shown in the adapter's name TextView.
     */
    private String store_name; // 门店名称

    private String store_address; // 门店地址
    /**
     * Logo address handed to ImageLoader.displayImage by the adapter.
     */
    private String store_photo; // 门店照片
    /**
     * Kept as a String because the adapter passes it straight to TextView.setText. An int would
     * select the overload that treats its argument as a resource id.
     */
    private String store_distance; // 门店距离
    /**
     * Filled from the reply's "like_num" and, like distance, shown unchanged as text.
     */
    private String store_collection; // 门店收藏

    public String getStore_name() {
        return store_name;
    }

    public void setStore_name(String store_name) {
        this.store_name = store_name;
    }

    public String getStore_address() {
        return store_address;
    }

    public void setStore_address(String store_address) {
        this.store_address = store_address;
    }

    public String getStore_photo() {
        return store_photo;
    }

    public void setStore_photo(String store_photo) {
        this.store_photo = store_photo;
    }

    public String getStore_distance() {
        return store_distance;
    }

    public void setStore_distance(String store_distance) {
        this.store_distance = store_distance;
    }

    public String getStore_collection() {
        return store_collection;
    }

    public void setStore_collection(String store_collection) {
        this.store_collection = store_collection;
    }

    private int user_type;

    public int getUser_type() {
        return user_type;
    }

    public void setUser_type(int user_type) {
        this.user_type = user_type;
    }

}
