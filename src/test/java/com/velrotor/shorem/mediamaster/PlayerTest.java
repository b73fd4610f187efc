/*
 * Drives the player screen through Robolectric's shadows. ShadowMediaPlayer plays the sources:
 * every stream URL and saved file of the 114 entries is given a length of DURATION ms. The
 * AsyncTask executor is replaced so downloads wait in the downloads list until the test runs them.
 * A local HttpServer, reached through the JVM's HTTP proxy properties, answers every download with
 * the bytes in served. setUp must run before a player is built, because the create listener only
 * records players made after it is set. Each test reaches the player through AppTest.open or
 * reach, then taps views and idles the main looper so posted work runs.
 */
package com.velrotor.shorem.mediamaster;

import static android.os.Looper.getMainLooper;
import static com.velrotor.shorem.mediamaster.AppTest.background;
import static com.velrotor.shorem.mediamaster.AppTest.open;
import static com.velrotor.shorem.mediamaster.AppTest.press;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import com.google.ads.Ad;
import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/** The player's jobs, reached from the list as a user reaches them. */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
	/**
	 * 100000 ms is 100 s, which the player shows as 1:40.
	 */
	private static final int DURATION = 100000;
	/**
	 * The toast texts the player is expected to show; they are compared exactly.
	 */
	private static final String ASK_TO_PLAY = "من فضلك تأكد من أتصالك بالأنترنت قبل بدأ التشغيل...";
	private static final String ASK_TO_DOWNLOAD = "من فضلك تأكد من أتصالك بالأنترنت قبل بدأ التحميل...";
	private static final String DOWNLOADED = "تم تحميل السورة بنجاح....";
	private static final String NOT_DOWNLOADED = "تعذر تحميل السورة....";
	private static final String NOT_PLAYED = "تعذر تشغيل السورة....";
	/**
	 * The MediaPlayer made most recently, set by the create listener; a test that needs an earlier
	 * player keeps it in a local variable.
	 */
	private MediaPlayer player;
	private Interface screen;
	private HttpServer server;
	/**
	 * The request URIs the server received. Because each request goes through a proxy, each is the
	 * full URL, so it compares equal to url(i).
	 */
	private final List<String> requested = new ArrayList<>();
	/**
	 * Runnables handed to the AsyncTask executor, in the order they were submitted; none of them
	 * runs until a test runs it.
	 */
	private final List<Runnable> downloads = new ArrayList<>();
	/**
	 * The 5000-byte body the server sends; setUp fills it so a saved file can be compared with it
	 * byte for byte.
	 */
	private final byte[] served = new byte[5000];
	/**
	 * When true, the server breaks off its answer halfway; only
	 * aDownloadThatBreaksOffKeepsNoFileAndSaysSo sets it.
	 */
	private boolean dropped;

	@Before public void setUp() throws IOException {
		// The phone: each source it plays lasts DURATION ms; players are watched as they are made.
		ShadowMediaPlayer.setCreateListener((mp, shadow) -> player = mp);
		// Registers the stream URL and the saved file path of every entry, each with no
		// preparation delay, so either kind of source can be played.
		for (int i = 0; i < 114; i++) {
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url(i)), new MediaInfo(DURATION, 0));
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file(i).getPath()), new MediaInfo(DURATION, 0));
		}
		// Downloads wait until finishDownloads, as if the network were slower than the user.
		ShadowPausedAsyncTask.overrideExecutor(downloads::add);
		// The download's host answers from this machine: the proxy setting points there.
		for (int i = 0; i < served.length; i++) {served[i] = (byte) (i * 7);}
		// Port 0 lets the system pick a free port, which the proxy properties below read back from
		// getAddress.
		server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		server.createContext("/", exchange -> {
			requested.add(exchange.getRequestURI().toString());
			// A dropped connection breaks off after half the file.
			if (dropped) {exchange.sendResponseHeaders(200, 0);exchange.getResponseBody().write(served, 0, 2500);
				// Headers with length 0 announce a chunked body. Throwing after 2500 bytes ends
				// the exchange without the final chunk, so the client's read fails instead of
				// seeing a short but complete file.
				exchange.getResponseBody().flush();throw new IllegalStateException("dropped");}
			exchange.sendResponseHeaders(200, served.length);
			try (OutputStream out = exchange.getResponseBody()) {out.write(served);}});
		server.start();
		System.setProperty("http.proxyHost", "localhost");
		// With these properties, HttpURLConnection sends plain http requests for any host to this
		// server, so the host named in url() is never contacted.
		System.setProperty("http.proxyPort", "" + server.getAddress().getPort());
	}

	@After public void tearDown() {
		server.stop(0);
		// Cleared so that a later test in the same JVM does not send its HTTP through a stopped
		// server.
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	/**
	 * %03d pads the 1-based number: entry 0 gives 001.mp3 and entry 113 gives 114.mp3.
	 */
	private static String url(int i) {return String.format("http://server7.mp3quran.net/shur/%03d.mp3", i + 1);}

	private static File file(int i) {
		// Where the player is expected to look for an entry and save it: the named folder under
		// external storage, holding the entry's title plus .mp3.
		return new File(Environment.getExternalStorageDirectory(), "القرآن الكريم سعود الشريم/" + Interface.Title[i] + ".mp3");
	}

	private static void save(int i, byte[] bytes) throws IOException {
		// The folder is made first, because Files.write does not create it.
		file(i).getParentFile().mkdirs();
		Files.write(file(i).toPath(), bytes);
	}

	/** Taps a view and lets the phone's main thread run what the tap posted. */
	private void tap(int id) {
		screen.findViewById(id).performClick();
		shadowOf(getMainLooper()).idle();
	}

	private String text(int id) {return ((TextView) screen.findViewById(id)).getText().toString();}

	private static void online(boolean connected) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes AppStatus.isOnline return false; the connected Wi-Fi info
		// makes it return true.
		shadowOf(cm).setActiveNetworkInfo(connected ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
	}

	private void finishDownloads() {
		// Takes tasks from the front until the list is empty, so they run in the order they were
		// started, including any added while running. The idle then delivers the results the tasks
		// posted to the main thread.
		while (!downloads.isEmpty()) {downloads.remove(0).run();}
		shadowOf(getMainLooper()).idle();
	}

	/**
	 * idleFor moves the paused looper's clock forward, so the playback position and the player's
	 * timed updates advance by that much.
	 */
	private static void idle(int seconds) {shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(seconds));}

	private void assertPlays(String source) {
		assertTrue(player.isPlaying());
		// Checks both that playback is running and which source it came from, a file path or a
		// stream URL.
		assertEquals(DataSource.toDataSource(source), shadowOf(player).getDataSource());
	}

	/**
	 * Entry 2 has a saved file, so its check mark shows; entry 3 has none. The latest dialog is
	 * the interstitial, which the stub shows as a Dialog.
	 */
	@Test public void opensWithCheckMarkBannerAndInterstitial() throws IOException {
		save(2, served);
		screen = open(2);
		assertEquals(View.VISIBLE, screen.findViewById(R.id.greencheck).getVisibility());
		RelativeLayout ads = screen.findViewById(R.id.interfaceadd);
		assertTrue(ads.getChildAt(0) instanceof AdView);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		screen = open(3);
		assertEquals(View.GONE, screen.findViewById(R.id.greencheck).getVisibility());
	}

	@Test public void playPausesAndResumesTheLocalFile() throws IOException {
		save(2, served);
		screen = open(2);
		tap(R.id.btn_play);
		assertPlays(file(2).getPath());
		assertEquals(R.drawable.btn_pause, background(screen.findViewById(R.id.btn_play)));
		assertTrue(screen.findViewById(R.id.fffwddd).isEnabled());
		assertTrue(screen.findViewById(R.id.bbbwddd).isEnabled());
		// The total time label shows DURATION, 100 s, as minutes and seconds.
		assertEquals("1:40", text(R.id.songTotalDurationLabel));
		tap(R.id.btn_play);
		assertFalse(player.isPlaying());
		assertEquals(R.drawable.btn_play, background(screen.findViewById(R.id.btn_play)));
		assertFalse(screen.findViewById(R.id.fffwddd).isEnabled());
		// While paused, the forward button is disabled and the backward button shows its pressed
		// image.
		assertEquals(R.drawable.img_btn_bbackward_pressed, background(screen.findViewById(R.id.bbbwddd)));
		tap(R.id.btn_play);
		assertPlays(file(2).getPath());
	}

	@Test public void playWithoutTheFileStreamsWhenOnlineElseAsksForAConnection() {
		screen = open(4);
		online(false);
		tap(R.id.btn_play);
		assertEquals(ASK_TO_PLAY, ShadowToast.getTextOfLatestToast());
		assertFalse(player.isPlaying());
		online(true);
		// The stream buffers while the phone's main thread goes on; play waits meanwhile.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url(4)), new MediaInfo(DURATION, 3000));
		long before = SystemClock.uptimeMillis();
		screen.findViewById(R.id.btn_play).performClick();
		// Less than 3000 ms of clock time passed during the click, so the click did not wait for
		// preparation.
		assertTrue(SystemClock.uptimeMillis() - before < 3000);
		// Play stays disabled while the stream prepares and is enabled again once it plays.
		assertFalse(screen.findViewById(R.id.btn_play).isEnabled());
		idle(3);
		assertPlays(url(4));
		assertTrue(screen.findViewById(R.id.btn_play).isEnabled());
	}

	@Test public void aSourceThatFailsIsReportedAndTheNextTapLoadsAgain() throws IOException {
		save(2, served);
		// addException makes setting this file as the data source throw, so the player reports
		// NOT_PLAYED and does not play.
		ShadowMediaPlayer.addException(DataSource.toDataSource(file(2).getPath()), new IOException("corrupt"));
		screen = open(2);
		tap(R.id.btn_play);
		assertEquals(NOT_PLAYED, ShadowToast.getTextOfLatestToast());
		assertFalse(player.isPlaying());

		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url(4)), new MediaInfo(DURATION, 3000));
		screen = open(4);
		tap(R.id.btn_play);
		// Reports an I/O error during the stream's 3000 ms preparation; the player toasts
		// NOT_PLAYED and stays on entry 4.
		shadowOf(player).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
		shadowOf(getMainLooper()).idle();
		assertEquals(NOT_PLAYED, ShadowToast.getTextOfLatestToast());
		assertEquals(Interface.Title[4], text(R.id.titleinterface));
		// The next tap loads the source again, and it plays once its preparation has passed.
		tap(R.id.btn_play);
		idle(3);
		assertPlays(url(4));
	}

	/** Taps a ±15 s button and returns where the player was told to seek. */
	private int seekAfter(int id) {
		screen.findViewById(id).performClick();
		// Read before idling: the pending seek is the target the player was given, before the
		// looper carries the seek out.
		int seek = shadowOf(player).getPendingSeek();
		shadowOf(getMainLooper()).idle();
		return seek;
	}

	@Test public void fifteenSecondButtonsSeekClampedToStartAndEnd() {
		screen = open(4);
		tap(R.id.btn_play);
		idle(5);
		// After 5 s, 5000 − 15000 is below 0, so the seek is clamped to 0.
		assertEquals(0, seekAfter(R.id.bbbwddd));
		// From 0, forward goes to 15000.
		assertEquals(15000, seekAfter(R.id.fffwddd));
		idle(80);
		// 80 s later the position is 95000; 95000 + 15000 = 110000 is past DURATION, so the seek
		// is clamped to 100000.
		assertEquals(DURATION, seekAfter(R.id.fffwddd));
	}

	@Test public void nextAndPreviousFollowTheEntryAndStopPlayback() throws IOException {
		save(112, served);
		screen = open(111);
		tap(R.id.btn_play);
		// Kept so the check below looks at the player that was playing, whatever player holds
		// after the move.
		MediaPlayer playing = player;
		tap(R.id.btnForward);
		assertFalse(playing.isPlaying());
		assertEquals(Interface.Title[112], text(R.id.titleinterface));
		// Entry 112 has a saved file and 113 has none, so the check mark follows the entry shown.
		assertEquals(View.VISIBLE, screen.findViewById(R.id.greencheck).getVisibility());
		assertEquals(R.drawable.btn_play, background(screen.findViewById(R.id.btn_play)));
		tap(R.id.btnForward);
		assertEquals(Interface.Title[113], text(R.id.titleinterface));
		assertEquals(View.GONE, screen.findViewById(R.id.greencheck).getVisibility());
		// 113 is the last entry, so forward is disabled; going back enables it again with its
		// normal image.
		assertFalse(screen.findViewById(R.id.btnForward).isEnabled());
		tap(R.id.btnBackward);
		assertEquals(Interface.Title[112], text(R.id.titleinterface));
		assertTrue(screen.findViewById(R.id.btnForward).isEnabled());
		assertEquals(R.drawable.btn_forward, background(screen.findViewById(R.id.btnForward)));

		screen = open(1);
		// From entry 1, back reaches entry 0 and disables back.
		tap(R.id.btnBackward);
		assertEquals(Interface.Title[0], text(R.id.titleinterface));
		assertFalse(screen.findViewById(R.id.btnBackward).isEnabled());
	}

	@Test public void backStopsPlaybackAndClosesThePlayer() {
		screen = open(4);
		tap(R.id.btn_play);
		MediaPlayer playing = player;
		screen.onBackPressed();
		assertFalse(playing.isPlaying());
		assertTrue(screen.isFinishing());
	}

	@Test public void touchingTheSeekBarSeeksToItsShare() {
		screen = open(4);
		tap(R.id.btn_play);
		SeekBar bar = screen.findViewById(R.id.seekBar);
		// Touching the middle of the bar should give about half its progress.
		float x = bar.getWidth() / 2f, y = bar.getHeight() / 2f;
		long now = SystemClock.uptimeMillis();
		bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(getMainLooper()).idle();
		assertTrue(bar.getProgress() > 40 && bar.getProgress() < 60);
		// The bar runs from 0 to 100, so the target is DURATION/100 times the progress: 50 gives
		// 1000 × 50 = 50000 ms.
		assertEquals(DURATION / 100 * bar.getProgress(), player.getCurrentPosition());
	}

	@Test public void timeLabelsAndProgressAdvanceEachSecondAndBufferingFillsSecondary() {
		screen = open(4);
		tap(R.id.btn_play);
		idle(66);
		// 66 s of idling show 1:05 and a progress of 65, that is 65000 of 100000 ms as a
		// percentage.
		assertEquals("1:05", text(R.id.songCurrentDurationLabel));
		assertEquals(65, ((SeekBar) screen.findViewById(R.id.seekBar)).getProgress());
		tap(R.id.btnForward);
		tap(R.id.btn_play);
		// MediaPlayer has no public getter for this listener, so the test reads its private field
		// and calls the listener directly.
		MediaPlayer.OnBufferingUpdateListener buffering = ReflectionHelpers.getField(player, "mOnBufferingUpdateListener");
		buffering.onBufferingUpdate(player, 40);
		// 40 percent buffered sets the secondary progress to 40.
		assertEquals(40, ((SeekBar) screen.findViewById(R.id.seekBar)).getSecondaryProgress());
	}

	@Test public void aTrackThatEndsPlaysTheNextAndTheLastStops() {
		screen = open(112);
		tap(R.id.btn_play);
		// 101 s passes the 100 s track, so its completion moves to entry 113 and streams it.
		idle(DURATION / 1000 + 1);
		assertEquals(Interface.Title[113], text(R.id.titleinterface));
		assertPlays(url(113));
		idle(DURATION / 1000 + 1);
		// After the last entry ends nothing follows: playback stops and the time label resets.
		assertFalse(player.isPlaying());
		assertEquals("0:00", text(R.id.songCurrentDurationLabel));
	}

	@Test public void downloadOfflineAsksForAConnection() {
		screen = open(5);
		online(false);
		tap(R.id.download);
		assertEquals(ASK_TO_DOWNLOAD, ShadowToast.getTextOfLatestToast());
		// No request reached the server.
		assertTrue(requested.isEmpty());
	}

	@Test public void downloadSavesTheServedFileThenPlaysIt() throws IOException {
		// Uses reach to keep the controller, which is needed to pause and resume the screen below.
		ActivityController<Interface> controller = AppTest.reach(5);
		screen = controller.get();
		tap(R.id.download);
		ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		finishDownloads();
		// The last request is the entry's full URL, received through the proxy.
		assertEquals(url(5), requested.get(requested.size() - 1));
		assertArrayEquals(served, Files.readAllBytes(file(5).toPath()));
		assertFalse(progress.isShowing());
		assertEquals(DOWNLOADED, ShadowToast.getTextOfLatestToast());
		assertPlays(file(5).getPath());
		// The check mark does not show right after the download; it shows once the screen is
		// paused and resumed.
		assertEquals(View.GONE, screen.findViewById(R.id.greencheck).getVisibility());
		controller.pause().resume();
		assertEquals(View.VISIBLE, screen.findViewById(R.id.greencheck).getVisibility());
	}

	@Test public void downloadOfAnEntryThereAsksFirst() throws IOException {
		byte[] old = {1, 2, 3};
		save(6, old);
		screen = open(6);
		tap(R.id.download);
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		press(DialogInterface.BUTTON_NEGATIVE);
		// The negative button declines: no request reached the server and the old file stays.
		finishDownloads();
		assertArrayEquals(old, Files.readAllBytes(file(6).toPath()));
		assertTrue(requested.isEmpty());
		tap(R.id.download);
		// The positive button replaces the file with the served bytes and then plays it.
		press(DialogInterface.BUTTON_POSITIVE);
		finishDownloads();
		assertArrayEquals(served, Files.readAllBytes(file(6).toPath()));
		assertEquals(DOWNLOADED, ShadowToast.getTextOfLatestToast());
		assertPlays(file(6).getPath());
	}

	@Test public void cancelClosesTheDialogAndThatDownloadDoesNotPlay() throws IOException {
		screen = open(7);
		tap(R.id.download);
		ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
		progress.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(getMainLooper()).idle();
		assertFalse(progress.isShowing());
		// The next download, of another entry, starts before the cancelled one ends, and ends as usual.
		tap(R.id.btnForward);
		tap(R.id.download);
		progress = (ProgressDialog) ShadowDialog.getLatestDialog();
		// Runs only the first queued task, entry 7's cancelled download. It still writes file 7,
		// but entry 8's dialog stays open, no toast shows and nothing plays.
		downloads.remove(0).run();
		shadowOf(getMainLooper()).idle();
		assertArrayEquals(served, Files.readAllBytes(file(7).toPath()));
		assertTrue(progress.isShowing());
		assertNull(ShadowToast.getTextOfLatestToast());
		assertFalse(player.isPlaying());
		// Runs entry 8's download, which closes its dialog, shows the toast and plays file 8.
		finishDownloads();
		assertFalse(progress.isShowing());
		assertEquals(DOWNLOADED, ShadowToast.getTextOfLatestToast());
		assertPlays(file(8).getPath());
	}

	@Test public void aDownloadThatBreaksOffKeepsNoFileAndSaysSo() {
		dropped = true;
		screen = open(5);
		tap(R.id.download);
		finishDownloads();
		// The 2500 bytes received are not kept as the entry's file.
		assertFalse(file(5).exists());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(NOT_DOWNLOADED, ShadowToast.getTextOfLatestToast());
		assertFalse(player.isPlaying());
	}

	@Test public void anAdThatFailsShowsItsErrorCode() {
		screen = open(9);
		Ad banner = (Ad) ((RelativeLayout) screen.findViewById(R.id.interfaceadd)).getChildAt(0);
		screen.onFailedToReceiveAd(banner, AdRequest.ErrorCode.NETWORK_ERROR);
		// The error code's name appears in parentheses after the fixed prefix.
		assertEquals("Load Ads Failed: (NETWORK_ERROR)", ShadowToast.getTextOfLatestToast());
	}
}
