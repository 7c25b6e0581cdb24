// Stand-in for WorldEdit's Vector; regions here are full height, so y is not kept.
package com.sk89q.worldedit;

public class Vector {
    private final double x, z;

    public Vector(double x, double y, double z) {
        this.x = x;
        this.z = z;
    }

    public double getX() { return x; }

    public double getZ() { return z; }
}
