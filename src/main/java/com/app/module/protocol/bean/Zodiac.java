/*
 * Holds one zodiac sign for both the list and the detail view. It carries an id, a name and an
 * index, then attribute fields such as fiveElement, benmingBuddha, auspiciousColor and
 * bigKilleColor. After those come long texts on character, career, love, fortune and matching
 * signs. Every field except index is a String, and only getters are defined.
 */
package com.app.module.protocol.bean;

import com.app.module.BaseProtocol;

/**
 * 生肖（列表项和详情）
 */
public class Zodiac extends BaseProtocol {

    /**
     * The id is a String and is kept apart from the integer index; the two are never derived from
     * each other here.
     */
    public String id;
    public String name;
    // 生肖序号 0-11
    public int index;
    public String fiveElement;
    public String benmingBuddha;
    public String auspiciousColor;
    public String bigKilleColor;
    /**
     * Both number fields are strings, so they hold text as sent rather than parsed numbers.
     */
    public String luckNumber;
    public String bigKillerNumber;
    public String luckFlower;
    public String auspiciousDirection;
    public String introduction;
    public String advantage;
    public String shortcoming;
    public String cause;
    public String love;
    public String fortunes;
    public String help;
    /**
     * Each pairing field is followed by a field that holds its explanation: shouldPair with
     * shouldPairIntroduction, avoidPair with avoidPairIntroduction.
     */
    public String shouldPair;
    public String shouldPairIntroduction;
    public String avoidPair;
    public String avoidPairIntroduction;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getIndex() {
        return index;
    }

    public String getFiveElement() {
        return fiveElement;
    }

    public String getBenmingBuddha() {
        return benmingBuddha;
    }

    public String getAuspiciousColor() {
        return auspiciousColor;
    }

    /**
     * Spelled like its field, bigKilleColor, unlike getBigKillerNumber; renaming either one
     * changes the public accessor.
     */
    public String getBigKilleColor() {
        return bigKilleColor;
    }

    public String getLuckNumber() {
        return luckNumber;
    }

    public String getBigKillerNumber() {
        return bigKillerNumber;
    }

    public String getLuckFlower() {
        return luckFlower;
    }

    public String getAuspiciousDirection() {
        return auspiciousDirection;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getAdvantage() {
        return advantage;
    }

    public String getShortcoming() {
        return shortcoming;
    }

    public String getCause() {
        return cause;
    }

    public String getLove() {
        return love;
    }

    public String getFortunes() {
        return fortunes;
    }

    public String getHelp() {
        return help;
    }

    public String getShouldPair() {
        return shouldPair;
    }

    public String getShouldPairIntroduction() {
        return shouldPairIntroduction;
    }

    public String getAvoidPair() {
        return avoidPair;
    }

    public String getAvoidPairIntroduction() {
        return avoidPairIntroduction;
    }
}
