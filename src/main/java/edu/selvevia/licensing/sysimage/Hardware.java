package edu.selvevia.licensing.sysimage;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.apache.commons.lang3.SystemUtils;
import org.apache.log4j.Logger;

public class Hardware {
    protected static Logger logger = Logger.getLogger(Hardware.class.getName());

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

    /**
     * Runs the command, found on PATH, and returns what follows the label on the first
     * non-blank output line that starts with it, trimmed; null when there is none or the command fails.
     */
    static String readCommandValue(String label, String... command) {
        String value = null;
        try {
            Process process = new ProcessBuilder(command).redirectError(ProcessBuilder.Redirect.DISCARD).start();
            BufferedReader br = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            while ((line = br.readLine()) != null) {
                line = line.trim();
                if (value == null && !line.isEmpty() && line.startsWith(label)) {
                    value = line.substring(label.length()).trim();
                }
            }
            br.close();
        } catch (IOException e) {
            logger.error("Error running " + command[0] + ": " + e.getMessage());
        }
        return value;
    }
}
