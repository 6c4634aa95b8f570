/*
 * Integration tests that post forms to the sqlparser endpoints of a running application through
 * WebAppServer and check the JSON or text replies, against MariaDB through the MYSQL data source
 * and against PostgreSQL. A data source is a form fragment naming the database, or a JDBC URL with
 * credentials, and each call appends its own fields such as sql or tableName. The class creates
 * the commented table t_meta before all tests and drops it after them, while roundTrip creates and
 * drops its own table around insert, update, select and delete checks.
 */
package org.lorvalix.framework.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.lorvalix.framework.util.WebAppServer.MYSQL;
import static org.lorvalix.framework.util.WebAppServer.encode;
import static org.lorvalix.framework.util.WebAppServer.post;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.lorvalix.framework.util.WebAppServer.Response;

import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * The sqlparser endpoints over HTTP, against MariaDB and PostgreSQL.
 */
public class DataCRUDUtilTest {

	/**
	 * Form fields of the PostgreSQL data source used by roundTrip and the ping check.
	 */
	private static final String POSTGRES = "dbType=mpp&dbIp=localhost&dbPort=5432&dbName=lorvalix&username=lorvalix&password=lorvalix";

	private static final String SQLPARSER = "/service/framework/sqlparser";

	@BeforeClass
	public static void createTable() throws Exception {
		sql(MYSQL, "CREATE TABLE t_meta (id INT PRIMARY KEY, name VARCHAR(20) NOT NULL) COMMENT='元数据'");
	}

	@AfterClass
	public static void dropTable() throws Exception {
		sql(MYSQL, "DROP TABLE t_meta");
	}

	private static Map<?, ?> sql(String dataSource, String sql) throws Exception {
		// The SQL text is URL-encoded so that characters such as &, = and spaces survive inside
		// the form body.
		return json(SQLPARSER, dataSource + "&sql=" + encode(sql), Map.class);
	}

	private static <T> T json(String path, String form, Class<T> type) throws Exception {
		Response response = post(path, form);
		// The reply text is the assertion message, so a failing status shows the server's error
		// body.
		assertEquals(response.text(), 200, response.status);
		return new ObjectMapper().readValue(response.body, type);
	}

	private void roundTrip(String dataSource) throws Exception {
		// The table is created outside the try, so a failed create skips the drop, while a failure
		// inside still drops the table.
		sql(dataSource, "CREATE TABLE t_crud (id INT PRIMARY KEY, name VARCHAR(20))");
		try {
			// recordNum holds the affected row count for writes and the row count for selects;
			// Jackson reads small JSON integers as Integer, which is why the boxed 2 compares
			// equal.
			assertEquals(2, sql(dataSource, "INSERT INTO t_crud VALUES (1, 'a'), (2, 'b')").get("recordNum"));
			assertEquals(1, sql(dataSource, "UPDATE t_crud SET name = 'c' WHERE id = 2").get("recordNum"));
			Map<?, ?> rows = sql(dataSource, "SELECT id, name FROM t_crud ORDER BY id");
			assertEquals(Arrays.asList("id", "name"), rows.get("fields"));
			// Rows come back as maps in select column order and are compared through their
			// toString form.
			assertEquals("[{id=1, name=a}, {id=2, name=c}]", rows.get("data").toString());
			assertEquals(2, rows.get("recordNum"));
			assertTrue(rows.get("time") instanceof Number);
			// Two result columns named id: the second gets the suffix _2, so name AS id becomes
			// id_2.
			rows = sql(dataSource, "SELECT id, name AS id FROM t_crud WHERE id = 2");
			assertEquals("[{id=2, id_2=c}]", rows.get("data").toString());
			assertEquals(1, sql(dataSource, "DELETE FROM t_crud WHERE id = 1").get("recordNum"));
		} finally {
			sql(dataSource, "DROP TABLE t_crud");
		}
	}

	@Test
	public void runsEachKindOfStatementOnMariaDB() throws Exception {
		roundTrip(MYSQL);
	}

