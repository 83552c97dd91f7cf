/*
 * Holds a rotation as a quaternion (x, y, z vector part, w scalar part) and converts between it
 * and other rotation forms. fromAxis, fromNormalizedAxis and fromEuler overwrite the components in
 * place. multiplyWith combines two quaternions or rotates a vector, and the getMatrix methods
 * export 4x4 or 3x3 rotation matrices. The x2 through wz fields are shared scratch storage that
 * every getMatrix call overwrites before reading. The no-argument constructor yields the all-zero
 * quaternion, so callers must initialise it before rotating with it.
 */
package com.privanor.Rutils;

import com.privanor.Rutils.Coord.Coord3f;

public class Quaternion
{
	/**
	 * Inner, non-static class, so creating one needs an enclosing Quaternion instance;
	 * getAxisAndAngle fills angle in degrees.
	 */
	public class AxisAndAngle
	{
		public float angle;
		public float axisX;
		public float axisY;
		public float axisZ;
	}

	/**
	 * Degrees-to-radians factor used by fromEuler, whose inputs are degrees.
	 */
	final static float PIOVER180 = 0.017453292f;
	/**
	 * normalize leaves the quaternion untouched while its squared magnitude lies within this
	 * distance of 1.
	 */
	final static float TOLERANCE = 0.001f;
	
	//Variables membres
	public float w;
	
	//Autres variables utiles
	public float x;
	public float y;
	public float z;
	/**
	 * Scratch products, valid only right after a getMatrix call has refilled them.
	 */
	public float x2;
	public float y2;
	public float z2;
	public float xy;
	public float xz;
	public float yz;
	public float wx;
	public float wy;
	public float wz;
	
	//Constructeurs
	public Quaternion()
	{
		// All zeros, not the identity rotation (which has w = 1).
		x = 0;
		y = 0;
		z = 0;
		w = 0;
	}
	
	public Quaternion(float x, float y, float z, float w)
	{
		this.x = x;
		this.y = y;
		this.z = z;
		this.w =w;
	}
	
	public Quaternion(Quaternion o)
	{
		this.x = o.x;
		this.y = o.y;
		this.z = o.z;
		this.w = o.w;
	}
	
	//Operations
	public void normalize()
	{
		// Don't normalize if we don't have to
		float mag2 = w * w + x * x + y * y + z * z;
		// A zero magnitude is skipped so there is no division by zero; e.g. (0,0,0,2) gives mag2 =
		// 4, mag = 2 and becomes (0,0,0,1).
		if (mag2!=0.f && (Math.abs(mag2 - 1.0f) > TOLERANCE))
		{
			float mag = (float)Math.sqrt(mag2);
			w /= mag;
			x /= mag;
			y /= mag;
			z /= mag;
		}
	}
	
	/**
	 * For a unit quaternion the conjugate is also its inverse, which the vector rotation relies
	 * on.
	 */
	public Quaternion getConjugate()
	{
		// Negating x y and z of quaternion results in the conjugate
		return new Quaternion(-x, -y, -z, w);
	}
	
	// Applique une quaternion sur une autre
	public Quaternion multiplyWith(Quaternion rq)
	{
		// Hamilton product this * rq, which is not commutative; e.g. this = (1,0,0,0), rq =
		// (0,1,0,0) gives (0,0,1,0), i.e. i*j = k.
		return new Quaternion(w*rq.x + x*rq.w + y*rq.z - z*rq.y,
							w*rq.y + y*rq.w + z*rq.x - x*rq.z,
							w*rq.z + z*rq.w + x*rq.y - y*rq.x,
							w*rq.w - x*rq.x - y*rq.y - z*rq.z);
	}
    
	//Applique une quaternion sur un vecteur
    public Coord3f multiplyWith(Coord3f vec)
    {
            //Normalize v
            float l = (float)Math.sqrt(vec.x*vec.x + vec.y*vec.y + vec.z*vec.z);
            // The input is scaled to unit length first, so the result is a direction whatever the
            // input length; a zero vector divides by zero and yields NaN components.
            Coord3f vn = new Coord3f(vec.x/l, vec.y/l, vec.z/l);

            Quaternion vecQuat = new Quaternion(0, 0, 0, 0);
            Quaternion resQuat;
            vecQuat.x = vn.x;
            vecQuat.y = vn.y;
            vecQuat.z = vn.z;
            vecQuat.w = 0;

            // These two steps compute q * v * conj(q) in that order; reversing them rotates the
            // opposite way.
            resQuat = vecQuat.multiplyWith(this.getConjugate());
            resQuat = this.multiplyWith(resQuat);

            return new Coord3f(resQuat.x, resQuat.y, resQuat.z);
    }
	
