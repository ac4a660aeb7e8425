// Stand-in for BasePopup 1.x (razerdp.basepopup.BasePopupWindow), not the library: written from its callers in this app.
package razerdp.basepopup;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.PopupWindow;

/**
 * A full-window popup over android.widget.PopupWindow. The constructor asks the subclass for its
 * view (onCreatePopupView); showPopupWindow shows it over the activity and plays the show
 * animation on initAnimaView; a tap on getClickToDismissView, the back key or dismiss() closes it.
 */
public abstract class BasePopupWindow {

    private final Activity context;
    private final View popupView;
    private final PopupWindow popupWindow;
    private boolean viewsBound;

    public BasePopupWindow(Activity context) {
        this.context = context;
        this.popupView = onCreatePopupView();
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        // A background lets the back key and outside touches reach the window.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
    }

    /** The popup's whole view, built once by the constructor. */
    public abstract View onCreatePopupView();

    /** The part of the view that the show and exit animations move. */
    public abstract View initAnimaView();

    /** The view (usually the dimmed mask) whose tap closes the popup; may be null. */
    public abstract View getClickToDismissView();

    protected abstract Animation initShowAnimation();

    protected Animation initExitAnimation() {
        return null;
    }

    public Activity getContext() {
        return context;
    }

    public void showPopupWindow() {
        if (context.isFinishing() || popupWindow.isShowing()) {
            return;
        }
        if (!viewsBound) {
            // Looked up at the first show, when the subclass's constructor has finished.
            View dismissView = getClickToDismissView();
            if (dismissView != null) {
                dismissView.setOnClickListener(v -> dismiss());
            }
            viewsBound = true;
        }
        popupWindow.showAtLocation(context.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        View animaView = initAnimaView();
        Animation showAnimation = initShowAnimation();
        if (animaView != null && showAnimation != null) {
            animaView.startAnimation(showAnimation);
        }
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    /**
     * Closes the popup at once; the exit animation is not played, so the window never lingers
     * waiting for an animation frame.
     */
    public void dismiss() {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
}
