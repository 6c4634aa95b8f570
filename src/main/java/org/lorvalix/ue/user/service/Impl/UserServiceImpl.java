/*
 * Spring service that keeps each User and its UserArchive in step. Saves and deletes touch both
 * mappers inside one transaction on mybatisTransactionManager, while reads delegate straight to a
 * single mapper.
 */
package org.lorvalix.ue.user.service.Impl;

import java.util.List;
import java.util.Map;

import org.lorvalix.framework.util.UUIDGenerator;
import org.lorvalix.ue.user.dao.ArchiveMapper;
import org.lorvalix.ue.user.dao.UserMapper;
import org.lorvalix.ue.user.data.User;
import org.lorvalix.ue.user.data.UserArchive;
import org.lorvalix.ue.user.service.IUserService;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service("userService")
public class UserServiceImpl implements IUserService {
	
	@Autowired
	private UserMapper userMapper;
	
	@Autowired
	private ArchiveMapper archiveMapper;

	@Override
	@Transactional("mybatisTransactionManager")
	public User save(User user) {
		// A null or empty userId marks a new user: a UUID is assigned first so the archive is
		// inserted under the same id. Otherwise both rows are updated. getArchive() must return
		// non-null in either branch.
		if(user.getUserId() == null || user.getUserId().equals("")){
			user.setUserId(UUIDGenerator.getUUID());
			userMapper.insert(user);
			user.getArchive().setUserId(user.getUserId());
			archiveMapper.insert(user.getArchive());
		}else{
			userMapper.update(user);
			user.getArchive().setUserId(user.getUserId());
			archiveMapper.update(user.getArchive());
		}
		return user;
	}

	@Override
	@Transactional("mybatisTransactionManager")
	public void delete(String id) {
		// The archive row is removed before the user row, and the same id is passed to both
		// mappers.
		archiveMapper.delete(id);
		userMapper.delete(id);
	}

	@Override
	@Transactional("mybatisTransactionManager")
	public void delete(String[] ids) {
		archiveMapper.batchDelete(ids);
		userMapper.batchDelete(ids);
	}


	@Override
	public List<User> findAll(Map param) {
		return userMapper.findAll(param);
	}

	@Override
	public User findOne(String id) {
		return userMapper.get(id);
	}

	@Override
	public UserArchive findArchive(String id) {
		return archiveMapper.get(id);
	}

}
