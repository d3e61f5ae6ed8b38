/*
 * Shared field separator and initial buffer capacity that LicenseKey uses when rendering itself as
 * text.
 */
package edu.selvevia.licensing;

public class Constant {
	
	public static final String DELIMETER = " | ";
	public static final int MAX_STRING_BUFFER = 256;
	
	public Constant()
	{
		
	}
}
