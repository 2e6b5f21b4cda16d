/*
 * Gives each screen one lifecycle for its presenter: onCreate builds it, onPostCreate starts it
 * only if the screen is not finishing, and dispatch routes every Action to it.
 */
package lib.app.client.presentation.screen;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.app.client.domain.controller.Controller;

/**
 * A screen driven by the presenter that it creates; taps reach the presenter as actions. A
 * presenter that can't show the screen finishes it while it is created, in onCreate; otherwise it
 * starts once the screen's views exist.
 */
public abstract class PresentationActivity<C extends Controller> extends AppCompatActivity {
    public final State state = new State();
    public C callback;

    public abstract C createCallback();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate; a presenter that rejects its input may call finish() here,
        // which onPostCreate then sees through isFinishing.
        callback = createCallback();
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Skipping start for a finishing screen means a presenter that rejected its input is never
        // started.
        if (!isFinishing()) callback.start();
    }

    public void dispatch(Action<C> action) {
        // Needs onCreate to have run first; until then callback is null.
        action.applyTo(callback);
    }

    public static class State {
        /** Set by the presenter once it has shown the screen. */
        public boolean ready;
    }
}
