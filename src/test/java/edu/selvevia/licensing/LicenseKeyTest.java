/*
 * Tests LicenseKey against a local HTTP server run in a separate JVM, a port with no listener,
 * missing, empty or undecryptable key files, and the XML it builds.
 */
package edu.selvevia.licensing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStreamReader;
import java.net.ServerSocket;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Document;

public class LicenseKeyTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Binding port 0 lets the OS pick a free port, and the socket closes before returning so the
	 * port is free for the test to use.
	 */
	private static int freePort() throws Exception {
		try (ServerSocket socket = new ServerSocket(0)) {
			return socket.getLocalPort();
		}
	}

	@Test
	public void createIsRefusedByTheLicensingServerStandIn() throws Exception {
		int port = freePort();
		// The java launcher runs the server source from a path relative to the working directory,
		// so the test must run from the project root, and stderr is merged so one reader sees all
		// output.
		Process server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
				"stubs/LicenseServer.java", String.valueOf(port)).redirectErrorStream(true).start();
		BufferedReader out = new BufferedReader(new InputStreamReader(server.getInputStream()));
		File keyFile = new File(folder.getRoot(), "license.key");
		LicenseKey key = new LicenseKey(42L);
		try {
			// Reading the first printed line waits until the server is bound before create
			// connects.
			assertTrue(out.readLine().contains("listening"));
			assertFalse(key.create(keyFile.getPath(), "127.0.0.1:" + port));
		} finally {
			server.toHandle().destroy(); // unlike Process.destroy, leaves its output readable
		}
		// A refused create writes no key file and sets no CPU id or MAC address on the key.
		assertFalse(keyFile.exists());
		assertNull(key.getCpuId());
		assertNull(key.getMacAddress());

		// The server printed the request path, and /licensing/license/X splits into "", licensing,
		// license, X, so index 3 holds the encrypted licence id.
		String[] path = out.readLine().split("/");
		assertEquals("license", path[2]);
		assertEquals("42", AES.decrypt(path[3], AES.KEY_VALUE2));
		// null means the output ended once the process was destroyed, so create made exactly one
		// request.
		assertNull(out.readLine());
	}

	@Test
	public void createWithNoServerListeningGivesFalse() throws Exception {
		int port = freePort();
		File keyFile = new File(folder.getRoot(), "license.key");
		// Nothing listens on the freed port, so the connection fails and create gives false.
		assertFalse(new LicenseKey(42L).create(keyFile.getPath(), "127.0.0.1:" + port));
		assertFalse(keyFile.exists());
	}

	@Test
	public void loadingAMissingEmptyOrUndecryptableFileLeavesEveryValueNull() throws Exception {
		File empty = folder.newFile("empty.key");
		File garbage = folder.newFile("garbage.key");
		Utils.writeStringToFile(garbage.getPath(), "not-a-license");
		for (String path : new String[] {"missing.key", empty.getPath(), garbage.getPath()}) {
			LicenseKey key = new LicenseKey(path);
			assertNull(key.getLicenseID());
			assertNull(key.getCpuId());
			assertNull(key.getMacAddress());
		}
	}

	@Test
	public void keyXmlHoldsTheLicenseValues() throws Exception {
		LicenseKey key = new LicenseKey(42L);
		key.setCpuId("SERIAL1");
		key.setMacAddress("02-FC-00-00-00-01");
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new ByteArrayInputStream(key.createKeyXmlString().getBytes()));
		XPath xpath = XPathFactory.newInstance().newXPath();
		String licensing = "/Selvevia/ElearningResearchLabs/Licensing/";
		assertEquals("42", xpath.evaluate(licensing + "LicenseID", doc));
		assertEquals("SERIAL1", xpath.evaluate(licensing + "CpuId", doc));
		assertEquals("02-FC-00-00-00-01", xpath.evaluate(licensing + "MacAddress", doc));
	}
}
