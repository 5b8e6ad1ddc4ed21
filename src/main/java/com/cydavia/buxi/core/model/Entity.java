package com.cydavia.buxi.core.model;

import java.io.Serializable;

/**
 * 모든 Entity들의 추상 클래스. serialVersionUID를 선언한다.
 *
 */
public abstract class Entity implements Serializable {
	
	/**
	 * UID
	 */
	private static final long serialVersionUID = -6026937020915831338L;

}
