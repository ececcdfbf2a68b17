/*
 * The reply holding the branch locations found. The list is stored and returned without copying,
 * and is null until it is set.
 */
package com.braletec.sig.android.service;

import com.braletec.sig.android.domain.BranchLocation;

import java.util.List;

public class BranchLocateResponse extends JPResponse {

    private List<BranchLocation> locations;

    public List<BranchLocation> getLocations() {
        return locations;
    }

    public void setLocations(List<BranchLocation> locations) {
        this.locations = locations;
    }
}
