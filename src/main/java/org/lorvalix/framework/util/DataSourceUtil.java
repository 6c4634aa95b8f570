/*
 * Turns a map of request-style parameters into a JDBC Connection. getConnection derives a database
 * type and URL, either from an explicit "url" or by building one from dbType, dbIp, dbPort and
 * dbName, then chooses the driver class by substring match on that type. MPP connections come
 * straight from DriverManager on every call; all others come from a DataSource created once per
 * distinct configuration and kept in a static synchronized cache. createDataSource either looks
 * the source up in JNDI or builds a DBCP pool with defaulted sizes and a database-specific
 * validation query. The parameter map is modified along the way.
 */
package org.lorvalix.framework.util;

import java.sql.Connection;
import java.sql.DriverManager;
import java.util.HashMap;
import java.util.Map;

import javax.naming.NamingException;
import javax.sql.DataSource;

import org.apache.commons.dbcp.BasicDataSource;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.jndi.JndiTemplate;

/**
 * DataSource帮助类
 * 
 */
public class DataSourceUtil {

	/**
	 * Logger
	 */
	private static Log logger = LogFactory.getLog(DataSourceUtil.class);

	/**
	 * Cache of data sources keyed by the configuration text built in getConnection; guarded by
	 * synchronizing on the map itself.
	 */
	private static final Map<String, DataSource> datasources = new HashMap<String, DataSource>();

	/**
	 * 应用服务器Context前缀
	 */
	public static final String CONTAINER_PREFIX = "java:comp/env/";


	public static Connection getConnection(Map<String,String> datasourceInfo) throws RuntimeException {
		String url = datasourceInfo.remove("url");
		String dbType = url;
		if( url==null || "".equals(url) ){
			dbType = datasourceInfo.get("dbType");
			// dbType is read with get before getUrl removes it together with dbIp, dbPort and
			// dbName.
			url = getUrl(datasourceInfo);
		}
		if( dbType==null || "".equals(dbType) ) {
			logger.error("创建连接失败：没有获取到数据库类型！");
			throw new RuntimeException("没有获取到数据库类型！");
		}
		String driverClassName = getDriverName(dbType.toLowerCase());
		try {
			Connection con = null;
			// MPP connections bypass the pool and the cache, so each call opens a fresh physical
			// connection.
			if( dbType.contains("mpp") ){
				Class.forName(driverClassName);
				con = DriverManager.getConnection(url,datasourceInfo.get("username"), datasourceInfo.get("password"));
			}else {
				datasourceInfo.put("url", url);
				datasourceInfo.put("driverClassName", driverClassName);
				// 同一配置的数据源只建立一次，以建立数据源所用的配置为键
				StringBuilder dsKey = new StringBuilder();
				// The key joins the nine configuration values, with null for absent ones, e.g.
				// "jndiName=null\ninContainer=null\ndriverClassName=org.postgresql.Driver\n...";
				// any difference, password included, gives a separate data source.
				for (String name : new String[] { "jndiName", "inContainer", "driverClassName", "url", "username", "password", "maxActive", "maxIdle", "sql" }) {
					dsKey.append(name).append('=').append(datasourceInfo.get(name)).append('\n');
				}
				DataSource ds;
				// Lookup and creation happen under one lock so concurrent first calls with the
				// same configuration create only one data source.
				synchronized (datasources) {
					ds = datasources.get(dsKey.toString());
					if (ds == null) {
						ds = createDataSource(datasourceInfo);
						datasources.put(dsKey.toString(), ds);
					}
				}
				con = ds.getConnection();
			}
			return con;
		} catch (Exception ex) {
			logger.error("创建连接失败：" + ex);
			throw new RuntimeException(ex);
		}
	}
	
	
	/**
	 * Builds a vendor-specific JDBC URL from host, port and database name, testing type substrings
	 * in order so the first match wins (e.g. "sqlserver" matches "server"); an unrecognised type
	 * yields "".
	 */
	private static String getUrl(Map<String,String> datasourceInfo) {
		String url="";
		String dbType = datasourceInfo.remove("dbType");
		String dbIp = datasourceInfo.remove("dbIp");
		String dbPort = datasourceInfo.remove("dbPort");
		String dbName = datasourceInfo.remove("dbName");
		if( dbType==null || "".equals(dbType) ) {
			logger.error("创建连接失败：没有获取到数据库类型！");
			throw new RuntimeException("没有获取到数据库类型！");
		}
		dbType = dbType.toLowerCase();
		if( dbType.contains("db2") ){
			url = "jdbc:db2://" + dbIp + ":" + dbPort + "/" + dbName;
		}else if( dbType.contains("mysql") ){
			url = "jdbc:mysql://" + dbIp + ":" + dbPort + "/" + dbName + "?useUnicode=true&characterEncoding=utf-8&useOldAliasMetadataBehavior=true";
		}else if( dbType.contains("oracle") ){
			url = "jdbc:oracle:thin:@//" + dbIp + ":" + dbPort + "/" + dbName;
		}else if( dbType.contains("server") ){
			url = "jdbc:sqlserver://" + dbIp + ":" + dbPort + ";DatabaseName=" + dbName;
		}else if( dbType.contains("kdb") ){
			url = "jdbc:inspur:thin:@" + dbIp + ":" + dbPort + ":" + dbName;
		}else if( dbType.contains("mpp") || dbType.contains("postgres") ){
			url = "jdbc:postgresql://" + dbIp + ":" + dbPort + "/" + dbName;
		}
		return url;
	}
	
