/*
 * Converts a list of decoded shape primitives, each a type code with a packed array of 16-bit
 * words, into point sequences for drawing. flatten walks the shared static primitives list. For
 * each entry it calls a read method to unpack the words into a shape object, then an add method
 * that appends one or more PointF arrays to the caller's list. Lines become start-mid-end triples,
 * circles, ellipses and arcs become sampled curves, and each cubic Bezier segment becomes 33
 * points. Compound primitives repeat the same dispatch for every embedded part, and forks decoded
 * earlier in the same flatten call are passed in so a compound's first line can be tested against
 * them. Centers, endpoints and rotation values use two words each, low word first, while polygon,
 * polyline, Bezier and segment coordinates use one word each.
 */
package com.samsung.vip.engine;

import android.graphics.Point;
import android.graphics.PointF;

import com.samsung.vip.engine.shape.ArcParams;
import com.samsung.vip.engine.shape.Arc;
import com.samsung.vip.engine.shape.BezierPath;
import com.samsung.vip.engine.shape.Circle;
import com.samsung.vip.engine.shape.CubicSegment;
import com.samsung.vip.engine.shape.EllipticalArc;
import com.samsung.vip.engine.shape.Fork;
import com.samsung.vip.engine.shape.GraphPrimitive;
import com.samsung.vip.engine.shape.Line;
import com.samsung.vip.engine.shape.Polygon;
import com.samsung.vip.engine.shape.Polyline2;
import com.samsung.vip.engine.shape.RotatedEllipse;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ShapeFlattener {

	/**
	 * Shared by every instance because it is static; flatten reads it in list order, so it must be
	 * filled before flatten is called.
	 */
	public static ArrayList<GraphPrimitive> primitives;
	
	/**
	 * Assigns a fresh empty list to the static field, so constructing any new instance drops
	 * whatever list earlier instances were using.
	 */
	public ShapeFlattener() {
		primitives = new ArrayList<GraphPrimitive>();
	}
	
	/**
	 * Appends to flattenShape and never clears it. After every primitive, including ones with an
	 * unrecognised type that add nothing else, one separator entry is added.
	 */
	public final void flatten(ArrayList<PointF[]> flattenShape) {
		short primitiveType;
		short [] primitiveData;
		Line line;
		Circle circle;
		RotatedEllipse rellipse;
		Polygon polygon;
		Arc arc;
		EllipticalArc ellipticalArc;
		Fork fork;
		Polyline2 polyline;
		BezierPath bezierPath;
		
		// Holds only top-level forks (type 11) decoded so far in this call. A compound (type 10)
		// can match only forks that appear before it in the list, and forks nested inside a
		// compound are never added here.
		ArrayList<Fork> forks = new ArrayList<Fork>();
		Iterator<GraphPrimitive> iter = primitives.iterator();
		while (iter.hasNext())
		{
			GraphPrimitive primitive = iter.next();
			primitiveType = primitive.nType;
			primitiveData = primitive.PrimitiveData;
			
			// Every top-level primitive's words start at index 0; types 12 and 10 parse the raw
			// array themselves because their layout has its own headers.
			switch (primitiveType) {
				case 1:
					line = new Line();
					readLine(line, primitiveData, 0);
					addLine(flattenShape, line);
					break;

				case 2:
					circle = new Circle();
					readCircle(circle, primitiveData, 0);
					addCircle(flattenShape, circle);
					break;

				case 6:
					rellipse = new RotatedEllipse();
					readRotatedEllipse(rellipse, primitiveData, 0);
					addRotatedEllipse(flattenShape, rellipse);
					break;

				case 5:
					polygon = new Polygon();
					readPolygon(polygon, primitiveData, 0);
					addPolygon(flattenShape, polygon);
					break;

				case 7:
					arc = new Arc();
					readArc(arc, primitiveData, 0);
					addArc(flattenShape, arc);
					break;

				case 8:
					ellipticalArc = new EllipticalArc();
					readEllipticalArc(ellipticalArc, primitiveData, 0);
					addEllipticalArc(flattenShape, ellipticalArc);
					break;

				case 11:
					fork = new Fork();
					readFork(fork, primitiveData, 0);
					addFork(flattenShape, fork);
					forks.add(fork);
					break;

				case 12:
					addSegments(flattenShape, primitiveData);
					break;

				case 13:
					polyline = new Polyline2(); 
					readPolyline(polyline, primitiveData, 0);
					addPolyline(flattenShape, polyline);
					break;

				case 9:		
					bezierPath = new BezierPath(); 
					readBezierPath(bezierPath, primitiveData, 0);
					addBezierPath(flattenShape, bezierPath);		
					break;

				case 10:
					addCompound(flattenShape, primitiveData, forks);
					break;

				default:
					break;
			}
			// an entry holding a single null point separates consecutive primitives
			flattenShape.add(new PointF[1]);
		}
	}

	private static float readFloat(short data[])
	{
		// The low word is masked with 0xffff so its sign bit does not spread into the high half;
		// for example words {0, 0x3F80} give bits 0x3F800000, which is 1.0f.
		return Float.intBitsToFloat(
				((int)data[0]&0xffff) 
				| (((int)data[1])<<16));
	}
	
	private static int readInt(short data[])
	{
		// Same packing as readFloat: words {-1, 0} give 65535, while {-1, -1} give -1, because
		// only the high word keeps its sign.
		return ((int)data[0]&0xffff) 
				| (((int)data[1])<<16);
	}
	
	// Angle of the vector (x, y) in the range [0, 2*PI)
	private static float angleOf(float x, float y)
	{
	    // The zero vector falls through every branch and returns 0.
	    float val = 0;
	    if (x == 0)
	    {
	        if (y != 0)
	        	val = (y > 0)? (float)(Math.PI / 2) : (float)(3 * Math.PI / 2);
	    }
	    else if (x > 0)
	    {
	        if (y != 0)
	        	val = (y > 0)? (float) Math.atan(y / x) : (float)(Math.PI * 2) + (float) Math.atan(y / x);
	    }
	    else
	    {		    	
	    	// For x < 0, atan lies in (-PI/2, PI/2) and adding PI moves it into the left
	    	// half-plane: (-1, 1) gives -PI/4 + PI = 3*PI/4.
	    	val = (y == 0)? (float)Math.PI : (float) Math.atan(y / x) + (float)Math.PI;
	    }
	    return val;
	}
	
	/**
	 * Consumes 8 words as four two-word ints: start.x, start.y, end.x, end.y. The last read does
	 * not advance offset because nothing follows.
	 */
	private void readLine(Line line, short[] data, int offset)
	{
		Point pa = new Point();
		Point pb = new Point();
		pa.x = readInt(new short[]{data[offset++],data[offset++]});
		pa.y = readInt(new short[]{data[offset++],data[offset++]});
		pb.x = readInt(new short[]{data[offset++],data[offset++]});
		pb.y = readInt(new short[]{data[offset  ],data[offset+1]});
		line.start = pa;
		line.end = pb;
	}

	/**
	 * Consumes 5 words: the center as two two-word ints, then the radius as a single word. Inside
	 * a compound the caller steps 6 words past it.
	 */
	private void readCircle(Circle circle, short[] data, int offset)
	{
		Point pa = new Point();
		pa.x = readInt(new short[]{data[offset++],data[offset++]});
		pa.y = readInt(new short[]{data[offset++],data[offset]});
		circle.center = pa;
		// Pre-increment moves from the last center word to the word right after it.
		circle.radius = data[++offset];
	}

	/**
	 * Consumes 10 words: center (4), radiusX and radiusY (one word each), then the axis direction
	 * as two floats of two words each.
	 */
	private void readRotatedEllipse(RotatedEllipse rellipse, short[] data, int offset)
	{
		Point pa = new Point();
		pa.x = readInt(new short[]{data[offset++],data[offset++]});
		pa.y = readInt(new short[]{data[offset++],data[offset++]});
		rellipse.center = pa;
		rellipse.radiusX = data[offset++];
		rellipse.radiusY = data[offset++];

		rellipse.axisX = readFloat(new short[]{data[offset++],data[offset++]});
		rellipse.axisY = readFloat(new short[]{data[offset++],data[offset]});
	}

	/**
	 * Consumes 14 words: center, start and end as two-word int pairs (12 words), then radius and
	 * direction as one word each.
	 */
	private void readArc(Arc arc, short[] data, int offset)
	{
		Point pa = new Point();
		Point pb = new Point();
		Point pc = new Point();

		pa.x = readInt(new short[]{data[offset++],data[offset++]});
		pa.y = readInt(new short[]{data[offset++],data[offset++]});
		arc.center = pa;

		pb.x = readInt(new short[]{data[offset++],data[offset++]});
		pb.y = readInt(new short[]{data[offset++],data[offset++]});
		arc.start = pb;		

		pc.x = readInt(new short[]{data[offset++],data[offset++]});
		pc.y = readInt(new short[]{data[offset++],data[offset++]});
		arc.end = pc;		

		arc.radius = data[offset++];
		arc.direction = data[offset+0];
	}

	/**
	 * Consumes 19 words: center, start and end (12), radiusX and radiusY (2), cosine and sine of
	 * the rotation as two-word floats (4), and the direction word.
	 */
	private void readEllipticalArc(EllipticalArc arc, short[] data, int offset)
	{
		Point	pa = new Point(),
				pb = new Point(),
				pc = new Point();

		pa.x = readInt(new short[]{data[offset++],data[offset++]});
		pa.y = readInt(new short[]{data[offset++],data[offset++]});
		arc.center = pa;

		pb.x = readInt(new short[]{data[offset++],data[offset++]});
		pb.y = readInt(new short[]{data[offset++],data[offset++]});
		arc.start = pb;

		pc.x = readInt(new short[]{data[offset++],data[offset++]});
		pc.y = readInt(new short[]{data[offset++],data[offset++]});
		arc.end = pc;

		arc.radiusX = data[offset++];
		arc.radiusY = data[offset++];

		arc.cosRotation = readFloat(new short[]{data[offset++],data[offset++]});
		arc.sinRotation = readFloat(new short[]{data[offset++],data[offset++]});
		arc.direction = data[offset  ];
	}

	private static void readPolygon(Polygon polygon, short[] data, int offset)
	{
		ArrayList<Point> points = new ArrayList<Point>();
		// Only the first word of the two-word count header is read; a zero or negative count
		// leaves the list empty. Each vertex is two single words, so 3 points take 2 + 6 = 8
		// words.
		short n = data[offset];
		offset += 2;
		Point p;
		for(int i=0; i < n; i++)
		{
			p = new Point();
			p.x = data[offset++];
			p.y = data[offset++];
			points.add(p);
		}
		polygon.points =  points;
	}

	private static void readPolyline(Polyline2 polyline, short[] data, int offset)
	{
		ArrayList<Point> points = new ArrayList<Point>();
		// Same layout as readPolygon: a two-word count header followed by two single words per
		// point.
		short n = data[offset];
		offset += 2;
		Point p;
		for(int i=0; i < n; i++)
		{
			p = new Point();
			p.x = data[offset++];
			p.y = data[offset++];
			points.add(p);
		}
		polyline.points = points;
	}

	/**
	 * Consumes 16 words: stem, joint, first branch and second branch, each as two two-word ints.
	 */
	private void readFork(Fork fork, short[] data, int offset)
	{
		Point p0 = new Point();
		p0.x = readInt(new short[]{data[offset++],data[offset++]});
		p0.y = readInt(new short[]{data[offset++],data[offset++]});
		fork.stem = p0;
		p0 = new Point();
		p0.x = readInt(new short[]{data[offset++],data[offset++]});
		p0.y = readInt(new short[]{data[offset++],data[offset++]});
		fork.joint = p0;
		p0 = new Point();
		p0.x = readInt(new short[]{data[offset++],data[offset++]});
		p0.y = readInt(new short[]{data[offset++],data[offset++]});
		fork.firstBranch = p0;
		p0 = new Point();
		p0.x = readInt(new short[]{data[offset++],data[offset++]});
		p0.y = readInt(new short[]{data[offset++],data[offset++]});
		fork.secondBranch = p0;
	}

	private static void readBezierPath(BezierPath bezPath, short[] data, int offset)
	{
		List<CubicSegment> segments = new ArrayList<CubicSegment>();
        // A two-word count header, then 8 single words per segment in the order p0.x, p0.y through
        // p3.x, p3.y.
        short n = data[offset];
        offset += 2;
        CubicSegment s;
		Point p0, p1, p2, p3;
		for (int i=0; i<n; i++)
		{
			s = new CubicSegment();
			p0 = new Point();
			p1 = new Point();
			p2 = new Point();
			p3 = new Point();
			p0.x = data[offset++];
			p0.y = data[offset++];
			p1.x = data[offset++];
			p1.y = data[offset++];
			p2.x = data[offset++];
			p2.y = data[offset++];
			p3.x = data[offset++];
			p3.y = data[offset++];
			s.p0 = p0;
			s.p1 = p1;
			s.p2 = p2;
			s.p3 = p3;
			segments.add(s);
		}
		bezPath.segments = segments;
	}

	// To add the line to the array list of user-actions for spline viewing routines, it is to be divided into three points, namely, the start point, mid point and final point.
	private static void addLine(ArrayList<PointF[]> flattenShape, Line line)
	{
		PointF[] points = new PointF[3];
		Point p = line.start;
		Point q = line.end;
		points[0] = new PointF(p.x, p.y);
		// Point coordinates are ints, so the midpoint uses integer division: (1,0) to (4,0) gives
		// (2,0), not (2.5,0).
		points[1] = new PointF((p.x+q.x)/2, (p.y+q.y)/2);
		points[2] = new PointF(q.x, q.y);
		flattenShape.add(points);
	}

	// To construct a polygon
	private void addPolygon(ArrayList<PointF[]> flattenShape, Polygon polygon)
	{
		ArrayList<Point> pol = polygon.points;
		if(pol==null) return;
		int nPoints = pol.size();
		Line line;
		// The last vertex joins back to the first to close the outline. Each edge becomes its own
		// three-point entry, and a single vertex yields one zero-length line.
		for (int i=0; i<nPoints; i++)
		{
			line = new Line();
			line.start = pol.get(i);
			if(i < nPoints-1)
				line.end = pol.get(i+1);
			else
				line.end = pol.get(0);
			addLine(flattenShape, line);
		}
	}

	/**
	 * Open chain: n points give n-1 lines, and fewer than two points add nothing.
	 */
	private void addPolyline(ArrayList<PointF[]> flattenShape, Polyline2 polyl)
	{
		ArrayList<Point> pol = polyl.points;
		if(pol==null) return;
		int nPoints = pol.size();
		Line line;
		for (int i=0; i<nPoints-1; i++)
		{
			line = new Line();
			line.start = pol.get(i);
			line.end = pol.get(i+1);
			addLine(flattenShape, line);
		}
	}

	// When the first compound line coincides with the stem of a known fork, only the second and third lines are drawn
	private void addWithForkMatch(ArrayList<PointF[]> flattenShape, ArrayList<Fork> forks, ArrayList<Line> lines) {
		Line line, line2;
		boolean forkMatches = false;
		int i = 0;
		// Point.equals compares x and y, and the test accepts the stem-joint segment in either
		// orientation. The first matching fork stops the search.
		for(i=0;i<forks.size();i++){
			line = lines.get(0);
			line2 = new Line();
			line2.start = forks.get(i).stem;
			line2.end = forks.get(i).joint;
			if(((line.start.equals(line2.start)) && (line.end.equals(line2.end)))
					|| ((line.start.equals(line2.end)) && (line.end.equals(line2.start))))
			{
				forkMatches = true;
				break;
			}
		}
		if(!forkMatches){
			for (int j=0; j<lines.size(); j++){
				addLine(flattenShape, lines.get(j));
			}
		} else {
			// On a match, entries 0, 3 and 4 are not emitted. This needs at least three lines, and
			// the caller passes exactly five.
			addLine(flattenShape,lines.get(1));
			addLine(flattenShape,lines.get(2));
		}
	}

	/**
	 * a is the semi-axis on the sine term and b the one on the cosine term; angleOfFi rotates the
	 * ellipse in radians. p2 and p3 are read only when isArc is true, and their angles are taken
	 * about the center with angleOf.
	 */
	private void addEllipseArc(ArrayList<PointF[]> flattenShape, PointF p, float a, float b, float angleOfFi, boolean isArc, PointF p2, PointF p3, int c)
	{
		float angBeg, angEnd;

		ArcParams params = new ArcParams();
		params.center = p;
		params.radiusY = a;
		params.radiusX = b;
		params.rotation = angleOfFi;
		if(isArc) {
			angBeg = angleOf(p2.x-params.center.x, p2.y-params.center.y);
			angEnd = angleOf(p3.x-params.center.x, p3.y-params.center.y);
			params.startAngle = angBeg;
			// With c > 0 the sweep runs toward increasing angle in (0, 2*PI): start PI/2 and end 0
			// give 2*PI - PI/2 = 3*PI/2. Otherwise it is negative: the same points give -PI/2.
			// Equal angles give 0 when c > 0 and -2*PI otherwise.
			params.sweepAngle = (c>0)? ((angBeg>angEnd)? ((float)(2*Math.PI)-(angBeg-angEnd)): (angEnd-angBeg))
					:((angBeg>angEnd)? (angEnd-angBeg): ((angEnd-angBeg)-(float)(2*Math.PI)));
		} else {
			params.startAngle = 0;
			params.sweepAngle = (float) (2*Math.PI);
		}
		float x = params.center.x;	// center of the ellipse
		float y = params.center.y;
		float a1 = params.radiusY;
		float b1 = params.radiusX;
		float rotAngle = params.rotation;	//rotation angle
		float startAngle = params.startAngle;	//start angle

		float angStep;
		int nPoint;
		// Larger curves get denser sampling: radii 300 and 300 over a full turn give 600 * 6.28 ≈
		// 3770 > 3000, so 128 steps, while radii 200 and 200 give about 2513 and 64 steps.
		if( (a1+b1)*Math.abs(params.sweepAngle) > 3000)
			nPoint = 128;
		else
			nPoint = 64;

		angStep = params.sweepAngle / (float)nPoint;	
	
		// nPoint steps need nPoint+1 points so both ends are included; a full turn repeats its
		// first point at the end.
		PointF[] pf = new PointF[nPoint+1];
	    for(int i=0; i<(nPoint+1); i++)
	    {
	    	float ang = startAngle + i * angStep;
	        // Point on the unrotated ellipse (b*cos, a*sin), rotated by rotAngle and shifted to
	        // the center.
	        float x2 = (float) (x + b1 * Math.cos(ang) * Math.cos(rotAngle) - a1 * Math.sin(ang) * Math.sin(rotAngle));
	        float y2 = (float) (y + b1 * Math.cos(ang) * Math.sin(rotAngle) + a1 * Math.sin(ang) * Math.cos(rotAngle));
	        pf[i] = new PointF(x2, y2);
	    }
	    flattenShape.add(pf);
	}

	
	private void addArc(ArrayList<PointF[]> flattenShape, Arc arc)
	{
		Point p = arc.center;
		int c = arc.direction;
		PointF p2 = new PointF(p.x, p.y);
		// Equal radii and zero rotation mean the geometric angles from angleOf match the curve
		// parameter, so the arc ends on the given start and end points.
		addEllipseArc(flattenShape, p2, arc.radius, arc.radius, 0f, true,	new PointF(arc.start.x, arc.start.y), new PointF(arc.end.x, arc.end.y), c);
	}

	private void addCircle(ArrayList<PointF[]> flattenShape, Circle circle)
	{
		PointF p = new PointF(circle.center.x, circle.center.y);
		// A full turn from angle 0; the direction argument has no effect when isArc is false.
		addEllipseArc(flattenShape, p, circle.radius, circle.radius, 0f, false, null, null, 1);
	}

	private void addRotatedEllipse(ArrayList<PointF[]> flattenShape, RotatedEllipse rotEllipse)
	{
		Point p = rotEllipse.center;
		PointF p2 = new PointF(p.x, p.y);
		// radiusX is passed as b, the cosine-term axis, so it lies along the axis vector whose
		// angle angleOf supplies as the rotation.
		addEllipseArc(flattenShape, p2, rotEllipse.radiusY, rotEllipse.radiusX, angleOf(rotEllipse.axisX, rotEllipse.axisY), false, null, null, 1);
	}

	/**
	 * Direction 1 maps local ellipse coordinates to world coordinates (rotate, then add the
	 * center). Any other value maps world to local (subtract the center, then rotate back). The
	 * two are inverses when cosf^2 + sinf^2 = 1.
	 */
	private static PointF transformPoint(PointF p, Point center, float cosf, float sinf, int direction) {
		PointF pn = new PointF();
		if(direction == 1) {
			pn.x = p.x*cosf - p.y*sinf + center.x;
			pn.y = p.x*sinf + p.y*cosf + center.y;
		} else {
			pn.x = (p.x-center.x)*(cosf) + (p.y-center.y)*(sinf);
			pn.y = -(p.x-center.x)*(sinf) + (p.y-center.y)*(cosf);
			
		}
		return pn;
	}
	
	private static PointF toPointF(Point p) {
		PointF pf = new PointF();
		pf.x = p.x;
		pf.y = p.y;
		return pf;
	}
	
	private static float paramAngle(PointF p, float a, float b) {
		float val;
		// Eccentric angle: coordinates are divided by the semi-axes before atan2, so (0, b) gives
		// PI/2. Negative results are lifted by 2*PI into [0, 2*PI).
		val = (float)(Math.atan2((double)(p.y/b), (double)(p.x/a)));
		return (val>=0)?val:((float)(val+2*Math.PI));
	}
	
	private void addEllipticalArc(ArrayList<PointF[]> flattenShape, EllipticalArc arc) {
		// Start and end are moved into the ellipse's local frame so their parameter angles can be
		// read without rotation.
		PointF b = transformPoint(toPointF(arc.start), arc.center, arc.cosRotation, arc.sinRotation, -1);
		PointF c = transformPoint(toPointF(arc.end), arc.center, arc.cosRotation, arc.sinRotation, -1);
		PointF p  = new PointF(0.f, 0.f);
		float angBeg, angEnd;
		float angleSpan;
		angBeg = paramAngle(b, arc.radiusX, arc.radiusY);
		angEnd = paramAngle(c, arc.radiusX, arc.radiusY);

		// Direction 1 forces a positive span and any other value a negative one: with angBeg
		// 3*PI/2 and angEnd PI/2, direction 1 lifts angEnd to 5*PI/2, giving a span of PI. Equal
		// angles give a span of 0 either way.
		if(arc.direction == 1){
			if(angBeg > angEnd)
				angEnd = (float) (angEnd + 2*Math.PI);
		} else {
			if(angBeg < angEnd)
				angEnd = (float) (angEnd - 2*Math.PI);
		}
		angleSpan = angEnd - angBeg;

		float angStep;
		int nPoint;
		if( (arc.radiusX+arc.radiusY)*Math.abs(angleSpan) > 3000)
			nPoint = 128;
		else
			nPoint = 64;

		angStep = angleSpan / (float)nPoint;
		PointF[] pf = new PointF[nPoint+1];
	    for(int i=0; i<(nPoint+1); i++)
	    {
	    	float ang = angBeg + i * angStep;
	        // Local coordinates are truncated to int before being rotated back. p is a scratch
	        // point reused on every step, so each result is copied into a new PointF.
	        p.x = (int) (arc.radiusX * Math.cos(ang));
	        p.y = (int) (arc.radiusY * Math.sin(ang));
	        PointF p2 = transformPoint(p, arc.center, arc.cosRotation, arc.sinRotation, 1);
	        pf[i] = new PointF(p2.x,p2.y);
	    }
	    flattenShape.add(pf);
	}

	private void addFork(ArrayList<PointF[]> flattenShape, Fork fork) {
		// One Line object is reused for all three strokes; this works because addLine copies its
		// coordinates into new PointF objects before the next assignment.
		Line line = new Line();
		line.start = fork.stem;
		line.end = fork.joint;
		addLine(flattenShape, line);
		line.start = fork.joint;
		line.end = fork.firstBranch;
		addLine(flattenShape, line);
		line.start = fork.joint;
		line.end = fork.secondBranch;
		addLine(flattenShape, line);
	}
	
	/**
	 * data[0] holds the number of parts, and each part has a two-word type header. Non-line parts
	 * are emitted at once, while lines are buffered and emitted after all other parts. No
	 * separator is added between parts.
	 */
	private void addCompound(ArrayList<PointF[]> flattenShape, short[] data, ArrayList<Fork> forks) {
		int i;
		short primitiveType;
		ArrayList<Line> lines = new ArrayList<Line>();
		short nPrimitives = data[0];
		int offset = 2;
		Line line;
		Circle circle;
		RotatedEllipse rellipse;
		Polygon polygon;
		Arc arc;
		EllipticalArc ellipticalArc;
		Polyline2 polyline;
		BezierPath bezierPath;
		
		for (i=0; i<nPrimitives; i++)
		{
			// each primitive is preceded by a two-word header holding its type
			primitiveType = data[offset];
			offset += 2;
			switch (primitiveType)
			{
			case 1:
				line = new Line();
				readLine(line, data, offset);
				lines.add(line);
				offset += 8;	// 8 words for line
				break;

			case 2:
				circle = new Circle();
				readCircle(circle, data, offset);
				addCircle(flattenShape, circle);
				offset += 6;	// words for circle
				break;

			case 6:
				rellipse = new RotatedEllipse();
				readRotatedEllipse(rellipse, data, offset);
				addRotatedEllipse(flattenShape, rellipse);
				offset += 10;	// words for rotellipse
				break;

			case 7:
				arc = new Arc();
				readArc(arc, data, offset);
				addArc(flattenShape, arc);
				offset += 14;	// words for arc
				break;

			case 8:
				ellipticalArc = new EllipticalArc();
				readEllipticalArc(ellipticalArc, data, offset);
				addEllipticalArc(flattenShape, ellipticalArc);
				offset += 20;	// words for ellipticalArc
				break;

			case 5:
				polygon = new Polygon();
				readPolygon(polygon, data, offset);
				addPolygon(flattenShape, polygon);
				// The size on the stream is taken from the points actually read: 2 count words
				// plus 2 words per point (for example 3 points give 8 words), the same count the
				// reader consumes.
				offset += 2 + polygon.points.size()*2;	//two words for each Point
				break;

			case 13:
				polyline = new Polyline2(); 
				readPolyline(polyline, data, offset);
				addPolyline(flattenShape, polyline);
				offset += 2 + polyline.points.size()*2;	//two words for each Point
				break;

			case 9:		
				bezierPath = new BezierPath(); 
				readBezierPath(bezierPath, data, offset);
				addBezierPath(flattenShape, bezierPath);
				offset += 2 + bezierPath.segments.size()*2*4;	//8 words for each CubicSegment
				break;

			case 11:
				Fork fork = new Fork();
				readFork(fork, data, offset);
				addFork(flattenShape, fork);
				offset += 8*2;	// words for fork
				break;
			
			// An unrecognised type advances offset only past its two header words.
			default: 
				break;
			}
		}
		// Fork matching runs only when at least one earlier top-level fork exists and the compound
		// held exactly five lines.
		if(forks.size() > 0 && lines.size() == 5) {
			addWithForkMatch(flattenShape, forks, lines);
		} else {
			for (int j=0; j<lines.size(); j++){
				addLine(flattenShape, lines.get(j));
			}
		}
	}
	
	private void addBezierPath(ArrayList<PointF[]> flattenShape, BezierPath bezierPath)
	{
		// Every segment adds 33 points to one array, so a shared endpoint between consecutive
		// segments appears twice, and an empty path adds an empty array.
		int numOfSegments = bezierPath.segments.size();
		int interpolationPoints = 32;
		float incrementStep = (float) 1/interpolationPoints;
		PointF[] curve = new PointF[numOfSegments*(interpolationPoints+1)];
		int index = 0;
		for(int i=0; i<numOfSegments; i++) {
			// get current bezier segment ready for interpolation
			CubicSegment curSegment = bezierPath.segments.get(i);
			PointF p0 = new PointF(curSegment.p0);
			PointF p1 = new PointF(curSegment.p1);
			PointF p2 = new PointF(curSegment.p2);
			PointF p3 = new PointF(curSegment.p3);
			// step through the segment
			for(int j=0; j<(interpolationPoints+1); j++) {
				float t = incrementStep*j;
				// The array holds exactly numOfSegments*33 points, so this bound is reached only
				// after the final write.
				if(index<curve.length) {
					if(j == interpolationPoints) {
						// The last step passes exactly 1 so each segment ends on its p3.
						curve[index] = bezierPoint(1, p0, p1, p2, p3);
						index++;
					} else {
						curve[index] = bezierPoint(t, p0, p1, p2, p3);
						index++;
					}
				} else
					break;
			}
		}
		flattenShape.add(curve);
	}
	
	private PointF bezierPoint(float t, PointF p0, PointF p1, PointF p2, PointF p3) {
		// you could precompute t^3, t^2, and 1-t to save a few multiplications here 
		float x = bezierCoord(t, p0.x, p1.x, p2.x, p3.x);
		float y = bezierCoord(t, p0.y, p1.y, p2.y, p3.y);
		return new PointF(x,y);
	}
	
	private static float bezierCoord(float t, float p0, float p1, float p2, float p3) {		
		// Bernstein form of a cubic Bezier: at t = 0.5 the weights are 1/8, 3/8, 3/8 and 1/8.
		return (float) (Math.pow(1-t, 3) * p0 +
		    3 * t * Math.pow(1-t, 2) * p1 +
		    3 * Math.pow(t, 2) * (1-t) * p2 +
		    Math.pow(t, 3) * p3 );
	}
	
	private void addSegments(ArrayList<PointF[]> flattenShape, short[] data)
	{
		int i;
		int next;
		int vCount, wCount;
		Line line;
		// Example: data[1] = 8 gives next = 10, so vCount is read from data[11] and wCount from
		// data[12].
		next = 2 + data[1];

		// the two segment counts are stored after the block whose length is given by data[1]
		vCount = data[next+1];
		wCount = data[next+2];
		// the segment coordinates start right after the two header words
		next = 2;
		// Each segment is four single words: x1, y1, x2, y2, so segment i starts at word 2 + 4*i.
		for(i=0; i<vCount; i++) {
			line = new Line();
			line.start = new Point(data[next+(i*4)+0], data[next+(i*4)+1]);
			line.end = new Point(data[next+(i*4)+2], data[next+(i*4)+3]);
			addLine(flattenShape, line);
		}
		// The second group of segments starts right after the last segment of the first group.
		next += vCount*4;

		for(i=0; i<wCount; i++) {
			line = new Line();
			line.start = new Point(data[next+(i*4)+0], data[next+(i*4)+1]);
			line.end = new Point(data[next+(i*4)+2], data[next+(i*4)+3]);
			addLine(flattenShape, line);
		}
	}
}
