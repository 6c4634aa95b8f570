/*
 * Converts between camel-case Java names and upper-case, underscore-separated database names.
 * dbNameToJavaName uses firstLetterCaps to capitalise every token after the first.
 */
package org.lorvalix.framework.util;

import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 命名工具类
 */
public class NameUtil {

	/**
	 * JAVA名到数据库名
	 *
	 * @param javaName JAVA名
	 * @return 数据库名
	 */
	public static String javaNameToDBName(String javaName){
		StringBuffer dbName = new StringBuffer(javaName);
		Pattern p = Pattern.compile("[A-Z]+");
		Matcher m = p.matcher(javaName);
		/**
		 * 是否第一个字母为大写
		 */
		boolean firstCap = false;
		int i = 0;
		// 查找大写字母的位置
		while (m.find()) {
			int first = m.start();
			if (first == 0&&!firstCap) {
				firstCap=true;
			}

			// With a leading capital, i already counts that first match, which inserted nothing,
			// hence the -1. For "UserName", the match at 0 sets firstCap, then N at 4 gets "_" at
			// 4+1-1, giving USER_NAME.
			if (firstCap&&first!=0){
				dbName.insert(first + i - 1, "_");
			}
			else if(!firstCap){
				// i偏移修正
				dbName.insert(first + i, "_");
			}

			i++;
		}
		return dbName.toString().toUpperCase();
	}
	/**
	 * 大写首字母（其余的字母小写）
	 * @param data
	 * @return
	 */
	public static String firstLetterCaps(String data)
    {
        final String firstLetter = data.substring(0, 1).toUpperCase();
        final String restLetters = data.substring(1).toLowerCase();
        return firstLetter + restLetters;
    }
	/**
	 * 数据库名到JAVA名
	 *
	 * @param schemaName 数据库名
	 * @return JAVA名
	 */
	public static String dbNameToJavaName(String schemaName){
        final StringBuffer name = new StringBuffer();
        int i = 0;
        // StringTokenizer skips empty tokens, so repeated underscores collapse. "user_name" yields
        // "userName", while the first token keeps its case.
        final StringTokenizer tok = new StringTokenizer(schemaName, String.valueOf('_'));
        while (tok.hasMoreTokens())
        {
            String namePart = tok.nextToken();

            if (i != 0)
                namePart = firstLetterCaps(namePart);

            name.append(namePart);
            i++;
        }
        return name.toString();
	}
}
