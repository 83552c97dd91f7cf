package com.privanor.Rutils.graphic;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES10;
import android.opengl.GLUtils;
import android.util.Log;

import com.privanor.Rutils.Const;
import com.privanor.Rutils.Coord.Coord3f;
import com.privanor.Rutils.Utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.StringTokenizer;

/**
 * Effectue le chargement, l'acces, et la mise en cache d'objets 3D en fichier
 * Obj.
 */
public class ObjLoader {
	
	/**
	 * Coordinates are stored as fixed-point integers and divided by this on load, so 65536 becomes
	 * 1.0 and 32768 becomes 0.5.
	 */
	public static final float SCALE = 65536f;
	
	// Une instance de cette classe contient tout un jeu de buffers, ainsi que
	// les couleur deja generees.
	private class LargeVertexArrayKit {
		// buffers
		public VertexArrayKit vak = new VertexArrayKit();
		// color schem buffers
		public Map<ColorSchem, FloatBuffer> colorSchemes = new HashMap<ColorSchem, FloatBuffer>();
		public int textureResID;
	}

	// Jeu de buffers et d'attributs de rendu d'un objet
	public class VertexArrayKit {
		public FloatBuffer vertexBuffer;
		public FloatBuffer colorBuffer;
		public FloatBuffer normalBuffer;
		public ShortBuffer indexBuffer;
		public FloatBuffer texCoordBuffer;

		public int arraySize;
		// textures et les couleurs
		public int textureGLid;
		public float red;
		public float green;
		public float blue;
		public float alpha;
		public boolean colorVariation;

		public boolean usingTextures;
		public boolean usingNormals;

		public Group[] groups;
		public Segment[] segments;
	}

	public class Group {
		public Coord3f center = new Coord3f();
		public float radius;
		public int startIndex;
		public int endIndex;
	}

	public class Segment {
		public Coord3f a = new Coord3f();
		public Coord3f b = new Coord3f();
		public Coord3f normal = new Coord3f();
	}

	// Map contenant toutes les VertexArrayKit lues
	private Map<Integer, LargeVertexArrayKit> vertexArrayKits = new HashMap<Integer, LargeVertexArrayKit>();

	// Le gese random est commun a toutes les instances
	private static Random rand = new Random();
	Context context;
	/**
	 * Static and set by each constructor, so the latest loader decides this for every later call
	 * to the static loadTexture.
	 */
	private static boolean usingMipmap;

	public ObjLoader(Context context, boolean mipMap) {
		super();
		this.context = context;
		ObjLoader.usingMipmap = mipMap;
		Obj3D.setLoader(this);
		// permet de recharger les textures si le contexte est perdu
		reloadGLObjects();
	}

	public VertexArrayKit getModel(int objFile, float red, float green, float blue, float alpha,
			boolean colorVariation) {
		// on verifie si notre objet a deja ete lu
		if (vertexArrayKits.get(objFile) == null)
			loadObj(objFile);

		// on recupere l'objet
		LargeVertexArrayKit lvak = vertexArrayKits.get(objFile);
		// on definie les attributs de couleur
		VertexArrayKit vak = lvak.vak;
		// All callers asking for the same objFile share one kit, so these fields hold the color of
		// the latest call, and a kit returned earlier sees it too.
		vak.colorVariation = colorVariation;
		vak.red = red;
		vak.green = green;
		vak.blue = blue;
		vak.alpha = alpha;
		// on verifie en valeur primitive si cette nouvelle couleur a deja ete utilisee
		ColorSchem cs = new ColorSchem(red, green, blue, alpha, colorVariation);
		// Keys compare exact float bits, so 0.0f and -0.0f are separate entries. A varied buffer
		// is cached too, so the same request gets back the same random colors.
		if (lvak.colorSchemes.get(cs) == null) {
			// on genere si necessaire le buffer de couleur
			FloatBuffer colorBuffer = genColorBuffer(red, green, blue, alpha, colorVariation, vak.arraySize);
			lvak.colorSchemes.put(cs, colorBuffer);
		}
		vak.colorBuffer = lvak.colorSchemes.get(cs);
		return lvak.vak;
	}

	/**
	 * Texture names from a lost GL context are no longer valid, so each cached kit gets a new
	 * texture. The map is empty on a fresh loader.
	 */
	protected void reloadGLObjects() {
		for (Map.Entry<Integer, LargeVertexArrayKit> e : vertexArrayKits.entrySet()) {
			e.getValue().vak.textureGLid = loadTexture(context, e.getValue().textureResID);
		}
	}

