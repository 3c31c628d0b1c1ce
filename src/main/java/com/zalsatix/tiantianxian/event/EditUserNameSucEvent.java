/*
 * Carries the new user name, which MineFragment writes into its name view.
 */
package com.zalsatix.tiantianxian.event;

/**
 * 项目名称：TTX
 * 类描述： 修改名字成功事件
 */

public class EditUserNameSucEvent {
    public String userName;

    public EditUserNameSucEvent(String userName) {
        this.userName = userName;
    }
}
