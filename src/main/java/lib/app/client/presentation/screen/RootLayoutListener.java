/*
 * Feeds the confirm-booking screen's blur queue: every global layout adds a BlurBitmapTask built
 * from the current root drawing, and the shared blurTasks deque keeps them in layout order.
 */
package lib.app.client.presentation.screen;

import android.graphics.Bitmap;
import android.view.ViewTreeObserver;

import com.lanviren.taxi.passenger.presentation.PassengerConfirmBookingActivity;

/**
 * After each layout of the confirm-booking screen, queues a blur of a copy of its root's drawing
 * cache, and starts it when it is the first in the queue.
 */
public class RootLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final PassengerConfirmBookingActivity activity;

    public RootLayoutListener(PassengerConfirmBookingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        Bitmap cache = activity.rootView.getDrawingCache();
        // Without a drawing cache there is nothing to blur for this layout; the next layout tries
        // again.
        if (cache == null) return;
        // The copy is immutable (false) and separate from the cache, which the view may rebuild on
        // a later layout.
        PassengerConfirmBookingActivity.BlurBitmapTask task
                = activity.new BlurBitmapTask(cache.copy(Bitmap.Config.ARGB_8888, false));
        activity.blurTasks.add(task);
        // Only a task that lands at the head is started here, which also covers an empty deque; a
        // task queued behind another is not started by this method.
        if (activity.blurTasks.peekFirst() == task) task.start();
    }
}
