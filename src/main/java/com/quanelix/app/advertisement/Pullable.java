package com.quanelix.app.advertisement;

/**
 * Tells the pull layout whether its content is at the top or the bottom, so it knows when a drag
 * should start a refresh or a load-more.
 */
public interface Pullable {
    /**
     * 判断是否可以下拉，如果不需要下拉功能可以直接return false
     * <p/>
     * return true如果控件可以下拉回到最顶部
     * return false如果控件不能被下拉回到顶部则返回false
     */
    boolean canPullDown();


    /**
     * 判断是否可以上拉，如果不需要上拉功能可以直接return false
     * <p/>
     * return true如果控件可以上拉到底部
     * return false如果控件不能上拉到底部则返回false
     */
    boolean canPullUp();

}
