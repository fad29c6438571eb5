/*
 * Holds one user's online-time and pay counters and two int flags that are read back as booleans.
 * The counters are Integer, so an unset one is null, and unboxing a null getter result into an int
 * throws NullPointerException.
 */
package com.xxx.sdk.data;

/** The server's online/pay counters for a user (seconds, cents) and its night/holiday flags (1 = yes). */
public class OnlineInfo {
    private String userID;
    private Integer dayTotalTime;
    private Integer dayTotalPay;
    private Integer monthTotalPay;
    private int isNight;
    private int isHoliday;

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public Integer getDayTotalTime() {
        return dayTotalTime;
    }

    public void setDayTotalTime(Integer dayTotalTime) {
        this.dayTotalTime = dayTotalTime;
    }

    public void setDayTotalPay(Integer dayTotalPay) {
        this.dayTotalPay = dayTotalPay;
    }

    public Integer getMonthTotalPay() {
        return monthTotalPay;
    }

    public void setMonthTotalPay(Integer monthTotalPay) {
        this.monthTotalPay = monthTotalPay;
    }

    public void setIsNight(int isNight) {
        this.isNight = isNight;
    }

    public void setIsHoliday(int isHoliday) {
        this.isHoliday = isHoliday;
    }

    /**
     * Only exactly 1 counts as true; 0, 2 or any other value reads as false.
     */
    public boolean isAtNight() {
        return isNight == 1;
    }

    public boolean isInHoliday() {
        return isHoliday == 1;
    }
}
