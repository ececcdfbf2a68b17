/*
 * Holds the state kept for a signed-in session: the authentication object, a primary and a
 * secondary profile, and several cached service responses and UI flags. refreshCustomerProfile
 * fetches a new profile through JPServiceRegistry. When the fetch succeeds it replaces the stored
 * profile and rebuilds the splash response from the profile's maintenance info, as the
 * two-argument constructor also does. Quick-pay to-do freshness is tracked by one timestamp:
 * isQuickPayReferenceStale compares it with a five-minute window,
 * recordLastQuickPayTodoReferenceCall moves it only when it is stale, and
 * resetLastQuickPayReferenceCall forces the next check to report stale.
 */
package com.braletec.sig.android.domain;

import android.content.Context;

import com.braletec.android.mobilecorelib.util.ApplicationInfo;
import com.braletec.sig.android.domain.quickpay.QuickPayTodoReferenceResponse;
import com.braletec.sig.android.domain.ui.TabletDrawerState;
import com.braletec.sig.android.service.JPServiceRegistry;
import com.braletec.sig.android.service.ProfileResponse;
import com.braletec.sig.android.service.SplashResponse;
import com.braletec.sig.android.service.UnreadMessageCountResponse;
import com.braletec.sig.android.util.JPLog;

import java.util.Date;
import java.util.List;

/**
 * Container for the authentication and customer profile objects.
 */
public class Session {

    /**
     * Authentication object.
     */
    private Authentication authentication;

    /**
     * Customer profile object - see {@see ProfileResponse}.
     */
    private IProfile profile;

    /**
     * Second profile slot, set and read only through its own accessors; refreshCustomerProfile and
     * hasMaintenanceInfo look only at profile.
     */
    private IProfile profile2;

    /**
     * Epoch milliseconds of the last recorded quick-pay reference call. Zero means none is
     * recorded, so the elapsed time computed from the current clock far exceeds the window and the
     * reference counts as stale.
     */
    private long lastQuickPayReferenceCall = 0;

    private QuickPayTodoReferenceResponse todoReference;
    private SplashResponse splashResponse;

    private CacheActivityData cacheActivityData;
    private CacheActivityData cacheWarningMessages;

    /**
     * Starts true and changes only through its setter.
     */
    private boolean shouldShowUpdateRecordMessage = true;

    private UnreadMessageCountResponse unreadMessageCountResponse;

    /**
     * Static, so one window applies to every Session instance.
     */
    private static long expirationOfQPRefCall = 300000; // 300000 == 5 minutes

    private TabletDrawerState tabletDrawerState = null;

    public Session() {
    }

    public Session(Authentication authentication, IProfile profile) {
        this.authentication = authentication;
        this.profile = profile;
        // Builds the splash response right away so getSplashResponse reflects the given profile's
        // blocked features. A null profile makes hasMaintenanceInfo false, so nothing is set.
        if (hasMaintenanceInfo()) {
            setSplashResponse(profile.getMaintenanceInfo().getfeaturesBlocked());
        }
    }

    public Authentication getAuthentication() {
        return authentication;
    }

    public void setAuthentication(Authentication authentication) {
        this.authentication = authentication;
    }

    public IProfile getProfile() {
        return profile;
    }

    public void setProfile(IProfile profile) {
        this.profile = profile;
    }

    public IProfile getProfile2() {
        return profile2;
    }

    public void setProfile2(IProfile profile2) {
        this.profile2 = profile2;
    }

    /**
     * Same as the three-argument form with the loading dialog shown.
     */
    public ProfileResponse refreshCustomerProfile(Context context, ApplicationInfo info) {
        return refreshCustomerProfile(context, info, true);
    }

    public ProfileResponse refreshCustomerProfile(Context context, ApplicationInfo info, boolean showLoadingDialog) {

        // A new registry instance is created on every refresh.
        ProfileResponse response = new JPServiceRegistry()
                .getProfileService(context, info).getProfile(showLoadingDialog);

        // The profile is replaced only when the response exists, carries a profile and reports no
        // errors. Otherwise the old profile and splash response are kept, and the response, even
        // if null or failed, is still returned for the caller to inspect.
        if (response != null && response.getProfile() != null && !response.hasErrors()) {
            profile = response.getProfile();
            // If the new profile has no maintenance info, the previous splash response stays in
            // place.
            if (hasMaintenanceInfo()) {
                setSplashResponse(profile.getMaintenanceInfo().getfeaturesBlocked());
            }
        } else {
            JPLog.d("Unable to refresh customer profile.");
        }

        return response;
    }

