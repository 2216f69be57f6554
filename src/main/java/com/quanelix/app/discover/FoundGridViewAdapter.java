package com.quanelix.app.discover;

/**
 * 发现页分类网格的适配器（只作未使用字段的类型）
 */
public class FoundGridViewAdapter {
}
