/*
 * Sends the app's Jot requests to a REST middleware server and turns the replies into value
 * objects. Most methods stamp the current user's login id onto a request object and serialize it
 * with JSONClient. They post it through the shared web-service client to an endpoint built from
 * the region's base URL, and wrap client failures in JotServiceException. Replies whose message
 * starts with "ERROR" count as failures in the tag, split, spending-limit and device calls, while
 * updateAOAlerts reports them as false. Device calls and the receipt download try a second time
 * after a pause when the first reply is null.
 */
package com.braletec.ccs.ink.jot.service.impl;

import com.braletec.ccs.ink.ApplicationConfig;
import com.braletec.ccs.ink.ChaseInkApplication;
import com.braletec.ccs.ink.jot.service.JotService;
import com.braletec.ccs.ink.jot.service.client.JotWebServiceClient;
import com.braletec.ccs.ink.jot.service.client.impl.JotWebServiceClientImpl;
import com.braletec.ccs.ink.jot.service.exception.JotServiceException;
import com.braletec.ccs.ink.jot.util.AppVersionInfo;
import com.braletec.ccs.ink.jot.util.JSONClient;
import com.braletec.ccs.ink.jot.util.JotLog;
import com.braletec.ccs.ink.jot.vo.AOAlertSettings;
import com.braletec.ccs.ink.jot.vo.AccountDevice;
import com.braletec.ccs.ink.jot.vo.AoAccountDevice;
import com.braletec.ccs.ink.jot.vo.DocIdRequest;
import com.braletec.ccs.ink.jot.vo.GetAOAlertRequest;
import com.braletec.ccs.ink.jot.vo.Response;
import com.braletec.ccs.ink.jot.vo.ResponseGrande;
import com.braletec.ccs.ink.jot.vo.ServiceRequest;
import com.braletec.ccs.ink.jot.vo.SpendingLimit;
import com.braletec.ccs.ink.jot.vo.Tag;
import com.braletec.ccs.ink.jot.vo.TagStatusSummary;
import com.braletec.ccs.ink.jot.vo.TagSummaryDetail;
import com.braletec.ccs.ink.jot.vo.TagTransactionRequest;
import com.braletec.ccs.ink.jot.vo.Transaction;
import com.braletec.ccs.ink.jot.vo.TransactionRequest;
import com.braletec.ccs.ink.jot.vo.UpdateAOAlertRequest;
import com.braletec.ccs.ink.upgrade.info.ForcedUpgradeResponseMessage;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JotServiceImpl.java The service layer implementation that the application uses to
 * communicate with the Jot server.
 */
public class JotServiceImpl implements JotService {
  /**
   * Static, so every instance of this service shares one client; all calls below go through its
   * submitAction.
   */
  private static JotWebServiceClient wsClient = new JotWebServiceClientImpl();

  /**
   * Resolved once per instance from the "smb.mw.region" property. The URL fields below are
   * concatenated from it during field initialization, so this field must stay declared above them.
   * Changing the region later does not update URLs that were already built.
   */
  private String baseUrl = ApplicationConfig.getMWBaseUrl(ChaseInkApplication
      .getPropertyValue("smb.mw.region"));

  private String getAllTransactionsUrl = baseUrl + "/rest/smbmobile/transaction/getall/";

  private String getTransactionUrl = baseUrl + "/rest/smbmobile/transaction/get/";

  private String getAllTagsUrl = baseUrl + "/rest/smbmobile/tag/getall/";

  /**
   * Push variants of an endpoint are chosen per call, either by a null authId (getTags) or by the
   * request's isFromPushNotification flag (tag and split).
   */
  private String pushGetAllTagsUrl = baseUrl + "/rest/smbmobile/push/tag/getall.push/";

  private String tagTransactionUrl = baseUrl + "/rest/smbmobile/transaction/tag/";

  private String pushTagTransactionUrl = baseUrl + "/rest/smbmobile/push/transaction/tag.push/";

  private String quickTagTransactionUrl = baseUrl + "/rest/smbmobile/transaction/quicktag/";

