/*
 * Collects every setting for one dialog through chained setters and hands itself to the views and
 * to DialogManager. DialogBackgroundView reads the overlay colour, cancelable flag, listeners and
 * animations, while DialogForegroundView reads the title, message, buttons, card background,
 * layout params and content holder. Defaults are a centred card of full width and wrapped height
 * with 60-pixel side margins, a translucent overlay, cancelable, and FIRST_AND_CLEAR_SHOW mode.
 * show passes the builder to DialogManager, and create asks DialogManager for a DialogPlus built
 * from it.
 */
package com.rendator.common.view.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.rendator.common.R;
import com.rendator.common.view.dialog.holder.Holder;
import com.rendator.common.view.dialog.holder.ListHolder;
import com.rendator.common.view.dialog.holder.ViewHolder;
import com.rendator.common.view.recyclerview.adapter.base.listener.OnItemClickListener;
import com.rendator.common.view.recyclerview.adapter.base.listener.OnItemLongClickListener;
import com.rendator.common.view.recyclerview.adapter.multil.MultiItemAdapter;
import com.rendator.common.view.recyclerview.adapter.multil.delegate.ItemDelegate;

import java.util.ArrayList;
import java.util.List;

public class DialogBuilder {

    /**
     * Marks an unset value: no card background, an animation still to be picked from gravity, or
     * no overlay background; DialogForegroundView also uses it for an unknown button kind.
     */
    public static final int INVALID = -1;
    /**
     * The one LayoutParams object that the gravity, margin and size setters change and that
     * getLayoutParams returns as is, so the content view gets its state as it stands when the view
     * is built.
     */
    private final FrameLayout.LayoutParams layoutParams;
    private Context context;
    private boolean isCancelable;

    private String title;
    private String message;
    /**
     * Buttons in the order they were added; adding the same kind twice keeps both entries, and
     * since DialogForegroundView binds them in order onto one TextView per kind, the later title
     * and listener win.
     */
    private List<DialogBackgroundView.ButtonHolder> mButtonHolders;

    private int backgroundResource;
    private int inAnimationResId;
    private int outAnimationResId;
    private int overlayBackgroundResource;
    private Holder holder;
    /**
     * Show mode read by DialogManager; show(DialogMode) overwrites whatever setDialogModel stored.
     */
    private DialogMode model;

    /**
     * Notified of show, dismiss, cancel and back by DialogBackgroundView in insertion order.
     */
    private List<OnDialogListener> onDialogListeners;

    protected DialogBuilder(Context context) {
        layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        backgroundResource = INVALID;
        isCancelable = true;
        inAnimationResId = INVALID;
        outAnimationResId = INVALID;
        overlayBackgroundResource = R.color.translucent;
        model = DialogMode.FIRST_AND_CLEAR_SHOW;
        this.context = context;
        this.mButtonHolders = new ArrayList<>(3);
        // Margins are in pixels and DialogForegroundView subtracts them from the offered width, so
        // 1080 minus 60 and 60 leaves 960.
        layoutParams.setMargins(60, 0, 60, 0);
        onDialogListeners = new ArrayList<>();
    }


    public DialogBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public DialogBuilder setMessage(String message) {
        this.message = message;
        return this;
    }


    public DialogBuilder setPositiveButton(String title, DialogBackgroundView.OnClickListener clickListener) {
        this.mButtonHolders.add(new DialogBackgroundView.ButtonHolder(DialogForegroundView.POSITIVE, title, clickListener));
        return this;
    }

    public DialogBuilder setNegativeButton(String title, DialogBackgroundView.OnClickListener clickListener) {
        this.mButtonHolders.add(new DialogBackgroundView.ButtonHolder(DialogForegroundView.NEGATIVE, title, clickListener));
        return this;
    }

    public DialogBuilder setNeutralButton(String title, DialogBackgroundView.OnClickListener clickListener) {
        this.mButtonHolders.add(new DialogBackgroundView.ButtonHolder(DialogForegroundView.NEUTRAL, title, clickListener));
        return this;
    }

    /**
     * Gravity also picks the default enter and exit animation, but only until the first
     * getInAnimation or getOutAnimation call stores an id.
     */
    public DialogBuilder setGravity(int gravity) {
        layoutParams.gravity = gravity;
        return this;
    }

    public DialogBuilder setCancelable(boolean cancelable) {
        isCancelable = cancelable;
        return this;
    }

    /**
     * Card background drawn behind the content view; INVALID keeps whatever background the layout
     * already has.
     */
    public DialogBuilder setBackgroundResource(int backgroundResource) {
        this.backgroundResource = backgroundResource;
        return this;
    }

    public DialogBuilder setOverlayBackgroundResource(int overlayBackgroundResource) {
        this.overlayBackgroundResource = overlayBackgroundResource;
        return this;
    }

    public DialogBuilder setMargin(int left, int top, int right, int bottom) {
        layoutParams.setMargins(left, top, right, bottom);
        return this;
    }

    /**
     * With WRAP_CONTENT here, DialogForegroundView shrinks the card to its content height unless
     * it holds a non-empty list.
     */
    public DialogBuilder setHeight(int height) {
        layoutParams.height = height;
        return this;
    }

    public DialogBuilder setLayout(int width, int height) {
        layoutParams.width = width;
        layoutParams.height = height;
        return this;
    }

