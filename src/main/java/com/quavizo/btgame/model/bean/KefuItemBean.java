/*
 * Models a help-center section whose title, icon name and question list are read-only, with each
 * question a Parcelable ItemsBean. ItemsBean writes its id, title1 and content in a fixed order
 * and reads them back in the same order. CREATOR rebuilds instances through the Parcel
 * constructor, so lists of questions can be passed in a Parcel.
 */
package com.quavizo.btgame.model.bean;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.List;

/**
 * A help-center section: a title, an icon (res, a mipmap name) and its questions.
 */
public class KefuItemBean {
    private String title;
    private String res;
    private List<ItemsBean> items;

    /**
     * A question and its answer. Parcelable, as the section's items go into a fragment's arguments.
     */
    public static class ItemsBean implements Parcelable {
        private long id;
        private String title1;
        private String content;

        public ItemsBean() {
        }

        protected ItemsBean(Parcel in) {
            // Reads must follow writeToParcel's order exactly: long id, then title1, then content.
            // A new field must be added at the same position in both methods, or later values come
            // back shifted.
            id = in.readLong();
            title1 = in.readString();
            content = in.readString();
        }

        public static final Creator<ItemsBean> CREATOR = new Creator<ItemsBean>() {
            @Override
            public ItemsBean createFromParcel(Parcel in) {
                return new ItemsBean(in);
            }

            @Override
            public ItemsBean[] newArray(int size) {
                return new ItemsBean[size];
            }
        };

        @Override
        public int describeContents() {
            // 0 means the parcel carries no special objects such as file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(id);
            dest.writeString(title1);
            dest.writeString(content);
        }

        public long getId() {
            return id;
        }

        public String getTitle1() {
            return title1;
        }

        public String getContent() {
            return content;
        }
    }

    public String getTitle() {
        return title;
    }

    public String getRes() {
        return res;
    }

    public List<ItemsBean> getItems() {
        return items;
    }
}
