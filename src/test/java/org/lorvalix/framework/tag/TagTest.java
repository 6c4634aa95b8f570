/*
 * JUnit tests that render the skin, script, adapter and context tags against a mock request whose
 * web application root is a temporary folder, so each test decides which files exist by creating
 * empty ones. The tags read settings from the shared preferences map of PreferencesLoadUtil. Tests
 * write into that map directly, and restorePreferences puts back the copy taken in setUp after
 * each test, so values do not leak into the next one. render attaches a fresh response, runs the
 * start and end of the tag, and returns what was written.
 */
package org.lorvalix.framework.tag;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.Cookie;
import javax.servlet.jsp.tagext.TagSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.lorvalix.framework.skin.Skin;
import org.lorvalix.framework.skin.SkinUtils;
import org.lorvalix.framework.util.PreferencesLoadUtil;
import org.springframework.core.io.FileSystemResourceLoader;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockPageContext;
import org.springframework.mock.web.MockServletContext;

/**
 * The l: tags on a page of a web application whose files lie in a temporary folder.
 */
public class TagTest {

	@Rule
	public TemporaryFolder webapp = new TemporaryFolder();

	/**
	 * The same static map that every PreferencesLoadUtil instance returns, so a put here changes
	 * what the tags read.
	 */
	private Map<String, Object> preferences = new PreferencesLoadUtil().getPreferences();

	private Map<String, Object> saved;

	private MockHttpServletRequest request;

	@Before
	public void setUp() {
		// Calling setUp again inside a test retakes this copy, so any preference changed before
		// that call would be kept by the restore.
		saved = new HashMap<String, Object>(preferences);
		// The servlet context's resource base is the temporary folder, read from the file system,
		// so files made by file() are the ones the tags can find; the context path /app prefixes
		// every expected URL.
		request = new MockHttpServletRequest(new MockServletContext("file:" + webapp.getRoot(), new FileSystemResourceLoader()));
		request.setContextPath("/app");
	}

	@After
	public void restorePreferences() {
		preferences.clear();
		preferences.putAll(saved);
	}

	private void file(String path) throws Exception {
		File file = new File(webapp.getRoot(), path);
		// Creates any missing parent folders and an empty file; only whether the file exists
		// matters to the tags.
		file.getParentFile().mkdirs();
		file.createNewFile();
	}

	private String render(TagSupport tag) throws Exception {
		MockHttpServletResponse response = new MockHttpServletResponse();
		// A new response for each call keeps earlier output out of the result, while the shared
		// request keeps the cookies and port a test has set.
		tag.setPageContext(new MockPageContext(request.getServletContext(), request, response));
		tag.doStartTag();
		tag.doEndTag();
		return response.getContentAsString();
	}

	private String skin(String path) throws Exception {
		SkinTag tag = new SkinTag();
		tag.setPath(path);
		return render(tag);
	}

	@Test
	public void skinTakesTheThemedFileOnlyWhereItExists() throws Exception {
		preferences.put("theme", "blue");
		file("theme/blue/skins/js/themed.js");
		// With theme blue, the themed path is used only for the file found under theme/blue;
		// plain.js and plain.css exist nowhere and fall back to the default js and css folders.
		assertEquals("/app/theme/blue/skins/js/themed.js", skin("themed.js"));
		assertEquals("/app/skins/js/plain.js", skin("plain.js"));
		assertEquals("/app/skins/css/default/plain.css", skin("plain.css"));
	}

	@Test
	public void skinCookieChoosesTheCssFolder() throws Exception {
		request.setCookies(new Cookie("skin", "red"));
		// The skin cookie's value replaces default as the css folder name.
		assertEquals("/app/skins/css/red/a.css", skin("a.css"));
		// The Skin for the red request is kept to show that it still gives the red folder after a
		// request without a cookie has been rendered.
		Skin red = SkinUtils.getSkin(request);
		// another user's request, with no cookie
		setUp();
		assertEquals("/app/skins/css/default/a.css", skin("a.css"));
		assertEquals("/app/skins/css/red/a.css", red.getCSS("a.css"));
		setUp();
		// With no cookie, the skinType preference picks the folder in place of default.
		preferences.put("skinType", "green");
		assertEquals("/app/skins/css/green/a.css", skin("a.css"));
	}

	@Test
	public void scriptAddsTheLocaleFileOnlyWhereItExists() throws Exception {
		ScriptTag tag = new ScriptTag();
		tag.setPath("a.js,b.js");
		String scripts = "<script type=\"text/javascript\" src=\"/app/skins/js/a.js\"></script>\n"
				+ "<script type=\"text/javascript\" src=\"/app/skins/js/b.js\"></script>\n"
				+ "<script type=\"text/javascript\" src=\"/app/skins/js/i18n.js\"></script>\n";
		// The locale file is looked for as skins/js/i18n/ plus the serverLocale value plus .js;
		// i18n.js follows the listed scripts in both renders, and the locale file is added after
		// it only once it exists.
		preferences.put("serverLocale", "en_US");
		assertEquals(scripts, render(tag));
		file("skins/js/i18n/en_US.js");
		assertEquals(scripts + "<script type=\"text/javascript\" src=\"/app/skins/js/i18n/en_US.js\"></script>\n", render(tag));
	}

	@Test
	public void adapterWritesSourcesInOrderWhenDebuggingElseTheAdapterFile() throws Exception {
		// The files are created in a different order from the expected output, so the debug order
		// comes from the tag rather than the folder listing.
		for (String name : new String[] { "Field.js", "Record.js", "Dataset.js", "Class.js", "L5.js", "Extra.js" }) {
			file("skins/js/adapter/" + name);
		}
		file("skins/js/l5-adapter.js");
		AdapterTag tag = new AdapterTag();
		tag.setDebug(true);
		StringBuilder expected = new StringBuilder();
		for (String name : new String[] { "L5.js", "Class.js", "Dataset.js", "Record.js", "Field.js", "Extra.js" }) {
			expected.append("<script type=\"text/javascript\" src=\"/app/skins/js/adapter/" + name + "\"></script>\n");
		}
		// Each render ends with a script setting L5.webPath to the context path.
		String webPath = "<script type=\"text/javascript\" > L5.webPath='/app';</script>\n";
		assertEquals(expected + webPath, render(tag));
		tag.setDebug(false);
		assertEquals("<script type=\"text/javascript\" src=\"/app/skins/js/l5-adapter.js\"></script>\n" + webPath, render(tag));
		// With useRelativePath false, webPath becomes an absolute URL built from the request; the
		// mock request supplies http and localhost, the port is set here, and the script src stays
		// relative.
		preferences.put("useRelativePath", "false");
		request.setServerPort(8080);
		assertEquals("<script type=\"text/javascript\" src=\"/app/skins/js/l5-adapter.js\"></script>\n"
				+ "<script type=\"text/javascript\" > L5.webPath='http://localhost:8080/app';</script>\n", render(tag));
	}

	@Test
	public void contextIsEmptyWhereAnAssetServerIsSet() throws Exception {
		assertEquals("/app", render(new ContextTag()));
		// With an asset server set, the context tag writes nothing and skin paths then start at
		// the root without /app.
		preferences.put("assetDeploy", "http://assets.example");
		assertEquals("", render(new ContextTag()));
		assertEquals("/skins/js/a.js", skin("a.js"));
	}
}
