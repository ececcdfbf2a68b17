package com.braletec.ccs.ink.activity;

/**
 * Tagged tab of TransactionDetailActivity; it lists what its "txnType" extra ("Tagged") asks for.
 */
public class TaggedTxnsActivity extends AllTxnsActivity {
}
