/*
 * Serializable holder of the skin, script and stylesheet folder paths used to build asset URLs;
 * only the stylesheet folder can be replaced after construction, the other two keep their
 * defaults.
 */
package org.lorvalix.framework.skin;

import java.io.Serializable;

/**
 * <p>Title: SkinCfg</p>
 * 皮肤目录配置，路径相对于应用根目录
 */
public class SkinCfg implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 皮肤存放路径
	 */
	private String dir = "skins";

	/**
	 * js存放路径
	 */
	private String jsDir = "skins/js";

	/**
	 * css存放路径，最后一级为皮肤类型
	 */
	private String cssDir = "skins/css/default";

	public String getDir() {
		return dir;
	}

	public String getJsDir() {
		return jsDir;
	}

	public String getCssDir() {
		return cssDir;
	}

	public void setCssDir(String cssDir) {
		this.cssDir = cssDir;
	}
}
