/*
 * Holds a weave level's points, markers and extra points, parsed from three text lists.
 */
package com.alrofen.hellolines.games.weave_one_line;

import java.util.ArrayList;
import java.util.List;

public class LevelLayout {
	
	public List<Point2> points = new ArrayList<Point2>();
	public List<Marker> markers = new ArrayList<Marker>();
	public List<Point2> extraPoints = new ArrayList<Point2>();

	public LevelLayout() {
	}
	
	/**
	 * Entries are split on ';' and fields on ':', so "3:4;5:6" gives points (3,4) and (5,6), and a
	 * marker entry reads x:y:index. An empty string or short entry throws NumberFormatException or
	 * ArrayIndexOutOfBoundsException.
	 */
	public static LevelLayout parse(String points, String markers, String extraPoints) {
		LevelLayout layout = new LevelLayout();
		
		String[] parts; 
		for (String p : points.split(";")) {
			parts = p.split(":");
			Point2 point = new Point2(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]));
			layout.points.add(point);
		}
		for (String p : markers.split(";")) {
			parts = p.split(":");
			Marker marker = new Marker(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2]));
			layout.markers.add(marker);
		}
		for (String p : extraPoints.split(";")) {
			parts = p.split(":");
			Point2 point = new Point2(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]));
			layout.extraPoints.add(point);
		}
		
		return layout;
	}
}
