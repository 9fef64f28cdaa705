package com.dormevia.jlm.es.common;

// SKELETON: to be written (issue 6)
public class ExtAudioRecorder {
	public static ExtAudioRecorder getInstanse(boolean recordingCompressed) { return new ExtAudioRecorder(); }
	public void setOutputFile(String path) {}
	public void prepare() {}
	public void start() {}
	public void stop() {}
	public void release() {}
}
