/*
 * Backend record of a favourite story, with a title, image address and video address, saved as a
 * Bmob object and listed by the favourites screen.
 */
package com.zalsatix.tiantianxian.bean;

import cn.bmob.v3.BmobObject;

/**
 * 项目名称：TTX
 * 类描述： 收藏实体类
 */

public class FavStory extends BmobObject {

    private String title;
    /**
     * Spelled imgurl, unlike imgUrl in the other records, so its accessors are getImgurl and
     * setImgurl.
     */
    private String imgurl;
    private String videoUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }
}
