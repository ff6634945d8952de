/*
 * Builds the full-screen overlay that a Dialog shows behind its content, and routes that Dialog's
 * show, dismiss, cancel and back-key events to the builder's OnDialogListener list. The public
 * constructor inflates the content layout, stores the Dialog and DialogBuilder, and registers with
 * the context's Lifecycle when the context is a LifecycleOwner. It then runs initView, which
 * applies the overlay background, sets tap-to-dismiss from the cancelable flag, installs the
 * Dialog listeners and hands the builder to the DialogForegroundView so the card can build itself.
 * The content is animated in when built and out on dismiss, cancel or back, and for a
 * LifecycleOwner context the Dialog is dismissed when that lifecycle is destroyed.
 */
package com.rendator.common.view.dialog;

import android.app.Dialog;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.rendator.common.R;

public class DialogBackgroundView extends FrameLayout implements LifecycleObserver {

  private Dialog mAttatchDialog;
  /**
   * Content card looked up by id in the private constructor, so it is set before initView uses it.
   */
  DialogForegroundView mContentLayout;
  private DialogBuilder mBuilder;


  public DialogBackgroundView(Dialog attatchDialog, DialogBuilder dialogBuilder) {
    this(dialogBuilder.getContext());
    this.mAttatchDialog = attatchDialog;
    this.mBuilder = dialogBuilder;

    // Only a LifecycleOwner context gets an observer, and so the automatic dismiss in onDestroy;
    // for other contexts nothing is registered.
    if(mBuilder.getContext() instanceof LifecycleOwner) {
      ((LifecycleOwner)mBuilder.getContext()).getLifecycle().addObserver(this);
    }

    // Runs last because initView and the listeners it installs read mAttatchDialog and mBuilder,
    // which would still be null if it ran before the assignments.
    initView();
  }

  private DialogBackgroundView(Context context) {
    this(context, null);
  }

  private DialogBackgroundView(Context context,
                               AttributeSet attrs) {
    this(context, attrs, -1);
  }

  private DialogBackgroundView(Context context,
                               AttributeSet attrs,
                               int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    // Inflating with this view as root attaches the layout as a child, so R.id.dialog_layout can
    // be found on the next line.
    LayoutInflater.from(getContext()).inflate(R.layout.common_dialog_content, this);
    mContentLayout = findViewById(R.id.dialog_layout);
  }


  /**
   * Takes the full spec size in both directions whatever the mode, so the overlay covers all the
   * space offered; the content gets the same specs and removes its own margins, and FrameLayout's
   * layout then places it by the gravity in its params.
   */
  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int width = MeasureSpec.getSize(widthMeasureSpec);
    int height = MeasureSpec.getSize(heightMeasureSpec);
    mContentLayout.measure(widthMeasureSpec, heightMeasureSpec);
    setMeasuredDimension(width, height);
  }

  public void initView() {
    // The builder defaults to a translucent colour, so a background is set unless the caller
    // passes DialogBuilder.INVALID.
    if (mBuilder.getOverlayBackgroundResource() != DialogBuilder.INVALID) {
      setBackgroundResource(mBuilder.getOverlayBackgroundResource());
    }

    setCancelableInternal();

    setDialogListener();


    mContentLayout.setBuilder(mBuilder, mAttatchDialog);

    mContentLayout.startAnimation(mBuilder.getInAnimation());

  }

  /**
   * Clears the overlay click listener when not cancelable.
   */
  private void setCancelableInternal() {
    if (!mBuilder.isCancelable()) {
      setOnClickListener(null);
    } else {
      setOnClickListener(new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
          // A tap on the overlay outside the content dismisses the Dialog, which fires the dismiss
          // listener below and its exit animation.
          mAttatchDialog.dismiss();
          SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
      });

      // consume clicks on the content so they don't dismiss the dialog
      mContentLayout.setOnClickListener(new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
          SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
      });
    }
  }

  /**
   * Writes the flag into the builder first, because setCancelableInternal reads it from there,
   * then replaces the click listeners to match.
   */
  public void setCancelable(boolean isCancelable) {
    mBuilder.setCancelable(isCancelable);
    setCancelableInternal();
  }

  private void setDialogListener() {

    // Each callback below passes mAttatchDialog rather than the DialogInterface argument, and
    // wraps every listener in its own try so an exception from one does not stop the others from
    // being called.
    mAttatchDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
      @Override
      public void onDismiss(DialogInterface dialog) {
        onDialogDismiss();

        for (OnDialogListener onDialogListener : mBuilder.getDialogListeners()) {
          try {
            onDialogListener.onDismiss(mAttatchDialog);
          } catch (Exception e) {
          }
        }
      }
    });

    mAttatchDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
      @Override
      public void onCancel(DialogInterface dialog) {
        onDialogDismiss();

        for (OnDialogListener onDialogListener : mBuilder.getDialogListeners()) {
          try {
            onDialogListener.onCancel(mAttatchDialog);
          } catch (Exception e) {
          }
        }
      }
    });

    mAttatchDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
      @Override
      public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Only the key-up of BACK counts, so one press notifies the listeners once instead of on
        // both down and up.
        if (event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
          onDialogDismiss();

          for (OnDialogListener onDialogListener : mBuilder.getDialogListeners()) {
            try {
              onDialogListener.onKeyBack(mAttatchDialog);
            } catch (Exception e) {
            }
          }
        }

        // Returning false leaves the key unhandled here, so the Dialog still applies its own back
        // handling after the listeners ran.
        return false;
      }
    });

    mAttatchDialog.setOnShowListener(new DialogInterface.OnShowListener() {
      @Override
      public void onShow(DialogInterface dialog) {
        // Clears whatever animation is attached to the content, including the one started in
        // initView, before the show listeners run.
        mContentLayout.clearAnimation();

        for (OnDialogListener onDialogListener : mBuilder.getDialogListeners()) {
          try {
            onDialogListener.onShow(mAttatchDialog);
          } catch (Exception e) {
          }
        }
      }
    });
  }


  /**
   * Shared by dismiss, cancel and back: loads a fresh out animation from the builder, picked from
   * gravity unless one was set, and starts it on the content.
   */
  private void onDialogDismiss() {
    mContentLayout.startAnimation(mBuilder.getOutAnimation());
  }


  /**
   * Button callback; which is DialogForegroundView.POSITIVE, NEGATIVE or NEUTRAL, as stored in the
   * matching ButtonHolder.
   */
  public interface OnClickListener {
    void onClick(Dialog dialog, int which);
  }

  /**
   * One button request made by DialogBuilder's button setters; DialogForegroundView.setButton uses
   * which to pick the TextView and applies the title and listener as given.
   */
  public static class ButtonHolder {
    private int which;
    private String title;
    private DialogBackgroundView.OnClickListener clickListener;

    public ButtonHolder(int which, String title, DialogBackgroundView.OnClickListener clickListener) {
      this.which = which;
      this.title = title;
      this.clickListener = clickListener;
    }

    public int getWhich() {
      return which;
    }

    public String getTitle() {
      return title;
    }

    public DialogBackgroundView.OnClickListener getClickListener() {
      return clickListener;
    }

  }

  /**
   * Runs at ON_DESTROY of the observed lifecycle: unregisters first so the lifecycle no longer
   * holds this view, then dismisses the Dialog, which runs the dismiss listeners.
   */
  @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
  void onDestroy(LifecycleOwner owner) {
    owner.getLifecycle().removeObserver(this);
    mAttatchDialog.dismiss();
  }

}
