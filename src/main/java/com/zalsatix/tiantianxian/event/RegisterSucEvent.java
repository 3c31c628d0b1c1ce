package com.zalsatix.tiantianxian.event;

/**
 * 项目名称：TTX
 * 类描述： 注册成功事件
 */

public class RegisterSucEvent {
}
