/*
 * Captures microphone PCM audio on a background thread and hands it to a Listener in fixed-size
 * blocks of samples. startReader picks the first recorder setup that initializes, allocates two
 * block buffers and starts a thread running readerRun. That thread fills one buffer, switches to
 * the other when it is full, passes the full one to onReadComplete, then pauses for about one
 * block's duration. stopReader clears mRunning, joins the thread and releases the recorder. The
 * constructor requests audio focus, and focus changes restart or stop reading.
 */
package com.valvitra.macrolab.audio;

import android.app.Activity;
import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.lang.reflect.Array;

/**
 * Reads audio input in blocks and hands them to a Listener.
 */
public class AudioReader {

    /**
     * Candidate rates in Hz, tried in ascending order by findAudioRecord; the first that gives an
     * initialized recorder is used.
     */
    private static int[] mSampleRates = new int[] {8000, 11025, 22050, 44100};

    /**
     * Set by findAudioRecord to the rate of the recorder it returns; startReader uses it to derive
     * mSleepTime.
     */
    private int mSampleRate;
    /**
     * Two buffers of mInputBlockSize samples each; mInputBufferWhich selects the one being filled
     * and mInputBufferIndex is the next write position in it.
     */
    private short[][] mInputBuffer = null;
    private int mInputBufferWhich = 0;
    private int mInputBufferIndex = 0;
    private int mInputBlockSize = 0;
    private long mSleepTime = 0;
    private Listener mInputListener = null;
    private boolean mRunning = false;
    private Thread mReaderThread = null;
    private AudioRecord audioInput ;

