/*
 * Floating overlay view that shows a sleep run's progress and then its result. The constructor
 * inflates float_window, starts the progress animation and adds one icon tile per package in
 * AppManager's sleep list, giving the first tile a zzz badge. FloatWindowManager drives it through
 * showSleeping, updateProgress, showFinish and showCancel, and each of these switches between the
 * sleeping frame and the result frame. As the completed count changes, updateProgress drops the
 * front tile and badges the new front tile. Tapping the result frame hides the layout and
 * broadcasts a close request.
 */
package com.dravavel.apphypnotist;

import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

public class FloatWindow extends FrameLayout implements View.OnClickListener {
    /**
     * Static, so the last completedJobs seen by updateProgress carries over into the next
     * FloatWindow instance of the same run. FloatWindowService.onCreate sets it back to 0 for
     * each run.
     */
    static int currentIndex = 0;
    /**
     * sleepingFrame holds the progress text and animated image, and resultFrame holds the tips
     * text and the saving figures; each show method makes one of the two frames visible and hides
     * the other.
     */
    public FrameLayout floatWindowLayout;
    public RelativeLayout sleepingFrame;
    public TextView progressText;
    public ImageView progressImage;
    public RelativeLayout resultFrame;
    public TextView tipsText;
    public LinearLayout itemContainer;
    /**
     * Kept for building badge views in updateProgress and for sending the close broadcast in
     * onClick.
     */
    Context context;

    public FloatWindow(Context context) {
        super(context);
        Log.i("SleepIt", "FloatWindow.FloatWindow Enter");
        this.context = context;

        LayoutInflater.from(context).inflate(R.layout.float_window, this);

        floatWindowLayout = (FrameLayout) findViewById(R.id.float_window_layout);
        sleepingFrame = (RelativeLayout)floatWindowLayout.findViewById(R.id.finish_frame_sleeping);
        resultFrame = (RelativeLayout)floatWindowLayout.findViewById(R.id.finish_frame_result);
        itemContainer = (LinearLayout)floatWindowLayout.findViewById(R.id.itemLayout);

        if (sleepingFrame != null) {
            progressText = (TextView)sleepingFrame.findViewById(R.id.finish_text_progress);
            progressImage = (ImageView)sleepingFrame.findViewById(R.id.finish_img_progress);
        }

        if (resultFrame != null) {
            tipsText = (TextView)resultFrame.findViewById(R.id.finish_text_tips);
        }

        resultFrame.setOnClickListener(this);

        // setFillAfter keeps the animation's final transform applied after it ends, until
        // showFinish clears it.
        Animation  tweenAni = AnimationUtils.loadAnimation(context, R.drawable.tween_ani);
        tweenAni.setFillAfter(true);

        progressImage.startAnimation(tweenAni);

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        List<String> pkgLst = AppManager.getInstance().getSleepPackages();
        for (int i = 0; i < pkgLst.size(); i++) {
            AppInfo  pkgInfo = AppManager.getInstance().getAppInfo(pkgLst.get(i));


            ImageView icon = new ImageView(context);
            icon.setImageDrawable(AppManager.getInstance().getAppIcon(pkgInfo.packageName));

            FrameLayout frmLayout = new FrameLayout(context);
            // Converts 48 dp to pixels by scaling with densityDpi over the default 160 dpi. At 320
            // dpi each tile is 48*320/160 = 96 px square with a 20 px right margin. Integer
            // division truncates, so at 240 dpi the tile is 72 px and the margin 15 px.
            LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams( dm.densityDpi*48/DisplayMetrics.DENSITY_DEFAULT, dm.densityDpi*48/DisplayMetrics.DENSITY_DEFAULT );
            layoutParam.setMargins(0, 0, dm.densityDpi*10/DisplayMetrics.DENSITY_DEFAULT, 0);
            frmLayout.setLayoutParams(layoutParam);
            frmLayout.addView(icon);

            // Only the first tile gets the badge here; updateProgress later adds a new badge to
            // whichever tile becomes first.
            if (i == 0) {
                ImageView zzz = new ImageView(context);
                zzz.setImageDrawable(getResources().getDrawable(R.drawable.zzz));
                zzz.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM|Gravity.RIGHT));
                frmLayout.addView(zzz);
            }

