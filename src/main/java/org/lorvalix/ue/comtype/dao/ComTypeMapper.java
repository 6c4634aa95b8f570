/*
 * Mapper for component types: top-level types and children found through a parameter map, while
 * its inherited generic operations are typed to Component.
 */
package org.lorvalix.ue.comtype.dao;

import java.util.List;
import java.util.Map;

import org.lorvalix.ue.com.data.Component;
import org.lorvalix.ue.comtype.data.ComType;

import tk.mybatis.mapper.common.Mapper;

public interface ComTypeMapper extends Mapper<Component>{
	/**
	 * 获取顶级组件类型
	 * @return
	 */
	public List<ComType> getTopType();
	/**
	 * 根据父节点获取子节点
	 * @param param
	 * @return
	 */
	public List<ComType> getSubType(Map param);
	
}
