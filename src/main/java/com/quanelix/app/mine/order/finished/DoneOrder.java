/*
 * Serializable models for the completed-orders reply: a wrapper with type, success_type, msg and a
 * list of orders. Each order carries seller, amount, express details and a list of goods lines.
 * The activity parses the "obj" array straight into DoneOrderObjEntity through JsonUtil, not into
 * the wrapper. Goods lines are passed whole to other screens as Intent extras. Every field holds a
 * string except type, success_type and apply_count.
 */
package com.quanelix.app.mine.order.finished;

import java.io.Serializable;
import java.util.List;

public class DoneOrder implements Serializable {

    private boolean type;
    private int success_type;
    private String msg;

    private List<DoneOrderObjEntity> obj;

    public void setType(boolean type) {
        this.type = type;
    }

    public void setSuccess_type(int success_type) {
        this.success_type = success_type;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setObj(List<DoneOrderObjEntity> obj) {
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

    public List<DoneOrderObjEntity> getObj() {
        return obj;
    }

    /**
     * Static so that an order can be created and serialized on its own, without an enclosing
     * DoneOrder.
     */
    public static class DoneOrderObjEntity implements Serializable {
        /**
         * Shown as the order number of each row and sent as the "order_sn" extra; it must be
         * non-null when a row is tapped, because the tap calls toString on it.
         */
        private String order_sn;
        private String seller_name;
        private String goods_amount;
        private String seller_id;
        /**
         * Sent to the details screen as the "wuliu_msg" extra.
         */
        private String last_express_detail;
        /**
         * Sent as the "add_times" extra, with an s that the field name lacks.
         */
        private String add_time;
        /**
         * Sent as the "express_info_id" extra.
         */
        private String express_info_id;

        public String getLast_express_detail() {
            return last_express_detail;
        }

        public void setLast_express_detail(String last_express_detail) {
            this.last_express_detail = last_express_detail;
        }

        public String getAdd_time() {
            return add_time;
        }

        public void setAdd_time(String add_time) {
            this.add_time = add_time;
        }

        public String getExpress_info_id() {
            return express_info_id;
        }

        public void setExpress_info_id(String express_info_id) {
            this.express_info_id = express_info_id;
        }

        public String getSeller_id() {
            return seller_id;
        }

        public void setSeller_id(String seller_id) {
            this.seller_id = seller_id;
        }

        /**
         * The goods lines of this order. DoneOrderChildAdapter calls size on this list and
         * CompletedAdapter indexes it, so it must be non-null for any order that is displayed.
         */
        private List<DoneOrderGoodsInfoEntity> order_goods;

        public void setOrder_sn(String order_sn) {
            this.order_sn = order_sn;
        }

        public void setSeller_name(String seller_name) {
            this.seller_name = seller_name;
        }

        public void setGoods_amount(String goods_amount) {
            this.goods_amount = goods_amount;
        }

        public List<DoneOrderGoodsInfoEntity> getOrder_goods() {
            return order_goods;
        }

        public void setOrder_goods(List<DoneOrderGoodsInfoEntity> order_goods) {
            this.order_goods = order_goods;
        }

        public String getOrder_sn() {
            return order_sn;
        }


        public String getSeller_name() {
            return seller_name;
        }


        public String getGoods_amount() {
            return goods_amount;
        }

        /**
         * DoneOrderChildAdapter puts a whole instance into the "obj" extra for the evaluation and
         * refund screens, so it and all its fields must stay Serializable; they are all String or
         * int.
         */
        public static class DoneOrderGoodsInfoEntity implements Serializable {

            private String order_id;
            private String goods_id;
            private String goods_name;
            /**
             * Shown as text as received, with no formatting.
             */
            private String quantity;
            /**
             * DoneOrderChildAdapter calls equals on this and checks for "0" and "3", so it must be
             * non-null.
             */
            private String evaluation;
            private String express_ame;
            private String express_order_sn;
            private String price;
            private String photo;
            private String apply_text;
            private String apply_reason;
            /**
             * Passed to ImageLoader.displayImage as the image source for the goods line.
             */
            private String goods_image;
            /**
             * An int, unlike the other fields; a value above 0 shows the refund button, and
             * CompletedAdapter sends it as a string extra.
             */
            private int apply_count;
            private String goods_rela;
            private String user_id;
            /**
             * A null value, an empty string or the literal text "null" is shown as the default
             * label.
             */
            private String specification;

            public String getSpecification() {
                return specification;
            }

            public void setSpecification(String specification) {
                this.specification = specification;
            }

            public String getGoods_image() {
                return goods_image;
            }

            public String getUser_id() {
                return user_id;
            }

            public void setUser_id(String user_id) {
                this.user_id = user_id;
            }

            public String getGoods_rela() {
                return goods_rela;
            }

            public void setGoods_rela(String goods_rela) {
                this.goods_rela = goods_rela;
            }


            public int getApply_count() {
                return apply_count;
            }

            public void setApply_count(int apply_count) {
                this.apply_count = apply_count;
            }

            public String getApply_reason() {
                return apply_reason;
            }

            public void setApply_reason(String apply_reason) {
                this.apply_reason = apply_reason;
            }

            public String getApply_text() {
                return apply_text;
            }

            public void setApply_text(String apply_text) {
                this.apply_text = apply_text;
            }

            public void setGoods_image(String goods_image) {
                this.goods_image = goods_image;
            }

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

            public void setPrice(String price) {
                this.price = price;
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

            public String getPrice() {
                return price;
            }

            public String getPhoto() {
                return photo;
            }

            public void setPhoto(String photo) {
                this.photo = photo;
            }
        }
    }
}
