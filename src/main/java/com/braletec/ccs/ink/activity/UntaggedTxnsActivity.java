package com.braletec.ccs.ink.activity;

/**
 * Untagged tab of TransactionDetailActivity; it lists what its "txnType" extra ("Untagged") asks
 * for.
 */
public class UntaggedTxnsActivity extends AllTxnsActivity {
}
