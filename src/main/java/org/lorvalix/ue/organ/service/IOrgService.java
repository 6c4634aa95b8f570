package org.lorvalix.ue.organ.service;

import java.util.List;

import org.lorvalix.ue.organ.data.Organ;

/**
 * Service for the organ tree. It takes plain ids and builds the mapper maps.
 */
public interface IOrgService {
	/**
	 * 获取organ表全部数据	
	 * @param position
	 * @return
	 */
	public List<Organ> findAllNodes(String position);
	/**
	 * 添加节点
	 * @param isParent
	 * @param name
	 * @param position
	 */
	public void addNode(String isParent,String name,String position);
	/**
	 * 根据id获取节点
	 * @param id
	 * @return
	 */
	public Organ findById(String id);
	/**
	 * 更新父节点
	 * @param id
	 */
	public void updateIsParentT(String id);
	
	/**
	 * Clears the parent flag of the node with this id.
	 */
	public void updateIsParentF(String id);
	/**
	 * 更新name
	 * @param id
	 * @param name
	 */
	public void updateNode(String id,String name);
	/**
	 * 删除节点
	 * @param id
	 */
	public void deleteNode(String id);
}
