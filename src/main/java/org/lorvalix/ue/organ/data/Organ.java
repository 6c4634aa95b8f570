/*
 * Serializable bean for one node of the organisation tree, linked upward by parentId; isParent is
 * a string flag rather than a boolean, and the service has separate updates to set it each way.
 */
package org.lorvalix.ue.organ.data;

import java.io.Serializable;

/**
 * 组织树节点
 */
public class Organ implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 主键
	 */
	private String id;

	/**
	 * 父节点id
	 */
	private String parentId;

	/**
	 * 名称
	 */
	private String name;

	/**
	 * 是否父节点(true/false)
	 */
	private String isParent;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIsParent() {
		return isParent;
	}

	public void setIsParent(String isParent) {
		this.isParent = isParent;
	}
}
