/*
 * Resource-bundle message source that records the most recently constructed instance in a static
 * field, so static code can look up messages in the current thread's locale.
 */
package org.lorvalix.framework.i18n;

import org.springframework.context.i18n.LocaleContextHolder;
import org.springframework.context.support.ResourceBundleMessageSource;

/**
 * 国际化资源，由Spring根上下文创建后提供静态取值方法
 */
public class MessageSourceExt extends ResourceBundleMessageSource {

	private static MessageSourceExt instance;

	public MessageSourceExt() {
		instance = this;
	}

	/**
	 * 取得当前语言的资源
	 * @param key
	 * @return String
	 */
	public static String getLocaleMessage(String key) {
		// An instance must have been constructed first; until then the static field is null and
		// this call fails.
		return instance.getMessage(key, null, LocaleContextHolder.getLocale());
	}
}
