/*
 * Carries a list of account devices on top of the base response fields, and prints the list with
 * the inherited status and message.
 */
package com.braletec.ccs.ink.jot.vo;

import java.util.List;

public class ResponseGrande extends Response
{

	private static final long serialVersionUID = -2250784415982339494L;

	private List<AccountDevice> jsonDevices;

	public ResponseGrande()
	{
		super();
	}

	public ResponseGrande(List<AccountDevice> jsonDevices)
	{
		super();
		this.jsonDevices = jsonDevices;
	}

	public List<AccountDevice> getJsonDevices()
	{
		return jsonDevices;
	}

	public void setJsonDevices(List<AccountDevice> jsonDevices)
	{
		this.jsonDevices = jsonDevices;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString()
	{
		// The list prints through its own toString, and a null list shows as "null".
		return "ResponseGrande [jsonDevices=" + jsonDevices + ", status=" + this.status + ", message=" + this.message
				+ "]";
	}
}
