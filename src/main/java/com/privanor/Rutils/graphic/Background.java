package com.privanor.Rutils.graphic;

import android.opengl.GLES10;

import com.privanor.Rutils.Utils;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.ArrayList;
import java.util.Random;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

/**
 * Star field drawn as white points placed at random on a sphere.
 **/
public class Background {
    FloatBuffer vertexBuffer;  // Buffer for vertices-array
    FloatBuffer colorBuffer;  // Buffer for color-array
    ShortBuffer indexBuffer;  // Buffer for index-array
    final int N_STARS = 1000;   // Number of stars to draw
    final  int arraySize = N_STARS*3;
    GL11 gl11;
    public static final float PI_2 = 6.28f;
    public Background(final float RADIUS){
        // Random to generate random coordinates
        Random rand = new Random();
        ArrayList<Float> tempVertice = new ArrayList<Float>();
        // Fill vertices buffer
        // Generate coordinates
        for(int i =0;i<N_STARS;i++){
            // Both angles span [0, PI_2), and every point lands at distance RADIUS from the
            // origin.
            final float theta = rand.nextFloat()* PI_2;
            final float phi = rand.nextFloat()* PI_2;
            tempVertice.add((float) Math.cos(theta) * RADIUS * (float) Math.sin(phi));
            tempVertice.add((float) Math.sin(theta) * RADIUS * (float) Math.sin(phi));
            tempVertice.add((float) Math.cos(phi) * RADIUS);
        }
        // There are four RGBA floats for every three coordinates, so 1000 stars give 3000
        // coordinates and 4000 color floats.
        final int colorLength = tempVertice.size()*4/3;
        float colors[] = new float[colorLength];
        for(int i =0;i<colorLength/4;i++){
            colors[i*4] = 1.0f;
            colors[i*4+1] =1.0f;
            colors[i*4+2] = 1.0f;
            colors[i*4+3] = 1.0f;
        }
        // Indices are shorts, so N_STARS must stay at or below 32767 or the short loop counter
        // wraps.
        short index[]= new short[tempVertice.size()/3];
        for(short i =0;i<tempVertice.size()/3;i++){
            index[i] = i;
        }
        float temp[] = new float[tempVertice.size()];
        for(int i=0; i<tempVertice.size();i++){
            temp[i]=tempVertice.get(i);
        }
        vertexBuffer = Utils.makeFloatBuffer(temp);
        colorBuffer = Utils.makeFloatBuffer(colors);
        indexBuffer = Utils.makeShortBuffer(index);
    }

    public void draw(GL10 gl, float angle) {
        // Push and pop keep this translate and rotate from affecting anything drawn afterwards.
        GLES10.glPushMatrix();
        GLES10.glTranslatef(4.0f, 4.0f, 0);
        // Rotate around diagonal
        GLES10.glRotatef(angle/30f, 1, 1, 0);
        // Stars are drawn untextured
        if (Obj3D.isTexState){
            GLES10.glDisable(GL11.GL_TEXTURE_2D);
	    }

        // These pointers address client memory, so no GL_ARRAY_BUFFER may be bound here;
        // Obj3D.draw() unbinds after its buffer-object draw.
        GLES10.glVertexPointer(
                3,
                GL10.GL_FLOAT,
                0,
                vertexBuffer);
        // Specifies a pointer to the colour of each vertex.
        GLES10.glColorPointer(
                4,                           // # of coordinates per color
                GL10.GL_FLOAT,
                0,
                colorBuffer);               // input buffer

        // Calls glDrawElements
        GLES10.glDrawElements(GL10.GL_POINTS, N_STARS, GL10.GL_UNSIGNED_SHORT, indexBuffer);
       	// Restores texturing so Obj3D.isTexState still matches the real GL_TEXTURE_2D state.
       	if (Obj3D.isTexState){
            GLES10.glEnable(GL11.GL_TEXTURE_2D);
       }
        GLES10.glPopMatrix();
    }

}
