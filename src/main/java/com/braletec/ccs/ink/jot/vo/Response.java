/*
 * Read-only status code and message: the fields are protected and have no setters in this class.
 */
package com.braletec.ccs.ink.jot.vo;

import java.io.Serializable;

/**
 * Status and message the Jot server answers a change with. A message starting with "ERROR"
 * reports a failure.
 */
public class Response implements Serializable
{

	private static final long serialVersionUID = 5310569934582310164L;

	/**
	 * 0 until it is assigned.
	 */
	protected int status;

	protected String message;

	public Response()
	{
		super();
	}

	public int getStatus()
	{
		return status;
	}

	public String getMessage()
	{
		return message;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString()
	{
		// Prints both fields; a null message prints as "null".
		return "Response [status=" + status + ", message=" + message + "]";
	}
}