	// Borne une composante de couleur entre 0 et 1 pour eviter les debordements
	public static float applyColorLimit(float color) {
		if (color > 1.0f)
			color = 1.0f;
		else if (color < 0.0f)
			color = 0.0f;
		return color;
	}

	public static FloatBuffer genColorBuffer(float red, float green, float blue, float alpha, boolean colorVariation,
			int nIndices) {
		// Gives one RGBA color per index: 12 triangles make 36 indices and 144 floats.
		float[] colors = new float[nIndices * 4];
		if (colorVariation) {
			for (int i = 0; i < nIndices; i++) {
				// The offset is in [-0.4, 0.6) and is the same for red, green and blue, so it
				// changes brightness, not hue. Red 0.8 plus 0.5 gives 1.3, which is clamped to
				// 1.0.
				float variation = rand.nextFloat() - 0.4f;

				colors[i * 4] = applyColorLimit(red + variation);
				colors[i * 4 + 1] = applyColorLimit(green + variation);
				colors[i * 4 + 2] = applyColorLimit(blue + variation);
				colors[i * 4 + 3] = alpha;
			}

		} else {
			for (int i = 0; i < nIndices; i++) {
				colors[i * 4] = red;
				colors[i * 4 + 1] = green;
				colors[i * 4 + 2] = blue;
				colors[i * 4 + 3] = alpha;
			}

		}
		return Utils.makeFloatBuffer(colors);
	}

