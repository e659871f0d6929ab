/*
 * Plays workout audio: a short tick clip from the app assets, text-to-speech prompts and counts,
 * and a looping background track from the app's files directory. One lazily created instance owns
 * a single tick player that switches between the break clip and the exercise clip as callers need
 * them. It also remembers the last countdown second and the last remaining value, so repeated
 * timer callbacks for the same second do not repeat a prompt. The speak level is kept in global
 * preferences and chooses between silence, ticks only, and spoken prompts with counts. Background
 * music fades in through self-reposting handler runnables, and stopBgm cancels them.
 */
package slim.women.exercise.workout.excercise.sound;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

import slim.women.exercise.workout.WorkoutApplication;
import slim.women.exercise.workout.base.WorkoutDescriptions;
import slim.women.exercise.workout.db.PreferenceProvider;

public class ExerciseSoundManager {
    /**
     * Created in the constructor with no Looper argument, so it is bound to the thread that first
     * calls getInstance; fade steps run on that thread.
     */
    private Handler handler;
    /**
     * Shared by both tick clips; tickType records which clip is currently prepared in it, so a
     * reload of the same clip is skipped.
     */
    private MediaPlayer tickPlayer;
    private MediaPlayer bgmPlayer;

    // 1 - break tick
    // 2 - exercise tick
    private int tickType;

    private TextToSpeech tts;
    private WorkoutDescriptions formatter;

    // speak level
    // 1 - silent
    // 2 - ticks only
    // 3 - speak prompts and counts
    private int speakLevel = 3;

    /**
     * Last whole second handled by onCountdown; 0 marks a fresh countdown, which makes the next
     * call speak the title.
     */
    private long lastCountdown = 0;
    /**
     * Last leftSecond seen by onRepTick, used to tell a new second from a repeated callback.
     */
    private int lastRemaining = 0;

    /**
     * Prepares the break tick at once and replaces the default level 3 with the stored speak
     * level.
     */
    private ExerciseSoundManager() {
        handler = new Handler();
        initTts();
        loadBreakTick();
        speakLevel = getSpeakLevel();
    }

    /**
     * Current fade level, reset to 0 by each fade and each startBgm, raised by the fade runnable.
     */
    float bgmVolume = 0;

    /**
     * Starts at volume 0 and raises it by 0.1 on each step, the first step at once and then every
     * 300 ms.
     */
    private void fadeInBgm() {
        bgmVolume = 0;
        handler.post(new Runnable() {
            @Override
            public void run() {
                bgmVolume += 0.1f;
                if (bgmPlayer != null) {
                    bgmPlayer.setVolume(bgmVolume, bgmVolume);
                }

                // The runnable re-posts itself until the volume is no longer below 1.0; stopBgm
                // removes any pending step.
                if (bgmVolume < 1.0f) {
                    handler.postDelayed(this, 300);
                }
            }
        });
    }

    /**
     * Holder idiom: the instance is built on the first getInstance call, under the JVM's
     * class-initialisation locking.
     */
    private static final class SingletonHolder {
        private static ExerciseSoundManager instance = new ExerciseSoundManager();
    }

