/*
 * The summary screen as the controller sees it: one getter per widget, each typed by what the
 * controller does with it (text, tap, status, input or list). The arrow toggles between the
 * summary block and the detailed block. The payment widgets are redrawn whenever a card charge is
 * answered.
 */
package com.app.client.passenger.screen.summary;

import com.app.client.domain.model.Fee;
import com.app.core.ui.view.TwoSectionView;
import com.app.core.ui.view.list.item.ListItem;
import com.app.core.ui.widget.ActionWidget;
import com.app.core.ui.widget.InputWidget;
import com.app.core.ui.widget.ListWidget;
import com.app.core.ui.widget.StatusWidget;
import com.app.core.ui.widget.TextWidget;
import com.app.core.ui.widget.VisibilityWidget;
import com.app.model.Money;
import com.app.ui.kit.widget.ExpandArrowWidget;

/** The trip summary screen's widgets, as its controller fills them. */
public interface TripSummaryView {
    TextWidget getTotalCost();

    ExpandArrowWidget getTotalInfoArrow();

    VisibilityWidget getDetailedSummary();

    VisibilityWidget getGeneralSummary();

    TextWidget getDurationAndDistance();

    TextWidget getDiscountSummary();

    TwoSectionView getPickupWaypoint();

    TwoSectionView getDropoffWaypoint();

    TwoSectionView getDriverInfo();

    TwoSectionView getVehicleClass();

    TextWidget getDistance();

    TextWidget getDuration();

    TextWidget getExtraCost();

    TextWidget getTripCost();

    TextWidget getDiscount();

    TextWidget getTips();

    ListWidget<ListItem<Fee, Money>> getFees();

    StatusWidget getPayment();

    VisibilityWidget getPaymentProgress();

    StatusWidget getTitleWidget();

    ActionWidget getPaymentText();

    ActionWidget getPayWithCard();

    TextWidget getPayWithCardHint();

    TextWidget getPayDirectlyToDriver();

    ActionWidget getRateButton();

    /**
     * Reports stars as a Float. The controller keeps the last value and shows the rate button when
     * it is above zero.
     */
    InputWidget<Float> getRating();
}
