/*
 * Shared, mutable static settings: store and web URL prefixes, a font asset name, ad-state flags
 * and preference key names. EUGeneralClass appends a package name to rate_url and sets
 * is_show_open_ad after opening the store.
 */
package com.telvinix.designer.letterhead.creator.Util;

public class EUGeneralHelper {

    /**
     * Ends in "id=" so that appending a package name gives a complete listing URL.
     */
    public static String rate_url = "https://play.google.com/store/apps/details?id=";
    public static String more_url = "https://play.google.com/store/apps/developer?id=Example+Developer";
    public static String privacy_policy_url = "https://sites.google.com/view/example-developer";
    public static String roboto_font_path = "Roboto-Regular.ttf";
    public static String ad_mob_pub_id;
    public static boolean is_ad_closed = false;
    public static boolean is_show_open_ad = true;
    public static boolean Show_Inter_Back = true;
    public static String file_url;

    public static final String REMOVE_ADS_KEY = "REMOVE_ADS";
    public static final String ADS_CONSENT_SET_KEY = "ADS_CONSENT_SET";
    public static final String EEA_USER_KEY = "EEA_USER";
    public static final String GOOGLE_PLAY_STORE_USER_KEY = "GOOGLE_PLAY_STORE_USERS_ONLY";
    public static final String SHOW_NON_PERSONALIZE_ADS_KEY = "SHOW_NON_PERSONALIZE_ADS";


}
