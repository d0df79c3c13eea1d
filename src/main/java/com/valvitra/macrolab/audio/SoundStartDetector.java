package com.valvitra.macrolab.audio;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

/**
 * Class to detect when a sound is playing / started. This class
 * starts an AudioReader and reads in 2 seconds worth of instant acoustic
 * energy samples to compute the average background energy. Then it looks
 * for instant energy samples that may be classified as "sound".
 */
public class SoundStartDetector
{
    /** Define the time length to calculate a new average background energy **/
    private static final int AVERAGE_ENERGY_REFRESH_DURATION = 2 * 1000;

    /** Average background energy **/
    private long mAverageEnergy = 0;

    /** Store the energy samples that should be used to compute a new average **/
    private long mRunningAverageEnergy = 0;

    /** Keeps track of the numbers during the computation of a new average energy **/
    private int mSampleCount = 0;

    /** Run time state for the sensitivity threshold **/
    private int mSensitivityThreshold = 10;

    /** Store the start time for the interval to compute a new background average energy **/
    private long mStartTime;

    /** Listener for sound start events **/
    private SoundStartEventListener mSoundStartEventListener;

    /** Instance management of the audio reader **/
    private AudioReader mAudioReader;

    /** Whether the detector has been started **/
    private boolean mRunning = false;

    /** Handle the Runnables for Listener methods. **/
    private Handler mHandler = new Handler();

    /**
     * Constructor of the sound start detector class.
     *
     * @param sensitivityThreshold Sensitivity level required to trigger the sound start event.
     **/
    public SoundStartDetector(int sensitivityThreshold)
    {
        // Multiplier on the average energy. For example, an average of 2000 with 10 fires above
        // 20000.
        mSensitivityThreshold = sensitivityThreshold;
    }

    /**
     * Creates a audio reader instance and registers the callback for
     * certain acoustic energy events.
     *
     * @param parentActivity Activity required by the audio reader constructor
     **/
    public void start(Activity parentActivity)
    {
        // Record the time that this method is called
        mStartTime = System.currentTimeMillis();

        // Reset energy samples to start..
        mAverageEnergy = 0;
        // The average stays 0 for the first window, so no detection happens until 2 s have passed.
        mRunningAverageEnergy = 0;
        mSampleCount = 0;
        mRunning = true;

        // Stop audio reader if it was running
        if (this.mAudioReader != null)
        {
            // The old reader is stopped before it is replaced, so two readers never record at
            // once.
            mAudioReader.stopReader();
        }

        // Create new audio reader instance with an anonymous listener
        mAudioReader = new AudioReader(parentActivity);
        // Blocks of 256 samples, about 32 ms each at 8000 Hz, so about 62 blocks per 2 s window.
        mAudioReader.startReader(256, new AudioReader.Listener()
        {
            /**
             * Obtain acoustic energy samples on a timely basis to compute average
             * background noise energy and seek for instant samples with significant
             * variation to the average that would trigger an event.
             *
             * @param input Input buffer with 256 audio samples
             **/
            @Override
            public void onReadComplete(short[] input)
            {
                // Callbacks come from the reader thread. This locks the anonymous listener, not
                // the detector.
                synchronized (this)
                {
                    long instantEnergy = 0;
                    // Loop through the samples and sum their magnitudes
                    for (int i = 0; i < input.length; i++)
                    {
                        // Sum of absolute sample values. With at most 256 × 32768, this fits
                        // easily in a long.
                        instantEnergy += Math.abs(input[i]);
                    }
                    // Count and sum this sample to get a new average background energy.
                    mSampleCount++;
                    // Every block counts toward the next average, including blocks that trigger a
                    // sound event.
                    mRunningAverageEnergy += instantEnergy;

                    // Skip detection until an average background energy is available
                    if (mAverageEnergy != 0)
                    {
                        // Compute the threshold value given the average background energy
                        long threshold = mAverageEnergy * mSensitivityThreshold;

                        // And finally check the sample value to fire the sound event.
                        if (Math.abs(instantEnergy) > Math.abs(threshold))
                        {
                            // Logged once for each block over the threshold, so one long sound can
                            // fire many events.
                            Log.d("Tag", "AvgEnergy: " + mAverageEnergy + " Sensitivity: " + mSensitivityThreshold + " instant: " + instantEnergy);

                            // Posted through mHandler so the listener runs on the thread that
                            // created the detector.
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Read again when the post runs, because the listener may have
                                    // been cleared after posting.
                                    if (mSoundStartEventListener != null) {
                                        mSoundStartEventListener.onSoundStartDetected();
                                    }
                                }
                            });
                        }
                    }

                    // Check the time length given by AVERAGE_ENERGY_REFRESH_DURATION
                    // and execute the code below to calculate a new average level.
                    if ((System.currentTimeMillis() - mStartTime) > AVERAGE_ENERGY_REFRESH_DURATION)
                    {
                        // Posted at the end of the first 2 s window only, while no average is set.
                        if (null != mSoundStartEventListener && mAverageEnergy == 0)
                        {
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (mSoundStartEventListener != null) {
                                        mSoundStartEventListener.onInitializationComplete(true);
                                    }
                                }
                            });
                        }

                        // Update the AverageEnergy level
                        mAverageEnergy = mRunningAverageEnergy / mSampleCount;

                        // Reset the energy and count values to start new.
                        mRunningAverageEnergy = 0;
                        // mSampleCount is at least 1 here, since it was incremented above, so the
                        // division cannot be by zero.
                        mSampleCount = 0;
                        // Each window starts from now, so the average tracks only the most recent
                        // 2 s of background.
                        mStartTime = System.currentTimeMillis();

                        Log.d("Tag", "NewAvg: " + mAverageEnergy);
                    }
                }
            }

            /**
             * Function triggered by the AudioReader when an error occurs.
             * Send a notification to the listener that the audio reader
             * failed to initialize.
             * @param error the error code sent by the AudioReader
             */
            @Override
            public void onReadError(int error)
            {
                // Only init failures are reported. Read failures are dropped.
                if (error == AudioReader.Listener.ERR_INIT_FAILED && mSoundStartEventListener != null)
                {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mSoundStartEventListener != null) {
                                mSoundStartEventListener.onInitializationComplete(false);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Stops the audio reader to stop firing events to this SoundStartDetector class.
     **/
    public void stop()
    {
        // Stop the audio reader to avoid collecting further samples.
        mAudioReader.stopReader();
    }

    /**
     * Listener interface for a sound start event. The onSoundStartDetected method
     * will be called when a sound is detected. The onInitializationComplete method
     * is called when the detector is ready to receive sounds.
     **/
    public static interface SoundStartEventListener
    {
        /** Called when a sound start event is detected. **/
        public void onSoundStartDetected();

        /** Called when the initialization is complete and the class is ready to detect sounds. **/
        public void onInitializationComplete(boolean success);
    }

    /**
     * Sets the listener that receives sound start events.
     *
     * @param listener - the listener that receives sound start events.
     **/
    public void setOnSoundStartEventListener(SoundStartEventListener listener)
    {
        // Can be set before or after start, because posted callbacks read the field when they run.
        this.mSoundStartEventListener = listener;
    }
}
