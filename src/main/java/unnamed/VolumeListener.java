/*
 * Two callbacks: start carries an int level, and stop carries nothing.
 */
package unnamed;

public interface VolumeListener {
    void start(int level);

    void stop();
}
