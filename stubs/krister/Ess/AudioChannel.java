// Stands in for the Ess audio library: a channel of float samples. Plays no sound.
package krister.Ess;

public class AudioChannel {
	public float[] samples = new float[0];

	public void initChannel(int size)
		{
		samples = new float[size];
		}
}
