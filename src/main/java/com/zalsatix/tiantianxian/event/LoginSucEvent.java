package com.zalsatix.tiantianxian.event;

/**
 * 项目名称：TTX
 * 类描述： 登录成功事件
 */

public class LoginSucEvent {
}
