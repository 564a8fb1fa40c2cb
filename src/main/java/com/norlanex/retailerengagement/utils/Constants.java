/*
 * Holds public static values shared across the app: a server base address, string tags and type
 * keys, date and time patterns, integer codes for requests, screens, order actions, images and
 * builds, and numeric order status codes. Nothing is computed here, so each value is used exactly
 * as written. Groups reuse the same numbers and strings with different meanings. For example, 1 is
 * REQUEST_TYPE_NEW, REQUEST_TYPE_REWARD and REQUEST_TYPE_BACKGROUND, so a value alone does not
 * tell which group it came from.
 */
package com.norlanex.retailerengagement.utils;

public class Constants {

    public static final String LIVE_SERVER = "https://server.example/";
    public static String TAG_SIGNUP = "signup";

    public static final String REQUEST_TYPE_PROFILE = "profile";

    public static final String SENDER_ID = "YOUR_SENDER_ID";

    public static final String ALLOWED_URI_CHARS = "@#&=*+-_.,:!?()/~'%";
    /**
     * Date pattern fields: full weekday name, two-digit day, abbreviated month name, a comma, then
     * a four-digit year.
     */
    public static final String REQUIRED_DATE_FORMATE = "EEEE dd MMM, yyyy";
    /**
     * Twelve-hour clock with no leading zero on the hour and an AM/PM marker, so a quarter past
     * nine in the evening shows as 9:15 PM.
     */
    public static final String REQUIRED_TIME_FORMATE = "h:mm a";

    /**
     * kk is the 1 to 24 hour field, so midnight formats as 24:00:00 rather than 00:00:00.
     */
    public static final String DATE_TIME_FORMATER = "yyyy-MM-dd kk:mm:ss";


    public static final String REQUEST_TYPE_DB_UPLOAD = "upload";


    public static final String REQUEST_TYPE_MESSAGE = "task";
    public static final String REQUEST_TYPE_OTHER = "other";

    public static final String MIN = "MIN";
    public static final String MAX = "MAX";

    /**
     * 1 and 2 recur as codes in several groups below, so compare a code only against members of
     * its own group.
     */
    public static final int REQUEST_TYPE_NEW = 1;
    public static final int REQUEST_TYPE_REFRESH = 2;

    public static final String Y = "Y";
    public static final String N = "N";
    /**
     * Same strings as Y and N, so either pair matches the same flags.
     */
    public static final String ACTIVE_YES = "Y";
    public static final String ACTIVE_NO = "N";
    public static final int REQUEST_TYPE_REWARD = 1;
    public static final int REQUEST_TYPE_LEDGER = 2;
    public static final int REQUEST_TYPE_CONTACT_US = 3;
    public static final int REQUEST_TYPE_BACKGROUND = 1;
    public static final int REQUEST_TYPE_FORGROUND = 2;


    public static final String TAG_ORDER = "order";
    public static final String TAG_STOCK = "stock";

    public static final String TAG_IMAGE = "image";
    public static final String TAG_DETAIL = "detail";
    public static final String TAG_MESSAGE_DETAIL = "message_detail";


    /**
     * Integer fragment kinds, separate from the string FRAGMENT_TYPE_ keys further down that share
     * the prefix.
     */
    public static final int FRAGMENT_TYPE_CLIENT = 1;
    public static final int FRAGMENT_TYPE_CATEGORY = 2;



    //order status
    public static final int ORDER_STATUS_SENT_TO_DISTRIBUTION = 152;
    /**
     * Status codes are not in state order (PENDING is 156, between REJECTED and CANCELLED), so
     * test them by equality, not by range.
     */
    public static final int ORDER_STATUS_PARTIALLY_DELIVERED = 153;
    public static final int ORDER_STATUS_DELIVERED = 154;
    public static final int ORDER_STATUS_REJECTED = 155;
    public static final int ORDER_STATUS_CANCELLED = 157;
    public static final int ORDER_STATUS_PENDING = 156;



    public static final String USER_TYPE_PHARMA = "PHARMA";
    public static final String USER_TYPE_DOKANDAR = "DOKANDAR";

    public static final String CLIENT_TYPE_PNG = "PNG";
    public static final String CLIENT_TYPE_NESTLE = "NESTLE";

    public static final String LANGUAGE_ENGLISH = "ENGLISH";
    public static final String LANGUAGE_URDU = "URDU";

