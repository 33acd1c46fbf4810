/*
 * Holds process-wide static UI settings and asset names: mutable int switches and URL or color
 * strings that other code sets and reads at runtime, plus fixed key and image file names for the
 * tab bar, the header background and the game-list button.
 */
package com.quavizo.btgame.ui;

public class UiConstants {

    public static int interstitialSwitch = 0;

    /**
     * GameCollectionViewHolder.bind shows its image button only when this equals 1 and
     * collectionIconUrl is non-empty; any other value shows the text label.
     */
    public static int collectionMode = 0; // 0 文字，1图标

    public static int bottomBarSwitch = 0;

    public static int headerSwitch = 0;

    public static String collectionIconUrl;

    public static int gameButtonColorSwitch = 0;

    public static String gameButtonColor;

    // key
    public static final String homePageIconsConfigKey = "HomePageIconsConfigs_Key";

    public static final String tabHomeIcon = "ic_main_tab_home.png";

    public static final String tabHomeIconSelected = "ic_main_tab_home_in.png";

    public static final String tabMessageIcon = "ic_main_tab_message.png";

    public static final String tabMessageIconSelected = "ic_main_tab_message_in.png";

    public static final String tabNewIcon = "ic_main_tab_new.png";

    public static final String tabNewIconSelected = "ic_main_tab_new_in.png";

    public static final String tabUserIcon = "ic_main_tab_user.png";

    public static final String tabUserIconSelected = "ic_main_tab_user_in.png";

    public static final String tabGameIcon = "ic_main_tab_game.png";

    public static final String topBgImage = "img_top_bg.png";

    public static final String gameListButtonImage = "button_game_list.png";

}
