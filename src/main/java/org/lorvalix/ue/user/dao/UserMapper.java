/*
 * Mapper for User records that adds a findAll query, driven by a parameter map, to EntityMapper.
 */
package org.lorvalix.ue.user.dao;

import java.util.List;
import java.util.Map;

import org.lorvalix.framework.mybatis.mapper.EntityMapper;
import org.lorvalix.ue.user.data.User;

public interface UserMapper extends EntityMapper<User>{

	List<User> findAll(Map param);

}