  private String splitTransactionUrl = baseUrl + "/rest/smbmobile/transaction/split/";

  private String pushSplitTransactionUrl = baseUrl + "/rest/smbmobile/push/transaction/split.push/";

  private String setSpendingLimitUrl = baseUrl + "/rest/smbmobile/account/setspendinglimit/";

  private String addTagUrl = baseUrl + "/rest/smbmobile/tag/add/";

  private String updateTagUrl = baseUrl + "/rest/smbmobile/tag/update/";

  private String tagSummaryUrl = baseUrl + "/rest/smbmobile/report/tagsummary/";

  private String tagSummaryDetailUrl = baseUrl + "/rest/smbmobile/report/tagsummarydetail/";

  /**
   * Unlike most endpoints here, this one and the alert, image and docId endpoints have no trailing
   * slash, so the string is used exactly as written.
   */
  private String receiptDownloadUrl = baseUrl + "/rest/smbmobile/receipt/downloadJpegImage";

  private String addDeviceUrl = baseUrl + "/rest/smbmobile/device/add/";

  private String updateDeviceUrl = baseUrl + "/rest/smbmobile/device/update/";

  private String removeDeviceUrl = baseUrl + "/rest/smbmobile/device/remove/";

  private String getDevicesSetForCdmPnsUrl = baseUrl
      + "/rest/smbmobile/device/getDevicesSetForCdmPns/";

  private String getAppUpgradeInfoUrl = baseUrl + "/rest/smbmobile/messaging/startup.push/";

  private String tagSummaryAsPdfUrl = baseUrl + "/rest/smbmobile/report/tagsummary/pdf/";

  private String aoAlertsGet = baseUrl + "/rest/smbmobile/employeealerts/get";

  private String aoAlertsUpdate = baseUrl + "/rest/smbmobile/employeealerts/update";
  
  private String addImageUrl = baseUrl + "/rest/smbmobile/receipt/addImage";
  
  private String deleteImageUrl = baseUrl + "/rest/smbmobile/transaction/removeReceipt";

  private String docIdUrl = baseUrl + "/rest/smbmobile/receipt/imageIds";

  public String getGetTransactionUrl() {
    return getTransactionUrl;
  }

  /**
   * Replacing this URL redirects every later getTransactionById call made on this instance.
   */
  public void setGetTransactionUrl(String getTransactionUrl) {
    this.getTransactionUrl = getTransactionUrl;
  }

  public String getReceiptDownloadUrl() {
    return receiptDownloadUrl;
  }

  public void setReceiptDownloadUrl(String receiptDownloadUrl) {
    this.receiptDownloadUrl = receiptDownloadUrl;
  }

  public String getDocIdUrl() {
    return docIdUrl;
  }

  public void setDocIdUrl(String docIdUrl) {
    this.docIdUrl = docIdUrl;
  }

  public String getAddImageUrl() {
    return addImageUrl;
  }

  public void setAddImageUrl(String addImageUrl) {
    this.addImageUrl = addImageUrl;
  }

  public String getDeleteImageUrl() {
    return deleteImageUrl;
  }

  public void setDeleteImageUrl(String deleteImageUrl) {
    this.deleteImageUrl = deleteImageUrl;
  }

  /**
   * Builds the request from the arguments and the current user's login id, then posts it to the
   * add-tag endpoint. It returns whatever Tag the client decodes, which may be null. Any client
   * exception comes back wrapped in JotServiceException.
   */
  @Override
  public Tag addTag(String accountId, String name, String tagStatus) throws JotServiceException {
    ServiceRequest req = new ServiceRequest();
    req.setAccountId(accountId);
    req.setTagName(name);
    req.setTagStatus(tagStatus);
    req.setUserLoginId(ChaseInkApplication.getCurrent().getUserLoginId());
    String json = JSONClient.buildJsonFromObject(req, ServiceRequest.class);
    Tag tag = null;
    try {
      tag = (Tag) wsClient.submitAction(addTagUrl, json, Tag.class, 60000);
    } catch (Exception e) {
      throw new JotServiceException(e);
    }
    return tag;
  }

