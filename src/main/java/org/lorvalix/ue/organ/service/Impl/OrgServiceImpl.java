/*
 * Spring service for the organisation tree that wraps its arguments in a parameter map and passes
 * it to the matching OrgMapper statement. Nodes are listed by parent id under the key position,
 * created with a generated 32-character id, and otherwise addressed by id alone through idParam.
 * Adding or deleting a node does not touch any parent's isParent flag; that takes a separate
 * updateIsParentT or updateIsParentF call.
 */
package org.lorvalix.ue.organ.service.Impl;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.lorvalix.framework.util.UUIDGenerator;
import org.lorvalix.ue.organ.dao.OrgMapper;
import org.lorvalix.ue.organ.data.Organ;
import org.lorvalix.ue.organ.service.IOrgService;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * position为节点所在位置，即父节点id
 */
@Service("orgService")
public class OrgServiceImpl implements IOrgService {

	@Autowired
	private OrgMapper orgMapper;

	@Override
	public List<Organ> findAllNodes(String position) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("position", position);
		return orgMapper.findAllNodes(param);
	}

	@Override
	public void addNode(String isParent, String name, String position) {
		Map<String, Object> param = new HashMap<String, Object>();
		// The id is generated here, so the caller cannot choose it, and since the method returns
		// nothing it never learns it.
		param.put("id", UUIDGenerator.getUUID());
		param.put("isParent", isParent);
		param.put("name", name);
		param.put("position", position);
		orgMapper.addNode(param);
	}

	@Override
	public Organ findById(String id) {
		return orgMapper.findById(idParam(id));
	}

	@Override
	public void updateIsParentT(String id) {
		orgMapper.updateIsParentT(idParam(id));
	}

	@Override
	public void updateIsParentF(String id) {
		orgMapper.updateIsParentF(idParam(id));
	}

	@Override
	public void updateNode(String id, String name) {
		Map<String, Object> param = idParam(id);
		param.put("name", name);
		orgMapper.updateNode(param);
	}

	@Override
	public void deleteNode(String id) {
		orgMapper.deleteNode(idParam(id));
	}

	/**
	 * A fresh mutable map for each call, so updateNode can add name without affecting any other
	 * call.
	 */
	private Map<String, Object> idParam(String id) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("id", id);
		return param;
	}
}
