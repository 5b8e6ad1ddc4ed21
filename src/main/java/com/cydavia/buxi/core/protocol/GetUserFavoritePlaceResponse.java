/*
 * Response holding a list of UserFavoritePlace models plus an Integer count. The getter creates
 * the list empty when null and returns the same instance each time, so entries are added to it,
 * while the count is set separately.
 */
package com.cydavia.buxi.core.protocol;

import com.cydavia.buxi.core.model.UserFavoritePlace;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GetUserFavoritePlaceResponse extends AbstractResponseType implements Serializable
{

    private static final long	   serialVersionUID	= -6026937020915831338L;
    protected Integer			   totalCnt;
    protected List<UserFavoritePlace> userFavoritePlace;

    public Integer getTotalCnt()
    {
        return totalCnt;
    }

    public void setTotalCnt(Integer value)
    {
        this.totalCnt = value;
    }

    public List<UserFavoritePlace> getUserFavoritePlace()
    {
        if (userFavoritePlace == null)
        {
            userFavoritePlace = new ArrayList<UserFavoritePlace>();
        }
        return userFavoritePlace;
    }
}
