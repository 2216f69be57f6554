/*
 * Serializable holder for a refund reply: a type flag, a message, a success_type code and a list
 * of refund entries. Each RefundObjEntity carries the refund application, goods and express fields
 * as strings. Both classes are only getters and setters with no checks, so each value is exactly
 * what a setter last stored or its default.
 */
package com.quanelix.app.mine.order.finished;

import java.io.Serializable;
import java.util.List;

/**
 * Implements Serializable so it can travel in Intent extras or Bundles; the nested entity must
 * stay Serializable as well, because the list is written with the outer object.
 */
public class RefundGood implements Serializable{
	private boolean type;
	private List<RefundObjEntity> obj;
	private String msg;
	/**
	 * Stays 0 until setSuccess_type is called.
	 */
	private int success_type;
	
	
	public void setType(boolean type) {
		this.type = type;
	}
	public void setSuccess_type(int success_type){
		this.success_type=success_type;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public void setObj(List<RefundObjEntity> obj) {
		this.obj = obj;
	}
 
	public boolean isType() {
		return type;
	}
	public int getSuccess_type(){
		return success_type;
	}
	public String getMsg() {
		return msg;
	}
	public List<RefundObjEntity> getObj() {
		return obj;
	}
 
	 
	/**
	 * Every field, including the price and goods number, is held as text, so any arithmetic needs
	 * the caller to parse it first.
	 */
	public static class RefundObjEntity implements Serializable{
		private String apply_sn;
		private String apply_type;
		private String apply_price;
		private String store_id;
		private String goods_name; 
		private String goods_image; 
		private String specification; 
		private String goods_number; 
		private String apply_id; 
		private String phone_tel; 
		private String express_sn; 
		private String express_code; 
		private String express_num; 
		
		
		public String getExpress_code() {
			return express_code;
		}
		public void setExpress_code(String express_code) {
			this.express_code = express_code;
		}
		public String getExpress_num() {
			return express_num;
		}
		public void setExpress_num(String express_num) {
			this.express_num = express_num;
		}
		public String getExpress_sn() {
			return express_sn;
		}
		public void setExpress_sn(String express_sn) {
			this.express_sn = express_sn;
		}
		public void setApply_sn(String apply_sn) {
			this.apply_sn = apply_sn;
		}
		public void setApply_type(String apply_type) {
			this.apply_type = apply_type;
		}
		public void setApply_price(String apply_price) {
			this.apply_price = apply_price;
		}
		public void setStore_id(String store_id) {
			this.store_id = store_id;
		} 
		public void setGoods_name(String goods_name) {
			this.goods_name = goods_name;
		} 
		public void setGoods_image(String goods_image) {
			this.goods_image = goods_image;
		} 
		public void setSpecification(String specification) {
			this.specification = specification;
		} 
		public void setGoods_number(String goods_number) {
			this.goods_number = goods_number;
		} 
		public void setApply_id(String apply_id) {
			this.apply_id = apply_id;
		} 
		public void setPhone_tel(String phone_tel) {
			this.phone_tel = phone_tel;
		} 
		
		
		
		
		public String getApply_sn() {
			return apply_sn;
		}
		public String getApply_type() {
			return apply_type;
		}
		public String getApply_price() {
			return apply_price;
		}
		public String getStore_id() {
			return store_id;
		} 
		public String getGoods_name() {
			return goods_name;
		} 
		public String getGoods_image() {
			return goods_image;
		} 
		public String getSpecification() {
			return specification;
		} 
		public String getGoods_number() {
			return goods_number;
		}  
		public String getApply_id() {
			return apply_id;
		} 
		public String getPhone_tel() {
			return phone_tel;
		} 
	}
	
 
	 
}
