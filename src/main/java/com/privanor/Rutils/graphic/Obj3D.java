package com.privanor.Rutils.graphic;

import android.opengl.GLES10;
import android.opengl.GLES11;
import android.util.Log;

import com.privanor.Rutils.Utils;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.ArrayList;

/** Procedural Drawing Class:
 * This class allows the usage of vertex arrays and buffer objects with OpenGL ES.
 * It handles the loading and drawing of the object by asking the linked ObjLoader for the model data.
 * ObjFile is the file-object index.
 * Alpha is the alpha value.
 * ColorVariation states if the color will be an uniform color or a variation(flames, explosions, ...).*/
public class Obj3D {
    /**
     * Zero-capacity buffers are shared by every object not yet loaded, and with arraySize 0 they
     * draw nothing.
     */
    final public static FloatBuffer EMPTY_V_BUF = Utils.makeFloatBuffer(0);    //Placeholder vertex buffer until the model is loaded
    final public static FloatBuffer EMPTY_C_BUF = Utils.makeFloatBuffer(0);    //Placeholder color buffer until the model is loaded
    /**
     * Read in load(), so it must be set before objects load.
     */
    public static boolean noVBO = false; //Forces vertex arrays instead of buffer objects
    /**
     * Caches GL_TEXTURE_2D. Code that toggles texturing outside draw() must restore it or update
     * this flag.
     */
    public static boolean isTexState = false; // Current GL_TEXTURE_2D enable state
    protected static ObjLoader loader;
    // Objects waiting for setLoadPossible(); null once loading is allowed
    private static ArrayList<Obj3D> objsToLoadAfter = new ArrayList<Obj3D>();
    protected int objFile;
    protected int textureID;
    protected int vertexBufferIndex, texCoordBufferIndex, colorBufferIndex, indexBufferIndex;
    protected float red, green, blue, alpha;
    protected int arraySize;
    protected boolean colorVariation, usingTransparency, usingTextures, usingVBO, usingIndices;
    protected FloatBuffer vertexBuffer, texCoordBuffer, colorBuffer, normalsBuffer;
    protected ShortBuffer indexBuffer;
    protected ObjLoader.Group[] groups;
    protected ObjLoader.Segment[] segments;

	// Constructor

    /**
     * @param objFile the object file index
     * @param red value
     * @param green value
     * @param blue value
     * @param alpha transparency value
     * @param colorVariation if color will be more than one
     */
    public Obj3D(int objFile,float red, float green, float blue, float alpha, boolean colorVariation){
		this.objFile = objFile;
		this.red = red;
		this.green = green;
		this.blue = blue;
		this.alpha = alpha;
		this.colorVariation = colorVariation;
		// Alpha below 0.99 selects the blended two-pass draw.
		usingTransparency = alpha < .99F;
		indexBuffer = null;
		vertexBuffer = EMPTY_V_BUF;
		colorBuffer = EMPTY_C_BUF;
		usingTextures = false;
		usingVBO = false;
		arraySize = 0;
        Log.d("dp", "objsToLoadAfter : " + objsToLoadAfter);
		// A null list means loading is allowed, so the object loads now and needs a current GL
		// context and a loader.
		if (objsToLoadAfter == null)
			load();
		else
			objsToLoadAfter.add(this);
	}

    /**
     * Loads the object data from the loader.
     * It stores the buffers, arraySize, texture info, and if it uses VBO, it will load those buffers too.
     */
	public void load(){
		if (noVBO) {
			usingVBO = false;
		} else {
			final String version = GLES10.glGetString(GLES10.GL_VERSION);
			// Buffer objects are used on GL ES 1.1 or when the vertex buffer object extension is
			// present.
			usingVBO = version.contains("1.1") || GLES10.glGetString(GLES10.GL_EXTENSIONS).contains("GL_OES_vertex_buffer_object");
		}
		Log.i("sr3d-i", "Obj3D.load() : usingVBO = " + usingVBO);
		// setLoader() must have been called first, or this throws NullPointerException.
		final ObjLoader.VertexArrayKit vak = loader.getModel(objFile,red, green, blue, alpha, colorVariation);
		textureID = vak.textureGLid;
		arraySize = vak.arraySize;
        Log.d("dp", "arraysize : "+ arraySize);
		usingTextures = vak.usingTextures;
		vertexBuffer = vak.vertexBuffer;
		indexBuffer = vak.indexBuffer;
		colorBuffer = vak.colorBuffer;
		texCoordBuffer = vak.texCoordBuffer;
		normalsBuffer = vak.normalBuffer;
		groups = vak.groups;
		segments = vak.segments;
		if (usingVBO){
            loadVBO();
        }
	}

