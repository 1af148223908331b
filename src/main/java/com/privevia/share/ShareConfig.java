/*
 * App ids, keys and Weibo OAuth settings read by the share activities and QqApiHolder. The fields
 * are static and not final, so they can be assigned at startup, before the first SDK object is
 * built from them.
 */
package com.privevia.share;

public class ShareConfig {

    public static String QQ_APP_ID = "YOUR_QQ_APP_ID";
    public static String WX_APP_ID = "YOUR_WX_APP_ID";
    public static String WEIBO_APP_KEY = "YOUR_WEIBO_APP_KEY";
    public static String WEIBO_REDIRECT_URL = "https://api.weibo.com/oauth2/default.html";
    public static String WEIBO_SCOPE = "email,direct_messages_read,direct_messages_write,"
            + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
            + "follow_app_official_microblog," + "invitation_write";
}
