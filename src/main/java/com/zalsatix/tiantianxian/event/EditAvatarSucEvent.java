/*
 * Carries the new avatar value, which MineFragment loads into its avatar view.
 */
package com.zalsatix.tiantianxian.event;

/**
 * 项目名称：TTX
 * 类描述： 修改头像成功事件
 */

public class EditAvatarSucEvent {
    public String avatar;

    public EditAvatarSucEvent(String avatar) {
        this.avatar = avatar;
    }
}
