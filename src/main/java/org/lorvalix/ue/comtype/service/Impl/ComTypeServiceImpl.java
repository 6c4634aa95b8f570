/*
 * Spring service registered as comTypeService that walks the component-type tree one level at a
 * time, returning either the top-level types or the children of one parent id passed in a
 * parameter map.
 */
package org.lorvalix.ue.comtype.service.Impl;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.lorvalix.ue.comtype.dao.ComTypeMapper;
import org.lorvalix.ue.comtype.data.ComType;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("comTypeService")
public class ComTypeServiceImpl implements IComTypeService {

	@Autowired
	private ComTypeMapper comTypeMapper;

	@Override
	public List<ComType> getTopType() {
		return comTypeMapper.getTopType();
	}

	@Override
	public List<ComType> getSubType(String parentId) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("parentId", parentId);
		return comTypeMapper.getSubType(param);
	}
}
