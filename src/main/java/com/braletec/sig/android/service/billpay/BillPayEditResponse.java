/*
 * Holds the service's reply after a bill payment is edited: its status, dates, payment id, total,
 * frequency and duration, memo, and the payer and payee accounts. Apart from its setters and
 * getters, it only derives isRepeating from duration.
 */
package com.braletec.sig.android.service.billpay;

import com.braletec.sig.android.domain.Account;
import com.braletec.sig.android.service.JPResponse;
import com.braletec.sig.android.util.Dollar;
import com.braletec.sig.android.util.StringUtil;

import java.io.Serializable;

public class BillPayEditResponse extends JPResponse implements Serializable
{
	private static final long serialVersionUID = 1L;

    /**
     * The class never compares status against this value itself. Callers can compare getStatus()
     * with it to tell whether the edit succeeded.
     */
    public static final String SUCCESS_STATUS = "Completed";

	private String formId;
	private String status;
    private String processDate;
	private String dueDate;
	/**
	 * Boxed Long, so the id can be null when none is set.
	 */
	private Long paymentId;
	private Dollar totalPaymentAmount;

    private String includesOptionalProductFee;
	private String frequencyLabel;

	/**
	 * Only available when the payment is repeating
	 */
	private String duration;

	private String payOnDescription;
	private String memo;
	private Account from;
	private Account billPayPayee;

	public String getFormId()
	{
		return formId;
	}

	public void setFormId(String formId)
	{
		this.formId = formId;
	}

	public String getStatus()
	{
		return status;
	}

	public void setStatus(String status)
	{
		this.status = status;
	}

    public String getProcessDate()
    {
        return processDate;
    }

    public void setProcessDate(String processDate)
    {
        this.processDate = processDate;
    }

	public String getDueDate()
	{
		return dueDate;
	}

	public void setDueDate(String dueDate)
	{
		this.dueDate = dueDate;
	}

	public Long getPaymentId()
	{
		return paymentId;
	}

	public void setPaymentId(Long paymentId)
	{
		this.paymentId = paymentId;
	}

	public Dollar getTotalPaymentAmount()
	{
		return totalPaymentAmount;
	}

	public void setTotalPaymentAmount(Dollar totalPaymentAmount)
	{
		this.totalPaymentAmount = totalPaymentAmount;
	}

    public String getIncludesOptionalProductFee()
    {
        return includesOptionalProductFee;
    }

    public void setIncludesOptionalProductFee(String includesOptionalProductFee)
    {
        this.includesOptionalProductFee = includesOptionalProductFee;
    }

	public String getFrequencyLabel()
	{
		return frequencyLabel;
	}

	public void setFrequencyLabel(String frequencyLabel)
	{
		this.frequencyLabel = frequencyLabel;
	}

	public String getDuration()
	{
		return duration;
	}

	public void setDuration(String duration)
	{
		this.duration = duration;
	}

	public String getPayOnDescription()
	{
		return payOnDescription;
	}

	public void setPayOnDescription(String payOnDescription)
	{
		this.payOnDescription = payOnDescription;
	}

	public String getMemo()
	{
		return memo;
	}

	public void setMemo(String memo)
	{
		this.memo = memo;
	}

	public Account getFrom()
	{
		return from;
	}

	public void setFrom(Account from)
	{
		this.from = from;
	}

	public Account getBillPayPayee()
	{
		return billPayPayee;
	}

	public void setBillPayPayee(Account billPayPayee)
	{
		this.billPayPayee = billPayPayee;
	}

	/**
	 * Returns true only when duration is non-null and not blank according to StringUtil.isBlank.
	 * The null test runs first, so isBlank never receives null. For example, a null duration gives
	 * false and "12 payments" gives true.
	 */
	public boolean isRepeating()
	{
		return duration != null && !StringUtil.isBlank(duration);
	}
}
