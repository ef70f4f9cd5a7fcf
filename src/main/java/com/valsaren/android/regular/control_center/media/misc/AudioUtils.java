/*
 * Static helpers for the media screens: broadcast action names and extras for commanding a system
 * music service, a millisecond-to-minutes:seconds formatter, an emptiness test for playlists, and
 * a lookup of a song's album-art file.
 */
package com.valsaren.android.regular.control_center.media.misc;

import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.valsaren.android.regular.control_center.media.elements.Album;
import com.valsaren.android.regular.control_center.media.elements.Playlist;
import com.valsaren.android.regular.control_center.media.elements.Song;

import java.io.File;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

public class AudioUtils {

	public static final String CMD_STOP        = "pause";
	public static final String CMD_PAUSE       = "pause";
	public static final String CMD_PLAY        = "play";

	public static final String CMD_NAME        = "command";
	public static      String  SERVICE_CMD     = "com.sec.android.app.music.musicservicecommand";
	public static      String  PAUSE_SERVICE_CMD     = "com.sec.android.app.music.musicservicecommand.pause";
	public static      String  PLAY_SERVICE_CMD    = "com.sec.android.app.music.musicservicecommand.play";

	/**
	 * The static action names switch to the older values only when an instance is created on a
	 * device below Jelly Bean; until then, and on newer devices, they keep the defaults above.
	 */
	public AudioUtils() {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			SERVICE_CMD = "com.android.music.musicservicecommand";
			PAUSE_SERVICE_CMD = "com.android.music.musicservicecommand.pause";
			PLAY_SERVICE_CMD = "com.android.music.musicservicecommand.play";
		}
	}

	/**
	 * Formats in UTC so no zone offset is added, and hours are dropped: 83,000 ms gives "01:23"
	 * and 3,723,000 ms gives "02:03".
	 */
	public static String converTime(int time) {
		Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		calendar.setTimeInMillis(time);
		return String.format("%1$tM:%1$tS", calendar);
	}

	/**
	 * A null playlist, a null song list and an empty song list all count as empty.
	 */
	public static boolean isEmpty(Playlist playlist) {
		if (playlist == null) return true;
		List<Song> originalPlaylist = playlist.getOriginalPlaylist();
		return originalPlaylist == null || originalPlaylist.isEmpty();
	}

	/**
	 * Returns null for a null song, a null context or an empty art path; the returned file is not
	 * checked for existence.
	 */
	@Nullable
	public static File getAlbumArtFile(Context context, Song song) {
		if (song == null) return null;
		if (context == null) return null;

		String albumArt = Album.getAlbumArt(context, song.albumId);
		if (TextUtils.isEmpty(albumArt)) return null;

		return new File(albumArt);
	}
}
