package com.cydavia.buxi.core.protocol;

import java.io.Serializable;

/**
 * Base of the replies to external requests. It adds no fields; the misspelt name is the one its
 * subclasses use.
 */
public abstract class AbstractExtenalResponseType
    implements Serializable
{

    private final static long serialVersionUID = -6026937020915831338L;

}
