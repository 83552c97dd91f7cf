package com.privanor.Rutils;

import android.os.SystemClock;

/**
 * Averages the last meanWidth frame intervals, in milliseconds, into a frames-per-second value.
 */
public class FpsCounter
{
    private long currentTime;
    private long previousTime;
    private int [] previousDiffs;
    private int meanWidth;
    private int fps;
    
    public FpsCounter(int meanWidth)
    {
        // Width is clamped to 1 so slot meanWidth-1 always exists.
        if(meanWidth < 1)
            meanWidth = 1;

        this.meanWidth = meanWidth;
        previousTime = SystemClock.uptimeMillis();
        fps = 0;
        this.previousDiffs = new int[meanWidth];
        
        for(int i=0; i<meanWidth; i++)
            previousDiffs[i] = 0;
    }
    
    public int newFrame()
    {
        currentTime = SystemClock.uptimeMillis();

        //On décale les dernières valeurs de temps
        for(int i=1; i<meanWidth; i++)
                previousDiffs[i-1] = previousDiffs[i];
        
        //On rajoute la nouvelle valeur
        previousDiffs[meanWidth-1] = (int)(currentTime - previousTime);

        //On calcule la moyenne
        fps = 0;
        for(int i=0; i<meanWidth; i++)
            fps += previousDiffs[i];
            
        // Width 4 with diffs 16,16,17,17 gives 4000/66 = 60 by integer division; unfilled zero
        // slots inflate early readings, and a sum of 0 ms counts as 1 ms.
        fps = 1000*meanWidth/Math.max(fps, 1);
        
        previousTime = currentTime;
        
        return fps;
    }
}
