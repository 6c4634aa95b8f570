/*
 * Turns a comma-separated path attribute into script elements. Each URL is resolved through
 * SkinUtils, so a themed copy is used when one exists. After the listed files it always adds
 * i18n.js, then the locale file when SkinUtils reports one. Errors are logged and their message is
 * written into the page.
 */
package org.lorvalix.framework.tag;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.lorvalix.framework.skin.SkinUtils;

/**
 * <p>
 * Title: ScriptTag
 * </p>
 * l:script标签,引入js文件
 * 页面使用方式：
 * &lt;l:script path="/skins/js/lab/easyTips.js" /&gt;
 */
public class ScriptTag extends TagSupport {

	private static final long serialVersionUID = 1L;

	private static final Log logger = LogFactory.getLog(ScriptTag.class);

	private String path;
	
	private boolean compress;

	public boolean isCompress() {
		return compress;
	}

	public void setCompress(boolean compress) {
		this.compress = compress;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	@Override
	public int doStartTag() throws JspException {

		try {

			// Names are not trimmed, so "a.js, b.js" passes " b.js", leading space included, to
			// getJS.
			String[] files = path.split(",");
			for (int i = 0; i != files.length; i++) {
				pageContext.getOut().println(
						"<script type=\"text/javascript\" src=\""
								+ SkinUtils.getJS(pageContext.getRequest(), files[i])
								+ "\"></script>");
			}
			
			// 链接i18n.js
			pageContext.getOut().println(
					"<script type=\"text/javascript\" src=\""
							+ SkinUtils.getJS(pageContext.getRequest(), "i18n.js") + "\"></script>");	
			
			// 国际化文件
			String localefile = SkinUtils.getLocaleFile(pageContext.getRequest());
			// 如果文件存在
			if(!"".equals(localefile)){
				// An empty string from getLocaleFile means no locale is configured or its file is
				// missing, so nothing is written.
				pageContext.getOut().println(
						"<script type=\"text/javascript\" src=\""
								+ localefile + "\"></script>");	
			}

		} catch (Exception e) {
			String message = "使用l:script标签引入js文件出错！";
			logger.error(message, e);
			try {
				pageContext.getOut().print(message + e.getMessage());
			} catch (IOException ioe) {

				logger.error(ioe);
			}
			
		}
		return SKIP_BODY;
	}

}
