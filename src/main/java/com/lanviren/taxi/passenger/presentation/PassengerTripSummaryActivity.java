/*
 * Inflates the trip summary screen, wraps each of its views in a widget object and exposes them
 * through the TripSummaryView getters to the TripSummaryController built in createController.
 * Every widget is created in onCreate right after setContentView, so the getters return null until
 * onCreate has run. The started flag is set in onStart and cleared in onStop, and the general and
 * detailed summary widgets read it to choose between animating a visibility change and applying it
 * at once. Nested widget classes adapt the expand arrow and the rating bar to the widget
 * interfaces the controller uses.
 */
package com.lanviren.taxi.passenger.presentation;

import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.app.client.base.Widgets;
import com.app.client.base.activity.BaseActivity;
import com.app.client.base.activity.fee.FeeItemBinder;
import com.app.client.base.activity.summary.TripSummaryController;
import com.app.client.base.util.ActivityHelper;
import com.app.client.base.util.ViewAnimations;
import com.app.client.domain.controller.Controller;
import com.app.client.domain.model.Fee;
import com.app.client.passenger.core.PassengerApp;
import com.app.client.passenger.core.PassengerServices;
import com.app.client.passenger.screen.summary.TripSummaryView;
import com.app.core.ui.view.TwoSectionView;
import com.app.core.ui.view.list.item.ListItem;
import com.app.core.ui.widget.ActionWidget;
import com.app.core.ui.widget.InputWidget;
import com.app.core.ui.widget.ListWidget;
import com.app.core.ui.widget.StatusWidget;
import com.app.core.ui.widget.TextWidget;
import com.app.core.ui.widget.VisibilityWidget;
import com.app.model.Money;
import com.app.shared.util.ViewUtils;
import com.app.ui.kit.listener.SafeClickListener;
import com.app.ui.kit.widget.ExpandArrowWidget;
import com.app.ui.kit.widget.StatusTextViewWidget;
import com.app.ui.kit.widget.TextViewWidget;
import com.app.ui.kit.widget.ViewActionWidget;
import com.app.ui.kit.widget.ViewVisibilityWidget;
import com.app.ui.kit.widget.list.RecyclerListWidget;
import com.lanviren.taxi.android.presentation.widget.AlphaChangeLinearLayout;
import com.lanviren.taxi.passenger.presentation.widget.TwoSectionContainerWidget;

import cr.com.beego.alajuela.pasajero.R;

import java.util.function.Consumer;

public class PassengerTripSummaryActivity extends BaseActivity<PassengerApp, PassengerServices, Object> implements TripSummaryView {

    public TextViewWidget durationAndDistance;
    public TextViewWidget discountSummary;


    public TextViewWidget totalInfoCost;
    /**
     * Expand/collapse toggle for the detailed summary; taps on the whole total-info row are routed
     * to it as well.
     */
    public TotalInfoArrowWidget totalInfoArrow;
    public ViewVisibilityWidget generalSummary;

    public ViewVisibilityWidget detailedSummary;

    public TwoSectionContainerWidget pickupWaypoint;
    public TwoSectionContainerWidget dropoffWaypoint;
    public TwoSectionContainerWidget driverInfo;
    public TwoSectionContainerWidget vehicleClass;

    public TextViewWidget<TextView> distance;
    public TextViewWidget<TextView> duration;
    public TextViewWidget<TextView> tripCost;
    public TextViewWidget<TextView> extraCost;
    public TextViewWidget<TextView> discount;
    public TextViewWidget<TextView> tips;
    public ListWidget<ListItem<Fee, Money>> feesList;

    public StatusTextViewWidget<TextView> payment;
    public ViewVisibilityWidget paymentProgress;
    public StatusTextViewWidget<TextView> toolbarTitle;
    public ViewActionWidget<View> paymentText;

    public InputWidget<Float> ratingInput;

    public ViewActionWidget<Button> rateButton;

    public ViewActionWidget<LinearLayout> payWithCard;

    public TextViewWidget payWithCardHint;

    public TextViewWidget<TextView> payDirectlyToDriver;

