/*
 * Holds the server's optional home-page look as five separate parts, each paired with an int
 * switch, so a screen checks the switch first and only then reads that part's object. The part
 * objects are nested types that carry only strings: picture addresses and "#rrggbb" colours, plus
 * the jump that the interstitial inherits. Only getters exist, so after the object is filled its
 * values can be read but not changed through its methods.
 */
package com.quavizo.btgame.model;

import com.quavizo.btgame.model.bean.AppJumpInfoBean;

/**
 * The home page look the server may switch on: tab bar icons and colours, header background and colours,
 * the game-list button icon, the game button colour and an interstitial banner. Each part is used only when its
 * *_switch is 1. Icons are picture addresses, colours "#rrggbb".
 */
public class HomePageInfoBean {
    /**
     * An int defaults to 0, so a switch the server leaves out reads as 0 and keeps its part off,
     * the same as an explicit 0.
     */
    private int app_bottom_info_switch;
    private int app_header_info_switch;
    private int container_icon_switch;
    private int game_button_color_switch;
    private int interstitial_switch;
    /**
     * Nothing ties an object to its switch: a switch of 1 does not make the object non-null, and a
     * switch of 0 does not clear it, so a reader should check both.
     */
    private AppBottomInfoBean app_bottom_info;
    private AppHeaderInfoBean app_header_info;
    private ContainerIconBean container_icon;
    private GameButtonColorBean game_button_color;
    private InterstitialBean interstitial;

    public int getApp_bottom_info_switch() {
        return app_bottom_info_switch;
    }

    public int getApp_header_info_switch() {
        return app_header_info_switch;
    }

    public int getContainer_icon_switch() {
        return container_icon_switch;
    }

    public int getGame_button_color_switch() {
        return game_button_color_switch;
    }

    public int getInterstitial_switch() {
        return interstitial_switch;
    }

    public AppBottomInfoBean getApp_bottom_info() {
        return app_bottom_info;
    }

    public AppHeaderInfoBean getApp_header_info() {
        return app_header_info;
    }

    public ContainerIconBean getContainer_icon() {
        return container_icon;
    }

    public GameButtonColorBean getGame_button_color() {
        return game_button_color;
    }

    public InterstitialBean getInterstitial() {
        return interstitial;
    }

    /**
     * The tab bar: a default and a selected icon for each tab, the centre button icon, the text colours.
     */
    public static class AppBottomInfoBean {
        /**
         * Each of the four tabs (index, server, message, mine) has a pair of icon fields, while
         * the centre button has a single icon and no selected variant.
         */
        private String index_button_default_icon;
        private String index_button_selecte_icon;
        private String server_button_default_icon;
        private String server_button_selected_icon;
        private String message_button_default_icon;
        private String message_button_selected_icon;
        private String mine_button_default_icon;
        private String mine_button_selected_icon;
        private String center_button_icon;
        /**
         * Colours are text such as "#ff8800" (red ff, green 88, blue 00); whoever parses them must
         * handle a null or malformed value.
         */
        private String button_default_color;
        private String button_selected_color;

        public String getIndex_button_default_icon() {
            return index_button_default_icon;
        }

        public String getIndex_button_selecte_icon() {
            return index_button_selecte_icon;
        }

        public String getServer_button_default_icon() {
            return server_button_default_icon;
        }

        public String getServer_button_selected_icon() {
            return server_button_selected_icon;
        }

        public String getMessage_button_default_icon() {
            return message_button_default_icon;
        }

        public String getMessage_button_selected_icon() {
            return message_button_selected_icon;
        }

        public String getMine_button_default_icon() {
            return mine_button_default_icon;
        }

        public String getMine_button_selected_icon() {
            return mine_button_selected_icon;
        }

        public String getCenter_button_icon() {
            return center_button_icon;
        }

        public String getButton_default_color() {
            return button_default_color;
        }

        public String getButton_selected_color() {
            return button_selected_color;
        }
    }

    /**
     * The home header: background picture and the tab text colours.
     */
    public static class AppHeaderInfoBean {
        /**
         * header_bg is a picture address; the two colours below apply to the header's tab text.
         */
        private String header_bg;
        private String default_color;
        private String selected_color;

        public String getHeader_bg() {
            return header_bg;
        }

        public String getDefault_color() {
            return default_color;
        }

        public String getSelected_color() {
            return selected_color;
        }
    }

    /**
     * One picture address, read only when container_icon_switch is 1.
     */
    public static class ContainerIconBean {
        private String icon;

        public String getIcon() {
            return icon;
        }
    }

    /**
     * One colour text, for example "#3399ff", read only when game_button_color_switch is 1.
     */
    public static class GameButtonColorBean {
        private String color;

        public String getColor() {
            return color;
        }
    }

    /**
     * The interstitial banner: a picture, and the jump a tap makes.
     */
    public static class InterstitialBean extends AppJumpInfoBean {
        /**
         * page_type and param come with their getters and setters from AppJumpInfoBean, so the
         * banner's tap target is read the same way as any other server jump; pic is the only field
         * declared here.
         */
        private String pic;

        public String getPic() {
            return pic;
        }
    }
}
