// Stand-in for donkingliang ImageSelector's Image (fork with setters, not served): one picture to preview, its path or URL and an optional high-resolution one.
package com.donkingliang.imageselector.entry;

import java.io.Serializable;

public class Image implements Serializable {

    private int type;
    private String path;
    private String highPath;

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public void setHighPath(String highPath) {
        this.highPath = highPath;
    }

    public String getHighPath() {
        return highPath;
    }
}
