/*
 * An investment account summary with its list of positions. getSortedPositions regroups that list
 * on every call into a fresh EnumMap of TreeSets keyed by position type, and leaves the source
 * list untouched. The map keeps the enum declaration order, and each set orders its positions by
 * their natural ordering. Some totals are Dollar values and others plain text, all set through
 * plain accessors.
 */
package com.braletec.sig.android.service;

import com.braletec.sig.android.domain.Position;
import com.braletec.sig.android.domain.PositionType;
import com.braletec.sig.android.util.Dollar;

import java.io.Serializable;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

/**
 * An investment account with its positions, as returned by the PositionsService.
 */
public class PositionsAccount implements Serializable {

    private static final long serialVersionUID = 1L;

    private String accountUnrealizedChange;
    private String accountValue;
    private String asOfDate;
    private String displayName;
    private Dollar marketValue;
    private Dollar marketValueChange;
    /**
     * May be null, in which case getSortedPositions returns an empty map.
     */
    private List<Position> positions;

    /**
     * Groups the positions by type, in the order the types are declared, each group sorted by
     * Position.compareTo. Types without positions are left out. A position whose asset class is
     * not a known type throws IllegalArgumentException.
     */
    public Map<PositionType, TreeSet<Position>> getSortedPositions() {
        // A new map on every call, so callers may change it without affecting this account. Later
        // changes to the positions show only on the next call.
        Map<PositionType, TreeSet<Position>> sorted = new EnumMap<PositionType, TreeSet<Position>>(PositionType.class);
        if (positions != null) {
            for (Position position : positions) {
                // EnumMap rejects null keys, so a position whose type is null throws
                // NullPointerException at the put below.
                TreeSet<Position> group = sorted.get(position.getType());
                if (group == null) {
                    group = new TreeSet<Position>();
                    sorted.put(position.getType(), group);
                }
                // TreeSet keeps only the first of any positions that compareTo ranks as equal. For
                // example, two same-type positions comparing as 0 leave a group of size 1.
                group.add(position);
            }
        }
        return sorted;
    }

    public String getAccountUnrealizedChange() {
        return accountUnrealizedChange;
    }

    public void setAccountUnrealizedChange(String accountUnrealizedChange) {
        this.accountUnrealizedChange = accountUnrealizedChange;
    }

    public String getAccountValue() {
        return accountValue;
    }

    public void setAccountValue(String accountValue) {
        this.accountValue = accountValue;
    }

    public String getAsOfDate() {
        return asOfDate;
    }

    public void setAsOfDate(String asOfDate) {
        this.asOfDate = asOfDate;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public Dollar getMarketValue() {
        return marketValue;
    }

    public void setMarketValue(Dollar marketValue) {
        this.marketValue = marketValue;
    }

    public Dollar getMarketValueChange() {
        return marketValueChange;
    }

    public void setMarketValueChange(Dollar marketValueChange) {
        this.marketValueChange = marketValueChange;
    }

    public List<Position> getPositions() {
        return positions;
    }

    public void setPositions(List<Position> positions) {
        this.positions = positions;
    }
}
