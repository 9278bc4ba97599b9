/*
 * Loads the game's looping background tracks and short sound effects, then plays them by name or
 * index, gated by the music and effect switches in GameSettings. init must run before any play
 * call, because the lists, map and tracks it creates start null. The calls into them sit in try
 * blocks, so a call made too early is caught and printed rather than thrown. Effects are held both
 * in a list, which dispose walks, and in a map keyed by bare file name, which playSound reads.
 */
package com.alrofen.hellolines;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.Gdx;
import com.alrofen.hellolines.games.GameSettings;

import java.util.HashMap;

public class SoundManager {
	private static boolean initialized;
	private static Array<Sound> soundEffects;
	private static Array<Music> musicList;

	private static HashMap<String, Sound> soundMap;

	private static Music menuMusic;
	private static Music notCrossMusic;
	private static Music fillLinesMusic;
	private static Music oneLineMusic;
	private static Music fillOneLineMusic;
	private static Music weaveOneLineMusic;

	// 按序号循环选用的音效
	public final static String tapSoundFiles[] = { "tap1.ogg", "tap2.ogg", "tap3.ogg", "tap4.ogg", "tap5.ogg", "tap6.ogg", "tap7.ogg", "tap8.ogg", "tap9.ogg", "tap10.ogg", };
	public final static String pieceSoundFiles[] = { "p1.ogg", "p2.ogg", "p3.ogg", "p4.ogg", "p5.ogg", "p6.ogg", "p7.ogg", };

	public static void init() {
		musicList = new Array<Music>();
		soundEffects = new Array<Sound>();
		soundMap = new HashMap<String, Sound>();

		// 音乐。。。。。。。。。。。。。。。。。。。。。。。。。。。。
		menuMusic = loadMusic("bg_menu.ogg");
		notCrossMusic = loadMusic("bg_notcross.ogg");

		fillLinesMusic = loadMusic("bg_filllines.ogg");
		oneLineMusic = loadMusic("bg_oneline.ogg");
		fillOneLineMusic = loadMusic("bg_filloneline.ogg");
		weaveOneLineMusic = loadMusic("bg_weaveoneline.ogg");

		// 音效。。。。。。。。。。。。。。。。。。。。。。。。。。。。
		loadSound("error.ogg");
		loadSound("fail.ogg");
		loadSound("firework.ogg");
		loadSound("great.ogg");
		loadSound("hit.ogg");
		loadSound("start.ogg");
		loadSound("click.ogg");
		loadSound("break.ogg");
		loadSound("hint.ogg");

		for (String f : tapSoundFiles) {
			loadSound(f);
		}

		for (String f : pieceSoundFiles) {
			loadSound(f);
		}

		initialized = true;
	}

	public static void playMenuMusic() {
		// Runs on every call and before the setting check, so every loaded track is stopped even
		// when background music is off.
		stopMusic();
		if (!GameSettings.isBgMusicOn())
			return;

		try {
			menuMusic.play();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void playNotCrossMusic() {
		stopMusic();
		if (!GameSettings.isBgMusicOn())
			return;

		try {
			notCrossMusic.play();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void playFillLinesMusic() {
		stopMusic();
		if (!GameSettings.isBgMusicOn())
			return;

		try {
			fillLinesMusic.play();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void playOneLineMusic() {
		stopMusic();
		if (!GameSettings.isBgMusicOn())
			return;

		try {
			oneLineMusic.play();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void playFillOneLineMusic() {
		stopMusic();
		if (!GameSettings.isBgMusicOn())
			return;

		try {
			fillOneLineMusic.play();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Stops every track loaded through loadMusic, not only the one that is playing.
	 */
	public static void stopMusic() {
		try {
			for (Music music : musicList) {
				music.stop();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void playClick() {
		playSound("click.ogg");
	}

	public static void playSound(String fileName) {
		if (!GameSettings.isSoundEffectOn())
			return;

		try {
			// Looks the sound up by the bare name passed to loadSound, without the sound/efs/
			// prefix; an unknown name plays nothing.
			Sound sound = soundMap.get(fileName);
			if (sound != null) {
				sound.play();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void playTap(int tapSoundIndex) {
		if (tapSoundIndex == -1)
			return;

		// Cycles through the ten files, e.g. index 13 plays tap4.ogg; -1 means no sound.
		int index = tapSoundIndex % tapSoundFiles.length;
		playSound(tapSoundFiles[index]);
	}

	public static void playPiece(int index) {
		if (index == -1)
			return;

		// The same cycle over the seven piece files, e.g. index 9 plays p3.ogg.
		index = index % pieceSoundFiles.length;
		playSound(pieceSoundFiles[index]);
	}

	public static Sound loadSound(String fileName) {
		Sound sound = Gdx.audio.newSound(Gdx.files.internal("sound/efs/" + fileName));
		soundEffects.add(sound);
		// Loading the same name again replaces its map entry, while both objects stay in the list
		// for dispose.
		soundMap.put(fileName, sound);
		return sound;
	}

	public static Music loadMusic(String fileName) {
		Music music = Gdx.audio.newMusic(Gdx.files.internal("sound/bgs/" + fileName));
		// Every track loops, so it keeps playing until stopMusic or another play call stops it.
		music.setLooping(true);
		musicList.add(music);
		return music;
	}

	public static void dispose() {
		// The flag stops dispose from walking the null lists before init has run. Clearing it
		// afterwards makes a second call do nothing.
		if (initialized) {
			for (Sound sound : soundEffects) {
				sound.stop();
				sound.dispose();
			}

			for (Music music : musicList) {
				music.stop();
				music.dispose();
			}
		}

		initialized = false;
	}
}
