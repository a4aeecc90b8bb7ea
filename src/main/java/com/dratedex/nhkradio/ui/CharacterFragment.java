/*
 * Shows the hiragana and katakana charts as one five-column grid of images, drawn from the lists
 * in KanaSyllabary. Position decides each cell: hiragana first, then four blank cells, then
 * katakana. Tapping a character cell adds a CharacterDetailFragment for it on top of content_frame
 * and puts it on the back stack. The host activity must be a MainActivity, because the click
 * handlers cast it to one.
 */
package com.dratedex.nhkradio.ui;

import android.app.Activity;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.dratedex.nhkradio.App;
import com.dratedex.nhkradio.R;
import com.dratedex.nhkradio.model.KanaSyllabary;
import com.dratedex.nhkradio.ui.base.BaseFragment;

public class CharacterFragment extends BaseFragment {

    @BindView(R.id.character_rv)
    RecyclerView mCharacterRv;

    @Override
    protected final int getLayoutId() {
        return R.layout.character;
    }

    @Override
    protected final void initView() {
        // The new instance is discarded; only the effects of its constructor matter here.
        new KanaSyllabary();
    }

    @Override
    protected final void initData() {
        mCharacterRv.setLayoutManager(new GridLayoutManager(getContext(), 5));
        // Tells the RecyclerView that adapter changes do not alter its own size.
        mCharacterRv.setHasFixedSize(true);
        mCharacterRv.setAdapter(new CharacterAdapter(activity));
    }

    final static class CharacterAdapter extends RecyclerView.Adapter {

        /**
         * Used for the Glide requests and as the MainActivity that hosts the detail fragment.
         */
        Activity activity;

        public CharacterAdapter(Activity activity) {
            this.activity = activity;
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_character, parent, false);
            return new CharacterViewHolder(view);
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            CharacterViewHolder characterViewHolder = ((CharacterViewHolder)holder);

            // positions 46-49 are empty cells between the hiragana and katakana grids
            if ((position != 47) && (position != 48) && (position != 49) && (position != 46)) {
                // Layout trace: positions 0-45 are hiragana, 46-49 are blank, and katakana starts
                // at 50. Since 50 / 5 = 10 exactly, katakana begins on a fresh row of the
                // five-column grid.
                if (position < 46) {
                    int resId = App.getContext().getResources()
                            .getIdentifier("h" + KanaSyllabary.syllabaryHiragana.get(position).getCode(),
                                    "drawable", App.getContext().getPackageName());
                    String resName = KanaSyllabary.syllabaryHiragana.get(position).getName().toUpperCase();
                    Glide.with(activity).load(resId).crossFade().into(characterViewHolder.characterIv);
                    characterViewHolder.characterIv.setOnClickListener(v -> {
                        // The position is passed as the hiragana index, with "h" as the type,
                        // which CharacterDetailFragment uses to pick both the list and the
                        // drawable prefix.
                        CharacterDetailFragment characterDetailFragment = CharacterDetailFragment.newInstance(position, resName, "h");
                        FragmentTransaction transaction = ((MainActivity) activity).getSupportFragmentManager().beginTransaction();
                        transaction.add(R.id.content_frame, characterDetailFragment, characterDetailFragment.getClass().getName());
                        // add keeps the grid underneath, and the back stack entry lets Back remove
                        // the detail fragment and return to the grid.
                        transaction.addToBackStack(null);
                        // Commits even if the activity state has already been saved; in that case
                        // the transaction can be lost on restore.
                        transaction.commitAllowingStateLoss();
                    });
                } else {
                    // Example: position 50 maps to katakana index 0, and position 51 maps to index
                    // 1.
                    int katakanaIndex = position - 50;
                    int resId = App.getContext().getResources()
                            .getIdentifier("k" + KanaSyllabary.syllabaryKatakana.get(katakanaIndex).getCode(),"drawable",
                                    App.getContext().getPackageName());
                    String resName = KanaSyllabary.syllabaryKatakana.get(katakanaIndex).getName().toUpperCase();
                    Glide.with(activity).load(resId).crossFade().into(characterViewHolder.characterIv);
                    characterViewHolder.characterIv.setOnClickListener(v -> {
                        CharacterDetailFragment characterDetailFragment = CharacterDetailFragment.newInstance(katakanaIndex, resName, "k");
                        FragmentTransaction transaction = ((MainActivity) activity).getSupportFragmentManager().beginTransaction();
                        transaction.add(R.id.content_frame, characterDetailFragment, characterDetailFragment.getClass().getName());
                        transaction.addToBackStack(null);
                        transaction.commitAllowingStateLoss();
                    });
                }
            } else {
                Glide.with(activity).load("").crossFade().into(characterViewHolder.characterIv);
                // Holders are recycled, so a blank cell must drop any listener a previous
                // character left on it. Otherwise tapping a blank would open that old character.
                characterViewHolder.characterIv.setOnClickListener(null);
            }
        }

        @Override
        public final int getItemCount() {
            // The + 4 counts the blank cells at positions 46-49.
            return KanaSyllabary.syllabaryHiragana.size() + KanaSyllabary.syllabaryKatakana.size() + 4;
        }

        static class CharacterViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.character_iv)
            ImageView characterIv;

            public CharacterViewHolder(View view) {
                super(view);
                ButterKnife.bind(this, view);
            }
        }
    }
}
