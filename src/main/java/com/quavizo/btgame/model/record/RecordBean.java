/*
 * Holds one record entry with ID, title, link, content, type, time, read status and remark, all as
 * strings. It implements Serializable so instances can be passed through Java serialization. Only
 * the status field has a default.
 */
package com.quavizo.btgame.model.record;

import java.io.Serializable;

public class RecordBean implements Serializable {

    private String id;//id
    private String title;//标题
    private String url;//链接地址
    private String content;//内容
    private String type;//类型
    private String time;//更新时间

    /**
     * New records start at "0" until a status is set; the other fields start null.
     */
    private String status = "0";//已读状态

    private String remark;//备注

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
