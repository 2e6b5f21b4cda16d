/*
 * Shows the passenger's booking confirmation screen. It looks up the layout's views, wires
 * tappable areas to action objects passed to dispatch, and implements ConfirmBookingView so the
 * presenter built in createCallback can push pickup, dropoff, notes, coupon, vehicle class,
 * payment, trip text and loading state into them. Coupon and vehicle class updates recompute
 * margins so the coupon badge sits partly over the option buttons. Requesting drivers swaps the
 * form for an overlay backed by a blurred bitmap when one exists, or a flat colour otherwise.
 * Queued blur tasks each start the next as they end, and onStop cancels them all.
 */
package com.lanviren.taxi.passenger.presentation;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.AsyncTask;
import android.os.Bundle;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.app.client.base.util.ActivityHelper;
import com.app.client.base.util.ViewAnimations;

import cr.com.beego.alajuela.pasajero.R;

import lib.app.common.level.LogLevel;
import lib.app.common.logging.BaseLogger;
import lib.app.platform.android.TaskRunner;
import lib.app.platform.android.click.ClickListenerAdapter;
import lib.app.client.ui.dialog.LoadingDialog;
import lib.app.client.ui.util.BitmapBlur;
import lib.app.client.model.VehicleClass;
import lib.app.client.presentation.address.AddressView;
import lib.app.client.presentation.view.ConfirmBookingView;
import lib.app.client.presentation.screen.AddDropoffClickAction;
import lib.app.client.presentation.screen.BackAction;
import lib.app.client.presentation.screen.BlockingTouchListener;
import lib.app.client.presentation.screen.CancelRequestClickAction;
import lib.app.client.presentation.screen.ConfirmClickAction;
import lib.app.client.presentation.screen.CouponClickAction;
import lib.app.client.presentation.screen.DropoffAddressClickAction;
import lib.app.client.presentation.screen.NotesClickAction;
import lib.app.client.presentation.screen.PaymentMethodsClickAction;
import lib.app.client.presentation.screen.PickupTimeClickAction;
import lib.app.client.presentation.screen.PresentationActivity;
import lib.app.client.presentation.screen.RequestingDriversBackAction;
import lib.app.client.presentation.screen.RootLayoutListener;
import lib.app.client.presentation.screen.VehicleClassClickAction;
import lib.widget.text.TextStyles;

import com.lanviren.taxi.passenger.widget.route.ConfirmBookingAndroidAddressView;

import java.util.LinkedList;

/**
 * Passive view: it holds no booking data of its own, only widget references and two lifecycle
 * flags, and every setter just maps presenter values onto widgets.
 */
public class PassengerConfirmBookingActivity extends PresentationActivity<ConfirmBookingView.Callback> implements ConfirmBookingView {
    public Button confirmButton;
    public ConfirmBookingAndroidAddressView dropoffAddressView;
    public TextView addDropoffButton;
    public TextView notesText;
    public ImageView vehicleClassImage;
    public TextView vehicleClassName;
    public TextView vehicleClassSubName;
    public ViewGroup optionButtonsContainer;
    public TextView pickupTimeText;
    public LinearLayout pickupTimeLayout;
    public ImageView paymentMethodsIcon;
    public LinearLayout paymentMethodsLayout;
    public TextView paymentMethodsText;
    public LinearLayout couponLayout;
    public TextView couponTitle;
    public TextView couponDiscount;
    public TextView couponCurrency;
    public ConfirmBookingAndroidAddressView pickupAddressView;

    public View requestingDriversContainer;
    public ImageView requestingDriversImage;
    public TextView requestingDriversText;
    public ImageView preloaderImage;
    public Animation preloaderAnimation;

    /**
     * Latest result of a BlurBitmapTask; stays null until one completes, and setRequestingDrivers
     * picks its overlay style from whether it is set.
     */
    public Bitmap blurredBackground;
    public LoadingDialog tripLoadingDialog;
    public TextView tripInfoText;
    public View rootView;
    /**
     * Records the last value passed to setRequestingDrivers.
     */
    public boolean requestingDrivers;
    /**
     * True between onResume and onPause; setRequestingDrivers reads it to set visibilities
     * directly instead of animating while the screen is not in the foreground.
     */
    public boolean resumed;

    public static final int DEFAULT_FLAG = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the base class's onCreate already finished the activity, building the views would be
        // wasted work, so stop here.
        if (isFinishing()) return;

