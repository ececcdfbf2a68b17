/*
 * Holds the shared constants of the Jot code: preference keys, names of properties read from the
 * application config, Intent extra names, request and dialog codes, and status codes. Interface
 * fields are implicitly public static final, so a class that implements the interface, as GenUtil
 * does, uses them unqualified. GenUtil stores the installed version under the
 * PROPERTY_APP_VERSION_* keys and reads flags such as CHECK_FORCED_UPGRADE_PROP through
 * ChaseInkApplication. It also puts the UPGRADE_INFO_* and HAS_CHECKED_FOR_FORCE_UPGRADE extras on
 * the Intent back to LoginActivity. Stored preferences and passed extras are looked up by these
 * values, so changing one orphans data already saved under the old value.
 */
package com.braletec.ccs.ink.jot.util;

public interface GenConst {

    /**
     * These action codes and CLEAR_ERROR together take each value from 1 to 6 once, so a receiver
     * can switch on them without overlap.
     */
    public static final int SHARE_RECEIPT = 5;
    public static final int VIEW_IMAGE_FROM_CATCHE = 1;
    public static final int VIEW_IMAGE_FROM_SERVER = 2;
    public static final int UPLOAD_IMAGE_ACTION = 4;
    public static final int DELETE_IMAGE_ACTION = 3;
    // Android API level of Honeycomb
    public static final int VERSION_HONYCOMB = 11;
    public static final int CLEAR_ERROR = 6;

    /**
     * GenUtil.checkForcedUpgradeEnforced passes this property's value to Boolean.valueOf, so only
     * the text true, in any letter case, turns the check on; any other value, null included, gives
     * false.
     */
    public static final String CHECK_FORCED_UPGRADE_PROP = "check.forced.upgrade.enforced";
    public static final String FORCED_UPGRADE_MESSAGE_PROP = "forced.upgrade.message";
    public static final String GCM_PUSH_NOTIFICATION_TYPE_MESSAGE = "gcm";
    public static final String SPENDING_LIMIT_KEY = "spendingLimit";
    public static final String GCM_PNS_DEVICE_TYPE = "3";
    public static final String CDM_PUSH_NOTIFICATION_TYPE_MESSAGE = "c2dm";
    public static final String CDM_PNS_DEVICE_TYPE = "2";
    public static final String ANDROID_APP_URL = "https://appstore.example/mobiledist/mobile/appstore.htm#/mobiledist/Card/jot/Android/branch_jot_3.0_Android/Mobileapkota.html";
    public static final String ANDROID_MARKRT_URL = "market://details?id=";
    public static final String LOG_LEVEL = "log.level";
    public static final String LOG_LEVEL_DEBUG = "DEBUG";
    public static final String SESSION_TIMEOUT = "session.timeout";
    public static final String TRANSACTION_MAX_SPLIT = "transaction.max.split";
    /**
     * GenUtil.findAndroidDeviceId returns this when the Android id is null, so its callers always
     * get a non-null String.
     */
    public static final String EMPTY = "";

    public static final String GCM_SENDER_ID_PROP = "gcm.sender.id.prop";

    /**
     * Log tag GenUtil.removeUserAccountListFromPrefs uses when decrypting, editing or
     * re-encrypting the stored account list throws.
     */
    public static final String ENCRYPTION_ERROR_TAG = "ENCRYPTION_ERROR";
    public static final String ENCRYPTION_SUCCESS_TAG = "ENCRYPTION_SUCCESS";

    public static final String YES = "yes";
    public static final String NO = "no";

    public static final String LOADING_PROGRESS_TITLE = "Loading...";
    public static final String SELECT_TAG_ACTIVITY = "SelectTagActivity";
    public static final String TAG_ACTIVITY = "TagActivity";

    public static final String EVENT_LOGIN_ATTEMPT = "LA";
    public static final String EVENT_LOGIN_FAILURE = "LF";
    public static final String PUSH_SKIP = "PS";

