/*
 * Carries the server's birthdays in a field named birthdays, where the other list responses shown
 * use list.
 */
package com.app.module.protocol;

import com.app.module.BaseProtocol;
import com.app.module.protocol.bean.Birthday;

import java.util.List;

/**
 * 服务端的生日列表
 */
public class BirthdayListP extends BaseProtocol {

    public List<Birthday> birthdays;

    public List<Birthday> getBirthdays() {
        return birthdays;
    }

    public void setBirthdays(List<Birthday> birthdays) {
        this.birthdays = birthdays;
    }
}