    //Initialise une quaternion à partir d'un angle et d'un axe
	public void fromAxis(Coord3f v, float angle)
	{
		// The angle is in radians here, unlike fromEuler, and is halved as quaternion rotation
		// requires.
		float sinHalfAngle = (float)Math.sin(angle/2);
	
		// Axis length is divided out so any non-zero axis gives a unit quaternion; a zero axis
		// yields NaN.
		float l = (float)Math.sqrt(v.x*v.x + v.y*v.y + v.z*v.z);
		
		x = v.x/l * sinHalfAngle;
		y = v.y/l * sinHalfAngle;
		z = v.z/l * sinHalfAngle;
		w = (float)Math.cos(angle/2);
	}
	
	public void fromAxis(float[] v, float angle)
	{
		float sinHalfAngle = (float)Math.sin(angle/2);
	
		float l = (float)Math.sqrt(v[0]*v[0] + v[1]*v[1] + v[2]*v[2]);
		
		x = v[0]/l * sinHalfAngle;
		y = v[1]/l * sinHalfAngle;
		z = v[2]/l * sinHalfAngle;
		w = (float)Math.cos(angle/2);
	}
	
	/**
	 * The caller must pass a unit axis, or the quaternion will not be unit length.
	 */
	public void fromNormalizedAxis(Coord3f v, float angle)
	{
		float sinHalfAngle = (float)Math.sin(angle/2);

		x = v.x * sinHalfAngle;
		y = v.y * sinHalfAngle;
		z = v.z * sinHalfAngle;
		w = (float)Math.cos(angle/2);
	}    

    //Initialise une quaternion à partir des angles d'Euler
    
    public void fromEuler(float pitch, float yaw, float roll)
    {
        // Degrees are converted and halved; pitch 90 gives p = pi/4.
        float p = PIOVER180 * pitch / 2.0f;
        // This local y shadows the field, which is why the field is written as this.y below.
        float y = PIOVER180 * yaw / 2.0f;
        float r = PIOVER180 * roll / 2.0f;

        float sinp = (float)Math.sin(p);
        float siny = (float)Math.sin(y);
        float sinr = (float)Math.sin(r);
        float cosp = (float)Math.cos(p);
        float cosy = (float)Math.cos(y);
        float cosr = (float)Math.cos(r);

        x = sinr * cosp * cosy - cosr * sinp * siny;
        this.y = cosr * sinp * cosy + sinr * cosp * siny;
        z = cosr * cosp * siny - sinr * sinp * cosy;
        w = cosr * cosp * cosy + sinr * sinp * siny;

        // Renormalising removes the small float drift from the products above.
        float l = (float)Math.sqrt(x * x + this.y * this.y + z * z + w * w);
        x /= l;
        this.y /= l;
        z /= l;
        w /= l;
    }
    
    //Retourne une matrice 4*4 (16 floats) à partir d'une quaternion
    public float[] getMatrix16()
    {
        this.x2 = x * x;
        this.y2 = y * y;
        this.z2 = z * z;
        this.xy = x * y;
        this.xz = x * z;
        this.yz = y * z;
        this.wx = w * x;
        this.wy = w * y;
        this.wz = w * z;

        // Laid out row by row as the standard rotation matrix, with zero translation and 1 in the
        // last slot; (0,0,0,1) yields the identity. Reading it in column order gives the inverse
        // rotation.
        float result[] = {1.0f - 2.0f * (this.y2 + this.z2), 2.0f * (this.xy - this.wz),
                  2.0f * (this.xz + this.wy), 0.0f, 2.0f * (this.xy + this.wz),
                  1.0f - 2.0f * (this.x2 + this.z2), 2.0f * (this.yz - this.wx),
                  0.0f, 2.0f * (this.xz - this.wy), 2.0f * (this.yz + this.wx),
                  1.0f - 2.0f * (this.x2 + this.y2), 0.0f, 0.0f, 0.0f,
                  0.0f, 1.0f};

        return result;
    }

