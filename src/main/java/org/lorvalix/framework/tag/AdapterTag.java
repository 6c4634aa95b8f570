/*
 * Writes script elements for the adapter JavaScript, then sets L5.webPath in the page. In debug
 * mode it lists the .js files in the adapter directory on disk and writes each one, with five
 * named base files first. Otherwise it writes the single bundled adapter file if it exists. The
 * tag skips its body and lets the page continue.
 */
package org.lorvalix.framework.tag;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.lorvalix.framework.util.PreferencesLoadUtil;

/**
 *<p>Title: AdapterTag </p>
 *引用适配脚本
 */
public class AdapterTag extends BodyTagSupport {

	private static final long serialVersionUID = 1L;
	
private Log logger = LogFactory.getLog(this.getClass());
	
	/**
	 * Both paths are relative to the webapp root and serve two purposes: appended to the real disk
	 * path they test whether a file exists, and appended to the context path they build the URL.
	 */
	private String location = "/skins/js/adapter";
	private String adapterJs = "/skins/js/l5-adapter.js";
	private String realPath;
	private boolean debug = false;


	/**
	 * 是否调试模式
	 * @param debug 
	 */
	public void setDebug(boolean debug) {
		this.debug = debug;
	}

	public static boolean DEBUG_MODE = false;

	@Override
	public int doEndTag() throws JspException {
		return EVAL_PAGE;
	}

	@Override
	public int doStartTag() throws JspException {

		String contextPath = ((HttpServletRequest) pageContext.getRequest()).getContextPath();
		realPath = ((HttpServletRequest) pageContext.getRequest()).getRealPath("/");
		if(debug){
			File sourceJs = new File(realPath + location);
			if(sourceJs.exists()){
				File[] sub = sourceJs.listFiles();
				Map<String,String> sourceFiles = new HashMap<String,String>();
				// Only plain files ending in .js are kept, keyed by file name so the fixed-order
				// base scripts can be taken out by name.
				for(int i=0;i<sub.length;i++){
					
					if(sub[i].isFile()){
						if(sub[i].getName().endsWith(".js")){
							String filePath = contextPath + location + "/" + sub[i].getName();
							sourceFiles.put(sub[i].getName(), filePath);
						}
					}
				}
				try {
					// 先按固定顺序输出基础脚本，再输出其余脚本
					pageContext.getOut().println("<script type=\"text/javascript\" src=\""+sourceFiles.remove("L5.js")+"\"></script>");
					pageContext.getOut().println("<script type=\"text/javascript\" src=\""+sourceFiles.remove("Class.js")+"\"></script>");
					pageContext.getOut().println("<script type=\"text/javascript\" src=\""+sourceFiles.remove("Dataset.js")+"\"></script>");
					pageContext.getOut().println("<script type=\"text/javascript\" src=\""+sourceFiles.remove("Record.js")+"\"></script>");
					pageContext.getOut().println("<script type=\"text/javascript\" src=\""+sourceFiles.remove("Field.js")+"\"></script>");
					// The remaining files come out in HashMap iteration order, which follows
					// neither file names nor disk order.
					Iterator<String> it = sourceFiles.keySet().iterator();
					while(it.hasNext()){
						String key = it.next();
						String file = sourceFiles.get(key);
						pageContext.getOut().println("<script type=\"text/javascript\" src=\""+file+"\"></script>");
					}
				} catch (IOException e) {
					logger.error("加载适配js源文件出错！");
					e.printStackTrace();
				}
			}
		}else{
			// 验证文件
			File adapterFile = new File(realPath + adapterJs);
			if (adapterFile.exists()) {
				String filePath = contextPath + adapterJs;
				try {
					pageContext.getOut().println("<script type=\"text/javascript\" src=\""+filePath+"\"></script>");
				} catch (IOException e) {
					logger.error("加载l5-adapter.js文件出错！");
					e.printStackTrace();
				}
				
			}
		}
		try {
			// This is written in both modes, after the script elements, even when no adapter file
			// was found.
			pageContext.getOut().println("<script type=\"text/javascript\" > L5.webPath='"+getWebPath()+"';</script>");
		} catch (IOException e) {
			logger.error("修改L5.webPath出错！");
			e.printStackTrace();
		}
	
		return SKIP_BODY;
	}
	
	/**
	 * 取得Web访问路径
	 */
	private String getWebPath() {

		HttpServletRequest request = (HttpServletRequest) pageContext.getRequest();
		StringBuffer sb = new StringBuffer();

		// 配置文件
		PreferencesLoadUtil pfUtil = new PreferencesLoadUtil();
		// 是否使用相对路径
		String useRelativePath = (String) pfUtil.getPreferences().get(
				"useRelativePath");
		if ("false".equals(useRelativePath)) {
			sb.append(request.getScheme());
			sb.append("://");
			sb.append(request.getServerName());
			sb.append(":");
			sb.append(request.getServerPort());
		}
		sb.append(request.getContextPath());
		return sb.toString();
	}
}
