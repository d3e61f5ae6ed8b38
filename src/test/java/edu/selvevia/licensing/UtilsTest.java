/*
 * Checks that Utils reads written text back with its line breaks removed, and that empty text
 * writes no file while a missing file reads as an empty string.
 */
package edu.selvevia.licensing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class UtilsTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void writtenTextReadsBackWithoutLineBreaks() {
		String file = new File(folder.getRoot(), "key.txt").getPath();
		// Both \n and \r\n separators vanish, so the three lines read back as one joined string.
		Utils.writeStringToFile(file, "first\nsecond\r\nthird");
		assertEquals("firstsecondthird", Utils.readStringFromFile(file));
	}

	@Test
	public void emptyContentWritesNoFileAndMissingFileReadsEmpty() {
		File file = new File(folder.getRoot(), "empty.txt");
		Utils.writeStringToFile(file.getPath(), "");
		assertFalse(file.exists());
		assertEquals("", Utils.readStringFromFile(file.getPath()));
	}
}
