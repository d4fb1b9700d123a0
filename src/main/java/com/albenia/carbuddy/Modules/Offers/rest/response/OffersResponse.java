/*
 * Models the offers response read by Gson: a status flag and a data object that wraps the offers
 * array. getOffers returns the inner array directly, or a new empty array when the data object
 * itself is absent.
 */
package com.albenia.carbuddy.Modules.Offers.rest.response;

import com.albenia.carbuddy.Modules.Offers.rest.model.Offers;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OffersResponse {

    @SerializedName("data")
    @Expose
    private OffersData offersData;
    @SerializedName("status")
    @Expose
    private boolean status;

    /**
     *
     * @return
     * The offersData
     */
    public OffersData getOffersData() {
        return offersData;
    }

    /**
     *
     * @param data
     * The offersData
     */
    public void setOffersData(OffersData data) {
        this.offersData = data;
    }

    /**
     * Only a missing data object is covered; if data is present but has no offers key, this
     * returns null.
     */
    public Offers[] getOffers(){
        return offersData!=null?offersData.getOffers(): new Offers[0];
    }
    /**
     *
     * @return
     * The status
     */
    public boolean isStatus() {
        return status;
    }


    /**
     * A non-static inner class, used only as the JSON "data" object that holds the offers array.
     */
    class OffersData {

        @SerializedName("offers")
        @Expose
        private Offers[] offers;

        /**
         *
         * @return
         * The offers
         */
        public Offers[] getOffers() {
            return offers;
        }

        /**
         *
         * @param offers
         * The offers
         */
        public void setOffers(Offers[] offers) {
            this.offers = offers;
        }

    }


}
