/*
 * Holds one horoscope reading as strings plus four int levels, and is Serializable through Form.
 * Text fields come back as stored, except that four getters replace null or empty with "", so
 * callers of those four can skip null checks. The level fields start at 2, and their setters
 * accept any int.
 */
package com.app.module.protocol.bean;

import android.text.TextUtils;

import com.app.module.form.Form;

public class ConstellationFortune extends Form {

    public String title;
    public String iconUrl;
    public String speedConstellation;
    public String shortCommentary;
    public String luckColor;
    public String luckNumber;
    public String comprehensiveFortune;
    /**
     * Each level starts at 2 rather than 0, so an object whose level was never set reports 2.
     */
    public int comprehensiveFortuneLevel = 2;
    public String discussIndex;
    public String loveFortune;
    public int loveFortuneLevel = 2;
    public String careerStudies;
    public int careerStudiesLevel = 2;
    public String moneyFortune;
    public int moneyFortuneLevel = 2;
    public String helpOrtune;
    public String helpIndex;

    public String getCareerStudies() {
        return careerStudies;
    }

    public int getCareerStudiesLevel() {
        return careerStudiesLevel;
    }

    public String getComprehensiveFortune() {
        return comprehensiveFortune;
    }

    public int getComprehensiveFortuneLevel() {
        return comprehensiveFortuneLevel;
    }

    /**
     * TextUtils.isEmpty is true for null and for a string of length 0, so both null and "" give
     * "", while "5" returns "5".
     */
    public String getDiscussIndex() {
        return TextUtils.isEmpty(discussIndex) ? "" : discussIndex;
    }

    /**
     * Uses the same normalisation as getDiscussIndex; the raw field can still be null when read
     * directly.
     */
    public String getHelpIndex() {
        return TextUtils.isEmpty(helpIndex) ? "" : helpIndex;
    }

    /**
     * Unlike the index getters, this returns the field as it is, null included.
     */
    public String getHelpOrtune() {
        return helpOrtune;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getLoveFortune() {
        return loveFortune;
    }

    public int getLoveFortuneLevel() {
        return loveFortuneLevel;
    }

    /**
     * Maps null or empty to "" like the index getters; the field itself keeps whatever the setter
     * stored.
     */
    public String getLuckColor() {
        return TextUtils.isEmpty(luckColor) ? "" : luckColor;
    }

    /**
     * luckNumber is a string, so this returns text and never a parsed number; null becomes "".
     */
    public String getLuckNumber() {
        return TextUtils.isEmpty(luckNumber) ? "" : luckNumber;
    }

    public String getMoneyFortune() {
        return moneyFortune;
    }

    /**
     * Returns 2 until a value is set, because of the field default.
     */
    public int getMoneyFortuneLevel() {
        return moneyFortuneLevel;
    }

    public String getShortCommentary() {
        return shortCommentary;
    }

    public String getSpeedConstellation() {
        return speedConstellation;
    }

    public String getTitle() {
        return title;
    }

    public void setCareerStudies(String careerStudies) {
        this.careerStudies = careerStudies;
    }

    /**
     * No range check is made: any int, negative included, is stored and returned.
     */
    public void setCareerStudiesLevel(int careerStudiesLevel) {
        this.careerStudiesLevel = careerStudiesLevel;
    }

    public void setComprehensiveFortune(String comprehensiveFortune) {
        this.comprehensiveFortune = comprehensiveFortune;
    }

    public void setComprehensiveFortuneLevel(int comprehensiveFortuneLevel) {
        this.comprehensiveFortuneLevel = comprehensiveFortuneLevel;
    }

    /**
     * Stores null or empty as given; only the getter maps them to "".
     */
    public void setDiscussIndex(String discussIndex) {
        this.discussIndex = discussIndex;
    }

    public void setHelpIndex(String helpIndex) {
        this.helpIndex = helpIndex;
    }

    public void setHelpOrtune(String helpOrtune) {
        this.helpOrtune = helpOrtune;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setLoveFortune(String loveFortune) {
        this.loveFortune = loveFortune;
    }

    public void setLoveFortuneLevel(int loveFortuneLevel) {
        this.loveFortuneLevel = loveFortuneLevel;
    }

    public void setLuckColor(String luckColor) {
        this.luckColor = luckColor;
    }

    public void setLuckNumber(String luckNumber) {
        this.luckNumber = luckNumber;
    }

    public void setMoneyFortune(String moneyFortune) {
        this.moneyFortune = moneyFortune;
    }

    public void setMoneyFortuneLevel(int moneyFortuneLevel) {
        this.moneyFortuneLevel = moneyFortuneLevel;
    }

    public void setShortCommentary(String shortCommentary) {
        this.shortCommentary = shortCommentary;
    }

    public void setSpeedConstellation(String speedConstellation) {
        this.speedConstellation = speedConstellation;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