	/**
	 * Maps the lower-cased type to a driver class name with the same substring order as getUrl,
	 * returning "" when nothing matches.
	 */
	private static String getDriverName(String dbType) {
		String driverClassName="";
		if( dbType.contains("db2") ){
			driverClassName="com.ibm.db2.jcc.DB2Driver";//db2数据库链接
		}else if( dbType.contains("mysql") ){
			driverClassName="org.gjt.mm.mysql.Driver";//mySql数据库链接org.gjt.mm.mysql.Driver
		}else if( dbType.contains("oracle") ){
			driverClassName="oracle.jdbc.driver.OracleDriver"; //ORACLE驱动
		}else if( dbType.contains("server") ){
			driverClassName="com.microsoft.sqlserver.jdbc.SQLServerDriver"; //sqlserver 驱动
		}else if( dbType.contains("kdb") ){
			driverClassName="com.inspur.jdbc.KdDriver"; // KDB驱动
		}else if( dbType.contains("mpp") || dbType.contains("postgres") ){
			driverClassName="org.postgresql.Driver"; //mpp 驱动
		}
		return driverClassName;
	}
	
	/**
	 * 建立数据源
	 * 
	 * @param map
	 *            数据源配置map
	 * @return 返回数据源
	 */
	protected static DataSource createDataSource(Map<String, String> map) {
		if (map.get("jndiName") != null) {
			String jndiName = map.get("jndiName");
			String inContainer = map.get("inContainer");
			// Only a bare name inside a container is prefixed, e.g. "jdbc/ds" becomes
			// "java:comp/env/jdbc/ds"; names already prefixed or containing a colon are used as
			// given.
			if( "true".equals(inContainer) && !jndiName.startsWith(CONTAINER_PREFIX) && jndiName.indexOf(':')==-1 ) {
				jndiName = CONTAINER_PREFIX+jndiName;
			}
			try {
				return (DataSource) new JndiTemplate().lookup(jndiName);
			} catch (NamingException e) {
				logger.error("使用jndi获取数据源失败："+e);
				throw new RuntimeException(e);
			}
		} else {
			BasicDataSource bds = new BasicDataSource();
			String driverClassName = map.get("driverClassName");
			bds.setDriverClassName(driverClassName);
			bds.setUrl(map.get("url"));
			bds.setUsername(map.get("username"));
			bds.setPassword(map.get("password"));
			String maxActive = map.get("maxActive");
			int max = 0;
			// maxActive defaults to 5 and a non-numeric value throws NumberFormatException, which
			// getConnection wraps.
			if (maxActive == null || maxActive.trim().equals("")) {
				max = 5;
				bds.setMaxActive(max);
			} else {
				max = Integer.parseInt(maxActive.trim());
				bds.setMaxActive(max);
			}
			String maxIdle = map.get("maxIdle");
			if (maxIdle == null || maxIdle.trim().equals("")) {
				// Without maxIdle, idle connections are capped at half of maxActive using integer
				// division, e.g. 5 gives 2.
				bds.setMaxIdle(max / 2);
			} else {
				int min = Integer.parseInt(maxIdle.trim());
				bds.setMaxIdle(min);
			}
			// A negative maximum wait makes the pool wait indefinitely for a free connection.
			bds.setMaxWait(-1L);
			String sql = map.get("sql");
			// A validation query is chosen from the driver class name only when none was
			// configured; a driver matching none of these names, such as the KDB one, gets no
			// validation query.
			if (sql == null) {
				if (driverClassName.indexOf("db2") >= 0) {
					sql = " SELECT COUNT(*) FROM SYSIBM.SYSTABLES";
				} else if (driverClassName.indexOf("oracle") >= 0) {
					sql = "select 1 from dual";
				} else if (driverClassName.indexOf("sqlserver") >= 0
						|| driverClassName.indexOf("sybase") >= 0
						|| driverClassName.indexOf("mysql") >= 0
						|| driverClassName.indexOf("postgresql") >= 0) {
					sql = "SELECT 1";
				}
			}
			if (sql != null) {
				bds.setValidationQuery(sql);
			}
			return bds;
		}
	}
}
