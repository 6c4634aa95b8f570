/*
 * Spring controller exposing database utilities over HTTP: running a SQL string sent in the
 * request, checking whether a table exists, listing tables with their comments, describing a
 * table's columns, and testing a connection. Every endpoint passes the remaining request
 * parameters to DataSourceUtil.getConnection, which consumes connection keys from that map, so
 * endpoint-specific keys are read or removed first. execute dispatches by the statement's first
 * word to query, update or executeDDL, which share one Connection and close only their own
 * Statement and ResultSet; execute closes the Connection. Failures surface as BusinessException.
 */
package org.lorvalix.framework.util;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.lorvalix.framework.exception.BusinessException;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 动态Sql执行工具
 * 
 */
@Controller
@RequestMapping("/framework/sqlparser")
public class DataCRUDUtil {

	/**
	 * Logger
	 */
	private static Log logger = LogFactory.getLog(DataCRUDUtil.class);

	/**
	 * 执行动态SQL
	 * 
	 * @param param
	 *            实参集合
	 * @return 返回结果集
	 * @throws RuntimeException
	 *             运行时异常
	 */
	@RequestMapping
	@ResponseBody
	public static Map<String, Object> execute(@RequestParam Map<String, String> param) throws RuntimeException {

		// "sql" is removed before the map reaches getConnection, so the statement text is neither
		// part of the cached data source key nor used as its validation query.
		String sql = param.remove("sql");
		if(sql==null){
			throw new BusinessException("sql不能为空");
		}
		Connection con = DataSourceUtil.getConnection(param);
		if(con==null){
			throw new BusinessException("获取连接失败");
		}
		Map<String, Object> retMap = new HashMap<String, Object>();
		Map<String, Object> result = new HashMap<String, Object>();
		int recordNum = 0;
		Date startTime = new Date();
		long spendTime = 0;
		try {
			sql = sql.trim();
			String upperSql = sql.toUpperCase();
			// Dispatch is by the first six characters of the trimmed, upper-cased text; text
			// shorter than six characters makes substring throw, which the catch below turns into
			// a BusinessException.
			if (upperSql.substring(0, 6).equals("SELECT")) {
					result = query(con, sql);
					recordNum=((List<?>) result.get("records")).size();
			} else if (upperSql.substring(0, 6).equals("INSERT") || upperSql.substring(0, 6).equals("DELETE") || upperSql.substring(0, 6).equals("UPDATE")) {
					recordNum = update(con, sql);
			} else {
				// Anything not starting with SELECT, INSERT, DELETE or UPDATE is run through
				// executeDDL, and a false result (the statement produced a result set) is reported
				// as an error.
				if( !executeDDL(con,sql) ) {
					recordNum = -1;
					throw new BusinessException("执行" + sql + "出错!");
				}
			}
			// Elapsed milliseconds are measured only on success and cover connection use, not
			// connection acquisition.
			spendTime = new Date().getTime() - startTime.getTime();
		} catch (Exception e) {
			logger.error("执行静态SQL出错:" + sql);
			logger.error("错误信息：" + e);
			throw new BusinessException("执行" + sql + "出错!");
		}finally{
			close(con);
		}
		// For non-SELECT statements result stays an empty map, so "data" and "fields" are null and
		// only "recordNum" carries the affected row count.
		retMap.put("data", result.get("records"));
		retMap.put("fields", result.get("fields"));
		retMap.put("time", spendTime);
		retMap.put("recordNum", recordNum);
		return retMap;
	}
	/**
	 * Runs a SELECT on the caller's connection and returns a map with "records" (a list of
	 * column-to-value maps in column order) and "fields" (the ordered column labels). All values
	 * are read with getString, so every cell is a String or null. The statement and result set are
	 * closed here; the connection is not.
	 */
	public static Map<String, Object> query(Connection con, String sql) throws RuntimeException {
		Statement stmt = null;
		ResultSet rs = null;
		List<Object> records= new ArrayList<Object>();
		LinkedHashSet<String> fields=new LinkedHashSet<String>();
		try {
			stmt = con.createStatement();
			if( logger.isDebugEnabled() )
				logger.debug("开始执行静态sql:" + sql);
			try {
				// Trailing semicolons and whitespace are stripped before execution, e.g. "SELECT 1
				// ;\n" becomes "SELECT 1".
				sql = sql.replaceAll("[;\\s]+$", "");
				rs = stmt.executeQuery(sql);
				
				
			} catch (SQLException e) {
				logger.error("查询出错:", e);
				throw new BusinessException("执行" + sql + "出错!");
			}
			ResultSetMetaData meta = rs.getMetaData();
			for(int i=1;i<=meta.getColumnCount(); i++) {
				// 同名列（如关联查询）以列序号区分，不致合并
				String label = meta.getColumnLabel(i);
				// A repeated label gets the column position appended until unique, e.g. ID at
				// columns 1 and 3 yields ID and ID_3, so both values survive in the record map.
				while(fields.contains(label)){
					label = label + "_" + i;
				}
				fields.add(label);
			}
			while(rs.next()){
				Map<String,Object> record = new LinkedHashMap<String,Object>();
				Iterator<String> it = fields.iterator();
				String field;
				int col = 0;
				// Because fields is a LinkedHashSet filled in column order, the n-th label read
				// here pairs with column n read via ++col.
				while(it.hasNext()){
					field = it.next();
					record.put(field, rs.getString(++col));
				}
				records.add(record);
			}
		} catch (SQLException e) {
			logger.error("执行静态SQL查询出错:" + sql);
			logger.error("错误信息：" + e);
			throw new BusinessException("执行" + sql + "出错!");
		}finally{
			close(rs);
			close(stmt);
		}
		Map<String,Object> result = new HashMap<String,Object>();
		result.put("records", records);
		result.put("fields", fields);
		return result;
	}
	/**
	 * 执行SQL更新
	 * 
	 * @param con
	 *            数据库连接
	 * @param sql
	 *            sql语句
	 * @return 返回执行结果
	 * @throws RuntimeException
	 *             运行时异常
	 */
	public static int update(Connection con, String sql) throws RuntimeException {
		// Returns the driver's affected-row count; -1 is only the initial value and is replaced on
		// success, since any SQLException leads to a BusinessException instead.
		Statement stmt = null;
		int result = -1;
		try {
			stmt = con.createStatement();
			if( logger.isDebugEnabled() )
				logger.debug("开始执行一条静态更新 sql:" + sql);
			
			try {
				sql = sql.replaceAll("[;\\s]+$", "");
				result = stmt.executeUpdate(sql);
				if (logger.isDebugEnabled()) {
					logger.debug("更新" + result + "条记录。");
				}
			} catch (SQLException e) {
				logger.error("更新出错:" + e);
				throw new BusinessException("执行" + sql + "出错!");
			}
		} catch (SQLException e) {
			logger.error("执行静态SQL更新出错:" + sql);
			logger.error("错误信息：" + e);
			throw new BusinessException("执行" + sql + "出错!");
		}finally{
			close(stmt);
		}
		return result;
	}
	