    /**
     * Constructor.
     *
     * @param act Activity that should own the AudioReader. An AudioFocus listener is created for
     *            the Activity.
     */
    public AudioReader(Activity act) {
        AudioManager audioManager =
                (AudioManager)act.getSystemService(Context.AUDIO_SERVICE);
        audioManager.requestAudioFocus(
                new AudioManager.OnAudioFocusChangeListener() {
                    public void onAudioFocusChange(int focusChange) {
                        if (focusChange ==
                                AudioManager.AUDIOFOCUS_GAIN) {
                            // Gain restarts reading with the saved block size and listener, but
                            // only while mRunning is set.
                            if (mRunning && mInputListener != null) {
                                startReader(
                                        mInputBlockSize, mInputListener);
                            }
                        } else if (focusChange ==
                                AudioManager.AUDIOFOCUS_LOSS) {
                            if (mRunning) {
                                stopReader();
                            }
                        }
                    }
                }, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
    }

    /**
     * Starts the AudioReader.
     *
     * @param block size of the read block in number of samples.
     * @param listener the Listener that handles events and data
     */
    public void startReader(int block, Listener listener) {

        // The same monitor guards the flag and recorder release in stopReader, so setup and
        // teardown of these fields do not interleave.
        synchronized (this) {
            audioInput = findAudioRecord();
            // On failure the listener gets ERR_INIT_FAILED on the caller's thread and no reader
            // thread is started.
            if (audioInput == null) {
                if (listener != null) {
                    listener.onReadError(Listener.ERR_INIT_FAILED);
                }
                return;
            }

            mInputBlockSize = block;
            // The duration of one block in ms: at 8000 Hz with 256-sample blocks, 8000/256 = 31.25
            // blocks per second, and 1000/31.25 = 32 ms.
            mSleepTime = (long)(1000f / ((float) mSampleRate / (float) mInputBlockSize));

            int[] dimensions = {2, mInputBlockSize};
            // Creates a short[2][mInputBlockSize] array, one row per alternating buffer.
            mInputBuffer = (short[][])Array.newInstance(short.class, dimensions);
            mInputBufferWhich = 0;
            mInputBufferIndex = 0;
            mInputListener = listener;
            mRunning = true;

            mReaderThread =
                    new Thread(
                            new Runnable() {
                                public void run() {
                                    readerRun();
                                }
                            },
                            "Audio Reader");
            mReaderThread.start();
        }
    }

    /**
     * Creates an AudioRecord instance for the first supported combination of
     * sample rate, data format and channel configuration.
     *
     * @return the earliest AudioRecord instance that can be created for the supplied
     *         parameters, or null if unable to do so.
     */
    public AudioRecord findAudioRecord() {
        for (int sampleRate : mSampleRates) {
            // Only 16-bit is tried, since blocks are read into short arrays. Mono is tried before
            // stereo.
            for (short audioFormat : new short[] { AudioFormat.ENCODING_PCM_16BIT }) {
                for (short channelConfig : new short[] { AudioFormat.CHANNEL_IN_MONO, AudioFormat.CHANNEL_IN_STEREO }) {
                    try {
                        // getMinBufferSize returns ERROR_BAD_VALUE for unsupported parameters;
                        // otherwise that minimum size is passed to the AudioRecord constructor.
                        int bufferSize = AudioRecord.getMinBufferSize(sampleRate, channelConfig, audioFormat);
                        if (bufferSize != AudioRecord.ERROR_BAD_VALUE) {
                            AudioRecord audioInput;
                            audioInput = new AudioRecord(MediaRecorder.AudioSource.DEFAULT,
                                                         sampleRate, channelConfig, audioFormat, bufferSize);

                            if (audioInput.getState() == AudioRecord.STATE_INITIALIZED)
                            {
                                mSampleRate = sampleRate;
                                return audioInput;
                            }
                            // A recorder that did not initialize is released before the next
                            // combination is tried; a thrown exception likewise moves on to the
                            // next one.
                            audioInput.release();
                        }
                    } catch (Exception e) {
                    }
                }
            }
        }
        // Null when no rate and channel setup initializes; startReader then reports
        // ERR_INIT_FAILED.
        return null;
    }

    /**
     * Stops recording.
     */
    public void stopReader() {
        synchronized (this) {
            // readerRun checks this flag before and after each read, so clearing it ends the loop
            // after the current read.
            mRunning = false;
        }

        try {
            // The join waits for readerRun, including its finally block that stops recording, so
            // release below happens only after the thread has stopped using the recorder.
            if (mReaderThread != null)
                mReaderThread.join();
        } catch (InterruptedException e) {
        }

        mReaderThread = null;

        synchronized (this) {
            if (audioInput != null) {
                audioInput.release();
                audioInput = null;
            }
        }
    }

    /**
     * Reader thread run loop.
     *
     * Reads Audio from audioInput and posts it to the Listener, alternating the
     * input buffer.
     */
    private void readerRun() {
        // Polls up to four times, 50 ms apart, for the recorder to reach the initialized state.
        int timeout = 200;
        try {
            while (timeout > 0 && audioInput.getState() != AudioRecord.STATE_INITIALIZED) {
                Thread.sleep(50);
                timeout -= 50;
            }
        } catch (InterruptedException e) {
        }
        if (audioInput.getState() != AudioRecord.STATE_INITIALIZED) {
            readError(Listener.ERR_INIT_FAILED);
            mRunning = false;
            return;
        }

        try {
            audioInput.startRecording();

            while (mRunning) {
                long stime = System.currentTimeMillis();

                if (!mRunning)
                    break;

                // Caps the read at the room left in the current buffer: with a block of 256 and an
                // index of 100, at most 156 samples are read.
                int readSize = mInputBlockSize;
                int space = mInputBlockSize - mInputBufferIndex;
                if (readSize > space)
                    readSize = space;

                int nread;
                boolean buffer_filled = false;
                short[] buffer = mInputBuffer[mInputBufferWhich];
                int offset = mInputBufferIndex;

                // The buffer being filled is also the monitor for the timed wait below.
                synchronized (buffer) {
                    nread =
                            audioInput.read(buffer, offset, readSize);

                    // Rechecked after the blocking read so that a stop during the read discards
                    // the data and exits.
                    if (!mRunning)
                        break;

                    if (nread < 0) {
                        readError(Listener.ERR_READ_FAILED);
                        mRunning = false;
                        break;
                    }

                    // When the buffer is full, the writer switches to the other buffer and
                    // restarts at index 0; a partial read only advances the index.
                    if (mInputBufferIndex + nread >= mInputBlockSize) {
                        mInputBufferWhich = (mInputBufferWhich + 1) % 2;
                        mInputBufferIndex = 0;
                        buffer_filled = true;
                    }
                    else {
                        mInputBufferIndex += nread;
                    }

                    if (buffer_filled) {
                        // The listener runs on the reader thread; the same array is written again
                        // once the other buffer has been filled.
                        readDone(buffer);

                        long etime = System.currentTimeMillis();
                        // Pauses for the rest of one block's duration, at least 5 ms: with
                        // mSleepTime 32 and 10 ms spent, it waits 22 ms.
                        long sleep = mSleepTime - (etime - stime);

                        if (sleep < 5)
                            sleep = 5;

                        try {
                            // The timed wait gives up the buffer's monitor while paused.
                            buffer.wait(sleep);
                        }
                        catch (InterruptedException e)
                        {
                        }
                    }
                }
            }
        } finally {
            // Runs on every exit from the loop, including break and exceptions, so the recorder is
            // not left recording.
            if (audioInput.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING)
                audioInput.stop();
        }
    }

    private void readDone(short[] buffer)
    {
        // Called on the reader thread.
        mInputListener.onReadComplete(buffer);
    }

    private void readError(int error)
    {
        mInputListener.onReadError(error);
    }

    /**
     * Listener interface to support the AudioReader object.
     */
    static public abstract class Listener {

        /**
         * Codes passed to onReadError; AudioReader itself sends ERR_INIT_FAILED and
         * ERR_READ_FAILED.
         */
        static public final int ERR_OK = 0;
        static public final int ERR_INIT_FAILED = 1;
        static public final int ERR_READ_FAILED = 2;

        public abstract void onReadComplete(short[] input);
        public abstract void onReadError(int error);
    }
}
