/*
 * Checks how FileUtils turns item names into file names and byte counts into size text.
 */
package com.ibm.ecm.navigator.utils;

import static org.junit.Assert.assertEquals;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FileUtilsTest {

	@Test
	public void normalizedNameStaysAFileInsideTheItemFolder() {
		File folder = new File("cache/item");
		// With no name, the id comes back unchanged, commas and braces kept.
		assertEquals("Document,{A1}", FileUtils.normalizeFileName(null, "Document,{A1}"));
		// Slashes, colons and question marks each become an underscore.
		assertEquals("_.._etc_passwd", FileUtils.normalizeFileName("/../etc/passwd", "id"));
		assertEquals("a_b_.txt", FileUtils.normalizeFileName("a:b?.txt", "id"));
		// The result must be a single name, so the File built from it has the item folder as its
		// parent.
		assertEquals(folder, new File(folder, FileUtils.normalizeFileName("..", "id")).getParentFile());
	}

	@Test
	public void sizeTextUsesLargestUnitWithOneDecimal() {
		// 1023 stays in bytes with a grouping comma, 1536 is 1.5 KB, and a whole value such as 2
		// MB shows no decimal.
		assertEquals("0 B", FileUtils.readableFileSize1(0L));
		assertEquals("1,023 B", FileUtils.readableFileSize1(1023L));
		assertEquals("1.5 KB", FileUtils.readableFileSize1(1536L));
		assertEquals("2 MB", FileUtils.readableFileSize1(2.0 * 1024 * 1024));
		assertEquals("3.1 GB", FileUtils.readableFileSize1(3.1 * 1024 * 1024 * 1024));
	}
}
