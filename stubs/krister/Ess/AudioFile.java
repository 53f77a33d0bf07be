// Stands in for the Ess audio library: writes a channel as a 16-bit PCM mono WAV.
package krister.Ess;

import java.io.*;
import javax.sound.sampled.*;

public class AudioFile {
	File file;
	int rate;

	public void open(String name, int sampleRate, int mode)
		{
		file = new File(Ess.sketch.savePath(name));
		rate = sampleRate;
		}

	public void write(AudioChannel chan)
		{
		byte[] b = new byte[chan.samples.length*2];
		for(int i=0; i<chan.samples.length; i++) {
			int s = Math.round(chan.samples[i]*32767);
			b[2*i] = (byte) s;
			b[2*i+1] = (byte) (s>>8);
		}
		AudioFormat f = new AudioFormat(rate, 16, 1, true, false);
		try {
			AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(b), f, chan.samples.length), AudioFileFormat.Type.WAVE, file);
		} catch(IOException e) {
			throw new UncheckedIOException(e);
		}
		}

	public void close()
		{
		file = null;
		}
}
