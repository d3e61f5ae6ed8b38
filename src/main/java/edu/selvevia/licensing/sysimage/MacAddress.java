/*
 * Formats the hardware address of the first usable network interface as text, logging the error
 * and returning null when the interfaces cannot be read.
 */
package edu.selvevia.licensing.sysimage;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

import org.apache.log4j.Logger;

public class MacAddress {
    protected static Logger logger = Logger.getLogger(MacAddress.class.getName());

    /**
     * Returns the hardware address of the first network interface that is up and not loopback,
     * as upper-case hex pairs joined by '-', or null when there is none.
     */
    public static String getMacAddress() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = ni.getHardwareAddress();
                // Interfaces are tried in the order the system lists them, and one that is down or
                // has no hardware address is skipped, so the result can change as interfaces come
                // up or go down.
                if (ni.isUp() && !ni.isLoopback() && mac != null) {
                    String[] pairs = new String[mac.length];
                    for (int i = 0; i < mac.length; i++) {
                        // %X prints a byte unsigned, so a byte of -1 becomes FF, and the 02 width
                        // pads 10 to 0A.
                        pairs[i] = String.format("%02X", mac[i]);
                    }
                    return String.join("-", pairs);
                }
            }
        } catch (SocketException e) {
            logger.error("Error reading the MAC address: " + e.getMessage());
        }
        return null;
    }
}
