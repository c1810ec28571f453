/*
 * Holds one drawn lot record on BaseProtocol: an id, a drawLotsId, an int number and type, a
 * creation time, and many text sections. Every field is public, and every method is a one-line
 * getter or setter. Reading a field and calling its getter therefore give the same value, and no
 * method checks, trims or converts anything. A null text field stays null through its getter.
 */
package com.app.module.protocol.bean;

import com.app.module.BaseProtocol;

public class DrawLots extends BaseProtocol {

    /**
     * id and drawLotsId are two separate strings; no code here links them or copies one to the
     * other.
     */
    public String id;
    /**
     * number and type are both ints that stay 0 until set, and this class defines no constants for
     * type.
     */
    public int number;
    public String name;
    public int type;
    public String drawLotsId;
    public String signature;
    public String poetrySay;
    public String commentary;
    public String work;
    public String loveAndMarriage;
    public String healingHealth;
    public String travel;

    public String conversionChange;
    public String poeticFlavour;
    public String globalSolution;
    public String investment;
    public String realEstateTransaction;
    public String lawsuit;
    public String searchPeople;
    public String doingBusiness;
    public String doingEverything;
    public String examination;
    public String luckBad;
    public String immortalMachine;
    public String storyOneTitle;
    public String storyOneContent;
    public String storyTwoTitle;
    public String storyTwoContent;
    public String detailedExplanation;
    public String praySon;
    /**
     * A raw long with no unit conversion in this class; it stays 0 until set.
     */
    public long createTime;

    /**
     * Returns the stored reference, which is null if the field was never assigned.
     */
    public String getCommentary() {
        return commentary;
    }

    public String getConversionChange() {
        return conversionChange;
    }

    /**
     * Returns 0 when never set, since long fields default to 0.
     */
    public long getCreateTime() {
        return createTime;
    }

    public String getDetailedExplanation() {
        return detailedExplanation;
    }

    public String getDoingBusiness() {
        return doingBusiness;
    }

    public String getDoingEverything() {
        return doingEverything;
    }

    /**
     * Reads drawLotsId, not id; the two getters are easy to confuse.
     */
    public String getDrawLotsId() {
        return drawLotsId;
    }

    public String getExamination() {
        return examination;
    }

    public String getGlobalSolution() {
        return globalSolution;
    }

    public String getHealingHealth() {
        return healingHealth;
    }

    /**
     * Returns id, independent of drawLotsId.
     */
    public String getId() {
        return id;
    }

    public String getImmortalMachine() {
        return immortalMachine;
    }

    public String getInvestment() {
        return investment;
    }

    public String getLawsuit() {
        return lawsuit;
    }

    public String getLoveAndMarriage() {
        return loveAndMarriage;
    }

    public String getLuckBad() {
        return luckBad;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns the int number, or 0 if unset; in this class it has no link to id or drawLotsId.
     */
    public int getNumber() {
        return number;
    }

    public String getPoeticFlavour() {
        return poeticFlavour;
    }

    public String getPoetrySay() {
        return poetrySay;
    }

    public String getPraySon() {
        return praySon;
    }

    public String getRealEstateTransaction() {
        return realEstateTransaction;
    }

    public String getSearchPeople() {
        return searchPeople;
    }

    public String getSignature() {
        return signature;
    }

    /**
     * Returns the content independently of getStoryOneTitle; either one can be null while the
     * other is set.
     */
    public String getStoryOneContent() {
        return storyOneContent;
    }

    public String getStoryOneTitle() {
        return storyOneTitle;
    }

    public String getStoryTwoContent() {
        return storyTwoContent;
    }

    public String getStoryTwoTitle() {
        return storyTwoTitle;
    }

    public String getTravel() {
        return travel;
    }

    /**
     * Returns the raw int type; any value, including the default 0, is passed through.
     */
    public int getType() {
        return type;
    }

    public String getWork() {
        return work;
    }

    /**
     * Like every setter here, stores the argument as given, null and empty strings included.
     */
    public void setCommentary(String commentary) {
        this.commentary = commentary;
    }

    public void setConversionChange(String conversionChange) {
        this.conversionChange = conversionChange;
    }

    /**
     * Accepts any long, negative included, without checks.
     */
    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setDetailedExplanation(String detailedExplanation) {
        this.detailedExplanation = detailedExplanation;
    }

    public void setDoingBusiness(String doingBusiness) {
        this.doingBusiness = doingBusiness;
    }

    public void setDoingEverything(String doingEverything) {
        this.doingEverything = doingEverything;
    }

    /**
     * Writes drawLotsId only; id is set separately through setId.
     */
    public void setDrawLotsId(String drawLotsId) {
        this.drawLotsId = drawLotsId;
    }

    public void setExamination(String examination) {
        this.examination = examination;
    }

    public void setGlobalSolution(String globalSolution) {
        this.globalSolution = globalSolution;
    }

    public void setHealingHealth(String healingHealth) {
        this.healingHealth = healingHealth;
    }

    /**
     * Writes id only and leaves drawLotsId untouched.
     */
    public void setId(String id) {
        this.id = id;
    }

    public void setImmortalMachine(String immortalMachine) {
        this.immortalMachine = immortalMachine;
    }

    public void setInvestment(String investment) {
        this.investment = investment;
    }

    public void setLawsuit(String lawsuit) {
        this.lawsuit = lawsuit;
    }

    public void setLoveAndMarriage(String loveAndMarriage) {
        this.loveAndMarriage = loveAndMarriage;
    }

    public void setLuckBad(String luckBad) {
        this.luckBad = luckBad;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Any int is accepted; no range is enforced for number.
     */
    public void setNumber(int number) {
        this.number = number;
    }

    public void setPoeticFlavour(String poeticFlavour) {
        this.poeticFlavour = poeticFlavour;
    }

    public void setPoetrySay(String poetrySay) {
        this.poetrySay = poetrySay;
    }

    public void setPraySon(String praySon) {
        this.praySon = praySon;
    }

    public void setRealEstateTransaction(String realEstateTransaction) {
        this.realEstateTransaction = realEstateTransaction;
    }

    public void setSearchPeople(String searchPeople) {
        this.searchPeople = searchPeople;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    /**
     * Story content and its title are set by separate calls, and nothing keeps them in step.
     */
    public void setStoryOneContent(String storyOneContent) {
        this.storyOneContent = storyOneContent;
    }

    public void setStoryOneTitle(String storyOneTitle) {
        this.storyOneTitle = storyOneTitle;
    }

    public void setStoryTwoContent(String storyTwoContent) {
        this.storyTwoContent = storyTwoContent;
    }

    public void setStoryTwoTitle(String storyTwoTitle) {
        this.storyTwoTitle = storyTwoTitle;
    }

    public void setTravel(String travel) {
        this.travel = travel;
    }

    /**
     * Stores type as given; no check against known values exists here.
     */
    public void setType(int type) {
        this.type = type;
    }

    /**
     * Last of the plain setters: work, like the other text sections, can be overwritten with null.
     */
    public void setWork(String work) {
        this.work = work;
    }
}