    /**
     * The timestamp moves only once the window has passed, so repeated calls do not extend it.
     * Recorded at 0 min, a call at 2 min leaves it at 0 min, and a call at 6 min moves it to 6
     * min.
     */
    public void recordLastQuickPayTodoReferenceCall() {
        if (isQuickPayReferenceStale()) {
            lastQuickPayReferenceCall = new Date().getTime();
        }
    }

    /**
     * After this, isQuickPayReferenceStale reports true, forcing the next reference fetch.
     */
    public void resetLastQuickPayReferenceCall() {
        lastQuickPayReferenceCall = 0;
    }

    public void setQuickPayTodoReference(QuickPayTodoReferenceResponse todoReference) {
        this.todoReference = todoReference;
    }

    public QuickPayTodoReferenceResponse getQuickPayTodoItems() {
        return todoReference;
    }

    public SplashResponse getSplashResponse() {
        return splashResponse;
    }

    public void setSplashResponse(SplashResponse splashResponse) {
        this.splashResponse = splashResponse;
    }

    public void setSplashResponse(List<SplashInfo> splashInfos) {
        this.splashResponse = new SplashResponse(splashInfos);
    }

    private boolean hasMaintenanceInfo() {
        return (profile != null && profile.getMaintenanceInfo() != null);
    }

    /**
     * Creates an empty cache on first access, so this never returns null, unlike getCacheMessages.
     */
    public CacheActivityData getCacheActivityData() {

        if (cacheActivityData == null) {
            cacheActivityData = new CacheActivityData();
        }
        return cacheActivityData;
    }

    public void setCacheActivityData(CacheActivityData data) {
        cacheActivityData = data;
    }

    public CacheActivityData getCacheMessages() {

        return cacheWarningMessages;
    }

    public void setCacheMessages(CacheActivityData data) {
        cacheWarningMessages = data;
    }

    /**
     * cacheWarningMessages is dereferenced directly, so check hasCacheMessages first. The stored
     * value must be a String or null for the cast to succeed.
     */
    public String getWarningMessage(final String key) {
        return (String) cacheWarningMessages.getCacheData(key);
    }

    /**
     * True whenever a warning-message cache has been set, even if that cache holds nothing.
     */
    public boolean hasCacheMessages() {

        boolean result = false;

        if (cacheWarningMessages != null) {
            result = true;
        }

        return result;
    }

    public boolean isShouldShowUpdateRecordMessage() {
        return shouldShowUpdateRecordMessage;
    }

    public void setShouldShowUpdateRecordMessage(boolean shouldShowUpdateRecordMessage) {
        this.shouldShowUpdateRecordMessage = shouldShowUpdateRecordMessage;
    }

    public UnreadMessageCountResponse getUnreadMessageCountResponse() {
        return unreadMessageCountResponse;
    }

    public void setUnreadMessageCountResponse(UnreadMessageCountResponse unreadMessageCountResponse) {
        this.unreadMessageCountResponse = unreadMessageCountResponse;
    }

    /**
     * Stale only when the elapsed time is strictly greater than the window. With the last call at
     * 1000 ms, a check at 301000 ms gives 300000, which counts as fresh; a check at 301001 ms
     * counts as stale.
     */
    public boolean isQuickPayReferenceStale() {
        long currentTime = new Date().getTime();
        long timeSinceLastQpReference = currentTime - lastQuickPayReferenceCall;

        return timeSinceLastQpReference > expirationOfQPRefCall;
    }

    public TabletDrawerState getTabletDrawerState() {
        return tabletDrawerState;
    }

    public void setTabletDrawerState(TabletDrawerState tabletDrawerState) {
        this.tabletDrawerState = tabletDrawerState;
    }
}
