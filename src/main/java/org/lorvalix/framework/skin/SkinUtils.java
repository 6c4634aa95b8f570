/*
 * Finds or builds the Skin for a request. getSkin first has dealWithSkinType choose the CSS
 * directory and cache key, from a "skin" cookie or the skinType preference. It then looks the Skin
 * up in the request, then in an existing session, and creates one only when both miss. A Skin that
 * is found is re-initialised with the current request. Each public helper repeats this whole
 * lookup before delegating.
 */
package org.lorvalix.framework.skin;

import javax.servlet.ServletRequest;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.lorvalix.framework.util.PreferencesLoadUtil;

/**
 * <p>Title: SkinUtils</p>
 */
public final class SkinUtils {
	private SkinUtils() {
	}
	public static String key = "key.framework.skin";

	private static final String SKIN_TYPE = "skinType";

	private static Skin createSkin(HttpServletRequest request, SkinCfg cfg, String skinKey) {
		Skin skin = new SkinImpl(request,cfg);
		request.setAttribute(skinKey, skin);
		// getSession(false) never creates a session, so without one the Skin is cached only for
		// this request.
		HttpSession session = request.getSession(false);
		if (session != null) {
			session.setAttribute(skinKey, skin);
		}
		return skin;
	}
	
	/**
	 * 按cookie或配置文件设置本次请求的皮肤目录
	 * @return 本次请求的皮肤在request和session中的key
	 */
	private static String dealWithSkinType(HttpServletRequest request, SkinCfg cfg) {
		String skinKey = key;
		boolean fromCookie=false;
		// 从cookie中读取到预览式皮肤
		Cookie[] cookies = request.getCookies();
		if (cookies != null) {
			for (int i = 0; i < cookies.length; i++) {
				if (cookies[i].getName().equals("skin")){
					String skinType = cookies[i].getValue();
					// Replaces the last segment of the CSS dir with the cookie value, so cookie
					// blue turns "skins/css/default" into "skins/css/blue". The key becomes
					// "key.framework.blue", so each cookie skin is cached separately.
					cfg.setCssDir(cfg.getCssDir().substring(0,cfg.getCssDir().lastIndexOf("/") + 1)+skinType);
					skinKey = key.substring(0,key.lastIndexOf(".") + 1)+skinType;
					fromCookie=true;
					break;
				}
			}
		}
		if(!fromCookie){
			// 配置文件
			PreferencesLoadUtil pfUtil = new PreferencesLoadUtil();
			// 如果存在个人偏好，则使用个人偏好（页面更换皮肤功能）
			String skinType = (String) pfUtil.getPreferences().get(SKIN_TYPE);
			// This branch changes only the CSS dir, so the skin stays cached under the default
			// key.
			if(skinType!=null && !"".equals(skinType)){
				cfg.setCssDir(cfg.getCssDir().substring(0,cfg.getCssDir().lastIndexOf("/") + 1)+skinType);
			}
		}
		return skinKey;
	}

	public static Skin getSkin(ServletRequest request) {
		HttpServletRequest hrequest = (HttpServletRequest) request;
		SkinCfg cfg = new SkinCfg();
		String skinKey = dealWithSkinType(hrequest, cfg);

		Skin skin = (Skin) request.getAttribute(skinKey);
		if (skin == null){
			HttpSession session = hrequest.getSession(false);
			if (session != null) {
				skin = (Skin) session.getAttribute(skinKey);
			}
		}
		if (skin == null) {
			skin = createSkin(hrequest, cfg, skinKey);
		}else
			skin.init(hrequest);
		return skin;
	}

	public static String getJS(ServletRequest request,String jsName) {
		return getSkin(request).getJS(jsName);
	}

	public static String getCSS(ServletRequest request,String cssName) {
		return getSkin(request).getCSS(cssName);
	}

	public static String getSkinPath(ServletRequest request) {
		return getSkin(request).getSkinPath();
	}

	public static String getJsPath(ServletRequest request){
		return getSkin(request).getJSPath();
	}
	
	public static String getCssPath(ServletRequest request){
		return getSkin(request).getCSSPath();
	}
	
	public static String getRootUrl(ServletRequest request){
		return getSkin(request).getRootUrl();
	}
	/**
	 * 取得国际化配置文件
	 * @param request
	 * @return
	 */
	public static String getLocaleFile(ServletRequest request){
		return getSkin(request).getLocaleFile();
	}
	
}
