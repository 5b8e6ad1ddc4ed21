package com.cydavia.buxi.core.model;

import java.io.Serializable;

/**
 * Distance-based price policy section. No caller reads into it yet, so it carries no fields.
 */
public class ByDistance
    implements Serializable
{

    private final static long serialVersionUID = -6026937020915831338L;

}
