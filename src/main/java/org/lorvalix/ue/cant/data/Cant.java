/*
 * Serializable bean for one dependency of a component, named by its own code and tied to its
 * owning component through superCode, the value the dependency service queries by.
 */
package org.lorvalix.ue.cant.data;

import java.io.Serializable;

/**
 * 组件依赖
 */
public class Cant implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 依赖编码
	 */
	private String cantCode;

	/**
	 * 依赖名称
	 */
	private String cantName;

	/**
	 * 所属组件编码
	 */
	private String superCode;

	public String getCantCode() {
		return cantCode;
	}

	public void setCantCode(String cantCode) {
		this.cantCode = cantCode;
	}

	public String getCantName() {
		return cantName;
	}

	public void setCantName(String cantName) {
		this.cantName = cantName;
	}

	public String getSuperCode() {
		return superCode;
	}

	public void setSuperCode(String superCode) {
		this.superCode = superCode;
	}
}
