/*
 * Checks that encrypting the stored account list rewrites the "userAcctList" preference only once.
 * The plain string written with commit() must be replaced by text that EncryptionHelper.decrypt
 * turns back into the same string. A second run must recognise the already encrypted value and
 * leave it alone.
 */
package com.braletec.ccs.ink.crypt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.braletec.ccs.ink.Prefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StealthyEncryptionBootStrapperTest {

    @Test
    public void storedAccountListIsEncryptedOnceAndDecryptsBack() {
        Context app = RuntimeEnvironment.getApplication();
        String list = "jotowner=1001;jotowner=2002";
        Prefs.get(app).edit().putString("userAcctList", list).commit();

        StealthyEncryptionBootStrapper.encryptUserAcctListStealthily(app);
        String stored = Prefs.get(app).getString("userAcctList", null);
        assertTrue(EncryptionHelper.isUsingEncryption());
        assertNotEquals(list, stored);
        assertEquals(list, EncryptionHelper.decrypt(stored));

        // If the second run encrypted again, the stored value would differ from the first result
        // and fail the final check.
        StealthyEncryptionBootStrapper.encryptUserAcctListStealthily(app);
        assertEquals(stored, Prefs.get(app).getString("userAcctList", null));
    }
}
