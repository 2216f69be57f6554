package com.quanelix.app.version;

/**
 * 消息类型
 */
public enum TransmissionMessageType {
    /**
     * Enums serialize by name, so renaming a constant breaks reading messages that carry it.
     * Reordering does not.
     */
    REGISTER,
    ADDFRIEND,
    LOGIN,
    LOGOUT,
    MESSAGE,
    UNCONNECTED,
    FILE,
    VERSION,
    REFRESH,//刷新连接
    RELOGIN,//重新登录
    GET_VERSION_CODE,//获取版本编码
    GET_VERSION_INFO, //获取版本信息
    GET_ADDRESS_INFO, //获取区域信息
    GET_CLIME_ADDRESS_INFO, //获取可选区域信息
    INDEX_GUIDE_ADVERTISEMENT,//指南
    INDEX_RECOMMEND_PRODUCT,//推荐商品
    BOOK_INDEX_GUIDE_ADVERTISEMENT, //获取板块指南广告
    LOAD_GUIDE_ADVERTISEMENT,//获取指南广告
    REFRESH_MATERIAL_LIST,//重新获取材料列表
    ADD_MATERIAL_LIST,//续载获取材料列表
    IDENTIFY_RESULT,//获取识图结果
    /**
     * FIRST/NEXT pairs are the first request for a list and a follow-up request that loads more of
     * the same list.
     */
    MATERIAL_BUSINESS_FIRST,//从材料获取商
    MATERIAL_BUSINESS_NEXT,//从材料获取商
    BUSINESS_MATERIAL_FIRST,//从商获取材料
    BUSINESS_MATERIAL_NEXT,//从商获取材料
    GET_MATERIAL_INFO,//获取材料详情
    GET_BUSINESS_INFO,//获取商家详情
    CASE_SEARCH_FIRST,//案例搜索（底部栏）
    CASE_SEARCH_NEXT,//案例搜索（底部栏）
    STANDARD_SEARCH_FIRST,//规范搜索（底部栏）
    STANDARD_SEARCH_NEXT,//规范搜索（底部栏）
    LEVEL2_MATERIAL_TYPE,//二级材料类型
    STANDARD_TYPE,//规范类型
    MATERIAL_SEARCH_FIRST,//材料搜索（底部栏）
    MATERIAL_SEARCH_NEXT,//材料搜索（底部栏）
    IPBOOK_TYPE,//图谱章节类型
    IPBOOK_MATERIAL_CHILD_TYPE,//图谱材料章节子类型
    IPBOOK_TRAIN_CHILD_TYPE,//培训章节子类型
    IPBOOK_CULTURE_CHILD_TYPE,//文化 章节子类型
    IPBOOK_INDEX_DOC_GROUP_FIRST,//图谱索引文集列表获取
    IPBOOK_INDEX_DOC_GROUP_NEXT,//图谱索引文集列表获取
    IPBOOK_TYPE_SEARCH_DOC_GROUP_FIRST,//图谱章节文集列表获取
    IPBOOK_TYPE_SEARCH_DOC_GROUP_NEXT,//图谱章节文集列表获取
    IPBOOK_AUTHOR_DOC_GROUP_FIRST,//图谱作者文集列表获取
    IPBOOK_AUTHOR_DOC_GROUP_NEXT,//图谱作者文集列表获取
    IPBOOK_DOC_DETAIL_SAVE,//图谱收藏Image
    RECOMMEND_DOC_GROUP_FIRST,//推荐文集列表获取
    RECOMMEND_DOC_GROUP_NEXT,//推荐文集列表获取
    MY_SAVE_DOC_FIRST,//我的收藏 Image列表获取
    MY_SAVE_DOC_NEXT,//我的收藏 Image列表获取
    MY_SAVE_DOC_CANCEL_SAVE,//我的收藏 Image取消收藏
    RECOMMEND_TYPE,//推荐分类
    PUSH_DOC_FIRST,//专题推荐
    PUSH_DOC_NEXT,//专题推荐
    ONE_DOC_GROUP_BY_SMS_URI,//图谱详情 专题推荐外链 获取文集信息
    GET_ALL_READ_PREFERENCE,//获取全部阅读偏好列表
    USER_HISTORY_READ_PREFERENCE,//获取用户已选阅读偏好列表
    UPDATE_READ_PREFERENCE,//修改阅读偏好
    SYNCHRONIZE_USER_CONFIG,//同步用户阅读偏好 我的收藏
    SHANGHAI_HOUSE_MAGAZINE_TYPE,//刊期类型
    SHANGHAI_HOUSE_MAGAZINE_GUIDE_ADVERTISEMENT,//主编导读
    SHANGHAI_HOUSE_MAGAZINE_DOC_GROUP_FIRST,//刊期列表
    SHANGHAI_HOUSE_MAGAZINE_DOC_GROUP_NEXT,//刊期列表
    ONE_DOC_GROUP_BY_AUTHOR_ADVERT, //根据作者广告主键id,获取文集详情
    ONE_DOC_GROUP_BY_ONE_GROUP_ADVERT, //根据文集广告主键id,获取文集详情

    OWI_GET_FIX_NUMBER,//获取固定资源列表
    OWI_GET_MEMBER_MATERIAL_FIRST,//获取公开资源首次加载
    OWI_GET_MEMBER_MATERIAL_NEXT,//获取公开资源续载加载
    OWI_GET_COMMON_MATERIAL,//获取小程序设计通用资源
    OWI_SAVE_DESIGN_DATA,//保存小程序设计数据

    /**
     * This is the only constant not in upper case. Keep the spelling, because the name is what
     * gets serialized.
     */
    Build//创建实体
}
