/*
 * Binds the generic MoveMoneyService to TransferTransaction and passes its URL source, request
 * generator and transfers response parser straight to the parent; the behaviour comes from
 * MoveMoneyService.
 */
package com.braletec.sig.android.service.transfer;

import android.content.Context;

import com.braletec.android.mobilecorelib.util.ApplicationInfo;
import com.braletec.sig.android.domain.TransferTransaction;
import com.braletec.sig.android.service.movemoney.MoveMoneyService;
import com.braletec.sig.android.service.movemoney.RequestGenerator;
import com.braletec.sig.android.service.movemoney.ServiceURL;
import com.braletec.sig.android.service.movemoney.TransfersResponseParser;

public class TransferService extends MoveMoneyService<TransferTransaction> {
    public TransferService(Context context, ApplicationInfo applicationInfo, ServiceURL serviceURL, RequestGenerator requestGenerator, TransfersResponseParser responseParser) {
        super(context, applicationInfo, serviceURL, requestGenerator, responseParser);
    }
}
