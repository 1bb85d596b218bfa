/*
 * Frame layout that reports each press and release to a TouchListener, then handles the touch as
 * usual.
 */
package com.fenravan.dine.views;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class TouchFrameLayout extends FrameLayout {
  private TouchListener onTouchListener;

  public TouchFrameLayout(Context context) {
    super(context);
  }

  public void setTouchListener(TouchListener onTouchListener) {
    this.onTouchListener = onTouchListener;
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent ev) {
    // setTouchListener must be called before the first touch, because the listener is called
    // without a null check. Other actions, such as moves, only pass through.
    switch (ev.getAction()) {
      case MotionEvent.ACTION_DOWN:
        onTouchListener.onTouchDown();
        break;
      case MotionEvent.ACTION_UP:
        onTouchListener.onTouchUp();
        break;
    }

    return super.dispatchTouchEvent(ev);
  }

  public interface TouchListener {
    public void onTouchDown();

    public void onTouchUp();
  }
}
