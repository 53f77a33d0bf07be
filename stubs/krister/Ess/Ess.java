// Stands in for the Ess audio library: keeps the sketch so that files land in its folder. Plays no sound.
package krister.Ess;

import processing.core.PApplet;

public class Ess {
	static PApplet sketch;

	public static void start(PApplet p)
		{
		sketch = p;
		}

	public static void stop()
		{
		sketch = null;
		}
}
