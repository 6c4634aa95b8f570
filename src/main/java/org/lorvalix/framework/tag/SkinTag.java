/*
 * Custom JSP tag that prints whatever SkinUtils returns for the configured path, and prints
 * nothing when the path is null or empty. Failures are logged and their message is written into
 * the page instead of propagating, and the tag body is always skipped.
 */
package org.lorvalix.framework.tag;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.lorvalix.framework.skin.SkinUtils;

public class SkinTag extends TagSupport {

	private static final long serialVersionUID = 1L;
	private static final Log logger = LogFactory.getLog(SkinTag.class);
	private String path;
	
	public void setPath(String path) {
		this.path = path;
	}

	@Override
	public int doStartTag() throws JspException {	
		try {
			if ( path != null && !"".equals(path) ){
				// Any path containing ".js" anywhere takes the script branch (so "a.json" does
				// too); every other path goes to getCSS.
				if(path.indexOf(".js")!=-1){
					pageContext.getOut().print(SkinUtils.getJS(pageContext.getRequest(),path));
				}else{
					pageContext.getOut().print(SkinUtils.getCSS(pageContext.getRequest(),path));
				}
			}
		} catch (Exception e) {
			// The message plus the exception text goes into the page output so the failure shows
			// where the tag was rendered.
			String message = "处理Skin-tag时出错, 参数: path='" + path;
			logger.error(message, e);
			try {
				pageContext.getOut().print(message + e.getMessage());
			} catch (IOException ioe) {
				logger.error(ioe);
			}
		}

		return SKIP_BODY;
	}
	@Override
	public void release() {
		this.path = null;
	}
	
}