    public static final String ORIGINATING_CHECK_FORCED_UPGRADE_LAYOUT = "ORIGINATING_CHECK_FORCED_UPGRADE_LAYOUT";
    /**
     * GenUtil.backToLoginFromForceUpgradeCheck puts these extras on the LoginActivity Intent: the
     * strategy key carries the int flow code, one of the UPGRADE_INFO_* values below, and the
     * proceed key carries the boolean.
     */
    public static final String UPGRADE_INFO_UPGRADE_STRATEGY = "UPGRADE_INFO_UPGRADE_STRATEGY";
    public static final String UPGRADE_INFO_UPGRADE_PROCEED = "UPGRADE_INFO_UPGRADE_PROCEED";
    /**
     * The connection error code is -1, so it cannot clash with the positive codes 1 to 5.
     */
    public static final int UPGRADE_INFO_CONNECTION_ERROR = -1;
    public static final int UPGRADE_INFO_NORMAL = 1;
    public static final int UPGRADE_INFO_INFORMATIONAL = 2;
    public static final int UPGRADE_INFO_MAINTENANCE = 3;
    public static final int UPGRADE_INFO_FORCE_UPGRADE = 4;
    public static final int UPGRADE_INFO_UPGRADE_EXIT = 5;
    public static final int FORCE_UPGRADE_REQUEST_CODE = 0;
    /**
     * Extra that GenUtil.backToLoginFromForceUpgradeCheck always sets to true, so LoginActivity
     * can tell that the upgrade check already ran.
     */
    public static final String HAS_CHECKED_FOR_FORCE_UPGRADE = "HAS_CHECKED_FOR_FORCE_UPGRADE";
    public static final String UPGRADE_CHECK_MESSAGE_TEXT = "UPGRADE_CHECK_MESSAGE_TEXT";
    public static final String UPGRADE_CHECK_MESSAGE_CODE = "UPGRADE_CHECK_MESSAGE_CODE";
    public static final String USE_JOT_SERVICE_CODE = "USE_JOT_SERVICE_CODE";
    public static final String MADE_UPGRADE_CHECK_SERVICE_CALL = "MADE_UPGRADE_CHECK_SERVICE_CALL";
    public static final String CONVERTED_FROM_CDM_TO_GCM = "_converted.from.cdm.to.gcm";
    public static final String SPENDING_LIMIT_BEEN_UPDATED = ".been.updated";

    /**
     * Property name whose value GenUtil.initAndStartBugSenseSession passes along when starting a
     * session.
     */
    public static final String BUGSENSE_API_KEY = "bugsense.api.key";
    public static final String RE_NAME_PRE_FIX = "XXreXXX";

    // Codes for choosing the production or a mock Jot service
    public static final int PROD_JOT_SERVICE_CODE = 0;
    /**
     * The mock codes are distinct negative values, while the production code is 0.
     */
    public static final int MOCK_JOT_SERVICE_CODE = -1;
    public static final int MOCK_REPORT_JOT_SERVICE_CODE = -2;
    public static final int MOCK_DEBUG_JOT_SERVICE_CODE = -3;

    // Tag status ids and labels for transactions
    public static final int TAG_STATUS_ALL_INT = -1;
    /**
     * Each int id matches the string code of the same status: -1 pairs with "-1", 0 with "0000", 1
     * with "0001", and 2 with "0002".
     */
    public static final int TAG_STATUS_PROPOSED_INT = 0;
    public static final int TAG_STATUS_ACTIVE_INT = 1;
    public static final int TAG_STATUS_INACTIVE_INT = 2;
    /**
     * The reject code has neither an int id nor a label of its own.
     */
    public static final String TAG_STATUS_REJECT = "0003";

    /**
     * Labels for the proposed, active and inactive statuses; the proposed status is shown as
     * PENDING.
     */
    public static final String TAG_STATUS_PROPOSED_LABEL = "PENDING";
    public static final String TAG_STATUS_ACTIVE_LABEL = "ACTIVE";
    public static final String TAG_STATUS_INACTIVE_LABEL = "INACTIVE";
    public static final String TAG_STATUS_PROPOSED = "0000";
    public static final String TAG_STATUS_ACTIVE = "0001";
    public static final String TAG_STATUS_INACTIVE = "0002";
    public static final String TAG_STATUS_ALL = "-1";

    public static final String EXTRA_CURRENT_TAB = "currentTab";
    public static final String EXTRA_REFRESH_DATA = "refreshData";

