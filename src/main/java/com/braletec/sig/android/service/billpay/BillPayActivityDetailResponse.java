/*
 * Holds the detail of a single bill payment, carrying the payer and payee accounts, the amounts,
 * the status flags, the recurrence and the payment option. Most fields are set through plain
 * setters. The timing entries and the payment allocations arrive as typed lists, and parseDetails
 * copies them into flat date strings and Dollar fields. parseDetails reads timingOptions and
 * paymentAllocations as they stand when it is called, so those lists must be set first. getMemo
 * and isRepeating are worked out on each call from messages and recurrence; they are not stored.
 */
package com.braletec.sig.android.service.billpay;

import com.braletec.sig.android.domain.Account;
import com.braletec.sig.android.domain.Amount;
import com.braletec.sig.android.domain.Message;
import com.braletec.sig.android.domain.PaymentLock;
import com.braletec.sig.android.domain.PaymentOption;
import com.braletec.sig.android.domain.Recurrence;
import com.braletec.sig.android.domain.Timing;
import com.braletec.sig.android.service.JPResponse;
import com.braletec.sig.android.util.Dollar;

import java.io.Serializable;
import java.util.List;

public class BillPayActivityDetailResponse extends JPResponse implements Serializable
{
	private String id;
	private String token;
	private Account billPayPayee;
	private Account from;
	private Dollar totalPaymentAmount;
	private Dollar amount;
	private String product;
	private String status;
	/**
	 * Primitive flags default to false until setUpdatable or setCancellable is called.
	 */
	private boolean updatable;
	private boolean cancellable;
	private String confirmationNumber;
	private List<PaymentLock> paymentLocks;
	private Recurrence recurrence;
	private PaymentOption paymentOption;
	private List<Timing> timingOptions;
	/**
	 * These four dates stay null until parseDetails finds a matching timing entry or the matching
	 * setter is called.
	 */
	private String sendOn;
	private String deliverBy;
	private String earliestDueDate;
	private String earliestProcessDate;

	private List<Amount> paymentAllocations;
	private Message messages;

	/**
	 * These five amounts stay null until parseDetails finds a matching allocation or the matching
	 * setter is called.
	 */
	private Dollar unpaidLateCharges;
	private Dollar otherFees;
	private Dollar additionalInterestAmount;
	private Dollar additionalPrincipalAmount;
	private Dollar additionalEscrowAmount;


	public BillPayActivityDetailResponse()
	{
	}

	/**
	 * Copies typed list entries into flat fields. A null list is skipped and leaves its fields as
	 * they were. Entries of any other type are ignored. If the same type appears twice, the later
	 * entry overwrites the earlier one.
	 */
	public void parseDetails()
	{
		if (timingOptions != null)
		{
			for (Timing timing : timingOptions)
			{
				// getType() is dereferenced for every entry, so an entry whose type is null throws
				// a NullPointerException before any later entry is read.
				if (timing.getType().equals("SEND_ON"))
				{
					this.sendOn = timing.getValue();
				}
				else if (timing.getType().equals("DELIVER_BY"))
				{
					this.deliverBy = timing.getValue();
				}
				else if (timing.getType().equals("EARLIEST_PROCESS"))
				{
					this.earliestProcessDate = timing.getValue();
				}
				else if (timing.getType().equals("EARLIEST_DUE"))
				{
					this.earliestDueDate = timing.getValue();
				}
			}
		}

		if (paymentAllocations != null)
		{
			for (Amount amount : paymentAllocations)
			{
				// Separate ifs are used instead of else-if, but the types are distinct strings, so
				// an entry can match at most one branch and set at most one field.
				if (amount.getType().equals("UNPAID_LATE_CHARGES") )  
				{
					// A missing value becomes a zero Dollar instead of null, so the getter returns
					// 0.00 rather than null. For example, {type UNPAID_LATE_CHARGES, value null}
					// yields unpaidLateCharges of 0.00. The continue then skips the remaining
					// checks, which could not match this type anyway.
					if (amount.getValue() == null)
					{
						this.unpaidLateCharges = new Dollar("0.00");
						continue;
					}
					this.unpaidLateCharges = new Dollar(amount.getValue());
				}
				if (amount.getType().equals("OTHER_FEES") )
				{
					if (amount.getValue() == null)
					{
						this.otherFees = new Dollar("0.00");
						continue;
					}
					this.otherFees = new Dollar(amount.getValue());
				}
				if (amount.getType().equals("ADDITIONAL_INTEREST_AMOUNT"))
				{
					if (amount.getValue() == null)
					{
						this.additionalInterestAmount = new Dollar("0.00");
						continue;
					}
					this.additionalInterestAmount = new Dollar(amount.getValue());
				}
				if (amount.getType().equals("ADDITIONAL_PRINCIPAL_AMOUNT"))
				{
					if (amount.getValue() == null)
					{
						this.additionalPrincipalAmount = new Dollar("0.00");
						continue;
					}
					this.additionalPrincipalAmount = new Dollar(amount.getValue());
				}
				if (amount.getType().equals("ADDITIONAL_ESCROW_AMOUNT"))
				{
					if (amount.getValue() == null)
					{
						this.additionalEscrowAmount = new Dollar("0.00");
						continue;
					}
					this.additionalEscrowAmount = new Dollar(amount.getValue());
				}
			}
		}

	}

	public String getId()
	{
		return id;
	}

	public void setId(String id)
	{
		this.id = id;
	}

