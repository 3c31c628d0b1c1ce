/*
 * Plain holder for a story subject's type id, title and image; unlike the other beans it is not a
 * Bmob object, so it has no backend save of its own.
 */
package com.zalsatix.tiantianxian.bean;

/**
 * 项目名称：TTX
 * 类描述： 故事专题实体类
 */

public class SubJect {

    private String typeId;
    private String title;
    private String imgUrl;

    public String getTypeId() {
        return typeId;
    }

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
}
