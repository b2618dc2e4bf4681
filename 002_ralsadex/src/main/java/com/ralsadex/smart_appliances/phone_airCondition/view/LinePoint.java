/*
 * Plain holder for a point's float coordinates, a name, and an optional Path and Region. x and y
 * start at 0, while region and path stay null until their setters run, so callers must check
 * before use. The setters store references, so later changes to a passed Path or Region show
 * through the getters.
 */
package com.ralsadex.smart_appliances.phone_airCondition.view;

import android.graphics.Path;
import android.graphics.Region;

public class LinePoint
{
    private float x = 0;
    private float y = 0;
    private String name = "";
    private Region region;
    private Path path;

    public String getName()
    {
        return this.name;
    }
    
    public Path getPath()
    {
        return path;
    }
    
    public Region getRegion()
    {
        return region;
    }

    public float getX()
    {
        return this.x;
    }

    public float getY()
    {
        return this.y;
    }

    public void setName(final String name)
    {
        this.name = name;
    }
    
    public void setPath(final Path path)
    {
        this.path = path;
    }

    public void setRegion(final Region region)
    {
        this.region= region;
    }
    
    public void setX(final float x)
    {
        this.x = x;
    }

    public void setY(final float y)
    {
        this.y = y;
    }
}
