package com.quanelix.app.discover;

/**
 * 发现页的分类（只作未使用字段的类型）
 */
public class Category {
}
