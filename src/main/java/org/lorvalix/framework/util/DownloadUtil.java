/*
 * Writes binary content to an HTTP response: downloadFile sends a byte array as an attachment, and
 * showPicture sends an image, scaled to the requested size and re-encoded as JPEG when it is at
 * least 60 pixels in some dimension. I/O and encoding errors are printed rather than rethrown, so
 * callers get no failure signal.
 */
package org.lorvalix.framework.util;

import com.sun.image.codec.jpeg.JPEGCodec;
import com.sun.image.codec.jpeg.JPEGImageEncoder;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

import javax.imageio.ImageIO;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 下载工具类
 *
 */
public class DownloadUtil {
	
	/**
	 * Logger
	 */
	private static Log logger = LogFactory.getLog(DownloadUtil.class);
	
	/**
	 * 用户文件下载
	 * 
	 * @param fileByte 
	 * 				文件字节数组
	 * @param fileName 
	 * 				文件名
	 * @param request
	 * @param response
	 */
	public static void downloadFile(byte[] fileByte,String fileName,HttpServletRequest request, HttpServletResponse response) {
		BufferedOutputStream bos = null;
		response.setContentType("application/octet-stream");
		try {
			// The name is encoded as GBK bytes and reinterpreted as ISO8859-1 so those raw bytes
			// pass through the header unchanged.
			response.setHeader("Content-disposition","attachment; filename="+ new String(fileName.getBytes("gbk"), "ISO8859-1"));
			try {
				bos = new BufferedOutputStream(response.getOutputStream());
				bos.write(fileByte);
				bos.flush();
				bos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 *  显示图片
	 * @param pictureByte
	 * @param pictureWidth
	 * @param pictureHeight
	 * @param request
	 * @param response
	 */
	public static void showPicture(byte[] pictureByte,int pictureWidth,int pictureHeight, HttpServletRequest request, HttpServletResponse response) {
		// A null byte array writes nothing to the response.
		if (pictureByte != null) {
			InputStream istream = new ByteArrayInputStream(pictureByte);
			try {
				OutputStream out = new BufferedOutputStream(response.getOutputStream());
				BufferedImage orgImg = ImageIO.read(istream);
				
				//无法读取的图片或原图小于60*60无须压缩
				if(orgImg == null || orgImg.getWidth() < 60 && orgImg.getHeight() < 60){
					out.write(pictureByte);
				}else{
					// Scaling uses the exact target width and height, so the aspect ratio is not
					// preserved.
					Image skImg =orgImg.getScaledInstance(pictureWidth, pictureHeight, Image.SCALE_SMOOTH);//图片压缩
					BufferedImage tag = new BufferedImage(pictureWidth,pictureHeight, BufferedImage.TYPE_INT_RGB);
					tag.getGraphics().drawImage(skImg, 0, 0,pictureWidth, pictureHeight, null);
					// The scaled RGB image is encoded to JPEG straight into the response stream,
					// whatever the original format was.
					JPEGImageEncoder encoder = JPEGCodec.createJPEGEncoder(out);
					encoder.encode(tag);
				}
				istream.close();
				out.flush();
				out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