    /**
     * True only between onStart and onStop; while false, summary visibility changes skip
     * animation, since the views are not on screen.
     */
    public boolean started;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById below, including the one inside the
        // TotalInfoArrowWidget constructor.
        ActivityHelper.setContentView(this, R.layout.trip_summary);
        ActivityHelper.initToolbar(this);
        // Together with the empty onBackPressed, this leaves no toolbar or back-key way out of the
        // summary.
        ActivityHelper.setHomeButtonVisible(this, false);
        totalInfoCost = new TextViewWidget<>(this, R.id.trip_summary_total_info_cost);
        totalInfoArrow = new TotalInfoArrowWidget();
        // Hiding uses INVISIBLE rather than GONE, so the general summary keeps its space in the
        // layout whether it fades out or is hidden directly.
        generalSummary = new ViewVisibilityWidget(this, R.id.trip_summary_general_summary_container) {
            @Override
            public void setVisible(boolean visible) {
                if (PassengerTripSummaryActivity.this.started) {
                    // The fade duration comes from an integer resource on each call, so both fade
                    // directions share one length.
                    int durationMs = getResources().getInteger(R.integer.confirm_booking_animation_duration);
                    if (visible) {
                        ViewAnimations.fadeIn(PassengerTripSummaryActivity.this, view, durationMs, true);
                    } else {
                        ViewAnimations.fadeOut(PassengerTripSummaryActivity.this, view, durationMs, View.INVISIBLE, true);
                    }
                } else {
                    view.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
                }
            }
        };
        durationAndDistance = new TextViewWidget<>(this, R.id.trip_summary_general_summary_duration_and_distance);
        discountSummary = new TextViewWidget<>(this, R.id.trip_summary_general_summary_discount);


        LinearLayout totalInfo = findViewById(R.id.trip_summary_total_info);
        // A tap anywhere on the total-info row has the same effect as a tap on the arrow, since
        // both end in ExpandArrowWidget.click.
        totalInfo.setOnClickListener(new SafeClickListener(v -> totalInfoArrow.click()));

        View detailedSummaryView = findViewById(R.id.trip_summary_detailed_summary_container);
        // When started, the detailed summary expands or collapses with an animation of the shared
        // duration; otherwise ViewUtils.setVisible switches it directly.
        detailedSummary = new ViewVisibilityWidget<View>(detailedSummaryView) {
            @Override
            public void setVisible(boolean visible) {
                if (PassengerTripSummaryActivity.this.started) {
                    int durationMs = getResources().getInteger(R.integer.confirm_booking_animation_duration);
                    if (visible) {
                        ViewAnimations.expand(view, durationMs);
                    } else {
                        ViewAnimations.collapse(view, durationMs);
                    }
                } else {
                    ViewUtils.setVisible(view, visible);
                }
            }
        };


        // These lookups are scoped to the detailed summary container, and the generic findViewById
        // casts the result, so the layout must hold TwoSectionContainerWidget views under these
        // ids or a ClassCastException is thrown here.
        pickupWaypoint = detailedSummaryView.findViewById(R.id.trip_summary_pickup_waypoint);
        dropoffWaypoint = detailedSummaryView.findViewById(R.id.trip_summary_dropoff_waypoint);
        driverInfo = detailedSummaryView.findViewById(R.id.trip_summary_driver_info_widget);
        vehicleClass = detailedSummaryView.findViewById(R.id.trip_summary_vehicle_class_widget);

        // Each row pairs a label from a string resource with a value text the controller fills in
        // later.
        distance = Widgets.labeledText(this, R.id.trip_summary_distance_widget, R.string.TripSummary_Distance);
        duration = Widgets.labeledText(this, R.id.trip_summary_duration_widget, R.string.TripSummary_Duration);
        tripCost = Widgets.labeledText(this, R.id.trip_summary_trip_cost_widget, R.string.General_TripCost);
        extraCost = Widgets.labeledText(this, R.id.trip_summary_extra_cost_widget, R.string.General_ExtraCost);
        discount = Widgets.labeledText(this, R.id.trip_summary_discount_widget, R.string.General_Discount);
        tips = Widgets.labeledText(this, R.id.trip_summary_tips_widget, R.string.General_Tips);

        RecyclerView feesWidget = detailedSummaryView.findViewById(R.id.trip_summary_fees_recycler);
        // Fee rows are bound by FeeItemBinder into a vertical RecyclerView list inside the
        // detailed summary.
        feesList = new RecyclerListWidget<>(feesWidget, new FeeItemBinder(), RecyclerView.VERTICAL, false, null);

