/*
 * Lets a screen hand each user step to its presenter as an object.
 */
package lib.app.client.presentation.screen;

/** One step of a screen's presenter, dispatched by the screen. */
public interface Action<C> {
    void applyTo(C callback);
}
