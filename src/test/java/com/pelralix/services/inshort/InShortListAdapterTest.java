/*
 * Robolectric test of InShortListAdapter bound to a laid-out RecyclerView holding three shortcuts.
 * A single item-click listener turns each click into the clicked view's resource entry name plus
 * the message of the shortcut at the reported position. One list assertion can then prove both
 * which button fired and which row it belonged to. onItemMove is checked last to move an item and
 * shift the others.
 */
package com.pelralix.services.inshort;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.pelralix.R;
import com.pelralix.services.api.dto.models.Shortcut;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class InShortListAdapterTest {

    @Test
    public void reportsPasteEditAndDeleteForTheRightItemAndReordersOnMove() {
        Context context = RuntimeEnvironment.getApplication();
        ArrayList<Shortcut> shortcuts = new ArrayList<>();
        for (String message : new String[]{"Good morning", "On my way", "Call you later"}) {
            Shortcut shortcut = new Shortcut();
            shortcut.setMessage(message);
            shortcuts.add(shortcut);
        }
        InShortListAdapter adapter = new InShortListAdapter(context, shortcuts);
        final List<String> clicks = new ArrayList<>();
        // getResourceEntryName maps the view id back to its entry name, such as pasteBtn, so the
        // recorded string names the button that was pressed.
        adapter.setOnItemClickListener((parent, view, position, id) ->
                clicks.add(context.getResources().getResourceEntryName(view.getId()) + " " + adapter.getShortcut(position).getMessage()));
        RecyclerView list = layOut(context, adapter);

        assertEquals("On my way", ((TextView) list.getChildAt(1).findViewById(R.id.message)).getText().toString());
        list.getChildAt(1).findViewById(R.id.pasteBtn).performClick();
        list.getChildAt(2).findViewById(R.id.edit).performClick();
        list.getChildAt(0).findViewById(R.id.delete).performClick();
        // Paste on row 1, edit on row 2 and delete on row 0 must report the messages at those
        // positions, in click order.
        assertEquals(Arrays.asList("pasteBtn On my way", "edit Call you later", "delete Good morning"), clicks);

        // Moving index 0 to 2 in [Good morning, On my way, Call you later] must give [On my way,
        // Call you later, Good morning], which the two asserts check at both ends.
        adapter.onItemMove(0, 2);
        assertEquals("Good morning", adapter.getShortcut(2).getMessage());
        assertEquals("On my way", adapter.getShortcut(0).getMessage());
    }

    private static RecyclerView layOut(Context context, InShortListAdapter adapter) {
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(adapter);
        // The RecyclerView creates child rows only after measure and layout; the test reads rows 0
        // to 2 as children, so all three must be laid out within this exact area.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }
}
