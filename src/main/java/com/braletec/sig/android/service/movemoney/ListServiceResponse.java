/*
 * Every field has a setter, and the class makes no checks between them, so hasMore, currentPage
 * and totalPages are read as given. A page with currentPage 2, totalPages 2 and hasMore true is
 * kept as it is. Unset ints read 0 and unset references read null.
 */
package com.braletec.sig.android.service.movemoney;

import com.braletec.sig.android.domain.LabeledValue;
import com.braletec.sig.android.domain.Transaction;
import com.braletec.sig.android.service.JPResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of move-money transactions with its paging state, and the frequency choices when the
 * reply carried them. end is the index of the last record on the page, or null when not given.
 */
public class ListServiceResponse<T extends Transaction> extends JPResponse {

    /**
     * Declared as ArrayList, so setFrequencyList takes no other List type.
     */
    private ArrayList<LabeledValue> frequencyList;
    private boolean hasMore;
    /**
     * An Integer rather than an int, so an absent end (null) differs from an end of 0.
     */
    private Integer end;
    private List<T> list;
    private int currentPage;
    private int totalPages;

    public ArrayList<LabeledValue> getFrequencyList() {
        return frequencyList;
    }

    public void setFrequencyList(ArrayList<LabeledValue> frequencyList) {
        this.frequencyList = frequencyList;
    }

    public boolean hasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public Integer getEnd() {
        return end;
    }

    public void setEnd(Integer end) {
        this.end = end;
    }

    public List<T> getList() {
        return list;
    }

    public void setList(List<T> list) {
        this.list = list;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public int getTotalPages() {
        return totalPages;
    }

    public void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
    }
}