    /**
     * Uploads the vertex, texcoord, color and index buffers into buffer objects.*/
	private void loadVBO(){
        int[] buffer = new int[1];
        // Sizes of the buffers in bytes
        final int vertexSize = vertexBuffer.capacity()*4;
        int texCoordSize = 0;
        if (usingTextures) texCoordSize = texCoordBuffer.capacity()*4;
        final int colorSize = colorBuffer.capacity()*4;
        // Requires an index buffer; a model without indices throws NullPointerException here.
        final int indexSize = indexBuffer.capacity()*2;
		// Store vertex buffer from main memory into video memory

		GLES11.glGenBuffers(1, buffer, 0);
		vertexBufferIndex = buffer[0];
		GLES11.glBindBuffer(GLES11.GL_ARRAY_BUFFER, vertexBufferIndex);
		GLES11.glBufferData(GLES11.GL_ARRAY_BUFFER, vertexSize, vertexBuffer, GLES11.GL_STATIC_DRAW);
		// Store texcoord buffer from main memory into video memory
		if (usingTextures) {
			GLES11.glGenBuffers(1, buffer, 0);
			texCoordBufferIndex = buffer[0];
			GLES11.glBindBuffer(GLES11.GL_ARRAY_BUFFER, texCoordBufferIndex);
			GLES11.glBufferData(GLES11.GL_ARRAY_BUFFER, texCoordSize, texCoordBuffer, GLES11.GL_STATIC_DRAW);
		}
		// Store color buffer from main memory into video memory
		GLES11.glGenBuffers(1, buffer, 0);
		colorBufferIndex = buffer[0];
		GLES11.glBindBuffer(GLES11.GL_ARRAY_BUFFER, colorBufferIndex);
		GLES11.glBufferData(GLES11.GL_ARRAY_BUFFER, colorSize, colorBuffer, GLES11.GL_STATIC_DRAW);
		// Unbinding makes later pointer calls read client memory again instead of offsets into
		// this buffer.
		GLES11.glBindBuffer(GLES11.GL_ARRAY_BUFFER, 0);
		// Store index buffer from main memory into video memory
		GLES11.glGenBuffers(1, buffer, 0);
		indexBufferIndex = buffer[0];
		GLES11.glBindBuffer(GLES11.GL_ELEMENT_ARRAY_BUFFER, indexBufferIndex);
		GLES11.glBufferData(GLES11.GL_ELEMENT_ARRAY_BUFFER, indexSize, indexBuffer, GLES11.GL_STATIC_DRAW);
		GLES11.glBindBuffer(GLES11.GL_ELEMENT_ARRAY_BUFFER, 0);
    }