            itemContainer.addView(frmLayout);
        }
    }

    /**
     * Shows the result frame with its effects panel hidden, so only the cancel tip is visible.
     */
    public void showCancel() {
        if (sleepingFrame != null) {
            sleepingFrame.setVisibility(INVISIBLE);
        }
        if (resultFrame != null) {
            resultFrame.setVisibility(VISIBLE);
            RelativeLayout savePercentFrame = (RelativeLayout)resultFrame.findViewById(R.id.finish_frame_effects);
            if (savePercentFrame != null) {
                savePercentFrame.setVisibility(INVISIBLE);
            }
        }
        if (tipsText != null) {
            tipsText.setText(R.string.sleep_cancel);
        }
        com.tencent.a.f.a.a("Sleep Cancel", true, -1L, -1L, null, true);
    }

    public void showSleeping(int totalJobs) {
        if (sleepingFrame != null) {
            sleepingFrame.setVisibility(VISIBLE);
        }
        if (resultFrame != null) {
            resultFrame.setVisibility(INVISIBLE);
        }
        // sleep_ing is formatted with the completed count first and the total second, starting
        // here from 0.
        String sleepProgress = getResources().getString(R.string.sleep_ing);
        if (progressText != null && sleepProgress != null) {
            progressText.setText(String.format(sleepProgress, 0, totalJobs));
        }
    }

    /**
     * The count is shown as completedJobs+1, so the text names the job in progress: totalJobs 5
     * with completedJobs 2 formats 3 and 5.
     */
    public void updateProgress(int totalJobs, int completedJobs) {
        String sleepProgress = getResources().getString(R.string.sleep_ing);
        if (progressText != null && sleepProgress != null) {
            progressText.setText(String.format(sleepProgress, completedJobs+1, totalJobs));
        }

        if (itemContainer != null && itemContainer.getChildCount() > 0) {
            // currentIndex holds the last completed count acted on, and repeated calls with the
            // same count leave the tiles alone. Any change removes exactly one tile, however far
            // the count moved: going from 1 to 3 drops a single icon.
            if (currentIndex != completedJobs) {
                itemContainer.removeViewAt(0);
                currentIndex = completedJobs;
                // Checked again because removing the last tile leaves nothing to badge.
                if (itemContainer.getChildCount() > 0) {
                    FrameLayout frmLayout = (FrameLayout) itemContainer.getChildAt(0);

                    ImageView zzz = new ImageView(context);
                    zzz.setImageDrawable(getResources().getDrawable(R.drawable.zzz));
                    zzz.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.RIGHT));
                    frmLayout.addView(zzz);
                }

            }
        }
    }

    public void showFinish() {
        if (sleepingFrame != null) {
            sleepingFrame.setVisibility(INVISIBLE);
        }
        if (resultFrame != null) {
            resultFrame.setVisibility(VISIBLE);
        }
        if (tipsText != null) {
            tipsText.setText(R.string.sleep_ok);
        }
        TextView tvBattery =  (TextView)(resultFrame.findViewById(R.id.finish_text_battery_capability));


        if (tvBattery != null)
        {
            // getPercent is asked with key 1 for battery and 2 for flow, and each result is shown
            // with a literal percent sign, so 12 becomes "12%".
            long batteryCurrent = AppManager.getInstance().getPercent(1);

            tvBattery.setText(String.format("%1$d%%", batteryCurrent));
        }
        TextView tvFlow = (TextView)resultFrame.findViewById(R.id.finish_text_flow_capability);
        if (tvFlow != null)
        {
            long flowCurrent = AppManager.getInstance().getPercent(2);

            tvFlow.setText(String.format("%1$d%%", flowCurrent));
        }


        // Clearing the animation also drops the fill-after transform that the constructor set.
        progressImage.clearAnimation();
        progressImage = null;

        // With every tile removed, a later updateProgress finds no children and only rewrites the
        // text.
        itemContainer.removeAllViews();

        com.tencent.a.f.a.a("Sleep Finish", true, -1L, -1L, null, true);
    }

    /**
     * Only resultFrame registers this listener. A tap hides the layout at once and sends the
     * RECEIVER broadcast with CloseFloatWindow set to true; the view itself stays attached to the
     * window manager.
     */
    @Override
    public void onClick(View view) {
        Log.i("SleepIt", "FloatWindow.onClick Enter");
        floatWindowLayout.setVisibility(INVISIBLE);
        Intent intent = new Intent("com.dravavel.apphypnotist.RECEIVER");
        intent.putExtra("CloseFloatWindow", true);
        context.sendBroadcast(intent);
        Log.i("SleepIt", "FloatWindow.onClick Leave");
    }
}
