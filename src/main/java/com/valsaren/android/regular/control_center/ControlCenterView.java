/*
 * Builds a control-center screen that joins a master-volume slider, a mute toggle and a
 * quick-settings panel with the transport controls of a shared music player. onCreateView finds
 * the views, sets this object as click, touch and seek-bar listener, creates the volume helper and
 * registers it for system settings changes, then fills the music section from the playlist manager
 * and player singletons. onResume syncs the slider with the system volume and listens for player
 * updates through both an Rx stream and a direct callback. onPause and onDestroy drop the callback
 * and unsubscribe the stream that onResume created, so they expect onResume to have run first.
 * Slider moves go to the quick-settings data at once and reach the volume helper when the touch
 * ends, while outside volume changes come back through onMasterVolumeLevelChanged.
 */
package com.valsaren.android.regular.control_center;

import android.content.Context;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.rentanex.android.navmiiviews.controllers.StatusBarUtils;
import com.rentanex.android.navmiiviews.controllers.utils.ViewUtils;
import com.rentanex.android.navmiiviews.views.base.BaseView;
import com.valsaren.android.R;
import com.valsaren.android.base.common.system_helpers.MasterVolumeHelper;
import com.valsaren.android.regular.common.NavigationPage;
import com.valsaren.android.regular.control_center.media.elements.Song;
import com.valsaren.android.regular.control_center.media.misc.AudioUtils;
import com.valsaren.android.regular.control_center.media.new_impl.AudioInfo;
import com.valsaren.android.regular.control_center.media.new_impl.IMusicPlayer;
import com.valsaren.android.regular.control_center.media.new_impl.IPlaylistManager;
import com.valsaren.android.regular.control_center.media.new_impl.MusicPlayer;
import com.valsaren.android.regular.control_center.media.new_impl.PlaylistManager;
import com.valsaren.android.regular.control_center.quick_settings.QuickSettingsController;
import com.valsaren.android.regular.control_center.quick_settings.QuickSettingsData;
import com.valsaren.android.regular.control_center.quick_settings.QuickSettingsView;
import com.squareup.picasso.Picasso;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Also a NavigationPage, whose onOpen and onClose hooks hand volume and preference work to the
 * quick-settings controller and view.
 */
