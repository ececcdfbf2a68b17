/*
 * A plain holder for one location from the branch locator, with a getter and setter for each field
 * and no logic. String and list fields start null and the numeric fields 0.0. An unfilled location
 * therefore reads as sitting at latitude 0, longitude 0 with distance 0.
 */
package com.braletec.sig.android.domain;

import java.io.Serializable;
import java.util.List;

/**
 * A branch or ATM returned by the branch locator. Distance is as reported by the service.
 */
public class BranchLocation implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * accessType, locationType and type are independent strings. Nothing here checks them against
     * each other or against a fixed set of values.
     */
    private String accessType;
    private String address;
    /**
     * Held as text rather than a count, so it can only be shown or compared as a string.
     */
    private String atms;
    private String bank;
    private String city;
    /**
     * No unit conversion is done here. Compare it only with distances from the same service,
     * because the unit is whatever the service uses.
     */
    private double distance;
    private String label;
    /**
     * 0.0 is both a real coordinate and the unset value, so a location at 0, 0 cannot be told
     * apart from one whose position was never filled.
     */
    private double latitude;
    private double longitude;
    private String locationType;
    private String name;
    /**
     * Kept as the text received, with no formatting or digit check.
     */
    private String phone;
    private String state;
    private String type;
    /**
     * Text rather than a number, so leading zeros are kept.
     */
    private String zip;
    /**
     * These four lists hold free-text entries and stay null when the service sends none. Setters
     * keep the caller's list itself and getters hand out that same list, so edits anywhere show
     * everywhere.
     */
    private List<String> driveUpHours;
    private List<String> lobbyHours;
    private List<String> services;
    private List<String> languages;

    public String getAccessType() {
        return accessType;
    }

    public void setAccessType(String accessType) {
        this.accessType = accessType;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAtms() {
        return atms;
    }

    public void setAtms(String atms) {
        this.atms = atms;
    }

    public String getBank() {
        return bank;
    }

    public void setBank(String bank) {
        this.bank = bank;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getLocationType() {
        return locationType;
    }

    public void setLocationType(String locationType) {
        this.locationType = locationType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getZip() {
        return zip;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    public List<String> getDriveUpHours() {
        return driveUpHours;
    }

    public void setDriveUpHours(List<String> driveUpHours) {
        this.driveUpHours = driveUpHours;
    }

    public List<String> getLobbyHours() {
        return lobbyHours;
    }

    public void setLobbyHours(List<String> lobbyHours) {
        this.lobbyHours = lobbyHours;
    }

    public List<String> getServices() {
        return services;
    }

    public void setServices(List<String> services) {
        this.services = services;
    }

    public List<String> getLanguages() {
        return languages;
    }

    public void setLanguages(List<String> languages) {
        this.languages = languages;
    }
}
