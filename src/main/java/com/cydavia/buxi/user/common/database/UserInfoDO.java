/*
 * A user row for the local ActiveAndroid database, filled from the server's UserInfo. The static
 * save(UserInfo) looks the row up by userId through findByUserId, copies each field over it, turns
 * the social and card lists into JSON text with JacksonFactory, and stores it through the
 * overridden save(). That override writes the linked UserConfigDO before the user row. The getters
 * turn null flags and mileage into false and 0, match the stored pay type number to a PayType, and
 * parse the JSON columns back into lists.
 */
package com.cydavia.buxi.user.common.database;

import android.provider.BaseColumns;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;
import com.cydavia.buxi.core.model.UserCardInfo;
import com.cydavia.buxi.core.model.UserInfo;
import com.cydavia.buxi.net.buxi.JacksonFactory;
import com.fasterxml.jackson.databind.type.TypeFactory;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * The signed-in user as the server last sent it, one row per user id. The social accounts and
 * cards are kept as JSON text.
 */
@Table(name = "UserInfoDO", id = BaseColumns._ID)
public class UserInfoDO extends AbstractDO {

    /** How the user pays for a ride; skip-payment types are billed without the payment screen. */
    public enum PayType {
        /**
         * value is the number the server sends as the pay type; getPayType matches the stored
         * column against it. CARD goes through the payment screen.
         */
        CARD(1, false);

        private final int value;
        private final boolean skipPayment;

        PayType(int value, boolean skipPayment) {
            this.value = value;
            this.skipPayment = skipPayment;
        }

        public int getValue() {
            return value;
        }

        public boolean isSkipPayment() {
            return skipPayment;
        }
    }

    /**
     * The column is unique, so one user id has at most one row; save(UserInfo) writes over the
     * existing row rather than inserting a second one.
     */
    @Column(unique = true)
    public String userId;
    @Column
    public String userCode;
    @Column
    public String email;
    @Column
    String firstName;
    @Column
    String lastName;
    @Column
    Integer genderCode;
    @Column
    String phoneNo;
    @Column
    String country;
    @Column
    public String language;
    @Column
    String photoPath;
    @Column
    Integer loginType;
    @Column
    public Boolean isVerifiedEmail;
    @Column
    public Boolean isVerifiedPhone;
    @Column
    public Double mileage;
    @Column
    Integer payType;
    @Column
    Date regdt;
    @Column
    public String user_social;
    @Column
    String userCardInfo;
    /**
     * ActiveAndroid keeps a related model in this column as that row's id, so the config needs an
     * id before this row is written.
     */
    @Column
    public UserConfigDO userConfig;

    public static UserInfoDO findByUserId(String userId) {
        // executeSingle gives the first matching row, or null when none matches.
        return new Select().from(UserInfoDO.class).where("userId = ?", userId).executeSingle();
    }

    /** Stores the user's info, over the row of the same user id when there is one. */
    public static UserInfoDO save(UserInfo userInfo) {
        // A new row is made only when no row has this user id yet; otherwise every column of the
        // found row is replaced.
        UserInfoDO uido = findByUserId(userInfo.getUserId());
        if (uido == null) {
            uido = new UserInfoDO();
        }
        uido.userId = userInfo.getUserId();
        uido.userCode = userInfo.getUserCode();
        uido.email = userInfo.getEmail();
        uido.firstName = userInfo.getFirstName();
        uido.lastName = userInfo.getLastName();
        uido.genderCode = userInfo.getGenderCode();
        uido.phoneNo = userInfo.getPhoneNo();
        uido.country = userInfo.getCountry();
        uido.language = userInfo.getLanguage();
        uido.photoPath = userInfo.getPhotoPath();
        uido.loginType = userInfo.getLoginType();
        uido.isVerifiedEmail = userInfo.isIsVerifiedEmail();
        uido.isVerifiedPhone = userInfo.isIsVerifiedPhone();
        uido.mileage = userInfo.getMileage();
        uido.payType = userInfo.getPayType();
        uido.regdt = userInfo.getRegdt();
        uido.user_social = JacksonFactory.create().toJson(userInfo.getUserSocial());
        uido.userCardInfo = JacksonFactory.create().toJson(userInfo.getUserCardInfo());
        uido.save();
        return uido;
    }

    /** Saves the user's settings row with the user: callers change userConfig, then save the user. */
    @Override
    public Long save() {
        // The config is written first so that it has a row id to store in the userConfig column. A
        // null config is skipped and stays null in the column.
        if (userConfig != null) {
            userConfig.save();
        }
        return super.save();
    }

    public String getUserId() {
        return userId;
    }

    public String getEmail() {
        return email;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public Integer getGenderCode() {
        return genderCode;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public String getCountry() {
        return country;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public Integer getLoginType() {
        return loginType;
    }

    public boolean getIsVerifiedEmail() {
        // A null flag, as on a row never filled, reads as false.
        return isVerifiedEmail != null && isVerifiedEmail;
    }

    public boolean getIsVerifiedPhone() {
        return isVerifiedPhone != null && isVerifiedPhone;
    }

    public double getMileage() {
        // A null mileage reads as 0.
        return mileage == null ? 0 : mileage;
    }

    /** Null when the server's pay type is not one the app knows. */
    public PayType getPayType() {
        for (PayType type : PayType.values()) {
            // A null column matches no constant, so the method returns null in that case too.
            if (payType != null && type.getValue() == payType) {
                return type;
            }
        }
        return null;
    }

    public Date getRegdt() {
        return regdt;
    }

    /** The linked social accounts, each as the server sent it (socialCode, socialId, ...). */
    public List<Map<String, Object>> getUserSocial() {
        // The text is parsed again on each call, so edits to the returned list are not kept in
        // this row.
        return JacksonFactory.create().fromJson(user_social,
                TypeFactory.defaultInstance().constructCollectionType(List.class, Map.class));
    }

    public UserConfigDO getUserConfig() {
        return userConfig;
    }

    public List<UserCardInfo> getUserCardInfo() {
        return JacksonFactory.create().fromJson(userCardInfo,
                TypeFactory.defaultInstance().constructCollectionType(List.class, UserCardInfo.class));
    }
}
