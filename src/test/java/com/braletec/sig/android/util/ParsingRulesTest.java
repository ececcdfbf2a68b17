/*
 * Checks the parsing rules the services depend on without any host or sign-in. It covers Dollar
 * amounts read from display text and from JSON, the compact GWO and GWS date strings, and how
 * error lists are read from JSON into JPResponse.
 */
package com.braletec.sig.android.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.braletec.sig.android.domain.FundingAccount;
import com.braletec.sig.android.service.IServiceError;
import com.braletec.sig.android.service.JPResponse;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;
import java.util.List;

/** The library's own rules: amounts, the GWO/GWS date forms, and the two error parsers. */
@RunWith(RobolectricTestRunner.class)
public class ParsingRulesTest {

    @Test
    public void amountsParseFromDisplayTextAndFromJson() {
        // The currency sign and grouping are stripped and cents are added: $1,234 gives 1234.00 as
        // plain text and $1,234.00 when formatted.
        Dollar whole = new Dollar("$1,234");
        assertEquals("1234.00", whole.toPlainString());
        assertEquals("$1,234.00", whole.formatted());
        // Text that is not a number gives an invalid Dollar, which formats as an empty string
        // instead of throwing.
        assertFalse(new Dollar("twelve").isValid());
        assertEquals("", new Dollar("twelve").formatted());

        // A JSON string balance is read into a Dollar and padded to cents: $9,800.5 formats as
        // $9,800.50.
        FundingAccount account = Json.fromJson("{\"availableBalance\":\"$9,800.5\"}", FundingAccount.class);
        assertEquals("$9,800.50", account.getAvailableBalance().formatted());
    }

    @Test
    public void gwoAndGwsDatesRoundTripAndTextThatDoesNotParseStays() {
        assertEquals("01/31/2024", StringUtil.formatDate("20240131"));
        assertEquals("1/5/2024", StringUtil.formatDateToMDYYYY("20240105"));
        assertEquals("20240131", StringUtil.formatDateIntoUglyGWOFormat("01/31/2024"));
        assertEquals("20240131", StringUtil.formatDateIntoUglyGWOFormat(StringUtil.dateFromUglyGWOFormattedString("20240131")));
        assertEquals("01/31/2024", StringUtil.formatGWSDate("20240131143005"));

        Date now = new Date();
        // Compared at whole seconds because the GWS round trip drops milliseconds: for example,
        // 123456 ms and 123000 ms both give 123.
        assertEquals(now.getTime() / 1000, StringUtil.parseGwsDate(StringUtil.formatDateIntoUglyGWSFormat(now)).getTime() / 1000);
        // For unparseable input, formatDate hands the text back unchanged, while the GWO parser
        // gives null.
        assertEquals("pending", StringUtil.formatDate("pending"));
        assertNull(StringUtil.dateFromUglyGWOFormattedString("pending"));
    }

    @Test
    public void errorsAreReadAsOneObjectOrAListWithTheirSeverity() throws Exception {
        JPResponse single = new JPResponse();
        single.setErrorMessagesFromJSONArray(new JSONObject("{\"errors\":{\"code\":\"E1\",\"message\":\"No\","
                + "\"attributes\":[{\"key\":\"field\",\"value\":\"amount\"}]}}"));
        IServiceError error = single.getErrors().get(0);
        // A single error object is accepted like a one-item array; an error with no severity
        // counts as fatal.
        assertTrue(error.isFatal());
        assertEquals("amount", error.getAttributes().get(0).getValue());

        JPResponse list = new JPResponse();
        list.setErrorMessagesFromJSONArray(new JSONObject("{\"errors\":[{\"code\":\"E2\",\"message\":\"Warn\",\"severity\":301},"
                + "{\"code\":\"10047\",\"message\":\"Listed\",\"severity\":300}]}"));
        // Severities 301 and 300 both read as non-fatal, yet hasErrors is still true.
        assertFalse(list.getErrors().get(0).isFatal());
        assertFalse(list.getErrors().get(1).isFatal());
        assertTrue(list.hasErrors());

        // Json.fromJson reads errors under the same rule: a missing severity is fatal and 301 is
        // not.
        List<IServiceError> parsed = Json.fromJson("{\"errors\":[{\"code\":\"E3\",\"message\":\"Bad\"},"
                + "{\"code\":\"E4\",\"message\":\"Soft\",\"severity\":301}]}", JPResponse.class).getErrors();
        assertEquals("Bad", parsed.get(0).getMessage());
        assertTrue(parsed.get(0).isFatal());
        assertFalse(parsed.get(1).isFatal());
    }
}