	/**
	 * 执行DDL语句
	 * 
	 * @param con
	 *            数据库连接
	 * @param sql
	 *            sql语句
	 * @return 返回执行结果
	 * @throws RuntimeException
	 *             运行时异常
	 */
	public static boolean executeDDL(Connection con, String sql) throws RuntimeException  {
		Statement stmt = null;
		boolean result = false;
		try {
			stmt = con.createStatement();
			if (logger.isDebugEnabled()) {
				logger.debug("开始执行DDL语句:" + sql);
			}
			try {
				sql = sql.replaceAll("[;\\s]+$", "");
				// Statement.execute returns true when the first result is a result set, so the
				// negation is true for statements such as CREATE or DROP and false for ones that
				// return rows.
				result = !stmt.execute(sql);
				if (logger.isDebugEnabled()){
					logger.debug("DDL语句执行完成 .");
				}
			} catch (SQLException e) {
				logger.error("执行DDL语句出错:" + e);
				throw new BusinessException("执行" + sql + "出错!");
			}
		} catch (SQLException e) {
			logger.error("执行静态DDL语句出错:" + sql);
			logger.error("错误信息：" + e);
			throw new BusinessException("执行" + sql + "出错!");
		}finally{
			close(stmt);
		}
		return result;
	}
	
	
	/**
	 * Close failures on result sets and statements are ignored so cleanup in finally blocks never
	 * hides the original outcome.
	 */
	protected static void close(ResultSet set) {
		if (set != null) {
			try {
				set.close();
			} catch (SQLException e) {
			}
		}
	}
	
