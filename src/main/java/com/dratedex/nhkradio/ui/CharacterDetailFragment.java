/*
 * Shows one kana character with its name and picture above a DrawCharEventView. newInstance packs
 * index, name and type ("h" for hiragana, anything else for katakana) into arguments. initView
 * reads them back along with the saved egg flag, and initData shows the character and wires four
 * views to onClick. onClick steps to the next character and clears the canvas, clears it alone,
 * opens a brush-size dialog, or counts fast taps on the picture. The index, name and type fields
 * are shared state that these branches read or change.
 */
package com.dratedex.nhkradio.ui;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.dratedex.nhkradio.App;
import com.dratedex.nhkradio.R;
import com.dratedex.nhkradio.model.KanaSyllabary;
import com.dratedex.nhkradio.ui.base.BaseFragment;
import com.dratedex.nhkradio.util.SpUtils;
import com.dratedex.nhkradio.util.ToastUtils;
import com.dratedex.nhkradio.view.DrawCharEventView;

public class CharacterDetailFragment extends BaseFragment implements View.OnClickListener{

    @BindView(R.id.pron_tv)
    TextView mPronTv;
    @BindView(R.id.pro_iv)
    ImageView mProIv;
    @BindView(R.id.drawView)
    DrawCharEventView drawView;
    @BindView(R.id.show_character_ll)
    LinearLayout mShowCharacterLl;
    @BindView(R.id.cleanImage)
    ImageView mCleanImage;
    @BindView(R.id.editImage)
    ImageView mEditImage;
    @BindView(R.id.nextImage)
    ImageView mNextImage;
    /**
     * Index into the hiragana or katakana list, whichever resType selects.
     */
    private int resIndex;
    private String resName = "";
    private String resType = "";
    /**
     * lastTapTime and tapCount track quick taps on the picture. eggUnlocked mirrors the saved
     * "egg" flag so the toast shows only once.
     */
    private long lastTapTime = 0;
    private int tapCount = 0;
    private boolean eggUnlocked;

    public static CharacterDetailFragment newInstance(int resIndex, String resName, String resType) {
        CharacterDetailFragment fragment = new CharacterDetailFragment();
        Bundle bundle = new Bundle();
        // These keys must match the ones initView reads back.
        bundle.putInt("RESID_CHAR", resIndex);
        bundle.putString("RES_NAME", resName);
        bundle.putString("RES_TYPE", resType);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    protected final void initData() {
        // Relies on initView having already filled resName, resType and resIndex from the
        // arguments.
        mPronTv.setText(resName);
        // The drawable is looked up by name: the type letter plus the syllable's code, taken from
        // the hiragana list for "h" and from katakana otherwise. getIdentifier returns 0 when no
        // drawable of that name exists.
        mProIv.setImageResource(
                App.getContext().getResources().getIdentifier(resType + (resType.equals("h") ?
                        KanaSyllabary.syllabaryHiragana.get(resIndex).getCode() : KanaSyllabary.syllabaryKatakana.get(resIndex).getCode()),
                        "drawable", App.getContext().getPackageName()));
        mCleanImage.setOnClickListener(this);
        mEditImage.setOnClickListener(this);
        mNextImage.setOnClickListener(this);
        mProIv.setOnClickListener(this);
    }

    @Override
    protected final void initView() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            resIndex = bundle.getInt("RESID_CHAR");
            resName = bundle.getString("RES_NAME");
            resType = bundle.getString("RES_TYPE");
        }
        // false is passed as the default value when nothing has been saved yet.
        eggUnlocked = (boolean) SpUtils.getValue("share_config","egg",false);
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.character_detail;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.nextImage:
                resIndex++;
                // Wraps around to the start. At index size-1 the increment gives size, which is
                // greater than size-1, so the index becomes 0.
                if (resIndex > KanaSyllabary.syllabaryHiragana.size()-1) {
                    resIndex = 0;
                }
                // The first name comes from the arguments; later names are built here, in upper
                // case.
                resName = resType.equals("h") ?
                        KanaSyllabary.syllabaryHiragana.get(resIndex).getName().toUpperCase() :
                        KanaSyllabary.syllabaryKatakana.get(resIndex).getName().toUpperCase();
                mPronTv.setText(resName);
                mProIv.setImageResource(
                        App.getContext().getResources().getIdentifier(resType + (resType.equals("h") ?
                                KanaSyllabary.syllabaryHiragana.get(resIndex).getCode() : KanaSyllabary.syllabaryKatakana.get(resIndex).getCode()),
                                "drawable", App.getContext().getPackageName()));
                // falls through: moving to the next character also clears the drawing
            case R.id.cleanImage:
                if (drawView.bitmapCanvas != null) {
                    // Color.TRANSPARENT in CLEAR mode sets every pixel transparent. invalidate then
                    // redraws the empty pad.
                    drawView.bitmapCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                    drawView.invalidate();
                }
            break;
            case R.id.editImage:
                final Dialog brushDialog = new Dialog(activity);
                brushDialog.setTitle("Brush size:");
                brushDialog.setContentView(R.layout.brush);
                ImageButton smallBtn = brushDialog.findViewById(R.id.small_brush);
                // Each brush button sets both the brush size and the last brush size to the same
                // value (10, 20 or 30), then closes the dialog.
                smallBtn.setOnClickListener(v -> {
                    drawView.setBrushSize(10);
                    drawView.setLastBrushSize(10);
                    brushDialog.dismiss();
                });
                ImageButton mediumBtn = brushDialog.findViewById(R.id.medium_brush);
                mediumBtn.setOnClickListener(v -> {
                    drawView.setBrushSize(20);
                    drawView.setLastBrushSize(20);
                    brushDialog.dismiss();
                });
                ImageButton largeBtn = brushDialog.findViewById(R.id.large_brush);
                largeBtn.setOnClickListener(v -> {
                    drawView.setBrushSize(30);
                    drawView.setLastBrushSize(30);
                    brushDialog.dismiss();
                });
                brushDialog.show();
            break;
            case R.id.pro_iv:
                // The tap counter only runs while the character at index 5 is shown, of either
                // type.
                if (resIndex == 5) {
                    long clickTime = System.currentTimeMillis();
                    // Taps more than 500 ms apart restart the count at 0; closer taps add one.
                    if ((clickTime - lastTapTime) > 500) {
                        // reset if gap between clicks is too high
                        lastTapTime = System.currentTimeMillis();
                        tapCount = 0;
                    } else {
                        lastTapTime = System.currentTimeMillis();
                        tapCount++;
                    }

                    // Trace: the first tap after a pause sets the count to 0, and ten more taps,
                    // each within 500 ms of the one before, raise it to 10. So eleven quick taps
                    // unlock it. Later taps keep the count above 9, but eggUnlocked stops a second
                    // toast.
                    if (tapCount > 9) {
                        if (!eggUnlocked) {
                            ToastUtils.showLongToast("恭喜你发现了一个彩蛋");
                            // Saved under "share_config" and "egg", so initView restores the flag
                            // next time.
                            SpUtils.putValue("share_config", "egg", true);
                            eggUnlocked = true;
                        }
                    }
                }
                break;
        }
    }
}