    /**
     * Draws the object using buffer objects or vertex arrays.*/
	public void draw(){
		// set texture state
		if (isTexState != usingTextures) {
            if (usingTextures) {
                GLES10.glEnable(GLES10.GL_TEXTURE_2D);
            }
            else {
                GLES10.glDisable(GLES10.GL_TEXTURE_2D);
            }
		    isTexState = usingTextures;
		}

		if (usingVBO) {
			// Use objects to draw
			GLES11.glBindBuffer(GLES11.GL_ARRAY_BUFFER, vertexBufferIndex);
			// With a buffer bound, the last argument is a byte offset into it, not a client
			// pointer.
			GLES11.glVertexPointer(3, GLES11.GL_FLOAT, 0, 0);
			GLES11.glBindBuffer(GLES11.GL_ARRAY_BUFFER, colorBufferIndex);
			GLES11.glColorPointer(4, GLES11.GL_FLOAT, 0, 0);
			if (usingTextures) {
				GLES10.glBindTexture(GLES10.GL_TEXTURE_2D, textureID);
				GLES11.glBindBuffer(GLES11.GL_ARRAY_BUFFER, texCoordBufferIndex);
				GLES11.glTexCoordPointer(2, GLES11.GL_FLOAT, 0, 0);
			}
			GLES11.glBindBuffer(GLES11.GL_ELEMENT_ARRAY_BUFFER, indexBufferIndex);
	        // Blending is additive. Front face flips between two identical draws, so with face
	        // culling on, one winding is drawn before the other.
	        if (usingTransparency) {
		    	GLES10.glEnable(GLES10.GL_BLEND);
		    	GLES10.glBlendFunc(GLES10.GL_SRC_ALPHA, GLES10.GL_ONE);
	    		GLES10.glEnable(GLES10.GL_ALPHA_TEST);
	    	    GLES11.glFrontFace(GLES10.GL_CW);
				GLES11.glDrawElements(GLES11.GL_TRIANGLES, arraySize, GLES11.GL_UNSIGNED_SHORT, 0);
    			GLES11.glFrontFace(GLES10.GL_CCW);
			    GLES11.glDrawElements(GLES11.GL_TRIANGLES, arraySize, GLES11.GL_UNSIGNED_SHORT, 0);
	    		GLES10.glDisable(GLES10.GL_ALPHA_TEST);
		    	GLES10.glDisable(GLES10.GL_BLEND);
        	} else {
        		GLES11.glDrawElements(GLES11.GL_TRIANGLES, arraySize, GLES11.GL_UNSIGNED_SHORT, 0);
        	}
			// Unbind so vertex-array draws after this one, such as Background, read client memory.
			GLES11.glBindBuffer(GLES11.GL_ARRAY_BUFFER, 0);
			GLES11.glBindBuffer(GLES11.GL_ELEMENT_ARRAY_BUFFER, 0);
		} else { //Use vertex arrays to draw
			// Without indices arraySize counts vertices for glDrawArrays; with indices it counts
			// index entries.
			if (indexBuffer == null) {
				GLES10.glVertexPointer(3, GLES10.GL_FLOAT, 0, vertexBuffer);
				if (usingTextures) {
					GLES10.glBindTexture(GLES10.GL_TEXTURE_2D, textureID);
					GLES10.glTexCoordPointer(2, GLES10.GL_FLOAT, 0, texCoordBuffer);
				}
				GLES10.glColorPointer(4, GLES10.GL_FLOAT, 0, colorBuffer);
				if (usingTransparency){
					GLES10.glEnable(GLES10.GL_BLEND);
			        GLES10.glBlendFunc(GLES10.GL_SRC_ALPHA, GLES10.GL_ONE);
				    GLES10.glEnable(GLES10.GL_ALPHA_TEST);
			        GLES11.glFrontFace(GLES10.GL_CW);
					GLES11.glDrawArrays(GLES11.GL_TRIANGLES, 0, arraySize);
  			        GLES11.glFrontFace(GLES10.GL_CCW);
					GLES11.glDrawArrays(GLES11.GL_TRIANGLES, 0, arraySize);
  			    	GLES10.glDisable(GLES10.GL_ALPHA_TEST);
  			    	GLES10.glDisable(GLES10.GL_BLEND);
				} else {
					GLES11.glDrawArrays(GLES11.GL_TRIANGLES, 0, arraySize);
				}
			} else {
				// glDrawElements
				GLES10.glVertexPointer(3,/*num coordinates*/GLES10.GL_FLOAT, 0, vertexBuffer/*input buffer*/);
				if (usingTextures) {
					GLES10.glBindTexture(GLES10.GL_TEXTURE_2D, textureID);
					GLES10.glTexCoordPointer(2, GLES10.GL_FLOAT, 0, texCoordBuffer);
				}
				GLES10.glColorPointer(4, GLES10.GL_FLOAT, 0, colorBuffer);
				if (usingTransparency){
					GLES10.glEnable(GLES10.GL_BLEND);
			        GLES10.glBlendFunc(GLES10.GL_SRC_ALPHA, GLES10.GL_ONE);
				    GLES10.glEnable(GLES10.GL_ALPHA_TEST);
			        GLES11.glFrontFace(GLES10.GL_CW);
					GLES11.glDrawElements(GLES11.GL_TRIANGLES, arraySize, GLES11.GL_UNSIGNED_SHORT, indexBuffer);
    			    GLES11.glFrontFace(GLES10.GL_CCW);
					GLES11.glDrawElements(GLES11.GL_TRIANGLES, arraySize, GLES11.GL_UNSIGNED_SHORT, indexBuffer);
  			    	GLES10.glDisable(GLES10.GL_ALPHA_TEST);
  			    	GLES10.glDisable(GLES10.GL_BLEND);
				} else {
					Log.d("sr3d-d", "GLES11.glDrawElements() start");
					Log.d("sr3d-d", "arraySize=" + arraySize);
					Log.d("sr3d-d", "indexBuffer.capacity()=" + indexBuffer.capacity());
					GLES11.glDrawElements(GLES11.GL_TRIANGLES, arraySize, GLES11.GL_UNSIGNED_SHORT, indexBuffer);
					Log.d("sr3d-d", "GLES11.glDrawElements() end");
				}
			}
		}
	}

    /**
     * Sets the .obj loader that load() pulls the model data from.
     * @param l the loader
     */
	public static void setLoader(ObjLoader l){
		loader = l;
	}

    /**
     * @return true if texture is being used.
     */
	public boolean isUsingTexture(){
		return usingTextures;
	}

    /**
     * Uses the parameter value to set the alpha value.
     * @param alpha the alpha value
     */
	public void setAlpha(float alpha){
		usingTransparency = alpha < .999F;
		// Alpha is every fourth float from index 3, so capacity 8 updates indices 3 and 7.
		final int size = colorBuffer.capacity();
		for(int i=3 ;i<size ;i+=4) colorBuffer.put(i,alpha);
		// With buffer objects, uploads the whole color buffer again as dynamic data to the buffer
		// object named by colorBufferIndex; vertex arrays read colorBuffer directly.
		if (usingVBO) {
			GLES11.glBindBuffer(GLES11.GL_ARRAY_BUFFER, colorBufferIndex);
			GLES11.glBufferData(GLES11.GL_ARRAY_BUFFER, size*4, colorBuffer, GLES11.GL_DYNAMIC_DRAW);
			GLES11.glBindBuffer(GLES11.GL_ARRAY_BUFFER, 0);
		}
	}

	// Loads every deferred object; later objects load in their constructor
	public static void setLoadPossible(){
		// Loads queued objects in creation order, then nulls the list so later constructors load
		// at once.
		if (objsToLoadAfter != null) {
			for(Obj3D o: objsToLoadAfter) o.load();
		}
		objsToLoadAfter = null;
	}

	// Defers loading of new objects until setLoadPossible()
	public static void setLoadImpossible(){
		// Later constructors queue again until the next setLoadPossible().
		objsToLoadAfter = new ArrayList<Obj3D>();
	}

}
