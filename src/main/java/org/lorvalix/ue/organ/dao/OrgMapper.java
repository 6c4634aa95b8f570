package org.lorvalix.ue.organ.dao;

import java.util.List;
import java.util.Map;

import org.lorvalix.ue.organ.data.Organ;

import tk.mybatis.mapper.common.Mapper;

/**
 * Tree-node operations. Every parameter is passed as a map.
 */
public interface OrgMapper  extends Mapper<Organ> {
	/**
	 * 获取organ表全部数据	
	 * @param param
	 * @return
	 */
	public List<Organ> findAllNodes(Map param);
	/**
	 * 添加节点
	 * @param param
	 */
	public void addNode(Map param);
	/**
	 * 根据id获取节点
	 * @param param
	 * @return
	 */
	public Organ findById(Map param);
	/**
	 * 更新父节点
	 * @param param
	 */
	public void updateIsParentT(Map param);
	
	/**
	 * Clears the parent flag of the node named in the map.
	 */
	public void updateIsParentF(Map param);
	/**
	 * 更新name
	 * @param param
	 */
	public void updateNode(Map param);
	/**
	 * 删除节点
	 * @param param
	 */
	public void deleteNode(Map param);

}
