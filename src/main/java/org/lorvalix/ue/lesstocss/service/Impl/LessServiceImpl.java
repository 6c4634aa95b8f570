/*
 * Compiles a LESS stylesheet to CSS with the lesscss compiler, writing the output next to the
 * source.
 */
package org.lorvalix.ue.lesstocss.service.Impl;

import java.io.File;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.lesscss.LessCompiler;
import org.lorvalix.ue.lesstocss.service.ILessService;
import org.springframework.stereotype.Service;

@Service("lessService")
public class LessServiceImpl implements ILessService {

	private static final Log logger = LogFactory.getLog(LessServiceImpl.class);

	/**
	 * css写在less文件旁，文件名相同，扩展名为.css
	 */
	@Override
	public void createCss(String lessPath) {
		File less = new File(lessPath);
		// Only a trailing .less is stripped before .css is added, e.g. theme.less gives theme.css
		// but theme.txt gives theme.txt.css; a bare name with no parent folder resolves against
		// the working directory.
		File css = new File(less.getParentFile(), less.getName().replaceFirst("\\.less$", "") + ".css");
		try {
			new LessCompiler().compile(less, css);
		} catch (Exception e) {
			logger.error("编译" + lessPath + "出错！", e);
			// Rethrown unchecked with the original cause attached.
			throw new RuntimeException(e);
		}
	}
}
