/*
 * Adds no fields to AbstractRequestType; only the class type itself tells this request apart.
 */
package com.cydavia.buxi.core.protocol;

import java.io.Serializable;

public class GetLocaleRequest
        extends AbstractRequestType
        implements Serializable {

    private static final long serialVersionUID = -6026937020915831338L;

}
