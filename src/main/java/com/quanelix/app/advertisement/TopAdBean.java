/*
 * Holds a parsed top-advert response: a message, an integer success code, a boolean type flag and
 * a list of ObjEntity adverts. XAutoViewPagerAdapter pages through that list. Each page shows an
 * entry's banner image, and tapping it passes the entry's id, theme, details and main image to the
 * detail screen. Every advert field is a string with a plain getter and setter that do no
 * checking.
 */
package com.quanelix.app.advertisement;

import java.util.List;

public class TopAdBean {

    private String msg;
    /**
     * Can be null if the response has no list; GoWhereActivity's top-ad handler calls size() on it
     * without a check.
     */
    private List<ObjEntity> obj;
    private int success_type;
    private boolean type;

    public boolean isType() {
        return type;
    }

    public void setType(boolean type) {
        this.type = type;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getSuccess_type() {
        return success_type;
    }

    public void setSuccess_type(int success_type) {
        this.success_type = success_type;
    }

    public List<ObjEntity> getObj() {
        return obj;
    }

    public void setObj(List<ObjEntity> obj) {
        this.obj = obj;
    }

    /**
     * One advert entry. Its field names match the keys that the search screens read directly from
     * JSON, such as main_images, theme, details, id, visit and intro.
     */
    public static class ObjEntity {

        private String store_id;
        private String gd_city;
        /**
         * Sent to the detail screen as the thumb_main_images extra when a banner is tapped.
         */
        private String main_images;
        private String region;
        /**
         * Passed unchanged to the detail screen as its details extra.
         */
        private String details;
        private String rule;
        /**
         * Passed to the detail screen as the theme extra.
         */
        private String theme;
        private String adv_type;
        private String tag_id;
        /**
         * Sent to the detail screen as the ad_id extra.
         */
        private String id;
        private String visit;
        private String intro;
        /**
         * URL of the banner picture loaded into each pager page; main_images is not used for the
         * page itself.
         */
        private String adv_bannar;

        public String getStore_id() {
            return store_id;
        }

        public void setStore_id(String store_id) {
            this.store_id = store_id;
        }

        public String getGd_city() {
            return gd_city;
        }

        public void setGd_city(String gd_city) {
            this.gd_city = gd_city;
        }

        public String getMain_images() {
            return main_images;
        }

        public void setMain_images(String main_images) {
            this.main_images = main_images;
        }

        public String getRegion() {
            return region;
        }

        public void setRegion(String region) {
            this.region = region;
        }

        public String getDetails() {
            return details;
        }

        public void setDetails(String details) {
            this.details = details;
        }

        public String getRule() {
            return rule;
        }

        public void setRule(String rule) {
            this.rule = rule;
        }

        public String getTheme() {
            return theme;
        }

        public void setTheme(String theme) {
            this.theme = theme;
        }

        public String getAdv_type() {
            return adv_type;
        }

        public void setAdv_type(String adv_type) {
            this.adv_type = adv_type;
        }

        public String getTag_id() {
            return tag_id;
        }

        public void setTag_id(String tag_id) {
            this.tag_id = tag_id;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getVisit() {
            return visit;
        }

        public void setVisit(String visit) {
            this.visit = visit;
        }

        public String getIntro() {
            return intro;
        }

        public void setIntro(String intro) {
            this.intro = intro;
        }

        public String getAdv_bannar() {
            return adv_bannar;
        }

        public void setAdv_bannar(String adv_bannar) {
            this.adv_bannar = adv_bannar;
        }
    }

}