	protected static void close(Statement stmt) {
		if (stmt != null) {
			try {
				stmt.close();
			} catch (SQLException e) {
			}
		}
	}
	
	/**
	 * Unlike the other close overloads, a failure closing a connection is rethrown as a
	 * RuntimeException.
	 */
	protected static void close(Connection con) {
		if (con != null) {
			try {
				con.close();
			} catch (SQLException ex) {
				throw new RuntimeException(ex);
			}
		}
	}
	
	/**
     * 判断表是否存在
     * @param param
     * @return
     */
    @RequestMapping(value="/isTableExist")
    @ResponseBody
    public static int isTableExist(@RequestParam Map<String,String> param) throws RuntimeException {
    	
    	// tableName is removed before getConnection so it cannot reach the data source
    	// configuration; it is passed to getTables as a name pattern.
    	String tableName = param.remove("tableName");
    	int num=0;
    	Connection con = null;
    	ResultSet rs = null;
        try {
        	con = DataSourceUtil.getConnection(param);
            DatabaseMetaData dbmd = con.getMetaData();//获得DatabaseMetaData对象
            rs = dbmd.getTables(null, null, tableName, null);
            while(rs.next()){
                // Returns 1 when a matched row passes this check, otherwise 0; connection and
                // metadata failures become a BusinessException.
                if(rs.getString("TABLE_NAME") != ""){
                    num=1;
                }
            }
        } catch (Exception e) {
			throw new BusinessException("数据库连接失败：" + e);
		}finally{
			close(rs);
			close(con);
		}
        return num;
    }
    
	/**
     * 查询所有表
     */
    @RequestMapping(value="/getAllTableName")
    @ResponseBody
    public static Map<String, Object> getAllTableName(@RequestParam Map<String,String> param) throws RuntimeException{
    	List<Map<String, String>> tables = new ArrayList<Map<String, String>>();
    	Connection con = null;
    	ResultSet rs = null;
        try{
        	// dbName is read with get, not remove, before getConnection, because getUrl removes it
        	// from the map while building the URL.
        	String dbName = param.get("dbName");
        	con = DataSourceUtil.getConnection(param);
            DatabaseMetaData dbmd = con.getMetaData();//获得DatabaseMetaData对象
            String[] types = { "TABLE" };
            // Only objects of type TABLE are listed; each entry carries tableName, tableRemarks
            // and dbName, and the whole list is returned under "data".
            rs = dbmd.getTables(null, null, null, types);
            Map<String, String> map ;
            while (rs.next()) {
            	map = new HashMap<String, String>();
                map.put("tableName", (String) rs.getObject("TABLE_NAME"));
                //获取表备注信息
                map.put("tableRemarks", getCommentByTableName(con, map.get("tableName")));         
                map.put("dbName", dbName);
                tables.add(map);
            }
        }catch(Exception e){
            throw new BusinessException("数据库连接失败：" + e);
        }finally{
        	close(rs);
        	close(con);
        }
        Map<String, Object> results = new HashMap<String, Object>();
        results.put("data", tables);
        return results;
    }
    
