/*
 * Exercises the sonmont sketch through JUnit, with a fresh sketch for each test because the field
 * is built per test instance. Before each test the sketch is launched, allowed to draw a few
 * frames and then paused, so the tests can read and drive its fields directly without the draw
 * loop running. The tests check the drawn pixels, key handling on chaine, mouse and Control
 * editing of the envelope arrays, the WAV written on Tab, and stopping.
 */
import static org.junit.Assert.*;

import java.io.File;
import javax.sound.sampled.*;
import org.junit.*;
import processing.core.PApplet;

public class sonmontTest {
	sonmont s = new sonmont();

	@Before
	public void lance() throws Exception
		{
		PApplet.runSketch(new String[]{ "sonmont" }, s);
		while(s.frameCount < 3) Thread.sleep(50);
		// Waiting for frameCount 3 ensures setup and the first draws ran; the later sleep lets a
		// frame under way finish after noLoop.
		s.noLoop();
		Thread.sleep(300);
		}

	@Test
	public void dessineLaCourbe()
		{
		s.loadPixels();
		boolean blanc = false;
		for(int p : s.pixels) blanc |= p == s.color(255);
		assertTrue(blanc);
		}

	@Test
	public void entreeFaitUneNouvelleCourbe()
		{
		float[] avant = s.chaine.clone();
		s.keyCode = 'A';
		s.keyPressed();
		// A key other than Enter must leave chaine exactly unchanged.
		assertArrayEquals(avant, s.chaine, 0);
		s.keyCode = PApplet.ENTER;
		s.keyPressed();
		assertFalse(java.util.Arrays.equals(avant, s.chaine));
		float max = 0;
		for(float c : s.chaine) max = Math.max(max, Math.abs(c));
		// After Enter, the largest absolute sample must be 1 within 1e-6.
		assertEquals(1, max, 1e-6);
		}

	@Test
	public void laSourisFaconneLesEnveloppes()
		{
		s.mouseX = 500;
		s.mouseY = 50;
		s.mousePressed = true;
		s.mouseButton = PApplet.LEFT;
		s.drawEnv();
		// A left press at x 500 must set env2[500] to 0.75 while env2[449], env2[550] and
		// env1[500] stay at 0.5.
		assertEquals(0.75, s.env2[500], 1e-6);
		assertEquals(0.5, s.env2[449], 0);
		assertEquals(0.5, s.env2[550], 0);
		assertEquals(0.5, s.env1[500], 0);
		s.mouseButton = PApplet.RIGHT;
		s.drawEnv();
		assertEquals(0.75, s.env1[500], 1e-6);
		s.mousePressed = false;
		s.keyPressed = true;
		// With no mouse press, holding Control must edit env3 instead.
		s.keyCode = PApplet.CONTROL;
		s.drawEnv();
		assertEquals(0.75, s.env3[500], 1e-6);
		}

	@Test
	public void tabEcritLeSon() throws Exception
		{
		s.keyCode = PApplet.TAB;
		s.keyPressed();
		AudioInputStream in = AudioSystem.getAudioInputStream(new File(s.savePath("sample.wav")));
		assertEquals(s.longueur, in.getFrameLength());
		assertEquals(44100, in.getFormat().getSampleRate(), 0);
		byte[] b = new byte[s.longueur*2];
		new java.io.DataInputStream(in).readFully(b);
		for(int i=0; i<s.longueur; i++)
			assertEquals(s.chaine[i], (short) (b[2*i] & 0xff | b[2*i+1] << 8)/32767f, 1e-4);
		}

	@Test
	public void stopArreteEssEtLeSketch() throws Exception
		{
		s.loop();
		s.stop();
		// This pause lets any frame under way finish before the count is taken.
		Thread.sleep(200);
		int f = s.frameCount;
		Thread.sleep(300);
		assertEquals(f, s.frameCount);
		assertThrows(NullPointerException.class, s::setTheSound);
		}
}
