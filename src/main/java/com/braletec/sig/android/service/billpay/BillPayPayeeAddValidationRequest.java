/*
 * Builds the request used to validate a new bill-pay payee, copying its values from a
 * BillPayVerifyPayeeInfo and its merchant payee once, at construction. The name, nickname, first
 * address line, city, state, zip code and phone are final. The account number, the second and
 * third address lines, the option id and the message can be replaced later through setters.
 */
package com.braletec.sig.android.service.billpay;

import com.braletec.sig.android.domain.BillPayVerifyPayeeInfo;
import com.braletec.sig.android.util.StringUtil;

public class BillPayPayeeAddValidationRequest
{

	private final String name;
	private final String nickName;
	private String accountNumber = null;
	private final String addressLine1;
	private String addressLine2 = null;
	private String addressLine3 = null;
	private final String city;
	private final String state;
	private final String zipCode;
	private final String phone;
	private String optionId = null;
	private String message;


	/**
	 * The info, its merchant payee, the payee's state and its zip code are all dereferenced here,
	 * so any of them being null throws a NullPointerException. addressLine3 is never filled here
	 * and stays null unless setAddressLine3 is called.
	 */
	public BillPayPayeeAddValidationRequest(BillPayVerifyPayeeInfo billPayVerifyPayeeInfo)
	{

		this.name = billPayVerifyPayeeInfo.getMerchantPayee().getName();
		this.nickName = billPayVerifyPayeeInfo.getPayeeNickName();
		this.accountNumber = billPayVerifyPayeeInfo.getAccountNumber();
		this.addressLine1 = billPayVerifyPayeeInfo.getMerchantPayee().getAddressLine1();
		this.addressLine2 = billPayVerifyPayeeInfo.getMerchantPayee().getAddressLine2();
		this.city = billPayVerifyPayeeInfo.getMerchantPayee().getCity();
		// Stores the state as the string returned by its name() method rather than as the state
		// object itself.
		this.state = billPayVerifyPayeeInfo.getMerchantPayee().getState().name();
		// Strips hyphens, so "12345-6789" is stored as "123456789".
		this.zipCode = billPayVerifyPayeeInfo.getMerchantPayee().getZipCode().replace("-","");
		this.phone = billPayVerifyPayeeInfo.getMerchantPayee().getPhone();
		this.message = billPayVerifyPayeeInfo.getMessage();

		// The option id is copied only for payees found in the merchant directory. For any other
		// payee it stays null unless setOptionId is called.
		if ( billPayVerifyPayeeInfo.isFromMerchantDirectory())
		{
			optionId = billPayVerifyPayeeInfo.getMerchantPayee().getOptionId();
		}
	}

	public String getName()
	{
		return name;
	}

	/**
	 * Falls back to the payee name when the nickname is null or empty. For example, nickname ""
	 * with name "City Water" returns "City Water".
	 */
	public String getNickName()
	{
		return StringUtil.isNullOrEmpty(nickName) ? name : nickName;
	}

	public String getAccountNumber()
	{
		return accountNumber;
	}

	public String getAddressLine1()
	{
		return addressLine1;
	}

	public String getAddressLine2()
	{
		return addressLine2;
	}

	public String getAddressLine3()
	{
		return addressLine3;
	}

	public String getCity()
	{
		return city;
	}

	public String getState()
	{
		return state;
	}

	public String getZipCode()
	{
		return zipCode;
	}

	public String getPhone()
	{
		return phone;
	}

	public String getOptionId()
	{
		return optionId;
	}

	public String getMessage()
	{
		return message;
	}

	public void setAccountNumber(String accountNumber)
	{
		this.accountNumber = accountNumber;
	}

	public void setAddressLine2(String addressLine2)
	{
		this.addressLine2 = addressLine2;
	}

	public void setAddressLine3(String addressLine3)
	{
		this.addressLine3 = addressLine3;
	}

	public void setOptionId(String optionId)
	{
		this.optionId = optionId;
	}

	public void setMessage(String message)
	{
		this.message = message;
	}
}
