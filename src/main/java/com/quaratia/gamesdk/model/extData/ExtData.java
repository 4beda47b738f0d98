/*
 * Holds the role fields the game reports, all kept as strings. Every field stays null until its
 * setter runs. CommonGameSDK.pay copies roleId into the order's roleId and zoneId into its
 * groupId, so role data set late or not at all leaves those order fields null. As a process-wide
 * singleton, each report overwrites only the fields it sets, and older values remain.
 */
package com.quaratia.gamesdk.model.extData;

/**
 * The role data the game last reported through setExtData, one instance for the process.
 */
public class ExtData {

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance.
     */
    private static volatile ExtData instance;

    private String situationId;
    private String zoneId;
    private String zoneName;
    private String roleId;
    private String roleName;
    /**
     * Kept as text, like the other numeric-looking fields such as balance and vip. No parsing or
     * range check happens here.
     */
    private String roleLevel;
    private String roleGender;
    private String roleCreatTime;
    private String rolePower;
    private String balance;
    private String vip;
    private String partyName;
    private String partyId;
    private String partyRoleId;
    private String partyRoleName;
    private String professionId;
    private String profession;
    private String friendList;
    private String extra;

    /**
     * Created lazily on first use, so every caller shares one instance.
     */
    public static ExtData getInstance() {
        if (instance == null) {
            synchronized (ExtData.class) {
                if (instance == null) {
                    instance = new ExtData();
                }
            }
        }
        return instance;
    }

    public String getSituationId() {
        return situationId;
    }

    public void setSituationId(String situationId) {
        this.situationId = situationId;
    }

    /**
     * Read by pay as the order's groupId.
     */
    public String getZoneId() {
        return zoneId;
    }

    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }

    public String getZoneName() {
        return zoneName;
    }

    public void setZoneName(String zoneName) {
        this.zoneName = zoneName;
    }

    /**
     * Read by pay as the order's roleId.
     */
    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setRoleGender(String roleGender) {
        this.roleGender = roleGender;
    }

    public void setRoleCreatTime(String roleCreatTime) {
        this.roleCreatTime = roleCreatTime;
    }

    public void setRolePower(String rolePower) {
        this.rolePower = rolePower;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public String getPartyName() {
        return partyName;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public void setPartyId(String partyId) {
        this.partyId = partyId;
    }

    public void setPartyRoleId(String partyRoleId) {
        this.partyRoleId = partyRoleId;
    }

    public void setPartyRoleName(String partyRoleName) {
        this.partyRoleName = partyRoleName;
    }

    public void setProfessionId(String professionId) {
        this.professionId = professionId;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public void setFriendList(String friendList) {
        this.friendList = friendList;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
