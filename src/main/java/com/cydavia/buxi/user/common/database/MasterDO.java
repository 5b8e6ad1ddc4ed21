/*
 * Stores the server's master settings as one ActiveAndroid row and turns them back into typed
 * objects for the rest of the app. save copies a GetMasterResponse into the row: plain limits go
 * into numeric columns, and each nested setting is serialised to JSON text in its own column,
 * mostly through JacksonWrapper. The getters parse those columns back into the nested static
 * classes. Some getters keep the parsed object in a non-column field, and save must clear those
 * fields before rewriting the columns. Other getters parse on every call, and return a default
 * object when their column is null.
 */
package com.cydavia.buxi.user.common.database;

import android.app.Activity;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.cydavia.buxi.common.util.LogUtil;
import com.cydavia.buxi.core.model.OperatingMaster;
import com.cydavia.buxi.core.model.UserCommonMaster;
import com.cydavia.buxi.core.model.UserMaster;
import com.cydavia.buxi.core.model.VehicleInfoType;
import com.cydavia.buxi.core.protocol.GetMasterResponse;
import com.cydavia.buxi.net.buxi.JacksonFactory;
import com.cydavia.buxi.net.buxi.JacksonWrapper;
import com.cydavia.buxi.user.App;
import com.cydavia.buxi.user.common.util.LocalizationUtil;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.databind.type.TypeFactory;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Only the first row matters: get and getAbleNull read one row through executeSingle, and clear
 * deletes every row.
 */
@Table(id = "_id", name = "MasterDO")
public class MasterDO extends AbstractDO {
	private static final String TAG = "MasterDO";
    @Column
    public int limitReservationOverDay;
    @Column
	public int limitPerson;
    @Column
	public int limitRealtimePerson;
    @Column
	public int limitLuggageScore;
    
    @Column
    public String carSeat;
    
    /**
     * This version string holds until save replaces it with the server's priceMasterVersion.
     */
    @Column
    public String priceMasterVersion = "1.0.0";
    
    @Column
    public double dollarExchangeRate;
    
    @Column
    public double tollFee;
    @Column
    public String paymentMethodJson;

    @Column
    public String mileageJson;

    @Column
    public String deadline;

    @Column
    public String standbyReservation;
    
    /**
     * This in-memory list is not a column. setVehicleModels fills it, or getVehicleModelList
     * parses it from vehicleModelList on first use.
     */
    private List<VehicleModel> vehicleModels;
    /**
     * setVehicleModels serialises this column with Gson, while getVehicleModelList reads it back
     * with Jackson.
     */
    @Column
    public String vehicleModelList;
    
    @Column
    public String enableReservationAfterAssign;

    @Column
    public String nearTimeEnableInfo;
    
    @Column
    public String disableTimeslotRange;
    
    @Column
    public String bookReturnTicket;
    
    @Column
    public String changeReservation;
    
    @Column
    public String realtime;

    @Column
    public String realtimeSearchBound;

    @Column
    public int limitReservationWithinHour;
    
    @Column
    public String golfWeddingUrl;

    @Column
    public String membershipCardPointJson;

    
    /**
     * These fields are not columns. Each caches the parsed form of the JSON column it matches, and
     * stays null until its getter first runs or after save resets it.
     */
    EnableReservationAfterAssign enableReservationAfter;
    BookReturnTicket bookReturnTicketModel;
    UserMaster.Realtime realtimeModel;
    UserMaster.Realtime.RealtimeSearchBound realtimeSearchBoundModel;
    UserMaster.ChangeReservation changeReservationModel;
    DisableTimeSlotRange cacheDisableTimeSlotRange;
    
    /**
     * Returns the stored row if there is one. Otherwise it returns a new, unsaved instance filled
     * with built-in limits, and the other fields keep their Java defaults. A caller that changes
     * the returned object must call save() to persist it.
     */
    public static MasterDO get() {
		MasterDO e = new Select().from(MasterDO.class).executeSingle();
		if (e == null) {
		    e = new MasterDO();
			e.limitPerson = 5;
			e.limitRealtimePerson = 5;
			e.limitLuggageScore = 8;
			e.limitReservationWithinHour = 24;
			e.dollarExchangeRate = 1000;
		}
		return e;
	}

