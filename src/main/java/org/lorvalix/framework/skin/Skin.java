package org.lorvalix.framework.skin;

import javax.servlet.http.HttpServletRequest;

/**
 * <p>
 * Title: Skin
 * </p>
 * 皮肤接口
 */
public interface Skin{
	/**
	 * 处理初始化
	 */
	public void init(HttpServletRequest req);
	
	/**
	 * 取得访问路径
	 * @param jsName
	 * @return String
	 */
	public String getJS(String jsName);
	
	/**
	 * 取得访问路径
	 * @param cssName
	 * @return String
	 */
	public String getCSS(String cssName);
	
	/**
	 * 取得皮肤存放路径
	 * @return String
	 */
	public String getSkinPath();
	
	/**
	 * 取得cssdir
	 * @return String
	 */
	public String getCSSPath();
	
	/**
	 * 取得JsDir
	 * @return String
	 */
	public String getJSPath();
	/**
	 * 取得RootUrl
	 * @return String
	 */
	public String getRootUrl();
	/**
	 * 取得国际化配置文件
	 * @return String
	 */
	public String getLocaleFile();
}
