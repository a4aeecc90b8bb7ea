package com.dratedex.nhkradio.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dratedex.nhkradio.R;
import com.dratedex.nhkradio.adapter.NoteAdapter;
import com.dratedex.nhkradio.database.DatabaseManager;
import com.dratedex.nhkradio.gen.CachedTranslationDao;
import com.dratedex.nhkradio.model.CachedTranslation;

import java.util.ArrayList;

/**
 * The word notebook: the words added from articles, their translations hidden until tapped.
 */
public class NoteActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_note);
        setTitle(R.string.notebook);
        final TextView emptyTip = findViewById(R.id.empty_tip_text);
        RecyclerView wordList = findViewById(R.id.rv_words_list);
        ArrayList<CachedTranslation> words = new ArrayList<>(DatabaseManager.getInstance().daoSession.cachedTranslationDao
                .queryBuilder().where(CachedTranslationDao.Properties.isFav.eq(true)).list());
        NoteAdapter adapter = new NoteAdapter(this, words, true);
        adapter.emptyListener = () -> emptyTip.setVisibility(View.VISIBLE);
        wordList.setLayoutManager(new LinearLayoutManager(this));
        wordList.setAdapter(adapter);
        emptyTip.setText(R.string.no_words);
        emptyTip.setVisibility(words.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
