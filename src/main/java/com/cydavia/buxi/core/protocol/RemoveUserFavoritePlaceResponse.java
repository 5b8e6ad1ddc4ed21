/*
 * Reply to a favorite-place removal that carries a count and a list of UserFavoritePlace records.
 * The two are filled separately by the caller.
 */
package com.cydavia.buxi.core.protocol;

import com.cydavia.buxi.core.model.UserFavoritePlace;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RemoveUserFavoritePlaceResponse
    extends AbstractResponseType
    implements Serializable
{

    private final static long serialVersionUID = -6026937020915831338L;
    /**
     * Set on its own through setTotalCnt; nothing here derives it from the size of the list below.
     */
    protected Integer totalCnt;
    protected List<UserFavoritePlace> userFavoritePlace;

    public Integer getTotalCnt() {
        return totalCnt;
    }

    public void setTotalCnt(Integer value) {
        this.totalCnt = value;
    }


    /**
     * There is no setter. The first call replaces a null field with an empty ArrayList, and every
     * call returns that same live list, so callers fill it with add.
     */
    public List<UserFavoritePlace> getUserFavoritePlace() {
        if (userFavoritePlace == null) {
            userFavoritePlace = new ArrayList<UserFavoritePlace>();
        }
        return this.userFavoritePlace;
    }

}
