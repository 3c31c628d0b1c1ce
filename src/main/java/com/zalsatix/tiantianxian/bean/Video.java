/*
 * Backend record listed on the story tab. It carries a type id and name, a class type and name, a
 * plain url, a title, an image address and a video address.
 */
package com.zalsatix.tiantianxian.bean;

import cn.bmob.v3.BmobObject;

/**
 * 项目名称：TTX
 * 类描述： 视频实体类
 */

public class Video extends BmobObject {

    private String typeId;
    /**
     * typeName and classType have setters only, so in this class they are written for the backend
     * but never read back.
     */
    private String typeName;
    private String classType;
    private String className;
    private String url;
    private String title;
    private String imgUrl;
    /**
     * Kept apart from url; this class draws no link between the two addresses.
     */
    private String videoUrl;

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public void setClassType(String classType) {
        this.classType = classType;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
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
