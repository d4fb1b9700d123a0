/*
 * Plain holder of three image-and-caption pairs, each drawable matched with one text, read and
 * written only through getters and setters with no checks; every field starts null until set, so a
 * consumer that draws all three pairs needs each one filled first.
 */
package com.albenia.carbuddy.Modules.bimal.BookService.rest.model;

import android.graphics.drawable.Drawable;

public class ServiceAppointmentPagerModel {

    /**
     * First pair: this drawable goes with firstText, and the second and third pairs follow the
     * same pattern.
     */
    private Drawable firstImage;

    private String firstText;

    private Drawable secondImage;

    private String secondText;

    private Drawable thirdImage;

    private String thirdText;

    public Drawable getFirstImage() {
        return firstImage;
    }

    public void setFirstImage(Drawable firstImage) {
        this.firstImage = firstImage;
    }

    public String getFirstText() {
        return firstText;
    }

    public void setFirstText(String firstText) {
        this.firstText = firstText;
    }

    public Drawable getSecondImage() {
        return secondImage;
    }

    public void setSecondImage(Drawable secondImage) {
        this.secondImage = secondImage;
    }

    public String getSecondText() {
        return secondText;
    }

    public void setSecondText(String secondText) {
        this.secondText = secondText;
    }

    public Drawable getThirdImage() {
        return thirdImage;
    }

    public void setThirdImage(Drawable thirdImage) {
        this.thirdImage = thirdImage;
    }

    public String getThirdText() {
        return thirdText;
    }

    public void setThirdText(String thirdText) {
        this.thirdText = thirdText;
    }
}
