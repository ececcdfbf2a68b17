/*
 * Serializable chart reference made of a label, an image URL and a type, with value equality over
 * all three fields so it can serve as a map key such as in ChartImageCache.
 */
package com.braletec.sig.android.domain;

import java.io.Serializable;

public class Chart implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Shared placeholder whose three fields are empty strings; any chart with three empty strings
     * equals it.
     */
    public static final Chart NULL_CHART = new Chart("", "", "");

    private String label;
    private String url;
    private String type;

    public Chart(String label, String url, String type) {
        this.label = label;
        this.url = url;
        this.type = type;
    }

    public String getLabel() {
        return label;
    }

    public String getUrl() {
        return url;
    }

    public String getType() {
        return type;
    }

    /**
     * Compares label, type and URL, treating two nulls as equal, so charts built separately with
     * the same text are interchangeable keys.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Chart chart = (Chart) o;

        if (label != null ? !label.equals(chart.label) : chart.label != null) return false;
        if (type != null ? !type.equals(chart.type) : chart.type != null) return false;
        if (url != null ? !url.equals(chart.url) : chart.url != null) return false;

        return true;
    }

    /**
     * Combines the same three fields as equals, with null as 0 and the usual 31 multiplier,
     * keeping equal charts in the same hash bucket.
     */
    @Override
    public int hashCode() {
        int result = label != null ? label.hashCode() : 0;
        result = 31 * result + (url != null ? url.hashCode() : 0);
        result = 31 * result + (type != null ? type.hashCode() : 0);
        return result;
    }
    
    /**
     * Changing a field changes the hash, so a chart already stored as a map key should not be
     * mutated or it can no longer be found.
     */
    public void setLabel(String label) {
    	this.label = label;
    }

    public void setUrl(String url) {
    	this.url = url;
    }
    
    public void setType(String type) {
    	this.type = type;
    }
}
