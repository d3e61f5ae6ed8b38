package edu.selvevia.licensing.sysimage;

import org.apache.commons.lang3.SystemUtils;

public class Hardware {

    /**
     * Returns null on any OS besides Windows, Linux or macOS.
     */
    public static final String getSerialNumber(){
        String mbSn = null;
        if (SystemUtils.IS_OS_WINDOWS) {
           mbSn = Hardware4Win.getHDDSerialNumber();
        } else if (SystemUtils.IS_OS_LINUX) {
           mbSn = Hardware4Nix.getHDDSerialNumber();
        } else if (SystemUtils.IS_OS_MAC_OSX) {
           // macOS gives the system serial, not a disk serial.
           mbSn = Hardware4Mac.getSysSerialNumber();
        }
        return mbSn;
    }
}
