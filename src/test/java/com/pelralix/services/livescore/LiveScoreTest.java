/*
 * Robolectric tests walking the live score flow against the stub server: the match list dialog,
 * then the scoreboard, squad and player stats screens. Each screen is built from the intent the
 * previous one started and is read only after waiting for its data. Helpers bind list rows
 * directly through the adapter, switch ViewPager pages and lay out the window so the current
 * page's RecyclerView has rows. Others walk view trees to gather visible TextView texts for
 * equality and containment checks. A second test sets the "stubserver.now" system property to get
 * an empty list, and a third clears all networks and expects each screen to toast the no-internet
 * message.
 */
package com.pelralix.services.livescore;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelralix.R;
import com.pelralix.services.api.dto.MatchDetails;
import com.pelralix.services.onboarding.ActiviateKeyboardDialog;
import com.pelralix.services.onboarding.InAppModeLivescoreDialog;
import com.pelralix.testing.Servers;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LiveScoreTest {

    @Before
    public void setUp() throws Exception {
        // Starts the stub server before each test so screens can load data; the returned server is
        // not kept.
        Servers.start();
    }

    @Test
    public void startedMatchesWithScoresLeadThroughScoreboardSquadAndPlayer() {
        // Live score dialog: only the started matches, India's first.
        Activity dialog = Robolectric.setupActivity(InAppModeLivescoreDialog.class);
        View dialogView = ShadowDialog.getLatestDialog().findViewById(R.id.livescore_rl);
        RecyclerView matches = dialogView.findViewById(R.id.livescore_matches_list);
        // The list becomes visible once data has loaded, so waiting on visibility avoids asserting
        // against an unfilled adapter.
        Servers.await(() -> matches.getVisibility() == View.VISIBLE);
        assertEquals(2, matches.getAdapter().getItemCount());
        // Rows are bound directly through the adapter rather than taken from layout, so both are
        // available whatever the screen height.
        MatchListViewHolder india = bind(matches, 0);
        MatchListViewHolder australia = bind(matches, 1);
        assertEquals("India vs Sri Lanka", india.team.getText().toString());
        assertEquals("India 287/5 (50 ov) v Sri Lanka 112/3 (20.1 ov)", india.score.getText().toString());
        assertEquals(View.VISIBLE, india.share.getVisibility());
        assertEquals("Australia vs England", australia.team.getText().toString());
        assertEquals("Score is not available.", australia.score.getText().toString());
        assertEquals(View.GONE, australia.share.getVisibility());

        // Share opens the activation screen here, where no keyboard state has been set; the
        // scoreboard click then passes the MatchDetails as the serializable "data" extra.
        india.share.performClick();
        assertEquals(ActiviateKeyboardDialog.class.getName(), next(dialog).getComponent().getClassName());
        india.scoreboard.performClick();
        Intent scoreboardIntent = next(dialog);
        assertEquals("India", ((MatchDetails) scoreboardIntent.getSerializableExtra("data")).getMatch().getTeam1());

        // Scoreboard: each team tab holds its own batting, bowling and fielding groups, expanded.
        ScoreboardActivity scoreboard = Robolectric.buildActivity(ScoreboardActivity.class, scoreboardIntent).setup().get();
        // The first team's layout turns visible after the scoreboard data loads.
        Servers.await(() -> scoreboard.findViewById(R.id.firstMatchLayout).getVisibility() == View.VISIBLE);
        assertEquals("Scoreboard", text(scoreboard, R.id.toolbal_title_textView));
        // Collects every visible text across the three tabs; the message argument prints the whole
        // list if the containment check fails.
        List<String> india1 = teamPages(scoreboard, R.id.firstTeamtablayout, R.id.firstMatchScoreViewPager);
        assertTrue(india1.toString(), india1.containsAll(list("India Innings", "Arjun Mehta", "121", "c Silva b Perera",
                "India Bowling", "Rohan Iyer", "4.42", "India Fielding", "Vikram Rao")));
        // The other side's batsman must be absent, showing that each tab set draws only its own
        // team.
        assertFalse(india1.contains("Kasun Perera"));
        ((TabLayout) scoreboard.findViewById(R.id.matchTabLayout)).getTabAt(1).select();
        // Selecting the second match tab must hide the first team's layout before the second
        // team's tabs are read.
        assertEquals(View.GONE, scoreboard.findViewById(R.id.firstMatchLayout).getVisibility());
        List<String> sriLanka = teamPages(scoreboard, R.id.secondTeamtablayout, R.id.secondMatchScoreViewPager);
        assertTrue(sriLanka.toString(), sriLanka.containsAll(list("Sri Lanka Innings", "Kasun Perera", "58",
                "Sri Lanka Bowling", "Nuwan Silva", "Sri Lanka Fielding")));
        assertFalse(sriLanka.contains("Arjun Mehta"));

        // Squad: both teams' players, matched to the tabs by name.
        scoreboard.findViewById(R.id.squadBtn).performClick();
        // The squad screen is built from the intent the squad button started.
        SquadActivity squad = Robolectric.buildActivity(SquadActivity.class, next(scoreboard)).setup().get();
        ViewPager players = squad.findViewById(R.id.playerVP);
        // The pager adapter is set once the squad loads; the title of page 1 must be the second
        // team.
        Servers.await(() -> players.getAdapter() != null);
        assertEquals("Sri Lanka", players.getAdapter().getPageTitle(1));
        // Texts are gathered in view order, so list equality checks both the members and the order
        // of each team's rows.
        List<String> indiaPlayers = texts(pageRows(squad, players, 0));
        assertEquals(list("Arjun Mehta", "Rohan Iyer", "Vikram Rao"), indiaPlayers);
        assertEquals(list("Kasun Perera", "Nuwan Silva"), texts(pageRows(squad, players, 1)));

        // A player opens the stats screen with bio and per-format tables; formats absent stay empty.
        RecyclerView indiaList = pageRows(squad, players, 0);
        // Clicking the first row of the first team must start the player screen carrying that
        // player's "pid" extra.
        indiaList.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent playerIntent = next(squad);
        assertEquals("50101", playerIntent.getStringExtra("pid"));
        PlayerDetailsActivity player = Robolectric.buildActivity(PlayerDetailsActivity.class, playerIntent).setup().get();
        Servers.await(() -> "Arjun Mehta".equals(text(player, R.id.name)));
        assertEquals("Player Stats & Bio", text(player, R.id.toolbal_title_textView));
        assertEquals("India", text(player, R.id.playsFor));
        assertEquals("Top-order batsman", text(player, R.id.playingRole));
        assertEquals("3904", text(player, R.id.odisRuns));
        assertEquals("212", text(player, R.id.testsHs));
        assertEquals("18", text(player, R.id.firstClassHundred));
        assertEquals("4", text(player, R.id.odisWkts));
        assertEquals("5/88", text(player, R.id.firstClassBBM));
        // A format with no data for the player leaves its field as an empty string.
        assertEquals("", text(player, R.id.t20Wkts));
    }

    @Test
    public void noStartedMatchShowsTheEmptyMessage() {
        // The property is cleared in finally so it cannot leak into later tests run in the same
        // JVM.
        System.setProperty("stubserver.now", "2000-01-01T00:00:00Z");
        try {
            Robolectric.setupActivity(InAppModeLivescoreDialog.class);
            View dialogView = ShadowDialog.getLatestDialog().findViewById(R.id.livescore_rl);
            // The progress view going GONE marks the end of loading; after that only the empty
            // message may be visible.
            Servers.await(() -> dialogView.findViewById(R.id.livescoreProgress).getVisibility() == View.GONE);
            assertEquals(View.VISIBLE, dialogView.findViewById(R.id.livescore_empty_list_message).getVisibility());
            assertEquals(View.GONE, dialogView.findViewById(R.id.livescore_matches_list).getVisibility());
        } finally {
            System.clearProperty("stubserver.now");
        }
    }

    @Test
    public void offlineEachScreenShowsTheNoInternetMessage() {
        Context context = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).clearAllNetworks();
        MatchDetails match = new MatchDetails();
        match.setMatch(new com.pelralix.services.api.dto.Match());
        // Each screen gets a bare MatchDetails and a pid so it has the extras to start; with no
        // network each must toast the no-internet message.
        Class<?>[] screens = {ScoreboardActivity.class, SquadActivity.class, PlayerDetailsActivity.class};
        for (Class<?> screen : screens) {
            // Clears toasts left by the previous screen, so the check reads this screen's toast.
            ShadowToast.reset();
            Intent intent = new Intent(context, screen).putExtra("data", match).putExtra("pid", "50101");
            // The unchecked cast lets buildActivity accept the Class<?> taken from the array.
            Robolectric.buildActivity((Class<Activity>) screen, intent).setup();
            // The screen's simple name is the assertion message, so a failure names the screen.
            assertEquals(screen.getSimpleName(), context.getString(R.string.no_internet_msg), ShadowToast.getTextOfLatestToast());
        }
    }

    private static MatchListViewHolder bind(RecyclerView list, int position) {
        RecyclerView.Adapter<MatchListViewHolder> adapter = (RecyclerView.Adapter<MatchListViewHolder>) list.getAdapter();
        // createViewHolder with view type 0, then bindViewHolder, run the adapter's own create and
        // bind steps and return a holder without scrolling the list.
        MatchListViewHolder holder = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(holder, position);
        return holder;
    }

    /** Selects each of the team's Batting/Bowling/Fielding tabs and gathers the texts its list shows. */
    private static List<String> teamPages(Activity activity, int tabs, int pager) {
        TabLayout tabLayout = activity.findViewById(tabs);
        ViewPager viewPager = activity.findViewById(pager);
        // Tab titles must be Batting, Bowling and Fielding in that order, because pages 0 to 2 are
        // read by position below.
        assertEquals(list("Batting", "Bowling", "Fielding"), list(tabLayout.getTabAt(0).getText().toString(),
                tabLayout.getTabAt(1).getText().toString(), tabLayout.getTabAt(2).getText().toString()));
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            RecyclerView rows = pageRows(activity, viewPager, i);
            com.thoughtbot.expandablerecyclerview.ExpandableRecyclerViewAdapter adapter =
                    (com.thoughtbot.expandablerecyclerview.ExpandableRecyclerViewAdapter) rows.getAdapter();
            // Every group in each page's expandable adapter must already be expanded, since a
            // collapsed group contributes no child rows and its texts would be missing.
            for (int g = 0; g < adapter.getGroups().size(); g++) {
                assertTrue(adapter.isGroupExpanded((com.thoughtbot.expandablerecyclerview.models.ExpandableGroup) adapter.getGroups().get(g)));
            }
            collect(rows, texts);
        }
        return texts;
    }

    /** The list of the pager's page at position, laid out. */
    private static RecyclerView pageRows(Activity activity, ViewPager viewPager, int position) {
        // Switching without smooth scrolling and then idling the looper lets the pager create and
        // place the page at once.
        viewPager.setCurrentItem(position, false);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        // Laying out the whole window places the pager's pages side by side; the selected page is
        // the child whose left edge equals the pager's scroll offset.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 2400);
        for (int i = 0; i < viewPager.getChildCount(); i++) {
            View page = viewPager.getChildAt(i);
            if (page.getLeft() == viewPager.getScrollX()) {
                // A page that is not itself a RecyclerView is searched for the view with id
                // fieldingRV.
                return page instanceof RecyclerView ? (RecyclerView) page : page.findViewById(R.id.fieldingRV);
            }
        }
        // Reached only when no laid-out child sits at the scroll offset.
        throw new AssertionError("no page at " + position);
    }

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    /**
     * Depth-first in child order; only the TextView's own visibility is checked, so a visible
     * TextView inside a hidden parent is still collected.
     */
    private static void collect(View view, List<String> texts) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /**
     * Takes the next started activity recorded on this activity's shadow, or null when there is
     * none.
     */
    private static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Fixed-size list view of the arguments, used in equality and containsAll checks.
     */
    private static List<String> list(String... items) {
        return java.util.Arrays.asList(items);
    }
}
