/*
 * Mutable bean pairing a userId with a socialCode, socialId and nickname. Lombok generates every
 * getter and setter, and no logic is added.
 */
package com.cydavia.buxi.core.model;

import java.io.Serializable;
import java.util.Date;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class UserSocial extends Entity implements Serializable {

	private static final long serialVersionUID = -6026937020915831338L;

	protected Long socialSeq;
	protected String userId;
	protected Integer socialCode;
	protected String socialId;
	protected String nickname;
	protected Date regdt;

}
