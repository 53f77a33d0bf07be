/*
 * A Processing sketch that builds a sound wave from two envelopes the user draws with the mouse. A
 * damped random walk is generated into chaine: env1 sets the noise step size and env2 sets how
 * weakly the walk is pulled back toward zero. Each frame applies any mouse edits, draws the three
 * envelopes and plots the curve. Enter regenerates the curve, and Tab copies it into an Ess
 * channel and writes it to sample.wav.
 */
import krister.Ess.AudioChannel;
import krister.Ess.AudioFile;
import krister.Ess.Ess;

import processing.core.PApplet;

public class sonmont extends PApplet {

	AudioFile myFile;
	AudioChannel chan;

	int sizy=200,sizx=1000, longueur=100000;
	/**
	 * chaine[0] is never assigned, so every walk starts at 0.
	 */
	float chaine[] = new float[longueur];
	
	int longEnv=1000;
	float env1[]=new float[longEnv];
	float env2[]=new float[longEnv];
	float env3[]=new float[longEnv];

	public void setup()
		{
		size(sizx,sizy);
		Ess.start(this);
		chan = new AudioChannel();
		chan.initChannel(longueur);
		myFile = new AudioFile();
		initEnv();
		setCourbe();
		}


	public void draw()
		{
		background(0);
		drawEnv();
		affiche();
		}

	public void keyPressed()
		{
		if(keyCode == ENTER || keyCode==RETURN)setCourbe();
		if(keyCode == TAB)setTheSound();
		}


	// Damped random walk shaped by env1 (noise amplitude) and env2 (damping), then normalized
	public void setCourbe()
		{
		float f=0;
		for(int i=1;i<longueur; i++) {
			// Maps sample i onto an envelope slot. For i=50000, floor(0.5*1000)=500. With
			// env2=0.5, a=5001, so the pull back toward zero is chaine/5001.
			float a=(env2[floor((float)i/longueur*longEnv)]*10000+1.0f);
			float b=(env1[floor((float)i/longueur*longEnv)]+0.0001f);
			f+=random(-b,b)-(chaine[i-1]/a);
			chaine[i]=chaine[i-1]+f;
		}
		// Scales the curve into [-1,1] for plotting and audio.
		float max=0;
		for ( int i=0; i<longueur; i++) {
			max=max(max, abs(chaine[i]));
		}
		for(int i=0; i<longueur; i++)
			chaine[i]/=max;
		}

	public void affiche()
		{

		stroke(255);
		for (int i=0; i<longueur; i++)
        	point((float)i/longueur*sizx,sizy/2+chaine[i]*(sizy/2));
		}

	public void stop()
		{
 		Ess.stop();
		super.stop();
		}
	
	public void setTheSound()
		{
		for(int i=0; i<longueur; i++) chan.samples[i]=chaine[i];
		myFile.open("sample.wav",44100,2);
		myFile.write(chan);
		myFile.close();
		}

		
		
	public void initEnv()
		{
		for(int i=0; i<longEnv; i++) {
			env1[i]=env2[i]=0.5f;
		}
		}
		
	public void drawEnv()
		{
		if(mousePressed) {
			if(mouseButton==LEFT)env2=modifEnv(env2);
			else env1=modifEnv(env1);
		}
		if(keyPressed)if(keyCode == CONTROL) env3=modifEnv(env3);
		dessineEnv(env1,color(127,0,255));
		dessineEnv(env2,color(0,127,255));
		dessineEnv(env3,color(255,127,0));
		}
		
		
	// Pulls the envelope toward the mouse height within a window around mouseX
	public float[] modifEnv(float[] e)
		{
		// A window of ±50 pixels around the mouse. With width 1000 and mouseX=500, it covers
		// indices 450 to 549.
		int l1 = floor(constrain(mouseX-50,0,width-1)*longEnv/width);
		int l2 = floor(constrain(mouseX+50,0,width-1)*longEnv/width);
		int l = l2-l1;
		for(int i=l1; i<l2; i++) {
			// inf falls from 1 to 0 across the first half of the window and sup rises from 0 to 1
			// across the second half. The mouse value therefore replaces the old value fully at
			// the centre and blends in toward the edges. At i=l1+25 with l=100, the result is half
			// old value and half mouse value.
			float inf=constrain(((l/2.0f-(i-l1))/(l/2.0f)),0,1);
			float sup=constrain(((i-l1-l/2.0f)/(l/2.0f)),0,1);
			e[i]=e[i]*(inf+sup)+((float) height-mouseY)/height*(1-inf-sup);
			}
		return e;
		}
		
	public void dessineEnv(float[] env, int couleur)
		{
		stroke(couleur);
		// y is flipped so that an envelope value of 1 is drawn at the top.
		for(int i=0; i<width-1; i++) line(i,height-env[floor((float) i*longEnv/width)]*height,i+1,height-env[floor((float) (i+1)*longEnv/width)]*height);
		}
		

	public static void main(String args[])
		{
		PApplet.main(new String[]{ "sonmont" });
		}

}
