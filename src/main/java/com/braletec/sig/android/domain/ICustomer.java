/*
 * Contract for a customer record: id, name, its account list, and queries asking whether an
 * account or employee sub-account exists.
 */
package com.braletec.sig.android.domain;

import java.util.List;

public interface ICustomer {

	public List<IAccount> getAccounts();

	public String getId();

	public String getName();

	public void setAccounts(List<IAccount> accounts);

	public void setId(String id);

	public void setName(String name);

	public boolean hasEmployeeSubAccounts();

	public boolean hasAccount(String AccountId);

}
