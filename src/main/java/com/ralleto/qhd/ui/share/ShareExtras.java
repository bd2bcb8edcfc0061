/*
 * Holds the intent extra keys used to pass share content and an authorization result, plus
 * process-wide static flags for the share flow.
 */
package com.ralleto.qhd.ui.share;

public class ShareExtras {
    public static final String shareContentExtra = "extra_share_content";
    public static final String authorizationResultExtra = "extra_authorization_result";

    public static boolean loginFlag;
    public static boolean authorizedFlag;
    public static boolean pendingFlag;
    public static String pendingShareContent;
    public static boolean resultFlag;
}
