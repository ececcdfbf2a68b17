/*
 * Holds the settings used to derive an encryption key and to switch encryption on or off.
 * getPopInstance reads each setting from the application properties under the key names declared
 * below. It falls back to fixed defaults when the iteration count or key length does not parse as
 * an integer. The two key parts are stored apart and joined by getSecretKey. Instances are
 * mutable, so code holding one shared instance can flip useEncryption while the app runs.
 */
package com.braletec.ccs.ink.crypt;

import com.braletec.ccs.ink.ChaseInkApplication;
import com.braletec.ccs.ink.jot.util.JotLog;

public class EncConfig
{
	/**
	 * These are property names that getPopInstance looks up through
	 * ChaseInkApplication.getPropertyValue, not the values themselves.
	 */
	public static final String SECRET_KEY1 = "enc.sefr.sk1";
	public static final String SECRET_KEY2 = "enc.sefr.sk2";
	public static final String MIGHTY_SALT = "enc.sefr.ms";
	public static final String NUM_ITERATIONS = "enc.sefr.ni";
	public static final String OUTPUT_KEY_LENGTH = "enc.sefr.okl";
	public static final String USE_ENCRYPTION = "enc.sefr.useEnx";
		
	/**
	 * These are used only when the matching property fails to parse, e.g. a non-numeric
	 * NUM_ITERATIONS value gives 100.
	 */
	private static final int DEFAULT_NUM_ITERATIONS = 100;
	private static final int DEFAULT_OUTPUT_KEY_LENGTH = 256;

	private String secretKey1;
	private String secretKey2;
	private String mightySalt;
	
	private int numIterations;
	private int outputKeyLength;
	
	private boolean useEncryption;

	/**
	 * Leaves every field at its Java default: null strings, zero counts and useEncryption false.
	 */
	public EncConfig()
	{
		super();
	}

	/**
	 * Delegates to the full constructor with useEncryption set to true.
	 */
	public EncConfig(
			String secretKey1,
			String secretKey2,
			String mightySalt,
			int numIterations,
			int outputKeyLength)
	{
		this(secretKey1, secretKey2, mightySalt, numIterations, outputKeyLength, true);
	}

	public EncConfig(
			String secretKey1,
			String secretKey2,
			String mightySalt,
			int numIterations,
			int outputKeyLength,
			boolean useEncryption)
	{
		super();
		this.secretKey1 = secretKey1;
		this.secretKey2 = secretKey2;
		this.mightySalt = mightySalt;
		this.numIterations = numIterations;
		this.outputKeyLength = outputKeyLength;
		this.useEncryption = useEncryption;
	}

	/**
	 * Builds a new instance from the current application properties on each call, and nothing is
	 * cached here.
	 */
	public static EncConfig getPopInstance()
	{
		String secretKey1 = 	ChaseInkApplication.getPropertyValue(SECRET_KEY1);
		String secretKey2 = 	ChaseInkApplication.getPropertyValue(SECRET_KEY2);
		String mightySalt = 	ChaseInkApplication.getPropertyValue(MIGHTY_SALT);
		String numIteStr = 		ChaseInkApplication.getPropertyValue(NUM_ITERATIONS);
		
		int numIterations;
		try
		{
			// Integer.parseInt throws NumberFormatException for null, empty or non-numeric text,
			// so each of those lands on the default, while a negative value such as "-5" parses
			// and is kept.
			numIterations = Integer.parseInt(numIteStr);
		}
		catch(NumberFormatException ne)
		{
			JotLog.d("NumberFormatException", ne.getMessage());
			numIterations = DEFAULT_NUM_ITERATIONS;
		}
		
		String outputKeyLengthStr = 	ChaseInkApplication.getPropertyValue(OUTPUT_KEY_LENGTH);
		int outputKeyLength;
		try
		{
			outputKeyLength = Integer.parseInt(outputKeyLengthStr);
		}
		catch(NumberFormatException ne)
		{
			JotLog.d("NumberFormatException", ne.getMessage());
			outputKeyLength = DEFAULT_OUTPUT_KEY_LENGTH;
		}
		
		// Boolean.parseBoolean yields true only for the text "true" in any letter case, so a null
		// or misspelt value turns encryption off and nothing is logged.
		boolean useEncryption = Boolean.parseBoolean(ChaseInkApplication.getPropertyValue(USE_ENCRYPTION));
		
		return new EncConfig(secretKey1, secretKey2, mightySalt, numIterations, outputKeyLength, useEncryption);
	}
	
	public String getSecretKey1()
	{
		return secretKey1;
	}

	public void setSecretKey1(String secretKey1)
	{
		this.secretKey1 = secretKey1;
	}

	public String getSecretKey2()
	{
		return secretKey2;
	}

	public void setSecretKey2(String secretKey2)
	{
		this.secretKey2 = secretKey2;
	}

	/**
	 * Joins the two parts in order, e.g. "ab" and "cd" give "abcd"; under Java string
	 * concatenation a null part becomes the text "null".
	 */
	public String getSecretKey()
	{
		return secretKey1 + secretKey2;
	}

	public String getMightySalt()
	{
		return mightySalt;
	}

	public void setMightySalt(String mightySalt)
	{
		this.mightySalt = mightySalt;
	}

	public int getNumIterations()
	{
		return numIterations;
	}

	public void setNumIterations(int numIterations)
	{
		this.numIterations = numIterations;
	}

	public int getOutputKeyLength()
	{
		return outputKeyLength;
	}

	public void setOutputKeyLength(int outputKeyLength)
	{
		this.outputKeyLength = outputKeyLength;
	}

	public boolean isUseEncryption()
	{
		return useEncryption;
	}

	public void setUseEncryption(boolean useEncryption)
	{
		this.useEncryption = useEncryption;
	}

	@Override
	public String toString()
	{
		return "EncConfig [secretKey1=" + secretKey1 + ", secretKey2="
				+ secretKey2 + ", mightySalt=" + mightySalt
				+ ", numIterations=" + numIterations + ", outputKeyLength="
				+ outputKeyLength + ", useEncryption=" + useEncryption + "]";
	}	

}