  /**
   * With a null authId the plain getall endpoint is used; otherwise the push variant is used. A
   * null reply gives null rather than an empty list. A non-null reply is passed through
   * filterTags, so the caller only sees tags matching tagStatus.
   */
  @Override
  public List<Tag> getTags(String accountId, String tagStatus, String authId)
      throws JotServiceException {
    ServiceRequest req = new ServiceRequest();
    req.setAuthId(authId);
    req.setAccountId(accountId);
    req.setTagStatus(tagStatus);
    req.setUserLoginId(ChaseInkApplication.getCurrent().getUserLoginId());
    // The version value is sent as a fixed field on this request, and on the transaction requests
    // below as well.
    req.setAndroid_version(200);
    String jdesc = JSONClient.buildJsonFromObject(req, ServiceRequest.class);
    Tag ret[] = null;
    try {
      ret = (Tag[]) wsClient.submitAction(null == authId ? getAllTagsUrl : pushGetAllTagsUrl,
          jdesc, Tag[].class, 60000);
    } catch (Exception e) {
      throw new JotServiceException(e);
    }
    return ret != null ? filterTags(tagStatus, Arrays.asList(ret)) : null;
  }

  /**
   * Builds a new list and leaves the input untouched. Every tag must have a non-null status, since
   * getTagStatus() is dereferenced. For example, with tagStatus "0001", only tags whose status is
   * exactly "0001" are kept. If tagStatus is null, the result is empty because no status equals
   * null.
   */
  private List<Tag> filterTags(String tagStatus, List<Tag> tags) {
    List<Tag> filteredTags = new ArrayList<Tag>();
    if (!"-1".equals(tagStatus)) {
      for (Tag tag : tags) {
        if (tag.getTagStatus().equals(tagStatus)) {
          filteredTags.add(tag);
        }
      }
    } else {
      // "-1" selects every tag except those with status "0003"
      for (Tag tag : tags) {
        if (!tag.getTagStatus().equals("0003")) {
          filteredTags.add(tag);
        }
      }
    }

    return filteredTags;

  }

  /**
   * The user and account fields are filled only when a current application with a login id exists;
   * otherwise an empty request is posted. When a login id is present, getLoggedInAccount() must be
   * non-null.
   */
  @Override
  public Map<String, AOAlertSettings> getAOAlertSetttings() throws JotServiceException {
    GetAOAlertRequest req = new GetAOAlertRequest();
    if (null != ChaseInkApplication.getCurrent()
        && null != ChaseInkApplication.getCurrent().getUserLoginId()) {
      req.setUserLoginId(ChaseInkApplication.getCurrent().getUserLoginId());
      req.setAccountId(ChaseInkApplication.getCurrent().getLoggedInAccount().getId());
    }
    String json = JSONClient.buildJsonFromObject(req, GetAOAlertRequest.class);
    AOAlertSettings[] settingList = null;
    try {
      settingList = (AOAlertSettings[]) wsClient.submitAction(aoAlertsGet, json,
          AOAlertSettings[].class, 60000);
    } catch (Exception e) {
      throw new JotServiceException(e);
    }
    // Returns null for a null reply and an empty map for an empty array. Entries are keyed by
    // account id, so entries without one are dropped, and a later entry with the same account id
    // replaces an earlier one.
    Map<String, AOAlertSettings> dto = null;
    if (null != settingList) {
      dto = new HashMap<String, AOAlertSettings>();
      for (int i = 0; i < settingList.length; i++) {
        /* Check for Account Number Existence */
        if (null != settingList && null != settingList[i].getAccountId()) {
          dto.put(settingList[i].getAccountId(), settingList[i]);
        }
      }
    }
    return dto;
  }

