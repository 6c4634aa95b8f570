package org.lorvalix.ue.comtype.service.Impl;

import java.util.List;

import org.lorvalix.ue.comtype.data.ComType;

public interface IComTypeService {
	/**
	 * 获取顶级组件类型
	 * @return
	 */
	public List<ComType> getTopType();
	/**
	 * 根据父节点获取子节点
	 * @param parentId
	 * @return
	 */
	public List<ComType> getSubType(String parentId);
}
