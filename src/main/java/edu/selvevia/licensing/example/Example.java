/*
 * Prints this machine's serial number and MAC address, registers the licence by calling create
 * with the key file and server address, and only then loads that same file into a second key.
 */
package edu.selvevia.licensing.example;

import edu.selvevia.licensing.LicenseKey;
import edu.selvevia.licensing.sysimage.Hardware;
import edu.selvevia.licensing.sysimage.MacAddress;

/**
 * Example: registers this machine with the licensing server, then loads the key file.
 * Arguments: KEYFILE HOST:PORT LICENSE_ID
 */
public class Example {
	public static void main(String[] args) {
		System.out.println("Serial number: " + Hardware.getSerialNumber());
		System.out.println("MAC address: " + MacAddress.getMacAddress());
		System.out.println("Registered: " + new LicenseKey(Long.valueOf(args[2])).create(args[0], args[1]));
		System.out.println("Loaded: " + new LicenseKey(args[0]));
	}
}