public class ControlCenterView extends BaseView implements
		SeekBar.OnSeekBarChangeListener,
		View.OnClickListener,
		View.OnTouchListener,
		QuickSettingsController.OnUpdateControlCenterListener,
		MasterVolumeHelper.OnMasterVolumeLevelChangedListener,
		NavigationPage {

	private SeekBar mMusicProgress;
	private SeekBar mVolumeProgress;
	private ImageView musicPlay;
	private ImageView musicPrevious;
	private ImageView musicNext;
	private TextView repeat;
	private TextView shuffle;
	private TextView playlist;
	private ImageView albumImage;
	private TextView musicName;
	private TextView albumName;
	private TextView currentTime;
	private TextView maxTime;

	private ImageButton mMuteSound;
	private ImageButton mCloseCenter;
	private ViewGroup musicTextLayout;
	private ViewGroup parentPlay;
	private ViewGroup parentPrevious;
	private ViewGroup parentNext;
	private ViewGroup parentShuffle;
	private ViewGroup parentRepeat;
	private ViewGroup parentPlaylist;

	/**
	 * Image levels for the mute button: 0 while muted, 1 while sound is on.
	 */
	private static final int MUTE_ON = 0;
	private static final int MUTE_OFF = 1;
	/**
	 * Snapping step for the volume slider; at 1 no snapping happens.
	 */
	private int mInterval = 1;
	/**
	 * Last volume slider value, kept in 0..100 to match the slider max set in onCreateView.
	 */
	private int mCurrentMasterVolumeValue;

	private MasterVolumeHelper masterVolumeHelper;
	private QuickSettingsView mQuickSettingsView;
	private QuickSettingsController mQuickSettingsController;
	private QuickSettingsData mQuickSettingsData;
	//New music player
	private IMusicPlayer mediaPlayer;
	private IPlaylistManager playlistManager;
	@DrawableRes
	private int defaultAlbumArt = R.drawable.cover_placeholder;
	private OnOpenPlaylistListener listener;
	/**
	 * Created in each onResume and unsubscribed in onPause and onDestroy.
	 */
	private Subscription subscription;


	public ControlCenterView(Context context) {
		super(context);
	}

	public ControlCenterView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ControlCenterView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	public void onCreateView(View view) {
		StatusBarUtils.setStatusBarPadding(view.findViewById(R.id.status_bar_view));

		this.masterVolumeHelper = new MasterVolumeHelper(getContext(), getHandler());
		this.mQuickSettingsController = new QuickSettingsController(getContext().getApplicationContext());
		this.playlistManager = PlaylistManager.getInstance(getContext().getApplicationContext());
		this.mediaPlayer = MusicPlayer.getInstance(getContext().getApplicationContext());
		mQuickSettingsView = (QuickSettingsView) view.findViewById(R.id.quick_settings_view);
		mQuickSettingsView.setOnUpdateControlCenterListener(this);
		mQuickSettingsData = QuickSettingsData.getInstance();

		view.findViewById(R.id.min_volume).setOnClickListener(this);
		view.findViewById(R.id.max_volume).setOnClickListener(this);

		mMuteSound = (ImageButton) view.findViewById(R.id.control_center_mute);
		view.findViewById(R.id.parent_mute).setOnClickListener(this);
		mMuteSound.setOnClickListener(this);

		mCloseCenter = (ImageButton) view.findViewById(R.id.control_center_close);
		// Close taps are handled by the quick-settings view, not by this class.
		view.findViewById(R.id.parent_close).setOnClickListener(mQuickSettingsView);
		mCloseCenter.setOnClickListener(mQuickSettingsView);

		mVolumeProgress = (SeekBar) view.findViewById(R.id.seekBar);
		mVolumeProgress.setOnSeekBarChangeListener(this);
		mVolumeProgress.setOnTouchListener(this);
		// A max of 100 lets setProgress multiply a 0..1 level by 100 and getProgress divide by
		// 100.
		mVolumeProgress.setMax(100);

		// Uses a Handler on the calling thread's looper; this is the helper that gets the listener
		// and observer below.
		this.masterVolumeHelper = new MasterVolumeHelper(getContext(), new Handler());
		this.masterVolumeHelper.setOnMasterVolumeLevelChangedListener(this);
		// With descendants included, any change under system settings reaches the helper;
		// onDestroy unregisters it.
		getContext().getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true, this.masterVolumeHelper);

		initMediaPlayer(view);
	}
	/**
	 * Disables seeking while the playlist manager has no selected song.
	 */
	public void updateMusicProgress() {
		if (playlistManager.getSelectedSong() == null) {
			mMusicProgress.setEnabled(false);
		} else {
			mMusicProgress.setEnabled(true);
		}
	}

	/**
	 * All views must be looked up before the update calls at the end, which read them.
	 */
	private void initMediaPlayer(View view) {

		this.mMusicProgress = (SeekBar) view.findViewById(R.id.seekBar_music);
		this.mMusicProgress.setOnSeekBarChangeListener(this);
		this.mMusicProgress.setOnTouchListener(this);
		this.musicPlay = (ImageView) view.findViewById(R.id.music_play_arrow);
		this.musicNext = (ImageView) view.findViewById(R.id.next);
		this.musicPrevious = (ImageView) view.findViewById(R.id.previous);
		this.repeat = (TextView) view.findViewById(R.id.music_repeat);
		this.repeat.setOnClickListener(this);
		this.shuffle = (TextView) view.findViewById(R.id.music_shuffle);
		this.shuffle.setOnClickListener(this);
		this.playlist = (TextView) view.findViewById(R.id.music_playlist);
		this.playlist.setOnClickListener(this);
		this.parentPlay = (ViewGroup) view.findViewById(R.id.parent_play);
		this.parentPrevious = (ViewGroup) view.findViewById(R.id.parent_previous);
		this.parentNext = (ViewGroup) view.findViewById(R.id.parent_next);
		this.parentShuffle = (ViewGroup) view.findViewById(R.id.parent_shuffle);
		this.parentRepeat = (ViewGroup) view.findViewById(R.id.parent_repeat);
		this.parentPlaylist = (ViewGroup) view.findViewById(R.id.parent_playlist);
		this.parentPlay.setOnClickListener(this);
		this.parentPrevious.setOnClickListener(this);
		this.parentNext.setOnClickListener(this);
		this.parentShuffle.setOnClickListener(this);
		this.parentRepeat.setOnClickListener(this);
		this.parentPlaylist.setOnClickListener(this);
		this.albumImage = (ImageView) view.findViewById(R.id.music_album_image);
		this.musicName = (TextView) view.findViewById(R.id.music_name);
		this.albumName = (TextView) view.findViewById(R.id.album_name);
		this.currentTime = (TextView) view.findViewById(R.id.current_music_time);
		this.maxTime = (TextView) view.findViewById(R.id.max_music_time);

		updateShuffleTextColor();
		updateRepeatTextColor();

		updateMusicProgress();
		updateAlbumArt(R.drawable.cover_placeholder);
		updateSongInfo(playlistManager.getSelectedSong());
		playPause(mediaPlayer.isAudioPlaying());
	}

	/**
	 * Picks the button image level from the shared muted flag.
	 */
	private void setImageMute() {
		mMuteSound.setImageLevel(mQuickSettingsData.isIsMuted() ? MUTE_ON : MUTE_OFF);
	}

	/**
	 * Flips the muted flag in the shared quick-settings data, then redraws the button.
	 */
	private void muteChangingLevel() {
		mQuickSettingsData.setIsMuted(!mQuickSettingsData.isIsMuted());
		setImageMute();
	}

	/**
	 * With no song, only title and artist are cleared; progress and time labels keep their values.
	 */
	private void updateSongInfo(Song song) {
		if (song == null) {
			ViewUtils.setViewText(musicName, "");
			ViewUtils.setViewText(albumName, "");
			return;
		}
		// The seek bar range becomes the song duration, so progress values are positions in that
		// same unit.
		this.mMusicProgress.setMax((int) song.duration);
		this.mMusicProgress.setProgress(0);

		String stringTime = AudioUtils.converTime((int) song.duration);
		ViewUtils.setViewText(musicName, song.title);
		ViewUtils.setViewText(albumName, song.artist);
		ViewUtils.setViewText(currentTime, "00:00");
		ViewUtils.setViewText(maxTime, stringTime);
	}

	/**
	 * Moves the music seek bar to lastDuration within duration and updates the elapsed label.
	 */
	private void checkCurrentTime(int duration, int lastDuration) {
		mMusicProgress.setMax(duration);
		mMusicProgress.setProgress(lastDuration);

		// A zero position leaves the label as it was, for example the "00:00" written by
		// updateSongInfo.
		if (lastDuration != 0) {
			String time = AudioUtils.converTime(lastDuration);
			ViewUtils.setViewText(currentTime, time);
		}
	}

	/**
	 * Loads the playlist manager's album art file into the image, showing defRes until it arrives.
	 */
	private void updateAlbumArt(@DrawableRes int defRes) {
		Picasso.with(getContext())
				.load(playlistManager.getAlbumArtFile(getContext().getApplicationContext()))
				.placeholder(defRes)
				.into(albumImage);
	}

	/**
	 * Same load as above, with the stored default placeholder.
	 */
	private void updateAlbumArt() {
		Picasso.with(getContext())
				.load(playlistManager.getAlbumArtFile(getContext().getApplicationContext()))
				.placeholder(defaultAlbumArt)
				.into(albumImage);
	}

	/**
	 * Full opacity marks shuffle on, half opacity marks it off; repeat below follows the same
	 * rule.
	 */
	private void updateShuffleTextColor() {
		shuffle.setAlpha(mediaPlayer.isShuffled() ? 1f : 0.5f);
	}

	private void updateRepeatTextColor() {
		repeat.setAlpha(mediaPlayer.isRepeated() ? 1f : 0.5f);
	}

	/**
	 * Shows the stop icon while audio plays and the play icon otherwise.
	 */
	public void playPause(boolean isAudioPlaying) {
		if (isAudioPlaying) {
			musicPlay.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.control_center_player_stop));
		} else {
			musicPlay.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.control_center_player_play));
		}
	}

	/**
	 * Called for both seek bars; the id picks the branch, and input is true only for user drags.
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean input) {
		switch (seekBar.getId()) {
			case R.id.seekBar:
				if (progress > 100) {
					progress = 100;
				} else if (progress < 0) {
					progress = 0;
				} else if ((mInterval != 1) && (progress % mInterval != 0)) {
					int round = Math.round((float) progress / (float) mInterval);
					progress = mInterval * round;
				}
				// The snapped value is stored here; the seek bar itself keeps its raw position.
				mCurrentMasterVolumeValue = progress;
				// Only user drags reach the quick-settings data, so setProgress calls from code do
				// not write back.
				if (input) {
					mQuickSettingsData.setCurrentMasterVolumeValue(mCurrentMasterVolumeValue);
				}
				break;
			case R.id.seekBar_music:
				// Only user drags seek the player, so progress set by player updates does not loop
				// back.
				if (input) {
					mediaPlayer.setAudioFileDuration(progress);
					if (playlistManager.getSelectedSong() != null) {
						checkCurrentTime((int) playlistManager.getSelectedSong().duration, progress);
					}
				}
				break;
		}
	}

	/**
	 * Turns a 0..1 level into a slider value by truncation, e.g. 0.456 gives 45; the seek bar then
	 * calls onProgressChanged with input false.
	 */
	public void setProgress(float masterVolumeProgress) {
		mCurrentMasterVolumeValue = (int) (masterVolumeProgress * 100);
		mVolumeProgress.setProgress(mCurrentMasterVolumeValue);
	}

	/**
	 * Gives the stored value as a fraction of the slider max, e.g. 45 / 100 = 0.45.
	 */
	public float getProgress() {
		return ((float) mCurrentMasterVolumeValue) / (float) mVolumeProgress.getMax();
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	/**
	 * The system volume is set only when the drag ends, not on every step of it.
	 */
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		if (seekBar.getId() == R.id.seekBar) {
			masterVolumeHelper.setMasterVolumeLevel(getProgress());
		}
	}

	/**
	 * Each control and its parent group share a case, so a tap on either area acts the same.
	 */
	@Override
	public void onClick(View view) {

		switch (view.getId()) {
			case R.id.parent_mute:
			case R.id.control_center_mute:
				muteChangingLevel();
				break;
			case R.id.max_volume:
				// This programmatic move reaches onProgressChanged with input false, so the helper
				// is set directly below.
				mVolumeProgress.setProgress(100);
				// Max over max is always 1.0, the full volume level.
				float maxMasterVolumeLevel = (float) mVolumeProgress.getMax() / (float) mVolumeProgress.getMax();
				masterVolumeHelper.setMasterVolumeLevel(maxMasterVolumeLevel);
				break;
			case R.id.min_volume:
				mVolumeProgress.setProgress(0);
				masterVolumeHelper.setMasterVolumeLevel(0);
				break;
			//Music
			case R.id.parent_shuffle:
			case R.id.music_shuffle:
				mediaPlayer.setShuffled(!mediaPlayer.isShuffled());
				updateShuffleTextColor();
				break;
			case R.id.parent_playlist:
			case R.id.music_playlist:
				notifyOpenPlaylist();
				break;
			case R.id.parent_previous:
				// After the skip the play icon is redrawn from the player's own state.
				mediaPlayer.previousSong();
				playPause(mediaPlayer.isAudioPlaying());
				break;
			case R.id.parent_next:
				mediaPlayer.nextSong();
				playPause(mediaPlayer.isAudioPlaying());
				break;
			case R.id.parent_repeat:
			case R.id.music_repeat:
				mediaPlayer.setRepeat(!mediaPlayer.isRepeated());
				updateRepeatTextColor();
				break;
			case R.id.parent_play:
				// Toggles playback, then redraws the icon from what the player reports afterwards.
				if (mediaPlayer.isAudioPlaying()) {
					mediaPlayer.pause();
				} else {
					mediaPlayer.play();
				}
				playPause(mediaPlayer.isAudioPlaying());
				break;
		}
	}

	/**
	 * Used for both seek bars: on press the parent may not intercept, so drags stay in the bar,
	 * and on release it may again.
	 */
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				view.getParent().requestDisallowInterceptTouchEvent(true);
				break;

			case MotionEvent.ACTION_UP:
				view.getParent().requestDisallowInterceptTouchEvent(false);
				break;
		}
		// Handle seekbar touch events.
		view.onTouchEvent(event);
		return true;
	}

	@Override
	public void onUpdateControlCenter() {
		setImageMute();
	}

	public void setOnOpenPlaylistListener(OnOpenPlaylistListener listener) {
		this.listener = listener;
	}

	public void notifyOpenPlaylist() {
		if (listener != null) {
			listener.onOpenPlaylist();
		}
	}

	public void onResume() {

		// Syncs the slider with the current system level before the panel is shown.
		setProgress(masterVolumeHelper.getMasterVolumeLevel());
		if (mQuickSettingsView != null) {
			mQuickSettingsView.onResume();
		}
		// Stream updates with either duration equal to DEFAULT are filtered out; the rest are
		// handled on the main thread.
		subscription = getMusicPlayer().updateCurrentAudioFileEvent()
				.observeOn(AndroidSchedulers.mainThread())
				.filter(info -> (info.lastDuration != AudioInfo.DEFAULT && info.fullDuration != AudioInfo.DEFAULT))
				.subscribe(updateCurrentAudioInfoSubscriber());
		// The direct callback applies the same DEFAULT check and the same refresh as the stream
		// subscriber.
		getMusicPlayer().setCallback((AudioInfo info) -> {
			if ((info.lastDuration != AudioInfo.DEFAULT && info.fullDuration != AudioInfo.DEFAULT)) {
				playPause(info.isPlaying);
				updateSongInfo(playlistManager.getSelectedSong());
				checkCurrentTime(info.fullDuration, info.lastDuration);
				updateAlbumArt();
			}
		});
		// Preferences are reloaded first so the mute icon reflects the loaded value.
		this.mQuickSettingsController.loadPreferencesValues();
		setImageMute();
	}

	public void onPause() {
		// Clears the callback so the player no longer calls into this view while paused.
		getMusicPlayer().setCallback(null);
		subscription.unsubscribe();
	}

	/**
	 * Releases the quick-settings view, the settings observer, the controller and both player
	 * links.
	 */
	public void onDestroy() {
		mQuickSettingsView.onDestroy();
		getContext().getContentResolver().unregisterContentObserver(masterVolumeHelper);
		this.mQuickSettingsController.release();
		getMusicPlayer().setCallback(null);
		subscription.unsubscribe();
	}


	/**
	 * Fetches the player singleton through the application context on each call.
	 */
	public MusicPlayer getMusicPlayer() {
		return MusicPlayer.getInstance(getContext().getApplicationContext());
	}

	/**
	 * Asks the controller to refresh the master volume, then pulls the helper's level into the
	 * slider.
	 */
	@Override
	public void onOpen() {
		mQuickSettingsView.onOpen();
		this.mQuickSettingsController.updateMasterVolume();
		setProgress(masterVolumeHelper.getMasterVolumeLevel());
	}

	/**
	 * Preferences are applied before the quick-settings view is told the panel closed.
	 */
	@Override
	public void onClose() {
		this.mQuickSettingsController.applyAllPreferences();
		mQuickSettingsView.onClose();
	}

	@Override
	public int getLayoutId() {
		return R.layout.view_control_center;
	}

	@Override
	public void onMasterVolumeLevelChanged(float masterVolumeProgress) {
		// The listener may fire before onCreateView has set the slider or the helper.
		if (mVolumeProgress == null || masterVolumeHelper == null) {
			return;
		}
		setProgress(masterVolumeProgress);
	}

	/**
	 * Errors are only logged; each update refreshes the play icon, song text, position and album
	 * art in that order.
	 */
	private Subscriber<AudioInfo> updateCurrentAudioInfoSubscriber() {
		return new Subscriber<AudioInfo>() {
			@Override
			public void onCompleted() {
			}

			@Override
			public void onError(Throwable e) {
				Log.e("MusicPlayer", "Error in updating current Audio info", e);
			}

			@Override
			public void onNext(AudioInfo info) {
				playPause(info.isPlaying);
				updateSongInfo(playlistManager.getSelectedSong());
				checkCurrentTime(info.fullDuration, info.lastDuration);
				updateAlbumArt();
			}
		};
	}

	/**
	 * Receives taps on the playlist control through notifyOpenPlaylist; nothing happens when no
	 * listener is set.
	 */
	public interface OnOpenPlaylistListener {
		void onOpenPlaylist();
	}
}
