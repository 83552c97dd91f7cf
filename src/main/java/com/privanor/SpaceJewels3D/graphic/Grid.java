/*
 * Builds a 9 by 9 yellow line grid over the square 0..8 in the z = 0 plane as thin triangle
 * strips, uploads it once into direct buffers, and redraws it with a single indexed call. Each
 * line is a 0.1-wide band made of two triangles; nine run along x at y = 0..8 and nine along y at
 * x = 0..8. draw relies on the vertex and color client arrays the renderer enables in
 * onSurfaceCreated.
 */
package com.privanor.SpaceJewels3D.graphic;

import com.privanor.Rutils.Utils;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

public class Grid {

    FloatBuffer vertexBuffer;
    FloatBuffer colorBuffer;
    ShortBuffer indexBuffer;
    int arraySize;
    float red = 0.9f, green = 0.9f, blue = 0.0f, alpha = 1.0f;

    public Grid() {
	ArrayList<Float> tempVertice = new ArrayList<Float>();
	//vertical
	for (int i = 0; i <= 8; i++) {
	    // there 2 bands witdh
	    tempVertice.add(8f);
	    // The band spans y from i-0.05 to i+0.05; every triangle in both loops winds
	    // counter-clockwise seen from +z, OpenGL's default front face, so they pass the back-face
	    // culling the renderer turns on.
	    tempVertice.add(i + 0.05f);
	    tempVertice.add(0f);
	    tempVertice.add(0f);
	    tempVertice.add(i + 0.05f);
	    tempVertice.add(0f);
	    tempVertice.add(8f);
	    tempVertice.add(i - 0.05f);
	    tempVertice.add(0f);

	    tempVertice.add(8f);
	    tempVertice.add(i - 0.05f);
	    tempVertice.add(0f);
	    tempVertice.add(0f);
	    tempVertice.add(i + 0.05f);
	    tempVertice.add(0f);
	    tempVertice.add(0f);
	    tempVertice.add(i - 0.05f);
	    tempVertice.add(0f);
	}// horizontal
	for (int i = 0; i <= 8; i++) {
	    // there 2 bands witdh
	    tempVertice.add(i +0.05f);
	    tempVertice.add(0f);
	    tempVertice.add(0f);
	    tempVertice.add(i +0.05f);
	    tempVertice.add(8f);
	    tempVertice.add(0f);
	    tempVertice.add(i -0.05f);
	    tempVertice.add(8f);
	    tempVertice.add(0f);
	    tempVertice.add(i +0.05f);
	    tempVertice.add(0f);
	    tempVertice.add(0f);
	    tempVertice.add(i -0.05f);
	    tempVertice.add(8f);
	    tempVertice.add(0f);
	    tempVertice.add(i -0.05f);
	    tempVertice.add(0f);
	    tempVertice.add(0f);

	}
	// 18 bands of 6 vertices give 108 vertices and 324 floats, so 324*4/3 = 432 color floats, one
	// RGBA per vertex.
	int colorLength = tempVertice.size()*4/3;
	float colors[] = new float[colorLength ];//4 channels of colors for each vertex;
	for (int i = 0; i < colorLength/4; i++) {
	    colors[i*4] = 0.8f;
	    colors[(i*4+1)] = 0.8f;
	    colors[(i*4+2)] = 0.00f;
	    colors[(i*4+3)] = 1.0f;
	}
	// Indices simply count 0..107, well within short range, so each vertex is used once in order.
	short indices[] = new short[tempVertice.size()/3];
	for (short i = 0; i < tempVertice.size()/3; i++) {
	    indices[i] = i;
	}
	float[] vertices = new float[tempVertice.size()];
	for (int i = 0; i < tempVertice.size(); i++) {
	    vertices[i] = tempVertice.get(i);
	}
	arraySize = tempVertice.size()/3;
	vertexBuffer = Utils.makeFloatBuffer(vertices);
	colorBuffer = Utils.makeFloatBuffer(colors);
	indexBuffer = Utils.makeShortBuffer(indices);
    }

    public void draw(GL10 gl) {// OpenGL draw method
	gl.glDisable(GL10.GL_TEXTURE_2D);
	gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBuffer);
	gl.glColorPointer(4, GL10.GL_FLOAT, 0, colorBuffer);
	// arraySize is the vertex count, 108, which is also the index count for the plain indexed
	// draw.
	gl.glDrawElements(GL10.GL_TRIANGLES, arraySize, GL10.GL_UNSIGNED_SHORT, indexBuffer);
    }

}
