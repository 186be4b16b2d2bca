/*
 * Shows a music-control screen over the keyguard. It mirrors playback info that arrives by
 * broadcast and sends the user's actions back out as broadcasts. onCreate sets the window flags,
 * binds the views, wires the listeners and then registers refrenshSongInfo. That receiver stores
 * title, times, play state and volume in fields and posts messages to refrenshInfoHandler, which
 * copies the fields into the views. Cover art is fetched over HTTP by setHttpBitmap on a
 * background task. These all finish the screen: a rightward drag of a third of the screen width,
 * the home key, a ringing call once the call listener is attached, or the activity being stopped.
 */
package com.jf.sidemenu.UI.activity;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jf.sidemenu.R;
import com.jf.sidemenu.widget.AlwaysMarqueeTextView;
import com.jf.sidemenu.widget.UnlockView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class LockScreenActivity extends Activity{
	private static final String TAG = "LockScreenActivity";

	public static final int FLAG_HOMEKEY_DISPATCHED = 0x80000000;

	/**
	 * Playback state copied from the latest song broadcast; the time strings are in the H:M:S form
	 * that timeInt parses.
	 */
	String title = "", currentTime = "00:00:00", songType = "";
	String songSampling = "";
	String totalTime = "00:00:00";
	/**
	 * isPlaying is 0 for playing, 1 for paused and 2 for stopped, as set from transportState; it
	 * starts as stopped.
	 */
	int volumeVlaue = 0, isPlaying = 2;

	KeyguardManager mKeyguardManager;
	KeyguardManager.KeyguardLock mKeyguardLock;
	TelephonyManager tm;

	@BindView(R.id.lock_imageview) ImageView lock_imageview;
	@BindView(R.id.lock_screen_unlock) UnlockView unLockButton;//解锁按钮
	@BindView(R.id.lock_next_imgbt) ImageView lock_next_imgbt;//下一首
	@BindView(R.id.lock_pre_imgbt) ImageView lock_pre_imgbt;//上一首
	@BindView(R.id.lock_play_pause_imgbt) ImageView lock_play_pause_imgbt;//播放、暂停
	@BindView(R.id.lock_postion_seekbar) SeekBar lock_postion_seekbar;//歌曲进度
	@BindView(R.id.lock_curplaytime) TextView relTimeTextView;//当前播放时间
	@BindView(R.id.lock_totaltime) TextView totalTextView;//歌曲总时间
	@BindView(R.id.lock_volume_seekbar) SeekBar lock_volume_seekbar;//歌曲音量
	@BindView(R.id.lock_song_title) AlwaysMarqueeTextView lock_song_title;//歌曲名

	LinearLayout lock_view;

	String pic_url = "";

	int clo = 0;
	int displayWidth = 0;
	/**
	 * Set to 1 when the user drags the volume bar, so the next volume broadcast does not pull the
	 * thumb back; the handler clears it.
	 */
	private int isPressThumb = 0;
	/**
	 * Cover URL taken on the last title change; while null, the default album image is used.
	 */
	private String currentBmUrl = null;

	/**
	 * x is the anchor for the slide-to-unlock drag; x1 is the raw X of the previous touch event,
	 * used to ignore small jitter.
	 */
	float x = 0, x1 = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Both flags are added before the content is created so the window can show above the lock
		// screen and dismiss the keyguard.
		getWindow().addFlags(LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		getWindow().addFlags(LayoutParams.FLAG_DISMISS_KEYGUARD);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lock_screen_activity);
		ButterKnife.bind(this);
		lock_view = findViewById(R.id.lock_view);
		init();
		// Registered after the views are bound, because the receiver writes to them as soon as a
		// broadcast arrives.
		registRefrenshInfo();
	}

	private void init(){
		// The position bar only displays progress; the user cannot seek from here.
		lock_postion_seekbar.setEnabled(false);
		lock_next_imgbt.setOnClickListener(onclick);
		lock_pre_imgbt.setOnClickListener(onclick);
		lock_play_pause_imgbt.setOnClickListener(onclick);
		lock_volume_seekbar.setOnSeekBarChangeListener(volumebarChangeListener);
		tm = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE));

		// The screen width sets the unlock threshold used in onTouchEvent.
		displayWidth = getWindowManager().getDefaultDisplay().getWidth();
		
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		if (currentBmUrl != null) {
			lock_imageview.setScaleType(ImageView.ScaleType.FIT_XY);
			if (lock_imageview.getDrawingCache() != null) {
				lock_imageview.getDrawingCache().recycle();
			}
			setHttpBitmap(currentBmUrl, lock_imageview);
		} else {
			lock_imageview.setScaleType(ImageView.ScaleType.CENTER);
			lock_imageview.setImageResource(R.mipmap.music_play_album_normal);
		}
		lock_song_title.setSelected(true);
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onStop(){
		super.onStop();
		// Finishing on stop means the lock screen is never kept once it is hidden.
		finish();
	}

	@Override
	protected void onDestroy(){
		super.onDestroy();
		// Undoes the registration made in onCreate and stops call-state callbacks.
		unregisterReceiver(refrenshSongInfo);
		tm.listen(listener, PhoneStateListener.LISTEN_NONE);
	}

	@Override
	public void onAttachedToWindow(){
		super.onAttachedToWindow();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event){
		if(event.getAction() == MotionEvent.ACTION_DOWN){
			x = event.getRawX();
			x1 = event.getRawX();
		}else if(event.getAction() == MotionEvent.ACTION_UP){
			// Unlocks when the finger lifts at least a third of the screen width right of the
			// anchor; with displayWidth 1080 that is 360 px. Shorter drags put the container back
			// at left 0.
			if(event.getRawX() - x >= 1 * (displayWidth / 3)){
				unlock();
				x = 0;
			}else {
				moveViewByLayout(lock_view, 0, (int) event.getRawY());
				lock_view.invalidate();
			}
		}else if(event.getAction() == MotionEvent.ACTION_MOVE){
			// Only rightward drags move the view, and only after more than 3 px since the last
			// event. A leftward move resets the anchor, so later distance is measured from the new
			// point.
			int distance = (int) (event.getRawX() - x);
			if(distance > 0 && (Math.abs(event.getRawX() - x1) > 3)) {
				moveViewByLayout(lock_view, distance, (int) event.getRawY());
				lock_view.invalidate();
			} else if(distance < 0){
				x = event.getRawX();
			}
			x1 = event.getRawX();
		}
		return super.onTouchEvent(event);
	}

	/**
	 * Lays the view out directly at the given left edge with top 0, keeping its current width and
	 * height.
	 */
	private void moveViewByLayout(View view, int left, int y){
		int w = view.getHeight()/2;
		int r = left + view.getWidth();
		int b = view.getHeight() + 0;
		view.layout(left, 0, r, b);
	}

	/**
	 * Each transport button only sends an action broadcast named after the control.
	 */
	View.OnClickListener onclick = new View.OnClickListener(){
		@Override
		public void onClick(View v){
			switch(v.getId()){
				case R.id.lock_pre_imgbt:
					Intent preIntent= new Intent("lock_pre");
					sendBroadcast(preIntent);
					break;
				case R.id.lock_next_imgbt:
					Intent i2 = new Intent("lock_next");
					sendBroadcast(i2);
					break;
				case R.id.lock_play_pause_imgbt:
					Intent i3 = new Intent("lock_play_pause");
					sendBroadcast(i3);
					break;
			}
		}
	};

	SeekBar.OnSeekBarChangeListener volumebarChangeListener = new SeekBar.OnSeekBarChangeListener(){
		@Override
		public void onStopTrackingTouch(SeekBar seekBar){
			// Volume is sent once, on release, carrying the final progress value.
			Intent mIntent = new Intent("lock_volume_set");
			mIntent.putExtra("volume_value", seekBar.getProgress());
			sendBroadcast(mIntent);
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar){
		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser){
			if(fromUser){
				isPressThumb = 1;
			}
		}
	};

	private void unlock(){
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, final KeyEvent event){
		// Back and menu are consumed so they cannot leave the lock screen; home finishes it
		// instead.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			return true;
		}if(keyCode == KeyEvent.KEYCODE_MENU){
			return true;
		}if (keyCode == KeyEvent.KEYCODE_HOME) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Runs on the main thread, so the DAC and change_bitmap branches touch views directly; the
	 * other updates go through refrenshInfoHandler.
	 */
	public BroadcastReceiver refrenshSongInfo = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent){
			if("virtual_song_info".equals(intent.getAction())){
				songType = intent.getStringExtra("songType");
				// A DAC source has no track data: the display is reset to blank values and the
				// default art, and the rest of the broadcast is ignored.
				if(songType != null && songType.contains("DAC")){
					lock_song_title.setText("Unknow");
					totalTextView.setText("00:00:00");
					lock_postion_seekbar.setMax(0);
					relTimeTextView.setText("00:00:00");
					lock_postion_seekbar.setProgress(0);
					lock_imageview.setScaleType(ImageView.ScaleType.CENTER);
					lock_imageview.setImageResource(R.mipmap.music_play_album_normal);
					return;
				}
				// Null-safe comparison. Title and cover URL are replaced, and the title view
				// refreshed, only when the title differs from the stored one. The cover image
				// itself is reloaded only on change_bitmap.
				if (title == null ? intent.getStringExtra("title") != null : !title.equals(intent.getStringExtra("title"))){
					title = intent.getStringExtra("title");
					currentBmUrl = pic_url = intent.getStringExtra("pic_url");
					refrenshInfoHandler.sendEmptyMessage(REFRENSHSONGINFO);
				}
				currentTime = intent.getStringExtra("currentTime");
				totalTime = intent.getStringExtra("totalTime");
				// A current time of 00:00:-1 is shown as zero.
				if("00:00:-1".equals(currentTime))
					currentTime ="00:00:00";

				String state = intent.getStringExtra("transportState");
				// Any other transport state leaves isPlaying unchanged.
				if("PLAYING".equals(state))
					isPlaying = 0;
				else if("PAUSED_PLAYBACK".equals(state))
					isPlaying = 1;
				else if("STOPPED".equals(state))
					isPlaying = 2;
				refrenshInfoHandler.sendEmptyMessage(REFRENSHSONGTIME);
			}else if("virtual_volume_info".equals(intent.getAction())){
				volumeVlaue = intent.getIntExtra("volume", 0);
				refrenshInfoHandler.sendEmptyMessage(REFRENSHVOLUME);
			}else if("change_bitmap".equals(intent.getAction())){
				if(songType != null && songType.contains("DAC")){
					lock_imageview.setScaleType(ImageView.ScaleType.CENTER);
					lock_imageview.setImageResource(R.mipmap.music_play_album_normal);
					return;
				}
				if (currentBmUrl != null) {
					lock_imageview.setScaleType(ImageView.ScaleType.FIT_XY);
					if (lock_imageview.getDrawingCache() != null) {
						lock_imageview.getDrawingCache().recycle();
					}
					setHttpBitmap(currentBmUrl, lock_imageview);
				} else {
					lock_imageview.setScaleType(ImageView.ScaleType.CENTER);
					lock_imageview.setImageResource(R.mipmap.music_play_album_normal);
				}
			} else if("android.intent.action.PHONE_STATE".equals(intent.getAction())){
				// The call listener is attached only after a PHONE_STATE broadcast arrives; later
				// broadcasts register the same listener again.
				tm.listen(listener,PhoneStateListener.LISTEN_CALL_STATE);
			}
		}
	};

	/**
	 * Message codes for refrenshInfoHandler.
	 */
	protected static final int REFRENSHSONGINFO = 0;
	protected static final int REFRENSHVOLUME = 1;
	protected static final int REFRENSHSONGTIME = 3;
	private Handler refrenshInfoHandler = new Handler(){
		@Override
		public void handleMessage(Message msg){
			super.handleMessage(msg);
			switch(msg.what){
				case REFRENSHSONGINFO:
					lock_song_title.setText(title);
					break;
				case REFRENSHVOLUME:
					// Skips one volume update after a user drag so the incoming value does not
					// move the thumb away from where the user left it.
					if(isPressThumb == 1) {
						isPressThumb = 0;
					}else 
						lock_volume_seekbar.setProgress(volumeVlaue);
					break;
				case REFRENSHSONGTIME:
					totalTextView.setText(totalTime);
					// Max and progress are both in milliseconds from timeInt.
					lock_postion_seekbar.setMax(timeInt(totalTime));
					relTimeTextView.setText(currentTime);
					lock_postion_seekbar.setProgress(timeInt(currentTime));
					// Playing shows the playing_play image; paused and stopped both show the pause
					// image.
					if(isPlaying == 0)
						lock_play_pause_imgbt.setImageResource(R.drawable.playing_play_btn_bg);
					else if(isPlaying == 1) {//PAUSED_PLAYBACK
						lock_play_pause_imgbt.setImageResource(R.drawable.playing_pause_btn_bg);
					}else if(isPlaying == 2) {//STOPPED
						lock_play_pause_imgbt.setImageResource(R.drawable.playing_pause_btn_bg);
					}
					break;
			}
		}
	};

	PhoneStateListener listener = new PhoneStateListener(){
		@Override
		public void onCallStateChanged(int state, String incomingNumber){
			super.onCallStateChanged(state, incomingNumber);
			switch(state){
				case TelephonyManager.CALL_STATE_IDLE:
					break;
				case TelephonyManager.CALL_STATE_RINGING:
					// A ringing call closes the lock screen; other states do nothing.
					finish();
					break;
				default: break;
			}
		}
	};

	private void registRefrenshInfo(){
		IntentFilter filter = new IntentFilter();
		filter.addAction("virtual_song_info");
		filter.addAction("virtual_volume_info");
		filter.addAction("change_bitmap");
		filter.addAction("android.intent.action.PHONE_STATE");
		registerReceiver(refrenshSongInfo, filter);
	}

	/**
	 * Converts H:M:S to milliseconds; 01:02:03 gives 1*3600000 + 2*60000 + 3*1000 = 3723000. Null
	 * or a string without a colon gives 0. A non-numeric part is logged and also gives 0, since
	 * resultInt is set only after all three parts parse.
	 */
	private int timeInt(String time)
	{
		int resultInt=0;
		int hours;
		int minutes;
		int seconds=0;
		try
		{
			if ( (time == null) || (!time.contains(":")) )
				return resultInt;
			String[] parts = time.split(":");
			String hourPart=parts[0];
			hours = Integer.valueOf(hourPart).intValue();
			String minutePart=parts[1];
			minutes = Integer.valueOf(minutePart).intValue();
			String secondPart=parts[2];
			seconds = Integer.valueOf(secondPart).intValue();
			resultInt=minutes * 60 * 1000 + hours * 60 * 60 * 1000 + seconds * 1000;
		}
		catch (NumberFormatException e)
		{
			Log.i("zxk", "the time is NumberFormatException.");
		}
		return resultInt;
	}

	/**
	 * Inverse of timeInt, padding each field to two digits. 3723000 ms is 3723 s, giving seconds 3
	 * and 62 minutes, then hours 1 and minutes 2: 01:02:03. Hours above 99 are printed in full.
	 */
	static String timeString(int time)
	{
		long second = time / 1000 % 60;
		long minute = time / 1000 / 60;
		long hour = minute / 60;
		minute %= 60;
		String strSecond = ""+second;
		String strMinute = ""+minute;
		String strHour = ""+hour;
		strSecond = second < 10 ? ("0" + second) : strSecond;
		strMinute = minute  < 10 ? ("0" + minute)  : strMinute;
		strHour = hour < 10 ? ("0" + hour) : strHour;
		return strHour+":"+strMinute+":"+strSecond;
	}

	/**
	 * Loads an image from url off the main thread and shows it in mImageView, falling back to the
	 * default album art if the download or decode fails. Each call starts a new task without
	 * cancelling earlier ones, so the last to finish sets the image.
	 */
	public void setHttpBitmap(final String url, final ImageView mImageView) {
		// 实现加载图片的异步线程
		AsyncTask<String , Void, Void> task = new AsyncTask<String, Void, Void>() {
			URL myFileURL;
			Bitmap bitmap = null;

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				// A malformed URL leaves myFileURL null; the background step then fails inside its
				// try and the default image is shown.
				try {
					// 获得图片的请求地址
					myFileURL = new URL(url);
				} catch (MalformedURLException e) {
					e.printStackTrace();
				}
			}

			@Override
			protected Void doInBackground(String... params) {
				if (bitmap == null) {
					// 从网络中获取Bitmap资源
					if (bitmap == null) {
						try {
							HttpURLConnection conn = (HttpURLConnection) myFileURL.openConnection();
							// 设置网络连接超时的时间为6秒
							conn.setConnectTimeout(6000);
							conn.setDoInput(true);
							conn.setUseCaches(false);
							InputStream is = conn.getInputStream();
							try {
								// 不压缩
								bitmap = BitmapFactory.decodeStream(is);
							} catch (OutOfMemoryError e) {
								// On OutOfMemoryError the image is fetched twice more. The first
								// read decodes only its size through inJustDecodeBounds; the
								// second decodes it with a sample size.
								BitmapFactory.Options opts = new BitmapFactory.Options();
								opts.inJustDecodeBounds = true;
								is.close();
								is = myFileURL.openStream();
								BitmapFactory.decodeStream(is, null, opts);
								is.close();
								// 计算宽高缩放比例
								int scalWidth = (opts.outWidth
										+ getWindowManager().getDefaultDisplay().getWidth() - 1)
										/ getWindowManager().getDefaultDisplay()
										.getWidth();
								int scalHeight = (opts.outHeight
										+ getWindowManager().getDefaultDisplay().getHeight() - 1)
										/ getWindowManager().getDefaultDisplay()
										.getHeight();
								// Sample size is the larger of the two ceiling ratios of image to
								// display size. A 4000x3000 image on a 1080x1920 display gives
								// (4000+1079)/1080 = 4 and (3000+1919)/1920 = 2, so 4; it is never
								// below 1.
								int scale = scalWidth >= scalHeight ? scalWidth
										: scalHeight;
								opts.inSampleSize = Math.max(scale, 1);
								opts.inJustDecodeBounds = false;
								is = myFileURL.openStream();
								bitmap = BitmapFactory.decodeStream(is, null, opts);
							}
							// 关闭资源
							is.close();
						} catch (Exception e) {
							// Any exception leaves bitmap null, so onPostExecute shows the default
							// art.
							e.printStackTrace();
						}
					}
				}
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {

				super.onPostExecute(result);
				if (bitmap != null)
					mImageView.setImageBitmap(bitmap);
				else
					mImageView.setImageResource(R.mipmap.music_play_album_normal);
			}

		};
		// The argument is not read; doInBackground uses the url captured from the method.
		task.execute("");
	}

}
