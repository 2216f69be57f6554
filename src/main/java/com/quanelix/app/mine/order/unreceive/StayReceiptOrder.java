/*
 * Holds the server's reply for the list of orders awaiting receipt: a top-level status (type,
 * success_type, msg) plus obj, a list of orders, each carrying its own list of goods. All three
 * classes only store fields and expose getters and setters, with no logic or checks, so null and
 * any text are accepted as given. Every id, time, amount and count is kept as a String just as the
 * server sent it, so any arithmetic or date handling must parse it first. StayreceiptActivity
 * reads only the obj array of a reply, turning it into StayReceipObjEntity objects through
 * JsonUtil.json2List with this nested class's name.
 */
package com.quanelix.app.mine.order.unreceive;

import java.util.List;

public class StayReceiptOrder {

    /**
     * Boolean flag of the reply; its getter is isType rather than getType, following the Java bean
     * rule for boolean properties.
     */
    private boolean type ;
    private int success_type;
    private String msg;

    /**
     * Orders of the reply; it is not initialised here, so it stays null until setObj is called.
     */
    private List<StayReceipObjEntity> obj;

    /**
     * Setters store the value as is with no checks; the getters further down return the same
     * stored references.
     */
    public void setType(boolean type) {
        this.type = type;
    }

    public void setSuccess_type(int success_type) {
        this.success_type = success_type;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setObj(List<StayReceipObjEntity> obj) {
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

    public List<StayReceipObjEntity> getObj() {
        return obj;
    }

    /**
     * One order as parsed from the obj array; the activity keeps whole lists of these and hands
     * them to StayReceiptAdapter.
     */
    public static class StayReceipObjEntity {
        private String out_trade_sn;
        private String order_sn;
        private String order_id;
        private String add_time;
        private String get_time;
        /**
         * Money values stay text, so parse them (for example with BigDecimal) before comparing or
         * summing: as strings "9.00" sorts after "10.00", while as numbers it is smaller.
         */
        private String goods_amount;
        private String order_amount;
        private String status;
        private String express_company_sn;
        private String last_express_detail;
        private String express_company_code;
        private String express_status;

        private String express_info_id;



        /**
         * Declared as Object, so it holds whatever value the parser puts there; a caller must
         * check its runtime type before casting.
         */
        private Object order_all_id;

        private String seller_name;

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

        public String getLast_express_detail() {
            return last_express_detail;
        }

        public void setLast_express_detail(String last_express_detail) {
            this.last_express_detail = last_express_detail;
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

        public Object getOrder_all_id() {
            return order_all_id;
        }

        public void setOrder_all_id(Object order_all_id) {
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

        public String getOrder_sn() {
            return order_sn;
        }

        public void setOrder_sn(String order_sn) {
            this.order_sn = order_sn;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setSeller_name(String seller_name) {
            this.seller_name = seller_name;
        }

        public void setGoods_amount(String goods_amount) {
            this.goods_amount = goods_amount;
        }

        public void setOut_trade_sn(String out_trade_sn) {
            this.out_trade_sn = out_trade_sn;
        }

        /**
         * Returns the stored list itself rather than a copy, so changes made through it change
         * this order.
         */
        public List<StayGoodsInfoEntity> getOrder_goods() {
            return order_goods;
        }

        public void setOrder_goods(List<StayGoodsInfoEntity> order_goods) {
            this.order_goods = order_goods;
        }

        public String getStatus() {
            return status;
        }

        public String getSeller_name() {
            return seller_name;
        }

        public String getGoods_amount() {
            return goods_amount;
        }

        public String getOut_trade_sn() {
            return out_trade_sn;
        }
        /**
         * Goods of this order, null until setOrder_goods is called; declaring it after its
         * accessors is legal, since member order inside a Java class does not affect access.
         */
        private List<StayGoodsInfoEntity> order_goods;

        //商品信息
        public static class StayGoodsInfoEntity {
            /**
             * One purchased item of an order, with all values kept as text.
             */
            private String order_id;
            private String goods_id;
            private String goods_name;
            private String goods_image;
            /**
             * Price and quantity both need parsing before a line total can be worked out: "12.50"
             * and "3" give 37.50.
             */
            private String price;
            private String quantity;
            private String specification;

            public void setOrder_id(String order_id) {
                this.order_id = order_id;
            }

            public void setGoods_id(String goods_id) {
                this.goods_id = goods_id;
            }

            public void setGoods_name(String goods_name) {
                this.goods_name = goods_name;
            }

            public void setGoods_image(String goods_image) {
                this.goods_image = goods_image;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public void setQuantity(String quantity) {
                this.quantity = quantity;
            }

            public void setSpecification(String specification) {
                this.specification = specification;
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

            public String getGoods_image() {
                return goods_image;
            }

            public String getPrice() {
                return price;
            }

            public String getQuantity() {
                return quantity;
            }

            public String getSpecification() {
                return specification;
            }
        }
    }
}
