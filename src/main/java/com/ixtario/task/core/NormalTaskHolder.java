/*
 * Binds one TaskItem to a task row and caches each child view in a field the first time it is
 * filled, looking it up by the resource id XPandTaskAgent supplies. bind is the entry point: it
 * loads the icon through the injected ImageLoader, fills title, tip, action and description text,
 * and lets updateTaskStatus style the award view by the item's status. It then invalidates the row
 * and requests a new layout so the changed content is redrawn and re-measured.
 */
package com.ixtario.task.core;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtario.task.util.Util;
import com.ixtario.task.util.TaskItem;

public class NormalTaskHolder extends RecyclerView.ViewHolder {

    ImageView icon;
    TextView title;
    TextView tip;
    TextView action;
    TextView content;
    TextView award;
    ImageLoader imageLoader;


    public NormalTaskHolder(View itemView, ImageLoader imageLoader) {
        super(itemView);
        this.imageLoader = imageLoader;
    }


    /**
     * Reuses the cached view, or finds it by id on the first call. If the id does not resolve, the
     * text is skipped and null is returned, so the field stays null and the lookup is tried again
     * on the next bind.
     */
    private TextView fillText(TextView view, int id, String content) {
        if (view == null) {
            view = itemView.findViewById(id);
        }

        if (view != null) {
            view.setText(content);
        }
        return view;
    }

    private ImageView loadImage(ImageView view, int id, String url) {
        if (view == null) {
            view = itemView.findViewById(id);
        }

        // The view is dereferenced here without a null check, so the icon id must exist in the
        // row. Its measured size is 0x0 before the row's first measure pass.
        imageLoader.loadImage(view, url, view.getMeasuredWidth(), view.getMeasuredHeight(), true);

        return view;
    }

    /**
     * Status 0 shows the item's award with the pocket drawable on the right and the tip
     * background; any other status shows fixed done text, removes the drawable and uses the done
     * background.
     */
    private void updateTaskStatus(TaskItem item) {
        if (item.getStatus() == 0) {
            award = fillText(award, XPandTaskAgent.getXpand_task_award(), item.getAward());
            Drawable drawable = XPandTaskAgent.getAppContext().getResources().getDrawable(XPandTaskAgent.getXpand_ic_pocket());
            // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
            // intrinsic size first.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());

            // The award view must exist in the row, because fillText returns null when the id is
            // not found.
            award.setCompoundDrawables(null, null, drawable, null);
            award.setBackgroundResource(XPandTaskAgent.getXpand_task_tip_bg());

        } else {
            award = fillText(award, XPandTaskAgent.getXpand_task_award(), "已完成");
            award.setCompoundDrawables(null, null, null, null);
            award.setBackgroundResource(XPandTaskAgent.getXpand_task_done_tip_bg());
        }
    }

    public void bind(final TaskItem ti) {
        itemView.setClickable(true);
        itemView.setFocusable(true);

        icon = loadImage(icon, XPandTaskAgent.getXpand_task_icon(), ti.getIconurl());
        title = fillText(title, XPandTaskAgent.getXpand_task_title(), ti.getTaskname());

        // Example: useTime 30 and award "100" give "体验30s+100"; useTime 0 gives "体验+100".
        tip = fillText(tip, XPandTaskAgent.getXpand_task_tip(),
                "体验" + (ti.getUseTime() != 0 ? (ti.getUseTime() + "s+") : "+") + ti.getAward());
        // Tasktype 1 gets one fixed label; every other type gets the other.
        action = fillText(action, XPandTaskAgent.getXpand_task_action(), ti.getTasktype() == 1 ? "小程序任务" : "点击体验");
        updateTaskStatus(ti);

        // Only a non-empty description is written; otherwise the content view is cleared.
        if (!Util.isEmpty(ti.getDes())) {
            content = fillText(content, XPandTaskAgent.getXpand_task_content(), ti.getDes());
        } else {
            content = fillText(content, XPandTaskAgent.getXpand_task_content(), "");
        }

        // Text and drawables may have changed size, so the row is both redrawn and re-laid out.
        itemView.invalidate();
        itemView.requestLayout();
    }
}
