/*
 * Models a user's profile: customers split into personal and non-personal lists, a privilege name
 * set, a feature string map, maintenance info and an agreement, all filled through setters. Most
 * boolean queries reduce to membership checks on the privilege set, some widened by
 * hasPrivilegeWithBase to the eligible and pending-enrollment variants. mergeCustomers
 * concatenates the two customer lists into allCustomerList, which the account and customer lookups
 * walk. It has to run after the customer setters and before those lookups, since most of them
 * iterate that list without a null check. Account searches cover top-level accounts and one level
 * of sub-accounts.
 */
package com.braletec.sig.android.domain;

import com.braletec.sig.android.util.Predicate;
import com.braletec.sig.android.util.Predicates;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Profile implements IProfile {

    /**
     * Privilege names are matched exactly through Set.contains. FEATURE_LOGO_TYPE and
     * FEATURE_CONTACT_INFO are keys into the feature map instead, and MOBILE_FEAUTURE_CPC_LOGO is
     * compared against a feature value.
     */
    private static final String MOBILE_QUICKPAY_ELIGIBLE = "mobile_quickpay_eligible";
    private static final String MOBILE_QUICKPAY = "mobile_quickpay";
    private static final String MOBILE_INTERNAL_XFER = "mobile_internal_xfer";
    private static final String MOBILE_INTERNAL_XFER_ELIGIBLE = "mobile_internal_xfer_eligible";
    private static final String MOBILE_INTERNAL_XFER_CREDIT = "mobile_internal_xfer_credit";
    private static final String MOBILE_INTERNAL_XFER_DEBIT = "mobile_internal_xfer_debit";
    private static final String MOBILE_WIRES = "mobile_wires";
    private static final String MOBILE_WIRES_ELIGIBLE = "mobile_wires_eligible";
    private static final String MOBILE_WIRES_AGREEMENT = "mobile_wires_agreement";
    private static final String MOBILE_PAYBILLS_ELIGIBLE = "mobile_paybills_eligible";
    private static final String MOBILE_PAYBILLS = "mobile_paybills";
    private static final String MOBILE_SMC = "mobile_smc";
    private static final String MOBILE_QUICKPAY_PENDING_ENROLLMENT = "mobile_quickpay_pending_enrollment";
    private static final String MOBILE_PAYEES_ONUS_ONLY = "mobile_onus_active_payees_only";
    private static final String MOBILE_QUICK_DEPOSIT_ELIGIBLE = "mobile_quick_deposit_eligible";
    private static final String MOBILE_QUICK_DEPOSIT = "mobile_quick_deposit";
    private static final String MOBILE_QUICK_BALANCE_ELIGIBLE = "feature_quickbalance";
    private static final String MOBILE_QUICK_BALANCE_DISABLED = "feature_quickbalance_disabled";
    private static final String FEATURE_LEGAL_INFORMATION = "feature_pb_chase_legal_info";
    private static final String FEATURE_LOGO_TYPE = "logoType";
    private static final String FEATURE_CONTACT_INFO = "contactInfo";
    private static final String MOBILE_FEAUTURE_CPC_LOGO = "cpcLogo";
    private static final String MOBILE_FEATURE_CPC_CONTACTS = "cpcContacts";
    private static final String MOBILE_AGREEMENTS = "mobile_agreements";
    private static final String MOBILE_ADD_PAYEE = "mobile_add_payee";
    private static final String MOBILE_ADD_PHOTO_PAYEE = "mobile_add_photo_payee";
    private static final String MOBILE_FEATURE_ETOM = "feature_eotm";
    private static final String MOBILE_EPAY = "mobile_epay";
    private static final String MOBILE_EPAY_ELIGIBLE = "mobile_epay_eligible";
    private static final String MOBILE_FEAUTURE_JPM_BRAND = "feature_jpm_brand";
    /**
     * Ten service and eligibility privilege names that count as access to payments and transfers;
     * the pending-enrollment names and the credit and debit transfer variants are not among them.
     */
    private static final List<String> PAYMENTS_AND_TRANFERS_SERVICES = Arrays.asList(
        MOBILE_INTERNAL_XFER,
        MOBILE_INTERNAL_XFER_ELIGIBLE,
        MOBILE_PAYBILLS,
        MOBILE_PAYBILLS_ELIGIBLE,
        MOBILE_QUICKPAY,
        MOBILE_QUICKPAY_ELIGIBLE,
        MOBILE_EPAY,
        MOBILE_EPAY_ELIGIBLE,
        MOBILE_WIRES,
        MOBILE_WIRES_ELIGIBLE
        );

    private String type;
    private List<ICustomer> nonPersonalCustomers;
    private List<ICustomer> personalCustomers;
    /**
     * Personal customers followed by non-personal ones; only mergeCustomers sets it.
     */
    private List<ICustomer> allCustomerList;
    /**
     * May be null, which makes every privilege query false.
     */
    private Set<String> privileges;
    private Agreement agreement;
    protected final void mergeCustomers() {

        // The list is sized to the combined count, e.g. 2 personal plus 3 non-personal customers
        // give capacity 5, with the personal ones first.
        int capacity = 0;
        if(personalCustomers != null)
            capacity += personalCustomers.size();
        if(nonPersonalCustomers != null)
            capacity += nonPersonalCustomers.size();
        // When both lists are null or empty the capacity stays 0 and allCustomerList is left as it
        // was: null if never merged, otherwise the result of an earlier merge.
        if(capacity > 0){
            allCustomerList = new ArrayList<ICustomer>(capacity);
            if(personalCustomers != null)
                allCustomerList.addAll(personalCustomers);
            if(nonPersonalCustomers != null)
                allCustomerList.addAll(nonPersonalCustomers);
        }
    }

    private MaintenanceInfo maintenanceInfo;
    private String profileId;

    public boolean shouldShowQuickDeposit() {
        return hasPrivilege(MOBILE_QUICK_DEPOSIT) || hasPrivilege(MOBILE_QUICK_DEPOSIT_ELIGIBLE);
    }

    /**
     * True only for users who are eligible for quick deposit but do not yet hold the enrolled
     * privilege.
     */
    public boolean needQuickDepositSignUp() {
        return hasPrivilege(MOBILE_QUICK_DEPOSIT_ELIGIBLE) && !hasPrivilege(MOBILE_QUICK_DEPOSIT);
    }

    public boolean isQuickDepositEnabled() {
        return hasPrivilege(MOBILE_QUICK_DEPOSIT);
    }

    public String getType() {
        return type;
    }

    public boolean isTransfersEnrolled() {
        return hasPrivilege(MOBILE_INTERNAL_XFER) || hasPrivilege(MOBILE_INTERNAL_XFER_CREDIT) || hasPrivilege(MOBILE_INTERNAL_XFER_DEBIT);
    }

    /**
     * Wider than isTransfersEnrolled: also true when only the eligible or pending-enrollment
     * transfer privilege is held.
     */
    public boolean showAccountTransfer() {
        return hasPrivilegeWithBase(MOBILE_INTERNAL_XFER) || hasPrivilege(MOBILE_INTERNAL_XFER_CREDIT)
                || hasPrivilege(MOBILE_INTERNAL_XFER_DEBIT);
    }

    public boolean showWireTransfer() {
        // Also true for wire-eligible or pending users, while isWireEnrolled needs mobile_wires
        // itself.
        return hasPrivilegeWithBase(MOBILE_WIRES);
    }

    public boolean isWireEnrolled() {
        return hasPrivilege(MOBILE_WIRES);

    }

    /**
     * Quick balance flags are looked up in the privilege set, not the feature map, despite the
     * feature_ prefix.
     */
    public boolean isEligibleForQuickBalance() {
        return hasPrivilege(MOBILE_QUICK_BALANCE_ELIGIBLE);
    }

    public boolean isAccountPreviewDisabledForAllUsers() {
        return hasPrivilege(MOBILE_QUICK_BALANCE_DISABLED);
    }

    public boolean showLegalInformation() {
        return hasPrivilege(FEATURE_LEGAL_INFORMATION);
    }

    public boolean shouldShowLegalAgreements() {
        return hasPrivilege(MOBILE_AGREEMENTS);
    }

    /**
     * Matches the base name or its _eligible or _pending_enrollment form; for mobile_wires it
     * checks mobile_wires_eligible, mobile_wires_pending_enrollment and mobile_wires.
     */
    private boolean hasPrivilegeWithBase(String feature) {
        return hasPrivilege(feature + "_eligible") || hasPrivilege(feature + "_pending_enrollment")
                || hasPrivilege(feature);
    }

    public boolean isQuickPayEnrolled() {
        // Pending enrollment counts as enrolled here, whereas isQuickPayFulfilled needs the full
        // mobile_quickpay privilege.
        return isQuickPayFulfilled() || hasPrivilege(MOBILE_QUICKPAY_PENDING_ENROLLMENT);
    }

    public boolean isQuickPayFulfilled() {
        return hasPrivilege(MOBILE_QUICKPAY);
    }

    private boolean hasFeature(String feature) {
        final Map<String, String> features = this.features;
        // The feature map stays null until setFeatures runs; in that case every feature lookup
        // reports absent.
        return features != null && features.containsKey(feature);
    }

    private String getFeature(String feature) {
        // Returns null both for an absent key and for a key mapped to null.
        return hasFeature(feature) ? features.get(feature) : null;
    }

    @Override
    public String getLogoType() {
        return getFeature(FEATURE_LOGO_TYPE);
    }

    public String getContactInfo() {
        return getFeature(FEATURE_CONTACT_INFO);
    }

    public boolean isCPCUser() {
        // Compares the logoType feature with cpcLogo ignoring case, so CPCLOGO also matches; a
        // missing feature gives false.
        return getLogoType() != null && getLogoType().equalsIgnoreCase(MOBILE_FEAUTURE_CPC_LOGO);
    }

    private boolean hasPrivilege(String privilege) {
        return privileges != null && privileges.contains(privilege);
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public IAccount getAccount(String accountId) {
        // Returns the first account or sub-account with this id. It scans customers in merged
        // order, and checks each account's direct sub-accounts before moving to the next account;
        // null when nothing matches.
        IAccount account = null;
        for(ICustomer c : allCustomerList) {
            // The label sits on the account loop, so breaking it only leaves the current
            // customer's accounts; the null check below then stops the customer loop.
            accountsOuterloop:
            for(IAccount a : c.getAccounts()) {
                if(a.getId().equals(accountId)) {
                    account = a;
                    break accountsOuterloop;
                }

                if(a.getSubAccounts() != null && a.getSubAccounts().size() > 0) {
                    for(IAccount subAccount : a.getSubAccounts()) {
                        if(subAccount.getId().equals(accountId)) {
                            account = subAccount;
                            break accountsOuterloop;
                        }
                    }
                }
            }
            if(account != null)
                break;
        }
        return account;
    }

    /**
     * Business customers come before personal ones when both are wanted. A requested list that is
     * null makes addAll throw NullPointerException. Only top-level accounts are returned, not
     * sub-accounts.
     */
    public List<IAccount> getAccounts(boolean wantBiz, boolean wantPersonal){
        ArrayList<ICustomer> filteredCustomers = new ArrayList<ICustomer>();
        if(wantBiz)
            filteredCustomers.addAll(getBusinessCustomers());
        if(wantPersonal)
            filteredCustomers.addAll(getPersonalCustomers());
        ArrayList<IAccount> accounts = new ArrayList<IAccount>();
        for(ICustomer c : filteredCustomers)
            accounts.addAll(c.getAccounts());
        return accounts;
    }

    @Override
    public List<IAccount> getAllAccountsForAllCustomers() {
        return getAccounts(true, true);
    }

    @Override
    public List<IAccount> getAccountsWithWired() {
        return getAccountsWithPrivilege(MOBILE_WIRES);
    }

    private List<IAccount> getAccountsWithPrivilege(String privilege) {
        ArrayList<IAccount> filteredAccounts = new ArrayList<IAccount>();
        for(ICustomer c : allCustomerList){
            // The cast requires every merged customer to be a Customer, otherwise
            // ClassCastException is thrown.
            filteredAccounts.addAll(((Customer)c).getAccountsWithPrivilege(privilege));
        }
        return filteredAccounts;
    }

    private boolean hasAccountsWithPrivilege(String privilege){
        // Unlike the other walks, an unmerged list is tolerated here and gives false.
        if(allCustomerList != null){
            for(ICustomer c : allCustomerList){
                if(((Customer)c).hasAccountsWithPrivilege(privilege)){
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean isEnrolledInPayBills() {
        return hasPrivilege(MOBILE_PAYBILLS);
    }

    @Override
    public boolean isEligibleForPayBills() {
        return hasPrivilege(MOBILE_PAYBILLS_ELIGIBLE);
    }

    @Override
    public boolean isEligibleForSecureMessageCenter() {
        return hasPrivilege(MOBILE_SMC);
    }

    @Override
    public boolean hasPersonalAccounts() {
        // Collects every personal account just to test emptiness, and throws if personal customers
        // were never set.
        return getPersonalAccounts().size() > 0;
    }

    @Override
    public boolean hasOnUsPayeesOnly() {
        return hasPrivilege(MOBILE_PAYEES_ONUS_ONLY);
    }

    @Override
    public boolean canAddPayeeManually() {
        return hasPrivilege(MOBILE_ADD_PAYEE);
    }

    @Override
    public boolean canAddPhotoPayee() {
        return hasPrivilege(MOBILE_ADD_PHOTO_PAYEE);
    }

    public List<ICustomer> getBusinessCustomers() {
        return nonPersonalCustomers;
    }

    public List<ICustomer> getPersonalCustomers() {
        return personalCustomers;
    }

    @Override
    public List<IAccount> getPersonalAccounts() {
        return getAccounts(false, true);
    }

    @Override
    public List<IAccount> getBusinessAccounts() {
        return getAccounts(true, false);
    }

    @Override
    public ICustomer findCustomerById(final String customerId) {
        Predicate<ICustomer> predicate = new Predicate<ICustomer>() {
            public boolean test(ICustomer c) {
                return c.getId().equals(customerId);
            }
        };

        // The predicate compares each customer's id with customerId using equals; the customer
        // returned is the one at the index Predicates.find reports.
        int indexOfMatch = new Predicates<ICustomer>().find(allCustomerList, predicate);

        return allCustomerList.get(indexOfMatch);

    }

    @Override
    public ICustomer findCustomerHavingAccountWithId(String accountId) {
        // Delegates the membership test to each customer's hasAccount; null when no customer
        // claims the id.
        for(ICustomer c : allCustomerList){
            if(c.hasAccount(accountId))
                return c;
        }
        return null;
    }

    @Override
    public ICustomer getCustomer(String customerId) {
        ICustomer foundCustomer = null;
        for(ICustomer c : allCustomerList){
            if(c.getId().equals(customerId)){
                foundCustomer = c;
                break;
            }
        }
        return foundCustomer;
    }

    @Override
    public IAccount getOfficerAccountForControlAccountId(String accountId) {
        // Finds the parent account whose direct sub-accounts include accountId, searching only
        // customers whose hasAccount accepts the id. Null when the id is a top-level account or is
        // not found.
        IAccount officerAccount = null;
        for(ICustomer c : allCustomerList){
            if(c.hasAccount(accountId)){
                List<IAccount> accountsOfCustomer = c.getAccounts();
                // Breaking outerloop leaves the account scan; the check below then stops the
                // customer scan.
                outerloop:
                for(int i = 0, sz = accountsOfCustomer.size(); i < sz; ++i){
                    IAccount a = accountsOfCustomer.get(i);
                    List<IAccount> subs = a.getSubAccounts();
                    if(subs != null && subs.size() > 0){
                        for(IAccount subAccount : subs){
                            if(subAccount.getId().equals(accountId)){
                                officerAccount = a;
                                break outerloop;
                            }
                        }
                    }
                }
                if(officerAccount != null)
                    break;
            }
        }
        return officerAccount;
    }

    @Override
    public String getAccountNicknameAndMask(IAccount account) {
        String nickNameAndMask;
        // Ordinary accounts use their own nickname-with-mask text. A BCC control account shows its
        // own nickname with the parent account's mask, e.g. nickname Payroll and parent mask 1234
        // give "Payroll (1234)". This needs getOfficerAccountForControlAccountId to find a parent,
        // otherwise getMask throws NullPointerException.
        if (!account.isBCCControl()){
            nickNameAndMask = account.getNicknameWithMask().toString();
        } else {
            IAccount officerAccount = getOfficerAccountForControlAccountId(account.getId());
            String officerAccountMask = officerAccount.getMask();
            nickNameAndMask = String.format("%s (%s)", account.getNickname(), officerAccountMask);
        }
        return nickNameAndMask;
    }

    /**
     * Replacing either customer list does not change allCustomerList until mergeCustomers runs
     * again.
     */
    public void setPersonalCustomers(List<ICustomer> personalCustomers) {
        this.personalCustomers = personalCustomers;
    }

    public List<ICustomer> getNonPersonalCustomers() {
        return nonPersonalCustomers;
    }

    public void setNonPersonalCustomers(List<ICustomer> nonPersonalCustomers) {
        this.nonPersonalCustomers = nonPersonalCustomers;
    }

    public Set<String> getPrivileges() {
        return privileges;
    }

    public void setPrivileges(Set<String> privileges) {
        this.privileges = privileges;
    }

    private Map<String, String> features;

    public void setFeatures(Map<String, String> features) {
        this.features = features;
    }

    @Override
    public String toString() {
        // Leaves out the feature map, merged list, maintenance info, profile id and agreement.
        return "AuthorizedProfile [type=" + type + ", personalCustomers="
                + personalCustomers + ", nonPersonalCustomers="
                + nonPersonalCustomers + ", privileges=" + privileges + "]";
    }

    @Override
    public boolean showWireAgreement() {
        return hasPrivilege(MOBILE_WIRES_AGREEMENT);
    }

    @Override
    public boolean shouldShowQuickPay() {
        return hasPrivilegeWithBase(MOBILE_QUICKPAY);
    }

    @Override
    public MaintenanceInfo getMaintenanceInfo() {
        return maintenanceInfo;
    }

    @Override
    public void setMaintenanceInfo(MaintenanceInfo mInfo) {
        this.maintenanceInfo = mInfo;
    }

    @Override
    public boolean shouldShowPaymentsAndTransfer() {
        // Hidden only when every account across all customers has type PPX and none of the listed
        // service privileges is held. For example, two PPX accounts with only mobile_smc give
        // false, and adding mobile_wires_eligible gives true. With no accounts at all the result
        // is true.
        if (hasOnlyAccountsOfType("PPX") && !hasAccessToAnyPaymentAndTransferService()) {
            return false;
        }
        return true;
    }

    private boolean hasAccessToAnyPaymentAndTransferService() {
        for(String service : PAYMENTS_AND_TRANFERS_SERVICES) {
            if(hasPrivilege(service)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Walks top-level accounts only; an empty list leaves hasType false, so the result is false.
     */
    private boolean hasOnlyAccountsOfType(String type) {
        boolean hasType = false;
        boolean hasOtherType = false;
        for (IAccount account : getAllAccountsForAllCustomers()) {
            if (account.getType().equals(type)) {
                hasType = true;
            }

            if (!account.getType().equals(type)) {
                hasOtherType = true;
            }
        }
        return hasType && !hasOtherType;
    }

    public boolean isJPMBrand() {
        // Like the quick balance flags, this feature_ name is checked in the privilege set.
        return hasPrivilege(MOBILE_FEAUTURE_JPM_BRAND);
    }

    @Override
    public String getProfileId() {
        return profileId;
    }

    public void setProfileId(String profileId) {
        this.profileId = profileId;
    }

    public void setAgreement(Agreement agreement) {
        this.agreement = agreement;
    }

    @Override
    public Agreement getAgreement() {
        return agreement;
    }
}
