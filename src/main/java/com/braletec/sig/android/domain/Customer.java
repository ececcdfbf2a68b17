/*
 * Holds a customer's id, name and account list, and answers queries over those accounts: whether
 * an id exists, whether any sub-account belongs to an employee, and which accounts carry a
 * privilege. Every query iterates the accounts field directly, so setAccounts must be called with
 * a non-null list before any of them runs.
 */
package com.braletec.sig.android.domain;

import java.util.ArrayList;
import java.util.List;

public class Customer implements ICustomer {
	private String id;
	private String name;
	private List<IAccount> accounts;

	@Override
	public List<IAccount> getAccounts() {
		return accounts;
	}

	@Override
	public String getId() {
		return id;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public void setAccounts(List<IAccount> accounts) {
		this.accounts = accounts;
	}

	@Override
	public void setId(String id) {
		this.id = id;
	}

	@Override
	public void setName(String name) {
		this.name = name;
	}

    @Override
    public boolean hasEmployeeSubAccounts() {
    	// Requires accounts to be set, because the outer loop iterates without a null check.
    	// Accounts with a null sub-account list are skipped. Only one level of sub-accounts is
    	// searched.
    	for (IAccount account : accounts) {
    		if (account.getSubAccounts() == null)
    			continue;
    		for (IAccount subAccount : account.getSubAccounts()) {
    			if (subAccount.isBCCEmployee()) {
    				return true;
    			}
    		}
    	}
        return false;
    }

	@Override
	public boolean hasAccount(String accountId) {
		// Checks each top-level account's id first, then its direct sub-accounts; deeper nesting
		// is not searched. The stored id is the receiver of equals, so every account and
		// sub-account visited must have a non-null id.
		for (IAccount account : accounts) {
			//accountId could be of a parent
			if (account.getId().equals(accountId))
				return true;
			//else look in subaccounts
			List<IAccount> subAccounts = account.getSubAccounts();
			if (subAccounts != null && subAccounts.size() > 0)
				for (IAccount subAccount : subAccounts)
					if (subAccount.getId().equals(accountId)) {
						return true;
					}
		}

		return false;
	}

	protected final boolean hasAccountsWithPrivilege(String privilege) {
		for (IAccount acct : accounts) {
			// Every account must be an Account, because this cast throws ClassCastException for
			// any other IAccount; only top-level accounts are checked, never sub-accounts.
			Account a = (Account) acct;
			if (a.hasPrivilege(privilege)) {
				return true;
			}
		}
		return false;
	}

	protected final List<IAccount> getAccountsWithPrivilege(String privilege) {
		List<IAccount> acctsWithPrivlege = new ArrayList<IAccount>();
		for (IAccount acct : accounts) {
			Account a = (Account) acct;
			if (a.hasPrivilege(privilege)) {
				acctsWithPrivlege.add(a);
			}
		}
		return acctsWithPrivlege;
	}

	@Override
	public String toString() {
		return "Customer [id=" + id + ", name=" + name + ", accounts="
				+ accounts + "]";
	}

}
