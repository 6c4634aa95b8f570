/*
 * Makes primary keys from random UUIDs with the hyphens stripped, giving 32 hexadecimal
 * characters.
 */
package org.lorvalix.framework.util;

import java.util.UUID;

/**
 * 主键生成工具类
 */
public class UUIDGenerator {

	/**
	 * 取得新的主键（32位，不含连字符）
	 * @return String
	 */
	public static String getUUID() {
		return UUID.randomUUID().toString().replace("-", "");
	}
}
