/*
 * Carries the new intro text, which MineFragment writes into its intro view.
 */
package com.zalsatix.tiantianxian.event;

/**
 * 项目名称：TTX
 * 类描述： 修改个性签名成功事件
 */

public class EditUserIntroSucEvent {

    public String intro;

    public EditUserIntroSucEvent(String intro) {
        this.intro = intro;
    }
}
