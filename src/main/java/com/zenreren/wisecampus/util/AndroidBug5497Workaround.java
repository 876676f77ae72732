/*
 * Resizes a view to the bottom edge of the window's visible frame on each global layout, so the
 * content stays inside the part of the window not covered by the soft keyboard.
 */
package com.zenreren.wisecampus.util;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

public class AndroidBug5497Workaround {

  //输入法弹出时内容无法完全显示的临时解决方法
  public static void assistActivity(View content) {
    new AndroidBug5497Workaround(content);
  }

  private View mChildOfContent;
  /**
   * Starts at 0, so the first layout pass always applies a height.
   */
  private int usableHeightPrevious;
  private ViewGroup.LayoutParams frameLayoutParams;

  private AndroidBug5497Workaround(View content) {
    // With null content no listener is registered and the fields stay null.
    if (content!=null){
      mChildOfContent = content;
      mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(
          new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
              possiblyResizeChildOfContent();
            }
          });
      frameLayoutParams = mChildOfContent.getLayoutParams();
    }
  }

  private void possiblyResizeChildOfContent() {
    int usableHeightNow = computeUsableHeight();
    // Resizing only on a change avoids calling requestLayout on every layout pass.
    if (usableHeightNow != usableHeightPrevious) {
      frameLayoutParams.height = usableHeightNow;
      mChildOfContent.requestLayout();
      usableHeightPrevious = usableHeightNow;
    }
  }

  private int computeUsableHeight() {
    Rect r = new Rect();
    mChildOfContent.getWindowVisibleDisplayFrame(r);
    // This is the bottom coordinate, not the height: a frame from 24 to 1200 gives 1200.
    return (r.bottom);
  }

}
