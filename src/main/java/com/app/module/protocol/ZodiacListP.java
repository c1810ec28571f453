/*
 * Holds Zodiac entries on BaseProtocol; getList returns the stored list reference, which is null
 * until assigned.
 */
package com.app.module.protocol;

import com.app.module.BaseProtocol;
import com.app.module.protocol.bean.Zodiac;

import java.util.List;

public class ZodiacListP extends BaseProtocol {

    public List<Zodiac> list;

    public List<Zodiac> getList() {
        return list;
    }

    public void setList(List<Zodiac> list) {
        this.list = list;
    }
}
