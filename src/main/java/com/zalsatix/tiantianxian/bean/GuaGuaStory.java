/*
 * Backend record for a story in the home feed, with a type id, title, image address and video
 * address, stored as a Bmob object.
 */
package com.zalsatix.tiantianxian.bean;

import cn.bmob.v3.BmobObject;

/**
 * 项目名称：TTX
 * 类描述： 故事实体类
 */

public class GuaGuaStory extends BmobObject {

    /**
     * Ties a story to a subject: HomeFeedTest saves stories with typeId "1" and expects only those
     * under the first subject.
     */
    private String typeId;
    private String title;
    private String imgUrl;
    private String videoUrl;

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }
}
