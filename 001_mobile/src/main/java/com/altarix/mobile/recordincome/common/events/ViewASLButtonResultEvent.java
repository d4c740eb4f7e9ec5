package com.altarix.mobile.recordincome.common.events;

import com.altarix.mobile.recordincome.common.data.model.PriceModel;

/**
 * A leave reason was chosen on the leave button.
 */
public class ViewASLButtonResultEvent {

    public PriceModel priceModel;

    public ViewASLButtonResultEvent(PriceModel priceModel) {
        this.priceModel = priceModel;
    }
}
