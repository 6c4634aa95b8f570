/*
 * Stand-in for the JPEG encoder interface that the JDK no longer ships: only the member that
 * DownloadUtil calls. JPEGCodec gives the implementation, written through javax.imageio.
 */
package com.sun.image.codec.jpeg;

import java.awt.image.BufferedImage;
import java.io.IOException;

public interface JPEGImageEncoder {

	/**
	 * Writes the image as JPEG to the encoder's stream.
	 */
	void encode(BufferedImage image) throws IOException;
}
