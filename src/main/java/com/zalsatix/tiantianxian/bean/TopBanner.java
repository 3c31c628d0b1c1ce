package com.zalsatix.tiantianxian.bean;

import java.util.List;

/**
 * 项目名称：TTX
 * 类描述： 首页页轮播实体类
 */

public class TopBanner {

    /**
     * Banners from one query, shown together as the first row of the home list.
     */
    public List<Banner> list;

}
