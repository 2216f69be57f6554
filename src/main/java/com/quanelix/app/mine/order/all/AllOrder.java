/*
 * Holds one order-list reply as plain mutable data: a success flag, a numeric status, a message
 * and a list of orders, each order carrying its goods lines. Nothing is computed; every getter
 * returns what its setter stored, so unset strings and lists read as null, type as false and
 * success_type as 0. Amounts, times and quantities are all kept as strings, so callers must parse
 * them and handle text that is not a number themselves.
 */
package com.quanelix.app.mine.order.all;

import java.util.List;

public  class AllOrder{

    /**
     * Success flag, read through isType rather than a get method.
     */
    private boolean type;
    /**
     * A second status value, separate from type; no range or meaning is enforced here.
     */
    private int success_type;
    private String msg;
    /**
     * Stored by reference, so later changes to the list passed to setObj show through getObj.
     */
    private List<AllObjEntity> obj;

    public void setType(boolean type) {
        this.type = type;
    }

    public void setSuccess_type(int success_type) {
        this.success_type = success_type;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setObj(List<AllObjEntity> obj) {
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

    public List<AllObjEntity> getObj() {
        return obj;
    }

    /**
     * One order; static, so it can be created without an AllOrder instance.
     */
    public static class AllObjEntity {

        /**
         * This order_id and the order_id in each goods line are separate fields; nothing here
         * keeps them equal.
         */
        private String order_id;
        private String order_sn;
        private String seller_name;
        private String add_time;
        private String out_trade_sn;
        private String status;
        /**
         * Amounts are strings and may hold any text; parsing and rounding are left to callers.
         */
        private String order_amount;
        private String goods_amount;
        private String order_all_id;
        /**
         * The shipping fields are independent and each may be null, so an order can carry a status
         * with no company code or number.
         */
        private String express_company_code;
        private String express_status;
        private String express_company_sn;
        private String express_info_id;
        private String get_time;
        /**
         * Null until set, so callers iterating it must guard against that.
         */
        private List<AllGoodsInfoEntity> order_goods;

        public String getAdd_time() {
            return add_time;
        }

        public void setAdd_time(String add_time) {
            this.add_time = add_time;
        }

        public String getOrder_amount() {
            return order_amount;
        }

        public void setOrder_amount(String order_amount) {
            this.order_amount = order_amount;
        }

        public List<AllGoodsInfoEntity> getOrder_goods() {
            return order_goods;
        }

        public void setOrder_goods(List<AllGoodsInfoEntity> order_goods) {
            this.order_goods = order_goods;
        }

        public String getOrder_sn() {
            return order_sn;
        }

        public void setOrder_sn(String order_sn) {
            this.order_sn = order_sn;
        }

        public String getOut_trade_sn() {
            return out_trade_sn;
        }

        public void setOut_trade_sn(String out_trade_sn) {
            this.out_trade_sn = out_trade_sn;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setGoods_amount(String goods_amount) {
            this.goods_amount = goods_amount;
        }

        public String getSeller_name() {
            return seller_name;
        }

        public void setSeller_name(String seller_name) {
            this.seller_name = seller_name;
        }


        public String getExpress_status() {
            return express_status;
        }

        public void setExpress_status(String express_status) {
            this.express_status = express_status;
        }

        public String getGet_time() {
            return get_time;
        }

        public void setGet_time(String get_time) {
            this.get_time = get_time;
        }

        public String getStatus() {
            return status;
        }

        public String getExpress_company_code() {
            return express_company_code;
        }

        public void setExpress_company_code(String express_company_code) {
            this.express_company_code = express_company_code;
        }

        public String getExpress_info_id() {
            return express_info_id;
        }

        public void setExpress_info_id(String express_info_id) {
            this.express_info_id = express_info_id;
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

        public String getExpress_company_sn() {
            return express_company_sn;
        }

        public void setExpress_company_sn(String express_company_sn) {
            this.express_company_sn = express_company_sn;
        }

        public String getGoods_amount() {
            return goods_amount;
        }

        /**
         * One purchased line of an order, nested so it is referenced as
         * AllOrder.AllObjEntity.AllGoodsInfoEntity.
         */
        public static class AllGoodsInfoEntity {

            /**
             * Kept as raw text; no fixed set of values is checked.
             */
            private String evaluation;
            private String rec_id;
            private String spec_id;
            private String specification;
            private String order_id;
            /**
             * Quantity is a string, so summing lines needs parsing: "2" and "3" give 5 only after
             * Integer.parseInt, and text that is not a number would throw there.
             */
            private String quantity;
            private String goods_name;
            /**
             * Stored as given; nothing here checks or loads the image.
             */
            private String goods_image;

            public String getSpecification() {
                return specification;
            }

            public void setSpecification(String specification) {
                this.specification = specification;
            }

            public String getRec_id() {
                return rec_id;
            }

            public void setRec_id(String rec_id) {
                this.rec_id = rec_id;
            }

            public String getEvaluation() {
                return evaluation;
            }

            public void setEvaluation(String evaluation) {
                this.evaluation = evaluation;
            }

            public String getGoods_name() {
                return goods_name;
            }

            public void setGoods_name(String goods_name) {
                this.goods_name = goods_name;
            }

            public String getQuantity() {
                return quantity;
            }

            public void setQuantity(String quantity) {
                this.quantity = quantity;
            }

            public String getSpec_id() {
                return spec_id;
            }

            public void setSpec_id(String spec_id) {
                this.spec_id = spec_id;
            }

            public String getGoods_image() {
                return goods_image;
            }

            public void setGoods_image(String goods_image) {
                this.goods_image = goods_image;
            }

            public String getOrder_id() {
                return order_id;
            }

            public void setOrder_id(String order_id) {
                this.order_id = order_id;
            }
        }
    }
}
