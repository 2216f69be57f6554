package com.quanelix.app.recommend;

/**
 * 生活页服务网格的适配器（只作未使用字段的类型）
 */
public class ShopGirdAdapter {
}
