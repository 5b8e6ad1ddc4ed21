/*
 * Converts vehicle-model list responses into MasterDO.VehicleModel records. The single-item
 * transform reads every field from the response's vehicle model. It builds name and description
 * objects with ko, en, ja, zhRtw and zhRcn slots and collects the image paths. The collection
 * overload calls it once per element and returns a new list in input order.
 */
package com.cydavia.buxi.user.common.mapper;

import androidx.annotation.NonNull;

import com.cydavia.buxi.core.model.VehicleInfoType;
import com.cydavia.buxi.core.model.VehicleModelImg;
import com.cydavia.buxi.core.protocol.GetVehicleModelListResponse;
import com.cydavia.buxi.user.common.database.MasterDO;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class CharterModelMapper {

	/**
	 * The unsuffixed modelName fills both the plain name and the ko slot of the localized name,
	 * and the unsuffixed description likewise fills the ko slot. Image paths keep the order of
	 * getVehicleModelImg, and an empty image list gives an empty list rather than null.
	 */
	public MasterDO.VehicleModel transform(GetVehicleModelListResponse.ModelList modelList) {
		MasterDO.VehicleModel model = new MasterDO.VehicleModel();
		model.setType(modelList.getVehicleModel().getCharterModelType());
		model.setDisplay(modelList.getVehicleModel().isIsDisplay());
		model.setName(modelList.getVehicleModel().getModelName());
		VehicleInfoType.VehicleName vehicleName = new VehicleInfoType.VehicleName();
		vehicleName.setKo(modelList.getVehicleModel().getModelName());
		vehicleName.setEn(modelList.getVehicleModel().getModelNameEn());
		vehicleName.setJa(modelList.getVehicleModel().getModelNameJa());
		vehicleName.setZhRtw(modelList.getVehicleModel().getModelNameZhRtw());
		vehicleName.setZhRcn(modelList.getVehicleModel().getModelNameZhRcn());
		model.setVehicleName(vehicleName);
		model.setSelectable(modelList.getVehicleModel().isIsSelectable());

		VehicleInfoType.VehicleDescription vehicleDescription = new VehicleInfoType.VehicleDescription();
		vehicleDescription.setKo(modelList.getVehicleModel().getVehicleDescription());
		vehicleDescription.setEn(modelList.getVehicleModel().getVehicleDescriptionEn());
		vehicleDescription.setJa(modelList.getVehicleModel().getVehicleDescriptionJa());
		vehicleDescription.setZhRtw(modelList.getVehicleModel().getVehicleDescriptionZhRtw());
		vehicleDescription.setZhRcn(modelList.getVehicleModel().getVehicleDescriptionZhRcn());
		model.setVehicleDescription(vehicleDescription);
		model.setLimitLuggageCnt(modelList.getVehicleModel().getLimitBaggage());
		model.setLimitMaxPerson(modelList.getVehicleModel().getLimitMaxPerson());
		model.setLimitPerson(modelList.getVehicleModel().getLimitPerson());

		List<String> imageUrls = new ArrayList<>();
		for (VehicleModelImg img : modelList.getVehicleModelImg()) {
			imageUrls.add(img.getImgPath());
		}
		model.setImageUrls(imageUrls);
		return model;
	}

	@NonNull
	public List<MasterDO.VehicleModel> transform(@NonNull Collection<GetVehicleModelListResponse.ModelList> coll) {
		// An empty collection gives an empty list, never null, which matches the @NonNull return.
		List<MasterDO.VehicleModel> list = new ArrayList<>();
		for (GetVehicleModelListResponse.ModelList e : coll) {
			MasterDO.VehicleModel model = transform(e);
			if (model != null) list.add(model);
		}
		return list;
	}
}
