/*
 * Data-access contract that returns the Cant dependency rows belonging to a given superCode.
 */
package org.lorvalix.ue.cant.dao;

import java.util.List;

import org.lorvalix.ue.cant.data.Cant;

public interface CantMapper {
	/**
	 * 根据组件编码，查询组件依赖列表信息
	 * @param superCode
	 * @return
	 */
	public List<Cant> getCantBySuperCode(String superCode);
}
