/*
 * Serializable bean for a login account holding the name, password and an attached archive; the
 * login service reads the password by user name. Nothing here keeps archive.userId equal to
 * userId.
 */
package org.lorvalix.ue.user.data;

import java.io.Serializable;

/**
 * 用户，与档案共用主键
 */
public class User implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 主键
	 */
	private String userId;

	/**
	 * 用户名
	 */
	private String userName;

	/**
	 * 密码
	 */
	private String password;

	/**
	 * 档案
	 */
	private UserArchive archive;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public UserArchive getArchive() {
		return archive;
	}

	public void setArchive(UserArchive archive) {
		this.archive = archive;
	}
}
