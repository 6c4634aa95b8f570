/*
 * Stand-in for the JPEG codec factory that the JDK no longer ships: only the member that
 * DownloadUtil calls. The encoding is done by javax.imageio's JPEG writer.
 */
package com.sun.image.codec.jpeg;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.ImageIO;

public class JPEGCodec {

	/**
	 * An encoder that writes JPEG to the given stream.
	 */
	public static JPEGImageEncoder createJPEGEncoder(final OutputStream out) {
		return new JPEGImageEncoder() {
			public void encode(BufferedImage image) throws IOException {
				if (!ImageIO.write(image, "jpeg", out)) {
					throw new IOException("no JPEG writer for this image");
				}
			}
		};
	}
}
