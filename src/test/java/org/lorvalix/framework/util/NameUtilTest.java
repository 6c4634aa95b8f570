/*
 * Checks NameUtil's mapping between camel-case Java names and upper-case underscore database
 * names, where "userID" keeps ID as one word and "USER_NAME" becomes "USERName", not "userName".
 */
package org.lorvalix.framework.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class NameUtilTest {

	@Test
	public void convertsBetweenJavaAndDatabaseNames() {
		assertEquals("USER_ID", NameUtil.javaNameToDBName("userID"));
		assertEquals("USER_NAME", NameUtil.javaNameToDBName("UserName"));
		assertEquals("userName", NameUtil.dbNameToJavaName("user_name"));
		assertEquals("USERName", NameUtil.dbNameToJavaName("USER_NAME"));
	}
}