	@Test
	public void runsEachKindOfStatementOnPostgreSQL() throws Exception {
		roundTrip(POSTGRES);
		assertEquals("success", post(SQLPARSER + "/ping", POSTGRES).text());
		// A data source can also be a full JDBC URL with username and password instead of separate
		// host fields.
		String url = "username=lorvalix&password=lorvalix&url=" + encode("jdbc:postgresql://localhost:5432/lorvalix");
		assertEquals("[{n=1}]", sql(url, "SELECT 1 AS n").get("data").toString());
	}

	@Test
	public void tellsWhetherATableExists() throws Exception {
		// The reply is the text 1 if the table exists and 0 if not.
		assertEquals("1", post(SQLPARSER + "/isTableExist", MYSQL + "&tableName=t_meta").text());
		assertEquals("0", post(SQLPARSER + "/isTableExist", MYSQL + "&tableName=t_none").text());
	}

	@Test
	public void listsTablesWithTheirComments() throws Exception {
		// getAllTableName lists every table of the database, so the test searches for t_meta
		// instead of relying on position or count; tableRemarks carries the table comment.
		List<?> tables = (List<?>) json(SQLPARSER + "/getAllTableName", MYSQL, Map.class).get("data");
		for (Object table : tables) {
			if ("t_meta".equals(((Map<?, ?>) table).get("tableName"))) {
				assertEquals("元数据", ((Map<?, ?>) table).get("tableRemarks"));
				return;
			}
		}
		// Reached only if no listed entry is t_meta.
		throw new AssertionError("t_meta is not listed: " + tables);
	}

	@Test
	public void describesColumns() throws Exception {
		// Columns come back as a JSON array in table order: isKey is P for a primary key column
		// and empty otherwise, isNull is 0 for NOT NULL, and datasize is the declared length as
		// text.
		List<?> columns = json(SQLPARSER + "/getColumnDefs", MYSQL + "&tableName=t_meta", List.class);
		assertEquals(2, columns.size());
		Map<?, ?> id = (Map<?, ?>) columns.get(0);
		assertEquals("id", id.get("columnName"));
		assertEquals("INT", id.get("columnType"));
		assertEquals("P", id.get("isKey"));
		Map<?, ?> name = (Map<?, ?>) columns.get(1);
		assertEquals("20", name.get("datasize"));
		assertEquals("0", name.get("isNull"));
		assertEquals("", name.get("isKey"));
	}

	@Test
	public void pingsTheDatabase() throws Exception {
		assertEquals("success", post(SQLPARSER + "/ping", MYSQL).text());
	}

	private static Object connections() throws Exception {
		// Counts the server sessions of the lorvalix user; the count is taken the same way before
		// and after, so the session running this query affects both alike.
		List<?> rows = (List<?>) sql(MYSQL, "SELECT COUNT(*) AS n FROM information_schema.PROCESSLIST WHERE USER = 'lorvalix'").get("data");
		// The first row, e.g. {n=3}, is compared as a whole map.
		return rows.get(0);
	}

	@Test
	public void givesBackEveryConnectionItTakes() throws Exception {
		Object before = connections();
		// The same form, tableName included, is sent to all four endpoints.
		for (String call : new String[] { "/ping", "/isTableExist", "/getAllTableName", "/getColumnDefs" }) {
			assertEquals(200, post(SQLPARSER + call, MYSQL + "&tableName=t_meta").status);
		}
		// Equal counts show the four calls left no extra sessions open.
		assertEquals(before, connections());
	}

	@Test
	public void failsWithoutSqlOrDatabaseTypeAndOnARefusedStatement() throws Exception {
		// Without a sql field the server answers 500 and the body names BusinessException.
		Response noSql = post(SQLPARSER, MYSQL);
		assertEquals(500, noSql.status);
		assertTrue(noSql.text().contains("BusinessException"));
		// Without dbType only the 500 status is checked.
		Response noType = post(SQLPARSER, "dbIp=localhost&sql=" + encode("SELECT 1"));
		assertEquals(500, noType.status);
		// A statement the database rejects, here on a missing table, also comes back as a 500
		// naming BusinessException.
		Response refused = post(SQLPARSER, MYSQL + "&sql=" + encode("SELECT * FROM t_none"));
		assertEquals(500, refused.status);
		assertTrue(refused.text().contains("BusinessException"));
	}
}
