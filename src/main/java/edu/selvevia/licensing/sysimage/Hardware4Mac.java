/*
 * Reads the macOS system serial number from the system_profiler hardware report line with this
 * label.
 */
package edu.selvevia.licensing.sysimage;

public class Hardware4Mac {

    /**
     * Returns the system serial number, or null.
     */
    public static String getSysSerialNumber() {
        return Hardware.readCommandValue("Serial Number (system):", "system_profiler", "SPHardwareDataType");
    }
}
