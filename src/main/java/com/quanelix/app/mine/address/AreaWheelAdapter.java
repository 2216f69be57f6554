package com.quanelix.app.mine.address;

/**
 * 地区滚轮适配器：只作为地址页未使用字段的类型出现
 */
public class AreaWheelAdapter {
}
