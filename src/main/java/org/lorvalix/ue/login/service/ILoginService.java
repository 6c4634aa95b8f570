/*
 * Login contract that returns the stored password for a given user name.
 */
package org.lorvalix.ue.login.service;

public interface ILoginService {
	
	public String getUserPass(String userName);
}
