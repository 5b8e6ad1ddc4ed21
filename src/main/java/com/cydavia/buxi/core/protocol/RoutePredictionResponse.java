/*
 * Reply that carries one route as a single string; the class does not parse or check its content.
 */
package com.cydavia.buxi.core.protocol;

import java.io.Serializable;

public class RoutePredictionResponse
    extends AbstractResponseType
    implements Serializable
{

    private final static long serialVersionUID = -6026937020915831338L;
    protected String route;

    public String getRoute() {
        return route;
    }

    public void setRoute(String value) {
        this.route = value;
    }

}