  /**
   * The settings array is attached only when a user is logged in, so without a session it is not
   * sent at all.
   */
  @Override
  public boolean updateAOAlerts(AOAlertSettings[] alertSettings) throws JotServiceException {
    UpdateAOAlertRequest req = new UpdateAOAlertRequest();
    if (null != ChaseInkApplication.getCurrent()
        && null != ChaseInkApplication.getCurrent().getUserLoginId()) {
      req.setAccountId(ChaseInkApplication.getCurrent().getLoggedInAccount().getId());
      req.setUserLoginId(ChaseInkApplication.getCurrent().getUserLoginId());
      req.setEmployeeAlertStatuses(alertSettings);
    }
    String json = JSONClient.buildJsonFromObject(req, UpdateAOAlertRequest.class);
    String response = null;
    try {
      response = (String) wsClient.submitAction(aoAlertsUpdate, json, String.class,
          60000);
    } catch (Exception e) {
      throw new JotServiceException(e);
    }

    // Success is judged by the reply text alone: null, or any text starting with "ERROR", gives
    // false. Transport failures still throw instead of returning false.
    if (null == response || response.startsWith("ERROR")) {
      return false;
    } else {
      return true;
    }
  }

  /**
   * Requests every transaction from a fixed start date up to today. A null reply gives null;
   * otherwise the list is a fixed-size view backed by the reply array.
   */
  @Override
  public List<Transaction> getTransactions(String accountId) throws JotServiceException {
    ServiceRequest req = new ServiceRequest();
    req.setAccountId(accountId);
    // The start date is fixed; the end date is the current date.
    req.setStartDate("20101126");
    // Locale.US keeps the yyyyMMdd digits ASCII whatever the device locale is, so the server
    // always gets an eight-digit date.
    req.setEndDate(new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()));
    req.setUserLoginId(ChaseInkApplication.getCurrent().getUserLoginId());
    req.setAndroid_version(200);
    String jdesc = JSONClient.buildJsonFromObject(req, ServiceRequest.class);
    Transaction ret[] = null;
    try {
      ret = (Transaction[]) wsClient.submitAction(getAllTransactionsUrl, jdesc,
          Transaction[].class, 60000);
    } catch (Exception e) {
      // The message is logged before wrapping, because the wrapped exception may not be logged by
      // callers.
      JotLog.d("Exception", e.getMessage());
      throw new JotServiceException(e);
    }
    return ret != null ? Arrays.asList(ret) : null;
  }

  /**
   * Fetches a single transaction by id. The result may be null if the client decodes nothing.
   */
  @Override
  public Transaction getTransactionById(String accountId, String transactionId)
      throws JotServiceException {
    ServiceRequest req = new ServiceRequest();
    req.setAccountId(accountId);
    req.setId(transactionId);
    req.setUserLoginId(ChaseInkApplication.getCurrent().getUserLoginId());
    req.setAndroid_version(200);
    String jdesc = JSONClient.buildJsonFromObject(req, ServiceRequest.class);
    Transaction transaction = null;
    try {
      transaction = (Transaction) wsClient.submitAction(getTransactionUrl, jdesc,
          Transaction.class, 60000);

    } catch (Exception e) {
      JotLog.d("Exception", e.getMessage());
      throw new JotServiceException(e);
    }
    return transaction;
  }

  /**
   * Mutates the caller's request by setting its login id, but only when a session exists.
   */
  @Override
  public int tagTransaction(TagTransactionRequest req) throws JotServiceException {
    if (null != ChaseInkApplication.getCurrent()
        && null != ChaseInkApplication.getCurrent().getUserLoginId()) {
      req.setUserLoginId(ChaseInkApplication.getCurrent().getUserLoginId());
    }
    String jdesc = JSONClient.buildJsonFromObject(req, TagTransactionRequest.class);
    Response ret = null;
    try {
      ret = (Response) wsClient.submitAction(req.isFromPushNotification() ? pushTagTransactionUrl
          : tagTransactionUrl, jdesc, Response.class, 60000);
      // This JotServiceException is thrown inside the try, so the catch below wraps it again.
      // Callers find the server's "ERROR" text on the cause, not on the outer exception.
      if (null != ret && null != ret.getMessage() && ret.getMessage().startsWith("ERROR")) {
        throw new JotServiceException(ret.getMessage());
      }
    } catch (Exception e) {
      throw new JotServiceException(e);
    }
    // A null reply is also a failure, reported with an empty message, so the status returned below
    // is always from a real reply.
    if (null == ret) {
      throw new JotServiceException("");
    }
    return ret.getStatus();
  }

  /**
   * Follows the same steps as tagTransaction but targets the split endpoints. The same "ERROR" and
   * null-reply rules apply.
   */
  @Override
  public int splitTransaction(TagTransactionRequest req) throws JotServiceException {
    if (null != ChaseInkApplication.getCurrent()
        && null != ChaseInkApplication.getCurrent().getUserLoginId()) {
      req.setUserLoginId(ChaseInkApplication.getCurrent().getUserLoginId());
    }
    String jdesc = JSONClient.buildJsonFromObject(req, TagTransactionRequest.class);
    Response ret = null;
    try {
      ret = (Response) wsClient.submitAction(req.isFromPushNotification() ? pushSplitTransactionUrl
          : splitTransactionUrl, jdesc, Response.class, 60000);
      if (null != ret && null != ret.getMessage() && ret.getMessage().startsWith("ERROR")) {
        throw new JotServiceException(ret.getMessage());
      }
    } catch (Exception e) {
      throw new JotServiceException(e);
    }
    if (null == ret) {
      throw new JotServiceException("");
    }
    return ret.getStatus();
  }

  /**
   * Sends all requests in one JSON array, so the whole batch succeeds or fails together. Unlike
   * tagTransaction, a current application is required here, and the array must hold no null
   * elements. A null array is still serialized and posted.
   */
  @Override
  public int quickTagTransactions(TagTransactionRequest[] reqArray) throws JotServiceException {
    if (null != reqArray && reqArray.length > 0) {
      for (int i = 0; i < reqArray.length; i++) {
        TagTransactionRequest req = reqArray[i];
        req.setUserLoginId(ChaseInkApplication.getCurrent().getUserLoginId());
      }
    }

    String jdesc = JSONClient.buildJsonFromObject(reqArray, TagTransactionRequest[].class);
    Response ret = null;
    try {
      ret = (Response) wsClient.submitAction(quickTagTransactionUrl, jdesc, Response.class,
          60000);
      if (null != ret && null != ret.getMessage() && ret.getMessage().startsWith("ERROR")) {
        throw new JotServiceException(ret.getMessage());
      }
    } catch (Exception e) {
      throw new JotServiceException(e);
    }
    if (null == ret) {
      throw new JotServiceException("");
    }
    return ret.getStatus();
  }

  /**
   * Sets the login id on the caller's Tag before sending, so the argument is changed by the call.
   */
  @Override
  public Tag updateTag(Tag tag) throws JotServiceException {
    tag.setUserLoginId(ChaseInkApplication.getCurrent().getUserLoginId());
    String json = JSONClient.buildJsonFromObject(tag, Tag.class);
    Tag retTag = null;
    try {
      retTag = (Tag) wsClient.submitAction(updateTagUrl, json, Tag.class, 60000);
    } catch (Exception e) {
      throw new JotServiceException(e);
    }
    return retTag;
  }

  /**
   * The numeric tag id travels as text in the Id field; for example, tag id 42 becomes "42".
   * Status is included here but not in getTagSummaryDetail.
   */
  @Override
  public List<TagStatusSummary> getTagSummary(TransactionRequest req) throws JotServiceException {
    Request treq = new Request();
    treq.setAccountId(req.getAccountId());
    treq.setId(String.valueOf(req.getTagId()));
    treq.setTagStatus(req.getTagStatus());
    treq.setUserLoginId(ChaseInkApplication.getCurrent().getUserLoginId());
    String jdesc = JSONClient.buildJsonFromObject(treq, Request.class);
    TagStatusSummary ret[] = null;

    try {
      ret = (TagStatusSummary[]) wsClient.submitAction(tagSummaryUrl, jdesc,
          TagStatusSummary[].class, 60000);
    } catch (Exception e) {
      throw new JotServiceException(e);
    }
    return ret != null ? Arrays.asList(ret) : null;
  }

  @Override
  public TagSummaryDetail getTagSummaryDetail(TransactionRequest req) throws JotServiceException {
    Request treq = new Request();
    treq.setAccountId(req.getAccountId());
    treq.setId(String.valueOf(req.getTagId()));
    treq.setUserLoginId(ChaseInkApplication.getCurrent().getUserLoginId());
    String jdesc = JSONClient.buildJsonFromObject(treq, Request.class);
    TagSummaryDetail ret = null;
    try {
      ret = (TagSummaryDetail) wsClient.submitAction(tagSummaryDetailUrl, jdesc,
          TagSummaryDetail.class, 60000);
    } catch (Exception e) {
      throw new JotServiceException(e);
    }
    return ret;
  }

  /**
   * Declares no checked exception. Failures, including the wrapped client exception, are rethrown
   * unchanged through sneakyThrow, so callers may still receive a JotServiceException.
   */
  @Override
  public byte[] downloadReceipt(TransactionRequest req, Transaction trxn) {
    try {
      Request rreq = new Request();
      rreq.setAccountId(req.getAccountId());
      rreq.setId(trxn.getTransactionId());
      rreq.setUserLoginId(ChaseInkApplication.getCurrent().getUserLoginId());

      String jdesc = JSONClient.buildJsonFromObject(rreq, Request.class);
      byte ret[] = null;

      // At most two attempts are made: a retry happens only when the first attempt returns null
      // (cnt 1). The pause before it is 1000 / 2 + 5 = 505 ms. The doubling only matters if more
      // attempts were allowed, since cnt 2 never retries. A null after the second attempt is
      // returned as is.
      int cnt = 0;
      boolean reTry = false;
      int sleepTime = 1000;
      do {
        ++cnt;
        reTry = false;
        try {
          // The string "jpg" selects the byte-returning overload of submitAction instead of a
          // class to decode into.
          ret = (byte[]) wsClient.submitAction(receiptDownloadUrl, jdesc, "jpg",
              60000);
          if (ret == null && cnt <= 1) {
            reTry = true;

          }

          if (reTry) {
            // Prints the current stack trace to standard error before each retry.
            Thread.dumpStack();
            sleep(sleepTime / 2 + 5);
            if (sleepTime * 2 < 1024000) {
              sleepTime *= 2;
            }
          }
        } catch (Exception e) {
          throw new JotServiceException(e);

        }
      } while (reTry);

      return ret;
    } catch (Throwable t) {
      // The method declares no checked exceptions, so JotServiceException is rethrown unchecked
      throw sneakyThrow(t);
    }
  }

  /**
   * Returns the server's message text on success. A reply whose message starts with "ERROR", or a
   * null reply, throws instead.
   */
  @Override
  public String setSpendingLimit(SpendingLimit spendingLimit) throws JotServiceException {
    spendingLimit.setUserLoginId(ChaseInkApplication.getCurrent().getUserLoginId());
    String jdesc = JSONClient.buildJsonFromObject(spendingLimit, SpendingLimit.class);
    Response ret = null;
    try {
      ret = (Response) wsClient.submitAction(setSpendingLimitUrl, jdesc, Response.class,
          60000);
      if (null != ret && null != ret.getMessage() && ret.getMessage().startsWith("ERROR")) {
        throw new JotServiceException(ret.getMessage());
      }
    } catch (Exception e) {
      throw new JotServiceException(e);
    }
    if (null == ret) {
      throw new JotServiceException("");
    }
    JotLog.d("JOTJotServiceImpl.setSpendingLimit", "response=" + ret);
    return ret.getMessage();
  }

  /**
   * Retries once after 505 ms if the first reply is null, using the same loop as downloadReceipt.
   * The "ERROR" check runs after the loop and outside the try, so here the server message stays on
   * the thrown exception itself. A reply that is still null yields an empty string rather than an
   * exception.
   */
  @Override
  public String addDevice(AccountDevice accountDevice) throws JotServiceException {
    accountDevice.setUserLoginId(ChaseInkApplication.getCurrent().getUserLoginId());
    String jdesc = JSONClient.buildJsonFromObject(accountDevice, AccountDevice.class);
    Response ret = null;
    int cnt = 0;
    boolean reTry = false;
    int sleepTime = 1000;
    do {
      ++cnt;
      reTry = false;
      try {
        ret = (Response) wsClient.submitAction(addDeviceUrl, jdesc, Response.class,
            60000);

        if (ret == null && cnt <= 1) {
          reTry = true;

        }
        if (reTry) {
          sleep(sleepTime / 2 + 5);
          if (sleepTime * 2 < 1024000) {
            sleepTime *= 2;
          }
        }
      } catch (Exception e) {
        throw new JotServiceException(e);

      }
    } while (reTry);
    JotLog.d("JOTJotServiceImpl.addDevice", "response=" + ret);
    if (null != ret && null != ret.getMessage() && ret.getMessage().startsWith("ERROR")) {
      throw new JotServiceException(ret.getMessage());
    }
    return ret == null ? "" : ret.getMessage();
  }

  /**
   * Same retry and "ERROR" handling as addDevice, applied to the update endpoint with an
   * AoAccountDevice body.
   */
  @Override
  public String updateDevice(AoAccountDevice accountDevice) throws JotServiceException {
    accountDevice.setUserLoginId(ChaseInkApplication.getCurrent().getUserLoginId());
    String jdesc = JSONClient.buildJsonFromObject(accountDevice, AoAccountDevice.class);
    Response ret = null;
    int cnt = 0;
    boolean reTry = false;
    int sleepTime = 1000;
    do {
      ++cnt;
      reTry = false;
      try {
        ret = (Response) wsClient.submitAction(updateDeviceUrl, jdesc, Response.class,
            60000);
        if (ret == null && cnt <= 1) {
          reTry = true;

        }
        if (reTry) {
          sleep(sleepTime / 2 + 5);
          if (sleepTime * 2 < 1024000) {
            sleepTime *= 2;
          }
        }
      } catch (Exception e) {
        throw new JotServiceException(e);

      }
    } while (reTry);
    JotLog.d("JOTJotServiceImpl.updateDevice", "response=" + ret);
    if (null != ret && null != ret.getMessage() && ret.getMessage().startsWith("ERROR")) {
      throw new JotServiceException(ret.getMessage());
    }
    return ret == null ? "" : ret.getMessage();
  }

  /**
   * Same retry and "ERROR" handling as addDevice, applied to the remove endpoint.
   */
  @Override
  public String removeDevice(AccountDevice accountDevice) throws JotServiceException {
    accountDevice.setUserLoginId(ChaseInkApplication.getCurrent().getUserLoginId());
    String jdesc = JSONClient.buildJsonFromObject(accountDevice, AccountDevice.class);
    Response ret = null;
    int cnt = 0;
    boolean reTry = false;
    int sleepTime = 1000;
    do {
      ++cnt;
      reTry = false;
      try {
        ret = (Response) wsClient.submitAction(removeDeviceUrl, jdesc, Response.class,
            60000);
        if (ret == null && cnt <= 1) {
          reTry = true;

        }
        if (reTry) {
          sleep(sleepTime / 2 + 5);
          if (sleepTime * 2 < 1024000) {
            sleepTime *= 2;
          }
        }
      } catch (Exception e) {
        throw new JotServiceException(e);

      }
    } while (reTry);
    JotLog.d("JOTJotServiceImpl.removeDevice", "response=" + ret);
    if (null != ret && null != ret.getMessage() && ret.getMessage().startsWith("ERROR")) {
      throw new JotServiceException(ret.getMessage());
    }
    return ret == null ? "" : ret.getMessage();
  }

  /**
   * Same single retry on a null reply, but with no "ERROR" check. A reply that is still null gives
   * an empty list, and a non-null reply returns its device list as is.
   */
  @Override
  public List<AccountDevice> getDevicesSetForCdmPns(AccountDevice accountDevice)
      throws JotServiceException {
    accountDevice.setUserLoginId(ChaseInkApplication.getCurrent().getUserLoginId());
    String jdesc = JSONClient.buildJsonFromObject(accountDevice, AccountDevice.class);
    ResponseGrande ret = null;
    int cnt = 0;
    boolean reTry = false;
    int sleepTime = 1000;
    do {
      ++cnt;
      reTry = false;
      try {
        ret = (ResponseGrande) wsClient.submitAction(getDevicesSetForCdmPnsUrl, jdesc,
            ResponseGrande.class, 60000);

        if (ret == null && cnt <= 1) {
          reTry = true;

        }
        if (reTry) {
          sleep(sleepTime / 2 + 5);
          if (sleepTime * 2 < 1024000) {
            sleepTime *= 2;
          }
        }
      } catch (Exception e) {
        throw new JotServiceException(e);
      }
    } while (reTry);
    List<AccountDevice> devices = ret != null ? ret.getJsonDevices() : new ArrayList<AccountDevice>();
    JotLog.d("JOTJotServiceImpl.getDevicesSetForCdmPns", "response=" + ret);
    return devices;
  }

  /**
   * Sends the same fields as getTagSummary, but asks the client for raw bytes through the "pdf"
   * overload. It returns null if none arrive.
   */
  @Override
  public byte[] getTagSummaryAsPDF(TransactionRequest req) throws JotServiceException {
    Request treq = new Request();
    treq.setAccountId(req.getAccountId());
    treq.setId(String.valueOf(req.getTagId()));
    treq.setTagStatus(req.getTagStatus());
    treq.setUserLoginId(ChaseInkApplication.getCurrent().getUserLoginId());
    String jdesc = JSONClient.buildJsonFromObject(treq, Request.class);
    byte ret[] = null;

    try {
      ret = (byte[]) wsClient.submitAction(tagSummaryAsPdfUrl, jdesc, "pdf",
          60000);
    } catch (Exception e) {
      throw new JotServiceException(e);
    }
    return ret;
  }

    /**
     * The reply is discarded, so true means only that no exception was thrown; this method never
     * returns false.
     */
    @Override
    public boolean deleteReceipt(DocIdRequest req) throws JotServiceException {
        String jdesc = JSONClient.buildJsonFromObject(req, DocIdRequest.class);

        try {
            wsClient.submitAction(deleteImageUrl, jdesc, DocIdRequest.class, 60000);
            return true;
        } catch (Exception e) {
            throw new JotServiceException(e);
        }
    }

    /**
     * Restores the interrupt flag instead of swallowing it, so the retry proceeds at once. Callers
     * further up can still see that the thread was interrupted.
     */
    void sleep(long duration) {
    try {
      Thread.sleep(duration);
    } catch (InterruptedException e) {
      Thread.currentThread().interrupt();
    }
  }

  /**
   * Builds the body by hand with "client-type" and "version". If that fails, the error is only
   * logged and the initial string is posted. It uses a 10000 limit instead of the 60000 used
   * elsewhere.
   */
  @Override
  public ForcedUpgradeResponseMessage getAppUpgradeInfo(AppVersionInfo appVersionInfo)
      throws JotServiceException {

    String jsonString = "";
    JSONObject jObj = new JSONObject();
    try {
      jObj.put("client-type", appVersionInfo.getClientType());
      jObj.put("version", appVersionInfo.getVersionCode());
      jsonString = jObj.toString();
    } catch (JSONException e) {
      JotLog.d("Exception: ", e.getMessage());
    }
    ForcedUpgradeResponseMessage ret = null;
    try {
      ret = (ForcedUpgradeResponseMessage) wsClient.submitAction(getAppUpgradeInfoUrl, jsonString,
          ForcedUpgradeResponseMessage.class, 10000);
    } catch (Exception e) {
      throw new JotServiceException(e);
    }
    // A null reply is replaced with a default message built from 0 and an empty text, so this
    // method never returns null.
    if (ret == null) {
      ret = new ForcedUpgradeResponseMessage(0, "");
    }
    JotLog.d("JOTJotServiceImpl.getAppUpgradeInfo", "response=" + ret.toString());
    return ret;
  }

  /**
   * T is inferred as RuntimeException at the call site, and the cast is erased at run time. This
   * lets a checked exception leave a method that does not declare it.
   */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
