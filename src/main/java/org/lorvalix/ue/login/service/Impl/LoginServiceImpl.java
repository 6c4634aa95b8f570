/*
 * Spring service that looks up the stored password for a user name through the user mapper's
 * filtered query.
 */
package org.lorvalix.ue.login.service.Impl;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.lorvalix.ue.login.service.ILoginService;
import org.lorvalix.ue.user.dao.UserMapper;
import org.lorvalix.ue.user.data.User;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("loginService")
public class LoginServiceImpl implements ILoginService {

	@Autowired
	private UserMapper userMapper;

	/**
	 * 用户名不存在时返回null
	 */
	@Override
	public String getUserPass(String userName) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("userName", userName);
		List<User> users = userMapper.findAll(param);
		// If several users match, the first row returned is used; that order comes from the
		// mapper's query.
		return users.isEmpty() ? null : users.get(0).getPassword();
	}
}
