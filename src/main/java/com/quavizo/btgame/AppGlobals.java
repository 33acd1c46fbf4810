package com.quavizo.btgame;

import com.quavizo.btgame.model.bean.HideInfoBean;

/**
 * App-wide state from the server: the app_init flags (hideInfo) and a few switches set by
 * screens. Each show_* flag is "1" to show and "0" to hide the feature; the is/should methods
 * below answer true when the feature is to be HIDDEN (the screens hide the view when they are
 * true). Before app_init has answered nothing is hidden.
 */
public class AppGlobals {

    /** The app_init answer, or null before it arrived. */
    public static HideInfoBean hideInfo;

    /** The guide screen has been shown this run. */
    public static boolean guideShown;
    /** Cleared by the settings screen when the user logs out. */
    public static boolean sFeatureEnabled;
    /** The CPS status flag from the server (status 1). */
    public static boolean sCpsEnabled;
    /** Cleared by MainActivity when it goes away. */
    public static boolean sFeatureToggleB;
    /** Set when UserManager replaces the user, cleared when a user-info answer arrives. */
    public static boolean sUserReplacedSinceInfoAnswer;
    /** Withdrawing the balance is not allowed (app_init is_can_withdraw 0). */
    public static boolean sWithdrawDisabled;
    /** Ask the guild leader to set his payee data (app_init is_show_withdraw_alert 1). */
    public static boolean sShowWithdrawAlert;

    private static boolean hidden(String showFlag) {
        return "0".equals(showFlag);
    }

    /** Download buttons are hidden (show_download 0). */
    public static boolean shouldShowDownload() {
        return hideInfo != null && hidden(hideInfo.getShow_download());
    }

    public static boolean isDownloadHidden() {
        return shouldShowDownload();
    }

    /** Invite entries are hidden (show_invite 0). */
    public static boolean shouldShowInvite() {
        return hideInfo != null && hidden(hideInfo.getShow_invite());
    }

    public static boolean isInviteHidden() {
        return shouldShowInvite();
    }

    /** Game gifts are hidden (show_gift 0). */
    public static boolean isGiftHidden() {
        return hideInfo != null && hidden(hideInfo.getShow_gift());
    }

    /** Platform-coin recharge is hidden (show_pay_gold 0). */
    public static boolean isPayGoldHidden() {
        return hideInfo != null && hidden(hideInfo.getShow_pay_gold());
    }

    /** invite_type as sent back to the server; "" before app_init. */
    public static String getInviteType() {
        return hideInfo == null || hideInfo.getInvite_type() == null ? "" : hideInfo.getInvite_type();
    }

    /** Invites are plain share links (invite_type 1) rather than the earning invite page. */
    public static boolean isInviteTypeEnabled() {
        return "1".equals(getInviteType());
    }

    /** The invite entry only opens the share sheet: invites are hidden or are plain links. */
    public static boolean isShareOnly() {
        return isInviteHidden() || isInviteTypeEnabled();
    }

    /** Market mode 1 (hide_market 1): trading, server and centre-menu entries are hidden. */
    public static boolean isMarketHidden() {
        return hideInfo != null && "1".equals(hideInfo.getHide_market());
    }

    /** Market mode 2 (hide_market 2): only the platform's server list is shown, without the tab bar. */
    public static boolean isMarketHiddenAlt() {
        return hideInfo != null && "2".equals(hideInfo.getHide_market());
    }

    /** spare_wx: 1 pays through the spare WeChat channel, 0 through the normal one. */
    public static int getPayType() {
        return hideInfo == null ? 0 : hideInfo.getPay_type();
    }
}
