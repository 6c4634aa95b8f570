/*
 * Unchecked exception that carries only a message, for failures reported back to callers.
 */
package org.lorvalix.framework.exception;

/**
 * 业务异常
 */
public class BusinessException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public BusinessException(String message) {
		super(message);
	}
}
