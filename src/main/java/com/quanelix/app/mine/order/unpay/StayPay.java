/*
 * Plain data holder for an order-list result: a message, a boolean type flag, an integer
 * success_type and a list of orders, each with seller name, status, amount and its goods lines.
 * Every class only stores what its setters receive and returns it from its getters, with no checks
 * or conversion. As a result, numeric-looking values such as amounts and quantities stay Strings
 * for the caller to parse.
 */
package com.quanelix.app.mine.order.unpay;

import java.util.List;

public class StayPay {


    private String msg;
    /**
     * Boolean flag exposed as isType(); its meaning is left to the code that reads it.
     */
    private boolean type;
    private int success_type;
    /**
     * Null until setObj is called; getObj returns the same list object, not a copy.
     */
    private List<OrderObjEntity> obj;


    public void setType(boolean type) {
        this.type = type;
    }

    public void setSuccess_type(int success_type) {
        this.success_type = success_type;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setObj(List<OrderObjEntity> obj) {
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

    public List<OrderObjEntity> getObj() {
        return obj;
    }

    /**
     * One order of the result; goods_info holds its goods lines in the order they were set.
     */
    public static class OrderObjEntity {
        private String order_sn;
        private String seller_name;
        private String status;
        /**
         * Kept as a String, so callers must parse it before any arithmetic.
         */
        private String goods_amount;
        private List<GoodsInfoEntity> goods_info;

        public void setOrder_sn(String order_sn) {
            this.order_sn = order_sn;
        }

        public void setSeller_name(String seller_name) {
            this.seller_name = seller_name;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setGoods_amount(String goods_amount) {
            this.goods_amount = goods_amount;
        }

        public void setGoods_info(List<GoodsInfoEntity> goods_info) {
            this.goods_info = goods_info;
        }

        public String getOrder_sn() {
            return order_sn;
        }

        public String getSeller_name() {
            return seller_name;
        }

        public String getStatus() {
            return status;
        }

        public String getGoods_amount() {
            return goods_amount;
        }

        public List<GoodsInfoEntity> getGoods_info() {
            return goods_info;
        }

        /**
         * One goods line of an order, carrying its own order_id and goods_id next to the display
         * fields.
         */
        public static class GoodsInfoEntity {
            private String order_id;
            private String goods_id;
            private String goods_name;
            /**
             * A String, so summing quantities over goods lines needs parsing first.
             */
            private String quantity;
            private String evaluation;

            /**
             * Express fields are stored per goods line, so lines of one order can carry different
             * values.
             */
            private String express_ame;
            private String express_order_sn;

            public void setOrder_id(String order_id) {
                this.order_id = order_id;
            }

            public void setGoods_id(String goods_id) {
                this.goods_id = goods_id;
            }

            public void setGoods_name(String goods_name) {
                this.goods_name = goods_name;
            }

            public void setQuantity(String quantity) {
                this.quantity = quantity;
            }

            public void setEvaluation(String evaluation) {
                this.evaluation = evaluation;
            }

            public void setExpress_ame(String express_ame) {
                this.express_ame = express_ame;
            }

            public void setExpress_order_sn(String express_order_sn) {
                this.express_order_sn = express_order_sn;
            }

            public String getOrder_id() {
                return order_id;
            }

            public String getGoods_id() {
                return goods_id;
            }

            public String getGoods_name() {
                return goods_name;
            }

            public String getQuantity() {
                return quantity;
            }

            public String getEvaluation() {
                return evaluation;
            }

            public String getExpress_ame() {
                return express_ame;
            }

            public String getExpress_order_sn() {
                return express_order_sn;
            }
        }
    }
}
