/*
 * Reads a disk serial number on Windows by running PowerShell without a profile and querying
 * Win32_DiskDrive through CIM.
 */
package edu.selvevia.licensing.sysimage;

public class Hardware4Win {

    /**
     * Returns the serial number of the first disk that reports one, or null.
     */
    public static String getHDDSerialNumber() {
        return Hardware.readCommandValue("", "powershell", "-NoProfile", "-Command", "(Get-CimInstance Win32_DiskDrive).SerialNumber");
    }
}
