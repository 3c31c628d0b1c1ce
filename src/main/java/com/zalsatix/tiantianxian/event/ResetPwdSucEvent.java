package com.zalsatix.tiantianxian.event;

/**
 * 项目名称：TTX
 * 类描述： 修改密码成功事件
 */

public class ResetPwdSucEvent {

}
