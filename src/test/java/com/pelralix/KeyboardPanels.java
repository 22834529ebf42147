/*
 * Drives the app's keyboard panels under Robolectric on a 360 by 640 dp xxhdpi screen, printing
 * what each panel shows and writing PNGs. One test walks four stages in order. It plays the
 * onboarding tour on IntroActivity and captures the first tooltip, then starts WizardOneActivity
 * so the stub server's shortcuts reach the database. It then hosts a dialogues grid, a shortcuts
 * list with drag support and a one-cell GIF grid in a plain activity. Each panel is placed by
 * show, which lays it out so rows exist before they are clicked or scrolled.
 */
package com.pelralix;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.provider.Settings;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.inputmethod.keyboard.adapter.DialogueListAdapter;
import com.android.inputmethod.keyboard.sqlite.DataSource;
import com.pelralix.services.gif.GifDataDownloader;
import com.pelralix.services.gif.GifItemDecoration;
import com.pelralix.services.inshort.InShortListAdapter;
import com.pelralix.services.onboarding.IntroActivity;
import com.pelralix.services.onboarding.OnBoardingToolTipHelper;
import com.pelralix.services.setup.WizardOneActivity;
import com.pelralix.stubserver.StubServer;
import com.pelralix.testing.Servers;

import dalvik.system.CloseGuard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.TimeUnit;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * Does the keyboard's part for the panels the app offers it: the top bar's onboarding tour, the
 * dialogues and shortcuts panels and a GIF grid. Prints what each shows and the picks made, and
 * writes target/panel-<name>.png. Not a test; run with
 * mvn -B -q test -Dtest=KeyboardPanels -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class KeyboardPanels {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * A plain activity standing in for the keyboard window. It stays null until the shortcuts have
     * merged, and px reads its density, so px and show work only after that.
     */
    private Activity keyboard;

    @Test
    public void show() throws Exception {
        // Keeps the output to the panels: no leak reports of cursors left open.
        CloseGuard.setEnabled(true);
        CloseGuard.setReporter((message, allocationSite) -> { });
        StubServer server = Servers.start();
        // The app's screens read ANDROID_ID, so it is set before the first activity starts.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5f2b7c0e9a1d4e36");

        // setup runs create, start and resume, so the intro screen is laid out before its texts
        // are printed.
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        View screen = intro.getWindow().getDecorView();
        System.out.println("Onboarding (stub server " + server.url("/") + ")");
        StartApp.printTexts(screen);
        new OnBoardingToolTipHelper(intro, intro.findViewById(android.R.id.content)).startOnBoarding();
        PopupWindow shown = null;
        Bitmap picture = null;
        // 100 steps of 100 ms give the tour 10 seconds of looper time to show its tooltips.
        for (int ms = 0; ms < 10000; ms += 100) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            PopupWindow tip = shadowOf(app).getLatestPopupWindow();
            // Each popup is printed once, and only while it shows.
            if (tip != shown && tip.isShowing()) {
                shown = tip;
                System.out.println("  tooltip: " + ((TextView) tip.getContentView()).getText());
                // Only the first tooltip is drawn into the picture; later ones are just printed.
                if (picture == null) {
                    picture = StartApp.draw(screen, screen.getWidth(), screen.getHeight());
                    View popup = tip.getContentView().getRootView();
                    int[] at = new int[2];
                    // The popup lives in its own window, so it is drawn onto the screen's bitmap
                    // at its on-screen offset to appear where the user sees it.
                    popup.getLocationOnScreen(at);
                    Canvas canvas = new Canvas(picture);
                    canvas.translate(at[0], at[1]);
                    popup.draw(canvas);
                }
            }
        }
        write("intro", picture);

        // The app's first start merges the server's shortcuts into the keyboard's database.
        DataSource dataSource = new DataSource(app);
        Robolectric.buildActivity(WizardOneActivity.class).setup();
        // The wizard's start fetches from the stub server; the wait ends once at least one
        // shortcut is stored.
        Servers.await(() -> dataSource.getShortCutCount() > 0);
        keyboard = Robolectric.buildActivity(Activity.class).setup().get();

        RecyclerView dialogues = new RecyclerView(keyboard);
        // Four columns across a 1080 px panel at xxhdpi give each cell 270 px.
        dialogues.setLayoutManager(new GridLayoutManager(keyboard, 4));
        DialogueListAdapter dialogueAdapter = new DialogueListAdapter(dialogues, keyboard, dataSource.getAllDialogues());
        dialogueAdapter.setOnDialogueClickListener((view, position) ->
                System.out.println("  picked dialogue " + position + ": " + dialogueAdapter.getDialogue(position).getDialogueText()));
        dialogueAdapter.setOnLoadMoreListener(() -> System.out.println("  scrolled to the end: asks for more dialogues"));
        dialogues.setAdapter(dialogueAdapter);
        System.out.println("Dialogues panel: " + dialogueAdapter.getItemCount() + " dialogues");
        View panel = show(dialogues);
        Servers.await(() -> {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(250));
            // The wait ends once the last visible cell's progress view is hidden, meaning its
            // image has arrived.
            return dialogues.getChildAt(dialogues.getChildCount() - 1).findViewById(R.id.progress).getVisibility() == View.GONE;
        });
        for (int i = 0; i < dialogues.getChildCount(); i++) {
            // Child views are mapped back to adapter positions, so the printed texts follow what
            // is on screen.
            System.out.println("  " + dialogueAdapter.getDialogue(dialogues.getChildAdapterPosition(dialogues.getChildAt(i))).getDialogueText());
        }
        write("dialogues", StartApp.draw(panel, panel.getWidth(), panel.getHeight()));
        // The third cell's click reaches the listener above, which prints its position and text.
        dialogues.getChildAt(2).performClick();
        // Scrolls four panel heights, 3360 px at xxhdpi, toward the grid's end so the load-more
        // listener can fire.
        dialogues.scrollBy(0, panel.getHeight() * 4);

        RecyclerView shortcuts = new RecyclerView(keyboard);
        shortcuts.setLayoutManager(new LinearLayoutManager(keyboard));
        InShortListAdapter shortcutAdapter = new InShortListAdapter(keyboard, dataSource.getShortcutsList());
        shortcutAdapter.setOnItemClickListener((parent, view, position, id) -> System.out.println("  picked "
                + app.getResources().getResourceEntryName(view.getId()) + ": " + shortcutAdapter.getShortcut(position).getMessage()));
        // Drags up and down only; swipe directions of 0 mean no swipe gesture reaches onSwiped.
        ItemTouchHelper.SimpleCallback drag = new ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0) {
            @Override
            public boolean onMove(RecyclerView list, RecyclerView.ViewHolder from, RecyclerView.ViewHolder to) {
                System.out.println("  dragged " + shortcutAdapter.getShortcut(from.getAdapterPosition()).getMessage()
                        + " from " + from.getAdapterPosition() + " to " + to.getAdapterPosition());
                // Returning true tells ItemTouchHelper the move was made, after the adapter has
                // reordered its rows.
                shortcutAdapter.onItemMove(from.getAdapterPosition(), to.getAdapterPosition());
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder holder, int direction) {
                shortcutAdapter.onItemDismiss(holder.getAdapterPosition());
            }
        };
        new ItemTouchHelper(drag).attachToRecyclerView(shortcuts);
        shortcuts.setAdapter(shortcutAdapter);
        System.out.println("Shortcuts panel: " + shortcutAdapter.getItemCount() + " shortcuts");
        panel = show(shortcuts);
        StartApp.printTexts(panel);
        write("shortcuts", StartApp.draw(panel, panel.getWidth(), panel.getHeight()));
        // Presses the paste button of the second row. The click listener prints the clicked view's
        // resource name and that row's message.
        shortcuts.getChildAt(1).findViewById(R.id.pasteBtn).performClick();
        // Calls onMove directly with the holders at positions 0 and 2, standing for a drag without
        // touch events.
        drag.onMove(shortcuts, shortcuts.findViewHolderForAdapterPosition(0), shortcuts.findViewHolderForAdapterPosition(2));

        // Waits at most 10 seconds for the bytes of a GIF served by the stub server.
        byte[] gif = new GifDataDownloader().execute(server.url("/api/gifs/wave.gif")).get(10, TimeUnit.SECONDS);
        // decodeByteArray gives the GIF's first frame as a bitmap, which is shown in the single
        // cell.
        Bitmap frame = BitmapFactory.decodeByteArray(gif, 0, gif.length);
        System.out.println("GIF panel: wave.gif, " + gif.length + " bytes, " + frame.getWidth() + "x" + frame.getHeight() + " px");
        RecyclerView gifs = new RecyclerView(keyboard);
        gifs.setLayoutManager(new GridLayoutManager(keyboard, 2));
        // Built from 4 dp, which is 12 px at xxhdpi, and the grid's 2 columns.
        gifs.addItemDecoration(new GifItemDecoration(px(4), 2));
        gifs.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
                ImageView image = new ImageView(keyboard);
                // Full column width and 120 dp high, which is 360 px.
                image.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, px(120)));
                return new RecyclerView.ViewHolder(image) { };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((ImageView) holder.itemView).setImageBitmap(frame);
            }

            @Override
            public int getItemCount() {
                return 1;
            }
        });
        panel = show(gifs);
        write("gifs", StartApp.draw(panel, panel.getWidth(), panel.getHeight()));
    }

    /** Shows the list as the keyboard's panel, 360dp wide and 280dp high, on a window. */
    private View show(RecyclerView list) {
        FrameLayout panel = new FrameLayout(keyboard);
        panel.setBackgroundColor(Color.WHITE);
        panel.addView(list);
        keyboard.setContentView(panel, new ViewGroup.LayoutParams(px(360), px(280)));
        // Drawing measures the panel and lays it out at exact size, so list rows exist when show
        // returns and getChildAt finds them.
        StartApp.draw(panel, px(360), px(280));
        return panel;
    }

    private int px(int dp) {
        // Rounds dp times density; xxhdpi's density of 3 turns px(360) into 1080 and px(280) into
        // 840.
        return Math.round(dp * keyboard.getResources().getDisplayMetrics().density);
    }

    private static void write(String name, Bitmap picture) throws Exception {
        // The path is relative to the working directory, which must already have a target folder
        // for the stream to open.
        File png = new File("target", "panel-" + name + ".png");
        StartApp.writePng(picture, png);
        System.out.println("Panel written to " + png.getAbsolutePath());
    }
}
