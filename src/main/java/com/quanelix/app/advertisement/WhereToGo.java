/*
 * Read-only model of the search_list reply: a message, a boolean status flag and a nested object
 * whose data list holds the rows. The classes have only getters and no setters or constructors, so
 * nothing in them assigns the fields. Unassigned fields keep Java defaults: null for strings and
 * lists, 0 for ints and 0.0 for the distance.
 */
package com.quanelix.app.advertisement;

import java.util.List;

/**
 * The search_list reply: obj.data holds one page of ad rows.
 */
public class WhereToGo {

    private String msg;
    private boolean type;
    private ObjEntity obj;

    public String getMsg() {
        return msg;
    }

    public boolean isType() {
        return type;
    }

    public ObjEntity getObj() {
        return obj;
    }

    /**
     * Matches the reply's obj object; getData returns the field as it is, which stays null when
     * nothing filled it.
     */
    public static class ObjEntity {

        private List<DataEntity> data;

        public List<DataEntity> getData() {
            return data;
        }

        /**
         * One row: numeric id and visit count, text and image addresses as strings, and distance
         * as a double.
         */
        public static class DataEntity {

            private int id;
            private String theme;
            private String intro;
            private String details;
            private String main_images;
            private String thumb_main_images;
            private String store_logo;
            private String store_name;
            private int visit;
            /**
             * Kept as a double so fractional distances survive; stays 0.0 when unset.
             */
            private double distance;

            public int getId() {
                return id;
            }

            public String getTheme() {
                return theme;
            }

            public String getIntro() {
                return intro;
            }

            public String getDetails() {
                return details;
            }

            public String getMain_images() {
                return main_images;
            }

            public String getThumb_main_images() {
                return thumb_main_images;
            }

            public String getStore_logo() {
                return store_logo;
            }

            public String getStore_name() {
                return store_name;
            }

            public int getVisit() {
                return visit;
            }

            public double getDistance() {
                return distance;
            }
        }
    }
}
