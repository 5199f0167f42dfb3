/*
 * Static sound playback: short effects go through one SoundPool, and background music uses one
 * MediaPlayer per track. init must run first, because it stores the Context and builds the pool;
 * without it the add methods only log and return. Tracks sit in the parallel lists bgmList and
 * bgmTagList, while currentBGMIndex, currentBGMTag and state record which track is current and
 * whether it plays, is paused or is stopped. The play, pause and stop calls move state between
 * those values. When a track ends, the completion listener picks the next one from loopType and
 * starts it on a new thread after playInterval milliseconds.
 */
package net.galtevel.kitegameengine2d.media;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Build;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.galtevel.kitegameengine2d.utils.Log;

/**
 * 사운드 재생 클래스
 */
public class AudioPlayer {

	/**
	 * Values for setBGMLoopType, read by the completion listener each time a track ends.
	 */
	public static final int LOOP_NONE	  = 0;	// 재생 루프 - 없음
	public static final int LOOP_CURRENT  = 1;	// 재생 루프 - 해당 곡 무한 반복
	public static final int LOOP_ALL	  = 2;	// 재생 루프 - 전채 곡 무한 반복
	
	/**
	 * Starts as STATE_STOPPED, so the first playBGM() call begins at the first track.
	 */
	private static final int STATE_PLAYING	= 1;	// BGM 상태 - 플레이중
	private static final int STATE_PAUSED	= 2;	// BGM 상태 - 일시정지
	private static final int STATE_STOPPED	= 3;	// BGM 상태 - 정지
	
	/**
	 * Makes init run once; later calls keep the first Context and pool.
	 */
	private static boolean initiated = false;
	
	private static Context context;
	private static SoundPool soundPool;
	private static HashMap<String, SoundEffect> effectList = new HashMap<String, SoundEffect>();
    /**
     * Position i of bgmTagList names the player at position i of bgmList, so addBGM appends to
     * both together.
     */
    private static ArrayList<MediaPlayer> bgmList = new ArrayList<MediaPlayer>();
    private static ArrayList<String> bgmTagList = new ArrayList<String>();
    
    private static String currentBGMTag;
    /**
     * Stays -1 until a track is chosen; the stopped branch of playBGM() checks it together with
     * the list size.
     */
    private static int currentBGMIndex = -1;
    private static int state = STATE_STOPPED;
    private static int loopType = LOOP_NONE;
    /**
     * Delay in milliseconds before the next track starts after one completes.
     */
    private static int playInterval = 300;
    
	public static void init(Context cont) {
		if(initiated == true) return;
		initiated = true;
		context = cont;
		// On API 21 and later the pool is built with game-usage audio attributes; older versions
		// use the constructor with the music stream. Both allow up to 10 sounds at once.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			AudioAttributes audioAttributes = new AudioAttributes.Builder()
					.setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
					.setUsage(AudioAttributes.USAGE_GAME)
					.build();
			
			soundPool = new SoundPool.Builder()
					.setMaxStreams(10)
					.setAudioAttributes(audioAttributes)
					.build();
		} else soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
		
