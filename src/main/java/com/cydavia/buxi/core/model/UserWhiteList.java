/*
 * Serializable bean that carries userIdList as a single String rather than a List, with Lombok
 * accessors.
 */
package com.cydavia.buxi.core.model;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class UserWhiteList implements Serializable {

	private static final long serialVersionUID = -6026937020915831338L;

	protected String userIdList;

}