    /**
     * Fills the caller's array, which needs at least 16 slots, and returns that same array,
     * avoiding an allocation.
     */
    public float[] getMatrix16(float[] matrix)
    {
        this.x2 = x * x;
        this.y2 = y * y;
        this.z2 = z * z;
        this.xy = x * y;
        this.xz = x * z;
        this.yz = y * z;
        this.wx = w * x;
        this.wy = w * y;
        this.wz = w * z;

        matrix[0] = 1.0f - 2.0f * (this.y2 + this.z2);
        matrix[1] = 2.0f * (this.xy - this.wz);
        matrix[2] = 2.0f * (this.xz + this.wy);
        matrix[3] = 0.0f;
        matrix[4] = 2.0f * (this.xy + this.wz);
        matrix[5] = 1.0f - 2.0f * (this.x2 + this.z2);
        matrix[6] = 2.0f * (this.yz - this.wx);
        matrix[7] = 0.0f;
        matrix[8] = 2.0f * (this.xz - this.wy);
        matrix[9] = 2.0f * (this.yz + this.wx);
        matrix[10] = 1.0f - 2.0f * (this.x2 + this.y2);
        matrix[11] = 0.0f;
        matrix[12] = 0.0f;
        matrix[13] = 0.0f;
        matrix[14] = 0.0f;
        matrix[15] = 1.0f;

        return matrix;
    }
	
    //Retourne une matrice 3*3 (9 floats) à partir d'une quaternion
    public float[] getMatrix9()
    {
        this.x2 = x * x;
        this.y2 = y * y;
        this.z2 = z * z;
        this.xy = x * y;
        this.xz = x * z;
        this.yz = y * z;
        this.wx = w * x;
        this.wy = w * y;
        this.wz = w * z;

        // Same terms as getMatrix16 without the fourth row and column.
        float result[] = {1.0f - 2.0f * (this.y2 + this.z2), 2.0f * (this.xy - this.wz),
                  2.0f * (this.xz + this.wy), 2.0f * (this.xy + this.wz),
                  1.0f - 2.0f * (this.x2 + this.z2), 2.0f * (this.yz - this.wx),
                  2.0f * (this.xz - this.wy), 2.0f * (this.yz + this.wx),
                  1.0f - 2.0f * (this.x2 + this.y2)};
          
        return result;
    }

    /**
     * Needs at least 9 slots; returns the array it was given.
     */
    public float[] getMatrix9(float[] matrix)
    {
        this.x2 = x * x;
        this.y2 = y * y;
        this.z2 = z * z;
        this.xy = x * y;
        this.xz = x * z;
        this.yz = y * z;
        this.wx = w * x;
        this.wy = w * y;
        this.wz = w * z;

        matrix[0] = 1.0f - 2.0f * (this.y2 + this.z2);
        matrix[1] = 2.0f * (this.xy - this.wz);
        matrix[2] = 2.0f * (this.xz + this.wy);
        matrix[3] = 2.0f * (this.xy + this.wz);
        matrix[4] = 1.0f - 2.0f * (this.x2 + this.z2);
        matrix[5] = 2.0f * (this.yz - this.wx);
        matrix[6] = 2.0f * (this.xz - this.wy);
        matrix[7] = 2.0f * (this.yz + this.wx);
        matrix[8] = 1.0f - 2.0f * (this.x2 + this.y2);
          
        return matrix;
    }
    
	//Retourne l'angle et l'axe (x,y,z) d'une quaternion
    public AxisAndAngle getAxisAndAngle()
    {
        float scale;
        AxisAndAngle result = new AxisAndAngle();

        // For a unit quaternion this equals sin(angle/2); the identity gives 0, so the axis
        // becomes NaN.
        scale = (float)Math.sqrt(this.x*this.x + this.y*this.y + this.z*this.z);

        result.axisX = this.x / scale;
        result.axisY = this.y / scale;
        result.axisZ = this.z / scale;
        // w must lie in [-1, 1] for acos; w = 0.7071 gives pi/4, doubled to pi/2, returned as 90
        // degrees.
        result.angle = (float)Math.toDegrees(Math.acos(this.w) * 2.0);

        return result;
    }
    
    //Retourne le Vector unitaire pointé par la quaternion
    public Coord3f getDirection()
    {
        // The vector part is the rotation axis direction, not a rotated forward vector.
        Coord3f tmp = new Coord3f(this.x, this.y, this.z);
        tmp.normalize();
        return tmp;
    }
}
