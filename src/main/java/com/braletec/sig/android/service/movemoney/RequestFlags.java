/*
 * Holds two booleans that shape a request: whether it only validates, and whether it changes the
 * recurring model. The constructor and setters are private, so callers can only pick one of the
 * five preset constants. Each preset is built once, through chained setters, when the class loads.
 */
package com.braletec.sig.android.service.movemoney;

import java.io.Serializable;

public class RequestFlags implements Serializable{

    private static final long serialVersionUID = 1L;

    private boolean forValidation;
    private boolean updateModel;

    private RequestFlags() {
    }

    public boolean isForValidation() {
        return forValidation;
    }

    public boolean isUpdateModel() {
        return updateModel;
    }

    private RequestFlags setForValidation(boolean forValidation) {
        this.forValidation = forValidation;
        return this;
    }

    private RequestFlags setUpdateModel(boolean updateModel) {
        this.updateModel = updateModel;
        return this;
    }

    /**
     * Generators send validateOnly and updateModel from these values and add formId only when
     * forValidation is false.
     */
    public static final RequestFlags
        VALIDATE_SINGLE = new RequestFlags().setForValidation(true).setUpdateModel(false);

    public static final RequestFlags
        VALIDATE_MODEL = new RequestFlags().setForValidation(true).setUpdateModel(true);

    public static final RequestFlags
        UPDATE_MODEL = new RequestFlags().setForValidation(false).setUpdateModel(true);

    public static final RequestFlags
        UPDATE_SINGLE = new RequestFlags().setForValidation(false).setUpdateModel(false);

    /**
     * Holds the same two values as UPDATE_SINGLE, both false.
     */
    public static final RequestFlags
        ADD_NO_VALIDATION = new RequestFlags().setForValidation(false).setUpdateModel(false);
}