    /**
     * Wrapping both sides makes DialogForegroundView size the card to its widest part and the sum
     * of its part heights, each capped by the space offered.
     */
    public DialogBuilder setLayoutWithWrapContent() {
        return setLayout(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
    }

    public DialogBuilder setLayoutWithMatchParent() {
        return setLayout(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
    }

    public DialogBuilder setTransparentOverly(Holder holder) {
        overlayBackgroundResource = R.color.transparent;
        return this;
    }

    public DialogBuilder setTranslucentOverlay(Holder holder) {
        overlayBackgroundResource = R.color.translucent;
        return this;
    }

    /**
     * Only one holder is kept; setContentLayoutId, setContentView and setItemsOfString all call
     * this and replace any earlier content.
     */
    public DialogBuilder setHolder(Holder holder) {
        this.holder = holder;
        return this;
    }

    /**
     * The layout is not inflated here; DialogForegroundView inflates it when it builds the card.
     */
    public DialogBuilder setContentLayoutId(int layoutId) {
        return setHolder(new ViewHolder(layoutId));
    }

    public DialogBuilder setContentView(View view) {
        return setHolder(new ViewHolder(view));

    }

    public DialogBuilder addDialogListener(OnDialogListener onDialogListener) {
        // indexOf compares with equals, so a listener already in the list is not added a second
        // time.
        if (onDialogListeners.indexOf(onDialogListener) == -1) {
            onDialogListeners.add(onDialogListener);
        }
        return this;
    }

    public DialogBuilder setDialogModel(DialogMode model) {
        this.model = model;
        return this;
    }


    public Context getContext() {
        return context;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }


    public List<DialogBackgroundView.ButtonHolder> getButtonHolders() {
        return mButtonHolders;
    }


    public boolean isCancelable() {
        return isCancelable;
    }


    public int getBackgroundResource() {
        return backgroundResource;
    }

    /**
     * Resolves the id once from the current gravity and keeps it, then loads a new Animation from
     * that id on every call.
     */
    public Animation getInAnimation() {
        if (inAnimationResId == INVALID) {
            inAnimationResId = getAnimationResource(layoutParams.gravity, true);
        }
        return AnimationUtils.loadAnimation(context, inAnimationResId);
    }

    public Animation getOutAnimation() {
        if (outAnimationResId == INVALID) {
            outAnimationResId = getAnimationResource(layoutParams.gravity, false);
        }
        return AnimationUtils.loadAnimation(context, outAnimationResId);
    }



    public int getOverlayBackgroundResource() {
        return overlayBackgroundResource;
    }


    public FrameLayout.LayoutParams getLayoutParams() {
        return layoutParams;
    }

    public Holder getHolder() {
        return holder;
    }


    public DialogBuilder setItemsOfString(List<String> stringList,
                                        OnItemClickListener<String> onItemClickListener) {
        return setItemsOfString(stringList, R.layout.common_dialog_item_string, onItemClickListener, null);
    }

    /**
     * Builds a single-type list: the delegate claims every item and binds its text to
     * R.id.tv_title inside layoutId, the click listeners go to the adapter, and the ListHolder
     * replaces any current holder; the short overload uses the default item layout and no
     * long-click listener.
     */
    public DialogBuilder setItemsOfString(final List<String> stringList, final int layoutId,
                                        OnItemClickListener<String> onItemClickListener,
                                        OnItemLongClickListener<String> onItemLongClickListener) {
        MultiItemAdapter<String> adapter = new MultiItemAdapter<>(stringList);
        adapter.addItemDelegate(new ItemDelegate<String>() {
            @Override
            public int getItemLayoutId() {
                return layoutId;
            }

            @Override
            public void convert(com.rendator.common.view.recyclerview.adapter.base.viewholder.ViewHolder holder,
                                String item, int position) {
                holder.setText(R.id.tv_title, item);
            }

            @Override
            public boolean isForViewType(String item, int position) {
                return true;
            }
        });

        adapter.setOnItemClickListener(onItemClickListener);
        adapter.setOnItemLongClickListener(onItemLongClickListener);

        return setHolder(new ListHolder<>(adapter));
    }


    public List<OnDialogListener> getDialogListeners() {
        return onDialogListeners;
    }

    public DialogMode getModel() {
        return model;
    }

    /**
     * Static entry point, since the constructor is protected.
     */
    public static DialogBuilder build(Context context) {
        return new DialogBuilder(context);
    }

    /**
     * Resets the mode to FIRST_AND_CLEAR_SHOW, discarding any mode set earlier through
     * setDialogModel.
     */
    public void show() {
        show(DialogMode.FIRST_AND_CLEAR_SHOW);
    }

    /**
     * The mode is stored on the builder first because DialogManager receives only the builder.
     */
    public void show(DialogMode model) {
        setDialogModel(model);
        DialogManager.get().show(this);
    }

    /**
     * Builds a DialogPlus through DialogManager without showing it.
     */
    public DialogPlus create() {
        return DialogManager.createDialog(this);
    }


    /**
     * Checks TOP, then BOTTOM, then CENTER using bit masks. TOP|CENTER_HORIZONTAL (0x31) slides
     * from the top, BOTTOM|CENTER_HORIZONTAL (0x51) from the bottom, and CENTER (0x11) fades.
     * Anything else, such as CENTER_VERTICAL alone (0x10) or no gravity, fades as well.
     */
    private int getAnimationResource(int gravity, boolean in) {
        if ((gravity & Gravity.TOP) == Gravity.TOP) {
            return in ? R.anim.common_dialog_slide_in_top : R.anim.common_dialog_slide_out_top;
        }
        if ((gravity & Gravity.BOTTOM) == Gravity.BOTTOM) {
            return in ? R.anim.common_dialog_slide_in_bottom : R.anim.common_dialog_slide_out_bottom;
        }
        if ((gravity & Gravity.CENTER) == Gravity.CENTER) {
            return in ? R.anim.common_dialog_fade_in_center : R.anim.common_dialog_fade_out_center;
        }
        return in ? R.anim.common_dialog_fade_in_center : R.anim.common_dialog_fade_out_center;
    }
}