    // Activity transition extras
    public static final String EXTRA_LOAD_SUB_ACCOUNTS = "loadSubAccounts";
    public static final String EXTRA_SELECTED_TAG = "selectedTag";

    public static final String EXTRA_FROM_TRANSACTION_TAGGING = "fromTransactionTagging";
    public static final String EXTRA_FROM_REASSIGN = "fromReassign";
    public static final String EXTRA_FROM_TAG_DETAILS = "fromTagDetails";
    public static final String EXTRA_SELECTED_TRANSACTION = "key";

    public static final String IMAGE_SOURCE_CAMERA = "camera";
    public static final String IMAGE_SOURCE_ALBUM = "album";
    public static final String EXTRA_FROM_PUSH_NOTIFICATION = "fromPushNotification";
    public static final String EXTRA_TXN_SELECTED_LIST = "txnSelectedList";
    public static final String EXTRA_ACTIVITY_TO_START = "activityToStart";
    public static final String JOTE_RECEIPT_IMAGE_FROM_CAMERA_NAME = "jotreceipt";

    public static final String WENT_THROUGH_FULL_AO_NOTIFICATION_SETTING = "went.through.full_ao_notification_setting";
    /**
     * GenUtil.saveLastSetupScreenId writes under this key, and the -1 below is its paired default.
     */
    public static final String SETUP_LAST_SAVED_SCREEN_ID = "savedScreenId";
    public static final int DEFAULT_SETUP_LAST_SAVED_SCREEN_ID = -1;
    /**
     * GenUtil.saveWentThroughDeviceSetupOnce sets this key to true, and wentThroughSetupOnce reads
     * it with false as the default, so a fresh install reports no setup.
     */
    public static final String WENT_THROUGH_DEVICE_SETUP_ONCE = "went.through.device.setup.once";
    public static final String WENT_THROUGH_FULL_DEVICE_SETUP_ONCE = "went.through.full.device.setup.once";

    public static final String ACTIVITY_CHECKING_UPGRADE_CLASS_NAME = "ACTIVITY_CHECKING_UPGRADE_CLASS_NAME";
    public static final String CONVERTING_TO_USING_GCM = "convertingToUsingGcm";
    public static final String MUST_EXIT_APP = "MUST_EXIT_APP";
    public static final String BACKOFF = "backoff";
    public static final String GCM_REGISTRATION_ID = "gcm_registration_id";
    public static final String CDM_REGISTRATION_ID = "dm_registration";
    public static final long DEFAULT_BACKOFF = 30000;
    public static final int BACK_OR_CANCEL_BUTTON = 201;
    public static final String BAU_APP_UPGRADE_MESSAGE_RESPONSE = "A new version of Jot is now available. In order to continue using Jot, please download the latest version.";
    public static final String DEVICE_REGISTRATION_ID = "DEVICE_REGISTRATION_ID";
    public static final String REGION = "smb.mw.region";
    public static final String LAST_REGISTRATION_CHANGE = "last_registration_change";
    /**
     * VIEW_TAG_SCREEN shares the value 100 with NO_BUSINESS_CARD_DIALOG, although one names a
     * screen and the other a dialog.
     */
    public static final int NO_BUSINESS_CARD_DIALOG = 100;
    public static final int SESSION_TIMEOUT_DIALOG = 101;
    public static final int VIEW_TAG_SCREEN = 100;
    public static final String PREFERENCE = "com.google.android.c2dm";
    /**
     * GenUtil.setRegisteredAppVersionInfo writes these keys. hasAppVersionChanged reads the stored
     * code with Integer.MIN_VALUE as the default and compares it to the installed versionCode, so
     * a code that was never stored counts as changed.
     */
    public static final String PROPERTY_APP_VERSION_CODE = "appVersionCode";
    public static final String PROPERTY_APP_VERSION_NAME = "appVersion";
    public static final String GCM_SENDER_ID_VAL = "YOUR_GCM_SENDER_ID";
    public static final String WENT_THROUGH_AO_SETUP_UI_ACTION = "com.braletec.ink.mobile.android.WENT_THROUGH_AO_SETUP_UI";
}
