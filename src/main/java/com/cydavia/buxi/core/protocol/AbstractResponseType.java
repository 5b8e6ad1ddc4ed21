package com.cydavia.buxi.core.protocol;

import java.io.Serializable;

/**
 * Common envelope of every app reply. ErrorHandledBuxiApi treats code "0" as success and turns
 * any other code, a missing one included, into a BuxiDefinedException. Result values specific to
 * one call live in the subclasses.
 */
public abstract class AbstractResponseType
		implements Serializable {

	private final static long serialVersionUID = -6026937020915831338L;

	/**
	 * Result code as a string. Only "0" means success; it is compared as text, so "00" is a
	 * failure.
	 */
	protected String code;

	/**
	 * Message key or text sent with the code. It may be null, also on failure.
	 */
	protected String message;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
