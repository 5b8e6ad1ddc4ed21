/*
 * Response listing vehicle models, where each entry in the nested ModelList type pairs one
 * VehicleModel with its VehicleModelImg list. The outer list and each entry's image list are both
 * created empty on the first getter call. Neither has a setter, so both are filled by adding
 * through the getter.
 */
package com.cydavia.buxi.core.protocol;

import com.cydavia.buxi.core.model.VehicleModel;
import com.cydavia.buxi.core.model.VehicleModelImg;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GetVehicleModelListResponse
    extends AbstractResponseType
    implements Serializable
{

    private static final long serialVersionUID = -6026937020915831338L;
    protected List<GetVehicleModelListResponse.ModelList> modelList;

    public List<GetVehicleModelListResponse.ModelList> getModelList() {
        if (modelList == null) {
            modelList = new ArrayList<GetVehicleModelListResponse.ModelList>();
        }
        return this.modelList;
    }

    /**
     * Each instance holds one VehicleModel and its images; the response keeps many of these in
     * modelList.
     */
    public static class ModelList
        implements Serializable
    {

        private static final long serialVersionUID = -6026937020915831338L;
        protected VehicleModel vehicleModel;
        protected List<VehicleModelImg> vehicleModelImg;

        public VehicleModel getVehicleModel() {
            return vehicleModel;
        }

        public void setVehicleModel(VehicleModel value) {
            this.vehicleModel = value;
        }

        public List<VehicleModelImg> getVehicleModelImg() {
            if (vehicleModelImg == null) {
                vehicleModelImg = new ArrayList<VehicleModelImg>();
            }
            return this.vehicleModelImg;
        }

    }

}
