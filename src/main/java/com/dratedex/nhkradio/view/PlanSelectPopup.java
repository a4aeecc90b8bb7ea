/*
 * A bottom popup from the XPopup library for choosing one of three plans. Tapping a plan card
 * resets all five labels to the default text colour, then highlights that plan's label and, for
 * plans 2 and 3, one discount label, and records the choice. Confirming posts a CodeHolder with
 * the chosen number (1–3) on the default EventBus and closes the popup; cancel closes it without
 * posting.
 */
package com.dratedex.nhkradio.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.dratedex.nhkradio.App;
import com.dratedex.nhkradio.R;
import com.dratedex.nhkradio.holder.CodeHolder;
import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.util.XPopupUtils;

public final class PlanSelectPopup extends BottomPopupView {

    public PlanSelectPopup(@NonNull Context context) {
        super(context);
    }
    private CornerLayout plan1Layout;
    private CornerLayout plan2Layout;
    private CornerLayout plan3Layout;
    private CornerButton subButton;
    private TextView cancelText;
    private TextView plan1Text;
    private TextView plan2Text;
    private TextView plan3Text;
    private TextView off30Text;
    private TextView off50Text;

    /**
     * Starts at 2, so confirming without tapping any card sends plan 2. The initial label colours
     * come only from the layout.
     */
    private int selectedPlan = 2;


    @Override
    protected void onCreate() {
        super.onCreate();
        // Each lookup assumes the layout declares these ids with these view types. A mismatch throws
        // ClassCastException.
        plan1Layout = findViewById(R.id.plan1_cl);
        plan2Layout = findViewById(R.id.plan2_cl);
        plan3Layout = findViewById(R.id.plan3_cl);
        subButton = findViewById(R.id.sub);
        cancelText = findViewById(R.id.cancel_tv);
        plan1Text = findViewById(R.id.progress_tv);
        plan2Text = findViewById(R.id.progress_tv2);
        plan3Text = findViewById(R.id.progress_tv3);
        off30Text = findViewById(R.id.off30);
        off50Text = findViewById(R.id.off50);

        // Each card handler first resets all five labels, so only the newest choice stays
        // highlighted.
        plan1Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Colours are read from the application context's resources, not from the popup's
                // own context.
                plan1Text.setTextColor(App.getContext().getResources().getColor(R.color.text_black1));
                plan2Text.setTextColor(App.getContext().getResources().getColor(R.color.text_black1));
                plan3Text.setTextColor(App.getContext().getResources().getColor(R.color.text_black1));
                off30Text.setTextColor(App.getContext().getResources().getColor(R.color.text_black1));
                off50Text.setTextColor(App.getContext().getResources().getColor(R.color.text_black1));

                selectedPlan = 1;
                // Plan 1 highlights only its own label; no discount label goes with it.
                plan1Text.setTextColor(App.getContext().getResources().getColor(R.color.backred));
            }
        });
        plan2Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                plan1Text.setTextColor(App.getContext().getResources().getColor(R.color.text_black1));
                plan2Text.setTextColor(App.getContext().getResources().getColor(R.color.text_black1));
                plan3Text.setTextColor(App.getContext().getResources().getColor(R.color.text_black1));
                off30Text.setTextColor(App.getContext().getResources().getColor(R.color.text_black1));
                off50Text.setTextColor(App.getContext().getResources().getColor(R.color.text_black1));

                selectedPlan = 2;
                plan2Text.setTextColor(App.getContext().getResources().getColor(R.color.backred));
                // Plan 2 is paired with the off30 label.
                off30Text.setTextColor(App.getContext().getResources().getColor(R.color.backred));
            }
        });
        plan3Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                plan1Text.setTextColor(App.getContext().getResources().getColor(R.color.text_black1));
                plan2Text.setTextColor(App.getContext().getResources().getColor(R.color.text_black1));
                plan3Text.setTextColor(App.getContext().getResources().getColor(R.color.text_black1));
                off30Text.setTextColor(App.getContext().getResources().getColor(R.color.text_black1));
                off50Text.setTextColor(App.getContext().getResources().getColor(R.color.text_black1));

                selectedPlan = 3;
                plan3Text.setTextColor(App.getContext().getResources().getColor(R.color.backred));
                // Plan 3 is paired with the off50 label.
                off50Text.setTextColor(App.getContext().getResources().getColor(R.color.backred));
            }
        });
        subButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event carries only the plan number. Delivery follows each subscriber's
                // thread mode, and the popup closes right after posting.
                org.greenrobot.eventbus.EventBus.getDefault().post(new CodeHolder(selectedPlan));
                dismiss();
            }
        });
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    protected void onShow() {

    }

    @Override
    protected void onDismiss() {

    }

    @Override
    protected int getImplLayoutId() {
        // The layout inflated as the popup's content. It must contain every id that onCreate looks
        // up.
        return R.layout.vip_bottom_popup;
    }

    @Override
    protected int getMaxHeight() {
        // Caps the height at 85% of the value XPopupUtils.getWindowHeight returns for this context,
        // truncated to an int.
        return (int) (XPopupUtils.getWindowHeight(getContext()) * 0.85f);
    }
}
