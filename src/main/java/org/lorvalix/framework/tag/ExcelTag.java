/*
 * Writes an Excel download control: a downloadEx script, a hidden form holding the tag's
 * attributes, and a button that calls the script. On click, the script builds column id and title
 * pairs from the table header and the page's grid object. It puts the pairs in the zhName field
 * and submits the form to the downloadExcel service under the page's context variable.
 */
package org.lorvalix.framework.tag;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.lorvalix.framework.i18n.MessageSourceExt;

/**
 *<p>Title: ExcelTag </p>
 *引用Excel相关脚本及方法，实现excel下载功能
 */
public class ExcelTag extends TagSupport {

	private static final long serialVersionUID = 1L;

	private static final Log logger = LogFactory.getLog(ExcelTag.class);
	
	/**
	 * "all" exports every titled column. Otherwise the value is a comma-separated list of column
	 * indexes, which the script matches against each header cell's position.
	 */
	private String selectCols = "all";
	
	private String exportAll = "";
	
	private String tableId = "";
	
	private String sheetName = "sheet";
	
	/**
	 * Looked up once when the tag instance is built, so it uses whatever locale the message source
	 * gives at that moment.
	 */
	private String downloadBtn = MessageSourceExt.getLocaleMessage("downloadexcel");
	
	private String excelUrl = "";
	
	
	public String getSheetName() {
		return sheetName;
	}

	public void setSheetName(String sheetName) {
		this.sheetName = sheetName;
	}

	public String getTableId() {
		return tableId;
	}

	public void setTableId(String tableId) {
		this.tableId = tableId;
	}

	public String getExcelUrl() {
		return excelUrl;
	}

	public void setExcelUrl(String excelUrl) {
		this.excelUrl = excelUrl;
	}

	public String getSelectCols() {
		return selectCols;
	}

	public void setSelectCols(String selectCols) {
		this.selectCols = selectCols;
	}

	@Override
	public int doStartTag() throws JspException {
		try {
			pageContext.getOut().println("<script type=\"text/javascript\">");
			pageContext.getOut().println("function downloadEx(){");
			pageContext.getOut().println("var flag=0;");
			pageContext.getOut().println("var temp=\"\";");
			pageContext.getOut().println("var tmps1 = $(\"#selectCols\").val();");
			// Strips all whitespace, so " 0, 2" becomes "0,2" and selects the header cells at
			// index 0 and 2.
			pageContext.getOut().println("tmps=tmps1.replace(/\\s+/g,\"\");");
			// Each th under the table is visited with its index i, and column i's id and title are
			// read from grid.oTable's column settings.
			pageContext.getOut().println("$(\"#"+tableId+" tr th\").each(function(i,obj){");
			pageContext.getOut().println("var bb = grid.oTable.columns().header().length;");
			pageContext.getOut().println("var ids = $.trim(grid.oTable.columns().context[0].aoColumns[i].data);");
			// A header cell with child elements gets an empty name and is skipped, so only cells
			// holding plain text become pairs.
			pageContext.getOut().println("if(obj.children.length == 0){");
			pageContext.getOut().println("var name = $.trim(grid.oTable.columns().context[0].aoColumns[i].sTitle);");
			pageContext.getOut().println("}else{");
			pageContext.getOut().println("var name=\"\"}");
			pageContext.getOut().println("if(name){");
			pageContext.getOut().println("if(tmps==\"all\"){");
			pageContext.getOut().println("if(flag==0){");
			// The first pair has no leading comma and later pairs do, giving e.g.
			// "id":"ID","name":"Name". flag stops adding pairs once it reaches the header count
			// bb.
			pageContext.getOut().println("temp = '\"'+ids+'\":'+'\"'+name+'\"'");
			pageContext.getOut().println("flag++;");
			pageContext.getOut().println("}else if(flag<bb){");
			pageContext.getOut().println("temp = temp+',\"'+ids+'\":'+'\"'+name+'\"';");
			pageContext.getOut().println("flag++");
			pageContext.getOut().println("}");
			pageContext.getOut().println("}else{");
			pageContext.getOut().println("var tmps1 = tmps.split(\",\");");
			// The index is turned into a string with ""+i because split yields strings.
			pageContext.getOut().println("var tmps2 = $.inArray(\"\"+i+\"\",tmps1);");
			pageContext.getOut().println("if(tmps2!=-1){");
			pageContext.getOut().println("if(flag==0){");
			pageContext.getOut().println("temp = '\"'+ids+'\":'+'\"'+name+'\"';");
			pageContext.getOut().println("flag++;");
			pageContext.getOut().println("}else if(flag<bb){");
			pageContext.getOut().println("temp = temp+',\"'+ids+'\":'+'\"'+name+'\"';");
			pageContext.getOut().println("flag++;");
			pageContext.getOut().println("}");
			pageContext.getOut().println("}");
			pageContext.getOut().println("}");
			pageContext.getOut().println("}");
			pageContext.getOut().println("})");
			pageContext.getOut().println("$(\"#zhName\").val(temp);");
			// The page must define a global named context. The form has no method, so it submits
			// as GET.
			pageContext.getOut().println("var url = context+\"/service/framework/excel/downloadExcel\";");
			pageContext.getOut().println("$(\"#excel\").attr(\"action\",url);");
			pageContext.getOut().println("$(\"#excel\").submit();");
			pageContext.getOut().println("}");
			pageContext.getOut().println("</script>");
			pageContext.getOut().println("<div class=\"row\" style=\"display:none\">");
			pageContext.getOut().println("<form id=\"excel\" action=\" \" >");
			pageContext.getOut().println("<label><input id=\"selectCols\" name=\"selectCols\" value=\""+selectCols+"\" />要下载的列</label>");
			pageContext.getOut().println("<label><input id=\"exportAll\" name=\"exportAll\" value=\""+exportAll+"\" />下载当前页还是总数据</label>");
			pageContext.getOut().println("<label><input id=\"excelUrl\" name=\"excelUrl\" value=\""+excelUrl+"\" />查询地址</label>");
			pageContext.getOut().println("<label><input id=\"sheetName\" name=\"sheetName\" value=\""+sheetName+"\" />sheet页名称</label>");
			pageContext.getOut().println("<label><input id=\"tableId\" name=\"tableId\" value=\""+tableId+"\" />表格ID</label>");
			// Left empty here; the script fills it with the pairs just before submitting.
			pageContext.getOut().println("<label><input id=\"zhName\" name=\"zhName\" value=\"\" />中英名对应</label>");
			pageContext.getOut().println("</form>");
			pageContext.getOut().println("</div>");
			pageContext.getOut().println("<button id=\"downloadExcel\" type=\"button\" class=\"btn ue-btn-primary\" onclick=\"downloadEx(this)\">");
			pageContext.getOut().println("<span class=\"fa fa-download\">&nbsp;&nbsp;"+downloadBtn+"</span>");
			pageContext.getOut().println("</button>");
		} catch (Exception e) {
			String message = "处理ExcelTag时出错";
			logger.error(message,e);
			try {
				pageContext.getOut().println(message+e.getMessage());
			} catch (IOException ioe) {
	
				logger.error(ioe);
			}
			return SKIP_BODY;
		}
		return SKIP_BODY;
	}
}
