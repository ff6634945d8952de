package com.bridalix.drisk;

/**
 * Values the checks collect for the risk reports.
 */
public class IjiamiConfig {
	/**
	 * Latest signal strength in dBm as a decimal string, "" when not known (SignalStrengthListener).
	 */
	public static String BSSS = "";
}
