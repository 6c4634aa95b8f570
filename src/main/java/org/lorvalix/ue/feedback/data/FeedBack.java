/*
 * Serializable bean for one piece of feedback on a component, linked by componentId; createTime is
 * a string that the feedback service stamps while saving, replacing any value the caller set.
 */
package org.lorvalix.ue.feedback.data;

import java.io.Serializable;

/**
 * 组件反馈
 */
public class FeedBack implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 组件id
	 */
	private String componentId;

	/**
	 * 反馈内容
	 */
	private String content;

	/**
	 * 反馈时间
	 */
	private String createTime;

	public String getComponentId() {
		return componentId;
	}

	public void setComponentId(String componentId) {
		this.componentId = componentId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
}
