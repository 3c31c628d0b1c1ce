/*
 * Backend user account extended with an avatar address and a personal intro, both edited from the
 * settings screen.
 */
package com.zalsatix.tiantianxian.bean;

import cn.bmob.v3.BmobUser;

/**
 * 项目名称：TTX
 * 类描述： 用户实体类
 */

public class MyUser extends BmobUser {

    private String avatar;
    private String intro;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }
}
