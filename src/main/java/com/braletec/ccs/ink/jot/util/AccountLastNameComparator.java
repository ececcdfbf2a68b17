package com.braletec.ccs.ink.jot.util;

import com.braletec.sig.android.domain.Account;
import com.braletec.sig.android.domain.IAccount;

import java.util.Comparator;

/**
 * Compares two AO Accounts by name.
 * It splits the account name on spaces and compares the second words,
 * falling back to the first word when there is no second one.
 */
public class AccountLastNameComparator<T extends IAccount> implements
		Comparator {

	/**
	 * Raw Comparator, so both arguments must be Account instances or a ClassCastException is
	 * thrown. The compare is case-sensitive.
	 */
	public int compare(final Object lhsAcc, final Object rhsAcc) {
		final String lhsAccNickName = ((Account) lhsAcc).getAccountNameNumberMask(false);
		final String rhsAccNickName = ((Account) rhsAcc).getAccountNameNumberMask(false);
		final String[] lhsAccNick = lhsAccNickName.split(" ");
		final String[] rhsAccNick = rhsAccNickName.split(" ");
		String lhsAccLastName;
		String rhsAccLastName;
		// A one-word name has no index 1, and the catch falls back to word 0. An empty name splits
		// to a single empty string, and "Ab Cd" compares as "Cd".
		try {
			lhsAccLastName = lhsAccNick[1];
		} catch (Exception e) {
			lhsAccLastName = lhsAccNick[0];
		}
		try {
			rhsAccLastName = rhsAccNick[1];
		} catch (Exception e) {
			rhsAccLastName = rhsAccNick[0];
		}
		return lhsAccLastName.compareTo(rhsAccLastName);
	}
}
