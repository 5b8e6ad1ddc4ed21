/*
 * Keeps the user's settings as a local ActiveAndroid row and converts them into the core
 * UserConfig model. init fills in defaults, and getUserConfig copies the four fields across one to
 * one.
 */
package com.cydavia.buxi.user.common.database;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.cydavia.buxi.core.model.UserConfig;
import com.cydavia.buxi.user.common.util.LocalizationUtil;

@Table(id = "_id", name = "UserConfigDO")
public class UserConfigDO extends AbstractDO {

    @Column
    public String language;

    @Column
    public boolean email;

    @Column
    public boolean push;

    @Column
    public int distanceUnit;

    /**
     * Sets the language from LocalizationUtil, turns both notification flags on and sets the
     * distance unit code to 1; nothing is saved until save is called.
     */
    public void init() {
        this.language = LocalizationUtil.getLanguageForApi();
        this.email = true;
        this.push = true;
        this.distanceUnit = 1;
    }

    public UserConfig getUserConfig() {
        UserConfig uc = new UserConfig();
        uc.setLanguage(this.language);
        uc.setDistanceUnit(this.distanceUnit);
        uc.setEmail(this.email);
        uc.setPush(this.push);
        return uc;
    }

}
