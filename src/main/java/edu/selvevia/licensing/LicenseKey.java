/*
 * Holds a license ID together with the CPU serial and MAC address it is bound to, and moves that
 * record to and from an AES-encrypted XML file. One path loads an existing file: read it, decrypt
 * with KEY_VALUE2, parse it, and copy three element values into the fields. The other path starts
 * from a bare license ID: create reads the hardware values and sends all three, encrypted with the
 * same key, to the licensing server. On a "success" reply it writes createKeyXmlString's XML,
 * encrypted again, to the key file. Failures are logged or printed rather than thrown, so callers
 * see them only as null getters or a false result.
 */
package edu.selvevia.licensing;

import edu.selvevia.licensing.sysimage.Hardware;
import edu.selvevia.licensing.sysimage.MacAddress;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * 
 * This class is used for creating and reading the license key
*/

public class LicenseKey {
	protected static Logger logger = Logger.getLogger(LicenseKey.class.getName());
	
	private static final String SELVEVIA = "Selvevia";
	private static final String LABS_SIGN = "ElearningResearchLabs";
	private static final String LICENSING = "Licensing";
	private static final String LICENSE_ID = "LicenseID";
	private static final String CPU_ID = "CpuId";
	private static final String MAC_ADDRESS = "MacAddress";
	private static final String SUCESS_RETURN_CODE = "success";
	
	/**
	 * All three fields stay null until they are filled; because load assigns them in the order ID,
	 * CPU, MAC, a failure partway can leave some fields set and others null.
	 */
	private Long licenseID;
	private String cpuId;
	private String macAddress;
	
	/**
	 * 
	 * Constructor to load the license object from the given license file
	 * Note: after creating the object, use the getters to retrieve the values of license internals
	 */
	public LicenseKey(String licenseValidatorFile) {
		// No exception escapes; if the file is missing, empty or unreadable, the fields keep their
		// null defaults.
		load(licenseValidatorFile);
	}
	
	/**
	 * 
	 * Constructor to create the license object for the given license id
	 * Note: after creating the object, use the getters to retrieve the values of license internals
	 */
	public LicenseKey(Long licenseID) {  
		// cpuId and macAddress stay null here until create fills them from the hardware.
		this.licenseID = licenseID;
	}
	
	/**
	 *  Helper method to read value for a particular child node
	 */
	private String readNodeValue(Document doc,String nodeName)
	{
		// getElementsByTagName searches the whole document, so nesting depth does not matter; a
		// missing tag makes item(0) null and this throws NullPointerException, which load catches.
		return doc.getElementsByTagName(nodeName).item(0).getTextContent();
	}
	
