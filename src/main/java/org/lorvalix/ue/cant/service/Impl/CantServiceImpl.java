/*
 * Spring service registered as cantService that returns the dependencies of one component by
 * passing its code straight to the mapper, with no checks of its own.
 */
package org.lorvalix.ue.cant.service.Impl;

import java.util.List;

import org.lorvalix.ue.cant.dao.CantMapper;
import org.lorvalix.ue.cant.data.Cant;
import org.lorvalix.ue.cant.service.ICantService;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("cantService")
public class CantServiceImpl implements ICantService {

	@Autowired
	private CantMapper cantMapper;

	@Override
	public List<Cant> getCantBySuperCode(String superCode) {
		return cantMapper.getCantBySuperCode(superCode);
	}
}
