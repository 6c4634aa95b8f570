/*
 * Serializable bean for one node of the component-type tree; each type points upward through
 * parentId, and the type service fetches either the top level or the children of a given parentId.
 */
package org.lorvalix.ue.comtype.data;

import java.io.Serializable;

/**
 * 组件类型
 */
public class ComType implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 主键
	 */
	private String typeId;

	/**
	 * 类型名称
	 */
	private String typeName;

	/**
	 * 父类型id，顶级类型为空
	 */
	private String parentId;

	public String getTypeId() {
		return typeId;
	}

	public void setTypeId(String typeId) {
		this.typeId = typeId;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}
}