        // The payment text picks its style from the status: NORMAL and SUCCESS share the plain
        // style, ERROR gets the error style, and any other status yields 0; hiding uses INVISIBLE
        // so the layout does not shift.
        payment = new StatusTextViewWidget<TextView>(this, R.id.trip_summary_payment) {
            @Override
            public int getTextStyle(StatusWidget.Status status) {
                // Normal and success use normal text, error uses the error style.
                switch (status) {
                    case NORMAL:
                    case SUCCESS:
                        return R.style.style_text;
                    case ERROR:
                        return R.style.style_text_error;
                    default:
                        return 0;
                }
            }

            @Override
            public void setVisible(boolean visible) {
                view.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
            }
        };
        paymentProgress = new ViewVisibilityWidget<>(this, R.id.trip_summary_payment_progress);
        Toolbar toolbar = findViewById(R.id.toolbar);
        // The title view is looked up inside the toolbar, which ActivityHelper.initToolbar has
        // already set up above.
        TextView toolbarTitleView = toolbar.findViewById(R.id.toolbar_title);
        // Unlike the payment text, the title has a separate style for each of NORMAL, SUCCESS and
        // ERROR.
        toolbarTitle = new StatusTextViewWidget<TextView>(this, toolbarTitleView) {
            @Override
            public int getTextStyle(StatusWidget.Status status) {
                switch (status) {
                    case NORMAL: {
                        return R.style.style_text_page_title;
                    }
                    case SUCCESS: {
                        return R.style.style_text_page_title_success;
                    }
                    case ERROR: {
                        return R.style.style_text_page_title_error;
                    }
                    default:
                        return 0;
                }
            }
        };
        paymentText = new ViewActionWidget<>(this, R.id.trip_summary_payment_text);
        // The value goes to the inner text view, not to the LinearLayout itself; the Object
        // overload casts to String, so any other non-null value fails with a ClassCastException.
        payWithCard = new ViewActionWidget<LinearLayout>(this, R.id.trip_summary_pay_with_card) {
            public TextView text = view.findViewById(R.id.trip_summary_pay_with_card_text);
            @Override
            public void setValue(Object value) {
                setValue((String) value);
            }

            @Override
            public void setValue(String value) {
                text.setText(value);
            }
        };
        payWithCardHint = new TextViewWidget<>(this, R.id.trip_summary_pay_with_card_hint);
        payDirectlyToDriver = new TextViewWidget<>(this, R.id.trip_summary_pay_directly_to_driver);