	public String getToken()
	{
		return token;
	}

	public void setToken(String token)
	{
		this.token = token;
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

	public Dollar getAmount()
	{
		return amount;
	}

	public void setAmount(Dollar amount)
	{
		this.amount = amount;
	}

	public Dollar getTotalPaymentAmount()
	{
		return totalPaymentAmount;
	}

	public void setTotalPaymentAmount(Dollar totalPaymentAmount)
	{
		this.totalPaymentAmount = totalPaymentAmount;
	}

	public String getProduct()
	{
		return product;
	}

	public void setProduct(String product)
	{
		this.product = product;
	}

	public String getStatus()
	{
		return status;
	}

	public void setStatus(String status)
	{
		this.status = status;
	}

	public boolean isUpdatable()
	{
		return updatable;
	}

	/**
	 * The boxed Boolean is unboxed into the primitive field, so passing null throws a
	 * NullPointerException.
	 */
	public void setUpdatable(Boolean updatable)
	{
		this.updatable = updatable;
	}

	public boolean isCancellable()
	{
		return cancellable;
	}

	/**
	 * The boxed Boolean is unboxed into the primitive field, so passing null throws a
	 * NullPointerException.
	 */
	public void setCancellable(Boolean cancellable)
	{
		this.cancellable = cancellable;
	}

	public Recurrence getRecurrence()
	{
		return recurrence;
	}

	public void setRecurrence(Recurrence recurrence)
	{
		this.recurrence = recurrence;
	}

	public String getConfirmationNumber()
	{
		return confirmationNumber;
	}

	public void setConfirmationNumber(String confirmationNumber)
	{
		this.confirmationNumber = confirmationNumber;
	}

	public List<PaymentLock> getPaymentLocks()
	{
		return paymentLocks;
	}

	public void setPaymentLocks(List<PaymentLock> paymentLocks)
	{
		this.paymentLocks = paymentLocks;
	}

	public PaymentOption getPaymentOption()
	{
		return paymentOption;
	}

	public void setPaymentOption(PaymentOption paymentOption)
	{
		this.paymentOption = paymentOption;
	}

	public Message getMessages()
	{
		return messages;
	}

	/**
	 * Fills the same field that getMessages returns and that getMemo reads, although this setter's
	 * name is singular.
	 */
	public void setMessage(Message messages)
	{
		this.messages = messages;
	}

	/**
	 * Returns the message value only when a message is present and its type is exactly "MEMO".
	 * Otherwise it returns null. A message whose type is null throws a NullPointerException.
	 */
	public String getMemo()
	{
		return messages != null && messages.getType().equals("MEMO") ? messages.getValue() : null;
	}

	/**
	 * Returns true only when a recurrence exists and its frequency label is non-null and not
	 * "ONE_TIME". For example, the label "MONTHLY" gives true, while a null recurrence or a null
	 * label gives false.
	 */
	public boolean isRepeating()
	{
		return !(recurrence == null || (recurrence.getFrequencyLabel() == null) || (recurrence.getFrequencyLabel().equals("ONE_TIME")));

	}

	public List<Timing> getTimingOptions()
	{
		return timingOptions;
	}

	public void setTimingOptions(List<Timing> timingOptions)
	{
		this.timingOptions = timingOptions;
	}

	public List<Amount> getPaymentAllocations()
	{
		return paymentAllocations;
	}

	public void setPaymentAllocations(List<Amount> paymentAllocations)
	{
		this.paymentAllocations = paymentAllocations;
	}

	public String getSendOn()
	{
		return sendOn;
	}

	public void setSendOn(String sendOn)
	{
		this.sendOn = sendOn;
	}

	public String getDeliverBy()
	{
		return deliverBy;
	}

	public void setDeliverBy(String deliverBy)
	{
		this.deliverBy = deliverBy;
	}

	public String getEarliestDueDate()
	{
		return earliestDueDate;
	}

	public void setEarliestDueDate(String earliestDueDate)
	{
		this.earliestDueDate = earliestDueDate;
	}

	public String getEarliestProcessDate()
	{
		return earliestProcessDate;
	}

	public void setEarliestProcessDate(String earliestProcessDate)
	{
		this.earliestProcessDate = earliestProcessDate;
	}

	public Dollar getUnpaidLateCharges()
	{
		return unpaidLateCharges;
	}

	public void setUnpaidLateCharges(Dollar unpaidLateCharges)
	{
		this.unpaidLateCharges = unpaidLateCharges;
	}

	public Dollar getOtherFees()
	{
		return otherFees;
	}

	public void setOtherFees(Dollar otherFees)
	{
		this.otherFees = otherFees;
	}

	public Dollar getAdditionalInterestAmount()
	{
		return additionalInterestAmount;
	}

	public void setAdditionalInterestAmount(Dollar additionalInterestAmount)
	{
		this.additionalInterestAmount = additionalInterestAmount;
	}

	public Dollar getAdditionalPrincipalAmount()
	{
		return additionalPrincipalAmount;
	}

	public void setAdditionalPrincipalAmount(Dollar additionalPrincipalAmount)
	{
		this.additionalPrincipalAmount = additionalPrincipalAmount;
	}

	public Dollar getAdditionalEscrowAmount()
	{
		return additionalEscrowAmount;
	}

	public void setAdditionalEscrowAmount(Dollar additionalEscrowAmount)
	{
		this.additionalEscrowAmount = additionalEscrowAmount;
	}
}
