/*
 * Service-layer contract mirroring CantMapper, exposing the lookup of Cant entries by superCode.
 */
package org.lorvalix.ue.cant.service;

import java.util.List;

import org.lorvalix.ue.cant.data.Cant;

public interface ICantService {
	/**
	 * 根据组件编码，查询组件依赖列表信息
	 * @param superCode
	 * @return
	 */
	public List<Cant> getCantBySuperCode(String superCode);
}
