/*
 * Spring controller endpoint that turns the JSON result of a query inside this application into an
 * .xls download. The column list arrives as JSON members in an ordered map, and the query URL is
 * run through the request dispatcher into a caching wrapper so its body can be read back. The rows
 * under the reply's data member fill a POI sheet below a title row. The workbook is buffered and
 * handed to DownloadUtil. Any exception on the way is logged and replaced by a BusinessException.
 */
package org.lorvalix.framework.util;

import java.io.ByteArrayOutputStream;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.lorvalix.framework.exception.BusinessException;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.util.ContentCachingResponseWrapper;

import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * Excel下载（l:excel 标签提交的表单）
 * 
 */
@Controller
@RequestMapping("/framework/excel")
public class ExcelUtil {

	/**
	 * Logger
	 */
	private static Log logger = LogFactory.getLog(ExcelUtil.class);

	/**
	 * 下载Excel
	 * 
	 * @param param
	 *            zhName为要下载的列（"字段":"标题"，按顺序），excelUrl为本应用内的查询地址（返回JSON，data为数据行），sheetName为sheet页名称
	 */
	@RequestMapping(value="/downloadExcel")
	@SuppressWarnings("unchecked")
	public static void downloadExcel(@RequestParam Map<String, String> param, HttpServletRequest request, HttpServletResponse response) throws RuntimeException {
		String sheetName = param.get("sheetName");
		ObjectMapper mapper = new ObjectMapper();
		try {
			// zhName holds JSON members without the enclosing braces, e.g.
			// "name":"Name","age":"Age"; wrapping it in braces makes one object, and LinkedHashMap
			// keeps the listed order, which sets the column order.
			Map<String, String> columns = mapper.readValue("{" + param.get("zhName") + "}", LinkedHashMap.class);
			// 在应用内执行查询，取得数据行
			ContentCachingResponseWrapper query = new ContentCachingResponseWrapper(response);
			// include runs the query URL within this same request; its output goes into the
			// caching wrapper's buffer rather than to the client, so it can be read back below.
			request.getRequestDispatcher(param.get("excelUrl")).include(request, query);
			// The query's body must be a JSON object whose data member is a list of row objects
			// keyed by field name; a missing data member leaves records null, and the failure
			// below ends in the catch.
			List<Map<String, Object>> records = (List<Map<String, Object>>) mapper.readValue(query.getContentAsByteArray(), Map.class).get("data");

			HSSFWorkbook workbook = new HSSFWorkbook();
			Sheet sheet = workbook.createSheet(sheetName);
			// Row 0 holds the titles, in the map's value order.
			Row row = sheet.createRow(0);
			int col = 0;
			for (String title : columns.values()) {
				row.createCell(col++).setCellValue(title);
			}
			for (int i = 0; i < records.size(); i++) {
				// Data rows start at 1, below the titles; e.g. the third record (i = 2) goes to
				// row 3.
				row = sheet.createRow(i + 1);
				col = 0;
				for (String field : columns.keySet()) {
					Object value = records.get(i).get(field);
					// Every cell is written as text: the value's string form, or an empty string
					// for a missing or null field.
					row.createCell(col++).setCellValue(value == null ? "" : value.toString());
				}
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			workbook.write(out);
			workbook.close();
			// The sheet name plus .xls becomes the download file name.
			DownloadUtil.downloadFile(out.toByteArray(), sheetName + ".xls", request, response);
		} catch (Exception e) {
			logger.error("下载Excel出错：" + e);
			throw new BusinessException("下载Excel出错!");
		}
	}
}
