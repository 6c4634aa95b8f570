/*
 * Prints the application's root URL into the page. When this application serves the assets
 * (assetDeploy missing, empty or "appserver"), it prints the context path with a leading slash.
 * When another asset server is configured, it prints an empty string. Errors are logged, and their
 * message is printed in place of the URL.
 */
package org.lorvalix.framework.tag;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.lorvalix.framework.util.PreferencesLoadUtil;

/**
 * 上下文标签
 *页面使用方式：
 * &lt;l:context /&gt;
 * 或
 * &lt;l:context&gt;&lt;/l:context&gt;
 */
public class ContextTag extends TagSupport {
	
	private static final long serialVersionUID = 1L;

	private static final Log logger = LogFactory
			.getLog(ContextTag.class);
	
	private String ASSET_PATH = "assetDeploy";
	
	@Override
	public int doStartTag() throws JspException {
		
		try {
			String rootUrl = "";
			// 配置文件
			PreferencesLoadUtil pfUtil = new PreferencesLoadUtil();
			// 是否指定资源发布服务器
			String assetpath = (String) pfUtil.getPreferences().get(ASSET_PATH);
			if (assetpath == null || "".equals(assetpath) || "appserver".equals(assetpath)) {
				// 未指定时自动取得应用服务器地址，否则使用空路径
				rootUrl = ((HttpServletRequest)pageContext.getRequest()).getContextPath();

				if (rootUrl == null) {
					rootUrl = "";
				}
				// Ensures the leading slash, so a context of "app" prints "/app"; the root context
				// stays empty.
				if (!"".equals(rootUrl)&&!rootUrl.startsWith("/")) {
					rootUrl = "/" + rootUrl;
				}
			}
			
			pageContext.getOut().print(rootUrl);
		} catch (Exception e) {
			String message = "处理ContextTag时出错";
			logger.error(message,e);
			try {
				pageContext.getOut().print(message+e.getMessage());
			} catch (IOException ioe) {
	
				logger.error(ioe);
			}
		}
		return TagSupport.SKIP_BODY;
	}
	

}
