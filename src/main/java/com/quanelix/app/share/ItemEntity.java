package com.quanelix.app.share;

/**
 * 分享条目（只作未使用字段的类型）
 */
public class ItemEntity {
}
