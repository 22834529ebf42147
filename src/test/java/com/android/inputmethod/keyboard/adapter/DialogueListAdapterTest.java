/*
 * Exercises DialogueListAdapter on a real RecyclerView under Robolectric, and the DataSource
 * dialogue tables that feed it. The list tests lay a horizontal list out at 1080 by 300 pixels so
 * rows are created, then drive clicks and scrolls. Callbacks record into one-element arrays, which
 * the lambdas can change even though they may only capture effectively final locals. The seeded
 * database is expected to hold 36 dialogues, and the figures asserted below rest on that count.
 */
package com.android.inputmethod.keyboard.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.android.inputmethod.keyboard.sqlite.DataSource;
import com.android.inputmethod.keyboard.sqlite.Dialogue;
import com.pelralix.R;
import com.pelralix.testing.Servers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

@RunWith(RobolectricTestRunner.class)
public class DialogueListAdapterTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final DataSource dataSource = new DataSource(context);

    @Test
    public void bindsTheSeededDialoguesAndReportsAClickWithItsPosition() {
        ArrayList<Dialogue> dialogues = dataSource.getAllDialogues();
        // The seeded table must hold 36 rows; the count of 35 asserted in
        // dialoguesAreFoundByAWordOfTheirText starts from it.
        assertEquals(36, dialogues.size());
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        DialogueListAdapter adapter = new DialogueListAdapter(list, context, dialogues);
        final int[] clicked = {-1};
        adapter.setOnDialogueClickListener((view, position) -> clicked[0] = position);
        list.setAdapter(adapter);
        // Without an exact measure and layout the RecyclerView creates no children, and getChildAt
        // returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 300);

        // This is the third row laid out, at adapter position 2, which the click below must
        // report.
        View row = list.getChildAt(2);
        // Picasso hands its results over in batches after a delay, so the clock moves on as we wait.
        Servers.await(() -> {
            // Moves the paused main looper's clock 250 ms ahead and runs what became due, so
            // delayed image deliveries happen inside each check.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(250));
            return row.findViewById(R.id.progress).getVisibility() == View.GONE;
        });
        assertNotNull(((ImageView) row.findViewById(R.id.img_dialogue)).getDrawable());
        row.performClick();
        assertEquals(2, clicked[0]);
        for (Dialogue dialogue : dialogues) {
            // getIdentifier returns 0 for a missing resource, so every image url must name a
            // drawable of this package.
            assertNotEquals(0, context.getResources().getIdentifier(dialogue.getDialogueImageUrl(), "drawable", context.getPackageName()));
        }
    }

    @Test
    public void scrollingNearTheEndAsksForMoreOnceUntilTheyAreAdded() {
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        DialogueListAdapter adapter = new DialogueListAdapter(list, context, dataSource.getAllDialogues());
        final int[] loads = {0};
        adapter.setOnLoadMoreListener(() -> loads[0]++);
        list.setAdapter(adapter);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 300);

        // Scrolls past the last row. The two small steps back stay near the end and must not ask
        // again, so only one load is counted.
        list.scrollBy(100000, 0);
        list.scrollBy(-10, 0);
        list.scrollBy(-10, 0);
        assertEquals(1, loads[0]);
        // Adding rows is expected to clear the pending request, so reaching the new end asks a
        // second time.
        adapter.addAll(dataSource.getAllDialogues());
        list.scrollBy(100000, 0);
        assertEquals(2, loads[0]);
    }

    @Test
    public void usagesAreUpdatedInPlaceAndOrderTheDialogues() {
        dataSource.insertDialogue(dialogue("42", "cheers from the new pack", 1), "tblDialogueNew");
        dataSource.insertDialogue(dialogue("43", "good night from the new pack", 2), "tblDialogueNew");
        // Id 42 already exists, so the call is expected to return 0 and raise its usages from 1 to
        // 5 in place rather than add a row.
        assertEquals(0, dataSource.updateOrInsertDialogue(dialogue("42", "cheers from the new pack", 5), "tblDialogueNew"));

        // Ordered by usages, highest first: 42 with 5 comes before 43 with 2.
        ArrayList<Dialogue> byUsage = dataSource.getAllDialoguesWithUsages("tblDialogueNew");
        assertEquals(2, byUsage.size());
        assertEquals("42", byUsage.get(0).getId());
        assertEquals(5, byUsage.get(0).getUsages());
        assertEquals(5, dataSource.getDialogue("tblDialogueNew", 42).getUsages());

        dataSource.updateOrInsertDialogue(dialogue("7", "recent one", 1), "tblDialogueRecent");
        assertEquals(1, dataSource.getRecentDialogueCount());
    }

    @Test
    public void dialoguesAreFoundByAWordOfTheirText() {
        ArrayList<Dialogue> found = dataSource.getDialogues("Gladiator", "tblDialogue");
        assertEquals(1, found.size());
        assertEquals("_st003w", found.get(0).getDialogueImageUrl());

        dataSource.updateDialogueUsages(found.get(0).getSequence(), 3);
        // Once the dialogue found above has usages, the full list is expected to leave it out, so
        // 36 drops to 35.
        assertEquals(35, dataSource.getAllDialogues().size());
    }

    private static Dialogue dialogue(String id, String text, int usages) {
        Dialogue dialogue = new Dialogue();
        dialogue.setId(id);
        dialogue.setDialogueText(text);
        dialogue.setDialogueImageUrl("_st001w");
        // The sequence is the numeric id, so "42" gives 42, and getDialogue with 42 finds the same
        // row.
        dialogue.setSequence(Integer.parseInt(id));
        dialogue.setUsages(usages);
        return dialogue;
    }
}
