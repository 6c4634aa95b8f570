/*
 * Checks that ILessService.createCss compiles a LESS file and writes the CSS beside it, under the
 * same base name with .css. TemporaryFolder removes both files after the test.
 */
package org.lorvalix.ue.lesstocss;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.lorvalix.ue.lesstocss.service.ILessService;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;

/**
 * LESS to CSS through the web application's root context.
 */
@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration("classpath:applicationContext.xml")
public class LessServiceTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Autowired
	private ILessService lessService;

	@Test
	public void writesTheCssBesideTheLessFile() throws Exception {
		File less = folder.newFile("page.less");
		// The variable gives 10px × 2 = 20px, and the nested .title must flatten to ".box .title".
		Files.write(less.toPath(), "@width: 10px;\n.box { width: @width * 2; .title { color: red; } }\n".getBytes("UTF-8"));
		lessService.createCss(less.getPath());
		String css = new String(Files.readAllBytes(new File(folder.getRoot(), "page.css").toPath()), "UTF-8");
		// trim drops only the outer whitespace, so the two-space indent and line breaks inside are
		// still compared.
		assertEquals(".box {\n  width: 20px;\n}\n.box .title {\n  color: red;\n}", css.trim());
	}
}
