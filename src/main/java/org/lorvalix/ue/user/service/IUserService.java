/*
 * User service contract covering save, single and batch delete, parameterised listing, and id
 * lookups of a User or its UserArchive.
 */
package org.lorvalix.ue.user.service;

import java.util.List;
import java.util.Map;

import org.lorvalix.ue.user.data.User;
import org.lorvalix.ue.user.data.UserArchive;

public interface IUserService {
	User save(User user);
	
	void delete(String id);
	
	void delete(String[] ids);
	
	List<User> findAll(Map param);
	
	User findOne(String id);
	
	UserArchive findArchive(String id);
}