	// Cree et charge un objet a partir d'un fichier de ressource brute
	public void loadObj(int objFile) {
		// Creation de l'objet
		LargeVertexArrayKit lvak = new LargeVertexArrayKit();
		VertexArrayKit vak = lvak.vak;
		// On prepare les attributs)
		vak.usingTextures = false;
		vak.usingNormals = false;

		Log.d("sr3d-d", "objFile : " + objFile);
		InputStream fis = context.getResources().openRawResource(objFile);
		InputStreamReader isr = new InputStreamReader(fis);
		BufferedReader br = new BufferedReader(isr);

		// listes destinees a recevoir les donnees du fichier
		short[] tempIndices = new short[0];
		// Empty by default, so a section missing from the file gives an empty buffer.
		float[] tempVertices = new float[0];
		float[] tempNormals = new float[0];
		float[] tempTexCoord = new float[0];
		Group[] groups = new Group[0];
		Segment[] segments = new Segment[0];

		String line;
		StringTokenizer st;
		String curWord;
		String word;

		// Parcourt de tout le fichier, ligne par ligne
		try {
			while ((line = br.readLine()) != null) {
				// On ignore les lignes vides
				if (line.length() > 0) {
					// decompose la ligne selon les espaces
					st = new StringTokenizer(line);
					// Premier mot de la ligne
					curWord = st.nextToken();
					if (curWord.equals("vertexArray")) {
						// The count is in vertices, times 3 for x, y and z, and all values must be
						// on this same line.
						int size = Integer.parseInt(st.nextToken()) * 3;
						tempVertices = new float[size];
						for (int i = 0; i < size; i++) {
							tempVertices[i] = Integer.parseInt(st.nextToken()) / SCALE;
						}

					} else if (curWord.equals("texCoordArray")) {
						int size = Integer.parseInt(st.nextToken()) * 2;
						tempTexCoord = new float[size];
						if (size > 0)
							vak.usingTextures = true;
						for (int i = 0; i < size; i++) {
							tempTexCoord[i] = Integer.parseInt(st.nextToken()) / SCALE;
						}
					} else if (curWord.equals("normalArray")) {
						// Only the count is read here. It must come before segmentArray, because
						// it decides whether each segment has 6 or 9 values.
						int size = Integer.parseInt(st.nextToken()) * 3;
						tempNormals = new float[size];
						if (size > 0)
							vak.usingNormals = true;
					} else if (curWord.equals("texture")) {
						vak.usingTextures = true;
						word = st.nextToken();
						lvak.textureResID = context.getResources().getIdentifier(word, "drawable",
								Const.packagename);
						// This makes GL calls, so the GL context must be current on this thread
						// while the file is parsed.
						vak.textureGLid = loadTexture(context, lvak.textureResID);
					} else if (curWord.equals("groupArray")) {
						int size = Integer.parseInt(st.nextToken());
						groups = new Group[size];
						for (int i = 0; i < size; i++) {
							groups[i] = new Group();
							groups[i].radius = Integer.parseInt(st.nextToken()) / SCALE;
							groups[i].center.x = Integer.parseInt(st.nextToken()) / SCALE;
							groups[i].center.y = Integer.parseInt(st.nextToken()) / SCALE;
							groups[i].center.z = Integer.parseInt(st.nextToken()) / SCALE;
							// These are raw integers, not divided by SCALE.
							groups[i].startIndex = Integer.parseInt(st.nextToken());
							groups[i].endIndex = Integer.parseInt(st.nextToken());
						}
					} else if (curWord.equals("indexArray")) {
						int size = Integer.parseInt(st.nextToken()) * 3;
						tempIndices = new short[size];
						for (int i = 0; i < size; i++) {
							// Each index must fit in a short, from -32768 to 32767.
							tempIndices[i] = Short.parseShort(st.nextToken());
						}
					} else if (curWord.equals("segmentArray")) {
						int size = Integer.parseInt(st.nextToken());
						segments = new Segment[size];
						if (vak.usingNormals) {
							for (int i = 0; i < size; i++) {
								segments[i] = new Segment();
								segments[i].a.x = Integer.parseInt(st.nextToken()) / SCALE;
								segments[i].a.y = Integer.parseInt(st.nextToken()) / SCALE;
								segments[i].a.z = Integer.parseInt(st.nextToken()) / SCALE;
								segments[i].b.x = Integer.parseInt(st.nextToken()) / SCALE;
								segments[i].b.y = Integer.parseInt(st.nextToken()) / SCALE;
								segments[i].b.z = Integer.parseInt(st.nextToken()) / SCALE;
								segments[i].normal.x = Integer.parseInt(st.nextToken()) / SCALE;
								segments[i].normal.y = Integer.parseInt(st.nextToken()) / SCALE;
								segments[i].normal.z = Integer.parseInt(st.nextToken()) / SCALE;
							}
						} else {
							for (int i = 0; i < size; i++) {
								segments[i] = new Segment();
								segments[i].a.x = Integer.parseInt(st.nextToken()) / SCALE;
								segments[i].a.y = Integer.parseInt(st.nextToken()) / SCALE;
								segments[i].a.z = Integer.parseInt(st.nextToken()) / SCALE;
								segments[i].b.x = Integer.parseInt(st.nextToken()) / SCALE;
								segments[i].b.y = Integer.parseInt(st.nextToken()) / SCALE;
								segments[i].b.z = Integer.parseInt(st.nextToken()) / SCALE;
							}
						}
					}
				}
			}
		} catch (IOException e) {

			// On a read error, the buffers are built from what was read and the kit is still
			// cached. Number or token errors are not caught here, and then nothing is cached.
			e.printStackTrace();
		} finally {
			try {
				br.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		// Creation des buffers a partir des donnees chargees
		vak.indexBuffer = Utils.makeShortBuffer(tempIndices);
		vak.vertexBuffer = Utils.makeFloatBuffer(tempVertices);
		vak.normalBuffer = Utils.makeFloatBuffer(tempNormals);
		vak.texCoordBuffer = Utils.makeFloatBuffer(tempTexCoord);

		// Counts indices, not vertices, and getModel sizes color buffers by it.
		vak.arraySize = tempIndices.length;
		vak.groups = groups;
		vak.segments = segments;
		Log.d("dp", "vak.arraysize : " + vak.arraySize);
		// Keyed by resource id, so getModel parses each file only once.
		vertexArrayKits.put(objFile, lvak);
	}

	public static int loadTexture(Context currentContext, int resourceId) {
		// récuperer les ressources chargées par l'application
		Resources currentResources = currentContext.getResources();

		Bitmap Bmaptemp = BitmapFactory.decodeResource(currentResources, resourceId);

		int level = 0;
		int height = Bmaptemp.getHeight();
		int width = Bmaptemp.getWidth();

		int[] textures = new int[1];
		GLES10.glGenTextures(1, textures, 0);
		int idtexture = textures[0];
		// Use the texture
		GLES10.glBindTexture(GLES10.GL_TEXTURE_2D, idtexture);

		// Set GL_LINEAR filtering
		GLES10.glTexParameterx(GLES10.GL_TEXTURE_2D, GLES10.GL_TEXTURE_MAG_FILTER, GLES10.GL_LINEAR);
		GLES10.glTexParameterx(GLES10.GL_TEXTURE_2D, GLES10.GL_TEXTURE_MIN_FILTER, GLES10.GL_LINEAR);
		// Clamping stops texture coordinates at the edge of the image instead of repeating it.
		GLES10.glTexParameterx(GLES10.GL_TEXTURE_2D, GLES10.GL_TEXTURE_WRAP_S, GLES10.GL_CLAMP_TO_EDGE);
		GLES10.glTexParameterx(GLES10.GL_TEXTURE_2D, GLES10.GL_TEXTURE_WRAP_T, GLES10.GL_CLAMP_TO_EDGE);

		// Construction des images de textures a differentes resolutions,
		// chaque niveau possede une largeur et hauteur moitie de la precedente
		// conactine les bitmaps obtenus dans une Bytebuffer pour les "donner" a OpenGL
		// arret si une dimension de l'image atteint 1px !
		if (usingMipmap)
			while (height >= 1 || width >= 1) {
				// Holds 4 bytes per pixel. After each scaling the bitmap size matches width and
				// height.
				ByteBuffer bytebuf = ByteBuffer.allocateDirect(Bmaptemp.getHeight() * Bmaptemp.getWidth() * 4);
				bytebuf.order(ByteOrder.nativeOrder());

				// Creation d'un tableau d'octets
				for (int y = 0; y < height; y++)
					for (int x = 0; x < width; x++) {
						int pixel = Bmaptemp.getPixel(x, y);
						// conversiopn de pixel en octets
						byte reds = (byte) (pixel >> 16 & 0xFF);
						byte greens = (byte) (pixel >> 8 & 0xFF);
						byte blues = (byte) (pixel & 0xFF);
						// Alpha is always 255 on the mipmap path. The other path passes the bitmap
						// to GLUtils unchanged.
						byte alphas = (byte) 0xFF;
						bytebuf.put(new byte[] { reds, greens, blues, alphas });
					}
				// Moves back to the start, because glTexImage2D reads from the buffer's position
				// and the puts left it at the end.
				bytebuf.position(0);

				// Creation de la texture
				GLES10.glTexImage2D(GLES10.GL_TEXTURE_2D, level, GLES10.GL_RGBA, width, height, 0, GLES10.GL_RGBA,
						GLES10.GL_UNSIGNED_BYTE, bytebuf);

				if (height == 1 || width == 1)
					break;
				level++;
				height /= 2;
				width /= 2;
				Bitmap bmtemp2 = Bitmap.createScaledBitmap(Bmaptemp, width, height, true)
						.copy(Bitmap.Config.ARGB_8888, false);
				// The old bitmap is freed only after the smaller copy exists.
				Bmaptemp.recycle();
				Bmaptemp = bmtemp2;
			}
		else {
			GLUtils.texImage2D(GLES10.GL_TEXTURE_2D, 0, Bmaptemp, 0);
			Bmaptemp.recycle();
		}

		return idtexture;
	}

	// Objet local, et cette classe, outre les attributs, contient une fonction
	// equals et une fonction de hashage
	private class ColorSchem {
		public float red;
		public float green;
		public float blue;
		public float alpha;
		public boolean colorVariation;

		public ColorSchem(float red, float green, float blue, float alpha, boolean colorVariation) {
			super();
			this.red = red;
			this.green = green;
			this.blue = blue;
			this.alpha = alpha;
			this.colorVariation = colorVariation;
		}

		@Override
		public boolean equals(Object obj) {
			if (this == obj)
				return true;
			if (!(obj instanceof ColorSchem))
				return false;
			ColorSchem other = (ColorSchem) obj;
			return Float.compare(red, other.red) == 0 && Float.compare(green, other.green) == 0
					&& Float.compare(blue, other.blue) == 0 && Float.compare(alpha, other.alpha) == 0
					&& colorVariation == other.colorVariation;
		}

		@Override
		public int hashCode() {
			// Stays in step with equals, since Float.compare treats values as equal exactly when
			// their floatToIntBits are equal.
			int result = Float.floatToIntBits(red);
			result = 31 * result + Float.floatToIntBits(green);
			result = 31 * result + Float.floatToIntBits(blue);
			result = 31 * result + Float.floatToIntBits(alpha);
			result = 31 * result + (colorVariation ? 1 : 0);
			return result;
		}
	}

}
