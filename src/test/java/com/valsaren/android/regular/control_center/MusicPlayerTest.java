/*
 * Robolectric tests of the music player. Before each test, four audio rows go into a MediaProvider
 * registered under the MediaStore authority, and every MediaPlayer the code creates adds its
 * shadow to players. Activities are built through ActivityController and kept in opened; a click
 * that starts an activity is followed with next(), which checks the started intent's class and
 * builds that activity from the same intent. The tests check list rows, the playlist tables in the
 * provider, dialogs and toasts, and which shadow player has started. tearDown destroys every
 * opened activity, stops the MusicPlayer singleton, removes the create listener and destroys the
 * SDK.
 */
package com.valsaren.android.regular.control_center;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.providers.media.MediaProvider;
import com.valsaren.android.MainScreen;
import com.valsaren.android.R;
import com.valsaren.android.base.MainActivity;
import com.valsaren.android.regular.control_center.media.PlaylistActivity;
import com.valsaren.android.regular.control_center.media.PlaylistMainActivity;
import com.valsaren.android.regular.control_center.media.SongsActivity;
import com.valsaren.android.regular.control_center.media.audio.MusicLoader;
import com.valsaren.android.regular.control_center.media.audio.MusicService;
import com.valsaren.android.regular.control_center.media.elements.Playlist;
import com.valsaren.android.regular.control_center.media.new_impl.MusicPlayer;
import com.valsaren.android.regular.control_center.media.new_impl.PlaylistManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The music player as a user reaches it from the control center: songs, playlists, playing. */
@RunWith(RobolectricTestRunner.class)
public class MusicPlayerTest {

    /**
     * Filled in creation order by the create listener; playing() returns the first one that has
     * started.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();
    /**
     * Static so the static open and next helpers can add to it; tearDown empties it.
     */
    private static final List<ActivityController<?>> opened = new ArrayList<>();

    /** The device's music: three songs and a ringtone, which is no music. */
    @Before
    public void putMusicOnTheDevice() {
        MainScreen.startSdk();
        // Registering the provider under MediaStore.AUTHORITY routes the content resolver's
        // inserts and queries to it.
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        song("Cold Night", "Cara", 1);
        song("Autumn", "Abe", 1);
        song("Blue Road", "Bea", 1);
        // The ringtone's IS_MUSIC is 0, and the songs list is expected to leave it out, showing
        // three titles.
        song("Ringtone", "Phone", 0);
        // Each song plays for three minutes.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(180000, 0));
        // The listener is static in ShadowMediaPlayer, so tearDown sets it back to null.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
    }

