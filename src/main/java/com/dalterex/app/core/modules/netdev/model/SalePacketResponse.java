package com.dalterex.app.core.modules.netdev.model;

import java.util.List;

/**
 * The store's answer to a sale packet query: the packets on offer and the one promotion that
 * applies to all of them.
 */
public class SalePacketResponse {
    private List<SalePacket> data;
    private Promo promo;

    public List<SalePacket> getData() {
        return data;
    }

    public void setData(List<SalePacket> data) {
        this.data = data;
    }

    public Promo getPromo() {
        return promo;
    }

    public void setPromo(Promo promo) {
        this.promo = promo;
    }

    /** A promotion; discount is the percentage of the price that is paid, e.g. 85. */
    public static class Promo {
        private double discount;

        public double getDiscount() {
            return discount;
        }

        public void setDiscount(double discount) {
            this.discount = discount;
        }
    }
}
