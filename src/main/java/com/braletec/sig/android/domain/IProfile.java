/*
 * Declares what a profile exposes: its id, type and maintenance info, boolean checks for
 * enrollment, eligibility and which features to show, and lookups across its customers and
 * accounts, either by id or grouped as personal or business. As an interface it holds no state, so
 * each implementation decides how these answers are derived.
 */
package com.braletec.sig.android.domain;

import java.util.List;

public interface IProfile {
	
    /**
     * The identifier for the profile. 
     */
    public String getProfileId();
    
    /**
     * getProfileId has no matching setter here, so through this interface the id can only be read,
     * while type and maintenance info can also be replaced.
     */
    public String getType();    
    public void setType(String type);
    
    public MaintenanceInfo getMaintenanceInfo();
    public void setMaintenanceInfo(MaintenanceInfo i);

	/**
	 * Use to check if user can add payees manually.
	 */
    public boolean canAddPayeeManually();
	
	public boolean hasPersonalAccounts();
	
	/**
	 * Use to check if user can add payees by photo.
	 */
	public boolean canAddPhotoPayee();
	
	public  boolean  isEligibleForQuickBalance();

    public boolean isEligibleForSecureMessageCenter();
    
    public boolean isEnrolledInPayBills();
    public boolean isTransfersEnrolled();
    public boolean isWireEnrolled();
	public boolean isEligibleForPayBills();
	public boolean isQuickPayEnrolled();
	public boolean isQuickPayFulfilled();
	public boolean shouldShowPaymentsAndTransfer();
	public boolean shouldShowQuickPay();
	public boolean shouldShowLegalAgreements();
	public boolean hasOnUsPayeesOnly();
	
	public boolean shouldShowQuickDeposit();
	public boolean needQuickDepositSignUp();
	public boolean isQuickDepositEnabled();

	public String getLogoType();
	
    public String getAccountNicknameAndMask(IAccount acct);

	public List<IAccount> getAllAccountsForAllCustomers();

	public List<IAccount> getPersonalAccounts();

	public List<ICustomer> getPersonalCustomers();

	public IAccount getOfficerAccountForControlAccountId(String controlAccountId);

	/**
	 * Lookups by id return a single IAccount or ICustomer; what comes back when nothing matches is
	 * left to the implementation.
	 */
	public IAccount getAccount(String accountId);

	public ICustomer findCustomerById(String customerId);

	public ICustomer findCustomerHavingAccountWithId(String accountId);

	public List<ICustomer> getBusinessCustomers();

	public List<IAccount> getBusinessAccounts();

	public List<IAccount> getAccountsWithWired();

	public Agreement getAgreement();

	public boolean showWireTransfer();

	public boolean showWireAgreement();
	
	public boolean isCPCUser();
	
    public boolean isAccountPreviewDisabledForAllUsers();
    public boolean showAccountTransfer();
    public ICustomer getCustomer(String id);

    public boolean showLegalInformation();

	public boolean isJPMBrand();
}
