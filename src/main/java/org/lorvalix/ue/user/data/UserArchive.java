/*
 * Serializable bean for a user's profile data, here only gender, held by User in its archive
 * field.
 */
package org.lorvalix.ue.user.data;

import java.io.Serializable;

/**
 * 用户档案，主键即用户主键
 */
public class UserArchive implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 主键(用户主键)
	 */
	private String userId;

	/**
	 * 性别
	 */
	private String gender;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}
}
