package com.quavizo.btgame.model.bean.innerbean;

/**
 * A gift code just received.
 */
public class CardInfo {
    private String card;

    public String getCard() {
        return card;
    }
}
