package org.lorvalix.ue.com.service;

import java.util.List;

import org.lorvalix.ue.com.data.Component;
import org.lorvalix.ue.comtype.data.ComType;

/**
 * Queries and counters for components. A name of "" stands for no filter.
 */
public interface IComService {
	/**
	 * 获取所有组件
	 * @return
	 */
	public List<Component> getAllComs();
	/**
	 * 根据组件类型id查询
	 * @param typeId
	 * @return
	 */
	public List<ComType> getComsByTypeId(String typeId);
	/**
	 * 根据组件名模糊查询组件
	 * @param componentName
	 * @return
	 */
	public List<Component> getComsByName(String componentName);
	/**
	 * 根据组件id查询组件
	 * @param componentId
	 * @return
	 */
	public Component getComsByComponentId(String componentId);
	
	/**
	 * Matches by component name and sorts by creation time.
	 */
	public List<Component>  getComsOrderByCreateTime(String componentName);

	/**
	 * Matches by component name and sorts by view count.
	 */
	public List<Component> getComsOrderByViewCounts(String componentName);
	/**
	 * 浏览组件时，调用此方法，update组件浏览数
	 * @param component
	 */
	public void updateViewCount(Component component);
	/**
	 * 根据组件名称（如果无名称则为空字符串）返回反馈数最多的组件，并按照反馈数降序排序
	 * @param componentName
	 * @return
	 */
	public List<Component> getComsOrderByCommentCounts(String componentName);
	/**
	 * 根据组件名称（如果无名称则为空字符串）返回下载量最多的组件，并按照下载量降序排序
	 * @param componentName
	 * @return
	 */
	public List<Component> getComsOrderByDownloadCounts(String componentName);
	
	/**
	 * Writes the feedback count held by the given component.
	 */
	public void updateFeedBackCounts(Component component);
	
}
