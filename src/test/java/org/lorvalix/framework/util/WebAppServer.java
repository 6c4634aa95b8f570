/*
 * Runs the web application in an embedded Jetty and posts forms to it over HTTP for the tests. The
 * server starts on the first post and stays in the static field for the rest of the JVM, and
 * nothing here stops it. post is synchronized, so concurrent first calls start only one server.
 * MYSQL holds the connection fields that the sqlparser forms begin with.
 */
package org.lorvalix.framework.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;

/**
 * The web application (src/main/webapp with its web.xml) in an embedded Jetty, started once for
 * the tests that call it over HTTP.
 */
public class WebAppServer {

	/**
	 * Callers append "&sql=" and the encoded statement to this.
	 */
	public static final String MYSQL = "dbType=mysql&dbIp=localhost&dbPort=3306&dbName=lorvalix&username=lorvalix&password=lorvalix";

	private static Server server;

	/**
	 * POSTs the form to the path and answers the status and the body.
	 */
	public static synchronized Response post(String path, String form) throws Exception {
		if (server == null) {
			// Port 0 lets the system pick a free port, which is read back from the connector for
			// each request.
			server = new Server(0);
			WebAppContext context = new WebAppContext("src/main/webapp", "/");
			// Parent-first loading makes the web application use the test classpath's classes
			// before its own.
			context.setParentLoaderPriority(true);
			server.setHandler(context);
			server.start();
		}
		int port = ((ServerConnector) server.getConnectors()[0]).getLocalPort();
		HttpURLConnection con = (HttpURLConnection) new URL("http://localhost:" + port + path).openConnection();
		// Turning on output makes HttpURLConnection send the request as a POST.
		con.setDoOutput(true);
		OutputStream out = con.getOutputStream();
		out.write(form.getBytes("UTF-8"));
		out.close();
		Response response = new Response();
		response.status = con.getResponseCode();
		// For a status of 400 or more, getInputStream throws, so the error stream is read instead.
		// The tests can then show the error body as the assertion message.
		InputStream in = response.status < 400 ? con.getInputStream() : con.getErrorStream();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		// read returns -1 at the end of the stream, which ends the loop.
		for (int n; (n = in.read(buf)) > 0;) {
			body.write(buf, 0, n);
		}
		response.body = body.toByteArray();
		return response;
	}

	public static String encode(String value) throws Exception {
		return URLEncoder.encode(value, "UTF-8");
	}

	public static class Response {
		public int status;
		public byte[] body;

		public String text() throws Exception {
			return new String(body, "UTF-8");
		}
	}
}
