/*
 * Finds a disk serial number on Linux by reading sysfs files first and falling back to lsblk
 * output when none holds one.
 */
package edu.selvevia.licensing.sysimage;

import java.io.File;
import java.util.Arrays;

import edu.selvevia.licensing.Utils;

public class Hardware4Nix {

    /**
     * Returns the serial number of the first disk that reports one in sysfs, else the first
     * one lsblk gives (SATA disks, known only to udev), or null.
     */
    public static String getHDDSerialNumber() {
        File[] disks = new File("/sys/block").listFiles();
        if (disks != null) {
            // listFiles gives no set order, so sorting by path makes the same disk win on every
            // run, for example sda before sdb.
            Arrays.sort(disks);
            for (File disk : disks) {
                for (File serial : new File[] {new File(disk, "serial"), new File(disk, "device/serial")}) {
                    if (serial.isFile()) {
                        // Trimming drops surrounding whitespace, so a file holding only blanks or
                        // a newline is skipped rather than returned.
                        String serialNumber = Utils.readStringFromFile(serial.getPath()).trim();
                        if (!serialNumber.isEmpty()) {
                            return serialNumber;
                        }
                    }
                }
            }
        }
        return Hardware.readCommandValue("", "lsblk", "--nodeps", "-no", "SERIAL");
    }
}
