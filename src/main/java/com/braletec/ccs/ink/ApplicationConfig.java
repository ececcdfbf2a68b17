package com.braletec.ccs.ink;

//
//Set of applicatioin specific configurations 
//and variables.
//The default config values are for local testing.
//
public class ApplicationConfig {

    /* Constants and variables */

    //
    // Con to the MW layer
    //

    // for local debugging
    private static final String DEV_SMB_MW_BASE_URL = ChaseInkApplication.getPropertyValue("smb.mw.dev.base.url") + "/SMBMobileService-current";

    //for ITE testing
    private static final String ITE_SMB_MW_BASE_URL = "https://qa.service.example/SMBMobileService-current";

    /**
     * Same value as the ITE URL, so "ite" and "qa" currently reach one server.
     */
    private static final String QA_SMB_MW_BASE_URL = "https://qa.service.example/SMBMobileService-current";

    private static final String PROD_SMB_MW_BASE_URL = "https://service.example/SMBMobileService-current";

    // for local debugging
    private static final String DEV_JOT_BASE_URL = ChaseInkApplication.getPropertyValue("smb.mw.dev.base.url");

    //for ITE testing
    private static final String ITE_JOT_BASE_URL =  "https://qa.service.example";

    private static final String QA_JOT_BASE_URL = "https://qa.service.example";

    private static final String PROD_JOT_BASE_URL = "https://service.example";

    //gets the base url based on ITE and Qa environtments.
    //You can specify which environtment (dev, ite,qa,prod)
    //to talk to by passing in this param
    public static String getMWBaseUrl(String env)
    {
        // Matching ignores case; null or any other value, "dev" included, falls through to the
        // local debugging URL.
        if( "qa".equalsIgnoreCase(env) )
        {
            return QA_SMB_MW_BASE_URL;
        }
        else if( "ite".equalsIgnoreCase(env) )
        {
            return ITE_SMB_MW_BASE_URL;
        }
        else if( "prod".equalsIgnoreCase(env) )
        {
            return PROD_SMB_MW_BASE_URL;
        }

        // The dev URL is the smb.mw.dev.base.url property.
        return DEV_SMB_MW_BASE_URL;
    }

    //gets the jot base url based on ITE and Qa environtments.
    //You can specify which environtment (dev, ite,qa,prod)
    //to talk to by passing in this param
    public static String getJotBaseUrl(String env)
    {
        // Same selection as getMWBaseUrl: case-insensitive, with null or unknown values returning
        // the dev URL.
        if( "qa".equalsIgnoreCase(env) )
        {
            return QA_JOT_BASE_URL;
        }

        else if( "ite".equalsIgnoreCase(env) )
        {
            return ITE_JOT_BASE_URL;
        }
        else if( "prod".equalsIgnoreCase(env) )
        {
            return PROD_JOT_BASE_URL;
        }
        return DEV_JOT_BASE_URL;
    }

    // Flurry
    public static final String FLURRY_API_KEY = "YOUR_FLURRY_API_KEY";

    // values for AO app
    public static final String AO_ALERTS_UPDATE = "/rest/smbmobile/employeealerts/update";
    public static final String AO_ALERTS_GET = "/rest/smbmobile/employeealerts/get";
    /**
     * Paths are used as written: some end with "/" and some do not, and changing that changes any
     * URL built from them.
     */
    public static final String SET_SPENDING_LIMIT_URL = "/rest/smbmobile/account/setspendinglimit/";

    public static final String RECEIPT_DOWNLOAD_URL ="/rest/smbmobile/receipt/downloadJpegImage";

    public static final String UPLOAD_IMAGE_ERROR =
            "There was a problem uploading your receipt. Please try again.";
    public static final String UPLOAD_ERROR_TITLE = "Receipt Not Uploaded";

    public static final String UPDATE_DEVICE_URL = "/rest/smbmobile/device/update/";
    public static final String UPDATE_TAG_URL = "/rest/smbmobile/tag/update/";

    public static final String GET_APP_UPGRADE_INFO_URL =
    "/rest/smbmobile/messaging/startup.push/";

    //
    //Paths to the MW services
    //

    public static final String TXN_GET_URL = "/rest/smbmobile/transaction/get/";
    public static final String ALL_TXNS_URL = "/rest/smbmobile/transaction/getall/";
    public static final String SPLIT_TAG_TXN_URL = "/rest/smbmobile/transaction/split/";
    public static final String QUICK_TAG_TXN_URL = "/rest/smbmobile/transaction/quicktag/";

    public static final String TAG_SUMMARY_URL = "/rest/smbmobile/report/tagsummary/";
    public static final String TAG_SUMMARY_DETAIL_URL =
    "/rest/smbmobile/report/tagsummarydetail/";
    public static final String TAG_SUMMARY_PDF_URL =
    "/rest/smbmobile/report/tagsummary/pdf/";

    public static final String TAG_TXN_URL = "/rest/smbmobile/transaction/tag/";

    public static final String ALL_TAGS_URL = "/rest/smbmobile/tag/getall/";
    public static final String ADD_TAG_URL = "/rest/smbmobile/tag/add/";

    public static final String ADD_DEVICE_URL = "/rest/smbmobile/device/add/";
    public static final String REMOVE_DEVICE_URL = "/rest/smbmobile/device/remove/";
    public static final String GET_DEVICES_SET_FOR_CDM_PNS_URL =
    "/rest/smbmobile/device/getDevicesSetForCdmPns/";

    public static final String ADD_IMAGE_URL = "/rest/smbmobile/receipt/addImage";
    public static final String DELETE_IMAGE_URL = "/rest/smbmobile/transaction/removeReceipt";
    public static final String DOCID_URL = "/rest/smbmobile/receipt/imageIds";

    // Push Notification
    public static final String PUSH_ALL_TAGS_URL = "/rest/smbmobile/push/tag/getall.push/";
    /**
     * These .push paths parallel the tag, split and addImage paths above.
     */
    public static final String PUSH_TAG_TXN_URL  = "/rest/smbmobile/push/transaction/tag.push/";
    public static final String PUSH_SPLIT_TAG_TXN_URL  = "/rest/smbmobile/push/transaction/split.push/";
    public static final String PUSH_ADD_IMAGE_URL = "/rest/smbmobile/push/receipt/addImage.push";
    /**
     * Consecutive, distinct indexes 0 to 3.
     */
    public static final int PRIVACY_POLICY_URL_INDEX = 0;
    public static final int END_USER_LIC_URL_INDEX = 1;
    public static final int FAQ_URL_INDEX = 2;
    public static final int AO_FAQ_URL_INDEX = 3;


}