    public static ExerciseSoundManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Returns at once if the break clip is already loaded; otherwise it reuses or creates
     * tickPlayer and prepares the clip synchronously from the assets.
     */
    private void loadBreakTick() {
        if (tickType == 1) {
            return;
        }
        if (tickPlayer == null) {
            tickPlayer = new MediaPlayer();
        }
        tickType = 1;
        Context context = WorkoutApplication.getAppContext();

        try {
            AssetManager am = context.getAssets();
            AssetFileDescriptor afd = am.openFd("sound/break_tick.mp3");
            // Reset is required because the player may still hold the exercise clip in a prepared
            // state, and setDataSource is only valid on a reset player.
            tickPlayer.reset();
            tickPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            afd.close();
            tickPlayer.prepare();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same steps as loadBreakTick for the exercise clip; switching back and forth re-prepares the
     * shared player each time.
     */
    private void loadExerciseTick() {
        if (tickType == 2) {
            return;
        }
        if (tickPlayer == null) {
            tickPlayer = new MediaPlayer();
        }
        tickType = 2;

        Context context = WorkoutApplication.getAppContext();
        try {
            AssetManager am = context.getAssets();
            AssetFileDescriptor afd = am.openFd("sound/exercise_tick.mp3");
            tickPlayer.reset();
            tickPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            afd.close();
            tickPlayer.prepare();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void saveSpeakLevel(int level) {
        PreferenceProvider.getGlobalPrefs().edit().putInt("exercise_speak_level", level).apply();
    }

    /**
     * True only at level 2, the ticks-only level.
     */
    public boolean isSpeakLevelCount() {
        return speakLevel == 2;
    }

    public boolean isSpeakLevelAll() {
        return speakLevel == 3;
    }

    /**
     * The engine initialises asynchronously; onInit sets English and stores the outcome under
     * "device_tts_enable" as 0 on success or -1 on error.
     */
    public void initTts() {
        Context context = WorkoutApplication.getAppContext();
        formatter = new WorkoutDescriptions(context);

        tts = new TextToSpeech(context, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                Log.d("onInit", "onInit: " + status);
                if (status == TextToSpeech.SUCCESS) {
                    tts.setLanguage(Locale.ENGLISH);
                    PreferenceProvider.getGlobalPrefs().edit().putInt("device_tts_enable", 0).apply();
                } else if (status == TextToSpeech.ERROR) {
                    PreferenceProvider.getGlobalPrefs().edit().putInt("device_tts_enable", -1).apply();
                }
            }
        });
    }

    /**
     * Keeps the player, so a later playBgm resumes it with a new fade instead of rebuilding it.
     */
    public void pauseBgm() {
        if (bgmPlayer != null) {
            bgmPlayer.pause();
        }
    }

    /**
     * tickType is cleared, so a later load of either sound builds a new tickPlayer.
     */
    public void release() {
        if (tickPlayer != null) {
            tickPlayer.release();
            tickPlayer = null;
            tickType = 0;
        }
        stopBgm();
    }

    /**
     * Setting it to 0 makes the next onCountdown speak the title again.
     */
    public void resetLastCountdown() {
        lastCountdown = 0;
    }

    public void resetLastRemaining() {
        lastRemaining = 0;
    }

    /**
     * Does nothing while the preference is off (default false); the first call builds and starts
     * the player, and later calls resume a paused one from volume 0.
     */
    public void playBgm() {
        if (isBgmEnabled()) {
            if (bgmPlayer == null) {
                startBgm();
            } else {
                fadeInBgm();
                bgmPlayer.start();
            }
        }
    }

    public boolean isBgmEnabled() {
        return PreferenceProvider.getGlobalPrefs().getBoolean("exercise_bgm_enable", false);
    }

    /**
     * Reads the stored value (default 3); it does not update the speakLevel field that the
     * isSpeakLevel checks use.
     */
    public int getSpeakLevel() {
        return PreferenceProvider.getGlobalPrefs().getInt("exercise_speak_level", 3);
    }

    public void setBgmEnabled(boolean bgmEnabled) {
        PreferenceProvider.getGlobalPrefs().edit().putBoolean("exercise_bgm_enable", bgmEnabled).apply();
    }

    /**
     * QUEUE_ADD appends after any speech in progress, so consecutive calls are heard in order;
     * speakFlush instead drops queued speech.
     */
    public void speak(String text) {
        tts.speak(text, TextToSpeech.QUEUE_ADD, null);
    }

    /**
     * Called many times per second; the lastCountdown guard lets each whole second act once. Level
     * 1 stays silent, level 2 ticks each new second, and level 3 speaks the title at the start,
     * queues the next-action prompt at 8, ticks above 3 and speaks 3, 2 and 1.
     */
    public void onCountdown(long second, SpeechPrompt speechPrompt) {
        loadBreakTick();

        Context context = WorkoutApplication.getAppContext();
        Resources resources = context.getResources();

        // The break timer fires every 20 ms, so the same whole second arrives about 50 times.
        if (lastCountdown == second) {
            return;
        }
        if (isSpeakLevelCount()) {
            if (tickPlayer != null) {
                tickPlayer.start();
            }
        } else if (isSpeakLevelAll()) {
            if (lastCountdown == 0) {
                String title = resources.getString(speechPrompt.getTitleRes());
                speakFlush(title);
            } else if (second == 8) {
                String nextLabel = resources.getString(speechPrompt.getNextLabelRes());
                String count = String.valueOf(speechPrompt.getCount());
                String duration = formatter.getSubtitle(speechPrompt.getDuration());

                speak(nextLabel);
                speak(count);
                speak(duration);
            } else {
                // For example, seconds 7 to 4 tick, 3, 2 and 1 are spoken, and 0 makes no sound.
                if (second > 3) {
                    if (tickPlayer != null) {
                        tickPlayer.start();
                    }
                } else if (second > 0) {
                    speak(String.valueOf(second));
                }
            }
        }
        lastCountdown = second;
    }

    /**
     * At level 2 it ticks on every call with no repeat guard. At level 3 timed pages speak each
     * new leftSecond. Rep pages speak index = duration - leftSecond when it is 1 to 9 or a
     * multiple of 10, and tick otherwise. For example, with duration 30, leftSecond 30 ticks, 25
     * speaks 5, 20 speaks 10 and 19 ticks.
     */
    public void onRepTick(int second, int leftSecond, boolean isTimeActionPage, int duration) {
        loadExerciseTick();
        if (isSpeakLevelCount()) {
            // tickPlayer is non-null here because loadExerciseTick either created it or found
            // tickType 2, which release clears together with the player.
            tickPlayer.start();
        } else if (isSpeakLevelAll()) {
            if (leftSecond != lastRemaining) {
                if (isTimeActionPage) {
                    speak(String.valueOf(leftSecond));
                } else {
                    int index = duration - leftSecond;
                    if ((index % 10 == 0) || index < 10) {
                        if (index == 0) {
                            tickPlayer.start();
                        } else {
                            speak(String.valueOf(index));
                        }
                    } else {
                        tickPlayer.start();
                    }
                }
                lastRemaining = leftSecond;
            } else {
                // A repeated callback for the same leftSecond only ticks, so a number is spoken
                // once.
                tickPlayer.start();
            }
        }
    }

    public void speakFlush(String text) {
        tts.speak(text, TextToSpeech.QUEUE_FLUSH, null);
    }

    /**
     * Builds the player only when none exists, looping the file that SpecialExerciseActivity
     * downloads; on IOException it logs the error and drops the player, so a later playBgm tries
     * again.
     */
    public void startBgm() {
        bgmVolume = 0;
        Context context = WorkoutApplication.getAppContext();

        if (bgmPlayer == null) {
            bgmPlayer = new MediaPlayer();
            try {
                File filesDir = context.getFilesDir();
                File bgmFile = new File(filesDir, "workout_bgm.mp3");
                Uri bgmUri = Uri.parse(bgmFile.getAbsolutePath());

                bgmPlayer.setLooping(true);
                bgmPlayer.setDataSource(context, bgmUri);
                bgmPlayer.prepare();

                fadeInBgm();
                bgmPlayer.start();
            } catch (IOException e) {
                common.util.log.Logger.log(e.toString());
                bgmPlayer.release();
                bgmPlayer = null;
            }
        }
    }

    /**
     * removeCallbacksAndMessages(null) clears every pending post on the handler, which in this
     * class is only the fade runnable.
     */
    public void stopBgm() {
        if (bgmPlayer != null) {
            bgmPlayer.release();
            bgmPlayer = null;
        }

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Accepts only 1 to 3, updates the field that the sound methods read, and persists the value;
     * any other value throws.
     */
    public void setSpeakLevel(int level) {
        if (level == 1 || level == 2 || level == 3) {
            speakLevel = level;
            saveSpeakLevel(level);
        } else {
            throw new IllegalArgumentException("unknown level: " + level);
        }
    }

    /**
     * Carries the string resource ids and numbers that onCountdown turns into speech.
     */
    public static class SpeechPrompt {
        private int titleRes;
        private int nextLabelRes;
        private int count;
        private int duration;

        public SpeechPrompt(int titleId, int actionId, int count, int duration) {
            titleRes = titleId;
            nextLabelRes = actionId;
            this.count = count;
            this.duration = duration;
        }

        public int getDuration() {
            return duration;
        }

        public int getNextLabelRes() {
            return nextLabelRes;
        }

        public int getCount() {
            return count;
        }

        public int getTitleRes() {
            return titleRes;
        }
    }

}
