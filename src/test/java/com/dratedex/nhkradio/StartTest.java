package com.dratedex.nhkradio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;

import com.dratedex.nhkradio.ui.MainActivity;

import org.junit.Test;

/** J1: the start. */
public class StartTest extends AppTestBase {

    @Test
    public void startShowsTheEasyNewsListInTheMainTabs() {
        MainActivity main = startMain();
        android.support.design.widget.TabLayout tabs = main.findViewById(R.id.tabs);
        assertEquals(9, tabs.getTabCount());
        RecyclerView list = main.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 7);
        assertTrue(texts(list).contains("東京で雪がたくさん降った"));
    }
}