		// The listener flags effects as loaded, and playSoundEffect checks that flag.
		soundPool.setOnLoadCompleteListener(soundPoolListener);
	}
	
	public static void addSoundEffect(String strTag, int nResId, int nPriority) {
		if(initiated == false) {
			Log.show("AudioPlayer.addSoundEffect() : 먼저 AudioPlayer.init() 메서드를 호출한 뒤 사용해야 합니다.");
			return;
		}
		
		// load returns the sample id at once while decoding goes on in the background; the 1 is
		// the load priority, and nPriority is kept for playback.
		int id = soundPool.load(context, nResId, 1);		
		SoundEffect effect = new SoundEffect(id, nPriority);
		effectList.put(strTag, effect);
	}
	
	public static void addBGM(String strTag, int nResId) {
		if(initiated == false) {
			Log.show("AudioPlayer.addBGM() : 먼저 AudioPlayer.init() 메서드를 호출한 뒤 사용해야 합니다.");
			return;
		}
		
		// create returns a player that is already prepared, so playBGM can start it directly.
		MediaPlayer bgm = MediaPlayer.create(context, nResId);
		bgm.setOnCompletionListener(mediaPlayerListener);
		bgmList.add(bgm);
		bgmTagList.add(strTag);
	}
	
	public static void setBGMLoopType(int nLoopType) {
		loopType = nLoopType;
	}

	public static void setBGMPlayInterval(int nPlayInterval) {
		playInterval = nPlayInterval;
	}
	
	public static void playSoundEffect(String strTag) {
		// Plays at 0.7 volume on both channels.
		playSoundEffect(strTag, 0.7f, 0.7f);
	}
	
	public static void playSoundEffect(String strTag, float leftVolume, float rightVolume) {		
		SoundEffect effect = effectList.get(strTag);
		
		// If the sample has not finished loading, waits 100 ms once and then plays regardless.
		if(effect.isLoaded() == false) {
			try {				
				Thread.sleep(100);
			} catch(Exception e) {}
		}
		
		// Uses the priority given to addSoundEffect, loop 0 (play once) and rate 1.0 (normal
		// speed).
		soundPool.play(effect.getId(), leftVolume, rightVolume, effect.getPriority(), 0, 1.0f);
	}

	/**
	 * Acts on the current state: while playing it only logs, while paused it resumes the current
	 * track, and while stopped it starts the first track. Exceptions are logged, not thrown.
	 */
	public static void playBGM() {
		try {
			switch(state) {
			case STATE_PLAYING:
				Log.show("AudioPlayer.playBGM() : 이미 BGM이 재생중입니다.");
				break;
			case STATE_PAUSED:
				if(currentBGMTag.equals(bgmTagList.get(currentBGMIndex)) == false) {
					for(int a = 0; a < bgmTagList.size(); ++a) {
						if(currentBGMTag.equals(bgmTagList.get(a))) {
							currentBGMIndex = a;
							bgmList.get(currentBGMIndex).start();
							state = STATE_PLAYING;
							break;
						}
					}
					
					Log.show("AudioPlayer.playBGM() : 재생 중이던 곡을 찾는 데 실패하였으므로, 첫 파일부터 재생합니다.");
					currentBGMIndex = 0;
					currentBGMTag = bgmTagList.get(currentBGMIndex);
					bgmList.get(currentBGMIndex).start();
					state = STATE_PLAYING;
				} else {
					// The tag still matches the index, so the paused player resumes where pause
					// left it.
					bgmList.get(currentBGMIndex).start();
					state = STATE_PLAYING;
				}
				break;
			case STATE_STOPPED:
				// With no track added and none chosen, there is nothing to play.
				if(currentBGMIndex == -1 && bgmList.size() == 0) {
					Log.show("AudioPlayer.playBGM() : 먼저 addBGM 메서드를 통해 음악을 추가해야 합니다.");
				} else {
					// Playback restarts from the first track; stopBGM prepared the player again,
					// so start is valid.
					currentBGMIndex = 0;
					currentBGMTag = bgmTagList.get(currentBGMIndex);
					bgmList.get(currentBGMIndex).start();
					state = STATE_PLAYING;
				}
				break;
			}
		} catch(Exception e) {
			Log.show("AudioPlayer.playBGM() : BGM 재생 시도 중 예외 발생 (" + e.getMessage() + ")");
		}
	}
	
	/**
	 * Switches to the track with the given tag and pauses the one that was playing. An unknown tag
	 * changes nothing. Example: with tags [a, b] and a playing at index 0, playBGM("b") pauses a,
	 * sets index 1 and starts b.
	 */
	public static void playBGM(String strTag) {
		try {
			if(state == STATE_PLAYING && strTag.equals(currentBGMTag)) {
				Log.show("AudioPlayer.playBGM(tag) : 이미 해당 곡이 재생중입니다.");
				return;
			}
			
			for(int a = 0; a < bgmTagList.size(); ++a) {
				if(strTag.equals(bgmTagList.get(a))) {
					// 재생 중이던 다른 곡은 일시정지한다.
					if(state == STATE_PLAYING && bgmList.get(currentBGMIndex).isPlaying()) bgmList.get(currentBGMIndex).pause();
					currentBGMIndex = a;
					currentBGMTag = strTag;
					bgmList.get(currentBGMIndex).start();
					state = STATE_PLAYING;
					return;
				}
			}
		} catch(Exception e) {
			Log.show("AudioPlayer.playBGM(tag) : BGM 재생 시도 중 예외 발생 (" + e.getMessage() + ")");
			return;
		}
	}
	
	/**
	 * Pauses the player at currentBGMIndex. If that throws, for example while the index is still
	 * -1, the first player found playing is paused and becomes current.
	 */
	public static void pauseBGM() {
		try {
			bgmList.get(currentBGMIndex).pause();
			state = STATE_PAUSED;
		} catch(Exception e) {
			Log.show("AudioPlayer.pauseBGM() : BGM 일시정지 시도 중 예외 발생 (" + e.getMessage() + ")");
			
			for(int a = 0; a < bgmList.size(); ++a) {
				if(bgmList.get(a).isPlaying()) {
					bgmList.get(a).pause();
					currentBGMIndex = a;
					currentBGMTag = bgmTagList.get(a);
					state = STATE_PAUSED;
					break;
				}
			}
		}
	}
	
	public static void stopBGM() {
		try {
			bgmList.get(currentBGMIndex).stop();
			bgmList.get(currentBGMIndex).prepare();	// 다시 재생할 수 있도록 준비
		} catch(Exception e) {
			Log.show("AudioPlayer.pauseBGM() : BGM 중지 시도 중 예외 발생 (" + e.getMessage() + ")");
			
			// Fallback: the first player found playing is stopped and becomes current.
			for(int a = 0; a < bgmList.size(); ++a) {
				if(bgmList.get(a).isPlaying()) {
					bgmList.get(a).stop();
					currentBGMIndex = a;
					currentBGMTag = bgmTagList.get(a);
					break;
				}
			}
		}
		// State becomes stopped whether or not either attempt succeeded.
		state = STATE_STOPPED;
	}
	
	public static boolean isPlayingBGM() {
		return state == STATE_PLAYING ? true : false;
	}
	
	/**
	 * Matches a finished sample to its effect by sample id and marks that effect as loaded.
	 */
	private static SoundPool.OnLoadCompleteListener soundPoolListener =
			new SoundPool.OnLoadCompleteListener() {
				@Override
				public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
					Iterator<Map.Entry<String, SoundEffect>> iter = effectList.entrySet().iterator();
					
					while(iter.hasNext()) {
						Map.Entry<String, SoundEffect> entry = iter.next();
						SoundEffect effect = entry.getValue();
						
						if(effect.getId() == sampleId) {
							effect.setLoaded(true);
							break;
						}
					}
				}
			};
			
	/**
	 * Runs when a track ends. It chooses the next index from loopType, and the delay runs on a new
	 * thread, so the callback returns without sleeping.
	 */
	private static MediaPlayer.OnCompletionListener mediaPlayerListener =
			new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					switch(loopType) {
					case LOOP_NONE:
						// Plays the list once: after the last track the index rewinds to 0,
						// nothing is started and the BGM is stopped.
						if(++currentBGMIndex == bgmList.size()) {
							currentBGMIndex = 0;
							state = STATE_STOPPED;
							currentBGMTag = bgmTagList.get(currentBGMIndex);
						} else {
							currentBGMTag = bgmTagList.get(currentBGMIndex);
							// The thread reads currentBGMIndex when it wakes, so a change made
							// during the delay decides which track starts.
							new Thread() {
								public void run() {
									try {							
										Thread.sleep(playInterval);
									} catch(Exception e) {}
									bgmList.get(currentBGMIndex).start();
								}
							}.start();
						}
						break;
					case LOOP_CURRENT:
						// Finds the index again from the tag if the two differ, then replays the
						// same track. Example: if tag b sits at index 1, index 1 restarts.
						if(currentBGMTag.equals(bgmTagList.get(currentBGMIndex)) == false) {
							for(int a = 0; a < bgmTagList.size(); ++a) {
								if(currentBGMTag.equals(bgmTagList.get(a))) {
									currentBGMIndex = a;
									break;
								}
							}
						}
						
						new Thread() {
							public void run() {
								try {							
									Thread.sleep(playInterval);
								} catch(Exception e) {}
								bgmList.get(currentBGMIndex).start();
							}
						}.start();
						break;
					case LOOP_ALL:
						// Wraps to the first track after the last. Example: with 3 tracks, index 2
						// ends, 3 equals the size, and the index becomes 0.
						if(++currentBGMIndex == bgmList.size()) currentBGMIndex = 0;
						
						currentBGMTag = bgmTagList.get(currentBGMIndex);
						new Thread() {
							public void run() {
								try {							
									Thread.sleep(playInterval);
								} catch(Exception e) {}
								bgmList.get(currentBGMIndex).start();
							}
						}.start();
						break;
					}
				}
			};
	
}