    /**
     * Runs the same query as get but applies no defaults, so a null result tells the caller that
     * no master data has been saved yet.
     */
    public static MasterDO getAbleNull() {
		return new Select().from(MasterDO.class).executeSingle();
	}

	/**
	 * Starts from get(), so an existing row is updated in place; on the first run the
	 * default-filled instance becomes the row. The method reads getUserMaster() on every line and
	 * getRealtime() unchecked, so both must be present in the response.
	 */
	public static MasterDO save(GetMasterResponse e) {
	    MasterDO me = MasterDO.get();
		me.limitPerson = e.getUserMaster().getLimitPerson();
		me.limitRealtimePerson = e.getUserMaster().getLimitRealTimePerson();
		me.limitReservationOverDay = e.getUserMaster().getLimitReservationOverDay();
		me.limitLuggageScore = e.getUserMaster().getLimitLuggageCnt();
		me.tollFee = e.getUserMaster().getTollFee();
		me.dollarExchangeRate = e.getUserMaster().getDollarExchangeRate();
		JacksonWrapper jw = JacksonFactory.create();
		// The PaymentMethod constructor turns the server's comma-separated code strings into
		// integer lists before they are written as JSON.
		me.paymentMethodJson = jw.toJson(new PaymentMethod(e.getUserMaster().getPaymentMethod()));
		Log.d("paomessod",me.paymentMethodJson);
		// isDeleting, inherited from AbstractDO, is set to false on every save.
		me.isDeleting = false;
		me.priceMasterVersion = e.getUserMaster().getPriceMasterVersion();
		me.mileageJson = jw.toJson(new MileageInfo(e.getUserMaster().getMileage()));
		me.standbyReservation = jw.toJson(new StandbyReservation(e.getUserMaster().getStandbyReservation()));
		me.deadline = jw.toJson(new Deadline(e.getUserMaster().getDeadline()));
		// The getters parse only while their cache is null, so the caches must be cleared here or
		// the old settings would still be returned after the columns are rewritten.
		me.cacheDisableTimeSlotRange = null;
		me.enableReservationAfter = null;
		me.bookReturnTicketModel = null;
		me.realtimeModel = null;
		me.realtimeSearchBoundModel = null;
		me.changeReservationModel = null;
		me.disableTimeslotRange = jw.toJson(new DisableTimeSlotRange(e.getUserMaster().getDisableTimeslotRange()));
		me.enableReservationAfterAssign = jw.toJson(new EnableReservationAfterAssign(e.getUserMaster().getEnableReservationAfterAssign()));
		// Built from the same server object as the line above, but stored in minutes (slot count
		// times 30) instead of as raw slot counts.
		me.nearTimeEnableInfo = jw.toJson(new NearTimeEnableInfo(e.getUserMaster().getEnableReservationAfterAssign()));

		// This column is written only when the server sends a return-ticket setting. If it does
		// not, the previous JSON stays, and because its cache was just cleared,
		// getBookReturnTicket re-parses the old value.
		if (e.getUserMaster().getBookReturnTicket() != null) {
			me.bookReturnTicket = 
			      jw.toJson(
		    			  new BookReturnTicket(e.getUserMaster().getBookReturnTicket().getLimitHour().intValue(), 
		    				  e.getUserMaster().getBookReturnTicket().getDiscountRate()));
		}
		// changeReservation and realtime are stored as the server models themselves. The search
		// bound nested in realtime is also stored in its own column so that getRealtimeSearchBound
		// can read it alone.
		me.changeReservation = jw.toJson(e.getUserMaster().getChangeReservation());
        me.realtime = jw.toJson(e.getUserMaster().getRealtime());
		me.realtimeSearchBound = jw.toJson(e.getUserMaster().getRealtime().getRealtimeSearchBound());
        // This column is the only one written with Gson, and getMembershipCardPoint reads it with
        // Gson too, so the two calls must stay paired.
        me.membershipCardPointJson = new Gson().toJson(e.getUserMaster().getMembershipCardPoint());

        // When the response has no operating master, golfWeddingUrl and the preference entries
        // below keep their previous values.
        OperatingMaster op = e.getOperatingMaster();
		if(op!=null) {
            // The URL is kept only while the popup is visible. An empty URL is stored as null, so
            // callers test only for null.
            if (op.getGolfWeddingReservationInquiry().isIsPopupVisible()) {
                String surveyUrl =op.getGolfWeddingReservationInquiry().getSurveyUrl();
                if (surveyUrl == null || surveyUrl.isEmpty()) {
                    surveyUrl = null;
                }
                me.golfWeddingUrl = surveyUrl;
                Log.d("uuurrll", String.valueOf(me.golfWeddingUrl));
            } else {
                me.golfWeddingUrl = null;
            }

            // The airport notice and blocking texts go into the "myPreference" SharedPreferences,
            // not into columns. commit() writes them synchronously before the row itself is saved.
            SharedPreferences pref = App.getContext().getSharedPreferences("myPreference", Activity.MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();

            editor.putString("koFirstTitle",op.getNoticeUsersFromTheAirport().getKoFirstTitle());
            editor.putString("koFirstMessage",op.getNoticeUsersFromTheAirport().getKoFirstMessage());
            editor.putString("koSecondTitle",op.getNoticeUsersFromTheAirport().getKoSecondTitle());
            editor.putString("koSecondMessage",op.getNoticeUsersFromTheAirport().getKoSecondMessage());
            editor.putString("enFirstTitle",op.getNoticeUsersFromTheAirport().getEnFirstTitle());
            editor.putString("enFirstMessage",op.getNoticeUsersFromTheAirport().getEnFirstMessage());
            editor.putString("enSecondTitle",op.getNoticeUsersFromTheAirport().getEnSecondTitle());
            editor.putString("enSecondMessage",op.getNoticeUsersFromTheAirport().getEnSecondMessage());
            editor.putBoolean("isNoticeActive",op.getNoticeUsersFromTheAirport().isIsNoticeActive());

            editor.putString("koUsersBlockTitle",op.getUsersBlockingFromTheAirport().getKoUsersBlockTitle());
            editor.putString("koUsersBlockMessage",op.getUsersBlockingFromTheAirport().getKoUsersBlockMessage());
            editor.putString("enUsersBlockTitle",op.getUsersBlockingFromTheAirport().getEnUsersBlockTitle());
            editor.putString("enUsersBlockMessage",op.getUsersBlockingFromTheAirport().getEnUsersBlockMessage());
            editor.putBoolean("isUsersBlock",op.getUsersBlockingFromTheAirport().isIsUserBlock());
            editor.commit();
        }
        // This persists every column assigned above in one write.
        me.save();
        // Joins the current call stack into one string and logs it at error level each time save
        // runs; the returned object is not changed by this.
        StringBuilder sb = new StringBuilder();
        StackTraceElement st[] = Thread.currentThread().getStackTrace();
        for(StackTraceElement ste : st) {
            sb.append(ste.getClassName() + " : " + ste.getMethodName() + " : " + ste.getLineNumber());
        }
        Log.e("save MasterDo", sb.toString());
		return me;
	}

	/**
	 * After this call, get() goes back to returning an unsaved default instance, and getAbleNull()
	 * returns null.
	 */
	public static void clear() {
		new Delete().from(MasterDO.class).execute();
	}
	
	/**
	 * Parses once and caches the result until save clears it. It returns null when the column is
	 * null or empty. The search-bound, change-reservation and return-ticket getters below follow
	 * the same pattern.
	 */
	public UserMaster.Realtime getRealtime() {
		if (realtimeModel == null && !TextUtils.isEmpty(this.realtime)) {
			realtimeModel = JacksonFactory.create().fromJson(this.realtime, UserMaster.Realtime.class);
		}
		return realtimeModel;
	}

	public UserMaster.Realtime.RealtimeSearchBound getRealtimeSearchBound() {
        if (realtimeSearchBoundModel == null && !TextUtils.isEmpty(this.realtimeSearchBound)) {
            realtimeSearchBoundModel = JacksonFactory.create().fromJson(this.realtimeSearchBound, UserMaster.Realtime.RealtimeSearchBound.class);
        }
        return realtimeSearchBoundModel;
    }
	
	public UserMaster.ChangeReservation getChangeReservation() {
		if (changeReservationModel == null && !TextUtils.isEmpty(this.changeReservation)) {
			changeReservationModel = JacksonFactory.create().fromJson(this.changeReservation, UserMaster.ChangeReservation.class);
		}
		return changeReservationModel;
	}
	
	public BookReturnTicket getBookReturnTicket() {
		if (bookReturnTicketModel == null && !TextUtils.isEmpty(this.bookReturnTicket)) {
			bookReturnTicketModel = JacksonFactory.create().fromJson(this.bookReturnTicket, BookReturnTicket.class);
		}
		return bookReturnTicketModel;
	}
	
	/**
	 * Unlike getRealtime, this has no empty-column test. Whatever Jackson returns for the column
	 * is cached after the first call.
	 */
	public EnableReservationAfterAssign getEnableReservationAfterAssign() {
		if (enableReservationAfter == null) 
		enableReservationAfter = JacksonFactory.create().fromJson(this.enableReservationAfterAssign, EnableReservationAfterAssign.class);
		return enableReservationAfter;
	}

	/**
	 * Not cached, so every call parses the column again. A null column gives the defaults of 30,
	 * 120 and 120 minutes.
	 */
	public NearTimeEnableInfo getNearTimeEnableInfo() {
		if(nearTimeEnableInfo == null) {
			return new NearTimeEnableInfo();
			}
		else return JacksonFactory.create().fromJson(this.nearTimeEnableInfo, NearTimeEnableInfo.class);
	}
	
	/**
	 * A null column yields a new default object on each call, and that default is never cached. It
	 * blocks slots 1 to 8 and 47 to 48 toward the airport and slots 1 to 10 from it, with no
	 * distance ranges. Only a parsed value is kept in cacheDisableTimeSlotRange.
	 */
	public DisableTimeSlotRange getDisableTimeslotRange() {
		if (disableTimeslotRange == null) {
			LogUtil.w(TAG, "paymentMethodJson == null");
			DisableTimeSlotRange defaultRange = new DisableTimeSlotRange();
			defaultRange.toAirport.add(new DisableTimeSlotRange.TimeSlotRange(1,8));
			defaultRange.toAirport.add(new DisableTimeSlotRange.TimeSlotRange(47,48));
			defaultRange.fromAirport.add(new DisableTimeSlotRange.TimeSlotRange(1,10));
			return defaultRange;
		} else {
			if (cacheDisableTimeSlotRange == null){
				cacheDisableTimeSlotRange = JacksonFactory.create().fromJson(this.disableTimeslotRange, DisableTimeSlotRange.class);
			}
			return cacheDisableTimeSlotRange;
		}
	}
	
	
	/**
	 * The in-memory list is always replaced, but the row is serialised and saved only for a
	 * non-empty list. A null or empty list leaves the stored vehicleModelList as it was.
	 */
	public void setVehicleModels(List<VehicleModel> vehicles) {
		vehicleModels = vehicles;
		if (vehicleModels != null && !vehicleModels.isEmpty()) {
			vehicleModelList = new Gson().toJson(vehicleModels);
			save();
		}
	}
	
	public String getPriceMasterVersion() {
		return priceMasterVersion;
	}

    public int getLimitReservationOverDay() {
        return this.limitReservationOverDay;
    }
	
	/**
	 * Not cached. A null column gives a CarSeat with isEnabled true and maxCarSeat 1.
	 */
	public CarSeat getCarSeat() {
		if (carSeat == null) {
			return new CarSeat();
		}
		else return JacksonFactory.create().fromJson(this.carSeat, CarSeat.class);
	}
	
	/**
	 * A null column gives a fixed default with won codes in the order 10, 11, 20, 40, 30 and
	 * dollar codes 20, 40, 30. Order matters because getHighestWon and getHighestDollar return the
	 * first entry, so this default gives 10 and 20.
	 */
	public PaymentMethod getPaymentMethod() {
		if (paymentMethodJson == null) {
			LogUtil.w(TAG, "paymentMethodJson == null");
			PaymentMethod paymentMethod = new PaymentMethod();
			paymentMethod.won.add(10);
			paymentMethod.won.add(11);
			paymentMethod.won.add(20);
			paymentMethod.won.add(40);
			paymentMethod.won.add(30);
            paymentMethod.dollar.add(20);
            paymentMethod.dollar.add(40);
            paymentMethod.dollar.add(30);
			return paymentMethod;
		} else return JacksonFactory.create().fromJson(this.paymentMethodJson, PaymentMethod.class);
	}
	
	public double getDollarExchangeRate() {
		return dollarExchangeRate;
	}

	/**
	 * Unlike most getters here, this returns null instead of a default when nothing is stored, so
	 * callers must check for null.
	 */
	public MileageInfo getMileageInfo() {
		if (mileageJson != null) {
			return JacksonFactory.create().fromJson(mileageJson, MileageInfo.class);
		} else {
			return null;
		}
	}
	
	/**
	 * Builds a List<VehicleModel> collection type so that Jackson produces VehicleModel elements.
	 * The result stays in vehicleModels until setVehicleModels replaces it.
	 */
	public List<VehicleModel> getVehicleModelList(){
		if (vehicleModels == null ) {
			vehicleModels = (List<VehicleModel>) JacksonFactory.create().fromJson(vehicleModelList, TypeFactory.defaultInstance().constructCollectionType(List.class, VehicleModel.class));
		}
		return vehicleModels;
	}

	public StandbyReservation getStandbyReservation() {
		if(standbyReservation == null) {
			return new StandbyReservation();
		}
		else return JacksonFactory.create().fromJson(this.standbyReservation, StandbyReservation.class);
	}

	/** Where the map goes when the device's location can't be found: the centre of Seoul. */
	public double getCenterLatitude() {
		return 37.5665;
	}

	public double getCenterLongitude() {
		return 126.9780;
	}

	public Deadline getDeadline() {
		if (deadline == null) {
			return new Deadline();
		}
		else return JacksonFactory.create().fromJson(this.deadline, Deadline.class);
	}

	/**
	 * Searches the list in order and returns the name of the first model whose type matches. It
	 * returns an empty string when the list is null or nothing matches. The second
	 * getVehicleModelList call reuses the cached list.
	 */
	public String getCarName(int type) {
		if (getVehicleModelList() != null) {
			for (VehicleModel m : getVehicleModelList())
				if (type == m.getType()) {
					return m.getName();
				}
		}
		return "";
	}

    /**
     * Parsed with Gson on every call, with no caching; returns null when the column is null.
     */
    public UserMaster.MembershipCardPoint getMembershipCardPoint(){
        if(membershipCardPointJson != null){
            return new Gson().fromJson(membershipCardPointJson, UserMaster.MembershipCardPoint.class);
        }
        return null;
    }

	/**
	 * The no-arg constructor supplies the values used when the deadline column is null: 15 for
	 * reservation and 22 for assignVehicle.
	 */
	public static class Deadline {
		final int reservation;
		final int assignVehicle;

		@JsonCreator
		public Deadline() {
			this.reservation = 15;
			this.assignVehicle = 22;
		}
		public Deadline(UserCommonMaster.Deadline deadline) {
			this.assignVehicle = deadline.getAssignVehicle();
			this.reservation = deadline.getReservation();
		}

		public int getReservation() {
			return reservation;
		}

		public int getAssignVehicle() {
			return assignVehicle;
		}

	}

	/**
	 * The no-arg constructor supplies an assignVehicle of 12, which getStandbyReservation returns
	 * when the column is null.
	 */
	public static class StandbyReservation {
		final int assignVehicle;
		
		@JsonCreator
		public StandbyReservation() {
			
			
			this.assignVehicle = 12;

		}
		
		public StandbyReservation(UserCommonMaster.StandbyReservation assign) {
			this.assignVehicle = assign.getAssignVehicle();
		}

		public int getAssignVehicle() {
			return assignVehicle;
		}

	}

	/**
	 * Holds four point rules and a realtime maximum copied from the server's mileage model. Each
	 * rule's type comes from the server's integer code through getPointType.
	 */
	public static class MileageInfo{
		public static class PointInfo {
			public enum Type{ PERCENT, FIXED }
			Type type;
			double value;

			@JsonCreator
			PointInfo() {
				
			}

			public PointInfo(Type type, double value) {
				this.type = type;
				this.value = value;
			}
			
			public Type getType() {
				return type;
			}
			public double getValue() {
				return value;
			}
		}
		PointInfo registerPointToInvitor;
		PointInfo registerPointToMeIfRecommendSomeOne;
		
		PointInfo myPayback;
		PointInfo invitorPayback;

		int realtimeMaxMileage;

		@JsonCreator
		MileageInfo() {
			
		}
		
		public MileageInfo(UserMaster.Mileage mileage) {
			registerPointToInvitor = new PointInfo(getPointType(mileage.getRecommenderRegist().getType()), mileage.getRecommenderRegist().getValue());
			registerPointToMeIfRecommendSomeOne = new PointInfo(getPointType(mileage.getOwnRegist().getType()), mileage.getOwnRegist().getValue());
			myPayback = new PointInfo(getPointType(mileage.getOwnPayment().getType()), mileage.getOwnPayment().getValue());
			invitorPayback = new PointInfo(getPointType(mileage.getRecommenderPayment().getType()), mileage.getRecommenderPayment().getValue());
			realtimeMaxMileage = mileage.getRealtimeMaxMileage();
		}

		public PointInfo getRegisterPointToMeIfRecommendSomeOne() {
			return registerPointToMeIfRecommendSomeOne;
		}

		public PointInfo getRegisterPointToInvitor() {
			return registerPointToInvitor;
		}

		public PointInfo getMyPayback() {
			return myPayback;
		}

		public PointInfo getInvitorPayback() {
			return invitorPayback;
		}

		/**
		 * Maps code 1 to PERCENT and code 2 to FIXED. Null or any other code is logged as an error
		 * and treated as FIXED, so a code of 3 yields FIXED.
		 */
		private PointInfo.Type getPointType(Integer type) {
			if (type == null) {
				LogUtil.e(TAG, "getPointType -> type == null");
				return PointInfo.Type.FIXED;
			}
			switch(type.intValue()) {
				case 1:
					return PointInfo.Type.PERCENT;
				case 2:
					return PointInfo.Type.FIXED;
				default:
					LogUtil.e(TAG, "getPointType -> type == unknown");
					return PointInfo.Type.FIXED;
			}
		};

		public int getRealtimeMaxMileage() { return realtimeMaxMileage; }
		
	}
	
	/**
	 * isEnabled defaults to true and maxCarSeat to 1, so an object parsed from JSON that lacks
	 * these keys keeps those values.
	 */
	public static class CarSeat {
		public boolean zimzimzim;
		
		public boolean isEnabled = true;
		public int maxCarSeat = 1;
		
		@JsonCreator
		public CarSeat() {
			
		}
		
	}

	/**
	 * The count and flag fields are boxed, so a value missing from the parsed JSON stays null
	 * rather than becoming 0 or false.
	 */
	public static class VehicleModel implements Serializable {
		int type;
		String name;
		VehicleInfoType.VehicleName vehicleName;
		VehicleInfoType.VehicleDescription vehicleDescription;
		List<String> imageUrls;
		Integer limitPerson;
		Integer limitMaxPerson;
		Integer limitLuggageCnt;
		Boolean isDisplay;
		Boolean isSelectable;

		@JsonCreator
		public VehicleModel() {
			
		}

		public VehicleModel(int type, String name, VehicleInfoType.VehicleName vehicleName,
				VehicleInfoType.VehicleDescription vehicleDescription, List<String> imageUrls, Integer limitPerson,
				Integer limitMaxPerson, Integer limitLuggageCnt, Boolean isDisplay, Boolean isSelectable) {
			this.type = type;
			this.name = name;
			this.vehicleName = vehicleName;
			this.vehicleDescription = vehicleDescription;
			this.imageUrls = imageUrls;
			this.limitPerson = limitPerson;
			this.limitMaxPerson = limitMaxPerson;
			this.limitLuggageCnt = limitLuggageCnt;
			this.isDisplay = isDisplay;
			this.isSelectable = isSelectable;
		}

		public int getType() {
			return type;
		}

		public String getName() {
			return name;
		}

		public List<String> getImageUrls() {
			return imageUrls;
		}

		public Integer getLimitLuggageCnt() {
			return limitLuggageCnt;
		}

		public Integer getLimitPerson() {
			return limitPerson;
		}

		public Integer getLimitMaxPerson() {
			return limitMaxPerson;
		}

		public Boolean getDisplay() {
			return isDisplay;
		}

		public VehicleInfoType.VehicleName getVehicleName() {
			return vehicleName;
		}

		public VehicleInfoType.VehicleDescription getVehicleDescription() {
			return vehicleDescription;
		}

		public void setType(int type) {
			this.type = type;
		}

		public void setName(String name) {
			this.name = name;
		}

		public void setVehicleName(VehicleInfoType.VehicleName vehicleName) {
			this.vehicleName = vehicleName;
		}

		public void setVehicleDescription(VehicleInfoType.VehicleDescription vehicleDescription) {
			this.vehicleDescription = vehicleDescription;
		}

		public void setImageUrls(List<String> imageUrls) {
			this.imageUrls = imageUrls;
		}

		public void setLimitPerson(Integer limitPerson) {
			this.limitPerson = limitPerson;
		}

		public void setLimitMaxPerson(Integer limitMaxPerson) {
			this.limitMaxPerson = limitMaxPerson;
		}

		public void setLimitLuggageCnt(Integer limitLuggageCnt) {
			this.limitLuggageCnt = limitLuggageCnt;
		}

		public void setDisplay(Boolean isDisplay) {
			this.isDisplay = isDisplay;
		}

		public Boolean getSelectable() {
			return isSelectable;
		}

		public void setSelectable(Boolean isSelectable) {
			this.isSelectable = isSelectable;
		}
	}

	public static class PaymentMethod {
		List<Integer> won = new ArrayList<Integer>();
		List<Integer> dollar = new ArrayList<Integer>();

		@JsonCreator
		PaymentMethod() {
			
		}

		/**
		 * Splits each string on commas and keeps the codes in order. A token that is not a plain
		 * integer is skipped without error, so "10, 20,x" yields only [10], because " 20" with its
		 * space also fails to parse.
		 */
		public PaymentMethod(UserMaster.PaymentMethod paymentMethod) {
			for (String s : paymentMethod.getWon().split(",")) {
				try {
					won.add(Integer.parseInt(s));
				} catch (NumberFormatException e) {}
			}
			for (String s : paymentMethod.getDollar().split(",")) {
				try {
					dollar.add(Integer.parseInt(s));
				} catch (NumberFormatException e) {}
			}
		}

		/**
		 * Returns the first element of the list, so it requires a non-empty list; this getter and
		 * getHighestDollar below both depend on the server's order.
		 */
		public int getHighestWon() {
			return won.get(0);
		}

		public int getHighestDollar() {
			return dollar.get(0);
		}

		/**
		 * Uses the won codes when the current locale's language is "ko" and the dollar codes
		 * otherwise. The returned set drops duplicates and order.
		 */
		public Set<Integer> getEnabledSet() {
			Set<Integer> enabled = new HashSet<>();
			if (LocalizationUtil.getCurrentLocale().getLanguage().equals("ko"))
				enabled.addAll(won);
			else enabled.addAll(dollar);
			return enabled;
		}
	}
	
	/**
	 * save fills this from the server's limitHour, narrowed to int, and its discountRate.
	 */
	public static class BookReturnTicket {
		public int limitHour;
		public double discountRate;
		
		@JsonCreator
		public BookReturnTicket(){}
		
		public BookReturnTicket(int limitHour, double discount) {
			this.limitHour = limitHour;
			this.discountRate = discount;
		}
	}
	
	/**
	 * Holds three lists of from/to slot pairs. The no-arg constructor leaves all three empty,
	 * which is also what Jackson starts from when parsing the column.
	 */
	public static class DisableTimeSlotRange {
		public static class TimeSlotRange {
			public int from;
			public int to;
			
			@JsonCreator
            TimeSlotRange() {
			}
			
			public TimeSlotRange(int from, int to) {
				this.from= from;
				this.to = to;
			}
		}
		
		List<TimeSlotRange> fromAirport = new ArrayList<TimeSlotRange>();
		List<TimeSlotRange> toAirport = new ArrayList<TimeSlotRange>();
		List<TimeSlotRange> distance = new ArrayList<TimeSlotRange>();

		@JsonCreator
		public DisableTimeSlotRange(){}
		
		/**
		 * A null unit list is skipped, leaving its list empty. The containers returned by
		 * getFromAirport, getToAirport and getDistance must not be null, and every unit must have
		 * both bounds.
		 */
		public DisableTimeSlotRange(UserMaster.DisableTimeslotRange source) {
			List<UserMaster.DisableTimeslotRange.FromAirport.Unit> list = source.getFromAirport().getUnit();
			
			if (list != null) {
				for (UserMaster.DisableTimeslotRange.FromAirport.Unit d : list) {
					fromAirport.add(new TimeSlotRange(d.getFrom().intValue(), d.getTo().intValue()));
				}
			}
			
			List<UserMaster.DisableTimeslotRange.ToAirport.Unit> list2 = source.getToAirport().getUnit();
			if (list2 != null) {
				for (UserMaster.DisableTimeslotRange.ToAirport.Unit d: list2) {
					toAirport.add(new TimeSlotRange(d.getFrom().intValue(), d.getTo().intValue()));
				}
			}

			List<UserMaster.DisableTimeslotRange.Distance.Unit> list3 = source.getDistance().getUnit();
			if (list3 != null) {
				for (UserMaster.DisableTimeslotRange.Distance.Unit d: list3) {
					distance.add(new TimeSlotRange(d.getFrom().intValue(), d.getTo().intValue()));
				}
			}
		}
		
		public List<TimeSlotRange> getFromAirport() {
			return fromAirport;
		}
		
		public List<TimeSlotRange> getToAirport() {
			return toAirport;
		}
		public List<TimeSlotRange> getDistance() {
			return distance;
		}
		
	}

	public static class NearTimeEnableInfo {
		public int fromMinute;
		public int toMinute;
		public int distanceMinute;

		// the server values count 30-minute slots
		public NearTimeEnableInfo(UserCommonMaster.EnableReservationAfterAssign source) {
			// Null counts fall back to 1, 4 and 4 slots, which match the no-arg defaults of 30,
			// 120 and 120 minutes.
			int f = source.getFromAirport() == null ? 1 : source.getFromAirport();
			int t = source.getToAirport() == null ? 4 : source.getToAirport();
			int d = source.getDistance() == null ? 4 : source.getDistance();

			this.fromMinute = f * 30;
			this.toMinute = t * 30;
			this.distanceMinute = d * 30;
		}
		@JsonCreator
		public NearTimeEnableInfo() {
			this.fromMinute = 30;
			this.toMinute = 120;
			this.distanceMinute = 120;
		}
	}

	/**
	 * Unlike NearTimeEnableInfo, this keeps raw slot counts. Its no-arg default uses 2 for
	 * fromAirport, while NearTimeEnableInfo falls back to 1 slot.
	 */
	public static class EnableReservationAfterAssign {
		public int fromAirport;
		public int toAirport;
		public int distance;
		
		@JsonCreator
		public EnableReservationAfterAssign() {
			fromAirport = 2;
			toAirport = 4;
			distance = 4;
		}
		
		/**
		 * Each source value is assigned straight into an int field. All three must therefore be
		 * present, whereas NearTimeEnableInfo substitutes defaults for missing ones.
		 */
		public EnableReservationAfterAssign(UserCommonMaster.EnableReservationAfterAssign source) {
			fromAirport = source.getFromAirport();
			toAirport = source.getToAirport();
			distance = source.getDistance();
		}
	}
}
