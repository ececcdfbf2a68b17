/*
 * Holds the statement list of one reply on top of what JPResponse carries. The list has no setter,
 * so only reflection or a subclass can fill it.
 */
package com.braletec.sig.android.domain;

import com.braletec.sig.android.service.JPResponse;

import java.util.List;

/**
 * Reply of the statement list call, filled by Gson: {"statements": [statement, ...]}. The library
 * reads only the errors; the statements are for the calling app.
 */
public class AccountStatementResponse extends JPResponse {

    private List<StatementDetails> statements;

    /**
     * Returns the stored list itself and not a copy. It stays null when the reply has no
     * statements key.
     */
    public List<StatementDetails> getStatements() {
        return statements;
    }
}
