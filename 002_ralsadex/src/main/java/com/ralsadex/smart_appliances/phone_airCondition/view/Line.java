/*
 * Holds an ordered, mutable list of LinePoint values with a color and a flag for showing the
 * points. getPoints and setPoints share the list by reference, so changes through either side show
 * in the other. getPoint throws IndexOutOfBoundsException for a position outside 0 to getSize() -
 * 1, and color stays 0 until setColor is called.
 */
package com.ralsadex.smart_appliances.phone_airCondition.view;

import java.util.ArrayList;

public class Line
{
    private ArrayList<LinePoint> points = new ArrayList<LinePoint>();
    private int color;
    private boolean showPoints = true;

    public void addPoint(final LinePoint point)
    {
        this.points.add(point);
    }

    public int getColor()
    {
        return this.color;
    }

    public LinePoint getPoint(final int position)
    {
        return this.points.get(position);
    }

    public ArrayList<LinePoint> getPoints()
    {
        return this.points;
    }

    public int getSize()
    {
        return this.points.size();
    }

    public boolean isShowingPoints()
    {
        return this.showPoints;
    }

    public void setColor(final int color)
    {
        this.color = color;
    }

    public void setPoints(final ArrayList<LinePoint> points)
    {
        this.points = points;
    }

    public void setShowingPoints(final boolean showPoints)
    {
        this.showPoints = showPoints;
    }
}
