/*
 * Plays, streams and downloads one audio entry at a time from two index-aligned 114-entry tables,
 * Title for display names and URL for remote files, with pos as the shared index set from the
 * starting intent. playAudio plays the entry's saved copy from a fixed folder on external storage
 * when it exists, and otherwise streams its URL when AppStatus reports a connection. Stop resets
 * the buttons and labels and swaps in a fresh MediaPlayer, and Forward and Backward call it before
 * moving pos. DownloadFileFromURL saves URL[pos] into the folder under the Title[pos] name behind
 * a progress dialog, then plays the result. While the player is playing, updateSeekProgress posts
 * itself through handler every second to keep the time labels and seek bar current.
 */
package com.velrotor.shorem.mediamaster;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.google.ads.InterstitialAd;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * The activity is its own listener for view clicks, seek-bar touches, player buffering and
 * completion, and ad events. Every callback therefore reads and writes the same fields: pos,
 * mediaPlayer, playerState, lengthOfAudio and the buttons.
 */
public class Interface extends Activity implements View.OnClickListener,View.OnTouchListener,MediaPlayer.OnCompletionListener, MediaPlayer.OnBufferingUpdateListener,AdListener  {
	/**
	 * greenCheck is visible only while the current entry's file exists in the storage folder.
	 * onResume, Forward and Backward each recompute it after pos or storage may have changed.
	 */
	ImageView splashIcon,mainIcon,contactUsIcon,aboutIcon,greenCheck;
	/**
	 * playerState is "new" while the player has no prepared source and "stop" once playAudio has prepared
	 * and started one; playAudio resumes with start() only when it is not "new". Seek steps are in
	 * milliseconds: 15000 is 15 s.
	 */
	String playerState="new";private int seekForwardTime = 15000; private int seekBackwardTime = 15000; 
	/**
	 * lengthOfAudio is the prepared source's duration in milliseconds, set in playAudio after
	 * prepare or in onPrepared. onTouch and updateSeekProgress use it to convert between a percent
	 * on the seek bar and a position in the audio.
	 */
	private int lengthOfAudio;private Button btn_play,btn_fastForward,btn_fastBackward,btn_backward,btn_forward,btn_download;
	/**
	 * handler is created on the main thread, so progressUpdater runs there and can touch the
	 * labels and seek bar directly.
	 */
	Bundle extras;private TextView songCurrentDurationLabel;private TextView songTotalDurationLabel;private final Handler handler = new Handler();
	/**
	 * pos indexes both Title and URL. The step buttons keep it within 0..113: backward is disabled
	 * at 0 and forward at 113. progress_bar_type is the id passed to showDialog and handled in
	 * onCreateDialog.
	 */
	private MediaPlayer mediaPlayer;private SeekBar seekBar;public static final int progress_bar_type = 0;int pos;TextView titleView;
	/**
	 * downloadState is "go" unless the download dialog's cancel button set it to "disdis", in which case
	 * onPostExecute neither dismisses the dialog nor plays. Each download sets it back to "go" as
	 * it starts, and download names the latest one: only its progress and onPostExecute reach the
	 * dialog, so a cancelled download that is still running does not drive or close the next one's.
	 */
	private AdView adView;String downloadState="go";private ProgressDialog pDialog;private DownloadFileFromURL download;
	 /**
	  * The file check at the end is repeated on each resume, so greenCheck matches storage
	  * whenever the activity returns to the foreground, including after a download finished while
	  * it was shown.
	  */
	 @Override
	    protected void onResume() {
	     super.onResume();
	     // Runs on every resume, creating a new banner each time and putting it in the interfaceadd
	     // layout in place of the previous one.
	     adView = new AdView(this, AdSize.BANNER, "ca-app-pub-0000000000000000/1111111111");
	       RelativeLayout adLayout=findViewById(R.id.interfaceadd);
	       adLayout.removeAllViews();adLayout.addView(adView);
	       adView.loadAd(new AdRequest());
	       
	       // The path is the external storage root, the fixed folder, Title[pos] and ".mp3".
	       // playAudio, onClick, Forward, Backward and the downloader build the same form, so
	       // changing it in one place alone would stop saved files from being found.
	       File trackFile=new File(Environment.getExternalStorageDirectory()+"/القرآن الكريم سعود الشريم/"+Title[pos]+".mp3");
		      if (trackFile.exists())
		      {
		    	  greenCheck.setVisibility(View.VISIBLE);
		    	  
		      }
		  else {greenCheck.setVisibility(View.GONE);}
	   
	    	   
	    }
	 /**
	  * The interstitial is created and loaded once in onCreate with this activity as listener;
	  * onReceiveAd shows it when it reports ready.
	  */
	 private InterstitialAd interstitialAds;
	/**
	 * init must run first, because it fills every view field and creates the first MediaPlayer
	 * that later steps and listeners use. pos comes from the "position" int extra of the starting
	 * intent, and the title view shows Title[pos] in the font loaded from assets.
	 */
	@Override
	   protected void onCreate(Bundle savedInstanceState) {
	       super.onCreate(savedInstanceState);
	       setContentView(R.layout.interface1);
	       init();
	       Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/khalaadsara.ttf");
	       titleView.setTypeface(tf);
	   	   extras=getIntent().getExtras();
	   	   pos=extras.getInt("position");titleView.setText(Title[pos]);
	   	   interstitialAds = new InterstitialAd(this, "ca-app-pub-0000000000000000/2222222222");
			interstitialAds.setAdListener(this);
			interstitialAds.loadAd(new AdRequest());
	   	  AppRater.app_launched(this);
	   	  // The edge entries start with the step button that would leave 0..113 disabled and shown
	   	  // pressed. Example: position 0 disables backward, position 113 disables forward, and any
	   	  // position between leaves both enabled.
	   	  if (pos<1){
	   		  btn_backward.setEnabled(false);
	   		  btn_backward.setBackgroundResource(R.drawable.img_btn_backward_pressed);}
	   	  if (pos>112)
	   	  {
	   		  btn_forward.setEnabled(false);
	   		  btn_forward.setBackgroundResource(R.drawable.img_btn_forward_pressed);}
	   }
	   /**
	    * Binds each view and registers this activity as the click listener for the icons and
	    * buttons. The seek bar gets only a touch listener. It also creates the first player with
	    * both buffering and completion listeners attached.
	    */
	   private void init(){splashIcon=findViewById(R.id.splashinterface);mainIcon=findViewById(R.id.maininterface);
	   contactUsIcon=findViewById(R.id.aboutusinterface);aboutIcon=findViewById(R.id.questioninterface);
	   greenCheck=findViewById(R.id.greencheck);
	   splashIcon.setOnClickListener(this);mainIcon.setOnClickListener(this);contactUsIcon.setOnClickListener(this);aboutIcon.setOnClickListener(this);
	   btn_play = findViewById(R.id.btn_play);btn_play.setOnClickListener(this);
	   btn_forward = findViewById(R.id.btnForward);btn_forward.setOnClickListener(this);
	   btn_backward = findViewById(R.id.btnBackward);btn_backward.setOnClickListener(this);
	   btn_fastForward = findViewById(R.id.fffwddd);btn_fastForward.setOnClickListener(this);
	   btn_fastBackward = findViewById(R.id.bbbwddd);btn_fastBackward.setOnClickListener(this);
	   btn_download = findViewById(R.id.download);btn_download.setOnClickListener(this);
	   seekBar = findViewById(R.id.seekBar);
	   seekBar.setOnTouchListener(this);titleView = findViewById(R.id.titleinterface);
	   
	   mediaPlayer = new MediaPlayer();
	   mediaPlayer.setOnBufferingUpdateListener(this);
	   mediaPlayer.setOnCompletionListener(this);
	   songCurrentDurationLabel = findViewById(R.id.songCurrentDurationLabel);
	   songTotalDurationLabel = findViewById(R.id.songTotalDurationLabel);
	   }
	 /**
	  * percent is how much of a streamed source has buffered. It is shown as the seek bar's
	  * secondary layer, on the same percent scale that updateSeekProgress uses for the primary
	  * progress.
	  */
	 public void onBufferingUpdate(MediaPlayer mediaPlayer, int percent) {
		   seekBar.setSecondaryProgress(percent);}
		 public void onStartTrackingTouch(SeekBar seekBar) {
		   updateSeekProgress();}
		 @Override
		 public void onCompletion(MediaPlayer mp) {  }
		 /**
		  * The method reschedules itself. While the player is playing, it refreshes both labels
		  * and the bar, then posts progressUpdater to call it again one second later. Once the
		  * player is paused or stopped the chain ends, and playAudio, onPrepared or the next click
		  * starts it again. Example: 30000 ms played of a lengthOfAudio of 120000 gives
		  * (30000/120000)*100 = 25 as progress.
		  */
		 private void updateSeekProgress() {
	        //update time label
		  if(mediaPlayer.isPlaying()){
	 long totalDuration =mediaPlayer.getDuration();
	 long currentDuration =mediaPlayer.getCurrentPosition();
	//Displaying Total Duration time
     songTotalDurationLabel.setText(""+milliSecondsToTimer(totalDuration));
     //Displaying time completed playing
     songCurrentDurationLabel.setText(""+ milliSecondsToTimer(currentDuration));
     //update seek bar
     seekBar.setProgress((int)(((float)mediaPlayer.getCurrentPosition()/lengthOfAudio)*100));  
     
     //schedule the next update after one second
		  handler.postDelayed(progressUpdater,1000);
	  }
		  }
	/**
	 * Bridges handler.postDelayed back into updateSeekProgress. Because it is one final instance,
	 * each posted run is the same Runnable.
	 */
	private final Runnable progressUpdater = new Runnable() {
		public void run() {
			updateSeekProgress();
		}
	};
	 /**
	  * Stopping before finish keeps the player from continuing to play after the activity closes.
	  */
	 @Override
	   public void onBackPressed() {
	            StopMP();finish();
	    }

