package com.quanelix.app.recommend;

/**
 * 生活页的服务项（只作未使用字段的类型）
 */
public class ShopServiceBean {
}
