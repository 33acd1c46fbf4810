/*
 * Carries the invite page's figures and a nested object with the share link, icon and share texts
 * for each target. count and sum are read-only, while invite_info and every nested field can be
 * set, so the share texts can be filled or changed after the object is built. getWxShareUrl is the
 * only computed value: it builds the WeChat link from url by adding a from=wx query parameter.
 */
package com.quavizo.btgame.model.bean;

/**
 * The invite page data: how many friends were invited (count), what they earned (sum), and the share texts.
 */
public class InviteInfoBean {
    /**
     * count and sum are text, not numbers, so any arithmetic on them needs parsing by the caller.
     */
    private String count;
    private String sum;
    /**
     * Stays null when never set, so getInvite_info().getWxShareUrl() works only once a nested
     * object has been filled in or passed to setInvite_info.
     */
    private InviteDataInfoBean invite_info;

    public String getCount() {
        return count;
    }

    public String getSum() {
        return sum;
    }

    public InviteDataInfoBean getInvite_info() {
        return invite_info;
    }

    public void setInvite_info(InviteDataInfoBean invite_info) {
        this.invite_info = invite_info;
    }

    /**
     * Share texts and link of the invite page, one title/description pair per share target.
     */
    public static class InviteDataInfoBean {
        /**
         * The base link that getWxShareUrl extends; getUrl returns it unchanged.
         */
        private String url;
        private String icon;
        private String description;
        /**
         * Each prefix (copy_, wx_, qq_, qqzone_) names one share target with its own title and
         * description pair, read and written independently of the others.
         */
        private String copy_title;
        private String copy_description;
        private String wx_title;
        private String wx_description;
        private String wx_group;
        private String qq_title;
        private String qq_description;
        private String qqzone_title;
        private String qqzone_description;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        /**
         * The link to share to WeChat: the url with "from=wx" appended, after "&" when the url
         * already has a query and after "?" otherwise.
         */
        public String getWxShareUrl() {
            // For "/invite?code=7" the result is "/invite?code=7&from=wx", and for "/invite" it is
            // "/invite?from=wx". The check only looks for a "?" anywhere in the text, and a null
            // url throws NullPointerException at contains.
            return url + (url.contains("?") ? "&" : "?") + "from=wx";
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getCopy_title() {
            return copy_title;
        }

        public void setCopy_title(String copy_title) {
            this.copy_title = copy_title;
        }

        public String getCopy_description() {
            return copy_description;
        }

        public void setCopy_description(String copy_description) {
            this.copy_description = copy_description;
        }

        public String getWx_title() {
            return wx_title;
        }

        public void setWx_title(String wx_title) {
            this.wx_title = wx_title;
        }

        public String getWx_description() {
            return wx_description;
        }

        public void setWx_description(String wx_description) {
            this.wx_description = wx_description;
        }

        public String getWx_group() {
            return wx_group;
        }

        public void setWx_group(String wx_group) {
            this.wx_group = wx_group;
        }

        public String getQq_title() {
            return qq_title;
        }

        public void setQq_title(String qq_title) {
            this.qq_title = qq_title;
        }

        public String getQq_description() {
            return qq_description;
        }

        public void setQq_description(String qq_description) {
            this.qq_description = qq_description;
        }

        public String getQqzone_title() {
            return qqzone_title;
        }

        public void setQqzone_title(String qqzone_title) {
            this.qqzone_title = qqzone_title;
        }

        public String getQqzone_description() {
            return qqzone_description;
        }

        public void setQqzone_description(String qqzone_description) {
            this.qqzone_description = qqzone_description;
        }
    }
}
