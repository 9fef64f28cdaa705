/*
 * Records the microphone into a WAV file: 16-bit PCM mono at 44100 Hz. prepare writes the header
 * with empty sizes, start reads samples on a thread of its own and appends them, and stop joins
 * that thread and fills in the real sizes, so the file is complete once stop returns. Only the
 * uncompressed recorder exists.
 */
package com.dormevia.jlm.es.common;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class ExtAudioRecorder {

	private static final String TAG = ExtAudioRecorder.class.getSimpleName();

	private static final int SAMPLE_RATE = 44100;
	private static final int HEADER_SIZE = 44;

	private final int bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE,
			AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
	private final AudioRecord audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC,
			SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);

	private String filePath = null;
	private RandomAccessFile randomAccessWriter = null;
	/** Bytes of samples written after the header. */
	private int payloadSize = 0;
	/** Set while a recording runs; stop does nothing without it, so it may be called again. */
	private Thread readThread = null;
	private volatile boolean isRecording = false;

	/**
	 * The flag asks for a compressed recorder; only the uncompressed WAV recorder is written, so
	 * it is always returned.
	 */
	public static ExtAudioRecorder getInstance(boolean recordingCompressed) {
		return new ExtAudioRecorder();
	}

	public void setOutputFile(String path) {
		filePath = path;
	}

	/**
	 * Replaces any earlier file at the path with a header whose sizes stop fills in.
	 */
	public void prepare() {
		ByteBuffer header = ByteBuffer.allocate(HEADER_SIZE).order(ByteOrder.LITTLE_ENDIAN);
		header.put("RIFF".getBytes()).putInt(0).put("WAVE".getBytes());
		// fmt chunk: PCM, one channel, the rate, bytes per second, bytes per frame, bits
		header.put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1);
		header.putInt(SAMPLE_RATE).putInt(SAMPLE_RATE * 2).putShort((short) 2).putShort((short) 16);
		header.put("data".getBytes()).putInt(0);
		try {
			randomAccessWriter = new RandomAccessFile(filePath, "rw");
			randomAccessWriter.setLength(0);
			randomAccessWriter.write(header.array());
		} catch (IOException e) {
			Log.e(TAG, "Failed to prepare " + filePath + " : " + e.getMessage());
		}
	}

	public void start() {
		isRecording = true;
		audioRecord.startRecording();
		readThread = new Thread(new Runnable() {
			public void run() {
				short[] samples = new short[bufferSize / 2];
				ByteBuffer bytes = ByteBuffer.allocate(bufferSize).order(ByteOrder.LITTLE_ENDIAN);
				try {
					while (isRecording) {
						int read = audioRecord.read(samples, 0, samples.length);
						if (read > 0) {
							bytes.clear();
							bytes.asShortBuffer().put(samples, 0, read);
							randomAccessWriter.write(bytes.array(), 0, read * 2);
							payloadSize += read * 2;
						}
					}
				} catch (IOException e) {
					Log.e(TAG, "Failed to write " + filePath + " : " + e.getMessage());
				}
			}
		});
		readThread.start();
	}

	/**
	 * Waits for the reading thread, then writes the RIFF and data sizes and closes the file.
	 */
	public void stop() {
		if (readThread == null) {
			return;
		}
		isRecording = false;
		try {
			readThread.join();
		} catch (InterruptedException e) {
			Log.e(TAG, "Interrupted while stopping: " + e.getMessage());
		}
		readThread = null;
		audioRecord.stop();
		try {
			randomAccessWriter.seek(4);
			randomAccessWriter.writeInt(Integer.reverseBytes(HEADER_SIZE - 8 + payloadSize));
			randomAccessWriter.seek(HEADER_SIZE - 4);
			randomAccessWriter.writeInt(Integer.reverseBytes(payloadSize));
			randomAccessWriter.close();
		} catch (IOException e) {
			Log.e(TAG, "Failed to finish " + filePath + " : " + e.getMessage());
		}
	}

	public void release() {
		audioRecord.release();
	}
}
