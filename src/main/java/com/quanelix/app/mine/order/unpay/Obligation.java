/*
 * Data model for the pending-payment order list: an outer reply holding a success flag, a status
 * number, a message and a list of orders. Each order carries its ids, amounts, seller, status and
 * a list of goods lines. Only plain getters and setters are present, with no checks, so every
 * field is null, false or zero until set. ObligationActivity builds the per-order entities from
 * the reply's obj text through JsonUtil and reads them on item clicks.
 */
package com.quanelix.app.mine.order.unpay;

import java.util.List;

public class Obligation {

    /**
     * type is a boolean here, read through isType, unlike the text comparison with "true" used on
     * raw JSON in the activities.
     */
    private boolean type;
    private int success_type;
    private String msg;

    /**
     * obj holds one entry per order; it stays null, not empty, until setObj is called, so callers
     * must check before iterating.
     */
    private List<ObligationObjEntity> obj;

    public void setType(boolean type) {
        this.type = type;
    }

    public void setSuccess_type(int success_type) {
        this.success_type = success_type;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setObj(List<ObligationObjEntity> obj) {
        this.obj = obj;
    }

    public boolean isType() {
        return type;
    }

    public int getSuccess_type() {
        return success_type;
    }

    public String getMsg() {
        return msg;
    }

    public List<ObligationObjEntity> getObj() {
        return obj;
    }

    /**
     * One order row of the list. Ids, times and amounts are all kept as String, so any arithmetic
     * needs a parse first, as OnPayNow in ObligationActivity does on an amount with
     * Double.valueOf.
     */
    public static class ObligationObjEntity {
        private String add_time;
        private String order_all_id;
        private String order_id;
        private String goods_amount;
        /**
         * out_trade_sn and order_all_id are the two keys the list screen forwards to the order
         * detail screen on an item click, along with add_time and goods_amount.
         */
        private String out_trade_sn;
        private String order_sn;
        private String seller_name;
        private String status;
        private String order_amount;

        /**
         * order_goods may be null or empty. The list screen's item click reads element 0 for the
         * goods name, so it relies on at least one goods line per order.
         */
        private List<ObligationGoodsInfoEntity> order_goods;

        public String getAdd_time() {
            return add_time;
        }

        public void setAdd_time(String add_time) {
            this.add_time = add_time;
        }

        public String getOrder_all_id() {
            return order_all_id;
        }

        public void setOrder_all_id(String order_all_id) {
            this.order_all_id = order_all_id;
        }

        public String getOrder_id() {
            return order_id;
        }

        public void setOrder_id(String order_id) {
            this.order_id = order_id;
        }

        public String getGoods_amount() {
            return goods_amount;
        }

        public void setGoods_amount(String goods_amount) {
            this.goods_amount = goods_amount;
        }

        public List<ObligationGoodsInfoEntity> getOrder_goods() {
            return order_goods;
        }

        public void setOrder_goods(List<ObligationGoodsInfoEntity> order_goods) {
            this.order_goods = order_goods;
        }

        public String getOut_trade_sn() {
            return out_trade_sn;
        }

        public void setOut_trade_sn(String out_trade_sn) {
            this.out_trade_sn = out_trade_sn;
        }

        public String getOrder_sn() {
            return order_sn;
        }

        public void setOrder_sn(String order_sn) {
            this.order_sn = order_sn;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setOrder_amount(String order_amount) {
            this.order_amount = order_amount;
        }

        public void setSeller_name(String seller_name) {
            this.seller_name = seller_name;
        }

        public String getStatus() {
            return status;
        }

        public String getOrder_amount() {
            return order_amount;
        }

        public String getSeller_name() {
            return seller_name;
        }

        /**
         * One goods line inside an order; unlike the string fields, quantity is an int and reads
         * as 0 when never set.
         */
        public static class ObligationGoodsInfoEntity {
            private String rec_id;
            private String order_id;
            private String goods_image;
            private String goods_name;
            private int quantity;
            /**
             * specification is typed Object, so it holds whatever value is put in, string, map or
             * null, and readers must check its runtime type before using it.
             */
            private Object specification;
            private String evaluation;

            public void setOrder_id(String order_id) {
                this.order_id = order_id;
            }

            public void setGoods_image(String goods_image) {
                this.goods_image = goods_image;
            }

            public void setSpecification(Object specification) {
                this.specification = specification;
            }

            public void setQuantity(int quantity) {
                this.quantity = quantity;
            }

            public void setGoods_name(String goods_name) {
                this.goods_name = goods_name;
            }

            public void setEvaluation(String evaluation) {
                this.evaluation = evaluation;
            }

            public void setRec_id(String rec_id) {
                this.rec_id = rec_id;
            }

            public String getOrder_id() {
                return order_id;
            }

            public String getGoods_image() {
                return goods_image;
            }

            public Object getSpecification() {
                return specification;
            }

            public int getQuantity() {
                return quantity;
            }

            public String getGoods_name() {
                return goods_name;
            }

            public String getEvaluation() {
                return evaluation;
            }

            public String getRec_id() {
                return rec_id;
            }
        }

    }
}
