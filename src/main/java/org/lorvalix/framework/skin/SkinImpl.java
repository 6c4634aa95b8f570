/*
 * Resolves web paths for skin scripts, styles and the locale file from a SkinCfg and values in the
 * preferences file. init records the webapp's real disk path, a root URL and an optional theme
 * prefix. getJS and getCSS then check on disk for a themed copy and fall back to the unthemed
 * directory. Every URL returned is the root URL, a slash, and a path relative to the webapp root.
 */
package org.lorvalix.framework.skin;

import java.io.File;
import java.io.Serializable;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.lorvalix.framework.util.PreferencesLoadUtil;

/**
 * 皮肤实现类
 */
public class SkinImpl implements Skin,Serializable {
	private static final long serialVersionUID = 3820154388712355913L;

	private static final Log logger = LogFactory.getLog(SkinImpl.class);

	public String PATH = "/WEB-INF/settings";
	private String ASSET_PATH = "assetDeploy";
	/**
	 * 主题配置
	 */
	private String THEME = "theme";
	
	//本地化文件名称
	private String LANGUAGE_TYPE = "serverLocale";

	private SkinCfg cfg;

	private String realPath;

	private String rootUrl;

	private String themeUrl ="";
	
	/**
	 * init overwrites this with the serverLocale preference, which may be null; getLocaleFile
	 * treats null and blank the same way.
	 */
	private String locale = "zh_CN";

	protected SkinImpl(HttpServletRequest request, SkinCfg cfg) {
		this.cfg = cfg;
		init(request);
	}

	/**
	 * 处理初始化
	 */
	public void init(HttpServletRequest request) {
		realPath = request.getRealPath("/");
		// 配置文件
		PreferencesLoadUtil pfUtil = new PreferencesLoadUtil();
		// 是否指定资源发布服务器
		String assetpath = (String) pfUtil.getPreferences().get(ASSET_PATH);
		// An empty, missing or "appserver" value means this application serves the assets, so URLs
		// get the context path. Any other value leaves the root empty, so links start at "/".
		if (assetpath == null || "".equals(assetpath) || "appserver".equals(assetpath)) {
			// 未指定时自动取得应用服务器地址
			rootUrl = request.getContextPath();

			if (rootUrl == null) {
				rootUrl = "";
			}
			if (!"".equals(rootUrl)&&!rootUrl.startsWith("/")) {
				rootUrl = "/" + rootUrl;
			}
		} else {
			// 指定了资源发布服务器时使用空路径
			rootUrl = "";
		}
		
		String theme = (String) pfUtil.getPreferences().get(THEME);
		if (theme!=null && !"".equals(theme.trim())) {
			themeUrl = "theme/"+theme;
		}else{
			themeUrl = "";
		}
		
		//设置国际化文件
		locale = (String) pfUtil.getPreferences().get(LANGUAGE_TYPE);
	}

	/*******
	 * 取得访问路径
	 * 
	 * @param jsName
	 * @return
	 */
	public String getJS(String jsName) {
		StringBuffer sb = new StringBuffer();
		int length = themeUrl.length();
		if(length != 0){
			sb.append(themeUrl);
			sb.append("/");
			sb.append(cfg.getJsDir());
			sb.append("/");
			sb.append(jsName);
			File file = new File(realPath, sb.toString());
			// 主题下不存在该文件时去掉主题前缀
			if(!file.exists()){
				// Removes "theme/NAME/" along with its trailing slash. With theme blue,
				// "theme/blue" has length 10, so deleting 0..11 turns "theme/blue/js/a.js" into
				// "js/a.js" (taking js as the JS dir).
				sb.delete(0, length+1);
			}	
		}else{
			sb.append(cfg.getJsDir());
			sb.append("/");
			sb.append(jsName);
		}
		
		// With an empty root this gives "/js/a.js"; with context /app it gives "/app/js/a.js".
		return rootUrl + "/" + sb.toString();
	}

	/*******
	 * 取得访问路径
	 * 
	 * @param cssName
	 * @return
	 */
	public String getCSS(String cssName) {
		StringBuffer sb = new StringBuffer();
		int length = themeUrl.length();
		if(length != 0){
			sb.append(themeUrl);
			sb.append("/");
			sb.append(cfg.getCssDir());
			sb.append("/");
			sb.append(cssName);
			File file = new File(realPath, sb.toString());
			// 主题下不存在该文件时去掉主题前缀
			if(!file.exists()){
				sb.delete(0, length+1);
			}
		}else{
			sb.append(cfg.getCssDir());
			sb.append("/");
			sb.append(cssName);
		}
		
		return rootUrl + "/" + sb.toString();
	}

	/**
	 * 取得皮肤存放路径
	 * @return String
	 */
	public String getSkinPath() {
		return rootUrl + "/" + cfg.getDir();
	}

	/**
	 * 取得cssdir
	 * @return String
	 */
	public String getCSSPath() {
		StringBuffer sb= new StringBuffer();
		sb.append(rootUrl);
		sb.append("/");
		sb.append(cfg.getCssDir());
		return sb.toString();
	}
	
	/**
	 * 取得JsDir
	 * @return String
	 */
	public String getJSPath()
	{
		StringBuffer sb= new StringBuffer();
		sb.append(rootUrl);
		sb.append("/");
		sb.append(cfg.getJsDir());
		return sb.toString();
	}

	/**
	 * 取得RootUrl
	 */
	public String getRootUrl() {
		StringBuffer sb= new StringBuffer();
		sb.append(rootUrl);
		sb.append("/");
		return sb.toString();
	}

	/**
	 * 取得国际化配置文件
	 * @return
	 */
	public String getLocaleFile() {
		
		// 如果配置文件中 不包含 <serverLocale> 或者为空， 则不加载js文件
		if(locale==null || "".equals(locale.trim())){
			// An empty string tells callers such as ScriptTag to write no locale script.
			return "";
		}
		
		StringBuffer sb = new StringBuffer();
		sb.append(cfg.getJsDir());
		sb.append("/i18n/");
		sb.append(locale);
		sb.append(".js");
		// 验证文件
		File file = new File(realPath, sb.toString());
		// The path is checked under the webapp's real path; for example, JS dir js and locale
		// zh_CN give js/i18n/zh_CN.js. A missing file is logged and reported as empty.
		if(file.exists()){
			return rootUrl + "/" + sb.toString();
		}else{
			logger.warn("没有找到国际化语言文件"+ sb.toString() + "!");
			return "";
		}
	}
}