        // Hiding uses INVISIBLE, so the rate button keeps its place in the layout.
        rateButton = new ViewActionWidget<Button>(this, R.id.trip_summary_button_rate) {
            @Override
            public void setVisible(boolean visible) {
                view.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
            }
        };
        // The ids name the rating container, the bar inside it and the spacer shown when the
        // rating is hidden.
        ratingInput = new RatingWidget(R.id.trip_summary_rating_container, R.id.trip_summary_rating_bar, R.id.trip_summary_bottom_separate_space);
    }

    /**
     * Because super is not called, the back key never finishes the activity.
     */
    @Override
    public void onBackPressed() {
        //do nothing.
    }

    @Override
    public void onStart() {
        super.onStart();
        started = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        started = false;
    }

    @Override
    public TextWidget getTotalCost() {
        return totalInfoCost;
    }

    @Override
    public ExpandArrowWidget getTotalInfoArrow() {
        return totalInfoArrow;
    }

    @Override
    public VisibilityWidget getDetailedSummary() {
        return detailedSummary;
    }

    @Override
    public VisibilityWidget getGeneralSummary() {
        return generalSummary;
    }

    @Override
    public TextWidget getDurationAndDistance() {
        return durationAndDistance;
    }

    @Override
    public TextWidget getDiscountSummary() {
        return discountSummary;
    }


    @Override
    public TwoSectionView getPickupWaypoint() {
        return pickupWaypoint;
    }

    @Override
    public TwoSectionView getDropoffWaypoint() {
        return dropoffWaypoint;
    }

    @Override
    public TwoSectionView getDriverInfo() {
        return driverInfo;
    }

    @Override
    public TwoSectionView getVehicleClass() {
        return vehicleClass;
    }

    @Override
    public TextWidget getDistance() {
        return distance;
    }

    @Override
    public TextWidget getDuration() {
        return duration;
    }

    @Override
    public TextWidget getExtraCost() {
        return extraCost;
    }

    @Override
    public TextWidget getTripCost() {
        return tripCost;
    }

    @Override
    public TextWidget getDiscount() {
        return discount;
    }

    @Override
    public TextWidget getTips() {
        return tips;
    }

    @Override
    public ListWidget<ListItem<Fee, Money>> getFees() {
        return feesList;
    }

    @Override
    public StatusWidget getPayment() {
        return payment;
    }

    @Override
    public VisibilityWidget getPaymentProgress() {
        return paymentProgress;
    }

    @Override
    public StatusWidget getTitleWidget() {
        return toolbarTitle;
    }

    @Override
    public ActionWidget getPaymentText() {
        return paymentText;
    }

    @Override
    public ActionWidget getPayWithCard() {
        return payWithCard;
    }

    @Override
    public TextWidget getPayWithCardHint() {
        return payWithCardHint;
    }

    @Override
    public TextWidget getPayDirectlyToDriver() {
        return payDirectlyToDriver;
    }

    @Override
    public ActionWidget getRateButton() {
        return rateButton;
    }

    @Override
    public InputWidget<Float> getRating() {
        return ratingInput;
    }


    @Override
    public Controller createController() {
        return new TripSummaryController(this, this, getApp());
    }

    /**
     * Constructed after setContentView: the constructor finds the arrow container, forces it
     * visible and routes clicks on the widget's view to the base click behaviour.
     */
    public class TotalInfoArrowWidget extends ExpandArrowWidget {

        public TotalInfoArrowWidget() {
            super(PassengerTripSummaryActivity.this.findViewById(R.id.trip_summary_total_info_arrow_container),
                    R.id.trip_summary_total_info_arrow_image);
            AlphaChangeLinearLayout container = PassengerTripSummaryActivity.this.findViewById(R.id.trip_summary_total_info_arrow_container);
            container.setVisibility(View.VISIBLE);
            view.setOnClickListener(new SafeClickListener(v -> onArrowClick(v)));
        }

        @Override
        public void click() {
            super.click();
        }

        @Override
        public void setValue(Boolean value) {
            // A null value counts as collapsed; the flip animation only runs when the state
            // actually changes, e.g. expanded false and setValue(true) flips once, and a second
            // setValue(true) does nothing.
            boolean newChecked = value != null ? value : false;
            if (expanded != newChecked) {
                expanded = newChecked;
                animateState();
            }
        }

        public void onArrowClick(View arrow) {
            super.click();
        }

        @Override
        public void animateState() {
            // The animation follows the new state: flip_up_down_clockwise when collapsed,
            // flip_down_up_counter_clockwise when expanded.
            view.startAnimation(AnimationUtils.loadAnimation(view.getContext(), !expanded ? R.anim.flip_up_down_clockwise : R.anim.flip_down_up_counter_clockwise));
        }
    }

    /**
     * Adapts a RatingBar, its container and a spacer view to InputWidget<Float>, so the controller
     * can read, set and show the rating without seeing the views.
     */
    public class RatingWidget implements InputWidget<Float> {

        public final View container;
        public final RatingBar ratingBar;
        public final View separator;

        /**
         * Stays null until setListener is called; rating changes made before then are dropped.
         */
        public Consumer<Float> listener;

        public RatingWidget(int container, int ratingBar, int separator) {
            this.container = findViewById(container);
            this.ratingBar = findViewById(ratingBar);
            // fromUser is ignored, so a rating set through setValue also reaches the listener,
            // just like a user tap.
            this.ratingBar.setOnRatingBarChangeListener((bar, rating, fromUser) -> {
                if (listener != null) {
                    listener.accept(rating);
                }
            });
            this.separator = findViewById(separator);
        }

        @Override
        public void setValue(Float value) {
            // A null value resets the bar to 0 stars.
            ratingBar.setRating(value != null ? value : 0);
        }

        @Override
        public void setEnabled(boolean enabled) {
        }

        /**
         * The container and the spacer are toggled in opposite directions: a visible rating hides
         * the spacer (GONE), and a hidden rating shows it.
         */
        @Override
        public void setVisible(boolean visible) {
            container.setVisibility(visible ? View.VISIBLE : View.GONE);
            separator.setVisibility(visible ? View.GONE : View.VISIBLE);
        }

        @Override
        public void setListener(Consumer<Float> listener) {
            this.listener = listener;
        }
    }
}
