package com.braletec.sig.android.service.billpay;

import com.braletec.sig.android.service.JPResponse;

/**
 * Reply of the bill pay payee list call, filled by Gson. The library reads nothing beyond the
 * errors.
 */
public class BillPayGetPayeesResponse extends JPResponse {
}
