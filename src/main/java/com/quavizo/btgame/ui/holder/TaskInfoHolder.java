/*
 * Renders one task row and forwards taps on its status button to the hosting TaskInfoFragment.
 * initViews reads the fragment from tag_first, keeping it only if it is a TaskInfoFragment, caches
 * the screen density and looks up the child views. bindData then fills the icon, the texts, a
 * progress span, the reward badge, and a status button whose look is chosen by the bean's status
 * code. Both pill backgrounds are GradientDrawables built in code, with a 12dp corner radius
 * scaled by the cached density.
 */
package com.quavizo.btgame.ui.holder;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.adapter.BaseViewHolder;
import com.quavizo.btgame.R;
import com.quavizo.btgame.image.GlideHelper;
import com.quavizo.btgame.model.bean.innerbean.task.TaskInfoBean;
import com.quavizo.btgame.ui.fragment.task.TaskInfoFragment;

import java.util.List;

/**
 * Row of the new / daily / achievement task lists (layout item_task_info): icon, name,
 * description, progress "(done/total)", reward points and a status button. Status 0 is in
 * progress, 1 is finished and can be redeemed, 10 is fully done, -1 can be taken. A tap on the
 * status button goes to TaskInfoFragment.actionTask (fragment under tag_first).
 */
public class TaskInfoHolder extends BaseViewHolder<TaskInfoBean> {

    private ImageView taskIcon;
    private TextView taskTitle;
    private TextView taskSubTitle;
    private TextView taskProgress;
    private TextView timeLimit;
    private TextView countDown;
    private FrameLayout taskStatusLayout;
    private TextView taskStatus;
    private FrameLayout integralLayout;
    private TextView integralCount;

    /**
     * Stays null when tag_first holds anything else; the click handler then ignores taps.
     */
    private TaskInfoFragment fragment;
    /**
     * Pixels per dp, used to turn the 12dp corners and the 1dp stroke into pixels.
     */
    private float density;

    public TaskInfoHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void initViews() {
        super.initViews();
        Object tag = view.getTag(R.id.tag_first);
        if (tag instanceof TaskInfoFragment) {
            fragment = (TaskInfoFragment) tag;
        }
        density = context.getResources().getDisplayMetrics().density;
        taskIcon = view.findViewById(R.id.iv_task_icon);
        taskTitle = view.findViewById(R.id.tv_task_title);
        taskSubTitle = view.findViewById(R.id.tv_task_sub_title);
        taskProgress = view.findViewById(R.id.tv_task_progress);
        timeLimit = view.findViewById(R.id.tv_task_time_limit);
        countDown = view.findViewById(R.id.tv_task_limit_time_count_down);
        taskStatusLayout = view.findViewById(R.id.fl_task_status);
        taskStatus = view.findViewById(R.id.tv_task_status);
        integralLayout = view.findViewById(R.id.fl_task_integral);
        integralCount = view.findViewById(R.id.tv_task_integral_count);
    }

    @Override
    public void bindData(List<TaskInfoBean> list, int position) {
        super.bindData(list, position);
        TaskInfoBean bean = list.get(position);

        // With no icon URL, the placeholder is set directly rather than requested through
        // GlideHelper.
        if (TextUtils.isEmpty(bean.getTask_icon())) {
            taskIcon.setImageResource(R.mipmap.ic_placeholder);
        } else {
            GlideHelper.getInstance().loadBitmapWithPlaceholder(bean.getTask_icon(), taskIcon, R.mipmap.ic_placeholder);
        }
        taskTitle.setText(bean.getTask_name());
        taskSubTitle.setText(bean.getDescription());

        // Only the finished count is red: "(3/10)" colours the "3".
        String count = String.valueOf(bean.getFinished_count());
        SpannableString progress = new SpannableString("(" + count + "/" + bean.getTask_count() + ")");
        // The range starts at 1 to skip the "(". For a two-digit count such as 12, the end becomes
        // 3, so both digits turn red.
        progress.setSpan(new ForegroundColorSpan(Color.parseColor("#FF0005")), 1, count.length() + 1,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        taskProgress.setText(progress);

        // These lists have no time limit.
        timeLimit.setVisibility(View.GONE);
        countDown.setVisibility(View.GONE);

        // A new drawable is created on each bind, so no two rows share one background object. The
        // badge colour is the same for every status.
        GradientDrawable integralBackground = new GradientDrawable();
        integralBackground.setCornerRadius(12 * density);
        integralBackground.setColor(ContextCompat.getColor(context, R.color.color_fff4e8));
        integralLayout.setBackground(integralBackground);
        integralCount.setText("+" + bean.getReward_intergral());

        // The status drawable is also rebuilt each bind. Its corner radius, 12 * density, gives
        // 36px at density 3.
        GradientDrawable statusBackground = new GradientDrawable();
        statusBackground.setCornerRadius(12 * density);
        int color = ContextCompat.getColor(context, R.color.color_5d5bd0);
        // Any left icon is cleared first, since only statuses 1 and 10 set one. Without this, a
        // recycled row would keep an icon from an earlier binding.
        taskStatus.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        switch (bean.getStatus()) {
            case 0:
                statusBackground.setColor(Color.WHITE);
                // The cast to int makes a one-pixel-per-dp border. At density 1.5 it truncates to
                // 1px.
                statusBackground.setStroke((int) density, color);
                taskStatus.setTextColor(color);
                taskStatus.setText("进行中");
                break;
            case 1:
                // Status 1 uses a left-to-right purple gradient in place of a solid colour, with
                // white text and the complete icon.
                statusBackground.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
                statusBackground.setColors(new int[]{Color.parseColor("#6353D4"), Color.parseColor("#B949F9")});
                taskStatus.setTextColor(Color.WHITE);
                taskStatus.setText("兑奖");
                taskStatus.setCompoundDrawablesWithIntrinsicBounds(
                        ContextCompat.getDrawable(context, R.mipmap.ic_task_complete), null, null, null);
                break;
            // Status 10 shows only the all-complete icon on a transparent background. The text
            // colour is not set here, but the text is empty.
            case 10:
                statusBackground.setColor(Color.TRANSPARENT);
                taskStatus.setText("");
                taskStatus.setCompoundDrawablesWithIntrinsicBounds(
                        ContextCompat.getDrawable(context, R.mipmap.ic_task_complete_all), null, null, null);
                break;
            // Any other status, including -1, shows the outlined 领任务 button in the same style as
            // status 0.
            default:
                statusBackground.setColor(Color.WHITE);
                statusBackground.setStroke((int) density, color);
                taskStatus.setTextColor(color);
                taskStatus.setText("领任务");
                break;
        }
        taskStatusLayout.setBackground(statusBackground);

        // The listener captures this bind's bean, so actionTask receives the task the row
        // currently shows. What happens next is decided by the fragment.
        taskStatusLayout.setOnClickListener(v -> {
            if (fragment != null) {
                fragment.actionTask(bean);
            }
        });
    }
}