    private static void song(String title, String artist, int isMusic) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Media.TITLE, title);
        values.put(MediaStore.Audio.Media.ARTIST, artist);
        values.put(MediaStore.Audio.Media.DURATION, 180000);
        // DATA is built by path(), the same helper the tests use to compare against a player's
        // data source.
        values.put(MediaStore.Audio.Media.DATA, path(title));
        values.put(MediaStore.Audio.Media.IS_MUSIC, isMusic);
        MainScreen.app().getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
    }

    private static String path(String title) {
        return "/sdcard/Music/" + title + ".mp3";
    }

    @After
    public void tearDown() {
        for (ActivityController<?> activity : opened) {
            // Each controller was brought up by setup(), so it is wound down in pause, stop,
            // destroy order.
            activity.pause().stop().destroy();
        }
        opened.clear();
        // The player is a singleton that outlives the test, so it is stopped here to keep playback
        // from reaching the next test.
        MusicPlayer.getInstance(MainScreen.app()).stop();
        ShadowMediaPlayer.setCreateListener(null);
        MainScreen.destroySdk();
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start and resume and makes it visible before
        // it is recorded for tearDown.
        ActivityController<T> activity = Robolectric.buildActivity(type, intent).setup();
        opened.add(activity);
        MainScreen.idle(100);
        return activity.get();
    }

    /** Opens the activity that the given one started. */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return open(type, intent);
    }

    private static View row(Activity activity, int position) {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.list);
        // findViewHolderForAdapterPosition returns null for a position with no bound holder, so
        // callers rely on every row being laid out.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static List<String> rows(Activity activity, int textId) {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.list);
        List<String> texts = new ArrayList<>();
        // This walks the adapter's item count, not the child views, and reads one text view from
        // each row.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            texts.add(((TextView) row(activity, i).findViewById(textId)).getText().toString());
        }
        return texts;
    }

    /** Presses an entry of the edit bar that a long press on the row opens. */
    private static void editRow(Activity activity, int position, String action) {
        row(activity, position).performLongClick();
        MainScreen.idle(100);
        // This scans every touchable view in the window and clicks the first TextView whose text
        // equals the action; if none matches, the test fails.
        for (View view : activity.getWindow().getDecorView().getTouchables()) {
            if (view instanceof TextView && action.equals(((TextView) view).getText().toString())) {
                view.performClick();
                MainScreen.idle(100);
                return;
            }
        }
        throw new AssertionError("no " + action + " in the edit bar");
    }

    private static List<String> playlists() {
        List<String> names = new ArrayList<>();
        // This returns the name of every playlist row in the provider, in the order the query
        // gives them.
        Cursor cursor = MainScreen.app().getContentResolver().query(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Playlists.NAME}, null, null, null);
        while (cursor.moveToNext()) names.add(cursor.getString(0));
        cursor.close();
        return names;
    }

    private static List<String> members(long playlist) {
        List<String> titles = new ArrayList<>();
        // Sorting by PLAY_ORDER makes the titles follow the playlist's own order.
        Cursor cursor = MainScreen.app().getContentResolver().query(Playlist.getMembersUri(playlist),
                new String[]{MediaStore.Audio.Playlists.Members.TITLE}, null, null, MediaStore.Audio.Playlists.Members.PLAY_ORDER);
        while (cursor.moveToNext()) titles.add(cursor.getString(0));
        cursor.close();
        return titles;
    }

    private ShadowMediaPlayer playing() {
        for (ShadowMediaPlayer player : players) {
            if (player.getState() == ShadowMediaPlayer.State.STARTED) return player;
        }
        throw new AssertionError("nothing plays");
    }

    /** Lets the player take a song: the selection and the progress reach the screens after short pauses. */
    private static void settle() {
        // Five rounds of a real 100 ms sleep followed by an idle give work on other threads time
        // to finish and post its results; an interrupt only restores the thread's interrupt flag.
        for (int step = 0; step < 5; step++) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            MainScreen.idle(100);
        }
    }

    @Test
    public void songsOfTheMediaStoreAreListedAndSearched() {
        PlaylistMainActivity main = open(PlaylistMainActivity.class, PlaylistMainActivity.createIntent(MainScreen.app()));
        // Until a playlist exists, the main list holds only the Songs entry.
        assertEquals(Arrays.asList("Songs"), rows(main, R.id.title));

        row(main, 0).performClick();
        PlaylistActivity songs = next(main, PlaylistActivity.class);
        // The rows come out in title order, so Autumn is first although Cold Night was inserted
        // first; the subtitles carry the artists in the same order.
        assertEquals(Arrays.asList("Autumn", "Blue Road", "Cold Night"), rows(songs, R.id.title));
        assertEquals(Arrays.asList("Abe", "Bea", "Cara"), rows(songs, R.id.subtitle));

        // The search finds the titles that hold the words, in any case.
        SearchView search = (SearchView) ((Toolbar) songs.findViewById(R.id.toolbar)).getMenu()
                .findItem(R.id.action_search).getActionView();
        // The query is submitted, and the upper-case ROAD still matches Blue Road.
        search.setQuery("ROAD", true);
        MainScreen.idle(100);
        assertEquals(Arrays.asList("Blue Road"), rows(songs, R.id.title));
    }

    @Test
    public void playlistIsCreatedEditedAndDeleted() {
        PlaylistMainActivity main = open(PlaylistMainActivity.class, PlaylistMainActivity.createIntent(MainScreen.app()));
        main.findViewById(R.id.insert).performClick();
        MainScreen.idle(100);
        // The latest dialog is the name prompt opened by the insert button.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.name)).setText("Road trip");
        dialog.findViewById(R.id.ok).performClick();
        MainScreen.idle(100);
        // The new playlist appears after Songs in the list and is stored in the provider as well.
        assertEquals(Arrays.asList("Songs", "Road trip"), rows(main, R.id.title));
        assertEquals(Arrays.asList("Road trip"), playlists());

        // Two songs go in.
        row(main, 1).performClick();
        // This activity is built directly from the started intent, without next()'s class check,
        // and is still added to opened so tearDown destroys it.
        ActivityController<PlaylistActivity> playlist = Robolectric.buildActivity(PlaylistActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        opened.add(playlist);
        MainScreen.idle(100);
        playlist.get().findViewById(R.id.insert).performClick();
        SongsActivity choice = next(playlist.get(), SongsActivity.class);
        // Picking positions 0 and 2 and confirming with check is expected to add Autumn and Cold
        // Night and to finish the chooser.
        row(choice, 0).performClick();
        row(choice, 2).performClick();
        ((Toolbar) choice.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.check, 0);
        assertTrue(choice.isFinishing());
        // Only one playlist exists here, so index 0 is Road trip.
        long id = PlaylistManager.getInstance(MainScreen.app()).getAllPlaylists()[0].getId();
        assertEquals(Arrays.asList("Autumn", "Cold Night"), members(id));
        // Pausing and resuming makes the playlist screen show the members just written to the
        // provider.
        playlist.pause().resume();
        MainScreen.idle(100);
        assertEquals(Arrays.asList("Autumn", "Cold Night"), rows(playlist.get(), R.id.title));

        // One goes out.
        editRow(playlist.get(), 0, "Delete");
        assertEquals(Arrays.asList("Cold Night"), members(id));
        assertEquals(Arrays.asList("Cold Night"), rows(playlist.get(), R.id.title));
        // It is kept: the player's next start reads it back.
        Playlist kept = MusicLoader.loadAllPlaylist(MainScreen.app()).get(1);
        assertEquals("Road trip", kept.getName());
        assertEquals("Cold Night", kept.getOriginalPlaylist().get(0).title);

        // Deleting the playlist from the main screen removes its row and its members from the
        // provider.
        editRow(main, 1, "Delete");
        assertTrue(playlists().isEmpty());
        assertTrue(members(id).isEmpty());
        assertEquals(Arrays.asList("Songs"), rows(main, R.id.title));
    }

    @Test
    public void renamingNeedsAPattern() {
        // The playlist exists before the screen opens, so it shows as row 1 after Songs.
        PlaylistManager.getInstance(MainScreen.app()).addPlaylist(MainScreen.app(), "Road trip");
        PlaylistMainActivity main = open(PlaylistMainActivity.class, PlaylistMainActivity.createIntent(MainScreen.app()));

        editRow(main, 1, "Rename");
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.text)).setText("");
        dialog.findViewById(R.id.ok).performClick();
        MainScreen.idle(100);
        assertEquals("Pattern is empty", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("Road trip"), playlists());

        editRow(main, 1, "Rename");
        dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.text)).setText("%n #");
        dialog.findViewById(R.id.ok).performClick();
        MainScreen.idle(100);
        assertEquals(Arrays.asList("Road trip 1"), playlists());
        assertEquals(Arrays.asList("Songs", "Road trip 1"), rows(main, R.id.title));
    }

    @Test
    public void theControlCentersFirstPlayPlaysTheSelectedSong() {
        MainActivity main = open(MainActivity.class, new Intent(MainScreen.app(), MainActivity.class));
        main.findViewById(R.id.control_center_button).performClick();
        MainScreen.frames(main);
        // Play with no song chosen is expected to play Autumn, the first song in title order.
        main.findViewById(R.id.parent_play).performClick();
        settle();
        assertEquals(DataSource.toDataSource(path("Autumn")), playing().getDataSource());
    }

    @Test
    public void playStartsTheMusicServiceOnTheChosenSongNextMovesOnAndStopEndsIt() {
        // Row 1 of the songs list is Blue Road.
        PlaylistActivity songs = open(PlaylistActivity.class, PlaylistActivity.createIntent(MainScreen.app(), 0));
        row(songs, 1).performClick();
        settle();
        assertEquals(DataSource.toDataSource(path("Blue Road")), playing().getDataSource());
        // Starting playback is expected to start MusicService, which Robolectric records on the
        // application.
        Intent service = shadowOf(MainScreen.app()).getNextStartedService();
        assertEquals(MusicService.class.getName(), service.getComponent().getClassName());
        // The sub_icon marks the playing row, and it moves from row 1 to row 2 when the next song
        // starts.
        assertEquals(View.VISIBLE, row(songs, 1).findViewById(R.id.sub_icon).getVisibility());

        MusicPlayer.getInstance(MainScreen.app()).nextSong();
        settle();
        assertEquals(DataSource.toDataSource(path("Cold Night")), playing().getDataSource());
        assertEquals(View.GONE, row(songs, 1).findViewById(R.id.sub_icon).getVisibility());
        assertEquals(View.VISIBLE, row(songs, 2).findViewById(R.id.sub_icon).getVisibility());

        // The service ends with the music.
        MusicPlayer.getInstance(MainScreen.app()).stop();
        assertEquals(MusicService.class.getName(),
                shadowOf(MainScreen.app()).getNextStoppedService().getComponent().getClassName());
    }
}
