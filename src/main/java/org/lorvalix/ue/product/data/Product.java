/*
 * Serializable bean for a product; a null or empty id marks one not yet stored, which the product
 * service's save inserts rather than updates.
 */
package org.lorvalix.ue.product.data;

import java.io.Serializable;

/**
 * 产品
 */
public class Product implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 主键
	 */
	private String id;

	/**
	 * 名称
	 */
	private String name;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
