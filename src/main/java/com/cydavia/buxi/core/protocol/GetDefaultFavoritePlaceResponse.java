/*
 * Returns a list of FavoritePlace entries. getFavoritePlace creates the list empty on first access
 * and returns that same mutable list on later calls, so an empty result is never null.
 */
package com.cydavia.buxi.core.protocol;

import com.cydavia.buxi.core.model.FavoritePlace;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GetDefaultFavoritePlaceResponse extends AbstractResponseType
        implements Serializable
{

    private final static long serialVersionUID = -6026937020915831338L;
    protected List<FavoritePlace> favoritePlace;

    public List<FavoritePlace> getFavoritePlace() {
        if (favoritePlace == null) {
            favoritePlace = new ArrayList<FavoritePlace>();
        }
        return this.favoritePlace;
    }

}