	/**
	 * This is the main loader method which decrypts the license file and reads the
	 * license ID, CPU ID and MAC address stored in it
	 */
	private void load(String licenseValidatorFile) {
		try {
			// Read contents of the file
			String content = Utils.readStringFromFile(licenseValidatorFile);
			
			// Utils.readStringFromFile returns an empty string for a missing or unreadable file as
			// well as for an empty one.
			if(content.length() == 0) {
				logger.debug("Invalid license file: " + licenseValidatorFile);
				return;
			}
			
			// This must use the same key that create used to write the file, otherwise decryption
			// throws and the catch below leaves the fields null.
			content = AES.decrypt(content, AES.KEY_VALUE2);
			
			DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
			// Rejecting any DOCTYPE keeps the parser from processing entity declarations or
			// external DTDs in the decrypted text.
			dbFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
			Document doc = dBuilder.parse(new ByteArrayInputStream(content.getBytes()));
			doc.getDocumentElement().normalize();

			// Long.parseLong throws NumberFormatException on non-numeric text.
			setLicenseID(Long.parseLong(readNodeValue(doc,LICENSE_ID)));
			setCpuId(readNodeValue(doc,CPU_ID));
			setMacAddress(readNodeValue(doc,MAC_ADDRESS));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder(Constant.MAX_STRING_BUFFER);
		// Every value, the last included, is followed by the delimiter: ID 42, CPU "ABC" and MAC
		// "00-11" give "42 | ABC | 00-11 | ", and null fields print as "null".
		sb.append(licenseID); sb.append(Constant.DELIMETER);
		sb.append(cpuId); sb.append(Constant.DELIMETER);
		sb.append(macAddress); sb.append(Constant.DELIMETER);
		return sb.toString();
	}
	
	/**
	 * Method to create the license xml string for kepping it into the key file
	 */
	public String createKeyXmlString() {
		try {
			DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
			DocumentBuilder docBuilder = docFactory.newDocumentBuilder();
	
			// root element
			Document doc = docBuilder.newDocument();
			// Builds Selvevia > ElearningResearchLabs > Licensing > LicenseID, CpuId, MacAddress;
			// load looks up only the three leaf tag names.
			Element el_Root = doc.createElement(SELVEVIA);
			doc.appendChild(el_Root);
	
			// ElearningResearchLabs element
			Element el_ElearningResearchLabs = doc.createElement(LABS_SIGN);
			el_Root.appendChild(el_ElearningResearchLabs);
			
			// Licensing element
			Element el_licensing = doc.createElement(LICENSING);
			el_ElearningResearchLabs.appendChild(el_licensing);
	
			// LicensingId element
			Element el_LicenseID = doc.createElement(LICENSE_ID);
			// A null license ID throws NullPointerException here, and the catch clauses below do
			// not cover it, so it reaches the caller.
			el_LicenseID.appendChild(doc.createTextNode(getLicenseID().toString()));
			el_licensing.appendChild(el_LicenseID);
			
			// CpuId element
			Element el_CpuId = doc.createElement(CPU_ID);
			el_CpuId.appendChild(doc.createTextNode(getCpuId()));
			el_licensing.appendChild(el_CpuId);
			
			// MacAddress element
			Element el_MacAddress = doc.createElement(MAC_ADDRESS);
			el_MacAddress.appendChild(doc.createTextNode(getMacAddress()));
			el_licensing.appendChild(el_MacAddress);
	    
			//Use a Transformer to serialize the document and return it
			TransformerFactory transformerFactory = TransformerFactory.newInstance();
			// A Transformer made without a stylesheet copies the DOM to the writer unchanged and
			// by default adds an XML declaration.
			Transformer transformer = transformerFactory.newTransformer();
			DOMSource source = new DOMSource(doc);
			StringWriter writer = new StringWriter();
			transformer.transform(source, new StreamResult(writer));
			return writer.getBuffer().toString();
		} catch (ParserConfigurationException pce) {
			pce.printStackTrace();
		} catch (TransformerException tfe) {
			tfe.printStackTrace();
		}
		// Reached only when building or serializing the document failed.
		return "";
	}
	
	//helper method to read result from the BufferedReader
	private String readBuffer(BufferedReader br)
	{
		// Lines are joined without separators, so a reply of "success" followed by a newline still
		// compares equal; on a read error, the text read so far is returned.
		String result = "";
		String buf = "";
		try {
			while ((buf = br.readLine()) != null)
				result += buf;
		} catch(IOException e){
			e.printStackTrace();
		}
		return result;
	}
	
		
	/**
	 * Registers this machine's CPU ID and MAC address with the licensing server and,
	 * when the server accepts them, writes the encrypted license key file
	 */
	public boolean create(String keyFilePath,String licensingServerURL) {
		boolean success = false;
		try {
			// The hardware values are read fresh on every call and stored in the fields, so the
			// key file written below describes the machine that runs create.
			cpuId = Hardware.getSerialNumber();
			macAddress = MacAddress.getMacAddress();
			
			// Each value is encrypted into URL-safe text so it can serve as a single path segment.
			String licenseId_encrypted = AES.encrypt( getLicenseID().toString(), AES.KEY_VALUE2);
			String cpuId_encrypted = AES.encrypt(getCpuId(), AES.KEY_VALUE2);
			String macAddress_encrypted = AES.encrypt(getMacAddress(), AES.KEY_VALUE2);
			
			URL url = new URL("http://" + licensingServerURL + "/licensing/license/" + licenseId_encrypted + "/" + cpuId_encrypted + "/" + macAddress_encrypted);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setRequestMethod("GET");
			conn.setRequestProperty("Accept", "application/json");
			// A non-200 status is only logged here; for 4xx and 5xx statuses, getInputStream below
			// throws IOException, which the generic catch logs, so success stays false.
			if (conn.getResponseCode() != 200) {
				logger.error("Error contacting the license server.Key file not generated.\n" + conn.getResponseCode());
			}
			BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
			String result = readBuffer(br);
			// Only a body exactly equal to "success", compared case-sensitively after the lines
			// are joined, counts as acceptance.
			success = result.equals(SUCESS_RETURN_CODE);
			conn.disconnect();
		} catch (MalformedURLException e) {
			logger.error("Error contacting the license server.Key file not generated.\n" + e.getMessage());
		} catch (Exception e) {
			logger.error("Error contacting the license server.Key file not generated.\n" + e.getMessage());
		}
		if (success){
			try{
				logger.info("Trying to generate the license key file");
				// The XML is encrypted with KEY_VALUE2 so that load, which decrypts with the same
				// key, can read this file back.
				Utils.writeStringToFile(keyFilePath,AES.encrypt(createKeyXmlString(), AES.KEY_VALUE2));
			}catch(Exception e){
				logger.error("Error generating the license key" + e.getMessage());
			}
			// True reflects the server's acceptance; a failure while writing the file is only
			// logged.
			return true;
		} else {
			cpuId = null; macAddress = null; //Clear the hardware values when the server did not accept them
		}
		return false;
	}

	/** Getters and Setters of LicenseID */
	public Long getLicenseID(){
		return licenseID;
	}
	public void setLicenseID(Long newLicenseID) {
		licenseID = newLicenseID;
	}

	/** Getters and Setters of cpuId */
	public String getCpuId(){ 
		return cpuId;
	}
	public void setCpuId(String newCpuId) {
		cpuId = newCpuId;
	}

	/** Getters and Setters of macAddress */
	public String getMacAddress(){
		return macAddress;
	}
	public void setMacAddress(String newMacAddress) {
		macAddress = newMacAddress;
	}
}
