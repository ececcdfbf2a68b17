/*
 * One page of alert history held inside an AlertsHistoryResponse: the items on the page, a flag
 * telling whether more pages follow, and an end value, all filled through the setters.
 */
package com.braletec.sig.android.service.alerts;

import com.braletec.sig.android.domain.AlertHistoryItem;

import java.io.Serializable;
import java.util.List;

public class AlertsHistoryResponse$AlertsPage implements Serializable
{
	private static final long serialVersionUID = 3476870858051558855L;

    private boolean more; // if the history has more pages, true
    
    private String end;
    
    private List<AlertHistoryItem> pageItems;

    /**
     * Back reference to the response this page was created for, set once in the constructor.
     */
    final AlertsHistoryResponse response;
    
    public AlertsHistoryResponse$AlertsPage(AlertsHistoryResponse response)
    {
        this.response = response;
        // A new page reports no further pages until setMore says otherwise.
        more = false;
    }

    public boolean isMore() 
    {
        return more;
    }

    public void setMore(boolean more) {
        this.more = more;
    }

	public String getEnd() 
	{
		return end;
	}

	public void setEnd(String end) 
	{
		this.end = end;
	}

	public List<AlertHistoryItem> getPageItems() {
		return pageItems;
	}

	public void setPageItems(List<AlertHistoryItem> pageItems) {
		this.pageItems = pageItems;
	}

}
