/*
 * Tests an Excel download served by the embedded web application, and how DownloadUtil.showPicture
 * handles picture bytes. The Excel test makes a MySQL table through the sqlparser endpoint and
 * fills it. It then posts a form to downloadExcel whose excelUrl is that endpoint's query, parses
 * the answer as an HSSF workbook and compares its rows as text through rowText. The picture tests
 * build PNGs in memory with png and check whether a picture comes back unchanged or rescaled to
 * JPEG.
 */
package org.lorvalix.framework.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.lorvalix.framework.util.WebAppServer.MYSQL;
import static org.lorvalix.framework.util.WebAppServer.encode;
import static org.lorvalix.framework.util.WebAppServer.post;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Sheet;
import org.junit.Test;
import org.lorvalix.framework.util.WebAppServer.Response;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

/**
 * The Excel download behind the l:excel form, and DownloadUtil's pictures.
 */
public class DownloadUtilTest {

	@Test
	public void downloadsTheQueriedRowsAsExcel() throws Exception {
		// The whole query URL goes into one form field, so encode keeps its own & and = from
		// splitting the outer form.
		String query = "/service/framework/sqlparser?" + MYSQL + "&sql=" + encode("SELECT * FROM t_excel ORDER BY id");
		// The CREATE runs before the try, so a failed create never reaches the DROP in finally.
		post("/service/framework/sqlparser", MYSQL + "&sql=" + encode("CREATE TABLE t_excel (id INT, name VARCHAR(20))"));
		try {
			post("/service/framework/sqlparser", MYSQL + "&sql=" + encode("INSERT INTO t_excel VALUES (1, '甲'), (2, '乙')"));
			Response response = post("/service/framework/excel/downloadExcel", "selectCols=all&exportAll=&tableId=grid&sheetName=rows"
					+ "&excelUrl=" + encode(query) + "&zhName=" + encode("\"name\":\"名称\",\"id\":\"编号\",\"gone\":\"无\""));
			assertEquals(response.text(), 200, response.status);
			HSSFWorkbook workbook = new HSSFWorkbook(new ByteArrayInputStream(response.body));
			Sheet sheet = workbook.getSheet("rows");
			// The header follows the zhName order (name, id, gone), not the table's column order.
			// "gone" matches no column, so every data row has an empty third cell.
			assertEquals("[名称, 编号, 无]", rowText(sheet, 0));
			assertEquals("[甲, 1, ]", rowText(sheet, 1));
			assertEquals("[乙, 2, ]", rowText(sheet, 2));
			// getLastRowNum is zero-based, so 2 means the header plus exactly two data rows.
			assertEquals(2, sheet.getLastRowNum());
			workbook.close();
		} finally {
			// Dropping in finally keeps a failed assertion from leaving t_excel behind, where the
			// next run's CREATE would fail.
			post("/service/framework/sqlparser", MYSQL + "&sql=" + encode("DROP TABLE t_excel"));
		}
	}

	/**
	 * DataFormatter gives cell text as shown, so the numeric id reads "1" and an empty cell reads
	 * "". getLastCellNum is one past the last cell index. A row of 甲, 1 and an empty cell comes
	 * out as "[甲, 1, ]".
	 */
	private static String rowText(Sheet sheet, int row) {
		StringBuilder text = new StringBuilder();
		DataFormatter formatter = new DataFormatter();
		for (int i = 0; i < sheet.getRow(row).getLastCellNum(); i++) {
			text.append(i == 0 ? "[" : ", ").append(formatter.formatCellValue(sheet.getRow(row).getCell(i)));
		}
		return text.append("]").toString();
	}

	/**
	 * The image is a blank RGB picture of the given size, encoded as PNG bytes.
	 */
	private static byte[] png(int width, int height) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", out);
		return out.toByteArray();
	}

	@Test
	public void sendsASmallOrUnreadablePictureAsItCame() throws Exception {
		// A 59×20 PNG with a 30×30 box, and bytes that are no picture, must both come back byte
		// for byte.
		for (byte[] picture : new byte[][] { png(59, 20), "not a picture".getBytes("UTF-8") }) {
			MockHttpServletResponse response = new MockHttpServletResponse();
			DownloadUtil.showPicture(picture, 30, 30, new MockHttpServletRequest(), response);
			assertArrayEquals(picture, response.getContentAsByteArray());
		}
	}

	@Test
	public void scalesALargePictureToJpeg() throws Exception {
		MockHttpServletResponse response = new MockHttpServletResponse();
		// A 60×20 PNG with a 40×30 box comes back as a JPEG of exactly 40×30, so the output takes
		// the box's size, not the picture's proportions.
		DownloadUtil.showPicture(png(60, 20), 40, 30, new MockHttpServletRequest(), response);
		ImageInputStream in = ImageIO.createImageInputStream(new ByteArrayInputStream(response.getContentAsByteArray()));
		// The reader is picked from the bytes themselves, so the format name reflects the real
		// encoding.
		ImageReader reader = ImageIO.getImageReaders(in).next();
		reader.setInput(in);
		assertEquals("jpeg", reader.getFormatName().toLowerCase());
		assertEquals(40, reader.getWidth(0));
		assertEquals(30, reader.getHeight(0));
	}
}
