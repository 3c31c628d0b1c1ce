package com.zalsatix.tiantianxian.event;

/**
 * 项目名称：TTX
 * 类描述： 收藏删除事件
 */

public class FavEvent {
}
