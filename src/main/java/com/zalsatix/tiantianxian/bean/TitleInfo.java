package com.zalsatix.tiantianxian.bean;

/**
 * 项目名称：TTX
 * 类描述： 首页标题实体类
 */

public class TitleInfo {
    /**
     * Section header text, shown as its own row in the home list.
     */
    public String title;
}