    public static final String LOGGING_TYPE_ORDER = "ORDER";
    public static final String LOGGING_TYPE_TASK = "TASK";
    public static final String LOGGING_TYPE_REWARD = "REWARD";
    /**
     * Lowercase forms of LANGUAGE_ENGLISH and LANGUAGE_URDU; a case-sensitive equals treats the
     * two sets as different.
     */
    public static final String LAN_ENGLISH = "english";
    public static final String LAN_URDU = "urdu";

    public static final String STATUS_MESSAGE = "MESSAGE";
    public static final String STATUS_SALE = "SALE";
    public static final String STATUS_REDEEM = "REDEEM";
    public static final String STATUS_NEW = "NEW";
    /**
     * The stored text is ACCEPTED and PENDING, not COMPLETE or INCOMPLETE, so match on these
     * values rather than on the constant names.
     */
    public static final String STATUS_COMPLETE = "ACCEPTED";
    public static final String STATUS_INCOMPLETE = "PENDING";
    public static final String STATUS_NEW_ORDER = "NEW_ORDER";
    public static final String STATUS_UPDATE_ORDER = "UPDATE_ORDER";
    public static final String STATUS_CANCEL_ORDER = "CANCEL_ORDER";
    public static final String STATUS_REJECTED = "REJECTED";

    public static final String BANNER_TYPE_PRODUCT = "PRODUCT";
    public static final String BANNER_TYPE_MESSAGE = "MESSAGE";


    public static final String FRAGMENT_TYPE_REWARD = "reward";
    /**
     * FRAGMENT_TYPE_STOCK and FRAGMENT_TYPE_ORDER equal TAG_STOCK and TAG_ORDER, so string
     * comparison cannot tell a fragment type from a tag.
     */
    public static final String FRAGMENT_TYPE_STOCK = "stock";
    public static final String FRAGMENT_TYPE_ORDER = "order";
    public static final String FRAGMENT_TYPE_ORDER_PHARMA = "pharma_order";
    public static final String FRAGMENT_TYPE_TASK = "task";
    public static final String FRAGMENT_TYPE_MESSAGE = "message";
    public static final String FRAGMENT_TYPE_IMAGE = "image";
    public static final String LINK_SUB_VERSION = "_1.2";

    public static final String GOOGLE_PLAY_SUB_VERSION = "_1.1.1";

    /**
     * Readable status sentences paired by name with the LOGGING_TYPE_ keys above.
     */
    public static final String LOGGING_TYPE_ORDER_STATUS = "Order Placed.";
    public static final String LOGGING_TYPE_REWARD_STATUS = "Points Redeemed.";
    public static final String LOGGING_TYPE_TASK_STATUS = "Task Image Synced";
    /**
     * Differs from TAG_MESSAGE_DETAIL only by the trailing s, so the two tags never compare equal.
     */
    public static final String TAG_MESSAGE_DETAILS = "message_details";

    /**
     * MyEditTextDatePicker compares the saved language to LANG_URDU with equalsIgnoreCase and
     * switches to LANG_ENG while its dialog is open.
     */
    public static final String LANG_URDU = "zh";
    public static final String LANG_ENG = "en";

    public static final int TYPE_REGISTER_SIGNIN = 1;
    public static final int TYPE_UPDATE = 2;


    public static final int SCREEN_TYPE_SPLASH = 1;
    public static final int SCREEN_TYPE_MAIN = 2;
    public static final int SCREEN_TYPE_TASK_ORDER = 3;
    public static final int SCREEN_TYPE_EDIT_ORDER = 4;
    public static final int SCREEN_TYPE_REPEAT_ORDER = 5;

    /**
     * Order action codes 1 to 5, reusing the same numbers as the SCREEN_TYPE_ codes.
     */
    public static final int ORDER_HISTORY = 1;
    public static final int REPEAT_ORDER = 2;
    public static final int EDIT_ORDER = 3;
    public static final int CANCEL_ORDER = 4;
    public static final int CANCEL_EDIT = 5;

    public static final int VERIFICATION_TYPE_SMS = 1;
    public static final int VERIFICATION_TYPE_FIREBASE = 2;

    public static final int SHOP_IMAGE = 1;
    public static final int SELFI_IMAGE = 2;
    public static final int TASK_IMAGE = 3;

    public static final String CATEGORY_TYPE_PROMOTION = "promotion";

    /**
     * Negative, so it differs from any positive id it is compared with.
     */
    public static final int PROMOTION_ID = -1;

    public static final int BUILD_TYPE_LIVE = 1;
    public static final int BUILD_TYPE_LIVE_TEST = 2;
}
