package com.cydavia.buxi.core.model;

import java.io.Serializable;

/**
 * Favorite place of a user. The app only passes these lists on, so it carries no fields.
 */
public class UserFavoritePlace
    extends Entity
    implements Serializable
{

    private final static long serialVersionUID = -6026937020915831338L;

}