        ActivityHelper.setContentView(this, R.layout.confirm_booking);
        ActivityHelper.initToolbar(this);
        ActivityHelper.setHomeButtonVisible(this, true);

        rootView = findViewById(R.id.confirm_booking_root_view);
        // Keeps a drawing cache of the root so its rendered pixels can be read back as a bitmap.
        rootView.setDrawingCacheEnabled(true);
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new RootLayoutListener(this));
        confirmButton = (Button) findViewById(R.id.confirm_booking_confirm_button);
        confirmButton.setOnClickListener(new ClickListenerAdapter(new ConfirmClickAction(this)));
        pickupAddressView = (ConfirmBookingAndroidAddressView) findViewById(
                R.id.confirm_booking_pickup_address);

        dropoffAddressView = (ConfirmBookingAndroidAddressView) findViewById(
                R.id.confirm_booking_dropoff_address);
        // Only the address line inside the dropoff view is clickable, not the whole compound view.
        dropoffAddressView.findViewById(R.id.confirm_booking_address_line).setOnClickListener(
                new ClickListenerAdapter(new DropoffAddressClickAction(this)));

        optionButtonsContainer = (ViewGroup) findViewById(
                R.id.confirm_booking_option_buttons_container);

        paymentMethodsLayout = (LinearLayout) findViewById(R.id.confirm_booking_payment_methods);
        paymentMethodsText = (TextView) paymentMethodsLayout.findViewById(
                R.id.confirm_booking_payment_methods_text);
        paymentMethodsIcon = (ImageView) paymentMethodsLayout.findViewById(
                R.id.confirm_booking_payment_methods_icon);
        paymentMethodsLayout.setOnClickListener(new ClickListenerAdapter(new PaymentMethodsClickAction(this)));

        ViewGroup vehicleClassContainer = (ViewGroup) findViewById(
                R.id.confirm_booking_vehicle_class);
        // Looked up from the activity rather than from vehicleClassContainer like the name and
        // sub-name, so this id must be unique in the whole layout.
        vehicleClassImage = (ImageView) findViewById(R.id.confirm_booking_vehicle_class_image_view);
        vehicleClassName = (TextView) vehicleClassContainer.findViewById(
                R.id.confirm_booking_vehicle_class_name);
        vehicleClassSubName = (TextView) vehicleClassContainer.findViewById(
                R.id.confirm_booking_vehicle_class_sub_name);
        vehicleClassContainer.setOnClickListener(new ClickListenerAdapter(new VehicleClassClickAction(this)));

        couponLayout = (LinearLayout) findViewById(R.id.confirm_booking_coupon);
        couponTitle = (TextView) couponLayout.findViewById(R.id.coupon_round_view_title);
        couponDiscount = (TextView) couponLayout.findViewById(R.id.coupon_round_view_discount);
        couponCurrency = (TextView) couponLayout.findViewById(R.id.coupon_round_view_currency);
        couponLayout.setOnClickListener(new ClickListenerAdapter(new CouponClickAction(this)));

        pickupTimeLayout = (LinearLayout) findViewById(R.id.confirm_booking_pickup_time);
        pickupTimeText = (TextView) pickupTimeLayout.findViewById(
                R.id.confirm_booking_pickup_time_text);
        pickupTimeLayout.setOnClickListener(new ClickListenerAdapter(new PickupTimeClickAction(this)));

        addDropoffButton = (TextView) findViewById(R.id.confirm_booking_add_dropoff);
        addDropoffButton.setOnClickListener(new ClickListenerAdapter(new AddDropoffClickAction(this)));

        notesText = (TextView) findViewById(R.id.confirm_booking_notes);
        notesText.setOnClickListener(new ClickListenerAdapter(new NotesClickAction(this)));

        tripInfoText = (TextView) findViewById(R.id.confirm_booking_trip_info);
        tripLoadingDialog = new LoadingDialog(this);
        // Not cancelable, so the user cannot dismiss it by tapping outside or pressing back; only
        // setLoading(false) closes it.
        tripLoadingDialog.setCancelable(false);

        requestingDriversContainer = findViewById(
                R.id.confirm_booking_requesting_drivers_container);
        // The overlay has its own toolbar: its navigation icon is removed and a visible cancel
        // text is wired to CancelRequestClickAction instead.
        Toolbar toolbar = (Toolbar) requestingDriversContainer.findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(null);
        TextView cancelView = (TextView) toolbar.findViewById(R.id.toolbar_cancel);
        cancelView.setVisibility(View.VISIBLE);
        cancelView.setOnClickListener(new ClickListenerAdapter(new CancelRequestClickAction(this)));
        requestingDriversImage = (ImageView) findViewById(R.id.confirm_booking_requesting_drivers);
        preloaderImage
                = (ImageView) findViewById(R.id.confirm_booking_requesting_drivers_preloader);
        requestingDriversText = (TextView) findViewById(R.id.confirm_booking_requesting_drivers_text);
        // Loaded once here and reused each time setRequestingDrivers starts or clears the
        // preloader.
        preloaderAnimation = AnimationUtils.loadAnimation(this, R.anim.requesting_driver_preloader_anim);

        // Caps a flexible spacer: on the first draw pass, if layout weight made it taller than
        // view_separate_space, it is pinned to exactly that height with weight 0.
        final View bottomExpander = findViewById(R.id.confirm_booking_bottom_expander);
        bottomExpander.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {

                    @Override
                    public boolean onPreDraw() {
                        // Removed at once so the check runs only on the first draw pass, not on
                        // every frame.
                        bottomExpander.getViewTreeObserver().removeOnPreDrawListener(this);

                        if (bottomExpander.getHeight() > getResources().getDimensionPixelSize(
                                R.dimen.view_separate_space)) {
                            LinearLayout.LayoutParams lp
                                    = (LinearLayout.LayoutParams) bottomExpander.getLayoutParams();
                            lp.height = getResources().getDimensionPixelSize(R.dimen.view_separate_space);
                            lp.weight = 0.0f;
                            bottomExpander.requestLayout();
                            // Returning false cancels this draw pass so the frame is redrawn after
                            // the new height is laid out, avoiding one frame at the old size.
                            return false;
                        }

                        return true;
                    }
                }
        );
    }

    @Override
    public ConfirmBookingView.Callback createCallback() {
        // The presenter receives this activity as its view; the base class uses the returned
        // callback as the target of dispatch.
        return new PassengerConfirmBookingPresenter(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home arrow always sends BackAction, unlike the system back key, which also
        // checks readiness and the overlay.
        if (item.getItemId() == android.R.id.home) {
            dispatch(BackAction.INSTANCE);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cleared before setRequestingDrivers can run while paused, so any change made then is
        // applied without animation.
        resumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
    }

    @Override
    public void onStop() {
        // cancel(true) also interrupts a running blur; cancelled tasks get onCancelled later on
        // the main thread, after the list below is already cleared, so they find nothing to remove
        // and start no successor.
        for (AsyncTask task : blurTasks) task.cancel(true);
        blurTasks.clear();
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        // Back does nothing until the base state reports ready, and super is never called, so the
        // system never finishes the activity directly. With the overlay showing, back means
        // leaving the driver request rather than the screen.
        if (state.ready)
            dispatch(requestingDriversContainer.getVisibility() == View.VISIBLE
                    ? RequestingDriversBackAction.INSTANCE : BackAction.INSTANCE);
    }

    @Override
    public AddressView getPickupAddressView() {
        return pickupAddressView;
    }

    @Override
    public AddressView getDropoffAddressView() {
        return dropoffAddressView;
    }

    @Override
    public void setAddDropoffVisible(boolean visible) {
        // GONE, not INVISIBLE, so the layout closes the gap when no dropoff can be added.
        addDropoffButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setPickupTime(String title) {
        pickupTimeText.setText(title);
    }

    @Override
    public void setNotes(String notes, boolean hint) {
        notesText.setText(notes);
        notesText.setBackground(hint ? null : getResources().getDrawable(R.drawable.underline_background));
        notesText.setCompoundDrawablesWithIntrinsicBounds(hint ? R.drawable.ic_add_plus : 0, 0, 0, 0);
        notesText.setCompoundDrawablePadding(hint ? getResources().getDimensionPixelSize(R.dimen.inline_drawable_padding) : 0);
        TextStyles.setTextAppearance(this, notesText, hint ? R.style.style_text_highlight : R.style.style_text_hint_large_font_light);
    }

    @Override
    public void setCoupon(boolean visible, String discount, String currency) {
        couponLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        // Sizes are only right after the new visibility is laid out, so margins are recomputed on
        // the next draw pass. The listener removes itself and cancels that frame, so the first
        // drawn frame already has the new margins.
        couponLayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

            @Override
            public boolean onPreDraw() {
                couponLayout.getViewTreeObserver().removeOnPreDrawListener(this);
                updateLayoutMargins();

                return false;
            }
        });

        if (visible) {
            Drawable backgroundDrawable;
            if (discount == null && currency == null) {
                backgroundDrawable = ContextCompat.getDrawable(this,
                        R.drawable.confirm_booking_coupon_not_applied_background);
                couponTitle.setText(R.string.ConfirmBooking_Coupon_Title_NotApplied);
                couponDiscount.setVisibility(View.GONE);
                couponCurrency.setVisibility(View.GONE);
            } else {
                backgroundDrawable = ContextCompat.getDrawable(this,
                        R.drawable.coupon_round_view_background);
                couponTitle.setText(R.string.General_CouponRoundView_Title);
                couponDiscount.setText(discount);
                couponDiscount.setVisibility(View.VISIBLE);
                couponCurrency.setText(currency);
                couponCurrency.setVisibility(currency == null ? View.GONE : View.VISIBLE);
            }
            couponLayout.setBackground(backgroundDrawable);
        }
    }

    @Override
    public void setVehicleClassVisible(boolean visible) {
        int visibility = visible ? View.VISIBLE : View.GONE;
        vehicleClassName.setVisibility(visibility);
        vehicleClassSubName.setVisibility(visibility);
        vehicleClassImage.setVisibility(visibility);
    }

    @Override
    public void setVehicleClass(String title, String subtitle, VehicleClass category) {
        vehicleClassName.setText(title);
        vehicleClassSubName.setText(subtitle);
        vehicleClassSubName.setVisibility(subtitle != null ? View.VISIBLE : View.GONE);

        // Classes with no case, such as OTHER_37 to OTHER_47, get the business icon.
        int iconId;
        switch (category) {
            case ECONOMY:
                iconId = R.drawable.ic_option_vc_economy_a;
                break;

            case CLASSIC:
                iconId = R.drawable.ic_option_vc_classic_a;
                break;

            case LUXURY:
                iconId = R.drawable.ic_option_vc_luxury_a;
                break;

            case RICKSHAW:
                iconId = R.drawable.ic_option_vc_rickshaw_a;
                break;

            case MOTO:
                iconId = R.drawable.ic_option_vc_moto_a;
                break;

            case TESLA:
                iconId = R.drawable.ic_option_vc_tesla_a;
                break;

            case TOWNCAR:
                iconId = R.drawable.ic_option_vc_towncar_a;
                break;

            case BLACKCAB:
                iconId = R.drawable.ic_option_vc_blackcab_a;
                break;

            case SUV:
                iconId = R.drawable.ic_option_vc_suv_a;
                break;

            case MINIVAN:
                iconId = R.drawable.ic_option_vc_minivan_a;
                break;

            case VAN:
                iconId = R.drawable.ic_option_vc_van_a;
                break;

            case BUS:
                iconId = R.drawable.ic_option_vc_bus_a;
                break;

            case LIMOUSINE:
                iconId = R.drawable.ic_option_vc_limousine_a;
                break;

            case HELI:
                iconId = R.drawable.ic_option_vc_heli_a;
                break;

            case SPEEDBOAT:
                iconId = R.drawable.ic_option_vc_speedboat_a;
                break;

            case YACHT:
                iconId = R.drawable.ic_option_vc_yacht_a;
                break;

            case MIDDLE_TOW_TRUCK:
                iconId = R.drawable.ic_option_vc_middle_tow_truck_a;
                break;

            case AMBULANCE:
                iconId = R.drawable.ic_option_vc_ambulance_a;
                break;

            case PARATRANSIT:
                iconId = R.drawable.ic_option_vc_paratransit_a;
                break;

            case DELIVERY_TRUCK:
                iconId = R.drawable.ic_option_vc_delivery_truck_a;
                break;

            case MOTOXL:
                iconId = R.drawable.ic_option_vc_motoxl_a;
                break;

            case COURIER:
                iconId = R.drawable.ic_option_vc_courier_a;
                break;

            case PEDICAB:
                iconId = R.drawable.ic_option_vc_pedicab_a;
                break;

            case SMALL_TOW_TRUCK:
                iconId = R.drawable.ic_option_vc_small_tow_truck_a;
                break;

            case LARGE_TOW_TRUCK:
                iconId = R.drawable.ic_option_vc_large_tow_truck_a;
                break;

            case ELECTRIC_VEHICLE:
                iconId = R.drawable.ic_option_vc_electric_vehicle_a;
                break;

            case GIRL_DRIVER:
                iconId = R.drawable.ic_option_vc_girl_driver_a;
                break;

            case RORMORK:
                iconId = R.drawable.ic_option_vc_rormork_a;
                break;

            case TESLA_MODEL_X:
                iconId = R.drawable.ic_option_vc_tesla_model_x_a;
                break;

            case TESLA_MODEL_3:
                iconId = R.drawable.ic_option_vc_tesla_model_3_a;
                break;

            case PICKUP_TRUCK:
                iconId = R.drawable.ic_option_vc_pickup_truck_a;
                break;

            case MICRO_BUS:
                iconId = R.drawable.ic_option_vc_micro_bus_a;
                break;

            case EXCEPTIONAL:
                iconId = R.drawable.ic_option_vc_exceptional_a;
                break;

            case MERCEDES_MAYBACH:
                iconId = R.drawable.ic_option_vc_mercedes_maybach_a;
                break;

            case MERCEDES_V_CLASS:
                iconId = R.drawable.ic_option_vc_mercedes_v_class_a;
                break;

            case AIRPORT_TRANSFER:
                iconId = R.drawable.ic_option_vc_airport_transfer_a;
                break;

            case HANDYMAN:
                iconId = R.drawable.ic_option_vc_handyman_a;
                break;

            case PLUMBER:
                iconId = R.drawable.ic_option_vc_plumber_a;
                break;

            case ELECTRICIAN:
                iconId = R.drawable.ic_option_vc_electrician_a;
                break;

            case LOCKSMITHS:
                iconId = R.drawable.ic_option_vc_locksmiths_a;
                break;

            case DOCTOR:
                iconId = R.drawable.ic_option_vc_doctor_a;
                break;

            case NURSE:
                iconId = R.drawable.ic_option_vc_nurse_a;
                break;

            case MAID:
                iconId = R.drawable.ic_option_vc_maid_a;
                break;

            case BABYSITTER:
                iconId = R.drawable.ic_option_vc_babysitter_a;
                break;

            case LAWYER:
                iconId = R.drawable.ic_option_vc_lawyer_a;
                break;

            case INSURANCE_INSPECTOR:
                iconId = R.drawable.ic_option_vc_insurance_inspector_a;
                break;

            case CLAIMS_ADJUSTER:
                iconId = R.drawable.ic_option_vc_claims_adjuster_a;
                break;

            case BUSINESS:
            default:
                iconId = R.drawable.ic_option_vc_business_a;
        }
        // Builds a two-state icon: the pressed state layers a filled oval in the pressed colour
        // over the icon, drawn last so it is on top. States are matched in the order added, so
        // pressed wins over enabled while the image is held.
        Drawable defaultVehicleClassDrawable = ContextCompat.getDrawable(this, iconId);
        ShapeDrawable pressedBackgroundDrawable = new ShapeDrawable(new OvalShape());
        pressedBackgroundDrawable.getPaint().setColor(ContextCompat.getColor(this, R.color.blank_button_pressed_background));
        LayerDrawable pressedVehicleClassDrawable = new LayerDrawable(new Drawable[] {defaultVehicleClassDrawable, pressedBackgroundDrawable});

        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[] { android.R.attr.state_pressed }, pressedVehicleClassDrawable);
        stateListDrawable.addState(new int[] { android.R.attr.state_enabled }, defaultVehicleClassDrawable);
        vehicleClassImage.setImageDrawable(stateListDrawable);
        // Recomputed here too because a new title or subtitle can change the widths the coupon
        // offset uses.
        updateLayoutMargins();
    }

    /**
     * Positions the coupon badge relative to the payment methods block and pushes the option
     * buttons down so the badge overlaps them. Before layout getWidth and getHeight return 0, so a
     * call then uses zero sizes; the pre-draw listener in setCoupon recomputes once real sizes
     * exist.
     */
    public final void updateLayoutMargins() {
        ViewGroup.MarginLayoutParams lp;
        // With no coupon there is nothing to overlap, so the option buttons lose their top offset;
        // the coupon's own left margin is left unchanged.
        if (couponLayout.getVisibility() == View.GONE) {
            lp = (ViewGroup.MarginLayoutParams) optionButtonsContainer.getLayoutParams();
            lp.topMargin = 0;
            optionButtonsContainer.requestLayout();
            return;
        }

        int iconWidth = paymentMethodsIcon.getWidth();
        int couponHeight = couponLayout.getHeight();
        int couponWidth = couponLayout.getWidth();
        int paymentMethodsWidth = paymentMethodsLayout.getWidth();

        // The coupon badge overlaps the option buttons below it
        lp = (ViewGroup.MarginLayoutParams) couponLayout.getLayoutParams();
        // Centres the badge near the payment icon, shifted by 45% of its width. The halves use
        // integer division before the double term. Example: icon 48, coupon 100, payment 300 gives
        // 24 - 45.0 + 150 = 129.0, so 129.
        lp.leftMargin = (int) (
                iconWidth / 2
                        - couponWidth * 0.45
        + paymentMethodsWidth / 2);

        lp = (ViewGroup.MarginLayoutParams) optionButtonsContainer.getLayoutParams();
        // The option buttons start 55% of the badge's height down, so the rest of the badge
        // overlaps them; a badge 80 high gives a top margin of 44 (cast truncates 44.0).
        lp.topMargin = (int) (couponHeight * 0.55);
        optionButtonsContainer.requestLayout();
    }

    @Override
    public void setPaymentMethod(String summary) {
        paymentMethodsText.setText(summary);
        // INVISIBLE instead of GONE keeps the text's space, so the payment block does not change
        // size when the summary is cleared.
        paymentMethodsText.setVisibility(summary != null ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void setPaymentMethodsVisible(boolean visible) {
        paymentMethodsLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setTripInfo(String message) {
        tripInfoText.setText(message);
        // Same rule as the payment summary: a null message hides the text but keeps its space.
        tripInfoText.setVisibility(message != null ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void setConfirmEnabled(boolean enabled) {
        confirmButton.setEnabled(enabled);
    }

    @Override
    public void setLoading(boolean loading) {
        // showOn is given this activity as its host; dismiss closes the dialog built in onCreate.
        if (loading) tripLoadingDialog.showOn(this);
        else tripLoadingDialog.dismiss();
    }

    /**
     * Shared queue of blur jobs. Only the head is meant to run: each finished or cancelled task
     * removes itself and starts the new head, and onStop cancels and empties it.
     */
    public LinkedList<BlurBitmapTask> blurTasks = new LinkedList<BlurBitmapTask>();
    @Override
    public void setRequestingDrivers(boolean requestingDrivers, String message) {
        this.requestingDrivers = requestingDrivers;

        View viewToShow;
        View viewToHide;
        if (requestingDrivers) {
            // With a blurred bitmap the overlay shows it. Without one it gets a flat colour, the
            // root is disabled and the image swallows touches so the form beneath stays unusable
            // while it remains visible.
            if (blurredBackground != null) requestingDriversImage.setImageBitmap(blurredBackground);
            else {
                requestingDriversImage.setBackgroundColor(ContextCompat.getColor(getApplicationContext(),
                        R.color.confirm_booking_requesting_drivers_background_blur));
                rootView.setEnabled(false);
                requestingDriversImage.setOnTouchListener(BlockingTouchListener.INSTANCE);
            }
            preloaderImage.startAnimation(preloaderAnimation);

            // Not in the foreground, so visibilities are set directly. The form is hidden only
            // when the blurred bitmap exists; with the flat colour the form stays visible beneath
            // the overlay.
            if (!resumed) {
                if (blurredBackground != null) rootView.setVisibility(View.INVISIBLE);
                requestingDriversContainer.setVisibility(View.VISIBLE);
                requestingDriversText.setText(message);
                return;
            }

            // No blurred bitmap while resumed: fade the overlay in on top without hiding the form,
            // then return before the cross-fade below.
            if (blurredBackground == null) {
                ViewAnimations.fadeIn(this, requestingDriversContainer,
                        getResources().getInteger(R.integer.fade_animation_duration),
                        true);
                ViewAnimations.fadeIn(this, requestingDriversImage,
                        getResources().getInteger(R.integer.fade_animation_duration),
                        true);
                requestingDriversText.setText(message);

                return;
            }

            // Resumed with a blurred bitmap: the cross-fade below shows the overlay and fades the
            // form out.
            viewToShow = requestingDriversContainer;
            viewToHide = rootView;

        } else {
            // Stopping the request always stops the preloader, whether or not the screen is
            // resumed.
            preloaderImage.clearAnimation();

            if (!resumed) {
                // Not in the foreground, so the form returns and the overlay is hidden at once,
                // skipping the cross-fade.
                rootView.setVisibility(View.VISIBLE);
                requestingDriversContainer.setVisibility(View.INVISIBLE);
                requestingDriversText.setText(message);
                return;
            }

            viewToShow = rootView;
            viewToHide = requestingDriversContainer;
        }

        int duration = getResources().getInteger(R.integer.fade_animation_duration);
        ViewAnimations.fadeIn(this, viewToShow, duration, true);
        // Both fades use the same duration so the views swap as a true cross-fade; the hidden view
        // ends INVISIBLE rather than GONE.
        ViewAnimations.fadeOut(this, viewToHide, duration, View.INVISIBLE, true);
        requestingDriversText.setText(message);
    }

    /**
     * Blurs one bitmap off the main thread and stores the result in blurredBackground. It is a raw
     * AsyncTask, so parameters and results travel as Object and are cast back.
     */
    public class BlurBitmapTask extends AsyncTask {
        /**
         * Guards start so one task is handed to TaskRunner at most once, even if both the queue
         * and another caller start it.
         */
        public boolean started;
        public final Bitmap bitmapSource;

        public BlurBitmapTask(Bitmap bitmap) {
            bitmapSource = bitmap;
        }

        public void start() {
            if (!started) {
                started = true;
                // The bitmap goes in a one-element Bitmap[], which doInBackground casts back and
                // reads at index 0.
                TaskRunner.execute(this, "BlurTask", new Bitmap[]{bitmapSource});
            }
        }

        /**
         * Hands the queue on: if this task was still queued it is removed and the new head is
         * started. If the queue was already cleared, remove returns false and nothing further
         * runs.
         */
        public final void removeFromQueue() {
            if (blurTasks.remove(this)) {
                BlurBitmapTask nextTask = blurTasks.peekFirst();
                if (nextTask != null) nextTask.start();
            }
        }

        @Override
        public void onCancelled() {
            super.onCancelled();
            // A cancelled task still has to leave the queue, or the tasks behind it would never
            // start.
            removeFromQueue();
        }

        @Override
        public void onPostExecute(Object bitmapObject) {
            Bitmap blurredBitmap = (Bitmap) bitmapObject;
            // Stored even if the activity is no longer showing, so the next
            // setRequestingDrivers(true) uses this bitmap instead of the flat colour.
            blurredBackground = blurredBitmap;
            if (requestingDriversImage != null)
                requestingDriversImage.setImageBitmap(blurredBitmap);
            removeFromQueue();
        }

        @Override
        public Object doInBackground(Object[] params) {
            Bitmap bitmap = ((Bitmap[]) params)[0];
            Bitmap blurredBitmap;
            RenderScript renderScript = null;
            try {
                // A mutable copy in the source's config serves as the output target; the source
                // bitmap itself is never written.
                blurredBitmap = bitmap.copy(bitmap.getConfig(), true);
                renderScript = RenderScript.create(PassengerConfirmBookingActivity.this);
                // The U8_4 element expects four bytes per pixel. Any failure in this block,
                // including a bitmap format it cannot handle, is caught below and leads to the
                // software blur.
                ScriptIntrinsicBlur blur = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
                Allocation input = Allocation.createFromBitmap(renderScript, bitmap,
                        Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
                Allocation output = Allocation.createTyped(renderScript, input.getType());
                // Radius 4 matches the 4 passed to fastBlur, so both paths aim for the same blur
                // strength.
                blur.setRadius(4.0F);
                blur.setInput(input);
                blur.forEach(output);
                // Results are copied out of the output allocation into the mutable copy before
                // both allocations are released.
                output.copyTo(blurredBitmap);
                input.destroy();
                output.destroy();
            } catch (Exception e) {
                BitmapBlur.LOGGER
                        .log(LogLevel.ERROR, e,
                        builder -> BaseLogger.format("Render Script not supported on this device. use another impl. ", new Object[0],
                        builder));
                blurredBitmap = null;
            } finally {
                // Destroyed in finally so the RenderScript context is released on both success and
                // failure.
                if (renderScript != null) renderScript.destroy();
            }
            // Fall back to a software blur when RenderScript is unavailable
            return blurredBitmap == null ? BitmapBlur.fastBlur(bitmap, 4) : blurredBitmap;
        }
    }
}