	    /**
	     * Formats a millisecond count as h:m:ss, or m:ss when under an hour. Example: 3725000
	     * gives hours 1, a remainder of 125000 that gives minutes 2, and a remainder of 5000 that
	     * gives seconds 5, so the result is "1:2:05". 65000 gives "1:05".
	     */
	    private String milliSecondsToTimer(long milliseconds){String finalTimerString = "";String secondsString = "";
	 
     //Convert total duration into time
       int hours = (int)( milliseconds / (1000*60*60));
       // Minutes come from what is left after whole hours and are never zero-padded; only seconds
       // get a leading zero.
       int minutes = (int)(milliseconds % (1000*60*60)) / (1000*60);
       int seconds = (int) ((milliseconds % (1000*60*60)) % (1000*60) / 1000);
        
       //Add hours if there
       if(hours > 0){finalTimerString = hours + ":";}
        
       //Prepending 0 to seconds if it is one digit
       if(seconds < 10){secondsString = "0" + seconds;}else{secondsString = "" + seconds;}
       finalTimerString = finalTimerString + minutes + ":" + secondsString;
        
       //return timer string
       return finalTimerString;}
	   
	 /**
	  * The four icons start their screen, stop playback and finish this one. The step and seek
	  * buttons hand off to their own methods, and play toggles through playAudio. Every click ends
	  * with updateSeekProgress, so the labels follow the new state right away.
	  */
	 @Override
	   public void onClick(View view) {
	    switch (view.getId()) {
	    case R.id.questioninterface:startActivity(new Intent(getBaseContext(), About.class));StopMP();finish();
	    break;
	    case R.id.aboutusinterface:startActivity(new Intent(getBaseContext(), ContactUs.class));StopMP();finish();
	    break;
	    case R.id.maininterface:startActivity(new Intent(getBaseContext(), Main.class));StopMP();finish();
	    break;
	    case R.id.splashinterface:startActivity(new Intent(getBaseContext(), Splash.class));StopMP();finish();
	    break;
	    case R.id.bbbwddd:FastBackward();break;
	    case R.id.btn_play:playAudio();break;
	    case R.id.download:
	    	
   
	    	// Downloads require AppStatus to report a connection; when offline, only a toast is
	    	// shown and nothing is written.
	    	if (AppStatus.getInstance(this).isOnline(this)) {
	   		 File trackFile=new File(Environment.getExternalStorageDirectory()+"/القرآن الكريم سعود الشريم/"+Title[pos]+".mp3");
		      // When the entry already exists, a dialog asks before replacing it, and "no" only
		      // closes the dialog. A missing file starts the download directly.
		      if (trackFile.exists())
		      {
			    		AlertDialog.Builder builder = new AlertDialog.Builder(this);
			             builder.setTitle("تنبيه");
			             builder.setMessage(Title[pos]+" موجودة مسبقا\u0652...هل ترغب في إعادة التحميل مرة أخري ؟");
			             builder.setPositiveButton("نعم", new DialogInterface.OnClickListener() {
			             public void onClick(DialogInterface dialog, int which) {
					    	 // The old file is deleted and playback stopped before the new
					    	 // download starts, so the downloader writes into a fresh file rather
					    	 // than one that is still open for playing.
					    	 trackFile.delete();	
					    	 StopMP();downloadState="go";
					           new DownloadFileFromURL().execute(URL[pos]);
					           dialog.dismiss();}});
			             builder.setNegativeButton("لا", new DialogInterface.OnClickListener() {
			            	 public void onClick(DialogInterface dialog, int which) {
			            		 dialog.dismiss();}});
			             builder.create();builder.show();
		      }
		      else{new DownloadFileFromURL().execute(URL[pos]);}		
	   }
	   else {Toast.makeText(getApplicationContext(), "من فضلك تأكد من أتصالك بالأنترنت قبل بدأ التحميل...", Toast.LENGTH_LONG).show();}
	    break;
	    case R.id.btnForward:Forward();break;
	    case R.id.fffwddd:FastForward();break;
	    case R.id.btnBackward:Backward();break;
	    }
	updateSeekProgress();}
	   /**
	    * Seeks back 15000 ms but clamps at the start. Example: at 9000 ms the step would give
	    * -6000, so it seeks to 0; at 40000 ms it seeks to 25000.
	    */
	   private void FastBackward(){
		   // get current song position
		   int currentPosition = mediaPlayer.getCurrentPosition();
		   // check if seeking back stays at or after the start
		   if(currentPosition - seekBackwardTime >= 0){
		      // rewind song
		      mediaPlayer.seekTo(currentPosition - seekBackwardTime);}
		   else{
		      // backward to starting position
		      mediaPlayer.seekTo(0);}}
	   /**
	    * Resets through Stop, then stops the new player and zeroes the bar and current label. It
	    * is used when leaving the screen, before a download, and when the final entry finishes.
	    */
	   private void StopMP() {Stop();mediaPlayer.stop(); seekBar.setProgress(0); songCurrentDurationLabel.setText("0:00");}
	   /**
	    * Seeks ahead 15000 ms but clamps at the end. Example: with a duration of 100000 and a
	    * position of 90000, 105000 would pass the end, so it seeks to 100000.
	    */
	   private void FastForward() {
		   // get current song position
		   int currentPosition = mediaPlayer.getCurrentPosition();
		   // check if seekForward time is lesser than song duration
		   if(currentPosition + seekForwardTime <= mediaPlayer.getDuration()){
		      // forward song
		      mediaPlayer.seekTo(currentPosition + seekForwardTime);}
		   else{
		      // forward to end position
		      mediaPlayer.seekTo(mediaPlayer.getDuration());}}
	   /**
	    * Stop runs first, so playerState becomes "new" and the next play loads the new entry
	    * instead of resuming the old one. Any exception in the step is caught and ignored.
	    */
	   private void Backward() {
		   try {Stop();
		   
			   // At pos 1 the step reaches 0, so backward is disabled and shown pressed. For any
			   // higher pos the else branch steps down and re-enables forward.
			   if (pos<=1){pos=pos-1;titleView.setText(Title[pos]);
			   btn_backward.setEnabled(false);
			   btn_backward.setBackgroundResource(R.drawable.img_btn_backward_pressed);
			   File trackFile=new File(Environment.getExternalStorageDirectory()+"/القرآن الكريم سعود الشريم/"+Title[pos]+".mp3");
			      if (trackFile.exists())
			      {
			    	  greenCheck.setVisibility(View.VISIBLE);
			      }
			  else {greenCheck.setVisibility(View.GONE);}
			   }
		   else {btn_forward.setBackgroundResource(R.drawable.btn_forward);pos=pos-1;titleView.setText(Title[pos]);
		   btn_forward.setEnabled(true);
		   File trackFile=new File(Environment.getExternalStorageDirectory()+"/القرآن الكريم سعود الشريم/"+Title[pos]+".mp3");
		      if (trackFile.exists())
		      {
		    	  greenCheck.setVisibility(View.VISIBLE);
		    	  
		      }
		  else {greenCheck.setVisibility(View.GONE);}	   
		   }} catch (Exception e) {}
	   }
	   /**
	    * Mirrors Backward. At pos 112 the step reaches 113 and disables forward; below that it
	    * steps up and re-enables backward. The completion listener set in playAudio also calls
	    * this before playing the next entry. Any exception is caught and ignored.
	    */
	   private void Forward() {
		   try {
		   Stop();
		   if (pos>=112){pos=pos+1;titleView.setText(Title[pos]);
		   btn_forward.setEnabled(false);
		   btn_forward.setBackgroundResource(R.drawable.img_btn_forward_pressed);
		   File trackFile=new File(Environment.getExternalStorageDirectory()+"/القرآن الكريم سعود الشريم/"+Title[pos]+".mp3");
		      if (trackFile.exists())
		      {
		    	  greenCheck.setVisibility(View.VISIBLE);
		    	  
		      }
		  else {greenCheck.setVisibility(View.GONE);}
		   }
		   else {btn_backward.setBackgroundResource(R.drawable.btn_backward);pos=pos+1;titleView.setText(Title[pos]);
		   btn_backward.setEnabled(true);
		   File trackFile=new File(Environment.getExternalStorageDirectory()+"/القرآن الكريم سعود الشريم/"+Title[pos]+".mp3");
		      if (trackFile.exists())
		      {
		    	  greenCheck.setVisibility(View.VISIBLE);
		    	  
		      }
		  else {greenCheck.setVisibility(View.GONE);}}
		   } catch (Exception e) {}
	   }
	   /**
	    * Resets the UI to the not-loaded state: fast seek buttons disabled, labels "0:00", both
	    * progress layers cleared, play enabled with its icon shown.
	    */
	   private void Stop(){
		  try { 
		  // The fast seek buttons stay disabled until playAudio starts a source, because seeking
		  // needs a prepared player.
		  btn_play.setEnabled(true);btn_fastBackward.setEnabled(false);
		  btn_fastForward.setEnabled(false);
		  btn_fastBackward.setBackgroundResource(R.drawable.img_btn_bbackward_pressed);
		  btn_fastForward.setBackgroundResource(R.drawable.img_btn_fforward_pressed);
		   if (mediaPlayer != null && mediaPlayer.isPlaying()) {mediaPlayer.stop();}
		     // Release and recreate rather than reuse: the fresh player is idle, which is the
		     // state setDataSource needs on the next playAudio. Setting playerState back to "new" tells
		     // playAudio to load a source again instead of resuming.
		     playerState="new";mediaPlayer.stop();mediaPlayer.release();mediaPlayer = null;
		   mediaPlayer = new MediaPlayer();mediaPlayer.setOnBufferingUpdateListener(this);
		   songCurrentDurationLabel.setText("0:00");songTotalDurationLabel.setText("0:00");
		     seekBar.setProgress(0);seekBar.setSecondaryProgress(0);
		   	// The play icon is restored because the fresh player has nothing loaded; the next tap
		   	// takes the load path in playAudio.
		   	btn_play.setBackgroundResource(R.drawable.btn_play);
		   	
		   	}
		   catch (Exception e)
		   {e.printStackTrace();
		  	System.out.println("I can't believe you get here !");}}
	   /**
	    * Acts as a toggle. A playing player is paused and the fast seek buttons are disabled. A
	    * stopped one either loads a source when playerState is "new", preferring the saved file
	    * (prepared synchronously) over the stream (prepared asynchronously), or resumes with
	    * start().
	    */
	   private void playAudio(){
          if( mediaPlayer.isPlaying()){mediaPlayer.pause();
          btn_play.setBackgroundResource(R.drawable.btn_play);btn_fastBackward.setEnabled(false);
         btn_fastForward.setEnabled(false);btn_fastBackward.setBackgroundResource(R.drawable.img_btn_bbackward_pressed);
         btn_fastForward.setBackgroundResource(R.drawable.img_btn_fforward_pressed);}
           else {if(playerState.contentEquals("new"))
           {
        	  try { File trackFile=new File(Environment.getExternalStorageDirectory()+"/القرآن الكريم سعود الشريم/"+Title[pos]+".mp3");
		      if (trackFile.exists())
		      {
		    	 
		    	  
		   
		         mediaPlayer.setDataSource(trackFile.getPath());
		         // lengthOfAudio is read only after prepare, because the duration is known only
		         // once the source is prepared.
		         mediaPlayer.prepare();lengthOfAudio = mediaPlayer.getDuration();
		         mediaPlayer.start();updateSeekProgress();
               	// Fast seek and the pause icon are enabled only after start(), and playerState
               	// becomes "stop" so that a later tap after pause resumes instead of reloading.
               	btn_fastBackward.setBackgroundResource(R.drawable.btn_bbackward);btn_fastBackward.setEnabled(true);
               	btn_play.setBackgroundResource(R.drawable.btn_pause);btn_fastForward.setEnabled(true);
               	btn_fastForward.setBackgroundResource(R.drawable.btn_fforward);playerState="stop";
		    	  
		      }
		      else if (AppStatus.getInstance(this).isOnline(this)) {
		      // Streams directly from the matching URL entry; prepareAsync() buffers off the UI thread,
		      // and play stays disabled until the stream is prepared or fails.
		      mediaPlayer.setDataSource(URL[pos]);mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
		      // Play was disabled while preparing and is re-enabled here. The callback then
		      // repeats the local branch's steps once the stream is ready.
		      public void onPrepared(MediaPlayer mp) {btn_play.setEnabled(true);lengthOfAudio = mediaPlayer.getDuration();
		      mediaPlayer.start();btn_fastBackward.setBackgroundResource(R.drawable.btn_bbackward);btn_fastBackward.setEnabled(true);
		      btn_play.setBackgroundResource(R.drawable.btn_pause);btn_fastForward.setEnabled(true);
		      btn_fastForward.setBackgroundResource(R.drawable.btn_fforward);playerState="stop";updateSeekProgress();}});
		      mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
		      // Reset and Stop return the screen to a fresh idle player with playerState "new".
		      // Returning true marks the error handled, so the player's completion listener, with
		      // its auto-advance, is not called for it.
		      public boolean onError(MediaPlayer mp, int what, int extra) {mp.reset();Stop();
		      Toast.makeText(getApplicationContext(), "تعذر تشغيل السورة....", Toast.LENGTH_LONG).show();return true;}});
		      mediaPlayer.prepareAsync();btn_play.setEnabled(false);}
		      else{Toast.makeText(getApplicationContext(), "من فضلك تأكد من أتصالك بالأنترنت قبل بدأ التشغيل...", Toast.LENGTH_LONG).show();}}
		          // A source that cannot be set or prepared is reported, and reset leaves the player
		          // idle so that the next tap can load a source again.
		          catch (Exception e1) {mediaPlayer.reset();Toast.makeText(getApplicationContext(), "تعذر تشغيل السورة....", Toast.LENGTH_LONG).show();}
                } 
           else{
           // Resume path: playerState is not "new", so the prepared source continues from where
           // pause left it.
           mediaPlayer.start();btn_fastBackward.setBackgroundResource(R.drawable.btn_bbackward);btn_fastBackward.setEnabled(true);
           btn_play.setBackgroundResource(R.drawable.btn_pause);btn_fastForward.setEnabled(true);
           btn_fastForward.setBackgroundResource(R.drawable.btn_fforward);}}
           // Attached on every call, this replaces the activity's own onCompletion set in init.
           // The player created in Stop() gets only the buffering listener, so this is where
           // auto-advance is wired. Indices up to 112 advance to the next entry and play it;
           // finishing index 113 only stops.
           mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
         public void onCompletion(MediaPlayer mp) { if (pos<=112) {Forward();playAudio();}
         else {StopMP();}}});
       }
	   /**
	    * Maps a touch to a position while playing. Example: a lengthOfAudio of 185000 and a
	    * progress of 40 give (185000/100)*40 = 74000 ms. It returns false so the SeekBar still
	    * handles the touch and moves its thumb; while paused, only the bar moves.
	    */
	   @Override
	   public boolean onTouch(View v, MotionEvent event) {/** Seekbar onTouch event handler. Method which seeks MediaPlayer to seekBar position */
	    if(mediaPlayer.isPlaying()){SeekBar sb = (SeekBar)v;
	    int playPositionInMillisecconds = (lengthOfAudio / 100) * sb.getProgress();mediaPlayer.seekTo(playPositionInMillisecconds);}
	   return false;}
	   @Override
	   protected Dialog onCreateDialog(int id) {
	    
	       // progress_bar_type is the only dialog id. Back cannot dismiss it; only the cancel
	       // button, which sets downloadState, or onPostExecute can.
	       switch (id) {case progress_bar_type: pDialog = new ProgressDialog(this);
	       pDialog.setButton(DialogInterface.BUTTON_NEGATIVE,"الغاء", new DialogInterface.OnClickListener() {
	    	      public void onClick(DialogInterface dialog, int which) {dialog.dismiss();downloadState="disdis";}});
	       pDialog.setMessage("من فضلك أنتظر قليلا\u0652...جاري تحميل "+Title[pos]);
	       // The horizontal style with a maximum of 100 matches the percent strings that
	       // onProgressUpdate parses.
	       pDialog.setIndeterminate(false);pDialog.setMax(100);pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);pDialog.setCancelable(false);pDialog.show();
	       return pDialog; default: return null;}}
	   /**
	    * Holds display names, 114 entries aligned by index with URL. Each name is also the saved
	    * file's name, so changing an entry stops its already saved file from being found.
	    */
	   static final String[] Title = new String[] {"سورة الفاتحة","سورة البقرة","سورة آل عمران","سورة النساء",
		   "سورة المائدة","سورة الأنعام","سورة الأعراف","سورة الأنفال","سورة التوبة",
		   "سورة يونس","سورة هود","سورة يوسف","سورة الرعد","سورة إبراهيم","سورة الحجر"
		   ,"سورة النحل","سورة الإسراء","سورة الكهف",
		   "سورة مريم","سورة طه","سورة الأنبياء","سورة الحج","سورة المؤمنون","سورة النّور","سورة الفرقان",
		   "سورة الشعراء","سورة النّمل","سورة القصص","سورة العنكبوت","سورة الرّوم","سورة لقمان","سورة السجدة",
		   "سورة الأحزاب","سورة سبأ","سورة فاطر","سورة يس","سورة الصافات","سورة ص",
		   "سورة الزمر","سورة غافر","سورة فصّلت","سورة الشورى","سورة الزخرف","سورة الدّخان",
		   "سورة الجاثية","سورة الأحقاف","سورة محمد","سورة الفتح","سورة الحجرات","سورة ق"
		   ,"سورة الذاريات","سورة الطور","سورة النجم","سورة القمر","سورة الرحمن","سورة الواقعة","سورة الحديد"
		   ,"سورة المجادلة","سورة الحشر","سورة الممتحنة","سورة الصف","سورة الجمعة","سورة المنافقون","سورة التغابن"
		   ,"سورة الطلاق","سورة التحريم","سورة الملك","سورة القلم","سورة الحاقة","سورة المعارج","سورة نوح","سورة الجن"
		   ,"سورة المزّمّل","سورة المدّثر","سورة القيامة","سورة الإنسان","سورة المرسلات","سورة النبأ","سورة النازعات",
		   "سورة عبس","سورة التكوير","سورة الإنفطار","سورة المطفّفين","سورة الإنشقاق","سورة البروج","سورة الطارق",
		   "سورة الأعلى","سورة الغاشية","سورة الفجر","سورة البلد","سورة الشمس","سورة الليل","سورة الضحى","سورة الشرح"
		   ,"سورة التين","سورة العلق","سورة القدر","سورة البينة","سورة الزلزلة","سورة العاديات","سورة القارعة","سورة التكاثر",
		   "سورة العصر","سورة الهمزة","سورة الفيل","سورة قريش","سورة الماعون","سورة الكوثر","سورة الكافرون",
		   "سورة النصر","سورة المسد","سورة الإخلاص","سورة الفلق","سورة النّاس"};
	   
	     /**
	      * Runs one download. onPreExecute marks it current and shows the dialog on the main
	      * thread. doInBackground copies the URL into the folder in 1024-byte chunks.
	      * onPostExecute reports the result and plays only if this task is still current and was
	      * not cancelled.
	      */
	     class DownloadFileFromURL extends AsyncTask<String, String, String> {
	  // The entry as it was when the download started: moving to another entry after cancel
	  // does not change the name the file is saved under.
	  final int pos=Interface.this.pos;
	  /** Before starting background thread Show Progress Bar Dialog **/

	  @Override

	  protected void onPreExecute() {super.onPreExecute();downloadState="go";download=this;StopMP();
	  // Removed first so that onCreateDialog makes it again with this entry's title and no progress.
	  removeDialog(progress_bar_type);showDialog(progress_bar_type);}

	  /** Downloading file in background thread **/

	  @Override

	  protected String doInBackground(String... f_url) {try{URL url = new URL(f_url[0]);URLConnection conection = url.openConnection();conection.connect();
	  // The content length is read from one connection, and the body is read through
	  // url.openStream(), which opens a second. getContentLength returns -1 when the length is
	  // unknown, and the progress guard below skips publishing then.
	  int lenghtOfFile = conection.getContentLength();InputStream input = new BufferedInputStream(url.openStream(), 8192);
	  File direct = new File(Environment.getExternalStorageDirectory()
						         + "/القرآن الكريم سعود الشريم");

	        // mkdir creates only the last folder level, since the external storage root already
	        // exists.
	        if(!direct.exists()) {
	            direct.mkdir();
	        }
	  // Output stream to write file

	  OutputStream output = new FileOutputStream(Environment.getExternalStorageDirectory()+"/القرآن الكريم سعود الشريم/"+Title[pos]+".mp3");byte data[] = new byte[1024];long total = 0;int count;
	   // lenghtOfFile comes from the connection's content length, and the percent is published
	   // only when it is known. Example: 512000 of 2048000 bytes published as "25".
	   while ((count = input.read(data)) != -1) {total += count;if (lenghtOfFile>0) publishProgress(""+(int)((total*100)/lenghtOfFile));output.write(data, 0, count);}
	   
	   // flushing output

	  output.flush();

	  // closing streams

	  // A failed download removes what it wrote and returns the error for onPostExecute.
	  output.close();input.close();}catch (IOException e) {Log.e("Error: ", e.toString());
	  new File(Environment.getExternalStorageDirectory()+"/القرآن الكريم سعود الشريم/"+Title[pos]+".mp3").delete();return e.toString();}return null;}

	  /** Updating progress bar **/

	  protected void onProgressUpdate(String... progress) {

	  // setting progress percentage

	  if (download==this) pDialog.setProgress(Integer.parseInt(progress[0]));}
	  /** After completing background task Dismiss the progress dialog **/
	  
	  @Override

	  protected void onPostExecute(String error) {if (downloadState.contentEquals("go")&&download==this){dismissDialog(progress_bar_type);
	  // error is null only when doInBackground ran to the end without an IOException. On success
	  // playAudio finds the saved file locally, because the StopMP call in onPreExecute left
	  // playerState at "new".
	  if (error!=null){Toast.makeText(getApplicationContext(),"تعذر تحميل السورة....",Toast.LENGTH_LONG).show();}
	  else{Toast.makeText(getApplicationContext(),"تم تحميل السورة بنجاح....",Toast.LENGTH_LONG).show();playAudio();} 
	    	 
	   }

	  }

	  }
	   @Override
		public void onDismissScreen(Ad ad) {
			
		}
		/**
		 * Shows the SDK's error code in a long toast; no retry is made.
		 */
		@Override
		public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode errorCode) {
			
			  String message = "Load Ads Failed: (" + errorCode + ")";
			  Toast.makeText(getApplicationContext(),message, Toast.LENGTH_LONG).show();
		}
		@Override
		public void onLeaveApplication(Ad ad) {
			
		}
		@Override
		public void onPresentScreen(Ad ad) {
			
		}
		/**
		 * Called when the interstitial loaded in onCreate arrives. It is shown at once, but only
		 * if isReady reports it can be displayed.
		 */
		@Override
		public void onReceiveAd(Ad ad) {
			 if (interstitialAds.isReady())
		        {
		         interstitialAds.show();
		        }
		}
	   
	   
	   /**
	    * Remote audio aligned by index with Title: URL[i] is what is streamed or downloaded for
	    * Title[i]. The file names run as three-digit numbers, each equal to the index plus one.
	    */
	   private final String[] URL = new String[]  {"http://server7.mp3quran.net/shur/001.mp3",
		
		 "http://server7.mp3quran.net/shur/002.mp3",	   
	                                                 
	                                                 "http://server7.mp3quran.net/shur/003.mp3",
	                                                 "http://server7.mp3quran.net/shur/004.mp3",
	                                                 "http://server7.mp3quran.net/shur/005.mp3",
	                                                 "http://server7.mp3quran.net/shur/006.mp3",
	                                                 "http://server7.mp3quran.net/shur/007.mp3",
	                                                 "http://server7.mp3quran.net/shur/008.mp3",
	                                                 "http://server7.mp3quran.net/shur/009.mp3",
	                                                 "http://server7.mp3quran.net/shur/010.mp3",
	                                                 "http://server7.mp3quran.net/shur/011.mp3",
	                                                 "http://server7.mp3quran.net/shur/012.mp3",
	                                                 "http://server7.mp3quran.net/shur/013.mp3",
	                                                 "http://server7.mp3quran.net/shur/014.mp3",
	                                                 "http://server7.mp3quran.net/shur/015.mp3",
	                                                 "http://server7.mp3quran.net/shur/016.mp3",
	                                                 "http://server7.mp3quran.net/shur/017.mp3",
	                                                 "http://server7.mp3quran.net/shur/018.mp3",
	                                                 "http://server7.mp3quran.net/shur/019.mp3",
	                                                 "http://server7.mp3quran.net/shur/020.mp3",
	                                                 "http://server7.mp3quran.net/shur/021.mp3",
	                                                 "http://server7.mp3quran.net/shur/022.mp3",
	                                                 "http://server7.mp3quran.net/shur/023.mp3",
	                                                 "http://server7.mp3quran.net/shur/024.mp3",
	                                                 "http://server7.mp3quran.net/shur/025.mp3",
	                                                 "http://server7.mp3quran.net/shur/026.mp3",
	                                                 "http://server7.mp3quran.net/shur/027.mp3",
	                                                 "http://server7.mp3quran.net/shur/028.mp3",
	                                                 "http://server7.mp3quran.net/shur/029.mp3",
	                                                 "http://server7.mp3quran.net/shur/030.mp3",
	                                                 "http://server7.mp3quran.net/shur/031.mp3",
	                                                 "http://server7.mp3quran.net/shur/032.mp3",
	                                                 "http://server7.mp3quran.net/shur/033.mp3",
	                                                 "http://server7.mp3quran.net/shur/034.mp3",
	                                                 "http://server7.mp3quran.net/shur/035.mp3",
	                                                 "http://server7.mp3quran.net/shur/036.mp3",
	                                                 "http://server7.mp3quran.net/shur/037.mp3",
	                                                 "http://server7.mp3quran.net/shur/038.mp3",
	                                                 "http://server7.mp3quran.net/shur/039.mp3",
	                                                 "http://server7.mp3quran.net/shur/040.mp3",
	                                                 "http://server7.mp3quran.net/shur/041.mp3",
	                                                 "http://server7.mp3quran.net/shur/042.mp3",
	                                                 "http://server7.mp3quran.net/shur/043.mp3",
	                                                 "http://server7.mp3quran.net/shur/044.mp3",
	                                                 "http://server7.mp3quran.net/shur/045.mp3",
	                                                 "http://server7.mp3quran.net/shur/046.mp3",
	                                                 "http://server7.mp3quran.net/shur/047.mp3",
	                                                 "http://server7.mp3quran.net/shur/048.mp3",
	                                                 "http://server7.mp3quran.net/shur/049.mp3",
	                                                 "http://server7.mp3quran.net/shur/050.mp3",
	                                                 "http://server7.mp3quran.net/shur/051.mp3",
	                                                 "http://server7.mp3quran.net/shur/052.mp3",
	                                                 "http://server7.mp3quran.net/shur/053.mp3",
	                                                 "http://server7.mp3quran.net/shur/054.mp3",
	                                                 "http://server7.mp3quran.net/shur/055.mp3",
	                                                 "http://server7.mp3quran.net/shur/056.mp3",
	                                                 "http://server7.mp3quran.net/shur/057.mp3",
	                                                 "http://server7.mp3quran.net/shur/058.mp3",
	                                                 "http://server7.mp3quran.net/shur/059.mp3",
	                                                 "http://server7.mp3quran.net/shur/060.mp3",
	                                                 "http://server7.mp3quran.net/shur/061.mp3",
	                                                 "http://server7.mp3quran.net/shur/062.mp3",
	                                                 "http://server7.mp3quran.net/shur/063.mp3",
	                                                 "http://server7.mp3quran.net/shur/064.mp3",
	                                                 "http://server7.mp3quran.net/shur/065.mp3",
	                                                 "http://server7.mp3quran.net/shur/066.mp3",
	                                                 "http://server7.mp3quran.net/shur/067.mp3",
	                                                 "http://server7.mp3quran.net/shur/068.mp3",
	                                                 "http://server7.mp3quran.net/shur/069.mp3",
	                                                 "http://server7.mp3quran.net/shur/070.mp3",
	                                                 "http://server7.mp3quran.net/shur/071.mp3",
	                                                 "http://server7.mp3quran.net/shur/072.mp3",
	                                                 "http://server7.mp3quran.net/shur/073.mp3",
	                                                 "http://server7.mp3quran.net/shur/074.mp3",
	                                                 "http://server7.mp3quran.net/shur/075.mp3",
	                                                 "http://server7.mp3quran.net/shur/076.mp3",
	                                                 "http://server7.mp3quran.net/shur/077.mp3",
	                                                 "http://server7.mp3quran.net/shur/078.mp3",
	                                                 "http://server7.mp3quran.net/shur/079.mp3",
	                                                 "http://server7.mp3quran.net/shur/080.mp3",
	                                                 "http://server7.mp3quran.net/shur/081.mp3",
	                                                 "http://server7.mp3quran.net/shur/082.mp3",
	                                                 "http://server7.mp3quran.net/shur/083.mp3",
	                                                 "http://server7.mp3quran.net/shur/084.mp3",
	                                                 "http://server7.mp3quran.net/shur/085.mp3",
	                                                 "http://server7.mp3quran.net/shur/086.mp3",
	                                                 "http://server7.mp3quran.net/shur/087.mp3",
	                                                 "http://server7.mp3quran.net/shur/088.mp3",
	                                                 "http://server7.mp3quran.net/shur/089.mp3",
	                                                 "http://server7.mp3quran.net/shur/090.mp3",
	                                                 "http://server7.mp3quran.net/shur/091.mp3",
	                                                 "http://server7.mp3quran.net/shur/092.mp3",
	                                                 "http://server7.mp3quran.net/shur/093.mp3",
	                                                 "http://server7.mp3quran.net/shur/094.mp3",
	                                                 "http://server7.mp3quran.net/shur/095.mp3",
	                                                 "http://server7.mp3quran.net/shur/096.mp3",
	                                                 "http://server7.mp3quran.net/shur/097.mp3",
	                                                 "http://server7.mp3quran.net/shur/098.mp3",
	                                                 "http://server7.mp3quran.net/shur/099.mp3",
	                                                 "http://server7.mp3quran.net/shur/100.mp3",
	                                                 "http://server7.mp3quran.net/shur/101.mp3",
	                                                 "http://server7.mp3quran.net/shur/102.mp3",
	                                                 "http://server7.mp3quran.net/shur/103.mp3",
	                                                 "http://server7.mp3quran.net/shur/104.mp3",
	                                                 "http://server7.mp3quran.net/shur/105.mp3",
	                                                 "http://server7.mp3quran.net/shur/106.mp3",
	                                                 "http://server7.mp3quran.net/shur/107.mp3",
	                                                 "http://server7.mp3quran.net/shur/108.mp3",
	                                                 "http://server7.mp3quran.net/shur/109.mp3",
	                                                 "http://server7.mp3quran.net/shur/110.mp3",
	                                                 "http://server7.mp3quran.net/shur/111.mp3",
	                                                 "http://server7.mp3quran.net/shur/112.mp3",
	                                                 "http://server7.mp3quran.net/shur/113.mp3",
	                                                 "http://server7.mp3quran.net/shur/114.mp3",
	   };
	  
	   }
