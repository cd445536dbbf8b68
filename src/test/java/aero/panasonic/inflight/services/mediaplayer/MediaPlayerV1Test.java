/*
 * Tests how MediaPlayerV1 is set up and builds its views. initService gives one player fragment
 * per tag, initialize builds default controls, and native skins are given as JSON or loaded from
 * the shipped default, appearing only after a parse on a worker thread. Before each test, the AOD
 * service's bind intent is answered by an in-process IfeAodService. Helpers walk the view tree
 * depth first for the first view of a type or text, and others poll the main looper until a skin
 * widget appears.
 */
package aero.panasonic.inflight.services.mediaplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import aero.panasonic.inflight.services.IInFlightCallback;
import aero.panasonic.inflight.services.InFlight;
import aero.panasonic.inflight.services.ifeaodservice.IfeAodService;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MediaPlayerV1Test {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Every player handed to the callback is appended in order, so player() reads the latest one.
     */
    private final List<Object> players = new ArrayList<>();
    private final List<InFlight.Error> errors = new ArrayList<>();
    private final IInFlightCallback callback = new IInFlightCallback() {
        @Override
        public void onInitServiceComplete(Object service, String serviceName) {
            players.add(service);
        }

        @Override
        public void onInitServiceFailed(String serviceName, InFlight.Error error) {
            errors.add(error);
        }
    };

    /** As Android would, the in-process AOD service answers the player's bind. */
    @Before
    public void bindAodService() {
        Intent aod = new Intent("aero.panasonic.inflight.aod.service").setPackage(activity.getPackageName());
        // Maps the action-and-package intent to the in-process service's binder so the player's
        // bind succeeds.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(aod,
                new ComponentName(activity, IfeAodService.class), Robolectric.setupService(IfeAodService.class).onBind(aod));
    }

    private MediaPlayerV1 player(String tag) {
        MediaPlayerV1.initService(activity, tag, callback, null);
        // Idling lets the init callback run before players is read.
        shadowOf(Looper.getMainLooper()).idle();
        return (MediaPlayerV1) players.get(players.size() - 1);
    }

    /**
     * Pre-order depth-first search: the view itself if it matches, else the first match among its
     * children in order, else null. A null view also gives null, which lets callers nest find on a
     * NativeSkinView that is not there yet.
     */
    private static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void initServiceGivesOnePlayerPerTag() {
        MediaPlayerV1 first = player("player");
        // The player is the fragment added under its tag.
        assertSame(activity.getFragmentManager().findFragmentByTag("player"), first);

        MediaPlayerV1.initService(activity, "player", callback, null);
        // A second initService with the same tag hands the callback the same instance again.
        assertSame(first, players.get(players.size() - 1));

        MediaPlayerV1.initService(activity, "", callback, null);
        // An empty tag fails with ERROR_SERVICE_INTERNAL, the first error this test records.
        assertEquals(InFlight.Error.ERROR_SERVICE_INTERNAL, errors.get(0));
    }

    @Test
    public void initializeBuildsThePlayerViewWithTheDefaultControls() throws Exception {
        MediaPlayerV1 player = player("vod");
        FrameLayout parent = new FrameLayout(activity);
        activity.setContentView(parent);

        player.initialize(MediaPlayerType.VOD, new Rect(0, 0, 640, 360), null, parent);
        shadowOf(Looper.getMainLooper()).idle();

        // the default controls (a seek bar among them) lie over the player's video anchor
        MediaPlayerCustomView playerView = find(parent, MediaPlayerCustomView.class);
        assertNotNull(find(playerView, SeekBar.class));
        assertEquals(MediaPlayerFullScreenType.NORMAL.getScreenType(), player.getDisplayState());

        try {
            // A null type must throw MediaPlayerV1Exception naming MediaPlayerType; fail() runs
            // only if nothing is thrown.
            player.initialize(null, new Rect(0, 0, 640, 360), null, parent);
            fail();
        } catch (MediaPlayerV1Exception expected) {
            assertTrue(expected.getMessage().contains("MediaPlayerType"));
        }
    }

    private static TextView findText(View view, String text) {
        // contentEquals compares by characters, so it also matches when getText returns a
        // CharSequence that is not a String.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Waits for the skin, parsed on a worker thread and shown on the main thread, to hold a view of the type. */
    private static <T extends View> T shownInSkin(ViewGroup parent, Class<T> type) throws InterruptedException {
        T view = null;
        // Up to 50 rounds of 100 ms, about 5 s; returns null if the view never shows.
        for (int i = 0; i < 50 && view == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            view = find(find(parent, NativeSkinView.class), type);
        }
        return view;
    }

    @Test
    public void aJsonSkinIsParsedIntoTheWidgetsShown() throws Exception {
        MediaPlayerV1 player = player("aod");
        FrameLayout parent = new FrameLayout(activity);
        activity.setContentView(parent);
        // Assets are named once, a color and a font format, and widgets refer to them: a container
        // with backgroundAsset "bar" holds a play button and a label using fontAsset "white".
        String skin = "{\"assets\": {"
                + "\"bar\": {\"type\": \"color\", \"color\": \"#202020\", \"alpha\": \"0.5\"},"
                + "\"white\": {\"type\": \"fontFormat\", \"font\": \"sans\", \"fontSize\": \"14\", \"color\": \"#FFFFFF\"}},"
                + "\"widgets\": [{\"type\": \"widget\", \"id\": \"controls\", \"backgroundAsset\": \"bar\", \"widgets\": ["
                + "{\"type\": \"playButton\", \"id\": \"play\"},"
                + "{\"type\": \"label\", \"id\": \"title\", \"text\": \"Now playing\", \"fontAsset\": \"white\"}]}]}";

        player.initialize(MediaPlayerType.AOD, new Rect(0, 0, 640, 360), null, skin, parent);
        // the skin is parsed on a worker thread and shown on the main thread
        TextView title = null;
        for (int i = 0; i < 50 && title == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            title = findText(parent, "Now playing");
        }
        assertNotNull(title);
        // The label's color comes from the "white" font asset: #FFFFFF, fully opaque, is
        // 0xFFFFFFFF.
        assertEquals(0xFFFFFFFF, title.getCurrentTextColor());
        assertNotNull(find(parent, NativeSkinView.class));
    }

    /** Waits for the skin to show a button whose image is decoded; returns the button found by then, if any. */
    private static ImageButton shownButtonWithImage(ViewGroup parent) throws InterruptedException {
        ImageButton button = null;
        // Keeps polling while the button is missing or still has no drawable, since images are
        // decoded after the button appears.
        for (int i = 0; i < 50 && (button == null || button.getDrawable() == null); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            button = find(find(parent, NativeSkinView.class), ImageButton.class);
        }
        return button;
    }

    @Test
    public void withoutASkinTheShippedDefaultSkinIsShown() throws Exception {
        MediaPlayerV1 player = player("default");
        FrameLayout parent = new FrameLayout(activity);
        activity.setContentView(parent);

        // The cast selects the initialize overload that takes a skin string, here with no skin
        // given.
        player.initialize(MediaPlayerType.AOD, new Rect(0, 0, 640, 360), null, (String) null, parent);
        // the asset native_skin.json is parsed on a worker thread, its button images decoded on the main thread
        ImageButton button = shownButtonWithImage(parent);
        assertNotNull(button);
        assertNotNull(button.getDrawable());
        // The default skin also holds a seek bar.
        assertNotNull(find(find(parent, NativeSkinView.class), SeekBar.class));
    }

    /** Shows a skin of one widget whose asset "image" is an embedded one-pixel image; returns the player's parent. */
    private FrameLayout shownWithAnEmbeddedImage(String tag, String widget) throws Exception {
        MediaPlayerV1 player = player(tag);
        FrameLayout parent = new FrameLayout(activity);
        activity.setContentView(parent);
        // The spliced-in widget refers to the asset by its name, "image".
        String skin = "{\"assets\": {\"image\": {\"type\": \"bitmapBase64\", \"data\": "
                + "\"iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==\"}},"
                + "\"widgets\": [" + widget + "]}";
        player.initialize(MediaPlayerType.AOD, new Rect(0, 0, 640, 360), null, skin, parent);
        return parent;
    }

    @Test
    public void aSkinWhoseScrubberIsAnEmbeddedImageIsShown() throws Exception {
        FrameLayout parent = shownWithAnEmbeddedImage("scrub",
                "{\"type\": \"scrubBar\", \"id\": \"seek\", \"scrubber\": {\"upAsset\": \"image\"}}");
        assertNotNull(shownInSkin(parent, SeekBar.class));
    }

    @Test
    public void aHalfWidthButtonWithOnlyAnUpImageIsShownWithIt() throws Exception {
        FrameLayout parent = shownWithAnEmbeddedImage("up",
                "{\"type\": \"playButton\", \"id\": \"play\", \"percentWidth\": \"50\", \"states\": {\"upAsset\": \"image\"}}");
        ImageButton button = shownButtonWithImage(parent);
        assertNotNull(button);
        assertNotNull(button.getDrawable());
        // percentWidth 50 must give the button a width other than 0.
        assertNotEquals(0, button.getLayoutParams().width);
    }

    @Test
    public void backPressedOverTheSkinReachesTheActivity() throws Exception {
        MediaPlayerV1 player = player("back");
        FrameLayout parent = new FrameLayout(activity);
        activity.setContentView(parent);

        player.initialize(MediaPlayerType.AOD, new Rect(0, 0, 640, 360), null, (String) null, parent);
        ImageButton button = shownInSkin(parent, ImageButton.class);
        // as on a seat with a handset, the skin's button has the key focus
        assertTrue(button.requestFocusFromTouch());

        // A full press of BACK, down then up, is sent through the activity; it must end up
        // finishing, so the skin did not consume the key.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }
}
