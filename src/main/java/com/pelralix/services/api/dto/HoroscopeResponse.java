package com.pelralix.services.api.dto;

/**
 * The horoscope of one sign, as the backend's api/horoscope returns it.
 */
public class HoroscopeResponse {
    private String sign;
    private String horoscope;

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getHoroscope() {
        return horoscope;
    }

    public void setHoroscope(String horoscope) {
        this.horoscope = horoscope;
    }
}
