/*
 * File helpers for the license key file. readStringFromFile returns a file's lines joined without
 * line breaks, and writeStringToFile replaces a file's contents with a string's bytes in the
 * platform default charset. Neither method throws: errors are logged or printed, and reading
 * returns an empty or partial string on failure.
 */
package edu.selvevia.licensing;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;

import org.apache.log4j.Logger;

public class Utils {
	protected static Logger logger = Logger.getLogger(Utils.class.getName());
	
	/**
	 * utility function to read contents of the file
	 * @param fileName
	 * @return the lines of the file joined without line breaks, or what was read before an error
	 */
	public static String readStringFromFile(String fileName) {
		BufferedReader br = null;
		String content = "";
		try {
			br = new BufferedReader(new FileReader(fileName));
			String line;
			while ((line = br.readLine()) != null) {
				// Line breaks are dropped, which preserves encrypt's single-line output but merges
				// multi-line text.
				content += line;
			}
		} catch(IOException e) {
			logger.error("License file read error"+e.getMessage());
		}
		finally {
			try {
				if (br != null) {
					br.close();
				}
			} catch (IOException ex) {
				logger.error("License file read error"+ex.getMessage());
			}
		}
		// Returns "" when the file cannot be opened, which LicenseKey.load treats as an invalid
		// license file.
		return content;
	}

	/**
	 * utility function to write contents to a file
	 * @param fileName
	 * @param content
	 */
	public static void writeStringToFile(String fileName, String content) {
		// An empty name or empty content returns before any file is created or truncated.
		if(fileName.length() == 0) {
			logger.debug("ERROR: Invalid file name");
			return;
		}
		if(content.length() == 0) {
			logger.debug("ERROR: Empty content for the specified file - " + fileName);
			return;
		}
		FileOutputStream fop = null;
		try {
			File file = new File(fileName);
			// Opening the stream creates the file or truncates an existing one.
			fop = new FileOutputStream(file);

			// if file doesn't exists, then create it
			if (!file.exists()) {
				file.createNewFile();
			}
			// get the content in bytes
			byte[] contentInBytes = content.getBytes();
			fop.write(contentInBytes);
			fop.flush();
			fop.close();

		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (fop != null) {
					// This closes the stream when the write fails; after the normal close above,
					// this second close has no effect.
					fop.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
		
}
