// Stand-in for the Spark library, which no registry serves (see README).
package com.robinhood.spark;

/** The points that a SparkView draws: getCount() of them, each at height getY(index). */
public abstract class SparkAdapter {
    public abstract int getCount();

    public abstract float getY(int index);
}
