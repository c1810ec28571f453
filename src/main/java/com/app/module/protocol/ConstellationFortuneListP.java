/*
 * Wraps ConstellationFortune entries in fortunes; both accessors pass the same list reference
 * through, and the field stays null until assigned.
 */
package com.app.module.protocol;

import com.app.module.BaseProtocol;
import com.app.module.protocol.bean.ConstellationFortune;

import java.util.List;

public class ConstellationFortuneListP extends BaseProtocol {

    public List<ConstellationFortune> fortunes;

    public List<ConstellationFortune> getFortunes() {
        return fortunes;
    }

    public void setFortunes(List<ConstellationFortune> fortunes) {
        this.fortunes = fortunes;
    }
}
