/*
 * Checks that a JPEG whose EXIF orientation says rotate 90 is detected as oriented and decoded
 * turned.
 */
package com.ibm.ecm.navigator.uilibrary.preview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.net.Uri;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImageAdapterTest {

	@Test
	public void jpegWithOrientationTagComesOutRotated() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		File jpeg = new File(context.getCacheDir(), "landscape.jpg");
		// A blank 40 by 20 image is written with ImageIO, then the orientation tag is added to its
		// EXIF in place.
		ImageIO.write(new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
		ExifInterface exif = new ExifInterface(jpeg.getPath());
		exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
		exif.saveAttributes();

		Uri uri = Uri.fromFile(jpeg);
		assertTrue(ImageAdapter.hasOrientationEXIF(context, uri));
		Bitmap bitmap = ImageAdapter.getCorrectlyOrientedImage(context, uri, false);
		// Rotating by 90 swaps the sides, so 40 wide by 20 high comes out 20 wide by 40 high.
		assertEquals(20, bitmap.getWidth());
		assertEquals(40, bitmap.getHeight());
	}
}
