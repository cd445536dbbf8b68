/*
 * Exercises the playlist's ordering and navigation rules. It covers inserting items at a chosen
 * index and moving blocks of items while the current index follows its item. It also checks how
 * repeat and shuffle modes choose the next and previous index, and how a preferred soundtrack
 * label is matched against an item's tracks. Every test starts from a manager holding A, B and C,
 * built in setUp.
 */
package aero.panasonic.inflight.services.mediaplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PlayListManagerTest {

    /**
     * JUnit creates a new test instance per method, so each test gets its own manager.
     */
    private final PlayListManager playlist = new PlayListManager();

    @Before
    public void setUp() {
        playlist.initialize();
        playlist.playlistSetInfo(items("A", "B", "C"));
    }

    /**
     * Each item's media URI is the given letter, and the second field is that letter appended to a
     * fixed path; only these vary between items.
     */
    private static ArrayList<MediaItem> items(String... uris) {
        ArrayList<MediaItem> items = new ArrayList<>();
        for (String uri : uris) {
            items.add(new MediaItem(uri, "http://media.example/" + uri, "", "none", "", ""));
        }
        return items;
    }

    /**
     * Reads the playlist back as URIs, in order, for comparison with expected lists.
     */
    private List<String> uris() {
        List<String> uris = new ArrayList<>();
        for (MediaItem item : playlist.playlistGetInfo()) {
            uris.add(item.getMediaUri());
        }
        return uris;
    }

    @Test
    public void itemsGoInAtTheInsertionPointAndReorderKeepsTheCurrentItem() {
        // With insertion point 1, the two new items go between A and B, and the first of them is
        // reported as the latest added.
        playlist.playlistSetIndexPositionToAdd(1);
        playlist.playlistSetInfo(items("X", "Y"));
        assertEquals(Arrays.asList("A", "X", "Y", "B", "C"), uris());
        assertEquals("X", playlist.playlistGetLatestMediaURIAdded());

        // Index 3 is B after the insertion.
        playlist.playlistSetCurrentItemIndex(3, false);
        // Moves 2 items from index 1 (X, Y) to index 4: the block lands after B and before C. This
        // gives A B X Y C, and the current index follows B from 3 to 1.
        assertTrue(playlist.playlistItemReorderByIndex(1, 2, 4));
        assertEquals(Arrays.asList("A", "B", "X", "Y", "C"), uris());
        assertEquals(1, playlist.playlistGetCurrentItemIndex());
        // Two items starting at index 4 would run past the end of the five-item list, so the move
        // is refused.
        assertFalse(playlist.playlistItemReorderByIndex(4, 2, 5));
    }

    @Test
    public void aBlockMovedTowardsTheFrontGoesBeforeTheItemAtTheInsertionPoint() {
        // Moves the block B, C from index 1 to the front, giving B C A.
        assertTrue(playlist.playlistItemReorderByIndex(1, 2, 0));
        assertEquals(Arrays.asList("B", "C", "A"), uris());
        // Moves the single item A from index 2 to index 1, where it goes before C, giving B A C.
        assertTrue(playlist.playlistItemReorderByIndex(2, 1, 1));
        assertEquals(Arrays.asList("B", "A", "C"), uris());
    }

    @Test
    public void repeatModesDecideWhatFollowsTheLastItem() {
        // C, the last item, is current; with repeat off it has no next.
        playlist.playlistSetCurrentItemIndex(2, false);
        assertFalse(playlist.playlistHasNext());
        // Advancing still wraps to 0, but accepting it as a natural end (true) is refused.
        int next = playlist.advanceCurrentItemIndex(true);
        assertEquals(0, next);
        // repeat off: a natural end wrapping to the first item stops playback
        assertFalse(playlist.playlistSetCurrentItemIndex(next, true));

        // In mode 2 the last item has a next, and the wrap to 0 is accepted as current.
        playlist.playlistSetRepeatMode(2);
        playlist.playlistSetCurrentItemIndex(2, false);
        assertTrue(playlist.playlistHasNext());
        assertTrue(playlist.playlistSetCurrentItemIndex(playlist.advanceCurrentItemIndex(true), true));
        assertEquals(0, playlist.playlistGetCurrentItemIndex());

        // In mode 1, advancing from index 0 stays at 0, and stepping back from 0 wraps to 2.
        playlist.playlistSetRepeatMode(1);
        assertEquals(0, playlist.advanceCurrentItemIndex(true));
        assertEquals(2, playlist.decreaseCurrentItemIndex());
    }

    @Test
    public void shuffleStartsWithTheCurrentItemAndVisitsEachOnce() {
        // Shuffle is switched on while item 1 is current; the shuffled order begins with it, so
        // only the other two are drawn.
        playlist.playlistSetCurrentItemIndex(1, false);
        playlist.playListSetShuffleMode(true);
        List<Integer> order = new ArrayList<>();
        order.add(1);
        order.add(playlist.advanceCurrentItemIndex(false));
        order.add(playlist.advanceCurrentItemIndex(false));
        // The order is random, so it is compared as a set; three entries equal to {0, 1, 2} means
        // each index appears exactly once.
        assertEquals(new HashSet<>(Arrays.asList(0, 1, 2)), new HashSet<>(order));
        assertFalse(playlist.playlistHasNext());
        // Once all three are visited there is no next, and advancing returns to the order's start,
        // 1.
        assertEquals(1, playlist.advanceCurrentItemIndex(false));
    }

    @Test
    public void thePreferredSoundtrackIsFoundByLanguageNameThenByLanguageCode() {
        // Keys are track codes and values their labels.
        Map<String, String> tracks = new HashMap<>();
        tracks.put("1", "English (eng_stereo)");
        tracks.put("3", "French (fra_5.1)");

        // An exact label match returns its code, 3.
        playlist.setPreferredSoundTrack("French (fra_5.1)");
        assertEquals("3", playlist.getPreferredSoundTrackCode(tracks));
        // The language name French matches even though the part in parentheses differs.
        playlist.setPreferredSoundTrack("French (fra_stereo)");
        assertEquals("3", playlist.getPreferredSoundTrackCode(tracks));
        playlist.setPreferredSoundTrack("German (ger_x)");
        // With no track map, the parenthesised part of the preferred label is returned.
        assertEquals("(ger_x)", playlist.getPreferredSoundTrackCode(null));

        playlist.playlistSetCurrentItemIndex(1, false);
        playlist.updateSoundTrack("1");
        assertEquals("1", playlist.playlistGetCurrentItem().getSoundTrack());
        // A later update with 9 leaves the current item's soundtrack at 1.
        playlist.updateSoundTrack("9");
        assertEquals("1", playlist.playlistGetCurrentItem().getSoundTrack());
    }
}
