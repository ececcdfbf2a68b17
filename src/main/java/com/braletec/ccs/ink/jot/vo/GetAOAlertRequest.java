package com.braletec.ccs.ink.jot.vo;

/**
 * Request for the AO alert settings of an account: the update request without the settings.
 */
public class GetAOAlertRequest extends UpdateAOAlertRequest {

}
