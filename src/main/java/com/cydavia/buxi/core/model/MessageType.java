package com.cydavia.buxi.core.model;

import java.io.Serializable;

/**
 * Message entry of a CustomMessageMaster. No caller reads into it yet, so it carries no fields.
 */
public class MessageType
    implements Serializable
{

    private final static long serialVersionUID = -6026937020915831338L;

}
