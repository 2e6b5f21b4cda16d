package lib.app.client.presentation.address;

/** An address line of a booking. */
public interface AddressView {
    /** No address hides the view. */
    void setAddress(String address);
}
