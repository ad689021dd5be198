package unnamed;

public interface VolumeListener {
    void onVolumeChanged(int level);

    void onVolumeReset();
}
