/*
 * Serializable bean for a component, the entity ComServiceImpl reads, searches, sorts and updates
 * through the generic mapper methods. componentId carries @Id, so primary-key lookups and
 * selective updates match on it. The three counters are the properties the service sorts by and
 * updates one at a time.
 */
package org.lorvalix.ue.com.data;

import java.io.Serializable;

import javax.persistence.Id;

/**
 * 组件
 */
public class Component implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 主键
	 */
	@Id
	private String componentId;

	/**
	 * 组件名称
	 */
	private String componentName;

	/**
	 * 组件类型id
	 */
	private String typeId;

	/**
	 * 创建时间
	 */
	private String createTime;

	/**
	 * 浏览数
	 */
	private Integer viewCounts;

	/**
	 * 反馈数
	 */
	private Integer feedBackCounts;

	/**
	 * 下载量
	 */
	private Integer downloadCounts;

	public String getComponentId() {
		return componentId;
	}

	public void setComponentId(String componentId) {
		this.componentId = componentId;
	}

	public String getComponentName() {
		return componentName;
	}

	public void setComponentName(String componentName) {
		this.componentName = componentName;
	}

	public String getTypeId() {
		return typeId;
	}

	public void setTypeId(String typeId) {
		this.typeId = typeId;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	/**
	 * The counts are Integer, so an unset count is null; the selective updates in ComServiceImpl
	 * leave null properties out of the statement.
	 */
	public Integer getViewCounts() {
		return viewCounts;
	}

	public void setViewCounts(Integer viewCounts) {
		this.viewCounts = viewCounts;
	}

	public Integer getFeedBackCounts() {
		return feedBackCounts;
	}

	public void setFeedBackCounts(Integer feedBackCounts) {
		this.feedBackCounts = feedBackCounts;
	}

	public Integer getDownloadCounts() {
		return downloadCounts;
	}

	public void setDownloadCounts(Integer downloadCounts) {
		this.downloadCounts = downloadCounts;
	}
}