    /**
     * Uses SHOW CREATE TABLE and takes the second column of its first row as the DDL text,
     * returning null when no row comes back; the statement and result set are closed only on the
     * normal path.
     */
    private static String getCommentByTableName(Connection conn, String tableName) throws Exception {
        String comment=null;
        Statement stmt = conn.createStatement();
        ResultSet rs = stmt.executeQuery("SHOW CREATE TABLE " + tableName);
        if (rs != null && rs.next()) {
            String createDDL = rs.getString(2);
            comment = parse(createDDL);
        }
        close(rs);
        close(stmt);
        return comment;
    }
    /**
     * Takes everything after COMMENT=' and drops the final character, e.g. "... COMMENT='orders'"
     * yields "orders"; DDL with no COMMENT=' yields "".
     */
    private static String parse(String all) {
        String comment=null;
        int index=all.indexOf("COMMENT='");
        if(index<0){
            return "";
        }
        comment=all.substring(index+9);
        comment=comment.substring(0,comment.length()-1);
        return comment;
    }
    
    /**
     * 查询表字段
     */
    @RequestMapping(value="/getColumnDefs")
    @ResponseBody
    public static List<Map<String, String>> getColumnDefs(@RequestParam Map<String,String> param) throws RuntimeException{
    	
    	// Builds one map per distinct column name with name, remarks, type name, size, the JDBC
    	// NULLABLE code as a string, and isKey set to "P" for primary key columns or "".
    	String tableName = param.remove("tableName");
    	List<Map<String, String>> cols = new ArrayList<Map<String, String>>();  
    	Connection con = null;
    	ResultSet priKeys = null;
    	ResultSet rs = null;
        try{
        	con = DataSourceUtil.getConnection(param);
            DatabaseMetaData dbmd = con.getMetaData();//获得DatabaseMetaData对象
            //得到主键
            priKeys = dbmd.getPrimaryKeys(null, null, tableName);      
            Set<String> keys=new HashSet<String>();
            while(priKeys.next()){
                String columnName = priKeys.getString("COLUMN_NAME");  //主键列名
                keys.add(columnName);
            }
            //所有字段定义 
            rs = dbmd.getColumns(con.getCatalog(), "%", tableName, "%");
            Set<String> columns=new HashSet<String>();
            while (rs.next()) {
                String columnName = rs.getString("COLUMN_NAME");  //列名
                if(columns.contains(columnName)){
                    continue;
                }
                columns.add(columnName);
                String columnType = rs.getString("TYPE_NAME");           //列类型
                String columnRemarks = rs.getString("REMARKS");        //列描述
                int datasize = rs.getInt("COLUMN_SIZE");
                int nullable = rs.getInt("NULLABLE");
      
                //判断是否是主键   
                String isKey="";
                Iterator<String> itor=keys.iterator();
                while(itor.hasNext()){
                    // Key matching ignores case, so a key reported as ID flags a column reported
                    // as id.
                    if(columnName.toUpperCase().equals(itor.next().toUpperCase())){
                        isKey="P";
                    }
                }
                
                Map<String, String> map = new HashMap<String, String>();
                map.put("columnName", columnName);
                map.put("columnRemarks", columnRemarks);
                map.put("columnType", columnType);
                map.put("datasize", datasize + "");
                // NULLABLE follows the JDBC codes: 0 no nulls, 1 nullable, 2 unknown.
                map.put("isNull", nullable + "");
                map.put("isKey", isKey);
                cols.add(map);
                 
            }
        }catch(Exception e){
            throw new BusinessException("数据库连接失败：" + e);
        }finally{
        	close(priKeys);
        	close(rs);
        	close(con);
        }
        return cols;
    }
    
    /**
     * 连接测试
     */
    @RequestMapping(value="/ping")
    @ResponseBody
    public static String ping(@RequestParam Map<String,String> param) throws RuntimeException{
    	// Opens and immediately closes a connection; any failure becomes a BusinessException,
    	// otherwise the literal "success" is returned.
    	try{
    		close(DataSourceUtil.getConnection(param));
    	}catch(Exception e){
    		throw new BusinessException("数据库连接失败：" + e);
    	}
    	return "success";
    }
}
