package com.braletec.ccs.ink.jot.vo;

import java.io.Serializable;

/**
 * Holds two amounts for a split. Nothing here computes one from the other, so the caller keeps
 * them consistent.
 */
public class SplitTransaction implements Serializable
{

	private static final long	serialVersionUID	= 2133988336578852971L;

	/**
	 * Kept as double, so amounts are binary approximations and sums may show rounding error.
	 */
	private double				oldAmount;
	private double				remainingAmount;

	/**
	 * @return the oldAmount
	 */
	public double getOldAmount()
	{
		return oldAmount;
	}

	/**
	 * @param oldAmount
	 *            the oldAmount to set
	 */
	public void setOldAmount(double oldAmount)
	{
		this.oldAmount = oldAmount;
	}

	/**
	 * @return the remainingAmount
	 */
	public double getRemainingAmount()
	{
		return remainingAmount;
	}

	/**
	 * @param remainingAmount
	 *            the remainingAmount to set
	 */
	public void setRemainingAmount(double remainingAmount)
	{
		this.remainingAmount = remainingAmount;
	}

}
