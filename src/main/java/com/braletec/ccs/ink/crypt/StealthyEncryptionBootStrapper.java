/*
 * Encrypts the stored userAcctList preference in place, one time only, when encryption is enabled.
 * The encrypt.existing.data flag guards this so the work is not repeated.
 */
package com.braletec.ccs.ink.crypt;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.braletec.ccs.ink.Prefs;

public class StealthyEncryptionBootStrapper
{
	/**
	 * Encrypts userAcctList
	 * 
	 * @param context
	 */
	public synchronized static void encryptUserAcctListStealthily(Context context)
	{
		// The method is synchronized on the class, so two callers cannot both see the flag set and
		// encrypt the list twice. When encryption is off, everything is skipped, including
		// clearing the flag, so a later call can still run the encryption once it is switched on.
		if(EncryptionHelper.isUsingEncryption())
		{
			SharedPreferences prefs = Prefs.get(context);
			// Encrypts the stored list once, while the flag says existing data still needs it
			boolean needsToBeEncrypted = prefs.getBoolean("encrypt.existing.data", true);
			String userAcctList = prefs.getString("userAcctList", "");

			if (needsToBeEncrypted)
			{
				try
				{
					userAcctList = EncryptionHelper.encrypt(userAcctList);

					SharedPreferences.Editor ed = prefs.edit();
					ed.putString("userAcctList", userAcctList);
					ed.commit();
				}
				catch (Exception e)
				{
					EncryptionHelper.dontUseEncryption();
					Log.e("ENCRYPTION_ERROR", e.getMessage(), e);
				}
			}

			// turn off flag so existing data is not encrypted again
			SharedPreferences.Editor ed1 = prefs.edit();
			ed1.putBoolean("encrypt.existing.data", false);
			ed1.commit();
		}
	}

}
