/*
 * Checks serial number and MAC address reading on the machine that runs the tests, so the result
 * depends on that host's disks and interfaces.
 */
package edu.selvevia.licensing.sysimage;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class HardwareTest {

	@Test
	public void readsTheDiskSerialNumber() {
		String serial = Hardware.getSerialNumber();
		assertNotNull(serial);
		assertFalse(serial.isBlank());
	}

	@Test
	public void readsTheMacAddressAsSixHexPairs() {
		String mac = MacAddress.getMacAddress();
		// The pattern requires exactly six pairs, so a longer hardware address fails.
		assertTrue(mac, mac.matches("([0-9A-F]{2}-){5}[0-9A-F]{2}"));
	}
}
